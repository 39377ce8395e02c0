/*
 * Maps a row of the Polityka table, keyed by PolId, onto the ParamBase field map and saves it by
 * update or insert. findIdByCentrPolId finds a PolId through PolicyIdMapper, and save writes back
 * the id the database returns when a new record had none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Policy extends ParamBase implements java.lang.Cloneable
{
    /**
     * Key column handed to the SQL builders in save.
     */
    private String[] keyColumns = {"PolId"};
    private String tableName = "Polityka";
    
    public Policy()
    {
        FieldStruct row = new FieldStruct();
        loadRow(row);
    }
    
    public void setPolId(java.lang.Integer polId)
    {
        setInteger("PolId", polId);
    }
     
    public java.lang.Integer getPolId()
    {
        return getInteger("PolId");
    }
    
    public void setZastosowanie(int zastosowanie)
    {
        setInteger("Zastosowanie", zastosowanie);
    }
    
    public void setNazwa(String nazwa)
    {
        setString("Nazwa", nazwa);
    }
    
    public void setAktywny(int aktywny)
    {
        setInteger("Aktywny", aktywny);
    }
    
    public void setCentrPolId(int centrPolId)
    {
        setInteger("CentrPolId", centrPolId);
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("PolId", row);
        defineInteger("Zastosowanie", row);
        defineString("Nazwa", row);
        defineInteger("Aktywny", row);
        defineInteger("CentrPolId", row);
        // Marks all freshly loaded fields saved, so only later setter calls count as changes.
        super.markAllSaved();    
    }
    
    /**
     * Returns the PolId of the row whose CentrPolId matches, or null when none does.
     */
    public static java.lang.Integer findIdByCentrPolId(DbConnection db, java.lang.Integer centrPolId, boolean closeDb)
    {
        java.lang.Integer result = null;
        try
        {
            String sql =
                "select * " +
                  "from Polityka" +
                " where CentrPolId = :dCentrPolId";
    
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInteger("dCentrPolId", centrPolId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(db, sql, sqlParams, new PolicyIdMapper(), false);
            
            if (row != null)
            {
                result = row.getInteger("PolId");
            }
        }
        catch (SqlParseException ex)
        {;
        }
        catch (DataException ex)
        {;
        }
        finally
        {
            // Runs after either outcome, so closeDb is honoured even when the query failed.
            if (closeDb)
            {
                db.close();
            }
        }
        return result;  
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
                    "select PolId" +
                    " from " + tableName + " where PolId = :dPolId";
                boolean exists = false;
                
                // With no PolId there is nothing to look up, and the record is inserted.
                if (getPolId() != null)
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
                    // The value returned here is treated as the new row's id, with -1 meaning no
                    // id.
                    int uid = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                    // A PolId the caller already set is never overwritten; e.g. uid 7 with PolId
                    // null sets PolId to 7.
                    if ((uid != -1) && (getPolId() == null))
                    {
                        setPolId(uid);
                    }
                }
            }
            else
            {
                String sql = buildInsertSql(tableName, new String[] {}, keyColumns);
                int uid = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                if ((uid != -1) && (getPolId() == null))
                {
                    setPolId(uid);
                }
            }
            // Only reached when the write did not throw.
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
        Policy p = new Policy();
        super.copyInto(p.params);
        return p;
    }
}
