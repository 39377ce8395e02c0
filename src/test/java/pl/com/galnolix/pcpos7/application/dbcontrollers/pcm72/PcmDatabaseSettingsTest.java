package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigException5;
import unnamed.ConfigFactory;
import unnamed.DatabaseManager;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.LoggerFactory;
import unnamed.Pcm72TestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The POS's PCM database settings: PcmMonitoring, Refresh and FiscalPrinterProductGroup may be
 * left out (they take their defaults), so the start goes on to the connection and to the licence
 * (serialization) data, which an empty database does not hold. A currency's Znaczenie holds its
 * flags as CurrencySql writes them (bit 0 default, bit 1 payout allowed) and reads back so.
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

	@Test
	void currencyFlagsReadBackAsWritten() throws Exception {
		try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
			try (Connection c = db.connect(); Statement st = c.createStatement()) {
				st.execute("insert into Waluta (WalId, Kod, Nazwa, Kurs, Znaczenie, Aktywny) values (11, 'EUR', 'Euro', 4.25, 1, 1), (12, 'USD', 'Dolar', 3.90, 2, 1)");
			}
			DatabaseManager pool = DbFactory.createPool(db.connect(), 2, "test", Connection.TRANSACTION_READ_COMMITTED, LoggerFactory.createNullLogger());
			try {
				FieldAccessor defaultOnly = CurrencySql.loadById(11, pool.getConnection(), false);
				FieldAccessor payoutOnly = CurrencySql.loadById(12, pool.getConnection(), false);
				assertEquals("true false false true", defaultOnly.getBoolean("IsDefaultCurrency") + " " + defaultOnly.getBoolean("IsPayoutAllowed")
						+ " " + payoutOnly.getBoolean("IsDefaultCurrency") + " " + payoutOnly.getBoolean("IsPayoutAllowed"));
			} finally {
				pool.close();
			}
		}
	}
}
