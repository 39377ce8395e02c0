/*
 * Maps a SklepKontoBankowe row, keyed by SklepId and SklepKBId, onto the inherited params map.
 * load runs at startup and sets one static flag for whether the table exists and another for
 * whether it has a kbid column. initFields reads the second flag, so load must run before
 * instances are created if KBId is to be defined.
 */
package unnamed;

import java.util.HashMap;

public class ShopBankAccount extends ParamBase implements Cloneable
{
    public ShopBankAccount()
    {
        initFields(new FieldStruct());
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
    	params = new HashMap<String, FieldBase>();
        defineInteger("SklepId", fieldAccessor_, false);
        defineInteger("SklepKBId", fieldAccessor_, false);
        defineString("Nazwa", fieldAccessor_);
        defineString("Numer", fieldAccessor_);
        defineInteger("Domyslne", fieldAccessor_, false);
        defineInteger("Typ", fieldAccessor_, false);
        defineString("Sufix", fieldAccessor_);
        defineInteger("SklepBankId", fieldAccessor_, false);
        defineInteger("SklepWalId", fieldAccessor_, false);
        defineInteger("PowSklepKBId", fieldAccessor_);
        defineInteger("SklepMagId", fieldAccessor_);
        defineInteger("Aktywne", fieldAccessor_, false);
        defineDate("Zmiana", fieldAccessor_);
        // Defined only when load found the kbid column. Instances built before load, or against a
        // table without that column, lack KBId.
        if (hasBankIdFlag)
        	defineInteger("KBId", fieldAccessor_);
        super.markAllSaved();
    }

    // Pola kluczowe
    private String[] keyColumns =
    {
        "SklepId",
        "SklepKBId"
    };
    // Pozosta³e pola
    private String[] otherColumns =
    {
        "Zmiana"
    };
    // Nazwa tabeli
    private String tableName = "SklepKontoBankowe";

    // Czy za³adowano przy starcie systemu
    private static boolean loaded = false;
    private static boolean hasBankIdFlag = false;

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_)
    {
        try
        {
            loaded = SqlDbQueries.tableExists("SklepKontoBankowe", connection_, closeConnection_);
            // The column name is matched in lowercase, as "kbid".
            if ( SqlDbQueries.getColumnNames(connection_, "SklepKontoBankowe", false).contains("kbid"))
            {
            	hasBankIdFlag = true;
            }
        }
        catch (Throwable ex)
        {
            // Errors are printed and swallowed, leaving both flags at the values they held so far.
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
        ShopBankAccount result = new ShopBankAccount();
        // The no-argument constructor gives the clone the current flag-dependent definitions;
        // copyInto then fills them.
        super.copyInto(result.params);
        return result;
    }
    
}
