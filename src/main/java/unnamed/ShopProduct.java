/*
 * Maps one SklepTowar row to typed fields and offers static lookups between SklepTowId and TowId
 * within a shop. loadFlags reads the table's column names and sets static flags; defineFields adds
 * the eleven optional columns only where a flag is set, so loadFlags must run before products are
 * built or read. find reads a row into a new instance, setAmount changes CenaDet, and save writes
 * changes back keyed by SklepId and SklepTowId. Every static method closes the connection only
 * when its last argument is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;

@SuppressWarnings("serial") 
public class ShopProduct extends ParamBase implements Cloneable 
	{
	// flagi cech
	private static boolean hasBatchHandling = false;
	private static boolean hasPurpose = false;
	private static boolean hidesAtRegister = false;
	private static boolean hasMinPrice = false;
	private static boolean hasCn = false;
	private static boolean hasStatus = false;
	private static boolean hasNewFrom = false;
	private static boolean hasNewThrough = false;
	private static boolean sendsToWebShop = false;
	private static boolean hasGtu = false;
	private static boolean hasOriginCountry = false;
	
	// pola do porownywania rekordow
	private static String[] keyColumns = new String[] {"SklepId", "SklepTowId"};

	private static String tableName = "SklepTowar";
	
	/**
	 * A SqlParseException is printed and swallowed, leaving unset flags false, while a
	 * DataException propagates after the finally block closes the connection when forceExists is
	 * true.
	 */
	public static void loadFlags(DbConnection c, boolean forceExists) throws DataException
		{
		try
			{
			HashSet<String> columnNames = SqlDbQueries.getColumnNames(c, "SklepTowar", false);
			// Names are compared in lower case; a flag is only ever set, never cleared, so calling
			// this again cannot turn one off.
			if(columnNames.contains("obslugapartii"))
				{
				hasBatchHandling = true;
				}
			if(columnNames.contains("przeznaczenie"))
				{
				hasPurpose = true;
				}
			if(columnNames.contains("ukrycnakasie"))
				{
				hidesAtRegister = true;
				}
			if(columnNames.contains("mincenasp"))
				{
				hasMinPrice = true;
				}
			if(columnNames.contains("kodcn"))
				{
				hasCn = true;
				}
			if(columnNames.contains("statuszam"))
				{
				hasStatus = true;
				}
			if(columnNames.contains("nowoscod"))
				{
				hasNewFrom = true;
				}
			if(columnNames.contains("nowoscprzez"))
				{
				hasNewThrough = true;
				}
			if(columnNames.contains("wysylacnasklepinternetowy"))
				{
				sendsToWebShop = true;
				}
			if(columnNames.contains("grupagtu"))
				{
				hasGtu = true;
				}
			if(columnNames.contains("kodkrajupochodzenia"))
				{
				hasOriginCountry = true;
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

	/**
	 * Looks up the SklepTowId of the row with the given shop and TowId, returning null when no row
	 * matches; both exception types are rethrown unchanged, after the finally block closes the
	 * connection if forceClose is set.
	 */
	public static Integer findProductId(DbConnection pc, 
										Integer pShopId, 
										Integer pTowId, 
										boolean forceClose) throws SqlParseException, DataException
		{
		Integer productId = null;
    	try
    		{
    		String sql = "select * from SklepTowar where SklepId = :dSklepId and TowId = :dTowId";
    		ArrayList params = SqlDbQueries.newParamList();
    		params.add(SqlDbQueries.paramInteger("dSklepId", pShopId));
    		params.add(SqlDbQueries.paramInteger("dTowId", pTowId));
			FieldAccessor r = SqlDbQueries.readStructOrNull(pc, sql, params, null, false);
			if(r != null)
				{
				productId = r.getInteger("SklepTowId");
				}
			}
		catch(SqlParseException e)
			{
			throw e;
			}
		catch(DataException e)
			{
			throw e;
			}
  	  	finally
	  		{
	  		if(forceClose)
	  			{
	  			pc.close();
	  			}
	  		}
  	  	return productId;
    	}

	/**
	 * Reverse lookup from SklepId and SklepTowId to TowId. Returns null when no row matches, when
	 * TowId is null in the row, or when a SqlParseException or DataException is printed and
	 * swallowed.
	 */
	public static Integer findProductIdByShopTow(DbConnection connection, 
												 Integer sklepId, 
												 Integer sklepTowId, 
												 boolean forceClose)
		{
		Integer productId = null;
		try
			{
			String sql = "select * from SklepTowar where SklepId = :dSklepId and SklepTowId = :dSklepTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", sklepId));
			params.add(SqlDbQueries.paramInteger("dSklepTowId", sklepTowId));
			// Rows here are read through a ProductParamMapper, while the other lookups in this
			// class pass null.
			FieldAccessor p = SqlDbQueries.readStructOrNull(connection, sql, params, new ProductParamMapper(), false);
			if(p != null && p.getObject("TowId") != null)
				{
				productId = p.getInteger("TowId");
				}
			}
		catch(SqlParseException e)
			{
			e.printStackTrace();
			}
		catch(DataException e)
			{
			e.printStackTrace();
			}
  	  	finally
	  		{
	  		if(forceClose)
	  			{
	  			connection.close();
	  			}
	  		}
  	  	return productId;
		}
	
	/**
	 * Returns the largest SklepTowId in one shop, or null when the shop has no rows, because SQL
	 * MAX over no rows yields NULL; errors are printed and also give null. For rows with
	 * SklepTowId 3, 7 and 12 it returns 12.
	 */
	public static Integer findMaxProductId(DbConnection connection, 
										   Integer sklepId, 
										   boolean forceClose)
		{
		Integer maxId = null;
		try
			{
			String sql = "select max(SklepTowId) as maxid from SklepTowar where SklepId = :dSklepId";  
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", sklepId));
			
			FieldAccessor p = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);

			if(p != null && p.getObject("maxid") != null)
					{
					// DataUtils.toInt converts whatever type the driver returned for the aggregate
					// into an int.
					maxId = DataUtils.toInt(p.getObject("maxid"));
					}
			}
			
		catch(SqlParseException e)
			{
			e.printStackTrace();
			}
		catch(DataException e)
			{
			e.printStackTrace();
			}
  	  	finally
  	  		{
  	  		if(forceClose)
  	  			{
  	  			connection.close();
  	  			}
  	  		}
		return maxId;
		}
	
	public ShopProduct() 
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}

	/**
	 * Reads the SklepTowar row of a shop and a TowId. Returns null when there is no row.
	 */
	public static ShopProduct find(DbConnection connection, 
								Integer shopId, 
								Integer towId, 
								boolean forceClose) throws SqlParseException, DataException
		{
		try
			{
			String sql = "select * from SklepTowar where SklepId = :dSklepId and TowId = :dTowId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
			params.add(SqlDbQueries.paramInteger("dTowId", towId));
			FieldAccessor r = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
			if(r == null)
				{
				return null;
				}
			// The constructor first defines empty fields; defineFields(r) then replaces the whole
			// params map with one filled from the row and marks it saved, so the result starts
			// with no pending changes.
			ShopProduct product = new ShopProduct();
			product.defineFields(r);
			return product;
			}
		finally
			{
			// There is no catch here: exceptions from the query propagate, and the connection is
			// still closed first when forceClose is true.
			if(forceClose)
				{
				connection.close();
				}
			}
		}

	/**
	 * Shop retail price (CenaDet) of the product.
	 */
	public void setAmount(INumber price)
		{
		setNumber("CenaDet", price);
		}

	/**
	 * Updates the stored row by its key (SklepId, SklepTowId); with modifiedOnly only the changed
	 * columns are written, and nothing is written when none changed.
	 */
	public void save(boolean modifiedOnly, DbConnection connection, boolean forceClose) throws SqlParseException, DataException
		{
		try
			{
			String sql = buildUpdateSql(modifiedOnly, tableName, keyColumns, new String[0]);
			// An empty string from buildUpdateSql means there is nothing to write, so executeWrite
			// is skipped.
			if(sql.length() > 0)
				{
				// listFieldsFiltered receives the same modifiedOnly flag and key columns as
				// buildUpdateSql above; keep the two calls in step when changing either.
				SqlDbQueries.executeWrite(connection, sql, listFieldsFiltered(modifiedOnly, keyColumns), "", false);
				}
			// resetAll runs whether or not anything was written, but not when the write throws.
			resetAll();
			}
		finally
			{
			if(forceClose)
				{
				connection.close();
				}
			}
		}
	
	private void defineFields(FieldAccessor p)
		{
		// A fresh map is created on each call, so find can re-run this on an existing instance
		// without old fields remaining.
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepTowId", p);
		defineInteger("TowId", p);
		defineInteger("TypTowaru", p);
		defineInteger("Aktywny", p);
		defineString("Nazwa", p);
		defineString("Indeks1", p);
		defineString("Indeks2", p);
		defineInteger("Stawka", p);
		defineNumber("CenaEw", p);
		defineNumber("CenaDet", p);
		defineNumber("CenaHurt", p);
		defineNumber("CenaNoc", p);
		defineNumber("CenaDod", p);
		defineInteger("CenaOtwarta", p);
		defineNumber("Marza", p);
		defineInteger("OpcjaMarzy", p);
		defineNumber("HurtRabat", p);
		defineInteger("OpcjaRabatu", p);
		defineNumber("NocNarzut", p);
		defineInteger("OpcjaNarzutu", p);
		defineString("Opis1", p);
		defineString("Opis2", p);
		defineString("Opis3", p);
		defineString("Opis4", p);
		defineNumber("IleWZgrzewce", p);
		defineNumber("IleWCalosci", p);
		defineInteger("TermWazn", p);
		defineInteger("Waga", p);
		defineInteger("Wysokosc", p);
		defineInteger("Szerokosc", p);
		defineInteger("Glebokosc", p);
		defineInteger("SklepOpakId", p);
		defineNumber("IleWOpak", p);
		defineInteger("Tandem", p);
		defineString("Asortyment", p);
		defineString("JM", p);
		defineInteger("Precyzja", p);
		defineString("Kategoria", p);
		defineString("CKU", p);
		defineInteger("SklepProducent", p);
		defineString("Rezerwa1", p);
		defineString("Rezerwa2", p);
		defineInteger("CentrTowId", p);
		defineDate("Zmiana", p);
		defineInteger("SklepArtId", p);
		defineInteger("Akcyzowy", p);
		defineInteger("SledzPartii", p);
		defineNumber("MaxCenaZak", p);
		defineString("PrzeliczJM", p);
		defineInteger("NrDrukarki", p);
		defineNumber("Cena5", p);
		defineNumber("Cena6", p);
		defineNumber("ProgPromocji", p);
		// Optional columns follow, each defined only when loadFlags found it in the table; before
		// loadFlags runs, every flag is false and none of them is defined.
		if(hasBatchHandling)
			{
			defineInteger("ObslugaPartii", p);
			}
		if(hasPurpose)
			{
			defineInteger("Przeznaczenie", p);
			}
		if(hidesAtRegister)
			{
			defineInteger("UkrycNaKasie", p);
			}
		if(hasMinPrice)
			{
			defineNumber("MinCenaSp", p);
			}
		if(hasCn)
			{
			defineString("KodCN", p);
			}
		if(hasStatus)
			{
			defineInteger("StatusZam", p);
			}
		if(hasNewFrom)
			{
			defineDate("NowoscOd", p);
			}
		if(hasNewThrough)
			{
			defineInteger("NowoscPrzez", p);
			}
		if(sendsToWebShop)
			{
			defineInteger("WysylacNaSklepInternetowy", p);
			}
		if(hasGtu)
			{
			defineString("GrupaGTU", p, true);
			}
		if(hasOriginCountry)
			{
			defineString("KodKrajuPochodzenia", p, true);
			}
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		} 
	
	@Override
	public Object clone()
		{
		ShopProduct shopProduct = new ShopProduct();
		super.copyInto(shopProduct.params);
		return shopProduct;
		}
	}
