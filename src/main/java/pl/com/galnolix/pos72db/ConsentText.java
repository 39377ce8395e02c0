/*
 * Maps rows of the ConsentText table, where one consent version's text is split over rows ordered
 * by Ordinal. getTextByConsentAndVersion joins those parts into one string, and findByExternalId
 * reads a single record. findSinceLastUpdate and countSinceLastUpdate select rows whose LastUpdate
 * is at or after a given time. save either checks for an existing row by key and then updates or
 * inserts, or always inserts. update and insert write without calling resetAll.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;

public class ConsentText extends ParamBase implements Cloneable {

	/**
	 * The key is consent id, version and ordinal; save looks a row up by these three before
	 * choosing update or insert.
	 */
	private static String[] keyFields = new String[] { "ConsentId", "Version", "Ordinal" };
	private static String[] dateFields = new String[] { "LastUpdate" };
	private static String tableName = "ConsentText";

	public ConsentText() {
		load(new FieldStruct());
	}

	public ConsentText(FieldAccessor rec) {
		load(rec);
	}

	public void setConsentId(Integer persisId) {
		setInteger("ConsentId", persisId);
	}

	public void setVersion(String value) {
		setString("Version", value);
	}

	public void setOrdinal(Integer ordinal) {
		setInteger("Ordinal", ordinal);
	}

	public void setText(String value) {
		setString("Text", value);
	}

	public void setLastUpdate(CalendarDate value) {
		putTimestamp("LastUpdate", value);
	}

	public void setExternalId(String extId) {
		setString("ExternalId", extId);
	}

	private void load(FieldAccessor rec) {
		params = new HashMap<>();
		defineInteger("ConsentId", rec, false);
		defineString("Version", rec, false);
		defineInteger("Ordinal", rec, false);
		defineString("Text", rec, false);
		defineDate("LastUpdate", rec, false);
		defineString("ExternalId", rec, true);
		super.markAllSaved();
	}

	public static String getTextByConsentAndVersion(DbConnection connection, int consentId, String version) throws DataException {
		StringBuilder sb = new StringBuilder();
		RefreshableView rr = null;

		try {
			ArrayList sqlParams = SqlDbQueries.newParamList();
			// With ordinals 1 and 2 holding "Ab" and "cd", the loop appends them in that order and
			// returns "Abcd"; with no rows the builder stays empty.
			String sql = "SELECT * FROM " + tableName + " WHERE ConsentId = :dConsentId AND Version =:dVersion ORDER BY Ordinal";
			sqlParams.add(SqlDbQueries.paramInt("dConsentId", consentId));
			sqlParams.add(SqlDbQueries.paramString("dVersion", version));

			rr = SqlDbQueries.openRowIterator(connection, sql, sqlParams, (RowTransformer) null, false);
			while (rr.next()) {
				FieldAccessor con = rr.getModel();
				sb.append(con.getString("Text"));
			}
			rr.close();
		} catch (SqlParseException e) {
			throw new DataException(e.getMessage());
		} finally {
			if (rr != null)
				rr.close();
		}

		return sb.toString();
	}

	public static ConsentText findByExternalId(DbConnection connection, String externalId, boolean forUpdate) throws SqlParseException {
		ConsentText m = null;

		String sql = "SELECT * FROM " + tableName + " WHERE ExternalId = :dExternalId";
		ArrayList sqlParams = SqlDbQueries.newParamList();
		sqlParams.add(SqlDbQueries.paramString("dExternalId", externalId));
		// Null when no row matches, in which case the method returns null instead of a record.
		FieldAccessor rec = SqlDbQueries.readStructOrNull(connection, sql, sqlParams, (RowTransformer) null, forUpdate);
		if (rec != null)
			m = new ConsentText(rec);

		return m;
	}

	public void save(boolean findOldRec, DbConnection cn, boolean closeConnection) throws SqlParseException, DataException {
		try {
			ArrayList sqlParams;

			// The key parameters come from listFields(true), the same list the update reuses when
			// the row exists; the insert branch builds its own list with listFields(false).
			if (findOldRec == true) {
				sqlParams = listFields(true);
				String sql = "select ConsentId from " + tableName + " where ConsentId = :dConsentId and Version=:dVersion and Ordinal=:dOrdinal";
				FieldAccessor rec = SqlDbQueries.readStructOrNull(cn, sql, sqlParams, (RowTransformer) null, false);
				boolean recordFound = false;

				if (rec != null)
					recordFound = true;
				if (recordFound) {
					sql = buildUpdateSql(true, tableName, keyFields, new String[0]);
					SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
				} else {
					sql = buildInsertSql(tableName, dateFields, keyFields);
					sqlParams = listFields(false);
					SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
				}
			} else {
				// When all key fields are null, the connection's database name is passed as the
				// fourth executeWrite argument instead of an empty string.
				boolean updateExt = super.allNull(tableName, keyFields);
				sqlParams = listFields(false);
				String sql = buildInsertSql(tableName, dateFields, keyFields);
				SqlDbQueries.executeWrite(cn, sql, sqlParams, (updateExt ? cn.getDatabaseName() : ""), false);
			}
			// Reached only when the write succeeded; the finally block closes the connection on
			// both success and failure whenever closeConnection is true.
			resetAll();
		} finally {
			if (closeConnection)
				cn.close();
		}
	}

	public void update(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(true);
		String sql = buildUpdateSql(true, tableName, keyFields, new String[0]);
		SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
	}

	public void insert(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(false);
		// Built from dateFields only, without the key field list that save passes.
		String sql = buildInsertSql(tableName, dateFields);
		SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
	}

	public static int countSinceLastUpdate(DbConnection cn, CalendarDate dtLast) throws SqlParseException {
		try {
			// Uses a positional parameter instead of named ones and maps the Ile count column to
			// the field name Count.
			return DbFactory.readStruct(cn, "Select Count(*) as Ile From ConsentText Where LastUpdate >= ?", DbFactory.objectParamList(dtLast),
					DbFactory.newColumnMapConverter("Count", "Ile"), "", false).getInteger("Count");
		} catch (DataException e) {
			// Both exception types are replaced by the same fixed message, prefixed with the
			// method tag and the connection URL; the original message is not kept.
			throw new SqlParseException("[consentCountSinceLastUpdate]" + cn.getUrl() + "Wystąpił błąd przy odczycie ilości tekstów zgód w bazie");
		} catch (SqlParseException e) {
			throw new SqlParseException("[consentCountSinceLastUpdate]" + cn.getUrl() + "Wystąpił błąd przy odczycie ilości tekstów zgód w bazie");
		}
	}

	/**
	 * Returns an open iterator; the caller must drain it and call close.
	 */
	public static RefreshableView findSinceLastUpdate(DbConnection cn, CalendarDate lastUpdate) throws SqlParseException {
		// The comparison is inclusive, so rows stamped exactly at lastUpdate are returned; each
		// row passes through ConsentTextMapper.
		String sql = "select * from " + tableName + " where LastUpdate >= :dLastUpdate";
		ArrayList sqlParams = SqlDbQueries.newParamList();
		sqlParams.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
		return SqlDbQueries.openRowIterator(cn, sql, sqlParams, new ConsentTextMapper(), false);
	}

	/**
	 * For 3, "v1" and 2 this gives "3;v1;2"; a null consentId or ordinal throws
	 * NullPointerException from toString.
	 */
	public static String buildKey(Integer consentId, String version, Integer ordinal) {
		return consentId.toString() + ";" + version + ";" + ordinal.toString();
	}

	@Override
	public Object clone() {
		ConsentText obj = new ConsentText();
		super.copyInto(obj.params);
		return obj;
	}
}
