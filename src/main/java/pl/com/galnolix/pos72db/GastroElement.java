/*
 * Maps the GastroElement table onto the inherited params map. Each row is one numbered element
 * (Ordinal) of a set product identified by GastroSetProductId. Static helpers read the ordinals in
 * use, delete an element together with its GastroElementList rows, and count rows changed since a
 * date. save inserts, or in update mode first looks up the key and then chooses update or insert.
 * Most methods take an aCloseConn flag and close the connection in a finally block, after success
 * or failure. Checked failures in the static helpers reach callers unchecked through
 * rethrowUnchecked.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

public class GastroElement extends ParamBase
        implements Cloneable
{

    private String[] keyColumns = new String[]{"GastroSetProductId",
                                               "Ordinal"};

    private String tableName = "GastroElement";


    /**
     * Returns a map whose keys are the ordinals found and whose values are all the string "0", so
     * it works as a set. A product with no elements gives an empty map.
     */
    public static HashMap loadOrdinals(DbConnection aconn, int aGastroSetProductId, boolean aCloseConn)
    {
        try {
        HashMap list = new HashMap();     
        try {
                 String cSql =  "select GastroSetProductId, Ordinal from GastroElement where GastroSetProductId=:dId";
                 
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dId", aGastroSetProductId));
            // The inner finally closes the iterator before the outer finally may close the
            // connection.
            RefreshableView rows =SqlDbQueries.openRowIterator(aconn,cSql,params, null, false);
            try {
            while ( rows.next()) {
             list.put(rows.getModel().getInteger("Ordinal"), "0");             
             };
            } finally {
            rows.close();
            }
         } catch (Throwable ex) {
            // Any failure, checked or not, is wrapped in a plain Exception that carries the
            // original as its cause. The outer catch then rethrows that wrapper unchecked.
            throw new Exception(ex.getMessage(), ex);
         } finally {
            if (aCloseConn)
               aconn.close();
         }
                
        return list;
        } catch (Throwable _ex) {
            throw rethrowUnchecked(_ex);
        }
    }

    public static void deleteElement(DbConnection aconn, int aGastroSetProductId, int aOrdinal, boolean aCloseConn)
    {
        
        try {
        try {
            // cSql2 runs first and removes the element's list rows. cSql then removes the element
            // row itself.
            String cSql =  "delete from GastroElement where GastroSetProductId=:dId and Ordinal=:dOrdinal";
            String cSql2 =  "delete from GastroElementList where GastroSetProductId=:dId and Ordinal=:dOrdinal";
                 
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dId", aGastroSetProductId));
            params.add(SqlDbQueries.paramInt("dOrdinal", aOrdinal));
            SqlDbQueries.executeWrite(aconn,cSql2,params, "", false);
              
            // A second list with the same two values is built for the second statement instead of
            // reusing params.
            ArrayList params2 = SqlDbQueries.newParamList();
            params2.add(SqlDbQueries.paramInt("dId", aGastroSetProductId));
            params2.add(SqlDbQueries.paramInt("dOrdinal", aOrdinal));
            SqlDbQueries.executeWrite(aconn,cSql,params2, "", false);
                       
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
    
    public GastroElement() {
        loadFromRow(new FieldStruct());
    } 
    
    public GastroElement (FieldAccessor row) {
        loadFromRow(row);
    }

    public void setGastroSetProductId(int aGastroSetProductId) {
        setInteger("GastroSetProductId", aGastroSetProductId);
    }  

    public void setOrdinal(int aOrdinal) {
        setInteger("Ordinal", aOrdinal);
    }

    public void setName(String aName) {
        setString("Name", aName);
    }

    public void setType(int aType) {
        setInteger("Type", aType);
    }

    public void setPrice(INumber aPrice) {
        setNumber("Price", aPrice);
    }

    public void setQuantity(INumber aQuantity) {
        setNumber("Quantity", aQuantity);
    }

    public void setIsDifferentPrice(Integer aIsDifferentPrice) {
        setInteger("IsDifferentPrice", aIsDifferentPrice);
    }

    public void setGastroElementOrdinal(int aGastroElementOrdinal) {
        setInteger("GastroElementOrdinal", aGastroElementOrdinal);
    }
    
    public void setWyliczenieCeny(Integer aWyliczenieCeny) {
        setInteger("WyliczenieCeny", aWyliczenieCeny);
    }
    
    private void loadFromRow(FieldAccessor row) {
        params = new HashMap();
        defineInteger ( "GastroSetProductId", row );
        defineInteger ( "Ordinal", row);
        defineString ( "Name", row );
        defineInteger ( "Type", row );
        defineNumber ( "Price", row );
        defineNumber ( "Quantity", row );
        defineInteger ( "IsDifferentPrice", row, true);
        defineInteger ( "GastroElementOrdinal", row, true);
        defineInteger ( "WyliczenieCeny", row, true);
        markAllSaved();
    }


    /**
     * Uses a positional ? placeholder, which DbFactory.objectParamList binds in countChangedSince,
     * unlike the named :d parameters used elsewhere. The count comes back under the alias Ile.
     */
    public static String countQuery() {
        return  "SELECT Count(*) as Ile FROM GastroElement "
              + "LEFT JOIN Product "
              + " ON (GastroElement.GastroSetProductId=Product.ProductId) "
              + " Where LastUpdate>=? " ;
    }
    
   public static int countChangedSince(DbConnection aconn, CalendarDate aLastUpdate) {
        try {
        // The converter maps the Ile column to the name Count, which getInteger then reads.
        return DbFactory.readStruct(aconn, countQuery(), DbFactory.objectParamList(aLastUpdate),
                DbFactory.newColumnMapConverter("Count", "Ile"),"", true).getInteger("Count");
        } catch (SqlParseException ex) {
            // Both exception types print a stack trace and return 0. Callers therefore get the
            // same value for a failed query as for no changed rows.
            ex.printStackTrace();
            return 0;
        } catch (DataException ex) {
            ex.printStackTrace();
            return 0;
        }
    }    

    public void save(boolean aUpdate, DbConnection aconn, boolean aCloseConn) 
            throws SqlParseException, DataException {
         try {
            // An empty valueColumns array is passed to both SQL builders.
            String[] valueColumns = new String[]{};
            
            if (aUpdate) {
               // One field list serves both the existence query and the update. The query uses
               // only the two key parameters.
               ArrayList params = listFields( true );
                String lSQL =  "select GastroSetProductId from "+tableName+" "+
                    "where GastroSetProductId = :dGastroSetProductId "+
                    "and Ordinal = :dOrdinal" ;
                FieldAccessor row;
                boolean lExist = false;
                row = SqlDbQueries.readStructOrNull(aconn,lSQL,params, null, false);
                if ( row != null) {
                    lExist = true;
                }
                // For example, if GastroSetProductId 5 with Ordinal 2 is already stored, the row
                // is updated; otherwise the same call inserts it. With aUpdate true this acts as
                // an upsert.
                if ( lExist )
                    SqlDbQueries.executeWrite(aconn, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                else
                    SqlDbQueries.executeWrite(aconn, buildInsertSql(tableName, valueColumns), listFields(false), "", false);
            }else {
                SqlDbQueries.executeWrite(aconn, buildInsertSql(tableName, valueColumns), listFields(false), "", false);
            }
            // Reached only when the write returned normally.
            resetAll();
        } finally {
            if (aCloseConn)
                aconn.close();
        }
    }


    @Override
    public Object clone()
    {
        GastroElement value = new GastroElement();
        super.copyInto(value.params);
        return value;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the original throwable propagates unchanged.
        // Callers write throw rethrowUnchecked(...) only to satisfy the compiler, and that throw
        // is never reached.
        throw (T) thrown;
    }
}
