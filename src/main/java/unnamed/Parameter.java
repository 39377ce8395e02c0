/*
 * Maps a row of the Parametr table, keyed by ParId, onto the ParamBase field map and saves it by
 * update or insert. Two static lookups find a ParId by CentrParId or by Nazwa, using ParIdMapper
 * to reduce the matching row to its ParId. When save inserts a record with no ParId, the id
 * returned by the database write is stored back, so later saves of the same object find the row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Parameter extends ParamBase implements java.lang.Cloneable
{
    /**
     * Key column handed to the SQL builders in save.
     */
    private String[] keyColumns = {"ParId"};
    private String tableName = "Parametr";
    
    public Parameter()
    {
        loadRow(new FieldStruct());
    }
    
    public Parameter(FieldAccessor row)
    {
        loadRow(row);    
    }
    
    public void setParId(java.lang.Integer parId)
    {
        setInteger("ParId", parId);
    }
     
    public java.lang.Integer getParId()
    {
        return getInteger("ParId");
    }
    
    public void setCentrParId(int centrParId)
    {
        setInteger("CentrParId", centrParId);
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("ParId", row);
        defineString("Nazwa", row);
        defineInteger("TypPar", row);
        defineInteger("WartMin", row);
        defineInteger("WartMax", row);
        defineInteger("CentrParId", row);
        // Marking every field saved right after loading means only later setter calls count as
        // pending changes.
        super.markAllSaved();    
    }
    
    /**
     * Returns null when no row matches; a SqlParseException or DataException is rethrown wrapped
     * in a RuntimeException.
     */
    public static java.lang.Integer findIdByCentrParId(DbConnection db, java.lang.Integer centrParId, boolean closeDb)
    {
        java.lang.Integer result = null;
        try
        {
            String sql =
                "select * " +
                  "from Parametr" +
                " where CentrParId = :dCentrParId";
    
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInteger("dCentrParId", centrParId));
            // The connection stays open here (false) so the finally block alone honours closeDb,
            // whether or not the query throws.
            FieldAccessor row = SqlDbQueries.readStructOrNull(db, sql, sqlParams, new ParIdMapper(), false);
    
            if (row != null)
            {
                // The row holds only the ParId column, because ParIdMapper reshaped it.
                result = row.getInteger("ParId");
            }
        }
        catch (SqlParseException | DataException ex)
        {
            throw new RuntimeException(ex);
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
        return result;  
    }
    
    /**
     * Same lookup as findIdByCentrParId but on Nazwa: null when no row has that name, query errors
     * rethrown wrapped in RuntimeException.
     */
    public static java.lang.Integer findIdByName(DbConnection db, String name, boolean closeDb)
    {
        java.lang.Integer result = null;
        try
        {
            String sql =
                "select * " +
                  "from Parametr" +
                " where Nazwa = :dNazwa";
    
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramString("dNazwa", name));
            FieldAccessor row = SqlDbQueries.readStructOrNull(db, sql, sqlParams, new ParIdMapper(), false);
    
            if (row != null)
            {
                result = row.getInteger("ParId");
            }
        }
        catch (SqlParseException | DataException ex)
        {
            throw new RuntimeException(ex);
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
        return result;  
    }

    /**
    *    
    * Zapisuje zmiany, autoatycznie okreslajac czy wykonac dodanie czy aktualizacje rekordu.
    */
    public void save(boolean checkExists, DbConnection db, boolean closeDb)
        throws SqlParseException, DataException
    {
        try
        {
            if (checkExists)
            {
                ArrayList sqlParams = listFields(true);
                String sql =
                    "select ParId" +
                    " from " + tableName + " where ParId = :dParId";
                boolean exists = false;
                
                // Without a ParId the lookup is skipped and the record is inserted.
                if (getParId() != null)
                {
                    exists = SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer)null, false) != null;
                }
                
                if (exists)
                {
                    sql = buildUpdateSql(true, tableName, keyColumns, new String[] {});
                    SqlDbQueries.executeWrite(db, sql, sqlParams, "" , false);
                }
                else
                {
                    sql = buildInsertSql(tableName, new String[] {}, keyColumns);
                    // The database name is passed here, unlike in the update, and the returned
                    // value is taken as the new row's id, with -1 meaning none.
                    int uid = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                    // An id the caller already set is kept; the returned uid only fills a missing
                    // ParId, e.g. uid 42 with ParId null makes ParId 42.
                    if ((uid != -1) && (getParId() == null))
                    {
                        setParId(uid);
                    }
                }
            }
            else
            {
                // With the check off the record is always inserted, with the same id handling as
                // above.
                String sql = buildInsertSql(tableName, new String[] {}, keyColumns);
                int uid = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                if ((uid != -1) & (getParId() == null))
                {
                    setParId(uid);
                }
            }
            // Reached only after a successful write.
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
        // Blank instance plus this object's values copied into its map.
        Parameter p = new Parameter();
        super.copyInto(p.params);
        return p;
    }
}
