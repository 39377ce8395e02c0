/*
 * Maps a row of the KthWartosc table that links a KontrId to a KPWId; the two together form the
 * key. The static delete methods remove links by KPWId, by the pair, or by every KPWId that
 * belongs to one KthParId through KthParWartosc. markKontrChanged stamps Zmiana on each Kontrahent
 * holding such a link. saveRecord inserts the pair only when it is absent, and initialize sets the
 * static tableExists flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * KthWartosc
 * 
 */
public class KthValue extends ParamBase implements Cloneable {
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
	}

	//**PARAM_KEY**
	private static String[] keyColumns = new String[] { "KontrId", "KPWId" };
	//**PARAM_DATA**
	private static String[] dataColumns = new String[] {};
	private static String tableName = "KthWartosc";

	//******************** BEGIN_CUSTOM_CODE ******************
	//********************* END_CUSTOM_CODE *******************

	//**CONSTRUCTORS**
	public KthValue() {
		this.populate(new FieldStruct());
	}

	public KthValue(FieldAccessor m) {
		this.populate(m);
	}

	//**GETTERS_SETTERS**
	public void setKontrId(Integer p) {
		this.setInteger("KontrId", p);
	}

	public void setKPWId(Integer p) {
		this.setInteger("KPWId", p);
	}

	public Integer getKPWId() {
		return this.getInteger("KPWId");
	}

	//**POPULATE**

	private void populate(FieldAccessor m) {
		this.params = new HashMap<>();
		this.defineInteger("KontrId", m);
		this.defineInteger("KPWId", m);

		super.markAllSaved();
	}

	//**STATIC_METHODS**
	public static void deleteByKPWId(DbConnection dbConn, int kPWId, boolean disposeIfExist)
			throws SqlParseException {
		// Removes every link to this KPWId, whatever its KontrId.
		String sql = "delete from " + tableName + " where KPWId=:dKPWId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dKPWId", kPWId));
		SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
	}

	public static void deleteByKontrAndKPW(DbConnection dbConn, int kontrId, int kPWId, boolean disposeIfExist)
			throws SqlParseException {
		String sql = "delete from " + tableName + " where KPWId=:dKPWId and KontrId = :dKontrId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dKontrId", kontrId));
		params.add(SqlDbQueries.paramInt("dKPWId", kPWId));
		SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
	}
	
	public static void deleteByKthParId(DbConnection dbConn,int dKthParId,boolean disposeIfExist) throws SqlParseException {
    	// The subquery collects the KPWId values listed under dKthParId in KthParWartosc, and
    	// links to any of them are deleted; if KthParId 3 owns KPWId 10 and 11, links to both go.
    	String sql  = "delete from " + tableName + " where KPWId in (select KPWId from KthParWartosc where KthParId = :dKthParId)";
    	ArrayList params = SqlDbQueries.newParamList();
    	params.add(SqlDbQueries.paramInt("dKthParId" ,dKthParId));
    	SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
    }
	
	public static void markKontrChanged(DbConnection dbConn,int dKthParId,boolean disposeIfExist) throws SqlParseException {
    	// Sets Zmiana to the server time from getdate() for each contractor linked to a value of
    	// that parameter; it reads KthWartosc, so it must run before deleteByKthParId removes
    	// those links, or no rows match.
    	String sql  = "update Kontrahent set Zmiana=getdate() where KontrId in (select KontrId from "+tableName+" where KPWId in (select KPWId from KthParWartosc where KthParId = :dKthParId))";
    	ArrayList params = SqlDbQueries.newParamList();
    	params.add(SqlDbQueries.paramInt("dKthParId" ,dKthParId));
    	SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
    }


	//**METHODS**
	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
				ArrayList keyParams = listFields(true);
				// Looks up both key parts and passes false, so the connection stays open for the
				// insert.
				String selectSql = "select KontrId from " + tableName + " where KPWId=:dKPWId and KontrId = :dKontrId";
				boolean exists = false;
				if (SqlDbQueries.readStructOrNull(dbConn, selectSql, keyParams, null, false) != null)
					exists = true;
				// A duplicate pair is skipped rather than updated, as there are no data columns.
				if (exists == false) {
					String insertSql = buildInsertSql(tableName, dataColumns, keyColumns);
					SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), "", false);
				}
			} else {
				// zapisz wpis w bazie 
				String insertSql = buildInsertSql(tableName, dataColumns, keyColumns);
				SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), "", false);
			}
			// Reached only after a successful write; on failure the record is not reset.
			resetAll();
		} finally {
			if (disposeIfExist)
				dbConn.close();
		}
	}

	@Override
	public Object clone() {
		KthValue m = new KthValue();
		super.copyInto(m.params);
		return m;
	}
}
