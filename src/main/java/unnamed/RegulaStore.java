/*
 * Maps a RegulaSklep row linking a rule to a store, with an Aktywny flag and a Zmiana timestamp,
 * held in the inherited params map. Static finders read only active links, either all of them as a
 * list or one by rule and store. save writes one instance with the probe-then-update-or-insert
 * scheme, while saveAll runs the update statement directly. keyColumns (RegulaId, SklepId) and
 * dataColumns (Zmiana) feed the statement builders in ParamBase.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegulaStore extends ParamBase implements Cloneable {
 	
 /**
  * Shared by all instances; set only by checkTable.
  */
 private static boolean tableChecked=false;
	  
 
 public static boolean isTableChecked() {
  return tableChecked;
 }

 public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
  tableChecked=SqlDbQueries.tableExists("RegulaSklep", dbConnection, closeAfter);
 }
 
 
 
 private String[] keyColumns={"RegulaId", "SklepId"};
 private String[] dataColumns={"Zmiana"};
 private String tableName="RegulaSklep";

 
 public RegulaStore() {
  fillFromRow(new FieldStruct());
 }
 
 public RegulaStore(FieldAccessor executor) {
  fillFromRow(executor);
 }
 
 /**
  * setSklepId
  *
  * @param aSklepId Integer
  */
 public void setSklepId(Integer aSklepId) {
  setInteger("SklepId",aSklepId);
 }

 /**
  * getSklepId
  *
  * @return Integer
  */
 public Integer getSklepId() {
  return getInteger("SklepId");
 }

 /**
  * setRegulaId
  *
  * @param aRegulaId Integer
  */
 public void setRegulaId(Integer aRegulaId) {
  setInteger("RegulaId",aRegulaId);
 }

 /**
  * getRegulaId
  *
  * @return Integer
  */
 public Integer getRegulaId() {
  return getInteger("RegulaId");
 }

 /**
  * setAktywny
  *
  * @param aAktywny int
  */
 public void setAktywny(int aAktywny) {
  setInteger("Aktywny",aAktywny);
 }


 /**
  * Stored through putTimestamp rather than a typed set method like the other setters use.
  */
 public void setZmiana(CalendarDate calendarDate) {
  putTimestamp("Zmiana", calendarDate);
 }


 /**
  * Replaces the map, defines the four columns from the accessor, and marks them saved.
  */
 private void fillFromRow(FieldAccessor executor) {
  params=new HashMap();
  defineInteger("SklepId", executor);
  defineInteger("RegulaId", executor);
  defineInteger("Aktywny", executor);
  defineDate("Zmiana", executor);
  super.markAllSaved();
 }
 
 /**
  * Reads every row whose Aktywny is 1 into a list of instances; when none match, an empty list is
  * returned. closeAfter goes to openRowIterator rather than to a finally block here.
  */
 public static List findActive(DbConnection dbConnection,boolean closeAfter) throws SqlParseException, DataException {
  FieldAccessor executor;
  RefreshableView view = SqlDbQueries.openRowIterator(dbConnection, "SELECT * FROM RegulaSklep WHERE Aktywny = 1", SqlDbQueries.newParamList(), null,closeAfter);
  ArrayList result = new ArrayList();
  while (view.next()) {
   executor = view.getModel();
   result.add(new RegulaStore(executor));
  }
  // Closed after the loop has read every row.
  view.close();
  return result;
 }
 
 /**
  * Returns an instance for the matching active row, or null when readStructOrNull finds none.
  */
 public static RegulaStore findByRegulaAndStore(int regulaId, int storeId, DbConnection dbConnection,boolean closeAfter) throws SqlParseException{
  String sql = "SELECT * FROM RegulaSklep WHERE RegulaId=:dRegulaId AND SklepId=:dkontrId AND Aktywny = 1";
  ArrayList params = SqlDbQueries.newParamList();
  params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
  params.add(SqlDbQueries.paramInt("dKontrId", storeId));
  FieldAccessor struct = SqlDbQueries.readStructOrNull(dbConnection, sql, params, null,closeAfter);
  if (struct!=null) {
   return new RegulaStore(struct);
  }
  return null;
 }

 /**
  * With isInsert, the probe matches SklepId and RegulaId and picks the update or insert statement;
  * otherwise the insert runs directly. resetAll follows only a successful write.
  */
 public void save(boolean isInsert, DbConnection dbConnection,boolean closeAfter) throws SqlParseException, DataException
 {
  try {
   if (isInsert) {
    ArrayList params = listFields(false);

    String sql = "select RegulaId from " + tableName + " where SklepId = :dSklepId and RegulaId = :dRegulaId";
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

 /**
  * Runs only the update statement built from the key and data columns, with the current fields as
  * parameters. There is no existence probe, no resetAll and no connection close.
  */
 public void saveAll(DbConnection dbConnection) throws SqlParseException, DataException
 {
  ArrayList params=listFields(false);
  SqlDbQueries.executeWrite(dbConnection
    ,buildUpdateSql(true,tableName,keyColumns,dataColumns)
    ,params,"",false);

 }


 @Override
 public Object clone() {
  // The blank instance's constructor gives it its own map, and copyInto fills that map with this
  // object's fields.
  RegulaStore copy=new RegulaStore();
  super.copyInto(copy.params);
  return copy;
 }

}
