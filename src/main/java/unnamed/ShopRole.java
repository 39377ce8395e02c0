/*
 * Maps one row of SklepRola to typed fields, adding UprawnieniaZRoli only when the table has that
 * column. load checks that the table exists and, only then, reads its column names; both results
 * live in static flags that defineFields reads, so load must run before roles are built. Errors
 * during load are printed and leave the flags as they were.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("serial")
public class ShopRole extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;
	private static boolean hasPermissions = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepRolaId", "SklepId"};
	// kolumna z data do szybkiego sprawdzania zmian
	private String[] changeColumns = new String[] {"Zmiana"};

	private static String tableName = "SklepRola";
	
	public static boolean isLoaded()
		{
		return loaded;
		}
	
	public static void load(DbConnection c, boolean forceExists)
		{
		try
			{
			loaded = SqlDbQueries.tableExists("SklepRola", c, false);
			if(loaded)
				{
				HashSet<String> columnNames = SqlDbQueries.getColumnNames(c, tableName, false);
				if(columnNames.contains("uprawnieniazroli"))
					{
					// Matched in lower case; the flag is only ever set to true, never cleared.
					hasPermissions = true;
					}
				}
			}
		catch(Throwable e)
			{
			e.printStackTrace();
			}
		finally
			{
			if(forceExists)
		    	{
		        c.close();
		    	}
			}
		}
	
	public ShopRole()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepRolaId", p);
		defineInteger("SklepId", p);
		defineInteger("Typ", p);
		defineInteger("Aktywna", p);
		defineString("Nazwa", p);
		defineDate("Zmiana", p);
		defineInteger("Domyslna", p, true);
		defineInteger("CentrRolaId", p, true);
		if(hasPermissions)
			{
			defineInteger("UprawnieniaZRoli", p, true);
			}
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		ShopRole cl = new ShopRole();
		super.copyInto(cl.params);
		return cl;
		}
	}
