/*
 * Maps a link row of the KthTypOs table that joins a KontrId to a TypOsId; the two together form
 * the key and there are no other data columns. initialize sets the static tableExists flag.
 * findByKontrId loads every link of one KontrId as records, toStructByKontrId returns only their
 * TypOsId values as a list of structs, and deleteByKeys removes one link. When updateIfExists is
 * set, saveRecord inserts only if the key is absent, so a duplicate link is skipped rather than
 * updated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * KthTypOs
 * 
 */
public class KontrTypOs extends ParamBase implements Cloneable {
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		// disposeIfExist goes to the existence check, which then decides whether conn is closed.
		tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
	}

	/**
	 * Compares both key parts with compareTo, so a null id on either side throws
	 * NullPointerException; two records with the same KontrId and TypOsId count as the same key
	 * whatever else they hold.
	 */
	public static boolean isSameKey(KontrTypOs m1, KontrTypOs m2) {
		if (m1.getKontrId().compareTo(m2.getKontrId()) != 0)
			return false;
		if (m1.getTypOsId().compareTo(m2.getTypOsId()) != 0)
			return false;
		return true;
	}

	//**PARAM_KEY**
	private static String[] keyColumns = new String[] { "KontrId", "TypOsId" };
	//**PARAM_DATA**
	private static String[] dataColumns = new String[] {};
	/**
	 * Static, so the static finders and deleters can build SQL without an instance.
	 */
	private static String tableName = "KthTypOs";

	//******************** BEGIN_CUSTOM_CODE ******************
	//********************* END_CUSTOM_CODE *******************

	//**CONSTRUCTORS**

	public KontrTypOs() {
		this.populate(new FieldStruct());
	}

	public KontrTypOs(FieldAccessor m) {
		this.populate(m);
	}

	//**GETTERS_SETTERS**
	public void setKontrId(Integer p) {
		this.setInteger("KontrId", p);
	}

	public Integer getKontrId() {
		return this.getInteger("KontrId");
	}

	public void setTypOsId(Integer p) {
		this.setInteger("TypOsId", p);
	}

	public Integer getTypOsId() {
		return this.getInteger("TypOsId");
	}

	//**POPULATE**

	private void populate(FieldAccessor m) {
		// Only the two key fields are defined, each read from m, which is empty for the
		// no-argument constructor.
		this.params = new HashMap<>();
		this.defineInteger("KontrId", m);
		this.defineInteger("TypOsId", m);

		super.markAllSaved();
	}

	//**STATIC_METHODS**
	public static List findByKontrId(DbConnection dbConn, int KontCenterId) throws SqlParseException, DataException {
		List result = new ArrayList();
		String sql = "SELECT * FROM " + tableName + " WHERE KontrId = :dKontrId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dKontrId", KontCenterId));
		RefreshableView cur = null;
		try {
			// Opened with false, so closing the cursor leaves dbConn open and the caller still
			// owns the connection.
			cur = SqlDbQueries.openRowIterator(dbConn, sql, params, null, false);

			while (cur.next()) {
				result.add(new KontrTypOs(cur.getModel()));
			}

		} finally {
			// close runs in the finally block, so it also runs when reading a row fails.
			if (cur != null)
				cur.close();
		}
		// An empty list, not null, when the KontrId has no links.
		return result;
	}

	public static StructValue toStructByKontrId(DbConnection dbConn, int KontCenterId, boolean disposeIfExist) throws SqlParseException, DataException {
		// Each row adds one struct that holds only TypOsId; with links (5,2) and (5,7) and
		// KontCenterId 5, the result holds two structs with TypOsId 2 and 7.
		StructValue result = new StructValue(DataType4.STRUCT);
		String sql = "SELECT * FROM " + tableName + " WHERE KontrId = :dKontrId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dKontrId", KontCenterId));
		RefreshableView cur = null;
		try {
			// disposeIfExist is passed to the cursor here, where findByKontrId passes false.
			cur = SqlDbQueries.openRowIterator(dbConn, sql, params, null, disposeIfExist);
			while (cur.next()) {
				Integer TypOsId = cur.getModel().getInteger("TypOsId");
				FieldStruct struct = new FieldStruct();
				struct.setInteger("TypOsId", TypOsId);
				result.add(struct);
			}

		} finally {
			if (cur != null)
				cur.close();
		}
		return result;

	}
	
	public static void deleteByKeys(DbConnection dbConn,int dKontrId,int dTypOsId,boolean disposeIfExist) throws SqlParseException {
		// Both conditions must hold, so only the link for this exact pair is deleted.
		String sql  = "delete from " + tableName + " where TypOsId=:dTypOsId and KontrId = :dKontrId";	
		ArrayList params = SqlDbQueries.newParamList();	
		params.add(SqlDbQueries.paramInt("dKontrId" ,dKontrId));
		params.add(SqlDbQueries.paramInt("dTypOsId" ,dTypOsId));	
		// disposeIfExist is passed on, which then decides whether the connection is closed.
		SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);	
	}
		//**METHODS**
	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
				ArrayList keyParams = listFields(true);
				String selectSql = "select KontrId from " + tableName + " where TypOsId=:dTypOsId and KontrId = :dKontrId";
				boolean exists = false;
				// The lookup passes false, so the connection stays open for the insert that may
				// follow.
				if (SqlDbQueries.readStructOrNull(dbConn, selectSql, keyParams, null, false) != null)
					exists = true;
				// An existing link is left as it is; with no data columns there is nothing to
				// update.
				if (exists == false) {
					SqlDbQueries.executeWrite(dbConn, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
				}
            } else {
				// zapisz wpis w bazie 
				SqlDbQueries.executeWrite(dbConn, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
            }
            // Skipped when the write throws, though the finally block still closes the connection
            // if asked.
            resetAll();
        } finally {
            if (disposeIfExist) dbConn.close();
        }
    }
    
    public void deleteRecord(DbConnection dbConn) throws SqlParseException, DataException {
        SqlDbQueries.executeWrite(dbConn, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
            resetAll();
        
	}

	@Override
	public Object clone() {
		KontrTypOs m = new KontrTypOs();
		super.copyInto(m.params);
		return m;
	}
}
