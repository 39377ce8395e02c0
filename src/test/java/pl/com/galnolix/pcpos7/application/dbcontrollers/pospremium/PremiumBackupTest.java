/*
 * Runs the end-of-work database backup on a PC-POS Premium test database, once with mariaDb false
 * and once with it true. It checks that the folder then holds exactly one file, named after the
 * database and ending in .sql. That dump must contain the StructureVersion table and the current
 * structure version.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import unnamed.LoggerFactory;
import unnamed.NoOpCallback3;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The database backup at the end of work (MainAppFrame.runBackup: LocalDatabase DbBackupPath) on a
 * PC-POS Premium database writes the database's dump into that folder, its rows with it.
 */
class PremiumBackupTest {

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void backupWritesTheDatabaseIntoTheFolder(boolean mariaDb) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(mariaDb)) {
            File backup = new File(dir.toFile(), "backup");
            backup.mkdir();
            // The folder is made writable for all users, not only its owner, so a writer running
            // as another user can create the dump there.
            backup.setWritable(true, false);
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir.toFile(), "", ""), LoggerFactory.createNullLogger(),
                    PackageFilter.ALL, false, false, "", null, UdrIdFactoryProvider.create());
            try {
                // The second argument is the target folder; the shutdown in finally releases the
                // database even when the backup throws.
                pos.saveDocument(new NoOpCallback3(), backup.getPath(), "", false);
            } finally {
                pos.shutdown();
            }
            File[] files = backup.listFiles();
            // The folder was created empty for this run, so a count of one means the backup wrote
            // a single file.
            assertEquals(1, files.length);
            assertTrue(files[0].getName().startsWith(db.name + "_") && files[0].getName().endsWith(".sql"), files[0].getName());
            String dump = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
            // Only the table name is matched case-insensitively; the version string must appear
            // exactly as DbVersionUpdater defines it.
            assertTrue(dump.toLowerCase().contains("structureversion") && dump.contains(DbVersionUpdater.STRUCTURE_VERSION),
                    "the StructureVersion table and its row are in the dump");
        }
    }
}
