/*
 * Creates a throwaway schema or database with the clearing, clearing payment, currency, payment
 * form and operator tables. It inserts one cashier clearing paid with an inactive payment form and
 * reads it through both cashier report queries of ShiftClearingDocs. Each report view must return
 * a first row whose PaymentFormName is that form's name. The raw JDBC connection sets the data up
 * and drops the schema in the finally block, and the pool draws from the same connection for the
 * queries.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.tango.test.ConsoleLogger;
import unnamed.CalendarDate;
import unnamed.DatabaseManager;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.RefreshableView;

/**
 * The cashiers' payment report rows read through the POS database layer on the PostgreSQL and
 * MariaDB servers of this machine, with the tables from the shipped schema: a clearing paid with a
 * payment form that is no longer active carries that form's name.
 */
class ShiftClearingDocsTest {

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres",
            "jdbc:mariadb://127.0.0.1:3306/mysql?user=root&password="})
    void cashierReportRowsCarryThePaymentFormName(String url) throws Exception {
        // The nanosecond suffix keeps the schema name unique for each run and each URL parameter.
        String schema = "pos_clearing_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection(url);
        try (Statement st = jdbc.createStatement()) {
            st.execute(url.startsWith("jdbc:postgresql") ? "CREATE SCHEMA " + schema : "CREATE DATABASE " + schema);
            jdbc.setSchema(schema);
            jdbc.setCatalog(url.startsWith("jdbc:postgresql") ? jdbc.getCatalog() : schema);
            // Each name is one table's script file in the ShiftClearingDocs resource folder;
            // whole-line comments are removed before each script runs.
            for (String table : new String[] {"cashierclearing", "ccpayment", "currency", "paymentform", "operator"}) {
                try (InputStream in = ShiftClearingDocs.class.getResourceAsStream(table + ".sql")) {
                    st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
                }
            }
            // The rows link by id: clearing 1 belongs to cashier 3, and its payment ties clearing
            // 1 to currency 1 and payment form 4.
            st.execute("insert into Operator (OperatorId, FamilyName, FirstName) values (3, 'Nowak', 'Anna')");
            st.execute("insert into Currency (CurrencyId, Code, IsDefault) values (1, 'PLN', 1)");
            // IsActive 0 makes form 4 inactive, which is the case whose name the reports must
            // still show.
            st.execute("insert into PaymentForm (PaymentFormId, Name, IsActive) values (4, 'Bon', 0)");
            // The shift start falls between the from and to times used below, so both reports
            // include this clearing.
            st.execute("insert into CashierClearing (CCId, CashierId, ShiftId, Type, ShiftStart) values (1, 3, 9, 0, '2026-03-02 08:00:00')");
            st.execute("insert into CCPayment (CCId, CurrencyId, PaymentFormId, Total, TotalCashier, PaymentCount, PaymentIn, PaymentOut, Withdrawal)"
                    + " values (1, 1, 4, 50, 50, 1, 0, 0, 0)");
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            CalendarDate from = DateFactory.parseDateTime("2026-03-01 00:00:00");
            CalendarDate to = DateFactory.parseDateTime("2026-03-03 00:00:00");
            // Both readers get an empty list, the same time window and the same pooled connection,
            // so the two views differ only in the query each one runs.
            RefreshableView[] views = {ShiftClearingDocs.readCashierReportByCashiersDoc(new ArrayList(), from, to, db, false),
                    ShiftClearingDocs.readCashierReportByPosGroupsDoc(new ArrayList(), from, to, db, false)};
            for (RefreshableView view : views) {
                assertTrue(view.next());
                // Each view is closed once it has been checked, before the pooled connection
                // closes.
                assertEquals("Bon", view.getModel().getString("PaymentFormName"));
                view.close();
            }
            db.close();
        } finally {
            try (Statement st = jdbc.createStatement()) {
                // CASCADE removes all five tables with the PostgreSQL schema; dropping the MariaDB
                // database does the same.
                st.execute(url.startsWith("jdbc:postgresql") ? "DROP SCHEMA " + schema + " CASCADE" : "DROP DATABASE " + schema);
            }
            pool.close();
        }
    }
}
