/*
 * Maps one row of SklepRolaUprawnienie, a Jest value per role, shop and Rodzaj, to typed fields,
 * with a static existence check for the table that isLoaded reports. Errors during the check are
 * printed and leave loaded as it was; the connection is closed in the finally block when
 * forceExists is true.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopRolePermission extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepRolaId", "SklepId", "Rodzaj"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {};

	private static String tableName = "SklepRolaUprawnienie";
	
	public static boolean isLoaded()
		{
		return loaded;
		}
	
	public static void load(DbConnection c, boolean forceExists)
		{
		try
			{
			loaded = SqlDbQueries.tableExists("SklepRolaUprawnienie", c, forceExists);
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
	
	public ShopRolePermission()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepRolaId", p);
		defineInteger("Rodzaj", p);
		defineInteger("Jest", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	@Override
	public Object clone()
		{
		// The clone owns a separate params map filled with this record's values.
		ShopRolePermission cl = new ShopRolePermission();
		super.copyInto(cl.params);
		return cl;
		}
	}
