/*
 * Maps rows of the Category table, keyed by the single column CategoryId, with the fields
 * IsActive, Name, ExternalId and two timestamps. findAll lists categories and findByExternalId
 * looks one up; both are marked @SneakyThrows, so they throw checked exceptions without declaring
 * them. updateLastUpdate sets one row's LastUpdate directly in SQL. save updates an existing row
 * or inserts a new one, and after an insert it adopts the returned id when CategoryId was null.
 * Values live in the inherited params map, built by fill.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Category extends ParamBase implements Cloneable
{
	/**
	 * Given to buildInsertSql in the position where CashClearingDescription passes skipColumns.
	 */
	private String[] timestampColumns = new String[] {"Creation", "LastUpdate"};
	private String[] updateColumns = new String[] {"LastUpdate"};
	private String[] keyColumns = new String[] {"CategoryId"};
	private String tableName = "Category";

	public Category()
	{
		super();
		
		fill(new FieldStruct());
	}
	
	public Category(FieldAccessor struct)
	{
		super();
		
		fill(struct);
	}

	public void setCategoryId(Integer CategoryId) {
		setInteger("CategoryId", CategoryId);
	}
	
	public Integer getCategoryId() {
		return getInteger("CategoryId");
	}
	
	/**
	 * Stored in IsActive; the onlyActive filters match only IsActive = 1.
	 */
	public void setActive(int active) {
		setInteger("IsActive", active);
	}
	
	public int getActive() {
		return getInteger("IsActive");
	}
	
	public void setName(String Name) {
		setString("Name", Name);
	}
	
	public String getName() {
		return getString("Name");
	}
	
	public String getExternalId() {
		return getString("ExternalId");
	}
	
	public void setExternalId(String externalId) {
		setString("ExternalId", externalId);
	}
	
	private void fill(FieldAccessor struct)
	{
		super.params = new HashMap();
		
		super.defineInteger("CategoryId", struct);
		super.defineInteger("IsActive", struct);
		super.defineString("Name", struct);
		super.defineString("ExternalId", struct, true);
		super.defineDate("Creation", struct);
		super.defineDate("LastUpdate", struct);
		super.markAllSaved();
	}
	
	/**
	 * Rows come back ordered by CategoryId. Any Throwable is wrapped in a plain Exception with the
	 * same message and rethrown without being declared. The iterator is closed before the
	 * connection.
	 */
	@SneakyThrows
	public static ArrayList findAll(DbConnection connection, boolean onlyActive, boolean close) 
	{
		ArrayList ret = new ArrayList();
		RefreshableView wynik = null;
		try {
			String query = "select * from Category order by CategoryId";
			if (onlyActive)
				query = "select * from Category where IsActive=1 order by CategoryId";
			// Iterator is closed in finally, as it is in
			// CashClearingDescription.findAll.
			wynik = SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.newParamList(), null, false);
			while (wynik.next())
				ret.add(new Category(wynik.getModel()));
		}
		catch(Throwable t) {
			throw new Exception(t.getMessage(), t);
		}
		finally {
			if (wynik != null)
				wynik.close();
			if (close)
				connection.close();
		}
		return ret;
	}
	
	/**
	 * A SqlParseException is passed on to the caller; if several rows match,
	 * the order by CategoryId decides which one is taken.
	 */
	@SneakyThrows
	public static Category findByExternalId(DbConnection connection, String externalId, boolean onlyActive, boolean close) {
		Category ret = null;
		try {
			// With onlyActive true, the built query ends "where ExternalId = :dExternalId and
			// IsActive = 1 order by CategoryId".
			String query = "select * from Category where ExternalId = :dExternalId";
			if (onlyActive)
				query += " and IsActive = 1";
			query += " order by CategoryId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dExternalId", externalId));
			FieldAccessor struct = SqlDbQueries.readStructOrNull(connection, query, params, null, false);
			if (struct != null)
				ret = new Category(struct);
		}
		finally {
			if (close)
				connection.close();
		}
		return ret;
	}
	
	/**
	 * Sets LastUpdate with the SQL getdate() function for one id. Any failure is replaced by a
	 * SqlParseException whose message includes the connection URL but that does not carry the
	 * original cause.
	 */
	public static void updateLastUpdate(DbConnection connection, int CategoryId, boolean close) throws SqlParseException
	{
		// The URL is read before the try, so it is still available in the catch.
		String tempActualRevision = connection.getUrl();
		try {
			String query = "update Category set LastUpdate=getdate() where CategoryId = :dCategoryId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dCategoryId", CategoryId));
			SqlDbQueries.executeWrite(connection, query, params, "", false);
		}
		catch(Throwable t) {
			throw new SqlParseException("[Pos72Category.aktualizujLastUpdate]"+tempActualRevision+"Wyst\u0105pi\u0142 b\u0142\u0105d przy odczycie ilo\u015bci grup kategorii z bazy");
		}
		finally {
			if (close)
				connection.close();
		}
	}
	
	public void save (boolean checkExisting, DbConnection connection, boolean close) throws SqlParseException, DataException {

		try	{
			if(checkExisting)
            {
                ArrayList params = listFields(true);
                String verifyQuery = "select CategoryId from " + tableName + " where CategoryId = :dCategoryId";
                boolean ok = false;
                // A null CategoryId skips the probe entirely, which sends save to the insert
                // branch.
                if(getCategoryId() != null && SqlDbQueries.readStructOrNull(connection, verifyQuery, params, null, false) != null)
                	ok = true;
            	if(ok) {
            		clearValue("Creation");
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, updateColumns), params, "", false);
            	}
            	else
            	{
        			String query = "";
                    if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                    	query = identityInsertSql(tableName, keyColumns, true);
                	query += buildInsertSql(tableName, timestampColumns, keyColumns);
                	// When allNull is true, executeWrite receives the database name; otherwise it
                	// receives "".
                	boolean generuj = super.allNull(tableName, keyColumns);
                	params = listFields(false);
                	int idNumber = SqlDbQueries.executeWrite(connection, query, params, generuj ? connection.getDatabaseName() : "", false);
                	// The returned id is applied only when CategoryId is still null. For example,
                	// a null id and a result of 12 give CategoryId 12, while a preset id of 5
                	// stays 5.
                	if((idNumber != -1) && (getCategoryId() == null))
                    		setCategoryId(idNumber);
            	}
            }
            else
            {
            	String query = "";
                if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                	query = identityInsertSql(tableName, keyColumns, true);
            	query += buildInsertSql(tableName, timestampColumns, keyColumns);
            	boolean generuj = super.allNull(tableName, keyColumns);
        		ArrayList params = listFields(false);
            	int idNumber = SqlDbQueries.executeWrite(connection, query, params, generuj ? connection.getDatabaseName() : "", false);
            	if((idNumber != -1) && (getCategoryId() == null))
                		setCategoryId(idNumber);
            }
            // Runs after any generated id has been set.
            super.resetAll();
		}
		finally {
			if (close)
				connection.close();
		}
	}

	@Override
	public Object clone() {
		Category cloned = new Category();
    	
    	super.copyInto(cloned.params);
    	
    	return cloned;
	}
}
