package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import pl.com.galnolix.pos72db.CategoryGroupQuery;
import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DbVersion;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.LotControlProfile;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.MonitoringDb;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.SsDocumentDao;
import pl.com.galnolix.pos72db.AccountToAccount;
import pl.com.galnolix.pos72db.ExtraAmount1;
import pl.com.galnolix.pos72db.OperatorDao;
import pl.com.galnolix.pos72db.OperatorConfigDao;
import pl.com.galnolix.pos72db.OperatorSession;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pos72db.Pos;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ProductDescriptionDao;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.ProductRepository;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import pl.com.galnolix.pos72db.StockDb;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;

import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.ConnectionFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DataException;
import unnamed.ConnectionException;
import unnamed.DatabaseException;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DbControllerListener;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DisplayLayout;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalReportDao;
import unnamed.FormatChangeListener;
import unnamed.PlaceholderFormatter;
import unnamed.PointsFilter;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.ReceiptDocuments;
import unnamed.RuleType;
import unnamed.ShiftException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.VatAmounts;
import unnamed.ActionType;
import unnamed.AmountCalculationException;
import unnamed.CategoryInfo;
import unnamed.ComponentFactory4;
import unnamed.CauseWrappedException;
import unnamed.ChainedException;
import unnamed.ChangeKind;
import unnamed.Checkable2;
import unnamed.ConnectListener;
import unnamed.CryptoException;
import unnamed.CustomerException;
import unnamed.CustomerRecord;
import unnamed.DataExchangeException;
import unnamed.DataRecord2;
import unnamed.DataSource5;
import unnamed.DatabaseMode;
import unnamed.DbCache;
import unnamed.DbException;
import unnamed.DeviceException4;
import unnamed.DocumentDateType;
import unnamed.DocumentRef;
import unnamed.FilterSettings;
import unnamed.FrozenReceipt;
import unnamed.ItemType;
import unnamed.LoginErrorCode;
import unnamed.ListenerB;
import unnamed.LoginException;
import unnamed.Role2;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.ParamKind;
import unnamed.PosDocumentService;
import unnamed.ProgressLogger;
import unnamed.QuantityOperations;
import unnamed.ReceiptSource;
import unnamed.RecordLoadException;
import unnamed.ShiftNotFoundException;
import pl.com.galnolix.pos72db.ShiftClearingDocs;
import unnamed.SaleSession;
import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;
import unnamed.ShiftChoiceFactory;
import unnamed.ShiftStatus;
import unnamed.StockCheckMode;
import unnamed.StructValue;
import unnamed.StorageException2;
import unnamed.ViewListener;

/**
 * Kontroler bazy POS Premium otwierany przez PosPremiumDb (openDatabase, openSecondaryDatabase,
 * openDatabaseByDriver).
 * Trzyma trzy kolejki (pule połączeń): główną (baza serwera, odczyt), dzienną (baza serwera, zapis
 * danych kasy) i lokalną (baza partnerska kasy). W trybie jednej bazy wszystkie trzy są tą samą
 * pulą; w trybie bazy partnerskiej kolejka lokalna jest kolejką rezerwową, gdy baza serwera nie
 * odpowiada.
 */
public class PosPremiumDbController3 implements PosDocumentService {

	/** Sekcja konfiguracji bazy serwera, gdy wywołujący nie poda innej */
	private static final String DEFAULT_MAIN_SECTION = "Database";
	/** Sekcja konfiguracji bazy lokalnej (partnerskiej), gdy wywołujący nie poda innej */
	private static final String DEFAULT_LOCAL_SECTION = "LocalDatabase";

	private DbControllerListener listener = null;
	private ConfigStore5 config = null;
	private AwaitableProgress progressBar = null;
	// czy baza ma zostać uruchomiona (baza pierwotna)
	private boolean startDb = false;
	// czy baza kontrolera używa tabel CASHIER i CHECKUSERS
	private boolean useCashier = false;
	// czy jest to baza partnerska (openSecondaryDatabase)
	private boolean secondary = false;
	// czy przy otwarciu przez sterownik mają zostać zaimportowane dane
	private boolean importData = false;
	// nazwa stanowiska kasowego (POSName)
	private String posName = "";

	private PosPremiumConnection mainQueue = null;
	private PosPremiumConnection dayQueue = null;
	private PosPremiumConnection localQueue = null;
	// parametry połączenia bazy lokalnej (backupDatabase)
	private OwnerConnectionProvider localSource = null;

	// identyfikator kasy odczytany z bazy po nazwie stanowiska
	private Value2 posId = null;
	// operator zalogowany na stanowisku i klucz jego zmiany {ShiftId, OperatorId} (saveDocument)
	private Value2 operatorId = null;
	private Value2 shiftKey = null;
	// numer kasy (Pos.Number) odczytany razem z identyfikatorem
	private int posNumber = 0;
	private Exception lastError = null;
	// ustawiane przy zamykaniu; wątki synchronizacji i odświeżania danych kończą wtedy pracę
	private boolean closing = false;
	// słuchacze zmian danych (addFormatListener)
	private final ArrayList<FormatChangeListener> formatListeners = new ArrayList<FormatChangeListener>();
	private Task2 statusListener = null;
	private RecordProcessor dataListener = null;
	// dopuszczalna różnica czasu kasy i serwera (min.)
	private int maxTimeDifferenceMinutes = 15;
	// eksport liczników dokumentów (RecordLoaderAdapter); tworzony przy otwarciu bazy z konfiguracji
	PremiumController dataUpdater = null;
	// wersja struktury bazy po aktualizacji (DatabaseUpgradeTask)
	DbVersion schemaUpdateResult = null;
	// czy synchronizacja dokumentów importuje dokumenty offline (PosPremiumSynchronizer)
	private boolean synchronizeOverwrite = false;
	// wątek odświeżania danych (PremiumDataUpdater)
	private PremiumDataUpdater worker = null;
	private Thread workerThread = null;
	// nazwa połączenia przekazana przez setConnectionInfo
	private String connectionInfo = null;
	// bufor danych zarejestrowany przez addDbCache
	private DbCache dbCache = null;
	// księga planów cen słuchaczy widoków (saveSettings, loadSettings)
	private PromotionBook promotionBook = null;

	/**
	 * Otwarcie bazy z sekcjami konfiguracji podanymi przez wywołującego (PcPos7Database podaje
	 * np. "ReceiptDb" dla obu).
	 */
	PosPremiumDbController3(
		DbControllerListener listener,
		ConfigStore5 config,
		boolean startDb,
		String posName,
		boolean useCashier,
		boolean secondary,
		AwaitableProgress progressBar,
		String mainSection,
		String localSection) throws ShiftException {
		this.listener = listener;
		this.config = config;
		this.startDb = startDb;
		this.posName = posName != null ? posName : "";
		this.useCashier = useCashier;
		this.secondary = secondary;
		this.progressBar = progressBar;
		this.maxTimeDifferenceMinutes = config.getIntOr(mainSection, "MaxTimeDifferenceMinutes", 15);

		if (secondary) {
			// Baza partnerska: kasa pracuje na bazie lokalnej, gdy serwer jest niedostępny, więc
			// nieudane połączenie z serwerem nie przerywa otwarcia.
			localQueue = openQueue(config, localSection, "[PosPremium-DB_LOCAL]", false);
			mainQueue = openQueue(config, mainSection, "[PosPremium-DB_MAIN]", true);
			dayQueue = openQueue(config, mainSection, "[PosPremium-DB_DAY]", true);
		} else {
			mainQueue = openQueue(config, mainSection, "[PosPremium-DB_MAIN]", false);
			localQueue = mainQueue;
			dayQueue = mainQueue;
		}
		updateStructure();
		posId = readPosId(this.posName);
		// liczniki dokumentów (PosDocCounter) przesuwa dataUpdater, do którego ReceiptDocumentBuilder sięga przez RecordLoaderAdapter
		dataUpdater = new DocumentTransactionHandler(new PremiumConnectionLoader(this), getDbFactory(), this.posName, posNumber);
		ReceiptDocumentBuilder.setDocumentHandler(new RecordLoaderAdapter(this));

		if (listener != null) {
			listener.onOpened(new ConnectionWrapper(this, localQueue));
		}
	}

	PosPremiumDbController3(
		DbControllerListener listener,
		ConfigStore5 config,
		boolean startDb,
		String posName,
		boolean useCashier,
		boolean secondary,
		AwaitableProgress progressBar) throws ShiftException {
		this(listener, config, startDb, posName, useCashier, secondary, progressBar,
			DEFAULT_MAIN_SECTION, DEFAULT_LOCAL_SECTION);
	}

	/**
	 * Otwarcie jednej bazy wprost przez sterownik JDBC, bez pliku konfiguracyjnego.
	 */
	PosPremiumDbController3(String driverName, String jdbcURL, String user, String password,
		AwaitableProgress progressBar, boolean importData) throws ShiftException {
		this.progressBar = progressBar;
		this.importData = importData;
		loadDriver(driverName);
		mainQueue = connectQueue(jdbcURL, user, password, 20, 10000, "[PosPremium-DB_MAIN]", false);
		localQueue = mainQueue;
		dayQueue = mainQueue;
	}

	private void loadDriver(String driverName) throws ShiftException {
		try {
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			throw new ShiftException("<HTML>[TPosPremiumDbController:getDbConnection]" + getLogPrefix() +
				"Błąd podczas łączenia się z bazą PosPremium.<br>Nie można było wczytać biblioteki: " +
				PosPremiumDb.driverLibraryName(driverName) + ".<br> Sprawdź czy jest w katalogu", e);
		}
	}

	private String readString(ConfigStore5 config, String section, String key) throws ShiftException {
		try {
			return config.getString2(section, key);
		} catch (ConfigException2 ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd odczytu parametru konfiguracyjnego <" + key + ">", ex);
		}
	}

	/**
	 * Odczytuje parametry połączenia z sekcji (te same klucze co AbstractPosPremiumDbController)
	 * i otwiera pulę. Przy canFail nieudane połączenie zostawia pulę niepołączoną.
	 */
	private PosPremiumConnection openQueue(ConfigStore5 config, String section, String name, boolean canFail)
		throws ShiftException {
		String drivers = readString(config, section, "Drivers");
		String connectString = readString(config, section, "ConnectString");
		String userName = readString(config, section, "UserName");
		String serialNo = readString(config, section, "SerialNo");
		int maxCursors = config.getIntOr(section, "MaxCursors", 20);
		int resourceTimeout = config.getIntOr(section, "NewDbResourceTimeout", 10000);
		loadDriver(drivers);
		return connectQueue(connectString, userName, serialNo, maxCursors, resourceTimeout, name, canFail);
	}

	private PosPremiumConnection connectQueue(String url, String user, String password, int maxCursors,
		int resourceTimeout, String name, boolean canFail) throws ShiftException {
		// baza serwera (nie lokalna baza partnerska) odpowiada na zapytania o stanowisko (runQuery)
		PosPremiumConnection connection =
			PosPremiumConnection.create(getDbFactory(), maxCursors, !"[PosPremium-DB_LOCAL]".equals(name), name, resourceTimeout);
		// Pula ma maxCursors zasobów (MaxCursors); 2 to poziom izolacji transakcji puli (READ_COMMITTED),
		// tak jak w pozostałych kontrolerach PosPremium.
		connection.setMaxCursors(2);
		OwnerConnectionProvider source = new OwnerConnectionProvider(this, url, user, password);
		connection.setConnectionSource(source);
		// pierwsza otwierana pula to baza lokalna (localQueue): jej kopię robi backupDatabase
		if (localSource == null)
			localSource = source;
		try {
			connection.connect();
		} catch (Exception ex) {
			if (!canFail)
				throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
					" Błąd podczas łączenia z bazą PosPremium: " + ex.getMessage(), ex);
			reportError(ex);
		}
		return connection;
	}

	/**
	 * Baza bez zapisanej wersji struktury (np. nowa, pusta) dostaje strukturę bazy PosPremium, jak
	 * w AbstractPosPremiumDbController.getDbVersion.
	 */
	private void updateStructure() throws ShiftException {
		try {
			if (DbVersionUpdater.readVersion(localQueue.acquireResource(), true) == DbVersion.UNVERSION)
				DbVersionUpdater.update(localQueue, progressBar, PosPremiumDb.getLogger(), true, true);
		} catch (DataExchangeException ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd podczas aktualizacji struktury bazy PosPremium: " + ex.getMessage(), ex);
		} catch (DetailedException ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd podczas aktualizacji struktury bazy PosPremium: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Identyfikator kasy o podanej nazwie stanowiska; null, gdy nazwy nie podano.
	 */
	private Value2 readPosId(String name) throws ShiftException {
		if (name.length() == 0)
			return null;
		try {
			FieldAccessor pos = PosDataAccess.readPosSummary(getDbFactory(), localQueue.acquireResource(), name, true);
			Integer number = pos.getInteger("Number");
			posNumber = number != null ? number.intValue() : 0;
			return pos.getValue("PosId");
		} catch (SqlParseException ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd podczas pobierania stanowiska kasowego z bazy PosPremium: " + ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd podczas pobierania stanowiska kasowego z bazy PosPremium: " + ex.getMessage(), ex);
		} catch (DetailedException ex) {
			throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
				" Błąd podczas pobierania stanowiska kasowego z bazy PosPremium: " + ex.getMessage(), ex);
		}
	}

	// *****************************************************************************
	// Kolejki
	// *****************************************************************************
	PosPremiumConnection getMainQueue() {
		return mainQueue;
	}

	/** Kolejka rezerwowa: baza lokalna */
	PosPremiumConnection getBackupQueue() {
		return localQueue;
	}

	PosPremiumConnection getLocalQueue() {
		return localQueue;
	}

	PosPremiumConnection getDayQueue() {
		return dayQueue;
	}

	/**
	 * Kolejka główna jest aktywna, gdy baza serwera odpowiada na zapytanie testowe.
	 */
	boolean isMainQueueActive() {
		return mainQueue != null && mainQueue.checkConnection();
	}

	/**
	 * Baza serwera do zapisu danych kasy jest dostępna (tylko w trybie bazy partnerskiej).
	 */
	boolean isRemoteReady() {
		return secondary && dayQueue != null && dayQueue.checkConnection();
	}

	DbConnection getMainConnection() throws DetailedException {
		return mainQueue.acquireResource();
	}

	UdrIdFactory getDbFactory() {
		return PosPremiumDb.getSessionProvider();
	}

	/** Identyfikator kasy (stanowiska POSName) */
	Value2 getCurrentLocation() {
		return posId;
	}

	/** Czy kontrola logowania korzysta z tabel CASHIER i CHECKUSERS */
	boolean isLoginControlOn() {
		return useCashier;
	}

	String getLogPrefix() {
		return mainQueue != null ? mainQueue.getLogPrefix() : "[PosPremium-DB_MAIN]";
	}

	synchronized void reportError(Exception error) {
		lastError = error;
	}

	synchronized Exception getReportedError() {
		return lastError;
	}

	/** Kontroler jest zamykany: wątki pracujące na jego kolejkach mają się zakończyć */
	synchronized boolean isBusy() {
		return closing;
	}

	public void disconnect() {
		synchronized (this) {
			closing = true;
		}
		if (localQueue != null && localQueue != mainQueue)
			localQueue.disconnect();
		if (dayQueue != null && dayQueue != mainQueue)
			dayQueue.disconnect();
		if (mainQueue != null)
			mainQueue.disconnect();
		if (listener != null)
			listener.onClosed(new ConnectionWrapper(this, localQueue));
	}

	// *****************************************************************************
	// Słuchacze zmian danych i kursory pełnych list (odświeżanie po synchronizacji)
	// *****************************************************************************
	@Override
	public void addFormatListener(FormatChangeListener listener) {
		synchronized (formatListeners) {
			if (!formatListeners.contains(listener))
				formatListeners.add(listener);
		}
	}

	/** Liczba zarejestrowanych słuchaczy (PremiumDataUpdater odpytuje ich po kolei) */
	int getListenerCount() {
		synchronized (formatListeners) {
			return formatListeners.size();
		}
	}

	FormatChangeListener getListener(int index) {
		synchronized (formatListeners) {
			return formatListeners.get(index);
		}
	}

	/**
	 * Przekazuje kursor słuchaczom zarejestrowanym dla danego typu obiektu.
	 */
	void notifyListeners(RefreshableView cursor, DbObjectType2 type, boolean full) throws DetailedException {
		ArrayList<FormatChangeListener> targets;
		synchronized (formatListeners) {
			targets = new ArrayList<FormatChangeListener>(formatListeners);
		}
		for (FormatChangeListener target : targets) {
			if (target.getType() == type) {
				target.onChange(cursor, full);
			}
		}
	}

	/** Aktywne towary w pełni (nazwa, stawka, ceny, kody, kategorie) ze stanem w magazynie kasy: bufor towarów */
	RefreshableView openProductCursor() throws DetailedException {
		try {
			return ProductDbLib.loadProductCatalog(getDbFactory(), localQueue.acquireResource(), posId, true, null, false, false, false);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openUnitNameCursor() throws DetailedException {
		try {
			return UnitNameDb.readAll(localQueue.acquireResource(), getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openVatRateCursor() throws DetailedException {
		try {
			return VatRateDbLib.readAllVatRates(localQueue.acquireResource(), getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openOperatorCursor() throws DetailedException {
		return OperatorDbController.listOperators(localQueue.acquireResource(), true, true);
	}

	RefreshableView openPaymentFormCursor() throws DetailedException {
		try {
			return PaymentFormDb.readAll(getDbFactory(), localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Aktywni kontrahenci z kartami i opisami; z kontami klientów, gdy withAccounts */
	RefreshableView openCustomerCursor(boolean withAccounts) throws DetailedException {
		try {
			return CustomerDbFactory.openCustomerExport(withAccounts, true, localQueue.acquireResource(), getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openCurrencyCursor() throws DetailedException {
		try {
			return CurrencyDbFactory.readAll(getDbFactory(), localQueue.acquireResource(), true, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openProductGroupCursor() throws DetailedException {
		try {
			return ProductGroupDao.readAll(getDbFactory(), localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openCategoryCursor() throws DetailedException {
		try {
			return SqlCategoryDb.readAllCategories(getDbFactory(), localQueue.acquireResource());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView openBarcodeFormatCursor() throws DetailedException {
		return BarcodeFormatDbController.readAll(localQueue.acquireResource());
	}

	RefreshableView openCustomerCardFormatCursor() throws DetailedException {
		return CustomerCardFormatDao.readActiveFormats(localQueue.acquireResource(), true, getDbFactory());
	}

	RefreshableView openDiscountLevelCursor() throws DetailedException {
		return FocusablePanel.readListForBuffer(localQueue.acquireResource(), getDbFactory());
	}

	/** Aktywne grupy kategorii (PremiumDataUpdater, CATEGORY_GROUP) */
	RefreshableView loadStockSummary() throws DetailedException {
		try {
			return CategoryGroupQuery.fetchActive(getDbFactory(), localQueue.acquireResource());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	// Kursory zmian od podanej daty (PremiumDataUpdater, gdy lista była już raz odczytana); obejmują
	// też rekordy nieaktywne, aby słuchacze mogli je usunąć ze swoich list.
	RefreshableView loadWarehouseStock(CalendarDate since) throws DetailedException {
		return ProductDbLib.readProductsForExport(getDbFactory(), localQueue.acquireResource(), false, since, posId, true, null, false, dataUpdater, false, true, false);
	}

	RefreshableView getDocumentAt(CalendarDate since) throws DetailedException {
		try {
			return UnitNameDb.readChangedSince(localQueue.acquireResource(), getDbFactory(), false, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView getVatRateAt(CalendarDate since) throws DetailedException {
		try {
			return VatRateDbLib.readVatRatesSinceLastUpdate(localQueue.acquireResource(), getDbFactory(), true, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadReceipts(CalendarDate since) throws DetailedException {
		return OperatorDbController.listOperatorsUpdatedSince(localQueue.acquireResource(), false, since);
	}

	RefreshableView getCustomerByRef(CalendarDate since) throws DetailedException {
		try {
			return CustomerDbFactory.openChangedCustomersExport(localQueue.acquireResource(), true, false, true, true, since, getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadCurrencyInfo(CalendarDate since) throws DetailedException {
		try {
			return CurrencyDbFactory.readSince(getDbFactory(), localQueue.acquireResource(), false, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadProducts(CalendarDate since) throws DetailedException {
		try {
			return ProductGroupDao.readSinceLastUpdate(getDbFactory(), localQueue.acquireResource(), false, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadCategoryInfo(CalendarDate since) throws DetailedException {
		try {
			return SqlCategoryDb.readCategoriesSinceLastUpdate(localQueue.acquireResource(), true, since, getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadBusinessInfo(CalendarDate since) throws DetailedException {
		return BarcodeFormatDbController.readSinceLastUpdate(localQueue.acquireResource(), since);
	}

	/** Definicje kodów zmienione od podanej daty; bez daty wszystkie */
	RefreshableView loadBusinessInfoStrict(CalendarDate since) throws DetailedException {
		try {
			return pl.com.galnolix.pos72db.CodeDefinition.findUpdatedSince(localQueue.acquireResource(), since, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView getDocumentByKey(CalendarDate since) throws DetailedException {
		return CustomerCardFormatDao.readFormatsSince(localQueue.acquireResource(), since, getDbFactory(), true);
	}

	RefreshableView getDiscountLevelByRef(CalendarDate since) throws DetailedException {
		return FocusablePanel.readSinceLastUpdate(localQueue.acquireResource(), since, true, getDbFactory());
	}

	/** Aktywne zamrożone paragony (PremiumDataUpdater, FROZEN_RECEIPT) */
	RefreshableView getItemInfo() throws DetailedException {
		return loadDocument(null);
	}

	/** Zamrożone paragony zmienione od podanej daty, także nieaktywne; bez daty tylko aktywne */
	RefreshableView loadDocument(CalendarDate since) throws DetailedException {
		try {
			return ReceiptDocumentBuilder.loadReceiptList(localQueue.acquireResource(), true, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	RefreshableView loadStock(CalendarDate since) throws DetailedException {
		try {
			return CategoryGroupQuery.fetchUpdatedSince(getDbFactory(), localQueue.acquireResource(), false, since);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Reguły lojalnościowe zmienione od podanej daty; bez daty tylko aktywne */
	RefreshableView loadDocuments(CalendarDate since, boolean viewRulesWithoutCategories, PointsFilter pointsFilter)
		throws DetailedException {
		return LoyaltyRuleDbController.findRulesUpdatedSince(localQueue.acquireResource(), since, pointsFilter,
			viewRulesWithoutCategories, true);
	}

	/** Stan sejfu od ostatniego otwarcia (TotalValue, OpenDate, PaymentValues); błąd, gdy sejf zamknięty */
	@Override
	public FieldAccessor safeStatusRead() throws DetailedException {
		try {
			return ReceiptReader.readSafeState(localQueue.acquireResource(), false, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DbConnectionException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Płatności ostatniego dokumentu zamknięcia sejfu (typ 22): Creation i ReceiptPayments */
	@Override
	public FieldAccessor lastCloseSafePaymentRead() throws DetailedException {
		try {
			return ReceiptDocumentBuilder.getReceiptPaymentsByType(localQueue.acquireResource(), 22, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	// *****************************************************************************
	// Synchronizacja (PosPremiumSynchronizer)
	// *****************************************************************************
	/** Obserwator zadań zleconych z serwera (raporty fiskalne) */
	@Override
	public void addTask(Task2 task) {
		statusListener = task;
	}

	Task2 getStatusListener() {
		return statusListener;
	}

	/** Obserwator raportów okresowych zleconych z serwera */
	@Override
	public void addRecordProcessor(RecordProcessor processor) {
		dataListener = processor;
	}

	RecordProcessor getDataListener() {
		return dataListener;
	}

	/** Dopuszczalna różnica czasu kasy i serwera w minutach */
	int getMaxTimeDifferenceMinutes() {
		return maxTimeDifferenceMinutes;
	}

	/**
	 * Czy zegar kasy nie odbiega od czasu bazy serwera o więcej niż getMaxTimeDifferenceMinutes.
	 * Gdy czasu serwera nie da się odczytać, różnicy nie można stwierdzić i wynik to true.
	 */
	boolean isClockInSync() {
		try {
			CalendarDate serverTime = SqlDbQueries.getServerTime(mainQueue.acquireResource(), true);
			long difference = Math.abs(serverTime.toJavaDate().getTime() - System.currentTimeMillis());
			return difference <= maxTimeDifferenceMinutes * 60000L;
		} catch (SqlParseException ex) {
			reportError(ex);
		} catch (DataException ex) {
			reportError(ex);
		} catch (DetailedException ex) {
			reportError(ex);
		}
		return true;
	}

	// *****************************************************************************
	// Konfiguracja urządzeń (wagi etykietujące, sprawdzarki cen) - PremiumDeviceConfigProvider
	// *****************************************************************************
	/** Lista urządzeń danego typu kasy (Id i ClassName) */
	ValueList3 loadStruct(int deviceType) throws DetailedException, DataException {
		// listScaleLabels leaves the connection open, so it is closed here.
		DbConnection connection = getMainConnection();
		try {
			return PosDataAccess.listScaleLabels(connection, deviceType, getDbFactory());
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/** Urządzenie wraz z parametrami (tabela Params) */
	FieldAccessor readRecord(Value2 id) throws DetailedException, DataException {
		try {
			return PosDataAccess.readScaleLabel(id, getMainConnection(), getDbFactory(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zapis urządzenia danego typu kasy: nowe, gdy brak Id, inaczej aktualizacja */
	FieldAccessor applyFlag(FieldAccessor device, int deviceType) throws DetailedException, DataException {
		try {
			return PosDataAccess.writeScaleLabel(device, deviceType, getMainConnection(), "", getDbFactory(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DatabaseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Usunięcie (dezaktywacja) urządzenia */
	void deleteRecord(Value2 id) throws DetailedException, DataException {
		try {
			PosDataAccess.deactivatePos(getMainConnection(), id, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	// *****************************************************************************
	// System lojalnościowy (PosPremiumDataProvider): rabaty kart, typy kart, reguły punktowe, obrazki reguł
	// *****************************************************************************
	/** Punkty klienta: saldo konta, do którego należy karta o danym kodzie; bez kont klientów (jak calculateLot) punkty klienta karty */
	INumber getCustomerPoints(String cardCode) throws DetailedException {
		boolean accounts = "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString()));
		DbConnection connection = localQueue.acquireResource();
		try {
			if (!accounts)
				return TNumbersFactory.createNumber(CustomerDbFactory.readCustomerByCardCode(connection, cardCode, getDbFactory(), false, false, false).getBigDecimal("LoyaltyPoints"));
			Value2 accountId = CustomerDbFactory.readCardAccountId(connection, cardCode, getDbFactory(), false);
			return ExtraAmount1.getBalance(connection, getDbFactory().getIntValue(accountId), false);
		} catch (SqlParseException | CustomerException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/** Zapis punktów klienta: saldo konta, do którego należy karta o danym kodzie */
	void updateDocument(String cardCode, INumber points) throws DetailedException {
		DbConnection connection = localQueue.acquireResource();
		try {
			Value2 accountId = CustomerDbFactory.readCardAccountId(connection, cardCode, getDbFactory(), false);
			ExtraAmount1.updateBalance(connection, getDbFactory().getIntValue(accountId), points, false);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/** Kod danego rodzaju (np. "UTA") z opisu typu 1 towaru, zapisanego jako "UTA=kod"; pusty, gdy brak */
	String readSetting(Value2 productId, String kind) throws DetailedException {
		try {
			String text = ProductDescriptionDao.loadDescription(localQueue.acquireResource(), getDbFactory().getIntValue(productId), 1, true);
			return text.startsWith(kind + "=") ? text.substring(kind.length() + 1) : "";
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Paragony klienta o danym kodzie karty */
	RefreshableView findByName(String cardCode) throws DetailedException {
		try {
			return ReceiptDocumentBuilder.findByCustomerCard(localQueue.acquireResource(), getDbFactory(), cardCode);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Reguły rabatowe poziomu rabatu klienta o danym kodzie karty */
	FieldAccessor[] findByCode(String cardCode) throws DetailedException {
		return LoyaltyRuleDbController.findDiscountRulesForCustomer(cardCode, getDbFactory(), localQueue.acquireResource(), true);
	}

	/** Reguły rabatowe typu karty ważnego dla konta */
	FieldAccessor[] findByCodeAndId(String cardCode, Integer account, boolean fillSerial) throws DetailedException {
		return LoyaltyRuleDbController.findDiscountRulesForCard(cardCode, account, fillSerial, getDbFactory(), localQueue.acquireResource(), true);
	}

	/** Reguły rabatowe dla nowego klienta (progi i poziomy rabatu) */
	FieldAccessor[] getAllItems() throws DetailedException {
		return LoyaltyRuleDbController.readCustomerDiscountRules(localQueue.acquireResource(), true);
	}

	/** Aktywne reguły naliczania punktów; przy present tylko reguły typu 14 */
	FieldAccessor[] getItems(boolean present) throws DetailedException {
		try {
			return PointsRuleStore.loadActivePointsRules(localQueue.acquireResource(), present, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Id domyślnej reguły M/platform RAD3 (typ 5999); tworzona, gdy jej brak */
	Value2 findDefaultRecord() throws DetailedException {
		try {
			return PointsRuleStore.getDefaultPointsRuleId(localQueue.acquireResource(), null, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Pierwszy ważny typ karty klienta o danym kodzie karty; null, gdy brak */
	Integer findFirstId(String cardCode) {
		DbConnection connection = null;
		try {
			connection = localQueue.acquireResource();
			ArrayList cardTypes = LoyaltyRuleDbController.findValidCardTypes(cardCode, getDbFactory(), connection);
			return cardTypes == null || cardTypes.isEmpty() ? null : (Integer) cardTypes.get(0);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			if (connection != null)
				connection.close();
		}
	}

	/** Typ karty o danym kodzie dla konta */
	Integer findLotId(String cardCode, Integer account) {
		DbConnection connection = null;
		try {
			connection = localQueue.acquireResource();
			return LoyaltyRuleDbController.findCustomerCardType(cardCode, account, getDbFactory(), connection);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			if (connection != null)
				connection.close();
		}
	}

	int countItems(boolean viewRulesWithoutCategories, PointsFilter pointsFilter) throws DetailedException {
		return LoyaltyRuleDbController.countRules(pointsFilter, viewRulesWithoutCategories, localQueue.acquireResource());
	}

	FieldAccessor[] findByRange(int type, RuleType[] types, RuleStatus status, CalendarDate from, CalendarDate to)
		throws DetailedException {
		return LoyaltyRuleDbController.findRulesByTypes(type, types, status, from, to, localQueue.acquireResource());
	}

	FieldAccessor findByLocation(Value2 ruleId) throws DetailedException {
		return LoyaltyRuleDbController.findRuleById(localQueue.acquireResource(), ruleId);
	}

	FieldAccessor findByKey(String externalId) throws DetailedException {
		return LoyaltyRuleDbController.findRuleByExternalId(localQueue.acquireResource(), externalId);
	}

	/** Obrazki o danej nazwie powiązane z regułą */
	ArrayList listByCode(String imageName, Integer ruleId) throws DetailedException {
		DbConnection connection = localQueue.acquireResource();
		try {
			return ImageQueries.findImages(connection, imageName, ruleId);
		} catch (Exception ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	// *****************************************************************************
	// Mapowanie typów dokumentów
	// *****************************************************************************
	/**
	 * Identyfikator kasy (stanowiska POSName) w bazie serwera; null, gdy nazwy nie podano lub
	 * odczyt się nie powiódł (błąd jest zapamiętywany).
	 */
	Value2 getCurrentOperator() {
		if (posName.length() == 0 || dayQueue == null)
			return null;
		try {
			FieldAccessor pos = PosDataAccess.readPosSummary(getDbFactory(), dayQueue.acquireResource(), posName, true);
			return pos.getValue("PosId");
		} catch (SqlParseException ex) {
			reportError(ex);
		} catch (DataException ex) {
			reportError(ex);
		} catch (DetailedException ex) {
			reportError(ex);
		}
		return null;
	}

	boolean isSynchronizeOverwrite() {
		return synchronizeOverwrite;
	}

	/**
	 * Uruchamia ponownie wątek odświeżania danych, gdy nie pracuje (np. po zapisie
	 * konfiguracji stanowisk).
	 */
	synchronized void restartWorker() {
		if (closing)
			return;
		if (worker == null)
			worker = new PremiumDataUpdater(this, 0, null);
		if (workerThread == null || !workerThread.isAlive()) {
			workerThread = new Thread(worker, "[PosPremium-DataUpdater]");
			workerThread.setDaemon(true);
			workerThread.start();
		}
	}

	/** Powiadamia słuchacza kontrolera o zmianie danych */
	void notifyRefresh() {
		if (listener != null)
			listener.onChanged(new ConnectionWrapper(this, localQueue));
	}

	static DocumentType toDbObject(DocumentType7 documentType) {
		return PosPremiumDb.toDbDocumentType(documentType);
	}

	static DocumentType7 fromDbObject(DocumentType documentType) {
		return PosPremiumDb.toDocumentType(documentType);
	}

	// *****************************************************************************
	// PosDocumentService: stan kontrolera i jego kolejek
	// *****************************************************************************
	/** Zamknięcie kontrolera: rozłącza wszystkie kolejki */
	@Override
	public void close() {
		disconnect();
	}

	/** Czyści zapamiętany błąd */
	@Override
	public synchronized void reset() {
		lastError = null;
	}

	/** Treść ostatniego zapamiętanego błędu; null, gdy go nie ma */
	@Override
	public synchronized String getLastError() {
		return lastError != null ? lastError.getMessage() : null;
	}

	@Override
	public boolean isClosed() {
		return isBusy();
	}

	/** Baza serwera (kolejka główna) odpowiada */
	@Override
	public boolean isOnline() {
		return isMainQueueActive();
	}

	/** Baza, do której trafiają wywołania (kolejka lokalna), odpowiada */
	@Override
	public boolean isActive() {
		return localQueue != null && localQueue.checkConnection();
	}

	/** Kontroler przyjmuje pracę, dopóki nie jest zamykany */
	@Override
	public boolean isReady() {
		return !isBusy();
	}

	/**
	 * Identyfikator stanowiska (kasy POSName), jak getCurrentLocation; PcPos7Database podaje go jako
	 * getStationId, a PcmDbController odpowiada tu identyfikatorem drukarki fiskalnej stanowiska.
	 */
	@Override
	public Value2 getCurrentRecord() {
		return getCurrentLocation();
	}

	/**
	 * Czas bazy: przy local bazy lokalnej (kolejka lokalna), inaczej bazy serwera (kolejka główna),
	 * odczytany jak w isClockInSync; PcPos7Database porównuje oba.
	 */
	@Override
	public CalendarDate readServerTime(boolean local) throws DetailedException {
		try {
			return SqlDbQueries.getServerTime((local ? localQueue : mainQueue).acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/**
	 * Numer kasy (Pos.Number) stanowiska; PcmDbController odpowiada tu numerem kasy, a
	 * PcPos7Database podaje go jako getCount.
	 */
	@Override
	public int getModeCode() {
		return posNumber;
	}

	/**
	 * Czy obiekty danego typu można zapisywać (PaymentBridge.isEditable): żadnego, bo każdy zapis
	 * odmawia wykonania (jak PcmDbController).
	 */
	@Override
	public boolean supportsObjectType(DbObjectType2 objectType) {
		return false;
	}

	@Override
	public void setConnectionInfo(String connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	@Override
	public synchronized void addDbCache(DbCache cache) {
		this.dbCache = cache;
	}

	/** Eksport liczników dokumentów; null, dopóki nie zostanie przypisany */
	@Override
	public PremiumController getPosPremiumHandler() {
		return dataUpdater;
	}

	/** Uruchamia wątek odświeżania danych (PremiumDataUpdater) z podanym obserwatorem zmian */
	@Override
	public void startUpdate(PackageFilter filter, ChangeKind kind) {
		synchronized (this) {
			if (worker == null)
				worker = new PremiumDataUpdater(this, 0, kind);
		}
		restartWorker();
	}

	/**
	 * Parametr konfiguracyjny bazy (tabela Config) o danej grupie i nazwie; brak parametru to
	 * DetailedException.
	 */
	@Override
	public String readString(String group, String name) throws DetailedException {
		String value = pl.com.galnolix.pos72db.Config.readParamValue(localQueue.acquireResource(), group, name, true);
		if (value == null)
			throw new DetailedException("[TPosPremiumDbController:readString]" + getLogPrefix() +
				" Brak parametru konfiguracyjnego <" + group + "." + name + ">");
		return value;
	}

	// *****************************************************************************
	// PosDocumentService: logowanie, zmiany, paragony i towary bazy PC-POS Premium
	// *****************************************************************************
	@Override
	public int getDocumentNumber(DocumentType7 type, int number, CalendarDate date) throws DetailedException, CauseWrappedException {
		// stan licznika (PosDocCounter) typu i podtypu number, tam gdzie dataUpdater go przesuwa i zapisuje
		try {
			return ReceiptDocumentBuilder.queryDocumentCounter(ReceiptDocumentBuilder.receiptTypeCode(toDbObject(type)), number, date, getMainConnection(), true, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void addReceiptLine(DocumentType7 type, int number, CalendarDate date, int value) throws DetailedException {
		try {
			dataUpdater.setItemValue(type, number, date, value);
		} catch (DataException | DbException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public String formatDocumentNumber(DocumentType7 type, CalendarDate date, int number, int value) throws DetailedException, CauseWrappedException {
		// numer z wzorca typu (Config DocFormatNumber), tak jak nadaje go ReceiptDocumentBuilder.assignDocumentNumber
		try {
			DisplayLayout values = PlaceholderFormatter.createPlaceholderValues();
			values.setCursorX(number);
			values.setCursorY(number);
			values.setAlignment(date);
			values.setFontSize(Integer.valueOf(posNumber));
			values.setWidth(value);
			return PlaceholderFormatter.format(ReceiptDocumentBuilder.generateDocumentNumber(getMainConnection(), toDbObject(type), true), values);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public StockCheckMode getStockCheckMode() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: getStockCheckMode");
	}

	@Override
	public boolean supportsLocking() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: supportsLocking");
	}

	@Override
	public boolean isSynchronized() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: isSynchronized");
	}

	@Override
	public boolean checkFlag() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: checkFlag");
	}

	/** Identyfikator nowego, jeszcze niezapisanego dokumentu: pusty (jak w PcmDbController) */
	@Override
	public Value2 getCurrentId() {
		return getDbFactory().nullId();
	}

	/** Hasło operatora sprawdzane jak w CredentialLookup (zapisany skrót w code, wpisane hasło w second) */
	@Override
	public boolean verifyCode(Value2 id, String first, String second, String code) throws CryptoException {
		return ConnectionFactory.checkPassword(first, code, second, false);
	}

	@Override
	public String getStringValue(Value2 id, String first, String second) throws CryptoException {
		return ConnectionFactory.encryptPassword(first, second);
	}

	/** Potwierdzenie wydruku fiskalnego paragonu id: status wydruku i numery paragonu i raportu drukarki (PrinterNumber) */
	@Override
	public void updateRecord(Value2 id, FieldAccessor record) throws DetailedException, CauseWrappedException {
		try {
			ReceiptDocumentBuilder.updateFiscalPrintInfo(id, record, dayQueue.acquireResource(), true);
		} catch (DbException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Rezerwacja numeru systemowego paragonu: pusty paragon (RESERVED) tej kasy i operatora */
	@Override
	public int getRecordCount() throws DetailedException, CauseWrappedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return ReceiptDocumentBuilder.reserveReceiptSystemNumber(conn.getDatabaseName(), operatorId, null, posId, conn);
		} catch (SqlParseException | DatabaseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Stan towaru id w magazynie tej kasy (Stock.Quantity, StoreId jej PosId); zero, gdy wiersza brak */
	@Override
	public INumber getAmount(Value2 id) throws DetailedException, CauseWrappedException {
		try {
			FieldAccessor stock = pl.com.galnolix.pos72db.StockDb.findStockRow(id, posId, localQueue.acquireResource(), getDbFactory(), true);
			return stock == null ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(stock.getBigDecimal("Quantity"));
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public boolean setAmount(Value2 id, INumber amount, boolean flag) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: setAmount");
	}

	@Override
	public FieldAccessor findById(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findById");
	}

	@Override
	public FieldAccessor vatRateReadByExtId(String code) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: vatRateReadByExtId");
	}

	@Override
	public FieldAccessor createRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: createRecord");
	}

	@Override
	public FieldAccessor vatRateDelete(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: vatRateDelete");
	}

	@Override
	public FieldAccessor refreshRecord(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: refreshRecord");
	}

	@Override
	public FieldAccessor saveRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveRecord");
	}

	@Override
	public FieldAccessor deleteRecordById(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteRecordById");
	}

	@Override
	public FieldAccessor findFirstByRef(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findFirstByRef");
	}

	@Override
	public FieldAccessor insertRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: insertRecord");
	}

	@Override
	public FieldAccessor operatorDeleteById(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: operatorDeleteById");
	}

	/** Aktywni operatorzy (lista logowania) */
	@Override
	public RefreshableView listRecords() throws DetailedException {
		return openOperatorCursor();
	}

	@Override
	public FieldAccessor cashTransferWrite(FieldAccessor record) throws DetailedException, CauseWrappedException {
		// dokument kasowy (DocType: wpłata, wypłata, operacje sejfu) na zmianie zalogowanego operatora, aktywny
		try {
			DbConnection conn = dayQueue.acquireResource();
			return ReceiptDocumentBuilder.cashTransferWriteDispatch(record, conn.getDatabaseName(), posId, shiftKey, conn, true, true, true, false);
		} catch (DatabaseException | DataException | DbException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor prepaidUserRead(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: prepaidUserRead");
	}

	@Override
	public FieldAccessor readCashShiftReport(Value2 operatorId) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readCashShiftReport");
	}

	@Override
	public FieldAccessor findByKey(Value2 id) throws DetailedException {
		// forma płatności o danym identyfikatorze
		try {
			return PaymentFormDb.readById(getDbFactory(), id, localQueue.acquireResource());
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor paymentFormReadByExtId(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: paymentFormReadByExtId");
	}

	@Override
	public FieldAccessor mergeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: mergeRecord");
	}

	@Override
	public FieldAccessor paymentFormDeleteById(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: paymentFormDeleteById");
	}

	@Override
	public void persist(FieldAccessor record) throws DetailedException, CauseWrappedException {
		// raport dobowy kasy (FiscalReport) z jego stawkami VAT (FiscalValues)
		try {
			DbConnection conn = dayQueue.acquireResource();
			FiscalReportDao.saveFiscalReportDaily(record, posId, conn, conn.getDatabaseName(), true, getDbFactory());
		} catch (SqlParseException | DbConnectionException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public ShiftStatus getShiftStatusInfo(Value2 id) throws DetailedException, CauseWrappedException {
		// stan bieżącej zmiany operatora id; bez nierozliczonej zmiany: dzień zamknięty (jak w PcmDbController)
		Value2 shift = getLatestShiftForOperator(id);
		if (shift == null)
			return ShiftStatus.SHIFT_STATUS_DAY_CLOSED;
		try {
			return OperatorShiftDb.readShiftStatusForSession(dayQueue.acquireResource(), id, shift, true);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public Value2 getLatestShiftForOperator(Value2 id) throws DetailedException, CauseWrappedException {
		// bieżąca (ostatnia nierozliczona) zmiana operatora id {ShiftId, OperatorId}; null, gdy jej nie ma
		ValueList3 shifts = OperatorShiftDb.listOpenShifts(dayQueue.acquireResource(), posName, getDbFactory(), true);
		try {
			for (int i = 0; i < shifts.size(); i++) {
				FieldAccessor shift = (FieldAccessor) shifts.getItem(i);
				if (shift.getValue("OperatorId").compareTo(id) == 0)
					return shift.getValue("ShiftId");
			}
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
		return null;
	}

	@Override
	public FieldAccessor shiftDocumentGetComplete(Value2 id, CalendarDate date, ProgressLogger logger) throws DetailedException {
		// Raport zmiany {ShiftId, OperatorId} z jej aktywnych dokumentów (OperatorShiftDb.buildShiftReport).
		DbConnection conn = dayQueue.acquireResource();
		try {
			return OperatorShiftDb.buildShiftReport(conn, id, date, logger);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public FieldAccessor getLastCashierClearing(Value2 id, ProgressLogger logger, boolean flag) throws RecordLoadException, DetailedException {
		// dokument zamknięcia zmiany (CashierClearing typu 0) o najpóźniejszym ShiftStop; przy flag brak takiego po bieżącym czasie to błąd
		try {
			return ShiftClearingDocs.readShiftClearingDoc(localQueue.acquireResource(), null, true, flag);
		} catch (ShiftNotFoundException ex) {
			throw new RecordLoadException("Brak dokumentu zamkniecia zmiany kasjera", ex);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public ValueList3 getFirstOpenPaymentAtDay(CalendarDate date, int number, ProgressLogger logger) throws DetailedException {
		// wyjątki gotówkowe dnia: baza PC-POS Premium nie ma dla nich tabeli, więc lista jest pusta
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public Value2 storeRecord(FieldAccessor record, boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: storeRecord");
	}

	/** Towary o danym kodzie (Barcode.Code: kod towaru i jego kody kreskowe); brak towaru to błąd z flag, bez niego pusta tablica */
	@Override
	public Value2[] findIds(String text, boolean flag) throws DetailedException, StorageException2 {
		try {
			return ProductRepository.readProductIdsByBarcode(text, localQueue.acquireResource(), getDbFactory(), flag, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public Value2[] findIdsByCodes(String first, String second, boolean firstFlag, boolean secondFlag) throws DetailedException, StorageException2 {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findIdsByCodes");
	}

	@Override
	public Value2[] findIdsByNumber(Integer number) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findIdsByNumber");
	}

	@Override
	public Value2[] findIdsByGroup(Value2 groupId) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findIdsByGroup");
	}

	@Override
	public Value2 readProductIdByExternalId(String code) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readProductIdByExternalId");
	}

	@Override
	public FieldAccessor[] readProductIdBySerialNumber(String text) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readProductIdBySerialNumber");
	}

	@Override
	public HashMap readProductIdBySerialNumberTab(String[] names) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readProductIdBySerialNumberTab");
	}

	/**
	 * Towary do sprzedaży, po jednym na każdy z ids (sprzedaż bierze pierwszy, dokument z listy
	 * wszystkie): z jednostką, stawką VAT, kodami i stanem w magazynie kasy; opakowanie to towar typu
	 * PACKAGE, bez dodatkowej drukarki fiskalnej, z numerem swojej drukarki kuchennej.
	 */
	@Override
	public FieldAccessor[] loadRecords(Value2[] ids) throws DetailedException {
		try {
			HashMap products = ProductDbLib.loadProductsMapped(ids, posId, getDbFactory(), localQueue.acquireResource(), null, true, false, true);
			FieldAccessor[] records = new FieldAccessor[ids.length];
			for (int i = 0; i < ids.length; i++) {
				FieldAccessor product = (FieldAccessor) products.get(getDbFactory().getIntValue(ids[i]));
				FieldStruct flags = new FieldStruct();
				flags.setBoolean("IsPackage", Boolean.valueOf(product.getInteger("ProductType").intValue() == ComponentFactory4.toCategoryCode(ItemType.PACKAGE)));
				flags.setBoolean("IsAdditionalFiscalPrinter", Boolean.FALSE);
				// its kitchen printer (the station of its kitchen order), when it has one
				pl.com.galnolix.pos72db.Product row = pl.com.galnolix.pos72db.Product.findById(localQueue.acquireResource(), getDbFactory().getIntValue(ids[i]), false, true);
				Integer kitchenPrinter = row.getKitchenPrinterNumber();
				if (kitchenPrinter != null)
					flags.setInteger("KitchenPrinterNumber", kitchenPrinter);
				// jego grupa GTU (pusta, gdy brak), którą czyta towar wydruku dokumentu (StockItemSource)
				flags.setString("GrupaGTU", row.getGrupaGTU() != null ? row.getGrupaGTU() : "");
				records[i] = DataUtils.merge(product, flags);
			}
			return records;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public HashMap readReceiptProductForDocumentById(Value2[] ids) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readReceiptProductForDocumentById");
	}

	/**
	 * Towary grup ids (wszystkich aktywnych grup, gdy null) ze stanem magazynu kasy, do remanentu:
	 * ukryte na kasie tylko z firstFlag, nieaktywne tylko z secondFlag.
	 */
	@Override
	public ArrayList filterLots(Value2[] ids, boolean firstFlag, boolean secondFlag) throws DetailedException {
		try {
			return ProductDbLib.readProductsBatched(ids, posId, getDbFactory(), localQueue.acquireResource(), null, true, false, !firstFlag, !secondFlag, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Towar id z cenami bazowymi (BasePrice1..4: ceny kartoteki, bez planów cen), do etykiety promocji */
	@Override
	public FieldAccessor readReceiptProductByIdAndTime(Value2 id, CalendarDate date) throws DetailedException {
		FieldAccessor product = ProductDbLib.productReadById(getDbFactory(), id, localQueue.acquireResource(), false, null, null, false, true, null, false);
		FieldStruct prices = new FieldStruct();
		try {
			for (int level = 1; level <= 4; level++)
				prices.setBigDecimal("BasePrice" + level, product.getBigDecimal("Price" + level + "Brutto"));
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
		return DataUtils.merge(product, prices);
	}

	@Override
	public FieldAccessor shiftDocumentGet(Value2 id, boolean flag) throws DetailedException {
		// kontrahent o danym identyfikatorze, z kontami, gdy flag (obsługa kont klientów)
		try {
			return CustomerDbFactory.readCustomerById(id, localQueue.acquireResource(), getDbFactory(), flag, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Magazyny centralne (Customer.IsCentralStore 1), odbiorcy zamówień wewnętrznych; flag: z kontami klientów */
	@Override
	public List customerCentralShopsRead(boolean flag) throws DetailedException {
		try {
			return CustomerDbFactory.readCentralStoreCustomers(localQueue.acquireResource(), getDbFactory(), flag, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public Value2 readCustomerIdByExternalId(String text) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readCustomerIdByExternalId");
	}

	/** Kontrahent aktywnej karty o danym kodzie (CustomerCard.CardCode); flag: bez sprawdzania dat ważności; z kontami klientów, gdy je obsługuje baza */
	@Override
	public FieldAccessor customerReadByCardCode(String text, boolean flag) throws CustomerException, DetailedException {
		try {
			return CustomerDbFactory.readCustomerByCardCode(localQueue.acquireResource(), text, getDbFactory(), flag, "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString())), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Czy karta o danym kodzie jest zawieszona (CustomerCard.IsSuspended) */
	@Override
	public boolean isCardDisabled(String code) throws DetailedException {
		try {
			return CustomerDbFactory.isCardSuspended(localQueue.acquireResource(), code, getDbFactory(), "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString())), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Kontrahenci o numerze rejestracyjnym (LicensePlate.NumberOrg) */
	@Override
	public FieldAccessor[] customerReadByCarLicensePlate(String text, boolean flag) throws DetailedException {
		try {
			FieldAccessor[] found = CustomerDbFactory.readCustomersByPlateNumber(localQueue.acquireResource(), text, getDbFactory(), true);
			// jak bufor kontrahentów: nieznany numer to LICENSE_PLATE_NOT_FOUND (ServiceFacade.searchByName)
			if (found.length == 0)
				throw new DetailedException("Brak klienta z numerem rejestracyjnym: " + text);
			return found;
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Kontrahenci o danym numerze NIP */
	@Override
	public FieldAccessor[] customerReadByNip(String text) throws DetailedException {
		try {
			return CustomerDbFactory.readCustomersByNip(localQueue.acquireResource(), text, getDbFactory(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor customerReadByFleetId(String text) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: customerReadByFleetId");
	}

	/** Zapis kontrahenta z edytora kasy (nowy, gdy CustomerId pusty) z kartami i opisami; zwraca rekord z CustomerId */
	@Override
	public FieldAccessor updateRecordValues(FieldAccessor record) throws DetailedException, CauseWrappedException {
		try {
			return CustomerDbFactory.writeCustomerData(record, localQueue.acquireResource(), localQueue.getLastIdQuery(), "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString())), true, getDbFactory(), false, posNumber);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor customerDeleteById(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: customerDeleteById");
	}

	@Override
	public FieldAccessor currencyGet(Value2 id) throws DetailedException {
		// waluta o danym identyfikatorze
		try {
			return CurrencyDbFactory.readById(getDbFactory(), id, localQueue.acquireResource());
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor currencyReadByExtId(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: currencyReadByExtId");
	}

	@Override
	public FieldAccessor currencyWrite(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: currencyWrite");
	}

	@Override
	public FieldAccessor currencyDeleteById(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: currencyDeleteById");
	}

	/**
	 * Zapis paragonu przed wydrukiem pod zarezerwowanym numerem systemowym (SystemNumber): nieaktywny,
	 * z pozycjami, płatnościami i numerem dokumentu.
	 */
	@Override
	public FieldAccessor finalizeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return ReceiptDocumentBuilder.finishReceipt(record, conn, conn.getDatabaseName(), posId, shiftKey, null, true, true, false, false, null, null, null);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/**
	 * Zapis wydrukowanego paragonu w jednej transakcji: zapisany ponownie, ilości jego pozycji zdjęte
	 * ze stanu magazynu kasy (Stock, StoreId = PosId) i aktywny (IsActive 1, DocNr).
	 */
	@Override
	public FieldAccessor saveReceipt(FieldAccessor record) throws DetailedException, CauseWrappedException {
		return saveActive(record, conn -> ReceiptDocumentBuilder.finishReceipt(record, conn, conn.getDatabaseName(), posId, shiftKey, null, false, false, false, false, null, null, null));
	}

	/** Zapis paragonu przez write w bazie kasy (zapis kasy, DbConnection -> zapisany rekord) */
	private interface ReceiptWrite {
		FieldAccessor write(DbConnection conn) throws Exception;
	}

	/**
	 * Paragon zapisany przez write w jednej transakcji, z ilościami pozycji zdjętymi ze stanu magazynu kasy,
	 * aktywny (IsActive 1, DocNr), a zamówienie od odbiorcy, które realizuje, zrealizowane.
	 */
	private FieldAccessor saveActive(FieldAccessor record, ReceiptWrite write) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			conn.beginTransaction();
			FieldAccessor saved = write.write(conn);
			if (!(record.hasValue("IsNotChangeStockOnPcmSynchronization") && record.getBoolean("IsNotChangeStockOnPcmSynchronization"))) {
				// paragon, którego ilości zdjęła już ze stanu WZ paragonowa, z której powstał, stanu nie zmienia
				StockDb.reverseReceiptItems(saved.getValue("DocId"), posId, conn, getDbFactory(), posName, false, false, false);
			}
			ReceiptDocumentBuilder.activateDocument(saved.getValue("DocId"), saved.getString("DocNumber"), conn);
			if (record.hasField("OrderFromCustomerDocumentId") && record.getValue("OrderFromCustomerDocumentId") != null) {
				// the customer order the receipt realizes is realized (status 5), as ReceiptDocuments.saveDocument marks it
				ReceiptDocuments.setReceiptStatus(conn, record.getValue("OrderFromCustomerDocumentId"), 5, getDbFactory());
			}
			conn.commit();
			return saved;
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (Exception rollbackError) {
			}
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public void scalesSync(DocumentRef first, DocumentRef second, ArrayList items) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: scalesSync");
	}

	@Override
	public INumber calculateLot(Value2 id, FieldAccessor record, Value2 otherId) throws DetailedException, AmountCalculationException, SqlParseException {
		// punkty paragonu id (PointsDetails) klienta otherId: wiersze ReceiptPoints i saldo punktów na koncie
		// klienta, gdy baza obsługuje konta klientów (Config _pcm supportCustomerAccount 1), inaczej u klienta
		boolean accounts = "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString()));
		return PointsRuleStore.applyReceiptPoints(id, record, otherId, dayQueue.acquireResource(), accounts, true);
	}

	@Override
	public INumber adjustAmount(Value2 id, INumber amount, Value2 otherId) throws DetailedException, AmountCalculationException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: adjustAmount");
	}

	@Override
	public INumber updateLoyaltyPointsOnAccount(INumber amount, Value2 id) throws DetailedException, AmountCalculationException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: updateLoyaltyPointsOnAccount");
	}

	/** Paragon porzucony z pozycjami (Anuluj) zapisany jako anulowany (CANCEL_RECEIPT) */
	@Override
	public FieldAccessor documentClose(FieldAccessor record, boolean flag) throws DetailedException, CauseWrappedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			FieldAccessor saved = ReceiptDocumentBuilder.cancelReceipt(record, conn, conn.getDatabaseName(), posId, shiftKey, null, false);
			// jego własny kolejny numer serii paragonów dnia (DF/PAR/...), nie numer z rocznego licznika anulowanych
			// w tym samym wzorze, który powtarza numery wcześniejszych paragonów
			DbConnection next = dayQueue.acquireResource();
			try {
				CalendarDate today = DateFactory.now();
				int counter = ReceiptDocumentBuilder.nextDocumentNumber(ReceiptDocumentBuilder.receiptTypeCode(DocumentType.NON_CANCEL_RECEIPT), today, next, false, false);
				FieldStruct number = new FieldStruct();
				number.setString("DocNumber", ReceiptDocumentBuilder.assignDocumentNumber(next, DocumentType.CANCEL_RECEIPT, 0, counter, saved.getValue("DocId"), today, false));
				number.setInteger("DocCounter", Integer.valueOf(counter));
				return DataUtils.merge(saved, number);
			} finally {
				next.close();
			}
		} catch (SqlParseException | DataException | DatabaseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public FieldAccessor documentRelease(FieldAccessor first, FieldAccessor second) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: documentRelease");
	}

	/** WZ paragonowa (typ 13): paragon zaakceptowany jako WZ, zapisany jak saveReceipt pod typem RECEIPT_EXTERNAL_RELEASE */
	@Override
	public FieldAccessor receiptRelease(FieldAccessor record) throws DetailedException, CauseWrappedException {
		return saveActive(record, conn -> ReceiptDocumentBuilder.writeDocument(record, conn, conn.getDatabaseName(), posId, shiftKey,
				toDbObject(DocumentType7.RECEIPT_EXTERNAL_RELEASE), false, false, false, null, null, null));
	}

	@Override
	public FieldAccessor returnPackaging(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: returnPackaging");
	}

	@Override
	public FieldAccessor giftRelease(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: giftRelease");
	}

	@Override
	public FieldAccessor domesticRelease(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: domesticRelease");
	}

	@Override
	public FieldAccessor obligationRelease(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: obligationRelease");
	}

	/**
	 * Zapis faktury do paragonów (typ 9) operatora w jego zmianie: pozycje, nabywca i powiązania z
	 * paragonami BaseReceipt; zwraca jej DocId i numer.
	 */
	@Override
	public FieldAccessor getRecordHeader(FieldAccessor record) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return ReceiptDocumentBuilder.createReceipt(record, conn, conn.getDatabaseName(), posId, operatorId, shiftKey, true, DocumentType.INVOICEFORRECEIPT, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/**
	 * Zamrożenie rachunku: record (SaleTransaction.getFields: paragon z pozycją listy zamrożeń,
	 * ContainerId) zapisany jako paragon typu 20 kasy, nowy albo ponownie pod swoim FrozenDocId;
	 * zwraca jego identyfikator.
	 */
	@Override
	public FrozenReceipt freezeReceiptEditorInDatabase(FieldAccessor record) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			FieldStruct frozenRecord = new FieldStruct();
			frozenRecord.setStruct("Receipt", record);
			frozenRecord.setStruct("Editor", record);
			FieldAccessor saved = ReceiptDocumentBuilder.applyReceiptEdit(conn.getDatabaseName(), posId, frozenRecord, conn, true, true);
			AccountInfo frozen = new AccountInfo(this);
			frozen.origin = getDbFactory().pairId(saved.getInteger("PosId").intValue(), saved.getInteger("ReceiptId").intValue());
			frozen.title = saved.getString("DocNumber");
			frozen.lastUpdate = DateFactory.now();
			return frozen;
		} catch (DbException | DatabaseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FrozenReceipt findLoyaltyProgram(String text) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: findLoyaltyProgram");
	}

	/**
	 * Zamrożony rachunek (aktywny paragon typu 20) z jego pozycją listy zamrożeń, jak zapisał go
	 * freezeReceiptEditorInDatabase; null, gdy go nie ma. Przy deleteAfterCall zamrożenie jest potem
	 * dezaktywowane.
	 */
	@Override
	public FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id, boolean deleteAfterCall) throws DetailedException {
		try {
			int[] ids = getDbFactory().getIntArray(id);
			FieldAccessor frozen = ReceiptDocumentBuilder.loadReceiptEditor(dayQueue.acquireResource(), true, ids[0], ids[1], false);
			if (frozen != null && deleteAfterCall)
				deleteFrozenReceiptEditorFromDatabase(id);
			return frozen == null ? null : DataUtils.merge(frozen.getStruct("Receipt"), frozen.getStruct("Editor"));
		} catch (DbException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Dezaktywuje zamrożony rachunek (odświeżenie listy zamrożeń go usuwa) */
	@Override
	public void deleteFrozenReceiptEditorFromDatabase(Value2 id) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			ReceiptDocumentBuilder.deactivateDocument(id, conn);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	/** Zapis towaru pod jego ProductId (np. nowe ceny towaru przychodowanego przesunięcia) */
	@Override
	public FieldAccessor writeProduct(FieldAccessor record) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
		DbConnection conn = localQueue.acquireResource();
		try {
			return ProductRepository.writeProduct(record, conn, localQueue.getLastIdQuery(), pl.com.galnolix.pos72db.DatabaseUpdateMode.NORMAL, false, getDbFactory(), false);
		} catch (SqlParseException | DbConnectionException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public void writeLabelProducts(HashSet flags) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeLabelProducts");
	}

	@Override
	public HashSet readNotPrintLabelProducts() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readNotPrintLabelProducts");
	}

	@Override
	public HashSet readGroupPrintLabelProducts() throws DetailedException {
		// Asortymenty z automatycznym wydrukiem etykiet (ProductGroup.PrintLabel 1): ich identyfikatory
		DbConnection conn = localQueue.acquireResource();
		try {
			HashSet ids = new HashSet();
			for (Object groupId : pl.com.galnolix.pos72db.ProductGroup.findPrintLabelMap(conn).keySet())
				ids.add(getDbFactory().intId(((Integer) groupId).intValue()));
			return ids;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public void updateLocalReceipt(Value2 id, boolean active) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: updateLocalReceipt");
	}

	@Override
	public FieldAccessor getRecordMain(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordMain");
	}

	/** Towar pozycji dokumentu odczytanego z bazy (faktury, zwrotu), jak do sprzedaży (loadRecords), uzupełniony pełnym
	 * rekordem towaru (IsDeleted, Type, kody, kategorie: edytor towaru, etykiety) */
	@Override
	public FieldAccessor getRecordAux(Value2 id) throws DetailedException, StorageException2 {
		return DataUtils.merge(ProductDbLib.productReadById(getDbFactory(), id, localQueue.acquireResource(), false, null, null, false, true, null, false),
			loadRecords(new Value2[] {id})[0]);
	}

	@Override
	public FieldAccessor getRecordSub(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordSub");
	}

	@Override
	public RefreshableView getRecordsAll() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsAll");
	}

	@Override
	public FieldAccessor writeProductGroup(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeProductGroup");
	}

	@Override
	public FieldAccessor printProductGroupLabels(Set items) throws DetailedException {
		// Automatyczny wydruk etykiet (ProductGroup.PrintLabel) dokładnie dla asortymentów items
		DbConnection conn = localQueue.acquireResource();
		try {
			conn.beginTransaction();
			SqlDbQueries.executeWrite(conn, "UPDATE ProductGroup SET PrintLabel = 0, LastUpdate = getdate() WHERE PrintLabel = 1", SqlDbQueries.newParamList(), "", false);
			for (Object groupId : items) {
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInt("dGroupId", getDbFactory().getIntValue((Value2) groupId)));
				SqlDbQueries.executeWrite(conn, "UPDATE ProductGroup SET PrintLabel = 1, LastUpdate = getdate() WHERE GroupId = :dGroupId", params, "", false);
			}
			conn.commit();
			return null;
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (Exception rollbackError) {
			}
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public FieldAccessor getRecordLink(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordLink");
	}

	@Override
	public RefreshableView openActiveProductGroups() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: openActiveProductGroups");
	}

	@Override
	public FieldAccessor getRecordTail(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordTail");
	}

	@Override
	public FieldAccessor writeCategory(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeCategory");
	}

	@Override
	public FieldAccessor deleteCategory(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteCategory");
	}

	@Override
	public FieldAccessor writeBarcodeFormat(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeBarcodeFormat");
	}

	@Override
	public FieldAccessor deleteBarcodeFormat(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteBarcodeFormat");
	}

	@Override
	public FieldAccessor writeCustomerCardFormat(FieldAccessor record) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeCustomerCardFormat");
	}

	@Override
	public FieldAccessor deleteCustomerCardFormat(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteCustomerCardFormat");
	}

	@Override
	public FieldAccessor getRecordTopOf(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordTopOf");
	}

	@Override
	public FieldAccessor writeDiscountLevel(FieldAccessor record) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeDiscountLevel");
	}

	@Override
	public FieldAccessor deleteDiscountLevel(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteDiscountLevel");
	}

	/** Otwarcie szuflady przez zalogowanego operatora w dzienniku zdarzeń kasy (SessionEvent, EventType 17) */
	@Override
	public void synchronize() throws DetailedException, CauseWrappedException {
		if (operatorId != null)
			runAction(ActionType.OpenDrawer, operatorId, null);
	}

	@Override
	public RefreshableView getRecordsCurrent() throws DetailedException {
		// aktywne kasy bazy (StationName, Name, Number), jak lista drukarek stanowisk w PcmDbController
		try {
			return PosDataAccess.listPos(mainQueue.acquireResource(), false, true, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public RefreshableView readViewDefault() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readViewDefault");
	}

	/** Parametr konfiguracyjny bazy (Config) grupy second o nazwie third, jak readString (jego brak to błąd, jak w PcmDbController) */
	@Override
	public String readStringValue(String first, String second, String third) throws DetailedException {
		return readString(second, third);
	}

	@Override
	public RefreshableView findReceipts(String text, String[] keys) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findReceipts");
	}

	@Override
	public ValueList3 getSettings(boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getSettings");
	}

	@Override
	public void saveDocumentText(String first, String second, String third, String text) throws DetailedException, CauseWrappedException {
		// parametr (sekcja second, nazwa third) tam, skąd czyta go readStringValue: Config
		pl.com.galnolix.pos72db.Config.saveParamValue(localQueue.acquireResource(), second, third, text, true);
	}

	@Override
	public void setSetting(String first, String second, String text) throws DetailedException, CauseWrappedException {
		// usunięcie parametrów sekcji second o nazwach zaczynających się od text (jak w PcmDbController)
		ArrayList params = new ArrayList();
		params.add(unnamed.DbFactory.createParam(1, second));
		params.add(unnamed.DbFactory.createParam(2, text + "%"));
		try {
			unnamed.DbFactory.write(localQueue.acquireResource(), "DELETE FROM Config WHERE ParamGroup = ? AND ParamName LIKE ?", params, "", true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void clearSetting(String first, String second, String text) throws DetailedException, CauseWrappedException {
		// usunięcie parametru text sekcji second (wszystkie jego części)
		try {
			DocFormatConfig.deleteParamValue(localQueue.acquireResource(), "Config", second, text, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public String getModeName() {
		return posName;
	}

	@Override
	public void setSequence(int mode) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: setSequence");
	}

	/**
	 * Słuchacz paska stanu dostaje rodzaj bazy i miejsce zapisu (jak w PcmDbController): baza serwera,
	 * a przy bazie partnerskiej obie; zapis na bazie serwera, gdy jest dostępna.
	 */
	@Override
	public void addConnectListener(ConnectListener listener) {
		listener.onDbTypeChanged(secondary ? DatabaseMode.DbRemoteAndLocal : DatabaseMode.DbRemote);
		listener.onDbWriteModeChanged(!secondary || isRemoteReady() ? ListenerB.DbWriteOnRemote : ListenerB.DbWriteOnLocal);
	}

	/** Kontroler nie zgłasza później zmian stanu, więc nie przechowuje słuchaczy */
	@Override
	public void removeConnectListener(ConnectListener listener) {
	}

	@Override
	public void setParamValue(String value, ParamKind kind) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: setParamValue");
	}

	/** Czynność operatora (np. anulowanie paragonu) w dzienniku zdarzeń kasy (SessionEvent) */
	@Override
	public void runAction(ActionType action, Value2 id, String text) throws DetailedException, CauseWrappedException {
		try {
			DbConnection conn = dayQueue.acquireResource();
			SessionEventDao.insertOperatorEvent(conn, action, posId, id, conn.getDatabaseName(), false, true);
		} catch (DbConnectionException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor writeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeRecord");
	}

	/**
	 * Baza partnerska dostaje najpierw dane bazy serwera (PosPremiumSynchronizer); przy jednej bazie
	 * nie ma czego przepisywać.
	 */
	@Override
	public void firstSynchronization(AwaitableProgress progress) throws DetailedException, ChainedException {
		if (!secondary || progress == null)
			return;
		PosPremiumSynchronizer sync = PosPremiumSynchronizer.createFirstSync(this, false, progress, null);
		new Thread(sync, "Pierwsza synchronizacja danych").start();
		try {
			progress.await();
		} catch (unnamed.RequestException ex) {
			throw new DetailedException("Operacja przerwana", ex);
		}
		if (sync.lastError != null)
			throw sync.lastError;
		// dalej dane serwera i dokumenty kasy synchronizuje wątek stały (do zamknięcia kontrolera)
		new Thread(PosPremiumSynchronizer.createPermanentSync(this, 15, getCurrentOperator()), "[PosPremium-Synchronizer]").start();
	}

	@Override
	public boolean isCloudSyncPending() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: isCloudSyncPending");
	}

	@Override
	public Boolean isTowarTableEmpty() throws DetailedException {
		return countRows("Product") == 0;
	}

	@Override
	public Boolean isCustomerTableEmpty() throws DetailedException {
		return countRows("Customer") == 0;
	}

	/** Liczba wierszy tabeli bazy kasy (pusta baza: bez towarów i kontrahentów) */
	private int countRows(String table) throws DetailedException {
		try {
			return unnamed.DbFactory.readStruct(localQueue.acquireResource(), "Select Count(*) as Ile From " + table, new ArrayList(),
					unnamed.DbFactory.newColumnMapConverter("Count", "Ile"), "", true).getInteger("Count");
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void logOutCashier(Value2 id) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: logOutCashier");
	}

	@Override
	public boolean isRecordActive(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: isRecordActive");
	}

	@Override
	public void writeShopInfo(FieldAccessor record) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: writeShopInfo");
	}

	/** Dane sklepu (Config, grupa _DaneSklepu), a przy invoiceData firmy (_DaneFirmy) */
	@Override
	public FieldAccessor createReceipt(boolean invoiceData) throws DetailedException {
		DbConnection conn = localQueue.acquireResource();
		try {
			return CompanyDataConfig.loadCompanyData(conn, invoiceData);
		} finally {
			conn.close();
		}
	}

	@Override
	public void setPriority(int option) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: setPriority");
	}

	@Override
	public boolean isPointsCardValid(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: isPointsCardValid");
	}

	@Override
	public boolean fullSynchronization(AwaitableProgress progress) throws DetailedException, ChainedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: fullSynchronization");
	}

	/** Operatorzy z niezamkniętymi zmianami, z których logowanie wybiera zmianę */
	@Override
	public ValueList3 shopInfoRead() throws DetailedException {
		return OperatorShiftDb.listOpenShifts(dayQueue.acquireResource(), posName, getDbFactory(), true);
	}

	@Override
	public FieldAccessor getFrozenReceiptEditor(Value2 id) throws DataExchangeException {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: getFrozenReceiptEditor");
	}

	/**
	 * Logowanie operatora na stanowisku (jak w PcmDbController): zmianę wybiera shiftChoiceFactory
	 * spośród niezamkniętych; nowa zmiana to wiersz OperatorShift (status 0, otwarta), do której kasjer
	 * lub kierownik zmiany wpłaca gotówkę otwarcia z record (CurrencyId, CurrencyValue), gdy
	 * openingCash; każde logowanie to sesja operatora na tej kasie (OperatorSession). Zwraca zmianę:
	 * ShiftId, OperatorId, OperatorName, OpenTime, IsOpen.
	 */
	@Override
	public FieldAccessor saveDocument(Value2 id, ShiftChoiceFactory shiftChoiceFactory, FieldAccessor record, boolean openingCash) throws LoginException {
		DbConnection conn = null;
		try {
			conn = dayQueue.acquireResource();
			UdrIdFactory ids = getDbFactory();
			FieldAccessor operator = OperatorDbController.loadOperator(conn, id, false);
			Role2 role = OperatorDao.getRoleType(OperatorDao.indexOfRoleType(operator.getString("RoleKey")));
			int level = role == PrivilegeController2.supervisorPrivilege ? 2 : role == PrivilegeController2.managerPrivilege ? 3
				: role == PrivilegeController2.servicePrivilege ? 4 : 0;
			ValueList3 shifts = OperatorShiftDb.listOpenShifts(conn, posName, ids, false);
			ShiftChoice choice = shiftChoiceFactory.createChoice(id, level, shifts);
			if (choice.getAction() == ShiftChoiceAction.AbortLogin)
				throw new LoginException(LoginErrorCode.LOGIN_IMPOSSIBLE, choice.getMessage());
			FieldStruct shift = new FieldStruct();
			shift.setIdentifier("OperatorId", id);
			shift.setString("OperatorName", operator.getString("Identifier"));
			shift.setDate("OpenTime", DateFactory.now().toJavaDate());
			shift.setBoolean("IsOpen", Boolean.TRUE);
			conn.beginTransaction();
			if (choice.getAction() == ShiftChoiceAction.ContinueExistingShift) {
				for (int i = 0; i < shifts.size(); i++) {
					FieldAccessor open = (FieldAccessor) shifts.getItem(i);
					if (open.getValue("OperatorId").compareTo(id) == 0) {
						shift.setIdentifier("ShiftId", open.getValue("ShiftId"));
						shift.setDate("OpenTime", open.getDate("ShiftTime"));
					}
				}
			} else {
				int shiftId = DataUtils.toInt(SqlDbQueries.readStruct(conn, "select coalesce(max(ShiftId), 0) + 1 as ShiftId from OperatorShift",
					SqlDbQueries.newParamList(), null, "Błąd odczytu numeru zmiany", false).getObject("ShiftId"));
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInt("dOperatorId", ids.getIntValue(id)));
				params.add(SqlDbQueries.paramInt("dShiftId", shiftId));
				SqlDbQueries.executeWrite(conn, "insert into OperatorShift (OperatorId, ShiftId, ShiftStart, ShiftStatus, Type, LastUpdate)"
					+ " values (:dOperatorId, :dShiftId, getdate(), 0, 0, getdate())", params, "", false);
				shift.setIdentifier("ShiftId", ids.pairId(shiftId, ids.getIntValue(id)));
				if (openingCash && (role == PrivilegeController2.cashierPrivilege || role == PrivilegeController2.supervisorPrivilege)) {
					FieldStruct cashIn = new FieldStruct();
					cashIn.setIdentifier("OperatorId", id);
					cashIn.setString("TransferDirection", "in");
					cashIn.setString("Description", "OTWARCIE ZMIANY");
					cashIn.setString("ReasonDescription", "");
					// a login that asks no opening cash (AskForCashOnShiftOpen N, or 0 typed) names no currency: the default one
					boolean asked = !record.getValue("CurrencyId").isNull();
					FieldAccessor currency = asked ? CurrencyDbFactory.readByIdWithFlag(ids, record.getValue("CurrencyId"), conn, false) : CurrencyDbFactory.readDefaultRate(conn, false);
					cashIn.setIdentifier("CurrencyId", currency.getValue("CurrencyId"));
					cashIn.setBigDecimal("CurrencyRate", currency.getBigDecimal("Rate"));
					BigDecimal value = record.getBigDecimal("CurrencyValue") == null ? BigDecimal.ZERO : record.getBigDecimal("CurrencyValue");
					cashIn.setBigDecimal("CurrencyValue", value);
					cashIn.setBigDecimal("TransferValue", value);
					ReceiptDocumentBuilder.cashTransferWriteDispatch(cashIn, conn.getDatabaseName(), posId, shift.getValue("ShiftId"), conn, true, false, false, false);
				}
			}
			OperatorSession session = new OperatorSession();
			session.setOperatorId(ids.getIntValue(id));
			session.setShiftId(ids.getIntArray(shift.getValue("ShiftId"))[0]);
			session.setPosId(Integer.valueOf(ids.getIntValue(posId)));
			session.setLogon(DateFactory.now());
			session.save(false, conn, false);
			conn.commit();
			operatorId = id;
			shiftKey = shift.getValue("ShiftId");
			return shift;
		} catch (LoginException ex) {
			throw ex;
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (Exception rollbackError) {
			}
			throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage(), ex);
		} finally {
			if (conn != null)
				conn.close();
		}
	}

	@Override
	public FieldAccessor closeReceipt(Value2 id, boolean flag, FieldAccessor record) throws DetailedException {
		// Wylogowanie operatora id; przy flag zamknięcie jego otwartej zmiany: wypłata na koniec zmiany z record
		// (CurrencyId, CurrencyValue; tylko kwota dodatnia, jak w PcmDbController), zmiana zamknięta (ShiftStatus 1)
		// z czasem ShiftStop. Odpowiedzią jest raport zmiany (shiftDocumentGetComplete).
		DbConnection conn = dayQueue.acquireResource();
		Value2 shift = null;
		try {
			ValueList3 open = OperatorShiftDb.listShiftsByStatus(conn, id, ShiftStatus.SHIFT_STATUS_OPEN, false);
			if (open.size() == 0)
				throw new DetailedException("[TPosPremiumDbController:closeReceipt]" + getLogPrefix() + " Operator nie ma otwartej zmiany");
			shift = ((FieldAccessor) open.getItem(open.size() - 1)).getValue("ShiftId");
			if (flag) {
				conn.beginTransaction();
				if (record.getBigDecimal("CurrencyValue").signum() > 0) {
					FieldStruct cashOut = new FieldStruct();
					cashOut.setIdentifier("OperatorId", id);
					cashOut.setString("TransferDirection", "out");
					cashOut.setString("Description", "WYPŁATA NA KONIEC ZMIANY");
					cashOut.setString("ReasonDescription", "");
					cashOut.setIdentifier("CurrencyId", record.getValue("CurrencyId"));
					cashOut.setBigDecimal("CurrencyRate", CurrencyDbFactory.readByIdWithFlag(getDbFactory(), record.getValue("CurrencyId"), conn, false).getBigDecimal("Rate"));
					cashOut.setBigDecimal("CurrencyValue", record.getBigDecimal("CurrencyValue"));
					cashOut.setBigDecimal("TransferValue", record.getBigDecimal("CurrencyValue"));
					ReceiptDocumentBuilder.cashTransferWriteDispatch(cashOut, conn.getDatabaseName(), posId, shift, conn, true, false, false, false);
				}
				OperatorShiftDb.updateShiftStatus(conn, shift, OperatorShiftDb.shiftStatusToCode(ShiftStatus.SHIFT_STATUS_CLOSED), false);
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramInt("dOperatorId", getDbFactory().getIntArray(shift)[1]));
				params.add(SqlDbQueries.paramInt("dShiftId", getDbFactory().getIntArray(shift)[0]));
				SqlDbQueries.executeUpdate(conn, "update OperatorShift set ShiftStop = getdate() where OperatorId = :dOperatorId and ShiftId = :dShiftId", params, false);
				conn.commit();
			}
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (Exception rollbackError) {
			}
			throw ex instanceof DetailedException ? (DetailedException) ex : new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
		return shiftDocumentGetComplete(shift, null, null);
	}

	@Override
	public boolean hasSyncProgress() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: hasSyncProgress");
	}

	/** Aktywne paragony (Receipt.Type 1) z okresu; first: numer systemowy, second: karta klienta, id: kasa, otherId: klient */
	@Override
	public RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String first, String second, Value2 id, Value2 otherId) throws DetailedException {
		try {
			return ReceiptReader.readReceiptList(dayQueue.acquireResource(), DocumentType.NON_CANCEL_RECEIPT, from, to, first, second, id, otherId);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setCorrectedReceiptAsReaded(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: setCorrectedReceiptAsReaded");
	}

	@Override
	public RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readReceiptList");
	}

	/** Aktywne zwroty do paragonów (Receipt.Type 8) z okresu, jak readReceiptList */
	@Override
	public RefreshableView readReceiptListAlt(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException {
		try {
			return ReceiptReader.readReceiptList(dayQueue.acquireResource(), DocumentType.RECEIPTREFUND, from, to, first, second, id, null);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public RefreshableView readDocumentsByRange(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readDocumentsByRange");
	}

	@Override
	public RefreshableView readDocumentsByRangeAlt(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readDocumentsByRangeAlt");
	}

	@Override
	public RefreshableView findByRangeAt(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException {
		// zmiany rozliczone (dokument zamknięcia zmiany w CashierClearing) zakończone w okresie; id: operator
		return OperatorShiftDb.queryClearedShifts(id, from, to, null, dayQueue.acquireResource(), true);
	}

	/** Paragon (dokument sprzedaży) o danym identyfikatorze z pozycjami, płatnościami i opisami */
	@Override
	public FieldAccessor readReceiptById(Value2 id, boolean flag) throws DetailedException {
		try {
			return ReceiptReader.readReceiptDocument(id, false, dayQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Paragon o numerze systemowym receiptId kasy o numerze posNumber (Pos.Number), jak readReceiptById */
	@Override
	public FieldAccessor readReceiptById(int posNumber, int receiptId) throws DetailedException {
		Pos pos = Pos.findByNumber(dayQueue.acquireResource(), posNumber, true);
		if (pos == null)
			throw new DetailedException("[TPosPremiumDbController:readReceiptById]" + getLogPrefix() + " Brak kasy o numerze " + posNumber);
		return readReceiptById(getDbFactory().arrayId(new int[] {pos.getPosId().intValue(), receiptId}), false);
	}

	/** Identyfikator ostatniego aktywnego dokumentu danego typu (Receipt.Type) kasy posId; pusty, gdy brak */
	@Override
	public Value2 readLastDocId(int posId, int type) throws DetailedException {
		try {
			return ReceiptReader.findLastReceiptId(posId, type, dayQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void logEvent(String first, String second, int value) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: logEvent");
	}

	/** Teksty dokumentu danego typu i obowiązkowość komentarza (Config, grupa _docDescription, nazwa: kod typu) */
	@Override
	public FieldAccessor readReceipt(DocumentType7 type) throws DetailedException {
		try {
			return DocFormatConfig.readDocumentParams(localQueue.acquireResource(),
				Integer.toString(ReceiptDocumentBuilder.receiptTypeCode(toDbObject(type))), true);
		} catch (DataException | ConfigException2 ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void printReceiptLines(DocumentType7 type, boolean flag, String[] values) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: printReceiptLines");
	}

	/**
	 * Zapis zwrotu do paragonu (typ 8) w zmianie operatora, powiązanego z paragonem OriginalReceiptId;
	 * zwracane ilości wracają na stan magazynu kasy.
	 */
	@Override
	public FieldAccessor refundReceipt(FieldAccessor record) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return ReceiptDocumentBuilder.insertRefundReceipt(record, conn, conn.getDatabaseName(), posId, shiftKey, true, posId, getDbFactory(), true, true, false);
		} catch (DataException | ConnectionException | SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zapis faktury do zwrotu (typ 12) operatora w jego zmianie, jak getRecordHeader; zwraca jej DocId i numer */
	@Override
	public FieldAccessor getRecordPrevious(FieldAccessor record) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return ReceiptDocumentBuilder.writeReceiptRefundInvoice(record, conn, conn.getDatabaseName(), posId, shiftKey, true, posId, getDbFactory(), operatorId);
		} catch (DataException | SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public ArrayList readDocuments(ReceiptSource source, DocumentType7 type) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readDocuments");
	}

	@Override
	public CashRegisterApi getSettings() throws DetailedException, MessageException {
		// dane serializacji z tabeli Config; bez nich PremiumModules odmawia (MessageException)
		DbConnection connection = localQueue.acquireResource();
		try {
			return new PremiumModules(connection, PosPremiumDb.getLogger());
		} finally {
			connection.close();
		}
	}

	@Override
	public void saveAppSerializationInfo(DataRecord2[] records) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveAppSerializationInfo");
	}

	@Override
	public void saveCloudPassword(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveCloudPassword");
	}

	@Override
	public String readCloudPassword() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readCloudPassword");
	}

	@Override
	public void clearCloudCache(String value) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: clearCloudCache");
	}

	@Override
	public String readCloudNazwaKonta() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readCloudNazwaKonta");
	}

	@Override
	public void saveCloudLastServerTime(CalendarDate date) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveCloudLastServerTime");
	}

	@Override
	public CalendarDate readCloudLastServerTime() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readCloudLastServerTime");
	}

	/** Faktura do paragonu (jej nagłówek, pozycje, nabywca) z paragonami, do których ją wystawiono */
	@Override
	public FieldAccessor readReceiptDetails(Value2 id) throws DetailedException, MessageException {
		try {
			return ReceiptDocumentBuilder.readReceiptInvoiceInfo(dayQueue.acquireResource(), id, true, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zwrot do paragonu (typ 8) o danym identyfikatorze z pozycjami */
	@Override
	public FieldAccessor fetchRecord(Value2 id) throws DetailedException {
		return ReceiptLoader.loadReceipt(id, dayQueue.acquireResource(), true);
	}

	@Override
	public FieldAccessor readReceiptById(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readReceiptById");
	}

	/** Faktura do zwrotu (typ 12) z dokumentem, do którego ją wystawiono (BaseReceipt: zwrot), do jej ponownego wydruku */
	@Override
	public FieldAccessor readReceipt(Value2 id) throws DetailedException {
		try {
			return ReceiptDocumentBuilder.readReceipt(dayQueue.acquireResource(), id, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void saveDocument(ProgressLogger logger, CalendarDate date) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveDocument");
	}

	/** Nazwa rodzaju bazy, na której pracuje kontroler (PcmDbController: "PCM") */
	@Override
	public String getDatabaseName() throws DetailedException {
		return "PosPremium";
	}

	@Override
	public String readLotInfo(Value2 id, String first, String second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLotInfo");
	}

	@Override
	public void markLot(Value2 id, String first, String second, String label) throws DetailedException, CauseWrappedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: markLot");
	}

	@Override
	public void releaseLot(Value2 id, String first, String second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: releaseLot");
	}

	@Override
	public void unlockLot(Value2 id, String first, String second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: unlockLot");
	}

	@Override
	public void reserveLot(Value2 id, INumber amount, boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: reserveLot");
	}

	@Override
	public void reserveLotWithdraw(Value2 id, INumber value) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: reserveLotWithdraw");
	}

	@Override
	public FieldAccessor readLotByDetails(Value2 id, INumber amount, String text, INumber value) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLotByDetails");
	}

	@Override
	public HashMap readLots(Value2[] ids) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLots");
	}

	@Override
	public FieldAccessor readLot(Value2 id, INumber amount, boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLot");
	}

	@Override
	public FieldAccessor readItemById(int index) throws DetailedException {
		// profil kontroli partii (LotControlProfile) o danym Id; null, gdy go brak (towar bez kontroli partii)
		DbConnection connection = getMainConnection();
		try {
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("LotProfileId", index));
			return SqlDbQueries.readStructOrNull(connection, "select * from LotControlProfile where LotProfileId = :LotProfileId", params, null, false);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			connection.close();
		}
	}

	/** Najnowsza aktywna partia (LotStore) o numerze name, a bez niej towaru id; amount: cena zakupu partii albo null */
	@Override
	public FieldAccessor readLastLot(String name, INumber amount, Value2 id) throws DetailedException {
		try {
			return LotQueries.findLot(name, amount, id, getDbFactory(), dayQueue.acquireResource(), true);
		} catch (DataException | SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public HashMap findLot(Value2[] ids) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findLot");
	}

	@Override
	public FieldAccessor readLotsForItem(Value2 first, Value2 second) throws DetailedException {
		// dostępne partie (LotStore) towaru first w tabeli Lots, jak LotService.findLotsForProduct je czyta; second: magazyn (Premium ma jeden)
		try {
			return LotQueries.getAvailableLots(first, getDbFactory(), dayQueue.acquireResource(), null, true, true);
		} catch (DataException | DbException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public boolean isLocal() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: isLocal");
	}

	/** Profile operatorów (OperatorProfile) z ich uprawnieniami (ProfileConfig, AUTHORITIES) */
	@Override
	public RefreshableView getAllRecords() throws DetailedException {
		return OperatorDbController.listProfiles(localQueue.acquireResource(), getDbFactory(), true);
	}

	/** Harmonogram zmian cen: aktywne plany cen (PricePlan) z ich towarami, od dziś w przód, z księgi planów */
	@Override
	public ValueList3 getSettingsInfo() throws DetailedException {
		return promotionBook().toStruct();
	}

	/** Nieaktualne plany cen (zmiany cen po dacie Od, promocje po dacie Do) */
	@Override
	public ValueList3 getDatabaseInfo() throws DetailedException {
		return PricePlanDbLib.loadExpiredPlans(localQueue.acquireResource(), true);
	}

	/** Plan cen id z jego towarami (PricePlanProduct) */
	@Override
	public FieldAccessor readReceiptHeader(Value2 id) throws DetailedException {
		return PricePlanDbLib.selectPlanSchedule(localQueue.acquireResource(), id, getDbFactory(), true);
	}

	/** Słuchacz widoku dołączony do księgi planów cen bazy, odświeżanej przy każdym zgłoszeniu (jak bufor harmonogramu PcmDbController) */
	@Override
	public void saveSettings(ViewListener listener) throws DetailedException {
		promotionBook().addListener(listener);
	}

	@Override
	public void loadSettings(ViewListener listener) throws DetailedException {
		promotionBook().removeListener(listener);
	}

	private PromotionBook promotionBook() throws DetailedException {
		if (promotionBook == null)
			promotionBook = PromotionBook.open(localQueue.acquireResource(), getDbFactory(), true);
		else
			PromotionBook.refresh(localQueue.acquireResource(), promotionBook, getDbFactory(), true);
		return promotionBook;
	}

	@Override
	public String productKompletyRead(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: productKompletyRead");
	}

	@Override
	public RefreshableView findRecordsWithLabel(String label, INumber amount) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findRecordsWithLabel");
	}

	/** Numer zamówienia kuchennego zamrożonego rachunku (id: jego PosId i ReceiptId), jego opis typu 11 */
	@Override
	public void setRecordText(Value2 id, String text) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			Pos72ReceiptDescription desc = new Pos72ReceiptDescription();
			desc.setPosId(getDbFactory().getIntArray(id)[0]);
			desc.setReceiptId(getDbFactory().getIntArray(id)[1]);
			desc.setDescType(11);
			desc.setDescription(text);
			desc.saveDescription(conn, "", false, new String[] {""});
		} catch (DbException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public Checkable2 getOperatorSession(Value2 id, boolean flag) throws DetailedException {
		// Zdarzenie RCP operatora (id): rozpoczęcie albo (flag) zakończenie pracy; takie samo jak ostatnie
		// zdarzenie RCP operatora na tej kasie nie jest zapisywane (FlagPair: nieważne, sprawdzone)
		ActionType action = flag ? ActionType.RcpEventOperatorWorkEndTime : ActionType.RcpEventOperatorWorkStartTime;
		try {
			DbConnection conn = dayQueue.acquireResource();
			pl.com.galnolix.pos72db.SessionEvent last = SessionEventDao.findSessions(conn, posId, id, false);
			if (last != null && last.getEventType().intValue() == SessionEventDao.eventTypeCode(action)) {
				conn.close();
				return new FlagPair(false, true);
			}
			SessionEventDao.insertOperatorEvent(conn, action, posId, id, conn.getDatabaseName(), false, true);
			return new FlagPair(true, true);
		} catch (DetailedException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setQuantityOperations(QuantityOperations quantityOperations) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: setQuantityOperations");
	}

	/** Zapis profilu operatora z jego uprawnieniami; zwraca identyfikator profilu */
	@Override
	public Value2 getRecordIdFor(FieldAccessor record) throws DetailedException {
		try {
			return OperatorDbController.saveProfile(localQueue.acquireResource(), record, getDbFactory(),
				localQueue.getLastIdQuery(), pl.com.galnolix.pos72db.DatabaseUpdateMode.NORMAL, false, true, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public DataSource5 getDataSource() {
		// the stations' receipts list (the receipt screen's multi-receipt invoice) over the main connection
		return new RefundSchema(new PremiumConnectionProvider(this));
	}

	@Override
	public RefreshableView getRecordsFirst() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsFirst");
	}

	@Override
	public RefreshableView getRecordsSecond() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsSecond");
	}

	@Override
	public FieldAccessor saveSSDocument(FieldAccessor record) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveSSDocument");
	}

	@Override
	public boolean isAnySSDocumentThisDayWritten() throws DetailedException {
		try {
			return SsDocumentDao.hasSsDocumentToday(localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public boolean isSafeOpen() throws DetailedException {
		// sejf jest otwarty, gdy ostatni dokument jego otwarcia nie jest powiązany z zamknięciem (jak przy zapisie operacji sejfu)
		try {
			return ReceiptDocumentBuilder.isUnlinkedReceipt(localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void updatePaymentMethod(SaleSession session, Value2 id) throws DetailedException {
		// nowe płatności paragonu (zmiana formy płatności), poprzednie zostają w historii opisu paragonu
		try {
			ReceiptDocumentBuilder.updatePaymentMethod(session, id, localQueue.acquireResource(), true, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public CalendarDate getDateByIndex(int index) throws DetailedException {
		// data ostatniego raportu dobowego kasy index; null, gdy go nie ma
		try {
			return ReceiptDocumentBuilder.readLastFiscalReportDate(index, localQueue.acquireResource(), true);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public int countFrozenReceipts(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: countFrozenReceipts");
	}

	@Override
	public CalendarDate getDateOf(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getDateOf");
	}

	/** Składniki receptury towaru (wiersze Ingredient typu 1), pusta lista, gdy towar nie ma receptury */
	@Override
	public List getListFor(Value2 id, boolean flag) throws DetailedException {
		DbConnection conn = dayQueue.acquireResource();
		try {
			return RecipeIngredientDao.getIngredients(id, conn);
		} catch (ConfigException2 ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public void backupDatabase(AwaitableProgress progress, String first, String second, boolean flag) throws DetailedException {
		// Kopia bazy lokalnej narzędziem jej serwera (pg_dump, mariadb-dump) do katalogu first (LocalDatabase
		// DbBackupPath): plik second, bez nazwy <baza>_<rrrrMMdd_GGmmss>.sql
		boolean mariaDb = localSource.url.startsWith("jdbc:mariadb:") || localSource.url.startsWith("jdbc:mysql:");
		java.net.URI uri = java.net.URI.create(localSource.url.substring(5));
		String db = uri.getPath().substring(1);
		java.io.File file = new java.io.File(first, second != null && second.length() > 0 ? second
			: db + "_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date()) + ".sql");
		ProcessBuilder dump = mariaDb
			? new ProcessBuilder("mariadb-dump", "-h", uri.getHost(), "-P", String.valueOf(uri.getPort() > 0 ? uri.getPort() : 3306),
				"-u", localSource.user, "--result-file=" + file.getPath(), db)
			: new ProcessBuilder("pg_dump", "-h", uri.getHost(), "-p", String.valueOf(uri.getPort() > 0 ? uri.getPort() : 5432),
				"-U", localSource.user, "-f", file.getPath(), db);
		dump.redirectErrorStream(true);
		try {
			dump.environment().put(mariaDb ? "MYSQL_PWD" : "PGPASSWORD", ConnectionFactory.buildKey(localSource.password));
			Process process = dump.start();
			String output = new String(process.getInputStream().readAllBytes()).trim();
			if (process.waitFor() != 0)
				throw new DetailedException("Błąd podczas kopii bazy danych do " + file.getPath() + ": " + output);
		} catch (Exception ex) {
			if (ex instanceof DetailedException)
				throw (DetailedException) ex;
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Transakcje paliwowe (pozycje paragonów z indeksem dystrybutora, typ 0) z okresu, od najmłodszej */
	@Override
	public RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws DetailedException {
		try {
			return ReceiptItemIndexDao.queryReportByDate(dayQueue.acquireResource(), from, to, false);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public String getTextFor(String first, String second) throws DetailedException {
		// parametr konfiguracyjny bazy (tabela Config) o danej grupie i nazwie; null, gdy go brak
		return pl.com.galnolix.pos72db.Config.readParamValue(localQueue.acquireResource(), first, second, true);
	}

	@Override
	public void saveTextFor(String first, String second, String text, boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: saveTextFor");
	}

	@Override
	public void clearTextFor(String first, String second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: clearTextFor");
	}

	/**
	 * Lista dokumentów sprzedaży danych typów (paragony 1, zwroty 8, faktury do paragonów 9, ...) z
	 * zakresu dat wg dateType, klienta id i filtra listy (operatorzy, towary), jak lista dokumentów
	 * sklepu (ReceiptDocuments.buildReceiptQuery); number to typ dokumentu powiązanego.
	 */
	@Override
	public RefreshableView findRecordsByShift(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filterSettings) throws DbException {
		try {
			return ReceiptDocuments.buildReceiptQuery(dayQueue.acquireResource(), types, from, to, false, getDbFactory(), dateType, id, number, false, filterSettings);
		} catch (DataException | DetailedException ex) {
			throw new DbException(ex.getMessage(), ex);
		}
	}

	/** Typy monitoringu (LogTypeDef) danej kategorii Type, -1: wszystkie */
	@Override
	public RefreshableView getRecordsByType(int type) throws DetailedException {
		try {
			return MonitoringDb.readTypeDefs(localQueue.acquireResource(), type, false, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void writeMonitoringTypeDefs(FieldAccessor[] records) throws DetailedException {
		try {
			MonitoringDb.writeTypeDefs(localQueue.acquireResource(), records, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zdarzenie monitoringu (LogOperation); zwraca jego OperationId */
	@Override
	public int writeMonitoringEvent(FieldAccessor record, UdrIdFactory idFactory) throws DetailedException {
		DbConnection conn = localQueue.acquireResource();
		try {
			return MonitoringDb.writeEvent(conn, record, idFactory, conn.getDatabaseName(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zmiana wartości zdarzenia: active (MonitoringManager: wartość tekstowa) do LogValChangeTxt, inaczej do LogValChangeNum */
	@Override
	public void writeMonitoringChange(FieldAccessor record, boolean active) throws DetailedException {
		try {
			MonitoringDb.writeChange(localQueue.acquireResource(), record, !active, true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public RefreshableView findRecordsFull(CalendarDate from, CalendarDate to, int[] types, Value2 id, int number, int[] firstValues, int[] secondValues, Value2[] ids) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: findRecordsFull");
	}

	@Override
	public RefreshableView readLinkedReceiptItemsInfo(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLinkedReceiptItemsInfo");
	}

	@Override
	public FieldAccessor getRecordByCounter(int first, int second, int third) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordByCounter");
	}

	@Override
	public void updateFrozenReceiptItems(FieldAccessor record) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: updateFrozenReceiptItems");
	}

	/** Identyfikator zamrożonego rachunku o danym UUID transakcji (opis typu 46); null, gdy brak */
	@Override
	public Value2 findProductIdByCode(String uuid) {
		try {
			int[] ids = Pos72ReceiptDescription.findPosAndReceiptIds(dayQueue.acquireResource(), uuid, true);
			return ids == null ? null : getDbFactory().arrayId(ids);
		} catch (DbException | DetailedException ex) {
			reportError(ex);
			return null;
		}
	}

	@Override
	public FieldAccessor getRecordByFlag(Value2 id, boolean firstFlag, boolean secondFlag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordByFlag");
	}

	@Override
	public FieldAccessor[] readLotsByLotNr(String code) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: readLotsByLotNr");
	}

	/** Profil obsługi partii towaru (LotControlProfile wskazany przez Product.LotControl); null, gdy towar go nie ma */
	@Override
	public FieldAccessor readLotControlProfile(Value2 productId) throws DetailedException {
		try {
			LotControlProfile profile = LotControlProfile.findByProductId(localQueue.acquireResource(), getDbFactory().getIntValue(productId), true);
			return profile == null ? null : profile.toRecord(false);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Ustawienie operatora id (OperatorConfig) grupy group o nazwie key; null, gdy go nie ma */
	@Override
	public String getFormattedKey(Value2 id, ConfigGroup group, String key) throws DetailedException {
		try {
			int operatorId = getDbFactory().getIntValue(id); // przed pobraniem połączenia: błędny id go nie zatrzymuje
			return OperatorConfigDao.readOperatorConfig(localQueue.acquireResource(), operatorId, group, key, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Zapis ustawienia operatora id (OperatorConfig, wiersz Ordinal 0) */
	@Override
	public void setFormattedKey(Value2 id, ConfigGroup group, String key, String value) throws DetailedException {
		try {
			int operatorId = getDbFactory().getIntValue(id); // przed pobraniem połączenia: błędny id go nie zatrzymuje
			OperatorConfigDao.writeOperatorConfig(localQueue.acquireResource(), operatorId, group, key, 0, value, true, true);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public ValueList3 getRecordsByIds(Value2[] ids, Value2 first, Value2 second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsByIds");
	}

	@Override
	public ValueList3 getRecordsOfId(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsOfId");
	}

	@Override
	public ValueList3 getRecordsOfIndex(int index) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsOfIndex");
	}

	@Override
	public ValueList3 getRecordsOfRange(int first, int second, int third) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsOfRange");
	}

	@Override
	public FieldAccessor getRecordOfDate(Value2 id, CalendarDate date, boolean flag) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordOfDate");
	}

	@Override
	public CalendarDate getCurrentDateOf() throws DetailedException {
		// data ostatniego raportu dobowego kasy; null, gdy kasa go nie ma
		try {
			return FiscalReportDao.readLastReportDate(posId, localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public ArrayList calculateFiscalReportFromDB(CalendarDate date) throws DetailedException {
		// stawki VAT aktywnych paragonów kasy po dacie ostatniego raportu (bez daty: wszystkich),
		// zsumowane po stawce: brutto i VAT każdej stawki
		TreeMap<BigDecimal, BigDecimal[]> sums = new TreeMap<BigDecimal, BigDecimal[]>();
		DbConnection conn = localQueue.acquireResource();
		try {
			RefreshableView rows = FiscalReportDao.readReceiptVat(conn, posId, date, false);
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				BigDecimal[] sum = sums.computeIfAbsent(row.getBigDecimal("VatRate"), rate -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
				sum[0] = sum[0].add(row.getBigDecimal("Brutto"));
				sum[1] = sum[1].add(row.getBigDecimal("Vat"));
			}
			ArrayList result = new ArrayList();
			for (BigDecimal rate : sums.keySet()) {
				FieldStruct vat = new FieldStruct();
				// ReceiptVat.VatRate to kod stawki (setne procentu: 2300, -1 zwolniona), raport ma stawkę w procentach (23.00)
				vat.setBigDecimal("vatRateValue", rate.signum() < 0 ? rate : rate.movePointLeft(2));
				vat.setBigDecimal("brutto", sums.get(rate)[0]);
				vat.setBigDecimal("Vat", sums.get(rate)[1]);
				result.add(new VatAmounts(vat));
			}
			return result;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public ArrayList getRecordsByName(String name) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsByName");
	}

	/** Data unieważnienia karty o danym kodzie (CustomerCard.Invalidated), null gdy nie jest unieważniona */
	@Override
	public CalendarDate getDateByName(String name) throws DetailedException {
		try {
			return CustomerDbFactory.readCardInvalidatedDate(localQueue.acquireResource(), name, getDbFactory(), "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString())), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor getRecordOfId(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordOfId");
	}

	@Override
	public void resetAll() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: resetAll");
	}

	/** Konto klienta karty o danym kodzie (CustomerCard.AccountId) */
	@Override
	public Value2 getIdOfName(String name) throws DetailedException {
		try {
			return CustomerDbFactory.readCardAccountId(localQueue.acquireResource(), name, getDbFactory(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Typ karty o danym kodzie (CustomerCard.CardType) */
	@Override
	public Integer getNumberOfName(String name) throws DetailedException {
		try {
			return CustomerDbFactory.readCardType(localQueue.acquireResource(), name, getDbFactory(), "1".equals(getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.supportCustomerAccount.toString())), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public Value2 getLinkedId(Value2 id) throws DetailedException {
		// konto matka konta id (AccountToAccount LinkType 0: NewAccountId konta, OldAccountId matki); null, gdy go nie ma
		DbConnection conn = localQueue.acquireResource();
		try {
			ExtraAmount1 account = ExtraAmount1.findById(conn, getDbFactory().getIntValue(id), false, false);
			for (Object link : account == null ? new ArrayList() : AccountToAccount.findByNewAccountCustomer(conn, account.getCustomerId(), false)) {
				if (((AccountToAccount) link).getNewAccountId() == getDbFactory().getIntValue(id)) {
					return getDbFactory().intId(((AccountToAccount) link).getOldAccountId());
				}
			}
			return null;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			conn.close();
		}
	}

	@Override
	public RefreshableView getRecordsLinked(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException {
		// lista wpłat i wypłat (Receipt.Type 3 i 4) z okresu; first: numer systemowy, second: karta klienta, id: kasa
		try {
			return ReceiptReader.readReceiptList(localQueue.acquireResource(), DocumentType.PAY_IN, from, to, first, second, id, null);
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Dokument wpłaty o danym kluczu {PosId, ReceiptId} (wpłata do faktury VAT), jak getRecordOfTypeAndId */
	@Override
	public FieldAccessor getRecordOfType(Value2 id) throws DetailedException {
		return getRecordOfTypeAndId(id, DocumentType7.PAY_IN);
	}

	@Override
	public FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException {
		// dokument wpłaty lub wypłaty o danym kluczu {PosId, ReceiptId}
		try {
			return ReceiptReader.readPayInOutById(id, localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException {
		// raport dobowy o kluczu {PosId, FiscalReportId} ze stawkami VAT
		try {
			return FiscalReportDao.readFiscalReportDaily2(id, localQueue.acquireResource(), true);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public RefreshableView getRecordsOfRangeLinked(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException {
		// raporty dobowe z okresu (numer, data, liczba paragonów, VAT i brutto, kasa)
		try {
			return FiscalReportDao.readFiscalReportList(localQueue.acquireResource(), from, to);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Województwa z bazy: baza Premium ich nie trzyma, więc pusta lista (edytor klienta bierze wbudowane) */
	@Override
	public String[] getAllNames() throws DetailedException {
		return new String[0];
	}

	/** Kraje do wyboru w edytorze klienta (aktywne wiersze Country): CountryId, Name */
	@Override
	public ValueList3 createStructValue() throws DetailedException {
		try {
			StructValue countries = new StructValue(DataType4.STRUCT);
			for (Object item : pl.com.galnolix.pos72db.Country.findAll(localQueue.acquireResource(), true, true)) {
				FieldStruct row = new FieldStruct();
				row.setIdentifier("CountryId", getDbFactory().intId(((pl.com.galnolix.pos72db.Country) item).getCountryId().intValue()));
				row.setString("Name", ((pl.com.galnolix.pos72db.Country) item).getName());
				countries.add(row);
			}
			return countries;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public CalendarDate getDateOfId(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getDateOfId");
	}

	@Override
	public void changeStatusForDocument(Value2 id, int count) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: changeStatusForDocument");
	}

	/**
	 * Mapa faktury gastronomicznej: stawka VAT (-1: zwolniona) na towar usługi; Config, grupa
	 * GastroInvoiceVatMap, nazwa: index, wartość "stawka=towar,..." jak Application GastroInvoiceVatMap.
	 */
	@Override
	public HashMap getCountsByIndex(int index) throws DetailedException {
		HashMap map = new HashMap();
		String value = pl.com.galnolix.pos72db.Config.readParamValue(localQueue.acquireResource(), "GastroInvoiceVatMap", Integer.toString(index), true);
		for (String entry : value == null ? new String[0] : value.split(",")) {
			String[] pair = entry.split("=");
			if (pair.length > 1)
				map.put(pair[0], pair[1]);
		}
		return map;
	}

	@Override
	public void setCountsByIndex(int index, HashMap counts) throws DetailedException {
		StringBuilder value = new StringBuilder();
		for (Object key : counts.keySet())
			value.append(value.length() > 0 ? "," : "").append(key).append('=').append(counts.get(key));
		pl.com.galnolix.pos72db.Config.saveParamValue(localQueue.acquireResource(), "GastroInvoiceVatMap", Integer.toString(index), value.toString(), true);
	}

	@Override
	public void clearAndroBillerFlag(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: clearAndroBillerFlag");
	}

	@Override
	public boolean isRecordPending(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: isRecordPending");
	}

	@Override
	public CustomerRecord[] getCustomerRecords(int[] ids) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getCustomerRecords");
	}

	@Override
	public CategoryInfo[] getCategoryInfos() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getCategoryInfos");
	}

	/** Rachunki danych typów z rezerwacją pokoju (raport na system hotelowy) z zakresu dat wg dateType i filtra listy. */
	@Override
	public RefreshableView findRecordsByTypes(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filterSettings) throws DbException {
		try {
			return ReceiptDocuments.queryReceiptsWithRoomReservation(dayQueue.acquireResource(), types, from, to, getDbFactory(), dateType, false, filterSettings);
		} catch (DetailedException ex) {
			throw new DbException(ex.getMessage(), ex);
		}
	}

	@Override
	public boolean isSyncEnabled() throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: isSyncEnabled");
	}

	@Override
	public RefreshableView getRecordsFromList(List items) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordsFromList");
	}

	/** Aktywne waluty bazy (CurrencyLoader) */
	@Override
	public ArrayList getRecordsAsList() throws DetailedException {
		try {
			ArrayList currencies = new ArrayList();
			RefreshableView rows = CurrencyDbFactory.readAllActive(getDbFactory(), localQueue.acquireResource(), true);
			while (rows.next())
				currencies.add(unnamed.CurrencyFactory.createCurrency(rows.getModel()));
			rows.close();
			return currencies;
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	/** Opis typu third (ReceiptDescription.DescType) dokumentu {first: PosId, second: ReceiptId}; pusty tekst, gdy go nie ma */
	@Override
	public Pos72ReceiptDescription getDescriptionFor(int first, int second, int third) throws DetailedException, MessageException {
		try {
			Pos72ReceiptDescription description = new Pos72ReceiptDescription();
			description.setPosId(first);
			description.setReceiptId(second);
			description.setDescType(third);
			description.loadDescription(dayQueue.acquireResource(), true);
			return description;
		} catch (DbException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void markRecordDone(Value2 id) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: markRecordDone");
	}

	@Override
	public String getDocumentNumber(int first, int second) throws DetailedException {
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: getDocumentNumber");
	}

	@Override
	public boolean isRecordMatching(int number, Value2 id, CalendarDate date) throws DetailedException {
		// czy kasa id ma aktywne dokumenty typu number (Receipt.Type, 1: paragony) sprzed daty
		try {
			RefreshableView rows = ReceiptReader.readReceiptList(localQueue.acquireResource(), ReceiptDocumentBuilder.documentTypeOf(number), null, date, null, null, id, null);
			boolean found = rows.next();
			rows.close();
			return found;
		} catch (SqlParseException | DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void onSyncProgress(boolean flag, int first, int second) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: onSyncProgress");
	}

	@Override
	public HashMap getMapByIndex(int index) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: getMapByIndex");
	}

	@Override
	public void notifyRange(int first, int second) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: notifyRange");
	}

	@Override
	public void setModeFlag(boolean flag, int first, int second) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: setModeFlag");
	}
}
