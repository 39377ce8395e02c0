package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PosPaymentForm extends ParamBase implements Cloneable {

  private static boolean tableExists = false;
  /**
   * Both column flags start false and only become true in initTable; objects built earlier keep a
   * field set without these columns.
   */
  private static boolean hasIndexEcr = false;
  private static boolean hasKolejnosc = false;
  private String[] columnsNoChangePK = { "FormaId" };
  private String[] columnsNoChange = { "Zmiana" };

  private static String tableName = "FormaPlatnPos7";

  public static boolean isTableExists() {
    return tableExists;
  }

  public static boolean isKolejnoscSupported() {
    return hasKolejnosc;
  }

  /**
   * Inicjalizuj tablelę FormaPlatnPos7
   * @param conn połaczenie z bazą danych
   */
  public static void initTable(DbConnection conn, boolean closeConnection) throws DataException {
    try {
      // Passes false so the connection stays open for the column lookup that follows.
      tableExists = SqlDbQueries.tableExists(tableName, conn, false);
      if (tableExists) {
        HashSet cols = SqlDbQueries.getColumnNames(conn, tableName, false);
        // Column names are compared in lower case, so the set from getColumnNames has to hold
        // lower-case names for a match.
        if (cols.contains("indeksecr")) {
          hasIndexEcr = true;
        }
        if (cols.contains("kolejnosc")) {
          hasKolejnosc = true;
        }
      }
    } catch (SqlParseException ex) {
      // A failed lookup is only printed; the flags keep whatever values they had before.
      ex.printStackTrace();
    } finally {
      if (closeConnection) {
        conn.close();
    }
    }
  }

  /**
   * Konstruktor nowego obiektu
   */
  public PosPaymentForm() {

    this.loadFields(new FieldStruct());
  }

  /**
   * Konstruktor wczytujący wartości z obiektu klasy FieldAccessor
   * @param record - obiekt przechowujący wartości obiektu pos7
   */
  public PosPaymentForm(FieldAccessor record) {

    this.loadFields(record);

  }

  /**
   * Wpisz fizyczny Id formy
   * @param FormaId
   */
  public void setFormaId(Integer FormaId) {
    setInteger("FormaId", FormaId);
  }

  /**
   * Pobierz fizyczny Id formy
   * @return fizyczny Id formy
   */
  public Integer getFormaId() {
    return getInteger("FormaId");
  }

  /**
   * Wpisz nazwę formy płatności
   * @param Nazwa
   */
  public void setNazwa(String Nazwa) {
    setString("Nazwa", Nazwa);
  }

  /**
   * Pobierz nazwę formy płatności
   * @return nazwa formy płatności
   */
  public String getNazwa() {
    return getString("Nazwa");
  }

  /**
   * Wpisz typ formy płatności
   * @param Typ
   */
  public void setTyp(Integer Typ) {
    setInteger("Typ", Typ);
  }

  /**
   * Pobierz typ formy płatności
   * @return typ formy płatności
   */
  public Integer getTyp() {
    return getInteger("Typ");
  }

  /**
   * Pobierz informację o zwrocie
   * @return wartość informująca o zwrocie: 1- nastąpi zwrot, 0- nie nastąpi zwrot
   */
  public Integer getReszta() {
    return getInteger("Reszta");
  }

  /**
   * Ustaw informację, czy dana forma płatności skutkuje zwrotem
   * @param Reszta - wartość 1- nastąpi zwrot, 0- nie nastąpi zwrot
   */
  public void setReszta(Integer Reszta) {
    setInteger("Reszta", Reszta);
  }

  /**
   * Pobierz informację o autoryzacji płatności
   * @return wartość informująca o autoryzacji: 1- nastąpi autoryzacja, 0- nie nastąpi autoryzacja
   */
  public Integer getAutoryzacja() {
    return getInteger("Autoryzacja");
  }

  /**
   * Ustaw informację, czy dana forma płatności wymaga autoryzacji
   * @param Autoryzacja - wartość 1- nastąpi autoryzacja, 0- nie nastąpi autoryzacja
   */
  public void setAutoryzacja(Integer Autoryzacja) {
    setInteger("Autoryzacja", Autoryzacja);
  }

  /**
   * Pobierz nazwę serwisu platniczego
   * @return nazwa serwsu platniczego
   */
  public String getSerwisPlatniczy() {
    return getString("SerwisPlatniczy");
  }

  /**
   * Ustaw nazwę serwisu platniczego
   * @param SerwisPlatniczy - nazwa serwsu platniczego
   */
  public void setSerwisPlatniczy(String SerwisPlatniczy) {
    setString("SerwisPlatniczy", SerwisPlatniczy);
  }

  /**
   * Wpisz informację o aktywności formy płatności
   * @param Aktywny
   */
  public void setAktywny(Integer Aktywny) {
    setInteger("Aktywny", Aktywny);
  }

  /**
   * Pobierz informację o aktywności formy płatności
   * @return informacja o aktywności formy płatności
   */
  public Integer getAktywny() {
    return getInteger("Aktywny");
  }

  /**
   * Ustaw id centralnej bazy dancyh formy płatności
   * @param centrFormaId
   */
  public void setCentrFormaId(Integer centrFormaId) {
    setInteger("CentrFormaId", centrFormaId);
  }

  /**
   * Pobierz id centralnej bazy danych formy płatności
   */
  public Integer getCentrFormaId() {
    return getInteger("CentrFormaId");
  }

  public void setKolejnosc(Integer kolejnosc) {
    // Without a Kolejnosc column the value is dropped without a word, so no SQL names a column the
    // table lacks.
    if (hasKolejnosc) {
      setInteger("Kolejnosc", kolejnosc);
    }

  }

  /**
   * Prywatna metoda ładująca zmienne obiektu
   * @param record
   */
  private void loadFields(FieldAccessor record) {
    params = new HashMap();

    defineInteger("FormaId", record);
    defineString("Nazwa", record);
    defineInteger("Typ", record);
    defineInteger("Reszta", record);
    defineInteger("Autoryzacja", record);
    defineString("SerwisPlatniczy", record);
    defineInteger("Aktywny", record);
    // Zmiana sits in columnsNoChange and is passed to both the insert and update builders.
    defineDate("Zmiana", record);
    defineInteger("CentrFormaId", record);
    // The field set depends on static flags, so initTable has to run before objects are built for
    // these columns to be included.
    if (hasIndexEcr) {
      defineInteger("IndeksEcr", record);
    }

    if (hasKolejnosc) {
      defineInteger("Kolejnosc", record);
    }
    super.markAllSaved();
  }

  /**
   * Metoda statyczna pobierająca obiekt PosPaymentForm z tej samej tabeli na podstawie podanego CentrFormaId
   * @param conn połączenie z bazą danych
   * @param CentrFormaId id bazy danych z której pochodzi forma płatności
   * @return forma płatności
   */
  public static PosPaymentForm findByCentrFormaId(DbConnection conn, int CentrFormaId, boolean closeConnection) {
    try {
      PosPaymentForm form = null;
      try {
        // If several rows share this CentrFormaId, only one of them comes back.
        String SQL = "select * from FormaPlatnPos7 where CentrFormaId = :dId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dId", CentrFormaId));
        FieldAccessor result = SqlDbQueries.readStructOrNull(conn, SQL, params, null, false);
        if (result != null) {
          form = new PosPaymentForm(result);
        }
      } catch (Throwable t) {
        // Any Throwable is wrapped so the finally block can close the connection first;
        // sneakyThrow then rethrows it unchecked.
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeConnection) {
          conn.close();
      }
      }
      return form;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Metoda statyczna pobierająca obiekt PosPaymentForm z tej samej tabeli na podstawie podanych nazwy i typu
   * @param conn połączenie z bazą danych
   * @param nazwa nazwa formy płatności
   * @param typ typ formy płatności
   * @return forma płatności
   */
  public static PosPaymentForm findByNazwaTyp(DbConnection conn, String nazwa, int typ, boolean closeConnection) {
    try {
      PosPaymentForm form = null;
      try {
        String SQL = "select * from FormaPlatnPos7 where Nazwa = :dNazwa and Typ = :dTyp";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dNazwa", nazwa));
        params.add(SqlDbQueries.paramInt("dTyp", typ));
        FieldAccessor result = SqlDbQueries.readStructOrNull(conn, SQL, params, null, false);
        if (result != null) {
          form = new PosPaymentForm(result);
        }
      } catch (Throwable t) {
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeConnection) {
          conn.close();
      }
      }
      return form;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Metoda dezaktywująca wszystkie formy płatności pochodzące z tej bazy, nie będące pobranymi z centrali
   * @param conn połączenie z bazą danych
   */
  public static void deactivateWithoutCentr(DbConnection conn, boolean closeConnection) {
    try {
      try {
        // Only forms that did not come from the central database are switched off; their Zmiana is
        // set to the server time.
        String SQL = "update FormaPlatnPos7 set Aktywny = 0, Zmiana = getdate() where CentrFormaId is null";
        SqlDbQueries.executeStatic(conn, SQL, "", false);
      } catch (Throwable t) {
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeConnection) {
          conn.close();
      }
    }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Metoda zwracająca listę parametrów rejestrowych dla danego obiektu PosPaymentForm
   * @param pf obiekt klasy PosPaymentForm
   * @param cpm ustawienia formy płatności na danej kasie, może być null
   * @return lista parametrów rejestrowych
   */
  public static ArrayList buildReceiptEntries(PosPaymentForm pf, CashRegisterPaymentMethod cpm) {
    ArrayList params = new ArrayList();
    //używaj płatności tylko gdy: aktywna globalnie oraz na danej kasie
    int cmAktywny = 1;
    // A missing register setting or a null Active value counts as active (1).
    if (cpm != null && cpm.getActive() != null) {
      cmAktywny = cpm.getActive();
    }
    // Unboxing throws NullPointerException if Aktywny, Reszta or FormaId is null; only Autoryzacja
    // is null-checked.
    if (pf.getAktywny() == 1 && cmAktywny == 1) {
      // The FormaId string is the entry name in both groups, which ties the name and auth entries
      // together.
      String id = pf.getFormaId().toString();
      //dodaj nazwę
      String value = PaymentFormSaver.buildPaymentInfo(pf.getNazwa(), pf.getReszta() == 1, pf.getTyp(), pf.getSerwisPlatniczy());

      Config nameParam = new Config();
      nameParam.setGroup("PosPaymentForm");
      nameParam.setName(id);
      nameParam.setValue(value);
      params.add(nameParam);

      //id, autoryzacja
      Config authParam = new Config();
      authParam.setGroup("PosPaymentFormAuth");
      authParam.setName(id);
      // A null Autoryzacja is written as "0".
      int autoryzacja = 0;
      if (pf.getAutoryzacja() != null) {
        autoryzacja = pf.getAutoryzacja();
      }
      authParam.setValue(Integer.toString(autoryzacja));
      params.add(authParam);
    }
    return params;
  }

  /**
   * Metoda wpisująca dany obiekt PosPaymentForm do bazy, wybiera typ zapytania w zależności od potrzeby
   * @param isUpdate - czy jest update
   * @param conn - połączenie z bazą danych
   * @param closeConn - czy zamknąć połączenie
   * @throws unnamed.SqlParseException
   */
  public void save(boolean isUpdate, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    try {
      if (isUpdate) {

        ArrayList params = listFieldsFiltered(true, columnsNoChangePK);
        String getPosIdSQL = "select FormaId from " + tableName + " where FormaId = :dFormaId";
        // The existence query runs only for a non-null FormaId; otherwise this falls through to an
        // insert.
        boolean posExistQ = ((this.getFormaId() != null) && (SqlDbQueries.readStructOrNull(conn, getPosIdSQL, params, null, false) != null));
        if (posExistQ) {

          String updateSQL = buildUpdateSql(true, tableName, columnsNoChangePK, columnsNoChange);
          SqlDbQueries.executeWrite(conn, updateSQL, params, "", false);

        } else {

          String headerSql = "";
          String identityInsertSql = "";
          // On SQL Server the identity-insert prefix comes before the INSERT so an explicit
          // FormaId can be written.
          if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            headerSql += identityInsertSql(tableName, columnsNoChangePK, true);
          }
          identityInsertSql += buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);

          headerSql += identityInsertSql;

          // The database name is passed here, unlike in update, so the call can report a generated
          // id; -1 means none.
          int newId = SqlDbQueries.executeWrite(conn, headerSql, listFields(false), conn.getDatabaseName(), false);

          // A FormaId the caller set is never overwritten by the returned id.
          if (this.getFormaId() == null && newId != -1) {
            this.setFormaId(newId);
          }
        }
      } else {

        String headerSql = "";
        if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          headerSql += identityInsertSql(tableName, columnsNoChangePK, true);
        }

        headerSql += buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);
        int newId = SqlDbQueries.executeWrite(conn, headerSql, listFields(false), conn.getDatabaseName(), false);

        if (this.getFormaId() == null && newId != -1) {
          this.setFormaId(newId);
        }
      }
      this.resetAll();
    } finally {
      if (closeConn) {
        conn.close();
      }
    }

  }

  /**
   * Metoda klonująca obiekt
   * @return klon obiektu
   */
  @Override
  public Object clone() {
    PosPaymentForm copy = new PosPaymentForm();
    super.copyInto(copy.params);
    return copy;
  }

  /**
   * Rzuca wyjątek bez deklarowania go w sygnaturze metody
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception leave a method that does not declare it.
    throw (T) thrown;
  }
}
