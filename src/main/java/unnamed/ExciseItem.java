/*
 * Records in a static flag whether the PozAkcyza table exists; isLoaded stays false until load has
 * checked and found it.
 */
package unnamed;

public class ExciseItem  extends ParamBase implements java.lang.Cloneable
{
    private static boolean loaded = false;
    
    private static String tableName = "PozAkcyza";
    
    public static boolean isLoaded()
    {
        return loaded;
    }
    
    public static void load(DbConnection db, boolean closeDb) throws DataException
    {
       loaded = SqlDbQueries.tableExists(ExciseItem.tableName, db, closeDb);
    }
}
