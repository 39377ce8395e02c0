/*
 * Starts the platform service on a config written into a temporary folder. The config's Database
 * section points at a local PostgreSQL database named test. The start is expected to fail with
 * ConfigException2, and the platform log must still record the connection attempt with the
 * database's serial number and connect string.
 */
package pl.com.galnolix.mplatform;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigException2;

/**
 * The service start reads its config, opens its logs and connects to the PC Market database named
 * in section Database; when that database cannot be opened the start stops with ConfigException2.
 */
class PlatformServiceTest {

    @Test
    void serviceStartConnectsToTheConfiguredDatabaseAndStopsWhenItCannot(@TempDir File dir) throws Exception {
        String folder = dir.getPath() + File.separator;
        File conf = new File(dir, "mplatform.conf");
        // The LocalResources EventLogFile value is a prefix, not a file name: the log lands in the
        // same folder as platform_0.log, which is read back below.
        Files.write(conf.toPath(), ("Section: LocalResources\n\tUserConfigPath: \n\tWorkingDir: " + folder
                + "\n\tEventLogFile: " + folder + "platform_\nEndSection: LocalResources\n\n"
                + "Section: MPLatformService\n\tEventLogFile: " + folder + "service_\nEndSection: MPLatformService\n\n"
                + "Section: Database\n\tDrivers: org.postgresql.Driver\n\tUserName: postgres\n"
                + "\tConnectString: jdbc:postgresql://127.0.0.1:5432/test\n\tSerialNo: test\nEndSection: Database\n")
                .getBytes(StandardCharsets.UTF_8));

        assertThrows(ConfigException2.class, () -> PlatformService.start(conf.getPath(), true, false));

        // The log is read after the failed start, so the connection line must have been written
        // before the exception reached the caller.
        String log = new String(Files.readAllBytes(new File(folder + "platform_0.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("Laczenie z baza: test, jdbc:postgresql://127.0.0.1:5432/test"), log);
    }
}
