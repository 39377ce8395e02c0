/*
 * Maps one row of the PowKontLoj table, keyed by NoweKontoId and RodzajPow, onto the ParamBase
 * field map and writes it back. Static helpers delete a row by its two keys or read every row for
 * one NoweKontoId into a map. Instances are built from a row or left empty, edited through
 * setters, then stored by save. Every database method takes a closing flag and closes the
 * connection in its finally block, so the caller decides whether the connection outlives the call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class AccountLink extends ParamBase implements java.lang.Cloneable
{
    /**
     * Key columns handed to the SQL builders in save; the existence query there matches on the
     * same two columns.
     */
    private static String[] keyColumns = {"NoweKontoId", "RodzajPow"};
    private static String tableName = "PowKontLoj";
    
    @SneakyThrows
    public static void delete(DbConnection db, int noweKontoId, int rodzajPow, boolean closeDb)
    {
        // Any Throwable is rewrapped as a plain Exception with the same message and cause;
        // SneakyThrows lets it leave the method although no throws clause declares it.
        try
        {
            String sql = "delete from PowKontLoj"
                    + " where NoweKontoId=:dNoweKontoId and RodzajPow = :dRodzajPow";
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInt("dNoweKontoId", noweKontoId));
            sqlParams.add(SqlDbQueries.paramInt("dRodzajPow", rodzajPow));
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
    
    @SneakyThrows
    public static HashMap mapByNewAccount(DbConnection db, int newAccountId, boolean closeConnection)
    {
        // Keyed by RodzajPow, so among rows sharing one RodzajPow the last one read replaces the
        // earlier ones; an empty map comes back when nothing matches.
        HashMap resultMap = new HashMap();
        try
        {
            String sql = "select * from PowKontLoj"
                    + " where NoweKontoId=:dNoweKontoId";
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInt("dNoweKontoId", newAccountId));
            RefreshableView i = SqlDbQueries.openRowIterator(db, sql, sqlParams, (RowTransformer)null, false);
            while(i.next())
            {
                FieldAccessor row = i.getModel();
                AccountLink link = new AccountLink(row);
                resultMap.put(link.getRodzajPow(), link);
            }
            // close is called only after the loop ends.
            i.close();
        }
        catch (Throwable ex)
        {
            throw new Exception(ex.getMessage(), ex);
        }
        finally 
        {
            if (closeConnection)
            {
                db.close();
            }
        }
        return resultMap;
    }
    
    public AccountLink()
    {
        FieldStruct row = new FieldStruct();
        // An empty FieldStruct defines the three fields with no row data, giving a blank link
        // ready for setters.
        loadRow(row);
    }
    
    public AccountLink(FieldAccessor row)
    {
        loadRow(row);    
    }
    
    public void setNoweKontoId(java.lang.Integer noweKontoId)
    {
        setInteger("NoweKontoId", noweKontoId);
    }
     
    public java.lang.Integer getNoweKontoId()
    {
        return getInteger("NoweKontoId");
    }
    
    public java.lang.Integer getRodzajPow()
    {
        return getInteger("RodzajPow");
    }

    public void setStareKontoId(java.lang.Integer stareKontoId)
    {
        setInteger("StareKontoId", stareKontoId);
    }
     
    public java.lang.Integer getStareKontoId()
    {
        return getInteger("StareKontoId");
    }
    
    /**
     * Rebuilds the field map from scratch and marks all fields saved, so only later setter calls
     * count as changes.
     */
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("NoweKontoId", row);
        defineInteger("RodzajPow", row);
        defineInteger("StareKontoId", row);
        super.markAllSaved();    
    }

    public void save(boolean checkExisting, DbConnection db, boolean closeDb)
        throws SqlParseException, DataException
    {
        try
        {
            // With the check off, save always inserts; with it on, it updates a matching row or
            // inserts a new one.
            if (checkExisting)
            {
                ArrayList sqlParams = listFields(true);
                String sql =
                        "select NoweKontoId "
                        + "from " + tableName 
                        + " where NoweKontoId = :dNoweKontoId and RodzajPow = :dRodzajPow";
                boolean exists = false;
                
                // Without a NoweKontoId no lookup is made, exists stays false and the record is
                // inserted.
                if (getNoweKontoId() != null)
                {
                    exists = SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer)null, false) != null;
                }
                
                if (exists)
                {
                    // The update reuses the parameter list built for the lookup, listFields(true),
                    // while the insert below builds its own from listFields(false).
                    sql = buildUpdateSql(true, tableName, keyColumns, new String[] {});
                    SqlDbQueries.executeWrite(db, sql, sqlParams, "" , false);
                }
                else
                {
                    sql = buildInsertSql(tableName, new String[] {}, keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }
            }
            else
            {
                String sql = buildInsertSql(tableName, new String[] {}, keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Reached only if the write succeeded; a thrown error skips the reset and leaves the
            // changes pending.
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
        // Starts from a blank instance and copies this object's field values into its map.
        AccountLink p = new AccountLink();
        super.copyInto(p.params);
        return p;
    }
    
}
