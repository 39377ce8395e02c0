/*
 * Maps a row of the LogOperation table keyed by OperationId, recording which operator ran which
 * operation type, when, and on which item. saveRecord inserts the row; on MS SQL Server it first
 * prefixes the insert with an identity-insert statement built from the key column, and it stores
 * the value returned by the write as OperationId. initialize sets the static tableExists flag,
 * which saveRecord here does not check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LogOperation
 * 
 */
public class OperationLog extends ParamBase implements Cloneable {
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
	}

	//**PARAM_KEY**
	private String[] keyColumns = new String[] { "OperationId" };
	private static String tableName = "LogOperation";

	//**CONSTRUCTORS**
	public OperationLog() {
		this.populate(new FieldStruct());
	}

	public OperationLog(FieldAccessor m) {
		this.populate(m);
	}

	
	//**POPULATE**
	
	private void populate(FieldAccessor m) {
		this.params = new HashMap<>();
		this.defineInteger("OperationId", m);
		this.defineInteger("PosId", m);
		this.defineInteger("OperatorId", m);
		this.defineInteger("AppTypeId", m);
		this.defineInteger("ModuleTypeId", m);
		this.defineInteger("OperationTypeId", m);
		this.defineDate("OperationTime", m);
		this.defineString("AdditionalDesc", m);
		this.defineString("ModItemId", m);
		this.defineInteger("ModTableTypeId", m);
		this.defineDate("LastUpdate", m);

		super.markAllSaved();
	}

	//**GETTERS_SETTERS*

	public Integer getOperationId() {
		return getInteger("OperationId");
	}

	public void setOperationId(int p) {
		this.setInteger("OperationId", p);
	}

	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
				ArrayList dataParams = listFields(true);
				String selectSql = "select OperationId from " + tableName + " where OperationId = :dOperationId";
				boolean exists = false;
				// With a null OperationId there is no key to match, so the lookup is skipped and
				// the row is inserted.
				if (getOperationId() != null) {
					if (SqlDbQueries.readStructOrNull(dbConn, selectSql, dataParams, null, false) != null)
						exists = true;
				}
				if (exists == false) {
					String prefix = "";
					if (dbConn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						// Only MS SQL Server gets this prefix; other database types run the plain
						// insert.
						prefix = identityInsertSql(tableName, keyColumns, true);
					}
					String insertSql = prefix +  buildInsertSql(tableName, new String[] {}, keyColumns);
					int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), dbConn.getDatabaseName(),
							false);
					// Unlike KthParam, any id already set is overwritten whenever a value other
					// than -1 comes back.
					if (autoIdVal != -1) {
						setOperationId(autoIdVal);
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
					setOperationId(autoIdVal);
				}
			}
			// Runs only after a successful write, so a failure skips it.
			resetAll();
		} finally {
			if (disposeIfExist) {
				dbConn.close();
			}
		}
	}

	@Override
	public Object clone() {
		OperationLog m = new OperationLog();
		super.copyInto(m.params);
		return m;
	}
}
