/*
 * Represents one TowarSkladnika row, keyed by SkWzId and TowId, whose optional columns depend on
 * the schema. loadEnabled checks that the table exists, then loadFlags records in static flags
 * which optional columns are present. initFromRecord reads those flags, so they must be loaded
 * before instances are built if the optional fields are to be defined. Static queries list or
 * delete links, and save inserts or updates the current values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ProductComponent extends ParamBase implements Cloneable {

  private static boolean enabled = false;
  private static boolean defaultFlag = false;
  private static boolean priceFlag = false;
  private static boolean quantityFlag = false;
  private static boolean cardPriceFlag = false;

  private String[] keyFields = {"SkWzId", "TowId"};
  private String[] noKeys = new String[0];

  private static String tableName = "TowarSkladnika";

  public static boolean isEnabled(){
    return enabled;
  }

  /**
   * Any Throwable is swallowed, so a missing table or failed read leaves enabled and the flags at
   * their previous values. Both inner calls get false, and only this method closes the connection,
   * when probeOpenConnection is true.
   */
  public static void loadEnabled(DbConnection connection, boolean probeOpenConnection){
    try{
      enabled = SqlDbQueries.tableExists(tableName, connection, false);
      loadFlags(connection, false);
    } catch (Throwable e){
      // brak tabeli lub blad odczytu - pozostaje wylaczone
    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  /**
   * Returns early when the table is disabled, and the finally block still runs then. Flags are
   * only ever switched on, never back off. They are matched against lowercase names, so a returned
   * column named cena turns on priceFlag. A SqlParseException is printed and leaves the remaining
   * flags as they were.
   */
  public static void loadFlags(DbConnection connection, boolean probeOpenConnection) throws DataException{
    try{
      if (!enabled){
        return;
      }

      HashSet<String> columns = SqlDbQueries.getColumnNames(connection, tableName, false);

      if (columns.contains("domyslny")) {
        defaultFlag = true;
      }
      if (columns.contains("cena")){
        priceFlag = true;
      }
      if (columns.contains("ilosc")){
        quantityFlag = true;
      }
      if (columns.contains("cenazkartytow")){
        cardPriceFlag = true;
      }
    } catch (SqlParseException e){
      e.printStackTrace();
    }finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  public ProductComponent() {
    initFromRecord(new FieldStruct());
  }

  public ProductComponent(FieldAccessor record) {
    initFromRecord(record);
  }

  public void setWzId(int value) {
    setInteger("SkWzId", value);
  }

  public void setTowId(int value) {
    setInteger("TowId", value);
  }

  public int getTowId() {
    return getInteger("TowId");
  }

  /**
   * The two keys and Kolejnosc are always defined. The other four fields exist only when their
   * flag is set, so a record built before loadFlags lacks them even if the columns exist.
   */
  private void initFromRecord(FieldAccessor record) {
    params = new HashMap<String, TypedField>();

    defineInteger("SkWzId", record);
    defineInteger("TowId", record);
    defineInteger("Kolejnosc", record);

    if (defaultFlag) {
      defineInteger("Domyslny", record);
    }

    if (priceFlag) {
      defineNumber("Cena", record);
    }

    if (quantityFlag) {
      defineNumber("Ilosc", record);
    }

    if (cardPriceFlag) {
      defineInteger("CenaZKartyTow", record);
    }

    markAllSaved();
  }

  /**
   * Passing -1 as the shop id makes the overload below skip its shop filter.
   */
  public static RefreshableView selectForDocument(DbConnection connection, int wzId, boolean probeOpenConnection) throws SqlParseException {
    return selectForDocumentAndShop(connection, wzId, -1, probeOpenConnection);
  }

  /**
   * A shopId of 0 or less keeps only the SkWzId condition. A positive id also keeps only TowId
   * values listed in SklepFlagi for that shop: wzId 5 with shopId 3 gives rows with SkWzId 5 whose
   * TowId is flagged for shop 3. Results are ordered by TowId.
   */
  public static RefreshableView selectForDocumentAndShop(DbConnection connection, int wzId, int shopId, boolean probeOpenConnection) throws SqlParseException {
    String sql = "select * from TowarSkladnika where SkWzId= :dSkWzId";
    ArrayList<StringParameter> params = SqlDbQueries.newParamList();

    params.add(SqlDbQueries.paramInt("dSkWzId", wzId));

    if (shopId > 0) {
      sql += " and TowId in (select TowId from SklepFlagi where SklepFlagi.SklepId=:dSklepId)";
      params.add(SqlDbQueries.paramInt("dSklepId", shopId));
    }
    sql += " order by TowId";

    return SqlDbQueries.openRowIterator(connection, sql, params, null, probeOpenConnection);
  }

  public static void deleteLink(DbConnection connection, int wzId, int towId, boolean probeOpenConnection)
          throws SqlParseException {
    String sql = "delete from TowarSkladnika where SkWzId = :dSkWzId and TowId = :dTowId";
    ArrayList<StringParameter> params = SqlDbQueries.newParamList();

    params.add(SqlDbQueries.paramInt("dSkWzId", wzId));
    params.add(SqlDbQueries.paramInt("dTowId", towId));

    int result = SqlDbQueries.executeWrite(connection, sql, params, "", probeOpenConnection);
  }

  /**
   * With testExists, it queries by both key columns, updates on a match and inserts otherwise;
   * without it, it always inserts. The same params list from listFields(false) serves the lookup
   * and the update.
   */
  public void save(boolean testExists, DbConnection connection, boolean probeOpenConnection)
          throws SqlParseException, DataException {
    try {
      if (testExists) {

        boolean exists = false;

        ArrayList<StringParameter> params = listFields(false);
        FieldAccessor existingData = null;

        String sql = "select SkwzId from " + tableName + " where SkWzId = :dSkwzId and TowId = :dTowId";
        existingData = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
        if (existingData != null) {
          exists = true;
        }

        if (exists) {
          sql = buildUpdateSql(true, tableName, keyFields, noKeys);
          int result = SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } else {
          sql = buildInsertSql(tableName, noKeys, keyFields);
          int result = SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
        }
      } else {
        String sql = buildInsertSql(tableName, noKeys, keyFields);
        int result = SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
      }
      // Reached only after the write returns without throwing; the connection is still closed in
      // finally on request either way.
      resetAll();
    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  /**
   * Builds a fresh instance, whose optional fields follow the current flags, then has the base
   * class copy this object's field map into it.
   */
  @Override
  public Object clone() {
    ProductComponent clone = new ProductComponent();
    super.copyInto(clone.params);
    return clone;
  }
}
