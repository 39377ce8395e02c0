/*
 * Maps one row of SklepSkladnikDefinicjiKodu to typed fields, with a static check that the table
 * exists. Fields are defined empty and marked saved in the constructor; clone copies this
 * instance's values into a freshly built one.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopIngredientCodeDef extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepDKId", "Kolejnosc"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {};

	private String tableName = "SklepSkladnikDefinicjiKodu";
	
	public static void load(DbConnection connection, boolean forceExists) throws DataException
		{
		loaded = SqlDbQueries.tableExists("SklepSkladnikDefinicjiKodu", connection, forceExists);
		}
	
	public ShopIngredientCodeDef()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}

	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepDKId", p);
		defineInteger("Kolejnosc", p);
		defineInteger("Rodzaj", p);
		defineInteger("Dlugosc", p);
		defineString("Tekst", p, true);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		ShopIngredientCodeDef cl = new ShopIngredientCodeDef();
		// The values go into the new object's own map, so the clone does not share the params map
		// object with this one.
		super.copyInto(cl.params);
		return cl;
		}
	}
