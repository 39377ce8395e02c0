/*
 * Maps one row of SklepRozlicza, keyed by shop, document and order and pointing at another
 * document through RozliczanySklepId and RozliczanySklepDokId, to typed fields. loadFlags checks
 * once for the optional RozliczeniePodatku column, which defineFields then adds, and
 * findSettlement opens an iterator over all rows of one document. Instances come empty from the
 * default constructor or filled from a row already read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("serial")
public class ShopSettlement extends ParamBase implements Cloneable
	{
	// flagi cech
	private static boolean hasSettlementTax = false;

	// pola do porownywania rekordow
	private String[] keyColumns = new String[] {"SklepId", "SklepDokId", "Kolejnosc"};
	// pola do uaktualniania jako puste
	private String[] emptyColumns = new String[] {};

	private String tableName = "SklepRozlicza"; 

	public static void loadFlags(DbConnection connection, boolean forceExists) throws DataException
		{
		try
			{
			// Column names come from the Rozlicza table; they are matched in lower case, and the
			// flag is never cleared once set.
			HashSet<String> columnNames = SqlDbQueries.getColumnNames(connection, "Rozlicza", false);
			if(columnNames.contains("rozliczeniepodatku"))
				{
				hasSettlementTax = true;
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
	
	public ShopSettlement()
		{
		FieldStruct p = new FieldStruct();
		defineFields(p);
		}
	
	public ShopSettlement(FieldAccessor p)
		{
		defineFields(p);
		}

	public int getSettledShopId()
		{
		// Throws NullPointerException when the column is null, since intValue is called on the
		// Integer.
		return getInteger("RozliczanySklepId").intValue();
	    }

	public int getSettledShopDocId()
		{
		return getInteger("RozliczanySklepDokId").intValue();
	    }
	
	private void defineFields(FieldAccessor p)
		{
		params = new HashMap<>();
		defineInteger("SklepId", p);
		defineInteger("SklepDokId", p);
		defineInteger("Kolejnosc", p);
		defineInteger("RozliczanySklepId", p);
		defineInteger("RozliczanySklepDokId", p);
		defineNumber("Rozliczenie", p);
		if(hasSettlementTax)
			{
			// Defined only when loadFlags found the column, so before loadFlags runs no record has
			// this field.
			defineNumber("RozliczeniePodatku", p, true);
			}
		// oznacz wszystkie nowe pola, jako niezmienione
		super.markAllSaved();
		}

	public static RefreshableView findSettlement(DbConnection connection, int pShopId, int pDocId, boolean forceClose) throws SqlParseException
		{
		String sql = "select * from SklepRozlicza where SklepId = :dSklepId and SklepDokId = :dSklepDokId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", pShopId));
		params.add(SqlDbQueries.paramInt("dSklepDokId", pDocId));
		// forceClose is passed on to openRowIterator rather than used here.
		return SqlDbQueries.openRowIterator(connection, sql, params, null, forceClose);
		}

	@Override
	public Object clone()
		{
		ShopSettlement sv = new ShopSettlement();
		super.copyInto(sv.params);
		return sv;
		}
	}
