/*
 * Maps a row of the PowiazanieSklep table, keyed by SklepId, Id and Typ, and saves it only by
 * insert: an existing row is never updated. The Zmiana date is defined and handed to the insert
 * builder apart from the keys, as a child column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreLink extends ParamBase implements java.lang.Cloneable
{
    /**
     * The same three columns the lookup in save matches on.
     */
    private static String[] keyColumns = {"SklepId", "Id", "Typ"};
    private static String[] childColumns = {"Zmiana"};
    private static String tableName = "PowiazanieSklep";
    
    public StoreLink()
    {
        FieldStruct row = new FieldStruct();
        loadRow(row);
    }
    
    public void setSklepId(java.lang.Integer sklepId)
    {
        setInteger("SklepId", sklepId);
    }
     
    public java.lang.Integer getSklepId()
    {
        return getInteger("SklepId");
    }
    
    public void setId(java.lang.Integer id)
    {
        setInteger("Id", id);
    }
    
    public void setTyp(java.lang.Integer typ)
    {
        setInteger("Typ", typ);
    }
    
    public void setAktywny(java.lang.Integer aktywny)
    {
        setInteger("Aktywny", aktywny);
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("SklepId", row);
        defineInteger("Id", row);
        defineInteger("Typ", row);
        defineInteger("Aktywny", row);
        // Only Zmiana is defined with the extra true argument.
        defineDate("Zmiana", row, true);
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
                    "select SklepId" +
                    " from " + tableName + " where SklepId = :dSklepId and Typ = :dTyp and Id = :dId";
                boolean exists = false;                
                // Without a SklepId no lookup runs and the record is inserted.
                if (getSklepId() != null)
                {
                    exists = SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer)null, false) != null;
                }                
                // A row already present is left as it is; the in-memory changes are still reset
                // below.
                if (!exists)
                {
                    sql = buildInsertSql(tableName, childColumns, keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }
            }
            else
            {
                String sql = buildInsertSql(tableName, childColumns, keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Runs after either outcome of the lookup, including when nothing was written.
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
        StoreLink p = new StoreLink();
        super.copyInto(p.params);
        return p;
    }
}
