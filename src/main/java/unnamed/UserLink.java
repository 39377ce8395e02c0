/*
 * Maps a row of the PowiazanieUz table, keyed by UzId, RodzajPow and Id, onto the ParamBase field
 * map. Static helpers delete one row by its three keys or load all rows for a user into a map
 * keyed by getKey; save only inserts, skipping rows that already exist. Each database method
 * closes the connection in its finally block when its flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class UserLink extends ParamBase implements java.lang.Cloneable
{
    /**
     * Used both by the SQL builders in save and by getKey to build the map key.
     */
    private static String[] keyColumns = {"UzId", "RodzajPow", "Id"};
    private static String tableName = "PowiazanieUz";
    
    @SneakyThrows
    public static void delete(DbConnection db, int uzId, int id, int typ, boolean closeDb)
    {    
        // Any Throwable is rewrapped as a plain Exception; SneakyThrows lets it leave without a
        // throws clause.
        try
        {
            String sql =
                    "delete from " + tableName
                    + " where UzId=:dUzId and Id=:dId and RodzajPow=:dRodzajPow";

            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInt("dUzId", uzId));
            sqlParams.add(SqlDbQueries.paramInt("dId", id));
            sqlParams.add(SqlDbQueries.paramInt("dRodzajPow", typ));
            SqlDbQueries.executeWrite(db, sql, sqlParams, "", false);
        }
        catch (Throwable ex)
        {
            throw new Exception(ex.getMessage(), ex);
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
    }
    
    public static HashMap findByUzId(DbConnection db, int uid, boolean closeDb)
        throws SqlParseException
    {
        // Keyed by getKey, so two rows with the same three key values share one entry, the later
        // one kept; empty when the user has no rows.
        HashMap selectedParams = new HashMap();
        try
        {
            String sql = 
                "select * " + 
                  "from " + tableName +
                " where UzId = :dUzId";
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInt("dUzId", uid));
            // The connection is kept open here and closed only in the finally block.
            RefreshableView it = SqlDbQueries.openRowIterator(db, sql, sqlParams, (RowTransformer)null, false);
            while (it.next())
            {
                FieldAccessor m = it.getModel();            
                UserLink model = new UserLink(m);
                selectedParams.put(model.getKey(), model);                
            }
            it.close();
        }        
        catch (Throwable ex)
        {
            // Every failure, runtime errors included, reaches the caller as a SqlParseException
            // carrying the original cause.
            throw new SqlParseException(ex.getMessage(), ex);
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
        return selectedParams;
    }

    /**
     * Joins the values of the three key columns in keyColumns order; how they are joined is up to
     * joinValues.
     */
    public String getKey()
    {
        return joinValues(keyColumns);
    }
    
    public UserLink()
    {
        FieldStruct row = new FieldStruct();
        loadRow(row);
    }
    
    public UserLink(FieldAccessor row)
    {
        loadRow(row);    
    }
    
    public void setUzId(java.lang.Integer uzId)
    {
        setInteger("UzId", uzId);
    }
     
    public java.lang.Integer getUzId()
    {
        return getInteger("UzId");
    }
    
    public java.lang.Integer getRodzajPow()
    {
        return getInteger("RodzajPow");
    }

    public java.lang.Integer getId()
    {
        return getInteger("Id");
    }

    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("UzId", row);
        defineInteger("RodzajPow", row);
        defineInteger("Id", row);
        super.markAllSaved();
    }

    public void save(boolean checkExists, DbConnection db, boolean closeDb)
        throws SqlParseException, DataException
    {
        try
        {
            if (checkExists)
            {
                ArrayList sqlParams = listFields(true);
                String sql =
                        "select UzId "
                        + "from " + tableName
                        + " where UzId = :dUzId and RodzajPow = :dRodzajPow and Id = :dId";
                boolean exists = false;

                // No UzId means no lookup, so an insert is attempted.
                if (getUzId() != null)
                {
                    exists = SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer) null, false) != null;
                }

                // An existing row is left unchanged; only a missing one is inserted.
                if (!exists)
                {
                    sql = buildInsertSql(tableName, new String[]
                    {
                    }, keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }
            }
            else
            {
                String sql = buildInsertSql(tableName, new String[]
                {
                }, keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Reached only if no write threw.
            resetAll();
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
    }
    
    public Object clone()
    {
        UserLink p = new UserLink();
        super.copyInto(p.params);
        return p;
    }
}
