/*
 * Checks that the POS device's dirty flag is clear after start and turns on once a receipt of type
 * 1019 is inserted directly into the database. A first create with an empty station name is shut
 * down at once, and the group, station and product rows are then added over JDBC. Static
 * configuration and settings are installed next, and only then is the checked instance created and
 * initialized.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The product list of the mini-market's documents on the PC-POS Premium database: it may be
 * changed until a stocktaking sheet (Receipt Type 1019) of the day is saved.
 */
class PremiumProductListLockTest {

    @Test
    void productListIsLockedOnlyByTheDaysStocktakingSheet(@TempDir File dir) throws Exception {
        // The database is closed by try-with-resources after the inner finally has shut the
        // station down.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                // PosGroupId 1 relies on the group just inserted being the first row of a fresh
                // table.
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
                st.execute("insert into Product (Name, IsActive) values ('Kawa', 1)");
            }
            ConfigStore5 config = db.posConfig(dir, "KASA1", "");
            // the program's settings as its start reads them
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // ApplicationSettings reads through a DelegatingStore over the same ConfigStore5 that
            // is handed to the instance below, so both see one station configuration.
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            // The static is pointed at this instance before initialize, so code that reads it
            // during start finds the database under test.
            MainApplication.database = pos;
            try {
                pos.initialize();
                // Right after initialize no sheet of type 1019 exists, so the flag must be clear.
                assertFalse(pos.getDevice().isDirty());
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // The sheet is stamped with the current timestamp, so it counts as today's,
                    // and it bypasses the instance, so isDirty has to read the database.
                    st.execute("insert into Receipt (PosId, Type, Creation) values (1, 1019, current_timestamp)");
                }
                assertTrue(pos.getDevice().isDirty());
            } finally {
                // Runs even when an assertion fails, so the database close that follows never
                // meets an open station.
                pos.shutdown();
            }
        }
    }
}
