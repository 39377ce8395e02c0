/*
 * Maps rows of the CCDescription table, each identified by five columns (CCId, CashierId, ShiftId,
 * DescType, Ordinal), onto the named fields kept by ParamBase. The static findAll reads every row
 * for one CCId/CashierId/ShiftId triple, and the static deleteByKey removes every row for that
 * triple. The instance method save writes a single row: it updates the row when one with all five
 * key values already exists, and otherwise inserts it. Every instance keeps its values in the
 * inherited params map, which fill builds from a FieldAccessor. clone copies that map into a new
 * instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class CashClearingDescription extends ParamBase implements Cloneable {

	/**
	 * Passed as the skip list to buildInsertSql, so an insert leaves no column out.
	 */
	private String[] skipColumns = new String[]{};
	/**
	 * The five columns that pick out one row; the existence query in save filters on the same
	 * five.
	 */
	private String[] keyColumns = new String[]{"CCId", "CashierId", "ShiftId", "DescType", "Ordinal"};
    /**
     * Passed as the update-column list to buildUpdateSql.
     */
    private String[] updateColumns = new String[]{};
    private String tableName = "CCDescription";

    public CashClearingDescription() {
    	super();
    	
    	// An empty FieldStruct gives every column a definition but takes no value from a row.
    	fill(new FieldStruct());
    }
    
    public CashClearingDescription(FieldAccessor struct) {
    	super();
    	
    	fill(struct);
    }
    
    public void setCCId(Integer CCId) {
    	setInteger("CCId", CCId);
    }
    
    public void setShiftId(Integer ShiftId) {
    	setInteger("ShiftId", ShiftId);
    }
    
    public void setCashierId(Integer CashierId) {
    	setInteger("CashierId", CashierId);
    }
    
    public void setOrdinal(Integer Ordinal) {
    	setInteger("Ordinal", Ordinal);
    }
    
    public void setDescType(Integer DescType) {
    	setInteger("DescType", DescType);
    }
    
    public int getDescType() {
    	return getInteger("DescType");
    }
    
    public void setDescription(String Description) {
    	setString("Description", Description);
    }
    
    public String getDescription() {
    	return getString("Description");
    }
    
    /**
     * Matches only three of the five key columns, so one call returns the rows for every DescType
     * and Ordinal of the triple. Without ORDER BY their order is unspecified, and the list is
     * empty when nothing matches.
     */
    public static ArrayList<CashClearingDescription> findAll(DbConnection connection, Integer CCId, Integer CashierId, Integer ShiftId) throws SqlParseException, DataException {
    	ArrayList ret = new ArrayList();
    	RefreshableView wynik = null;

    	try {
    		String query = "";
    		query = "SELECT * FROM CCDescription WHERE CCDescription.CCId=:dCCId AND CCDescription.CashierId =:dCashierId AND CCDescription.ShiftId=:dShiftId ";
    		ArrayList params = SqlDbQueries.newParamList();
    		params.add(SqlDbQueries.paramInteger("dCCId", CCId));
    		params.add(SqlDbQueries.paramInteger("dCashierId", CashierId));
    		params.add(SqlDbQueries.paramInteger("dShiftId", ShiftId));
    		// Each row's model becomes a new instance through the FieldAccessor constructor.
    		wynik = SqlDbQueries.openRowIterator(connection, query, params, null, false);
    		while(wynik.next()) {
    			ret.add(new CashClearingDescription(wynik.getModel()));
    		}
    	} finally {
    		// The iterator is closed in finally, so this runs even if building a row throws.
    		if (wynik != null)
    			wynik.close();    					
    	}
    	// The connection stays open here; the caller owns it.
    	return ret;
    }
    
    /**
     * Removes every description of the triple, whatever its DescType or Ordinal, and leaves the
     * connection open.
     */
    public static void deleteByKey(DbConnection connection, Integer CCId, Integer CashierId, Integer ShiftId) throws SqlParseException, DataException {
    	String query = "";
    	query = "DELETE FROM CCDescription WHERE CCDescription.CCId =:dCCId AND CCDescription.CashierId =:dCashierId AND CCDescription.ShiftId =:dShiftId ";
    	ArrayList params = SqlDbQueries.newParamList();
    	params.add(SqlDbQueries.paramInteger("dCCId", CCId));
    	params.add(SqlDbQueries.paramInteger("dCashierId", CashierId));
    	params.add(SqlDbQueries.paramInteger("dShiftId", ShiftId));
    	SqlDbQueries.executeWrite(connection, query, params, "", false);
    }
    
    private void fill(FieldAccessor struct) {
        // A new map drops any values that were defined earlier, so fill always starts from an
        // empty set of fields.
        super.params = new HashMap();
        
    	super.defineInteger("CCId", struct);
    	super.defineInteger("ShiftId", struct);
    	super.defineInteger("CashierId", struct);
    	super.defineInteger("DescType", struct);
    	super.defineInteger("Ordinal", struct);
    	super.defineString("Description", struct);
    	// Runs last, so it covers all six fields defined above.
    	super.markAllSaved();
    }
    
    /**
     * With checkExisting false, save always inserts. With close true, the connection is closed in
     * finally, even when the write throws.
     */
    public void save (boolean checkExisting, DbConnection connection, boolean close) throws SqlParseException, DataException {
	try {
		if(checkExisting) {
		    ArrayList params = listFields(true);
		    String verifyQuery = "select CCId from " + tableName +
		    		" where CCId = :dCCId and CashierId = :dCashierId and ShiftId = :dShiftId and DescType = :dDescType and Ordinal = :dOrdinal";
		    boolean ok = false;
		    // The existence probe binds the values from listFields(true) to the :d-prefixed
		    // placeholders.
		    if(SqlDbQueries.readStructOrNull(connection, verifyQuery, params, null, false) != null)
		        ok = true;
		    if(ok) {
		    	String query = buildUpdateSql(true, tableName, keyColumns, updateColumns);
		    	SqlDbQueries.executeWrite(connection, query, params, "", false);
		    }
		    else {
		    	String query = buildInsertSql(tableName, skipColumns, keyColumns);
		    	// The update reuses the probe's parameter list, while the insert builds a new one
		    	// with listFields(false).
		    	params = listFields(false);
		    	SqlDbQueries.executeWrite(connection, query, params, "", false);
		    }
		}
		else {
	    	String query = buildInsertSql(tableName, skipColumns, keyColumns);
	    	ArrayList params = listFields(false);
	    	SqlDbQueries.executeWrite(connection, query, params, "", false);
		}
		// Reached only after the write succeeds; an exception skips it.
		super.resetAll();
		} finally {
		if (close)
		    connection.close();
		}
    }
    
    @Override
    public Object clone() {
    	CashClearingDescription ret = new CashClearingDescription();
    	
    	// The new instance starts empty, and then this object's values are copied into its map.
    	super.copyInto(ret.params);
    	
    	return ret;
    }
}
