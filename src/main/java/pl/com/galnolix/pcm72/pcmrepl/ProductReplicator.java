package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.CalendarDate;
import unnamed.ConnectionException2;
import unnamed.ConnectionFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DbSettings;
import unnamed.DbSettingsLoader;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.RowTransformer;
import unnamed.SectionParams;
import unnamed.SqlDbQueries;

// obsługa lokalnej bazy danych Pcm72 po stronie klienta replikacji
class ProductReplicator {
	private SectionParams config = null; // sekcja konfiguracji z parametrami połączenia
	private Logger2 logger = null;
	private DatabaseManager pool = null; // pula połączeń z bazą
	final ConnectionSource connectionProvider = new ConnectionSource(); // dostawca połączeń dla klas pomocniczych
	String label = ""; // maska nazw plików (FileNameFilter)

	/**
	 * config may be null when the caller connects with explicit parameters (connect).
	 */
	ProductReplicator(SectionParams config, Logger2 logger) {
		this.config = config;
		this.logger = logger;
	}

	private String getConnectionName() {
		return "Pcm72Db-JPcmRepl";
	}

	/**
	 * Łączy z bazą według parametrów z sekcji konfiguracji (Drivers, ConnectString, UserName,
	 * SerialNo, MaxCursors).
	 */
	@SneakyThrows
	void connectFromParams() {
		DbSettings dbSettings = DbSettingsLoader.loadFromConfig(config);
		if (dbSettings.isDefault())
			throw new Exception("Brak parametrów połączenia");
		connect(dbSettings.drivers, dbSettings.userName, dbSettings.connectString, dbSettings.serialNo, dbSettings.maxCursors);
	}

	/**
	 * Łączy z bazą według podanych parametrów.
	 */
	void connect(String drivers, String userName, String connectString, String serialNo) {
		connect(drivers, userName, connectString, serialNo, new DbSettings().maxCursors);
	}

	/**
	 * Calling connect again is a no-op while a pool exists.
	 */
	@SneakyThrows
	private void connect(String drivers, String userName, String connectString, String serialNo, int maxCursors) {
		if (pool != null)
			return;
		try {
			Class.forName(drivers);

			logger.log(Level.INFO, "Próba połączenia z bazą danych: " + connectString + ", " + userName);

			pool = DbFactory.createPool(
				ConnectionFactory.connect(connectString, userName, serialNo, "JPcmRepl klient"),
				maxCursors,
				getConnectionName(),
				2,
				logger);

			logger.log(Level.INFO, "Połączenie z bazą OK");
		} catch (java.lang.ClassNotFoundException e) {
			throw new Exception("[TPcmDb:<connect>]" + getConnectionName() + " Błąd podczas łączenia z bazą Pcm72: " + e.getMessage(), e);
		}
	}

	/**
	 * Zamyka pulę połączeń; kolejne wywołania nic nie robią.
	 */
	void disconnect() {
		if (pool != null) {
			pool.close();
			pool = null;
		}
	}

	/**
	 * Bieżący czas serwera bazy danych.
	 */
	@SneakyThrows
	CalendarDate readDbTime() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			return SqlDbQueries.getServerTime(conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Największy DokId w tabeli Dok; null gdy tabela jest pusta.
	 */
	Integer getMaxDokId() {
		return readMax("select max(DokId) as MaxId from Dok");
	}

	/**
	 * Największy TowId w tabeli Towar; null gdy tabela jest pusta.
	 */
	Integer getMaxTowId() {
		return readMax("select max(TowId) as MaxId from Towar");
	}

	/**
	 * Największy KontrId w tabeli Kontrahent; null gdy tabela jest pusta.
	 */
	Integer getMaxKontrId() {
		return readMax("select max(KontrId) as MaxId from Kontrahent");
	}

	/**
	 * Największy HarmId w tabeli HarmWpis; 0 gdy tabela jest pusta.
	 */
	int getMaxHarmId() {
		Integer max = readMax("select max(HarmId) as MaxId from HarmWpis");
		if (max == null)
			return 0;
		return max.intValue();
	}

	@SneakyThrows
	private Integer readMax(String sql) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, SqlDbQueries.newParamList(), (RowTransformer) null, false);
			// max() over no rows gives a row holding null.
			if (row == null || row.getObject("MaxId") == null)
				return null;
			return Integer.valueOf(((Number) row.getObject("MaxId")).intValue());
		} finally {
			conn.close();
		}
	}

	/**
	 * Hands out connections of the pool; without a pool it throws ConnectionException2.
	 */
	class ConnectionSource {
		@SneakyThrows
		DbConnection getConnection() {
			if (pool == null)
				throw new ConnectionException2();
			return pool.getConnection();
		}
	}
}
