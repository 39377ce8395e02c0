/*
 * Runs a console check of payment-form storage against an ODBC data source. main sets up a file
 * logger, gives PosPremiumDb its logger and session provider, and opens a pooled database. It then
 * runs testPaymentFormWrites once per DatabaseUpdateMode, each time on a connection taken from the
 * pool. Each run reads forms changed since a fixed cutoff, writes a form, rewrites it under the
 * returned id, reads it back, inserts a form at the next id, lists all forms and marks the first
 * one deleted. Results are printed through printAll and printPaymentForm, and the pool is closed
 * in a finally block even if a run throws.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PaymentFormDb;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

public class TTestPaymentFormController {
  
  /**
   * Returns null when the file logger can't be created, after printing the stack trace; main
   * treats null as the signal to stop.
   */
  private static Logger2 createLogger() {
    Logger2 logger = null;
    try {
      logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_", 1048576, 16, Level.INFO);
    } catch (LogException e) {
      e.printStackTrace();
    }
    return logger;
  }
  
  public static void main(String argv[]) {
    final Logger2 logger = createLogger();
    // Without a logger nothing below runs, so no connection is ever opened.
    if (logger == null) {
      return;
    }
    logger.log(Level.INFO, "Rozpocz\u0119cie pracy, Test bazy Premium ");
    // testPaymentFormWrites reads the provider back through PosPremiumDb.getSessionProvider on
    // every PaymentFormDb call, so both setters must run before any write.
    PosPremiumDb.setLogger(logger);
    PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
    
    try {
      Connection con;
      final DatabaseManager dm;
      // Loads the JDBC-ODBC bridge driver by name so DriverManager can resolve the jdbc:odbc URL
      // on the next line; if the class is missing, control ends in the ClassNotFoundException
      // handler.
      Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
      con = DriverManager.getConnection("jdbc:odbc:pcposdemo", "dba", "<password>");
      dm = DbFactory.createPool(con, 10, "Baza testowa", 1, null);
      
      System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
      // Each mode gets its own connection from the pool. Date, data and parse errors are caught
      // inside testPaymentFormWrites, so such a failure stops only that mode's remaining steps and
      // the next mode still runs.
      try {
        testPaymentFormWrites(dm.getConnection(), DatabaseUpdateMode.NORMAL);
        System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
        testPaymentFormWrites(dm.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION);
        testPaymentFormWrites(dm.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
      } finally {
        dm.close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DbConnectionException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
  }
  
  /**
   * Prints one form on a single line by reading named columns. A DataException from any getter is
   * caught here, so that row's line is skipped and the caller keeps iterating.
   */
  static void printPaymentForm(FieldAccessor s) throws DataException {
    try {
      System.out.println(
          s.getValue("PaymentFormId") + " " +
          s.getString("Name") + " " +
          s.getBoolean("IsDeleted") + " " +
          s.getBoolean("IsChangeAllowed") + " " +
          s.getInteger("Type") + s.getDate("Creation") + " " +
          s.getDate("LastUpdate"));
    } catch (DataException e) {
      e.printStackTrace();
    }
  }
  
  static void testPaymentFormWrites(DbConnection con, DatabaseUpdateMode writeMode) {
    try {
      CalendarDate lastUpdate = DateFactory.parse("yyyyMMdd", "20070801");
      final UdrIdFactory idFactory = UdrIdFactoryProvider.create();
      // The id built from 1 serves both as the filter for the changed-since read and as the key
      // offered to the first write.
      Value2 id = idFactory.intId(1);
      System.out.println(lastUpdate.toString());
      printAll(PaymentFormDb.readChangedSince(PosPremiumDb.getSessionProvider(), con, true, lastUpdate, id, true));
      
      FieldStruct fs = new FieldStruct();
      fs.setIdentifier("PaymentFormId", id);
      fs.setBoolean("IsDeleted", Boolean.valueOf(false));
      fs.setBoolean("IsReadOnly", Boolean.valueOf(false));
      fs.setString("Name", "123");
      fs.setBoolean("IsChangeAllowed", Boolean.valueOf(true));
      fs.setInteger("Type", Integer.valueOf(1));
      fs.setDate("Creation", DateFactory.copyOf(lastUpdate).toJavaDate());
      fs.setDate("LastUpdate", DateFactory.copyOf(lastUpdate).toJavaDate());
      System.out.println("zapis samej wartosci: paymentFormWrite");
      Value2 insertedId;
      // The returned struct's PaymentFormId is the key the row ended up with. It can differ from
      // the offered id when the database assigns one, and every later step keys off it.
      insertedId = PaymentFormDb.writePaymentForm(PosPremiumDb.getSessionProvider(), fs, con, getLastIdentityQuery(), writeMode, false, false).getValue("PaymentFormId");
      
      // The fresh struct carries insertedId, so this write targets the row just stored rather than
      // adding another.
      fs = new FieldStruct();
      fs.setIdentifier("PaymentFormId", insertedId);
      fs.setBoolean("IsDeleted", Boolean.valueOf(false));
      fs.setBoolean("IsReadOnly", Boolean.valueOf(false));
      fs.setString("Name", "insert");
      fs.setBoolean("IsChangeAllowed", Boolean.valueOf(true));
      fs.setInteger("Type", Integer.valueOf(1));
      fs.setDate("Creation", DateFactory.copyOf(lastUpdate).toJavaDate());
      fs.setDate("LastUpdate", DateFactory.copyOf(lastUpdate).toJavaDate());
      System.out.println("UPDATE " + insertedId.toString() + ": vatRateWrite");
      PaymentFormDb.writePaymentForm(PosPremiumDb.getSessionProvider(), fs, con, getLastIdentityQuery(), writeMode, false, false);
      
      System.out.println("Czytanie po id :paymentFormReadById");
      printPaymentForm(PaymentFormDb.readById(PosPremiumDb.getSessionProvider(), insertedId, con));
      
      fs = new FieldStruct();
      System.out.println("INSERT z id");
      final UdrIdFactory idFactory2 = UdrIdFactoryProvider.create();
      // The next key is one above the stored one; for example, an insertedId holding 5 makes this
      // write offer 6.
      fs.setIdentifier("PaymentFormId", idFactory2.intId(idFactory2.getIntValue(insertedId)+1));
      fs.setBoolean("IsDeleted", Boolean.valueOf(false));
      fs.setBoolean("IsReadOnly", Boolean.valueOf(false));
      fs.setString("Name", "update");
      fs.setBoolean("IsChangeAllowed", Boolean.valueOf(true));
      fs.setInteger("Type", Integer.valueOf(1));
      fs.setDate("Creation", DateFactory.copyOf(lastUpdate).toJavaDate());
      fs.setDate("LastUpdate", DateFactory.copyOf(lastUpdate).toJavaDate());
      PaymentFormDb.writePaymentForm(PosPremiumDb.getSessionProvider(), fs, con, getLastIdentityQuery(), writeMode, false, false);
      
      System.out.println("Czytanie wszystkich: vatRateReadListForBuffer");
      printAll(PaymentFormDb.readAll(PosPremiumDb.getSessionProvider(), con, true));
      
      // markDeleted is called twice with the same id before the final listing, so the second call
      // gets an id already passed once.
      PaymentFormDb.markDeleted(PosPremiumDb.getSessionProvider(), insertedId, con, false);
      PaymentFormDb.markDeleted(PosPremiumDb.getSessionProvider(), insertedId, con, false);
      printAll(PaymentFormDb.readAll(PosPremiumDb.getSessionProvider(), con, true));
    } catch (DateException e) {
      e.printStackTrace();
    } catch (DataException e) {
      e.printStackTrace();
    } catch (SqlParseException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Prints each model while the view reports ready, so the loop runs as long as next keeps
   * returning true.
   */
  static void printAll(RefreshableView rl) {
    // A DataException from next or getModel ends the loop early, and the end marker below prints
    // either way.
    try {
      while (rl.next()) {
        printPaymentForm(rl.getModel());
      }
    } catch (DataException e) {
      e.printStackTrace();
    }
    System.out.println("koniec Czytanie wszystkich");
  }
  
  static String getLastIdentityQuery() {
    return "Select @@IDENTITY as LastId";
  }
}
