/*
 * Holds only a static check of whether the SklepTekstPoz table exists; no record fields are
 * defined.
 */
package unnamed;

@SuppressWarnings("serial")
public class ShopItemText extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	private static String tableName = "SklepTekstPoz"; 
	
	public static void load(DbConnection connection, boolean forceExists) throws DataException
		{
		loaded = SqlDbQueries.tableExists("SklepTekstPoz", connection, forceExists);
		}
	}
