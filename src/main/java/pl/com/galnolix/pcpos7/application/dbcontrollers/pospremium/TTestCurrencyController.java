/*
 * Console test that runs one currency create, read, update and delete cycle against an ODBC
 * database, once for each of three DatabaseUpdateMode values. main installs a file logger and a
 * UDR session provider on PosPremiumDb and opens a pool. It then passes a pool connection to
 * testCurrencyCrud for NORMAL, SYNCHRONIZATION and SYNCHRONIZATION_WITH_CHECK, in that order. Each
 * cycle lists currencies, inserts one, reads it back by the returned id and rewrites it. It then
 * inserts a second row at that id plus one, lists all active currencies and deactivates both rows.
 * Results go to standard output, and failures are printed as stack traces.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Random;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnectionException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.SqlParseException;
import unnamed.Value2;

public class TTestCurrencyController
{
    /**
     * Counts testCurrencyCrud calls across all three cycles and is appended to each test code, so
     * within one run the codes from different cycles end in different digits: 1, 2 and 3.
     */
    static int callCount = 0;

    /**
     * Returns null when the file logger cannot be created; main checks for that and stops before
     * any database work.
     */
    private static Logger2 createLogger()
    {
        // tworzenie loggera
        Logger2 log = null;
        try
        {
            log = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_",
                    1048576, 16, Level.INFO);
        } catch( LogException ex )
        {
            ex.printStackTrace();
        }
        return log;
    }

    public static void main(String[] args)
    {
        Logger2 log = createLogger();
        if (log == null) {
            return;
        }
        log.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");

        // przekazanie loggera
        PosPremiumDb.setLogger(log);
        // rejestracja systemowego identyfikatora UDR
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        // Only the driver load, the connection and the pool creation can reach the catches below,
        // because testCurrencyCrud handles its own checked exceptions; one failing cycle therefore
        // does not stop the next.
        try
        {
            // rejestracja sterownika serwera bazy danych
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            // If the connection or the pool cannot be made, the matching catch prints the error
            // and main still writes the closing log entry.
            DatabaseManager manager = DbFactory.createPool(DriverManager.getConnection(
                    "jdbc:odbc:pcposdemo", "dba", "<password>"), 10,"Baza testowa",
                    1, null);
            System.out.println("moze sie wysypac na unikalnosci kodu");
            System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
            try {
                testCurrencyCrud(manager.getConnection(), DatabaseUpdateMode.NORMAL);
                System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
                testCurrencyCrud(manager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION);
                testCurrencyCrud(manager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
            } finally {
                // Runs even when a cycle throws an unchecked exception, so the pool is closed on
                // every path out of the inner try.
                manager.close();
            }
        } catch( SQLException e )
        {
            e.printStackTrace();
        } catch( DbConnectionException connectionException2 )
        {
            connectionException2.printStackTrace();
        } catch( ClassNotFoundException e )
        {
            e.printStackTrace();
        }
        log.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
    }

    /**
     * The steps depend on each other: the id returned by the insert drives the read, the update,
     * the derived second id and both deactivations. A DateException, DataException or
     * SqlParseException prints its trace and ends the cycle at once, so rows written before the
     * failure stay in the table.
     */
    static void testCurrencyCrud(DbConnection connection, DatabaseUpdateMode databaseUpdateMode)
    {
        callCount++;

        int randomNumber;
        Random ran = new Random();
        // nextInt(9999) yields 0 to 9998 and is joined with callCount by string concatenation, not
        // addition: randomNumber 42 in the first call gives "*TEST" + 42 + 1 = "*TEST421".
        randomNumber= ran.nextInt( 9999);

        System.out.println("START: " + databaseUpdateMode.toString());
        // wartość identyfikatora waluty która zostałazinsertowana do bazy
        Value2 CurrencyId;

        try
        {
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();

            //CurrencyReadAll + wyswietlanie
            RefreshableView bufor = CurrencyDbFactory.readSince(idFactory, connection, true,
                    DateFactory.parse("yyyyMMdd", "20070810"));
            // Prints every row of the view read since the date parsed from "20070810";
            // printAllCurrencies consumes the view, so later listings open new ones.
            printAllCurrencies(bufor);

            //CurrencyWrite
            FieldStruct currency = new FieldStruct();
            // Later steps do not use this identifier; they use the CurrencyId read back from the
            // write result.
            currency.setValue("CurrencyId", DataUtils.newIdentifier());
            currency.setValue("IsDeleted", false);
            currency.setValue("IsReadOnly", false);
            currency.setValue("Name", "VVVVV");
            currency.setValue("Rate", TNumbersFactory.createNumber(10).asBigDecimal());
            currency.setValue("Code", "*TEST" + randomNumber + callCount);
            currency.setValue("IsDefaultCurrency", false);
            currency.setValue("IsPayoutAllowed", false);
            // The single parsed date nd supplies Creation and LastUpdate for all three records
            // written in this cycle.
            CalendarDate nd = DateFactory.parse("yyyyMMdd", "10070810");
            currency.setValue("Creation", DateFactory.copyOf(nd).toJavaDate());
            currency.setValue("LastUpdate", DateFactory.copyOf(nd).toJavaDate());

            System.out.println("dodanie wartosci do tabelki ");
            System.out.println("INSERT");
            // zapisana do bazy waluta
            FieldAccessor newCurrencyEnter = CurrencyDbFactory.writeCurrency(currency, connection,
                    getLastIdQuery(), databaseUpdateMode, false, false);

            // Every later step keys off this returned value rather than the one set on the struct.
            CurrencyId = newCurrencyEnter.getValue("CurrencyId");

            //CurrencyRead
            System.out.println("Czytanie po id:");
            FieldAccessor model = CurrencyDbFactory.readByIdWithFlag(idFactory, CurrencyId, connection, false);
            printCurrency(model);

            //CurrencyWrite
            System.out.println("Update");

            // Carries the inserted CurrencyId and the same Code, changing only Name to "PLN"; main
            // prints a note that this write should raise an error in SYNCHRONIZATION mode.
            FieldStruct strukturaUpdate = new FieldStruct();
            strukturaUpdate.setValue("CurrencyId",      CurrencyId   );
            strukturaUpdate.setValue("IsDeleted",          false               );
            strukturaUpdate.setValue("IsReadOnly", false);
            strukturaUpdate.setValue("Name",                "PLN"               );
            strukturaUpdate.setValue("Rate",            TNumbersFactory.createNumber(10).asBigDecimal());
            strukturaUpdate.setValue("Code",                "*TEST" + randomNumber + callCount);
            strukturaUpdate.setValue("IsDefaultCurrency",  false              );
            strukturaUpdate.setValue("IsPayoutAllowed",    false              );
            strukturaUpdate.setValue("Creation",              DateFactory.copyOf(nd).toJavaDate());
            strukturaUpdate.setValue("LastUpdate",            DateFactory.copyOf(nd).toJavaDate());


            CurrencyDbFactory.writeCurrency(strukturaUpdate, connection,
                    getLastIdQuery(), databaseUpdateMode, false, false);

            // readAllActive returns a new view, reassigned to bufor because the previous one was
            // drained.
            bufor = CurrencyDbFactory.readAllActive(idFactory, connection, true);
            printAllCurrencies(bufor);

            System.out.println("INSERT z id");
            UdrIdFactory idFactory2 = UdrIdFactoryProvider.create();
            // The second id is the integer value of the inserted id plus one, so 57 gives 58;
            // main's note says an insert with an explicit id may fail in NORMAL mode.
            Value2 udrid2 = idFactory2.intId((idFactory2.getIntValue(CurrencyId) + 1));
           
            FieldStruct currencyZId = new FieldStruct();
            currencyZId.setValue("CurrencyId", udrid2);
            currencyZId.setValue("IsDeleted",  false);
            currencyZId.setValue("IsReadOnly", false);
            currencyZId.setValue("Name", "PLN");
            currencyZId.setValue("Rate", TNumbersFactory.createNumber(10).asBigDecimal());
            // The "*TEST*" prefix keeps this code distinct from the first row's, for example
            // "*TEST*421" versus "*TEST421".
            currencyZId.setValue("Code", "*TEST*" + randomNumber + callCount);
            currencyZId.setValue("IsDefaultCurrency", false);
            currencyZId.setValue("IsPayoutAllowed", false);
            currencyZId.setValue("Creation", DateFactory.copyOf(nd).toJavaDate());
            currencyZId.setValue("LastUpdate",          DateFactory.copyOf(nd).toJavaDate());

            // zapisana do bazy waluta
            CurrencyDbFactory.writeCurrency(currencyZId, connection,
                    getLastIdQuery(), databaseUpdateMode, false, false);

            bufor = CurrencyDbFactory.readAllActive(idFactory, connection, true);
            printAllCurrencies(bufor);

            System.out.println("USUWANIE" + CurrencyId.toString());
            // Deactivation comes after the listings so both test rows appear in them, and it is
            // reached only if every earlier step succeeded.
            CurrencyDbFactory.deactivate(CurrencyId, connection, false);

            System.out.println("USUWANIE" + udrid2.toString());
            CurrencyDbFactory.deactivate(udrid2, connection, false);

        } catch( DateException e )
        {
            e.printStackTrace();
        } catch( DataException e )
        {
            e.printStackTrace();
        } catch( SqlParseException e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Prints CurrencyId, Name, Rate and IsDeleted on one line. A DataException from any getter is
     * caught and printed, so nothing is printed for that row.
     */
    static void printCurrency(FieldAccessor model) throws DataException
    {
        Value2 CurrencyId;
        try
        {
            CurrencyId = model.getValue("CurrencyId");
            String Name = model.getString("Name");
            BigDecimal Rate = model.getBigDecimal("Rate");
            boolean IsDeleted = model.getBoolean("IsDeleted");
            System.out.println( CurrencyId + " " + Name + " " + Rate + " " + IsDeleted );

        } catch( DataException e )
        {
            e.printStackTrace();
        }

    }


    /**
     * Drains the view; each next() true result is followed by one getModel(), so the view
     * cannot be read again afterwards.
     */
    static void printAllCurrencies(RefreshableView bufor)
    {
        FieldAccessor model;
        try
        {
            while( bufor.next() )
            {
                model = bufor.getModel();
                printCurrency(model);
            }
        } catch( DataException e )
        {
            // A DataException from next() or getModel() ends the listing early; the closing line
            // below is still printed.
            e.printStackTrace();
        }
        System.out.println("koniec Czytanie wszystkich");
    }

    static String getLastIdQuery()
    {
        // @@IDENTITY query returning the last identity value of the session under the alias
        // LastId; it is passed to every writeCurrency call.
        return "Select @@IDENTITY as LastId";
    }
}
