package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The POS database layer opened on a new, empty PC-POS Premium database creates its structure
 * (the table files and StructureVersion of the current version); opened again, it finds the
 * database versioned and leaves it as it is.
 */
class PremiumStructureTest {

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void emptyDatabaseGetsItsStructureOnce(boolean mariaDb) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(mariaDb)) {
            ConfigStore5 config = db.posConfig(new File(dir.toString()), "", "");
            open(config);
            open(config);
            try (Connection jdbc = db.connect(); Statement st = jdbc.createStatement()) {
                assertEquals(DbVersionUpdater.STRUCTURE_VERSION + " 1", Pcm72TestDatabase.rows(st, "select Version, Status from StructureVersion"));
                assertEquals("0", Pcm72TestDatabase.rows(st, "select count(*) from ReceiptItem"));
            }
        }
    }

    private static void open(ConfigStore5 config) throws Exception {
        PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
    }
}
