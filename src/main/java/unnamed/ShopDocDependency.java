/*
 * Maps a SklepZaleznosc row that links a shop document (SklepId, SklepDokId) to a previous one
 * (PoprzedniSklepId, PoprzedniSklepDokId). The two static finders query by either pair. One
 * collects every row that points back to a given previous document; the other reads the row for
 * one document, or returns null. Both close the connection on exit when asked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopDocDependency extends ParamBase implements Cloneable
{
    public ShopDocDependency()
    {
        initFields(new FieldStruct());
    }
    
    public ShopDocDependency(FieldAccessor fieldAccessor_)
    {
        initFields(fieldAccessor_);
    }

    /**
     * Unboxes the stored Integer, so an unset SklepDokId throws NullPointerException. The
     * previous-document getters return Integer and may give null.
     */
    public int getShopDocId()
    {
        return getInteger("SklepDokId");
    }

    public int getShopId()
    {
        return getInteger("SklepId");
    }
        
    public Integer getPrevShopDocId()
    {
        return getInteger("PoprzedniSklepDokId");
    }
    
    public Integer getPrevShopId()
    {
        return getInteger("PoprzedniSklepId");
    }
    
    private void initFields(FieldAccessor fieldAccessor_)
    {
        params = new HashMap<String, FieldBase>();
        // Definicje        
    	defineInteger("SklepId", fieldAccessor_);
    	defineInteger("SklepDokId", fieldAccessor_);
        defineInteger("PoprzedniSklepId", fieldAccessor_);
        defineInteger("PoprzedniSklepDokId", fieldAccessor_);
        super.markAllSaved();
    }

    public static ArrayList findByPrevious(int prevShopId_, int prevShopDocId_, DbConnection c_, boolean closeConnection_) throws SqlParseException, DataException
    {
        // Stays empty when no row refers to the given previous document.
        ArrayList res = new ArrayList();        
        RefreshableView c = null;
        try
        {
            String sql = "select * from SklepZaleznosc where PoprzedniSklepId=:dSklepId and PoprzedniSklepDokId = :dPoprzedniSklepDokId";
            ArrayList al = SqlDbQueries.newParamList();
            al.add(SqlDbQueries.paramInt("dSklepId",  prevShopId_));
            al.add(SqlDbQueries.paramInt("dPoprzedniSklepDokId",  prevShopDocId_));
            c = SqlDbQueries.openRowIterator(c_, sql, al, null, false);
            // next is expected to move the iterator on, since the loop body itself never
            // advances it.
            while(c.next())
            {
                res.add(new ShopDocDependency(c.getModel()));
            }
        }
        finally
        {
            if (c != null)
            {
                // close runs even when reading fails partway, releasing the iterator before the
                // connection is closed.
                c.close();
            }
            // Closed after the iterator, in the same finally block, so the iterator is released
            // while its connection is still open.
            if (closeConnection_)
            {
                c_.close();
            }
        }
        return res;
    }
    
    public static ShopDocDependency findByShopAndDoc(int shopId_, int shopDocId_, DbConnection con_, boolean closeConnection_) throws SqlParseException
    {
        // Stays null when no row has the given SklepId and SklepDokId.
        ShopDocDependency result = null;
        try
        {
            String sql = "select * from SklepZaleznosc where SklepId=:dSklepId and SklepDokId = :dSklepDokId";
            ArrayList al = SqlDbQueries.newParamList();
            al.add(SqlDbQueries.paramInt("dSklepId",  shopId_));
            al.add(SqlDbQueries.paramInt("dSklepDokId",  shopDocId_));
            FieldAccessor fa = SqlDbQueries.readStructOrNull(con_, sql, al, null, false);
            if (fa != null)
            {
                result = new ShopDocDependency(fa);
            }
        }
        finally
        {
            if (closeConnection_)
            {
                con_.close();
            }
        }
        return result;
    }

    // Clonnable
    @Override
    public Object clone()
    {
        // The no-argument constructor gives the clone its field definitions; copyInto then copies
        // the values.
        ShopDocDependency result = new ShopDocDependency();
        super.copyInto(result.params);
        return result;
    }
    
}
