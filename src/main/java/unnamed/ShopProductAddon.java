/*
 * Maps one row of SklepTowDodatek, keyed by shop, product and order and pointing at another shop
 * product through DodSklepTowId, to typed fields. load records in a static flag whether the table
 * exists, and isLoaded reports it.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopProductAddon extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepTowId", "Kolejnosc"};

	private static String tableName = "SklepTowDodatek"; 
	
	public static boolean isLoaded()
		{
		return loaded;
		} 

	public static void load(DbConnection c, boolean forceExists) throws DataException 
		{
		// The flag is static, so one check serves every instance until load runs again.
		loaded = SqlDbQueries.tableExists(tableName, c, forceExists);
		}
	
	public ShopProductAddon()
		{
		FieldStruct f = new FieldStruct();
		defineFields(f);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("Kolejnosc", p);
		defineInteger("DodSklepTowId", p);	// indeks dodaktu w sklepie
		defineNumber("Ilosc", p);
		defineNumber("Cena", p);
		defineInteger("Domyslny", p);
		defineInteger("Obowiazkowy", p);
		defineInteger("Param1", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		ShopProductAddon cl = new ShopProductAddon();
		super.copyInto(cl.params);
		return cl;
		}
	}
