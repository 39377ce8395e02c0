/*
 * Represents one TowStraty row, keyed by TowId and IdxRodzStrat, with an integer Odliczanie and a
 * numeric NormaStrat, kept in ParamBase's field map. Static helpers record whether the table
 * exists, open a cursor over the rows of one TowId, and delete one row. save writes the fields as
 * an update or an insert. Unlike the instance methods, the query and delete helpers declare their
 * checked exceptions and pass closeAtEnd straight to SqlDbQueries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductLoss extends ParamBase implements Cloneable {
  private String[] keyColumns = {"TowId","IdxRodzStrat"};
  private String[] excludedColumns = {};
  private static String tableName = "TowStraty";
  //--znacznik wykonania kontroli istnienia tabeli TowStraty
  private static boolean tableChecked = false;  //--true - znaczy ze tabela istnieje

  static public boolean isTableChecked(){
    return tableChecked;
  }
  /**
   * Errors are swallowed and leave tableChecked unchanged. The session is still closed in finally
   * when closeConnection is true.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) {
    try {
      tableChecked = SqlDbQueries.tableExists(tableName, dbSession, false);
    } catch (Throwable e) {
      return;
    } finally {
      if (closeConnection) dbSession.close();
    }
  }

  /**
   * Returns an open cursor over all columns with no row mapper; when closeAtEnd is false, nothing
   * here closes the session.
   */
  static public RefreshableView queryByTowId(DbConnection dbSession,int newTowId,boolean closeAtEnd) throws SqlParseException {
    String builtQuery = "select * from TowStraty where TowId = :dTowId";
    ArrayList sqlParams = SqlDbQueries.newParamList();
    sqlParams.add(SqlDbQueries.paramInt("dTowId",newTowId));
    return SqlDbQueries.openRowIterator(dbSession,builtQuery, sqlParams, null, closeAtEnd);
  }
  /**
   * The deletingZnaczenie argument is bound to IdxRodzStrat, so it removes at most the rows
   * matching that TowId and loss-type pair.
   */
  static public void deleteByTowIdAndType(DbConnection dbSession,int newTowId,int deletingZnaczenie,boolean closeAtEnd) throws DbException {
    String builtQuery = "delete from TowStraty where TowId = :dTowId and IdxRodzStrat = :dIdxRodzStrat";
    ArrayList sqlParams = SqlDbQueries.newParamList();
    sqlParams.add(SqlDbQueries.paramInt("dTowId",newTowId));
    sqlParams.add(SqlDbQueries.paramInt("dIdxRodzStrat",deletingZnaczenie));
    SqlDbQueries.executeWrite(dbSession,builtQuery,sqlParams,"",closeAtEnd);
  }

  public ProductLoss() {
    initColumns(new FieldStruct());
  }

  public ProductLoss(FieldAccessor model) {
    initColumns(model);
  }

  public int getIdxRodzStrat(){
    return getInteger("IdxRodzStrat");
  }

  public void setTowId(int newTowId){
    setInteger("TowId",newTowId);
  }
  /**
   * Writes the Odliczanie column.
   */
  public void setCountdown(Integer countdown){
    setInteger("Odliczanie",countdown);
  }
  
  /**
   * Three integer fields and one number field (NormaStrat) are defined from the model before
   * markAllSaved.
   */
  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("TowId", model);
    defineInteger("IdxRodzStrat", model);
    defineInteger("Odliczanie", model);
    defineNumber("NormaStrat", model);
    markAllSaved();
  }
  
  /**
   * With uniqueKey true, it looks up the TowId and IdxRodzStrat pair, then updates a found row or
   * inserts a new one; otherwise it always inserts. resetAll is skipped when the write throws, but
   * the session is still closed when closeConnection is true.
   */
  public void save(boolean uniqueKey, DbConnection dbSession, boolean closeConnection) throws DbException, DataException {
    try {
      //--jesli moze istniec w tabeli ktory rekord musi byc unikalny
      if (uniqueKey == true) {
        //--- sa juz tylko update i insert --
        ArrayList sqlParams = listFields(false);

        //--- SPRAWDZANIE CZY REKORD PO KLUCZU NIE ISTNIEJE W TABELI
        String query = "select TowId from " + tableName + " where TowId = :dTowId and IdxRodzStrat = :dIdxRodzStrat";
        boolean exists = false;
        // Any non-null result means the key already exists.
        Object obj = SqlDbQueries.readStructOrNull(dbSession, query, sqlParams, null, false);
        if (obj != null) {
          exists = true;
        }

        if (exists) {
          String sqlQuery = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
          SqlDbQueries.executeWrite(dbSession, sqlQuery, sqlParams, "", false);
        } else { // --- wiec insert ---
          String sqlQuery = buildInsertSql(tableName, excludedColumns, keyColumns);
          ArrayList listFieldsParams = listFields(false);
          SqlDbQueries.executeWrite(dbSession, sqlQuery, listFieldsParams, "", false);
        }
      } else { // --- wiec insert---
        String sqlQuery = buildInsertSql(tableName, excludedColumns, keyColumns);
        ArrayList listFieldsParams = listFields(false);
        SqlDbQueries.executeWrite(dbSession, sqlQuery, listFieldsParams, "", false);
      }
      resetAll();

    } finally {
      if (closeConnection) dbSession.close();
    }
  }
  /**
   * The new instance gets its own key arrays from its initializers, and only the field values are
   * copied through copyInto.
   */
  @Override
  public Object clone() {
    ProductLoss newObject = new ProductLoss();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
