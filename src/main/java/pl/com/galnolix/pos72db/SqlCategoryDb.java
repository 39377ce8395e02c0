/*
 * Reads and writes categories and their values over a DbConnection, using SQL built by small
 * string helpers. Writes run in a transaction that the private helpers begin and commit, with a
 * rollback on failure and the connection closed in finally when closeConnection is set.
 * writeCategory branches on DatabaseUpdateMode to insert or update the Category row and then
 * reconciles the CategoryValue rows. syncCategoryValues does a similar reconcile through the
 * Category and CategoryValue objects. Reads return a single struct or a RefreshableView, and a
 * static id mapper is shared with CategoryValueLookup.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class SqlCategoryDb {   
    /**
     * Null until setIdMapper is called, and only CategoryValueLookup reads it, through
     * getIdMapper. Method parameters named idMapper shadow this field, so inside those methods the
     * argument is what gets used.
     */
    private static UdrIdFactory idMapper=null;
    static  UdrIdFactory getIdMapper(){
        return idMapper;
    }
    public static void setIdMapper(UdrIdFactory idMap){
        idMapper=idMap;
    }
    
    private static String sqlDeactivateCategory(){
        // Deactivation sets IsActive to 0 and refreshes LastUpdate rather than removing the row;
        // getDate() is SQL Server's current-time function.
        return "UPDATE Category SET IsActive=0 , LastUpdate = getDate() WHERE CategoryId = ? ";
    }
    private static String sqlSelectCategoryWithValues() {        
        // The LEFT JOIN keeps a category with no values as one row whose value columns are null. A
        // category with three values yields three rows that repeat the Category columns.
        return "SELECT Category.*, CategoryValue.CategoryValueId,"
                + "CategoryValue.Name as CategoryValueName, CategoryValue.ExternalId as CategoryValueExtId"
                + " FROM Category LEFT JOIN CategoryValue on "
                + "Category.CategoryId=CategoryValue.CategoryId ";
    }           
    private static String sqlSelectCategoryById(){        
        return sqlSelectCategoryWithValues()+" WHERE Category.CategoryId=?";
    }
    private static String sqlSelectAllCategories() {        
        return sqlSelectCategoryWithValues()+" order by Category.CategoryId";
    }  
    /**
     * The flag only adds the isActive assignment. The result has no WHERE clause, which each
     * caller appends. Example: true gives "UPDATE Category SET  Name=? , isActive = ? ".
     */
    private static String sqlUpdateCategory(boolean name){
        String isActiveString="";
        if(name) {
            isActiveString=", isActive = ? ";
        } 
        return "UPDATE Category SET  Name=? "+isActiveString;
    }
    
    private static String sqlUpdateCategoryTouch(boolean name){
        return   sqlUpdateCategory(name)+" ,LastUpdate=getdate() WHERE CategoryId=?";
    }
    /**
     * Placeholder order is Name, then isActive when withActive, then Creation, then LastUpdate
     * when withLastUpdate, and CategoryId last; writeCategory adds its parameters in that same
     * order.
     */
    private static String sqlUpdateCategoryWithCreation(boolean withLastUpdate,boolean withActive){
        
        if(withLastUpdate) {
        return sqlUpdateCategory(withActive)+",Creation=?,LastUpdate=? WHERE CategoryId=?";
        }
        return sqlUpdateCategory(withActive)+",Creation=?,LastUpdate=getDate() WHERE CategoryId=?";
    }
    
    /**
     * Returns an unfinished VALUES list for the two wrappers below to close. Example:
     * sqlInsertCategoryNow(true) yields INSERT INTO Category(Name,isActive,Creation,LastUpdate)
     * VALUES(?,?,getdate(),getdate()).
     */
    private static String sqlInsertCategory(boolean withActive){
        
        String isactive="";
        String isactive2="";
        if(withActive) {
            isactive=",isActive";
            isactive2=",?";                    
        }
        
        return "INSERT INTO Category(Name"+isactive+",Creation,LastUpdate) VALUES(?" +isactive2;
    }
    private static String sqlInsertCategoryNow(boolean withActive){
        return sqlInsertCategory(withActive)+",getdate(),getdate())";
    }
    private static String sqlInsertCategoryCreation(boolean withActive){
        return  sqlInsertCategory(withActive)+",?,getDate())";
    }    
    
    /**
     * Like sqlInsertCategory, but CategoryId is listed after isActive with its placeholder already
     * added, leaving Creation and LastUpdate for sqlInsertCategoryWithIdAll to close.
     */
    private static String sqlInsertCategoryWithId(boolean withActive){
        
        String active="";
        String active2="";
        if(withActive) {
            active=",isActive";
            active2=",?";
        }
        return  "INSERT INTO Category(Name "+active+" ,CategoryId,Creation,LastUpdate) VALUES(?"+active2+",?";
    }
    /**
     * Example: (false, true) ends in VALUES(?,?,?,?,getDate()), with placeholders Name, isActive,
     * CategoryId and Creation; (true, true) adds a fifth placeholder for LastUpdate instead of
     * getDate().
     */
    private static String sqlInsertCategoryWithIdAll(boolean withLastUpdate,boolean withActive){
        if(withLastUpdate) {
        return  sqlInsertCategoryWithId(withActive)+",?,?)";
        }
        return  sqlInsertCategoryWithId(withActive)+",?,getDate())";
    }
    private static String sqlSelectLastUpdate(){
        return "Select LastUpdate FROM Category WHERE CategoryId=?";
    }                
    private static String sqlDeleteCategoryValue(){ 
        return "DELETE FROM  CategoryValue where CategoryValueId=?";
    }
    private static String sqlDeleteProductCategoryValue() {
        return "DELETE FROM ProductCategoryValue WHERE CategoryValueId=?";
    }
    private static String sqlInsertCategoryValue() {
        return "INSERT INTO CategoryValue(Name,CategoryId) VALUES(?,?)";
    }
    private static String sqlInsertCategoryValueWithId() {
        return "INSERT INTO CategoryValue(Name,CategoryId,CategoryValueId) VALUES(?,?,?)";
    }
    private static String sqlUpdateCategoryValue(){
        // Matches on both CategoryId and CategoryValueId, so a value id that belongs to another
        // category updates nothing.
        return "UPDATE CategoryValue SET  Name=? WHERE CategoryId=? and  CategoryvalueId=?";
    }
    private static String sqlSelectCategoryValueExists(){
        return "Select 1 from CategoryValue WHERE  CategoryValueId=?";
    }
    
    
    /**
     * Soft-deletes the category: the row stays and only IsActive and LastUpdate change, so it
     * still appears in readCategoriesSinceLastUpdate and countCategoriesSinceLastUpdate
     * afterwards. CategoryValue rows are not touched.
     */
    public static FieldAccessor deleteCategoryById(Value2 id, DbConnection conn,UdrIdFactory idMapper, boolean closeConnection) throws SqlParseException, DataException, DatabaseException, DbConnectionException {
        
        try {  
            beginTransaction(conn);
            sqlDeactivateCategory();
            DbFactory.write(conn, sqlDeactivateCategory(), DbFactory.intParamList(id,idMapper), "", false);                             
            commitTransaction(conn);
            
            
        } catch (DatabaseException ex) {
            
            // rollbackTransaction only prints its own errors, so the wrapped original exception is
            // what reaches the caller.
            rollbackTransaction(conn);
            throw  new SqlParseException("Błąd w funkcji TSqlDbFactoryCategory.categoryDeleteById " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            rollbackTransaction(conn);
            throw  new SqlParseException("Błąd w funkcji TSqlDbFactoryCategory.categoryDeleteById " + ex.getMessage(), ex);
        } finally{
            if (closeConnection)
                conn.close();
        } 
        // The result is built from the input id, not read back. It is reached only when no
        // exception was thrown, and the connection may already be closed by then.
        FieldStruct fs= new FieldStruct();
        fs.setIdentifier("CategoryId",id );
        fs.setBoolean("IsDeleted",Boolean.valueOf(true));
        
        return fs;
        
        
    }


    

    /**
     * Returns one struct that CategoryMapper builds from the joined rows of sqlSelectCategoryById.
     * writeCategory reads its CategoryValues table to learn which values already exist.
     */
    public static  FieldAccessor readCategoryById(Value2 id, DbConnection conn, UdrIdFactory idMapper, boolean closeConnection) throws SqlParseException, DataException {
        
        try {
            return DbFactory.readStruct(conn, sqlSelectCategoryById(), DbFactory.intParamList(id, idMapper),new CategoryMapper(idMapper),  "blad ProductReadById", closeConnection);
        } catch (SqlParseException ex) {
            
            throw new SqlParseException(ex.getMessage(), ex);
        }     
        
        
    }


    /**
     * Covers every category with its values in CategoryId order; the query has no WHERE clause, so
     * the parameter list stays empty.
     */
    public  static RefreshableView readAllCategories(UdrIdFactory idMapper,DbConnection conn) throws SqlParseException {
        ArrayList params = new ArrayList();
        RefreshableView rv=null;
        try {
            rv=DbFactory.readIterator(conn, sqlSelectAllCategories(), params,new CategoryMapper(idMapper),true);
        }catch (SqlParseException ex) {
            throw  new SqlParseException(ex.getMessage(), ex);
        }
        return rv;
    }

    @SneakyThrows
    public static void syncCategoryValues(FieldAccessor data, DbConnection conn, UdrIdFactory idMapper,boolean closeConnection)  {
        
        // Set only when conn.isConnected() was false and this call began the transaction, so the
        // commit and rollback below are skipped when the caller already had one open.
        boolean ownTransaction=false;
        
        
		try {
                
                    if (!conn.isConnected()) {
                    conn.beginTransaction();
                    ownTransaction = true;
                    }                              
                    Category category =new Category(data);	
                    // The id is set from idMapper after construction, and IsDeleted true maps to
                    // active 0.
                    category.setCategoryId(idMapper.getIntValue(data.getValue("CategoryId")));	
                    category.setActive(data.getBoolean("IsDeleted")?0:1);
                    category.save(true, conn, false);

                    // The sync block runs only when hasField("CategoryValues") returns true, and the
                    // same test guards each CategoryValues block in writeCategory.
                    if(data.hasField("CategoryValues")){
                            // Loaded before the loop with the category's current values; each
                            // input value is removed from this map as it is saved.
                            Map categoryValues=CategoryValue.loadMapByCategoryId(conn, category.getCategoryId(), false);

                            ValueList3 list=data.getTable("CategoryValues");				
                            for(int i=0;i<list.size();i++){
                                    FieldAccessor rowData=(FieldAccessor) list.getItem(i);
                                    CategoryValue categoryValue= new CategoryValue(rowData);
                                    // Only the first int of the CategoryValueId array is used as
                                    // the value id.
                                    categoryValue.setCategoryValueId(idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]);
                                    categoryValue.setExternalId(rowData.getString("CategoryValueExtId"));	
                                    categoryValue.setCategoryId(category.getCategoryId());
                                    categoryValue.save(true, conn, false);
                                    categoryValues.remove(categoryValue.getCategoryValueId());
                            }
                            // values left in the map no longer exist in the input and are deleted
                            Set keySet=categoryValues.keySet();                                                    
                            Iterator iterator=keySet.iterator();                            

                            while (iterator.hasNext()) {
                                // Product links are deleted before the value itself, so no
                                // ProductCategoryValue row is left pointing at a removed value.
                                CategoryValue delCategoryValue=(CategoryValue) categoryValues.get((Integer) iterator.next());
                                ProductCategoryValue.deleteByCategoryValue(conn, delCategoryValue.getCategoryValueId(), false);
                                CategoryValue.delete(conn, delCategoryValue.getCategoryValueId(), false);
                            }

                            
    }
				
				if (ownTransaction) {
                                    conn.commit();
				}
			} catch (Throwable e) {				
				if (ownTransaction) {
					conn.rollback();					
				}
                                throw new Exception(e.getMessage(), e);
		} finally {
			// If closeConnection is set, the connection is closed even when the caller owns the
			// transaction.
			if (closeConnection) conn.close();
		}		
	
    }
    
    
    
    
    /**
     * A null CategoryId inserts a new category; otherwise mode chooses between an update, an
     * insert with an explicit id, or skipping. After the Category row, CategoryValues is
     * reconciled only for NORMAL, SYNCHRONIZATION and SYNCHRONIZATION_WITH_CHECK, so
     * REGENERATEDATABASE writes just the Category row. Everything runs in one transaction, and the
     * possibly changed data is returned.
     */
    public static FieldAccessor  writeCategory(FieldAccessor data, DbConnection conn, String errorMessage, 
                                            DatabaseUpdateMode mode, boolean identityInsert,
                                            UdrIdFactory idMapper, boolean closeConnection)  throws SqlParseException, DatabaseException, DbConnectionException{

        try {
             
            beginTransaction(conn);
            ArrayList params=new ArrayList();
            try{                                                                  
                
                Value2 categoryId = data.getValue("CategoryId");
                // Stays -1 if mode is none of the four checked values, and that -1 is then mapped
                // into the CategoryId merged into data.
                int newCategoryId = -1;
                if (categoryId.isNull()) {
                    
                    // Parameter indices count from 1, and licznik tracks the next free index as
                    // parameters are appended.
                    params.add(DbFactory.createParam(1,data.getString("Name")));                 
                        int licznik=2;
                        
                        // isActive is the inverse of IsDeleted: IsDeleted false binds 1.
                        params.add(DbFactory.createParam(licznik, !data.getBoolean("IsDeleted")?1:0));licznik++;
                        if (mode == DatabaseUpdateMode.SYNCHRONIZATION || mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || mode == DatabaseUpdateMode.REGENERATEDATABASE) {
                             
                            params.add(DbFactory.createParam(licznik, data.getDate("Creation")));licznik++;
                            // Binds Name, isActive and Creation into VALUES(?,?,?,getDate()); the
                            // int returned by write becomes the new CategoryId.
                            newCategoryId=DbFactory.write(conn, sqlInsertCategoryCreation(true), params,errorMessage, false);
                            
                        }                                            
                        if (mode == DatabaseUpdateMode.NORMAL)  {                                                           
                                newCategoryId = DbFactory.write(conn, sqlInsertCategoryNow(true), params, errorMessage, false);                                        
                        }
                    FieldStruct newRecord=new FieldStruct();
                    // Merging the new id into data lets the value handling below bind it as each
                    // value's CategoryId.
                    newRecord.setIdentifier("CategoryId", idMapper.intId(newCategoryId));                               
                    data = DataUtils.merge(data, newRecord);
                } else {
                    int licznik=2;
                    params.add(DbFactory.createParam(1, data.getString("Name")));
                    params.add(DbFactory.createParam(licznik, !data.getBoolean("IsDeleted")?1:0));licznik++;
                    
                    // SYNCHRONIZATION always inserts with an explicit id and never updates; it
                    // does not check whether the row already exists.
                    if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
                        params.add(DbFactory.createParam(licznik, idMapper.getIntValue(data.getValue("CategoryId"))));licznik++;
                        params.add(DbFactory.createParam(licznik, data.getDate("Creation")));licznik++;
                        String sql;
                            if (identityInsert) {
                                 // SET IDENTITY_INSERT is SQL Server syntax that allows an
                                 // explicit value in an identity column; here it is prefixed only
                                 // when identityInsert is true.
                                 sql = " SET IDENTITY_INSERT category ON; " + sqlInsertCategoryWithIdAll(false,true);
                             } else {
                                 sql = sqlInsertCategoryWithIdAll(false,true);
                             }
                            DbFactory.write(conn, sql, params,  "", false);  
                        FieldStruct newRecord=new FieldStruct();                           
                        data = DataUtils.merge(data, newRecord);
                        
                    }
                     if (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || mode == DatabaseUpdateMode.REGENERATEDATABASE) {
                         FieldAccessor lastUpdate;
                         boolean contain = true;
                         try {
                             // A SqlParseException from this lookup is taken to mean the row is
                             // absent, which switches to the insert branch. The stored LastUpdate
                             // is compared only in REGENERATEDATABASE.
                             lastUpdate = DbFactory.readStruct(conn, sqlSelectLastUpdate(), DbFactory.intParamList(data.getValue("CategoryId"), idMapper), new LastUpdateMapper2(), "", false);
                             // a newer record already in the database is left as it is
                             if (mode == DatabaseUpdateMode.REGENERATEDATABASE && lastUpdate.getDate("LastUpdate").after( data.getDate("LastUpdate"))) {                            
                                 // Nothing has been written yet, so the transaction begun above
                                 // is committed before returning.
                                 commitTransaction(conn);
                                 return data;                      
                             }
                         } catch (SqlParseException ex) {
                             contain = false;
                         }
                         // tenSyn is true only for REGENERATEDATABASE and makes the write carry
                         // the incoming LastUpdate instead of the database time.
                         boolean tenSyn=false;
                         if (mode == DatabaseUpdateMode.REGENERATEDATABASE ){
                                tenSyn=true;                        
                         }
                         
                         
                         if (contain==false) {
                            // Insert order is Name, isActive, CategoryId, Creation, then
                            // LastUpdate when tenSyn, matching sqlInsertCategoryWithIdAll.
                            params.add(DbFactory.createParam(licznik, idMapper.getIntValue(data.getValue("CategoryId"))));licznik++;
                            if (tenSyn){                            
                               params.add(DbFactory.createParam(licznik, data.getDate("Creation")));licznik++;
                               params.add(DbFactory.createParam(licznik, data.getDate("LastUpdate")));licznik++;
                            }else{
                               params.add(DbFactory.createParam(licznik, data.getDate("Creation")));licznik++;
                            }
                            String sql;
                            if (identityInsert)
                                sql = " SET IDENTITY_INSERT category ON; ";
                            else
                                sql ="";
                            sql=sql + sqlInsertCategoryWithIdAll(tenSyn,true);
                            DbFactory.write(conn, sql,params, "", false);                            
                            data = DataUtils.merge(data, new FieldStruct());
                                
                        } else {                            
                            // The update order differs: Creation, then LastUpdate when tenSyn,
                            // with CategoryId last because it fills the WHERE clause. Example with
                            // tenSyn: Name=1, isActive=2, Creation=3, LastUpdate=4, CategoryId=5.
                            params.add(DbFactory.createParam(licznik, data.getDate("Creation")));licznik++;
                            
                            if (tenSyn){                            
                               params.add(DbFactory.createParam(licznik, data.getDate("LastUpdate")));licznik++;
                               params.add(DbFactory.createParam(licznik, idMapper.getIntValue(data.getValue("CategoryId"))));licznik++;
                                
                            }else{
                               params.add(DbFactory.createParam(licznik, idMapper.getIntValue(data.getValue("CategoryId"))));licznik++;
                            }
                            if (identityInsert) {                                                                        
                                DbFactory.write(conn, " SET IDENTITY_INSERT category ON; " + sqlUpdateCategoryWithCreation(tenSyn,true),params , "", false);                               
                            } else {                                
                                DbFactory.write(conn, sqlUpdateCategoryWithCreation(tenSyn,true), params,  "", false);
                            }
                        }
                     }
                     if (mode == DatabaseUpdateMode.NORMAL) {
                      
                         // NORMAL binds CategoryId third, for WHERE CategoryId=? after Name and
                         // isActive, and the database sets LastUpdate.
                         params.add(DbFactory.createParam(licznik, idMapper.getIntValue(data.getValue("CategoryId"))));licznik++;                        
                         DbFactory.write(conn, sqlUpdateCategoryTouch(true), params , "", false);
                     }                                        
                }                                                       
            }catch(DataException ex){
                // This SqlParseException is thrown inside the outer try, so the outer catch also
                // rolls back and wraps it a second time; the same holds for the other inner throws
                // below.
                throw new SqlParseException("Błąd w funkcji categoryWrite", ex);
            }
            if(mode==DatabaseUpdateMode.NORMAL){
                Map tempMap=new HashMap();
                try {
                    
                    // Read inside the same transaction, so it sees the category row as just
                    // written. Each map entry has the value id as both its key and its value.
                    ValueList3 values=SqlCategoryDb.readCategoryById(data.getValue("CategoryId"), conn, idMapper, false).getTable("CategoryValues");
                    for(int i=0;i<values.size();i++){
                        FieldAccessor rowData=(FieldAccessor) values.getItem(i);      
                        tempMap.put(idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0],idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0] );
                    }
                } catch (DataException ex) {
                    throw new SqlParseException("Błąd w funkcji  pobieranie  watosci categoryWrite sortowanie", ex);
                }
                try{                    
                    // Without a CategoryValues field nothing is inserted, updated or deleted, so
                    // existing values are kept.
                    if(data.hasField("CategoryValues")){
                        ValueList3 list=data.getTable("CategoryValues");
                        for(int i=0;i<list.size();i++){
                             FieldAccessor rowData=(FieldAccessor) list.getItem(i);
                             ArrayList params1=new ArrayList();
                             // A null id inserts a new value and never touches tempMap; a present
                             // id is removed from tempMap and then updated.
                             if(rowData.getValue("CategoryValueId").isNull()){                                                                                        
                                 params1.add(DbFactory.createParam(1,rowData.getString("Name")));
                                 params1.add(DbFactory.createParam(2,idMapper.getIntValue(data.getValue("CategoryId"))));   
                                 DbFactory.write(conn, sqlInsertCategoryValue(), params1, errorMessage, false);                                                 
                                 
                             }else{
                                 tempMap.remove(idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]);                                 
                                 params1.add(DbFactory.createParam(1,rowData.getString("Name")));
                                 params1.add(DbFactory.createParam(2,idMapper.getIntValue(data.getValue("CategoryId"))));                                     
                                 params1.add(DbFactory.createParam(3,idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]));
                                 DbFactory.write(conn, sqlUpdateCategoryValue(), params1, "", false);                                                 
                            }
                                                
                        }                                                
                        // values no longer present are deleted together with their product links
                        Set set=tempMap.keySet();
                        Iterator it=set.iterator();
                        // Example: the database holds values 4, 5 and 6, and the input carries ids
                        // 4 and 6 plus one new value; 5 is left in the map and deleted, and the
                        // new value is inserted.
                        while(it.hasNext()){
                            ArrayList paramm2=new ArrayList();
                            ArrayList paramm3=new ArrayList();
                            int id=((Integer)it.next()).intValue();
                            paramm2.add(DbFactory.createParam(1, id));                        
                            paramm3.add(DbFactory.createParam(1, id));                        
                            // Product links are removed first, then the value row.
                            DbFactory.write(conn, sqlDeleteProductCategoryValue(), paramm2, "", false);
                            DbFactory.write(conn, sqlDeleteCategoryValue(), paramm3, "", false);
                        }                                                                            
                    }
                    
                }catch(DataException ex){
                    throw new SqlParseException("Błąd w funkcji categoryWrite", ex);
                }
            }
            
            // SYNCHRONIZATION inserts every value, using the given id when present, and deletes
            // none.
            if (mode == DatabaseUpdateMode.SYNCHRONIZATION && data.hasField("CategoryValues") ) {
                try {
                    ValueList3 list = data.getTable("CategoryValues");
                    for (int i = 0; i < list.size(); i++) {
                        FieldAccessor rowData = (FieldAccessor) list.getItem(i);
                        ArrayList params2 = new ArrayList();
                        
                        Value2 value = rowData.getValue("CategoryValueId");
                        params2.add(DbFactory.createParam(1, rowData.getString("Name")));
                        params2.add(DbFactory.createParam(2, idMapper.getIntValue(data.getValue("CategoryId"))));
                        if (value.isNull()) {                                                                                                                                                                              
                            DbFactory.write(conn, sqlInsertCategoryValue(), params2, errorMessage, false);                                                                                                                      
                        } else {                            
                            params2.add(DbFactory.createParam(3, idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]));
                            String sql;
                            if (identityInsert) {
                                sql = " SET IDENTITY_INSERT CategoryValue ON; " + sqlInsertCategoryValueWithId();                                
                            } else {
                                sql = sqlInsertCategoryValueWithId();                                
                            }                                                        
                            DbFactory.write(conn, sql ,params2 , "", false);
                        }

                    }
                } catch (DataException ex) {
                    throw  new SqlParseException(" WriteMode.SYNCHRONIZATION Błąd w funkcji  [TSqlDbFactoryCategory.categoryWrite]", ex);
                }
            }
            if(mode==DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK){

                if(data.hasField("CategoryValues")){
                    try{
                        ValueList3 list=data.getTable("CategoryValues");
                        for(int i=0;i<list.size();i++){

                        FieldAccessor rowData=(FieldAccessor) list.getItem(i);
                        ArrayList params2=new ArrayList();
                        params2.add(DbFactory.createParam(1,rowData.getString("Name")));
                        params2.add(DbFactory.createParam(2,idMapper.getIntValue(data.getValue("CategoryId"))));   
                        // A value with an id is updated if its row exists and inserted with that
                        // id otherwise; a value without an id is inserted and the database assigns
                        // one.
                        if(!rowData.getValue("CategoryValueId").isNull()) {
                                params2.add(DbFactory.createParam(3,idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]));
                                boolean contain=true;
                                
                                // a failed lookup means the value does not exist yet
                                try {                                    
                                    ArrayList lookupParams=new ArrayList();
                                    lookupParams.add(DbFactory.createParam(1,idMapper.getIntArray(rowData.getValue("CategoryValueId"))[0]));
                                    DbFactory.readStruct(conn, sqlSelectCategoryValueExists(), lookupParams,DbFactory.newDefaultConverter(), "", false);
                                } catch (SqlParseException ex) {
                                    contain = false;                                
                                }                                
                                if (contain) {
                                
                                    DbFactory.write(conn, sqlUpdateCategoryValue(), params2, "", false);
                                    
                                }else{
                                    String sql=sqlInsertCategoryValueWithId();
                                    // Here the IDENTITY_INSERT prefix depends on the database
                                    // type, not on identityInsert.
                                    if(conn.getDatabaseType()==DatabaseType.MS_SQL_SERVER){
                                        sql = " SET IDENTITY_INSERT CategoryValue ON; " + sqlInsertCategoryValueWithId();                                        
                                    }
                                    DbFactory.write(conn, sql, params2, "", false); 
                                    
                                    
                                }
                         }else{
                            DbFactory.write(conn, sqlInsertCategoryValue(), params2, errorMessage, false);  
                            
                         }
      
                        }                                                                                             
                    }catch(DataException ex){
                        throw new SqlParseException(" WriteMode.SYNCHRONIZATION Błąd w funkcji  [TSqlDbFactoryCategory.categoryWrite]", ex);
                    }
                }
                try {
                    // After SYNCHRONIZATION_WITH_CHECK the returned data is re-read from the
                    // database, so it reflects the stored values rather than the input.
                    data = SqlCategoryDb.readCategoryById(data.getValue("CategoryId"), conn, idMapper, false);
                } catch (DataException ex) {
                    throw new SqlParseException(" Błąd w funkcji  [TSqlDbFactoryCategory.categoryWrite]", ex);
                }
            }
            // Reached on every successful path except the REGENERATEDATABASE early return, which
            // commits on its own.
            commitTransaction(conn);                
        } catch (DatabaseException ex) {            
            rollbackTransaction(conn);
            throw new SqlParseException("Błąd w funkcji categoryWrite", ex);  
        } catch (SqlParseException ex) {
            rollbackTransaction(conn);
            // The stack trace is printed before wrapping, including for exceptions the inner
            // catches already wrapped.
            ex.printStackTrace();
            throw  new SqlParseException("Błąd w funkcji categoryWrite", ex);
        }finally{
           // The connection is closed whether the write succeeded, failed or returned early.
           if (closeConnection)
                   conn.close();
       }
       
       return data;
                                       
    }
 
    /**
     * The flag parameter is never read; the connection is handed to the returned view, and closed
     * in finally only when no view was opened.
     */
    public static RefreshableView readCategoriesSinceLastUpdate(DbConnection conn, boolean flag, CalendarDate lastUpdate, 
               UdrIdFactory idMapper)throws SqlParseException {
        
  
        RefreshableView rv=null;
         
        
        try{

            
            // Both queries use the named parameter dLastUpdate, so one argument list serves both.
            String Category="";
            String CategoryValue="";
            
            Category =Category+" SELECT Category.*, "+
                    "Category.CategoryId as CategoryId,"+
                    " Category.CategoryId as CategoryIdForMultiset" +                  
                    " FROM Category"+
                    " WHERE Category.LASTUPDATE"+
                    ">=:dLastUpdate"+
                    " ORDER BY Category.CategoryId";
            
        // The value query is limited to categories changed since the date and is sorted by
        // CategoryId like the category query, so the two streams follow the same key order.
        CategoryValue=CategoryValue+" SELECT CategoryId, CategoryId AS CategoryIdForMultiset, CategoryValueId, Name, ExternalId as CategoryValueExtId "+
                " FROM CategoryValue "+
                " WHERE (CategoryValue.CategoryId IN (SELECT Category.CategoryId FROM Category WHERE Category.LASTUPDATE>=:dLastUpdate)) "+
                " ORDER BY CategoryId ";
 
        
        // CategoryIdForMultiset is selected by both queries and is the column on which value rows
        // are matched to category rows.
        String[] keyCategoriesNames = new String[]{
         //KLUCZ DO GRUPOWANIA (multiset)
        "CategoryIdForMultiset"
        };
        
        
        // Both mappers get fresh factories from UdrIdFactoryProvider rather than the idMapper
        // argument.
        CategoryQueryMapper nestedCategoryRowMapper = new CategoryQueryMapper(UdrIdFactoryProvider.create());
        nestedCategoryRowMapper.setKeyColumns(keyCategoriesNames);
        
        
        ArrayList nestedCategoryArgs = new ArrayList();        
         
        nestedCategoryArgs.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate)); 
        
        CategoryValueRowMapper nestedCategoryValueRowMapper=new CategoryValueRowMapper(UdrIdFactoryProvider.create());
         
        // The value iterator is opened first and attached as the CategoryValues source of the
        // category mapper.
        nestedCategoryRowMapper.addSource("CategoryValues", SqlDbQueries.openVertIterator(conn, CategoryValue, nestedCategoryArgs, nestedCategoryValueRowMapper, false));
                
        rv = SqlDbQueries.openRowIterator(conn, Category,nestedCategoryArgs,
                  nestedCategoryRowMapper, true);
         
            
        
        }catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            
            // rv is null only when opening failed, so the connection is closed here only in that
            // case; on success it stays open for the view.
            if (conn != null && rv == null) conn.close();
                        
        }
        
        return rv;
        
    }
    
    private static String sqlCountSinceLastUpdate() {      
        // The count is aliased Ile, and countCategoriesSinceLastUpdate maps it to Count when
        // reading.
        return "Select Count(*) as Ile From Category Where LastUpdate>=?";        
    }

    public  static int countCategoriesSinceLastUpdate(DbConnection conn, CalendarDate lastUpdate) throws SqlParseException {
        // Read before the try so the URL can go into the error message.
        String tekst=conn.getUrl();
        try{
                   
            return DbFactory.readStruct(conn, sqlCountSinceLastUpdate(), DbFactory.objectParamList(lastUpdate), DbFactory.newColumnMapConverter("Count","Ile"),"",true).getInteger("Count");
                             
        } catch (DataException ex) {           
            throw new SqlParseException("[TSqlDbFactoryCategory:categoryCountSinceLastUpdate]" + tekst + "Wystąpił błąd przy odczycie ilości kategorii w bazie");
        } catch (SqlParseException ex) {            
            throw new SqlParseException("[TSqlDbFactoryCategory:categoryCountSinceLastUpdate]" + tekst + "Wystąpił błąd przy odczycie ilości kategorii w bazie");
        }
        
    }
      private static String sqlSelectCategoryValueByExternalId(){
          return "Select CategoryValueId,ExternalId FROM CategoryValue WHERE ExternalId=?";
      }

    /**
     * Rows are mapped by CategoryValueLookup, which depends on setIdMapper having been called.
     */
    public  static FieldAccessor readCategoryValueByExternalId(String externalId, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {
        FieldAccessor value=null;
        ArrayList param=new ArrayList();
        param.add(DbFactory.createParam(1,externalId));
        try {   

            value=DbFactory.readStructOrNull(conn, sqlSelectCategoryValueByExternalId(), param,new CategoryValueLookup(), closeConnection);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }        
        return value;
    }
    
    /**
     * Both failure types become DatabaseException, which writeCategory and deleteCategoryById
     * catch in order to roll back.
     */
    private static void beginTransaction(DbConnection connection) throws DatabaseException, DatabaseException, DbConnectionException{        
       try { 
           connection.beginTransaction();                      
       }catch (DatabaseException ex) {
           throw new DatabaseException(ex.getMessage(), ex);
       } catch (DbConnectionException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    
    }    
    /**
     * Commit failures are printed and rethrown as DatabaseException, so the caller rolls back
     * and reports the error.
     */
    private static void commitTransaction(DbConnection connection) throws DatabaseException, DbConnectionException {

        try {
            connection.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();            
            throw new DatabaseException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex.getMessage(), ex);
        }                                             
    }
    
    /**
     * This only calls rollbackIfActive, and any error it raises is printed rather than thrown.
     */
    private  static void rollbackTransaction(DbConnection connection) throws DbConnectionException{
        try {
            connection.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();            
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

}
