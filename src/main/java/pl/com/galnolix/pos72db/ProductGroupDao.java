/*
 * Reads, writes and retires product groups and their child-group and POS links through DbFactory
 * and SqlDbQueries. Every select of whole groups reuses one joined query and hands its rows to
 * ProductGroupRowMapper, which folds the joined rows into one record per group. Writers that touch
 * several tables wrap their statements in beginTransaction, commitTransaction and
 * rollbackTransaction on the caller's DbConnection, and close it in finally when their close flag
 * is true. deleteGroup and writeGroup convert identifiers through the static UdrIdFactory stored
 * by setConnection, so that call must come first; the readers take their own id map as a
 * parameter.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;

import lombok.SneakyThrows;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

public class ProductGroupDao {
	
	/**
	 * Shared by all callers of the class, null until setConnection runs, and read through
	 * getConnection only by deleteGroup and writeGroup.
	 */
	private static UdrIdFactory connection = null;
	
	private static UdrIdFactory getConnection() {
		return connection;
	}

	public static void setConnection(UdrIdFactory conn) {
		connection = conn;
	}
	
	/**
	 * The left joins return one row per child-group and POS pair, so a group with 2 children and 3
	 * POS ids comes back as 6 rows; readers rely on ProductGroupRowMapper to merge them, and the
	 * other select builders append their clauses to this text.
	 */
	private static String buildProductGroupSelect() {
		return "SELECT  ProductGroup.* , tree.childgroupid,PosProductGroup.PosId FROM ProductGroup left join ProductGroupTree tree on (ProductGroup.groupId = tree.groupId) left join PosProductGroup on (ProductGroup.groupId = PosProductGroup.groupId)";	
	}
	
	private static String selectGroupByIdSql() {
		return buildProductGroupSelect()+" WHERE ProductGroup.GroupId=? ";
	}
	
	/**
	 * The extra join on Product narrows the result to the group that owns the given product id.
	 */
	private static String selectGroupByProductIdSql() {
		return buildProductGroupSelect() +" LEFT JOIN Product on (ProductGroup.GroupId = Product.GroupId) WHERE Product.ProductId=? ";
	}
	
	private static String selectActiveGroupsSql() {
		return buildProductGroupSelect()+"WHERE isActive =1 ";
		
	}
	
	/**
	 * The group row is kept and only IsActive and LastUpdate change, so readSinceLastUpdate still
	 * returns it as a changed row.
	 */
	private static String deactivateGroupSqlText() {
		return "UPDATE ProductGroup SET  IsActive=0, LastUpdate=getDate() WHERE GroupId=?";
	}
	private static String deleteTreeSql() {
		return "DELETE FROM ProductGroupTree WHERE GroupId= ? ";
	}
	private static String deletePosSql() {
		return "DELETE FROM PosProductGroup WHERE GroupId= ? ";
	}
	private static String insertTreeSql() {
		return "INSERT INTO ProductGroupTree( GroupId, ChildGroupId) VALUES (?, ?)";
	}
	private static String insertPosSql() {
		return "INSERT INTO PosProductGroup( GroupId, PosId) VALUES (?, ?)";
	}
	/**
	 * Returns one row per active product in the group; deleteGroup only asks whether a row exists.
	 */
	private static String countActiveProductsSql() {
		return "SELECT 1 FROM Product WHERE IsActive=1 AND GroupId = ? ";
	}
	
	/**
	 * Refuses to remove a group that still owns active products, then deletes its child-group
	 * links and marks it inactive in one transaction, leaving its POS links in place. Returns a
	 * struct with the ProductGroupId and IsDeleted set to true.
	 */
	public static FieldAccessor deleteGroup(Value2 groupId, DbConnection db,boolean close) throws SqlParseException,DatabaseException, DataException, DatabaseException, DbConnectionException {
		boolean inTransaction = false;
	
		try {
			
			boolean isEmpty = false;
			
			// a successful read means the group still has active products
			try {
			DbFactory.readStruct(db,countActiveProductsSql(),DbFactory.intParamList(groupId, getConnection()),DbFactory.newDefaultConverter(), "",false);
			}
			catch(SqlParseException e) {
				// Any SqlParseException from the probe is read as an empty result, so the group
				// may be removed.
				isEmpty = true;
			}
			
			// This refusal happens before the transaction begins, so inTransaction is still false
			// and the catch block skips the rollback.
			if(!isEmpty)
				throw new SqlParseException("Nie mo\u017cna usun\u0105\u0107 asortymentu gdy\u017c jest powi\u0105zany z nim towar, groupid="+groupId.toString());
			
			beginTransaction(db);
			inTransaction = true;
			

		
		// Link deletion and deactivation share one transaction, so a failure in either rolls back
		// both tables together.
		DbFactory.write(db,deleteTreeSql(), DbFactory.intParamList(groupId,getConnection()),"",false);
		
		DbFactory.write(db,deactivateGroupSqlText(), DbFactory.intParamList(groupId,getConnection()),"",false);

		
		FieldStruct flds = new FieldStruct();
		
		flds.setIdentifier("ProductGroupId", groupId);
		flds.setBoolean("IsDeleted", true);
		
		// Commit errors are thrown, so the struct is returned only after a successful commit.
		commitTransaction(db);
		
		
		
		
		return flds;
			
		}
		catch (Exception ex) {
			if (inTransaction) {
				rollbackTransaction(db);
			}
			throw ex;
		}
		finally {
			// Runs on success and failure alike, after any rollback.
			if (close) {
				db.close();
			}
		}
		
	}
	

	
	
	/**
	 * Binds id as an int through idMap and maps the joined rows with ProductGroupRowMapper into
	 * one group struct; the text is the label readStruct receives for errors.
	 */
	public static FieldAccessor readById(UdrIdFactory idMap, Value2 id, DbConnection db,boolean close) throws SqlParseException, DataException {
		return DbFactory.readStruct(db, selectGroupByIdSql(), DbFactory.intParamList(id,idMap),new ProductGroupRowMapper(idMap), "blad ProductReadById", close);
	}
	
	/**
	 * Takes no parameters; the iterator yields one merged record per group as the joined rows
	 * arrive.
	 */
	public static RefreshableView readAll(UdrIdFactory idMap, DbConnection db,boolean close) throws SqlParseException {
		return DbFactory.readIterator(db, buildProductGroupSelect(), DbFactory.newParamList(), new ProductGroupRowMapper(idMap), close);
	}
	
	/**
	 * Looks groups up by ExternalId and returns structs holding the group identifier as Param1 and
	 * the ExternalId; ids with no matching group are absent from the result.
	 */
	public static ValueList3 readByExternalIds(ArrayList externalIds, UdrIdFactory idMap, DbConnection conn, boolean closeConnection) throws SqlParseException {
		try {
			
			String extIds = "";
				
			// Each id is quoted with its single quotes doubled before being inlined, e.g. [A1,
			// O'B] becomes 'A1','O''B'.
			for (int i = 0; i < externalIds.size(); i++) {
				extIds += "'" + String.valueOf(externalIds.get(i)).replace("'", "''") + "'";
				if (i + 1 != externalIds.size()) {
					extIds += ",";
				}
				
			}
			// An empty list gives IN (NULL), which matches no row, so the result is an empty list
			// rather than a syntax error.
			if (extIds.length() <= 0) {
				extIds += "NULL";
			}
			
			String sql = "select GroupId, ExternalId from ProductGroup where ExternalId in (" + extIds+ ")";
			// Without a transformer the rows are read below by their SQL column names; false
			// leaves the connection open, since finally closes it according to closeConnection.
			RefreshableView rit = SqlDbQueries.openRowIterator(conn, sql, SqlDbQueries.newParamList(), (RowTransformer) null, false);
			StructValue result = new StructValue(DataType4.STRUCT);

			while (rit.next()) {
				FieldStruct flds = new FieldStruct();
				FieldAccessor ds = rit.getModel();
				
				flds.setIdentifier("Param1", idMap.intId(DataUtils.toInt(ds.getObject("GroupId"))));
				flds.setString("ExternalId", ds.getString("ExternalId"));
				result.add(flds);
				
			}
			rit.close();
			return result;
		} catch (DataException ex) {
			// DataException from reading a row is rethrown as SqlParseException so callers handle
			// a single exception type.
			throw new SqlParseException(ex.getMessage(), ex); 
		} finally {
			if (closeConnection && conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * Works like readByExternalIds but matches on Name and returns Param1 and Name; an empty array
	 * returns an empty list at once and leaves conn open even when closeConnection is true.
	 */
	public static ValueList3 readByNames(String[] names, UdrIdFactory idMap, DbConnection conn, boolean closeConnection) throws SqlParseException {
		if (names.length == 0) {
			return new StructValue(DataType4.STRUCT);
		}
		
		try {
			String nms = "";
			// Conditions are joined with OR, e.g. [A, B] gives Name ='A'OR Name ='B', with single
			// quotes doubled as above.
			for (int i = 0; i < names.length; i++) {
				nms += "Name ='" + String.valueOf(names[i]).replace("'", "''") + "'";
				if (i + 1 != names.length) {
					nms += "OR ";
				}
			}
			String sql = "SELECT GroupId,Name from ProductGroup where (" +nms+")";
			RefreshableView rit = SqlDbQueries.openRowIterator(conn, sql, SqlDbQueries.newParamList(), (RowTransformer) null, false);
			StructValue result = new StructValue(DataType4.STRUCT);
			while (rit.next()) {
				FieldStruct flds = new FieldStruct();
				FieldAccessor ds = rit.getModel();
				flds.setIdentifier("Param1", idMap.intId(ds.getInteger("GroupId")));
				flds.setString("Name", ds.getString("Name"));
				result.add(flds);
				
			}
			rit.close();
			return result;
		} catch (DataException ex) {
			throw new SqlParseException(ex.getMessage(), ex); 
		} finally {
			if (closeConnection && conn != null) {
				conn.close();
			}
		}
	}
	
	public static FieldAccessor readByProductId(UdrIdFactory idMap, Value2 id, DbConnection db,boolean close) throws SqlParseException, DataException {
		return DbFactory.readStruct(db, selectGroupByProductIdSql(), DbFactory.intParamList(id,idMap),new ProductGroupRowMapper(idMap), "blad ProductReadById", close);
	}
	
	/**
	 * Passes true as close, unlike readAll, so readIterator is handed db to close.
	 */
	public static RefreshableView readActive(UdrIdFactory idMap,DbConnection db) throws SqlParseException {
		ArrayList params = new ArrayList();	
		return DbFactory.readIterator(db,selectActiveGroupsSql() , params, new ProductGroupRowMapper(idMap), true);
	}
	
	/**
	 * Same query as readAll, but close is always true.
	 */
	public static RefreshableView readAllGroups(UdrIdFactory idMap,DbConnection db) throws SqlParseException {
		ArrayList params = new ArrayList();	
		return DbFactory.readIterator(db,buildProductGroupSelect(), params, new ProductGroupRowMapper(idMap), true);
	}
	
	
	
	@SneakyThrows
	public static FieldAccessor writeGroup(FieldAccessor p, DbConnection db, boolean forceStruct, DatabaseUpdateMode mode, boolean close) throws SqlParseException, DatabaseException {
		Throwable error = null;
		// A failure to begin is not rolled back, but the connection is still closed when close is true.
		try {	
			beginTransaction(db);
			ProductGroup pg = new ProductGroup();
			Value2 IdFromFields = p.getValue("ProductGroupId");
			// A non-null id updates that group; a null id lets save create a new row, whose id is
			// read back below.
			if (!IdFromFields.isNull()) {
				pg.setGroupId(getConnection().getIntValue(IdFromFields));	
				
			}
			// IsDeleted is inverted into IsActive, e.g. IsDeleted false gives IsActive 1.
			pg.setIsActive(p.getBoolean("IsDeleted") ? 0 : 1); 
			pg.setName(p.getString("Name")); 
			if(p.hasField("ExternalId")) {
				pg.setExternalId(p.getString("ExternalId")); 
			}else
				pg.setExternalId(""); 
			// Each optional flag is set only when its field exists, so absent fields leave the
			// ProductGroup object's own value.
			if(p.hasField("CustomerAge")) {
				pg.setCustomerAge(p.getInteger("CustomerAge"));
			}
			if (p.hasField("isQuantityRequired")) {
				pg.setQuantityRequired(p.getBoolean("isQuantityRequired")? 1 : 0);
			}
			if (p.hasField("isWeightRequired")) {
				pg.setWeightRequired(p.getBoolean("isWeightRequired") ? 1 : 0);
			}
			if (p.hasField("isSerialNumberRequired")) {
				pg.setSerialNumberRequired(p.getBoolean("isSerialNumberRequired") ? 1 : 0);
			}
			if (p.hasField("IsHiddenOnPanels")) {
				pg.setHiddenOnPanels(p.getBoolean("IsHiddenOnPanels") ? 1 : 0);
			}
			if (p.hasField("IsHiddenOnBiller")) {
				pg.setHiddenOnBiller(p.getBoolean("IsHiddenOnBiller") ? 1 : 0);
			}
			
			

			// Creation is copied from p only outside NORMAL mode, so other modes keep the creation
			// date supplied by the caller.
			if(mode != DatabaseUpdateMode.NORMAL) {
				pg.setCreation(DateFactory.fromDate(p.getDate("Creation")));
			}
			
			
			
			pg.save(true, forceStruct, db,false); 
			
			
			// The generated id is merged into p so the returned struct and the link rows below
			// both use it.
			if(IdFromFields.isNull()) {
				FieldStruct flds = new FieldStruct();
				flds.setIdentifier("ProductGroupId", getConnection().intId(pg.getGroupId()));
				p = DataUtils.merge(p,flds);
				IdFromFields = flds.getValue("ProductGroupId");
			}
				// Failures in this block are stored in error instead of propagating, so
				// commitTransaction below still runs and commits the group row and any links
				// written before the failure; the stored error is raised after finally.
				try {
					
				if(p.hasField("ProductGroupTree")) {
			
					// Existing child links are deleted first, so the list in p replaces them
					// rather than adding to them.
					DbFactory.write(db,deleteTreeSql(), DbFactory.intParamList(IdFromFields,getConnection()),"",false);
			
				int GroupId;
				int ChildGroupId;
		
				ValueList3 ProductGroupTree = p.getTable("ProductGroupTree");
				
				for (int i = 0; i < ProductGroupTree.size(); i++) {
					
					ArrayList params = new ArrayList();
					FieldAccessor P = (FieldAccessor)ProductGroupTree.getItem(i); 
					GroupId = getConnection().getIntValue(IdFromFields); 
					ChildGroupId = getConnection().getIntValue(P.getValue("ChildGroupId")); 
		
					params.add(DbFactory.createParam(1, GroupId));
					params.add(DbFactory.createParam(2, ChildGroupId));
					
					
					// Each child group must already exist before its link row is inserted.
					if (ProductGroup.findById(db, ChildGroupId,false)==null) {
							
							throw new Exception("ProductGroup not found");
						
					}
				
					
					DbFactory.write(db,insertTreeSql(), params,"",false);
					
				}
				}
				// POS links are replaced the same way, without a check that the POS id exists.
				if(p.hasField("PosProductGroup")) {
				
					DbFactory.write(db,deletePosSql(), DbFactory.intParamList(IdFromFields,getConnection()),"",false);
				
				int gid;
				int posid;
		
				ValueList3 PosProductGroup = p.getTable("PosProductGroup");
				
				for (int i = 0; i < PosProductGroup.size(); i++) {
					
					ArrayList params = new ArrayList();
					FieldAccessor p2 = (FieldAccessor)PosProductGroup.getItem(i); 
					gid = getConnection().getIntValue(IdFromFields); 
					posid = getConnection().getIntValue(p2.getValue("PosId")); 
		
					params.add(DbFactory.createParam(1, gid));
					params.add(DbFactory.createParam(2, posid));
						
					
					
					
					DbFactory.write(db,insertPosSql(), params,"",false);
					
				}
				}
				
				}catch(Throwable e) {
					error = e;
				}
			
			
			
			commitTransaction(db);
			
				
		
		}catch(DataException ex) {
			// Only DataException and SqlParseException are rolled back here, and both are
			// rewrapped with the same message prefix.
			rollbackTransaction(db);
			throw new SqlParseException("B\u0142\u0105d w funkcji TDbLibProductGroup.productGroupWrite "+ex.getMessage(),ex);
		}catch(SqlParseException ex) {
			rollbackTransaction(db);
			throw new SqlParseException("B\u0142\u0105d w funkcji TDbLibProductGroup.productGroupWrite "+ex.getMessage(),ex);
		}finally {
			if (close) {
				db.close();
			}
		}
		
	
	
		// Raised only after the commit above and after db is closed when close is true.
		if (error != null) {
			throw new SqlParseException(error.getMessage(), error);
		}
		return p;
	}
	
	/**
	 * Passes true to readIterator so db is closed by it; rows come with the oldest LastUpdate
	 * first.
	 */
	public static RefreshableView readSinceLastUpdate(UdrIdFactory idMap, DbConnection db, boolean active, CalendarDate lastUpdate) throws SqlParseException {
		try {
			return DbFactory.readIterator(db, sinceLastUpdateSql(active),sinceLastUpdateParams(lastUpdate), new ProductGroupRowMapper(idMap),  true );
		} catch (SqlParseException ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}
	
	private static String sinceLastUpdateSql(boolean active) {
		// With active true the text ends WHERE ProductGroup.LASTUPDATE>=? AND
		// ProductGroup.IsActive=1 ORDER BY ProductGroup.LASTUPDATE; with false, deactivated groups
		// are included so callers also see deletions.
		String sql = buildProductGroupSelect() +" WHERE ProductGroup.LASTUPDATE>=?";
		if (active) {
			sql += " AND ProductGroup.IsActive=1";
		}
		sql += " ORDER BY ProductGroup.LASTUPDATE";
		return sql;
	}

	private static ArrayList sinceLastUpdateParams(CalendarDate lastUpdate) {
		ArrayList prms = new ArrayList();
		prms.add(DbFactory.createParam(1, lastUpdate));
		return prms;
	}
	
	/**
	 * Counts every group changed since the date, active or not, as column Ile, which
	 * countSinceLastUpdate maps to Count.
	 */
	private static String countSinceLastUpdateSql() {
		return "Select Count(*) as Ile From ProductGroup Where LastUpdate>=?";
	}
	
	/**
	 * The URL is read before readStruct, which is passed true to close db, and is used only in the
	 * error text; both failure kinds give the same message.
	 */
	public static int countSinceLastUpdate(DbConnection db, CalendarDate lastUpdate) throws SqlParseException {
		String connectionUrl = db.getUrl();
		try {
			FieldAccessor ds = DbFactory.readStruct(db, countSinceLastUpdateSql(), DbFactory.objectParamList(lastUpdate), DbFactory.newColumnMapConverter("Count", "Ile") , "", true);
			return ds.getInteger("Count");	
		} catch (DataException ex) {
			throw new SqlParseException("[TDbLibProductGroup:productGroupCountSinceLastUpdate]"+connectionUrl+"Wyst\u0105pi\u0142 b\u0142\u0105d przy odczycie grup produktow bazie");
		
		} catch (SqlParseException ex) {
			throw new SqlParseException("[TDbLibProductGroup:productGroupCountSinceLastUpdate]"+connectionUrl+"Wyst\u0105pi\u0142 b\u0142\u0105d przy odczycie grup produktow bazie");		
		}
	}
	
	/**
	 * Inserts or updates a group from a data-exchange record keyed by ProductGroupExtId and
	 * returns its GroupId, or -1 without touching the database when that key is null or empty. It
	 * neither begins a transaction nor closes db.
	 */
	public static int dataExchangeWrite(FieldAccessor qnt, DbConnection db, String userId, boolean update) throws SqlParseException {
		int groupId = -1;
		
		try {
			
			String extId= qnt.getString("ProductGroupExtId");
		
			
			
			if (extId == null || extId.equals("")) {
				return groupId;
			}
			// Falls back to findActiveByExternalId and then to a new ProductGroup, so an unknown
			// ExternalId creates a group instead of failing.
			ProductGroup group = ProductGroup.findByExternalId(db, extId, false);
		
			if (group == null) {
				
			
				group = ProductGroup.findActiveByExternalId(db, extId, false, false);
						
			}
			
			if (group == null) {
				group = new ProductGroup();
				
			}
			
			group.setIsActive(1);
			group.setName(StringUtils.truncate(qnt.getString("Name"), 40));
			if(qnt.hasField("CustomerAge")) {
				group.setCustomerAge(qnt.getInteger("CustomerAge"));
			}
			if(qnt.hasField("QuantityRequired")) {
				group.setQuantityRequired(qnt.getBoolean("QuantityRequired")? 1 : 0);
			}
			if(qnt.hasField("WeightRequired")) {
				group.setWeightRequired(qnt.getBoolean("WeightRequired") ? 1 : 0);	
			}
			if(qnt.hasField("SerialNumberRequired")) {
				group.setSerialNumberRequired(qnt.getBoolean("SerialNumberRequired") ? 1 : 0);
			}
			group.setExternalId(extId);	
			// Unlike the other flags, the hidden flags are copied as integers, not converted from
			// booleans.
			if(qnt.hasField("HiddenOnPanels"))
				group.setHiddenOnPanels(qnt.getInteger("HiddenOnPanels"));
			if(qnt.hasField("HiddenOnBiller"))
				group.setHiddenOnBiller(qnt.getInteger("HiddenOnBiller"));
			
			if(qnt.hasField("IsDeleted") && qnt.getBoolean("IsDeleted")){
						group.setIsActive(0);	
					
			}
			// update goes to save as its last argument; writeGroup always passes false there.
			group.save(true,true, db,update);
			groupId = group.getGroupId();
				
		} catch (DataException ex) {
			throw new SqlParseException("B\u0142\u0105d w funkcji TDbLibProductGroup.dataExchangeProductGroupWrite"
					+ " - brak wymaganego pola "+ex.getMessage(),ex);
		} 
		
		return groupId;
		
	}

	/**
	 * Uses named parameters (:extid, :gid) bound through SqlDbQueries, unlike the positional ?
	 * statements above.
	 */
	private static String deactivateGroupSql = 
			"UPDATE ProductGroup SET IsActive=0, LastUpdate = GETDATE() WHERE ExternalId = :extid"; 
	
	/**
	 * %s is filled by String.format in deactivateByExternalId; with integraMode true it becomes ,
	 * SyncLastUpdate = GETDATE() right after the LastUpdate assignment.
	 */
	private static String deactivateProductsSql = 
			"UPDATE Product SET IsActive=0, LastUpdate = GETDATE() %s "
			+ "WHERE IsActive = 1 AND GroupId = :gid"; 

	/**
	 * Only barcodes of still-active products are deleted, which is why this statement must run
	 * before deactivateProductsSql for the same group.
	 */
	private static String deleteBarcodesSql = 
			  "DELETE FROM Barcode"
			+ " WHERE ProductId IN ("
			+ "Select ProductId FROM Product "
			+ "WHERE IsActive = 1"
			+ " AND GroupId = :gid"
			+ ")";
	
	/**
	 * Retires every group with the given external id, together with its active products and their
	 * barcodes, in one transaction.
	 */
	public static void deactivateByExternalId(String externalId, DbConnection db, boolean close) throws SqlParseException, DbConnectionException, DatabaseException {
		try {
			// Fixed to true, so SyncLastUpdate is always set along with LastUpdate.
			boolean integraMode = true;
			String gid = "GroupId";
			
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramString("extid", externalId));
			
			RefreshableView rit = SqlDbQueries.openRowIterator(
				db, 
				"SELECT GroupId FROM ProductGroup WHERE ExternalId = :extid",
				params,
				SqlDbQueries.newNotEqualsFilter(gid, gid),
				false);
			
			// The id iterator is opened before the transaction and read inside it.
			beginTransaction(db);
			while (rit.next()) {
				Integer groupId = rit.getModel().getInteger(gid);
				SqlDbQueries.executeWrite(db, deleteBarcodesSql, SqlDbQueries.singleIntParam("gid", groupId), "", false);
				SqlDbQueries.executeWrite(db, 
						String.format(
								deactivateProductsSql,
								(integraMode ? ", SyncLastUpdate = GETDATE()" : "")),
						SqlDbQueries.singleIntParam("gid", groupId), "", false);
			}
			rit.close();
			
			ArrayList params3 = new ArrayList();
			params3.add(SqlDbQueries.paramString("extid", externalId));
			
			// Groups are deactivated last, by external id rather than by the ids read above.
			SqlDbQueries.executeWrite(db, deactivateGroupSql, params3, "", false);
			
			commitTransaction(db);
		} catch (DatabaseException ex) {
			// A DatabaseException from beginTransaction or commitTransaction is rolled back and
			// rewrapped as SqlParseException.
			rollbackTransaction(db);
			throw new SqlParseException("Nie mo\u017cna rozpocz\u0105\u0107 transakcji", ex);
		} catch (SqlParseException ex) {
			rollbackTransaction(db);
			throw ex;
		} catch (DataException ex) {
			rollbackTransaction(db);
			throw new SqlParseException(ex.getMessage(), ex);
		} finally {
			if (close) {
				db.close();
			}
		}
		
	}
	
	
	/**
	 * Folds both failure types of db.beginTransaction into DatabaseException, so callers see one
	 * type.
	 */
	private static void beginTransaction(DbConnection db) throws DatabaseException, DatabaseException, DbConnectionException {
		
		try {
			db.beginTransaction();
		} catch (DatabaseException ex) {
			throw new DatabaseException(ex.getMessage(), ex);
		} catch (DbConnectionException ex) {
			throw new DatabaseException(ex.getMessage(), ex);
	
			}
		
		
	}
	
	/**
	 * Failures are passed on to the caller.
	 */
	private static void commitTransaction(DbConnection db) throws DatabaseException, DbConnectionException {
	
		
		try{
			db.commit();
		
		} catch(SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
			
		}catch (DbConnectionException ex) {
			
			throw ex;
			
		}
	
}
	
	/**
	 * Failures are printed and swallowed, so callers can roll back inside a catch block and still
	 * rethrow their own exception.
	 */
	private static void rollbackTransaction(DbConnection db) throws DbConnectionException {
	
		
		try{
			db.rollback();
		
		} catch(SQLException e) {
			e.printStackTrace();
			
		}catch (DbConnectionException ex) {
			
			ex.printStackTrace();
			
		}
	
}
}
