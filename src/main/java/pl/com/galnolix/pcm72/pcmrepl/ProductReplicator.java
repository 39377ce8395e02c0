package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.Account;
import unnamed.Bank;
import unnamed.DepositDocument;
import unnamed.BankAccount;
import unnamed.BatchSettings;
import unnamed.CalendarDate;
import unnamed.CashRegister;
import unnamed.CodeDefinition;
import unnamed.Config;
import unnamed.ConfigParameter;
import unnamed.DateFactory;
import unnamed.DataType4;
import unnamed.DayClosing;
import unnamed.DocTypeReplication;
import unnamed.EncodedPayload;
import unnamed.DbConnectionException;
import unnamed.ConnectionFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DbSettings;
import unnamed.DbSettingsLoader;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.TypedField;
import unnamed.VatRateOverwriteMode;
import unnamed.RefreshableView;
import unnamed.Logger2;
import unnamed.RowTransformer;
import unnamed.SectionParams;
import unnamed.Payment2;
import unnamed.PosPaymentForm;
import unnamed.Shop;
import unnamed.StructValue;
import unnamed.ShopDocDependency;
import unnamed.ShopSettlement;
import unnamed.Template;
import unnamed.UpgradeSupportChecker;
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

	/**
	 * Moduł Centrala Sieci (licencja w _ModulyDod, także w okresie demo).
	 */
	@SneakyThrows
	boolean isCentralaSieci() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			return Config.isDemoActive(conn, "CentralaSieci", DateFactory.now());
		} finally {
			conn.close();
		}
	}

	/**
	 * Cena FIFO jako cena magazynowa (Inne/CenaFifoWCenieMag = 1).
	 */
	boolean isCenaFifo() {
		return "1".equals(readParam(ConfigParameter.pcmparCenaFifoWCenieMag));
	}

	/**
	 * Naliczanie punktów lojalnościowych w centrali (Firma/NaliczaniePktLojWCentrali = 1).
	 */
	boolean isPointsAccrual() {
		return "1".equals(readParam(ConfigParameter.pcmparNaliczaniePktLojWCentrali));
	}

	/**
	 * Koniec okresu zamkniętego (Ksiegowosc/KoniecOkresuZamknietego, pierwsze 8 znaków jako
	 * yyyyMMdd); null gdy nie ustawiony lub nieczytelny.
	 */
	CalendarDate getClosedPeriodEnd() {
		String value = readParam(ConfigParameter.pcmparKoniecOkresuZamknietego);
		if (value == null || value.length() < 8)
			return null;
		try {
			return DateFactory.parseWithPattern("yyyyMMdd", value.substring(0, 8));
		} catch (Throwable ex) {
			return null;
		}
	}

	/**
	 * Wybór w sklepie replikowanych typów dokumentów (PoleceniaZCentrali i grupa ReplDok).
	 */
	DocTypeReplication getPriceParams() {
		DocTypeReplication docTypes = new DocTypeReplication();
		docTypes.load(connectionProvider.getConnection(), true);
		return docTypes;
	}

	/**
	 * Ustawienia serwera replikacji zapisane w bazie konta (adres, port, certyfikaty); null gdy ich
	 * brak.
	 */
	EncodedPayload readPayload() {
		return Config.loadServerSettings(connectionProvider.getConnection(), true);
	}

	private String readParam(ConfigParameter option) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			String value = Config.getParamValue(conn, option);
			return value == null ? "" : value.trim();
		} finally {
			conn.close();
		}
	}

	/**
	 * Numer sklepu (Firma/NrSklepu, tylko gdy ustawiony) i numer seryjny bazy (_Serial/SerialNo).
	 */
	@SneakyThrows
	FieldAccessor getShopParams() {
		FieldStruct result = new FieldStruct();
		DbConnection conn = connectionProvider.getConnection();
		try {
			Config shopNo = Config.find(conn, "Firma", "NrSklepu", false);
			if (shopNo != null && shopNo.getValue().trim().length() > 0)
				result.setString("NrSklepu", shopNo.getValue().trim());
			result.setString("NrSeryjny", Config.getOrCreate(conn, "_Serial", "SerialNo", false).getValue());
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Zapisuje polecenia z centrali: każde pole struktury jako parametr grupy PoleceniaZCentrali.
	 */
	@SneakyThrows
	void storeCentralParams(FieldStruct params) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.Iterator it = params.fieldNames();
			while (it.hasNext()) {
				TypedField field = (TypedField) it.next();
				Object value = field.getValue();
				saveConfigValue(conn, "PoleceniaZCentrali", field.getName(), value == null ? "" : value.toString());
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje parametry konfiguracji otrzymane z centrali; istniejące są aktualizowane.
	 */
	@SneakyThrows
	void saveConfigEntries(Config[] entries) {
		if (entries == null)
			return;
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < entries.length; i++)
				entries[i].save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Data zmiany stawek VAT z centrali (Inne/DataZmianyStawekVAT), nadpisywana według trybu.
	 */
	@SneakyThrows
	void updateVatChangeDate(String centralDate, VatRateOverwriteMode mode) {
		if (mode == null || mode == VatRateOverwriteMode.Nigdy)
			return;
		String value = centralDate == null ? "" : centralDate.trim();
		DbConnection conn = connectionProvider.getConnection();
		try {
			String current = Config.getOrCreate(conn, "Inne", "DataZmianyStawekVAT", false).getValue().trim();
			boolean write;
			switch (mode) {
				case KiedyWSklepieNiewypelniony:
					write = current.length() == 0;
					break;
				case KiedyWCentraliUstawiony:
					write = value.length() > 0;
					break;
				default:
					write = true;
					break;
			}
			if (write && !value.equals(current))
				saveConfigValue(conn, "Inne", "DataZmianyStawekVAT", value);
		} finally {
			conn.close();
		}
	}

	private void saveConfigValue(DbConnection conn, String group, String name, String value) throws Exception {
		Config cfg = Config.getOrCreate(conn, group, name, false);
		cfg.setGroup(group);
		cfg.setName(name);
		cfg.setValue(value);
		cfg.save(true, conn, false);
	}

	/**
	 * Replikacja tymczasowo wstrzymana (ZmianyKonfiguracji/WstrzymajOnlineDo).
	 */
	boolean checkSessionTable() {
		return Config.isOnlineSuspended(connectionProvider.getConnection(), true);
	}

	/**
	 * Sklep o podanym numerze; null gdy nie istnieje.
	 */
	@SneakyThrows
	Shop loadShop(int storeNumber) {
		return Shop.findByStoreNumber(connectionProvider.getConnection(), storeNumber, false);
	}

	/**
	 * Lokalny KontrId kontrahenta powiązanego z kontrahentem centrali; null gdy brak powiązania.
	 */
	@SneakyThrows
	Integer lookupInteger(int centrKontrId) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dCentrKontrId", centrKontrId));
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, "select KontrId from Kontrahent where CentrKontrId = :dCentrKontrId", params, (RowTransformer) null, false);
			if (row == null || row.getObject("KontrId") == null)
				return null;
			return Integer.valueOf(((Number) row.getObject("KontrId")).intValue());
		} finally {
			conn.close();
		}
	}

	/**
	 * Znak ilości na przecenach (PrzecenyTylkoStanyDodatnie): 1 - tylko dodatnie, 2 - wszystkie,
	 * inaczej ujemne zerowane.
	 */
	SignMode getMode() {
		String value = readParam(ConfigParameter.pcmparPrzecenyTylkoStanyDodatnie);
		if (value.equals("1"))
			return SignMode.TylkoDodatnie;
		if (value.equals("2"))
			return SignMode.Wszystkie;
		return SignMode.Nieujemne;
	}

	/**
	 * Podatek na przecenach liczony od wartości (PrzecenyVatOdWartosci); 0 gdy nie ustawiony.
	 */
	int getUpdated() {
		return readIntParam(ConfigParameter.pcmparPrzecenyVatOdWartosci);
	}

	/**
	 * Podatek na przecenach liczony od brutto (PrzecenyPodatekOdBrutto); 0 gdy nie ustawiony.
	 */
	int getInserted() {
		return readIntParam(ConfigParameter.pcmparPrzecenyPodatekOdBrutto);
	}

	/**
	 * Data zmiany stawek VAT ustawiona w sklepie (Inne/DataZmianyStawekVAT), yyyyMMdd.
	 */
	String getMessage() {
		return readParam(ConfigParameter.pcmparDataZmianyStawekVAT);
	}

	private int readIntParam(ConfigParameter option) {
		String value = readParam(option);
		if (value.length() == 0)
			return 0;
		return Integer.parseInt(value);
	}

	/**
	 * Baza sklepu obsługuje konta lojalnościowe (KontoLoj, upgrade 121).
	 */
	boolean isLoyaltyEnabled() {
		return Account.tableExists(connectionProvider.getConnection(), true);
	}

	/**
	 * Baza sklepu ma tabelę form płatności PcPos7 (FormaPlatnPos7).
	 */
	@SneakyThrows
	boolean isPosPaymentFormsSupported() {
		PosPaymentForm.initTable(connectionProvider.getConnection(), true);
		return PosPaymentForm.isTableExists();
	}

	/**
	 * Baza sklepu po upgrade 1240.
	 */
	boolean isUpgrade1240Supported() {
		return UpgradeSupportChecker.isUpgrade1240Active(connectionProvider.getConnection(), true);
	}

	/**
	 * Ostatni zapisany dzień rozliczeniowy (DzienRozl); null gdy brak.
	 */
	@SneakyThrows
	CalendarDate getMaxDzienRozl() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, "select max(Dzien) as MaxDzien from DzienRozl", SqlDbQueries.newParamList(), (RowTransformer) null, false);
			if (row == null || row.getObject("MaxDzien") == null)
				return null;
			return DateFactory.fromDate(row.getDate("MaxDzien"));
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje dzień rozliczeniowy odtwarzany z centrali (istniejący dzień jest aktualizowany).
	 */
	@SneakyThrows
	DayClosing saveDzienRozliczenia(FieldAccessor row) {
		DayClosing day = new DayClosing(row);
		day.save(true, connectionProvider.getConnection(), true);
		return day;
	}

	/**
	 * Frazy zmienione od podanej chwili (Fraza). Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getChangedPhrases(CalendarDate since) {
		return openChangedSince("Fraza", since);
	}

	/**
	 * Formy płatności PcPos7 zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getChangedPos7PaymentForms(CalendarDate since) {
		return openChangedSince("FormaPlatnPos7", since);
	}

	/**
	 * Banki zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView findBanksSince(CalendarDate since) {
		return openChangedSince("Bank", since);
	}

	/**
	 * Konta bankowe zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView findBankAccountsSince(CalendarDate since) {
		return openChangedSince("KontoBankowe", since);
	}

	/**
	 * Opłaty zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getPayments(CalendarDate since) {
		return openChangedSince("Oplata", since);
	}

	/**
	 * Użytkownicy zmienieni od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getUsers(CalendarDate since) {
		return openChangedSince("Uzytkownik", since);
	}

	/**
	 * Role zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getRoles(CalendarDate since) {
		return openChangedSince("Rola", since);
	}

	/**
	 * Zdarzenia osób (ZdarzOs) zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView findEventsSince(CalendarDate since) {
		return openChangedSince("ZdarzOs", since);
	}

	/**
	 * Typy osób zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getChangedPersonTypes(CalendarDate since) {
		return openChangedSince("TypOs", since);
	}

	/**
	 * Zgody zmienione od podanej chwili. Iterator zamyka połączenie po odczycie.
	 */
	RefreshableView getChangedConsents(CalendarDate since) {
		return openChangedSince("Zgoda", since);
	}

	/**
	 * Waluty sklepu (Waluta); iterator zamyka połączenie po odczycie.
	 */
	@SneakyThrows
	RefreshableView getCurrencies() {
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from Waluta", SqlDbQueries.newParamList(), (RowTransformer) null, true);
	}

	/**
	 * Wiersze tabeli z Zmiana od podanej chwili (wszystkie, gdy chwila nie jest podana).
	 */
	@SneakyThrows
	private RefreshableView openChangedSince(String table, CalendarDate since) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String sql = "select * from " + table;
		if (since != null) {
			sql += " where Zmiana >= :dZmiana";
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		}
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), sql, params, (RowTransformer) null, true);
	}

	/**
	 * WzId wzorców receptur powiązanych z centralą.
	 */
	java.util.HashSet getCentrWzIds() {
		return Template.loadLinkedIds(connectionProvider.getConnection(), true);
	}

	/**
	 * Usuwa wzorzec receptury (z pozycjami), którego nie ma już w centrali.
	 */
	void removeCentrWz(int wzId) {
		Template.deleteById(connectionProvider.getConnection(), wzId, true);
	}

	/**
	 * Po imporcie banków z centrali dezaktywuje banki bez powiązania z centralą.
	 */
	void deleteBank() {
		Bank.deactivateOrphans(connectionProvider.getConnection(), true);
	}

	/**
	 * Po imporcie kont bankowych z centrali dezaktywuje konta bez powiązania z centralą.
	 */
	void deleteBankAccount() {
		BankAccount.deactivateUnlinked(connectionProvider.getConnection(), true);
	}

	/**
	 * Po imporcie opłat z centrali dezaktywuje opłaty bez powiązania z centralą.
	 */
	void deletePayment() {
		Payment2.deactivateAll(connectionProvider.getConnection(), true);
	}

	/**
	 * Po imporcie definicji kodów z centrali dezaktywuje definicje bez powiązania z centralą.
	 */
	void finishCodeDefinitionImport() {
		CodeDefinition.deactivateOrphans(connectionProvider.getConnection(), true);
	}

	/**
	 * Identyfikator kasy sklepu używanej przy imporcie paragonów; -1 gdy w bazie nie ma kasy.
	 */
	Integer countDiscountRules() {
		return CashRegister.findMinId(connectionProvider.getConnection(), true);
	}

	/**
	 * Magazyny sklepu; perStore ogranicza je do podanych MagId.
	 */
	RefreshableView getWarehouses(boolean perStore, Integer[] magIds) {
		return openByIds("select * from Magazyn", "MagId", perStore, magIds);
	}

	/**
	 * Kasy sklepu; perStore ogranicza je do kas podanych magazynów (MagId).
	 */
	RefreshableView getCashRegisters(boolean perStore, Integer[] magIds) {
		return openByIds("select * from Kasa", "MagId", perStore, magIds);
	}

	/**
	 * Składniki wzorców zmienione od podanej chwili (SkladnikWzorca).
	 */
	RefreshableView getPatternComponents(CalendarDate since) {
		return openChangedSince("SkladnikWzorca", since);
	}

	/**
	 * Iterator wierszy zapytania, z filtrem column in (ids) gdy filter jest ustawiony (pusta lista
	 * nie daje wierszy); zamyka połączenie po odczycie.
	 */
	private RefreshableView openByIds(String sql, String column, boolean filter, Integer[] ids) {
		return openByIds(sql, column, filter, ids, null);
	}

	/**
	 * As openByIds; since, when given, binds :dZmiana used by the query's own where clause.
	 */
	@SneakyThrows
	private RefreshableView openByIds(String sql, String column, boolean filter, Integer[] ids, CalendarDate since) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		if (since != null)
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (filter) {
			StringBuilder where = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == null)
					continue;
				where.append(where.length() == 0 ? "" : ", ").append(":dId").append(i);
				params.add(SqlDbQueries.paramInteger("dId" + i, ids[i]));
			}
			String keyword = sql.contains(" where ") ? " and " : " where ";
			sql += where.length() == 0 ? keyword + "1 = 0" : keyword + column + " in (" + where + ")";
		}
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), sql, params, (RowTransformer) null, true);
	}

	/**
	 * Użytkownicy sklepów (SklepUzytkownik) podanych SklepId zmienieni od podanej chwili.
	 */
	RefreshableView getShopUsers(CalendarDate since, Integer[] shopIds) {
		return openShopRows("SklepUzytkownik", since, shopIds);
	}

	/**
	 * Role sklepów (SklepRola) podanych SklepId zmienione od podanej chwili.
	 */
	RefreshableView getShopRoles(CalendarDate since, Integer[] shopIds) {
		return openShopRows("SklepRola", since, shopIds);
	}

	/**
	 * Kasy sklepów (SklepKasa) podanych SklepId.
	 */
	RefreshableView getShopCashRegisters(Integer[] shopIds) {
		return openShopRows("SklepKasa", null, shopIds);
	}

	private RefreshableView openShopRows(String table, CalendarDate since, Integer[] shopIds) {
		String sql = "select * from " + table;
		if (since != null)
			sql += " where Zmiana >= :dZmiana";
		return openByIds(sql, "SklepId", true, shopIds, since);
	}

	/**
	 * Numer seryjny bazy (_Serial/SerialNo) w polu NrSeryjny; pole jest pominięte, gdy numeru
	 * brak.
	 */
	@SneakyThrows
	FieldAccessor readSerialConfig() {
		FieldStruct result = new FieldStruct();
		DbConnection conn = connectionProvider.getConnection();
		try {
			Config serial = Config.find(conn, "_Serial", "SerialNo", false);
			if (serial != null && serial.getValue().trim().length() > 0)
				result.setString("NrSeryjny", serial.getValue().trim());
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Rozliczenia dokumentu sklepu (SklepRozlicza) jako lista ShopSettlement.
	 */
	@SneakyThrows
	java.util.ArrayList loadSettlements(int shopId, int shopDocId) {
		java.util.ArrayList result = new java.util.ArrayList();
		RefreshableView rows = ShopSettlement.findSettlement(connectionProvider.getConnection(), shopId, shopDocId, true);
		try {
			while (rows.isReady())
				result.add(new ShopSettlement(rows.getModel()));
		} finally {
			rows.refresh();
		}
		return result;
	}

	/**
	 * Zależność dokumentu sklepu od dokumentu poprzedniego; null gdy brak.
	 */
	@SneakyThrows
	ShopDocDependency loadDependency(int shopId, int shopDocId) {
		return ShopDocDependency.findByShopAndDoc(shopId, shopDocId, connectionProvider.getConnection(), true);
	}

	/**
	 * Zapisuje parametr konfiguracji z centrali (ParGrupa, ParNazwa, ParWartosc).
	 */
	@SneakyThrows
	void saveParameter(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			String value = row.getString("ParWartosc");
			saveConfigValue(conn, row.getString("ParGrupa"), row.getString("ParNazwa"), value == null ? "" : value);
		} finally {
			conn.close();
		}
	}

	/**
	 * Oznacza zmianę parametrów (ZmianyKonfiguracji/Parametry), by programy odświeżyły
	 * konfigurację.
	 */
	void commitChanges() {
		Config.updateChangeStamp(connectionProvider.getConnection(), true);
	}

	/**
	 * Definicje kodów zmienione od podanej chwili, w tabeli DefinicjaKodu.
	 */
	@SneakyThrows
	FieldStruct getChangedCodeDefinitions(CalendarDate since) {
		StructValue rows = new StructValue(DataType4.STRUCT);
		RefreshableView view = openChangedSince("DefinicjaKodu", since);
		try {
			while (view.isReady())
				rows.add(view.getModel());
		} finally {
			view.refresh();
		}
		FieldStruct result = new FieldStruct();
		result.setTable("DefinicjaKodu", rows);
		return result;
	}

	/**
	 * Profile partii zapisane w bazie, według nazwy profilu.
	 */
	java.util.HashMap getBatchProfiles() {
		java.util.HashMap result = new java.util.HashMap();
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList profiles = Config.loadGroupLists(conn, false);
			for (int i = 0; i < profiles.size(); i++) {
				BatchSettings profile = (BatchSettings) profiles.get(i);
				result.put(profile.getName(), profile);
			}
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Zapisuje profile partii otrzymane z centrali (lista BatchSettings) w jednej transakcji.
	 */
	@SneakyThrows
	void syncMenuItems(java.util.ArrayList profiles) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			conn.beginTransaction();
			try {
				for (int i = 0; i < profiles.size(); i++)
					((BatchSettings) profiles.get(i)).save(conn, false);
				conn.commit();
			} catch (Throwable ex) {
				conn.rollback();
				throw ex;
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Grupy akcyzowe zmienione od podanej chwili: [0] liczba wierszy, [1] iterator wierszy.
	 */
	Object[] getExciseGroups(CalendarDate since) {
		return new Object[] { countChangedSince("GrupaAkcyzowa", since), openChangedSince("GrupaAkcyzowa", since) };
	}

	/**
	 * Wartości początkowe raportów (RapWartPocz) zmienione od podanej chwili.
	 */
	RefreshableView selectReportStartChanges(CalendarDate since) {
		return openChangedSince("RapWartPocz", since);
	}

	/**
	 * Artykuły sklepu zmienione od podanej chwili (Artykul).
	 */
	RefreshableView getArticles(CalendarDate since) {
		return openChangedSince("Artykul", since);
	}

	/**
	 * Reguły rabatowe zmienione od podanej chwili (Regula).
	 */
	RefreshableView readChangedRules(CalendarDate since) {
		return openChangedSince("Regula", since);
	}

	/**
	 * Numery rejestracyjne zmienione od podanej chwili: [0] liczba wierszy, [1] iterator wierszy.
	 */
	Object[] loadNrRej(CalendarDate since) {
		return new Object[] { countChangedSince("NrRej", since), openChangedSince("NrRej", since) };
	}

	/**
	 * Panele zmienione od podanej chwili: [0] liczba wierszy, [1] iterator wierszy.
	 */
	Object[] loadPanels(CalendarDate since) {
		return new Object[] { countChangedSince("Panel", since), openChangedSince("Panel", since) };
	}

	/**
	 * Ostatni dokument sesji (najnowszy Dok typu 89, DepositDocument.findLatestDok) jako rekord z
	 * polami Data i KolejnyWDniu; null gdy takiego dokumentu nie ma.
	 */
	@SneakyThrows
	FieldAccessor getLastSessionInfo() {
		DepositDocument last = DepositDocument.findLatestDok(connectionProvider.getConnection(), true);
		if (last == null)
			return null;
		return last.toRecord(true);
	}


	@SneakyThrows
	private Integer countChangedSince(String table, CalendarDate since) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String sql = "select count(*) as Ilosc from " + table;
		if (since != null) {
			sql += " where Zmiana >= :dZmiana";
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		}
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer) null, false);
			if (row == null || row.getObject("Ilosc") == null)
				return Integer.valueOf(0);
			return Integer.valueOf(((Number) row.getObject("Ilosc")).intValue());
		} finally {
			conn.close();
		}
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
