/*
 * Builds a throwaway schema or database that holds the getdate function and three log tables. It
 * writes two monitoring events that differ only in the changed record's id, then reads events back
 * filtered by the first id. writeEvent fills a FieldStruct with fixed POS, operator, type and text
 * values and passes it to MonitoringDb.writeEvent. readMonitoringEvents returns a RefreshableView,
 * which the test walks with next until it runs out. The raw JDBC connection creates the schema,
 * backs the pool and drops the schema in the finally block, whatever the assertions do.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.tango.test.ConsoleLogger;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

/**
 * Monitoring events of two changed records written and read back, filtered by the changed
 * record's id, through the POS database layer on the PostgreSQL and MariaDB servers of this
 * machine, with the tables from the shipped schema: only the events of that record come back.
 */
class MonitoringEventStoreTest {

    /**
     * Only ModItemId changes between calls. It holds the id's string form, which is the value the
     * read-back loop compares against. OperationTime is the current time, and LastUpdate is set to
     * null.
     */
    private static void writeEvent(DbConnection db, UdrIdFactory ids, Value2 item) throws Exception {
        FieldStruct event = new FieldStruct();
        event.setIdentifier("PosId", ids.intId(1));
        event.setIdentifier("OperatorId", ids.intId(2));
        event.setInteger("AppTypeId", 1);
        event.setInteger("ModuleTypeId", 3);
        event.setInteger("OperationTypeId", 4);
        event.setDate("OperationTime", new Date());
        event.setString("AdditionalDesc", "Zmiana ceny");
        event.setString("ModItemId", item.toString());
        event.setInteger("ModTableTypeId", 6);
        event.setDate("LastUpdate", (Date) null);
        MonitoringDb.writeEvent(db, event, ids, db.getDatabaseName(), false);
    }

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres",
            "jdbc:mariadb://127.0.0.1:3306/mysql?user=root&password="})
    void eventsAreFoundByChangedRecord(String url) throws Exception {
        boolean postgres = url.startsWith("jdbc:postgresql");
        // The nanosecond suffix keeps the schema name unique for each run and each URL parameter.
        String schema = "pos_monitoring_test_" + System.nanoTime();
        Connection jdbc = DriverManager.getConnection(url);
        try (Statement st = jdbc.createStatement()) {
            st.execute(postgres ? "CREATE SCHEMA " + schema : "CREATE DATABASE " + schema);
            jdbc.setSchema(schema);
            jdbc.setCatalog(postgres ? jdbc.getCatalog() : schema);
            for (String table : new String[] {"getdate.sql", "logoperation.sql", "logvalchangetxt.sql", "logvalchangenum.sql"}) {
                // Only getdate.sql has a MariaDB-specific variant, under mariadb/; both servers
                // share the three log table scripts.
                String resource = postgres || !table.equals("getdate.sql") ? table : "mariadb/getdate.sql";
                try (InputStream in = MonitoringDb.class.getResourceAsStream(resource)) {
                    st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
                }
            }
        }
        DatabaseManager pool = DbFactory.createPool(jdbc, 2, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
        try {
            DbConnection db = pool.getConnection();
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            writeEvent(db, ids, ids.intId(5));
            writeEvent(db, ids, ids.intId(8));

            // Besides the changed-record id of 5, the arguments are nulls, empty int arrays and
            // -1. The test expects only events of record 5 to come back.
            RefreshableView rows = MonitoringDb.readMonitoringEvents(ids, db, null, null, new int[0], ids.intId(5), -1,
                    new int[0], new int[0], null, false);
            int count = 0;
            while (rows.next()) {
                // Every row must carry the string form of id 5; a row for the event of id 8 fails
                // the test here.
                assertEquals(ids.intId(5).toString(), rows.getModel().getString("ModItemId"));
                count++;
            }
            // The view is closed before the pooled connection it reads through.
            rows.close();
            // one row from the text changes' query and one from the numeric changes' query
            assertEquals(2, count);
            db.close();
        } finally {
            try (Statement st = jdbc.createStatement()) {
                // CASCADE takes the log tables with the PostgreSQL schema; dropping the MariaDB
                // database does the same.
                st.execute(postgres ? "DROP SCHEMA " + schema + " CASCADE" : "DROP DATABASE " + schema);
            }
            pool.close();
        }
    }
}
