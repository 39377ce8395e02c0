package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.ConnectionFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DbSettings;
import unnamed.DbSettingsLoader;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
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
	private boolean sendDetails = false; // klient w trybie Centrali Central przesyła szczegóły sesji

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

	void setSendDetails(boolean flag) {
		this.sendDetails = flag;
	}

	/**
	 * Liczba towarów w bazie sklepu.
	 */
	Integer countTowar() {
		return readCount("select count(*) as Ilosc from Towar");
	}

	/**
	 * Liczba kontrahentów w bazie sklepu.
	 */
	Integer countKontrahent() {
		return readCount("select count(*) as Ilosc from Kontrahent");
	}

	/**
	 * Liczba towarów powiązanych z centralą.
	 */
	Integer countCentralTowar() {
		return readCount("select count(*) as Ilosc from Towar where CentrTowId is not null");
	}

	/**
	 * Liczba kontrahentów powiązanych z centralą.
	 */
	Integer countCentralKontrahent() {
		return readCount("select count(*) as Ilosc from Kontrahent where CentrKontrId is not null");
	}

	/**
	 * Odtwarza powiązanie towaru sklepu (TowId) z towarem centrali.
	 */
	void setTowarCentrum(int towId, int centrTowId) {
		setCentralLink("update Towar set CentrTowId = :dCentrId where TowId = :dId", towId, centrTowId);
	}

	/**
	 * Odtwarza powiązanie kontrahenta sklepu (KontrId) z kontrahentem centrali.
	 */
	void setKontrahentCentrum(int kontrId, int centrKontrId) {
		setCentralLink("update Kontrahent set CentrKontrId = :dCentrId where KontrId = :dId", kontrId, centrKontrId);
	}

	/**
	 * Odtwarza powiązanie konta lojalnościowego sklepu (KontoId) z kontem centrali.
	 */
	void setKontoCentrum(int kontoId, int centrKontoId) {
		setCentralLink("update KontoLoj set CentrKontoId = :dCentrId where KontoId = :dId", kontoId, centrKontoId);
	}

	/**
	 * Odtwarza powiązanie użytkownika sklepu (UzId) z użytkownikiem centrali.
	 */
	void setUzytkownikCentrum(int uzId, int centrUzId) {
		setCentralLink("update Uzytkownik set CentrUzId = :dCentrId where UzId = :dId", uzId, centrUzId);
	}

	/**
	 * Największy identyfikator towaru sklepu przy odtwarzaniu z SklepTowar: SklepTowId centrali to
	 * TowId w bazie sklepu; null gdy tabela Towar jest pusta.
	 */
	Integer getMaxStoreGoodsId() {
		return getMaxTowId();
	}

	/**
	 * Największy KontoId w tabeli KontoLoj; null gdy tabela jest pusta.
	 */
	Integer getMaxKontoLojId() {
		return readMax("select max(KontoId) as MaxId from KontoLoj");
	}

	/**
	 * Sklepy sieci (tabela Sklep); iterator zamyka połączenie po odczycie.
	 */
	@SneakyThrows
	RefreshableView getShops() {
		DbConnection conn = connectionProvider.getConnection();
		return SqlDbQueries.openRowIterator(conn, "select * from Sklep order by SklepId", SqlDbQueries.newParamList(), (RowTransformer) null, true);
	}

	@SneakyThrows
	private void setCentralLink(String sql, int id, int centrId) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dId", id));
			params.add(SqlDbQueries.paramInt("dCentrId", centrId));
			SqlDbQueries.executeUpdate(conn, sql, params, false);
		} finally {
			conn.close();
		}
	}

	@SneakyThrows
	private Integer readCount(String sql) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, SqlDbQueries.newParamList(), (RowTransformer) null, false);
			if (row == null || row.getObject("Ilosc") == null)
				return Integer.valueOf(0);
			return Integer.valueOf(((Number) row.getObject("Ilosc")).intValue());
		} finally {
			conn.close();
		}
	}

	/**
	 * Hands out connections of the pool; without a pool it throws DbConnectionException.
	 */
	class ConnectionSource {
		@SneakyThrows
		DbConnection getConnection() {
			if (pool == null)
				throw new DbConnectionException();
			return pool.getConnection();
		}
	}
}
