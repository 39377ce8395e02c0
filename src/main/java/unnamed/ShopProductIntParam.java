/*
 * Maps one row of SklepTowIntParam, an integer Param per shop, product and Znaczenie, to typed
 * fields, with a static check that the table exists.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopProductIntParam extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepTowId", "Znaczenie"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {}; 

	private static String tableName = "SklepTowIntParam";

	public static void load(DbConnection c, boolean forceExists)
		{
		// Any error from the check is swallowed without a trace, leaving loaded at its previous
		// value; the connection is closed in the finally block only when forceExists is true.
		try
			{
			loaded = SqlDbQueries.tableExists(tableName, c, false);
			}
		catch(Throwable e)
			{
			}
		finally
			{
			if(forceExists)
		    	{
		        c.close();
		    	}
			}
		}
	
	public ShopProductIntParam()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p) 
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("Znaczenie", p);
		defineInteger("Param", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		ShopProductIntParam cl = new ShopProductIntParam();
		super.copyInto(cl.params);
		return cl;
		}
	}
