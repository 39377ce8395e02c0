/*
 * Maps one row of DzienRozl, whose key column list names the Dzien timestamp and whose update list
 * names Zmiana. save writes the row back either by a plain insert or, when asked to update, by
 * looking the day up first and then updating or inserting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DayClosing extends ParamBase implements Cloneable {

	private static boolean loaded = false;
	private String[] keyColumns = new String[] {"Dzien"};
	private String[] updateColumns = new String[] {"Zmiana"};
	private String tableName = "DzienRozl";
	
	public static boolean isLoaded() {
		return DayClosing.loaded;
	}
	
	public static void load(DbConnection conn, boolean closeConn) throws DataException {
		// Closing is left to tableExists by passing closeConn straight through.
		DayClosing.loaded = SqlDbQueries.tableExists("DzienRozl", conn, closeConn);
	}
	
	public DayClosing() {
		this.fill(new FieldStruct());
	}
	
	public DayClosing(FieldAccessor cursor) {
		this.fill(cursor);
	}
	
	public CalendarDate getDay() {
		return getTimestamp("Dzien");
	}

	public Integer getStatus() {
		return getInteger("Status");
	}
	
	private void fill(FieldAccessor sqlModel) {
        params = new HashMap<String, FieldBase>();
        defineTimestamp("Dzien", sqlModel);
        defineInteger("Status", sqlModel);
        defineDate("Zmiana", sqlModel);
        markAllSaved();
	}
	
	/**
	 * Every inner query gets false for closing, so one connection serves both the lookup and the
	 * write. The finally block closes it once when closeConn is set, even after a failure.
	 */
	public void save(boolean update, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if(update) {
                    ArrayList params = listFields(true);
                    String sql = "select Dzien from " + tableName + " where Dzien = :dDzien";
                    boolean existsInDb = false;
                    // With no day set, the lookup is skipped, existsInDb stays false and the
                    // record is inserted.
                    if(getDay() != null) {
                            FieldAccessor existing = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
                            existsInDb = (existing != null);
                    }
                    if(existsInDb) {
                            String updateSql = buildUpdateSql(true, tableName, keyColumns, updateColumns);
                            SqlDbQueries.executeWrite(conn, updateSql, params, "", false);
                    } else {
                            String insertSql = buildInsertSql(tableName, updateColumns, keyColumns);
                            // The insert takes listFields(false) rather than the list built for
                            // the lookup and update.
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
		DayClosing newRec = new DayClosing();
		super.copyInto(newRec.params);
		return newRec;
	}
}
