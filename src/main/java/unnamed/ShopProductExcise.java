/*
 * Maps one row of SklepTowAkcyza, keyed by shop, product and order, to typed fields, and keeps in
 * a static flag whether that table exists. The constructor defines every field empty and marks
 * them saved; clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopProductExcise extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepTowId", "Kolejnosc"};

	private static String tableName = "SklepTowAkcyza";

	public static void load(DbConnection c, boolean forceExists) throws DataException
		{
		loaded = SqlDbQueries.tableExists(tableName, c, forceExists);
		}
	
	public ShopProductExcise()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("Kolejnosc", p);
		defineInteger("SklepGrAkcId", p);
		defineString("KodCN", p);
		defineNumber("IleAkcJM", p);
		defineNumber("Sklad", p);
		defineNumber("CenaMax", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		ShopProductExcise cl = new ShopProductExcise();
		// The clone has its own params map, filled from this one.
		super.copyInto(cl.params);
		return cl;
		}
	}
