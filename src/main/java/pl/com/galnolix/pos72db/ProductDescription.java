/*
 * Stores product descriptions split into rows of up to 255 characters, keyed by ProductId,
 * DescType and Ordinal, and converts between those rows and whole texts. Readers return rows in
 * several shapes: as a list, as maps keyed by "DescType:Ordinal" or by ProductId, or, in
 * findUpdatedSince, as joined texts per "ProductId:DescType". joinDescriptions and
 * splitDescriptions convert in memory between rows and one text per DescType, and save writes a
 * single row by update or insert. Values sit in the ParamBase parameter map from loadFields, and
 * static methods close the connection only when closeConnect is true.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ProductDescription extends ParamBase implements Cloneable  {

    // lista kolumn do pomninięcia
    private  String[] skipColumns = new String[] {};

    // lista kolumn klucza
    private  String[] keyColumns = new String[] {"ProductId", "DescType", "Ordinal"};
    
    private  String[] excludedColumns = new String[] {};
    
    // nazwa tabeli
    private String tableName = "ProductDescription";

    /**
     * Deletes one row by its full three-column key; a SqlParseException is rethrown unchecked
     * through sneakyThrow.
     */
    public static void delete(DbConnection connection, int productId, int descType, int ordinal, boolean closeConnect)
    {
        try {
            
            String instructionSql = "delete from ProductDescription where ProductId = :dProductId and DescType = :dDescType and Ordinal = :dOrdinal";
            
            ArrayList fields = SqlDbQueries.newParamList();
            
            fields.add(SqlDbQueries.paramInt("dProductId", productId));
            fields.add(SqlDbQueries.paramInt("dDescType", descType));
            fields.add(SqlDbQueries.paramInt("dOrdinal", ordinal));
            
            SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);            
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }            

    }
   
    /**
     * Returns all rows of one product keyed by DescType and Ordinal joined with a colon, so type
     * 2, ordinal 0 sits under "2:0". Both parts belong to the table key, so each row gets its own
     * entry.
     */
    public static HashMap findMapByProductId(DbConnection connection, int productId, boolean closeConnect) throws DataException
    {
        HashMap descriptions = new java.util.HashMap();
        RefreshableView iterator = null;
                
        try {          

            String sqlSelect = "select * from ProductDescription where ProductId = :dProductId order by DescType, Ordinal";              

            ArrayList fields = SqlDbQueries.newParamList(); 

            fields.add(SqlDbQueries.paramInt("dProductId", productId));

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            while (iterator.next()) {
                ProductDescription pDesc = new ProductDescription(iterator.getModel());
                // sklejenie klucza
                descriptions.put(Integer.toString(pDesc.getDescType()) + ":" + Integer.toString(pDesc.getOrdinal()), pDesc);
            }               

            iterator.close();
            iterator = null;
            
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (iterator !=null ) {
                iterator.close();
            }
            if (closeConnect) {
                connection.close();
            }
        }            

        return descriptions;
    }

    /**
     * Returns one product's rows of one type in ascending Ordinal order, which is the order
     * joinDescriptions needs to rebuild the text.
     */
    public static ArrayList findByProductAndDescType(DbConnection connection, int productId, int descType, boolean closeConnect) throws DataException
    {
        ArrayList resultList = new ArrayList();
        RefreshableView iterator = null;
        
        try { 
            String sqlSelect = "select * from ProductDescription where ProductId = :dProductId and DescType = :dDescType order by Ordinal";              

            ArrayList fields = SqlDbQueries.newParamList(); 

            fields.add(SqlDbQueries.paramInt("dProductId", productId));
            fields.add(SqlDbQueries.paramInt("dDescType", descType));

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            while (iterator.next()) {
                resultList.add(new ProductDescription(iterator.getModel()));
            }                
            
            iterator.close();
            iterator = null;
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (iterator != null) {
                iterator.close();                
            }
            
            if (closeConnect) {
                connection.close();
            }
        }            

        return resultList;
    }    
    
    /**
     * Funkcja pobiera mapę opisów (klucz ProductId:DescType) dla produktów
     * zmodyfikowanych po podanej dacie; dla daty null - dla wszystkich produktów
    */    
    public static HashMap findUpdatedSince(DbConnection connection, CalendarDate date, boolean closeConnect) throws DataException
    {
        RefreshableView iterator = null;
        HashMap descriptions = new java.util.HashMap();
        String buffer;
        
        try { 
            FieldAccessor rs = null;

            // Joining Product makes the date filter test the product's LastUpdate rather than
            // anything on the description row. The comparison is strict, so products changed
            // exactly at date are left out.
            String sqlSelect = "select pd.* from ProductDescription pd join Product p on (p.ProductId=pd.ProductId)";
            if (date != null) {
                sqlSelect += " where p.LastUpdate>:dLastUpdate ";
            }
            // Ordering by the full key lets the loop below treat consecutive rows with the same
            // ProductId and DescType as one text in Ordinal order.
            sqlSelect += " order by pd.ProductId, pd.DescType, pd.Ordinal";


            ArrayList fields = SqlDbQueries.newParamList(); 
            if (date != null) {
                fields.add(SqlDbQueries.paramDateTime("dLastUpdate", date));
            }

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            String mainKey = "";
            String key = "";
            String opis = "";
            buffer="";

            while (iterator.next()) {

                rs = iterator.getModel();
                key = Integer.toString(rs.getInt("ProductId")) + ":" + Integer.toString(rs.getInt("DescType"));              
                buffer = rs.getString("Description");

                // An empty mainKey marks the first row; every key contains a colon, so mainKey
                // never becomes empty again.
                if (mainKey.length()==0) {
                    mainKey = key;
                }

                // Example: rows (7,1,0,"ab"), (7,1,1,"cd") and (7,2,0,"x") store "7:1" -> "abcd"
                // when key "7:2" first appears, and "7:2" -> "x" after the loop.
                if (!key.equalsIgnoreCase(mainKey)) {                    
                    // nowy klucz - zapisujemy opis poprzedniego
                    descriptions.put(mainKey, opis);
                    opis = "";
                    mainKey = key;
                }
                opis += buffer;
            }

            // With no rows mainKey stays empty, so nothing is stored and the map comes back empty.
            if (mainKey.length()>0) {
                // to co zostało
                descriptions.put(mainKey, opis);                        
            }

            iterator.close();
            iterator = null;            
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (iterator != null) {
                iterator.close();                
            }
            
            if (closeConnect) {
                connection.close();
            }
        }            
        return descriptions;
    }

    /**
     * Keys the map by ProductId, one entry per product. The query sets no order, so when a product
     * has several ordinals of this type, the entry holds whichever row is read last.
     */
    public static HashMap findMapByDescType(DbConnection connection, int descType, boolean closeConnect) throws DataException
    {      
        RefreshableView iterator = null;
        HashMap descriptionMap = new HashMap();
        
        try {  
            String sqlSelect = "select * from ProductDescription where DescType = :dDescType";              

            ArrayList fields = SqlDbQueries.newParamList();
            fields.add(SqlDbQueries.paramInt("dDescType", descType));

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            while (iterator.next()) {
                FieldAccessor rs = iterator.getModel();
                ProductDescription obiekt = new ProductDescription(rs);
                descriptionMap.put(obiekt.getProductId(), obiekt);                                        
            }   
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (iterator !=null) {
                iterator.close();
            }
            
            if (closeConnect) {
                connection.close();
            }
        }            

        return descriptionMap;
    }
    
    /**
     * Concatenates Description texts per DescType in iterator order, so rows must arrive sorted by
     * Ordinal for the text to come out right. Keys are boxed DescType values; example: (1,"ab"),
     * (1,"cd"), (2,"x") give 1 -> "abcd" and 2 -> "x".
     */
    public static HashMap joinDescriptions(Iterator descriptionIterator)
    {
        HashMap result = new HashMap();

        while (descriptionIterator.hasNext()) {

            ProductDescription desc = (ProductDescription)descriptionIterator.next();                

            if (result.containsKey(desc.getDescType())) {
                result.put(desc.getDescType(), ((String)result.get(desc.getDescType())) + desc.getDescription());
            }
            else {
                result.put(desc.getDescType(), desc.getDescription());
            }

        }

        return result;
    }

    /**
     * Inverse of joinDescriptions: each DescType text is cut into 255-character pieces numbered
     * from ordinal 0, and ProductId is left unset for the caller to fill before save. Example: 300
     * characters give ordinal 0 with 255 characters and ordinal 1 with 45; an empty text gives no
     * rows.
     */
    public static ArrayList splitDescriptions(HashMap description)
    {
        int ordinal;
        ProductDescription obj;
        ArrayList parts = new ArrayList();
        
        java.util.Iterator iterator = description.keySet().iterator();
        while(iterator.hasNext()) {

            // The casts require Integer keys and String values; other types throw
            // ClassCastException.
            Integer descType = (Integer)iterator.next();                

            String hurt = (String)description.get(descType);

            ordinal = 0;
                
            while (hurt.length()>0) {

                String opis = "";

                if (hurt.length()>255) {                        
                    opis = hurt.substring(0, 255);
                    hurt = hurt.substring(255);
                }
                else {
                    opis = hurt.substring(0);
                    hurt = "";
                }

                obj = new ProductDescription();
                obj.setDescType(descType.intValue());
                obj.setOrdinal(ordinal);
                obj.setDescription(opis);

                parts.add(obj);

                ordinal++;
            }
        }

        return parts;        
    }    
    
    
    public ProductDescription()
    {
        loadFields(new FieldStruct());
    }

    public ProductDescription(FieldAccessor rs)
    {
        loadFields(rs);
    }

    public void setProductId(Integer value)
    {
        setInteger("ProductId", value);
    }

    public Integer getProductId()
    {
        return getInteger("ProductId");
    }
    
    public void setDescType(int value)
    {
        setInteger("DescType", (Integer)value);
    }
    public int getDescType()
    {
        return getInteger("DescType");
    }

    public void setOrdinal(int value)
    {
        setInteger("Ordinal", (Integer)value);
    }
    public int getOrdinal()
    {
        return getInteger("Ordinal");
    }

    public void setDescription(String value)
    {
        setString("Description", value);
    }

    public String getDescription()
    {
        return getString("Description");
    }
    
private void loadFields(FieldAccessor rs)
    {
        params = new HashMap();
        defineInteger("ProductId", rs);
        defineInteger("DescType", rs);
        defineInteger("Ordinal", rs);
        defineString("Description", rs);
        super.markAllSaved();
    }

    /**
     * With checkIfExists it selects by the three-column key and then updates or inserts; without
     * it, it always inserts. The update reuses the lookup's listFields(true) parameters, while the
     * insert builds listFields(false).
     */
    public void save(boolean checkIfExists, DbConnection connection, boolean closeConnect) throws SqlParseException, DataException
    {
        String instructionSql;
        String sqlSelect;
        boolean updateMode;
        
        try {
            if (checkIfExists) {

                ArrayList fields = listFields(true);

                sqlSelect = "select ProductId from " + tableName +
                            " where ProductId = :dProductId and DescType = :dDescType and Ordinal = :dOrdinal";

                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false); 
                updateMode = (row != null);                

				
                if (updateMode) {
                    // update
                    instructionSql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);

                    SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);
                } else {
                    //insert
                    instructionSql = buildInsertSql(tableName, skipColumns, keyColumns);
                    
                    SqlDbQueries.executeWrite(connection, instructionSql, listFields(false), "", false);
                } 
            }
            else {
                //insert
                instructionSql = buildInsertSql(tableName, skipColumns, keyColumns);
                            
                SqlDbQueries.executeWrite(connection, instructionSql, listFields(false), "", false);
                
            }
            super.resetAll();
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }

    }          
  
    @Override
    public Object clone()
    {
        // Builds an empty object, then fills its parameter map with this object's values through
        // copyInto.
        ProductDescription newObject = new ProductDescription();
        super.copyInto(newObject.params);
        return newObject;
    }

    // rzuca wyjatek kontrolowany bez deklarowania go w sygnaturze metody
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets a checked Exception escape methods that do not declare it.
        throw (T) thrown;
    }
}
