package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReceiptExporter;

/**
 * Central access point for terminal state and services: settings, devices, registries and document
 * handling.
 */
public interface ApplicationState {

	DatabaseMode2 getSettings();

	/**
	 * True when the station works on a local Premium database synchronised with a remote one.
	 */
	boolean aq();

	/**
	 * True when the local and the remote Premium database clocks agree; fails when either clock
	 * cannot be read.
	 */
	boolean ab() throws ShiftException;

	/**
	 * Attaches the exchange that reads stock and document counters remotely.
	 */
	void setExchange(PcmExchange exchange);

	void addListener(EnableSwitch toBeObserved);

	void removeListener(EnableSwitch toBeObserved);

	Value2 getUserId();

	TerminalConfig getConfig();

	ProductRepository getTerminal();

	LotService getSession();

	ItemRegistry getPrinter() ;

	EntryStore getCashDrawer();

	RecordSource2 getScale();

	RecordStore getDisplay();

	DataSource4 getKeyboard();

	PaymentRegistry getTaxRates();

	DiscountRegistry getPaymentTypes();

	ReceiptEditor4 getDiscounts();

	PosDataService getCustomers();

	LineItemRegistry getCards();

	ItemListSource getOperators();

	/** Reads operators' cash-out records (PosServices.readOperationData). */
	OperatorData getOperatorData();

	/**
	 * The network exchange client that remote order parts are sent through (the same client the
	 * data exchange uses, MainApplication.getChainOperations()).
	 */
	default ChainOperations getOrderContext() {
		return pl.com.galnolix.pcpos7.application.main.MainApplication.getChainOperations();
	}

	LineOptions getLineOptions();

	ShiftRegistry getLayouts();

	ItemStore getTariffs();

	PriceSource getCurrency();

	/**
	 * Reading the price plans may fail with ShiftException.
	 */
	ItemCollection2 getLicense() throws ShiftException;

	RecordStore2 getDevice();

	String getCode();

	int getCount();

	Value2 getStationId();

	/**
	 * Changing the mode may fail with DetailedException.
	 */
	void setMode(int mode) throws DetailedException, ShiftException;

	void setState(int state) throws DetailedException;

	int getShopNumber();

	int getMaxReceiptNumber();

	void addTask(Task2 task);

	void addFilter(ConnectListener filter);

	void removeFilter(ConnectListener filter);

	void addProcessor(RecordProcessor processor);

	void addHandler(DbCache handler);

	/**
	 * Opening a document can fail either on the shift side or on the printer side.
	 */
	void openDocument(AwaitableProgress handler) throws ShiftException, PrinterException2;

	boolean isOpen() throws ShiftException;

	/**
	 * The flag selects which end of the date range is returned.
	 */
	CalendarDate getDate(boolean upperLimit);

	void setDate(ProgressLogger progress, CalendarDate times) throws ShiftException;

	String getStatusText() throws ShiftException;

	DatabaseState getState();

	/**
	 * Stores the licensed number of Bonownik stations in the database.
	 */
	void setBonownikCount(int count) throws ShiftException;

	void addViewListener(ViewListener viewListener);

	void removeViewListener(ViewListener viewListener);

	void setPrinter(QuantityOperations operations);

	ReceiptExporter getApplication();

	/** Numbers of the last receipt the RAD3 loyalty service accepted (ReceiptService.setLimits). */
	ReceiptExportRange getReceiptExport();

	Safe getSafe();

	DataSource5 getLocale();

	PetrolDataSource getStorage();

	SalesReportService getPrinterQueue();

	/**
	 * Saves the current document and reports progress to the given handler.
	 */
	void saveDocument(AwaitableProgress progress, String mv,
			String provider, boolean isLabel) throws DetailedException;

	MonitoringSource getSecurity() throws ShiftException;

	String getVersion() throws ShiftException;

	String getBuild() throws ShiftException;

	/**
	 * Account name the station signs in with on the remote exchange server.
	 */
	String getCashDesk() throws ShiftException;

    boolean isReady();

	/**
	 * Section of the database-held configuration that keeps the application's parameters.
	 */
	String getSectionName();

	CustomerSettings getCustomerSettings();

	/**
	 * Date checks of the customer cards picked in the customer search.
	 */
	DatabaseConfig getDatabaseConfig();

	/**
	 * The loyalty module's settings; isEnabled follows its licence.
	 */
	LoyaltySettings getLoyaltySettings();

	OrderSettings getOrderSettings();

	CustomerCardService getCustomerCards();

	/**
	 * Documents opened at this station.
	 */
	OpenDocumentRegistry getOpenDocuments();

	/**
	 * Open and closed shift lists of the current login session.
	 */
	ShiftOverview getShiftOverview();

	BankService getBankService();

	/**
	 * Stations registered in the local database.
	 */
	PosRegistry getHardwareRegistry();

	/**
	 * Lock dates of the stations' document periods. No station lock date is stored, so none is
	 * given (callers then use the start of the current month).
	 */
	default PeriodLocks getPeriods() {
		return stationId -> null;
	}

	/**
	 * Product groups' prices. The local database keeps no group price, so a group gives none
	 * (null).
	 */
	default PriceGroups getProductGroups() {
		return groupId -> () -> null;
	}

	/**
	 * Suppliers' prices. The local database keeps no supplier price, so a supplier gives none
	 * (null).
	 */
	default PriceGroups getSupplierRepository() {
		return supplierId -> () -> null;
	}

	/**
	 * Registers a window (a receipt page) with the database: it is handed to each registry whose
	 * listener type it implements - the database connection filters (addFilter), the local
	 * receipts switch (addListener) and the view listeners (addViewListener).
	 */
	default void register(WindowHandle view) {
		if (view instanceof ConnectListener) {
			addFilter((ConnectListener) view);
		}
		if (view instanceof EnableSwitch) {
			addListener((EnableSwitch) view);
		}
		if (view instanceof ViewListener) {
			addViewListener((ViewListener) view);
		}
	}
}
