package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationAgreement extends ParamBase implements Cloneable {

  /**
   * Set only by initTable; no method in this class reads it.
   */
  private static boolean tableExists = false;
  private static String[] columnsNoChange = {  };
  /**
   * Key pair (TypOsId, ZgId) identifies a row; update uses it in the WHERE clause and insert is
   * built with it.
   */
  private static String[] columnsNoChangePK = { "TypOsId", "ZgId" };

  private static String tableName = "FormZgod";

  /**
   * Inicjalizuj tablelę FormZgod
   * @param conn połaczenie z bazą danych
   */
  public static void initTable(DbConnection conn, boolean closeConnection) throws DataException {
    // Passes closeConnection straight to tableExists, so the connection is closed there, not here.
    tableExists = SqlDbQueries.tableExists(tableName, conn, closeConnection);
  }

  /**
   * Konstruktor nowego obiektu
   */
  public OperationAgreement() {

    FieldStruct recordStruct = new FieldStruct();
    loadFields(recordStruct);
  }

  /**
   * Konstruktor wczytujący wartości z obiektu klasy FieldAccessor
   * @param record - obiekt przechowujący wartości obiektu pos7
   */
  public OperationAgreement(FieldAccessor record) {

    loadFields(record);

  }

  /**
   * Wpisz fizyczny id rodzaju operacji, do którego jest przypisana dana zgoda
   * @param TypOsId
   */
  public void setTypOsId(Integer TypOsId) {
    setInteger("TypOsId", TypOsId);
  }

  /**
   * Wpisz fziyczny id danej zgody
   * @param ZgId
   */
  public void setZgId(Integer ZgId) {
    setInteger("ZgId", ZgId);
  }

  /**
   * Prywatna metoda ładująca zmienne obiektu
   * @param record
   */
  private void loadFields(FieldAccessor record) {
    // A fresh map each call, so any fields defined earlier are dropped.
    params = new HashMap();

    defineInteger("TypOsId", record);
    defineInteger("ZgId", record);
    defineInteger("Kolejnosc", record);
    defineInteger("Wymagana", record);

    // Freshly loaded values count as saved, so only later setter calls show up as changes.
    super.markAllSaved();
  }

  /**
   * Pobierz wszystkie zgody przypisane do danego typu operacji
   * @param conn - połączenie z bazą danych
   * @param typOpId - id typu operacji
   * @return lista zgód przypisanych do danego typu operacji
   */
  public static ValueList3 selectByTypOsId(DbConnection conn, int typOpId) throws SqlParseException, DataException {
    // Binds the id as a named parameter; only the table name is spliced into the text.
    String selectQuery = "SELECT * FROM " + tableName + " WHERE TypOsId=:dTypOsId";

    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dTypOsId", typOpId));

    RefreshableView cRowIterator;
    cRowIterator = SqlDbQueries.openRowIterator(conn, selectQuery, params, null, false);
    StructValue listZgod = new StructValue(DataType4.STRUCT);

    // The loop condition never advances the iterator, so every row read comes from whatever
    // next and getModel do.
    while(cRowIterator.next()) {
      listZgod.add(cRowIterator.getModel());
    }

    return listZgod;
  }

  /**
   * Metoda wpisująca dany obiekt OperationAgreement do bazy, wybiera typ zapytania w zależności od potrzeby
   * @param isUpdate - czy jest update
   * @param conn - połączenie z bazą danych
   * @param closeConn - czy zamknąć połączenie
   * @throws unnamed.SqlParseException
   */
  public void save(boolean isUpdate, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    // With isUpdate, an existing (TypOsId, ZgId) row is updated and a missing one is inserted;
    // without it, an insert is always tried.
    try {
      if (isUpdate) {
        // The same parameter list serves the existence check and the UPDATE, so both bind dTypOsId
        // and dZgId.
        ArrayList params = listFields(true);
        String getPosIdSQL = "select ZgId from " + tableName + " where TypOsId=:dTypOsId and ZgId = :dZgId";
        boolean posExistQ = (SqlDbQueries.readStructOrNull(conn, getPosIdSQL, params, null, false) != null);
        if (posExistQ) {

          String updateSQL = buildUpdateSql(true, tableName, columnsNoChangePK, new String[0]);
          SqlDbQueries.executeWrite(conn, updateSQL, params, "", false);

        } else {
          SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, columnsNoChange, columnsNoChangePK), listFields(false), "", false);
        }
      } else {
        SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, columnsNoChange, columnsNoChangePK), listFields(false), "", false);
      }
      // Runs only when the write did not throw, so a failed save keeps its pending changes.
      this.resetAll();
    } finally {
      // The connection is closed on success and on failure alike whenever closeConn is true.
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
    // The new instance gets its field set from loadFields first; copyInto then fills in the
    // values.
    OperationAgreement copy = new OperationAgreement();
    super.copyInto(copy.params);
    return copy;
  }
}
