/*
 * Reads and writes rows of the Pos, PosGroup and PosConfigParam tables. Private helpers build the
 * SQL text and the parameter lists, and public methods hand them to DbFactory or SqlDbQueries.
 * Reads return either a RefreshableView iterator or one FieldAccessor record shaped by a mapper
 * class. Writes run between beginTransactionQuietly and commitQuietly, with rollbackQuietly on the
 * error paths. Record ids and database ints are converted through a static UdrIdFactory, so
 * methods that call getIdMapper() need setIdMapper to have run first. Most public methods take a
 * boolean that closes the connection in a finally block, which leaves the connection's lifetime to
 * the caller.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.PaymentFormException;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;

/**
 * Every member is static, so the class is used without instances, and its only state is the shared
 * id mapper.
 */
public class PosDataAccess {

	/**
	 * This is process-wide state read by every method that has no id factory argument. It stays
	 * null until setIdMapper runs, and until then calls such as getIdMapper().getIntValue(...)
	 * fail.
	 */
	private static UdrIdFactory idMapper = null;

	private static UdrIdFactory getIdMapper() {
		return idMapper;
	}

	/**
	 * This replaces the mapper for all later calls from any caller. The field is neither volatile
	 * nor guarded, so it should be set once before the data methods are used.
	 */
	public static void setIdMapper(UdrIdFactory aIdMapper) {
		PosDataAccess.idMapper = aIdMapper;
	}

	/**
	 * The three positional slots are PosGroupId, ParamGroup and ParamName, in the same order
	 * configParamKeyParams fills them. A split value occupies several rows under one key, and this
	 * delete removes all of them.
	 */
	private static String deleteConfigParamSql() {
		return "Delete From PosConfigParam Where PosGroupId=? And ParamGroup=? And ParamName=?";
	}

	private static String selectConfigParamSql() {
		return "SELECT * From PosConfigParam Where PosGroupId=? And ParamGroup=? And ParamName=?";
	}

	/**
	 * The five placeholders match configParamValueParams in order. Creation and LastUpdate come
	 * from the database clock rather than from the caller.
	 */
	private static String insertConfigParamSql() {
		return "Insert InTo PosConfigParam(PosGroupId,ParamGroup,ParamName,ParamValue,Ordinal,Creation,LastUpdate) Values (?,?,?,?,?,getdate(),getdate())";
	}

	/**
	 * A DbConnectionException from beginTransaction is printed and swallowed. The method then goes
	 * on, and its writes run outside any explicit transaction.
	 */
	private static void beginTransactionQuietly(DbConnection connection)
			throws DatabaseException {
		try {
			connection.beginTransaction();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are not swallowed here. Both SQL and connection errors are printed and rethrown as
	 * an unchecked IllegalStateException. The callers' catch blocks name only checked library
	 * exceptions, so this exception passes them by, and of their handling only the finally block
	 * runs.
	 */
	private static void commitQuietly(DbConnection aConnection) {
		try {
			aConnection.commit();
		} catch (SQLException e2) {
			e2.printStackTrace();
			throw new IllegalStateException(e2.getMessage(), e2);
		} catch (DbConnectionException e2) {
			e2.printStackTrace();
			throw new IllegalStateException(e2.getMessage(), e2);
		}

	}

	/**
	 * The body only calls rollbackIfActive(), which undoes the writes made earlier in the
	 * transaction when one is open. SQL and connection errors are printed and swallowed, so the original
	 * exception the caller rethrows is the one that reaches the outside.
	 */
	private static void rollbackQuietly(DbConnection aConnection) {
		try {
			aConnection.rollbackIfActive();
		} catch (SQLException e2) {
			e2.printStackTrace();
		} catch (DbConnectionException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * The all flag narrows the rows to Type 0 or null rather than widening them. For example,
	 * all=true with onlyActive=true gives "... From Pos Where IsActive=1 And (Type = 0 Or Type is
	 * null) Order by LastUpdate". With all=true alone the Where holds only the Type test, and with
	 * both false there is no Where clause at all.
	 */
	private static String selectPosSql(boolean all, boolean onlyActive) {
		String result = "Select PosId,PosGroupId,Number,Name,IsActive,Type,Externalid,Creation,LastUpdate From Pos";
		if (onlyActive) {
			result += " Where IsActive=1";
			if (all)
				result += " And (Type = 0 Or Type is null)";
		} else {
			if (all)
				result += " Where (Type = 0 Or Type is null)";
		}
		result += " Order by LastUpdate";
		return result;
	}

	/**
	 * The int is concatenated straight into the text, so type 3 yields "... Where IsActive=1 And
	 * Type = 3 ". The column list leaves out Type and Externalid.
	 */
	private static String selectActivePosByTypeSql(int type) {
		String result = "Select PosId,PosGroupId,Number,Name,IsActive,Creation,LastUpdate From Pos"
				+ " Where IsActive=1";
		result += " And Type = " + type + " ";
		return result;
	}

	private static String selectPosGroupSql(boolean onlyActive) {
		String result = "Select PosGroupId,Name,IsActive,Creation,LastUpdate From PosGroup";
		if (onlyActive) {
			result += " Where IsActive=1";
		}
		return result;
	}

	/**
	 * With both flags true the text ends in "WHERE Pos.IsActive=1 AND posgroup.IsActive=1". The
	 * only caller in this class passes false for both, which leaves the join with no filter.
	 */
	private static String selectPosJoinGroupSql(boolean type, boolean onlyActive) {
		String result = "Select Pos.PosId,Pos.Name,Pos.Number,Pos.Type,pos.IsActive,PosGroup.PosGroupId,PosGroup.name as posGroupName,posgroup.IsActive as posGroupIsActive From Pos"
				+ "  join PosGroup on Pos.PosGroupId=PosGroup.PosGroupId";
		if (type) {
			result += " WHERE Pos.IsActive=1 ";
		}
		if (type && onlyActive) {
			result += " AND ";
		}
		if (onlyActive) {
			result += " posgroup.IsActive=1 ";
		}

		return result;
	}

	/**
	 * The all flag adds the Type and Externalid columns. The PosId filter is the same either way.
	 */
	private static String selectPosByIdSql(boolean all) {
		String result = null;
		if (all)
			result = "Select PosId,PosGroupId,Number,Name,IsActive,Type,Externalid,Creation,LastUpdate From Pos";
		else
			result = "Select PosId,PosGroupId,Number,Name,IsActive,Creation,LastUpdate From Pos";
		result += " Where PosId=?";
		return result;
	}

	/**
	 * The all flag picks the wider column list, and onlyactive adds the IsActive filter. Both
	 * findPrinterIdByName and readPosSummary pass all=true.
	 */
	private static String selectPosByNameSql(boolean all, boolean onlyactive) {
		String result = null;
		if (all)
			result = "Select PosId,PosGroupId,Number,Name,IsActive,Type,Externalid,Creation,LastUpdate From Pos";
		else
			result = "Select PosId,PosGroupId,Number,Name,IsActive,Creation,LastUpdate From Pos";
		result += " Where Name=?";
		if (onlyactive)
			result += " AND IsActive =1 ";
		result += "ORDER BY PosId";
		return result;
	}

	private static String selectPosByTypeParamSql() {
		return "Select PosId,PosGroupId,Number,Name,IsActive,Type,Externalid,Creation,LastUpdate From Pos"
				+ " Where Type=?";
	}

	/**
	 * This produces a one-element positional list bound at index 1, used for the single Name
	 * placeholder of the name lookups.
	 */
	private static ArrayList singleParamList(String value) throws DataException {
		ArrayList result = new ArrayList();
		result.add(DbFactory.createParam(1, value));
		return result;
	}

	private static String deactivatePosSql() {
		return "Update Pos set IsActive=0,LastUpdate=getdate() Where PosId=?";
	}

	private static String deactivatePosGroupSql() {
		return "Update PosGroup set IsActive=0,LastUpdate=getdate() Where PosGroupId=?";
	}

	/**
	 * For hasId=false and isPremium=true the result is "INSERT INTO Pos
	 * (Type,Name,PosGroupId,IsActive,Number,Externalid,Creation,LastUpdate) Values
	 * (:Type,:Name,:PosGroupId,:IsActive,:Number,:Externalid,getdate(),getdate())". Values are
	 * bound by name, so the parameter list must hold entries with these names.
	 */
	private static String insertPosSql(boolean hasId, boolean isPremium) {
		String sql = "INSERT INTO Pos (";
		if (isPremium) {
			sql += "Type,";
		}
		if (hasId) {
			sql += "posId,";
		}
		sql += "Name,PosGroupId,IsActive,Number,Externalid,Creation,LastUpdate) ";
		sql += "Values (";
		if (isPremium) {
			sql += ":Type,";
		}
		if (hasId) {
			sql += ":PosId,";
		}
		sql += ":Name,:PosGroupId,:IsActive,:Number,:Externalid,";
		// With an explicit id, the timestamps are bound from :Creation and :LastUpdate in the
		// caller's record, so a copied row keeps its dates. Without an id, the database clock
		// fills both.
		sql += (hasId ? ":Creation,:LastUpdate" : "getdate(),getdate()");
		sql += ")";
		return sql;
	}

	private static String insertPosGroupSql() {
		String sql = "INSERT INTO PosGroup (Name,IsActive,Creation,LastUpdate) ";
		sql += "Values (:Name,:IsActive,getdate(),getdate())";
		return sql;
	}

	/**
	 * For all=true, hasId=true and forceLastUpdate=true the SET list is Name, PosGroupId, Type,
	 * Creation, LastUpdate, IsActive, Number and Externalid, all bound by name. Each false flag
	 * drops its column, and a false forceLastUpdate makes LastUpdate getdate() instead.
	 */
	private static String updatePosSql(boolean all, boolean hasId,
			boolean forceLastUpdate) {
		String sql = "Update Pos Set Name = :Name, PosGroupId= :PosGroupId, ";
		if (all) {
			sql += "Type= :Type, ";
		}

		if (hasId) {
			sql += "Creation= :Creation, ";
		}

		sql += forceLastUpdate ? "LastUpdate= :LastUpdate," : "LastUpdate=getdate(),";
		sql += "IsActive= :IsActive, Number = :Number, Externalid = :Externalid";
		sql += " Where PosId= :PosId";
		return sql;
	}

	private static String updatePosGroupSql() {
		String sql = "Update PosGroup Set Name = :Name, IsActive= :IsActive, LastUpdate=getdate()";
		sql += " Where PosGroupId= :PosGroupId";
		return sql;
	}

	/**
	 * The five positional slots are Name, PosGroupId, IsActive, Number and Type. savePrinter fills
	 * them by index 1 to 5.
	 */
	private static String insertPosWithTypeSql() {
		return "Insert InTo Pos(Name,PosGroupId,IsActive,Number,Creation,LastUpdate,Type) Values (?,?, ?,?,getdate(),getdate(),?)";
	}

	/**
	 * The four positional slots are Name, Number, IsActive and PosId, filled by index in
	 * savePrinter.
	 */
	private static String updatePosNumberSql() {
		return "UPDATE Pos Set Name = ?,Number = ?, IsActive = ?, LastUpdate = getdate()"
				+ " WHERE PosId= ? ";
	}

	/**
	 * The positional slots are Name, Type and the PosId to leave untouched, filled by
	 * deactivateOtherPosWithName.
	 */
	private static String deactivateSameNamePosSql() {
		return "UPDATE Pos SET IsActive=0 , LastUpdate = getdate()"
				+ " WHERE Name = ? AND Type = ? AND PosId<> ? ";
	}

	/**
	 * The record's "PrinterId" field is bound under the SQL name PosId, and only when it is not
	 * null, which matches insertPosSql(false, …) for new rows. IsActive is the inverse of
	 * IsDeleted, so IsDeleted=false binds 1. Creation and LastUpdate are added only if the record
	 * has those fields, and the hasId variants of the insert and update SQL need them.
	 */
	private static ArrayList posParams(FieldAccessor aPos,
			UdrIdFactory posIdFactory) throws DataException, SqlParseException {
		ArrayList result = new ArrayList();
		Value2 posId = aPos.getValue("PrinterId");
		Value2 posGroupId = aPos.getValue("PosGroupId");

		if (!posId.isNull()) {
			result.add(SqlDbQueries.paramInteger("PosId", new Integer(
					posIdFactory.getIntValue(posId))));
		}
		result.add(SqlDbQueries.paramInteger("PosGroupId", new Integer(
				posIdFactory.getIntValue(posGroupId))));
		result.add(SqlDbQueries.paramInteger("Type",
				aPos.getInteger("PosPremiumType")));
		result.add(SqlDbQueries.paramString("Name", aPos.getString("Name")));
		result.add(SqlDbQueries.paramInt("IsActive",
				aPos.getBoolean("IsDeleted").booleanValue() ? 0 : 1));
		result.add(SqlDbQueries.paramInteger("Number",
				aPos.getInteger("Number")));
		result.add(SqlDbQueries.paramString("ExternalId",
				aPos.getString("externalId")));

		if (aPos.hasField("Creation")) {
			result.add(SqlDbQueries.paramDate("Creation",
					aPos.getDate("Creation")));
		}

		if (aPos.hasField("LastUpdate")) {
			result.add(SqlDbQueries.paramDate("LastUpdate",
					aPos.getDate("LastUpdate")));
		}

		return result;
	}

	/**
	 * PosGroupId is bound only for an existing group, which matches the update SQL that filters on
	 * it. The insert SQL has no such placeholder. IsActive is derived from IsDeleted as in
	 * posParams.
	 */
	private static ArrayList posGroupParams(FieldAccessor aPos,
			UdrIdFactory posIdFactory) throws DataException, SqlParseException {
		ArrayList result = new ArrayList();
		Value2 posGroupId = aPos.getValue("PosGroupId");

		if (!posGroupId.isNull()) {
			result.add(SqlDbQueries.paramInteger("PosGroupId", new Integer(
					posIdFactory.getIntValue(posGroupId))));
		}

		result.add(SqlDbQueries.paramString("Name", aPos.getString("Name")));
		result.add(SqlDbQueries.paramInt("IsActive",
				aPos.getBoolean("IsDeleted").booleanValue() ? 0 : 1));
		return result;
	}

	// PUBLIC INTERFACE
	public static RefreshableView listPos(DbConnection aConnection,
			boolean all, boolean onlyActive, boolean readOnly)
			throws SqlParseException {
		// Each public read rethrows a SqlParseException as a new one whose cause is the original,
		// so the stack trace of the library call is kept.
		try {
			return DbFactory
					.readIterator(aConnection,
							selectPosSql(all, onlyActive),
							DbFactory.newParamList(), new PrinterMapper(
									getIdMapper(), aConnection), readOnly);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	public static RefreshableView listPosByType(DbConnection aConnection,
			int type, boolean readOnly) throws SqlParseException {
		try {
			return DbFactory.readIterator(aConnection,
					selectActivePosByTypeSql(type), DbFactory.newParamList(),
					new ScaleMapper(getIdMapper()), readOnly);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * Unlike most reads, this one uses the idFactory argument both to bind the id and in the
	 * mapper, instead of the static mapper.
	 */
	public static FieldAccessor readPos(DbConnection aConnection,
			Value2 aPrinterId, UdrIdFactory idFactory,
			boolean closeConnection) throws SqlParseException, DataException {
		try {
			return DbFactory.readStruct(
					aConnection,
					selectPosByIdSql(true),
					DbFactory.intParamList(aPrinterId, idFactory),
					new PrinterMapper(idFactory, aConnection),
					"Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu kasy z bazy",
					closeConnection);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}

	}

	/**
	 * Only the PosGroupId field of the mapped record is returned. A DataException while reading it
	 * is rewrapped as a SqlParseException with the original as its cause.
	 */
	public static Value2 findPosGroupId(DbConnection connection,
										Value2 posId, boolean closeConnection) throws SqlParseException {
		try {
			return DbFactory
					.readStruct(
							connection,
							selectPosByIdSql(false),
							DbFactory.intParamList(posId, getIdMapper()),
							new PrinterMapper(getIdMapper(), connection),
							"Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu kasy z bazy",
							closeConnection).getValue("PosGroupId");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * getBoolean yields a Boolean that is unboxed into the primitive return value, so a null
	 * IsDeleted would raise NullPointerException here.
	 */
	public static boolean isPosDeleted(DbConnection connection,
			Value2 posId, boolean closeConnection) throws SqlParseException {
		try {
			return DbFactory
					.readStruct(
							connection,
							selectPosByIdSql(false),
							DbFactory.intParamList(posId, getIdMapper()),
							new PrinterMapper(getIdMapper(), connection),
							"Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu kasy z bazy",
							closeConnection).getBoolean("IsDeleted");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * The argument named all is passed as the onlyactive flag of selectPosByNameSql, so true
	 * limits the lookup to active rows. savePrinter treats a SqlParseException from this method as
	 * "no printer with this name".
	 */
	public static Value2 findPrinterIdByName(UdrIdFactory anIdFactory,
			DbConnection aConnection, String aName, boolean all,
			boolean aCloseConnection) throws SqlParseException {
		try {
			return DbFactory
					.readStruct(
							aConnection,
							selectPosByNameSql(true, all),
							singleParamList(aName),
							new PrinterMapper(anIdFactory, aConnection),
							"Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu kasy z bazy",
							aCloseConnection).getValue("PrinterId");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}
	
	/**
	 * The filters are added one by one. For example, name "A", onlyActive=true, type 2 and posId 7
	 * give "... WHERE name = :name AND isActive = 1 AND type = :type AND posid <> :posid". Passing
	 * a posId leaves that row out of the count, which lets addPos ignore the record it is
	 * updating. The Integer count is unboxed to int.
	 */
	public static int countPosByName(String posName, Integer posPremiumType, Integer posId, boolean onlyActive, DbConnection aConnection, 
			boolean aCloseConnection) throws SqlParseException {
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramString("name", posName));
		String sql = "Select COUNT(posid) as poscount FROM Pos WHERE name = :name";
		if (onlyActive) {
			sql += " AND isActive = 1";
		}
		if (posPremiumType != null) {
			sql += " AND type = :type";
			params.add(SqlDbQueries.paramInteger("type", posPremiumType));
		}
		if (posId != null) {
			sql += " AND posid <> :posid";
			params.add(SqlDbQueries.paramInteger("posid", posId));
		}
		try {
			return SqlDbQueries.readStructOrNull(aConnection, sql, params, null,
				aCloseConnection).getInteger("poscount");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}
	
	/**
	 * When anExRaising is false, a SqlParseException from the read turns into a null return
	 * instead of an error. A DataException while extracting PrinterId is always rethrown.
	 */
	public static Value2 findPrinterIdByType(UdrIdFactory anIdFactory, DbConnection aConnection,
											 int aType, boolean aCloseConnection, boolean anExRaising) throws SqlParseException {
		try {
			ArrayList params;
			params = new ArrayList();
			params.add(DbFactory.createParam(1, aType));
			return DbFactory.readStruct(
					aConnection,
					selectPosByTypeParamSql(),
					params,
					new PrinterMapper(anIdFactory, aConnection),
					"Wystąpił błąd podczas odczytu kasy z bazy",
					aCloseConnection).getValue("PrinterId");
		} catch (SqlParseException e) {
			if (anExRaising)
				throw new SqlParseException(e.getMessage(), e);
			else
				return null;
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}

	}
	
	/**
	 * Only active rows are read, and the connection is closed when the caller asks for it.
	 */
	public static FieldAccessor readPosSummary(UdrIdFactory anIdFactory, DbConnection aConnection,
											 String aName, boolean aCloseConnection) throws SqlParseException, DataException {
		FieldStruct result = new FieldStruct();
		try {
			FieldAccessor posRecord = DbFactory.readStruct(
					aConnection,
					selectPosByNameSql(true, true),
					singleParamList(aName),
					new PrinterMapper(anIdFactory, aConnection),
					"Wystąpił błąd podczas odczytu kasy z bazy",
					aCloseConnection);
			// The mapped record names the id "PrinterId", while the summary exposes it as "PosId",
			// together with only Number and PosPremiumType.
			result.setIdentifier("PosId", posRecord.getValue("PrinterId"));
			result.setInteger("Number", posRecord.getInteger("Number"));
			result.setInteger("PosPremiumType", posRecord.getInteger("PosPremiumType"));
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}

		return result;

	}

	/**
	 * The count is aliased "Ile", and the callers read it back under the field name "Count"
	 * through newColumnMapConverter("Count", "Ile").
	 */
	private static String countSinceLastUpdateSql() {
		return "Select Count(*) as Ile From Pos Where LastUpdate>=?";
	}

	private static String countAllPosSql() {
		return "Select Count(*) as Ile From Pos";
	}

	public static int countPosSinceLastUpdate(DbConnection connection,
											  CalendarDate lastUpd) throws SqlParseException {
		// The URL is read before the query so it can be used in the error text.
		String connectionName = connection.getUrl();
		try {
			// The trailing true sits where readPos passes closeConnection, so this count always
			// asks for the connection to be closed after the read.
			return DbFactory
					.readStruct(connection, countSinceLastUpdateSql(),
							DbFactory.objectParamList(lastUpd),
							DbFactory.newColumnMapConverter("Count", "Ile"),
							"", true).getInteger("Count");
		} catch (DataException e1) {
			// The DataException is replaced by a message built from a tag and the URL, with no
			// cause attached, so the original stack trace does not travel with it.
			throw new SqlParseException(
					"[TDbLibOperator:operatorCountSinceLastUpdate]"
							+ connectionName
							+ "Wyst\u0105pi\u0142 b\u0142\u0105d przy odczycie ilo\u015bci kas w bazie");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	public static int countAllPos(DbConnection connection)
			throws SqlParseException {
		String connectionName = connection.getUrl();
		try {
			// This is the same pattern as countPosSinceLastUpdate, without the date filter, and it
			// likewise passes true in the close position.
			return DbFactory.readStruct(connection, countAllPosSql(),
					DbFactory.newParamList(), DbFactory
							.newColumnMapConverter("Count", "Ile"), "",
					true).getInteger("Count");
		} catch (DataException e1) {
			throw new SqlParseException(
					"[TDbLibOperator:operatorCountSinceLastUpdate]"
							+ connectionName
							+ "Wyst\u0105pi\u0142 b\u0142\u0105d przy odczycie ilo\u015bci kas w bazie");
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * Here readOnly adds the IsActive=1 filter. With all=true and readOnly=true the text is "...
	 * From Pos WHERE LASTUPDATE>=? AND IsActive=1 Order by LastUpdate".
	 */
	private static String selectPosSinceSql(boolean all, boolean readOnly) {
		String sql = (all ? "Select PosId,PosGroupId,Number,Name,IsActive,Type,Externalid,Creation,LastUpdate From Pos"
				: "Select PosId,PosGroupId,Number,Name,IsActive,Creation,LastUpdate From Pos");
		sql += " WHERE LASTUPDATE>=?";
		if (readOnly) {
			sql += " AND IsActive=1";
		}

		sql += " Order by LastUpdate";
		return sql;
	}

	public static RefreshableView listPosSince(DbConnection aConnection,
											   boolean readOnly, CalendarDate lastUpd) throws SqlParseException {
		try {
			// The readOnly argument only shapes the SQL. The iterator itself is always opened with
			// true as its last argument.
			return DbFactory.readIterator(aConnection, selectPosSinceSql(true,
					readOnly), DbFactory.objectParamList(lastUpd),
					new PrinterMapper(getIdMapper(), aConnection), true);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	private static String selectPosLastUpdateSql() {
		return "Select LastUpdate from Pos Where PosId=?";
	}

	public static FieldAccessor writePos(DbConnection connection,
										 FieldAccessor aPrinter, String user, DatabaseUpdateMode aDatabaseUpdateMode,
										 boolean useIdentityInsert, boolean closeConnection)
			throws SqlParseException, DatabaseException {
		// all=true makes both the insert and update SQL carry the Type column, bound from
		// PosPremiumType by posParams.
		boolean all = true;
		try {
			beginTransactionQuietly(connection);
			Value2 printerId = aPrinter.getValue("PrinterId");
			// A null id means a new row. The identity returned by executeWrite becomes PrinterId
			// and is merged into the record this method returns.
			if (printerId.isNull()) {
				int identity = SqlDbQueries
						.executeWrite(connection, insertPosSql(false, all),
								posParams(aPrinter, getIdMapper()), user,
								false);

				Value2 posId = getIdMapper().intId(identity);
				FieldStruct struct = new FieldStruct();
				struct.setIdentifier("PrinterId", posId);
				aPrinter = DataUtils.merge(aPrinter, struct);
			} else {

				boolean recordExists = false;
				// In these two modes the current LastUpdate for the id is probed first. A
				// SqlParseException from that probe is taken to mean the row does not exist, which
				// sends the write to the explicit-id insert below.
				if (aDatabaseUpdateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
						|| aDatabaseUpdateMode == DatabaseUpdateMode.REGENERATEDATABASE) {

					try {
						FieldAccessor lastUpdRecord = DbFactory.readStruct(
								connection, selectPosLastUpdateSql(), DbFactory
										.intParamList(printerId, getIdMapper()),
								new LastUpdateMapper4(), "", false);
						recordExists = true;

						// In REGENERATEDATABASE the newer database row wins. For example, if the
						// stored LastUpdate is 10:05 and the incoming one is 10:00, the
						// transaction is rolled back and the record is returned unwritten. The
						// finally block still closes the connection when asked.
						if (aDatabaseUpdateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
							java.util.Date lastUpdOutOfDatabase = lastUpdRecord
									.getDate("LastUpdate");
							if (lastUpdOutOfDatabase.after(aPrinter
									.getDate("LastUpdate"))) {
								rollbackQuietly(connection);
								return aPrinter;
							}
						}
					} catch (SqlParseException e) {
						recordExists = false;
					}
				}

				// NORMAL mode updates by id without any existence check. It leaves Creation
				// untouched and stamps LastUpdate with getdate().
				if (aDatabaseUpdateMode == DatabaseUpdateMode.NORMAL) {
					SqlDbQueries.executeWrite(connection, updatePosSql(all,
							false, false), posParams(aPrinter, getIdMapper()),
							"", false);

				} else {

					// Only REGENERATEDATABASE writes the incoming LastUpdate. Other modes reaching
					// this branch let the database stamp it.
					boolean forceLastUpd = false;
					if (aDatabaseUpdateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
						forceLastUpd = true;
					}

					// An existing row takes the hasId variant of the update, so Creation is
					// overwritten from the record, which must therefore carry a Creation field.
					if (recordExists) {
						SqlDbQueries.executeWrite(connection, updatePosSql(all,
								true, forceLastUpd), posParams(aPrinter,
								getIdMapper()), "", false);
					} else {
						// A missing row is inserted under the caller's id with the caller's
						// timestamps. Prefixing SET IDENTITY_INSERT lets SQL Server accept an
						// explicit value in an identity column.
						String insertSql = insertPosSql(true, all);
						if (useIdentityInsert) {
							insertSql = " SET IDENTITY_INSERT pos ON; "
									+ insertSql;
						}
						SqlDbQueries.executeWrite(connection, insertSql,
								posParams(aPrinter, getIdMapper()), "", false);
					}
				}
			}
			commitQuietly(connection);
		} catch (DatabaseException e) {
			e.printStackTrace();
			rollbackQuietly(connection);
			throw e;
		} catch (SqlParseException e) {
			e.printStackTrace();
			rollbackQuietly(connection);
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			e.printStackTrace();
			rollbackQuietly(connection);
			throw new SqlParseException(
					"[PosPremium:TDbLibOperator:posPrinterWrite]"
							+ connection.getUrl()
							+ " Wyst\u0105pi\u0142 b\u0142\u0105d podczas zapisywania kasy do bazy");
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
		return aPrinter;

	}

	/**
	 * This is a soft delete: the row stays, with IsActive set to 0 and a fresh LastUpdate. The
	 * method opens no transaction of its own.
	 */
	public static void deactivatePos(DbConnection connection, Value2 posId, boolean closeConnection) throws SqlParseException, DataException {
		try {
			DbFactory.write(connection, deactivatePosSql(), DbFactory
					.intParamList(posId, getIdMapper()), "", false);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Each pass overwrites result, so with several active groups the id returned is the last row
	 * the iterator yields, and selectPosGroupSql has no ORDER BY. Note that syncPosByExternalId
	 * instead keeps the first active group.
	 */
	private static Value2 findActivePosGroupId(DbConnection aConnect, String name) throws SqlParseException {
		RefreshableView iterator = listPosGroups(true, aConnect, false);
		Value2 result = null;
		try {
			while (iterator.next()) {
				FieldAccessor model = iterator.getModel();
				result = model.getValue("PosGroupId");
			}
			iterator.close();

			// No active group at all is reported as a SqlParseException, which savePrinter
			// rewraps.
			if (result == null) {
				throw new SqlParseException("Brak aktywnej grupy kas.");
			}
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Every row with the same name and Type 0 is switched to inactive, except posId, so after
	 * savePrinter only the row it wrote stays active under that name.
	 */
	static void deactivateOtherPosWithName(DbConnection aConnect, String name, Value2 posId) throws SqlParseException, DataException {
		ArrayList params;
		params = new ArrayList();
		params.add(DbFactory.createParam(1, name));
		params.add(DbFactory.createParam(2, new Integer(0)));
		try {
			params.add(DbFactory.createParam(3, new Integer(getIdMapper().getIntValue(posId))));
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException(e.getLocalizedMessage(), e);
		}
		DbFactory.write(aConnect, deactivateSameNamePosSql(), params, "", false);

	}

	/**
	 * The first lookup searches active rows by oldName, and an exception there counts as not
	 * found. The closeOnError flag is checked in finally, so when true the connection closes after
	 * success as well as after failure.
	 */
	public static void savePrinter(DbConnection aConnect, String name, String oldName, int type, String groupName, boolean openNewTransaction, boolean closeOnError) throws SqlParseException {
		try {
			boolean printerFound = true;
			Value2 posId = null;
			try {
				posId = findPrinterIdByName(getIdMapper(), aConnect, oldName, true, false);
			} catch (SqlParseException e) {
				printerFound = false;
			}

			// The second lookup, by name, runs when the first threw and left posId null, or when
			// it returned a null id while name is non-empty. If it also throws, printerFound ends
			// false and the insert branch runs.
			if (posId==null || (posId.isNull() && name!=null && name.length() > 0)) {
				printerFound = true;
				try {
					posId = findPrinterIdByName(getIdMapper(), aConnect, name, true, false);
				} catch (SqlParseException e) {
					printerFound = false;
				}
			}

			if (printerFound && posId != null)
			{
				// jest drukarka w bazie
				ArrayList params;
				// oldName, type, 1 and the found id are bound to the Name, Number, IsActive and
				// PosId slots of updatePosNumberSql, in that order.
				params = new ArrayList();
				params.add(DbFactory.createParam(1, oldName));
				params.add(DbFactory.createParam(2, new Integer(type)));
				params.add(DbFactory.createParam(3, new Integer(1)));
				params.add(DbFactory.createParam(4, new Integer(getIdMapper().getIntValue(posId))));
				try {
					DbFactory.write(aConnect, updatePosNumberSql(), params, "", false);
				} catch (SqlParseException e) {
					throw new SqlParseException("Blad przy zapisie drukarki do bazy", e);
				}

				// This runs after the update, so same-named Type 0 duplicates other than this row
				// are switched off.
				deactivateOtherPosWithName(aConnect, oldName, posId);

			} else {
				// nie ma drukarki
				ArrayList params;
				params = new ArrayList();
				// oldName, the id of the last active group, 1, the type argument and 0 are bound
				// to the five slots of insertPosWithTypeSql in order.
				params.add(DbFactory.createParam(1, oldName));
				try {
					Value2 posGroupId = findActivePosGroupId(aConnect, groupName);
					try {
						params.add(DbFactory.createParam(2, new Integer(getIdMapper().getIntValue(posGroupId))));
					} catch (DataException e) {
						throw new SqlParseException("Blad przy zapisie drukarki do bazy", e);
					}
				} catch (SqlParseException e) {
					throw new SqlParseException("Blad przy zapisie drukarki do bazy", e);
				}
				params.add(DbFactory.createParam(3, 1));
				params.add(DbFactory.createParam(4, new Integer(type)));
				params.add(DbFactory.createParam(5, new Integer(0)));
				try {
					DbFactory.write(aConnect, insertPosWithTypeSql(), params, "", false);
				} catch (SqlParseException e) {
					throw new SqlParseException("Blad przy zapisie drukarki do bazy", e);
				}
			}
		} catch (DataException e) {
			throw new SqlParseException("Blad przy zapisie drukarki do bazy", e);
		} finally {
			if (closeOnError) {
				aConnect.close();
			}
		}
	}

	/**
	 * The duplicate-name checks run before the transaction starts. A new record is rejected if any
	 * active row has its name. An existing one is rejected only if an active row other than itself
	 * has it, because its id is passed as the posid exclusion.
	 */
	public static FieldAccessor addPos(FieldAccessor aPrinter, DbConnection connection,
									   String user, boolean forceCloseConnection) throws PaymentFormException, SqlParseException {
		try {
				Value2 printerId = aPrinter.getValue("PrinterId");
				if(printerId.isNull() && PosDataAccess.countPosByName(aPrinter.getString("name"), null, null, true, connection, false) > 0) {
						throw new PaymentFormException(aPrinter.getString("name"));
				}
				if (!printerId.isNull() &&
					PosDataAccess.countPosByName(aPrinter.getString("name"), null, new Integer(getIdMapper().getIntValue(printerId)), true, connection, false) > 0) {
						throw new PaymentFormException(aPrinter.getString("name"));
				}		
			boolean all = true;
			beginTransactionQuietly(connection);
			// This is the same insert-or-update choice as writePos in NORMAL mode. A new id comes
			// back from executeWrite and is merged into the returned record.
			if (printerId.isNull()) {
				int identity = SqlDbQueries
						.executeWrite(connection, insertPosSql(false, all),
								posParams(aPrinter, getIdMapper()), user,
								false);
				Value2 posId = getIdMapper().intId(identity);
				FieldStruct struct = new FieldStruct();
				struct.setIdentifier("PrinterId", posId);
				aPrinter = DataUtils.merge(aPrinter, struct);
			} else {
				SqlDbQueries.executeWrite(connection, updatePosSql(all, false, false),
						posParams(aPrinter, getIdMapper()), "", false);
			}
			commitQuietly(connection);
		} catch (DatabaseException e) {
			// Each failure rolls back and surfaces as a SqlParseException whose cause is the
			// original.
			rollbackQuietly(connection);
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException e) {
			rollbackQuietly(connection);
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			rollbackQuietly(connection);
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (forceCloseConnection) {
				connection.close();
			}
		}
		return aPrinter;
	}

	/**
	 * The method links an incoming till to a database row. First it matches by type and external
	 * id. If the stored Number differs from the incoming one, it matches by type and number
	 * instead and writes the external id onto that row. If nothing matches and the record is
	 * active, it inserts a new row. Only the insert returns a record; both other outcomes return
	 * null.
	 */
	public static FieldAccessor syncPosByExternalId(FieldAccessor aStruct,
													DbConnection aConnection, String user, boolean aForceCloseConnection)
			throws SqlParseException {
		try {
			Integer posid = null;
			Integer posidByNumber = null;
			ArrayList params = SqlDbQueries.newParamList();

			// szukanie po extrenalid
			params.add(SqlDbQueries.paramInteger("type", aStruct
					.getInteger("type")));
			params.add(SqlDbQueries.paramInt("isactive", 1));
			params.add(SqlDbQueries.paramString("externalid", aStruct
					.getString("externalid")));
			String sql = "SELECT Posid, Number FROM Pos WHERE Type = :type AND IsActive = :isactive AND ExternalId = :externalid ORDER BY Posid";
			// When the incoming number is 999, both queries also accept rows of Type 1 as well as
			// the given type.
			if (aStruct.getInteger("number").intValue() == 999) {
				params.add(SqlDbQueries.paramInt("type2", 1));
				sql = "SELECT Posid, Number FROM Pos WHERE (Type = :type OR Type = :type2) AND IsActive = :isactive AND ExternalId = :externalid ORDER BY Posid";
			}
			RowTransformer filter = SqlDbQueries
					.newNotEqualsFilter("Posid", "Posid");
			RefreshableView ri = SqlDbQueries.openRowIterator(aConnection, sql,
					params, null, false);
			// The loop condition calls next() before testing posid, so it stops once the first row
			// has set posid. Rows are ordered by Posid, so the lowest matching id is used.
			for (; ri.next() && posid == null;) {
				FieldAccessor all = ri.getModel();
				posid = DataUtils.toInt(all.getObject("posid"));
				posidByNumber = all.getInteger("number");
			}
			ri.close();

			// A row matched by external id is used only if its stored Number equals the incoming
			// one. For example, incoming 3 against stored 5 clears posid and falls through to the
			// number search.
			if (posid != null
					&& aStruct.getInteger("number").compareTo(posidByNumber) != 0) {
				// numery sa przesuniete
				posid = null;
			}

			if (posid == null) {
				// nie znalazlismy po external id
				// szukamy po number

				String sql1 = "SELECT Posid FROM Pos WHERE Type = :type AND IsActive = :isactive AND Number = :number ORDER BY Posid";
				params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("type", aStruct
						.getInteger("type")));
				params.add(SqlDbQueries.paramInt("isactive", 1));
				params.add(SqlDbQueries.paramInteger("number", aStruct
						.getInteger("number")));

				if (aStruct.getInteger("number").intValue() == 999) {
					params.add(SqlDbQueries.paramInt("type2", 1));
					sql1 = "SELECT Posid FROM Pos"
							+ " WHERE (Type = :type OR Type = :type2)"
							+ " AND IsActive = :isactive AND Number = :number"
							+ " ORDER BY Posid";
				}

				RefreshableView ri1 = SqlDbQueries.openRowIterator(
						aConnection, sql1, params, filter, false);
				for (; ri1.next() && posid == null;) {
					FieldAccessor all = ri1.getModel();
					posid = all.getInteger("posid");
				}
				ri1.close();

				// The first active row with this number and type takes the external id, and the
				// method returns null, which is the same result as the inactive no-match case
				// further down.
				if (posid != null) {
					String sqlUpdate = "UPDATE Pos SET ExternalId = :externalId"
							+ " WHERE PosId = :posid";
					ArrayList paramsUpdate = SqlDbQueries.newParamList();
					paramsUpdate.add(SqlDbQueries.paramInteger("posid", posid));
					paramsUpdate.add(SqlDbQueries.paramString("ExternalId",
							aStruct.getString("externalId")));
					SqlDbQueries.executeWrite(aConnection, sqlUpdate,
							paramsUpdate, "", false);
					return null;
				}
			}

			// not found
			if (posid == null && aStruct.getBoolean("IsActive")) {
				// zakladamy nowa kase
				RefreshableView iterator = listPosGroups(true, aConnection,
						false);
				// The loop stops at the first active group, and if none exists a null PosGroupId
				// is bound.
				Integer possiblePosGroupId = null;

				//szukamy aktualnej posgroupId
				for (; iterator.next() && possiblePosGroupId == null;) {
					FieldAccessor model = iterator.getModel();
					possiblePosGroupId = getIdMapper().getIntValue(
							model.getValue("PosGroupId"));
				}
				iterator.close();

				// params still holds the type, isactive, number (and type2) entries from the
				// number search, and the insert parameters are appended after them.
				params.add(SqlDbQueries.paramInteger("PosGroupId",
						possiblePosGroupId));
				params.add(SqlDbQueries.paramInteger("Type",
												   aStruct.getInteger("Type")
												   ));
				params.add(SqlDbQueries.paramString("Name", aStruct
						.getString("Name")));
				params.add(SqlDbQueries.paramInt("IsActive", aStruct
						.getBoolean("IsActive")
						.booleanValue() ? 1 : 0));
				params.add(SqlDbQueries.paramInteger("Number", aStruct
						.getInteger("Number")));
				params.add(SqlDbQueries.paramString("ExternalId",
						aStruct.getString("externalId")));

				// This is the Type-bearing insert without an explicit id, so both timestamps come
				// from the database and the identity is the new PosId.
				int identity = SqlDbQueries
						.executeWrite(aConnection, insertPosSql(false, true),
								params, user, false);

				FieldStruct struct = new FieldStruct();
				struct.setIdentifier("PrinterId", getIdMapper().intId(
						identity));
				struct.setIdentifier("PosGroupId", getIdMapper().intId(identity));// używamy posId jako posGroupId

				struct.setInteger("PosPremiumType", aStruct.getInteger("type"));

				struct.setString("Name", aStruct.getString("Name"));
				struct.setString("ExternalId",
						aStruct.getString("ExternalId"));
				struct.setInteger("Number",
						aStruct.getInteger("Number"));
				struct.setBoolean("IsDeleted", Boolean
						.valueOf(!aStruct.getBoolean(
								"IsActive").booleanValue()));

				return struct;
			} else {
				return null;
			}
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (aForceCloseConnection) {
				aConnection.close();
			}
		}
	}

	// ================ POSGROUP
	public static RefreshableView listPosGroups(boolean onlyActive,
												DbConnection aConnection, boolean forceCloseConnection)
			throws SqlParseException {
		try {
			return DbFactory.readIterator(aConnection,
					selectPosGroupSql(onlyActive), DbFactory.newParamList(),
					new PosGroupMapper(getIdMapper()), false);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (forceCloseConnection) {
				aConnection.close();
			}
		}
	}

	public static RefreshableView listPosWithGroup(DbConnection aPDbLibConn,
			boolean readOnly) throws SqlParseException {

		try {
			// Both flags are false, so every Pos joined to its group is listed without filtering.
			return DbFactory.readIterator(aPDbLibConn, selectPosJoinGroupSql(
					false, false), DbFactory.newParamList(), new PosMapper(
							getIdMapper()), readOnly);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * The method builds one label record: PrinterId becomes Id and Name becomes ScaleType. The
	 * config rows of the Pos's group are added as a "Params" table of ParamName/ParamValue pairs.
	 * Rows come ordered by ParamName and Ordinal, so a value split by saveConfigParam shows up as
	 * consecutive entries with the same name and is not joined back together.
	 */
	public static FieldAccessor readScaleLabel(Value2 scaleId,
			DbConnection aConnect, UdrIdFactory idFactory,
			boolean forceCloseConnection) throws SqlParseException, DataException {
		try {
			FieldAccessor pos = readPos(aConnect, scaleId, idFactory, false);
			FieldStruct result = new FieldStruct();
			result.setIdentifier("Id", pos.getValue("PrinterId"));
			result.setInteger("Number", pos.getInteger("Number"));
			result.setString("ScaleType", pos.getString("Name"));
			RefreshableView paramsIter = listScaleParams(scaleId, idFactory,
					aConnect, false);
			StructValue params = new StructValue(DataType4.STRUCT);
			while (paramsIter.next()) {
				FieldAccessor paramRec = paramsIter.getModel();
				FieldStruct param = new FieldStruct();
				param.setString("ParamName", paramRec
						.getString("ParamName"));
				param.setString("ParamValue", paramRec
						.getString("ParamValue"));
				params.add(param);
			}
			paramsIter.close();
			result.setTable("Params", params);
			return result;
		} finally {
			if (forceCloseConnection) {
				aConnect.close();
			}
		}
	}

	/**
	 * For each active Pos of the given type, a nested iterator on the same connection reads the
	 * group's config rows. The value of any row named "ClassName" (case-insensitive) is copied
	 * into the line, and a later match overwrites an earlier one. A line with no such row has no
	 * ClassName field.
	 */
	public static ValueList3 listScaleLabels(DbConnection connection, int scaleType, UdrIdFactory idFactory) throws SqlParseException, DataException {

		StructValue result = new StructValue(DataType4.STRUCT);
		RefreshableView iter = listPosByType(connection, scaleType, true);

		while (iter.next()) {

			FieldAccessor rec = iter.getModel();
			FieldStruct line = new FieldStruct();
			line.setInteger("Id", Integer.valueOf(idFactory.getIntValue(rec.getValue("Id"))));

			// przetwarzanie parametrów drukarki na wartości formularza
			// w tym przypadku bedzie tylko nazwa klasy drukarki
			RefreshableView paramsIter = listScaleParams(
					rec.getValue("Id"),
					idFactory, connection, false);
			while (paramsIter.next()) {
				FieldAccessor paramRec = paramsIter.getModel();
				if (paramRec.getString("ParamName").compareToIgnoreCase("ClassName") == 0) {
					line.setString("ClassName", paramRec
							.getString("ParamValue"));
				}
			}
			result.add(line);
			paramsIter.close();
		}
		iter.close();
		return result;
	}

	/**
	 * Takes the update path only when hasField("Id") is true while the value itself is not null.
	 * Every other case inserts a new group named after the number and then a Pos in that group.
	 * Config params are stored under the owning group id.
	 */
	public static FieldAccessor writeScaleLabel(FieldAccessor scale,
			int scaleType, DbConnection connect, String userName,
			UdrIdFactory idFactory, boolean forceCloseConnection)
			throws SqlParseException, DatabaseException, DataException {
		try {
			beginTransactionQuietly(connect);
			if (scale.hasField("Id") && scale.getValue("Id") != null
					&& (!scale.getValue("Id").isNull())) {
				ArrayList params = new ArrayList();
				params.add(SqlDbQueries.paramString("Name", scale
						.getString("ScaleType")));
				params.add(SqlDbQueries.paramInteger("Number", scale
						.getInteger("Number")));
				params.add(SqlDbQueries.paramInt("PosId", idFactory
						.getIntValue(scale.getValue("Id"))));
				// The update touches only Name, Number and LastUpdate. Type, group and IsActive
				// keep their stored values.
				SqlDbQueries
						.executeWrite(
								connect,
								"UPDATE Pos SET Name=:Name"
										+ " , Number=:Number, LastUpdate= getDate()"
										+ " WHERE PosId=:PosId", params,
								"", false);

				// The group id and the deleted flag are read after the update, on the same
				// connection, with close set to false, so the transaction stays open for the
				// parameter writes.
				Value2 posGroupId = findPosGroupId(connect, scale.getValue("Id"), false);
				boolean isDeleted = isPosDeleted(connect, scale.getValue("Id"), false);
				int posGroupIdInt = idFactory.getIntValue(posGroupId);
				ValueList3 list = scale.getTable("Params");
				for (int i = 0; i < list.size(); i++) {
					FieldAccessor record = (FieldAccessor) list.getItem(i);
					// Each listed parameter is stored under the "LabelScale" parameter group of
					// the Pos's group, replacing any rows with the same name through a
					// delete-then-insert.
					saveConfigParam(connect, posGroupIdInt,
							"LabelScale", record
									.getString("ParamName"),
							record.getString("ParamValue"),
							false);
				}
				commitQuietly(connect);
				FieldStruct jsonResult = new FieldStruct();

				jsonResult.setIdentifier("Id", scale.getValue("Id"));
				jsonResult.setBoolean("IsDeleted", Boolean.valueOf(isDeleted));
				return jsonResult;
			} else {
				ArrayList params = new ArrayList();
				// The new group is named after the incoming number as text, so number 12 creates a
				// group named "12". Its identity then becomes the PosGroupId of the new Pos.
				params.add(SqlDbQueries.paramString("Name", ""
						+ scale.getInteger("number")));
				params.add(SqlDbQueries.paramInt("IsActive", 1));
				int posGroupId = SqlDbQueries.executeWrite(connect,
						insertPosGroupSql(), params, userName, false);
				params = new ArrayList();
				params.add(SqlDbQueries.paramInt("PosGroupId",
						posGroupId));
				params.add(SqlDbQueries.paramInt("Type", scaleType));
				params.add(SqlDbQueries.paramString("Name", scale
						.getString("ScaleType")));
				params.add(SqlDbQueries.paramInt("IsActive", 1));
				params.add(SqlDbQueries.paramInteger("Number", scale
						.getInteger("Number")));
				params.add(SqlDbQueries.paramString("ExternalId", ""));
				// The insert uses named parameters and an empty ExternalId, and the returned
				// identity becomes the Id of the result.
				int posId = SqlDbQueries.executeWrite(connect,
						insertPosSql(false, true), params, userName, false);
				ValueList3 list = scale.getTable("Params");
				for (int i = 0; i < list.size(); i++) {
					FieldAccessor record = (FieldAccessor) list.getItem(i);
					saveConfigParam(connect, posGroupId,
							"LabelScale", record
									.getString("ParamName"),
							record.getString("ParamValue"),
							false);
				}
				FieldStruct jsonResult = new FieldStruct();

				jsonResult.setIdentifier("Id", idFactory.intId(posId));

				jsonResult.setBoolean("IsDeleted", Boolean.valueOf(false));
				commitQuietly(connect);
				return jsonResult;
			}
		} catch (IndexOutOfBoundsException e) {
			rollbackQuietly(connect);
			throw e;
		} catch (DataException e) {
			rollbackQuietly(connect);
			throw e;
		} catch (SqlParseException e) {
			rollbackQuietly(connect);
			throw e;
		} catch (DatabaseException e) {
			throw e;
		} finally {
			if (forceCloseConnection) {
				connect.close();
			}
		}
	}

	/**
	 * Only the named "LabelScale" parameters of the scale's group are deleted. The Pos row and its
	 * group are left in place.
	 */
	public static void deleteScaleLabel(FieldAccessor aStruct,
			DbConnection connection, UdrIdFactory idFactory,
			boolean forceCloseConnection) throws SqlParseException,
			DatabaseException, DataException {
		try {
			beginTransactionQuietly(connection);
			Value2 posGroupId = findPosGroupId(connection, aStruct
					.getValue("Id"), false);
			int posGroupIdInt = idFactory.getIntValue(posGroupId);
			ValueList3 list = aStruct.getTable("Params");
			for (int i = 0; i < list.size(); i++) {
				FieldAccessor record = (FieldAccessor) list.getItem(i);
				deleteConfigParam(connection, posGroupIdInt,
						"LabelScale", record
								.getString("ParamName"), false);
			}
			commitQuietly(connection);
		} catch (IndexOutOfBoundsException e) {
			rollbackQuietly(connection);
			throw e;
		} catch (DataException e) {
			rollbackQuietly(connection);
			throw e;
		} catch (SqlParseException e) {
			rollbackQuietly(connection);
			throw e;
		} catch (DatabaseException e) {
			throw e;
		} finally {
			if (forceCloseConnection) {
				connection.close();
			}
		}
	}

	public static FieldAccessor writePosGroup(FieldAccessor aPosGroup,
			DbConnection aConnection, String user, boolean closeConnection)
			throws SqlParseException {
		try {
			beginTransactionQuietly(aConnection);
			// A null PosGroupId inserts a group whose identity is merged back into the record.
			// Otherwise the group is updated by id, and its LastUpdate is set by the database.
			if (aPosGroup.getValue("PosGroupId").isNull()) {
				int posGroupId = SqlDbQueries.executeWrite(aConnection,
						insertPosGroupSql(), posGroupParams(aPosGroup,
								getIdMapper()), user, false);

				Value2 posGroupIdTValue = getIdMapper().intId(posGroupId);
				FieldStruct struct = new FieldStruct();
				struct.setIdentifier("PosGroupId", posGroupIdTValue);
				aPosGroup = DataUtils.merge(aPosGroup, struct);
			} else {
				SqlDbQueries.executeWrite(aConnection, updatePosGroupSql(),
						posGroupParams(aPosGroup, getIdMapper()), "", false);
			}
			commitQuietly(aConnection);
		} catch (DatabaseException e) {
			rollbackQuietly(aConnection);
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException e) {
			rollbackQuietly(aConnection);
			throw new SqlParseException(e.getMessage(), e);
		} catch (DataException e) {
			rollbackQuietly(aConnection);
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				aConnection.close();
			}
		}
		return aPosGroup;
	}

	/**
	 * This is a soft delete of a group by setting IsActive to 0. The aPosId argument is bound as
	 * the PosGroupId.
	 */
	public static void deletePosGroup(DbConnection aConnection, Value2 aPosId, boolean closeConnection) throws SqlParseException, DataException {
		try {
			DbFactory.write(aConnection, deactivatePosGroupSql(), DbFactory
					.intParamList(aPosId, getIdMapper()), "", false);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				aConnection.close();
			}
		}
	}

	// ==================== PosConfigParam
	private static ArrayList configParamKeyParams(int posGroupId,
			String paramGroup, String paramName) throws SqlParseException, DataException {
		ArrayList result = DbFactory.newParamList();
		result.add(DbFactory.createParam(1, posGroupId));
		result.add(DbFactory.createParam(2, paramGroup));
		result.add(DbFactory.createParam(3, paramName));
		return result;
	}

	private static ArrayList configParamValueParams(int posGroupId,
			String paramGroup, String paramName, String paramValue, int ordinal) throws DataException, SqlParseException {
		ArrayList result = DbFactory.newParamList();
		result.add(DbFactory.createParam(1, posGroupId));
		result.add(DbFactory.createParam(2, paramGroup));
		result.add(DbFactory.createParam(3, paramName));
		result.add(DbFactory.createParam(4, paramValue));
		result.add(DbFactory.createParam(5, ordinal));
		return result;
	}

	/**
	 * The method replaces a value as a whole: every stored chunk for the key is deleted, then the
	 * value is reinserted in 255-character chunks with Ordinal 0, 1, 2 and so on. A 600-character
	 * value becomes three rows of 255, 255 and 90 characters. No transaction is opened here, and
	 * writeScaleLabel calls it inside its own. When openTransaction is true the connection is
	 * closed afterwards.
	 */
	public static void saveConfigParam(DbConnection aConnection,
			int paramGroupId, String paramGroup, String paramName,
			String paramValue, boolean openTransaction)
			throws SqlParseException, DataException {
		try {
			DbFactory.write(aConnection, deleteConfigParamSql(),
					configParamKeyParams(paramGroupId, paramGroup, paramName), "",
					false);
			String[] splitText = null;
			// A value that is empty after trimming is stored as one empty row, so "   " is saved
			// as "". This also keeps splitText from returning an empty array for an empty string.
			if (paramValue.trim().length() == 0)
				splitText = new String[] { "" };
			else
				splitText = splitText(paramValue, 255);
			for (int i = 0; i < splitText.length; i++) {
				DbFactory.write(aConnection, insertConfigParamSql(),
						configParamValueParams(paramGroupId, paramGroup,
								paramName, splitText[i], i), "",
						false);
			}
		} finally {
			if (openTransaction) {
				aConnection.close();
			}
		}
	}

	/**
	 * The method removes every chunk row stored under the key and closes the connection when
	 * openTransaction is true.
	 */
	static void deleteConfigParam(DbConnection aConnection, int paramGroupId,
			String paramGroup, String paramName, boolean openTransaction)
			throws SqlParseException, DataException {
		try {
			DbFactory.write(aConnection, deleteConfigParamSql(),
					configParamKeyParams(paramGroupId, paramGroup, paramName), "",
					false);
		} finally {
			if (openTransaction) {
				aConnection.close();
			}
		}
	}

	// splits the text into chunks of at most maxLen characters
	private static String[] splitText(String text, int maxLen) {
		// The count of chunks is the length divided by maxLen, rounded up through the remainder
		// check. Length 600 with maxLen 255 gives quotient 2 and remainder 90, hence 3 chunks, and
		// the last one is cut short by the end clamp.
		INumber textLen = TNumbersFactory.createNumber(text.length());
		INumber maxLenNumber = TNumbersFactory.createNumber(maxLen);
		INumber[] quotientAndRemainder = textLen
				.divideAndRemainder(maxLenNumber);
		INumber quotient = quotientAndRemainder[0];
		INumber remainder = quotientAndRemainder[1];
		int paramArrayLen = quotient.asInt();
		if (remainder.asInt() != 0)
			paramArrayLen++;

		String result[] = new String[paramArrayLen];
		for (int i = 0; i < result.length; i++) {
			int begin = i * maxLen;
			int end = begin + maxLen;
			if (end > text.length())
				end = text.length();
			if (begin > text.length())
				begin = text.length();
			result[i] = text.substring(begin, end);
		}
		return result;
	}

	static RefreshableView listScaleParams(Value2 scaleId,
			UdrIdFactory idFactory, DbConnection aConnect,
			boolean forceCloseConnection) throws SqlParseException, DataException {
		try {
			// The subquery resolves the Pos id to its group, because parameters are stored per
			// group rather than per Pos.
			String sql = "SELECT * FROM PosConfigParam WHERE PosGroupId = (SELECT PosGroupId FROM Pos WHERE PosId = :posid)";

			ArrayList params = SqlDbQueries.newParamList();

			// Ordering by ParamName and then Ordinal keeps the chunks of one value adjacent and in
			// write order.
			sql += " ORDER BY ParamName,Ordinal";
			params.add(SqlDbQueries.paramInt("posid", idFactory
					.getIntValue(scaleId)));

			return SqlDbQueries.openVertIterator(aConnect, sql, params, new PosGroupParamMapper(idFactory),
													  false);
		} finally {
			if (forceCloseConnection) {
				aConnect.close();
			}
		}
	}

	public static String readConfigParam(DbConnection aConnection,
			int paramGroupId, String paramGroup, String paramName,
			UdrIdFactory anIdFactory, boolean closeConnection)
			throws SqlParseException, DataException {
		try {
			// Only the first returned row's value is used. selectConfigParamSql has no ORDER BY,
			// and a value split into several chunks is not joined. With no row at all the method
			// returns an empty string.
			RefreshableView iter = DbFactory.readIterator(aConnection,
					selectConfigParamSql(), configParamKeyParams(paramGroupId,
							paramGroup, paramName), new PosGroupParamMapper(
							anIdFactory), closeConnection);
			String result = "";
			if (iter.next()) {
				FieldAccessor model = iter.getModel();
				result = model.getString("ParamValue");
			}
			iter.close();
			return result;
		} finally {
			if (closeConnection) {
				aConnection.close();
			}
		}
	}

}
