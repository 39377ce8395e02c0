/*
 * Maps one row of DzienRozlParam, identified by the pair Dzien and Znaczenie and carrying a string
 * Wartosc. It is saved either by a plain insert or by a lookup followed by an update or an insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DayClosingParam extends ParamBase implements Cloneable {

	/**
	 * The lookup in save matches both columns, so rows for the same day with different Znaczenie
	 * values are treated as separate records.
	 */
	private String[] keyColumns = new String[] {"Dzien", "Znaczenie"};
	private String[] updateColumns = new String[] {};
	private String tableName = "DzienRozlParam";
	
	public DayClosingParam() {
		fill(new FieldStruct());
	}
	
	public DayClosingParam(FieldAccessor cursor) {
		fill(cursor);
	}

	public CalendarDate getDay() {
		return this.getTimestamp("Dzien");
	}
	
	private void fill(FieldAccessor sqlModel) {
        params = new HashMap<String, FieldBase>();
        defineTimestamp("Dzien", sqlModel);
        defineInteger("Znaczenie", sqlModel);
        defineString("Wartosc", sqlModel);
        markAllSaved();
	}
	
	/**
	 * Nested calls never close the connection. Closing happens once in finally when closeConn is
	 * true, either after resetAll on success or straight after any exception.
	 */
	public void save(boolean update, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if(update) {
                    ArrayList params = listFields(true);
                    String sql = "select Dzien from " + tableName + " where Dzien = :dDzien and Znaczenie = :dZnaczenie";
                    boolean existsInDb = false;
                    // Only the day is checked before the lookup; a null day skips it and leads to
                    // an insert, whatever Znaczenie holds.
                    if(getDay() != null) {
                            FieldAccessor existing = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
                            existsInDb = (existing != null);
                    }
                    if(existsInDb) {
                            String updateSql = buildUpdateSql(true, tableName, keyColumns, updateColumns);
                            SqlDbQueries.executeWrite(conn, updateSql, params, "", false);
                    } else {
                            String insertSql = buildInsertSql(tableName, updateColumns, keyColumns);
                            SqlDbQueries.executeWrite(conn, insertSql, listFields(false), "", false);
                    }
            } else {
                    String insertSql = buildInsertSql(tableName, updateColumns, keyColumns);
                    SqlDbQueries.executeWrite(conn, insertSql, listFields(false), "", false);
            }
            resetAll();
        } finally {
            if(closeConn)
                conn.close();
        }
	}
	
	@Override
	public Object clone() {
		DayClosingParam newRec = new DayClosingParam();
		super.copyInto(newRec.params);
		return newRec;
	}
}
