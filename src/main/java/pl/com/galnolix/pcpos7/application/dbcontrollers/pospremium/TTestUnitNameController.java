/*
 * Console test of the unit-name database calls against an ODBC data source. main creates the file
 * logger, registers it and a new UdrIdFactory with PosPremiumDb, and opens a connection pool. It
 * then runs runUnitNameTest once per write mode: NORMAL, then SYNCHRONIZATION, then
 * SYNCHRONIZATION_WITH_CHECK. Each run reads rows changed since a fixed date, inserts a row,
 * updates it, reads it back, inserts a second row with the next integer id, lists all rows and
 * deletes both. Caught failures are printed as stack traces rather than rethrown, so the later
 * modes still run after one fails.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.UnitNameDb;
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
 * Program testujacy zapis, odczyt i usuwanie jednostek miary na bazie testowej Premium
 * dla roznych trybow zapisu (DatabaseUpdateMode.NORMAL, SYNCHRONIZATION, SYNCHRONIZATION_WITH_CHECK).
 */

public class TTestUnitNameController {

    /**
     * Returns null when the file logger cannot be created; callers must check for null.
     */
    private static Logger2 openLogger() {
        Logger2 lo = null;
        try {
            String logger_name = "pl.com.galnolix.pcpos.log";//nazwa loggera
            String logger_filename = "c:\\Projects\\PcPos7 Premium\\test_";//nazwa pliku loggera                
            // Rotation limit: 16 files of 1048576 bytes each, so at most 16 MB of log.
            int logger_filesize_max = 1048576;// = 1 MB
            int logger_filecount_max = 16;// max 16 MB                
            Level logger_level = Level.INFO;
            
                // On failure this throws LogException, which is printed and leaves lo null.
                lo= LoggerFactory.createFileLogger(logger_name, logger_filename, logger_filesize_max, logger_filecount_max, logger_level);
            

        } catch (LogException ex) {
            ex.printStackTrace();
        }
        return lo;


    }

    public static void main(String[] args) {


        // When openLogger could not create the logger, the program stops here.
        Logger2 lo = openLogger();
        if (lo == null) {
            System.out.println("Nie mozna utworzyc loggera");
            return;
        }
        lo.log(Level.INFO, "Rozpocz"+(char)281+"cie pracy, Test bazy Premium ");
        // Both are registered before any database call, because runUnitNameTest fetches the
        // session provider back through PosPremiumDb.getSessionProvider.
        PosPremiumDb.setLogger(lo);
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        try {
            // Loads the JDBC-ODBC bridge driver by name; if the class is missing, the
            // ClassNotFoundException handler runs and none of the three test runs happen.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            java.sql.Connection cn = DriverManager.getConnection("jdbc:odbc:pcposdemo", "dba", "PASSWORD");
            // Wraps the single JDBC connection in a pool, and each test run takes its connection
            // from this pool.
            DatabaseManager m = DbFactory.createPool(cn, 10, "Baza testowa", 1, null);
            System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
            
            // The three modes run in sequence; each message printed just before a run names the
            // step expected to fail in that mode.
            TTestUnitNameController.runUnitNameTest(m.getConnection(), DatabaseUpdateMode.NORMAL);
            System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
            TTestUnitNameController.runUnitNameTest(m.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION);
            TTestUnitNameController.runUnitNameTest(m.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
            // close is reached only when no exception escapes; on SQLException or
            // DbConnectionException the pool stays open.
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

    /***
     * metoda wypisuje zawartosc jeden zapisu
     */
    static void printUnitNameRow(FieldAccessor a) throws DataException {
        // A failing getter is printed and swallowed, so one bad row does not stop the listing in
        // printUnitNames.
        try {
            System.out.println(a.getValue("UnitNameId") + " " + a.getString("Name") + " " + a.getDate("Creation") + " " + a.getDate("LastUpdate"));
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }

    /***
     * metoda wypisuje zawartosc  RefreshableView
     */
    static void printUnitNames(RefreshableView view) {
        System.out.println("Czytanie wszystkich: UnitNameReadListForBuffer");
        
        try {
            // Walks the view through next and getModel until next returns false; a DataException
            // ends the loop early, but the closing line is still printed.
            while (view.next()) {
                TTestUnitNameController.printUnitNameRow(view.getModel());
            }

        } catch (DataException ex) {
            ex.printStackTrace();
        }
        System.out.println("koniec Czytanie wszystkich");
    }

    /****
     * procedura testuje : insert, update, insert z id, odczyt i usuwanie
     * @param c - polaczenie z baza
     * @param writeMode - tryb zapisu do bazy
     */
    static void runUnitNameTest(DbConnection c, DatabaseUpdateMode writeMode) {
        try {
            System.out.println("START " + writeMode.toString());
            //Czytanie od daty
            CalendarDate dateFrom = DateFactory.parse("yyyyMMdd", "20070801");
            System.out.println("Czytanie od daty " + dateFrom.toString());
            TTestUnitNameController.printUnitNames(UnitNameDb.readChangedSince(c, PosPremiumDb.getSessionProvider(), true, dateFrom));
            //INSERT
            FieldStruct s = new FieldStruct();
            // A fresh identifier is used for the insert, but every later step uses the id read
            // back from the write result.
            Value2 id = DataUtils.newIdentifier();
            s.setIdentifier("UnitNameId", id);
            s.setString("Name", "lal,");
            s.setInteger("Precission", 3);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            // This one parsed date supplies Creation and LastUpdate in every write of the run.
            CalendarDate cd = DateFactory.parse("yyyyMMdd", "10070810");
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());
            System.out.println("INSERT");
            FieldAccessor a = UnitNameDb.writeUnitName(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);
            s = null;
            // The update, the read by id, the second insert and the first delete all target the
            // row identified by this returned id.
            id = a.getValue("UnitNameId");
            //UPDATE
            s = new FieldStruct();
            s.setIdentifier("UnitNameId", id);
            s.setString("Name", "XXXXX");
            s.setInteger("Precission", 11);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());
            System.out.println("UPDATE " + id.toString());
            // Because the id is the same, this write is an update; main announces that
            // SYNCHRONIZATION mode should throw here, which lands in the DatabaseException handler
            // and skips every later step.
            UnitNameDb.writeUnitName(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);
            //Czytanie po id
            System.out.println("Czytanie po id " + id.toString());
            // Prints the row read back, which should show the updated Name.
            TTestUnitNameController.printUnitNameRow(UnitNameDb.readById(id, c, PosPremiumDb.getSessionProvider(), false));
            //INSERT Z ID



            System.out.println("INSERT z id");
            // Builds id2 as the next integer after the stored id (41 gives 42) to test an insert
            // with an explicit id, which main warns may fail in NORMAL mode.
            UdrIdFactory fid = UdrIdFactoryProvider.create();
            Value2 id2 = fid.intId(fid.getIntValue(id) + 1);
            s = new FieldStruct();
            s.setIdentifier("UnitNameId", id2);
            s.setString("Name", "XXXXX");
            s.setInteger("Precission", 11);
            s.setBoolean("IsDeleted", false);
            s.setBoolean("IsReadOnly", false);
            s.setDate("Creation", DateFactory.copyOf(cd).toJavaDate());
            s.setDate("LastUpdate", DateFactory.copyOf(cd).toJavaDate());
            UnitNameDb.writeUnitName(s, c, "Select @@IDENTITY as LastId", writeMode, false, false);

            System.out.println("Czytanie wszystkich: UnitNameReadListForBuffer");
            // Lists every row, including both inserted ones, before the cleanup.
            RefreshableView r = UnitNameDb.readAll(c, PosPremiumDb.getSessionProvider());
            TTestUnitNameController.printUnitNames(r);
            System.out.println("USUN " + id.toString());
            // Removes both test rows; when an earlier step throws, these deletes are skipped and
            // the rows stay in the database.
            UnitNameDb.deleteUnitName(id, c, false);
            System.out.println("USUN " + id2.toString());
            UnitNameDb.deleteUnitName(id2, c, false);
        } catch (DateException exx) {//od standardowych bledow dla dat
            exx.printStackTrace();
        } catch (DataException ex1) {//od standardowych bledow dla danych
            ex1.printStackTrace();
        } catch (DatabaseException ex) {//od standardowych bledow dla baz SQL

            // A DatabaseException is reported as the expected failure for SYNCHRONIZATION mode,
            // whichever step raised it.
            System.out.println("W trybie mode.SYNCHRONIZATION na UPDATE powino sie wysypac " + ("\n jest tryb: " + writeMode));
            ex.printStackTrace();

        } catch (SqlParseException ex) {
            ex.printStackTrace();
        }

    }
}
