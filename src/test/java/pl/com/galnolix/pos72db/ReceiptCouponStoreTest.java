/*
 * Creates a throwaway schema or database with the receipt coupon table and saves three coupons for
 * POS 1 through one pooled connection: two for receipt 10 and one for receipt 11. It then reads
 * the coupon numbers back for each receipt with loadCouponNumbers. The raw JDBC connection creates
 * the table, backs the pool and drops the schema in the finally block, even after a failed
 * assertion.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.tango.test.ConsoleLogger;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;

/**
 * The additional loyalty coupons of a receipt written one by one, as the receipt save does, and
 * read back through the POS database layer on the PostgreSQL and MariaDB servers of this machine,
 * with the table from the shipped schema: every coupon of the receipt stays, the other receipt's
 * coupon too.
 */
class ReceiptCouponStoreTest {

    /**
     * Each call builds a fresh coupon of type 0. A second coupon for the same POS and receipt must
     * therefore add a row, not replace the first; the two-number list checked below proves it.
     */
    private static void save(DbConnection db, int posId, int receiptId, String number) throws Exception {
        Pos72ReceiptCoupon coupon = new Pos72ReceiptCoupon();
        coupon.setReceiptId(receiptId);
        coupon.setPosId(posId);
        coupon.setCouponNumber(number);
        coupon.setCouponType(0);
        coupon.save(db, "", false, new String[] {""});
    }

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres",
            "jdbc:mariadb://127.0.0.1:3306/mysql?user=root&password="})
    void everyCouponOfAReceiptIsKept(String url) throws Exception {
        // The nanosecond suffix keeps the schema name unique for each run and each URL parameter.
        String schema = "pos_coupon_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection(url);
        try (Statement st = jdbc.createStatement()) {
            st.execute(url.startsWith("jdbc:postgresql") ? "CREATE SCHEMA " + schema : "CREATE DATABASE " + schema);
            jdbc.setSchema(schema);
            // Selecting the new database as catalog on MariaDB makes unqualified table names
            // resolve there; PostgreSQL keeps its catalog and uses the schema set just above.
            jdbc.setCatalog(url.startsWith("jdbc:postgresql") ? jdbc.getCatalog() : schema);
            try (InputStream in = Pos72ReceiptCoupon.class.getResourceAsStream("receiptcoupon.sql")) {
                // Whole-line "--" comments are removed before the script runs as one statement.
                st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
            }
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            save(db, 1, 10, "KUPON-A");
            save(db, 1, 10, "KUPON-B");
            save(db, 1, 11, "KUPON-C");

            ArrayList first = Pos72ReceiptCoupon.loadCouponNumbers(db, 1, 10, false);
            // The list is sorted in natural order because only the set of numbers is checked, not
            // the order they were loaded in.
            first.sort(null);
            assertEquals(Arrays.asList("KUPON-A", "KUPON-B"), first);
            // Receipt 11 has a single coupon, so its list needs no sorting; it also shows that
            // receipt 10's coupons do not leak into another receipt.
            assertEquals(Arrays.asList("KUPON-C"), Pos72ReceiptCoupon.loadCouponNumbers(db, 1, 11, false));
            db.close();
        } finally {
            try (Statement st = jdbc.createStatement()) {
                // CASCADE drops the coupon table with the PostgreSQL schema; dropping the MariaDB
                // database does the same.
                st.execute(url.startsWith("jdbc:postgresql") ? "DROP SCHEMA " + schema + " CASCADE" : "DROP DATABASE " + schema);
            }
            pool.close();
        }
    }
}
