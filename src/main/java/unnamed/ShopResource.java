/*
 * Maps a SklepZasob row, keyed by SklepId, Tabela, Id and Typ, with a Sciezka string, onto the
 * inherited params map. load records at startup whether the table exists, and isEnabled reports
 * that flag.
 */
package unnamed;

import java.util.HashMap;

public class ShopResource extends ParamBase implements Cloneable
{
    public ShopResource()
    {
        initFields(new FieldStruct());
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
    	params = new HashMap<String, FieldBase>();
        defineInteger("SklepId", fieldAccessor_);
        defineInteger("Tabela", fieldAccessor_);
        defineInteger("Id", fieldAccessor_);
        defineString("Typ", fieldAccessor_);
        defineString("Sciezka", fieldAccessor_);
        super.markAllSaved();
    }

    // Pola kluczowe
    private String[] keyColumns =
    {
        "SklepId",
        "Tabela",
        "Id",
        "Typ"
    };
    // Nazwa tabeli
    private static String tableName = "SklepZasob";

    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;

    // Czy funkcjonalnoœæ w³¹czona?
    public static boolean isEnabled()
    {
        // Stays false until load has run and found the table.
        return enabled;
    }

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        try
        {
            enabled = SqlDbQueries.tableExists(ShopResource.tableName, connection_, closeConnection_);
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
        ShopResource result = new ShopResource();
        // The no-argument constructor gives the clone its field definitions; copyInto then fills
        // them from this record.
        super.copyInto(result.params);
        return result;
    }
        
}
