package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
import pl.com.galnolix.tango.test.ConsoleLogger;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DatabaseManager;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Pcm72TestDatabase;
import unnamed.RozbicieDokRecord;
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

	/**
	 * A restored document's total (Razem) is the sum of each VAT rate's difference between the
	 * purchase and the retail values, each rate counted once: 23% 12.30 - 9.84 and 8% 10.80 - 9.72
	 * give 3.54.
	 */
	@Test
	void documentTotalCountsEachRateOnce() throws Exception {
		try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
			int dokId;
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				st.executeUpdate("insert into Dok (TypDok, NrDok, Data, MagId, Aktywny, Zmiana) values (1, 'PZ/1/2026', localtimestamp, 1, 0, localtimestamp)");
				dokId = Integer.parseInt(Pcm72TestDatabase.rows(st, "select max(DokId) from Dok"));
			}
			DatabaseManager pool = DbFactory.createPool(db.connect(), 1, "test", Connection.TRANSACTION_READ_COMMITTED, new ConsoleLogger());
			try {
				ReplDocumentFactory.updateDocumentSums(pool.getConnection(), dokId, TNumbersFactory.ZERO, TNumbersFactory.ZERO,
						new RozbicieDokRecord[] { rate(2300, "10", "2.30", "8", "1.84"), rate(800, "10", "0.80", "9", "0.72") }, true);
			} finally {
				pool.close();
			}
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				assertEquals("3.5400", Pcm72TestDatabase.rows(st, "select Razem from Dok where DokId = " + dokId));
			}
		}
	}

	/**
	 * A head office role the shop's database refuses (here its name is taken by a shop role) is not
	 * stored, so saving it must fail rather than pass as saved and let the import count it.
	 */
	@Test
	void roleThatCannotBeInsertedIsNotTakenAsSaved() throws Exception {
		try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				st.execute("create table Rola (RolaId integer primary key, Typ integer, Aktywna integer, Nazwa varchar(40) not null unique,"
						+ " Zmiana timestamp, Domyslna integer, CentrRolaId integer);"
						+ "insert into Rola (RolaId, Typ, Aktywna, Nazwa, Domyslna) values (9, 1, 1, 'Kasjer', 0)");
			}
			FieldStruct role = new FieldStruct();
			role.setInteger("RolaId", 3);
			role.setInteger("Typ", 1);
			role.setInteger("Aktywna", 1);
			role.setString("Nazwa", "Kasjer");
			role.setInteger("Domyslna", 0);
			role.setInteger("CentrRolaId", null);
			ProductReplicator replicator = new ProductReplicator(null, new ConsoleLogger());
			replicator.connect("org.postgresql.Driver", "postgres", db.url(), "");
			try {
				assertThrows(Exception.class, () -> replicator.saveRole(role));
			} finally {
				replicator.disconnect();
			}
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				assertEquals("9", Pcm72TestDatabase.rows(st, "select RolaId from Rola"));
			}
		}
	}

	private static RozbicieDokRecord rate(int stawka, String netto, String podatek, String nettoDet, String podatekDet) {
		RozbicieDokRecord r = new RozbicieDokRecord();
		r.setStawka(stawka);
		r.setNetto(TNumbersFactory.createNumber(netto));
		r.setPodatek(TNumbersFactory.createNumber(podatek));
		r.setNettoDet(TNumbersFactory.createNumber(nettoDet));
		r.setPodatekDet(TNumbersFactory.createNumber(podatekDet));
		return r;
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
