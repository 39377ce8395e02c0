/*
 * Maps one row of the OperatorSession table, identified by operator, shift and session ids, onto a
 * ParamBase field map. find runs a parameterised select and wraps the row it reads in a new
 * instance, or returns null when none comes back. save either inserts directly or checks for an
 * existing row by the three keys first; an insert copies an id returned by the database into
 * SessionId when none was set. Both find and save close the connection in a finally block when
 * isTransaction is true, and checked exceptions leave find through rethrow without being declared.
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
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class OperatorSession extends ParamBase implements Cloneable {
    private String[] timestampColumns = new String[] { "LastUpdate" };
    
    private String[] keyColumns = new String[] { "OperatorId",
    "ShiftId", "SessionId" };
    
    /**
     * Only SessionId is passed to the insert and identity builders, unlike the three-column
     * keyColumns used for the update.
     */
    private String[] sessionKeyColumns = new String[] { "SessionId" };
    
    private String tableName = "OperatorSession";
    
    /**
     * Binds the three ids as int parameters whose names match the :d placeholders. Any failure
     * inside is wrapped and rethrown unchecked, so callers may receive a checked Exception the
     * signature does not declare.
     */
    public static pl.com.galnolix.pos72db.OperatorSession find(
            DbConnection conn, int operatorId, int shiftId, int sessionId,
            boolean isTransaction) {
        try{
            OperatorSession result = null;
            try{
                String query = "select * from OperatorSession" +
                " where SessionId = :dSessionId and" + 
                " ShiftId = :dShiftId and" + 
                " OperatorId = :dOperatorId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dSessionId", sessionId));
                params.add(SqlDbQueries.paramInt("dShiftId", shiftId));
                params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
                RowTransformer transformer = null;
                FieldAccessor data = SqlDbQueries.readStructOrNull(conn, query, params, transformer, false);
                // Returning here still runs the finally block, so the connection is closed when
                // isTransaction is true.
                if(data == null) return null;
                else {
                    result = new OperatorSession(data);
                }
                return result;
            }catch(Throwable e){
                // Wraps every Throwable, RuntimeExceptions and Errors included, so the outer
                // rethrow sees an Exception whose cause is the original.
                throw new Exception(e.getMessage(), e);
            }finally{
                if(isTransaction) conn.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public OperatorSession() {
        populate(new FieldStruct());
    }
        
    /**
     * Used by find to build an instance straight from a fetched row.
     */
    public OperatorSession(FieldAccessor data) {
        populate(data);
    }


    public void setOperatorId(int operatorId) {
        this.setInteger("OperatorId", Integer.valueOf(operatorId));
    }

    public int getOperatorId() {
        return this.getInteger("OperatorId").intValue();
    }

    
    public void setShiftId(int shiftId) {
        this.setInteger("ShiftId", Integer.valueOf(shiftId));
    }

    public int getShiftId() {
        return this.getInteger("ShiftId").intValue();
    }

    
    public void setSessionId(int sessionId) {
        this.setInteger("SessionId", Integer.valueOf(sessionId));
    }

    /**
     * Returns the boxed Integer, unlike the other id getters, so save can test for a missing
     * SessionId with null.
     */
    public Integer getSessionId() {
        return this.getInteger("SessionId");
    }

    
    public void setPosId(Integer posId) {
        this.setInteger("PosId", posId);
    }

    /**
     * Maps a null PosId to 0 instead of unboxing it.
     */
    public int getPosId() {
        Integer posId = this.getInteger("PosId");
        return posId == null ? 0 : posId.intValue();
    }

    
    public void setLogon(CalendarDate logon) {
        this.putTimestamp("Logon", logon);
    }

    public CalendarDate getLogon() {
        return this.getDate("Logon");
    }

    
    public void setAppType(String appType) {
        this.setString("AppType", appType);
    }

    public String getAppType() {
        return this.getString("AppType");
    }

    
    public void setAppVersion(String appVersion) {
        this.setString("AppVersion", appVersion);
    }

    public String getAppVersion() {
        return this.getString("AppVersion");
    }


    /**
     * The three-argument defines pass false for OperatorId and ShiftId and true for the dates and
     * strings; SessionId and PosId use the two-argument form.
     */
    private void populate(FieldAccessor data){
        this.params = new HashMap();

        this.defineInteger("OperatorId", data, false);
        this.defineInteger("ShiftId", data, false);
        this.defineInteger("SessionId", data);
        this.defineInteger("PosId", data);
        this.defineDate("Logon", data, true);
        this.defineDate("Logoff", data, true);
        this.defineString("AppType", data, true);
        this.defineString("AppVersion", data, true);
        this.defineDate("LastUpdate", data, true);    
        
        this.markAllSaved();
    }

    public void save(boolean checkExisting, DbConnection conn, boolean isTransaction)
    throws SqlParseException, DataException {
        try {
            // segmentId stays empty unless SessionId is null, in which case the database name goes
            // to executeWrite; with SessionId 42 already set the segment is "".
            String segmentId = "";
            if(this.getSessionId() == null){
                segmentId = conn.getDatabaseName();
            }
            if (!checkExisting) {
                String identityGen = "";
                // Only on MS SQL Server is identityInsertSql text prepended; on other database
                // types the insert runs alone.
                if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                    identityGen = this.identityInsertSql(this.tableName, this.sessionKeyColumns, true);
                }
                int newId = SqlDbQueries.executeWrite(conn, identityGen + this.buildInsertSql(this.tableName, this.timestampColumns, this.sessionKeyColumns), this.listFields(false), segmentId, false);
                // The returned id is applied only when SessionId was null and newId is not -1, so
                // a caller-supplied id is kept; e.g. newId 17 with SessionId null sets SessionId
                // to 17.
                if(newId != -1 && this.getSessionId() == null){
                    this.setSessionId(newId);
                }
            } else {
                ArrayList keyFields = this.listFields(true);
                // Same :d naming as find, but bound from listFields(true).
                String sql = "select SessionId" + " from " + this.tableName +
                "  where OperatorId" + "=:d" + "OperatorId" + " AND ShiftId"  + " = :d" + 
                "ShiftId" + " AND SessionId"  + " = :d" + "SessionId";

                boolean found;
                RowTransformer transformer = null;
                if (SqlDbQueries.readStructOrNull(conn, sql, keyFields, transformer, false) != null) {
                    found = true;
                } else {
                    found = false;
                }
                if (found) {
                    SqlDbQueries.executeWrite(conn, this.buildUpdateSql(true, this.tableName, this.keyColumns, this.timestampColumns), keyFields, "", false);
                } else {
                    // Same identity handling and id copy-back as the direct insert above.
                    String identityGen = "";
                    if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                        identityGen = this.identityInsertSql(this.tableName, this.sessionKeyColumns, true);
                    }
                    int newId = SqlDbQueries.executeWrite(conn, identityGen + this.buildInsertSql(this.tableName, this.timestampColumns, this.sessionKeyColumns), this.listFields(false), segmentId, false);
                    if(newId != -1 && this.getSessionId() == null){
                        this.setSessionId(newId);
                    }
                }
            }
            // Reached only when the write succeeded.
            this.resetAll();
        } finally {
            if (isTransaction) {
                conn.close();
            }
        }

    }

        
    public Object clone(){
        OperatorSession e = new OperatorSession();
        super.copyInto(e.params);
        return e;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown; the RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
