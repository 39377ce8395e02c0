/*
 * Builds a throwaway schema in a local PostgreSQL database with minimal Product and Ingredient
 * tables. It then asks RecipeIngredientDao to delete the recipes whose product is not in the sent
 * set. The test checks both the count the DAO returns and the rows left in Ingredient.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.pos72db.MessageListener;
import pl.com.galnolix.tango.test.ConsoleLogger;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;

/**
 * Recipes (Ingredient rows of Type 1) whose product the exchange no longer sends are deleted, and
 * the count of deleted recipes is returned.
 */
class RecipeIngredientDaoTest {

    @Test
    void deletedStaleRecipesAreCounted() throws Exception {
        // nanoTime makes the schema name unique per run, so repeated runs do not collide; the
        // finally block drops it with CASCADE.
        String schema = "pos_recipe_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres");
        try (Statement st = jdbc.createStatement()) {
            st.execute("CREATE SCHEMA " + schema);
            // Unqualified table names in later statements resolve to the new schema; the pool
            // below is built on this same connection.
            jdbc.setSchema(schema);
            st.execute("CREATE FUNCTION " + schema + ".getdate() RETURNS timestamp AS 'select localtimestamp' LANGUAGE sql");
            st.execute("CREATE TABLE Product (ProductId INTEGER PRIMARY KEY, LastUpdate TIMESTAMP)");
            st.execute("CREATE TABLE Ingredient (PacketId INTEGER, IngredientId INTEGER, Type INTEGER)");
            st.execute("INSERT INTO Product VALUES (1, NULL), (2, NULL), (3, NULL), (4, NULL)");
            // Three Type 1 rows with PacketId 1, 2 and 3 share ingredient 4. With only 3 in the
            // sent set, packets 1 and 2 are stale, so 2 deletions and 1 remaining row are
            // expected.
            st.execute("INSERT INTO Ingredient VALUES (1, 4, 1), (2, 4, 1), (3, 4, 1)");
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            Set sent = new HashSet();
            sent.add(Integer.valueOf(3));
            // The listener discards info and error messages; only the returned count and the table
            // contents are checked.
            MessageListener messages = new MessageListener() {
                public void handleInfo(String text) {
                }

                public void handleError(String text) {
                }
            };

            assertEquals(2, RecipeIngredientDao.deleteRecipesNotIn(sent, messages, db, true));

            try (Statement st = jdbc.createStatement(); ResultSet rs = st.executeQuery("SELECT count(*) FROM Ingredient")) {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        } finally {
            // The schema is dropped on the same connection before the pool is closed, and it runs
            // even when an assertion above fails.
            try (Statement st = jdbc.createStatement()) {
                st.execute("DROP SCHEMA " + schema + " CASCADE");
            }
            pool.close();
        }
    }
}
