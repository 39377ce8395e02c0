/*
 * Maps one row of SklepRozPrtMag to typed fields, and checks statically whether that table exists.
 * A record is keyed by shop, product, PMId, Znaczenie, document and order, and carries IloscPrt
 * and the Dzien timestamp. The constructor defines all fields empty and marks them saved; clone
 * copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopPartDistribution extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepTowId", "PMId", "Znaczenie", "SklepDokId", "Kolejnosc"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {};

	private String tableName = "SklepRozPrtMag";
	
	public static void load(DbConnection connection, boolean forceExists) throws DataException
		{
		// The result stays in a static flag until load is called again.
		loaded = SqlDbQueries.tableExists("SklepRozPrtMag", connection, forceExists);
		}
	
	public ShopPartDistribution()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("PMId", p);
		defineInteger("Znaczenie", p);
		defineInteger("SklepDokId", p);
		defineInteger("Kolejnosc", p);
		defineNumber("IloscPrt", p);
		//data w bazie
		defineTimestamp("Dzien", p); 

		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		ShopPartDistribution cl = new ShopPartDistribution();
		super.copyInto(cl.params);
		return cl;
		}
	}
