/*
 * Maps a row of the LogTypeDef table keyed by TypeId, pairing a category and a type number with a
 * text value. saveRecord inserts the row, skipping the insert on the update path when TypeId
 * already exists, and stores any returned id in TypeId; initialize sets the static tableExists
 * flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LogTypeDef
 * 
 */
public class TypeDefLog extends ParamBase implements Cloneable {
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
	}

	//**PARAM_KEY**
	private String[] keyColumns = new String[] { "TypeId" };
	private static String tableName = "LogTypeDef";

	//**CONSTRUCTORS**
	public TypeDefLog() {
		this.populate(new FieldStruct());
	}

	public TypeDefLog(FieldAccessor m) {
		this.populate(m);
	}

	//**POPULATE**

	private void populate(FieldAccessor m) {
		this.params = new HashMap<>();
		this.defineInteger("TypeId", m);
		this.defineString("TypeCategory", m);
		this.defineInteger("Type", m);
		this.defineString("TypeValue", m);
		this.defineDate("LastUpdate", m);

		super.markAllSaved();
	}

	//**GETTERS_SETTERS**
	public Integer getTypeId() {
		return this.getInteger("TypeId");
	}

	public void setTypeId(Integer p) {
		this.setInteger("TypeId", p);
	}

	//**METHODS**
	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
				ArrayList dataParams = listFields(true);
				String selectSql = "select TypeId from " + tableName + " where TypeId = :dTypeId";
				boolean exists = false;
				// With no TypeId there is nothing to look up, so the record goes straight to
				// insert.
				if (getTypeId() != null) {
					if (SqlDbQueries.readStructOrNull(dbConn, selectSql, dataParams, null, false) != null)
						exists = true;
				}
				if (exists == false) {
					// Uses the two-argument buildInsertSql with no key columns and no
					// identity-insert prefix, unlike OperationLog.
					String insertSql = buildInsertSql(tableName, new String[] {});
					// Passes an empty string where OperationLog passes the database name; any
					// result other than -1 replaces TypeId.
					int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), "", false);
					if (autoIdVal != -1) {
						setTypeId(autoIdVal);
					}
				}
			} else {
				// zapisz wpis w bazie 
				String insertSql = buildInsertSql(tableName, new String[] {});
				int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), "", false);
				if (autoIdVal != -1) {
					setTypeId(autoIdVal);
				}
			}
			// Reached only when the insert, or the lookup that skipped it, did not throw.
			resetAll();
		} finally {
			if (disposeIfExist) {
				dbConn.close();
			}
		}
	}

	@Override
	public Object clone() {
		TypeDefLog m = new TypeDefLog();
		super.copyInto(m.params);
		return m;
	}
}
