/*
 * Maps rows of the CustomerPersonType table, which pairs a customer with a person type, to objects
 * that keep their two integer columns in the inherited params map. Both constructors pass through
 * loadFromRow, which rebuilds that map from a row or from an empty struct. Setters and getters
 * then read and write the map. The static methods read the pairs for one customer or delete a
 * single pair by key, and save inserts the current values and then calls resetAll.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class CustomerPersonType extends ParamBase
        implements Cloneable  {
    
    /**
     * Both columns form the key, and valueColumns is empty, so save inserts the key alone.
     */
    private static String[] keyColumns = new String[]{"CustomerId",
                "PersonTypeId"};
    
    private static String[] valueColumns = new String[]{};
    
    
    
    private static String tableName = "CustomerPersonType";
    
    
    /**
     * Only the two key columns are compared. For example, (7, 2) against (7, 3) fails the second
     * check and returns false. A null argument throws NullPointerException.
     */
    public static boolean isSameKey(CustomerPersonType cpt1, CustomerPersonType cpt2) {
        if(cpt1.getCustomerId()!=cpt2.getCustomerId() )
            return false;
        if(cpt1.getPersonTypeId()!=cpt2.getPersonTypeId() )
            return false;
        return true;
    }
    
    
    public CustomerPersonType() {
        loadFromRow(new FieldStruct());
    }
    
    public CustomerPersonType (FieldAccessor row) {
        loadFromRow(row);
    }
    
    
    public void setCustomerId( Integer aCustomerId ) {
        setInteger ("CustomerId", aCustomerId);
    }
    
    
    public int getCustomerId() {
        return getInteger("CustomerId");
    }
    
    public void setPersonTypeId( Integer aPersonTypeId ) {
        setInteger ("PersonTypeId", aPersonTypeId);
    }
    
    
    public int getPersonTypeId() {
        return getInteger("PersonTypeId");
    }
    
    
    private void loadFromRow(FieldAccessor row) {
        // A fresh map drops any earlier fields, so each define call starts from a clean set.
        // markAllSaved runs last so that it covers both columns.
        params= new HashMap();
        defineInteger ( "CustomerId", row, false );
        defineInteger ( "PersonTypeId", row, false );
        markAllSaved();
    }
    
    public static List loadByCustomerId(DbConnection aConn, int aCustomerId) throws SqlParseException, DataException {
        String cSql = "select * from "+tableName+" WHERE CustomerId = :dCustomerId";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dCustomerId", aCustomerId));
        // Each row becomes its own object. When no rows match, the returned list is empty.
        RefreshableView rows = SqlDbQueries.openRowIterator(aConn, cSql, params, null, false);
        
        List cptList = new ArrayList();
        
        // The loop relies on next moving the view to the next row; otherwise it would never
        // end.
        while ( rows.next()) {
            FieldAccessor row = rows.getModel();
            cptList.add(new CustomerPersonType(row));
        };
        return cptList;
        
    }
    
    public static void deleteByKey (DbConnection aConn, int aCustomerId, int aPersonTypeId
            ) throws SqlParseException {
        String cSql = "DELETE FROM "+tableName+" WHERE PersonTypeId=:dPersonTypeId AND CustomerId = :dCustomerId";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dCustomerId", aCustomerId));
        params.add(SqlDbQueries.paramInt("dPersonTypeId", aPersonTypeId));
        
        SqlDbQueries.executeWrite(aConn, cSql, params, "", false);
        
    }
    
    
    /**
     * resetAll runs only after the insert returns. If executeWrite throws, the object keeps its
     * current state.
     */
    public void save(DbConnection aconn) throws SqlParseException, DataException {
        String lInsertSQL = buildInsertSql(tableName,valueColumns,keyColumns);
        SqlDbQueries.executeWrite(aconn,lInsertSQL,listFields(false), "", false);
        resetAll();
    }
    
    @Override
    public Object clone() {
        // The no-arg constructor defines every column first. copyInto then fills the new
        // instance's map from this object's params.
        CustomerPersonType value = new CustomerPersonType();
        super.copyInto(value.params);
        return value;
    }
    
}
