/*
 * Maps a row of the Powiazanie table, keyed only by TowId, onto the ParamBase field map.
 * deleteByTowId removes every row with a given TowId, and save updates the row for the record's
 * TowId or inserts a new one. Both database methods close the connection in a finally block when
 * their flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class ProductPackLink extends ParamBase implements java.lang.Cloneable
{
    /**
     * A single key column, so save treats TowId as identifying one row.
     */
    private static String[] keyColumns = {"TowId" };
    private static String tableName = "Powiazanie";

    @SneakyThrows
    public static void deleteByTowId(DbConnection db, int towId, boolean closeDb)
    {
        // Failures are rewrapped as a plain Exception keeping the message and cause; SneakyThrows
        // lets it escape undeclared.
        try
        {
            String sql = "delete from Powiazanie where TowId=:dTowId";
            ArrayList sqlParams = SqlDbQueries.newParamList();
            sqlParams.add(SqlDbQueries.paramInt("dTowId", towId));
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
    
    public ProductPackLink()
    {
        // An empty FieldStruct defines the four fields without data, giving a blank record for the
        // setters.
        loadRow(new FieldStruct());
    }
    
    public ProductPackLink(FieldAccessor row)
    {
        loadRow(row);
    }
    
    public void setTowId(java.lang.Integer towId)
    {
        setInteger("TowId", towId);
    }
     
    public java.lang.Integer getTowId()
    {
        return getInteger("TowId");
    }
    
    public void setOpakId(java.lang.Integer opakId)
    {
        setInteger("OpakId", opakId);
    }
     
    public java.lang.Integer getOpakId()
    {
        return getInteger("OpakId");
    }
    
    public void setIleWOpak(INumber ileWOpak)
    {
        setNumber("IleWOpak", ileWOpak);
    }
        
    public void setTandem(int tandem)
    {
        setInteger("Tandem", tandem);
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("TowId", row);
        defineInteger("OpakId", row);
        defineNumber("IleWOpak", row);
        defineInteger("Tandem", row);
        // Marking all fields saved after loading leaves only later setter changes pending.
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
                String sql
                        = "select TowId "
                        + "from " + tableName
                        + " where TowId = :dTowId";
                boolean exists = false;

                // No TowId means no lookup, so the record is inserted.
                if (getTowId() != null)
                {
                    exists = SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer) null, false) != null;
                }

                if (exists)
                {
                    sql = buildUpdateSql(true, tableName, keyColumns, new String[]
                    {
                    });
                    // The update takes the same listFields(true) parameters built for the lookup.
                    SqlDbQueries.executeWrite(db, sql, sqlParams, "", false);
                }
                else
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
                // With the check off save always inserts.
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Only after a successful write are the pending changes reset.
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
        // New blank instance filled with this object's field values.
        ProductPackLink p = new ProductPackLink();
        super.copyInto(p.params);
        return p;
    }
}
