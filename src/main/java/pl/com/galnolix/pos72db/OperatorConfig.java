/*
 * Maps one row of the OperatorConfig table onto a ParamBase field map, keyed by operator,
 * parameter group, parameter name and ordinal. The constructor defines every column on an empty
 * FieldStruct, and typed setters and getters read and write those named fields. save writes the
 * map back: with checkExisting false it inserts directly, otherwise it first selects by the four
 * keys and then updates or inserts. resetAll follows a successful write, and when isTransaction is
 * true the connection is closed in the finally block, even after a failure.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class OperatorConfig extends ParamBase implements Cloneable {
    /**
     * Handed to both the insert and update builders as the timestamp column list.
     */
    private String[] timestampColumns = new String[] { "LastUpdate" };
    
    /**
     * The four columns that identify a row; the update is built against these and the lookup in
     * save filters on the same four.
     */
    private String[] keyColumns = new String[] { "OperatorId",
    "ParamGroup", "ParamName", "Ordinal" };
    
    private String tableName = "OperatorConfig";
    
    /**
     * The only constructor, so instances start from an empty FieldStruct and get values through
     * setters.
     */
    public OperatorConfig() {
        populate(new FieldStruct());
    }
    
    public void setOperatorId(int operatorId) {
        this.setInteger("OperatorId", Integer.valueOf(operatorId));
    }

    /**
     * intValue unboxes, so if getInteger returns null this throws NullPointerException.
     */
    public int getOperatorId() {
        return this.getInteger("OperatorId").intValue();
    }

    
    public void setParamGroup(String paramGroup) {
        this.setString("ParamGroup", paramGroup);
    }

    public String getParamGroup() {
        return this.getString("ParamGroup");
    }

    
    public void setParamName(String paramName) {
        this.setString("ParamName", paramName);
    }

    public String getParamName() {
        return this.getString("ParamName");
    }

    
    public void setOrdinal(int ordinal) {
        this.setInteger("Ordinal", Integer.valueOf(ordinal));
    }

    public int getOrdinal() {
        return this.getInteger("Ordinal").intValue();
    }

    
    public void setParamValue(String paramValue) {
        this.setString("ParamValue", paramValue);
    }

    public String getParamValue() {
        return this.getString("ParamValue");
    }

    
    public void setLastUpdate(CalendarDate lastUpdate) {
        this.putTimestamp("LastUpdate", lastUpdate);
    }

    public CalendarDate getLastUpdate() {
        return this.getDate("LastUpdate");
    }


    /**
     * params is replaced with a new map before any define call, so earlier values are dropped;
     * every define takes its starting value from reader, here always an empty FieldStruct, and
     * markAllSaved runs after all six.
     */
    private void populate(FieldAccessor reader){
        this.params = new HashMap();

        this.defineInteger("OperatorId", reader);
        this.defineString("ParamGroup", reader);
        this.defineString("ParamName", reader);
        this.defineInteger("Ordinal", reader);
        this.defineString("ParamValue", reader);
        this.defineDate("LastUpdate", reader);    
        
        this.markAllSaved();
    }

    public void save(boolean checkExisting, DbConnection conn, boolean isTransaction)
    throws SqlParseException, DataException {
        try {
            if (!checkExisting) {
                SqlDbQueries.executeWrite(conn, this.buildInsertSql(this.tableName, this.timestampColumns), this.listFields(false), "", false);
            } else {
                ArrayList keyFields = this.listFields(true);
                // Placeholders are the column names prefixed with d, for example :dOperatorId, and
                // are bound from the list returned by listFields(true).
                String sql = "select ParamGroup" + " from " + this.tableName +
                "  where OperatorId" + "=:d" + "OperatorId" + " AND ParamGroup" + " = :d" + 
                "ParamGroup" + " AND Ordinal" + " = :d" + "Ordinal" + " AND ParamName" + " = :d" + 
                "ParamName";

                boolean found;
                RowTransformer transformer = null;
                // Only null versus non-null matters; the selected ParamGroup value is never read.
                if (SqlDbQueries.readStructOrNull(conn, sql, keyFields, transformer, false) != null) {
                    found = true;
                } else {
                    found = false;
                }
                if (found) {
                    // The update binds keyFields, the same list used for the lookup.
                    SqlDbQueries.executeWrite(conn, this.buildUpdateSql(true, this.tableName, this.keyColumns, this.timestampColumns), keyFields, "", false);
                } else {
                    SqlDbQueries.executeWrite(conn, this.buildInsertSql(this.tableName, this.timestampColumns), this.listFields(false), "", false);
                }    
            }
            // Skipped when a write throws, so field state is then left as it was.
            this.resetAll();
        } finally {
            if (isTransaction) {
                conn.close();
            }
        }

    }

        
    /**
     * Copies this object's fields into a fresh instance built by the no-arg constructor, through
     * ParamBase.copyInto.
     */
    public Object clone(){
        OperatorConfig e = new OperatorConfig();
        super.copyInto(e.params);
        return e;
    }

    /**
     * Calls getOperatorId and getOrdinal, so it inherits their unboxing failure when those values
     * are null.
     */
    public String toString(){
        String result = "";
        result += " OperatorId=" + this.getOperatorId()+"\n";
        result += " ParamGroup=" + this.getParamGroup()+"\n";
        result += " ParamName=" + this.getParamName()+"\n";
        result += " Ordinal=" + this.getOrdinal()+"\n";
        result += " ParamValue=" + this.getParamValue()+"\n";
        result += " LastUpdate=" + this.getLastUpdate()+"\n";
        
        return result;
    }
}
