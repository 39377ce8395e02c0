/*
 * Starts the replication client on a config holding only LocalResources. It checks that the
 * client's local stop port accepts a connection, then waits for the cycle to log that the PCM
 * database has no connection parameters.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The replication client's start: it reads its config, opens the local stop port and runs the
 * replication cycle, which reports that the PCM database has no connection parameters.
 */
class ReplicationClientStartTest {

	@Test
	void startsItsServiceAndRunsTheCycle(@TempDir File dir) throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; the probe is closed at once so the
		// client can bind that port itself.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		File log = new File(dir, "repl.log");
		File config = new File(dir, "pcmrepl.conf");
		Files.write(config.toPath(), ("Section: LocalResources\n\tUserConfigPath: \n\tEventLogFile: " + log.getPath()
				+ "\n\tLocalPortNumber: " + port + "\nEndSection: LocalResources\n").getBytes(StandardCharsets.UTF_8));

		PcmReplAppClient.startApp(config.getPath(), ReplayMode.Brak, false);

		try (Socket stopPort = new Socket("127.0.0.1", port)) {
			assertTrue(stopPort.isConnected());
		}
		// The client appends 0.log to the configured EventLogFile value, so repl.log becomes
		// repl.log0.log.
		File written = new File(dir, "repl.log0.log");
		String text = "";
		// Polls up to 50 times with 200 ms pauses (about 10 seconds), since the cycle's message
		// may be written after startApp returns.
		for (int i = 0; i < 50 && !text.contains("Brak parametrów połączenia"); i++) {
			Thread.sleep(200);
			text = written.exists() ? new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8) : "";
		}
		assertTrue(text.contains("Brak parametrów połączenia"), text);
	}
}
