/*
 * Maps GastroElementList rows onto the inherited params map, with product, price, quantity and
 * flag columns. Each row is a list entry under one element Ordinal of a set product, numbered by
 * ListOrdinal. Static helpers read the list ordinals used by one element and delete one entry by
 * its full three-part key. save inserts, or in update mode checks for the key first and then
 * updates or inserts. Each method takes an aCloseConn flag that is honoured in a finally block.
 * Checked failures in the static helpers come out unchecked through the private rethrowUnchecked.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class GastroElementList extends ParamBase
        implements Cloneable  {

    /**
     * The three key columns together identify a row. The existence check in save filters on the
     * same three.
     */
    private String[] keyColumns = new String[]{"GastroSetProductId",
                                               "Ordinal",
                                               "ListOrdinal"};

    private String tableName = "GastroElementList";
    
    
    /**
     * The result's keys are the ListOrdinal values of element aOrdinal, and every value is the
     * string "0", so only the key set carries data. An element without entries yields an empty
     * map.
     */
    public static HashMap loadListOrdinals(DbConnection aconn, int aGastroSetProductId, int aOrdinal, boolean aCloseConn)
    {
        try {
        // Declared outside the try so the finally block can close it. It stays null if
        // openRowIterator throws.
        RefreshableView rows = null;
        HashMap list = new HashMap();     
        try {
                 String cSql =  "select ListOrdinal from GastroElementList where GastroSetProductId=:dId and Ordinal = :dOrdinal" ;
                 
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dId", aGastroSetProductId));
            params.add(SqlDbQueries.paramInt("dOrdinal", aOrdinal));
            rows =SqlDbQueries.openRowIterator(aconn,cSql,params, null, false);
            while ( rows.next()) {
             list.put(rows.getModel().getInteger("ListOrdinal"), "0");             
             };
            // The row iterator is closed in the finally block, before the connection is closed.
         } catch (Throwable ex) {
            // Failures are wrapped in a plain Exception with the original as cause, and the outer
            // catch rethrows that wrapper unchecked.
            throw new Exception(ex.getMessage(), ex);
         } finally {
            // The nested try ensures the connection close still runs if closing the iterator
            // throws.
            try {
               if (rows != null)
                  rows.close();
            } finally {
               if (aCloseConn)
                  aconn.close();
            }
         }
                
        return list;
        } catch (Throwable _ex) {
            throw rethrowUnchecked(_ex);
        }
    }
    
    public static void deleteListItem(DbConnection aconn, int aGastroSetProductId, int aOrdinal, int aListOrdinal, boolean aCloseConn)
    {
                
        try {
        try {
            // Matches on all three key values, so other entries of the same element are left in
            // place.
            String cSql =  "delete from GastroElementList where GastroSetProductId=:dId and Ordinal=:dOrdinal and ListOrdinal=:dListOrdinal";
                 
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dId", aGastroSetProductId));
            params.add(SqlDbQueries.paramInt("dOrdinal", aOrdinal));          
            params.add(SqlDbQueries.paramInt("dListOrdinal", aListOrdinal));
            SqlDbQueries.executeWrite(aconn,cSql,params, "", false);
                       
         } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
         } finally {
            if (aCloseConn)
               aconn.close();
         }
        
         } catch (Throwable _ex) {
            throw rethrowUnchecked(_ex);
         }
        
    }
    

    public GastroElementList() {
        loadFromRow(new FieldStruct());
    } 
    
    public GastroElementList (FieldAccessor row) {
        loadFromRow(row);
    }

    public void setGastroSetProductId(int aGastroSetProductId) {
        setInteger("GastroSetProductId", aGastroSetProductId);
    }  

    public void setOrdinal(int aOrdinal) {
        setInteger("Ordinal", aOrdinal);
    }	
    
    public void setListOrdinal(int aListOrdinal) {
        setInteger("ListOrdinal", aListOrdinal);
    }

    /**
     * ListOrdinal is the only column with a getter here. The other columns can only be written
     * through this class.
     */
    public int getListOrdinal() {
        return getInteger("ListOrdinal");
    }
    
    public void setElementProductId(int aElementProductId) {
        setInteger("ElementProductId", aElementProductId);
    }

    public void setPrice(INumber aPrice) {
        setNumber("Price", aPrice);
    }

    public void setQuantity(INumber aQuantity) {
        setNumber("Quantity", aQuantity);
    }

    public void setIsDefault(Integer aIsDefault) {
        setInteger("IsDefault", aIsDefault);
    }

    public void setIsPriceFromProduct(Integer aIsPriceFromProduct) {
        setInteger("IsPriceFromProduct", aIsPriceFromProduct);
    }
    
    private void loadFromRow(FieldAccessor row) {
        params = new HashMap();
        defineInteger ( "GastroSetProductId", row );
        defineInteger ( "Ordinal", row );
        defineInteger ( "ListOrdinal", row );
        defineInteger ( "ElementProductId", row );
        defineNumber ( "Price", row );
        defineNumber ( "Quantity", row );
        // IsPriceFromProduct is the only column defined with the extra true argument.
        defineInteger ( "IsPriceFromProduct", row, true );
        defineInteger ( "IsDefault", row );
        markAllSaved();
    }

    public void save(boolean aUpdate, DbConnection aconn, boolean aCloseConn) 
            throws SqlParseException, DataException {
        
         try {
            String[] valueColumns = new String[]{};

            if (aUpdate) {
               // The field list feeds both the existence query, which uses the three key
               // parameters, and the update statement.
               ArrayList params = listFields( true );

                String lSQL =  "select GastroSetProductId from "+tableName+" "+
                    "where GastroSetProductId = :dGastroSetProductId "+
                    "and Ordinal = :dOrdinal and ListOrdinal = :dListOrdinal" ;
                FieldAccessor row;
                boolean lExist = false;
                row = SqlDbQueries.readStructOrNull(aconn,lSQL,params, null, false);
                if ( row != null) {
                    lExist = true;
                }
                // If key (5, 2, 1) is present, the row is updated; if it is absent, the same call
                // inserts it. So aUpdate true behaves as an upsert, while false always inserts.
                if ( lExist )
                    SqlDbQueries.executeWrite(aconn, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                else
                    SqlDbQueries.executeWrite(aconn, buildInsertSql(tableName, valueColumns), listFields(false), "", false);
            }else {
                SqlDbQueries.executeWrite(aconn, buildInsertSql(tableName, valueColumns), listFields(false), "", false);
            }
            // Skipped when a write throws, which leaves the object's state untouched.
            resetAll();
        } finally {
            if (aCloseConn)
                aconn.close();
        }
    }

    @Override
    public Object clone() {
        GastroElementList value = new GastroElementList();
        super.copyInto(value.params);
        return value;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged and the caller's
        // throw keyword is never reached.
        throw (T) thrown;
    }
}
