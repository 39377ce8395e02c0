/*
 * Maps rows of the ConsentStatus table, one per customer and consent. Each row holds a status
 * value, an operation date string, a version, a last-update timestamp and an external id. Records
 * are built through load and written back with insert, update or the single-column
 * updateExternalId. findStructByCustomerId joins Consent and passes each row through
 * ConsentStatusMapper, which adds the consent text and a required flag; the other finders return
 * plain records. Every finder closes its iterator in finally and rethrows the caught checked
 * exception as the other checked type.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;

public class ConsentStatus extends ParamBase implements Cloneable {

	/**
	 * Values held in the Status column; sameContent compares them as ints.
	 */
	public static int statusUnset = -1;
	public static int statusRejected = 0;
	public static int statusAccepted = 1;

	private static String[] keyFields = new String[] { "CustomerId", "ConsentId" };
	private static String[] dateFields = new String[] { "LastUpdate" };
	private static String tableName = "ConsentStatus";

	/**
	 * Compares only the CustomerId and ConsentId keys.
	 */
	public static boolean sameKey(ConsentStatus rec1, ConsentStatus rec2) {
		if (rec1.getCustomerId() != rec2.getCustomerId())
			return false;
		if (rec1.getConsentId() != rec2.getConsentId())
			return false;
		return true;
	}

	/**
	 * Compares the non-key fields: status by int value, the operation date string ignoring case,
	 * and last update through compareDates. Version and external id treat two nulls as equal and a
	 * null against a non-null as different, and match two strings ignoring case, so "V2" and "v2"
	 * count as the same.
	 */
	public static boolean sameContent(ConsentStatus rec1, ConsentStatus rec2) {
		if (rec1.getStatus().intValue() != rec2.getStatus().intValue())
			return false;
		if (!rec1.getOperationDateStr().equalsIgnoreCase(rec2.getOperationDateStr()))
			return false;
		if (rec1.getLastUpdate().compareDates(rec2.getLastUpdate()) != 0)
			return false;
		if (rec1.getVersion() == null && rec2.getVersion() != null)
			return false;
		if (rec1.getVersion() != null && rec2.getVersion() == null)
			return false;
		if (rec1.getVersion() != null && rec2.getVersion() != null)
			if (!rec1.getVersion().equalsIgnoreCase(rec2.getVersion()))
				return false;
		if (rec1.getExternalId() == null && rec2.getExternalId() != null)
			return false;
		if (rec1.getExternalId() != null && rec2.getExternalId() == null)
			return false;
		if (rec1.getExternalId() != null && rec2.getExternalId() != null)
			if (!rec1.getExternalId().equalsIgnoreCase(rec2.getExternalId()))
				return false;
		return true;
	}

	public ConsentStatus() {
		load(new FieldStruct());
	}

	public ConsentStatus(FieldAccessor rec) throws DataException {
		load(rec);
	}

	public void setCustomerId(Integer customerId) {
		setInteger("CustomerId", customerId);
	}

	public int getCustomerId() {
		return getInteger("CustomerId");
	}

	public void setConsentId(Integer persisId) {
		setInteger("ConsentId", persisId);
	}

	public int getConsentId() {
		return getInteger("ConsentId");
	}

	public void setStatus(Integer status) {
		setInteger("Status", status);
	}

	public Integer getStatus() {
		return getInteger("Status");
	}

	public void setOperationDateStr(String value) {
		setString("OperationDateStr", value);
	}

	public String getOperationDateStr() {
		return getString("OperationDateStr");
	}

	public void setVersion(String version) {
		setString("version", version);
	}

	public String getVersion() {
		return getString("version");
	}

	public CalendarDate getLastUpdate() {
		return getDate("LastUpdate");
	}

	public void setLastUpdate(CalendarDate value) {
		putTimestamp("LastUpdate", value);
	}

	public void setExternalId(String extId) {
		setString("ExternalId", extId);
	}

	public String getExternalId() {
		return getString("ExternalId");
	}

	private void load(FieldAccessor rec) {
		params = new HashMap<>();
		defineInteger("CustomerId", rec, false);
		defineInteger("ConsentId", rec, false);
		defineInteger("Status", rec, false);
		defineString("OperationDateStr", rec, false);
		defineString("version", rec, true);
		defineDate("LastUpdate", rec, false);
		defineString("ExternalId", rec, true);
		super.markAllSaved();
	}

	public static ValueList3 findStructByCustomerId(DbConnection connection, int customerId) throws DataException {

		// Result container; each mapped row from the iterator is added to it as one element.
		StructValue l = new StructValue(DataType4.STRUCT);

		RefreshableView rr = null;

		try {
			ArrayList sqlParams = SqlDbQueries.newParamList();

			String sql = "SELECT ConsentStatus.ConsentId,"
					+ " ConsentStatus.Version, ConsentStatus.Status, ConsentStatus.OperationDateStr, "
					+ " Consent.IsActive, Consent.Name, ConsentStatus.LastUpdate as ConsentStatusLastUpdate, "
					+ "Consent.ExternalId As ConsentExternalId, ConsentStatus.ExternalId As ConsentStatusExternalId "
					+ " FROM ConsentStatus " + " JOIN Consent ON ConsentStatus.ConsentId = Consent.ConsentId " + " WHERE CustomerId = :dCustomerId ";
			sqlParams.add(SqlDbQueries.paramInt("dCustomerId", customerId));

			// The mapper gets the connection and customer id because its transform queries
			// ConsentText and ConsentForm for every row.
			rr = SqlDbQueries.openRowIterator(connection, sql, sqlParams, new ConsentStatusMapper(connection, customerId), false);
			while (rr.next()) {
				l.add(rr.getModel());
			}
			// The finally block calls close again, so close must be safe to call twice.
			rr.close();
		} catch (SqlParseException e) {
			// Only the message is carried into the DataException.
			throw new DataException(e.getMessage());
		} finally {
			if (rr != null)
				rr.close();
		}

		return l;
	}

	public static ArrayList findListByCustomerId(DbConnection connection, int customerId) throws DataException {
		ArrayList<ConsentStatus> list = new ArrayList<ConsentStatus>();

		RefreshableView rr = null;

		try {
			ArrayList sqlParams = SqlDbQueries.newParamList();

			String sql = "SELECT * FROM ConsentStatus" + " WHERE CustomerId = :dCustomerId ";
			sqlParams.add(SqlDbQueries.paramInt("dCustomerId", customerId));
			rr = SqlDbQueries.openRowIterator(connection, sql, sqlParams, (RowTransformer) null, false);
			while (rr.next()) {
				FieldAccessor rec = rr.getModel();
				list.add(new ConsentStatus(rec));
			}
			rr.close();
		} catch (SqlParseException e) {
			throw new DataException(e.getMessage());
		} finally {
			if (rr != null)
				rr.close();
		}

		return list;
	}

	public static HashMap findByExternalIds(DbConnection connection, ArrayList extIds, boolean forUpdate) throws SqlParseException {
		String whereClause = "";

		// An empty list leaves no WHERE clause, so every ConsentStatus row is loaded.
		if (extIds.size() > 0) {
			String t = " WHERE ExternalId IN (";
			Iterator i = extIds.iterator();
			while (i.hasNext()) {
				String extId = (String) i.next();
				// quotes are doubled so an id cannot break out of the SQL literal
				t += "'" + (extId == null ? null : extId.replace("'", "''")) + "',";
			}
			// Cuts the trailing comma: ids "a" and "b" give " WHERE ExternalId IN ('a','b' ) ".
			whereClause = t.substring(0, t.length() - 1) + " ) ";
		}

		ArrayList sqlParams = SqlDbQueries.newParamList();

		String sql = "SELECT * FROM " + tableName + whereClause;
		HashMap listHash = new HashMap<>();
		RefreshableView rr = null;

		try {
			// forUpdate is handed to the iterator unchanged; no parameters are bound because the
			// ids are written into the SQL text.
			rr = SqlDbQueries.openRowIterator(connection, sql, sqlParams, (RowTransformer) null, forUpdate);
			while (rr.next()) {
				ConsentStatus rec = new ConsentStatus(rr.getModel());
				// The map is keyed by external id, so when two rows share one, the later row
				// replaces the earlier.
				listHash.put(rec.getExternalId(), rec);
			}
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage());
		} finally {
			if (rr != null)
				rr.close();
		}

		return listHash;
	}

	public void insert(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(false);
		// Unlike update, the insert SQL is built from dateFields as well as keyFields; both
		// methods call resetAll only after the write returns.
		SqlDbQueries.executeWrite(cn, buildInsertSql(tableName, dateFields, keyFields), sqlParams, "", false);
		resetAll();
	}

	public void update(DbConnection cn) throws SqlParseException, DataException {
		ArrayList sqlParams = listFields(true);
		SqlDbQueries.executeWrite(cn, buildUpdateSql(true, tableName, keyFields, new String[0]), sqlParams, "", false);
		resetAll();
	}

	/**
	 * Sets only ExternalId on the row matching both keys, without loading or changing any other
	 * column.
	 */
	public static void updateExternalId(DbConnection cn, int customerId, int consentId, String extId) throws SqlParseException {

		String sql = " update ConsentStatus set ExternalId=:dExternalId where CustomerId =:dCustomerId AND ConsentId=:dConsentId ";
		ArrayList sqlParams = SqlDbQueries.newParamList();
		sqlParams.add(SqlDbQueries.paramInt("dCustomerId", customerId));
		sqlParams.add(SqlDbQueries.paramInt("dConsentId", consentId));
		sqlParams.add(SqlDbQueries.paramString("dExternalId", extId));

		SqlDbQueries.executeWrite(cn, sql, sqlParams, "", false);
	}

	/**
	 * Joins the two ids with a semicolon, so 5 and 12 give "5;12"; string concatenation writes a
	 * null id as "null".
	 */
	public static String buildKey(Integer customerId, Integer persisId) {
		return customerId + ";" + persisId;
	}

	/**
	 * Starts with the fourteen-digit timestamp from format2, then adds the device id zero-padded
	 * to two characters and the counter zero-padded to four. Device 7 and count 42 add "07" and
	 * "0042", giving a 20-character key.
	 */
	public static String buildTimestampKey(CalendarDate ts, int deviceId, int cnt) {
		String result = ts.format2("yyyyMMddHHmmss") + StringUtils.padLeft(String.valueOf(deviceId), 2, '0');
		result += StringUtils.padLeft(String.valueOf(cnt), 4, '0');

		return result;
	}

	@Override
	public Object clone() {
		ConsentStatus obj = new ConsentStatus();
		super.copyInto(obj.params);
		return obj;
	}

}
