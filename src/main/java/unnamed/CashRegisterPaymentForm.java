/*
 * Holds one row of the SklepKasaFormaPlatn table as four integer fields in the inherited params
 * map, and records at startup whether that table exists. The key column list, other column list
 * and table name belong to the class. clone builds a fresh instance through the no-argument
 * constructor and has copyInto fill its map from this one.
 */
package unnamed;

import java.util.HashMap;

public class CashRegisterPaymentForm extends ParamBase implements Cloneable
{
    public CashRegisterPaymentForm()
    {
        initFields(new FieldStruct());
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("SklepId", fieldAccessor_);
        defineInteger("SklepKasaId", fieldAccessor_);
        defineInteger("SklepFormaId", fieldAccessor_);
        defineInteger("Aktywny", fieldAccessor_);
    }

    // Pola kluczowe
    private String[] keyColumns =
    {
        "SklepId",
        "SklepKasaId",
        "SklepFormaId"
    };
    // Pozosta³e pola
    private String[] otherColumns =
    {
    };
    // Nazwa tabeli
    private static String tableName = "SklepKasaFormaPlatn";

    // Czy za³adowano przy starcie systemu
    private static boolean loaded = false;

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        try
        {
            // tableExists is told not to close the connection. Closing is left to the finally
            // block, so it happens at most once and still happens when the check throws.
            loaded = SqlDbQueries.tableExists(CashRegisterPaymentForm.tableName, connection_, false);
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
        CashRegisterPaymentForm result = new CashRegisterPaymentForm();
        copyInto(result.params);
        return result;
    }
    
}
