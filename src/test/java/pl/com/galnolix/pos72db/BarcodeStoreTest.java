/*
 * Stores a product barcode through the POS database layer on a local PostgreSQL or MariaDB server.
 * It first loads the table script into a freshly named schema or database. It then saves the same
 * code twice under different names and reads it back by code and by product id. The schema is
 * dropped afterwards even when an assertion fails.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.tango.test.ConsoleLogger;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;

/**
 * A product's barcode written and read back through the POS database layer (connection pool,
 * named-parameter SQL, row records) on the PostgreSQL and MariaDB servers of this machine, with
 * the table from the shipped schema: insert, update of an existing key, lookup by code and by
 * product.
 */
class BarcodeStoreTest {

    /**
     * Every barcode built here shares code 5901234123457 and product 7, so only the name tells the
     * two saves apart.
     */
    private static Barcode barcode(String name) {
        Barcode code = new Barcode();
        code.setCode("5901234123457");
        code.setProductId(7);
        code.setIsDefault(1);
        code.setMultiplier(TNumbersFactory.createNumber("1"));
        code.setProductName(name);
        code.setPriceLevel(1);
        return code;
    }

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres",
            "jdbc:mariadb://127.0.0.1:3306/mysql?user=root&password="})
    void barcodeIsStoredUpdatedAndFound(String url) throws Exception {
        // nanoTime makes the name new on each run, so leftovers from an earlier run cannot clash.
        String schema = "pos_barcode_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection(url);
        try (Statement st = jdbc.createStatement()) {
            // PostgreSQL gets a schema and MariaDB a database, since on MariaDB the database plays
            // the schema's part.
            st.execute(url.startsWith("jdbc:postgresql") ? "CREATE SCHEMA " + schema : "CREATE DATABASE " + schema);
            jdbc.setSchema(schema);
            // On MariaDB the catalog is switched to the new database. PostgreSQL keeps its current
            // catalog.
            jdbc.setCatalog(url.startsWith("jdbc:postgresql") ? jdbc.getCatalog() : schema);
            try (InputStream in = Barcode.class.getResourceAsStream("barcode.sql")) {
                // Whole-line -- comments are stripped in multiline mode before the script runs as
                // a single execute.
                st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
            }
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            barcode("Woda").save(false, db, false);
            // This save, with true, goes to the row already stored under the same code, so the
            // name changes and no second row appears.
            barcode("Woda niegazowana").save(true, db, false);

            List found = Barcode.findByCode(db, "5901234123457", false);
            // A single row with the new name shows the second save replaced the first.
            assertEquals(1, found.size());
            assertEquals(7, ((Barcode) found.get(0)).getProductId());
            assertEquals("Woda niegazowana", ((Barcode) found.get(0)).getProductName());
            assertEquals(1, Barcode.loadByProductId(db, 7, false).size());
            // Product 8 has no barcode, so the lookup gives an empty list.
            assertEquals(0, Barcode.loadByProductId(db, 8, false).size());
            db.close();
        } finally {
            try (Statement st = jdbc.createStatement()) {
                // The drop runs in finally, so a failing assertion still removes the schema or
                // database.
                st.execute(url.startsWith("jdbc:postgresql") ? "DROP SCHEMA " + schema + " CASCADE" : "DROP DATABASE " + schema);
            }
            // The pool closes only after the drop, which is issued on the raw connection it wraps.
            pool.close();
        }
    }
}
