package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Record of one bonus attached to a document, keyed by document id and bonus sequence number;
 * every field is kept in the inherited params map under its column name.
 */
public class DocBonus extends ParamBase implements Cloneable {

  // zmienne
  private static boolean tableExists = false; // czy tabela istnieje w bazie
  /**
   * Shared by all instances, so every save builds update and insert statements keyed on the same
   * two columns.
   */
  private static String[] keyColumns = new String[]{"DokId", "KolejnoscBonu"}; // nazwa kolumn kluczowych
  private String[] excludedColumns = new String[]{}; // kolumny wykluczone przy zapisie lub aktualizacji
  private String tableName = "DokBon";               // nazwa tabeli

  // sprawdza, czy w bazie zdefiniowano tabelę DokBon
  public static boolean isTableExists() {
    return tableExists;
  }

  public static void checkTableExists(DbConnection cn, boolean closeOnFinish) throws DataException {
    try {
      // Cached in a static flag, so the result holds for the whole process until this method is
      // called again.
      tableExists = SqlDbQueries.tableExists("DokBon", cn, false);
    } finally {
      // The connection is closed only when the caller asks for it; otherwise the caller still owns
      // it.
      if (closeOnFinish)
        cn.close();
    }
  }
  
  // usuwa wybrany bonus z bazy
  @SneakyThrows
  public static void deleteBonus(DbConnection cn, int docId, int bonusNo, boolean rollbackOnFinish) {
    
    try {      
      String sql = "delete from DokBon where DokId = :dDokId and KolejnoscBonu = :dKolejnoscBonu";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));
      params.add(SqlDbQueries.paramInt("dKolejnoscBonu", bonusNo));
      
      // Deleting a key that does not exist is not an error here; the statement simply removes no
      // rows.
      SqlDbQueries.executeWrite(cn, sql, params, "", false);
      
    } catch (Throwable e) {
      // Any failure, including unchecked ones, is rewrapped with the same message and cause, and
      // @SneakyThrows lets the checked exception escape without a throws clause.
      throw new Exception(e.getMessage(), e);
    } finally {
      // Despite the flag's name, this step only closes the connection.
      if (rollbackOnFinish)
        cn.close();
    }
    
  }  
  
  // konstruuje tekstowy klucz z identyfikatora dokumentu i numeru kolejnego bonusu
  public String toKeyString() {
    // A null document id or sequence number is turned into the text "null", so document 12 with
    // bonus 3 gives "12:3" and a missing sequence gives "12:null".
    return Integer.toString(getDocId()) + ":" + Integer.toString(getSequenceNo());
  }
  
  // wyszukuje wszystkie bony przypisane do wybranego dokumentu
  public static ArrayList findByDocId(int docId, DbConnection cn, boolean rollbackOnFinish)
          throws SqlParseException {
    ArrayList docBonus = new ArrayList();
    
    try {      
      // Rows come back ordered by sequence number, so the list follows the order of bonuses on the
      // document.
      String sql = "select * from DokBon where DokId = :dDokId order by KolejnoscBonu";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));
      
      RefreshableView view = SqlDbQueries.openRowIterator(cn, sql, params, null, false);
      // Each row is copied into its own DocBonus before moving on, so later changes to the view do
      // not affect the list.
      while (view.next()) {
        FieldAccessor r = view.getModel();
        docBonus.add(new DocBonus(r));
      }
      view.close();
      
    } catch (Throwable e) {
      // Any failure while reading is reported as SqlParseException, keeping the original cause.
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
    
    // An empty list, never null, when the document has no bonuses.
    return docBonus;
  }  
  
  public DocBonus() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }
  
  public DocBonus(FieldAccessor src) {
    // inicjuj obiekt
    loadFrom(src);
  }

  // identyfikator dokumentu
  public void setDocId(Integer value) {
    // Nullable, so an unset document id can be represented.
    setInteger("DokId", value);
  }

  public Integer getDocId() {
    return getInteger("DokId");
  }

  // kolejny numer bonusu
  public void setSequenceNo(Integer value) {
    setInteger("KolejnoscBonu", value);
  }

  public Integer getSequenceNo() {
    return getInteger("KolejnoscBonu");
  }

  // kod bonusu
  public void setCode(String value) {
    setString("KodBonu", value);
  }

  // nazwa serwisu generującego bon
  public void setServiceName(String value) {
    setString("NazwaSerwisu", value);
  }

  // identyfikator transakcji
  public void setTransactionId(String value) {
    setString("IdTransakcji", value);
  }

  // typ bonu
  public void setType(Integer value) {
    setInteger("TypBonu", value);
  }

  // wartość bonu
  public void setValue(INumber value) {
    setNumber("WartoscBonu", value);
  }

  // czas transakcji
  public void setTransactionTime(CalendarDate value) {
    // Stored with putTimestamp, while loadFrom defines this column with defineDate.
    putTimestamp("CzasTransakcji", value);
  }

  // identyfikator waluty
  public void setCurrencyId(Integer value) {
    setInteger("WalId", value);
  }

  // identyfikator formy płatności bonu
  public void setPaymentFormId(Integer value) {
    setInteger("FormPlatnId", value);
  }

  // ustawia wartości parametrów na podstawie rekordu zrodlowego
  private void loadFrom(FieldAccessor src) {

    // ustaw puste mapy
    params = new HashMap();

    // zdefiniuj parametry obiektu
    defineInteger("DokId", src);
    // The two key columns are defined without the extra flag that every other column gets.
    defineInteger("KolejnoscBonu", src);
    defineString("KodBonu", src, true);
    defineString("NazwaSerwisu", src, true);
    defineString("IdTransakcji", src, true);
    defineInteger("TypBonu", src, true);
    defineNumber("WartoscBonu", src, true);
    defineDate("CzasTransakcji", src);
    defineInteger("WalId", src, true);
    defineInteger("FormPlatnId", src, true);

    // parametry są zainicjowane
    super.markAllSaved();
  }

  /**
   * Zapisuje rekord bonu do bazy
   *
   * @param check zaznaczon, czy sprawdzać czy rekord istnieje
   *
   * @param cn połączenie
   */
  public void save(boolean check, DbConnection cn, boolean rollbackOnFinish)
          throws SqlParseException, DataException {

    // With check set, the key is looked up first and the row is updated or inserted; without it,
    // an insert is always attempted and an existing key will fail at the database.
    try {
      // sprawdź czy rekord istnieje
      if (check) {
        // pobierz wartości parametrów
        ArrayList params = listFields(false);

        // zapytanie
        String sql = "select DokId from " + tableName
                + " where DokId = :dDokId and KolejnoscBonu = :dKolejnoscBonu";

        // sprawdź czy rekord istenigje w bazie
        FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
        boolean exists = (r != null);

        if (exists) {
          // aktualizuj rekord
          sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        } else {
          // dodaj rekord
          sql = buildInsertSql(tableName, excludedColumns, keyColumns);
          // Insert parameters are listed afresh rather than reusing the lookup list.
          params = listFields(false);
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        }
      } else {
        // dodaj rekord
        SqlDbQueries.executeWrite(cn, buildInsertSql(tableName, excludedColumns, keyColumns), listFields(false), "", false);
      }

      // parametry są zainicjowane
      resetAll();

    } finally {
      if (rollbackOnFinish)
        cn.close();
    }

  }

  // klonuje parametry obiektu
  public Object clone() {
    DocBonus res = new DocBonus();
    // The copy starts from an empty record and then receives this object's values.
    super.copyInto(res.params);
    return res;
  }

}
