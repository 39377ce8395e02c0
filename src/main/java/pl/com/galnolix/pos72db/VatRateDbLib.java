/*
 * Static data-access routines for the VatRate table: SQL text builders, reads that return rows
 * through VatRateRowMapper, a soft delete, a multi-mode save and a bulk synchronization.
 * Conversion between Value2 identifiers and ints goes through the shared static factory, which
 * stays null until setConnection is called, so setConnection must run before any method that calls
 * getConnection. buildParameters fills positional placeholders 1 to 3, and each caller appends the
 * remaining placeholders in the order its chosen SQL expects. After inserts, the int returned by
 * DbFactory.write is taken as the row identifier.
 */
package pl.com.galnolix.pos72db;

import unnamed.RowTransformer;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

public class VatRateDbLib {   

	/**
	 * Shared by every caller of this class, so a setConnection call changes id conversion for all
	 * later calls.
	 */
	private static UdrIdFactory connection = null;
	/**
	 * Created once when the class loads; only synchronizeVatRates and hasActiveProducts use it,
	 * independent of setConnection.
	 */
	private static UdrIdFactory defaultConnection = UdrIdFactoryProvider.create();

	private static UdrIdFactory getConnection() {
		return connection;
	}

	public static void setConnection(UdrIdFactory a_connection) {
		connection = a_connection;
	}

	/**
	 * Six columns; the by-id, active-only and since-last-update reads all start from this text, so
	 * a column added here reaches all of them.
	 */
	private static String selectColumns() {
		return "SELECT Creation,LastUpdate,IsActive,VatRateId,Value, ExternalId "
				+"FROM VatRate ";
	}

	private static String selectByIdSql() {
		return selectColumns()+" WHERE VatRateId=?";
	}

	private static String selectActiveSql() {
		return selectColumns()+" WHERE isActive=1 ";
	}

	/**
	 * The VALUES list is left open after three placeholders (IsActive, Value, ExternalId), so the
	 * two builders below append the date values and the closing parenthesis.
	 */
	private static String insertPrefix() {
		return "INSERT INTO VatRate(IsActive,Value,ExternalId,Creation,LastUpdate) VALUES(?,?,?";
	}

	private static String insertWithCurrentDates() {
		return insertPrefix()+",getdate(),getdate())";
	}

	private static String insertWithCreation() {
		return insertPrefix()+",?,getDate())";
	}

	/**
	 * Both variants supply VatRateId explicitly. With includeLastUpdate=true there are six
	 * placeholders (IsActive, Value, ExternalId, Creation, LastUpdate, VatRateId); otherwise there
	 * are five, VatRateId is the fifth, and the server stamps LastUpdate.
	 */
	private static String insertSql(boolean includeLastUpdate) {
		String result = "";
		if (includeLastUpdate) {
			result = "INSERT INTO VatRate(IsActive,Value,ExternalId,Creation,LastUpdate,VatRateId) VALUES(?,?,?,?,?,?)" ;
		} else {
			result ="INSERT INTO VatRate(IsActive,Value,ExternalId,Creation,LastUpdate,VatRateId) VALUES(?,?,?,?,getDate(),?)";
		}
		return result;
	}

	private static String updatePrefix() {
		return "UPDATE VatRate SET  IsActive=?,Value= ?, ExternalId=?";
	}

	private static String updateSql() {
		return updatePrefix()+",LastUpdate=getdate() WHERE VatRateId=?";
	}

	/**
	 * true gives six placeholders ending Creation, LastUpdate, VatRateId; false gives five,
	 * Creation then VatRateId, and the server sets LastUpdate.
	 */
	private static String updateWithDates(boolean includeLastUpdate) {
		String result;
		if (includeLastUpdate) {
			result = updatePrefix() +",Creation=?,LastUpdate=? WHERE VatRateId=?";
		} else {
			result = updatePrefix() +",Creation=?,LastUpdate=getDate() WHERE VatRateId=?";
		}
		return result;
	}

	/**
	 * The row is kept and only IsActive drops to 0, so active-only reads stop returning it while
	 * by-id reads still find it.
	 */
	private static String softDeleteSql() {
		return "UPDATE VatRate SET  IsActive=0, LastUpdate=getdate() WHERE VatRateId=?";
	}

	private static String selectLastUpdateByIdSql() {
		return "Select LastUpdate from VatRate "+" WHERE VatRateId=?";
	}

	/**
	 * Passes true as DbFactory.write's close flag; synchronizeVatRates uses the overload that
	 * takes closeConn so its connection stays open.
	 */
	public static FieldAccessor deleteVatRate(Value2 vatRateId, DbConnection conn) throws SqlParseException, DataException {
		try {
			DbFactory.write(conn,softDeleteSql(),DbFactory.intParamList(vatRateId,getConnection()),"",true);
			// The returned struct holds only VatRateId and IsDeleted=true, not the rest of the
			// row.
			FieldStruct result=new FieldStruct();
			result.setIdentifier("VatRateId",vatRateId);
			result.setBoolean("IsDeleted",true);
			return result;
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(),ex);
		}
	}

	public static FieldAccessor deleteVatRate(Value2 vatRateId, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
		try {
			DbFactory.write(conn,softDeleteSql(),DbFactory.intParamList(vatRateId,getConnection()),"",closeConn);
			FieldStruct result=new FieldStruct();
			result.setIdentifier("VatRateId",vatRateId);
			result.setBoolean("IsDeleted",true);
			return result;
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(),ex);
		}
	}

	public static FieldAccessor readVatRateById(Value2 vatRateId, DbConnection conn, UdrIdFactory idFactory, boolean closeConn) throws SqlParseException, DataException {
		try {
			return DbFactory.readStruct(conn, selectByIdSql(), DbFactory.intParamList(vatRateId,getConnection())
					,new VatRateRowMapper(idFactory),"blad vatRateReadById",closeConn);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(),ex);
		}
	}

	/**
	 * Uses SqlDbQueries with the named parameter :dExternalId instead of a positional one; select
	 * * hands the mapper the full row.
	 */
	public static FieldAccessor readVatRateByExternalId(
			String a_ExternalId, DbConnection a_connection, UdrIdFactory a_udrConnection
			, boolean a_closeConnection) throws SqlParseException {

		try {
			String wzor = "select * from VatRate where ExternalId = :dExternalId";

			ArrayList lista=SqlDbQueries.newParamList();
			lista.add(SqlDbQueries.paramString("dExternalId", a_ExternalId));

			return SqlDbQueries.readStruct(a_connection, wzor, lista, new VatRateRowMapper(a_udrConnection)
					, "[vatRateReadByExtId] ", a_closeConnection);
		} catch (SqlParseException se) {
			throw new SqlParseException(se.getMessage(),se);
		}
	}

	public static RefreshableView readAllVatRates(DbConnection conn, UdrIdFactory idFactory, boolean closeConn, boolean showActiveOnly) throws SqlParseException {
		// Stays empty because neither SQL variant has placeholders; showActiveOnly=false also
		// returns soft-deleted rows.
		ArrayList a_params = new ArrayList();
		try {
			String sql = selectColumns();
			if (showActiveOnly) {
				sql = selectActiveSql();
			}
			return DbFactory.readIterator(conn,sql, a_params, new VatRateRowMapper(idFactory), closeConn);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(),ex);
		}
	}

	public static RefreshableView readAllVatRates(DbConnection conn, UdrIdFactory idFactory) throws SqlParseException {
		// Closes the connection after reading and returns active rates only.
		return readAllVatRates(conn,idFactory,true,true);
	}

	/**
	 * Fills placeholders 1 to 3 in the order IsActive, Value, ExternalId that every insert and
	 * update prefix here expects. Example: IsDeleted=true, IsTaxFree=false, value=23 and no
	 * ExternalId give [0, 23, ""]; IsTaxFree=true would put -1 in place of 23. A missing IsDeleted
	 * field counts as active.
	 */
	private static ArrayList buildParameters(FieldAccessor vatRate) throws DataException, SqlParseException {
		ArrayList parameters = new ArrayList();
		try {
			int isActive = 1;
			if (vatRate.hasField("IsDeleted")) {
				isActive=vatRate.getBoolean("IsDeleted")?0:1; 
			}
			parameters.add(DbFactory.createParam(1, isActive));

			// Jesli pole IsTaxFree jest zaznaczone to ustawiane jest value=-1 
			// W bazie danych pole IsTaxFree nie istnieje natomiast wartosc
			// wartosc =-1 jest ekwiwalentem iststniejacego pola.
			if (vatRate.getBoolean("IsTaxFree")) {
				parameters.add(DbFactory.createParam(2, new BigDecimal(-1)));
			} else {
				parameters.add(DbFactory.createParam(2, vatRate.getBigDecimal("value")));
			}

			if (!vatRate.hasField("ExternalId")) {
				parameters.add(DbFactory.createParam(3,new String("")));
			} else {
				parameters.add(DbFactory.createParam(3,vatRate.getString("ExternalId")));
			}
			return parameters;
		} catch (DataException de) {
			throw de;
		}
	}

	/**
	 * Picks the SQL from two inputs: whether VatRateId is null and which updateMode applies. A row
	 * without an id is inserted, and the id returned by the write is merged into the result. A row
	 * with an id is updated or re-inserted with that id, depending on the mode. The return value
	 * is the input accessor, merged with a new VatRateId only where an insert ran.
	 */
	public static FieldAccessor saveVatRate(FieldAccessor vatRate, DbConnection conn
			, String identifierSuffix, DatabaseUpdateMode updateMode, boolean permitIdentityInsert
			, boolean closeConnection) throws SqlParseException, DatabaseException {

		ArrayList parameters = new ArrayList();
		try {

			Value2 vatRateIdentifier = vatRate.getValue("VatRateId");
			// Stays -1 unless a write in one of the mode branches below replaces it.
			int newId=-1;

			if (vatRateIdentifier.isNull()) {

				parameters = buildParameters(vatRate);

				// The sync-type modes keep the source's Creation as placeholder 4 and let the
				// server set LastUpdate; NORMAL lets the server stamp both dates.
				if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION 
						|| updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK 
						|| updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
					parameters.add(DbFactory.createParam(4,vatRate.getDate("Creation")));
					newId =	DbFactory.write(conn,insertWithCreation(), parameters, identifierSuffix,closeConnection);
				} 

				if (updateMode == DatabaseUpdateMode.NORMAL)  {
					newId =	DbFactory.write(conn,insertWithCurrentDates(), parameters, identifierSuffix,closeConnection);
				}

				FieldStruct results=new FieldStruct();
				results.setIdentifier("VatRateId", getConnection().intId(newId));

				vatRate= DataUtils.merge(vatRate,results);

			} else {
				parameters = buildParameters(vatRate);

				// SYNCHRONIZATION inserts with the given id without checking for an existing row;
				// placeholders 4 and 5 are Creation and VatRateId, matching insertSql(false).
				if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION)  {
					parameters.add(DbFactory.createParam(4,vatRate.getDate("Creation")));
					parameters.add(DbFactory.createParam(5,getConnection().getIntValue(vatRate.getValue("VatRateId"))));
					String sql;

					// SET IDENTITY_INSERT is SQL Server syntax that allows an explicit value in an
					// identity column; it is sent in the same batch as the insert.
					if (permitIdentityInsert) {
						sql =" SET IDENTITY_INSERT vatrate ON; "+ insertSql(false);
					} else {
						sql = insertSql(false);
					}
					newId = DbFactory.write(conn,sql,parameters,"",closeConnection);
					FieldStruct results=new FieldStruct();
					results.setIdentifier("VatRateId", getConnection().intId(newId));

					vatRate= DataUtils.merge(vatRate,results);
				}

				// jesli rekord VatRate o zadanym Id istnieje, jest aktualizowany, w przeciwnym razie dodawany
				if ((updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK) 
						|| (updateMode == DatabaseUpdateMode.REGENERATEDATABASE)) {

					// Starts as true, and only a SqlParseException from the LastUpdate read sets
					// it to false, so that read doubles as the existence test.
					boolean recordVatRateExistsById=true;
					try {
						// Opened with close=false so conn stays usable for the write that follows.
						FieldAccessor vatRateExists = DbFactory.readStruct(conn,selectLastUpdateByIdSql(), DbFactory.intParamList(vatRate.getValue("VatRateId"),getConnection()),
											new LastUpdateMapper6(),"",false);

						// przy regeneracji nie zapisuj do bazy danych takiego vatRate, ktorego data LastUpdate jest starsza
						// niz data LastUpdate rekordu znajdujacego sie w bazie danych
						if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
							// The after test is strict, so equal timestamps still overwrite; a
							// stored row that is newer than the incoming one leaves the database
							// untouched and returns the input unchanged.
							if (vatRateExists.getDate("LastUpdate").after(vatRate.getDate("LastUpdate"))) {
								return vatRate;
							}
						}
					} catch (SqlParseException se) {
						recordVatRateExistsById=false;
					}

					// From here the list grows to six entries for REGENERATEDATABASE (adding
					// Creation, LastUpdate, VatRateId) or five for SYNCHRONIZATION_WITH_CHECK
					// (adding Creation, VatRateId), matching updateWithDates and insertSql called
					// with the same includeLastUpdate flag.
					parameters.add(DbFactory.createParam(4,vatRate.getDate("Creation")));

					boolean includeLastUpdate=false;
					if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE ) {
						parameters.add(DbFactory.createParam(5,vatRate.getDate("LastUpdate")));
						parameters.add(DbFactory.createParam(6,getConnection().getIntValue(vatRate.getValue("VatRateId"))));
						includeLastUpdate=true;
					} else {
						parameters.add(DbFactory.createParam(5,getConnection().getIntValue(vatRate.getValue("VatRateId"))));
					}

					// Only the insert branch merges a VatRateId back; an update keeps the caller's
					// id.
					if (recordVatRateExistsById) {
						newId = DbFactory.write(conn,updateWithDates(includeLastUpdate),parameters,"",closeConnection);
					} else {
						String sql;
						if (permitIdentityInsert) {
							sql = " SET IDENTITY_INSERT vatrate ON; "+insertSql(includeLastUpdate);
						} else {
							sql = insertSql(includeLastUpdate);
						}
						newId = DbFactory.write(conn,sql,parameters,"",closeConnection);
						FieldStruct results=new FieldStruct();
						results.setIdentifier("VatRateId", getConnection().intId(newId));

						vatRate= DataUtils.merge(vatRate,results);
					}
				}

				// NORMAL with an id updates IsActive, Value and ExternalId with VatRateId as
				// placeholder 4; Creation stays as stored and LastUpdate takes server time.
				if (updateMode == DatabaseUpdateMode.NORMAL)  {
					parameters.add(DbFactory.createParam(4, getConnection().getIntValue(vatRate.getValue("VatRateId"))));
					newId =	DbFactory.write(conn,updateSql(), parameters, "",closeConnection);
				} 
			}
			return vatRate;
		} catch (DataException ex) {
			throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate "+ex.getMessage(), ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate "+ex.getMessage(), ex);
		}
	}

	public static RefreshableView readVatRatesSinceLastUpdate(DbConnection conn, UdrIdFactory idFactory , boolean closeConn, CalendarDate lastUpdate) throws SqlParseException {
		try {
			// The >= test includes rows stamped exactly at lastUpdate, so passing the LastUpdate
			// of the last row read returns that row again; rows come oldest first.
			return DbFactory.readIterator(conn,selectSinceLastUpdateSql(closeConn), buildSinceParameters(lastUpdate)
					,new VatRateRowMapper(idFactory), true);
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(),ex);
		}
	}

	private static String selectSinceLastUpdateSql(boolean closeConn) {
		String sql = selectColumns()+" WHERE VatRate.LASTUPDATE>=?";
		return sql+" ORDER BY VatRate.LASTUPDATE";
	}

	private static ArrayList buildSinceParameters(CalendarDate dateSinceLastUpdate) {
		ArrayList parameters = new ArrayList();
		parameters.add(DbFactory.createParam(1, dateSinceLastUpdate));
		return parameters;
	}

	private static String countSinceLastUpdateSql() {
		return "Select Count(*) as Ile From VatRate Where LastUpdate>=?";
	}

	/**
	 * Maps the Ile count column to the key Count and returns it as an int; the connection is
	 * always closed after the read.
	 */
	public static int countVatRatesSinceLastUpdate(DbConnection conn, CalendarDate lastUpdate) throws SqlParseException {
		int ile = 0;
		// Read before the try so the URL can go into the error message.
		String url=conn.getUrl();
		try {
			ile=DbFactory.readStruct(conn,countSinceLastUpdateSql(), DbFactory.objectParamList(lastUpdate)
					,DbFactory.newColumnMapConverter("Count","Ile"),"", true).getInteger("Count");
		} catch (DataException se) {
			throw new SqlParseException("[TDbLibVatRate:vatRateCountSinceLastUpdate]"+url+"Wystąpił błąd przy odczycie ilości stawek vat w bazie");
		} catch (SqlParseException se) {
			throw new SqlParseException("[TDbLibVatRate:vatRateCountSinceLastUpdate]"+url+"Wystąpił błąd przy odczycie ilości stawek vat w bazie");
		}

		return ile;
	}

	/**
	 * Same text as insertWithCurrentDates: three placeholders, with both dates set by the server.
	 */
	private static String insertWithCurrentDatesSql() {
		return "INSERT INTO VatRate(IsActive,Value,ExternalId,Creation,LastUpdate) VALUES(?,?,?,getdate(),getdate())";
	}

	/**
	 * Copies source rates into the target within one transaction. Source rows with a VatRateExtId
	 * are matched to target rows by exact Value and then updated or inserted, while rows without
	 * one are always inserted. With deleteMissing, target rates that carry an ExternalId but whose
	 * integer value matched no source row with a VatRateExtId are soft-deleted, unless an active
	 * product still uses them. A DatabaseException or SqlParseException rolls back, and the
	 * connection is closed at the end only when closeConnection is true.
	 */
	public static void synchronizeVatRates(RefreshableView sourceList, boolean deleteMissing, 
			DbConnection targetConnection, String identifierSuffix, boolean closeConnection) 
					throws SqlParseException, DbConnectionException, DatabaseException, DataException{

		FieldAccessor vatFromDb =null;
		// Keyed by the Integer of asInt on the rate value, so when two target rates share an
		// integer value only the id read later is kept.
		HashMap targetVatRates = new HashMap();
		try {

			String sql;

			if (deleteMissing) {
				// Read before startTransaction and with close=false, so the connection is still
				// open for the transactional work.
				RefreshableView rsList = DbFactory.readIterator(targetConnection, selectActiveSql(), new ArrayList(),new VatRateRowMapper(defaultConnection), false);

				try {
					while (rsList.next()) {
						FieldAccessor xvatRate = rsList.getModel();
						String externalId = xvatRate.getString("ExternalId").trim();
						if ((xvatRate.getBoolean("IsDeleted")==false) && (externalId.length()!=0)) {
							targetVatRates.put(new Integer(FieldGetter.getNumber(xvatRate,"Value").asInt()), xvatRate.getValue("VatRateId"));
						}
					}
				} catch (DataException ex) {
					throw new SqlParseException("Błąd w funkcji dataExchangeVatRateSaveList "+ex.getMessage(), ex);
				} finally {
					rsList.close();
				}
			}
			
			try {
				startTransaction(targetConnection);

				while (sourceList.next()) {
					FieldAccessor vat = sourceList.getModel();
					ArrayList list = new ArrayList();
					String ext_id = vat.getString("VatRateExtId");
					vatFromDb=null;

					if (ext_id!=null  && !ext_id.equals("")) {
						BigDecimal bigValue = vat.getBigDecimal("Value");
						// Removing the key marks that target rate as still supplied; asInt is
						// boxed to Integer so it matches the map's keys.
						targetVatRates.remove(TNumbersFactory.createNumber(bigValue).asInt());
						list = new ArrayList();
						list.add(DbFactory.createParam(1,bigValue));

						// The target match is by exact Value, not by external id; a null result
						// means no rate has that value yet.
						vatFromDb= DbFactory.readStructOrNull(targetConnection,"SELECT vatrateid FROM VatRate WHERE value=?", list
								, (RowTransformer) null, false);


						list = new ArrayList();
						list = buildParameters(vat);
						list.add(DbFactory.createParam(3,ext_id));

						if (vatFromDb==null)  {
							DbFactory.write(targetConnection,insertWithCurrentDatesSql(), list,"",false);
						} else {
							sql= "UPDATE VatRate SET  IsActive=?,Value=?,ExternalId=?,LastUpdate=getdate() WHERE vatrateid=?";
							list.add(DbFactory.createParam(4,vatFromDb.getInteger("vatrateid")));
									
							DbFactory.write(targetConnection,sql,list,"",false);
						}
					}else {
						// Without an external id the row is always inserted, even when a rate with
						// the same value already exists.
						int newId;
						try {
							list = new ArrayList();
							list = buildParameters(vat);

							newId =	DbFactory.write(targetConnection,insertWithCurrentDates(), list, identifierSuffix,false);
							FieldStruct results=new FieldStruct();
							results.setIdentifier("VatRateId", getConnection().intId(newId));

							vat= DataUtils.merge(vat,results);

						} catch (DataException ex) {
							throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate "+ex.getMessage(), ex);
						} catch (SqlParseException ex) {
							throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate "+ex.getMessage(), ex);
						} 
						
					}
				}
			} catch (DataException ex) {
				throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate "+ex.getMessage(), ex);
			}


			// Gdy usuwanie brakujacych jest wlaczone, usun stawki vat, do ktorych nie ma aktywnych produktow
			if (deleteMissing && targetVatRates.size() > 0) {
				// Only the ids left in the map are candidates, and each goes through deleteVatRate
				// with close=false so the work stays on the same open connection.
				Iterator values = targetVatRates.values().iterator();
				while (values.hasNext()) {
					Value2 vatRateId = (Value2) values.next();

					if (!hasActiveProducts(vatRateId, targetConnection)) {
						deleteVatRate(vatRateId, targetConnection, false);
					}
				}
			}
			// commitTransaction prints its errors and does not rethrow them, so a failed commit
			// never reaches the rollback branches below.
			commitTransaction(targetConnection);

		} catch (DatabaseException  nec) {
			// Also reached when the failure happened before startTransaction, for example in the
			// deleteMissing read.
			rollbackTransaction(targetConnection);
			throw nec;
		} catch (SqlParseException nec) {
			rollbackTransaction(targetConnection);
			throw new SqlParseException("Błąd w funkcji TDbLibVatRate.vatRate " + nec.getMessage(), nec);
		} finally {
			if (closeConnection) {
				targetConnection.close();
			}
		}
	}

	/**
	 * True if at least one active product refers to the rate. The iterator is closed before
	 * returning.
	 */
	private static boolean hasActiveProducts(Value2 vatRateId, DbConnection conn) throws SqlParseException {
		try {
			RefreshableView rs = SqlDbQueries.openRowIterator(conn,
					"SELECT ProductId FROM Product WHERE IsActive=1 AND VatRateId = :vrid",
					SqlDbQueries.singleConvertedParam("vrid", vatRateId, defaultConnection), null,
					false);
			// Only the first row matters, because one active product is enough to keep the rate.
			boolean result = rs.next();
			rs.close();
			return result;
		} catch (DataException se) {
			// Becomes SqlParseException so synchronizeVatRates rolls back through its
			// SqlParseException branch.
			throw new SqlParseException("Błąd w funkcji dataExchangeActiveProductForVatRate "+se.getMessage(),se);
		}
	}

	/**
	 * Connection errors are rethrown as DatabaseException so the caller handles them in its
	 * DatabaseException branch.
	 */
	private static void startTransaction(DbConnection conn) throws DatabaseException, DatabaseException, DbConnectionException {
		try {
			conn.beginTransaction();
		} catch (DatabaseException nec) {
			throw new DatabaseException(nec.getMessage(), nec);
		} catch (DbConnectionException nec) {
			throw new DatabaseException(nec.getMessage(), nec);
		}
	}

	private static void commitTransaction(DbConnection conn) throws DbConnectionException {
		try {
			conn.commit();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} catch (DbConnectionException cne) {
			cne.printStackTrace();
		}
	}

	/**
	 * Errors are printed and not rethrown, so the caller sees the exception that triggered the
	 * rollback.
	 */
	private static void rollbackTransaction(DbConnection conn) throws DbConnectionException {
		try {
			conn.rollbackIfActive();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} catch (DbConnectionException cne) {
			cne.printStackTrace();
		}
	}
}
