/*
 * Reads and writes rows of the CustomerAccount table, both as an editable field record and through
 * static query helpers. The static finders build SQL, bind named parameters through SqlDbQueries,
 * and return null or false when no row matches. The two map builders join account rows with card
 * rows and account-to-account link rows through a MergeTransformer keyed on AccountId. An instance
 * keeps one row's fields in the inherited params map: load fills it from a FieldAccessor, and
 * insert or save writes it back. Every method with a closeConnection flag closes the connection in
 * a finally block when the flag is true, except the two map builders, which hand the flag to
 * openRowIterator instead.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ExtraAmount1 extends ParamBase implements Cloneable {

	/**
	 * Columns left out of inserts built by buildInsertSql, so LastUpdate is not written when a row
	 * is created.
	 */
	private String[] ignoredColumns = {"LastUpdate"};
	/**
	 * AccountId is the key used by the existence check in save, the update SQL and the
	 * identity-insert statements.
	 */
	private String[] keyColumns = {"AccountId"};
	/**
	 * Passed to buildUpdateSql alongside the key columns whenever an update statement is built.
	 */
	private String[] updateColumns = {"LastUpdate"};
	private String tableName = "CustomerAccount";
	
	/**
	 * Returns account rows keyed by their externalid, each merged with its card rows and both
	 * directions of account links; a later row with the same externalid replaces an earlier one in
	 * the map.
	 */
	public static HashMap findMapByExternalIds(DbConnection conn, ArrayList extIdsList, boolean closeConnection) throws SqlParseException, DataException{
		ArrayList cParams = SqlDbQueries.newParamList();
		// The card rows are ordered by AccountId first, the same key the merge uses, and every
		// merged query below is ordered the same way.
		String sqlCards = "select * from CustomerCard WHERE AccountId is NOT NULL order by AccountId,CustomerCardId ";
		RefreshableView cCard = SqlDbQueries.openRowIterator(conn, sqlCards, cParams, (RowTransformer)null, closeConnection);
		MergeTransformer cMerge = new MergeTransformer();
		StringBuilder params = new StringBuilder();
		params.append(" select AccountId, ExternalId from CustomerAccount  ");
		// An empty list adds no WHERE clause, so every account is read. For the ids A1 and B'2,
		// the clause becomes WHERE ExternalId IN ( 'A1','B''2' ).
		if(extIdsList.size()>0){
			params.append(" WHERE ExternalId IN ( ");
			for(int i=0;i<extIdsList.size(); i++){
				params.append("'");
				// quotes are doubled so an id cannot end the literal
				params.append(String.valueOf((String)extIdsList.get(i)).replace("'", "''"));
				params.append("'");
				// The comma is added only before another id, so the list never ends with a
				// trailing comma.
				if(i<extIdsList.size()-1) params.append(",");
			}
			params.append(" ) ");
		}
		params.append(" order by AccountId ");
		// Each source is registered under its own name, and the main account query below is also
		// ordered by AccountId to match this key.
		cMerge.setKeyColumns(new String[]{"AccountId"});
		cMerge.addSource("CustomerCard", cCard);
		// Both link queries are opened with close set to false, so they do not close the
		// connection that the main query still needs. They share the same empty parameter list.
		cMerge.addSource("AccountChild", findChildLinks(conn, cParams));
		cMerge.addSource("AccountMother", findMotherLinks(conn, cParams));

		// The caller's closeConnection flag goes to this iterator rather than to a finally block,
		// which is how this method decides whether the connection is closed.
		RefreshableView iter = SqlDbQueries.openRowIterator(conn, params.toString(), cParams, cMerge, closeConnection);
		HashMap result = new HashMap();
		while(iter.next()){
			FieldAccessor rec = iter.getModel();
			// HashMap accepts a null key, so an account with no ExternalId is stored under null.
			result.put(rec.getString("externalid"), rec);
		}
		// The close here is skipped when next() or getModel() throws, so the view stays open
		// on that path.
		if (iter != null) iter.close();
		return result;
	}
	
	/**
	 * Reads each link of LinkType 0 from the side of its new account. AccountId here is the new
	 * account, joined to the external id of the old account it replaced.
	 */
	private static RefreshableView findMotherLinks(DbConnection conn, ArrayList cParams) throws SqlParseException{
		StringBuilder params = new StringBuilder();
		params.append(" SELECT AccountNew.AccountId as AccountId, AccountNew.ExternalId as AccountNewExternalId, AccountToAccount.NewAccountId, ");
		params.append(" AccountToAccount.OldAccountId,AccountOld.ExternalId as AccountOldExternalId ");
		params.append(" FROM CustomerAccount AccountNew ");
		params.append(" JOIN AccountToAccount on(AccountToAccount.NewAccountId=AccountNew.AccountId)");
		params.append(" JOIN CustomerAccount AccountOld on(AccountToAccount.OldAccountId=AccountOld.AccountId)");
		params.append(" WHERE AccountToAccount.LinkType=0 ");
		params.append(" ORDER BY AccountId ");
		
		return SqlDbQueries.openRowIterator(conn, params.toString(), cParams, (RowTransformer)null, false);
	}
	
	/**
	 * Reads the same LinkType 0 links keyed the other way: AccountId is the old account, paired
	 * with the external id of the new one. The merge can then attach links to an account whichever
	 * side it is on.
	 */
	private static RefreshableView findChildLinks(DbConnection conn, ArrayList cParams) throws SqlParseException{
		StringBuilder params = new StringBuilder();
		params.append(" SELECT AccountOld.AccountId as AccountId, AccountNew.ExternalId as AccountNewExternalId, AccountToAccount.NewAccountId, AccountToAccount.OldAccountId, AccountOld.ExternalId as AccountOldExternalId");
		params.append(" FROM CustomerAccount AccountOld");
		params.append(" JOIN AccountToAccount on(AccountToAccount.OldAccountId=AccountOld.AccountId)");
		params.append(" JOIN CustomerAccount AccountNew on(AccountToAccount.NewAccountId=AccountNew.AccountId)");
		params.append(" WHERE AccountToAccount.LinkType=0 ");
		params.append(" ORDER BY AccountId ");
		return SqlDbQueries.openRowIterator(conn, params.toString(), cParams, (RowTransformer)null, false);
		
	}
	
	
	/**
	 * Works like findMapByExternalIds, including the empty-list and quoting rules, but merges only
	 * the two link sources and no card rows.
	 */
	public static HashMap findMapByExternalIdsWithLinks(DbConnection conn, ArrayList extIdsList, boolean closeConnection) throws SqlParseException, DataException{
		ArrayList cParams = SqlDbQueries.newParamList();
		StringBuilder params = new StringBuilder();
		params.append(" select AccountId, ExternalId from CustomerAccount  ");
		if(extIdsList.size()>0){
			params.append(" WHERE ExternalId IN ( ");
			for(int i=0;i<extIdsList.size(); i++){
				params.append("'");
				// quotes are doubled so an id cannot end the literal
				params.append(String.valueOf((String)extIdsList.get(i)).replace("'", "''"));
				params.append("'");
				if(i<extIdsList.size()-1) params.append(",");
			}
			params.append(" ) ");
		}
		params.append(" order by AccountId ");
		MergeTransformer cMerge = new MergeTransformer();
		cMerge.setKeyColumns(new String[]{"AccountId"});
		cMerge.addSource("AccountChild", findChildLinks(conn, cParams));
		cMerge.addSource("AccountMother", findMotherLinks(conn, cParams));
		
		RefreshableView iter = SqlDbQueries.openRowIterator(conn, params.toString(), cParams, cMerge, closeConnection);
		
		HashMap result = new HashMap();
		while(iter.next()){
			FieldAccessor rec = iter.getModel();
			result.put(rec.getString("externalid"), rec);
		}
		if (iter != null) iter.close();
		return result;
	}	

	/**
	 * Returns true as soon as any account has a non-null externalid. A SqlParseException is
	 * printed and reported as false rather than thrown.
	 */
	public static boolean hasExternalIds(DbConnection conn, boolean closeConnection) {
		try {
			String sql = "SELECT top 1 * FROM  CustomerAccount WHERE externalid is NOT NULL ";
			// PostgreSQL and MySQL use LIMIT 1; every other database type keeps the TOP 1 form
			// built above.
			if (conn.getDatabaseType() == DatabaseType.POSTGRESQL || conn.getDatabaseType() == DatabaseType.MYSQL) {
				sql = "SELECT * FROM CustomerAccount WHERE externalid is NOT NULL LIMIT 1";
			}

			FieldAccessor firstRow = SqlDbQueries.readStructOrNull(conn, sql, SqlDbQueries.newParamList(), (RowTransformer)null, false);
			return firstRow != null;
		} catch (SqlParseException ex) {
			ex.printStackTrace();
		} finally {
			if (closeConnection) conn.close();
		}
		return false;
	}

    /**
     * SneakyThrows lets the wrapped Exception escape without a throws clause. The
     * SqlParseException is rewrapped with its message and kept as the cause.
     */
    @SneakyThrows
    public static Integer findIdByExternalId(DbConnection conn, String externalId, boolean closeConnection) {

        try {
	    String sql = "select accountid from CustomerAccount where ExternalId = :dExternalId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dExternalId", externalId));
            FieldAccessor fields = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
            // No matching row gives a null Integer rather than an exception.
            if (fields == null) return null;
            return fields.getInteger("accountid");
        } catch (SqlParseException ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConnection) conn.close();
        }
    }

    /**
     * True only when a row has both the given account id and the given customer id; any mismatch,
     * including an account owned by another customer, gives false.
     */
    @SneakyThrows
    public static boolean existsForCustomer(DbConnection conn, Integer accountId, Integer customerId, boolean closeConnection) {

        try {
	    String sql = "SELECT accountid FROM CustomerAccount WHERE CustomerId = :dCustomerId AND AccountId=:dAccountId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dAccountId", accountId));
            params.add(SqlDbQueries.paramInteger("dCustomerId", customerId));

            FieldAccessor fields = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
            if (fields == null) return false;
	    return true;
        } catch (SqlParseException ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConnection) conn.close();
        }
    }

    /**
     * With activeOnly set, an account whose IsActive is not 1 is treated as absent and null is
     * returned; otherwise any row with the id is wrapped as a new record.
     */
    @SneakyThrows
    public static ExtraAmount1 findById(DbConnection conn, int accountId, boolean activeOnly, boolean closeConnection) {
        
        try {
            String sql = "select * from CustomerAccount where AccountId = :dAccountId";
            if (activeOnly) sql += " and IsActive=1";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dAccountId", accountId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
            if (row == null) return null;
            return new ExtraAmount1(row);
        } catch (SqlParseException ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConnection) conn.close();
        }
    }

    /**
     * Returns null for an unknown account; otherwise the Balance decimal is wrapped as an INumber
     * by TNumbersFactory.
     */
    public static INumber getBalance(DbConnection conn, int accountId, boolean closeConnection) throws SqlParseException, DataException {
        try {
            String sql = "SELECT Balance FROM CustomerAccount WHERE AccountId = :dAccountId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dAccountId", accountId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
            if (row == null) return null;
            return TNumbersFactory.createNumber(row.getDecimal("Balance"));
        } finally {
            if (closeConnection) conn.close();
        }
    }

    /**
     * Returns null both when no row exists and when the row's ExternalId itself is null, so
     * callers cannot tell the two apart.
     */
    public static String getExternalIdById(DbConnection conn, int accountId, boolean closeConnection) 
        throws SqlParseException, DataException {

        try {
            String sql = "SELECT ExternalId FROM CustomerAccount WHERE AccountId = :dAccountId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dAccountId", accountId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
            if (row == null) return null;
            return row.getString("ExternalId");
        } finally {
            if (closeConnection) conn.close();
        }
    }

	/**
	 * A new record starts from an empty FieldStruct, so every field is defined but carries no row
	 * value.
	 */
	public ExtraAmount1() {
		super();
		load(new FieldStruct());
	}

	public ExtraAmount1(FieldAccessor fields) {
		super();
		load(fields);
	}
	
	public void setAccountId(Integer value){
		setInteger("AccountId", value);
	}
	
	public Integer getAccountId(){
		return getInteger("AccountId");
	}
	
	public void setCustomerId(Integer value){
		setInteger("CustomerId", value);
	}
	
	public Integer getCustomerId(){
		return getInteger("CustomerId");
	}
	
	public void setType(Integer value){
		setInteger("Type", value);
	}
	
	public void setIsActive(Integer value){
		setInteger("IsActive", value);
	}
	
	public void setName(String value){
		setString("Name", value);
	}
	
	public void setInitialBalance(INumber value){
		setNumber("InitialBalance", value);
	}
	
	public void setBalance(INumber value){
		setNumber("Balance", value);
	}
	
	public void setLastUpdate(CalendarDate value){
		putTimestamp("LastUpdate", value);
	}

    public void setLastUpdateBalance(CalendarDate value){
        putTimestamp("LastUpdateBalance", value);
    }	
	
	public void setExternalId(String value){
		setString("ExternalId", value);
	}
	
	/**
	 * Replaces the params map with a fresh one before defining the fields, so no value from an
	 * earlier load survives. markAllSaved then runs last, so a freshly loaded record starts with
	 * no pending changes.
	 */
	private void load(FieldAccessor rec){
		params = new HashMap();
		defineInteger   ( "AccountId"      	 , rec                       );
		defineInteger   ( "CustomerId"       , rec                       );
		defineInteger   ( "Type"     		 , rec, true                 );
		defineInteger   ( "IsActive"         , rec, true                 );
		defineString    ( "Name"       		 , rec                       );
		defineNumber    ( "InitialBalance"   , rec, true                 );
		defineNumber    ( "Balance"     	 , rec, true				 );
        defineDate      ( "LastUpdateBalance", rec		                 );
		defineDate      ( "LastUpdate"       , rec		                 );
		defineString    ( "ExternalId"       , rec                       );
		super.markAllSaved();
	}
	
	/**
	 * Writes the record through the SQL from buildUpdateSql(true, ...) with all field parameters,
	 * then calls resetAll only if the write returns without throwing.
	 */
	public void insert(DbConnection db, boolean closeConnection) throws SqlParseException, DataException {
		try{
			ArrayList params = listFields(true);
			String sql_struct = buildUpdateSql(true, tableName, keyColumns, updateColumns);
			SqlDbQueries.executeWrite(db, sql_struct, params, "", false);
			resetAll();
		} finally {
			if (closeConnection) db.close();
		}
	}

	/**
	 * When insertNew is set, the row is first looked up by AccountId: an existing row is updated
	 * in place, and a missing one falls through to the same insert paths used when insertNew is
	 * false.
	 */
	public void save(boolean insertNew, boolean identityInsert, DbConnection db, boolean closeConnection) throws SqlParseException, DataException {
		try{
            int recId = -1;
			if (insertNew) {
				// The key-column parameters supply the value bound to :dAccountId in the lookup
				// below.
				ArrayList paramsFind = listFieldsFiltered(true, keyColumns);
				String sqlFind = "select AccountId from "+tableName+" where AccountId = :dAccountId";
				FieldAccessor rec = SqlDbQueries.readStructOrNull(db, sqlFind, paramsFind,(RowTransformer)null, false);
                // A row returned by the lookup means the record already exists.
                boolean exists = (rec != null) ? true : false;

                if (exists) {
                    String sql_struct = buildUpdateSql(true, tableName, keyColumns, updateColumns);
                    // The update is given every field parameter, as buildUpdateSql(true, ...)
                    // expects.
                    SqlDbQueries.executeWrite(db, sql_struct, listFields(true), "", false);
                } else {
                    boolean keyIsIdentity = false;
                    if (identityInsert) {
                        // Identity insert is honoured only on MS SQL Server; on any other database
                        // the flag is ignored and the plain insert path runs.
                        if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                            keyIsIdentity = true;
                        }
                    }

                    if (keyIsIdentity) {
                        // The insert is wrapped between identity-insert on and off statements,
                        // joined by semicolons into one batch. It passes an empty array instead of
                        // keyColumns so that AccountId is part of the insert.
                        String sqlInsertIdentity = identityInsertSql(tableName, keyColumns, true)+";";
                        String sqlInsert = sqlInsertIdentity + buildInsertSql(tableName, ignoredColumns, new String[]{});
                        sqlInsert += identityInsertSql(tableName, keyColumns, false)+";";
                        recId = SqlDbQueries.executeWrite(db, sqlInsert, listFields(false), "", false);
                    } else {
                        // The plain insert passes keyColumns to buildInsertSql. When every key
                        // column is null, the database name is given to executeWrite in place of
                        // an empty string.
                        boolean allNull = super.allNull(tableName, keyColumns);
                        String insertSql = buildInsertSql(tableName, ignoredColumns, keyColumns);
                        recId = SqlDbQueries.executeWrite(db, insertSql, listFields(false), allNull ? db.getDatabaseName() : "", false);
                    }
                }
			} else {
                boolean keyIsIdentity = false;
                if (identityInsert) {
                    if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                        keyIsIdentity = true;
                    }
                }

                if (keyIsIdentity) {
                       String sqlInsertIdentity = identityInsertSql(tableName, keyColumns, true)+";";
                       String sqlInsert = sqlInsertIdentity + buildInsertSql(tableName, ignoredColumns, new String[]{});
                       sqlInsert += identityInsertSql(tableName, keyColumns, false)+";";
                       recId = SqlDbQueries.executeWrite(db, sqlInsert, listFields(false), "", false);
                } else {
                    boolean allNull = super.allNull(tableName, keyColumns);
                    String insertSql = buildInsertSql(tableName, ignoredColumns, keyColumns);
                    recId = SqlDbQueries.executeWrite(db, insertSql, listFields(false), allNull ? db.getDatabaseName() : "", false);
                }
            }
            // recId stays -1 on the update path, so AccountId is left unchanged there. After an
            // insert, the value returned by executeWrite is stored as AccountId; a result of 57
            // would set AccountId to 57.
            resetAll();
            if (recId != -1) setAccountId(recId);
		} finally {
			if (closeConnection) db.close();
		}
	}

    /**
     * Changes only ExternalId of the given account and leaves the record's other columns as they
     * are.
     */
    @SneakyThrows
    public static void updateExternalId(DbConnection db, int accountId, String externalId, boolean closeConnection) {
        try {
            String sql = " update customerAccount set ExternalId=:dExternalId where AccountId =:dAccountId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dAccountId"   , accountId        ));
            params.add(SqlDbQueries.paramString("dExternalId", externalId        ));
            SqlDbQueries.executeWrite(db, sql, params, "", false);
        } catch (SqlParseException ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if ( closeConnection ) db.close();
        }
    }

    /**
     * Sets Balance and stamps LastUpdateBalance with the database's getdate(). A SqlParseException
     * is printed and not rethrown, so the caller is not told that the update failed.
     */
    public static void updateBalance(DbConnection db, int accountId, INumber balance, boolean closeConnection) {
        try {
            String sql = " UPDATE customerAccount SET Balance=:dBalance, LastUpdateBalance=getdate() WHERE AccountId =:dAccountId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dAccountId", accountId));
            params.add(SqlDbQueries.paramNumber("dBalance", balance));
            SqlDbQueries.executeWrite(db, sql, params, "", false);
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if ( closeConnection ) db.close();
        }
    }

	/**
	 * Writes the given time into LastUpdate for one account. As in updateBalance, a parse failure
	 * is only printed.
	 */
	public static void updateLastUpdate(DbConnection db, int accountId, CalendarDate accountTime, boolean closeConnection) {
		try {
			String sql = " update customerAccount set LastUpdate=:dAccountTime where AccountId =:dAccountId ";
			ArrayList params = SqlDbQueries.newParamList();
		    params.add(SqlDbQueries.paramInt("dAccountId", accountId));
		    params.add(SqlDbQueries.paramDateTime("dAccountTime", accountTime));
		    SqlDbQueries.executeWrite(db, sql, params, "", false);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
		} finally {
			if ( closeConnection ) db.close();
		}	
	}

	
	@Override 
	public Object clone() {
		ExtraAmount1 clone = new ExtraAmount1();
		super.copyInto(clone.params);
		return clone;
	}	
}
