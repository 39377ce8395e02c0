/*
 * Maps the ProductCategoryValue link table, where each row ties a ProductId to a CategoryValueId
 * and both columns form the key. The static methods read all links of one product and delete links
 * in three ways: by product and value, by value alone, or by category and product group through
 * subqueries. The instance save inserts a link, optionally only when it is missing. Values sit in
 * the ParamBase parameter map built by loadFields, clone copies that map into a fresh object, and
 * static methods close the connection only when closeConnect is true.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ProductCategoryValue extends ParamBase implements Cloneable  {

    // lista kolumn do pomninięcia
    private  String[] skipColumns = new String[] {};

    // lista kolumn klucza
    private  String[] keyColumns = new String[] {"ProductId", "CategoryValueId"};
    
    private  String[] excludedColumns = new String[] {};
    
    // nazwa tabeli
    private String tableName = "ProductCategoryValue";    
        
    /**
     * Returns each link of the product as its own object, in whatever order the database yields,
     * since the query sets none. A product without links gives an empty list.
     */
    public static ArrayList findByProductId(DbConnection connection, int productId, boolean closeConnect) throws DataException
    {
        RefreshableView iterator = null;
        ArrayList resultList = new ArrayList();
        try { 
            String sqlSelect = "select * from ProductCategoryValue where ProductId = :dProductId";               

            ArrayList fields = SqlDbQueries.newParamList(); 
            FieldAccessor row = null;
            fields.add(SqlDbQueries.paramInt("dProductId", productId));

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            while (iterator.next()) {

               row = iterator.getModel();

               resultList.add(new ProductCategoryValue(row));
            }               

            // Closing and nulling the iterator on success means the finally block closes it only
            // when an exception cut the loop short.
            iterator.close();
            iterator = null;            
        }
        catch(SqlParseException e) {
            throw sneakyThrow(new Exception(e.getMessage(), e));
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
     * Unlike the reader, these deletes catch every Throwable, runtime errors included, and rethrow
     * it wrapped in an Exception whose message carries a fixed prefix.
     */
    public static void deleteByProductAndCategoryValue(DbConnection connection, int productId, int categoryValueId, boolean closeConnect)
    {
        try {
            
            String sqlQuery = "delete from ProductCategoryValue where ProductId = :dProductId and CategoryValueId = :dCategoryValueId";
            
            ArrayList fields = SqlDbQueries.newParamList(); 
            
            fields.add(SqlDbQueries.paramInt("dProductId", productId));
            fields.add(SqlDbQueries.paramInt("dCategoryValueId", categoryValueId));
            SqlDbQueries.executeWrite(connection, sqlQuery, fields, "", false);            
        }
        catch(Throwable e) {
            throw sneakyThrow(new Exception("[Pos72ProductCategoryValue.usun] " + e.getMessage(), e));
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
            
        }
    }    

    public static void deleteByCategoryValue(DbConnection connection, int categoryValueId, boolean closeConnect)
    {
        try {
            
            String sqlQuery = "delete from ProductCategoryValue where CategoryValueId = :dCategoryValueId";
            
            ArrayList fields = SqlDbQueries.newParamList(); 
            
            fields.add(SqlDbQueries.paramInt("dCategoryValueId", categoryValueId));
            SqlDbQueries.executeWrite(connection, sqlQuery, fields, "", false);                        
        }
        catch(Throwable e) {
            throw sneakyThrow(new Exception("[Pos72ProductCategoryValue.usun] " + e.getMessage(), e));
        }
        finally {            
            
            if (closeConnect) {
                connection.close();
            }
            
        }
    }   

    public static void deleteByCategoryGroup(DbConnection connection, int categoryGroupId, int categoryId, boolean closeConnect)
    {
        try {
            
            // Removes links whose value belongs to categoryId and whose product has CatGroupId
            // equal to categoryGroupId. Both ids are written into the SQL text as decimal numbers,
            // for example CategoryId=4, so an empty parameter list is passed.
            String sqlQuery = "delete from ProductCategoryValue where CategoryValueId in " +
                    "(select CategoryValueId from CategoryValue where " + "CategoryId="+Integer.toString(categoryId)+
                    ") and ProductId in (select ProductId from Product where CatGroupId="+Integer.toString(categoryGroupId)+")";
           
            SqlDbQueries.executeWrite(connection, sqlQuery, SqlDbQueries.newParamList(), "", false);                        
        }
        catch(Throwable e) {
            throw sneakyThrow(new Exception("[Pos72ProductCategoryValue.usun] " + e.getMessage(), e));
        }
        finally {            
            
            if (closeConnect) {
                connection.close();
            }
            
        }        
    }    

    
    public ProductCategoryValue()
    {
        loadFields(new FieldStruct());
    }

    public ProductCategoryValue(FieldAccessor rs)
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
    
    public void setCategoryValueId(Integer value)
    {
        setInteger("CategoryValueId", value);
    }

    public Integer getCategoryValueId()
    {
        return getInteger("CategoryValueId");
    }    
    
private void loadFields(FieldAccessor rs)
    {
         this.params = new HashMap();
         defineInteger("ProductId", rs);
         defineInteger("CategoryValueId", rs);
         super.markAllSaved();
    }

    /**
     * Only ever inserts, because the table holds nothing but key columns. With checkIfExists an
     * existing row means no write at all, and resetAll still runs in both cases.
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
                            " where ProductId = :dProductId and CategoryValueId = :dCategoryValueId";
                            
                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false);
                updateMode = (row != null);                
                
                if (!updateMode) {
                    // insert
                    instructionSql = buildInsertSql(tableName, skipColumns, keyColumns);
                    SqlDbQueries.executeWrite(connection, instructionSql, listFields(false), "", false);
                }
                
            }
            else {
                // insert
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
        // Builds an empty object first, then fills its parameter map with this object's values
        // through copyInto.
        ProductCategoryValue newObject = new ProductCategoryValue();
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
