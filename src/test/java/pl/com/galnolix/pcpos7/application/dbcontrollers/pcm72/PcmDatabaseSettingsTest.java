package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigException5;
import unnamed.ConfigFactory;
import unnamed.LoggerFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * The POS's PCM database settings: PcmMonitoring, Refresh and FiscalPrinterProductGroup may be
 * left out (they take their defaults), so the start goes on to the connection and to the licence
 * (serialization) data, which an empty database does not hold.
 */
class PcmDatabaseSettingsTest {

	@Test
	void optionalSettingsTakeTheirDefaults(@TempDir File dir) throws Exception {
		File config = new File(dir, "pcpos7.conf");
		Files.write(config.toPath(), ("Section: Database\n\tDrivers: org.postgresql.Driver\n"
				+ "\tConnectString: jdbc:postgresql://127.0.0.1:5432/postgres\n\tUserName: postgres\n\tSerialNo: 0000000000\n"
				+ "\tMaxCursors: 100\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));

		ConfigException5 failure = assertThrows(ConfigException5.class, () -> DatabaseFactory.createRemoteDb(
				ConfigFactory.createFileConfig(config.getPath(), "LocalResources", "UserConfigPath"),
				LoggerFactory.createNullLogger(), "KASA1", false, false, "", UdrIdFactoryProvider.create(), null, false));

		assertTrue(failure.getMessage().contains("danych serializacyjnych"), failure.getMessage());
	}
}
