package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The POS start with the local settings window: the config file is read and the event log opened
 * before the window opens, through the configuration the program chose (a file without
 * ReadConfigFromDb gets "N" written back). Without a display the window itself cannot open.
 */
class LocalConfigStartTest {

	@Test
	void readsTheLocalConfigBeforeTheSettingsWindow(@TempDir File dir) throws Exception {
		System.setProperty("java.awt.headless", "true");
		File config = new File(dir, "pcpos7.conf");
		String workingDir = new File(dir, "work").getPath() + File.separator;
		Files.write(config.toPath(), ("Section: LocalResources\n\tUserConfigPath: \n\tWorkingDir: " + workingDir
				+ "\n\tEventLogFile: " + new File(dir, "events.log").getPath()
				+ "\nEndSection: LocalResources\n").getBytes(StandardCharsets.UTF_8));

		assertThrows(HeadlessException.class, () -> MainApplication.startLimited(config.getPath()));

		assertEquals(workingDir, MainApplication.getConfiguration().getWorkingDir());
		String written = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		assertTrue(written.contains("ReadConfigFromDb: N"), written);
	}
}
