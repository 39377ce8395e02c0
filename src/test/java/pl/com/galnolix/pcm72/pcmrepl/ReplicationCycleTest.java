package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcm72.pcmrepl.server.ReplicationServerStandIn;
import unnamed.FieldAccessor;
import unnamed.Pcm72TestDatabase;

/**
 * The replication client's cycle as its start runs it: a document the shop saved goes to the
 * replication server (the stand-in, started here) with the rest of the shop's export.
 */
class ReplicationCycleTest {

	@Test
	void sendsADocumentOfTheShopDatabase(@TempDir File dir) throws Exception {
		try (Pcm72TestDatabase db = new Pcm72TestDatabase(); ReplicationServerStandIn server = new ReplicationServerStandIn(0)) {
			server.start();
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				st.executeUpdate("insert into Dok (TypDok, NrDok, Data, Razem, MagId, Aktywny, Zmiana) values (21, 'PA/7/2026', localtimestamp, 8.48, 1, 1, localtimestamp)");
			}
			int localPort;
			try (ServerSocket probe = new ServerSocket(0)) {
				localPort = probe.getLocalPort();
			}
			File config = new File(dir, "pcmrepl.conf");
			Files.write(config.toPath(), ("Section: LocalResources\n\tUserConfigPath: \n\tEventLogFile: " + new File(dir, "repl.log").getPath()
					+ "\n\tLocalPortNumber: " + localPort + "\nEndSection: LocalResources\n"
					+ "Section: PcmReplServer\n\tServerIP: 127.0.0.1\n\tServerPortNumber: " + server.getPort() + "\nEndSection: PcmReplServer\n"
					+ "Section: PcmDatabase\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url()
					+ "\n\tUserName: postgres\n\tSerialNo: \nEndSection: PcmDatabase\n").getBytes(StandardCharsets.UTF_8));

			PcmReplAppClient.startApp(config.getPath(), ReplayMode.Brak, false);
			try {
				List<FieldAccessor> sent = server.received("SendDokumentZeSklepu");
				for (int i = 0; i < 150 && sent.isEmpty(); i++) {
					Thread.sleep(200);
					sent = server.received("SendDokumentZeSklepu");
				}
				assertFalse(sent.isEmpty(), "no document reached the server");
				assertEquals("PA/7/2026", sent.get(0).getString("NrDok"));
			} finally {
				PcmReplAppClient.getInstance().shutdown();
			}
		}
	}
}
