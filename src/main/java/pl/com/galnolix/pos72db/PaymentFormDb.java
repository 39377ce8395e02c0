/*
 * Reads and writes rows of the PaymentForm table through DbFactory and SqlDbQueries. Private
 * builders produce each SQL statement and positional parameter list, and the order of parameters
 * must match the placeholders of the statement they are used with. writePaymentForm chooses
 * between insert and update, and between server time and supplied dates, from whether the model
 * has a PaymentFormId and from a DatabaseUpdateMode. writeFromExternal does the same inside a
 * transaction, keyed by an external id. Deleting a form sets IsActive to 0 and moves LastUpdate
 * instead of removing the row. A UdrIdFactory converts between int ids and Value2 identifiers.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class PaymentFormDb {

    /**
     * Null until setKeyMapper is called. readReceiptPayments and writeFromExternal read this field
     * rather than a keyMapper argument.
     */
    private static UdrIdFactory keyMapper = null;

    static UdrIdFactory getKeyMapper() {
	return keyMapper;
    }

    public static void setKeyMapper(UdrIdFactory aKeyMapper) {
	keyMapper = aKeyMapper;
    }

    private static String selectAllSql() {
	return "SELECT * FROM PaymentForm";
    }

    private static String selectByIdSql() {
	return selectAllSql() + " WHERE PaymentFormId=?";
    }

    private static String selectReceiptPaymentsSql() {
	return "SELECT PaymentForm.* "
	+ "FROM ReceiptPayment join PaymentForm "
	+ "ON ( ReceiptPayment.PaymentFormId=PaymentForm.PaymentFormId) "
	+ " WHERE ReceiptPayment.PosId = :PosId AND ReceiptPayment.ReceiptId  = :ReceiptId ";
    }

    private static String selectPaymentFormsSql() {
	return selectAllSql();
    }

    /**
     * Returns an unfinished statement: the column list is closed, but the VALUES list stops after
     * six placeholders, or seven with card service. Callers append the date values and the closing
     * parenthesis. Example: insertSqlWithDate(false) ends with
     * VALUES(?,?,?,?,?,?,getdate(),getdate()).
     */
    private static String insertSql(boolean hasCardService) {
	String sql = "INSERT INTO PaymentForm("
	+ "IsActive,"
	+ "Name,"
	+ "IsChangeAllowed,"
	+ "Type,"
	+ "ExternalId,"
	+ "IsAuthorization ";
	if (hasCardService) {
	    sql = sql + ",CardPaymentService";
	}
	sql = sql + ",Creation,LastUpdate) VALUES(?,?,?,?,?,?";
	if (hasCardService) {
	    sql = sql + ",?";
	}
	return sql;
    }

    private static String insertSqlWithDate(boolean hasCardService) {
	return insertSql(hasCardService) + ",getdate(),getdate())";
    }

    /**
     * Creation comes from a bound parameter placed right after the buildParams values, at position
     * 7 or 8; LastUpdate comes from the server clock.
     */
    private static String insertSqlWithDateParam(boolean hasCardService) {
	return insertSql(hasCardService) + ",?,getDate())";
    }

    /**
     * Like insertSql but also lists PaymentFormId, and again leaves the VALUES list open for
     * insertSqlWithIdDate to finish.
     */
    private static String insertSqlWithId(boolean hasCardService) {
	String sql = "INSERT INTO PaymentForm("
	+ "IsActive,"
	+ "Name,"
	+ "IsChangeAllowed,"
	+ "Type,"
	+ "ExternalId,"
	+ "IsAuthorization,  ";
	if (hasCardService) {
	    sql = sql + "CardPaymentService,";
	}
	sql = sql + "Creation,LastUpdate,PaymentFormId"
	+ ") VALUES(?,?,?,?,?,?,?";
	if (hasCardService) {
	    sql = sql + ",?";
	}
	return sql;
    }

    /**
     * The final placeholder is always PaymentFormId. With hasDate true, LastUpdate is also bound,
     * giving Creation, LastUpdate, id. Otherwise LastUpdate is set by the server and only Creation
     * and id are bound.
     */
    private static String insertSqlWithIdDate(boolean hasDate, boolean hasCardService) {
	if (hasDate) {
	    return insertSqlWithId(hasCardService) + ",?,?)";
	} else {
	    return insertSqlWithId(hasCardService) + ",getDate(),?)";
	}
    }

    /**
     * Produces only the SET part, with no WHERE, so callers must append the tail that names the
     * PaymentFormId placeholder.
     */
    private static String updateSql(boolean hasCardService) {
	String sql = "UPDATE PaymentForm SET  "
	+ "IsActive=?,"
	+ "Name=?,"
	+ "IsChangeAllowed=?,"
	+ "Type=?, "
	+ "ExternalId=?, "
	+ "IsAuthorization =? ";
	if (hasCardService) {
	    sql = sql + ",CardPaymentService = ? ";
	}
	return sql;
    }

    private static String updateSqlWithDate(boolean hasCardService) {
	return updateSql(hasCardService) + ",LastUpdate=getdate() WHERE PaymentFormId=?";
    }

    /**
     * Parameter order after the buildParams values is Creation, then LastUpdate when hasDate is
     * true, then PaymentFormId.
     */
    private static String updateSqlWithCreation(boolean hasDate, boolean hasCardService) {
	if (hasDate) {
	    return updateSql(hasCardService) + ",Creation=?,LastUpdate=? WHERE PaymentFormId=?";
	} else {
	    return updateSql(hasCardService) + ",Creation=?,LastUpdate=getDate() WHERE PaymentFormId=?";
	}
    }

    private static String deactivateSql() {
	return "UPDATE PaymentForm SET  IsActive=0, LastUpdate=getDate() WHERE PaymentFormId=?";
    }

    /**
     * Soft delete: the row stays with IsActive 0. The returned struct holds only the id and
     * IsDeleted true, so it describes the change, not the full form.
     */
    public static FieldAccessor markDeleted(UdrIdFactory keyMapper, Value2 id, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
	DbFactory.write(conn, deactivateSql(), DbFactory.intParamList(id, keyMapper), "", closeConn);
	FieldStruct data = new FieldStruct();
	data.setIdentifier("PaymentFormId", id);
	data.setBoolean("IsDeleted", Boolean.valueOf(true));
	return data;
    }

    public static FieldAccessor readById(UdrIdFactory keyMapper, Value2 id, DbConnection conn) throws SqlParseException, DataException {
	return DbFactory.readStruct(conn, selectByIdSql(), DbFactory.intParamList(id, keyMapper), new PaymentFormMapper(keyMapper), "blad ProductReadById", true);
    }

    /**
     * The receipt identifier is split by the static key mapper into two ints: key[0] is bound as
     * PosId and key[1] as ReceiptId.
     */
    public static RefreshableView readReceiptPayments(UdrIdFactory keyMapper, Value2 receiptId, DbConnection conn) throws DataException, SqlParseException {
	ArrayList params = new ArrayList();
	int[] key = PaymentFormDb.getKeyMapper().getIntArray(receiptId);
	params.add(SqlDbQueries.paramInt("PosId", key[0]));
	params.add(SqlDbQueries.paramInt("ReceiptId", key[1]));
	return SqlDbQueries.openRowIterator(conn, selectReceiptPaymentsSql(), params, new PaymentFormMapper(keyMapper), true);
    }

    /**
     * Only active forms match, so a deactivated form with the same external id is not returned.
     */
    public static FieldAccessor readByExternalId(UdrIdFactory keyMapper, String externalId, DbConnection conn) throws SqlParseException {
	String sql = "select * from PaymentForm where ExternalId=:dExternalId and IsActive=1";
	ArrayList params = SqlDbQueries.newParamList();
	params.add(SqlDbQueries.paramString("dExternalId", externalId));
	return SqlDbQueries.readStruct(conn, sql, params, new PaymentFormMapper(keyMapper), "[paymentFormReadByExtId]", true);
    }

    /**
     * The iterator is opened with the connection; when closeConn is true the finally block closes
     * that connection before this method returns.
     */
    public static RefreshableView readAll(UdrIdFactory keyMapper, DbConnection conn, boolean closeConn) throws SqlParseException {
	try {
	    ArrayList params = new ArrayList();
	    return DbFactory.readIterator(conn, selectPaymentFormsSql(), params, new PaymentFormMapper(keyMapper), false);
	} finally {
	    if (closeConn) {
		conn.close();
	    }
	}
    }

    /**
     * Builds positions 1 to 6 in the column order of insertSql and updateSql, plus position 7 for
     * PaymentServiceName when hasCardService is true. Callers append further values starting at 7
     * or 8. IsActive is the inverse of IsDeleted and defaults to 1 when that field is missing.
     */
    private static ArrayList buildParams(FieldAccessor modelKarta, boolean hasCardService) throws DataException, SqlParseException {
	ArrayList params = new ArrayList();
	int active = 1;
	// The conversion to a value runs only when hasField returns true; otherwise active stays 1.
	if (modelKarta.hasField("IsDeleted")) {
	    active = modelKarta.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
	}
	params.add(DbFactory.createParam(1, active));
	params.add(DbFactory.createParam(2, modelKarta.getString("Name")));
	// IsChangeAllowed, Name and Type are read without a hasField check, unlike ExternalId and
	// IsAuthorization.
	params.add(DbFactory.createParam(3, modelKarta.getBoolean("IsChangeAllowed").booleanValue() ? 1 : 0));
	params.add(DbFactory.createParam(4, modelKarta.getInteger("Type")));
	if (modelKarta.hasField("ExternalId")) {
	    params.add(DbFactory.createParam(5, modelKarta.getString("ExternalId")));
	} else {
	    // A model without ExternalId binds an empty string, and one without IsAuthorization binds
	    // an empty string at position 6.
	    params.add(DbFactory.createParam(5, ""));
	}
	if (modelKarta.hasField("IsAuthorization")) {
	    params.add(DbFactory.createParam(6, modelKarta.getBoolean("IsAuthorization").booleanValue() ? 1 : 0));
	} else {
	    params.add(DbFactory.createParam(6, ""));
	}
	if (hasCardService) {
	    params.add(DbFactory.createParam(7, modelKarta.getString("PaymentServiceName")));
	}
	return params;
    }

    /**
     * Builds the eight values for insertFromExtSql and updateFromExtSql in their order: IsActive,
     * Name, IsChangeAllowed, Type, CardPaymentService, IsAuthorization, Ordinal, then
     * PaymentFormExtId. The last one fills the ExternalId column on insert and the WHERE clause on
     * update.
     */
    private static ArrayList buildSyncParams(FieldAccessor modelKarta, String cardPaymentService) throws DataException, SqlParseException {

	try {
	    int active = 1;
	    if (modelKarta.hasField("IsDeleted")) {
		active = modelKarta.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
	    }
	    ArrayList params = new ArrayList();
	    params.add(DbFactory.createParam(1, active));
	    params.add(DbFactory.createParam(2, modelKarta.getString("Name")));
	    params.add(DbFactory.createParam(3, modelKarta.getBoolean("IsChangeAllowed").booleanValue() ? 1 : 0));
	    params.add(DbFactory.createParam(4, modelKarta.getInteger("Type")));
	    params.add(DbFactory.createParam(5, cardPaymentService));
	    int authItem = 0;
	    if (modelKarta.hasField("IsAuthorization")) {
		authItem = modelKarta.getBoolean("IsAuthorization").booleanValue() ? 1 : 0;
	    }
	    params.add(DbFactory.createParam(6, authItem));
	    // Ordinal comes from the nested FORMAPLATNPOS7 struct's kolejnosc value, and is -1 when
	    // either the struct or that value is absent.
	    if (modelKarta.hasValue("FORMAPLATNPOS7")) {
		if (modelKarta.getStruct("FORMAPLATNPOS7").hasValue("kolejnosc")) {
		    params.add(DbFactory.createParam(7, DataUtils.toInteger(modelKarta.getStruct("FORMAPLATNPOS7").getObject("kolejnosc"))));
		} else {
		    params.add(DbFactory.createParam(7, -1));
		}
	    } else {
		params.add(DbFactory.createParam(7, -1));
	    }
	    params.add(DbFactory.createParam(8, modelKarta.getString("PaymentFormExtId")));
	    return params;
	} catch (DataException e) {
	    throw e;
	}
    }

    /**
     * Returns the model, with the PaymentFormId from the write merged in when a row was inserted.
     * Any DataException or SqlParseException is rewrapped as a SqlParseException with a fixed
     * prefix.
     */
    public static FieldAccessor writePaymentForm(UdrIdFactory keyMapper, FieldAccessor modelKarta, DbConnection conn, String message, DatabaseUpdateMode mode, boolean setIdentity, boolean closeConn) throws SqlParseException {
	ArrayList params = new ArrayList();
	try {
	    boolean hasCardService = false;
	    // Card service columns are written only when the model has a non-null PaymentServiceName;
	    // this flag shifts every later parameter position by one.
	    if (modelKarta.hasField("PaymentServiceName") && modelKarta.getString("PaymentServiceName") != null) {
		hasCardService = true;
	    }
	    Value2 id = modelKarta.getValue("PaymentFormId");
	    int idInt = -1;
	    if (id.isNull()) {
		params = buildParams(modelKarta, hasCardService);
		// Sync modes keep the model's Creation date; NORMAL lets the server set both dates. In any
		// other mode no insert runs, and idInt stays -1 for the merge below.
		if (mode == DatabaseUpdateMode.SYNCHRONIZATION || mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK) {
		    params.add(DbFactory.createParam(hasCardService ? 8 : 7, modelKarta.getDate("Creation")));
		    String sql = insertSqlWithDateParam(hasCardService);
		    // The int returned by write is what gets stored as the form's PaymentFormId.
		    idInt = DbFactory.write(conn, sql, params, message, closeConn);
		} else if (mode == DatabaseUpdateMode.NORMAL) {
		    String sql = insertSqlWithDate(hasCardService);
		    idInt = DbFactory.write(conn, sql, params, message, closeConn);
		}

		// Merging the fixup gives the returned model the new PaymentFormId, so callers can use it
		// without reading the row back.
		FieldStruct fixup = new FieldStruct();
		fixup.setIdentifier("PaymentFormId", keyMapper.intId(idInt));
		modelKarta = DataUtils.merge(modelKarta, fixup);
	    } else {
		if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
		    params = buildParams(modelKarta, hasCardService);
		    // idInt here is a parameter position, not an id. Without card service, buildParams
		    // fills 1 to 6, Creation goes to 7 and PaymentFormId to 8; with card service they
		    // become 8 and 9.
		    idInt = hasCardService ? 8 : 7;
		    params.add(DbFactory.createParam(idInt, modelKarta.getDate("Creation")));
		    params.add(DbFactory.createParam(idInt + 1, keyMapper.getIntValue(modelKarta.getValue("PaymentFormId"))));
		    String sql;
		    if (setIdentity) {
			// IDENTITY_INSERT lets the statement supply an explicit PaymentFormId, so the row
			// keeps the id it has elsewhere.
			sql = " SET IDENTITY_INSERT paymentform ON; " + insertSqlWithIdDate(false, hasCardService);
		    } else {
			sql = insertSqlWithIdDate(false, hasCardService);
		    }
		    idInt = DbFactory.write(conn, sql, params, "", closeConn);
		    FieldStruct fixup = new FieldStruct();
		    fixup.setIdentifier("PaymentFormId", keyMapper.intId(idInt));
		    modelKarta = DataUtils.merge(modelKarta, fixup);
		} else {
		    FieldAccessor modelBase;
		    boolean recordExists;
		    // Both modes read the stored LastUpdate first, to decide between update and insert
		    // with the same id.
		    if (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || mode == DatabaseUpdateMode.REGENERATEDATABASE) {
			recordExists = true;
			// a failed read means the row is not in the database yet
			try {
			    String sql = selectLastUpdateSql();
			    modelBase = DbFactory.readStruct(conn, sql, DbFactory.intParamList(modelKarta.getValue("PaymentFormId"), keyMapper), new LastUpdateMapper3(), "", false);
			    // In REGENERATEDATABASE a row changed in the database later than the model is left
			    // untouched, and the model is returned without any write.
			    if (mode == DatabaseUpdateMode.REGENERATEDATABASE && modelBase.getDate("LastUpdate").after(modelKarta.getDate("LastUpdate"))) {
				return modelKarta;
			    }
			} catch (SqlParseException e) {
			    recordExists = false;
			}

			boolean passLastUpdate = false;
			if (mode == DatabaseUpdateMode.REGENERATEDATABASE) {
			    passLastUpdate = true;
			}

			params = buildParams(modelKarta, hasCardService);
			// With passLastUpdate and no card service the positions are Creation 7, LastUpdate 8,
			// PaymentFormId 9, matching the tails from insertSqlWithIdDate and
			// updateSqlWithCreation.
			idInt = hasCardService ? 8 : 7;
			params.add(DbFactory.createParam(idInt, modelKarta.getDate("Creation")));
			if (passLastUpdate) {
			    params.add(DbFactory.createParam(idInt + 1, modelKarta.getDate("LastUpdate")));
			    params.add(DbFactory.createParam(idInt + 2, keyMapper.getIntValue(modelKarta.getValue("PaymentFormId"))));
			} else {
			    params.add(DbFactory.createParam(idInt + 1, keyMapper.getIntValue(modelKarta.getValue("PaymentFormId"))));
			}

			if (!recordExists) {
			    if (setIdentity) {
				// message is reused to hold the SQL text, and the write receives an empty message
				// instead of the caller's.
				message = " SET IDENTITY_INSERT paymentform ON; " + insertSqlWithIdDate(passLastUpdate, hasCardService);
			    } else {
				message = insertSqlWithIdDate(passLastUpdate, hasCardService);
			    }

			    DbFactory.write(conn, message, params, "", closeConn);
			} else {
			    if (setIdentity) {
				message = " SET IDENTITY_INSERT paymentform ON; " + updateSqlWithCreation(passLastUpdate, hasCardService);
			    } else {
				message = updateSqlWithCreation(passLastUpdate, hasCardService);
			    }

			    DbFactory.write(conn, message, params, "", closeConn);
			}
		    } else if (mode == DatabaseUpdateMode.NORMAL) {
			params = buildParams(modelKarta, hasCardService);
			params.add(DbFactory.createParam(hasCardService ? 8 : 7, keyMapper.getIntValue(modelKarta.getValue("PaymentFormId"))));
			DbFactory.write(conn, updateSqlWithDate(hasCardService), params, "", closeConn);
		    }
		}
	    }

	} catch (DataException e) {
	    throw new SqlParseException("Błąd w funkcji TDbLibPaymentForm.PaymentFormWrite " + e.getMessage(), e);
	} catch (SqlParseException e) {
	    throw new SqlParseException("Błąd w funkcji TDbLibPaymentForm.PaymentFormWrite " + e.getMessage(), e);
	}
	return modelKarta;
    }

    /**
     * Returns forms whose LastUpdate is at or after startingDate, oldest first. When posId can be
     * converted, each row also carries that POS's PosPaymentForm link columns.
     */
    public static RefreshableView readChangedSince(UdrIdFactory keyMapper, DbConnection conn, boolean onlyActive, CalendarDate startingDate, Value2 posId, boolean closeConn) throws SqlParseException {
	try {
	    int posIdInt;
	    try {
		posIdInt = keyMapper.getIntValue(posId);
	    } catch (Exception e) {
		// Any failure to convert posId becomes -1, which changedSql treats as "no POS", dropping
		// the join.
		posIdInt = -1;
	    }
	    String sql = changedSql(onlyActive, posIdInt);
	    ArrayList params = timestampParams(startingDate);
	    return DbFactory.readIterator(conn, sql, params, new PaymentFormMapper(keyMapper), false);
	} catch (SqlParseException e) {
	    throw new SqlParseException(e.getMessage(), e);
	} finally {
	    if (closeConn) {
		conn.close();
	    }
	}
    }

    /**
     * Example: posId 3 adds a LEFT OUTER JOIN on ppf.PosId = 3, so every changed form is still
     * returned, with null ppf columns when it has no link to that POS. The single placeholder is
     * the starting timestamp.
     */
    private static String changedSql(boolean onlyActive, int posId) {
	String sql = "";
	sql = sql + "SELECT pf.* ";
	if (posId != -1) {
	    sql = sql + ", ppf.PosId AS ppfPosId, ppf.PaymentFormId AS ppfPaymentFormId, ppf.IsActive AS ppfIsActive ";
	}

	sql = sql + " FROM PaymentForm pf ";
	if (posId != -1) {
	    sql = sql + " LEFT OUTER JOIN PosPaymentForm ppf ON pf.PaymentFormId = ppf.PaymentFormId AND ppf.PosId = " + posId;
	}

	sql = sql + " WHERE pf.LASTUPDATE>=? ";
	if (onlyActive) {
	    sql = sql + " AND pf.IsActive=1 ";
	}

	sql = sql + " ORDER BY pf.LASTUPDATE";
	return sql;
    }

    private static ArrayList timestampParams(CalendarDate startingTimestamp) {
	ArrayList params = new ArrayList();
	params.add(DbFactory.createParam(1, startingTimestamp));
	return params;
    }

    private static String selectLastUpdateSql() {
	return "Select LastUpdate from PaymentForm  WHERE PaymentFormId=?";
    }

    private static String countSinceSql() {
	return "Select Count(*) as Ile From PaymentForm Where LastUpdate>=?";
    }

    public static int countSinceLastUpdate(DbConnection conn, CalendarDate time) throws SqlParseException {
	int count = 0;
	String url = conn.getUrl();
	try {
	    // The converter maps the Ile column to the Count field read on the next line.
	    FieldAccessor struct = DbFactory.readStruct(conn, countSinceSql(), DbFactory.objectParamList(time), DbFactory.newColumnMapConverter("Count", "Ile"), "", true);
	    count = struct.getInteger("Count").intValue();
	    return count;
	} catch (DataException e) {
	    // Either failure is reported with the connection URL; the original exception is not
	    // attached.
	    throw new SqlParseException("[TDbLibPaymentForm:paymentFormCountSinceLastUpdate]" + url + "Wystąpił błąd przy odczycie ilości form płatności w bazie");
	} catch (SqlParseException e) {
	    throw new SqlParseException("[TDbLibPaymentForm:paymentFormCountSinceLastUpdate]" + url + "Wystąpił błąd przy odczycie ilości form płatności w bazie");
	}
    }

    /**
     * Eight placeholders in buildSyncParams order; both dates come from the server.
     */
    private static String insertFromExtSql() {
	String sql = "INSERT INTO PaymentForm("
	+ "IsActive,"
	+ "Name,"
	+ "IsChangeAllowed,"
	+ "Type,"
	+ "CardPaymentService,"
	+ "IsAuthorization,"
	+ "Ordinal,";
	sql = sql + "ExternalId,Creation,LastUpdate) VALUES(?,?,?,?,?,?,?,?,getdate(),getdate())";
	return sql;
    }

    /**
     * Rows are matched by ExternalId, so the eighth parameter is the key, not a new value.
     */
    private static String updateFromExtSql() {
	String sql = "UPDATE PaymentForm SET "
	+ "IsActive=?, "
	+ "Name=?, "
	+ "IsChangeAllowed=?, "
	+ "Type=?, "
	+ " CardPaymentService = ?, "
	+ "IsAuthorization = ?, "
	+ "Ordinal = ?, ";
	sql = sql + " LastUpdate=getdate() WHERE ExternalId=? ";
	return sql;
    }

    private static String deactivateByExtSql() {
	return "UPDATE PaymentForm SET  IsActive=0, LastUpdate = GETDATE() WHERE ExternalId=?";
    }

    /**
     * Inside one transaction, finds the form by external id. Failing that, it finds an undeleted
     * form with the same type and name, and stamps the external id on it. Then it updates by
     * external id or inserts a new row. Any exception rolls back and is rethrown as
     * SqlParseException.
     */
    public static void writeFromExternal(FieldAccessor modelKarta, DbConnection conn, String message, boolean closeConn) throws SqlParseException {
	try {
	    String externalId = modelKarta.getString("PaymentFormExtId");
	    beginTransaction(conn);
	    PaymentForm existingForm = null;
	    boolean exists = false;
	    existingForm = PaymentForm.findByExternalId(conn, externalId, false);
	    if (existingForm != null) {
		exists = true;
	    } else {
		UdrIdFactory keyMapper = PaymentFormDb.getKeyMapper();
		// This fallback match lets a form created locally be linked to the external record instead
		// of being duplicated.
		Value2 existingId = PaymentFormDb.findIdByNameAndType(modelKarta.getInteger("type").intValue(), modelKarta.getString("name"), conn, keyMapper, false);
		if (existingId != null) {
		    String sql = "UPDATE PaymentForm SET  ExternalId=? WHERE PaymentFormId=?";
		    ArrayList params = new ArrayList();
		    params.add(DbFactory.createParam(1, externalId));
		    params.add(DbFactory.createParam(2, keyMapper.getIntValue(existingId)));
		    DbFactory.write(conn, sql, params, "", false);
		    exists = true;
		}
	    }

	    ArrayList params = new ArrayList();
	    String cardPaymentService;
	    // The stored card service is kept only for a form found by external id. A form matched by
	    // name and type, or a new form, is written with an empty string.
	    if (existingForm != null) {
		cardPaymentService = existingForm.getCardPaymentService();
	    } else {
		cardPaymentService = "";
	    }

	    params = buildSyncParams(modelKarta, cardPaymentService);
	    if (!exists) {
		message = insertFromExtSql();
		DbFactory.write(conn, message, params, "", false);
	    } else {
		message = updateFromExtSql();
		DbFactory.write(conn, message, params, "", false);
	    }

	    // Commit errors are only printed, so the method still returns normally if the commit
	    // fails.
	    commitQuietly(conn);
	} catch (DatabaseException e) {
	    rollbackQuietly(conn);
	    throw new SqlParseException("Błąd w funkcji TDbLibPaymentForm.PaymentFormWrite ", e);
	} catch (Exception e) {
	    rollbackQuietly(conn);
	    throw new SqlParseException("Błąd w funkcji TDbLibPaymentForm.PaymentFormWrite ", e);
	} finally {
	    if (closeConn) {
		conn.close();
	    }
	}
    }

    /**
     * Removes the form's PosPaymentForm links first, then deactivates every row with this
     * ExternalId.
     */
    public static void deleteByExternalId(String externalId, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
	ArrayList params = new ArrayList();

	params.add(DbFactory.createParam(1, externalId));

	try {
	    try {
		// Any failure here, including no form being found, is swallowed so the deactivation below
		// still runs.
		PaymentForm form = PaymentForm.findByExternalId(conn, externalId, false);
		PosPaymentForm.deleteByPaymentFormId(conn, false, String.valueOf(form.getPaymentFormId()));
	    } catch (Exception e) {
		// failures while removing the PosPaymentForm links are ignored
	    }

	    DbFactory.write(conn, deactivateByExtSql(), params, "", closeConn);
	} catch (SqlParseException e) {
	    throw new SqlParseException("DataExchange - Błąd przy kasowaniu formy płatnosci o extid =  " + externalId + "  " + e.getMessage(), e);
	} catch (Exception e) {
	    throw new SqlParseException("DataExchange - Błąd przy kasowaniu formy płatnosci [PosPaymentForm] o extid =  " + externalId + "  " + e.getMessage(), e);
	}
    }

    /**
     * Binds type as the only parameter and returns the PaymentFormId of the struct that readStruct
     * gives back. Any throwable is rewrapped with the type in the message.
     */
    public static Value2 findIdByType(int type, DbConnection conn, boolean closeConn) throws SqlParseException {
	Value2 result = null;

	try {
	    String sql = "SELECT PaymentFormId FROM  PaymentForm WHERE Type = ?";
	    ArrayList params = new ArrayList();
	    params.add(DbFactory.createParam(1, type));

	    FieldAccessor modelKarta = DbFactory.readStruct(conn, sql, params, new PaymentFormNameMapper(), "", closeConn);

	    result = modelKarta.getValue("PaymentFormId");
	} catch (Throwable e) {
	    throw new SqlParseException("Blad odczytu formy platnosci o typie=" + type, e);
	}

	return result;
    }

    /**
     * Scans every form in iterator order and returns the id of the first one whose name matches
     * ignoring case and whose type is equal, skipping those with IsDeleted true. Returns null when
     * none match.
     */
    public static Value2 findIdByNameAndType(int formType, String formName, DbConnection conn, UdrIdFactory keyMapper, boolean closeConn) throws SqlParseException {
	try {
	    Value2 id = null;
	    RefreshableView iter = readAll(keyMapper, conn, false);
	    while (iter.next()) {
		FieldAccessor paymentForm = iter.getModel();
		// IsDeleted is unboxed by the != comparison, so a null value there throws.
		if (formName.compareToIgnoreCase(paymentForm.getString("name")) == 0 && formType == paymentForm.getInteger("type").intValue() && paymentForm.getBoolean("IsDeleted") != true) {
		    id = paymentForm.getValue("PaymentFormId");
		    break;
		}
	    }
	    iter.close();

	    return id;
	} catch (DataException e) {
	    throw new SqlParseException("DataExchange odczyt wszystkich form płatności", e);
	} catch (SqlParseException e) {
	    throw new SqlParseException("DataExchange odczyt wszystkich form płatności", e);
	} finally {
	    if (closeConn) {
		conn.close();
	    }
	}
    }

    /**
     * Converts the connection's failure into a DatabaseException, which writeFromExternal's first
     * catch handles.
     */
    private static void beginTransaction(DbConnection conn) throws DatabaseException {
	try {
	    conn.beginTransaction();
	} catch (DbConnectionException e) {
	    throw new DatabaseException(e.getMessage(), e);
	}
    }

    private static void commitQuietly(DbConnection conn) {
	try {
	    conn.commit();
	} catch (SQLException e) {
	    e.printStackTrace();
	} catch (DbConnectionException e) {
	    e.printStackTrace();
	}

    }

    /**
     * rollbackIfActive is used so a failure before or after the transaction started can both be
     * handled. Errors are printed, not thrown, so the caller's exception is the one reported.
     */
    private static void rollbackQuietly(DbConnection conn) {
	try {
	    conn.rollbackIfActive();
	} catch (SQLException e) {
	    e.printStackTrace();
	} catch (DbConnectionException e) {
	    e.printStackTrace();
	}

    }
}
