/*
 * Maps a SklepZdarzOs row, keyed by SklepId, SklepKontrId and Kiedy, onto the inherited params
 * map, with action, status and version fields. load sets enabled from whether the table exists,
 * and hasExtraParams from whether it has a dodpar column. DodPar is defined only when load has
 * already set that flag.
 */
package unnamed;

import java.util.HashMap;

public class ShopPersonEvent extends ParamBase implements Cloneable
{
    public ShopPersonEvent()
    {
        initFields(new FieldStruct());
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("SklepId", fieldAccessor_);
        defineInteger("SklepKontrId", fieldAccessor_);
        // Kiedy is a string and part of the key, so two events at the same shop for the same
        // contractor are told apart only by its text.
        defineString("Kiedy", fieldAccessor_);
        defineInteger("Akcja", fieldAccessor_);
        defineInteger("SklepTypOsId", fieldAccessor_);
        defineInteger("SklepZgId", fieldAccessor_);
        defineInteger("NowyStatus", fieldAccessor_);
        defineString("Wersja", fieldAccessor_);
        if (ShopPersonEvent.hasExtraParams)
        {
            defineString("DodPar", fieldAccessor_, true);
        }
        super.markAllSaved();
    }

    // Pola kluczowe
    private static String[] keyColumns =
    {
        "SklepId",
        "SklepKontrId",
        "Kiedy"
    };
    // Pozosta³e pola
    private static String[] otherColumns =
    {
    };
    // Nazwa tabeli
    private static String tableName = "SklepZdarzOs";

    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;
    private static boolean hasExtraParams = false;

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        try
        {
            // Keeps the connection open for the column-name query that follows. The finally block
            // closes it when requested.
            enabled = SqlDbQueries.tableExists(ShopPersonEvent.tableName, connection_, false);
            if ( SqlDbQueries.getColumnNames(connection_, ShopPersonEvent.tableName, false).contains("dodpar"))
            {
                ShopPersonEvent.hasExtraParams = true;
            }
        }
        catch (SqlParseException ex)
        {
            // Only SqlParseException is printed and swallowed; other exceptions leave load after
            // the connection is closed.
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
        ShopPersonEvent result = new ShopPersonEvent();
        super.copyInto(result.params);
        return result;
    }
        
}
