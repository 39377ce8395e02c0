/*
 * Holds the PowiazanieUzNaSklep key fields UzNSId, RodzajPow and Id in the ParamBase field map,
 * and records in a static flag whether that table exists. The flag reads false until load has
 * checked for the table.
 */
package unnamed;

import java.util.HashMap;

public class UserStoreLink extends ParamBase implements java.lang.Cloneable
{
    private static boolean loaded = false;
    
    
    
    private static String[] keyColumns = {"UzNSId", "RodzajPow", "Id"};
    private static String tableName = "PowiazanieUzNaSklep";
    
    
    public static boolean isLoaded()
    {
        return loaded;
    }
    
    public static void load(DbConnection db, boolean closeDb) throws DataException
    {
        try
        {
           // The check's outcome replaces the flag each time load runs, so a later call can turn
           // it back to false.
           loaded = SqlDbQueries.tableExists(tableName, db, closeDb);
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
    }
    
    public UserStoreLink()
    {
        FieldStruct row = new FieldStruct();
        loadRow(row);
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("UzNSId", row);
        defineInteger("RodzajPow", row);
        defineInteger("Id", row);
        super.markAllSaved();
    }
    
    public Object clone()
    {
        UserStoreLink p = new UserStoreLink();
        super.copyInto(p.params);
        return p;
    }
}
