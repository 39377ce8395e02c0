/*
 * Stores a product's assembly text as numbered rows of at most 255 characters in the
 * ProductAssemble table, keyed by Name and Ordinal, and reads, rewrites and deletes those rows.
 * saveContent drives the rest. It splits the text, loads the existing rows through findByName, and
 * saves each piece through the instance save method. It then removes leftover ordinals through
 * delete, all in one transaction unless the caller already opened one. Field values live in the
 * ParamBase parameter map that loadFields fills in both constructors, and each method closes the
 * connection only when closeConnect is true, so chained calls pass false.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import java.sql.SQLException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DataException;

public class ProductAssemble extends ParamBase  {

    // lista kolumn do pomninięcia przy budowaniu instrukcji insert
    private  String[] skipColumns = {"LastUpdate"};
    // lista kolumn klucza
    private  String[] keyColumns = {"Name", "Ordinal"};
    // nazwa tabeli
    private  String tableName = "ProductAssemble";

    /**
     * Removes one row by its Name and Ordinal key using bound parameters. A SqlParseException is
     * wrapped in a plain Exception and rethrown through sneakyThrow, so a checked exception leaves
     * a method that declares none.
     */
    public static void delete(DbConnection connection, String name, int ordinal, boolean closeConnect)
    {
        try {
            String instructionSql = "delete from ProductAssemble where Name = :dName and Ordinal = :dOrdinal";
               
            ArrayList fields = SqlDbQueries.newParamList();
            fields.add(SqlDbQueries.paramString("dName", name));
            fields.add(SqlDbQueries.paramInt("dOrdinal", ordinal));
            
            SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);
            
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            if (closeConnect) {
                // The close sits in finally, so with closeConnect true the connection is closed
                // after a failure as well.
                connection.close();
            }
        }            

    }

    /**
     * Returns every row with the given Name as ProductAssemble objects in ascending Ordinal order;
     * an unknown name gives an empty list, not null.
     */
    public static ArrayList findByName(DbConnection connection, String name, boolean closeConnect) throws DataException
    {
        
        RefreshableView iterator = null;
        ArrayList resultList = new ArrayList();
        
        try { 
            String sqlSelect = "select * from ProductAssemble where Name = :dName order by Ordinal";              

            ArrayList fields = SqlDbQueries.newParamList(); 

            fields.add(SqlDbQueries.paramString("dName", name));

            iterator = SqlDbQueries.openRowIterator(connection, sqlSelect, fields, (RowTransformer) null, false);

            while (iterator.next()) {
                resultList.add(new ProductAssemble(iterator.getModel()));
            }               
        }
        catch(SqlParseException ex) {
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            // The row iterator is released on every path, including when the loop throws.
            if (iterator != null) {
                iterator.close();
            }
            if (closeConnect) {
                connection.close();
            }
        }            

        return resultList;
    }

    public static void saveContent(DbConnection connection, String name, String description, boolean closeConnect) throws SQLException, DatabaseException, DbConnectionException, DataException
    {
        String descriptionLine;
        String rest;
        ProductAssemble obj;
        Integer ordinal;
        boolean startTransaction = false;
        ArrayList parts = new ArrayList();
        
        try {
            // A null description fails at isEmpty with NullPointerException before any database
            // work. An empty one yields no parts, so every existing row for the name is deleted
            // below.
            rest = description;
            
            // podzial na stringi o max 255 znakow
            while (!rest.isEmpty()) {
               descriptionLine = rest;               

               // Example: 600 characters give parts of 255, 255 and 90, which are stored below as
               // ordinals 1, 2 and 3.
               if (rest.length() > 255) {
                   descriptionLine = rest.substring(0, 255);
                   rest = rest.substring(255);
               }
               else {
                   rest = "";
               }
               
               parts.add(descriptionLine);
            }            
            
            // Existing rows are read before the transaction begins, on the same connection, which
            // is left open for the writes.
            ArrayList list = findByName(connection, name, false);
            
            // lista istniejacych juz rekordow
            java.util.Map oldAssembles = new java.util.HashMap();

            for (int i = 0; i<list.size(); i++) {
                // The map is keyed by the boxed Ordinal, which matches the Integer built from i +
                // 1 below, so lookups compare by value.
                oldAssembles.put(((ProductAssemble)list.get(i)).getOrdinal(), (ProductAssemble)list.get(i));
            }            
                
            // rozpoczynamy transakcje, jesli nie jest juz rozpoczeta
            if (!connection.isInTransaction()) {
                connection.beginTransaction();
                // The flag records that this call owns the transaction; only then does it commit
                // here or roll back in finally.
                startTransaction = true;
            }
            
            for(int i = 0; i < parts.size(); i++) {
                
                // Ordinals start at 1, so part i goes to ordinal i + 1.
                ordinal = (Integer)(i + 1);
                
                // sprawdzamy, czy istnieje pozycja o tym numerze
                obj = ((ProductAssemble)(oldAssembles.get(ordinal)));

                // jesli nie ma to tworzymy nowa
                if (obj==null) {
                    obj = new ProductAssemble();
                    obj.setName(name);
                    obj.setOrdinal(ordinal.intValue());
                }

                obj.setDescription((String) parts.get(i));
                // save(true, ...) looks the key up first, so reused rows are updated and new ones
                // inserted.
                obj.save(true, connection, false);

                // Whatever stays in the map has an ordinal above the new part count. Example: five
                // stored rows and a two-part text leave ordinals 3, 4 and 5 here, and the loop
                // below deletes them.
                oldAssembles.remove(ordinal);
            }

            // usuniecie rekordow pozostalych
            Iterator iterator = oldAssembles.keySet().iterator();

            while(iterator.hasNext()) {
                ordinal = (Integer)iterator.next();
                // Deletes run on the same connection with closeConnect false, so they join the
                // open transaction.
                delete(connection, name, ordinal, false);
            }

            if (startTransaction) {
                connection.commit();
                // Clearing the flag after commit stops the finally block from rolling back a
                // committed transaction.
                startTransaction = false;
            }
        }
        catch(SqlParseException ex) {
            // A transaction begun here is rolled back in the finally block.
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        finally {
            
            // The flag is still set here only when an exception escaped before commit, including
            // exceptions from save and delete.
            if (startTransaction && connection.isInTransaction()) {
                connection.rollback();
            }
            if (closeConnect) {
                connection.close();
            }
        }            
    }

    public ProductAssemble() {
        // Defines the same columns from an empty FieldStruct, giving a new row to fill through the
        // setters.
        this(new FieldStruct());
    }

    public ProductAssemble(FieldAccessor rs)
    {
        loadFields(rs);
    }

    public void setName(String value)
    {
        setString("Name", value);
    }

    public Integer getOrdinal()
    {
        return getInteger("Ordinal");
    }
    
    public void setOrdinal(Integer value)
    {
        setInteger("Ordinal", value);
    }

    public String getDescription()
    {
        return getString("Description");
    }
    
    public void setDescription(String value)
    {
        setString("Description", value);
    }

/**
 * Replaces the parameter map with one entry per table column read from rs, then calls markAllSaved
 * on the base class. Both constructors and save depend on these column names.
 */
private void loadFields(FieldAccessor rs)
    {
        params = new HashMap();
        defineString("Name", rs);
        defineInteger("Ordinal", rs, false);
        defineString("Description", rs);
        defineDate("Creation", rs);
        defineDate("LastUpdate", rs);
        super.markAllSaved();
    }
    
    /**
     * With checkIfExists it looks up the Name and Ordinal key and issues an UPDATE keyed by
     * keyColumns or an INSERT; otherwise it always inserts. skipColumns keeps LastUpdate out of
     * both statements.
     */
    public void save(boolean checkIfExists, DbConnection connection, boolean closeConnect) throws SqlParseException, DataException
    {
        String instructionSql;
        String sqlSelect;
        boolean updateMode;
        
        try {
            
            if (checkIfExists) {
                ArrayList fields = listFields(true);

                sqlSelect = "select Name from " + tableName +
                            " where Name = :dName and Ordinal = :dOrdinal";

                // The lookup binds the list from listFields(true), and the update reuses that
                // list, while the insert builds its own with listFields(false).
                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false); 
                updateMode = (row != null);
                
                if (updateMode) {
                    // update
                    instructionSql = buildUpdateSql(true, tableName, keyColumns, skipColumns);
                    
                    SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);
                } else {
                    //insert
                    instructionSql = buildInsertSql(tableName, skipColumns, new String[] {});
                    fields = listFields(false);

                    SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);


                }                
                
            } else {
                    //insert
                instructionSql = buildInsertSql(tableName, skipColumns, new String[] {});
                ArrayList fields = listFields(false);                
                
                SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);
            }
            // resetAll runs only after the write succeeded; an exception skips it.
            super.resetAll();
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }
    }  

    // rzuca wyjatek kontrolowany bez deklarowania go w sygnaturze metody
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast is not checked at run time, so the given Throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
