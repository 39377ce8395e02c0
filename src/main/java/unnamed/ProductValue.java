/*
 * Represents one TowWartosc row with the integers TowId, ParId and Wartosc in ParamBase's field
 * map. queryByTowId opens a cursor whose rows are shaped by ProductValueRowMapper,
 * deleteByTowIdAndParId removes one row, and save writes the fields as an update or an insert.
 * This class has no excluded-columns field and passes empty arrays to the SQL builders instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductValue extends ParamBase implements Cloneable {
  private String[] keyColumns = {"TowId","ParId"};
  private String tableName = "TowWartosc";

  public ProductValue() {
    initColumns(new FieldStruct());
  }

  public ProductValue(FieldAccessor model){
    initColumns(model);
  }

  public void setTowId(Integer newTowId){
    setInteger("TowId",newTowId);
  }
  public void setParId(Integer newParId){
    setInteger("ParId",newParId);
  }
  public Integer getParId(){
    return getInteger("ParId");
  }
  public void setWartosc(int newWartosc){
    setInteger("Wartosc",newWartosc);
  }
  public int getWartosc(){
    return getInteger("Wartosc");
  }

  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("TowId", model);
    defineInteger("ParId", model);
    defineInteger("Wartosc", model);
    markAllSaved();
  }

  /**
   * Selects the three columns explicitly so they match the layout ProductValueRowMapper declares.
   * When closeAtEnd is false, nothing here closes the session.
   */
  static public RefreshableView queryByTowId(DbConnection dbSession,int newTowId,boolean closeAtEnd) throws SqlParseException {
    String builtQuery = "select TowId, ParId, Wartosc from TowWartosc where TowId = :dTowId";
    ArrayList sqlParams = SqlDbQueries.newParamList();
    sqlParams.add(SqlDbQueries.paramInt("dTowId",newTowId));
    return SqlDbQueries.openRowIterator(dbSession,builtQuery, sqlParams, new ProductValueRowMapper(), closeAtEnd);
  }
  /**
   * The deletingZnaczenie argument is bound to ParId.
   */
  static public void deleteByTowIdAndParId(DbConnection dbSession,int newTowId,int deletingZnaczenie,boolean closeAtEnd) throws DbException {
    String builtQuery = "delete from TowWartosc where TowId = :dTowId and ParId = :dParId";
    ArrayList sqlParams = SqlDbQueries.newParamList();
    sqlParams.add(SqlDbQueries.paramInt("dTowId",newTowId));
    sqlParams.add(SqlDbQueries.paramInt("dParId",deletingZnaczenie));
    SqlDbQueries.executeWrite(dbSession,builtQuery,sqlParams,"",closeAtEnd);
  }

  /**
   * With uniqueKey true, a row that already exists is updated and otherwise a new one is inserted;
   * with false it always inserts. resetAll runs only after a successful write, and the session is
   * closed either way when closeConnection is true.
   */
  public void save(boolean uniqueKey, DbConnection dbSession, boolean closeConnection) throws DbException, DataException {
    try {
      //--jesli moze istniec w tabeli ktory rekord musi byc unikalny
      if (uniqueKey == true) {
        //--- sa juz tylko update i insert --
        ArrayList sqlParams = listFields(true);

        //--- SPRAWDZANIE CZY REKORD PO KLUCZU NIE ISTNIEJE W TABELI
        String query = "select ParId from " + tableName + " where TowId = :dTowId and ParId = :dParId";
        boolean exists = false;
        Object obj;
        // With a null ParId the lookup is skipped and obj stays null, so the record is always
        // inserted.
        if (this.getParId()!=null){
          obj= SqlDbQueries.readStructOrNull(dbSession, query, sqlParams, null, false);
        } else {
          obj = null;
        }
        if (obj != null) {
          exists = true;
        }

        if (exists) {
          // An empty array is passed as the excluded columns.
          String sqlQuery = buildUpdateSql(true, tableName, keyColumns, new String[]{});
          SqlDbQueries.executeWrite(dbSession, sqlQuery, sqlParams, "", false);
        } else { // --- wiec insert ---
          String sqlQuery = buildInsertSql(tableName, new String[]{}, keyColumns);
          ArrayList listFieldsParams = listFields(false);
          SqlDbQueries.executeWrite(dbSession, sqlQuery, listFieldsParams, "", false);
        }
      } else { // --- wiec insert---
        String sqlQuery = buildInsertSql(tableName, new String[]{}, keyColumns);
        ArrayList listFieldsParams = listFields(false);
        SqlDbQueries.executeWrite(dbSession, sqlQuery, listFieldsParams, "", false);
      }
      resetAll();
    } finally {
      if (closeConnection) dbSession.close();
    }
  }

  @Override
  public Object clone() {
    ProductValue newObject = new ProductValue();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
