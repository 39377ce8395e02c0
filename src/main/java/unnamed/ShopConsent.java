/*
 * Maps a SklepZgoda row, keyed by SklepId and SklepZgId, onto the inherited params map. load sets
 * a static enabled flag from whether the table exists, and hasDataOs from whether the table has a
 * daneos column. initFields defines DaneOs only when that flag is set, so load must run before
 * records are built.
 */
package unnamed;

import java.util.HashMap;

public class ShopConsent extends ParamBase implements Cloneable
{
    public ShopConsent()
    {
        initFields(new FieldStruct());
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("SklepId", fieldAccessor_);
        defineInteger("SklepZgId", fieldAccessor_);
        defineInteger("ZgId", fieldAccessor_);
        defineString("Nazwa", fieldAccessor_);
        defineInteger("Aktywna", fieldAccessor_);
        defineString("Wersja", fieldAccessor_);
        defineString("Zastosowania", fieldAccessor_);
        defineString("Komentarz", fieldAccessor_);
        defineInteger("CentrZgId", fieldAccessor_);
        if (ShopConsent.hasDataOs)
        {
            // DaneOs is defined with the extra true argument, unlike the other fields here.
            defineString("DaneOs", fieldAccessor_, true);
        }
        super.markAllSaved();
    }

    // Pola kluczowe
    private static String[] keyColumns =
    {
        "SklepId",
        "SklepZgId"
    };
    // Pozosta³e pola
    private static String[] otherColumns =
    {
    };
    // Nazwa tabeli
    private static String tableName = "SklepZgoda";

    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;
    private static boolean hasDataOs = false;

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        try
        {
            // tableExists is told not to close the connection because getColumnNames still needs
            // it. The finally block closes the connection afterward if requested.
            enabled = SqlDbQueries.tableExists(ShopConsent.tableName, connection_, false);
            if ( SqlDbQueries.getColumnNames(connection_, ShopConsent.tableName, false).contains("daneos"))
            {            
                ShopConsent.hasDataOs = true;
            }
        }
        catch (SqlParseException ex)
        {
            // Only SqlParseException is caught and printed; a DataException still propagates once
            // the finally block has run.
            ex.printStackTrace();
        }
        finally
        {
            if (closeConnection_)
                connection_.close();
        }
    }    
    
    // Clonnable
    @Override
    public Object clone()
    {
        ShopConsent result = new ShopConsent();
        super.copyInto(result.params);
        return result;
    }
        
}
