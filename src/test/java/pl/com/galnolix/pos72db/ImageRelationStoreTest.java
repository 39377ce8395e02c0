/*
 * Creates a throwaway PostgreSQL schema or MariaDB database, loads the ImageRelation table script
 * into it, saves one relation twice through a two-connection pool, and checks with plain JDBC that
 * the table holds exactly one row with the second relation type. One raw JDBC connection does all
 * the setup, backs the pool, runs the check query and drops the schema. The drop sits in the
 * finally block, so it runs even when an assertion fails.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.tango.test.ConsoleLogger;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;

/**
 * An image relation of a loyalty rule written through the POS database layer on the PostgreSQL
 * and MariaDB servers of this machine, with the table from the shipped schema: a new relation
 * keeps its image and takes the generated key, so saving it again updates the same row.
 */
class ImageRelationStoreTest {

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres",
            "jdbc:mariadb://127.0.0.1:3306/mysql?user=root&password="})
    void newRelationKeepsItsImageAndIsUpdatedInPlace(String url) throws Exception {
        // The nanosecond suffix gives each run and each URL parameter its own schema name, so a
        // schema left behind by an earlier aborted run does not clash with this one.
        String schema = "pos_image_relation_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection(url);
        try (Statement st = jdbc.createStatement()) {
            // MariaDB has no schema level below a database, so it gets a whole database;
            // PostgreSQL gets a schema inside the connected database.
            st.execute(url.startsWith("jdbc:postgresql") ? "CREATE SCHEMA " + schema : "CREATE DATABASE " + schema);
            jdbc.setSchema(schema);
            // PostgreSQL keeps its current catalog; MariaDB selects the new database as the
            // catalog, so unqualified table names in the script and in the queries resolve to it.
            jdbc.setCatalog(url.startsWith("jdbc:postgresql") ? jdbc.getCatalog() : schema);
            try (InputStream in = ImageRelation.class.getResourceAsStream("imagerelation.sql")) {
                // Only whole-line "--" comments are removed before the script runs as a single
                // statement; a "--" that follows code on a line stays in.
                st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
            }
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            ImageRelation relation = new ImageRelation();
            relation.setImageId(40);
            relation.setRelationId(7);
            relation.setRelationType(1);
            relation.save(false, db, false);
            relation.setRelationType(2);
            // The second save must change the row written by the first instead of adding another;
            // the check below relies on that.
            relation.save(true, db, false);
            db.close();

            try (Statement st = jdbc.createStatement();
                    ResultSet rs = st.executeQuery("select ImageId, RelationId, RelationType from ImageRelation")) {
                assertTrue(rs.next());
                assertEquals(40, rs.getInt(1));
                assertEquals(7, rs.getInt(2));
                assertEquals(2, rs.getInt(3));
                // A second row here would mean the second save inserted a new row rather than
                // updating the first.
                assertFalse(rs.next());
            }
        } finally {
            try (Statement st = jdbc.createStatement()) {
                // CASCADE removes the schema's tables on PostgreSQL; dropping the database removes
                // them on MariaDB.
                st.execute(url.startsWith("jdbc:postgresql") ? "DROP SCHEMA " + schema + " CASCADE" : "DROP DATABASE " + schema);
            }
            pool.close();
        }
    }
}
