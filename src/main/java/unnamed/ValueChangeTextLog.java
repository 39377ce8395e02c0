/*
 * Maps a row of the LogValChangeTxt table keyed by ValChangeId, holding text values before and
 * after one change tied to an OperationId. saveRecord follows the same path as OperationLog: it
 * looks up the key only when ValChangeId is set, inserts when no row is found, prefixes the insert
 * with an identity-insert statement on MS SQL Server, and keeps the returned id. initialize sets
 * the static tableExists flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LogValChangeTxt
 * 
 */
public class ValueChangeTextLog extends ParamBase implements Cloneable {
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
	}

	//**PARAM_KEY**
	private String[] keyColumns = new String[] { "ValChangeId" };
	private static String tableName = "LogValChangeTxt";

	//**CONSTRUCTORS**
	public ValueChangeTextLog() {
		this.populate(new FieldStruct());
	}

	public ValueChangeTextLog(FieldAccessor m) {
		this.populate(m);
	}

	//**POPULATE**

	private void populate(FieldAccessor m) {
		this.params = new HashMap<>();
		this.defineInteger("ValChangeId", m);
		this.defineInteger("OperationId", m);
		this.defineInteger("ValChangeTypeId", m);
		// Strings here, where the LogValChangeNum record defines these two fields as numbers.
		this.defineString("ValueBefore", m);
		this.defineString("ValueAfter", m);
		this.defineDate("LastUpdate", m);

		super.markAllSaved();
	}

	//**GETTERS_SETTERS**
	public Integer getValChangeId() {
		return this.getInteger("ValChangeId");
	}

	public void setValChangeId(Integer p) {
		this.setInteger("ValChangeId", p);
	}

	//**METHODS**
	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
				ArrayList dataParams = listFields(true);
				String selectSql = "select ValChangeId from " + tableName + " where ValChangeId = :dValChangeId";
				boolean exists = false;
				// A null ValChangeId skips the lookup and goes straight to insert.
				if (getValChangeId() != null) {
					if (SqlDbQueries.readStructOrNull(dbConn, selectSql, dataParams, null, false) != null)
						exists = true;
				}
				if (exists == false) {
					String prefix = "";
					if (dbConn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						// The prefix is added only for MS SQL Server; other database types run the
						// plain insert.
						prefix = identityInsertSql(tableName, keyColumns, true);
					}
					String insertSql = prefix + buildInsertSql(tableName, new String[] {}, keyColumns);
					int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), dbConn.getDatabaseName(),
							false);
					// Any returned value except -1 replaces ValChangeId, even one the caller set.
					if (autoIdVal != -1) {
						setValChangeId(autoIdVal);
					}
				}
			} else {
				// zapisz wpis w bazie 
				String prefix = "";
				if (dbConn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					prefix = identityInsertSql(tableName, keyColumns, true);
				}
				String insertSql = prefix + buildInsertSql(tableName, new String[] {}, keyColumns);
				int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), dbConn.getDatabaseName(),
						false);
				if (autoIdVal != -1) {
					setValChangeId(autoIdVal);
				}
			}
			// Skipped when the write throws; the finally block still closes the connection if
			// asked.
			resetAll();
		} finally {
			if (disposeIfExist) {
				dbConn.close();
			}
		}
	}

	@Override
	public Object clone() {
		ValueChangeTextLog m = new ValueChangeTextLog();
		super.copyInto(m.params);
		return m;
	}
}
