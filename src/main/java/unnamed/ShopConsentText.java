/*
 * Maps one row of the SklepTekstZgody table to named, typed fields held by ParamBase, and checks
 * statically whether that table exists. The constructor defines every field empty and marks them
 * saved; clone builds a fresh instance and copies this one's values into it.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopConsentText extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private static String[] keyColumns = new String[] {"SklepId", "SklepZgId", "Wersja", "Kolejnosc"};
	// pola do uaktualniania jako puste
	private static String[] emptyColumns = new String[] {}; 

	private static String tableName = "SklepTekstZgody";
	
	public static void load(DbConnection connection, boolean forceExists) throws DataException
		{
		// The result is kept in a static flag shared by all instances until load runs again.
		loaded = SqlDbQueries.tableExists(tableName, connection, forceExists);
		}
	
	public ShopConsentText()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepZgId", p);
		defineString("Wersja", p);
		defineInteger("Kolejnosc", p);
		defineString("Tekst", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		ShopConsentText cl = new ShopConsentText();
		super.copyInto(cl.params);
		return cl;
		}
	}
