/*
 * Maps one Magazyn row, keyed by MagId, onto the ParamBase field store with MagId, Nazwa and
 * Numer. Constructors fill the store through loadFrom. save writes it back by update or insert and
 * then calls resetAll, and clone copies it into a fresh instance. findMinId reads the smallest key
 * without using any instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Warehouse extends ParamBase implements Cloneable 
{
	private String[] keyColumns = new String[]
	{ "MagId" };
	private String tableName = "Magazyn";

	/**
	 * Returns 0 when the query yields no row struct. The finally block closes the connection only
	 * when closeConnection is set, and it does so even if the query throws.
	 */
	public static int findMinId(DbConnection connection, boolean closeConnection) throws SqlParseException, DataException
	{
		int result = 0;
		try
		{
			FieldAccessor minRs = SqlDbQueries.readStructOrNull(connection, "select min(MagId) as minid from Magazyn", SqlDbQueries.newParamList(), (RowTransformer)null, false);
			if (minRs != null)
			{
				result = DataUtils.toInt(minRs.getObject("minid"));
			}
		}
		finally
		{
			if (closeConnection) 
			{
				connection.close();
			}
		}
		return result;
	}
	
	public Warehouse() 
	{
		this.loadFrom(new FieldStruct());
	}

	public Warehouse(FieldAccessor rs) 
	{
		this.loadFrom(rs);
	}

	public void setId(Integer magId) 
	{
		this.setInteger("MagId", magId);
	}

	public Integer getId() 
	{
		return this.getInteger("MagId");
	}
	
	private void loadFrom(FieldAccessor aRs) 
	{
		// Replaces the whole map, so no field from an earlier load survives. markAllSaved then
		// treats the loaded values as unchanged.
		this.params = new HashMap<>();
		
		defineInteger("MagId", aRs);
		defineString("Nazwa", aRs);
		defineInteger("Numer", aRs);
		
		super.markAllSaved();		
	}

	public void save(boolean transactional, DbConnection connection, boolean dispose) throws SqlParseException, DataException 
	{
		try 
		{
			if (transactional) 
			{
				final ArrayList<StringParameter> paramList = this.listFields(true);
				final String readQuery = "select MagId from " + this.tableName + " where MagId = :dMagId";
				
				// update when the row already exists, otherwise insert it
				boolean isDocumentFound = 
						(getId()!= null)
						&&
						(SqlDbQueries.readStructOrNull(connection, readQuery, paramList, (RowTransformer)null, false) != null);

				// A null id short-circuits the && and skips the lookup, so an unsaved warehouse
				// always goes to the insert branch.
				if (isDocumentFound)
				{
					String query = buildUpdateSql(true, tableName, keyColumns, new String[0]);
					SqlDbQueries.executeWrite(connection, query, paramList, "", false);
				}
				else
				{
					String query = "";
					if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
					{
						query = identityInsertSql(tableName, keyColumns, true);
					}
					query += buildInsertSql(tableName, new String[0], keyColumns);
					
					int newId = SqlDbQueries.executeWrite(
							connection, 
							query, 
							this.listFields(false), 
							connection.getDatabaseName(), false);
					// The generated key is adopted only when executeWrite returns something other
					// than -1 and no id was already set.
					if(newId !=-1 && getId()==null)
					{
						this.setId(newId);
					}
				}
			} 
			else 
			{
				// A non-transactional save never checks for an existing row and always inserts.
				String query = "";
				if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
				{
					query = identityInsertSql(tableName, keyColumns, true);
				}
				query += buildInsertSql(tableName, new String[0], keyColumns);
				
				int newId = SqlDbQueries.executeWrite(
						connection, 
						query, 
						this.listFields(false), connection.getDatabaseName(), 
						false);
				if(newId !=-1 && getId()==null)
				{
					this.setId(newId);
				}
			}
			
			resetAll();
		} 
		finally 
		{
			if (dispose) {
				connection.close();
			}
		}
	}

	@Override
	public Object clone() 
	{
		Warehouse aClone = new Warehouse();
		super.copyInto(aClone.params);
		return aClone;
	}
}
