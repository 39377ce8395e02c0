/*
 * Builds the station's database controller and owns it, choosing it at construction from the
 * DbClassFile setting, and exposes it to the rest of the program through ApplicationState.
 * Construction opens the controller and fixes the mode that getSettings reports. It also reads the
 * goods and customer buffering switches, from the local configuration store in local mode or from
 * the database-held configuration in server mode. initialize must then run: it starts the
 * controller's update with those switches and builds every service around the controller and one
 * single-thread executor, then loads them in a fixed order. Most remaining methods forward to the
 * controller and rewrap its DetailedException as ShiftException; shutdown stops the executor and
 * closes the controller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.ValueSourceMode;

/**
 * Facade over one database controller; each ApplicationState getter hands out a service built in
 * initialize, so those getters return null until initialize has run.
 */
public class PcPos7Database implements ApplicationState {

    /**
     * Shared by every service that initialize builds; with a single thread, their submitted tasks
     * run one at a time in submission order. shutdown shuts it down and sets the field to null, so
     * initialize cannot run again after shutdown.
     */
    private ExecutorService _executor = Executors.newSingleThreadExecutor();
    /**
     * Each constructor branch either sets this or throws, so a constructed object holds
     * PCM72_SINGLEDB, PCM72_DBSYNCH, PREMIUM_SINGLEDB or PREMIUM_DBSYNCH, never UNRECOGNIZED.
     */
    private DatabaseMode2 settings = DatabaseMode2.UNRECOGNIZED;
    private final DatabaseConfig databaseConfig = new DatabaseConfig();
    /**
     * Built in initialize from the executor and a ProductListAdapter over this object, then handed
     * to the unit, VAT, assortment, category group and product services.
     */
    protected ReceiptContext taskRunner = null;
    private pl.com.galnolix.pcpos7.application.main.ValueSourceMode _mode = pl.com.galnolix.pcpos7.application.main.ValueSourceMode.N;
    private boolean _dbHasLocalResources = false;
    /**
     * Assigned once in the constructor by the branch matching DbClassFile; the forwarding methods
     * below dereference it without a null check.
     */
    protected PosDocumentService dbController = null;                                                                        //wewnętrzny kontroler bazy danych
    /**
     * Static, so each constructor run replaces the logger that getLogger returns for every
     * instance; getShopNumber and getMaxReceiptNumber log through it.
     */
    private static Logger2 logger = null;
    /**
     * Static as well: the store given to the most recent constructor is the one initialize later
     * reads for the rule manager and for OnlyLocalReceiptsVisible.
     */
    private static ConfigStore5 config = null;
    //--------------------------------------------------------------------------
    private UnitOfMeasureManager receiptService = null;
    /**
     * These service fields stay null until initialize. The getters below return them under
     * interface names that differ from the field names; for example, getDevice returns
     * discountService and getScale returns documentService.
     */
    private VatRateService documentService = null;
    private ThreadedLotService storeService = null;
    private ReceiptRepository2 dbInfo = null;
    private AssortmentService stockService = null;
    private CategoryGroupSource customerService = null;
    private ProductManager discountService = null;
    /**
     * Package-private: ProductListAdapter reads this field directly on each of its calls.
     */
    BarcodeFormatManager promotionService = null;
    private PaymentBridge sessionService = null;
    private CashierService syncService = null;
    private CustomerManager priceService = null;
    private CurrencyRepository reportService = null;
    private CurrencyLoader articleService = null;
    private LineOptions receiptStore = null;
    private CardFormatRepository loyaltyService = null;
    private CategoryManager configService = null;
    //przechowywanie konfiguracji lokalnej z bazy danych
    private ConfigParameterStore productBuffer = null;
    //wykorzystywane parametry
    private PackageFilter productBufferMode = PackageFilter.ALL;                       //korzystanie z bufora towarów
    /**
     * Set in the constructor from the ReadProductToBuffer parameter. initialize passes it to
     * startUpdate and as ProductManager's last argument, while productBufferMode, taken from the
     * constructor argument, is ProductManager's second.
     */
    private PackageFilter customerBufferMode = PackageFilter.ALL;
    /**
     * Passed to CustomerManager in initialize; it ends up false only when ReadCustomerToBuffer
     * holds something other than Y.
     */
    private boolean readCustomerToBuffer = true;                  //korzystanie z bufora kontrahentów
    /**
     * When true, the buffering switches are read through productBuffer from the database instead
     * of from the configuration store.
     */
    private boolean serverMode = false;                                 //tryb pracy sterownika bazy danych
    /**
     * Fixed at construction and reported by getState; it is a separate field from the volatile
     * readonly below.
     */
    private boolean readOnly = false;                                   //baza otwarta tylko do odczytu
    /**
     * Returned by getSectionName and passed to CustomerSettings and OrderSettings; the shorter
     * constructor sets it to Application.
     */
    private String applicationSection = "Application";                 //sekcja parametrów aplikacji
    //--------------------------------------------------------------------------
    private LoyaltyService pricePlanHolder = null;
    /**
     * Built in initialize and initialised there with the static configuration store; returned by
     * getTariffs.
     */
    private RuleManager configListener = null;
    /**
     * Built in initialize over dbInfoHolder, which the constructor branch filled; returned by
     * getPrinterQueue.
     */
    private ReportControllerFactory databaseInfo = null;
    private ReceiptService dbInfoHolder = null;
    /**
     * Protected and initialised to null; initialize passes whatever it holds to startUpdate, so a
     * value must be in place before that call to take effect.
     */
    protected ChangeKind dbEventSource = null;
    /**
     * These three are created with the object, so unlike the service fields their getters return
     * them even before initialize.
     */
    private final OpenDocumentRegistry openDocuments = new OpenDocumentRegistry();
    private final ShiftOverview shiftOverview = new ShiftOverview();
    private final BankService bankService = new BankService();
    //--------------------------------------------------------------------------
    private volatile boolean readonly = false;
    private volatile StockReportScope receiptState = StockReportScope.BRAK;
    /**
     * Each EnableSwitch receives this value once, when addListener accepts it.
     */
    private volatile boolean localReceipts = false;

    /**
     * Created by getCurrency on its first call.
     */
    private PriceSource priceSource = null;

    /**
     * An Integer so that null can mean not read yet.
     */
    private Integer maxReceiptNumber = null;

    /** Largest allowed difference between the local and the remote Premium database clock. */
    private static final int MAX_CLOCK_DIFFERENCE_MINUTES = 15;

    /** Remote stock and counter exchange; null while the station uses its own database for both. */
    private PcmExchange exchange = null;
    //--------------------------------------------------------------------------
    /**
     * lista obserwatorów
     */
    protected ArrayList changeListeners = new ArrayList();
    //--------------------------------------------------------------------------
    // metody inicjujace wewnętrzny stan obiektu

    ValueSourceMode getRunMode() {
        return _mode;
    }

    boolean isLocalMode() {
        return _dbHasLocalResources;
    }

    public void setRunMode(ValueSourceMode g) {
        this._mode = g;
    }

    public void setLocalMode(boolean h) {
        this._dbHasLocalResources = h;
    }

    public void setReadonly(boolean z) {
        this.readonly = z;
    }

    public void setReceiptState(StockReportScope zy) {
        this.receiptState = zy;
    }

    /**
     * Applies the station switches: a locked station works on a read-only database. A later call
     * overrides an earlier one.
     */
    public void configure(StateFlags flags) {
        setReadonly(flags.isLocked());
    }
    //--------------------------------------------------------------------------

    protected PcPos7Database(DbControllerListener listener, ConfigStore5 config, Logger2 _logger,
            PackageFilter ProductBufferMode, boolean serverMode,
            boolean readOnly, String dbName, CalendarDate expTime, UdrIdFactory op,
            String databaseSection, String applicationSection) throws ShiftException, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6 {
        try {
            this.serverMode = serverMode;
            this.readOnly = readOnly;
            this.config = config;
            this.logger = _logger;
            this.productBufferMode = ProductBufferMode;
            this.applicationSection = applicationSection;
            String pos7Name = "";
            try {
                // A missing POSName is tolerated only when readOnly; pos7Name then stays empty for
                // the controller and for productBuffer.
                pos7Name = config.getString2(databaseSection, "POSName");
            } catch (ConfigException2 ex) {
                if (!readOnly) {
                    throw new ShiftException("[TPcPos7Database:<init>] Błąd odczytu parametru konfiguracyjnego <POSName> - nazwa stanowiska kasowego", ex);
                }
            }

            // A missing DbClassFile raises ConfigException2, which the outer catch turns into
            // ShiftException. The name is matched as a whole, ignoring case.
            String dbclassname = config.getString2(databaseSection, "DbClassFile");
            if (dbclassname.compareToIgnoreCase("pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.TPcmDbController") == 0) {
                boolean sms = config.getBooleanOr(databaseSection, "AdditionalPcmRemoteConn", false);
                dbController = DatabaseFactory.createRemoteDb(config, logger, pos7Name, this.serverMode, readOnly, dbName, op, expTime, sms);
                if (listener != null) {
                    listener.onOpened(DatabaseFactory.openedDocumentProvider());
                }
                dbInfo = DatabaseFactory.createRuleReader();
                dbInfoHolder = DatabaseFactory.currentOperationSource();
                settings = DatabaseMode2.PCM72_SINGLEDB;
            } else if (dbclassname.compareToIgnoreCase("pl.com.galnolix.pcpos7.application.dbcontrollers.main.TMainDbController") == 0) {
                // Both LocalResources values have defaults: WriteDocumentsToLocalDb is false, and
                // Transactions is 1000 when it cannot be read. The INFO line is logged only when
                // Transactions was actually read.
                boolean resident = config.getBooleanOr("LocalResources", "WriteDocumentsToLocalDb", false);
                int transactions = 1000;
                try {
                    transactions = config.getInt("LocalResources", "Transactions");
                    logger.log(Level.INFO, "Towary będą commitowane co: " + transactions);
                } catch (ConfigException2 ex) {
                    transactions = 1000;
                }
                dbController = DatabaseFactory.createWithLocalCopies(config, logger, pos7Name, this.serverMode, readOnly, dbName, op, expTime, resident, transactions);
                if (listener != null) {
                    listener.onOpened(DatabaseFactory.localDocumentProvider());
                }
                dbInfo = DatabaseFactory.createRuleReader();
                dbInfoHolder = DatabaseFactory.currentOperationSource();
                settings = DatabaseMode2.PCM72_DBSYNCH;
            } else if (dbclassname.compareToIgnoreCase("pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbController") == 0) {
                // The inverse of readOnly: a read-only station opens with false here.
                boolean noReadonly = true;
                if (readOnly) {
                    noReadonly = false;
                }
                dbController = PosPremiumDb.openDatabase(listener, config, logger, op, pos7Name, this.serverMode, noReadonly, null);
                settings = DatabaseMode2.PREMIUM_SINGLEDB;
                dbInfoHolder = PosPremiumDb.createReadAccess();
                dbInfo = PosPremiumDb.createDataProvider();

            } else if (dbclassname.compareToIgnoreCase(
                    "pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbControllerKK20") == 0) {
                boolean noReadonly = true;
                if (readOnly) {
                    noReadonly = false;
                }
                // This class name opens with false for that flag whatever readOnly says, and with
                // both extra names set to ReceiptDb.
                dbController = PosPremiumDb.openDatabase(listener, config, logger, op, pos7Name, this.serverMode, false, null, "ReceiptDb", "ReceiptDb");
                settings = DatabaseMode2.PREMIUM_SINGLEDB;
                dbInfoHolder = PosPremiumDb.createReadAccess();
                dbInfo = PosPremiumDb.createDataProvider();
            } else if (dbclassname.compareToIgnoreCase("pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbControllerSynch") == 0) {
                boolean noReadonly = true;
                if (readOnly) {
                    noReadonly = false;
                }
                // The only branch that yields PREMIUM_DBSYNCH, the mode aq tests for before ab
                // compares the two clocks.
                dbController = PosPremiumDb.openSecondaryDatabase(listener, config, logger, op, pos7Name, this.serverMode, noReadonly, null);
                settings = DatabaseMode2.PREMIUM_DBSYNCH;
                dbInfo = PosPremiumDb.createDataProvider();
                dbInfoHolder = PosPremiumDb.createReadAccess();
            } else {
                // Any other class name stops construction; the message carries the configured
                // value.
                throw new ShiftException("Błędnie zdefiniowana klasa sterownika bazy danych:" + dbclassname);
            }
            // Built only after a controller exists, because it works through that controller under
            // this station's name; in server mode, the switches below are read from it.
            this.productBuffer = new ConfigParameterStore(dbController, pos7Name);
            //inicjujemy wybrane wartości konfiguracyjne dla aplikacji
            //odczyt towarów do bufora
            this.customerBufferMode = PackageFilter.ALL;
            // The comparison ignores case: Y or y gives ALL, ONLYPACKAGES gives ONLYPACKAGES, and
            // any other text, such as N, gives NONE.
            try {
                String s = "";
                if (this.serverMode == false) {
                    s = config.getString2(applicationSection, "ReadProductToBuffer");
                } else {//tryb zdalnej pracy kasy
                    s = productBuffer.getValue(applicationSection, "ReadProductToBuffer");
                }
                if (s.compareToIgnoreCase("Y") == 0) {
                    this.customerBufferMode = PackageFilter.ALL;
                } else if (s.compareToIgnoreCase("ONLYPACKAGES") == 0) {
                    this.customerBufferMode = PackageFilter.ONLYPACKAGES;
                } else {
                    this.customerBufferMode = PackageFilter.NONE;
                }
            } catch (ConfigException2 ex) {
                // A parameter missing from the local store is added as Y under the literal section
                // Application, and ALL is used.
                config.setString("Application", "ReadProductToBuffer", "Y");
                this.logger.log(Level.INFO, "Dodałem parametr: ReadProductToBuffer");
                this.customerBufferMode = PackageFilter.ALL;
            } catch (MessageException ex) {
                // In server mode a missing value arrives as MessageException; Y is then stored in
                // the database-held configuration and ALL is used.
                productBuffer.setValueAt("Application", "ReadProductToBuffer", "Y");
                this.logger.log(Level.INFO, "Dodałem parametr: ReadProductToBuffer");
                this.customerBufferMode = PackageFilter.ALL;
            }
            //----------------------------------------------------------------------

            this.readCustomerToBuffer = true;
            // Only Y, in either case, keeps customers buffered; a missing parameter is created as
            // Y in the same two ways as above.
            try {
                String s = "";
                if (!this.serverMode) {
                    s = config.getString2(applicationSection, "ReadCustomerToBuffer");
                } else {
                    s = productBuffer.getValue(applicationSection, "ReadCustomerToBuffer");
                }
                if (s.compareToIgnoreCase("Y") == 0) {
                    this.readCustomerToBuffer = true;
                } else {
                    this.readCustomerToBuffer = false;
                }
            } catch (ConfigException2 ex) {
                config.setString("Application", "ReadCustomerToBuffer", "Y");
                this.logger.log(Level.INFO, "Dodałem parametr: ReadCustomerToBuffer");
                this.readCustomerToBuffer = true;
            } catch (MessageException ex) {
                productBuffer.setValueAt("Application", "ReadCustomerToBuffer", "Y");
                this.logger.log(Level.INFO, "Dodałem parametr: ReadCustomerToBuffer");
                this.readCustomerToBuffer = true;
            }
        } catch (ShiftException ex) {
            // The stack trace is printed, then the exception is rewrapped with an empty detail
            // text.
            ex.printStackTrace();
            throw new ShiftException(ex.getMessage(), "", ex);
        } catch (ConfigException2 ex) {
            // Covers configuration reads that have no catch of their own, such as DbClassFile.
            ex.printStackTrace();
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the controller settings from the Database section and the switches from Application.
     */
    protected PcPos7Database(DbControllerListener listener, ConfigStore5 config, Logger2 _logger,
            PackageFilter ProductBufferMode, boolean serverMode,
            boolean readOnly, String dbName, CalendarDate expTime, UdrIdFactory op) throws ShiftException, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6 {
        this(listener, config, _logger, ProductBufferMode, serverMode, readOnly, dbName, expTime, op, "Database", "Application");
    }

    @Override
    public DatabaseMode2 getSettings() {
        return this.settings;
    }

    /**
     * True when the station works on a local Premium database synchronised with the remote
     * (POSAdmin) Premium database, the only mode with two Premium databases whose times are
     * compared at start-up.
     */
    @Override
    public boolean aq() {
        return this.settings == DatabaseMode2.PREMIUM_DBSYNCH;
    }

    /**
     * True when the clocks of the local and the remote Premium database differ by less than
     * MAX_CLOCK_DIFFERENCE_MINUTES (the tolerance the Premium synchroniser uses by default). Fails
     * with ShiftException when either clock cannot be read.
     */
    @Override
    public boolean ab() throws ShiftException {
        CalendarDate local;
        CalendarDate remote;
        try {
            local = dbController.readServerTime(true);
            remote = dbController.readServerTime(false);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
        // The two reads can return null without throwing; that case is reported as an error too,
        // rather than compared.
        if (local == null || remote == null) {
            throw new ShiftException("Brak odczytu czasu bazy lokalnej lub zdalnej");
        }
        // Measured in milliseconds: the limit is 15 × 60 × 1000 = 900000. Clocks 14 min 59 s apart
        // pass, exactly 15 min apart fail, and either clock may be the later one.
        long difference = Math.abs(local.toJavaDate().getTime() - remote.toJavaDate().getTime());
        return difference < MAX_CLOCK_DIFFERENCE_MINUTES * 60L * 1000L;
    }

    static AwaitableProgress createCache() {
        return new NoOpCallback3();
    }

    static Logger2 getLogger() {
        return logger;
    }

    /**
     * Passes no listener, so nobody is told when the controller opens.
     */
    public static PcPos7Database create(ConfigStore5 config, Logger2 _logger,
            PackageFilter ProductBufferMode, boolean serverMode,
            boolean readOnly, String dbName, CalendarDate expTime, UdrIdFactory op) throws ShiftException, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6 {
        return new PcPos7Database(null, config, _logger, ProductBufferMode, serverMode, readOnly, dbName, expTime, op);
    }

    /**
     * Must run after construction and before any service getter is used; later steps use objects
     * built in earlier ones.
     */
    public void initialize() throws ShiftException {
        // Starts the controller's update first, with the constructor's customerBufferMode and
        // whatever dbEventSource holds.
        dbController.startUpdate(this.customerBufferMode, this.dbEventSource);
        // ProductListAdapter reads promotionService from this object on each call, so the task
        // runner can be built before that service is assigned a few lines below.
        this.taskRunner = ComponentFactory4.createExecutorTask(_executor, new ProductListAdapter(this),
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger());
        this.receiptService = new UnitOfMeasureManager(dbController, _executor, taskRunner);
        documentService = new VatRateService(dbController, _executor, taskRunner);
        stockService = new AssortmentService(this.dbController, _executor, taskRunner);
        customerService = new CategoryGroupSource(this.dbController, _executor, taskRunner);
        promotionService = new BarcodeFormatManager(this.dbController, _executor);
        loyaltyService = new CardFormatRepository(this.dbController, _executor);
        configService = new CategoryManager(this.dbController, _executor);
        discountService = new ProductManager(this.dbController, productBufferMode, _executor, taskRunner, this.customerBufferMode);
        sessionService = new PaymentBridge(this.dbController, _executor);
        syncService = new CashierService(this.dbController, this, _executor);
        priceService = new CustomerManager(this.dbController, _executor, this.readCustomerToBuffer);
        reportService = new CurrencyRepository(this.dbController, _executor);
        articleService = new CurrencyLoader(this.dbController, _executor);
        configListener = new RuleManager(this.dbController, _executor);
        // The field's type is LineOptions; the registerListener call below casts back to the class
        // assigned here.
        receiptStore = new FrozenReceiptRegistry(this.dbController);
        pricePlanHolder = new LoyaltyService(dbInfo, priceService);
        databaseInfo = new ReportControllerFactory(dbInfoHolder);
        storeService = new ThreadedLotService(this.dbController);
        ReceiptRefundFactory.setApplication(this);
        // Loading starts only once every service exists. The order below refreshes loyaltyService
        // before priceService is initialised over it, and reloads configService before
        // discountService gets it as listener.
        syncService.reload();
        reportService.refresh();
        articleService.loadCurrencySafely();

        ((FrozenReceiptRegistry) receiptStore).registerListener();
        sessionService.refresh();
        receiptService.reload();
        documentService.register();
        stockService.init();
        this.customerService.refresh();
        this.promotionService.reloadAll();
        this.loyaltyService.refresh();
        this.configService.reload();
        discountService.setListener(this.configService);
        priceService.initialize(new pl.com.galnolix.pcpos7.application.main.ServiceAdapter(this.loyaltyService));
        // Uses the static store, that is, the one from the most recent construction.
        configListener.initialize(config);
        // Read from the literal section Application, not applicationSection; it defaults to false
        // when absent.
        boolean onlyLocalReceipts = config.getBooleanOr("Application", "OnlyLocalReceiptsVisible", false);

        this.sessionService.setActive(onlyLocalReceipts);
        // From here OperatorFactory resolves and checks operator parameters through getParameter
        // and checkParameter of this object.
        OperatorFactory.setHandler(new PriceLookupAdapter(this));

    }

    /**
     * ExecutorService.shutdown refuses new tasks but does not wait for queued ones before the
     * controller is closed below.
     */
    public void shutdown() {

        _executor.shutdown();
        _executor = null;
        dbController.close();

    }
    //--------------------------------------------------------------------------
    // implementacja interfejsu ApplicationState

    @Override
    public OpenDocumentRegistry getOpenDocuments() {
        return openDocuments;
    }

    @Override
    public ShiftOverview getShiftOverview() {
        return shiftOverview;
    }

    @Override
    public BankService getBankService() {
        return bankService;
    }

    @Override
    public Value2 getUserId() {
        return dbController.getCurrentId();
    }

    @Override
    public RecordStore2 getDevice() {
        return discountService;
    }

    @Override
    public EntryStore getCashDrawer() {
        return receiptService;
    }

    @Override
    public RecordSource2 getScale() {
        return documentService;
    }

    @Override
    public RecordStore getDisplay() {
        return stockService;
    }

    @Override
    public DataSource4 getKeyboard() {
        return customerService;
    }

    @Override
    public ReceiptEditor4 getDiscounts() {
        return sessionService;
    }

    @Override
    public ItemRegistry getPrinter() {
        return promotionService;
    }

    @Override
    public PaymentRegistry getTaxRates() {
        return loyaltyService;
    }

    @Override
    public DiscountRegistry getPaymentTypes() {
        return priceService;
    }

    @Override
    public PosDataService getCustomers() {
        return syncService;
    }

    @Override
    public LineItemRegistry getCards() {
        return reportService;
    }

    @Override
    public ItemListSource getOperators() {
        return articleService;
    }

    @Override
    public OperatorData getOperatorData() {
        // A new OperatorData on each call, built over the controller and syncService, which is
        // null before initialize.
        return new OperatorData(this.dbController, this.syncService);
    }

    @Override
    public LineOptions getLineOptions() {
        return receiptStore;
    }

    @Override
    public ShiftRegistry getLayouts() {
        return configService;
    }

    @Override
    public ItemStore getTariffs() {
        return configListener;
    }

    @Override
    public PriceSource getCurrency() {
        // Built on first call and reused afterwards, unlike getOperatorData, getHardwareRegistry
        // and getSafe, which build a new wrapper on every call.
        if (priceSource == null) {
            priceSource = new DbVersionProvider(dbController);
        }
        return priceSource;
    }

    /**
     * This method and checkParameter are the two calls PriceLookupAdapter makes; checkParameter
     * asks the controller to verify wartosc for the given kierownik, nazwa and program.
     */
    public String getParameter(Value2 kierownik, String nazwa, String program) throws CryptoException {
        return dbController.getStringValue(kierownik, nazwa, program);
    }

    public boolean checkParameter(Value2 kierownik, String nazwa, String program, String wartosc) throws CryptoException {
        return dbController.verifyCode(kierownik, nazwa, program, wartosc);
    }

    @Override
    public PosRegistry getHardwareRegistry() {
        return new PosRegistry(dbController);
    }

    @Override
    public TerminalConfig getConfig() {
        return productBuffer;
    }

    @Override
    public LotService getSession() {
        return storeService;
    }

    @Override
    public void addTask(Task2 ViewTask) {
        dbController.addTask(ViewTask);
    }

    @Override
    public String getCode() {
        return dbController.getModeName();
    }

    @Override
    public int getCount() {
        return dbController.getModeCode();
    }

    @Override
    public Value2 getStationId() {
        return dbController.getCurrentRecord();
    }

    @Override
    public void setState(int state) throws DetailedException {
        dbController.setSequence(state);
    }

    /**
     * The number of the shop record; 0 when the record cannot be read.
     */
    @Override
    public int getShopNumber() {
        // Needs initialize first: the payment info comes from sessionService through getDiscounts.
        try {
            return getDiscounts().getPaymentInfo().getNumber();
        } catch (ShiftException ex) {
            getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            return 0;
        }
    }

    @Override
    public int getMaxReceiptNumber() {
        // wartość odczytywana raz i zapamiętywana, przy błędzie przyjmowane jest 0
        if (maxReceiptNumber == null) {
            // A failure caches 0 as well, so this object never retries the read.
            try {
                maxReceiptNumber = getDiscounts().getReceiptParameters().getMaxNumber();
            } catch (ShiftException ex) {
                getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                maxReceiptNumber = 0;
            }
        }
        return maxReceiptNumber;
    }

    @Override
    public void addFilter(ConnectListener listener) {
        // Connect listeners, record processors and caches go straight to the controller, so these
        // calls do not depend on initialize.
        dbController.addConnectListener(listener);
    }

    @Override
    public void removeFilter(ConnectListener listener) {
        dbController.removeConnectListener(listener);
    }

    @Override
    public void addProcessor(RecordProcessor listener) {
        dbController.addRecordProcessor(listener);
    }

    @Override
    public void addHandler(DbCache listener) {
        dbController.addDbCache(listener);
    }

    @Override
    public void openDocument(AwaitableProgress progress) throws ShiftException, PrinterException2 {
        try {
            // DetailedException keeps its cause inside ShiftException; ChainedException becomes
            // PrinterException2 carrying only its message.
            dbController.firstSynchronization(progress);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        } catch (ChainedException ex) {
            throw new PrinterException2(ex.getMessage());
        }
    }

    @Override
    public boolean isOpen() throws ShiftException {
        try {
            // Any Throwable, Errors included, becomes ShiftException.
            return dbController.isCloudSyncPending();
        } catch (Throwable ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public CalendarDate getDate(boolean local) {
        try {
            // Any failure yields null, so callers must handle a missing time; ab reads both clocks
            // directly and throws instead.
            return dbController.readServerTime(local);
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public ProductRepository getTerminal() {
        return pricePlanHolder;
    }

    @Override
    public SalesReportService getPrinterQueue() {
        return databaseInfo;
    }
    //--------------------------------------------------------------------------

    static AwaitableProgress createDocument(String title) {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getUiHelper().createPanel(title, 1000, true, true, true, true);
    }

    public pl.com.galnolix.pcpos7.application.main.CashRegisterApi getPaymentDocument()
            throws MessageException, ShiftException {
        try {
            return dbController.getSettings();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public void saveItems(DataRecord2 sterownik[]) throws ShiftException {
        try {
            dbController.saveAppSerializationInfo(sterownik);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public void setCashDesk(String name) throws ShiftException {
        try {
            // getVersion reads back the controller value that this call stores.
            dbController.saveCloudPassword(name);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public String getVersion() throws ShiftException {
        try {
            return dbController.readCloudPassword();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Forwards to the controller's clearCloudCache, while setCashDesk above forwards to
     * saveCloudPassword.
     */
    public void setLocation(String name) throws ShiftException {
        try {
            dbController.clearCloudCache(name);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public String getBuild() throws ShiftException {
        try {
            // getBuild and getCashDesk read the same controller value.
            return dbController.readCloudNazwaKonta();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public void setMoney(CalendarDate kasa) throws ShiftException {
        try {
            // setMoney and getMoney store and read the same controller time value.
            dbController.saveCloudLastServerTime(kasa);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public CalendarDate getMoney() throws ShiftException {
        try {
            return dbController.readCloudLastServerTime();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Name of the database the controller works on.
     */
    public String getDatabaseName() throws ShiftException {
        try {
            return dbController.getDatabaseName();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public String getCashDesk() throws ShiftException {
        try {
            return dbController.readCloudNazwaKonta();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public void setMode(int i) throws ShiftException {
        try {
            // The number goes to the controller twice as text and once as an int; for example, 5
            // is sent as "5", "5", 5. Any Throwable becomes ShiftException.
            dbController.logEvent(Integer.toString(i), Integer.toString(i), i);
        } catch (Throwable ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    public boolean isOpen2() throws ShiftException {
        try {
            return dbController.isSafeOpen();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public Safe getSafe() {
        return new Safe(dbController);
    }
    //--------------------------------------------------------------------------

    @Override
    public void setDate(ProgressLogger logger, CalendarDate time) throws ShiftException {
        try {
            dbController.saveDocument(logger, time);
        } catch (DetailedException ex) {
            // Unlike the other wrappers, this one keeps the exception's detail text in the
            // ShiftException.
            throw new ShiftException(ex.getMessage(), ex.getDetail(), ex);
        }
    }

    /**
     * True when the station database holds neither goods nor customers (a PCM database only on
     * PostgreSQL).
     */
    public boolean isEmpty() throws ShiftException {
        try {
            // && stops at the first false, so the customer table is checked only when the goods
            // table is empty.
            return dbController.isTowarTableEmpty() && dbController.isCustomerTableEmpty();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Stores the licensed number of Android Bonownik stations as the common station parameter
     * _ModulyDod/AndroBonownik_IloscStanowisk (the licence property's name).
     */
    @Override
    public void setBonownikCount(int count) throws ShiftException {
        try {
            // The count is stored as decimal text, for example 3 as "3". DetailedException and
            // CauseWrappedException both become ShiftException.
            dbController.saveDocumentText("", "_ModulyDod", "AndroBonownik_IloscStanowisk", Integer.toString(count));
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        } catch (CauseWrappedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public DatabaseState getState() {
        // The first flag is the inverse of isActive; the second is the readOnly given to the
        // constructor.
        return new DatabaseState(!dbController.isActive(), readOnly);
    }

    @Override
    public String getStatusText() throws ShiftException {
        try {
            // Returns the same value as getDatabaseName.
            return dbController.getDatabaseName();
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public ItemCollection2 getLicense() throws ShiftException {
        try {
            // Builds a fresh plan list from the controller's settings info on every call; on
            // failure, the ShiftException message is the detail text.
            return new PricePlanList(dbController.getSettingsInfo(), dbController);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getDetail(), ex);
        }
    }

    // zarządanie kontrolerami widoków
    @Override
    public void addViewListener(ViewListener listener) {
        try {
            // A failure is only printed; the caller is not told.
            dbController.saveSettings(listener);
        } catch (DetailedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void removeViewListener(ViewListener listener) {
        try {
            // As with addViewListener, a failure is only printed.
            dbController.loadSettings(listener);
        } catch (DetailedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setPrinter(QuantityOperations listener) {
        dbController.setQuantityOperations(listener);
    }

    //--------------------------------------------------------------------------
    @Override
    public pl.com.galnolix.pcpos7.application.main.ReceiptExporter getApplication() {
        // A new ProfileManager over the controller on each call.
        return new ProfileManager(this.dbController);
    }

    private final ReceiptExportRange receiptExport = new ReceiptExportRange();

    @Override
    public ReceiptExportRange getReceiptExport() {
        return receiptExport;
    }

    //--------------------------------------------------------------------------
    @Override
    public DataSource5 getLocale() {
        return this.dbController.getDataSource();
    }

    @Override
    public PetrolDataSource getStorage() {
        // A new DocumentService2 on each call.
        return new DocumentService2(dbController);
    }

    /**
     * The exchange that reads stock and document counters remotely, when configured.
     */
    @Override
    public void setExchange(PcmExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void addListener(EnableSwitch listener) {
        // Compares by identity, not equals: an object added twice is kept once and is not sent the
        // state again.
        for (int i = 0; i < changeListeners.size(); i++) {
            if (changeListeners.get(i) == listener) {
                return;
            }
        }
        // The listener first receives the current localReceipts value, then joins the list.
        listener.setEnabled(this.localReceipts);
        changeListeners.add(listener);
    }

    @Override
    public void removeListener(EnableSwitch listener) {
        // Removes the first entry that is the same object; a listener that is not in the list is
        // ignored.
        for (int i = 0; i < changeListeners.size(); i++) {
            if (changeListeners.get(i) == listener) {
                changeListeners.remove(i);
                return;
            }
        }
    }
    //--------------------------------------------------------------------------

    @Override
    public void saveDocument(AwaitableProgress obs, String name, String type, boolean confirm) throws DetailedException {
        // DetailedException from the backup propagates unwrapped.
        dbController.backupDatabase(obs, name, type, confirm);
    }

    @Override
    public MonitoringSource getSecurity() throws ShiftException {
        try {
            // Building the manager can itself fail with DetailedException, which becomes
            // ShiftException.
            return new MonitoringManager(dbController);
        } catch (DetailedException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isReady() {
        return dbController.isReady();
    }

    @Override
    public String getSectionName() {
        return applicationSection;
    }

    /**
     * Customer module switches held in the database configuration of the application section.
     */
    @Override
    public CustomerSettings getCustomerSettings() {
        // A new object on each call, reading its switches through productBuffer, the database-held
        // configuration.
        return new CustomerSettings(productBuffer, applicationSection);
    }

    /**
     * Date checks of the customer cards picked in the customer search; off until set.
     */
    @Override
    public DatabaseConfig getDatabaseConfig() {
        return databaseConfig;
    }

    /**
     * Order switches held in the database configuration of the application section.
     */
    @Override
    public OrderSettings getOrderSettings() {
        return new OrderSettings(productBuffer, applicationSection);
    }

    /**
     * The loyalty module is enabled only while the licence the program holds grants it
     * (PcPos7Lojal); without a read licence it stays disabled.
     */
    @Override
    public LoyaltySettings getLoyaltySettings() {
        return new LoyaltySettings() {
            @Override
            public boolean isEnabled() {
                // The licence is looked up on every isEnabled call, so a licence loaded or
                // replaced later changes the answer.
                pl.com.galnolix.pcpos7.application.main.CashRegisterApi license = pl.com.galnolix.pcpos7.application.main.MainApplication.getLicense();
                if (license == null || license.getReceiptHeader() == null) {
                    return false;
                }
                return license.getReceiptHeader().isValid();
            }
        };
    }

    /**
     * Customer cards as the controller holds them: a card's state comes from the controller, the
     * customer of a card from the customer service, and card editing from the application
     * settings. No setting of this program lets an inactive card be chosen, so none is accepted.
     */
    @Override
    public CustomerCardService getCustomerCards() {
        return new CustomerCardService() {
            @Override
            public boolean isInactive(String cardCode) throws ShiftException {
                try {
                    // The controller decides per card code; its DetailedException becomes
                    // ShiftException.
                    return dbController.isCardDisabled(cardCode);
                } catch (DetailedException ex) {
                    throw new ShiftException(ex.getMessage(), ex);
                }
            }

            @Override
            public Customer2 findCards(CurrencyRecord card) throws CustomerException, ShiftException {
                // Goes through getPaymentTypes, that is, the customer manager built in initialize.
                return getPaymentTypes().applyDiscount(card);
            }

            @Override
            public boolean getCardSettings() {
                // Read from the application settings on every call.
                return pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().isCustomerCardEditAllowed();
            }

            @Override
            public boolean acceptsInactiveCards() {
                return false;
            }
        };
    }

}
