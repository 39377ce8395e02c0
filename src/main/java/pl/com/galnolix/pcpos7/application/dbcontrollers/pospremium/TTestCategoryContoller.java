/*
 * Exercises SqlCategoryDb reads, writes and deletes against an ODBC database in each of three
 * DatabaseUpdateMode values and prints the results. main performs the same logger,
 * session-provider and pooled-manager setup and runs testCategoryWrites with NORMAL,
 * SYNCHRONIZATION and SYNCHRONIZATION_WITH_CHECK, closing the manager in a finally block. Each
 * cycle lists categories changed since a fixed date, inserts a category with a fresh identifier
 * and reads it back. It then writes that category twice more under the same identifier with a
 * CategoryValues table of child rows, lists all categories, inserts a second category at the next
 * integer identifier and deletes both. Every SqlCategoryDb call takes the session provider stored
 * on PosPremiumDb, which main sets before the first cycle.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class TTestCategoryContoller {

    /**
     * Returns null when LoggerFactory raises LogException, and main exits on that null before
     * touching the database.
     */
    private static Logger2 createLogger() {
        Logger2 result = null;
        try {
            result = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_", 1048576, 16, Level.INFO);
        } catch (LogException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
  
    public static void main(String[] args) throws DatabaseException, DbConnectionException {
       
        Logger2 logger = createLogger();
        // Exits before the session provider is set, which every SqlCategoryDb call below reads
        // back from PosPremiumDb.
        if (logger == null) {
            return;
        }
        
        logger.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");
        
        PosPremiumDb.setLogger(logger);
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        
        try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");   
               
            Connection awtConnection = DriverManager.getConnection("jdbc:odbc:pcposdemo","dba","PASSWORD");
           
            DatabaseManager databaseManager = DbFactory.createPool(awtConnection, 10,"Baza testowa", 1,null);
            
            System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
            
            // The three cycles share one manager, and each cycle gets its own connection from it.
            // The finally block closes the manager even when a cycle throws.
            try {
                testCategoryWrites(databaseManager.getConnection(), DatabaseUpdateMode.NORMAL);
          
                System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
                testCategoryWrites(databaseManager.getConnection(),DatabaseUpdateMode.SYNCHRONIZATION);
                testCategoryWrites(databaseManager.getConnection(),DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
            } finally {
                databaseManager.close();
            }
        } catch (SQLException ex) {
           ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
           ex.printStackTrace();
        }
             
        logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
    }


    /**
     * Steps run in order on one connection, because every step after the insert keys on the
     * categoryId that the insert returns. The first caught exception ends the cycle before the
     * deletes are reached. A DbConnectionException is not caught here: it propagates to main,
     * which skips the remaining cycles and closes the manager in finally.
     */
    static void testCategoryWrites (DbConnection databaseConnection, DatabaseUpdateMode updateMode) throws DatabaseException, DbConnectionException
    {
           
           System.out.println("START: " + updateMode.toString());
         
           try{
               // Fixed start date for the initial listing, parsed with the yyyyMMdd pattern. The
               // listing is printed through printCategories before any write takes place.
               CalendarDate startDate  = DateFactory.parse("yyyyMMdd" , "20070806");
               System.out.println("Czytanie od daty " + startDate.toString());
           RefreshableView categoryEntries = SqlCategoryDb.readCategoriesSinceLastUpdate(databaseConnection, true, startDate, PosPremiumDb.getSessionProvider());
          
           printCategories(categoryEntries);
          
           FieldStruct categoryFields = new FieldStruct();
           // A newly generated identifier makes this first write the insert. Creation and
           // LastUpdate are both set from one parsed date, which is shared by all categories in
           // the cycle.
           categoryFields.setIdentifier("CategoryId", DataUtils.newIdentifier());
           categoryFields.setBoolean("IsDeleted", Boolean.valueOf(false));
           categoryFields.setBoolean("IsReadOnly", Boolean.valueOf(false));
           categoryFields.setString("Name", "zxc");
          
           CalendarDate creation = DateFactory.parse("yyyyMMdd", "10070810");
           categoryFields.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           categoryFields.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           
          System.out.println("INSERT categoryWrite");
           // The returned accessor provides the CategoryId read below, which all later writes,
           // reads and deletes use.
           FieldAccessor result = SqlCategoryDb.writeCategory(categoryFields, databaseConnection, lastIdentityQuery(), updateMode,false, PosPremiumDb.getSessionProvider(),false);
           
           
            System.out.println("Czytanie po id :categoryReadById");
            Value2 categoryId = result.getValue("CategoryId");
           FieldAccessor accessor = SqlCategoryDb.readCategoryById(categoryId,databaseConnection,PosPremiumDb.getSessionProvider(),false);  
           System.out.println("koniec Czytanie po id" + categoryId.toString());
           printCategory(accessor);
         
           FieldStruct newCategoryFields = new FieldStruct();
           // Reuses the inserted categoryId, so this write is the update that the SYNCHRONIZATION
           // heading refers to. It also carries a CategoryValues child table.
           newCategoryFields.setIdentifier("CategoryId", categoryId);
           newCategoryFields.setBoolean("IsDeleted", Boolean.valueOf(false));
           newCategoryFields.setBoolean("IsReadOnly", Boolean.valueOf(false));
           newCategoryFields.setString("Name", "XXX");
           newCategoryFields.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           newCategoryFields.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           
           for(int i=10; i < 20; i++){
               StructValue tableValue = new StructValue(DataType4.STRUCT);

               FieldStruct categoryValueFields = new FieldStruct();
               UdrIdFactory categoryValueIdFactory = UdrIdFactoryProvider.create();
               // Each child identifier is an array identifier built from the loop index and the
               // parent's integer value. For example, index 10 under category 41 gives the pair
               // {10, 41}.
               Value2 categoryValueId = categoryValueIdFactory.arrayId(new int[]{i, categoryValueIdFactory.getIntValue(categoryId)});
               categoryValueFields.setIdentifier("CategoryValueId", categoryValueId);
             
               categoryValueFields.setString("Name", "zyjesz" + i);
               tableValue.add(categoryValueFields);          

               newCategoryFields.setTable("CategoryValues", tableValue);
           }
            
           {
               StructValue tableValue = new StructValue(DataType4.STRUCT);

               FieldStruct categoryValueFields = new FieldStruct();
               UdrIdFactory categoryValueIdFactory = UdrIdFactoryProvider.create();
               // This child row gets nullId instead of an identifier composed from an index and
               // the parent.
               Value2 categoryValueId = categoryValueIdFactory.nullId();
               categoryValueFields.setIdentifier("CategoryValueId", categoryValueId);
             
               categoryValueFields.setString("Name", "zyjeszXXXX");
               tableValue.add(categoryValueFields);          

               newCategoryFields.setTable("CategoryValues", tableValue);
           }
           
           System.out.println("UPDATE " +  categoryId.toString()  + ": vatRateWrite");
           SqlCategoryDb.writeCategory(newCategoryFields, databaseConnection, lastIdentityQuery(), updateMode,false, PosPremiumDb.getSessionProvider(),false);
           
           ///insert z id
           newCategoryFields = new FieldStruct();
           // A third write under the same categoryId, this time with the name X77 and child
           // identifiers composed from indexes 30 to 39.
           newCategoryFields.setIdentifier("CategoryId", categoryId);
           newCategoryFields.setBoolean("IsDeleted", Boolean.valueOf(false));
           newCategoryFields.setBoolean("IsReadOnly", Boolean.valueOf(false));
           newCategoryFields.setString("Name", "X77");
           newCategoryFields.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           newCategoryFields.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           
           for(int i=30; i < 40; i++){
               StructValue tableValue = new StructValue(DataType4.STRUCT);

               FieldStruct categoryValueFields = new FieldStruct();
               UdrIdFactory categoryValueIdFactory = UdrIdFactoryProvider.create();
               Value2 categoryValueId = categoryValueIdFactory.arrayId(new int[]{i, categoryValueIdFactory.getIntValue(categoryId)});
               categoryValueFields.setIdentifier("CategoryValueId", categoryValueId);
             
               categoryValueFields.setString("Name", "zyjesz" + i);
               tableValue.add(categoryValueFields);          

               newCategoryFields.setTable("CategoryValues", tableValue);
           }
            
           {
               StructValue tableValue = new StructValue(DataType4.STRUCT);

               FieldStruct categoryValueFields = new FieldStruct();
               UdrIdFactory categoryValueIdFactory = UdrIdFactoryProvider.create();
               Value2 categoryValueId = categoryValueIdFactory.nullId();
               categoryValueFields.setIdentifier("CategoryValueId", categoryValueId);
             
               categoryValueFields.setString("Name", "zyjeszXXXX");
               tableValue.add(categoryValueFields);          

               newCategoryFields.setTable("CategoryValues", tableValue);
           }
          
           System.out.println("insert z id " +  categoryId.toString()  + ": vatRateWrite");
           SqlCategoryDb.writeCategory(newCategoryFields, databaseConnection, lastIdentityQuery(), updateMode,false, PosPremiumDb.getSessionProvider(),false);
          
           System.out.println("Czytanie wszystkich: vatRateReadListForBuffer");
           RefreshableView view = SqlCategoryDb.readAllCategories(PosPremiumDb.getSessionProvider(), databaseConnection);
           
           view = SqlCategoryDb.readAllCategories(PosPremiumDb.getSessionProvider(), databaseConnection);
           printCategories(view);
           
          System.out.println("INSERT z id");
            
           UdrIdFactory factory  = UdrIdFactoryProvider.create();
           
           // Next integer identifier after the inserted category: getIntValue extracts the int, so
           // 41 gives 42. The category is then written with that explicit identifier.
           Value2 categoryNewId = factory.intId(factory.getIntValue(categoryId) + 1);
       
           FieldStruct categoryFields1 = new FieldStruct();
           categoryFields1.setIdentifier("CategoryId", categoryNewId);
           categoryFields1.setBoolean("IsDeleted", Boolean.valueOf(false));
           categoryFields1.setBoolean("IsReadOnly", Boolean.valueOf(false));
           categoryFields1.setString("Name", "X77");
           categoryFields1.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           categoryFields1.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           SqlCategoryDb.writeCategory(categoryFields1,databaseConnection ,lastIdentityQuery(), updateMode,false, PosPremiumDb.getSessionProvider(),false);
           
           System.out.println("USUWANIE" + categoryId.toString() );
           // Deletes the first category and then the one at the next identifier. If the first
           // delete throws, the second never runs.
           SqlCategoryDb.deleteCategoryById(categoryId,databaseConnection,PosPremiumDb.getSessionProvider(),false);
           SqlCategoryDb.deleteCategoryById(categoryNewId,databaseConnection,PosPremiumDb.getSessionProvider(),false);
           
           System.out.println("STOP: " + updateMode.toString());
           }catch(DateException ex)
        {
            ex.printStackTrace();
        }
        catch(SqlParseException ex)
        {
            ex.printStackTrace();
        } catch (DataException ex) 
        {
            ex.printStackTrace();
                   
        }catch(DatabaseException ex)     
        {        
            // DatabaseException is reported as the result expected from an update in SYNCHRONIZATION
            // mode, together with the mode that was running.
            System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac \n jest tryb: " + updateMode );
            ex.printStackTrace();
        }
    }
   
    /**
     * Prints the category header fields, then one line per CategoryValues row with the category
     * and child identifiers. A DataException is caught here, so printCategories keeps looping
     * after a bad record.
     */
    static void  printCategory(FieldAccessor accessor) throws DataException
    {
        try {
            System.out.println( accessor.getValue("CategoryId") + " " +
                                accessor.getBoolean("IsDeleted") + " " + 
                               
                                accessor.getString("Name")+ " " + 
                               
                                accessor.getDate("Creation") + " " +
                                accessor.getDate("LastUpdate"));
            
            // An empty or absent set of child rows in the returned table simply prints no child
            // lines.
            ValueList3 values = accessor.getTable("CategoryValues");
            for(int i = 0; i < values.size(); i++)
            {
                FieldAccessor categoryValueAccessor = (FieldAccessor)values.getItem(i);
                System.out.println(
                                    categoryValueAccessor.getValue("CategoryId") + " " +
                                    categoryValueAccessor.getValue("CategoryValueId") + " " +
                                    categoryValueAccessor.getBoolean("IsDeleted") + " " +
                                    categoryValueAccessor.getString("Name"));
                        
            }
            
            
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }
 
    /**
     * Prints every category until next returns false. The end marker is printed even after a
     * DataException.
     */
    static void printCategories(RefreshableView view)
    {
       try {
        while(view.next())
        {
            printCategory(view.getModel());
        }
        
        } catch (DataException ex) {
            ex.printStackTrace();
        }
       System.out.println("koniec Czytanie wszystkich");
    }
    /**
     * Supplies the same identity query text to every writeCategory call in the cycle.
     */
    static String lastIdentityQuery() throws DatabaseException
    {
        return "Select @@IDENTITY as LastId";
    }
}
