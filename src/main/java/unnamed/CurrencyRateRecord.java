/*
 * Maps one row of the KursWaluty table, keyed by WalId and Data, onto the field store inherited
 * from ParamBase, with buy and sell rates, spreads and table numbers. initialize must run first,
 * because it sets the static tableExists flag and saveRecord does nothing while that flag is
 * false. saveRecord looks up the key and then updates or inserts, findFromDate streams rows from a
 * date onward, and deleteByWalIdAndDate removes one keyed row. Each database method takes a
 * disposeIfExist flag that decides whether the connection is closed when the call ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * KursWaluty
 * 
 */
public class CurrencyRateRecord extends ParamBase implements Cloneable {
	/**
	 * Shared by all instances and set only by initialize, so it stays false until initialize has
	 * run.
	 */
	private static boolean tableExists = false;

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
		try {
			// Passes false so the check itself leaves conn open; the finally block below closes it
			// when disposeIfExist is set, even if the check throws.
			tableExists = SqlDbQueries.tableExists("KursWaluty", conn, false);
		} finally {
			if (disposeIfExist)
				conn.close();
		}
	}

	//**PARAM_KEY**
	private String[] keyColumns = new String[] { "WalId", "Data" };
	private String tableName = "KursWaluty";

	//**CONSTRUCTORS**
	public CurrencyRateRecord() {
		this.populate(new FieldStruct());
	}

	public CurrencyRateRecord(FieldAccessor m) {
		this.populate(m);
	}

	public void setWalId(Integer p) {
		this.setInteger("WalId", p);
	}

	public Integer getWalId() {
		return this.getInteger("WalId");
	}

	public CalendarDate getData() {
		return this.getDate("Data");
	}

	//**POPULATE**

	private void populate(FieldAccessor m) {
		// A new map on every call, so two records never share field state; each field takes its
		// value from m, which is an empty FieldStruct for the no-argument constructor.
		this.params = new HashMap<>();
		this.defineInteger("WalId", m);
		this.defineDate("Data", m);
		this.defineNumber("KursZr", m);
		this.defineNumber("Spread", m);
		this.defineNumber("Kurs", m);
		this.defineNumber("KursZakZr", m);
		this.defineNumber("SpreadZak", m);
		this.defineNumber("KursZak", m);
		this.defineString("NrTabeli", m);
		this.defineString("NrTabeliZak", m);

		super.markAllSaved();
	}

	@Override
	public Object clone() {
		// The new record already has its own params map from populate, and copyInto fills that
		// map, so the clone does not share this record's map.
		CurrencyRateRecord m = new CurrencyRateRecord();
		super.copyInto(m.params);
		return m;
	}

	public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
		// This return comes before the try, so when the table is missing nothing is written and
		// dbConn is not closed, even with disposeIfExist set.
		if (tableExists == false)
			return;
		try {
			if (updateIfExists) { 
				// stwórz nowy wpis w bazie, lub zaktualizuj po kluczu
				ArrayList dataParams = listFields(true);
				String selectSql = "select WalId from " + tableName + " where WalId = :dWalId and Data = :dData";
				boolean exists = false;
				// A non-null result means a row with this WalId and Data exists; the lookup passes
				// false so the connection stays open for the write that follows.
				if (SqlDbQueries.readStructOrNull(dbConn, selectSql, dataParams, null, false) != null)
					exists = true;
				if (exists == true) {
					// No extra columns are listed, and the parameter list built for the lookup
					// also binds the update.
					String updateSql = buildUpdateSql(true, tableName, keyColumns, new String[] {});
					SqlDbQueries.executeWrite(dbConn, updateSql, dataParams, "", false);
				} else {
					SqlDbQueries.executeWrite(dbConn, buildInsertSql(tableName, new String[] {}, keyColumns), listFields(false), "", false);
				}
			} else {
				// zapisz wpis w bazie 
				SqlDbQueries.executeWrite(dbConn, buildInsertSql(tableName, new String[] {}, keyColumns), listFields(false), "", false);
			}
			// Reached only when the write did not throw, so a failed save skips resetAll.
			resetAll();
		} finally {
			if (disposeIfExist) {
				dbConn.close();
			}
		}
	}

	public static RefreshableView findFromDate(DbConnection dbConn, CalendarDate fromDate, boolean disposeIfExist) {
		try {
			String sql = null;
			ArrayList params = null;
			if (fromDate != null) {
				// Selects rows dated on or after fromDate; a null fromDate runs the unfiltered
				// query instead.
				sql = "select * from KursWaluty where Data >= :Data";
				params = new ArrayList();
				params.add(SqlDbQueries.paramDateTime("Data", fromDate));
			} else {
				sql = "select * from KursWaluty";
				params = SqlDbQueries.newParamList();
			}
			// Passing disposeIfExist here leaves closing the connection to the returned view, so
			// the caller can still read its rows.
			return SqlDbQueries.openRowIterator(dbConn, sql, params, null, disposeIfExist);
		} catch (Throwable ex) {
			// Any failure closes the connection if requested and is passed on to the caller.
			if (disposeIfExist)
				dbConn.close();
			// Wrapped in an unchecked exception, so the method needs no throws clause.
			throw new RuntimeException(ex);
		}
	}
	
	@SneakyThrows
	public static void deleteByWalIdAndDate(DbConnection dbConn, int walId, CalendarDate data, boolean disposeIfExist) {
		try {
			String sql = null;
			ArrayList params = null;
			sql = "delete from KursWaluty where WalId = :dWalId and Data = :dData";
			params = new ArrayList();
			params.add(SqlDbQueries.paramInt("dWalId", walId));
			params.add(SqlDbQueries.paramDateTime("dData", data));
			SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
		} catch (Throwable ex) {
			// Rewrapped as a checked Exception, which @SneakyThrows lets escape without a throws
			// clause.
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (disposeIfExist) dbConn.close();
		}		
	}

}
