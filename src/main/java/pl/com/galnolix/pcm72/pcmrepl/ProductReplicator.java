package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.Account;
import unnamed.Article;
import unnamed.Category;
import unnamed.ExciseGroup;
import unnamed.Phrase;
import unnamed.Role;
import unnamed.UnitOfMeasure;
import unnamed.Bank;
import unnamed.DepositDocument;
import unnamed.BankAccount;
import unnamed.BatchSettings;
import unnamed.CalendarDate;
import unnamed.CashRegister;
import unnamed.CodeDefinition;
import unnamed.CodeRepository;
import unnamed.Config;
import unnamed.ContractorConsent;
import unnamed.Country;
import unnamed.Currency3;
import unnamed.CurrencyRateReplMode;
import unnamed.ConfigParameter;
import unnamed.DateFactory;
import unnamed.DataType4;
import unnamed.DayClosing;
import unnamed.DocLocation;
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
import unnamed.FranchiseDataLimit;
import unnamed.TypedField;
import unnamed.VatRateOverwriteMode;
import unnamed.RefreshableView;
import unnamed.Logger2;
import unnamed.RowTransformer;
import unnamed.RozliczaRecord;
import unnamed.SectionParams;
import unnamed.Payment2;
import unnamed.OperationType;
import unnamed.Panel2;
import unnamed.PaymentFormItem;
import unnamed.PosPaymentForm;
import unnamed.Shop;
import unnamed.StructValue;
import unnamed.ShopDocDependency;
import unnamed.ShopDocument;
import unnamed.StoreAgreementRecord;
import unnamed.ShopSettlement;
import unnamed.Template;
import unnamed.UpgradeSupportChecker;
import unnamed.User;
import unnamed.ValueList3;
import unnamed.Warehouse;
import unnamed.WeightCode;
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
	 * Odczytuje z bazy sklepu flagi schematu tabel zapisywanych przy imporcie z centrali (kolumny
	 * powiązań z centralą i kolumny opcjonalne), od których zależą ich rekordy.
	 */
	@SneakyThrows
	void detectDbVersion() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Bank.loadFlags(conn, false);
			Article.detectMainProductColumn(conn, false);
			Country.loadFlags(conn, false);
			Currency3.loadFlags(conn, false);
			StoreAgreementRecord.loadTableFlags(conn, false);
			OperationType.loadEnabled(conn, false);
		} finally {
			conn.close();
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
	 * Towar sklepu o podanym TowId (przy odtwarzaniu SklepTowId centrali), także nieaktywny; null
	 * gdy go nie ma.
	 */
	@SneakyThrows
	CodeRepository getGoodsById(int towId) {
		return CodeRepository.load(connectionProvider.getConnection(), towId, false, true);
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
	 * Magazyny bazy są zmapowane na sklepy: co najmniej jeden sklep (Sklep) ma ustawiony MagId.
	 */
	boolean hasSklepyZMagazynem() {
		return readCount("select count(*) as Ilosc from Sklep where MagId is not null").intValue() > 0;
	}

	/**
	 * Cena FIFO jako cena magazynowa (Inne/CenaFifoWCenieMag = 1).
	 */
	boolean isCenaFifo() {
		return "1".equals(readParam(ConfigParameter.pcmparCenaFifoWCenieMag));
	}

	/**
	 * Nazwa centrali przekazywana przy otwarciu sesji (NazwaCentrali): nazwa firmy z bazy
	 * (Firma/Nazwa1).
	 */
	String getCentralName() {
		return readParam(ConfigParameter.pcmparFirmaNazwa1);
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
	 * Baza sklepu obsługuje panele (tabela Panel), wymieniane z centralą, gdy centrala ma obsługę
	 * paneli (IstniejeObslugaPaneli).
	 */
	boolean isRoleExchangeEnabled() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Panel2.ensureTable(conn, false);
		} finally {
			conn.close();
		}
		return Panel2.isTableCreated();
	}

	/**
	 * Baza sklepu ma tabele typów osób i zgód (TypOs, Zgoda).
	 */
	@SneakyThrows
	boolean isShiftModuleEnabled() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			OperationType.loadEnabled(conn, false);
			StoreAgreementRecord.loadTableFlags(conn, false);
			return OperationType.isEnabled() && StoreAgreementRecord.isTableExists();
		} finally {
			conn.close();
		}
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
	 * Po imporcie ról z centrali dezaktywuje role bez powiązania z centralą: role użytkowników
	 * (userRoles), role kasjerów (cashierRoles); użytkownicy tych ról dostają rolę domyślną.
	 */
	void updateRoleFlags(boolean userRoles, boolean cashierRoles) {
		Role.deactivateRoles(connectionProvider.getConnection(), userRoles, cashierRoles, true);
	}

	/**
	 * Po imporcie użytkowników z centrali dezaktywuje użytkowników bez powiązania z centralą
	 * (CentrUzNSId).
	 */
	void refreshUserCache() {
		User.deactivateWithoutCentr(connectionProvider.getConnection(), true);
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
	private RefreshableView openByIds(String sql, String column, boolean filter, Integer[] ids, CalendarDate since) {
		return openByIds(sql, column, filter, ids, since, "");
	}

	@SneakyThrows
	private RefreshableView openByIds(String sql, String column, boolean filter, Integer[] ids, CalendarDate since, String order) {
		return openByIds(sql, column, filter, ids, since, order, SqlDbQueries.newParamList());
	}

	/**
	 * As openByIds; order is appended after the filter, params already hold the query's own
	 * parameters.
	 */
	@SneakyThrows
	private RefreshableView openByIds(String sql, String column, boolean filter, Integer[] ids, CalendarDate since, String order, java.util.ArrayList params) {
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
		sql += order;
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
	 * Magazyny sklepów podanych SklepId (Sklep.MagId), z SklepId sklepu.
	 */
	RefreshableView getShopWarehouses(Integer[] shopIds) {
		return openByIds("select m.*, s.SklepId from Magazyn m join Sklep s on s.MagId = m.MagId", "s.SklepId", true, shopIds);
	}

	/**
	 * Waluty sklepów (SklepWaluta) podanych SklepId.
	 */
	RefreshableView getShopCurrencies(Integer[] shopIds) {
		return openShopRows("SklepWaluta", null, shopIds);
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
	 * Czas ostatniej replikacji danego rodzaju zapisany w bazie sklepu (JPcmRepl/Czas<rodzaj>,
	 * yyyyMMddHHmmssSSS); null gdy nie zapisany.
	 */
	@SneakyThrows
	CalendarDate getLastTransferTime(TransferType type) {
		String value = readConfigValue("JPcmRepl", "Czas" + type.name());
		if (value.length() == 0)
			return null;
		return DateFactory.parseWithPattern(TRANSFER_TIME_PATTERN, value);
	}

	/**
	 * Kasuje zapisany czas replikacji danego rodzaju; getLastTransferTime zwraca potem null.
	 */
	@SneakyThrows
	void clearLastTransferTime(TransferType type) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveConfigValue(conn, "JPcmRepl", "Czas" + type.name(), "");
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje czasy zakończonej sesji (jak sendCzasyReplikacjiZeSklepu): czas importu dla
	 * rodzajów importu, czas eksportu bez błędów dla rodzajów eksportu (pominięty, gdy null - po
	 * błędach eksport zaczyna się od poprzedniego czasu) i czas ostatniego eksportu
	 * (JPcmRepl/CzasEksportu).
	 */
	@SneakyThrows
	void saveTransferTimestamps(CalendarDate importTime, CalendarDate exportTime, CalendarDate exportTimeNoErrors) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			TransferType[] types = TransferType.values();
			for (int i = 0; i < types.length; i++) {
				CalendarDate time = types[i].name().endsWith("Import") ? importTime : exportTimeNoErrors;
				if (time != null)
					saveConfigValue(conn, "JPcmRepl", "Czas" + types[i].name(), time.format2(TRANSFER_TIME_PATTERN));
			}
			if (exportTime != null)
				saveConfigValue(conn, "JPcmRepl", "CzasEksportu", exportTime.format2(TRANSFER_TIME_PATTERN));
		} finally {
			conn.close();
		}
	}

	private static final String TRANSFER_TIME_PATTERN = "yyyyMMddHHmmssSSS";

	@SneakyThrows
	private String readConfigValue(String group, String name) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Config cfg = Config.find(conn, group, name, false);
			if (cfg == null || cfg.getValue() == null)
				return "";
			return cfg.getValue().trim();
		} finally {
			conn.close();
		}
	}

	/**
	 * Kontrahenci zmienieni po chwili since: [0] liczba wierszy, [1] iterator wierszy według
	 * KontrId. W trybie BezKwotDokTowarowKontrahentow z podanym lastId (KontrId kontrahenta
	 * sklepu) tylko ten kontrahent.
	 */
	@SneakyThrows
	Object[] loadContractors(CalendarDate since, Integer lastId, FranchiseDataLimit mode) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = " where Zmiana > :dZmiana";
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (mode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow && lastId != null) {
			where += " and KontrId = :dKontrId";
			params.add(SqlDbQueries.paramInteger("dKontrId", lastId));
		}
		return openCounted("Kontrahent", where, " order by KontrId", params);
	}

	/**
	 * Konta lojalnościowe (KontoLoj) zmienione po chwili since: [0] liczba wierszy, [1] iterator
	 * według KontoId; z podanym lastId (KontrId kontrahenta sklepu) tylko jego konta.
	 */
	@SneakyThrows
	Object[] loadKontoLoj(CalendarDate since, Integer lastId) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = " where Zmiana > :dZmiana";
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (lastId != null) {
			where += " and KontrId = :dKontrId";
			params.add(SqlDbQueries.paramInteger("dKontrId", lastId));
		}
		return openCounted("KontoLoj", where, " order by KontoId", params);
	}

	/**
	 * Artykuły sklepów (SklepArtykul) podanych SklepId zmienione po chwili since.
	 */
	RefreshableView getShopArticles(CalendarDate since, Integer[] shopIds) {
		return openByIds("select * from SklepArtykul where Zmiana > :dZmiana", "SklepId", true, shopIds, since);
	}

	/**
	 * Dni rozliczeniowe sklepów (SklepDzienRozl) podanych SklepId zmienione po chwili since,
	 * według sklepu i dnia.
	 */
	RefreshableView querySklepDayClosings(CalendarDate since, Integer[] shopIds) {
		return openByIds("select * from SklepDzienRozl where Zmiana > :dZmiana", "SklepId", true, shopIds, since, " order by SklepId, Dzien");
	}

	/**
	 * Partie magazynowe sklepów (SklepPrtMag) podanych SklepId zmienione po chwili since, nie
	 * później niż until.
	 */
	@SneakyThrows
	RefreshableView loadSklepPrtMagMovements(CalendarDate since, CalendarDate until, Integer[] shopIds) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dDo", until));
		return openByIds("select * from SklepPrtMag where Zmiana > :dZmiana and Zmiana <= :dDo", "SklepId", true, shopIds, since, " order by SklepId, SklepTowId, PMId", params);
	}

	/**
	 * Pozycje dokumentu sklepu (SklepPozDok).
	 */
	@SneakyThrows
	RefreshableView loadSklepDocumentPositions(int shopId, int shopDocId) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", shopId));
		params.add(SqlDbQueries.paramInt("dSklepDokId", shopDocId));
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from SklepPozDok where SklepId = :dSklepId and SklepDokId = :dSklepDokId", params, (RowTransformer) null, true);
	}

	/**
	 * Sklep, identyfikator i typ dokumentu sklepu (SklepDok); null gdy dokumentu nie ma.
	 */
	DocLocation findDocLocation(int shopId, int shopDocId) {
		ShopDocument doc = ShopDocument.findDocument(connectionProvider.getConnection(), shopId, shopDocId, true);
		if (doc == null)
			return null;
		return new DocLocation(Integer.valueOf(doc.getSklepId()), Integer.valueOf(doc.getSklepDokId()), Integer.valueOf(doc.getTypDok()));
	}

	/**
	 * Zapisuje bank z centrali: BankId centrali trafia do CentrBankId, bank jest szukany po
	 * powiązaniu z centralą, potem po nazwie i adresie; bez dopasowania jest dodawany.
	 */
	@SneakyThrows
	void saveBank(FieldStruct row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Bank bank = new Bank(row);
			Integer centrId = bank.getBankId();
			Integer localId = Bank.findByCentrBankId(conn, centrId, false);
			if (localId == null)
				localId = Bank.findByNameAndAddress(conn, bank.getNazwa(), bank.getAdres(), false);
			bank.setCentrBankId(centrId);
			bank.setBankId(localId);
			bank.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje opłatę z centrali (OplataId centrali w CentrOplataId); konto bankowe (KBId) jest
	 * zamieniane na konto sklepu powiązane z kontem centrali.
	 */
	@SneakyThrows
	void savePayment(FieldStruct row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer centrId = row.getInteger("OplataId");
			if (row.hasValue("KBId"))
				row.setInteger("KBId", BankAccount.findIdByCentralId(conn, row.getInteger("KBId"), false));
			Payment2 payment = new Payment2(row);
			payment.setCentrOplataId(centrId);
			payment.setOplataId(Payment2.findOplataId(conn, centrId, false));
			payment.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje definicję kodu z centrali (DKId centrali w CentrDKId).
	 */
	@SneakyThrows
	void saveCodeDefinition(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			CodeDefinition definition = new CodeDefinition(row);
			Integer centrId = definition.getDKId();
			definition.setCentrDKId(centrId);
			definition.setDKId(CodeDefinition.findByCentrDKId(conn, centrId, false));
			definition.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje jednostkę miary z centrali (JMId centrali w CentrJMId); bez powiązania jednostka jest
	 * szukana po nazwie.
	 */
	@SneakyThrows
	void saveUnit(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			UnitOfMeasure unit = new UnitOfMeasure(row);
			Integer centrId = unit.getJMId();
			Integer localId = UnitOfMeasure.findJmIdByCentrJmId(conn, centrId, false);
			if (localId == null)
				localId = UnitOfMeasure.findJmIdByName(conn, unit.getNazwa(), false);
			unit.setCentrJMId(centrId.intValue());
			unit.setJMId(localId);
			unit.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje frazę z centrali (FrazaId centrali w CentrFrazaId).
	 */
	@SneakyThrows
	void savePhrase(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Phrase phrase = new Phrase(row);
			Integer centrId = phrase.getFrazaId();
			Phrase local = Phrase.findByCentrFraza(conn, centrId, false);
			phrase.setCentrFrazaId(centrId);
			phrase.setFrazaId(local == null ? null : local.getFrazaId());
			phrase.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje grupę akcyzową z centrali (GrAkcId centrali w CentrGrAkcId).
	 */
	@SneakyThrows
	void saveExciseTable(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			ExciseGroup group = new ExciseGroup(row);
			Integer centrId = group.getExciseGroupId();
			group.setCentreGroupId(centrId);
			group.setExciseGroupId(ExciseGroup.findIdByCentreId(conn, centrId, false));
			group.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje rolę z centrali (RolaId centrali w CentrRolaId).
	 */
	@SneakyThrows
	void saveRole(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Role role = new Role(row);
			Integer centrId = role.getRolaId();
			role.setCentrRolaId(centrId);
			role.setRolaId(Role.findRolaIdByCentrId(conn, centrId, false));
			role.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje artykuł z centrali (ArtId centrali w CentrArtId; bez powiązania szukany po nazwie);
	 * towar główny (GlownyTowId) jest zamieniany na towar sklepu powiązany z towarem centrali.
	 */
	@SneakyThrows
	void saveArticle(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Article article = new Article(row);
			Integer centrId = article.getId();
			Integer localId = Article.findIdByCentralId(conn, centrId, false);
			if (localId == null)
				localId = Article.findIdByName(conn, article.getName(), false);
			article.setCentralId(centrId.intValue());
			article.setId(localId);
			if (article.getMainProductId() != null)
				article.setMainProductId(lookupTowId(conn, article.getMainProductId().intValue()));
			article.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje kategorię z centrali (KatId centrali w CentrKatId; bez powiązania szukana po nazwie).
	 */
	@SneakyThrows
	void saveCategory(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Category category = new Category(row);
			Integer centrId = category.getCategoryId();
			Integer localId = Category.findByParentId(conn, centrId, false);
			if (localId == null)
				localId = Category.findIdByName(conn, category.getName(), false);
			category.setParentCategoryId(centrId.intValue());
			category.setCategoryId(localId);
			category.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje walutę z centrali (WalId centrali w CentrWalId; bez powiązania waluta jest szukana po
	 * kodzie).
	 */
	@SneakyThrows
	void saveCurrency(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Currency3 currency = new Currency3(row);
			Integer centrId = currency.getId();
			Integer localId = lookupWalId(conn, centrId.intValue());
			if (localId == null && row.hasValue("Kod"))
				localId = lookupId(conn, "select WalId as Id from Waluta where Kod = :dKod", SqlDbQueries.paramString("dKod", row.getString("Kod")));
			currency.setCentrWalId(centrId.intValue());
			currency.setId(localId);
			currency.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje kraj z centrali, dopasowany po kodzie (Kod); waluta (WalId) jest zamieniana na walutę
	 * sklepu powiązaną z walutą centrali. W trybie TakBezNazwPlikowFlagKrajow nazwa pliku flagi
	 * (ZdjecieFlagi) zostaje sklepowa.
	 */
	@SneakyThrows
	void saveCountry(FieldAccessor row, CurrencyRateReplMode mode) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Country country = new Country(row);
			Country local = Country.findByCode(conn, country.getCode(), false);
			country.setCountryId(local == null ? null : local.getCountryId());
			if (country.getCurrencyId() != null)
				country.setCurrencyId(lookupWalId(conn, country.getCurrencyId().intValue()));
			if (mode == CurrencyRateReplMode.TakBezNazwPlikowFlagKrajow)
				country.setFlagImage(local == null ? "" : local.getFlagImage());
			country.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * WalId waluty sklepu powiązanej z walutą centrali; null gdy brak powiązania.
	 */
	private Integer lookupWalId(DbConnection conn, int centrWalId) throws Exception {
		return lookupId(conn, "select WalId as Id from Waluta where CentrWalId = :dCentrWalId", SqlDbQueries.paramInt("dCentrWalId", centrWalId));
	}

	/**
	 * Kolumna Id pierwszego wiersza zapytania z jednym parametrem; null gdy brak wiersza.
	 */
	private Integer lookupId(DbConnection conn, String sql, Object param) throws Exception {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(param);
		FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer) null, false);
		if (row == null || row.getObject("Id") == null)
			return null;
		return Integer.valueOf(((Number) row.getObject("Id")).intValue());
	}

	/**
	 * Zapisuje typ osoby z centrali (TypOsId centrali w CentrTypOsId).
	 */
	@SneakyThrows
	void savePersonType(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			OperationType type = new OperationType(row);
			Integer centrId = type.getOperationTypeId();
			type.setCentralTypeId(centrId);
			type.setOperationTypeId(OperationType.findIdByCentral(conn, centrId, false));
			type.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje zgodę z centrali (ZgId centrali w CentrZgId).
	 */
	@SneakyThrows
	void saveConsent(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			StoreAgreementRecord consent = new StoreAgreementRecord(row);
			Integer centrId = consent.getAgreementId();
			consent.setCentralAgreementId(centrId);
			consent.setAgreementId(StoreAgreementRecord.findIdByCentralId(conn, centrId, false));
			consent.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje stan zgody kontrahenta z centrali na kontrahencie i zgodzie sklepu powiązanych z
	 * centralą; stan bez powiązanego kontrahenta lub zgody jest pomijany, tak samo stan nie nowszy
	 * (Kiedy) od zapisanego.
	 */
	@SneakyThrows
	void saveConsentState(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			ContractorConsent state = new ContractorConsent(row);
			Integer kontrId = lookupId(conn, "select KontrId as Id from Kontrahent where CentrKontrId = :dCentrKontrId", SqlDbQueries.paramInteger("dCentrKontrId", state.getContractorId()));
			Integer zgId = StoreAgreementRecord.findIdByCentralId(conn, state.getConsentId(), false);
			if (kontrId == null || zgId == null)
				return;
			if (!ContractorConsent.isNew(conn, kontrId.intValue(), zgId.intValue(), state.getConsentDate(), false))
				return;
			state.setContractorId(kontrId);
			state.setConsentId(zgId);
			state.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje listę województw z centrali (KonfigWojewodztwa, rozdzielaną średnikami) w
	 * parametrze Dane_wojewodztwa/Wojewodztwa, z którego czyta ją sprzedaż; save = false nic nie
	 * zmienia.
	 */
	@SneakyThrows
	void saveVoivodeships(String voivodeships, boolean save) {
		if (!save || voivodeships == null)
			return;
		Config.saveStringParam(connectionProvider.getConnection(), voivodeships, "Dane_wojewodztwa", "Wojewodztwa", 0, true);
	}

	/**
	 * Największy RegulaId w tabeli Regula (przy odtwarzaniu SklepRegulaId centrali to RegulaId w
	 * bazie sklepu); null gdy tabela jest pusta.
	 */
	Integer getMaxStoreRuleId() {
		return readMax("select max(RegulaId) as MaxId from Regula");
	}

	/**
	 * Odtwarza magazyn sklepu z wiersza SklepMag centrali: SklepMagId to MagId w bazie sklepu.
	 */
	@SneakyThrows
	void saveStoreWarehouse(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Warehouse warehouse = new Warehouse(row);
			warehouse.setId(row.getInteger("SklepMagId"));
			warehouse.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza kasę sklepu z wiersza SklepKasa centrali: SklepKasaId to KasaId, SklepMagId to MagId
	 * w bazie sklepu.
	 */
	@SneakyThrows
	void saveStoreCashRegister(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			CashRegister register = new CashRegister(row);
			register.setKasaId(row.getInteger("SklepKasaId"));
			register.setWarehouseId(row.getInteger("SklepMagId"));
			register.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza walutę sklepu z wiersza SklepWaluta centrali: SklepWalId to WalId w bazie sklepu, WalId
	 * centrali trafia do CentrWalId.
	 */
	@SneakyThrows
	void saveStoreCurrency(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Currency3 currency = new Currency3(row);
			Integer centrId = currency.getId();
			currency.setId(row.getInteger("SklepWalId"));
			if (centrId != null)
				currency.setCentrWalId(centrId.intValue());
			currency.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza rolę sklepu z wiersza SklepRola centrali: SklepRolaId to RolaId w bazie sklepu, RolaId
	 * centrali trafia do CentrRolaId.
	 */
	@SneakyThrows
	void saveStoreRole(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Role role = new Role(row);
			role.setCentrRolaId(role.getRolaId());
			role.setRolaId(row.getInteger("SklepRolaId"));
			role.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza typ osoby sklepu z wiersza SklepTypOs centrali: SklepTypOsId to TypOsId w bazie
	 * sklepu, TypOsId centrali trafia do CentrTypOsId.
	 */
	@SneakyThrows
	void saveStorePersonType(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			OperationType type = new OperationType(row);
			type.setCentralTypeId(type.getOperationTypeId());
			type.setOperationTypeId(row.getInteger("SklepTypOsId"));
			type.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza zgodę sklepu z wiersza SklepZgoda centrali: SklepZgId to ZgId w bazie sklepu, ZgId
	 * centrali trafia do CentrZgId.
	 */
	@SneakyThrows
	void saveStoreConsent(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			StoreAgreementRecord consent = new StoreAgreementRecord(row);
			consent.setCentralAgreementId(consent.getAgreementId());
			consent.setAgreementId(row.getInteger("SklepZgId"));
			consent.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza konto lojalnościowe sklepu z wiersza SklepKontoLoj centrali: SklepKontoId to
	 * KontoId, SklepKontrId to KontrId w bazie sklepu.
	 */
	@SneakyThrows
	void importKonto(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Account account = new Account(row);
			account.setKontoId(row.getInteger("SklepKontoId"));
			account.setKontrId(row.getInteger("SklepKontrId"));
			account.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza artykuł sklepu z wiersza SklepArtykul centrali: SklepArtId to ArtId, ArtId centrali
	 * trafia do CentrArtId, GlownySklepTowId to GlownyTowId w bazie sklepu.
	 */
	@SneakyThrows
	void importSklepArtykul(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Article article = new Article(row);
			if (article.getId() != null)
				article.setCentralId(article.getId().intValue());
			article.setId(row.getInteger("SklepArtId"));
			if (row.hasValue("GlownySklepTowId"))
				article.setMainProductId(row.getInteger("GlownySklepTowId"));
			article.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje formę płatności Pcm z centrali (FormaPlatnosci, kluczem jest kod FormaPlat).
	 */
	@SneakyThrows
	void savePcmPaymentForm(FieldAccessor row) {
		new PaymentFormItem(row).save(true, connectionProvider.getConnection(), true);
	}

	/**
	 * Odtwarza rozliczenia dokumentów z wierszy SklepRozlicza centrali: SklepDokId to DokId,
	 * RozliczanySklepDokId to RozliczanyDokId w bazie sklepu. Zapisywane są tylko rozliczenia, których
	 * oba dokumenty są w bazie sklepu; wynikiem jest ich liczba.
	 */
	@SneakyThrows
	int linkSettlements(ValueList3 rows) {
		int linked = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++) {
				FieldAccessor row = (FieldAccessor) rows.getItem(i);
				Integer dokId = row.getInteger("SklepDokId");
				Integer settledId = row.getInteger("RozliczanySklepDokId");
				if (!docExists(conn, dokId) || !docExists(conn, settledId))
					continue;
				RozliczaRecord settlement = new RozliczaRecord(row);
				settlement.setDokId(dokId);
				settlement.setRozliczanyDokId(settledId.intValue());
				settlement.save(true, conn, false);
				linked++;
			}
		} finally {
			conn.close();
		}
		return linked;
	}

	/**
	 * Odtwarza zależności dokumentów (Zaleznosc) z wierszy SklepZaleznosc centrali: SklepDokId to
	 * DokId, PoprzedniSklepDokId to PoprzedniDokId w bazie sklepu. Zapisywane są tylko brakujące
	 * zależności, których oba dokumenty są w bazie sklepu; wynikiem jest ich liczba.
	 */
	@SneakyThrows
	int linkPreviousDocuments(ValueList3 rows) {
		int linked = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++) {
				FieldAccessor row = (FieldAccessor) rows.getItem(i);
				Integer dokId = row.getInteger("SklepDokId");
				Integer previousId = row.getInteger("PoprzedniSklepDokId");
				if (!docExists(conn, dokId) || !docExists(conn, previousId))
					continue;
				java.util.ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("dDokId", dokId));
				params.add(SqlDbQueries.paramInteger("dPoprzedniDokId", previousId));
				if (SqlDbQueries.readStructOrNull(conn, "select DokId from Zaleznosc where DokId = :dDokId and PoprzedniDokId = :dPoprzedniDokId", params, (RowTransformer) null, false) == null)
					SqlDbQueries.executeUpdate(conn, "insert into Zaleznosc (DokId, PoprzedniDokId) values (:dDokId, :dPoprzedniDokId)", params, false);
				linked++;
			}
		} finally {
			conn.close();
		}
		return linked;
	}

	private boolean docExists(DbConnection conn, Integer dokId) throws Exception {
		if (dokId == null)
			return false;
		return lookupId(conn, "select DokId as Id from Dok where DokId = :dDokId", SqlDbQueries.paramInteger("dDokId", dokId)) != null;
	}

	/**
	 * Zapisuje panel z centrali (PanelId centrali w CentrPanelId); użytkownik (UzId) i użytkownik
	 * sklepu (UzNSId) są zamieniani na użytkowników sklepu powiązanych z centralą (CentrUzId,
	 * CentrUzNSId).
	 */
	@SneakyThrows
	void savePanel(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Panel2 panel = new Panel2(row);
			Integer centrId = panel.getPanelId();
			if (row.hasValue("UzId"))
				panel.setUzId(lookupId(conn, "select UzId as Id from Uzytkownik where CentrUzId = :dCentrUzId", SqlDbQueries.paramInteger("dCentrUzId", row.getInteger("UzId"))));
			if (row.hasValue("UzNSId"))
				panel.setUzNSId(User.findIdByCentrUzNSId(conn, row.getInteger("UzNSId"), false));
			panel.setCentrPanelId(centrId);
			panel.setPanelId(Panel2.findPanelId(conn, centrId, false));
			panel.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje format kodu ważonego z centrali (KWId centrali w CentrKWId); bez powiązania format
	 * jest szukany po prefiksie.
	 */
	@SneakyThrows
	void saveWeightedCodeFormat(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			WeightCode format = new WeightCode(row);
			Integer centrId = format.getKWId();
			Integer localId = WeightCode.findIdByCentrKWId(conn, centrId, false);
			if (localId == null)
				localId = WeightCode.findIdByPrefix(conn, format.getPrefix(), false);
			format.setCentrKWId(centrId.intValue());
			format.setKWId(localId);
			format.saveRecord(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * TowId towaru sklepu powiązanego z towarem centrali; null gdy brak powiązania.
	 */
	private Integer lookupTowId(DbConnection conn, int centrTowId) throws Exception {
		return lookupId(conn, "select TowId as Id from Towar where CentrTowId = :dCentrTowId", SqlDbQueries.paramInt("dCentrTowId", centrTowId));
	}

	/**
	 * [0] liczba wierszy, [1] iterator wierszy tabeli spełniających warunek where; iterator zamyka
	 * połączenie po odczycie.
	 */
	@SneakyThrows
	private Object[] openCounted(String table, String where, String order, java.util.ArrayList params) {
		Integer count;
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, "select count(*) as Ilosc from " + table + where, params, (RowTransformer) null, false);
			count = Integer.valueOf(row == null || row.getObject("Ilosc") == null ? 0 : ((Number) row.getObject("Ilosc")).intValue());
		} finally {
			conn.close();
		}
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from " + table + where + order, params, (RowTransformer) null, true) };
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
