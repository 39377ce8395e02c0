/*
 * Reads and writes rows of the UnitName table through DbFactory, with SQL text built by small
 * private helpers and parameters numbered to match their placeholders. Deletes are soft and set
 * IsActive=0; readers return active rows or rows changed since a date. writeUnitName inserts or
 * updates by UnitNameId according to a DatabaseUpdateMode, while synchronizeUnitName matches
 * incoming units by external id or by name. The static id factory set through setProvider must be
 * in place before any path that calls getProvider.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.CalendarDate;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DatabaseException;

public class UnitNameDb {

	/**
	 * Static and shared by all callers; it stays null until setProvider runs, so every path that
	 * converts ids through getProvider needs it set first.
	 */
	static private UdrIdFactory provider = null;

	static private UdrIdFactory getProvider() {
		return provider;
	}

	static public void setProvider(UdrIdFactory provider) {
		UnitNameDb.provider = provider;
		return;
	}

	/**
	 * Base select that the by-id, active-only and changed-since queries extend with their WHERE
	 * clauses.
	 */
	static private String selectAllSql() {
		return "SELECT Creation,LastUpdate,IsActive,UnitNameId,Name,Precission, ExternalId FROM UnitName";
	}

	static private String selectByIdSql() {
		return selectAllSql() + " WHERE UnitNameId=?";
	}

	static private String selectActiveSql() {
		return selectAllSql() + " WHERE isActive = 1 ";
	}

	/**
	 * Open prefix with four placeholders for IsActive, Name, Precission and ExternalId. The two
	 * helpers below close it, and both set LastUpdate from the server clock; only
	 * insertCreatedParamSql takes Creation as parameter 5.
	 */
	static private String insertPrefixSql() {
		return "INSERT INTO UnitName(IsActive,Name,Precission,ExternalId,Creation,LastUpdate) VALUES(?,?,?,?";
	}

	static private String insertCreatedSql() {
		return insertPrefixSql() + ",getdate(),getdate())";
	}

	static private String insertCreatedParamSql() {
		return insertPrefixSql() + ",?,getDate())";
	}

	/**
	 * The four SET placeholders match buildParams positions 1 to 4; callers append the id and any
	 * dates after them.
	 */
	static private String updatePrefixSql() {
		return "UPDATE UnitName SET  IsActive=?,Name=? , Precission=?,ExternalId=? ";
	}

	static private String updateByIdSql() {
		return updatePrefixSql() + ",LastUpdate=getdate()  WHERE UnitNameId=?";
	}

	/**
	 * With isParam, LastUpdate is parameter 6 and the id moves to 7; without it, the id is 6 and
	 * LastUpdate uses getDate().
	 */
	static private String updateWithCreationSql(boolean isParam) {
		if (isParam)
			return updatePrefixSql() + ",Creation=?,LastUpdate=? WHERE UnitNameId=?";
		else
			return updatePrefixSql() + ",Creation=?,LastUpdate=getDate()  WHERE UnitNameId=?";
	}

	/**
	 * Inserts an explicit UnitNameId, which on SQL Server needs IDENTITY_INSERT when the column is
	 * an identity. isParam decides whether LastUpdate is a parameter, giving 7 placeholders, or
	 * comes from getDate(), giving 6.
	 */
	static private String insertWithIdSql(boolean isParam) {
		if (isParam)
			return "INSERT INTO UnitName(IsActive,Name,Precission,ExternalId,Creation,LastUpdate,UnitNameId) VALUES(?,?,?,?,?,?,?)";
		else
			return "INSERT INTO UnitName(IsActive,Name,Precission,ExternalId,Creation,LastUpdate,UnitNameId) VALUES(?,?,?,?,?,getDate(),?)";
	}

	static private String deactivateByIdSql() {
		return "UPDATE UnitName SET IsActive=0 , LastUpdate=getDate() WHERE UnitNameId=?";
	}

	static private String selectLastUpdateSql() {
		return "Select LastUpdate from UnitName WHERE UnitNameId=?";
	}

	/**
	 * Soft-deletes by id and returns a small struct holding only UnitNameId and IsDeleted=true,
	 * not the full row; the id parameter is built with the static provider.
	 */
	static public FieldAccessor deleteUnitName(Value2 id, DbConnection connection, boolean clear) throws SqlParseException, DataException {
		try {
			DbFactory.write(connection, deactivateByIdSql(), DbFactory.intParamList(id,
					UnitNameDb.getProvider()), "", clear);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}

		FieldStruct unitName = new FieldStruct();
		unitName.setIdentifier("UnitNameId", id);
		unitName.setBoolean("IsDeleted", true);
		return unitName;
	}

	/**
	 * The id parameter is built with the static provider, while the provider argument goes only to
	 * UnitNameMapper.
	 */
	static public FieldAccessor readById(Value2 id, DbConnection connection, UdrIdFactory provider, boolean clear)
			throws SqlParseException, DataException {

		try {
			return DbFactory.readStruct(connection, selectByIdSql(), DbFactory.intParamList(id,
					UnitNameDb.getProvider()), new UnitNameMapper(provider), "blad UnitNameReadById",
					clear);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}

	}

	/**
	 * Returns active rows only and passes clear as true; readAllFiltered runs the same query but
	 * passes the caller's flag, which findIdByName sets to false.
	 */
	static public RefreshableView readAll(DbConnection connection, UdrIdFactory provider) throws SqlParseException {
		ArrayList params = new ArrayList();

		try {
			return DbFactory.readIterator(connection, selectActiveSql(), params, new UnitNameMapper(provider), true);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	static public RefreshableView readAllFiltered(DbConnection connection, UdrIdFactory provider, boolean clear)
			throws SqlParseException, DataException {

		ArrayList params = new ArrayList();

		try {
			return DbFactory.readIterator(connection, selectActiveSql(), params, new UnitNameMapper(provider),
					clear);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	/**
	 * Fills positions 1 to 4, which every insert and update share. IsActive is the inverse of
	 * IsDeleted, so false gives 1, and a missing ExternalId becomes an empty string.
	 */
	static private ArrayList buildParams(FieldAccessor unitName) throws DataException, SqlParseException {
		ArrayList params = new ArrayList();
		try {

			params.add(DbFactory.createParam(1, (unitName.getBoolean("IsDeleted") ? 0 : 1)));
			params.add(DbFactory.createParam(2, unitName.getString("Name")));
			params.add(DbFactory.createParam(3, unitName.getInteger("Precission")));

			if (!unitName.hasValue("ExternalId")) {
				params.add(DbFactory.createParam(4, ""));
			} else {
				params.add(DbFactory.createParam(4, unitName.getString("ExternalId")));
			}

		} catch (DataException e) {
			throw e;
		}
		return params;

	}

	/**
	 * Inserts when UnitNameId is null and otherwise writes by id, with the mode choosing the SQL.
	 * NORMAL lets the server stamp the dates and SYNCHRONIZATION inserts with the given id.
	 * SYNCHRONIZATION_WITH_CHECK updates or inserts depending on whether the id exists, and
	 * REGENERATEDATABASE does the same but keeps a stored row whose LastUpdate is newer.
	 * DBObsahuje reaches DbFactory.write only on the null-id insert paths.
	 */
	static public FieldAccessor writeUnitName(FieldAccessor unitName, DbConnection connection, String DBObsahuje,
			DatabaseUpdateMode mode, boolean identityInsert, boolean closeDb) throws SqlParseException, DatabaseException {
		FieldStruct unitNameObject;
		ArrayList params = new ArrayList();
		try {

			// For a new record, the int returned by write becomes the id that is merged into the
			// returned struct.
			if (unitName.getValue("UnitNameId").isNull()) {
				int newId = -1;
				params = buildParams(unitName);
				// The synchronizing modes keep the source Creation date as parameter 5, while
				// LastUpdate is still set by the server.
				if ((mode == DatabaseUpdateMode.SYNCHRONIZATION)
						|| (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK)
						|| (mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
					params.add(DbFactory.createParam(5, unitName.getDate("Creation")));
					newId = DbFactory.write(connection, insertCreatedParamSql(), params, DBObsahuje, closeDb);
				}

				// If mode matches none of these values, no write runs and newId stays -1 before it
				// is wrapped.
				if ((mode == DatabaseUpdateMode.NORMAL)) {
					newId = DbFactory.write(connection, insertCreatedSql(), params, DBObsahuje, closeDb);
				}

				unitNameObject = new FieldStruct();
				unitNameObject.setIdentifier("UnitNameId", getProvider().intId(newId));
				unitName = DataUtils.merge(unitName, unitNameObject);

				return unitName;
			}

			params = buildParams(unitName);

			// In SYNCHRONIZATION an existing id is always inserted without checking the table, and
			// the int returned by write replaces the id.
			if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
				int state;
				params.add(DbFactory.createParam(5, unitName.getDate("Creation")));

				params.add(DbFactory.createParam(6, getProvider().getIntValue(unitName.getValue("UnitNameId"))));
				// IDENTITY_INSERT is switched on and off in the same batch, so the explicit id is
				// accepted only for this statement.
				if (identityInsert) {
					state = DbFactory.write(connection, " SET IDENTITY_INSERT unitname ON; "
							+ insertWithIdSql(false) + "; SET IDENTITY_INSERT unitname OFF; ", params, "", closeDb);
				} else {
					state = DbFactory.write(connection, insertWithIdSql(false), params, "", closeDb);
				}
				unitNameObject = new FieldStruct();
				unitNameObject.setIdentifier("UnitNameId", getProvider().intId(state));
				unitName = DataUtils.merge(unitName, unitNameObject);

			}

			if ((mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK)
					|| (mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
				FieldAccessor unitNameDb;
				boolean updateRequired = false;
				try {

					// Reads the stored LastUpdate mainly to learn whether the id exists. A
					// successful read leads to an update; a SqlParseException is taken to mean
					// there is no row, and an insert follows.
					unitNameDb = DbFactory.readStruct(connection, selectLastUpdateSql(),
							DbFactory.intParamList(unitName.getValue("UnitNameId"), getProvider()),
							new LastUpdateMapper5(), "", false);

					updateRequired = true;

					// the stored row is newer than the incoming one, keep it
					if ((mode == DatabaseUpdateMode.REGENERATEDATABASE)
							&& (unitNameDb.getDate("LastUpdate").after(unitName.getDate("LastUpdate")))) {
						// This return skips the write that would otherwise receive closeDb, so the
						// connection is closed here to honour the flag.
						if (closeDb)
							connection.close();
						return unitName;
					}

				} catch (SqlParseException ex) {
					updateRequired = false;
				}

				params.add(DbFactory.createParam(5, unitName.getDate("Creation")));

				int state;
				String sql;
				boolean lastupdate = false;

				// REGENERATEDATABASE also copies the incoming LastUpdate, giving Creation at 5,
				// LastUpdate at 6 and the id at 7. SYNCHRONIZATION_WITH_CHECK uses Creation at 5
				// and the id at 6, with LastUpdate from the server.
				if (mode == DatabaseUpdateMode.REGENERATEDATABASE) {
					params.add(DbFactory.createParam(6, unitName.getDate("LastUpdate")));
					params.add(DbFactory.createParam(7, getProvider().getIntValue(unitName.getValue("UnitNameId"))));
					lastupdate = true;
				} else {
					params.add(DbFactory.createParam(6, getProvider().getIntValue(unitName.getValue("UnitNameId"))));
				}

				// The lastupdate flag selects the SQL variant whose placeholder count matches the
				// parameters added above.
				if (updateRequired == false) {
					if (identityInsert) {
						sql = " SET IDENTITY_INSERT unitname ON; " + insertWithIdSql(lastupdate)
								+ "; SET IDENTITY_INSERT unitname OFF; ";
					} else {
						sql = insertWithIdSql(lastupdate);
					}
				} else {
					sql = updateWithCreationSql(lastupdate);
				}
				state = DbFactory.write(connection, sql, params, "", closeDb);
			}

			// The NORMAL update puts the id at position 5 and takes LastUpdate from the server;
			// the input struct is returned unchanged.
			if ((mode == DatabaseUpdateMode.NORMAL)) {
				params.add(DbFactory.createParam(5, getProvider().getIntValue(unitName.getValue("UnitNameId"))));
				DbFactory.write(connection, updateByIdSql(), params, "", closeDb);
			}

		} catch (DataException ex) {
			// Both exception kinds are rewrapped with a fixed function label placed before the
			// original message, and the cause is kept.
			throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite " + ex.getMessage(),
					ex);
		} catch (SqlParseException ex) {
			throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite " + ex.getMessage(),
					ex);
		}

		return unitName;
	}

	/**
	 * Returns rows whose LastUpdate is at or after the given date, oldest change first, optionally
	 * active rows only; clear is passed as true.
	 */
	static public RefreshableView readChangedSince(DbConnection connection, UdrIdFactory provider,
			boolean activeOnly, CalendarDate lastUpdate) throws SqlParseException {
		try {
			return DbFactory.readIterator(connection, changedSinceSql(activeOnly), buildChangedSinceParams(lastUpdate),
												new UnitNameMapper(provider), true);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	/**
	 * With activeOnly true this yields the base select plus WHERE UnitName.LASTUPDATE>=? AND
	 * UnitName.IsActive=1 ORDER BY UnitName.LASTUPDATE, and the date is its only parameter.
	 */
	static private String changedSinceSql(boolean activeOnly){
		String sql = selectAllSql()	
		+ " WHERE UnitName.LASTUPDATE>=?";
		if(activeOnly) {
			sql += " AND UnitName.IsActive=1";
		}
		sql += " ORDER BY UnitName.LASTUPDATE";
		return sql;
	}
	static private ArrayList buildChangedSinceParams(CalendarDate lastUpdate){
		ArrayList params = new ArrayList();
		params.add(DbFactory.createParam(1, lastUpdate));
		return params;
	}

	static private String countSinceSql() {
		return "Select Count(*) as Ile From UnitName Where LastUpdate>=?";
	}

	/**
	 * Counts all rows, active or not, whose LastUpdate is at or after the date; the Ile column is
	 * mapped to the Count field.
	 */
	static public int countSinceLastUpdate(DbConnection connection, CalendarDate lastUpdate) throws SqlParseException {
		String possymbol = connection.getUrl();
		FieldAccessor fa;
		try {
			fa = DbFactory.readStruct(connection, countSinceSql(), DbFactory.objectParamList(lastUpdate),
							DbFactory.newColumnMapConverter("Count", "Ile"), "", true);
			return fa.getInteger("Count");
		}
		catch (DataException e) {
			// Either failure becomes a new exception built from a fixed label, the connection URL
			// and a fixed text, and the original exception is not attached as its cause.
			throw new SqlParseException("[TDbLibUnitName:unitNameCountSinceLastUpdate]"
					+ possymbol + "Wystąpił błąd przy odczycie ilości jednostek miary w bazie");
		} 
		catch (SqlParseException e) {
			throw new SqlParseException("[TDbLibUnitName:unitNameCountSinceLastUpdate]"
					+ possymbol + "Wystąpił błąd przy odczycie ilości jednostek miary w bazie");
		}
	}	
	/**
	 * Updates only active rows that carry the given ExternalId. The placeholders follow
	 * buildParams order, and ExternalId at position 4 serves as the key.
	 */
	static private String updateByExternalIdSql() {
		return "UPDATE UnitName SET  IsActive=?,Name=? , Precission=? ,LastUpdate=getdate()  WHERE ExternalId=? and IsActive=1";
	}

	/**
	 * Reactivates inactive rows with the given name and sets their external id; active rows with
	 * the same name are left untouched.
	 */
	static private String reactivateByNameSql() {
		return "UPDATE UnitName SET  IsActive=1,ExternalId=?,LastUpdate=getdate() WHERE Name=? AND IsActive=0";
	}

	static private String insertNewSql() {
		return "INSERT INTO UnitName(IsActive,Name,Precission,ExternalId,Creation,LastUpdate) VALUES(?,?,?,?,getdate(),getdate())";
	}

	/**
	 * Existence probes that select a constant 1. Callers treat a null result from readStructOrNull
	 * as no match; the by-name probe ignores IsActive.
	 */
	static private String selectByExternalIdSql() {
		return "Select 1 from UnitName WHERE ExternalId=? and IsActive=1";
	}

	static private String selectByNameSql() {
		return "Select 1 from UnitName WHERE Name=? ";
	}

	/**
	 * Unlike deactivateByIdSql, this leaves LastUpdate as it is, and it affects every row with
	 * that external id.
	 */
	static private String deactivateByExternalIdSql() {
		return "UPDATE UnitName SET IsActive=0 WHERE ExternalId=?";
	}

	/**
	 * Applies one incoming unit. A deleted unit deactivates rows holding its UnitNameExtId.
	 * Otherwise, when an external id is given, an active row holding that id is updated; failing
	 * that, an active name match is updated by id and takes the external id, an existing name
	 * reactivates inactive rows, and as a last resort a new row is inserted. Without an external
	 * id the unit is matched by name only.
	 */
	static public void synchronizeUnitName(FieldAccessor unitName, DbConnection connection,
			UdrIdFactory factory, String DBObsahuje, boolean closeDb) throws SqlParseException {
		ArrayList params = new ArrayList();
		try {

			String extName2 = unitName.getString("UnitNameExtId");

			if (!unitName.getBoolean("ISDELETED")) {
				if ((extName2 != null) && !extName2.equals("")) {

					boolean modify = false;
					Value2 uid = null;
					FieldAccessor rs;
					try {
						// Called with closeDb false so the connection stays open for the writes
						// that follow.
						uid = findIdByName(unitName.getString("Name"), connection, factory, false);
						ArrayList paramsExternal = new ArrayList();
						paramsExternal.add(DbFactory.createParam(1, extName2));
						rs = DbFactory.readStructOrNull(connection,
								selectByExternalIdSql(), paramsExternal,
								DbFactory.newDefaultConverter(), false);

						// modify is true when an active row already holds this external id.
						modify = (rs != null);

						// A name match without an external-id match updates that active row by id
						// and gives it the incoming external id, unless the unit is flagged
						// IsDeleted.
						if ((!modify) && (uid != null)) {
							int externalState = 1;
							if (unitName.hasValue("IsDeleted")) {
								externalState = (unitName.getBoolean("IsDeleted") ? 0 : 1);
							}
							if (externalState == 1) {
								params.add(DbFactory.createParam(1, externalState));
								params.add(DbFactory.createParam(2, unitName.getString("Name")));
								params.add(DbFactory.createParam(3, unitName.getInteger("Precission")));
								params.add(DbFactory.createParam(4, extName2));
								params.add(DbFactory.createParam(5, factory.getIntValue(uid)));
								DbFactory.write(connection, updateByIdSql(), params, "", closeDb);
								return;
							}
						}
					} catch (SqlParseException ex) {
						throw new SqlParseException("Update jednoski miary", ex);
					}

					// Positions 1 to 4 follow buildParams order, and the same list serves both the
					// insert and the update by ExternalId.
					int externalState = 1;
					if (unitName.hasValue("IsDeleted")) {
						externalState = (unitName.getBoolean("IsDeleted") ? 0 : 1);
					}
					params.add(DbFactory.createParam(1, externalState));
					params.add(DbFactory.createParam(2, unitName.getString("Name")));
					params.add(DbFactory.createParam(3, unitName.getInteger("Precission")));
					params.add(DbFactory.createParam(4, extName2));

					if (!modify) {
						ArrayList paramsName = new ArrayList();
						paramsName.add(DbFactory.createParam(1, unitName.getString("Name")));

						rs = DbFactory.readStructOrNull(connection, selectByNameSql(), paramsName,
								DbFactory.newDefaultConverter(), false);
						// Any row with this name, active or not, prevents the insert; only
						// inactive rows are reactivated, so an active row with that name is left
						// as it is.
						if (rs != null) {
							ArrayList paramsHelper = new ArrayList();
							paramsHelper.add(DbFactory.createParam(1, extName2));
							paramsHelper.add(DbFactory.createParam(2, unitName.getString("Name")));
							DbFactory.write(connection, reactivateByNameSql(), paramsHelper, "",
									closeDb);

							return;
						}
						try {
							DbFactory.write(connection, insertNewSql(), params, "", closeDb);
							return;
						} catch (SqlParseException ex) {
							throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite "
									+ "błąd przy zapisie nowej jednostki " + ex.getMessage(), ex);
						}
					} else {
						try {
							DbFactory.write(connection, updateByExternalIdSql(), params, "", closeDb);
							return;
						} catch (SqlParseException ex) {
							throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite "
									+ "błąd przy modyfikacji jednostki " + ex.getMessage(), ex);
						}
					}
				} else {

					// Without an external id, matching is by name only, and written rows get an
					// empty ExternalId.
					Value2 uid = findIdByName(unitName.getString("Name"), connection, factory, false);

					if (uid == null) {
						int state;
						try {
							params.add(DbFactory.createParam(1, 1));
							params.add(DbFactory.createParam(2, unitName.getString("Name")));
							params.add(DbFactory.createParam(3, unitName.getInteger("Precission")));
							params.add(DbFactory.createParam(4, ""));

							try {
								// The insert wraps the returned int with the static provider, not
								// with the factory argument.
								state = DbFactory.write(connection, insertCreatedSql(), params, DBObsahuje, closeDb);
								FieldStruct unitRecord = new FieldStruct();
								unitRecord.setIdentifier("UnitNameId", getProvider().intId(state));

								unitName = DataUtils.merge(unitName, unitRecord);
								return;
							} catch (SqlParseException ex) {
								throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite "
										+ "błąd przy zapisie nowej jednostki " + ex.getMessage(), ex);
							}
						} catch (DataException ex) {
							throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite "
									+ "błąd przy zapisie nowej jednostki " + ex.getMessage(), ex);
						}
					} else {
						try {
							int externalState = 1;
							if (unitName.hasValue("IsDeleted")) {
								externalState = (unitName.getBoolean("IsDeleted") ? 0 : 1);
							}
							// A unit flagged IsDeleted is skipped here, and the method returns
							// without writing anything.
							if (externalState == 1) {
								params.add(DbFactory.createParam(1, externalState));
								params.add(DbFactory.createParam(2, unitName.getString("Name")));
								params.add(DbFactory.createParam(3, unitName.getInteger("Precission")));
								params.add(DbFactory.createParam(4, ""));
								params.add(DbFactory.createParam(5, factory.getIntValue(uid)));

								DbFactory.write(connection, updateByIdSql(), params, "", closeDb);

							}

							return;
						} catch (SqlParseException ex) {
							throw new SqlParseException(
									"Update jednoski miary bez zewnętrznego identyfikatora", ex);
						}
					}
				}

			} else {
				// Deleted units are matched by external id only, whatever their name.
				ArrayList paramsExternal = new ArrayList();
				paramsExternal.add(DbFactory.createParam(1, extName2));
				DbFactory.write(connection, deactivateByExternalIdSql(), paramsExternal, "", closeDb);
				return;
			}

		} catch (DataException ex) {
			throw new SqlParseException("Błąd w funkcji " + "TDbLibUnitName.UnitNameWrite " + ex.getMessage(),
					ex);
		}
	}

	/**
	 * Performs the same soft delete as the deleted branch of synchronizeUnitName, and adds the
	 * external id to the error message.
	 */
	static public void deleteByExternalId(String extId, DbConnection connection, boolean closeDb)
			throws SqlParseException, DataException {
		ArrayList paramsDelete = new ArrayList();
		paramsDelete.add(DbFactory.createParam(1, extId));

		try {
			DbFactory.write(connection, deactivateByExternalIdSql(), paramsDelete, "", closeDb);
			return;
		} catch (SqlParseException ex) {
			throw new SqlParseException("DataExchange - usuwanie jednostki miary o extid: " + extId
					+ "  " + ex.getMessage(), ex);
		}

	}

	/**
	 * Scans all active units with a case-insensitive name match and returns the first hit, or
	 * null. The close call runs after the scan. The connection is closed even on failure when
	 * closeDb is set.
	 */
	static public Value2 findIdByName(String unitName, DbConnection connection, UdrIdFactory provider,
			boolean closeDb) throws SqlParseException {
		FieldAccessor uNaMo;
		Value2 uid = null;
		RefreshableView units;
		try {

			units = readAllFiltered(connection, provider, false);

			// next advances the view, so the loop ends at the first match or after the last row.
			while (units.next()) {
				uNaMo = units.getModel();

				// compareToIgnoreCase returns 0 for names that differ only in case, so "KG"
				// matches "kg"; unitName must be non-null.
				if ((unitName.compareToIgnoreCase(uNaMo.getString("name")) == 0)
						&& (uNaMo.getBoolean("IsDeleted") == false)) {
					uid = uNaMo.getValue("UnitNameId");
					break;
				}
			}
			units.close();
			return uid;
		} catch (SqlParseException ex) {
			throw new SqlParseException("DataExchange odczyt wszystkich jednostek miar", ex);
		} catch (DataException ex) {
			throw new SqlParseException("DataExchange odczyt wszystkich jednostek miar", ex);
		} finally {
			if (closeDb)
				connection.close();
		}
	}

}
