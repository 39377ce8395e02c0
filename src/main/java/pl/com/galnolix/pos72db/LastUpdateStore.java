/*
 * Reads and writes two tables through DbFactory calls on a DbConnection that the caller supplies.
 * LastUpdate holds one update time per name; LastUpdateNotes holds name/value notes. Each writer
 * starts a transaction with the private helpers, except deleteAllUpdates, and except
 * writeUpdateTime when told not to. A writer rolls back on SqlParseException or ImportException
 * and rethrows a SqlParseException, while a failed commit escapes as IllegalStateException. The
 * two time readers return the date built from zero milliseconds instead of failing. The static
 * provider is shared with LastUpdateIdMapper, so setProvider has to run before queryNoteValue rows
 * are mapped.
 */
package pl.com.galnolix.pos72db;

import unnamed.FieldAccessor;
import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DbConnection;
import unnamed.DateFactory;
import unnamed.CalendarDate;
import unnamed.FieldStruct;
import unnamed.ImportException;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class LastUpdateStore {

	/**
	 * A static value shared by every caller, null until setProvider runs; no synchronization
	 * guards it.
	 */
	private static UdrIdFactory provider = null;

	/**
	 * Package-private so that the mappers in this package can reach the provider without a
	 * reference to it.
	 */
	static UdrIdFactory getProvider() {
		return provider;
	}

	public static void setProvider(UdrIdFactory provider) {
		LastUpdateStore.provider = provider;
	}

	/**
	 * A DatabaseException or a DbConnectionException becomes an ImportException so that callers
	 * roll back.
	 */
	private static void beginTransaction(DbConnection connection) throws ImportException {
		try {
			connection.beginTransaction();
		} catch (DatabaseException dex) {
			throw new ImportException(dex.getMessage(), dex);
		} catch (DbConnectionException cex) {
			throw new ImportException(cex.getMessage(), cex);
		}
	}

	/**
	 * Commit failures roll the transaction back and are rethrown as an unchecked exception, so
	 * callers do not return normally when nothing was committed.
	 */
	private static void commitTransaction(DbConnection connection) {
		try {
			connection.commit();
		} catch (SQLException e) {
			rollbackTransaction(connection);
			throw new IllegalStateException(e.getMessage(), e);
		} catch (DbConnectionException cex) {
			rollbackTransaction(connection);
			throw new IllegalStateException(cex.getMessage(), cex);
		}
	}

	/**
	 * A rollback failure is only printed and never thrown, so the caller's own rethrow still
	 * carries the first error.
	 */
	private static void rollbackTransaction(DbConnection connection) {
		try {
			connection.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException cex) {
			cex.printStackTrace();
		}
	}

	private static String selectUpdateTimeSql() {
		return "Select UpdateTime From LastUpdate Where UpdateName=?";
	}

	private static String selectMaxUpdateTimeSql() {
		return "SELECT MAX(LastUpdate) as UpdateTime FROM ? ";
	}

	/**
	 * Adds a second placeholder after the name, so parameters go name first, then value, as
	 * paramsNameString builds them.
	 */
	private static String selectNoteValueByNameAndValueSql() {
		return selectNoteValueSql() + " AND UpdateValue= ?";
	}

	private static String selectNoteValueSql() {
		return "Select UpdateValue From LastUpdateNotes Where UpdateName=?";
	}

	private static String insertUpdateTimeSql() {
		return "Insert InTo LastUpdate (UpdateName,UpdateTime) Values (?,?)";
	}

	private static String updateTimeSql() {
		return "UPDATE LastUpdate SET  UpdateTime=? WHERE  UpdateName = ? ";
	}

	private static String insertNoteSql() {
		return "Insert InTo LastUpdateNotes (UpdateName,UpdateValue) Values (?,?)";
	}

	private static String deleteAllUpdatesSql() {
		return "Delete From LastUpdate ";
	}

	private static String deleteNoteSql() {
		return "Delete From LastUpdateNotes Where UpdateName=? And UpdateValue=?";
	}

	/**
	 * The order matches insertUpdateTimeSql: name at position 1, time at position 2.
	 */
	private static ArrayList paramsNameValue(String name, CalendarDate value) throws DataException {

		ArrayList list = new ArrayList();
		list.add(DbFactory.createParam(1, name));
		list.add(DbFactory.createParam(2, value));

		return list;
	}

	/**
	 * The order is reversed for updateTimeSql, whose SET clause places the time placeholder before
	 * the name placeholder.
	 */
	private static ArrayList paramsValueName(String name, CalendarDate value) throws DataException {

		ArrayList list = new ArrayList();
		list.add(DbFactory.createParam(1, value));
		list.add(DbFactory.createParam(2, name));

		return list;
	}

	/**
	 * Name then value, the order that every LastUpdateNotes statement here lists its placeholders
	 * in.
	 */
	private static ArrayList paramsNameString(String name, String value) throws DataException {

		ArrayList list = new ArrayList();
		list.add(DbFactory.createParam(1, name));
		list.add(DbFactory.createParam(2, value));

		return list;
	}

	/**
	 * The regenerate lock is a note named REGENERATE; checkOnState looks for the value ON, and
	 * checkLockState looks for the value LOCK.
	 */
	private static String STATE_ON = "ON";
	private static String STATE_OFF = "OFF";
	private static String LOCK_NAME = "LOCK";
	private static String REGENERATE_NAME = "REGENERATE";

	// select
	// Lista notatek o wybranej nazwie.
	public static RefreshableView queryNoteValue(DbConnection connection, String name, boolean closeConnection) throws SqlParseException, DataException {

		// Each matching note goes through LastUpdateIdMapper, so every UpdateValue under this name
		// has to parse as an integer.
		try {
			return DbFactory.readIterator(
					connection,
					selectNoteValueSql(),
					DbFactory.stringParamList(name),
					new LastUpdateIdMapper(),
					closeConnection);
		} catch (SqlParseException ex) {
			// Rethrown as a new exception with the original attached as its cause.
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	// Pobranie czasu aktualizacji obiektu.
	public static CalendarDate getUpdateTime(DbConnection connection, String name, boolean closeConnection) {

		FieldAccessor f;
		// UpdateTimeMapper already turns a null UpdateTime into the zero-millisecond date. A
		// SqlParseException or DataException ends the same way, so callers get one value for all
		// three cases.
		try {
			f = DbFactory.readStruct(
					connection, // conn
					selectUpdateTimeSql(), // sql
					DbFactory.stringParamList(name), // params
					new UpdateTimeMapper(), // map
					"", // errCode
					closeConnection // disconnect
					);
			return DateFactory.fromDate(f.getDate("UpdateTime"));
		} catch (SqlParseException ex) {
			// Zwracamy datę minimalną
			return DateFactory.fromMillis(0);
		} catch (DataException e) {
			// Zwracamy datę minimalną
			return DateFactory.fromMillis(0);
		}
	}

	// Pobranie czasu ostatniej aktualizacji obiektu.
	public static CalendarDate getMaxUpdateTime(DbConnection connection, String name, boolean closeConnection) {

		FieldAccessor f;
		// Same fallbacks as getUpdateTime; the name argument binds to the query's only
		// placeholder, the one after FROM.
		try {
			f = DbFactory.readStruct(
					connection, // conn
					selectMaxUpdateTimeSql(), // sql
					DbFactory.stringParamList(name), // params
					new UpdateTimeMapper(), // map
					"", // errCode
					closeConnection // disconnect
					);
			return DateFactory.fromDate(f.getDate("UpdateTime"));
		} catch (SqlParseException ex) {
			// Zwracamy datę minimalną
			return DateFactory.fromMillis(0);
		} catch (DataException e) {
			// Zwracamy datę minimalną
			return DateFactory.fromMillis(0);
		}
	}

	/*
	 * Usunięcie notatki o podanych parametrach.
	 */
	public static void deleteNote(
			DbConnection connection,
			String name,
			String value,
			boolean closeConnection)
					throws SqlParseException, DataException {

		// The write runs with its own close flag false, so the connection stays open through
		// commit or rollback, and the finally block alone decides whether to close it.
		try {
			beginTransaction(connection);
			DbFactory.write(connection, deleteNoteSql(), paramsNameString(name, value), "", false);
			commitTransaction(connection);
		} catch (SqlParseException ex) {
			rollbackTransaction(connection);
			throw new SqlParseException(ex.getMessage(), ex);
		} catch (ImportException iex) {
			rollbackTransaction(connection);
			throw new SqlParseException("[TDbLicLastUpdate:lastUpdateNotesDelete]" + connection.getUrl());
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Joins the toString forms with semicolons: values printing "12" and "3" give "12;3".
	 */
	private static String joinKey(Value2 value1, Value2 value2) {
		return value1.toString() + ";" + value2.toString();
	}

	private static String joinKey(Value2 value1, Value2 value2, Value2 value3) {
		return joinKey(value1, value2) + ";" + value3.toString();
	}

	/**
	 * Zapamietanie sesji licencji (offline).
	 * 
	 */
	public static void writeSession(DbConnection connection, Value2 sessionId, Value2 flags,
			Value2 expirationDate)
					throws SqlParseException, DataException {

		// The delete and the insert of the same pair share one transaction, so after commit
		// exactly one row holds that exact key. SessionOffline notes that carry other keys stay in
		// place.
		try {
			beginTransaction(connection);
			DbFactory.write(connection, deleteNoteSql(), paramsNameString("SessionOffline",
					joinKey(sessionId, flags, expirationDate)), "", false);
			DbFactory.write(connection, insertNoteSql(), paramsNameString("SessionOffline",
					joinKey(sessionId, flags, expirationDate)), "", false);
			commitTransaction(connection);
		} catch (SqlParseException ex) {
			rollbackTransaction(connection);
			throw new SqlParseException(ex.getMessage(), ex);
		} catch (ImportException iex) {
			rollbackTransaction(connection);
			throw new SqlParseException("[TDbLicLastUpdate:lastUpdateWrite]" + connection.getUrl());
		} finally {
			// No closeConnection flag exists here; the connection is closed on success and on
			// failure alike.
			connection.close();
		}
	}

	/**
	 * Zapamietanie zmiany (offline).
	 * 
	 */
	public static void writeShift(DbConnection connection, Value2 sessionId, Value2 shiftNo)
			throws SqlParseException, DataException {

		try {
			// Same replace pattern as writeSession, under the name ShiftOffline with the key
			// "sessionId;shiftNo".
			beginTransaction(connection);
			DbFactory.write(connection, deleteNoteSql(), paramsNameString("ShiftOffline",
					joinKey(sessionId, shiftNo)), "", false);
			DbFactory.write(connection, insertNoteSql(), paramsNameString("ShiftOffline",
					joinKey(sessionId, shiftNo)), "", false);
			commitTransaction(connection);
		} catch (SqlParseException ex) {
			rollbackTransaction(connection);
			throw new SqlParseException(ex.getMessage(), ex);
		} catch (ImportException iex) {
			rollbackTransaction(connection);
			throw new SqlParseException("[TDbLicLastUpdate:lastUpdateWrite]" + connection.getUrl());
		} finally {
			// The connection is always closed, as in writeSession.
			connection.close();
		}
	}

	/**
	 * Zapamiętanie notatki.
	 * 
	 * 
	 */
	public static void writeNote(DbConnection connection, String name, String value, boolean closeConnection)
			throws SqlParseException, DataException {

		try {
			beginTransaction(connection);
			// Deleting the pair before inserting it means writing the same note twice leaves one
			// row, not two.
			DbFactory.write(connection, deleteNoteSql(), paramsNameString(name, value), "", false);
			DbFactory.write(connection, insertNoteSql(), paramsNameString(name, value), "", false);
			commitTransaction(connection);
		} catch (SqlParseException ex) {
			rollbackTransaction(connection);
			throw new SqlParseException(ex.getMessage(), ex);
		} catch (ImportException iex) {
			rollbackTransaction(connection);
			throw new SqlParseException("[TDbLicLastUpdate:lastUpdateWrite]" + connection.getUrl());
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	// Czy istnieje czas aktualizacji?
	private static boolean updateTimeExists(DbConnection connection, String name, boolean closeConnection)
			throws SqlParseException, DataException {

		// readStructOrNull gives null for a missing row, which becomes false. A SqlParseException
		// is printed and then rethrown unchanged.
		try {
			FieldAccessor f = DbFactory.readStructOrNull(connection, selectUpdateTimeSql(),
					DbFactory.stringParamList(name), new UpdateTimeMapper(), closeConnection);

			if (f != null) {
				return true;
			} else {
				return false;
			}
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw (ex);
		}
	}

	/*
	 * Zapisanie czasu aktualizacji.
	 */
	public static void writeUpdateTime(
			DbConnection connection,
			String name,
			CalendarDate value,
			boolean transaction,
			boolean closeConnection)
					throws SqlParseException, DataException {

		try {
			// With transaction false the caller owns the transaction, and failures below are
			// rethrown without any rollback here.
			if (transaction) {
				beginTransaction(connection);
			}
			// The check passes false for closing, so the connection stays open for the write that
			// follows. The check then picks UPDATE for an existing name and INSERT for a new one.
			if (updateTimeExists(connection, name, false)) {
				// update
				DbFactory.write(connection, updateTimeSql(), paramsValueName(name, value), "", false);
			} else {
				// insert
				DbFactory.write(connection, insertUpdateTimeSql(), paramsNameValue(name, value), "", false);
			}
			if (transaction) {
				commitTransaction(connection);
			}
		} catch (SqlParseException ex) {
			if (transaction) {
				rollbackTransaction(connection);
			}
			throw new SqlParseException(ex.getMessage(), ex);
		} catch (ImportException iex) {
			if (transaction) {
				rollbackTransaction(connection);
			}
			throw new SqlParseException("[TDbLicLastUpdate:lastUpdateWrite]" + connection.getUrl());
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/*
	 * Usunięcie wszystkich czasów aktualizacji.
	 */
	public static void deleteAllUpdates(DbConnection connection, boolean closeConnection) throws SqlParseException {

		try {
			// Removes every row of LastUpdate with no transaction of its own, and leaves
			// LastUpdateNotes untouched.
			DbFactory.write(connection, deleteAllUpdatesSql(), DbFactory.newParamList(), "", false);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * A successful read means true and a SqlParseException means false, while a DataException
	 * propagates. The null transformer means only whether the read succeeds matters, not what it
	 * returns.
	 */
	private static boolean checkNoteValue(DbConnection connection, String expectedValue, boolean closeConnection) throws DataException {

		try {
			DbFactory.readStruct(
					connection,
					selectNoteValueByNameAndValueSql(),
					paramsNameString(REGENERATE_NAME, expectedValue),
					(RowTransformer) null,
					"",
					closeConnection);
			return true;
		} catch (SqlParseException ex) {
			return false;
		}
	}

	/**
	 * True when a REGENERATE note holds the value ON.
	 */
	public static boolean checkOnState(DbConnection connection, boolean closeConnection) throws DataException {
		return checkNoteValue(connection, STATE_ON, closeConnection);
	}

	/**
	 * True when a REGENERATE note holds LOCK, the value that writeRegenerateLock stores.
	 */
	public static boolean checkLockState(DbConnection connection, boolean closeConnection) throws DataException {
		return checkNoteValue(connection, LOCK_NAME, closeConnection);
	}

	/**
	 * Stores the REGENERATE/LOCK note through writeNote, replacing any equal note;
	 * deleteRegenerateLock removes it again.
	 */
	public static void writeRegenerateLock(DbConnection connection, boolean closeConnection)
			throws SqlParseException, DataException {
		writeNote(connection, REGENERATE_NAME, LOCK_NAME, closeConnection);
	}

	public static void deleteRegenerateLock(DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
		deleteNote(connection, REGENERATE_NAME, LOCK_NAME, closeConnection);
	}
}
