/*
 * Console test that runs a customer insert, update, read and delete cycle, with a nested table of
 * card code records, against an ODBC database three times. main installs a file logger and a UDR
 * session provider on PosPremiumDb, opens a pool and calls testCustomerCrud once per
 * DatabaseUpdateMode value. Each cycle lists changed customers, inserts one customer with ten
 * cards, updates it, reads it back and inserts a second at the next integer id. It then lists the
 * export, deletes both customers and lists the export again. ConfigException2 and
 * DatabaseException leave main; the other checked errors are printed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DatabaseManager;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataType4;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.ConfigException2;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class TTestCustomerController
{

    /**
     * Returns null if the file logger cannot be created, which makes main return before touching
     * the database.
     */
    private static Logger2 createLogger()
    {
        // tworzenie loggera
        Logger2 log = null;
        try {
            log = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_",
                    1048576, 16, Level.INFO);
        } catch( LogException ex ) {
            ex.printStackTrace();
        }
        return log;
    }

    public static void main(String[] args) throws ConfigException2, DatabaseException, DbConnectionException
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
        // ConfigException2 and DatabaseException from a cycle are not caught here. They leave main
        // after the finally has closed the pool, which skips the remaining cycles and the closing
        // log entry.
        try {
            // rejestracja sterownika serwera bazy danych
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            // A pool of 10 over one ODBC connection. It is closed only if no SQLException,
            // DbConnectionException or ClassNotFoundException escapes first.
            DatabaseManager manager = DbFactory.createPool(DriverManager.getConnection(
                    "jdbc:odbc:pcposdemo", "dba", "<password>"), 10,"Baza testowa",
                    1, null);
            System.out.println("****na INSERT z ID  powinien/moze wyrzucic blad gdy WriteMode.NORMAL");
            try {
                // Checked errors that testCustomerCrud catches itself end only that cycle, and the
                // next mode still runs.
                testCustomerCrud(manager.getConnection(), DatabaseUpdateMode.NORMAL);
                System.out.println("****na UPDATE powinien wyrzucic blad gdy WriteMode.SYNCHRONIZATION");
                testCustomerCrud(manager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION);
                testCustomerCrud(manager.getConnection(), DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
            } finally {
                manager.close();
            }
        } catch( SQLException e ) {
            e.printStackTrace();
        } catch( DbConnectionException connectionException2 ) {
            connectionException2.printStackTrace();
        } catch( ClassNotFoundException e ) {
            e.printStackTrace();
        }
        log.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
    }

    /**
     * The steps share state in a fixed order: the id returned by the first insert drives the
     * update, the read by id, the derived second id and the first delete. A DateException,
     * DataException or SqlParseException prints its trace and abandons the rest of the cycle, so
     * customers already written are not deleted.
     */
    static void testCustomerCrud(DbConnection connection, DatabaseUpdateMode databaseUpdateMode) throws ConfigException2, DatabaseException, DbConnectionException
    {
        try {
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();

            //CustomerReadALL
            RefreshableView bufor;
            // Cut-off date passed to openChangedCustomersExport; its toString is printed before
            // the listing.
            CalendarDate nd = DateFactory.parse("yyyyMMdd", "20070801");
            System.out.println(nd.toString());

            bufor = CustomerDbFactory.openChangedCustomersExport(connection, true, false, false, true, nd,idFactory);
            printAllCustomers(bufor);

            //CustomerWrite
            FieldStruct customer = new FieldStruct();

           
            Value2 customerId=null;
            // The customer is written with idFactory.nullId(); the id it gets is taken from the
            // accessor that writeCustomerData returns.
            customer.setValue("CustomerId", idFactory.nullId());
            customer.setValue("IsDeleted",    false   );
            customer.setValue("Name",          "nXXXX" );
            customer.setValue("City",          "cXXXX" );
            customer.setValue("ZIPCode",       "zXXXX" );
            customer.setValue("Street",        "sXXXX" );
            customer.setValue("House",         "hXXXX" );
            customer.setValue("BankName",      "bXXXX" );
            customer.setValue("BankAccount",   "baXXXX"  );
            customer.setValue("NIP",           "niXXXX"  );
            customer.setValue("PhoneNumber",   "pnXXXX"  );
            customer.setValue("Email",         "eXXXX"  );
            // cr supplies Creation and LastUpdate for all three customer structs in this cycle.
            CalendarDate cr = DateFactory.parse("yyyyMMdd", "10070810");
            customer.setValue("Creation", DateFactory.copyOf(cr).toJavaDate());
            customer.setValue("LastUpdate", DateFactory.copyOf(cr).toJavaDate());

            System.out.println("zapis samej wartosci: CustomerWrite");

            // Builds ten card records with codes "aa0" to "aa9". A record whose add fails is
            // printed and skipped, so the size printed below can be less than ten.
            StructValue CustomerCardCodeBuf = new StructValue(DataType4.STRUCT);
            for (int i=0;i<10;i++){
                FieldStruct cardCodeHistory = new FieldStruct();

                cardCodeHistory.setValue("CustomerCardId", idFactory.nullId());
                cardCodeHistory.setValue("IsDeleted", false);
                cardCodeHistory.setValue("CardCode", "aa"+i);
                // One Date instance per record is shared by Date, ValidFrom and ValidUntil, so all
                // three hold the same instant.
                Date dt = new Date();
                cardCodeHistory.setValue("Date", dt);
                cardCodeHistory.setValue("ValidFrom",dt);
                cardCodeHistory.setValue("ValidUntil", dt);
                cardCodeHistory.setValue("Lock", true);

                try
                {
                    CustomerCardCodeBuf.add(cardCodeHistory);
                } catch( DataException e )
                {
                    e.printStackTrace();
                }

            }
            System.out.println("tabl"+ CustomerCardCodeBuf.size());
            // The card buffer goes into the customer as its Cards field before the insert.
            customer.setValue("Cards",                 CustomerCardCodeBuf);

            System.out.println(" INSERT ");
            FieldAccessor newCustomerEnter = CustomerDbFactory.writeCustomerData(customer, connection,
                    getLastIdQuery(), false,false,idFactory,false,0);
            // Every later step keys off this returned id, not the null id set above.
            customerId = newCustomerEnter.getValue("CustomerId");


            // Same CustomerId as the inserted row, with Name, ZIPCode, House, BankAccount,
            // PhoneNumber and Email changed.
            FieldStruct strukturaUpdate = new FieldStruct();
            strukturaUpdate.setValue("CustomerId", customerId);
            strukturaUpdate.setValue("IsDeleted", false);
            strukturaUpdate.setValue("Name",     "nYYYY");
            strukturaUpdate.setValue("City",     "cXXXX");
            strukturaUpdate.setValue("ZIPCode",  "zYYY");
            strukturaUpdate.setValue("Street",   "sXXXX");
            strukturaUpdate.setValue("House",    "hYYYY");
            strukturaUpdate.setValue("BankName", "bXXXX");
            strukturaUpdate.setValue("BankAccount",   "baYYYY");
            strukturaUpdate.setValue("NIP",   "niXXXX");
            strukturaUpdate.setValue("PhoneNumber", "insert");
            strukturaUpdate.setValue("Email",       "insert");
            strukturaUpdate.setValue("Creation",      DateFactory.copyOf(cr).toJavaDate());
            strukturaUpdate.setValue("LastUpdate",    DateFactory.copyOf(cr).toJavaDate());


            // The update passes the same card buffer object that was given to the insert.
            strukturaUpdate.setValue("Cards", CustomerCardCodeBuf);

            System.out.println(" UPDATE ");
            CustomerDbFactory.writeCustomerData(strukturaUpdate, connection, getLastIdQuery(), false,false,idFactory,false,0);

            // odczytaj po id
            System.out.println("Czytanie po id :CustomerReadById");
            // Reads the updated row back by id and prints it together with its Cards table.
            FieldAccessor rozwiniety = CustomerDbFactory.readCustomerById(customerId, connection,idFactory, false, false);
            printCustomer(rozwiniety);

            System.out.println("INSERT z id");
            // The second id is the first one's integer value plus one, so 120 gives 121. This
            // struct sets no Cards field.
            Value2 customerId2 = idFactory.intId(idFactory.getIntValue(customerId) + 1);
            FieldStruct customerFieldStruct2 = new FieldStruct();

            customerFieldStruct2.setValue("CustomerId",customerId2);
            customerFieldStruct2.setValue("IsDeleted",    false);
            customerFieldStruct2.setValue("Name",        "nYYYY");
            customerFieldStruct2.setValue("City",        "cXXXX");
            customerFieldStruct2.setValue("ZIPCode",     "zYYY");
            customerFieldStruct2.setValue("Street",      "sXXXX");
            customerFieldStruct2.setValue("House",       "hYYYY");
            customerFieldStruct2.setValue("BankName",    "bXXXX");
            customerFieldStruct2.setValue("BankAccount", "baYYYY");
            customerFieldStruct2.setValue("NIP",         "niXXXX");
            customerFieldStruct2.setValue("PhoneNumber", "pnYYYY");
            customerFieldStruct2.setValue("Email",       "update");
            customerFieldStruct2.setValue("Creation",DateFactory.copyOf(cr).toJavaDate());
            customerFieldStruct2.setValue("LastUpdate",      DateFactory.copyOf(cr).toJavaDate());

            // zapisana do bazy
            CustomerDbFactory.writeCustomerData(customerFieldStruct2, connection, getLastIdQuery(), false,false,idFactory,false,0);

            // openCustomerExport returns a new view because the earlier one was consumed by
            // printAllCustomers.
            bufor = CustomerDbFactory.openCustomerExport(false, false, connection, idFactory);
            printAllCustomers(bufor);

            System.out.println("USUWANIE" + customerId.toString());
            // Both customers are deleted by id, and the export is then listed once more.
            CustomerDbFactory.deleteCustomerById(customerId, connection, false,idFactory);

            System.out.println("USUWANIE" + customerId2.toString());
            CustomerDbFactory.deleteCustomerById(customerId2, connection, false,idFactory);  // deletowanie danych w tabelach

            bufor = CustomerDbFactory.openCustomerExport(false, false, connection, idFactory);
            printAllCustomers(bufor);
        } catch( DateException e ) {
            e.printStackTrace();
        } catch( DataException e ) {
            e.printStackTrace();
        } catch( SqlParseException e ) {
            e.printStackTrace();
        }

    }

    /**
     * Prints the header fields on one line, then the size of the Cards table and one line per
     * card, casting each table item to FieldAccessor. A DataException from any getter is caught
     * and printed, which drops the rest of that customer's output, cards included.
     */
    static void printCustomer(FieldAccessor customerData) throws DataException
    {
        try {
            FieldAccessor child;// wewnętrzny zbiór
            Value2 CustomerCardId;
            System.out.println(customerData.getValue("CustomerId") + " "
                        + customerData.getBoolean("IsDeleted") + " "
                        + customerData.getString("Name") + " "
                        + customerData.getString("City") + " "
                        + customerData.getString("ZIPCode") + " "
                        + customerData.getString("Street") + " "
                        + customerData.getString("House") + " "
                        + customerData.getString("BankName") + " "
                        + customerData.getString("BankAccount") + " "
                        + customerData.getString("NIP") + " "
                        + customerData.getString("PhoneNumber") + " "
                        + customerData.getString("Email")
                        + customerData.getDate("Creation") + " "
                        + customerData.getDate("LastUpdate")
                          );
            // The nested card list; its size bounds the loop below.
            ValueList3 buferwcardcode = customerData.getTable("Cards");
            System.out.println("cards " + buferwcardcode.size());
            for (int j = 0; j < buferwcardcode.size(); j++) {
                child = (FieldAccessor) buferwcardcode.getItem(j);
                CustomerCardId=child.getValue("CustomerCardId");
                Value2 CustomerId=child.getValue("CustomerId");
                boolean IsDeleted=child.getBoolean("IsDeleted");
                String CardCode=child.getString("CardCode");
                Date ValidFrom=child.getDate("ValidFrom");
                Date ValidUntil=child.getDate("Date");

                System.out.println(CustomerCardId + " " + CustomerId + " " + IsDeleted + " " + CardCode + " " + ValidFrom + " " + ValidUntil);
            }

        } catch( DataException e ) {
            e.printStackTrace();
        }

    
    }

    // CustomerRead (per row) (wyswietlanie wszystkich)
    static void printAllCustomers(RefreshableView customers)
    {
        System.out.println("Czytanie wszystkich:");
        FieldAccessor customerData;
        try {
            // Each true next() is followed by exactly one getModel(). A DataException ends the
            // loop, and the closing line is still printed.
            while( customers.next() ) {
                customerData = customers.getModel();
                printCustomer(customerData);
            }
        } catch( DataException e ) {
            e.printStackTrace();
        }
        System.out.println("koniec Czytanie wszystkich");
    }

    static String getLastIdQuery()
    {
        // @@IDENTITY query for the last identity value under the alias LastId, passed to each
        // writeCustomerData call.
        return "Select @@IDENTITY as LastId";
    }

}
