/*
 * Exercises BarcodeFormatDbController writes, reads and deletes against an ODBC database, once for
 * each of three DatabaseUpdateMode values, and prints the results. main sets the logger and
 * session provider on PosPremiumDb, opens a pooled DatabaseManager and runs
 * testBarcodeFormatWrites with NORMAL, SYNCHRONIZATION and SYNCHRONIZATION_WITH_CHECK in that
 * order. The manager is closed in a finally block. Each run inserts a record with a fresh
 * identifier, reads it back, rewrites it under the same identifier, lists all records and then
 * recently updated ones, inserts a second record at the next integer identifier and marks both
 * deleted.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseManager;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

public class TTestBarecodeFormatController {

    /**
     * Returns null when LoggerFactory raises LogException, and main exits on that null before any
     * setup.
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
    
  
    public static void main(String[] args) {
       
        Logger2 logger = createLogger();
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
            
            // All three runs share one manager, and each run gets its own connection from it. The
            // finally block closes the manager even when a run ends with an unchecked exception.
            try {
                System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
                testBarcodeFormatWrites(databaseManager.getConnection(), DatabaseUpdateMode.NORMAL);
                 System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
                 testBarcodeFormatWrites(databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION);
                 testBarcodeFormatWrites(databaseManager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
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
     * Runs one insert, read, update, list, insert and delete cycle in the given mode. The first
     * DateException, DetailedException, DataException or CauseWrappedException from a write or
     * read ends the cycle and is printed; the last of these is printed together with the running
     * mode. A CauseWrappedException from either delete call is caught by the inner try and never
     * reaches the outer catch.
     */
    static void testBarcodeFormatWrites(DbConnection databaseConnection, DatabaseUpdateMode updateMode)
    {
        try{
             System.out.println("START: " + updateMode.toString());
            
           FieldStruct barcodeFields1 = new FieldStruct();
           
           // A newly generated identifier marks this first write as the insert of the cycle. The
           // identifier actually stored is taken back from the write result below.
           barcodeFields1.setIdentifier("BarcodeFormatId", DataUtils.newIdentifier());
           barcodeFields1.setBoolean("IsDeleted", Boolean.valueOf(false));
           barcodeFields1.setString("Name", "123");
           barcodeFields1.setString("Prefix", "TEST");
           barcodeFields1.setInteger("NumberLength", Integer.valueOf(1));
           barcodeFields1.setInteger("PluGroupIdentifier", Integer.valueOf(2));
           barcodeFields1.setBoolean("PriceVerifier", Boolean.valueOf(true));
           barcodeFields1.setInteger("WeighedInterpretation", Integer.valueOf(10));
           barcodeFields1.setInteger("WeighedPrecision", Integer.valueOf(10));
          
           // One parsed date supplies Creation and LastUpdate for all three records in this cycle.
           // A DateException here ends the cycle before any write takes place.
           CalendarDate creation = DateFactory.parse("yyyyMMdd", "10070810");
           barcodeFields1.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           barcodeFields1.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
            System.out.println("INSERT");
           // The returned accessor is the only source used for the new record's BarcodeFormatId,
           // which is read on the next line and used by every later step.
           FieldAccessor result = BarcodeFormatDbController.write(barcodeFields1, databaseConnection,lastIdentityQuery(), updateMode, false, false);
          
           Value2 barcodeFormatId = result.getValue("BarcodeFormatId");
           System.out.println("Czytanie po id :barcodeFormatReadById");
           FieldAccessor accessor = BarcodeFormatDbController.readById(barcodeFormatId,databaseConnection,false);  
           printBarcodeFormat(accessor);
          
           System.out.println("UPDATE " +  barcodeFormatId.toString()  + ": vatRateWrite");
           // Keeps the identifier of the record just inserted but changes Name, Prefix,
           // PriceVerifier and the weighing values, so this write goes to the existing record. The
           // printed heading expects SYNCHRONIZATION mode to fail at this point.
           FieldStruct barcodeFields2 = new FieldStruct();
           barcodeFields2.setIdentifier("BarcodeFormatId", barcodeFormatId);
           barcodeFields2.setBoolean("IsDeleted", Boolean.valueOf(false));
           barcodeFields2.setString("Name", "1212323");
           barcodeFields2.setString("Prefix", "UPDATE");
           barcodeFields2.setInteger("NumberLength", Integer.valueOf(1));
           barcodeFields2.setInteger("PluGroupIdentifier", Integer.valueOf(2));
           barcodeFields2.setBoolean("PriceVerifier", Boolean.valueOf(false));
           barcodeFields2.setInteger("WeighedInterpretation", Integer.valueOf(4));
           barcodeFields2.setInteger("WeighedPrecision", Integer.valueOf(6));
           barcodeFields2.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           barcodeFields2.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           
           // The write result is discarded here. The two listings that follow show the state after
           // the update.
           BarcodeFormatDbController.write(barcodeFields2,databaseConnection,lastIdentityQuery(), updateMode, false, false);
          
           RefreshableView views = BarcodeFormatDbController.readAll(databaseConnection);
           printBarcodeFormats(views);
           
           
           // A fixed date is parsed with the same pattern and passed to readSinceLastUpdate. Its
           // view is printed the same way as the full listing.
           CalendarDate lastupdateDate = DateFactory.parse("yyyyMMdd", "20070810");
           System.out.println("Wypisanie od daty" + lastupdateDate.toString());
           views  = BarcodeFormatDbController.readSinceLastUpdate(databaseConnection, lastupdateDate);
           printBarcodeFormats(views);
           
           System.out.println("INSERT z id");
            
           UdrIdFactory factory  = UdrIdFactoryProvider.create();
           
           // Builds the next integer identifier from the first one: getIntValue extracts the int,
           // so an identifier of 41 gives 42. The heading expects NORMAL mode may reject an insert
           // that carries an explicit identifier.
           Value2 vatRateId = factory.intId(factory.getIntValue(barcodeFormatId) + 1);
           
           FieldStruct barcodeFields3 = new FieldStruct();
           barcodeFields3.setIdentifier("BarcodeFormatId", vatRateId);
           barcodeFields3.setBoolean("IsDeleted", Boolean.valueOf(false));
           barcodeFields3.setString("Name", "TEST");
           barcodeFields3.setString("Prefix", "TEST");
           barcodeFields3.setInteger("NumberLength", Integer.valueOf(1));
           barcodeFields3.setInteger("PluGroupIdentifier", Integer.valueOf(2));
           barcodeFields3.setBoolean("PriceVerifier", Boolean.valueOf(true));
           barcodeFields3.setInteger("WeighedInterpretation", Integer.valueOf(10));
           barcodeFields3.setInteger("WeighedPrecision", Integer.valueOf(10));
           barcodeFields3.setDate("Creation", DateFactory.copyOf(creation).toJavaDate());
           barcodeFields3.setDate("LastUpdate", DateFactory.copyOf(creation).toJavaDate());
           BarcodeFormatDbController.write(barcodeFields3,databaseConnection ,lastIdentityQuery(), updateMode, false, false);
          
           // Both deletes use the local catch. If the first markDeleted throws, the second is
           // skipped, but the cycle still ends normally.
           try {
               System.out.println("USUWANIE" + barcodeFormatId.toString() );
               BarcodeFormatDbController.markDeleted(barcodeFormatId,databaseConnection,false);
              
               System.out.println("USUWANIE" + vatRateId.toString() );
               BarcodeFormatDbController.markDeleted(vatRateId,databaseConnection,false);
           } catch (CauseWrappedException ex) {
               ex.printStackTrace();
           }
           
        }catch(DateException ex)
        {
            ex.printStackTrace();
        }
        catch(DetailedException ex)
        {
            ex.printStackTrace();
        } catch (DataException ex) 
        {
            ex.printStackTrace();
                   
        }catch(CauseWrappedException ex)     
        {        
            System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac \n jest tryb: " + updateMode );
            ex.printStackTrace();
        }
    }
     /**
      * Prints all fields on one line, with Creation and LastUpdate joined without a separator. A
      * DataException is caught here, so that record's line is lost and the caller's loop goes on
      * to the next row.
      */
     static void printBarcodeFormat(FieldAccessor accessor) throws DataException
    {
        try {
            System.out.println( accessor.getValue("BarcodeFormatId") + " " +
                                accessor.getBoolean("IsDeleted") + " " + 
                                accessor.getString("Name")+ " " + 
                                accessor.getString("Prefix") + " "+ 
                                accessor.getInteger("NumberLength") + " "+
                                accessor.getInteger("PluGroupIdentifier")+ " " + 
                                accessor.getBoolean("PriceVerifier") + " " + 
                                accessor.getInteger("WeighedInterpretation") + " " +
                                accessor.getInteger("WeighedPrecision") + " " +
                                accessor.getDate("Creation") +
                                accessor.getDate("LastUpdate"));
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Prints every row until next returns false, then prints the end marker even when a
     * DataException stopped the loop.
     */
    static void printBarcodeFormats(RefreshableView views)
    {
       try {
        while(views.next())
        {
            printBarcodeFormat(views.getModel());
        }
        
        } catch (DataException ex) {
            ex.printStackTrace();
        }
       System.out.println("koniec Czytanie wszystkich");
    }
   /**
    * Supplies the same identity query text to every write in the cycle.
    */
   static String lastIdentityQuery()
   {
       return "Select @@IDENTITY as LastId";
   }
}
