package pl.com.galnolix.paramconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import unnamed.DatabaseManager;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.Pcm72TestDatabase;
import unnamed.SqlDbQueries;

/**
 * The parameter configurator (TCfMain) on the PC Market database: a register's parameter it
 * saves (KasPar, by the register's id) is read back from the database over a new connection,
 * the store joined to the database as the configurator's start joins it.
 */
class ConfiguratorParameterTest {

    @Test
    void registerParameterSavedIsReadBackAfterARestart() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            Logger2 log = LoggerFactory.createNullLogger();
            try (Connection connection = db.connect()) {
                useDatabase(connection, log);
                ParamConfig.writeBooleanParam("1", "UiNonFood", "UseVirtualKeyboard", true);
            }
            try (Connection connection = db.connect()) {
                useDatabase(connection, log);
                assertTrue(ParamConfig.readBooleanParam("1", "UiNonFood", "UseVirtualKeyboard", false));
            }
        }
    }

    /** As TCfMain.initDatabase: the statement wrapper, the register parameter store, ParamConfig. */
    private static void useDatabase(Connection connection, Logger2 log) throws Exception {
        DatabaseManager database = SqlDbQueries.createStatementWrapper(connection, 10, "Baza", 0, log);
        ParamConfig.setConnectionSource(database);
        ParamConfig.setConfigManager(new SimpleConfigManager(database, log));
    }
}
