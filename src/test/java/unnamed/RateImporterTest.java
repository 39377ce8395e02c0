package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.ikw.main.ImportKursowWalutApp;

/**
 * The currency-rate import as its service starts it: the daily import connects to the PC Market
 * database of section Database and, with the import option not licensed there, downloads and
 * writes nothing.
 */
class RateImporterTest {

    @Test
    void theImportConnectsAndIsRefusedWithoutTheLicensedOption(@TempDir File dir) throws Exception {
        int stopPort;
        try (ServerSocket free = new ServerSocket(0)) {
            stopPort = free.getLocalPort();
        }
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            Files.write(new File(dir, "ImportKursowWalut.conf").toPath(), ("Section: Application\n\tMutexPort: 0\n\tLoggerLevel: 800\n"
                    + "\tImportTime: 1300\n\tStopPort: " + stopPort + "\nEndSection: Application\n\nSection: Database\n"
                    + "\tConnectString: " + db.url() + "\n\tUserName: postgres\n\tSerialNo: \n\tDrivers: org.postgresql.Driver\n"
                    + "\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
            ImportKursowWalutApp.start(dir.getPath());
            try {
                ((RateImporter) new NbpRateSource().createDownloadTask()).importRates(false);
            } finally {
                ImportKursowWalutApp.shutdown();
            }
            String log = new String(Files.readAllBytes(new File(dir, "log/logfile0.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("Opcja IMPORT KURSÓW WALUT nie jest zaserializowana! Odmowa wykonania importu!"), log);
        }
    }

    @Test
    void theServiceStopEndsTheRetryScheduleOfAFailedImport(@TempDir File dir) throws Exception {
        Files.write(new File(dir, "ImportKursowWalut.conf").toPath(), ("Section: Application\n\tMutexPort: 0\n\tStopPort: 0\n"
                + "EndSection: Application\n").getBytes(StandardCharsets.UTF_8));
        ImportKursowWalutApp.start(dir.getPath());
        try {
            RateImportScheduler service = new RateImportScheduler();
            RateImporter importer = (RateImporter) field(service, "importTask");
            // the daily run fails without a database, so the retry schedule starts
            importer.run();
            ExecutorService retries = (ExecutorService) field(importer, "scheduler");
            assertNotNull(retries);
            service.stop();
            assertTrue(retries.isShutdown());
        } finally {
            ImportKursowWalutApp.shutdown();
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
