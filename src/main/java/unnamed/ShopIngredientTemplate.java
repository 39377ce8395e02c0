/*
 * Maps one row of SklepSkladnikWzorca to typed fields, where five optional columns are defined
 * only if the live table has them. load records whether the table exists and then calls loadFlags,
 * which reads the table's column names and turns on one static flag per column found. The flags
 * are shared by all instances and read in defineFields, so load must run before instances are
 * built or the optional columns are left out.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("serial")
public class ShopIngredientTemplate extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean hasTemplate = false;
	private static boolean hasSkWzId = false;
	private static boolean hasChoice = false;		// WyborWielu
	private static boolean hasAddon = false;		// CzyDodatek
	private static boolean hasDifferentPrices = false;	// RozneCeny
	private static boolean hasPriceCalc = false;	// WyliczenieCeny

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepSkWzId"};

	// kolumna z data do szybkiego sprawdzania zmian
	private String[] changeColumns = new String[] {"Zmiana"};

	private static String tableName = "SklepSkladnikWzorca";
	
	/**
	 * Any error while loading is printed and not rethrown, which leaves the flags false. The
	 * inner calls pass false, so only this method decides whether to close.
	 */
	public static void load(DbConnection connection, boolean forceExists)
		{
		try
			{
			// hasTemplate must be set before loadFlags runs, because loadFlags returns at once
			// when it is false.
			hasTemplate = SqlDbQueries.tableExists(tableName, connection, false);
			loadFlags(connection, false);
			}
		catch(Throwable e)
			{
			e.printStackTrace();
			}
		finally
			{
			if(forceExists)
		    	{
		        connection.close();
		    	}
			}
		}
	
	public static void loadFlags(DbConnection connection, boolean forceExists) throws DataException
		{
		try
			{
			// This return still runs the finally block, so a close requested by forceExists
			// happens even when the table is missing.
			if(!hasTemplate) return;
			HashSet<String> columnNames = SqlDbQueries.getColumnNames(connection, tableName, false);
			// Column names are matched in lower case; flags are only ever set to true here, never
			// cleared, so a later call cannot turn one off.
			if(columnNames.contains("skwzid"))
				{
				hasSkWzId = true;
				}
			if(columnNames.contains("wyborwielu"))
				{
				hasChoice = true;
				}
			if(columnNames.contains("czydodatek"))
				{
				hasAddon = true;
				}
			if(columnNames.contains("rozneceny"))
				{
				hasDifferentPrices = true;
				}
			if(columnNames.contains("wyliczenieceny"))
				{
				hasPriceCalc = true;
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
		        connection.close();
		    	}
			}
		}
	
	public ShopIngredientTemplate()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepSkWzId", p);
		defineInteger("SklepTowIdWzorca", p);
		defineString("Nazwa", p);
		defineInteger("Kolejnosc", p);
		defineNumber("Ilosc", p);
		defineNumber("Cena", p);
		defineInteger("Obowiazkowy", p);
		defineInteger("Aktywny", p);
		//data w bazie
		defineTimestamp("Zmiana", p);
		// Each optional field is defined only when loadFlags found its column, so records built
		// against a table without it carry fewer fields.
		if(hasSkWzId)
			{
			defineInteger("SkWzId", p);
			}
		if(hasChoice)
			{
			defineInteger("WyborWielu", p); 
			}
		if(hasAddon)
			{
			defineInteger("CzyDodatek", p); 
			}
		if(hasDifferentPrices)
			{
			defineInteger("RozneCeny", p);	
			}
		if(hasPriceCalc)
			{
			defineInteger("WyliczenieCeny", p);	
			}
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}
	
	@Override
	public Object clone()
		{
		ShopIngredientTemplate cl = new ShopIngredientTemplate();
		super.copyInto(cl.params);
		return cl;
		}
	}
