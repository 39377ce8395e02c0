/*
 * Console test of the VAT-rate database calls. main sets up the logger, the session provider and
 * an ODBC connection pool, then runs runVatRateTest for NORMAL, SYNCHRONIZATION and
 * SYNCHRONIZATION_WITH_CHECK in that order. Each run reads rates changed since a fixed date,
 * inserts a rate with value 999, updates it to 666, reads it back by id, inserts a second rate
 * with the next integer id and lists all rates. Caught failures are printed as stack traces and do
 * not stop the following modes. Nothing is deleted, so every successful run leaves its rows in the
 * database.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.VatRateDbLib;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DatabaseManager;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

/**
 * Program testuje zapis i odczyt stawek VAT na bazie testowej Premium
 * dla roznych trybow zapisu (DatabaseUpdateMode).
 */


public class TTestVatRateController {

    /**
     * Returns null when the file logger cannot be created; main then stops without running the test.
     */
    private static Logger2 openLogger() {
        Logger2 lo = null;
        try {
            String logger_name = "pl.com.galnolix.pcpos.log";//nazwa loggera
            String logger_filename = "c:\\Projects\\PcPos7 Premium\\test_";//nazwa pliku loggera                
            // 16 rotating files of 1048576 bytes each cap the log at 16 MB.
            int logger_filesize_max = 1048576;// = 1 MB
            int logger_filecount_max = 16;// max 16 MB                
            Level logger_level = Level.INFO;
            
                // A LogException is printed and leaves lo null, which main checks for.
                lo= LoggerFactory.createFileLogger(logger_name, logger_filename, logger_filesize_max, logger_filecount_max, logger_level);
            

        } catch (LogException ex) {
            ex.printStackTrace();
        }
        return lo;


    }

    public static void main(String[] args) {


        // A failed openLogger returns null; the test is not run without a logger.
        Logger2 lo = openLogger();
        if (lo == null) {
            System.err.println("Nie mozna utworzyc loggera, test przerwany");
            return;
        }
        lo.log(Level.INFO, "Rozpocz"+(char)281+"cie pracy, Test bazy Premium ");
        // Set before the first run, because runVatRateTest reads the provider back through
        // PosPremiumDb.getSessionProvider.
        PosPremiumDb.setLogger(lo);
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        try {
            // A missing driver class goes to the ClassNotFoundException handler, and no test runs.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            java.sql.Connection cn = DriverManager.getConnection("jdbc:odbc:pcposdemo", "dba", "PASSWORD");
            // Each run below takes its own connection from this pool.
            DatabaseManager m = DbFactory.createPool(cn, 10, "Baza testowa", 1, null);


            System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");

            // The message printed before each run names the step expected to fail in that mode.
            runVatRateTest(m.getConnection(),  DatabaseUpdateMode.NORMAL);
            System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
            
            runVatRateTest(m.getConnection(),  DatabaseUpdateMode.SYNCHRONIZATION);
            runVatRateTest(m.getConnection(),  DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
            // Reached only if no SQL, connection or driver exception escapes; otherwise the pool
            // is left open.
            m.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        lo.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
    }

    
    
 

    static void runVatRateTest(DbConnection c, DatabaseUpdateMode writeMode) {
        try {
            System.out.println("START" + writeMode.toString());
            // Cut-off for the changed-since read, parsed with the yyyyMMdd pattern.
            CalendarDate dateFrom = DateFactory.parse("yyyyMMdd", "20070814");

            System.out.println(dateFrom.toString());
            TTestVatRateController.printVatRates(VatRateDbLib.readVatRatesSinceLastUpdate(c, PosPremiumDb.getSessionProvider(), true, dateFrom));

            //INSERT
            FieldStruct s = new FieldStruct();
            // Generated id for the first insert; it is replaced below by the id returned from
            // saveVatRate.
            Value2 id = DataUtils.newIdentifier();
            s.setIdentifier("VatRateId", id);
            // 999 goes through TNumbersFactory to become the BigDecimal stored in Value; the
            // update and the second insert use 666, which the read by id should show.
            s.setBigDecimal("Value", TNumbersFactory.createNumber(999).asBigDecimal());
            s.setBoolean("IsTaxFree", false);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            CalendarDate cd = DateFactory.parse("yyyyMMdd", "10070810");
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());


            System.out.println("INSERT");
            FieldAccessor a = VatRateDbLib.saveVatRate(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);
            s = null;//dokladnie czyszcze zmienna 
            
            // Every later step uses this stored id from the write result, not the locally
            // generated one.
            id = a.getValue("VatRateId");
            
            //UPDATE
            System.out.println("UPDATE " + id.toString());
            // Rebuilt from a new FieldStruct so that nothing from the insert carries into the
            // update.
            s = new FieldStruct();
            s.setIdentifier("VatRateId", id);
            s.setBigDecimal("Value", TNumbersFactory.createNumber(666).asBigDecimal());
            s.setBoolean("IsTaxFree", false);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());
            // With the same id as the insert, this write is an update; in SYNCHRONIZATION mode
            // main expects it to throw, which skips the rest of the run through the
            // DatabaseException handler.
            VatRateDbLib.saveVatRate(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);
            
            //Czytanie po id
            System.out.println("Czytanie po id :vatRateReadById");
            TTestVatRateController.printVatRateRow(VatRateDbLib.readVatRateById(id, c, PosPremiumDb.getSessionProvider(), false));
            
            
            //INSERT Z ID
            System.out.println("INSERT z id");
            UdrIdFactory fid = UdrIdFactoryProvider.create();
            // The next integer id after the stored one (41 gives 42), used for an insert with an
            // explicit id that main warns may fail in NORMAL mode.
            Value2 id2 = fid.intId(fid.getIntValue(id) + 1);
            s = new FieldStruct();
            s.setIdentifier("VatRateId", id2);
            s.setBigDecimal("Value", TNumbersFactory.createNumber(666).asBigDecimal());
            s.setBoolean("IsTaxFree", false);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());
            VatRateDbLib.saveVatRate(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);

            // Lists all rates; after a full run this includes both inserted rows.
            RefreshableView r = VatRateDbLib.readAllVatRates(c, PosPremiumDb.getSessionProvider());
            TTestVatRateController.printVatRates(r);
        } catch (DateException exx) {//od standardowych bledow dla dat
            exx.printStackTrace();
        } catch (SqlParseException ex) {//od standardowych bledow dla zap[ytan do bazy SQL
            ex.printStackTrace();
        } catch (DataException ex1) {//od standardowych bledow dla danych
            ex1.printStackTrace();
        } catch (DatabaseException ex) {//od standardowych bledow dla baz SQL

            // Every DatabaseException is reported as the expected SYNCHRONIZATION failure, even one
            // raised by a different step.
            System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac " + ("\n jest tryb: " + writeMode));
            ex.printStackTrace();

        }

    }


    /***
     * metoda wypisuje zawartosc jeden zapisu
     */
    static void printVatRateRow(FieldAccessor a) throws DataException {
        try {
            // A failing getter is printed here rather than thrown, so printVatRates keeps
            // iterating.
            System.out.println(a.getValue("VatRateId") + " " + a.getBigDecimal("Value") + " " + a.getDate("Creation") + " " + a.getDate("LastUpdate"));
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }

    /***
     * metoda wypisuje zawartosc  RefreshableView
     */
    static void printVatRates(RefreshableView r) {
        try {
            // Iterates until next returns false; a DataException ends the loop, but the closing
            // message is still printed.
            while (r.next()) {
                TTestVatRateController.printVatRateRow(r.getModel());
            }

        } catch (DataException ex) {
            ex.printStackTrace();
        }
        System.out.println("koniec Czytanie wszystkich");
    }
}
