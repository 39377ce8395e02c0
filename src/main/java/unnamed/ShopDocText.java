/*
 * Reads and wraps SklepTekstDok rows, each tying a text to a shop document under a Znaczenie
 * value. findText fetches one row by shop, document and Znaczenie and wraps it; queryTexts opens
 * an iterator over the Znaczenie and Tekst of every row for one document. Both take an open
 * connection and close it only when forceClose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class ShopDocText extends ParamBase
	{
	// pola do porownywania rekordow
    private String[] keyColumns = new String[] {"SklepId", "SklepDokId", "Znaczenie"};
    
    private String insertSql = "insert into SklepTekstDok (SklepId, SklepDokId, Znaczenie, Tekst) values (:dSklepId, :dSklepDokId, :dZnaczenie, :dTekst)";
	
    public ShopDocText()
    	{
		FieldStruct p = new FieldStruct();
		defineFields(p);
    	}

    /**
     * Builds the fields straight from a row already read, as findText does.
     */
    public ShopDocText(FieldAccessor p)
		{
		defineFields(p);
		}

    public int getMeaning()
        {
        // Throws NullPointerException if Znaczenie is null, since intValue is called on the
        // Integer.
        return getInteger("Znaczenie").intValue();
        }
    
    public String getText()
        {
        return getString("Tekst");
        }
        
    protected void defineFields(FieldAccessor p)
  		{
  		params = new HashMap<>();
  		defineInteger("SklepId", p);
  		defineInteger("SklepDokId", p);
  		defineInteger("Znaczenie", p);
  		defineString("Tekst", p);
  		// oznacz wszystkie nowe pola, jako niezmienione
  		super.markAllSaved();
  		}
    
    /**
     * SneakyThrows lets the checked Exception built in the catch block leave this method without a
     * throws clause.
     */
    @SneakyThrows
    public static ShopDocText findText(DbConnection pc, int pShopId, int pShopDocId, int pMean, boolean forceClose)
		{
		ShopDocText sdt = null;
    	String sql;
    	ArrayList params;
    	
  	  	try
  	  		{
    		sql = "select * from SklepTekstDok where SklepId=:dSklepId and SklepDokId = :dSklepDokId and Znaczenie = :dZnaczenie";
    		params = SqlDbQueries.newParamList();
    		params.add(SqlDbQueries.paramInt("dSklepId", pShopId));
    		params.add(SqlDbQueries.paramInt("dSklepDokId", pShopDocId));
    		params.add(SqlDbQueries.paramInt("dZnaczenie", pMean));
		    
    		// Null means no row matched, and the method then returns null.
    		FieldAccessor fieldAcc = SqlDbQueries.readStructOrNull(pc, sql, params, null, false);
    		if(fieldAcc!=null)
    			{
    			sdt = new ShopDocText(fieldAcc);
    			}
  	  		}
  	  	catch (Throwable e) 
  	  		{
  	  		// Any Throwable, an Error included, is rewrapped as an Exception with the same
  	  		// message; the finally block still runs before it propagates.
  	  		throw new Exception(e.getMessage(), e);
  	  		}
 	  	finally
	  		{
	  		if(forceClose)
	  			{
	  			pc.close();
	  			}
	  		}
  	  	return sdt;
      	}
    
    public static RefreshableView queryTexts(DbConnection pc, int pShopId, int pShopDocId, boolean forceClose) throws SqlParseException
		{
    	String sql;
    	ArrayList params;
    	// tworzenie kursora do wygodnej iteracji nad rekordami tkstow
    	sql = "select Znaczenie, Tekst from SklepTekstDok where SklepId = :dSklepId and SklepDokId = :dSklepDokId";
    	params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", pShopId));
		params.add(SqlDbQueries.paramInt("dSklepDokId", pShopDocId));
    	// Only Znaczenie and Tekst are selected, so each row holds just these two columns;
    	// forceClose is handed on to openRowIterator rather than used here.
    	return SqlDbQueries.openRowIterator(pc, sql, params, null, forceClose);
      	}

	}
