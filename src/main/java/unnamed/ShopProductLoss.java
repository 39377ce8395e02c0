/*
 * Maps one row of SklepTowStraty, keyed by shop, product and IdxRodzStrat, to typed fields, with a
 * static check that the table exists.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ShopProductLoss extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean loaded = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepTowId", "IdxRodzStrat"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {}; 

	private static String tableName = "SklepTowStraty";
	
	public static void load(DbConnection c, boolean forceExists)
		{
		// tableExists gets false so closing is decided in the finally block; errors are swallowed
		// silently, so a failed check leaves loaded unchanged.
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

	public ShopProductLoss()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("IdxRodzStrat", p);
		defineInteger("Odliczanie", p);
		defineNumber("NormaStrat", p);
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		// The clone gets a separate params map into which this record's values are copied.
		ShopProductLoss cl = new ShopProductLoss();
		super.copyInto(cl.params);
		return cl;
		}
	}
