package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Phrase extends ParamBase implements Cloneable{

  private static boolean tableExists = false;

    /**
   * Metoda statyczna zwracające wartość pola tableExists
   * @return true/false
   */
  public static boolean isTableExists() {
    return tableExists;
  }

  /**
   * Metoda inicjalizująca istnienie tabeli
   * @param conn - połączenie z bazą danych
   */
  public static void initTable(DbConnection conn, boolean closeConnection) {
    try {
      // closeConnection is passed here and again checked in finally, so close can be called twice.
      tableExists = SqlDbQueries.tableExists("Fraza", conn, closeConnection);
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
      if (closeConnection) {
        conn.close();
    }
  }
  }

  /**
   * FrazaId is the key; Zmiana is handed to the builders as a column not to change.
   */
  private String[] columnsNoChangePK = { "FrazaId" };
  private String[] columnsNoChange = { "Zmiana" };

  private String tableName = "Fraza";

  /**
   * Metoda statyczna pobierająca obiekt Phrase z tej samej tabeli na podstawie podanego CentrFrazaId
   * @param conn połączenie z bazą danych
   * @param CentrFrazaId id frazy z bazy danych Centrali
   * @return fraza lub null
   */
  public static Phrase findByCentrFraza(DbConnection conn, Integer CentrFrazaId, boolean closeConnection) {
    try {
      Phrase phrases = null;
      try {
        String SQL = "select * from Fraza where CentrFrazaId = :dCentrFrazaId";
        ArrayList params = SqlDbQueries.newParamList();
        // paramInteger takes an Integer, so a null CentrFrazaId is bound as given.
        params.add(SqlDbQueries.paramInteger("dCentrFrazaId", CentrFrazaId));
        FieldAccessor result = SqlDbQueries.readStructOrNull(conn, SQL, params, null, false);
        if (result != null) {
          phrases = new Phrase(result);
        }
      } catch (Throwable t) {
        throw new Exception(t.getMessage(), t);
      } finally {
        if (closeConnection) {
          conn.close();
        }
      }
      return phrases;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Konstruktor nowego obiektu
   */
  public Phrase() {

    FieldStruct recordStruct = new FieldStruct();
    this.loadFields(recordStruct);
  }

  /**
   * Konstruktor wczytujący wartości z obiektu klasy FieldAccessor
   * @param record - obiekt przechowujący wartości obiektu pos7
   */
  public Phrase(FieldAccessor record) {

    this.loadFields(record);

  }

  /**
   * Wpisz fizyczny Id danej frazy
   * @param FrazaId fizyczny id danej frazy
   */
  public void setFrazaId(Integer FrazaId) {
    setInteger("FrazaId", FrazaId);
  }

  /**
   * Pobierz FrazaId
   * @return FrazaId - fizyczny id danej frazy
   */
  public Integer getFrazaId() {
    return getInteger("FrazaId");
  }

  /**
   * Wpisz Id frazy z bazy danych Centrali
   * @param centrFrazaId id frazy z bazy danych Centrali
   */
  public void setCentrFrazaId(Integer centrFrazaId) {
    setInteger("CentrFrazaId", centrFrazaId);
  }

  /**
   * Prywatna metoda ładująca zmienne obiektu
   * @param record
   */
  private void loadFields(FieldAccessor record) {
    // A fresh map drops any earlier fields before the seven columns are defined again.
    params = new HashMap();

    defineInteger("FrazaId", record);
    defineString("Tekst", record);
    defineInteger("Typ", record);
    defineInteger("PoziomCen", record);
    defineInteger("Aktywny", record);
    defineDate("Zmiana", record);
    defineInteger("CentrFrazaId", record);

    super.markAllSaved();
  }

  /**
   * Metoda wpisująca dany obiekt Phrase do bazy, wybiera typ zapytania w zależności od potrzeby
   * @param isUpdate - czy jest update
   * @param conn - połączenie z bazą danych
   * @param closeConn - czy zamknąć połączenie
   * @throws unnamed.SqlParseException
   */
  public void save(boolean isUpdate, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    try {
      if (isUpdate) {
        // Existence check and UPDATE use listFields(false), so dFrazaId has to be in that list.
        ArrayList params = listFields(false);
        String getPosIdSQL = "select FrazaId from " + tableName + " where FrazaId = :dFrazaId";
        boolean posExistQ = (SqlDbQueries.readStructOrNull(conn, getPosIdSQL, params, null, false) != null);
        if (posExistQ) {

          String updateSQL = buildUpdateSql(true, tableName, columnsNoChangePK, columnsNoChange);
          // Both branches build the same statement, so the database type does not change the SQL.
          if (conn.getDatabaseType() == DatabaseType.MYSQL) {
            updateSQL = buildUpdateSql(true, tableName, columnsNoChangePK, columnsNoChange);
          }
          SqlDbQueries.executeWrite(conn, updateSQL, params, "", false);

        } else {
          String headerSql = buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);
          if (conn.getDatabaseType() == DatabaseType.MYSQL) {
            headerSql = buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);
          }

          String identityInsertSql = "";
          if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            identityInsertSql += identityInsertSql(tableName, columnsNoChangePK, true);
          }

          // The identity-insert prefix is empty unless on SQL Server, and has to come before the
          // INSERT.
          headerSql = identityInsertSql + headerSql;

          int newId = SqlDbQueries.executeWrite(conn, headerSql, listFields(false), conn.getDatabaseName(), false);

          // The id returned by the insert is used only if FrazaId was null and the call returned a
          // value other than -1.
          if (newId != -1 && this.getFrazaId() == null) {
            this.setFrazaId(newId);
          }

        }
      } else {

        String headerSql = buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);
        if (conn.getDatabaseType() == DatabaseType.MYSQL) {
          headerSql = buildInsertSql(tableName, columnsNoChange, columnsNoChangePK);
        }

        String identityInsertSql = "";
        if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          identityInsertSql += identityInsertSql(tableName, columnsNoChangePK, true);
        }

        headerSql = identityInsertSql + headerSql;

        int newId = SqlDbQueries.executeWrite(conn, headerSql, listFields(false), conn.getDatabaseName(), false);

        if (newId != -1 && this.getFrazaId() == null) {
          this.setFrazaId(newId);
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
    Phrase copy = new Phrase();
    super.copyInto(copy.params);
    return copy;
  }

  /**
   * Rzuca wyjątek bez deklarowania go w sygnaturze metody
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
