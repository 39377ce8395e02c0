package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import unnamed.ValueList3;

/**
 * The replication client's cycle as its start runs it: a document the shop saved goes to the
 * replication server (the stand-in, started here) with the rest of the shop's export, the shop's
 * products and customers come back linked to the head office's, and the next session (a new start)
 * sends a product added since.
 */
class ReplicationCycleTest {

	@Test
	void sendsTheShopsChangesSessionAfterSession(@TempDir File dir) throws Exception {
		try (Pcm72TestDatabase db = new Pcm72TestDatabase(); ReplicationServerStandIn server = new ReplicationServerStandIn(0)) {
			server.start();
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				st.executeUpdate("insert into Dok (TypDok, NrDok, Data, Razem, MagId, Aktywny, Zmiana) values (21, 'PA/7/2026', localtimestamp, 8.48, 1, 1, localtimestamp)");
				st.executeUpdate("insert into Towar (Nazwa, Kod, CenaDet, Stawka) values ('Kawa czarna', '101', 8.50, 2300)");
				st.executeUpdate("insert into Kontrahent (Nazwa, Skrot) values ('Jan Kowalski', 'Kowalski')");
			}
			runSession(dir, 1, server, db);
			List<FieldAccessor> sent = server.received("SendDokumentZeSklepu");
			assertFalse(sent.isEmpty(), "no document reached the server");
			assertEquals("PA/7/2026", sent.get(0).getString("NrDok"));
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				assertEquals("1 1", Pcm72TestDatabase.rows(st, "select T.CentrTowId, K.CentrKontrId from Towar T, Kontrahent K"));
				st.executeUpdate("insert into Towar (Nazwa, Kod, CenaDet, Stawka) values ('Herbata', '102', 4.00, 2300)");
			}
			runSession(dir, 2, server, db);
			List<FieldAccessor> goods = server.received("SendTowarZeSklepuPelneDane");
			assertEquals(2, goods.size(), "the second session sent no products");
			ValueList3 rows = goods.get(1).getTable("Towary");
			assertEquals(1, rows.size());
			assertEquals("102", ((FieldAccessor) rows.getItem(0)).getString("Kod"));
		}
	}

	/** One start of the client, as its README start runs it, up to the end of its first session. */
	private static void runSession(File dir, int session, ReplicationServerStandIn server, Pcm72TestDatabase db) throws Exception {
		int localPort;
		try (ServerSocket probe = new ServerSocket(0)) {
			localPort = probe.getLocalPort();
		}
		File config = new File(dir, "pcmrepl" + session + ".conf");
		Files.write(config.toPath(), ("Section: LocalResources\n\tUserConfigPath: \n\tEventLogFile: " + new File(dir, "repl" + session + ".log").getPath()
				+ "\n\tLocalPortNumber: " + localPort + "\nEndSection: LocalResources\n"
				+ "Section: PcmReplServer\n\tServerIP: 127.0.0.1\n\tServerPortNumber: " + server.getPort() + "\nEndSection: PcmReplServer\n"
				+ "Section: PcmDatabase\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url()
				+ "\n\tUserName: postgres\n\tSerialNo: \nEndSection: PcmDatabase\n").getBytes(StandardCharsets.UTF_8));

		PcmReplAppClient.startApp(config.getPath(), ReplayMode.Brak, false);
		try {
			for (int i = 0; i < 150 && server.received("StopSession").size() < session; i++) {
				Thread.sleep(200);
			}
			assertTrue(server.received("StopSession").size() >= session, "session " + session + " did not end");
		} finally {
			PcmReplAppClient.getInstance().shutdown();
		}
	}
}
