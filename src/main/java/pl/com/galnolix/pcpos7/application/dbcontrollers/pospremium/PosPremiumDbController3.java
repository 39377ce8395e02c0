package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.CategoryGroupQuery;
import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DbVersion;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.ExtraAmount1;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ProductDescriptionDao;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.DataException;
import unnamed.DatabaseException;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DbControllerListener;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FormatChangeListener;
import unnamed.PointsFilter;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.RuleType;
import unnamed.ShiftException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

/**
 * Kontroler bazy POS Premium otwierany przez PosPremiumDb (openDatabase, openSecondaryDatabase,
 * openDatabaseByDriver).
 * Trzyma trzy kolejki (pule połączeń): główną (baza serwera, odczyt), dzienną (baza serwera, zapis
 * danych kasy) i lokalną (baza partnerska kasy). W trybie jednej bazy wszystkie trzy są tą samą
 * pulą; w trybie bazy partnerskiej kolejka lokalna jest kolejką rezerwową, gdy baza serwera nie
 * odpowiada.
 */
public class PosPremiumDbController3 {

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

	// identyfikator kasy odczytany z bazy po nazwie stanowiska
	private Value2 posId = null;
	private Exception lastError = null;
	// ustawiane przy zamykaniu; wątki synchronizacji i odświeżania danych kończą wtedy pracę
	private boolean closing = false;
	// słuchacze zmian danych (addFormatListener)
	private final ArrayList<FormatChangeListener> formatListeners = new ArrayList<FormatChangeListener>();
	private Task2 statusListener = null;
	private RecordProcessor dataListener = null;
	// dopuszczalna różnica czasu kasy i serwera (min.)
	private int maxTimeDifferenceMinutes = 15;
	// eksport liczników dokumentów (RecordLoaderAdapter); brak, dopóki nie zostanie przypisany
	PremiumController dataUpdater = null;
	// wersja struktury bazy po aktualizacji (DatabaseUpgradeTask)
	DbVersion schemaUpdateResult = null;
	// czy synchronizacja dokumentów importuje dokumenty offline (PosPremiumSynchronizer)
	private boolean synchronizeOverwrite = false;
	// wątek odświeżania danych (PremiumDataUpdater)
	private PremiumDataUpdater worker = null;
	private Thread workerThread = null;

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
		posId = readPosId(this.posName);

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
		PosPremiumConnection connection =
			PosPremiumConnection.create(getDbFactory(), maxCursors, false, name, resourceTimeout);
		// Pula ma zawsze 2 zasoby, tak jak w pozostałych kontrolerach PosPremium.
		connection.setMaxCursors(2);
		connection.setConnectionSource(new OwnerConnectionProvider(this, url, user, password));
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
	 * Identyfikator kasy o podanej nazwie stanowiska; null, gdy nazwy nie podano.
	 */
	private Value2 readPosId(String name) throws ShiftException {
		if (name.length() == 0)
			return null;
		try {
			FieldAccessor pos = PosDataAccess.readPosSummary(getDbFactory(), localQueue.acquireResource(), name, true);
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
	void addFormatListener(FormatChangeListener listener) {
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

	RefreshableView openProductCursor() throws DetailedException {
		try {
			return ProductDbLib.readAllProducts(getDbFactory(), localQueue.acquireResource());
		} catch (SqlParseException ex) {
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
		return ProductDbLib.readProductsUpdatedSinceAll(getDbFactory(), localQueue.acquireResource(), since);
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
	void addTask(Task2 task) {
		statusListener = task;
	}

	Task2 getStatusListener() {
		return statusListener;
	}

	/** Obserwator raportów okresowych zleconych z serwera */
	void addRecordProcessor(RecordProcessor processor) {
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
	/** Punkty klienta: saldo konta, do którego należy karta o danym kodzie */
	INumber getCustomerPoints(String cardCode) throws DetailedException {
		DbConnection connection = localQueue.acquireResource();
		try {
			Value2 accountId = CustomerDbFactory.readCardAccountId(connection, cardCode, getDbFactory(), false);
			return ExtraAmount1.getBalance(connection, getDbFactory().getIntValue(accountId), false);
		} catch (SqlParseException ex) {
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
}
