/*
 * Maps a RegulaTowar row keyed by RegulaId, TowId and Znaczenie, with Ilosc, Cena and Parametr
 * alongside, all kept in the inherited params map. Static helpers open row iterators by rule and
 * delete a row by its three key values. One of the iterators adds the product code from Towar
 * through a scalar subquery and RuleItemRowMapper. The finders return the view unread, leaving
 * reading and closing to the caller; save writes an instance back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RegulaProduct
    extends ParamBase implements Cloneable {

  private static boolean tableChecked = false;

  private String[] keyColumns = {
      "RegulaId", "TowId", "Znaczenie"};
  private String[] dataColumns = {};
  private String tableName = "RegulaTowar";

  public static boolean isTableChecked() {
    return tableChecked;
  }

  public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
    tableChecked = SqlDbQueries.tableExists("RegulaTowar", dbConnection, closeAfter);
  }

  /**
   * Joins TowId and Znaczenie with a colon, so TowId 120 and Znaczenie 2 give 120:2. RegulaId is
   * not part of the key, so products under different rules can produce the same key. Both values
   * are unboxed and must be set.
   */
  public String toKeyString() {
    String result = "";
    result += Integer.toString(getTowId());
    result += ":";
    result += Integer.toString(getZnaczenie());
    return result;
  }

  public RegulaProduct() {
    fillFromRow(new FieldStruct());
  }

  public RegulaProduct(FieldAccessor executor) {
    fillFromRow(executor);
  }

  /**
   * setRegulaId
   *
   * @param aRegulaId int
   */
  public void setRegulaId(int aRegulaId) {
    setInteger("RegulaId", aRegulaId);
  }

 

  /**
   * getRegulaId
   *
   * @return int
   */
  public int getRegulaId() {
    return getInteger("regulaId");
  }
  /**
   * setTowId
   *
   * @param aTowId int
   */
  public void setTowId(int aTowId) {
    setInteger("TowId", aTowId);
  }

  public int getTowId() {
    return getInteger("TowId");
  }

  public int getZnaczenie() {
    return getInteger("Znaczenie");
  }
 

  /**
   * Replaces the map, defines the six columns from the accessor, and marks them saved.
   */
  private void fillFromRow(FieldAccessor executor) {
    params = new HashMap();
    defineInteger("RegulaId", executor);
    defineInteger("TowId", executor);
    defineInteger("Znaczenie", executor);
    defineNumber("Ilosc", executor);
    defineNumber("Cena", executor);
    defineInteger("Parametr", executor);
    super.markAllSaved();
  }

  /**
   * Returns the open view unread; closeAfter goes to openRowIterator, so that call decides when
   * the connection closes.
   */
  public static RefreshableView findByRegulaId(DbConnection connection,int regulaId ,boolean closeAfter) throws SqlParseException {
    String queryString = "select * from RegulaTowar where RegulaId= :dRegulaId";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
    return SqlDbQueries.openRowIterator(connection, queryString,params,null,closeAfter );
  }

  /**
   * Deletes the row matching all three key values. closeAfter is handed to executeWrite instead of
   * a finally block, and errors propagate unwrapped.
   */
  public static void deleteByKey(DbConnection connection,int regulaId,int towId,int znaczenie,boolean closeAfter) throws SqlParseException{
    String query="delete from RegulaTowar where RegulaId= :dRegulaId and TowId = :dTowId and Znaczenie = :dZnaczenie";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
    params.add(SqlDbQueries.paramInt("dTowId", towId));
    params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));

    SqlDbQueries.executeWrite(connection,query,params,"",closeAfter);
  }

  /**
   * Each row carries the RegulaTowar columns plus Kod, the code of the Towar row with the same
   * TowId. Because Kod comes from a scalar subquery, a product with no Towar row still appears,
   * with a null Kod.
   */
  public static RefreshableView findWithProductCode(DbConnection connection,int regulaId, boolean closeAfter) throws SqlParseException {

    String queryString = "select RegulaTowar.RegulaId, RegulaTowar.TowId, RegulaTowar.Ilosc, RegulaTowar.Cena, RegulaTowar.Parametr, RegulaTowar.Znaczenie, "+
        "(select Kod from Towar T where T.TowId=RegulaTowar.TowId) as Kod "+
        "from RegulaTowar where RegulaTowar.regulaId= :regulaId";

    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("regulaId",regulaId));
    return SqlDbQueries.openRowIterator(connection, queryString,params,new RuleItemRowMapper(),closeAfter );
  }

  /**
   * With isInsert, a probe on RegulaId, TowId and Znaczenie picks update or insert; otherwise the
   * insert runs directly. resetAll follows a successful write, and the connection is closed in
   * finally when closeAfter is set.
   */
  public void save(boolean isInsert, DbConnection dbConnection, boolean closeAfter) throws SqlParseException, DataException
  {
    try {
      if (isInsert) {
        ArrayList params = listFields(false);

        String sql = "select RegulaId from " + tableName + " where RegulaId = :dRegulaId and TowId = :dTowId and Znaczenie = :dZnaczenie";
        boolean exists = SqlDbQueries.readStructOrNull(dbConnection, sql, params, null, false)!=null;

        if (exists) {
          SqlDbQueries.executeWrite(dbConnection, buildUpdateSql(true, tableName, keyColumns, dataColumns), params, "", false);
        } else {
          SqlDbQueries.executeWrite(dbConnection, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
        }
      } else {
        SqlDbQueries.executeWrite(dbConnection, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
      }
      resetAll();
    } finally {
      if (closeAfter) dbConnection.close();
    }
  }

  @Override
  public Object clone() {
    RegulaProduct copy = new RegulaProduct();
    super.copyInto(copy.params);
    return copy;
  }
}
