/*
 * Maps one row of SklepTowKod, a code attached to a shop product at a given order, to typed fields
 * with typed getters. loadFlags checks once for the optional KodCentralny column, which
 * defineFields adds only when found, so it must run before codes are built. Instances come empty
 * from the default constructor or filled from a row already read.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;

@SuppressWarnings("serial")
public class ShopProductCode extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean hasCentralCode = false;
	
	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", 
										"SklepTowId", 
										"Kolejnosc"};
	
	private String tableName = "SklepTowKod";

	public static void loadFlags(DbConnection c, boolean forceExists) throws DataException
		{
		try
			{
			HashSet<String> columnNames = SqlDbQueries.getColumnNames(c, "SklepTowKod", false);
			if(columnNames.contains("kodcentralny"))
				{
				hasCentralCode = true;
				}
			}
		catch(SqlParseException e)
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
	
	public ShopProductCode()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}

	public ShopProductCode(FieldAccessor p)
		{
		defineFields(p);
		}

	/**
	 * This and the other int getters throw NullPointerException when the column is null, since
	 * intValue is called on the Integer; defineFields gives TypKodu 0 when it is null.
	 */
	public int getOrder()
		{
		return getInteger("Kolejnosc").intValue();
	    }

	public String getCode()
		{
		return getString("Kod");
	    }

	public int getCodeType()
		{
		return getInteger("TypKodu").intValue();
	    }

	public String getAbbreviation()
		{
		return getString("Skrot");
	    }

	public int getPriceLevel()
		{
		return getInteger("PoziomCen").intValue();
	    }

	public int getPrefPlu()
		{
		return getInteger("PrefPLU").intValue();
	    }

	public INumber getUnitsInCode()
		{
		return getNumber("IleWKodzie");
	    }

	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("Kolejnosc", p);
		defineString("Kod", p);
		defineInteger("TypKodu", p);
		// Defaulting TypKodu to 0 before markAllSaved means the default counts as saved, not as a
		// change to write back.
		if(getInteger("TypKodu")==null)
			{
			setInteger("TypKodu", Integer.valueOf(0));
			}
		
		defineString("Skrot", p);
		defineInteger("PoziomCen", p);
		defineInteger("PrefPLU", p);
		defineNumber("IleWKodzie", p);
		if(hasCentralCode)
			{
			defineInteger("KodCentralny", p);
			}

		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		ShopProductCode cl = new ShopProductCode();
		super.copyInto(cl.params);
		return cl;
		}

	}
