/*
 * Maps one row of the OperatorShift table, keyed by OperatorId and ShiftId, with the shift's start
 * and stop times, its status, type and ExternalId. save updates the row when it exists and inserts
 * it otherwise; on SQL Server the insert is wrapped in identity-insert SQL on both sides. load
 * replaces this instance's values with the row for a given key, and clone copies the values into a
 * new instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class OperatorShift extends ParamBase implements Cloneable
{
	/**
	 * These two columns drive buildSelectSql in load and buildUpdateSql and buildInsertSql in
	 * save.
	 */
	private String[] keyColumns = {"OperatorId","ShiftId"};
    private String tableName = "OperatorShift";

    public OperatorShift()
    {
        super();
        
        fill(new FieldStruct());
    }
    
    public Integer getOperatorId() {
        return getInteger("OperatorId");
    }
    
    public Integer getShiftId() {
        return getInteger("ShiftId");
    }
    
    public CalendarDate getShiftStart() {
        return getDate("ShiftStart");
    }
    
    private void fill(FieldAccessor struct)
    {
        super.params = new HashMap();

        super.defineInteger("OperatorId", struct);
        super.defineInteger("ShiftId", struct);
        super.defineDate("ShiftStart", struct);
        super.defineDate("ShiftStop", struct);
        super.defineInteger("ShiftStatus", struct);
        super.defineInteger("Type", struct);
        super.defineString("ExternalId", struct);
        super.markAllSaved();
    }

    public void save(boolean checkExisting, DbConnection connection, boolean close) throws SqlParseException, DataException
    {
        try
        {
            if (checkExisting)
                {
                ArrayList params = listFields(true);
                String verifyQuery = "select ShiftId from " + tableName + " where OperatorId = :dOperatorId and ShiftId = :dShiftId";
                boolean ok = false;
                // The probe runs only when both key values are set; if either is null, save
                // inserts.
                if(getOperatorId() != null && getShiftId() != null && SqlDbQueries.readStructOrNull(connection, verifyQuery, params, null, false) != null)
                    ok = true;
                if(ok) {
                    // The update is built with an empty update-column list.
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, new String[] {}), params, "", false);
                } else {
                    String query = "";
                    if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                    	query += identityInsertSql(tableName, keyColumns, true)+";"; 
                	query += buildInsertSql(tableName, new String[] {}, keyColumns);
                    if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                        query += ";" + identityInsertSql(tableName, keyColumns, false);
                	params = listFields(false);
                	SqlDbQueries.executeWrite(connection, query, params, "", false);
                }
            }
            else
            {
                String query = "";
                if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                	query = identityInsertSql(tableName, keyColumns, true)+";";   
            	query += buildInsertSql(tableName, new String[] {}, keyColumns);
                if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                	query += ";" + identityInsertSql(tableName, keyColumns, false);
                SqlDbQueries.executeWrite(connection, query, listFields(false), "", false);
            }
            super.resetAll();
        }
        finally
        {
            if(close)
                connection.close();
        }
    }
    
    /**
     * Returns false and leaves the current values untouched when no row matches. On a hit, fill
     * replaces all values. close is forwarded to readStructOrNull, and this method has no finally
     * block of its own.
     */
    public boolean load(DbConnection connection, int OperatorId, int ShiftId, boolean close) throws SqlParseException
    {
	    String query = buildSelectSql(tableName, keyColumns);
	    ArrayList params = SqlDbQueries.newParamList();
	    // The parameter names follow the :d-prefixed placeholders used by the existence query in
	    // save.
	    params.add(SqlDbQueries.paramInt("dOperatorId", OperatorId));
	    params.add(SqlDbQueries.paramInt("dShiftId", ShiftId));
	    FieldAccessor struct = SqlDbQueries.readStructOrNull(connection, query, params, null, close);
	    if (struct == null)
	        return false;
	    else {
	    	fill(struct);
	    	return true;
	    }
    }

    @Override
    public Object clone()
    {
        // Starts from an empty instance; copyInto then copies this object's values into it.
        OperatorShift cloned = new OperatorShift();
        
        super.copyInto(cloned.params);
        
        return cloned;
    }

}
