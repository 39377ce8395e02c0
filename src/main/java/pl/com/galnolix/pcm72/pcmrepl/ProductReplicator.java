package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.Account;
import unnamed.Article;
import unnamed.Category;
import unnamed.Category2;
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
import unnamed.RozbicieDokRecord;
import unnamed.SectionParams;
import unnamed.Payment2;
import unnamed.OperationType;
import unnamed.Panel2;
import unnamed.PaymentFormItem;
import unnamed.PosPaymentForm;
import unnamed.Shop;
import unnamed.Rule;
import unnamed.Receipt10;
import unnamed.VersionInfo2;
import unnamed.Pcm72Istw;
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
import unnamed.DataType3;
import unnamed.ReplicationOptions;
import unnamed.ProductParams;
import unnamed.ProductLabel;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.WzItem;
import unnamed.DatabaseType;
import unnamed.RegNumber;
import unnamed.HarmonogramEntry;
import unnamed.ProductPrice;
import unnamed.PriceBase;
import unnamed.DataUtils;
import unnamed.KthParam;
import unnamed.ParamValue;
import unnamed.ReplicationConfig;
import unnamed.Asort;
import unnamed.AssortmentReplMode;
import pl.com.galnolix.utilities.numbers.INumber;

// obsługa lokalnej bazy danych Pcm72 po stronie klienta replikacji
class ProductReplicator {
	private SectionParams config = null; // sekcja konfiguracji z parametrami połączenia
	private Logger2 logger = null;
	private DatabaseManager pool = null; // pula połączeń z bazą
	final ConnectionSource connectionProvider = new ConnectionSource(); // dostawca połączeń dla klas pomocniczych
	String label = ""; // maska nazw plików (FileNameFilter)
	private boolean sendDetails = false; // klient w trybie Centrali Central przesyła szczegóły sesji
	private String[] explicitParams = null; // parametry ostatniego connect (sterownik, użytkownik, adres, SerialNo)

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
		// without a config section: again with the parameters given to connect (a cloud account)
		if (config == null && explicitParams != null) {
			connect(explicitParams[0], explicitParams[1], explicitParams[2], explicitParams[3]);
			return;
		}
		DbSettings dbSettings = DbSettingsLoader.loadFromConfig(config);
		if (dbSettings.isDefault())
			throw new Exception("Brak parametrów połączenia");
		connect(dbSettings.drivers, dbSettings.userName, dbSettings.connectString, dbSettings.serialNo, dbSettings.maxCursors);
	}

	/**
	 * Łączy z bazą według podanych parametrów.
	 */
	void connect(String drivers, String userName, String connectString, String serialNo) {
		explicitParams = new String[] { drivers, userName, connectString, serialNo };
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
			while (rows.next())
				result.add(new ShopSettlement(rows.getModel()));
		} finally {
			rows.close();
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
			while (view.next())
				rows.add(view.getModel());
		} finally {
			view.close();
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
				conn.commitTransaction();
			} catch (Throwable ex) {
				conn.rollbackTransaction();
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
		return countRows(sql, SqlDbQueries.newParamList());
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
			Integer kontrId = lookupKontrId(conn, state.getContractorId());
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
				if (SqlDbQueries.readStructOrNull(conn, "select DokId from Zaleznosc where DokId = :dDokId and PoprzedniDokId = :dPoprzedniDokId", params, (RowTransformer) null, false) == null) {
					SqlDbQueries.executeUpdate(conn, "insert into Zaleznosc (DokId, PoprzedniDokId) values (:dDokId, :dPoprzedniDokId)", params, false);
					linked++;
				}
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
	 * KontrId kontrahenta sklepu powiązanego z kontrahentem centrali; null gdy brak powiązania.
	 */
	private Integer lookupKontrId(DbConnection conn, Integer centrKontrId) throws Exception {
		return lookupId(conn, "select KontrId as Id from Kontrahent where CentrKontrId = :dCentrKontrId", SqlDbQueries.paramInteger("dCentrKontrId", centrKontrId));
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
		Integer count = countRows("select count(*) as Ilosc from " + table + where, params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from " + table + where + order, params, (RowTransformer) null, true) };
	}

	/**
	 * Cena ewidencyjna jako cena magazynowa (Inne/CenaEwWCenieMag = 1).
	 */
	boolean isCenyMag() {
		return "1".equals(readParam(ConfigParameter.pcmparCenaEwWCenieMag));
	}

	/**
	 * Moduł Centrala na modemach (licencja w _ModulyDod, także w okresie demo).
	 */
	boolean isSubnetCentral() {
		return isModuleActive("CentralaNaModemach");
	}

	/**
	 * Moduł sklepów sieci (_ModulyDod/IleSklepowWSieci różne od zera, także w okresie demo).
	 */
	boolean isSklepyCentralaSieci() {
		return isModuleActive("IleSklepowWSieci");
	}

	@SneakyThrows
	private boolean isModuleActive(String module) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			return Config.isDemoActive(conn, module, DateFactory.now());
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje w bazie sklepu (grupa ReplKth) pola kontrahentów replikowane według centrali; true gdy
	 * któreś się zmieniło.
	 */
	boolean checkAsnCompatible(ReplicationOptions options) {
		return options.saveSettings(connectionProvider.getConnection());
	}

	/**
	 * Zapisuje w bazie sklepu (grupa ReplTow) pola towarów replikowane według centrali; true gdy
	 * któreś się zmieniło.
	 */
	boolean checkAwiCompatible(ProductParams params) {
		return params.saveChanges(connectionProvider.getConnection());
	}

	/**
	 * Po zmianie replikowanych pól towarów lub kontrahentów kasuje czasy ich importu, by następna
	 * sesja pobrała je w całości.
	 */
	void resetConfig() {
		clearLastTransferTime(TransferType.TowarImport);
		clearLastTransferTime(TransferType.KontrahentImport);
	}

	/**
	 * Kontrahenci sklepów (SklepKontr) zmienieni po chwili since: [0] liczba wierszy, [1] iterator.
	 * Z podanym shopId tylko ten sklep, od SklepKontrId lastId (oraz zmienieni po sessionTime
	 * przerwanej sesji); bez shopId sklepy shopIds. Bez withoutLinks tylko kontrahenci powiązani z
	 * centralą.
	 */
	Object[] loadSklepKontr(CalendarDate since, Integer shopId, Integer lastId, CalendarDate sessionTime, Integer[] shopIds, boolean withoutLinks) {
		return openShopChanges("SklepKontr", "SklepKontrId", since, null, shopId, lastId, sessionTime, shopIds,
				withoutLinks ? null : "KontrId in (select KontrId from Kontrahent where CentrKontrId is not null)");
	}

	/**
	 * Konta lojalnościowe sklepów (SklepKontoLoj) zmienione po chwili since, jak loadSklepKontr
	 * (kolejne od SklepKontoId lastId).
	 */
	Object[] loadSklepKontoChanges(CalendarDate since, Integer shopId, Integer lastId, CalendarDate sessionTime, Integer[] shopIds, boolean withoutLinks) {
		return openShopChanges("SklepKontoLoj", "SklepKontoId", since, null, shopId, lastId, sessionTime, shopIds,
				withoutLinks ? null : "KontoId in (select KontoId from KontoLoj where CentrKontoId is not null)");
	}

	/**
	 * Towary sklepów (SklepTowar) zmienione po chwili since, jak loadSklepKontr (kolejne od
	 * SklepTowId lastId).
	 */
	Object[] loadSklepTowChanges(CalendarDate since, Integer shopId, Integer lastId, CalendarDate sessionTime, Integer[] shopIds, boolean withoutLinks) {
		return openShopChanges("SklepTowar", "SklepTowId", since, null, shopId, lastId, sessionTime, shopIds,
				withoutLinks ? null : "TowId in (select TowId from Towar where CentrTowId is not null)");
	}

	/**
	 * Towar sklepu (SklepTowar) o podanym SklepTowId: [0] liczba wierszy, [1] iterator.
	 */
	@SneakyThrows
	Object[] loadSklepTowar(Integer shopId, Integer shopGoodsId, boolean withoutLinks) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
		params.add(SqlDbQueries.paramInteger("dSklepTowId", shopGoodsId));
		String where = " where SklepId = :dSklepId and SklepTowId = :dSklepTowId";
		if (!withoutLinks)
			where += " and TowId in (select TowId from Towar where CentrTowId is not null)";
		return openCounted("SklepTowar", where, "", params);
	}

	/**
	 * Numery rejestracyjne sklepów (SklepNrRej) zmienione po chwili since, jak loadSklepKontr.
	 */
	Object[] loadSklepNrRej(CalendarDate since, Integer shopId, Integer lastId, CalendarDate sessionTime, Integer[] shopIds) {
		return openShopChanges("SklepNrRej", "SklepKontrId", since, null, shopId, lastId, sessionTime, shopIds, null);
	}

	/**
	 * Dostawcy sklepów (SklepDost) podanych SklepId zmienieni po chwili since, nie później niż
	 * until: [0] liczba wierszy, [1] iterator.
	 */
	Object[] loadSklepKontrChanges(CalendarDate since, Integer[] shopIds, CalendarDate until) {
		return openShopChanges("SklepDost", "SklepKontrId", since, until, null, null, null, shopIds, null);
	}

	/**
	 * Wiersze tabeli sklepów zmienione po chwili since (i nie później niż until, gdy podane): [0]
	 * liczba wierszy, [1] iterator według sklepu i idColumn. Z podanym shopId tylko ten sklep; z
	 * lastId wiersze od idColumn = lastId oraz zmienione po sessionTime. Bez shopId sklepy shopIds
	 * (pusta lista nie daje wierszy). condition, gdy podany, dodatkowo ogranicza wiersze.
	 */
	@SneakyThrows
	private Object[] openShopChanges(String table, String idColumn, CalendarDate since, CalendarDate until, Integer shopId, Integer lastId, CalendarDate sessionTime, Integer[] shopIds, String condition) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		StringBuilder where = new StringBuilder(" where Zmiana > :dZmiana");
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (until != null) {
			where.append(" and Zmiana <= :dDo");
			params.add(SqlDbQueries.paramDateTime("dDo", until));
		}
		if (shopId != null) {
			where.append(" and SklepId = :dSklepId");
			params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
			if (lastId != null) {
				where.append(" and (").append(idColumn).append(" >= :dOdId");
				params.add(SqlDbQueries.paramInteger("dOdId", lastId));
				if (sessionTime != null) {
					where.append(" or Zmiana > :dSesja");
					params.add(SqlDbQueries.paramDateTime("dSesja", sessionTime));
				}
				where.append(")");
			}
		} else {
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < shopIds.length; i++) {
				if (shopIds[i] == null)
					continue;
				ids.append(ids.length() == 0 ? "" : ", ").append(":dSklep").append(i);
				params.add(SqlDbQueries.paramInteger("dSklep" + i, shopIds[i]));
			}
			where.append(ids.length() == 0 ? " and 1 = 0" : " and SklepId in (" + ids + ")");
		}
		if (condition != null)
			where.append(" and ").append(condition);
		return openCounted(table, where.toString(), " order by SklepId, " + idColumn, params);
	}

	/**
	 * Drzewo asortymentów (Asort) według AsId, z asortymentem nadrzędnym (RodzicAsId, zasób
	 * TREE_PARENT tabeli 1052).
	 */
	@SneakyThrows
	RefreshableView loadAsortTree() {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dTabela", 1052));
		params.add(SqlDbQueries.paramString("dTyp", "TREE_PARENT"));
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select A.*, (select Sciezka from Zasob where Tabela = :dTabela and Typ = :dTyp and Id = A.AsId) as RodzicAsId from Asort A order by AsId", params, (RowTransformer) null, true);
	}

	/**
	 * Dostawcy towarów (Dostawca) zmienieni po chwili since: [0] liczba wierszy, [1] iterator. Przy
	 * ograniczeniu danych franszyzy (bez kwot) wierszy nie ma: dostawcy niosą ceny zakupu towarów.
	 */
	@SneakyThrows
	Object[] loadSuppliers(CalendarDate since, FranchiseDataLimit mode) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = " where Zmiana > :dZmiana";
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (mode != null && mode != FranchiseDataLimit.Nie)
			where += " and 1 = 0";
		return openCounted("Dostawca", where, " order by KontrId, TowId", params);
	}

	/**
	 * Przed importem parametrów kontrahentów (KthParam) odczytuje schemat ich tabel (kolumny
	 * powiązań z centralą), od którego zależą ich rekordy.
	 */
	@SneakyThrows
	void beginKthParamImport() {
		DbConnection conn = connectionProvider.getConnection();
		try {
			KthParam.initialize(conn, false);
			ParamValue.loadFlags(conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje parametr kontrahentów z centrali (KthParId centrali w CentrKthParId); domyślna wartość
	 * (KPWDomyslnaId) jest zamieniana na wartość sklepu powiązaną z wartością centrali.
	 */
	@SneakyThrows
	void saveKthParam(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldStruct record = DataUtils.toMutable(row);
			if (row.hasValue("KPWDomyslnaId")) {
				ParamValue value = ParamValue.findByCentralId(conn, row.getInteger("KPWDomyslnaId").intValue(), false);
				record.setInteger("KPWDomyslnaId", value == null ? null : value.getKpwId());
			}
			KthParam param = new KthParam(record);
			Integer centrId = param.getKthParId();
			KthParam local = KthParam.findByCentrId(conn, centrId.intValue(), false);
			param.setCentrKthParId(centrId);
			param.setKthParId(local == null ? null : local.getKthParId());
			param.saveRecord(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Po imporcie zmienionych parametrów kontrahentów oznacza zmianę konfiguracji
	 * (ZmianyKonfiguracji/Parametry), by programy odświeżyły parametry.
	 */
	void endKthParamImport() {
		commitChanges();
	}

	/**
	 * Zapisuje konto bankowe z centrali (KBId centrali w CentrKBId); bank (BankId) jest zamieniany na
	 * bank sklepu powiązany z bankiem centrali. Konto jest szukane po powiązaniu, potem po numerze;
	 * istniejące konto jest nadpisywane tylko, gdy centrala narzuca banki i konta bankowe.
	 */
	@SneakyThrows
	void saveBankAccount(FieldStruct row, ReplicationConfig config) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			BankAccount account = new BankAccount(row);
			Integer centrId = account.getId();
			Integer localId = BankAccount.findIdByCentralId(conn, centrId, false);
			if (localId == null)
				localId = BankAccount.findIdByNumber(conn, account.getNumber(), false);
			if (localId != null && !config.isBanksEnforced())
				return;
			if (account.getBankId() != null)
				account.setBankId(Bank.findByCentrBankId(conn, account.getBankId(), false));
			account.setCentralId(centrId);
			account.setId(localId);
			account.saveRecord(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje asortyment z centrali (AsId centrali w CentrAsId); bez powiązania asortyment jest
	 * szukany po nazwie. Brakujący asortyment jest dodawany tylko w trybach replikacji asortymentów na
	 * sklepy, które dodają brakujące.
	 */
	@SneakyThrows
	void saveAssortmentNode(FieldAccessor row, ReplicationConfig config) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			if (!asortFlagsLoaded) {
				Asort.loadFlags(conn, false);
				asortFlagsLoaded = true;
			}
			Asort node = new Asort(row);
			Integer centrId = node.getAsId();
			Integer localId = Asort.findByCentrAsId(conn, centrId, false);
			if (localId == null)
				localId = Asort.findByNazwa(conn, node.getNazwa(), false);
			AssortmentReplMode mode = config.getAssortmentReplToShops();
			if (localId == null && mode != AssortmentReplMode.NoweTowaryZnajdzAsortymentLubDodajBrakujacy && mode != AssortmentReplMode.WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy)
				return;
			node.setCentrAsId(centrId.intValue());
			node.setAsId(localId);
			node.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Pełny import form płatności PcPos7: w bazie sklepu nie ma jeszcze formy powiązanej z centralą.
	 */
	boolean isFullPaymentFormImport() {
		return readCount("select count(*) as Ilosc from FormaPlatnPos7 where CentrFormaId is not null").intValue() == 0;
	}

	/**
	 * Zapisuje formy płatności PcPos7 z centrali (tabela FormaPlatnPos7; FormaId centrali w
	 * CentrFormaId). Wynikiem jest liczba zapisanych form.
	 */
	@SneakyThrows
	int savePos7PaymentForms(FieldAccessor data) {
		if (!data.hasValue("FormaPlatnPos7"))
			return 0;
		ValueList3 rows = data.getTable("FormaPlatnPos7");
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++) {
				PosPaymentForm form = new PosPaymentForm((FieldAccessor) rows.getItem(i));
				Integer centrId = form.getFormaId();
				PosPaymentForm local = PosPaymentForm.findByCentrFormaId(conn, centrId.intValue(), false);
				form.setCentrFormaId(centrId);
				form.setFormaId(local == null ? null : local.getFormaId());
				form.save(local != null, conn, false);
			}
		} finally {
			conn.close();
		}
		return rows.size();
	}

	/**
	 * Zapisuje parametry konfiguracji narzucane przez centralę (PolaKonfig: ParGrupa, ParNazwa,
	 * ParWartosc).
	 */
	@SneakyThrows
	void storeRecordList(ValueList3 rows) {
		for (int i = 0; i < rows.size(); i++)
			saveParameter((FieldAccessor) rows.getItem(i));
	}

	private java.util.ArrayList harmLines = new java.util.ArrayList(); // pozycje (HarmCeny) importowanego harmonogramu
	private boolean harmRecalculation = false; // przeliczenie cen harmonogramu po zmianie stawek

	/**
	 * Zaczyna import harmonogramu zmian cen z centrali (nagłówek HarmWpis): zbierane od nowa są jego
	 * pozycje. false - harmonogram o tym HarmId jest już w bazie sklepu i jest pomijany.
	 */
	@SneakyThrows
	boolean createTempTable(FieldAccessor header) {
		harmLines = new java.util.ArrayList();
		harmRecalculation = false;
		return HarmonogramEntry.findByHarmId(connectionProvider.getConnection(), header.getInteger("HarmId"), true) == null;
	}

	/**
	 * Dodaje pozycje harmonogramu (HarmCeny) z centrali; TowId jest zamieniany na towar sklepu
	 * powiązany z towarem centrali, pozycje towarów bez powiązania są pomijane.
	 */
	@SneakyThrows
	void fillTempTable(ValueList3 lines) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < lines.size(); i++) {
				FieldAccessor line = (FieldAccessor) lines.getItem(i);
				Integer towId = lookupTowId(conn, line.getInteger("TowId").intValue());
				if (towId == null)
					continue;
				java.util.TreeMap values = recordValues(line);
				values.put("TowId", towId);
				harmLines.add(values);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Jak fillTempTable, dla pozycji z centrali central; recalculation przelicza po zapisie ceny
	 * harmonogramu według bieżących stawek towarów.
	 */
	void fillTempTableByShop(ValueList3 lines, boolean recalculation) {
		fillTempTable(lines);
		harmRecalculation = harmRecalculation || recalculation;
	}

	/**
	 * Zapisuje harmonogram zmian cen z centrali (HarmWpis o HarmId centrali, także w CentrHarmId) z
	 * zebranymi pozycjami, w jednej transakcji.
	 */
	HarmonogramEntry importHarm(FieldAccessor header) {
		return saveHarm(header, false);
	}

	/**
	 * Jak importHarm, dla harmonogramu z centrali central.
	 */
	HarmonogramEntry importHarmFromCentral(FieldAccessor header) {
		return saveHarm(header, harmRecalculation);
	}

	@SneakyThrows
	private HarmonogramEntry saveHarm(FieldAccessor header, boolean recalculation) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			conn.beginTransaction();
			try {
				HarmonogramEntry entry = new HarmonogramEntry(header);
				entry.setCentrHarmId(entry.getHarmId().intValue());
				entry.save(true, conn, false);
				for (int i = 0; i < harmLines.size(); i++) {
					java.util.Map values = (java.util.Map) harmLines.get(i);
					values.put("HarmId", entry.getHarmId());
					saveRow(conn, "HarmCeny", values, new String[] { "HarmId", "TowId" }, false);
				}
				if (recalculation) {
					int gross = "1".equals(Config.getParamValue(conn, ConfigParameter.pcmparCenySprzedazyBrutto)) ? 1 : 0;
					for (int i = 0; i < harmLines.size(); i++)
						ProductPrice.recalculatePricesAfterRateChange(conn, ((Number) ((java.util.Map) harmLines.get(i)).get("TowId")).intValue(), gross, false);
				}
				conn.commitTransaction();
				harmLines = new java.util.ArrayList();
				return HarmonogramEntry.findByHarmId(conn, entry.getHarmId(), false);
			} catch (Throwable ex) {
				conn.rollbackTransaction();
				throw ex;
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Dokument sklepu (SklepDok), którego pozycji centrala nie przyjęła z powodu nieznanych towarów,
	 * dostaje nowy czas zmiany, by został wysłany ponownie w następnej sesji.
	 */
	void flagMissingGoods(int shopId, int shopDocId) {
		touchShopRow("SklepDok", "SklepDokId", shopId, shopDocId);
	}

	/**
	 * Paragon sklepu (SklepParagon), którego pozycji centrala nie przyjęła z powodu nieznanych towarów,
	 * dostaje nowy czas zmiany, by został wysłany ponownie w następnej sesji.
	 */
	void saveParameter(int shopId, int shopReceiptId) {
		touchShopRow("SklepParagon", "SklepParId", shopId, shopReceiptId);
	}

	@SneakyThrows
	private void touchShopRow(String table, String idColumn, int shopId, int id) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dSklepId", shopId));
			params.add(SqlDbQueries.paramInt("dId", id));
			SqlDbQueries.executeUpdate(conn, "update " + table + " set Zmiana = getdate() where SklepId = :dSklepId and " + idColumn + " = :dId", params, false);
		} finally {
			conn.close();
		}
	}

	private String ediImportDir = ""; // katalog plików EDI odbieranych z centrali
	private String ediExportDir = ""; // katalog plików EDI wysyłanych do centrali
	private String receiveDir = ""; // katalog plików obcych odbieranych z centrali
	private String receiveMask = ""; // maska plików obcych odbieranych z centrali
	private boolean deleteAfterReceive = false; // usuwanie plików obcych w centrali po odebraniu
	private String sendDir = ""; // katalog plików obcych wysyłanych do centrali
	private boolean deleteAfterSend = false; // usuwanie wysłanych plików obcych

	/**
	 * Otwiera sesję wymiany: odczytuje z bazy sklepu (grupa JPcmRepl) katalogi plików EDI i plików
	 * obcych, maski plików obcych (odbieranych: MaskaPlikowObcychOdbior, wysyłanych:
	 * MaskaPlikowObcychWysylka, używana przez FileNameFilter) i ich usuwanie po przesłaniu.
	 */
	void startSession() {
		ediImportDir = readConfigValue("JPcmRepl", "KatalogEDIImport");
		ediExportDir = readConfigValue("JPcmRepl", "KatalogEDIEksport");
		receiveDir = readConfigValue("JPcmRepl", "KatalogPlikowObcychOdbior");
		receiveMask = readConfigValue("JPcmRepl", "MaskaPlikowObcychOdbior");
		deleteAfterReceive = "1".equals(readConfigValue("JPcmRepl", "UsuwacPlikiObcePoOdbiorze"));
		sendDir = readConfigValue("JPcmRepl", "KatalogPlikowObcychWysylka");
		label = readConfigValue("JPcmRepl", "MaskaPlikowObcychWysylka");
		deleteAfterSend = "1".equals(readConfigValue("JPcmRepl", "UsuwacPlikiObcePoWysylce"));
	}

	/**
	 * Zamyka sesję wymiany: ustawienia plików wracają do stanu bez sesji (nic nie jest
	 * przesyłane do następnego startSession).
	 */
	void endSession() {
		ediImportDir = "";
		ediExportDir = "";
		receiveDir = "";
		receiveMask = "";
		deleteAfterReceive = false;
		sendDir = "";
		label = "";
		deleteAfterSend = false;
	}

	/**
	 * Odbiór plików obcych z centrali: ustawiony katalog odbioru.
	 */
	boolean isIncomingConfigured() {
		return receiveDir.length() > 0;
	}

	/**
	 * Wysyłanie plików obcych do centrali: ustawiony katalog wysyłki.
	 */
	boolean isOutgoingConfigured() {
		return sendDir.length() > 0;
	}

	/**
	 * Maska plików obcych odbieranych z centrali.
	 */
	String getReceiveMask() {
		return receiveMask;
	}

	boolean isDeleteAfterReceive() {
		return deleteAfterReceive;
	}

	boolean isDeleteAfterSend() {
		return deleteAfterSend;
	}

	/**
	 * Zapisuje w katalogu odbioru pliki obce przesłane częściami z centrali; wynikiem są nazwy
	 * odebranych plików.
	 */
	java.util.ArrayList loadForeignImports(RefreshableView parts) {
		return DataUtils.fetchAll(receiveDir, parts);
	}

	/**
	 * Zapisuje w katalogu importu EDI pliki EDI przesłane częściami z centrali; wynikiem są nazwy
	 * odebranych plików.
	 */
	java.util.ArrayList loadEdiImports(RefreshableView parts) {
		return DataUtils.fetchAll(ediImportDir, parts);
	}

	/**
	 * Ścieżki plików obcych do wysłania: pliki katalogu wysyłki pasujące do maski (FileNameFilter).
	 */
	String[] listForeignExports() {
		java.io.File[] files = new java.io.File(sendDir).listFiles(new FileNameFilter(this));
		if (files == null)
			return new String[0];
		java.util.Arrays.sort(files);
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getPath();
		return paths;
	}

	/**
	 * Części pliku do wysłania (Name, Part, IsLastPart, Lines); null gdy pliku nie ma.
	 */
	RefreshableView loadDocument(String path) {
		if (!new java.io.File(path).isFile())
			return null;
		return DataUtils.openQuery(path);
	}

	/**
	 * Części najstarszego pliku w katalogu eksportu EDI; null gdy katalog jest pusty.
	 */
	RefreshableView findLatestEdiExport() {
		java.io.File[] files = new java.io.File(ediExportDir).listFiles();
		java.io.File oldest = null;
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].isFile() && (oldest == null || files[i].lastModified() < oldest.lastModified()))
				oldest = files[i];
		return oldest == null ? null : DataUtils.openQuery(oldest.getPath());
	}

	/**
	 * Usuwa z katalogu eksportu EDI wysłane pliki (tabela FileNames).
	 */
	void deleteFiles(FieldStruct names) {
		deleteListedFiles(ediExportDir, names);
	}

	/**
	 * Usuwa z katalogu wysyłki wysłane pliki obce (tabela FileNames).
	 */
	void deleteImportedFiles(FieldStruct names) {
		deleteListedFiles(sendDir, names);
	}

	@SneakyThrows
	private void deleteListedFiles(String dir, FieldStruct names) {
		ValueList3 files = names.getTable("FileNames");
		for (int i = 0; i < files.size(); i++) {
			String name = (String) files.getItem(i);
			if (name == null || name.length() == 0)
				continue;
			java.io.File file = new java.io.File(dir, new java.io.File(name).getName());
			if (file.isFile() && !file.delete())
				logger.log(Level.WARNING, "Nie można usunąć pliku " + file.getPath());
		}
	}

	/**
	 * Dokumenty (Dok) zmienione po chwili since: [0] liczba wierszy, [1] iterator według DokId, z
	 * liczbą pozycji (IloscPoz). Z lastId dokumenty od DokId = lastId oraz zmienione po sessionTime
	 * przerwanej sesji; z minDate tylko dokumenty z Data od minDate. perShop dodaje SklepId sklepu
	 * magazynu dokumentu. Typy dokumentów wyłączone w docTypes są wybierane także (wysyła się je jako
	 * nieaktywne nagłówki).
	 */
	@SneakyThrows
	Object[] queryDocumentsWithCount(CalendarDate since, Integer lastId, boolean perShop, CalendarDate sessionTime, CalendarDate minDate, DocTypeReplication docTypes) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = documentWhere("D.Zmiana", "D.DokId", since, null, lastId, sessionTime, minDate, params);
		String columns = "D.*, (select count(*) from PozDok P where P.DokId = D.DokId) as IloscPoz";
		if (perShop)
			columns += ", (select max(S.SklepId) from Sklep S where S.MagId = D.MagId) as SklepId";
		Integer count = countRows("select count(*) as Ilosc from Dok D" + where, params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select " + columns + " from Dok D" + where + " order by D.DokId", params, (RowTransformer) null, true) };
	}

	/**
	 * Dokumenty sklepów (SklepDok) zmienione po chwili since, nie później niż until: [0] liczba
	 * wierszy, [1] iterator według sklepu i SklepDokId. Z shopId tylko ten sklep (od SklepDokId =
	 * lastId oraz zmienione po sessionTime); bez shopId sklepy shopIds. Z minDate tylko dokumenty z
	 * Data od minDate.
	 */
	@SneakyThrows
	Object[] querySklepDocumentsWithCount(CalendarDate since, Integer shopId, Integer lastId, CalendarDate sessionTime, CalendarDate minDate, Integer[] shopIds, CalendarDate until) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = documentWhere("Zmiana", "SklepDokId", since, until, lastId, sessionTime, minDate, params) + shopFilter(shopId, shopIds, params);
		Integer count = countRows("select count(*) as Ilosc from SklepDok" + where, params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from SklepDok" + where + " order by SklepId, SklepDokId", params, (RowTransformer) null, true) };
	}

	/**
	 * Paragony (Paragon) zmienione po chwili since, według ParId, z pozycjami (tabele PozPar i
	 * PozParSzczeg); z lastParId paragony od ParId = lastParId oraz zmienione po sessionTime.
	 * filterStores ogranicza je do kas magazynów magIds i dodaje SklepId sklepu magazynu. Kwoty są
	 * zerowane według ograniczenia danych franszyzy (PaymentAmountClearer).
	 */
	@SneakyThrows
	RefreshableView getReceipts(CalendarDate since, FranchiseDataLimit mode, Integer lastParId, boolean filterStores, CalendarDate sessionTime, Integer[] magIds) {
		String from = " from Paragon R";
		if (filterStores)
			from += " join Kasa K on (K.KasaId = R.KasaId)";
		PaymentAmountClearer merge = new PaymentAmountClearer(this, mode);
		merge.setKeyColumns(new String[] { "ParId" });
		// pozycje z CKU towaru (PaymentAmountClearer pomija pozycje bez CKU przy ograniczeniu danych)
		String[] details = new String[] { "PozPar", "select D.*, T.CKU from PozPar D left join Towar T on (T.TowId = D.TowId)", "PozParSzczeg", "select D.* from PozParSzczeg D" };
		for (int i = 0; i < details.length; i += 2) {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			String where = receiptWhere(since, lastParId, sessionTime, filterStores, magIds, params);
			merge.addSource(details[i], SqlDbQueries.openRowIterator(connectionProvider.getConnection(), details[i + 1] + " where D.ParId in (select R.ParId" + from + where + ") order by D.ParId", params, (RowTransformer) null, true));
		}
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = receiptWhere(since, lastParId, sessionTime, filterStores, magIds, params);
		String columns = filterStores ? "R.*, (select max(S.SklepId) from Sklep S where S.MagId = K.MagId) as SklepId" : "R.*";
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select " + columns + from + where + " order by R.ParId", params, merge, true);
	}

	private String receiptWhere(CalendarDate since, Integer lastParId, CalendarDate sessionTime, boolean filterStores, Integer[] magIds, java.util.ArrayList params) throws Exception {
		String where = documentWhere("R.Zmiana", "R.ParId", since, null, lastParId, sessionTime, null, params);
		if (filterStores)
			where += idFilter("K.MagId", magIds, "dMag", params);
		return where;
	}

	/**
	 * Paragony sklepów (SklepParagon) zmienione po chwili since, według sklepu i SklepParId. Z shopId
	 * tylko ten sklep (od SklepParId = lastParId oraz zmienione po sessionTime); bez shopId sklepy
	 * shopIds.
	 */
	@SneakyThrows
	RefreshableView getShopReceipts(CalendarDate since, Integer shopId, Integer lastParId, CalendarDate sessionTime, Integer[] shopIds) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String where = documentWhere("Zmiana", "SklepParId", since, null, lastParId, sessionTime, null, params) + shopFilter(shopId, shopIds, params);
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from SklepParagon" + where + " order by SklepId, SklepParId", params, (RowTransformer) null, true);
	}

	/**
	 * Nagłówek dokumentu (Dok) z jego rozliczeniami (tabela Rozlicza) i zależnościami (Zaleznosc);
	 * perShop dodaje SklepId sklepu magazynu dokumentu. Kwoty i kontrahent według ograniczenia danych
	 * franszyzy (DocumentAmountClearer, customerId - kontrahent podstawiany w dokumentach).
	 */
	@SneakyThrows
	FieldAccessor loadDocument(int dokId, FranchiseDataLimit mode, Integer customerId, boolean perShop, CalendarDate minDate) {
		DocumentAmountClearer merge = new DocumentAmountClearer(this, mode, customerId);
		merge.setKeyColumns(new String[] { "DokId" });
		merge.addSource("Rozlicza", SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from Rozlicza where DokId = :dDokId order by DokId", SqlDbQueries.singleIntParam("dDokId", dokId), (RowTransformer) null, true));
		merge.addSource("Zaleznosc", SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from Zaleznosc where DokId = :dDokId order by DokId", SqlDbQueries.singleIntParam("dDokId", dokId), (RowTransformer) null, true));
		String columns = perShop ? "D.*, (select max(S.SklepId) from Sklep S where S.MagId = D.MagId) as SklepId" : "D.*";
		try {
			return SqlDbQueries.readStruct(connectionProvider.getConnection(), "select " + columns + " from Dok D where D.DokId = :dDokId", SqlDbQueries.singleIntParam("dDokId", dokId), merge, "Brak dokumentu DokId = " + dokId, true);
		} finally {
			merge.close();
		}
	}

	/**
	 * Pozycje dokumentu (PozDok) według Kolejnosc, z CKU towaru; przy ograniczeniu danych franszyzy
	 * pozycje towarów bez CKU są pomijane (CkuRowDropper).
	 */
	@SneakyThrows
	RefreshableView loadDocumentPositions(int dokId, FranchiseDataLimit mode) {
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select P.*, T.CKU from PozDok P join Towar T on (T.TowId = P.TowId) where P.DokId = :dDokId order by P.Kolejnosc", SqlDbQueries.singleIntParam("dDokId", dokId), new CkuRowDropper(this, mode), true);
	}

	/**
	 * Nagłówek dokumentu sklepu (SklepDok).
	 */
	@SneakyThrows
	FieldAccessor loadSklepDocument(int shopId, int shopDocId, CalendarDate minDate) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", shopId));
		params.add(SqlDbQueries.paramInt("dSklepDokId", shopDocId));
		return SqlDbQueries.readStruct(connectionProvider.getConnection(), "select * from SklepDok where SklepId = :dSklepId and SklepDokId = :dSklepDokId", params, (RowTransformer) null, "Brak dokumentu SklepId = " + shopId + ", SklepDokId = " + shopDocId, true);
	}

	/**
	 * Partie magazynowe (PrtMag) zmienione po chwili since, nie później niż until, według TowId i
	 * PMId, z SklepId sklepu magazynu; filter ogranicza je do magazynów magIds.
	 */
	@SneakyThrows
	RefreshableView loadPrtMagMovements(CalendarDate since, CalendarDate until, boolean filter, Integer[] magIds) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dDo", until));
		return openByIds("select P.*, (select max(S.SklepId) from Sklep S where S.MagId = P.MagId) as SklepId from PrtMag P where P.Zmiana > :dZmiana and P.Zmiana <= :dDo", "P.MagId", filter, magIds, since, " order by P.TowId, P.PMId", params);
	}

	/**
	 * Partie magazynowe (PrtMag) z podanego dnia (Data), według TowId i PMId.
	 */
	@SneakyThrows
	RefreshableView loadPrtMagByDate(CalendarDate day) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dOd", day.getDate()));
		params.add(SqlDbQueries.paramDateTime("dDo", nextDay(day)));
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from PrtMag where Data >= :dOd and Data < :dDo order by TowId, PMId", params, (RowTransformer) null, true);
	}

	/**
	 * Liczba partii magazynowych (IloscPrt) w kolejnych dniach (DataPrt) od dnia from do dnia to.
	 */
	@SneakyThrows
	RefreshableView loadPrtMagSummary(CalendarDate from, CalendarDate to) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dOd", from.getDate()));
		params.add(SqlDbQueries.paramDateTime("dDo", nextDay(to)));
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select cast(Data as date) as DataPrt, count(*) as IloscPrt from PrtMag where Data >= :dOd and Data < :dDo group by cast(Data as date) order by 1", params, (RowTransformer) null, true);
	}

	/**
	 * Początek dnia następnego po dniu day.
	 */
	private static CalendarDate nextDay(CalendarDate day) throws Exception {
		CalendarDate next = day.getDate();
		next.addDays(1);
		return next;
	}

	/**
	 * Dni rozliczeniowe (DzienRozl) zmienione po chwili since, nie później niż until, według dnia.
	 * Dni są wspólne dla magazynów; stany magazynu magId dołącza loadDayClosing.
	 */
	@SneakyThrows
	RefreshableView queryDayClosings(CalendarDate since, CalendarDate until, Integer magId) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		params.add(SqlDbQueries.paramDateTime("dDo", until));
		return SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from DzienRozl where Zmiana > :dZmiana and Zmiana <= :dDo order by Dzien", params, (RowTransformer) null, true);
	}

	/**
	 * Dzień rozliczeniowy (DzienRozl); dla dnia zamkniętego z jego stanami partii (tabela StanPrtMag,
	 * z magId tylko partii tego magazynu). Dzień otwarty nie ma pola StanPrtMag.
	 */
	@SneakyThrows
	FieldAccessor loadDayClosing(CalendarDate day, boolean closed, Integer magId) {
		FieldStruct result = DataUtils.toMutable(SqlDbQueries.readStruct(connectionProvider.getConnection(), "select * from DzienRozl where Dzien = :dDzien", SqlDbQueries.singleDateTimeParam("dDzien", day), (RowTransformer) null, "Brak dnia rozliczeniowego " + day.format2("dd.MM.yyyy"), true));
		if (closed) {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dDzien", day));
			String sql = "select S.* from StanPrtMag S where S.Dzien = :dDzien";
			if (magId != null) {
				sql += " and exists (select 1 from PrtMag P where P.TowId = S.TowId and P.PMId = S.PMId and P.MagId = :dMagId)";
				params.add(SqlDbQueries.paramInteger("dMagId", magId));
			}
			result.setTable("StanPrtMag", readTable(sql + " order by S.TowId, S.PMId", params));
		}
		return result;
	}

	/**
	 * Dzień rozliczeniowy sklepu (SklepDzienRozl); dla dnia zamkniętego z jego stanami partii (tabela
	 * SklepStanPrtMag).
	 */
	@SneakyThrows
	FieldAccessor loadSklepDayClosing(int shopId, CalendarDate day, boolean closed) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", shopId));
		params.add(SqlDbQueries.paramDateTime("dDzien", day));
		FieldStruct result = DataUtils.toMutable(SqlDbQueries.readStruct(connectionProvider.getConnection(), "select * from SklepDzienRozl where SklepId = :dSklepId and Dzien = :dDzien", params, (RowTransformer) null, "Brak dnia rozliczeniowego sklepu " + shopId + ", " + day.format2("dd.MM.yyyy"), true));
		if (closed)
			result.setTable("SklepStanPrtMag", readTable("select * from SklepStanPrtMag where SklepId = :dSklepId and Dzien = :dDzien order by SklepTowId, PMId", params));
		return result;
	}

	/**
	 * Wszystkie wiersze zapytania jako tabela rekordów.
	 */
	private ValueList3 readTable(String sql, java.util.ArrayList params) throws Exception {
		StructValue rows = new StructValue(DataType4.STRUCT);
		RefreshableView view = SqlDbQueries.openRowIterator(connectionProvider.getConnection(), sql, params, (RowTransformer) null, true);
		try {
			while (view.next())
				rows.add(view.getModel());
		} finally {
			view.close();
		}
		return rows;
	}

	/**
	 * Warunek where wierszy zmienionych (changeColumn) po chwili since, do chwili until; z lastId od
	 * idColumn = lastId oraz zmienionych po sessionTime; z minDate z Data od minDate.
	 */
	private static String documentWhere(String changeColumn, String idColumn, CalendarDate since, CalendarDate until, Integer lastId, CalendarDate sessionTime, CalendarDate minDate, java.util.ArrayList params) throws Exception {
		StringBuilder where = new StringBuilder(" where ").append(changeColumn).append(" > :dZmiana");
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		if (until != null) {
			where.append(" and ").append(changeColumn).append(" <= :dDo");
			params.add(SqlDbQueries.paramDateTime("dDo", until));
		}
		if (lastId != null) {
			where.append(" and (").append(idColumn).append(" >= :dOdId");
			params.add(SqlDbQueries.paramInteger("dOdId", lastId));
			if (sessionTime != null) {
				where.append(" or ").append(changeColumn).append(" > :dSesja");
				params.add(SqlDbQueries.paramDateTime("dSesja", sessionTime));
			}
			where.append(")");
		}
		if (minDate != null) {
			String prefix = changeColumn.indexOf('.') > 0 ? changeColumn.substring(0, changeColumn.indexOf('.') + 1) : "";
			where.append(" and ").append(prefix).append("Data >= :dMinData");
			params.add(SqlDbQueries.paramDateTime("dMinData", minDate));
		}
		return where.toString();
	}

	/**
	 * Warunek sklepu: z shopId tylko ten sklep, bez niego sklepy shopIds (pusta lista nie daje
	 * wierszy).
	 */
	private static String shopFilter(Integer shopId, Integer[] shopIds, java.util.ArrayList params) throws Exception {
		if (shopId != null) {
			params.add(SqlDbQueries.paramInteger("dSklepId", shopId));
			return " and SklepId = :dSklepId";
		}
		return idFilter("SklepId", shopIds, "dSklep", params);
	}

	/**
	 * Warunek column in (ids); pusta lista nie daje wierszy.
	 */
	private static String idFilter(String column, Integer[] ids, String prefix, java.util.ArrayList params) throws Exception {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null)
				continue;
			list.append(list.length() == 0 ? "" : ", ").append(":").append(prefix).append(i);
			params.add(SqlDbQueries.paramInteger(prefix + i, ids[i]));
		}
		return list.length() == 0 ? " and 1 = 0" : " and " + column + " in (" + list + ")";
	}

	@SneakyThrows
	private Integer countRows(String sql, java.util.ArrayList params) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer) null, false);
			return Integer.valueOf(row == null || row.getObject("Ilosc") == null ? 0 : ((Number) row.getObject("Ilosc")).intValue());
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje dokument z centrali (kontrakt, cennik; DokId centrali w CentrDokId) jako dokument
	 * użytkownika uzId w domyślnym magazynie sklepu; kontrahent (KontrId) jest zamieniany na
	 * kontrahenta sklepu powiązanego z centralą. Wynikiem jest zapisany dokument.
	 */
	@SneakyThrows
	DepositDocument saveDocument(FieldAccessor header, int uzId) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = centralDocumentValues(conn, header);
			values.put("UzId", Integer.valueOf(uzId));
			return DepositDocument.findById(saveCentralDocument(conn, header, values, true), conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje kontrakt dostawcy z centrali central (jak saveDocument; użytkownik UzId jest
	 * zamieniany na użytkownika sklepu powiązanego z centralą). Bez fullData istniejący dokument
	 * zostaje bez zmian.
	 */
	@SneakyThrows
	DepositDocument saveSupplierContract(FieldAccessor header, boolean fullData) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = centralDocumentValues(conn, header);
			if (header.hasValue("UzId"))
				values.put("UzId", lookupId(conn, "select UzId as Id from Uzytkownik where CentrUzId = :dCentrUzId", SqlDbQueries.paramInteger("dCentrUzId", header.getInteger("UzId"))));
			return DepositDocument.findById(saveCentralDocument(conn, header, values, fullData), conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje pozycję dokumentu z centrali (PozDok) w dokumencie dokId; towar (TowId) jest
	 * zamieniany na towar sklepu powiązany z towarem centrali, pozycja towaru bez powiązania jest
	 * pomijana.
	 */
	@SneakyThrows
	void saveDocumentPosition(int dokId, FieldAccessor row) {
		saveCentralPosition(dokId, row, false);
	}

	/**
	 * Zapisuje pozycję kontraktu z centrali central (jak saveDocumentPosition); bez fullData
	 * istniejąca pozycja zostaje bez zmian.
	 */
	@SneakyThrows
	void saveItemLine(int dokId, FieldAccessor row, boolean fullData) {
		saveCentralPosition(dokId, row, !fullData);
	}

	/**
	 * Po zapisie pozycji zapisuje ponownie dane nagłówka dokumentu z centrali (bez identyfikatorów
	 * dokumentu, magazynu, użytkownika i kontrahenta).
	 */
	@SneakyThrows
	void updateDocument(int dokId, FieldAccessor header) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = recordValues(header);
			removeKeys(values, new String[] { "DokId", "CentrDokId", "MagId", "UzId", "KontrId", "NrDok" });
			values.put("DokId", Integer.valueOf(dokId));
			saveRow(conn, "Dok", values, new String[] { "DokId" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Kończy dokument przeceny w trybie zamrożeń: dokument z pozycjami zostaje oznaczony jako
	 * aktywny (ReplDocumentFactory.markDocumentActive), jak w rozliczeniu kasjera.
	 */
	void deleteDocument(Integer dokId) {
		ReplDocumentFactory.markDocumentActive(connectionProvider.getConnection(), dokId.intValue(), true);
	}

	/**
	 * Dokument przeceny w trybie zamrożeń dla kreatora ceny creatorNumber (jak
	 * CashierClearingService.createFrozenPriceDocument): magazyn z PrzecenyPodatekOdBrutto,
	 * shopNumber jako padding numeru, opis "replikacja".
	 */
	DepositDocument createDocument(Integer creatorNumber, int userId, int shopNumber) {
		return ReplDocumentFactory.createDocument(connectionProvider.getConnection(), creatorNumber, userId, getInserted(), shopNumber, null, true, true);
	}

	/**
	 * Dokument przeceny w trybie dokumentów (jak CashierClearingService.createPriceDocument):
	 * dokument korekty z serią z PrzecenyVatOdWartosci.
	 */
	DepositDocument createDocumentWithLimit(Integer creatorNumber, int userId, int shopNumber) {
		return ReplDocumentFactory.createDocumentWithSeries(connectionProvider.getConnection(), creatorNumber, userId, getInserted(), getUpdated(), shopNumber, null, true, true);
	}

	/**
	 * Zapisuje pozycję dokumentu przeceny (jak CashierClearingService.calculatePrice).
	 */
	Category2 createAtl(Integer docId, int lineNumber, int productNumber, int priceGroup, INumber amount, INumber price, INumber totalValue, INumber totalValueVat, INumber margin) {
		return ReplDocumentFactory.createPosition(connectionProvider.getConnection(), docId.intValue(), lineNumber, productNumber, priceGroup, amount, price, totalValue, totalValueVat, margin, true);
	}

	/**
	 * Zapisuje sumy dokumentu przeceny i rozbicie według stawek (jak
	 * CashierClearingService.saveDocumentLines).
	 */
	void saveMarkdownDocument(DepositDocument mpd, RozbicieDokRecord[] rateTotals) {
		ReplDocumentFactory.updateDocumentSums(connectionProvider.getConnection(), mpd.getDokId().intValue(), mpd.getNettoMag(), mpd.getPodatekMag(), rateTotals, true);
	}

	private final java.util.HashMap vatRateChanges = new java.util.HashMap(); // TowId -> stawka VAT towaru sprzed zmiany przez import (importGoods)

	/**
	 * Dokumenty zmiany stawki VAT z datą documentDate: dla towarów z listy goods, którym import
	 * zmienił stawkę (vatRateChanges), po jednym dokumencie na magazyn ze stanem towaru; każdy stan
	 * daje parę pozycji (przed i po zmianie stawki). Sumy dokumentu liczone jak w przecenach
	 * (PrzecenyVatOdWartosci, PrzecenyPodatekOdBrutto), partie przy cenach magazynowych. Wynikiem
	 * jest liczba utworzonych dokumentów; zapamiętane stawki są potem usuwane.
	 */
	@SneakyThrows
	int applyVatRateChanges(CalendarDate documentDate, java.util.ArrayList goods, ReplicationConfig config, int userId, int shopNumber) {
		boolean useBatch = isCenyMag();
		boolean costBrutto = config.getVatChangeCostBase() == PriceBase.Brutto;
		int docBase = getUpdated();
		int mag = getInserted();
		java.util.HashMap docs = new java.util.HashMap(); // MagId -> dokument zmiany stawki
		java.util.HashMap sums = new java.util.HashMap(); // MagId -> sumy dokumentu
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < goods.size(); i++) {
				Counterparty product = (Counterparty) goods.get(i);
				Integer oldRate = (Integer) vatRateChanges.get(Integer.valueOf(product.number));
				// tylko istniejące towary ze zmianą stawki VAT
				if (product.active || !product.vatPayer || oldRate == null)
					continue;
				int newRate = numberOf(readGoodsPrices(conn, product.number), "Stawka").asInt();
				java.util.Iterator it = product.attributes.keySet().iterator();
				while (it.hasNext()) {
					Integer magId = (Integer) it.next();
					ItemValue stock = (ItemValue) product.attributes.get(magId);
					if (stock.amountTo.isZero())
						continue;
					DepositDocument doc = (DepositDocument) docs.get(magId);
					DocumentTotals totals = (DocumentTotals) sums.get(magId);
					if (doc == null) {
						doc = ReplDocumentBuilder.createReplDocument(conn, magId, userId, documentDate, magId.intValue(), 0, config, shopNumber);
						totals = ReplDocumentBuilder.createTotals(documentDate);
						docs.put(magId, doc);
						sums.put(magId, totals);
					}
					// pozycje przed i po zmianie: numery y i y + 1
					Category2[] positions = ReplDocumentBuilder.createReplPositions(conn, useBatch, costBrutto, doc, 2 * totals.mode + 1, product.number, oldRate.intValue(), newRate,
						stock.amountTo, product.creditLimit, product.discount, stock.amountTo, stock.amountTo, stock.amountFrom, Integer.valueOf(shopNumber));
					if (positions == null)
						continue;
					totals.addPositions(positions, docBase, mag);
					totals.mode++;
				}
			}
			java.util.Iterator it = docs.keySet().iterator();
			while (it.hasNext()) {
				Integer magId = (Integer) it.next();
				DepositDocument doc = (DepositDocument) docs.get(magId);
				DepositDocument totals = ((DocumentTotals) sums.get(magId)).document;
				ReplDocumentBuilder.updateDocumentTotals(conn, doc.getDokId().intValue(), totals.getNetto(), totals.getPodatek(), totals.getNettoDet(), totals.getPodatekDet(), totals.getNettoMag(), totals.getPodatekMag());
			}
			vatRateChanges.clear();
			return docs.size();
		} finally {
			conn.close();
		}
	}

	/**
	 * Pola nagłówka dokumentu z centrali dla bazy sklepu: CentrDokId to DokId centrali, KontrId
	 * kontrahent sklepu powiązany z centralą, MagId domyślny magazyn sklepu.
	 */
	private java.util.TreeMap centralDocumentValues(DbConnection conn, FieldAccessor header) throws Exception {
		java.util.TreeMap values = recordValues(header);
		removeKeys(values, new String[] { "DokId", "UzId" });
		values.put("CentrDokId", header.getInteger("DokId"));
		if (header.hasValue("KontrId"))
			values.put("KontrId", lookupKontrId(conn, header.getInteger("KontrId")));
		values.put("MagId", defaultMagId(conn));
		return values;
	}

	/**
	 * Zapisuje nagłówek dokumentu z centrali: dokument powiązany z centralą (CentrDokId) jest
	 * aktualizowany (gdy overwrite), brakujący dodawany. Wynikiem jest DokId w bazie sklepu.
	 */
	private int saveCentralDocument(DbConnection conn, FieldAccessor header, java.util.TreeMap values, boolean overwrite) throws Exception {
		Integer local = DepositDocument.findIdByCentrDokId(conn, header.getInteger("DokId").intValue(), false);
		if (local == null)
			return insertRow(conn, "Dok", values);
		if (overwrite) {
			values.put("DokId", local);
			saveRow(conn, "Dok", values, new String[] { "DokId" }, false);
		}
		return local.intValue();
	}

	private void saveCentralPosition(int dokId, FieldAccessor row, boolean onlyMissing) throws Exception {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer towId = lookupTowId(conn, row.getInteger("TowId").intValue());
			if (towId == null) {
				logger.log(Level.WARNING, "Pominięto pozycję dokumentu DokId = " + dokId + ": brak towaru powiązanego z TowId centrali = " + row.getInteger("TowId"));
				return;
			}
			java.util.TreeMap values = recordValues(row);
			values.put("DokId", Integer.valueOf(dokId));
			values.put("TowId", towId);
			saveRow(conn, "PozDok", values, new String[] { "DokId", "Kolejnosc" }, onlyMissing);
		} finally {
			conn.close();
		}
	}

	/**
	 * Domyślny magazyn sklepu (Inne/DomyslnyMagazyn), a gdy nie ustawiony - magazyn o najmniejszym
	 * MagId.
	 */
	private Integer defaultMagId(DbConnection conn) throws Exception {
		String value = Config.getParamValue(conn, ConfigParameter.pcmparDomyslnyMagazyn);
		if (value != null && value.trim().length() > 0)
			return Integer.valueOf(value.trim());
		FieldAccessor row = SqlDbQueries.readStructOrNull(conn, "select min(MagId) as Id from Magazyn", SqlDbQueries.newParamList(), (RowTransformer) null, false);
		return row == null || row.getObject("Id") == null ? null : Integer.valueOf(((Number) row.getObject("Id")).intValue());
	}

	private static void removeKeys(java.util.Map values, String[] names) {
		java.util.Iterator it = values.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			for (int i = 0; i < names.length; i++)
				if (names[i].equalsIgnoreCase(key)) {
					it.remove();
					break;
				}
		}
	}

	/**
	 * Dodaje wiersz tabeli (kolumnami są klucze mapy values, których tabela ma kolumny); wynikiem jest
	 * identyfikator nadany przez bazę.
	 */
	private int insertRow(DbConnection conn, String table, java.util.Map values) throws Exception {
		java.util.HashSet columns = tableColumns(conn, table);
		java.util.ArrayList params = SqlDbQueries.newParamList();
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		int n = 0;
		java.util.Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			String column = (String) entry.getKey();
			if (!columns.contains(column.toLowerCase()) || isStructured(entry.getValue()))
				continue;
			String param = "p" + n++;
			params.add(toParam(param, entry.getValue()));
			cols.append(cols.length() == 0 ? "" : ", ").append(column);
			vals.append(vals.length() == 0 ? "" : ", ").append(":").append(param);
		}
		int id = SqlDbQueries.executeWrite(conn, "insert into " + table + " (" + cols + ") values (" + vals + ")", params, conn.getDatabaseName(), false);
		if (id <= 0)
			throw new Exception("Nie odczytano identyfikatora wiersza zapisanego w tabeli " + table);
		return id;
	}

	/**
	 * Towary (Towar) zmienione po chwili since: [0] liczba wierszy, [1] iterator według TowId, z
	 * nazwą asortymentu (AsortNazwa; z rootAssortNames nazwą asortymentu-korzenia). withStock dołącza
	 * stany towaru (tabela Istw; z perShop tylko magazynów zmapowanych na sklepy). Przy ograniczeniu
	 * danych franszyzy towary bez CKU są pomijane (ProductRowEnricher).
	 */
	@SneakyThrows
	Object[] loadGoods(CalendarDate since, FranchiseDataLimit mode, boolean withStock, boolean rootAssortNames, boolean perShop) {
		AssortmentTree tree = rootAssortNames ? loadAssortmentTree() : null;
		ProductRowEnricher merge = new ProductRowEnricher(this, mode, tree);
		merge.setKeyColumns(new String[] { "TowId" });
		if (withStock) {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
			String sql = "select I.* from Istw I where I.TowId in (select TowId from Towar where Zmiana > :dZmiana)";
			if (perShop)
				sql += " and I.MagId in (select MagId from Sklep where MagId is not null)";
			merge.addSource("Istw", SqlDbQueries.openRowIterator(connectionProvider.getConnection(), sql + " order by I.TowId, I.MagId", params, (RowTransformer) null, true));
		}
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		Integer count = countRows("select count(*) as Ilosc from Towar T where T.Zmiana > :dZmiana", params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select T.*, A.Nazwa as AsortNazwa from Towar T left join Asort A on (A.AsId = T.AsId) where T.Zmiana > :dZmiana order by T.TowId", params, merge, true) };
	}

	/**
	 * Stany towarów zmienionych po chwili since: [0] liczba wierszy, [1] iterator towarów (TowId,
	 * CKU) według TowId z ich stanami (tabela Istw). Przy ograniczeniu danych franszyzy towary bez
	 * CKU są pomijane (CkuRowDropper).
	 */
	@SneakyThrows
	Object[] loadGoodsStock(CalendarDate since, FranchiseDataLimit mode) {
		CkuRowDropper merge = new CkuRowDropper(this, mode);
		merge.setKeyColumns(new String[] { "TowId" });
		java.util.ArrayList stockParams = SqlDbQueries.newParamList();
		stockParams.add(SqlDbQueries.paramDateTime("dZmiana", since));
		merge.addSource("Istw", SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select I.* from Istw I where I.TowId in (select TowId from Towar where Zmiana > :dZmiana) order by I.TowId, I.MagId", stockParams, (RowTransformer) null, true));
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		Integer count = countRows("select count(*) as Ilosc from Towar where Zmiana > :dZmiana", params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select TowId, CKU from Towar where Zmiana > :dZmiana order by TowId", params, merge, true) };
	}

	/**
	 * Towary ze zmienionymi tylko cenami (ZmianaTylkoCen) po chwili since: [0] liczba wierszy, [1]
	 * iterator według TowId. Przy ograniczeniu danych franszyzy towary bez CKU są pomijane
	 * (CkuRowFilter).
	 */
	@SneakyThrows
	Object[] getGoodsPriceChanges(CalendarDate since, FranchiseDataLimit mode) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		Integer count = countRows("select count(*) as Ilosc from Towar where ZmianaTylkoCen > :dZmiana", params);
		return new Object[] { count, SqlDbQueries.openRowIterator(connectionProvider.getConnection(), "select * from Towar where ZmianaTylkoCen > :dZmiana order by TowId", params, new CkuRowFilter(this, mode), true) };
	}

	/**
	 * Drzewo asortymentów (Asort: AsId, Nazwa, RodzicAsId) do nazw asortymentów-korzeni.
	 */
	private AssortmentTree loadAssortmentTree() throws Exception {
		AssortmentTree tree = new AssortmentTree(this);
		RefreshableView rows = loadAsortTree();
		try {
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				CategoryNode node = new CategoryNode(this);
				node.nodeId = row.getInteger("AsId");
				node.name = row.getString("Nazwa");
				String parent = row.getString("RodzicAsId");
				node.parentId = parent == null || parent.trim().length() == 0 ? null : Integer.valueOf(parent.trim());
				tree.addNode(node);
			}
		} finally {
			rows.close();
		}
		return tree;
	}

	/**
	 * Korekta towaru z centrali (SklepTowar): towar sklepu SklepTowId zostaje powiązany z towarem
	 * centrali TowId.
	 */
	@SneakyThrows
	void saveShopTowar(FieldAccessor row) {
		if (row.hasValue("SklepTowId") && row.hasValue("TowId"))
			setTowarCentrum(row.getInteger("SklepTowId").intValue(), row.getInteger("TowId").intValue());
	}

	/**
	 * Korekta kontrahenta z centrali (SklepKontr): kontrahent sklepu SklepKontrId zostaje powiązany z
	 * kontrahentem centrali KontrId.
	 */
	@SneakyThrows
	void importKontrahentSklep(FieldAccessor row) {
		if (row.hasValue("SklepKontrId") && row.hasValue("KontrId"))
			setKontrahentCentrum(row.getInteger("SklepKontrId").intValue(), row.getInteger("KontrId").intValue());
	}

	/**
	 * Odtwarza sklep sieci (tabela Sklep, rekord Sklep) otrzymany z centrali.
	 */
	@SneakyThrows
	void importSklep(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveRow(conn, "Sklep", recordValues(row.getStruct("Sklep")), new String[] { "SklepId" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje użytkownika z centrali central (UzNSId centrali w CentrUzNSId); użytkownik sklepu jest
	 * szukany po powiązaniu, bez niego dodawany.
	 */
	@SneakyThrows
	void saveUserProfile(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = recordValues(row);
			removeKeys(values, new String[] { "UzId", "UzNSId", "CentrUzId" });
			values.put("CentrUzNSId", row.getInteger("UzNSId"));
			Integer local = User.findIdByCentrUzNSId(conn, row.getInteger("UzNSId"), false);
			if (local == null) {
				insertRow(conn, "Uzytkownik", values);
			} else {
				values.put("UzId", local);
				saveRow(conn, "Uzytkownik", values, new String[] { "UzId" }, false);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje numery rejestracyjne kontrahentów z centrali (NrRej, według KontrId i NrFormat);
	 * kontrahent (KontrId) jest zamieniany na kontrahenta sklepu powiązanego z centralą, numery
	 * kontrahentów bez powiązania są pomijane. clear usuwa numery kontrahenta, których centrala nie
	 * przysłała. Wynikiem jest ostatni KontrId centrali (kursor następnej paczki).
	 */
	@SneakyThrows
	int saveCentralContractorNumbers(ValueList3 rows, ReplicationOptions options, ReplicationConfig config, boolean clear) {
		int lastCentrId = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.LinkedHashMap byContractor = new java.util.LinkedHashMap();
			for (int i = 0; i < rows.size(); i++) {
				FieldAccessor row = (FieldAccessor) rows.getItem(i);
				lastCentrId = row.getInteger("KontrId").intValue();
				java.util.ArrayList numbers = (java.util.ArrayList) byContractor.get(Integer.valueOf(lastCentrId));
				if (numbers == null)
					byContractor.put(Integer.valueOf(lastCentrId), numbers = new java.util.ArrayList());
				numbers.add(row);
			}
			java.util.Iterator it = byContractor.entrySet().iterator();
			while (it.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
				Integer kontrId = lookupKontrId(conn, (Integer) entry.getKey());
				if (kontrId == null)
					continue;
				java.util.HashMap stored = RegNumber.mapByKey(conn, kontrId.intValue(), false);
				java.util.ArrayList numbers = (java.util.ArrayList) entry.getValue();
				for (int i = 0; i < numbers.size(); i++) {
					RegNumber number = new RegNumber((FieldAccessor) numbers.get(i));
					number.setKontrId(kontrId);
					boolean exists = stored.remove(number.getKey()) != null;
					number.save(exists, conn, false);
				}
				if (clear) {
					java.util.Iterator rest = stored.values().iterator();
					while (rest.hasNext())
						RegNumber.deleteByFormat(conn, kontrId.intValue(), ((RegNumber) rest.next()).getNrFormat(), false);
				}
			}
		} finally {
			conn.close();
		}
		return lastCentrId;
	}

	/**
	 * Zapisuje konto lojalnościowe z centrali (KontoLoj; KontoId centrali w CentrKontoId); kontrahent
	 * (KontrId) jest zamieniany na kontrahenta sklepu powiązanego z centralą, konto kontrahenta bez
	 * powiązania jest pomijane. Bez replikacji nazwy konta istniejące konto zachowuje swoją nazwę.
	 */
	@SneakyThrows
	void saveCentralContractorAccount(FieldAccessor row, ReplicationOptions options, ReplicationConfig config) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Account account = new Account(row);
			Integer centrId = account.getKontoId();
			Integer kontrId = lookupKontrId(conn, account.getKontrId());
			if (kontrId == null)
				return;
			Integer localId = Account.findKontoIdByCentr(conn, centrId, false);
			if (localId != null && !options.isAccountNameRepl())
				account.setNazwa(Account.findByKontoId(conn, localId.intValue(), false).getNazwa());
			account.setCentrKontoId(centrId);
			account.setKontoId(localId);
			account.setKontrId(kontrId);
			account.save(localId != null, conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje wzorzec receptury z centrali (Wzorzec; WzId centrali w CentrWzId) z pozycjami (tabela
	 * PozWz, gdy przysłana), w jednej transakcji; towary pozycji są zamieniane na towary sklepu
	 * powiązane z centralą. Wzorzec z towarem bez powiązania jest pomijany (wynik null), inaczej
	 * wynikiem jest zapisany wzorzec sklepu.
	 */
	@SneakyThrows
	Template saveWz(FieldAccessor row, ReplicationConfig config) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Template.loadFlags(conn, false);
			ValueList3 items = row.hasValue("PozWz") ? row.getTable("PozWz") : null;
			java.util.ArrayList positions = new java.util.ArrayList();
			for (int i = 0; items != null && i < items.size(); i++) {
				FieldAccessor item = (FieldAccessor) items.getItem(i);
				Integer towId = lookupTowId(conn, item.getInteger("TowId").intValue());
				if (towId == null)
					return null;
				WzItem position = new WzItem(item);
				position.setTowId(towId);
				positions.add(position);
			}
			conn.beginTransaction();
			try {
				Template template = new Template(row);
				Integer centrId = template.getWzId();
				Template local = Template.findByCentrId(conn, centrId, false);
				template.setCentrWzId(centrId);
				template.setWzId(local == null ? null : local.getWzId());
				template.save(true, conn, false);
				if (items != null) {
					SqlDbQueries.executeUpdate(conn, "delete from PozWz where WzId = :dWzId", SqlDbQueries.singleIntParam("dWzId", template.getWzId().intValue()), false);
					for (int i = 0; i < positions.size(); i++) {
						WzItem position = (WzItem) positions.get(i);
						position.setWzId(template.getWzId());
						position.save(false, conn, false);
					}
				}
				conn.commitTransaction();
				return template;
			} catch (Throwable ex) {
				conn.rollbackTransaction();
				throw ex;
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje stawki VAT z centrali (tabela Vat, według Stawka); wynikiem jest liczba zapisanych
	 * stawek. Iterator jest zamykany.
	 */
	@SneakyThrows
	int syncVatRates(RefreshableView rates) {
		int count = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			while (rates.next()) {
				saveRow(conn, "Vat", recordValues(rates.getModel()), new String[] { "Stawka" }, false);
				count++;
			}
		} finally {
			rates.close();
			conn.close();
		}
		return count;
	}

	/**
	 * Zapisuje rozliczenie centralne (Rozlicza): dokumenty (DokId, RozliczanyDokId) centrali są
	 * zamieniane na dokumenty sklepu powiązane z nimi (CentrDokId); rozliczenie dokumentu, którego nie
	 * ma w bazie sklepu, jest pomijane.
	 */
	@SneakyThrows
	void saveCentralSettlement(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer dokId = DepositDocument.findIdByCentrDokId(conn, row.getInteger("DokId").intValue(), false);
			Integer settledId = DepositDocument.findIdByCentrDokId(conn, row.getInteger("RozliczanyDokId").intValue(), false);
			if (dokId == null || settledId == null)
				return;
			RozliczaRecord settlement = new RozliczaRecord(row);
			settlement.setDokId(dokId);
			settlement.setRozliczanyDokId(settledId.intValue());
			settlement.save(true, conn, false);
		} finally {
			conn.close();
		}
	}

	private boolean asortFlagsLoaded = false; // odczytane kolumny opcjonalne tabeli Asort

	/**
	 * Dane etykiety towaru TowId (Towar): nazwa, kod, ceny, opisy i łączny stan magazynowy (Istw);
	 * liczba (count) to znacznik BezAutoEtykiet asortymentu towaru - 1 oznacza towar bez
	 * automatycznych etykiet.
	 */
	@SneakyThrows
	ProductLabel buildReportHeader(int towId) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			if (!asortFlagsLoaded) {
				Asort.loadFlags(conn, false);
				asortFlagsLoaded = true;
			}
			FieldAccessor row = SqlDbQueries.readStruct(conn, "select T.*, (select sum(I.StanMag) from Istw I where I.TowId = T.TowId) as StanRazem from Towar T where T.TowId = :dTowId", SqlDbQueries.singleIntParam("dTowId", towId), (RowTransformer) null, "Brak towaru TowId = " + towId, false);
			ProductLabel label = new ProductLabel();
			label.setName(textOf(row, "Nazwa"));
			label.setCode(textOf(row, "Kod"));
			label.setPriceRetail(numberOf(row, "CenaDet"));
			label.setPriceWholesale(numberOf(row, "CenaHurt"));
			label.setPriceNight(numberOf(row, "CenaNoc"));
			label.setPriceAdditional(numberOf(row, "CenaDod"));
			label.setPriceBuy(numberOf(row, "CenaEw"));
			label.setDescription1(textOf(row, "Opis1"));
			label.setDescription2(textOf(row, "Opis2"));
			label.setDescription3(textOf(row, "Opis3"));
			label.setDescription4(textOf(row, "Opis4"));
			label.setQuantity(numberOf(row, "StanRazem"));
			if (row.hasValue("AsId")) {
				Asort assortment = Asort.findById(conn, row.getInteger("AsId").intValue(), false);
				if (assortment != null && assortment.getBezAutoEtykiet() != null)
					label.setCount(assortment.getBezAutoEtykiet().intValue());
			}
			return label;
		} finally {
			conn.close();
		}
	}

	private static String textOf(FieldAccessor row, String name) throws Exception {
		return row.hasValue(name) ? row.getString(name) : "";
	}

	private static INumber numberOf(FieldAccessor row, String name) throws Exception {
		return row.hasValue(name) ? TNumbersFactory.createNumber(row.getBigDecimal(name)) : TNumbersFactory.ZERO;
	}

	/**
	 * Zapisuje kontrahenta z centrali (KontrId centrali w CentrKontrId); brakujący kontrahent jest
	 * dodawany ze wszystkimi polami. Istniejący (powiązany z centralą) dostaje z fullData wszystkie
	 * pola, bez fullData tylko pola, których replikację włączają opcje (ReplKth + nazwa pola).
	 */
	@SneakyThrows
	void saveContractor(FieldAccessor row, ReplicationOptions options, ReplicationConfig config, boolean fullData) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer centrId = row.getInteger("KontrId");
			java.util.TreeMap values = recordValues(row);
			removeKeys(values, new String[] { "KontrId", "CentrKontrId" });
			Integer localId = lookupKontrId(conn, centrId);
			if (localId == null) {
				values.put("CentrKontrId", centrId);
				insertRow(conn, "Kontrahent", values);
				return;
			}
			if (!fullData) {
				FieldAccessor settings = options.getSettings();
				java.util.Iterator it = values.keySet().iterator();
				while (it.hasNext()) {
					String name = "ReplKth" + it.next();
					// hasField: the option is present in the settings
					boolean enabled = settings.hasField(name) && settings.getInteger(name) != null && settings.getInteger(name).intValue() != 0;
					if (!enabled)
						it.remove();
				}
			}
			values.put("KontrId", localId);
			saveRow(conn, "Kontrahent", values, new String[] { "KontrId" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza towar sklepu z wiersza SklepTowar centrali: SklepTowId to TowId w bazie sklepu, TowId
	 * centrali trafia do CentrTowId.
	 */
	@SneakyThrows
	void saveStoreGoods(FieldAccessor row) {
		restoreRow("Towar", row, new String[] { "TowId" }, new String[] { "TowId", "CentrTowId" });
	}

	/**
	 * Odtwarza regułę sklepu z wiersza SklepRegula centrali: SklepRegulaId to RegulaId w bazie
	 * sklepu.
	 */
	@SneakyThrows
	void saveStoreRule(FieldAccessor row) {
		restoreRow("Regula", row, new String[] { "RegulaId" }, new String[0]);
	}

	/**
	 * Odtwarza użytkownika sklepu z wiersza SklepUzytkownik centrali: SklepUzId to UzId w bazie
	 * sklepu, UzId centrali trafia do CentrUzId.
	 */
	@SneakyThrows
	void saveStoreUser(FieldAccessor row) {
		restoreRow("Uzytkownik", row, new String[] { "UzId" }, new String[] { "UzId", "CentrUzId" });
	}

	/**
	 * Odtwarza kontrahenta sklepu z wiersza SklepKontrahent centrali: SklepKontrId to KontrId w bazie
	 * sklepu, KontrId centrali trafia do CentrKontrId. Odtwarzane są wszystkie pola (options nie
	 * ogranicza odtwarzania).
	 */
	@SneakyThrows
	void importKontrahent(FieldAccessor row, ReplicationOptions options) {
		restoreRow("Kontrahent", row, new String[] { "KontrId" }, new String[] { "KontrId", "CentrKontrId" });
	}

	/**
	 * Odtwarza partie magazynowe (PrtMag) z wierszy SklepPrtMag centrali; onlyMissing zapisuje tylko
	 * partie, których w bazie sklepu nie ma (istniejące zostają bez zmian).
	 */
	@SneakyThrows
	void saveStockLevels(ValueList3 rows, boolean onlyMissing) {
		restoreRows("PrtMag", rows, new String[] { "TowId", "PMId" }, onlyMissing);
	}

	/**
	 * Odtwarza szczegóły partii (SzczegPrtMag) z wierszy SklepSzczegPrtMag centrali.
	 */
	@SneakyThrows
	void saveStockLevelDetails(ValueList3 rows) {
		restoreRows("SzczegPrtMag", rows, new String[] { "TowId", "PMId", "TypDanych" }, false);
	}

	/**
	 * Odtwarza rozchody partii (RozPrtMag) z wierszy SklepRozPrtMag centrali; zapisywane są tylko
	 * rozchody dokumentów, które są w bazie sklepu. Wynikiem jest liczba zapisanych wierszy.
	 */
	@SneakyThrows
	int saveSklepDokumenty(ValueList3 rows) {
		int saved = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++) {
				FieldAccessor row = (FieldAccessor) rows.getItem(i);
				if (!docExists(conn, row.getInteger("SklepDokId")))
					continue;
				saveRow(conn, "RozPrtMag", restoredValues(row, new String[0]), new String[] { "TowId", "PMId", "Znaczenie", "DokId", "Kolejnosc" }, false);
				saved++;
			}
		} finally {
			conn.close();
		}
		return saved;
	}

	/**
	 * Odtwarza stany partii na dzień rozliczeniowy (StanPrtMag) z wierszy SklepStanPrtMag centrali.
	 */
	@SneakyThrows
	void saveSklepKontrahent(ValueList3 rows) {
		restoreRows("StanPrtMag", rows, new String[] { "Dzien", "TowId", "PMId" }, false);
	}

	/**
	 * Odtwarza nagłówek dokumentu sklepu z wiersza SklepDok centrali: SklepDokId to DokId, pola
	 * Sklep...Id to identyfikatory bazy sklepu, DokId centrali trafia do CentrDokId. Wynikiem jest
	 * zapisany dokument; null gdy wiersz nie ma SklepDokId.
	 */
	@SneakyThrows
	DepositDocument saveShopDocument(FieldAccessor row) {
		if (row == null || !row.hasValue("SklepDokId"))
			return null;
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = restoredValues(row, new String[] { "DokId", "CentrDokId" });
			saveRow(conn, "Dok", values, new String[] { "DokId" }, false);
			return DepositDocument.findById(((Number) values.get("DokId")).intValue(), conn, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza pozycję dokumentu sklepu (PozDok) z wiersza SklepPozDok centrali w dokumencie dokId.
	 */
	@SneakyThrows
	void saveShopPosition(Integer dokId, FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = restoredValues(row, new String[0]);
			values.put("DokId", dokId);
			saveRow(conn, "PozDok", values, new String[] { "DokId", "Kolejnosc" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza wiersz tabeli sklepu z wiersza Sklep... centrali (pola restoredValues) według klucza
	 * keys.
	 */
	private void restoreRow(String table, FieldAccessor row, String[] keys, String[] renames) throws Exception {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveRow(conn, table, restoredValues(row, renames), keys, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Odtwarza wiersze tabeli sklepu z wierszy Sklep... centrali w jednym połączeniu.
	 */
	private void restoreRows(String table, ValueList3 rows, String[] keys, boolean onlyMissing) throws Exception {
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++)
				saveRow(conn, table, restoredValues((FieldAccessor) rows.getItem(i), new String[0]), keys, onlyMissing);
		} finally {
			conn.close();
		}
	}

	/**
	 * Wartości pól wiersza Sklep... centrali pod nazwami kolumn bazy sklepu: renames to pary (nazwa w
	 * centrali, nazwa w sklepie), pola ...Sklep...Id tracą "Sklep" (SklepTowId to TowId,
	 * RozliczanySklepDokId to RozliczanyDokId), SklepId jest pomijane. Pole centrali o nazwie, którą
	 * dostało pole przemianowane, jest pomijane.
	 */
	private java.util.TreeMap restoredValues(FieldAccessor row, String[] renames) throws Exception {
		java.util.TreeMap values = new java.util.TreeMap(String.CASE_INSENSITIVE_ORDER);
		java.util.HashSet renamed = new java.util.HashSet();
		java.util.ArrayList names = fieldNames(row);
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				if (name.equalsIgnoreCase("SklepId"))
					continue;
				String target = null;
				for (int r = 0; r + 1 < renames.length; r += 2)
					if (renames[r].equalsIgnoreCase(name))
						target = renames[r + 1];
				int sklep = name.toLowerCase().indexOf("sklep");
				if (target == null && sklep >= 0 && name.toLowerCase().endsWith("id"))
					target = name.substring(0, sklep) + name.substring(sklep + 5);
				if (pass == 0 && target != null) {
					values.put(target, row.getObject(name));
					renamed.add(target.toLowerCase());
				} else if (pass == 1 && target == null && !renamed.contains(name.toLowerCase())) {
					values.put(name, row.getObject(name));
				}
			}
		}
		return values;
	}

	/**
	 * Nazwy pól rekordu.
	 */
	private java.util.ArrayList fieldNames(FieldAccessor row) {
		java.util.ArrayList names = new java.util.ArrayList();
		java.util.Iterator it = row.fieldNames();
		while (it.hasNext()) {
			Object field = it.next();
			names.add(field instanceof TypedField ? ((TypedField) field).getName() : field.toString());
		}
		return names;
	}

	/**
	 * Wartości wszystkich pól rekordu pod ich nazwami.
	 */
	private java.util.TreeMap recordValues(FieldAccessor row) throws Exception {
		java.util.TreeMap values = new java.util.TreeMap(String.CASE_INSENSITIVE_ORDER);
		java.util.ArrayList names = fieldNames(row);
		for (int i = 0; i < names.size(); i++)
			values.put(names.get(i), row.getObject((String) names.get(i)));
		return values;
	}

	/**
	 * Zapisuje wiersz tabeli: kolumnami są klucze mapy values, których tabela ma kolumny (pozostałe są
	 * pomijane). Wiersz o wartościach kolumn keys jest aktualizowany, brakujący dodawany; onlyMissing
	 * zostawia istniejący bez zmian. Wynikiem jest true, gdy wiersz był już w tabeli.
	 */
	private boolean saveRow(DbConnection conn, String table, java.util.Map values, String[] keys, boolean onlyMissing) throws Exception {
		java.util.HashSet columns = tableColumns(conn, table);
		java.util.ArrayList keyParams = SqlDbQueries.newParamList();
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			where.append(i == 0 ? " where " : " and ").append(keys[i]).append(" = :k").append(i);
			keyParams.add(toParam("k" + i, findValue(values, keys[i])));
		}
		boolean exists = SqlDbQueries.readStructOrNull(conn, "select 1 as Jest from " + table + where, keyParams, (RowTransformer) null, false) != null;
		if (exists && onlyMissing)
			return true;
		java.util.ArrayList params = SqlDbQueries.newParamList();
		StringBuilder set = new StringBuilder();
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		int n = 0;
		java.util.Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			String column = (String) entry.getKey();
			if (!columns.contains(column.toLowerCase()) || (exists && isKey(keys, column)) || isStructured(entry.getValue()))
				continue;
			// null goes in as the NULL literal: PostgreSQL refuses a text-typed NULL parameter for
			// a column of another type
			String param = entry.getValue() == null ? "null" : ":p" + n++;
			if (entry.getValue() != null)
				params.add(toParam(param.substring(1), entry.getValue()));
			set.append(set.length() == 0 ? "" : ", ").append(column).append(" = ").append(param);
			cols.append(cols.length() == 0 ? "" : ", ").append(column);
			vals.append(vals.length() == 0 ? "" : ", ").append(param);
		}
		if (exists) {
			if (set.length() > 0) {
				params.addAll(keyParams);
				SqlDbQueries.executeUpdate(conn, "update " + table + " set " + set + where, params, false);
			}
		} else {
			// Wiersz z podanym identyfikatorem (jednokolumnowy klucz ...Id) na SQL Server wymaga
			// identity_insert.
			String prefix = "";
			String suffix = "";
			if (keys.length == 1 && keys[0].endsWith("Id") && findValue(values, keys[0]) != null && conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
				prefix = "set identity_insert " + table + " on;";
				suffix = ";set identity_insert " + table + " off";
			}
			SqlDbQueries.executeUpdate(conn, prefix + "insert into " + table + " (" + cols + ") values (" + vals + ")" + suffix, params, false);
		}
		return exists;
	}

	/**
	 * Tabela lub rekord zagnieżdżony w rekordzie (nie jest wartością kolumny).
	 */
	private static boolean isStructured(Object value) {
		return value instanceof ValueList3 || value instanceof FieldAccessor;
	}

	private static boolean isKey(String[] keys, String column) {
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equalsIgnoreCase(column))
				return true;
		return false;
	}

	private static Object findValue(java.util.Map values, String name) {
		java.util.Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			if (((String) entry.getKey()).equalsIgnoreCase(name))
				return entry.getValue();
		}
		return null;
	}

	private final java.util.HashMap columnCache = new java.util.HashMap();

	/**
	 * Nazwy kolumn tabeli (małymi literami), odczytane raz na połączenie z bazą; brak tabeli: zbiór
	 * pusty.
	 */
	private java.util.HashSet tableColumns(DbConnection conn, String table) throws Exception {
		java.util.HashSet columns = (java.util.HashSet) columnCache.get(table);
		if (columns == null) {
			columns = new java.util.HashSet();
			java.util.Iterator it = SqlDbQueries.tableExists(table, conn, false) ? SqlDbQueries.getColumnNames(conn, table, false).iterator() : java.util.Collections.emptyIterator();
			while (it.hasNext())
				columns.add(it.next().toString().toLowerCase());
			columnCache.put(table, columns);
		}
		return columns;
	}

	/**
	 * Parametr zapytania z wartości pola rekordu; null jest wiązany jako NULL typu tekstowego.
	 */
	private static Object toParam(String name, Object value) throws Exception {
		if (value == null)
			return SqlDbQueries.paramTyped(name, DataType3.STRING);
		if (value instanceof Integer)
			return SqlDbQueries.paramInteger(name, (Integer) value);
		if (value instanceof java.math.BigDecimal)
			return SqlDbQueries.paramBigDecimal(name, (java.math.BigDecimal) value);
		if (value instanceof Number)
			return SqlDbQueries.paramBigDecimal(name, new java.math.BigDecimal(value.toString()));
		if (value instanceof Boolean)
			return SqlDbQueries.paramInteger(name, Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0));
		if (value instanceof java.util.Date)
			return SqlDbQueries.paramDate(name, (java.util.Date) value);
		if (value instanceof CalendarDate)
			return SqlDbQueries.paramDateTime(name, (CalendarDate) value);
		if (value instanceof INumber)
			return SqlDbQueries.paramNumber(name, (INumber) value);
		if (value instanceof byte[])
			return SqlDbQueries.paramBytes(name, (byte[]) value);
		return SqlDbQueries.paramString(name, value.toString());
	}

	/**
	 * Wysyłanie stanów towarów (Istw) do centrali włączone w bazie sklepu (JPcmRepl/HistoriaCen =
	 * 1).
	 */
	boolean isPriceHistoryEnabled() {
		return "1".equals(readConfigValue("JPcmRepl", "HistoriaCen"));
	}

	/**
	 * Odtwarzanie partii magazynowych w trybie szybkim (JPcmRepl/TrybPrtMag = 1).
	 */
	boolean isPrtMagMode() {
		return "1".equals(readConfigValue("JPcmRepl", "TrybPrtMag"));
	}

	/**
	 * Baza sklepu jest replikowana z centrali (JPcmRepl/BazaReplikowana = 1).
	 */
	boolean isDbReplicated() {
		return "1".equals(readConfigValue("JPcmRepl", "BazaReplikowana"));
	}

	/**
	 * Nadpisywanie istniejących towarów danymi z centrali (JPcmRepl/NadpisywanieTowarow = 1).
	 */
	boolean isOverwriteEnabled() {
		return "1".equals(readConfigValue("JPcmRepl", "NadpisywanieTowarow"));
	}

	/**
	 * Moduł ASU (licencja w _ModulyDod, także w okresie demo).
	 */
	boolean isAsuInstalled() {
		return isModuleActive("ASU");
	}

	/**
	 * Zapisuje w bazie sklepu (grupa JPcmRepl) numer sklepu i wersje klienta i serwera replikacji
	 * ostatniej sesji.
	 */
	@SneakyThrows
	void recordVersions(int storeNumber, VersionInfo2 clientVersion, VersionInfo2 serverVersion) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveConfigValue(conn, "JPcmRepl", "NrSklepu", Integer.toString(storeNumber));
			saveConfigValue(conn, "JPcmRepl", "WersjaKlienta", clientVersion.toVersionString());
			saveConfigValue(conn, "JPcmRepl", "WersjaSerwera", serverVersion.toVersionString());
		} finally {
			conn.close();
		}
	}

	/**
	 * Kończy odtwarzanie bazy sklepu z centrali: zapisuje czas odtworzenia (JPcmRepl/CzasOdtworzenia)
	 * i numer odtworzonego sklepu (JPcmRepl/OdtworzonySklep).
	 */
	@SneakyThrows
	void closeSession(Shop shop) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveConfigValue(conn, "JPcmRepl", "CzasOdtworzenia", DateFactory.now().format2(TRANSFER_TIME_PATTERN));
			Integer storeNumber = shop == null ? null : shop.getStoreNumber();
			saveConfigValue(conn, "JPcmRepl", "OdtworzonySklep", storeNumber == null ? "" : storeNumber.toString());
		} finally {
			conn.close();
		}
	}

	/**
	 * Po odtworzeniu pozycji dokumentu sklepu dokId: usuwa pozycje spoza nagłówka (Kolejnosc
	 * większa niż IloscPoz wiersza SklepDok) i zapisuje ponownie nagłówek (sumy przeliczone przy
	 * zapisie pozycji wracają do wartości z centrali).
	 */
	@SneakyThrows
	void deleteDocumentDetails(Integer dokId, FieldAccessor masterRow) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			if (masterRow.hasValue("IloscPoz")) {
				java.util.ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInteger("dDokId", dokId));
				params.add(SqlDbQueries.paramInteger("dIloscPoz", masterRow.getInteger("IloscPoz")));
				SqlDbQueries.executeUpdate(conn, "delete from PozDok where DokId = :dDokId and Kolejnosc > :dIloscPoz", params, false);
			}
			java.util.TreeMap values = restoredValues(masterRow, new String[] { "DokId", "CentrDokId" });
			values.put("DokId", dokId);
			saveRow(conn, "Dok", values, new String[] { "DokId" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje dodatki do wynagrodzeń narzucane przez centralę (DodatkiDoWynagrodzenia, tabela
	 * DodatekDoWynagrodzenia).
	 */
	@SneakyThrows
	void syncWageBonuses(ValueList3 rows) {
		saveTableRows("DodatekDoWynagrodzenia", rows);
	}

	/**
	 * Zapisuje konfigurację kurierów z centrali (KonfigKurierzy) w parametrze
	 * Logistyka/KonfigKurierzy; save = false nic nie zmienia.
	 */
	@SneakyThrows
	void saveCourierList(String couriers, boolean save) {
		if (!save || couriers == null)
			return;
		Config.saveStringParam(connectionProvider.getConnection(), couriers, "Logistyka", "KonfigKurierzy", 0, true);
	}

	/**
	 * Zapisuje konfigurację typów wysyłki z centrali (KonfigWysylki) w parametrze
	 * Logistyka/KonfigWysylki; save = false nic nie zmienia.
	 */
	@SneakyThrows
	void saveShipmentTypes(String shipmentTypes, boolean save) {
		if (!save || shipmentTypes == null)
			return;
		Config.saveStringParam(connectionProvider.getConnection(), shipmentTypes, "Logistyka", "KonfigWysylki", 0, true);
	}

	/**
	 * Zapisuje powody korekt dokumentów narzucane przez centralę (PowodyKorektyDok, tabela
	 * PowodKorekty).
	 */
	@SneakyThrows
	void savePowodyKorekty(ValueList3 rows) {
		saveTableRows("PowodKorekty", rows);
	}

	/**
	 * Zapisuje kursy walut z centrali (KursWaluty, według WalId i Data; days to zakres dni historii
	 * kursów, o który prosiła sesja); waluta centrali jest zamieniana na walutę sklepu powiązaną z
	 * nią (CentrWalId), kursy walut bez powiązania są pomijane.
	 */
	@SneakyThrows
	void saveCurrencies(int days, java.util.ArrayList rates) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rates.size(); i++) {
				FieldAccessor rate = (FieldAccessor) rates.get(i);
				Integer walId = lookupWalId(conn, rate.getInteger("WalId").intValue());
				if (walId == null)
					continue;
				java.util.TreeMap values = recordValues(rate);
				values.put("WalId", walId);
				saveRow(conn, "KursWaluty", values, new String[] { "WalId", "Data" }, false);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Importuje towar z centrali (Towar; TowId centrali w CentrTowId): brakujący towar jest dodawany,
	 * istniejący zapisywany tylko z overwrite. Wynikiem jest stan importu towaru (nowy towar, zmiana
	 * ceny detalicznej, zmiana stawki VAT, stany magazynowe Istw) do przecen i dokumentów zmiany
	 * stawek.
	 */
	@SneakyThrows
	java.util.ArrayList importProduct(FieldStruct row, ProductParams params, ReplicationConfig config, Shop shop, boolean overwrite) {
		return importGoods(row, overwrite, false);
	}

	/**
	 * Importuje ceny towaru z centrali (odczyt tylko cen): zapisywane są pola przysłane dla towaru
	 * sklepu powiązanego z towarem centrali; towar bez powiązania jest pomijany (wynik null).
	 * Wynikiem jest stan importu jak w importProduct.
	 */
	@SneakyThrows
	java.util.ArrayList buildReplicationItems(FieldAccessor row, ProductParams params, ReplicationConfig config, Shop shop) {
		return importGoods(row, true, true);
	}

	private java.util.ArrayList importGoods(FieldAccessor row, boolean overwrite, boolean onlyLinked) throws Exception {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer centrId = row.getInteger("TowId");
			Integer localId = lookupTowId(conn, centrId.intValue());
			if (localId == null && onlyLinked)
				return null;
			AssortmentImportState state = new AssortmentImportState();
			java.util.TreeMap values = recordValues(row);
			removeKeys(values, new String[] { "TowId", "CentrTowId" });
			FieldAccessor before = localId == null ? null : readGoodsPrices(conn, localId.intValue());
			if (localId == null) {
				values.put("CentrTowId", centrId);
				localId = Integer.valueOf(insertRow(conn, "Towar", values));
				state.checkBlank = true;
			} else if (overwrite) {
				values.put("TowId", localId);
				saveRow(conn, "Towar", values, new String[] { "TowId" }, false);
			}
			state.assortment = CodeRepository.load(conn, localId.intValue(), false, false);
			state.items = Pcm72Istw.wczytajDlaTow(conn, localId.intValue(), false);
			FieldAccessor after = readGoodsPrices(conn, localId.intValue());
			state.maximum = numberOf(after, "CenaDet");
			state.count = state.assortment.getTaxRate() == null ? 0 : state.assortment.getTaxRate().intValue();
			if (before != null) {
				state.minimum = numberOf(before, "CenaDet");
				state.average = state.minimum;
				state.sum = state.maximum.subtract(state.minimum);
				state.checkZero = state.maximum.compareTo(state.minimum) != 0;
				state.checkNegative = numberOf(before, "Stawka").compareTo(numberOf(after, "Stawka")) != 0;
				// stawka sprzed zmiany do dokumentu zmiany stawki VAT (applyVatRateChanges)
				if (state.checkNegative && !vatRateChanges.containsKey(localId))
					vatRateChanges.put(localId, numberOf(before, "Stawka").asInteger());
			}
			java.util.ArrayList result = new java.util.ArrayList();
			result.add(state);
			return result;
		} finally {
			conn.close();
		}
	}

	/**
	 * Cena detaliczna i stawka VAT towaru (Towar).
	 */
	private static FieldAccessor readGoodsPrices(DbConnection conn, int towId) throws Exception {
		return SqlDbQueries.readStruct(conn, "select CenaDet, Stawka from Towar where TowId = :dTowId", SqlDbQueries.singleIntParam("dTowId", towId), (RowTransformer) null, "Brak towaru TowId = " + towId, false);
	}

	/**
	 * Zapisuje chwilę refTime (odczytaną przed importem cen) jako czas ostatniego importu zmian cen
	 * (JPcmRepl/CzasZmianCen).
	 */
	@SneakyThrows
	void markPriceChanges(CalendarDate refTime) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveConfigValue(conn, "JPcmRepl", "CzasZmianCen", refTime.format2(TRANSFER_TIME_PATTERN));
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje towar z centrali central (TowId centrali w CentrTowId): brakujący towar jest dodawany,
	 * istniejący zapisywany tylko z fullData.
	 */
	@SneakyThrows
	void saveCentralTowar(FieldAccessor row, ProductParams params, ReplicationConfig config, boolean fullData) {
		importGoods(row, fullData, false);
	}

	/**
	 * Korekta osoby kontrahenta z centrali (Osoba): kontrahent (KontrId) centrali jest zamieniany na
	 * kontrahenta sklepu powiązanego z nim, osoba jest zapisywana według kontrahenta i nazwiska;
	 * osoba kontrahenta bez powiązania jest pomijana.
	 */
	@SneakyThrows
	void importOsoba(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer kontrId = lookupKontrId(conn, row.getInteger("KontrId"));
			if (kontrId == null)
				return;
			java.util.TreeMap values = recordValues(row);
			removeKeys(values, new String[] { "OsobaId" });
			values.put("KontrId", kontrId);
			saveRow(conn, "Osoba", values, new String[] { "KontrId", "Nazwisko" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje stare punkty lojalnościowe (StarePktLoj) na kontach lojalnościowych (KontoLoj)
	 * kontrahenta sklepu powiązanego z kontrahentem centrali centrKontrId.
	 */
	@SneakyThrows
	void updateNumber(int centrKontrId, INumber points, ReplicationConfig config) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer kontrId = lookupKontrId(conn, Integer.valueOf(centrKontrId));
			if (kontrId == null)
				return;
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramNumber("dPkt", points));
			params.add(SqlDbQueries.paramInteger("dKontrId", kontrId));
			SqlDbQueries.executeUpdate(conn, "update KontoLoj set StarePktLoj = :dPkt where KontrId = :dKontrId", params, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje zmianę reklamacji z centrali (Reklamacja; pola Sklep...Id to identyfikatory bazy
	 * sklepu, jak przy odtwarzaniu).
	 */
	@SneakyThrows
	void saveComplaintUpdate(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveRow(conn, "Reklamacja", restoredValues(row, new String[0]), new String[] { "ReklamacjaId" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Importuje reguły rabatowe z centrali (jak importDiscountRule, każdy wiersz iteratora);
	 * iterator jest zamykany.
	 */
	@SneakyThrows
	void applyLocalMenuRoles(RefreshableView rules) {
		importRules(rules);
	}

	/**
	 * Pełny import reguł rabatowych z centrali: importuje każdą regułę iteratora (importDiscountRule),
	 * potem usuwa reguły z centrali nie zapisane w tym imporcie (deleteLocalRules).
	 */
	@SneakyThrows
	void replaceLoyaltyParams(RefreshableView rules) {
		CalendarDate start = DateFactory.now();
		importRules(rules);
		deleteLocalRules(start);
	}

	/**
	 * Importuje reguły punktowe z centrali (Regula, jak importDiscountRule); wynikiem jest liczba
	 * zapisanych reguł. Iterator jest zamykany.
	 */
	@SneakyThrows
	int syncRules(RefreshableView rules) {
		return importRules(rules);
	}

	private int importRules(RefreshableView rules) throws Exception {
		int count = 0;
		try {
			while (rules.next())
				if (importDiscountRule(rules.getModel()) != null)
					count++;
		} finally {
			rules.close();
		}
		return count;
	}

	/**
	 * Zapisuje regułę rabatową z centrali (Regula; RegulaId centrali w CentrRegulaId) z tabelami
	 * reguły przysłanymi w rekordzie (RegulaTowar, ...; zastępują dotychczasowe wiersze reguły),
	 * towary są zamieniane na towary sklepu powiązane z centralą (wiersze towarów bez powiązania są
	 * pomijane). Wynikiem jest zapisana reguła sklepu.
	 */
	@SneakyThrows
	Rule importDiscountRule(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Rule.refreshSchema(conn, false);
			Integer centrId = row.getInteger("RegulaId");
			Rule rule = new Rule(row);
			rule.setCentreRuleId(centrId);
			rule.setRegulaId(Rule.findIdByCentreRuleId(conn, centrId, false));
			rule.setChangeDate(DateFactory.now());
			rule.save(true, conn, false);
			java.util.ArrayList names = fieldNames(row);
			for (int i = 0; i < names.size(); i++) {
				Object value = row.getObject((String) names.get(i));
				if (!(value instanceof ValueList3) || tableColumns(conn, (String) names.get(i)).isEmpty())
					continue;
				String table = (String) names.get(i);
				SqlDbQueries.executeUpdate(conn, "delete from " + table + " where RegulaId = :dRegulaId", SqlDbQueries.singleIntParam("dRegulaId", rule.getRegulaId().intValue()), false);
				ValueList3 lines = (ValueList3) value;
				for (int j = 0; j < lines.size(); j++) {
					java.util.TreeMap line = recordValues((FieldAccessor) lines.getItem(j));
					line.put("RegulaId", rule.getRegulaId());
					if (findValue(line, "TowId") != null) {
						Integer towId = lookupTowId(conn, ((Number) findValue(line, "TowId")).intValue());
						if (towId == null)
							continue;
						line.put("TowId", towId);
					}
					saveRow(conn, table, line, lineKey((FieldAccessor) lines.getItem(j)), false);
				}
			}
			return rule;
		} finally {
			conn.close();
		}
	}

	/**
	 * Po pełnym imporcie reguł usuwa (Rule.markDeleted) aktywne reguły z centrali (CentrRegulaId),
	 * które nie zostały zapisane od chwili since.
	 */
	@SneakyThrows
	void deleteLocalRules(CalendarDate since) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
			ValueList3 rules = readTable("select RegulaId from Regula where CentrRegulaId is not null and Aktywny = 1 and Zmiana < :dZmiana", params);
			for (int i = 0; i < rules.size(); i++)
				Rule.markDeleted(conn, ((FieldAccessor) rules.getItem(i)).getInteger("RegulaId").intValue(), since, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje teksty reklamacji z centrali (TekstReklamacji); wynikiem jest liczba zapisanych
	 * tekstów. Iterator jest zamykany.
	 */
	@SneakyThrows
	int saveAdvertTexts(RefreshableView texts) {
		return saveViewRows("TekstReklamacji", texts);
	}

	/**
	 * Zapisuje teksty dokumentów z centrali (TekstDok, według DokId i Znaczenie): dokument centrali
	 * jest zamieniany na dokument sklepu powiązany z nim (CentrDokId), teksty dokumentów, których
	 * nie ma w bazie sklepu, są pomijane. Wynikiem jest liczba zapisanych tekstów; iterator jest
	 * zamykany.
	 */
	@SneakyThrows
	int saveDocumentTexts(RefreshableView texts) {
		int count = 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			while (texts.next()) {
				FieldAccessor text = texts.getModel();
				Integer dokId = DepositDocument.findIdByCentrDokId(conn, text.getInteger("DokId").intValue(), false);
				if (dokId == null)
					continue;
				java.util.TreeMap values = recordValues(text);
				values.put("DokId", dokId);
				saveRow(conn, "TekstDok", values, new String[] { "DokId", "Znaczenie" }, false);
				count++;
			}
		} finally {
			texts.close();
			conn.close();
		}
		return count;
	}

	/**
	 * Zapisuje rodzaje strat z centrali (tabela rekordu, RodzajStraty); wynikiem jest liczba
	 * zapisanych wierszy.
	 */
	@SneakyThrows
	int syncMeatLossTypes(FieldAccessor data) {
		return saveTableRows("RodzajStraty", firstTable(data));
	}

	/**
	 * Zapisuje marżownik z centrali (tabela rekordu, Marzownik); wynikiem jest liczba zapisanych
	 * wierszy.
	 */
	@SneakyThrows
	int syncMarkupTables(FieldAccessor data) {
		return saveTableRows("Marzownik", firstTable(data));
	}

	/**
	 * Zapisuje składnik zestawu z centrali (ZestawGastroTowar, według ZestawGastroId i Kolejny);
	 * towar jest zamieniany na towar sklepu powiązany z centralą. Wynikiem jest TowId składnika w
	 * bazie sklepu; null (składnik pominięty) gdy towar nie ma powiązania.
	 */
	@SneakyThrows
	Integer importSetComponents(FieldAccessor row) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			Integer towId = lookupTowId(conn, row.getInteger("TowId").intValue());
			if (towId == null)
				return null;
			java.util.TreeMap values = recordValues(row);
			values.put("TowId", towId);
			saveRow(conn, "ZestawGastroTowar", values, new String[] { "ZestawGastroId", "Kolejny" }, false);
			return towId;
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje szablony menu z centrali (SzablonMenu); iterator jest zamykany.
	 */
	@SneakyThrows
	void saveMenuTemplates(RefreshableView templates) {
		saveViewRows("SzablonMenu", templates);
	}

	/**
	 * Zapisuje wyciąg bankowy z centrali (WyciagBankowy) z pozycjami przysłanymi w rekordzie
	 * (tabele rekordu, zapisywane według ich kolumn kluczowych ...Id).
	 */
	@SneakyThrows
	void saveBankStatement(FieldAccessor statement) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			saveRow(conn, "WyciagBankowy", recordValues(statement), idKey(statement), false);
			java.util.ArrayList names = fieldNames(statement);
			for (int i = 0; i < names.size(); i++) {
				Object value = statement.getObject((String) names.get(i));
				if (value instanceof ValueList3)
					for (int j = 0; j < ((ValueList3) value).size(); j++) {
						FieldAccessor line = (FieldAccessor) ((ValueList3) value).getItem(j);
						saveRow(conn, (String) names.get(i), recordValues(line), lineKey(line), false);
					}
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Tworzy paragon stałego klienta (Paragon, nieaktywny do finishStoreDocument) z dokumentu sklepu
	 * przysłanego przez centralę (rekord SklepDok innego sklepu sieci) na kasie kasaId; kontrahent
	 * centrali jest zamieniany na kontrahenta sklepu powiązanego z nim.
	 */
	@SneakyThrows
	Receipt10 createStoreDocument(Integer kasaId, FieldAccessor document) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = recordValues(document);
			removeKeys(values, new String[] { "ParId", "DokId" });
			// data i wartość dokumentu (Dok.Data, Dok.Razem) to czas i kwota paragonu
			if (findValue(values, "Data") != null)
				values.put("DataCzas", findValue(values, "Data"));
			if (findValue(values, "Razem") != null)
				values.put("Brutto", findValue(values, "Razem"));
			if (findValue(values, "KontrId") != null)
				values.put("KontrId", lookupKontrId(conn, ((Number) findValue(values, "KontrId")).intValue()));
			values.put("KasaId", kasaId);
			values.put("Aktywny", Integer.valueOf(0));
			int parId = insertRow(conn, "Paragon", values);
			Receipt10.loadFlags(conn, false);
			return Receipt10.findById(conn, parId, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Dodaje pozycję paragonu parId (PozPar, według Kolejnosc) z pozycji dokumentu sklepu
	 * (SklepPozDok); towar centrali jest zamieniany na towar sklepu powiązany z nim.
	 */
	@SneakyThrows
	void addStorePosition(int parId, FieldAccessor position) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.TreeMap values = recordValues(position);
			removeKeys(values, new String[] { "DokId" });
			values.put("ParId", Integer.valueOf(parId));
			if (findValue(values, "TowId") != null)
				values.put("TowId", lookupTowId(conn, ((Number) findValue(values, "TowId")).intValue()));
			saveRow(conn, "PozPar", values, new String[] { "ParId", "Kolejnosc" }, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Kończy paragon parId po zapisie pozycji: ustawia liczbę pozycji i aktywuje paragon.
	 */
	@SneakyThrows
	void finishStoreDocument(int parId, FieldAccessor document) {
		DbConnection conn = connectionProvider.getConnection();
		try {
			java.util.ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPozParId", parId));
			params.add(SqlDbQueries.paramInt("dParId", parId));
			SqlDbQueries.executeUpdate(conn, "update Paragon set Aktywny = 1, IloscPoz = (select count(*) from PozPar where ParId = :dPozParId) where ParId = :dParId", params, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Zapisuje wiersze tabeli z centrali według ich kolumny kluczowej (idKey); wynikiem jest liczba
	 * zapisanych wierszy. Iterator jest zamykany.
	 */
	private int saveViewRows(String table, RefreshableView rows) throws Exception {
		StructValue list = new StructValue(DataType4.STRUCT);
		try {
			while (rows.next())
				list.add(rows.getModel());
		} finally {
			rows.close();
		}
		return saveTableRows(table, list);
	}

	private int saveTableRows(String table, ValueList3 rows) throws Exception {
		if (rows == null)
			return 0;
		DbConnection conn = connectionProvider.getConnection();
		try {
			for (int i = 0; i < rows.size(); i++) {
				FieldAccessor row = (FieldAccessor) rows.getItem(i);
				saveRow(conn, table, recordValues(row), idKey(row), false);
			}
		} finally {
			conn.close();
		}
		return rows.size();
	}

	/**
	 * Klucz wiersza przysłanego przez centralę: jego pierwsze pole ...Id, a bez takiego pola jego
	 * pierwsze pole.
	 */
	private String[] idKey(FieldAccessor row) {
		java.util.ArrayList names = fieldNames(row);
		for (int i = 0; i < names.size(); i++)
			if (((String) names.get(i)).toLowerCase().endsWith("id"))
				return new String[] { (String) names.get(i) };
		return new String[] { (String) names.get(0) };
	}

	/**
	 * Klucz pozycji (wiersza tabeli zagnieżdżonej w rekordzie): wszystkie jej pola ...Id oraz
	 * Kolejnosc, gdy jest.
	 */
	private String[] lineKey(FieldAccessor line) {
		java.util.ArrayList names = fieldNames(line);
		java.util.ArrayList keys = new java.util.ArrayList();
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			if (name.toLowerCase().endsWith("id") || name.equalsIgnoreCase("Kolejnosc"))
				keys.add(name);
		}
		return (String[]) keys.toArray(new String[keys.size()]);
	}

	/**
	 * Pierwsza tabela rekordu; null gdy rekord jej nie ma.
	 */
	private ValueList3 firstTable(FieldAccessor data) throws Exception {
		java.util.ArrayList names = fieldNames(data);
		for (int i = 0; i < names.size(); i++)
			if (data.getObject((String) names.get(i)) instanceof ValueList3)
				return (ValueList3) data.getObject((String) names.get(i));
		return null;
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
