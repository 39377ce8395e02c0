package pl.com.galnolix.pcpos7.application.main;

import unnamed.FieldStruct;
import unnamed.ValueList3;
import unnamed.SerialConfigWriter;
import unnamed.StopWatch;
import unnamed.DataException2;
import unnamed.DataRecord2;
import unnamed.ProcessException;
import unnamed.CardPrintException;
import unnamed.ReceiptHandledException;
import unnamed.PrintFormat3;
import unnamed.PrintDocument;
import unnamed.ReceiptPrinter2;
import unnamed.PosParameters;
import unnamed.FiscalPrinter2;
import unnamed.Messages;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.logging.Level;
import pl.com.galnolix.businfo.BusInfoService;
import pl.com.galnolix.cashierevents.CashierEventsService;
import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.keyboard.KeyboardDevice;
import pl.com.galnolix.petrol.client.IPetrolClientService;
import unnamed.ReceiptSender;
import unnamed.FiscaltrustClient;
import unnamed.StringTableFactory;
import unnamed.FileStringTable;
import unnamed.MessageBundle;
import unnamed.ConfigurableLabel;
import unnamed.DocumentHandler;
import unnamed.RecordHandler;
import unnamed.EntryHandler;
import unnamed.DeviceController;
import unnamed.CheckBoxRegistry;
import unnamed.PcPos7Database;
import unnamed.ReceiptController;
import unnamed.VatRateBuffer;
import unnamed.ReceiptRefundFactory;
import unnamed.MonitoringBuilder;
import unnamed.ModuleRegistry;
import unnamed.StartupOperationSource;
import unnamed.MsrReader;
import unnamed.ServerSocketHolder;
import unnamed.PcLoyaltyClient;
import unnamed.ApplicationContext;
import unnamed.ScaleDevice;
import unnamed.PaymentCallback;
import unnamed.TerminalDevice;
import unnamed.ResourceManager;
import unnamed.TinChecker;
import unnamed.DocumentImporter2;
import unnamed.PaymentTerminal;
import unnamed.PosSession2;
import unnamed.LoyaltyRegistry;
import unnamed.DataExchangeStatus;
import unnamed.PCLoyaltyService;
import unnamed.ComponentFactory2;
import unnamed.UpdateSettingsDialog;
import unnamed.DataExchangeEngine2;
import unnamed.ShiftException;
import unnamed.DatabaseMode2;
import unnamed.DocumentService5;
import unnamed.ReceiptService2;
import unnamed.Display;
import unnamed.ReceiptImporter;
import unnamed.ReceiptSender2;
import unnamed.PcParagonClient;
import unnamed.PimRestClient;
import unnamed.PimRestSendingManager;
import unnamed.RadEngine;
import unnamed.NameMatchContract;
import unnamed.ChainSessionApi;
import unnamed.ChainOperations;
import unnamed.DeviceRegistry2;
import unnamed.RotationGenerator;
import unnamed.ServiceRegistry;
import unnamed.SoundEventHandler;
import unnamed.TransactionWriter;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.LicenseKind;
import unnamed.VersionInfo2;
import unnamed.AppVersions;
import unnamed.BarcodeReader;
import unnamed.ConfigFactory;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.MemoryReporter;
import unnamed.ExtendedFiscalPrinter;
import unnamed.PaymentServiceRegistry2;
import unnamed.PaymentGateway;
import unnamed.CouponProcessor;
import unnamed.TerminalSupport;
import unnamed.PrintService2;
import unnamed.PrintEngine;
import unnamed.Printer;
import unnamed.Logger2;
import unnamed.ExternalDevice;
import unnamed.FiscalPrinterDriver;
import unnamed.ResultCallback;
import unnamed.YesNoOption;
import unnamed.StatusPanel;
import unnamed.RemoteControl;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.serialport.SerialPortFactory;
import unnamed.BarcodeReaderFactory;
import unnamed.CardReaderService;
import unnamed.LicenseStatus;
import unnamed.Listener;
import unnamed.MsrReaderFactory;
import unnamed.ReaderConfig;
import unnamed.ScannerException;
import unnamed.SectionParams;
import unnamed.SoundHandlers;
import java.util.HashMap;
import pl.com.galnolix.serialport.ISerialPort;
import unnamed.CustomerDisplay;
import unnamed.CardReaderFactory;
import unnamed.Company;
import unnamed.DocumentDataException;
import unnamed.Config;
import unnamed.ConfigException6;
import unnamed.ConfigException7;
import unnamed.CriticalSection;
import unnamed.DefaultTemplates;
import unnamed.Display2;
import unnamed.DisplayFactory;
import unnamed.DocumentImporterFactory;
import unnamed.FiscalPrinter3;
import unnamed.FiscaltrustPrinterProxy;
import unnamed.LabelFileReader;
import unnamed.LabelPrinter;
import unnamed.NullLabelPrinter;
import unnamed.PrinterFactory3;
import unnamed.PageLayout;
import unnamed.Printer2;
import unnamed.PrinterException2;
import unnamed.PrinterFactory2;
import unnamed.ReceiptException3;
import unnamed.RemoteConfig;
import unnamed.ScaleFactory;
import unnamed.BillReader;
import unnamed.BillServiceFactory;
import unnamed.DeviceFactory;
import unnamed.ServiceNotFoundException;
import unnamed.BillReaderFactory;
import java.io.File;
import pl.com.galnolix.cardpayment.mpay.MpayPaymentFactory;
import pl.com.galnolix.cardpayment.uposeft.UposEftFactory;
import pl.com.galnolix.cardpayment.vemat.VpayReaderFactory;
import unnamed.AccessException;
import unnamed.CeltoFactory;
import unnamed.CeltoI3070Factory;
import unnamed.ConnectionFactory2;
import unnamed.ConnectionFactory3;
import unnamed.ConnectionFactory4;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.PayTel3Factory;
import unnamed.PayTelExtendedFactory;
import unnamed.PaymentDriverFactory;
import unnamed.PaymentFactory;
import unnamed.PaymentProviderFactory;
import unnamed.CardReader2;
import unnamed.PaymentServiceFactory;
import unnamed.ServiceException7;
import unnamed.SixPaymentMethodFactory;
import unnamed.SkiWinPaymentMethodFactory;
import unnamed.SmoopayPaymentMethodFactory;
import unnamed.StringUtils;
import unnamed.TerminalFactory10;
import unnamed.TerminalFactory11;
import unnamed.TerminalFactory12;
import unnamed.TerminalFactory5;
import unnamed.TerminalFactory6;
import unnamed.TerminalFactory7;
import unnamed.TerminalFactory8;
import unnamed.TerminalFactory9;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import unnamed.BackgroundWorker;
import unnamed.CouponsDeviceFactory;
import unnamed.BonCardFactory;
import unnamed.CouponsFactory;
import unnamed.CardTerminal2;
import unnamed.ClientException;
import unnamed.ConfigException3;
import unnamed.Counter;
import unnamed.CouponService;
import unnamed.DataExchangeException;
import unnamed.DataStore2;
import unnamed.DatabaseStatus;
import unnamed.DbException;
import unnamed.DemoCouponServiceFactory;
import unnamed.DemoFactory;
import unnamed.DeviceFactory5;
import unnamed.CashdroDeviceFactory;
import unnamed.DeviceService;
import unnamed.DispenserFactory;
import unnamed.DocumentPrinter;
import unnamed.EventDispatcher;
import unnamed.EventQueue;
import unnamed.ExchangeFactory;
import unnamed.ExchangeFactory2;
import unnamed.PcmExchange;
import unnamed.ExchangeFactory3;
import unnamed.SessionFactory4;
import unnamed.CouponServiceFactory;
import unnamed.GiftCardServiceFactory;
import unnamed.IConfiguredFrame4;
import unnamed.GiftPlusFactory;
import unnamed.LogSet2;
import unnamed.LogErrorHandler;
import unnamed.MarketPremiumDbController;
import unnamed.MiniMarketDatabase;
import unnamed.ModuleLoader;
import unnamed.PackageFilter;
import unnamed.PaymentDeviceFactory;
import unnamed.PaymentFactory2;
import unnamed.PaymentServiceFactory2;
import unnamed.PepCouponsFactory;
import unnamed.PosSession3;
import unnamed.PrcCouponsFactory;
import unnamed.ServiceDirectory;
import unnamed.ServiceHolder;
import unnamed.Session2;
import unnamed.Session4;
import unnamed.SessionState;
import unnamed.ShiftRepository;
import unnamed.TerminalFactory2;
import unnamed.UdrIdFactoryProvider;
import java.util.Arrays;
import java.util.List;
import lombok.SneakyThrows;
import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumDbService;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DocumentService;
import unnamed.EventQueueCallback;
import unnamed.DocumentFactory4;
import unnamed.DefaultLoyaltyService;
import unnamed.LoyaltyDataContext;
import unnamed.PcLoyaltyTerminal;
import unnamed.MessageException;
import unnamed.RotationFactory;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ReceiptService;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumReceiptExporter;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.CouponExporter;
import pl.com.galnolix.serialport.ESerialPortException;
import unnamed.OfflineStore;
import unnamed.StatusException;
import unnamed.TransactionView;
import unnamed.ServiceConstants;
import unnamed.LoyaltyKeys;
import unnamed.FieldGroup;
import unnamed.ProductCatalog4;
import unnamed.PointsSource;
import unnamed.RuleException2;
import unnamed.ConfigStore3;
import unnamed.FleetLoyaltyFactory;
import unnamed.SerialTerminalFactory;
import unnamed.LoyaltyPointHandler;
import unnamed.CompositeLoyaltySystem;
import unnamed.NmvFactory;
import unnamed.MPlatformLoyaltyService;
import unnamed.MPlatformDataExchange;
import unnamed.PcLoyaltyOffline;
import unnamed.DetailedException;
import unnamed.DeviceFactory7;
import unnamed.PimRestLoyaltyProvider;
import unnamed.RequestException2;
import unnamed.LoyaltyCalculatorFactory;
import unnamed.XmlLoyaltyProcessorFactory;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.LocalSettings;
import unnamed.OrderSyncStore;
import java.net.URISyntaxException;
import pl.com.galnolix.cashierevents.CashierEventFactory;
import pl.com.galnolix.cashierevents.CashierEventListener;
import unnamed.ClpsRemoteClient;
import unnamed.Crypto;
import unnamed.LoggerFactory;
import unnamed.LoyaltyClient2;
import unnamed.LoyaltyFactory;
import unnamed.LoyaltyFactory2;
import unnamed.LoyaltyService3;
import unnamed.LoyaltyTransaction;
import unnamed.LogException;
import unnamed.PclCommandNames;
import unnamed.DataExchangeSettings;
import unnamed.PosSessionFactory;
import unnamed.ResponseFactory;
import unnamed.StackedDialog;
import unnamed.StoreChainServerCommands;
import unnamed.TerminalFactory4;
import pl.com.galnolix.businfo.BusInfoClient;
import pl.com.galnolix.keyboard.KeyboardReader;
import unnamed.AppSettings;
import unnamed.SalesSessionFactory;
import unnamed.MonitoringFactory;
import unnamed.ViewFactory2;
import unnamed.ServiceFactory;
import unnamed.GatewayFactory;
import unnamed.HtsFactory;
import unnamed.PaymentModuleFactory;
import unnamed.TerminalHandlerFactory;
import unnamed.HostFactory;
import unnamed.TaskFactory;
import unnamed.LookAndFeelType;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.FiscalPrinterFactory;
import unnamed.PosOperationException;
import unnamed.ApplicationState;
import unnamed.KitchenService;
import unnamed.ReceiptImporterFactory;
import unnamed.Operator2;
import unnamed.Service2;
import unnamed.DateException;
import unnamed.UdrXmlConverter;
import unnamed.WebStyleApplier;
import pl.com.galnolix.pcpos7.application.main.Transaction;
import unnamed.ButtonTheme;
import unnamed.UiHelper;
import java.awt.Color;
import javax.swing.JOptionPane;
import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.ImportManager;
import pl.com.galnolix.businfo.Manufacturer;
import pl.com.galnolix.cashierevents.CashierEvents;
import pl.com.galnolix.configurable.IDeviceConfigProvider;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.LabelScaleDataSource;
import unnamed.LabelScaleFactory;
import unnamed.ScaleOperations;
import unnamed.MonitoringSource;
import unnamed.MonitoringObject;
import unnamed.MonitoringBuilder;
import unnamed.AppInfo;
import unnamed.ModuleProvider;
import unnamed.ModuleListAccessor;
import unnamed.ModuleCollection;
import unnamed.ModuleCollectionHolder;
import unnamed.PosTypeConstants;
import unnamed.MsrReaderProvider;
import unnamed.ByteDecoder;
import unnamed.ScaleOperationRegistry;
import unnamed.OperationRegistry;
import unnamed.RemoteException;
import unnamed.RemoteChannel;
import unnamed.RemoteConnectionFactory;
import unnamed.ConnectionListener2;
import unnamed.BarcodeFormatChangeActions;
import unnamed.BarcodeFormatOperationActions;
import unnamed.BarcodeFormatTableRegistry;
import unnamed.Currency4;
import unnamed.CurrencyChangeActions;
import unnamed.CurrencyOperationActions;
import unnamed.CurrencyTableDefinition;
import unnamed.RiskLevel;
import unnamed.CustomerChangeTypes;
import unnamed.OperationTypes;
import unnamed.TableNames;
import unnamed.RemoteCounterMode;
import unnamed.PhoneResourceServer;
import unnamed.IncomingCallListener;
import unnamed.KitchenServerActions;
import unnamed.PanelOperationTypes;
import unnamed.ExcelExporter;
import unnamed.OperatorSession3;
import unnamed.OperatorSession;
import unnamed.DriverList;
import unnamed.OperatorChangeRegistry;
import unnamed.OperatorOperationRegistry;
import unnamed.OperatorTableRegistry;
import unnamed.ItemCreationException;
import unnamed.PrinterFactory;
import unnamed.PaymentFormChangeProvider;
import unnamed.PaymentFormOperationProvider;
import unnamed.PaymentFormTableProvider;
import unnamed.DeviceType2;
import unnamed.PaymentFormListModel;
import unnamed.PriceCheckerFactory;
import unnamed.ReceiptPrinter;
import unnamed.ProductSaveException;
import unnamed.ComponentFactory4;
import unnamed.ChangeTypeRegistry;
import unnamed.OperationTypeRegistry;
import unnamed.TableNameRegistry;
import unnamed.VdprMode;
import unnamed.ExchangeClient;
import unnamed.StocktakingDeviceFactory;
import unnamed.ConfigurableState;
import unnamed.DefaultConnectionSettings;
import unnamed.ImageManagerActions;
import unnamed.UIFactory;
import unnamed.CardPaymentResources;
import unnamed.CouponOperationRegistry;
import unnamed.FiscalOperationRegistry;
import unnamed.PosWindow;
import unnamed.FiscalException3;

/**
 * Application-wide state held in static fields, which are filled in during startup and then read
 * by the service setup methods below.
 */
public class MainApplication
{
	//Jezyk aplikacji
	private static String languageCode = null;
	private static String configPath = "";

	private static DocumentImporter2 documentImporter = null;

	private static boolean initialized2 = false;

	private PcLoyaltyClient dataSource = null;
	private PcParagonClient dataSource2 = null;
	private FiscaltrustClient fiscaltrustClient = null;

	static ReceiptSender2 appContext = null;
	static RadEngine radEngine = null;

	static ReceiptSender receiptSender = null;
	private boolean initialized3 = false;

	private static boolean demoMode = false;

	private static boolean debugMode = false;

	//tryb pracy programu PcPos, MiniMarket, Gastronom itp
	private static ProgramEdition appMode = ProgramEdition.PcPos7;

	//Szczegóły wersji programu
	private static VersionInfo2 appVersion = AppVersions.create(7,6,62,157);
	private static int buildYear   = 2020;
	private static int buildMonth  = 11;
	private static int buildDay    =  1;

	private static SoftwareUpdater mainWindow = null;

	private static ServerSocketHolder cashierWindow2 = null;

	private static ChainSessionApi pcmExchange = null;

	static Logger2 logger2 = null;

	private static Logger2 fiscalPrinterLog1 = null;
	private static Logger2 deviceContext = null;
	private static Logger2 billLogger = null;
	public static MainApplication instance = null;

	private static ReceiptController receiptController = null;
	private static PosController posController = null;

	static AppResources configuration = null;
	private static DeviceManager deviceManager = null;

	private static pl.com.galnolix.keyboard.KeyboardReader keyboard = null;
	private static OperatorSession operatorSession = null;
	private static BarcodeReader barcodeReader = null;
	private static TransactionWriter transactionWriter = null;
	private static MsrReader msrReader = null;
	private static ScaleDevice scaleDevice = null;
	private static boolean scaleActive = false;
	private static TerminalSupport terminalSupport = null;
	private static ConfigurableLabel configurableLabel = null;
	private static PrintEngine labelPrintEngine = null;
	private static PrintEngine documentPrintEngine = null;
	private static PrintEngine matrixPrintEngine = null;
	private static Printer printer = null;
	private static PaymentCallback paymentCallback = null;
	private static HardwareMonitor hardwareMonitor = null;
	private static CouponProcessor couponProcessor = null;
	private static DocumentHandler documentHandler = null;
	private static EntryHandler entryHandler = null;
	private static RecordHandler recordHandler = null;
	private static FiscalPrinterDriver fiscalPrinterDriver = null;
	private static ExternalDevice externalDevice = null;
	private static ExtendedFiscalPrinter extendedFiscalPrinter = null;
	private static PrintEngine a4PrintEngine = null;
	private static PrintEngine billPrintEngine = null;
	private static PrintEngine fundsPrintEngine = null;
	private static PrintService2 printService = null;
	private static IPetrolClientService petrolClientService = null;
	private static DeviceRegistry2 mainDeviceRegistry = null;
	private static DeviceRegistry2 auxDeviceRegistry = null;
	private static DeviceRegistry2 scaleRegistry = null;
	private static DeviceRegistry2 printerRegistry = null;
	private static DeviceRegistry2 displayRegistry = null;
	private static ChainOperations chainOperations = null;
	private static boolean chainEnabled = false;
	private static PaymentServiceRegistry2 paymentServiceRegistry = null;
	private static TerminalDevice terminalDevice = null;
	private static SoundEventHandler saleSoundHandler = null;
	private static SoundEventHandler errorSoundHandler = null;
	private static SoundEventHandler warningSoundHandler = null;
	private static SoundEventHandler infoSoundHandler = null;
	static PcPos7Database database = null;
	private static DocumentService5 documentService = null;
	private static ServiceRegistry serviceRegistry = null;
	private static PosSession2 cashierEvents = new LoyaltyRegistry();
	private static CashierEventsService cashierEventsModule = null;
	private static ReceiptImporter receiptImporter = null;
	private static DataExchangeEngine2 dataExchangeEngine = null;
	private static PaymentGateway paymentGateway = null;
	private static CashRegisterApi license = null;
	private static ApplicationListener applicationListener = null;
	private static StatusPanel statusPanel = null;
	private static boolean exitRequested = false;
	private String lastMessage = "";
	private static Listener applicationFrame = null;
	private static ResourceManager resourceManager = null;
	private static ResourceManager localResourceManager = null;
	private static UdrIdFactory udrIdFactory = null;
	private static MemoryReporter memoryReporter = null;
	private boolean registered = false;
	private static ReceiptSender2 onlineReceiptSender;
	private static ReceiptService2 receiptService;
	private static CheckBoxRegistry checkBoxRegistry = null;
	private static RotationGenerator rotationGenerator = null;
	private static AbstractDeviceController externalDeviceController = null;

	private static AbstractDeviceController deviceController = null;
	private static ExtendedFiscalPrinter customerDisplay = null;
	private static Display operatorDisplay = null;
	private static boolean displayEnabled = false;
	private static MonitoringBuilder logger = null;
	private static ServerSocket serverSocket = null;
	private static RemoteControl remoteControl = null;
	private static BusInfoService busInfo = null;
	private static TinChecker tinChecker = null;
	private static PCLoyaltyService pcLoyaltyService = null;
	private static DataExchangeStatus dataExchangeStatus = null;
	private static NameMatchContract nameMatchContract = null;
	private static PimRestSendingManager pimRestSendingManager = null;
	private static boolean startupFinished = false;
	private static int retryCount = 0;
	private static String printerName = "Drukarka";
	private static DocumentImporter2 activeDeviceInfo;

	private static Logger2 billHandler = null;

	private static ReceiptController cardPrinter = null;

	private static VatRateBuffer vatRateBuffer = new VatRateBuffer();

	private static Transaction appLauncher = null;

	private static ApplicationSettings settings = null;

	static ConfigStore5 config = null;

	private static PosKeyDefinitions eventBus = null;

	private static SoundEventHandler applicationContext = null;

	private static MsrReader hardwareRegistry = null;

	private static ScaleDevice cardTerminal = null;

	private static CustomerDisplay cardReader = null;

	private static ConfigurableLabel cashDrawer = null;

	private static PrintEngine documentPrinter1 = null;

	private static PrintEngine documentPrinter2 = null;
	private static PrintEngine fiskaltrustPrinter = null;
	private static Printer matrixPrinter = null;

	private static EntryHandler configProvider = null;

	private static IPetrolClientService petrolClient = null;

	private static PaymentServiceRegistry2 fuelPrices = null;

	private static TerminalDevice cashierState = null;

	private static ServiceRegistry billServices = null;

	private static ServiceRegistry couponPaymentServices = null;

	private static ServiceRegistry auxFiscalPrinter = null;

	private static ServiceRegistry labelPrinter = null;
	private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents2 = null;

	private static Display cashierSession = null;

	private static DataExchangeEngine2 pclExchangeRunner = null;

	private static MainWindow posScreen = null;

	private static Listener auditLog = null;

	private static ResourceManager cashierWindow = null;
	private static ResourceManager eventLogger = null;

	private static MemoryReporter clockService = null;

	private static ReceiptImporter loginSession;

	private static CheckBoxRegistry gateway = null;

	private static DeviceController fuelMonitor = null;

	private static pl.com.galnolix.businfo.ImportManager businessInfo = null;

	private static RadEngine cashDrawer2 = null;


	/**
	 * Czy użyć konfigurację awaryjną dla czytnika kodów kreskowych
	 */
	private static boolean barcodeFallback = false;

	private static boolean initialized = false;

	private static PrintEngine a4DocumentPrinter = null;
	
	private static PrintService2 appListener = null;

	private static ChainOperations fiscalPrinterPool = null;
	private static PosWindow licenseInfo = null;
	static ReceiptSender appFrame = null;
	private static EventListenerWrapper cardPaymentPrinter = null;
	private static RecordHandler dataExchange = null;
	private static ModuleLoader moduleLoader = null;
	private static ServiceDirectory serviceDirectory = null;
	private static SessionState sessionState = null;
	private static EventDispatcher eventDispatcher = null;
	private static EventQueue eventQueue = null;
	private static DocumentService5 dbConnection = null;
	private static Display exchangeEngine = null;
	private static boolean initFlag = false;
	static ReceiptService2 exchangeStore = null;
	private static BackgroundWorker backgroundWorker = null;
	private static DocumentPrinter documentPrinter = null;
	private static DatabaseStatus databaseStatus = null;
	private static boolean closing = false;
	private static int exitCode = 0;
	private static ChainOperations backupPrinter = null;
	private static RotationGenerator additionalModule = null;
	private static TinChecker appContext2 = null;
	private static PCLoyaltyService loyaltyManager = null; 
	
	private static DataExchangeStatus inventory = null;
	
	private static PimRestClient dataSourceConfig = null;

	private static ChainSessionApi pclExchangeClient = null;

	private static ChainOperations ediExchangeClient = null;

	private static ChainOperations dbxExchangeClient = null;

	private static ChainOperations additionalDbxClient = null;

	private static boolean pumpEnabled = false;

	private static PaymentCallback cashierEventsHost = null;

	private static PaymentGateway comarchConnection = null;

	private static UdrIdFactory dateFormatCache = null;

	private static ReceiptService2 adminCounter = null;

	private static boolean eventLogEncryption = false;

	@SuppressWarnings("unused")
	private static ServerSocketHolder serverSocketHolder = null;

	/**
	 * Mapa klawiszy
	 */
	private static PosKeyDefinitions keyDefinitions = null;

	/**
	 * Obsługa dźwięków programu
	 */
	private static SoundEventHandler soundEventHandler = null;

	private static Transaction transactionHandler = null;

	/**
	 * Obsługa czytnika elektronicznych kuponów rabatowych
	 */
	private static CouponProcessor barcodeReader2 = null;

	private static DocumentHandler cardReader2 = null;

	private static PrintEngine auxView = null;

	private static PrintEngine backupPort = null;

	private static ReceiptPrinter2 keyboardUnused = null;

	/**
	 * This is the only static session field created eagerly, so getPosSession never returns null.
	 */
	private static PosSession2 posSession = new LoyaltyRegistry();

	private static CashierEventSource cashierEventSource = null;

	private static Display display = null;
	/**
	 * Komponent nie zawsze zbudowany na podstawie ekranu POS. (np. SamoObsluga)
	 */
	private static UiHelper uiHelper = null;

	private String shortcutIconsZipFile = "";

	private static ResourceManager secondaryResourceManager = null;

	private boolean posAdminAvailable = false;

	private static KitchenService kitchenPrinterHandler;

	private static DeviceRegistry2 inventoryController = null;

	private static boolean dualDisplayEnabled = false;

	private static MonitoringBuilder auditLogger = null;
	/**
	 * Definicje wyglądu przycisków.
	 */
	private static ButtonTheme buttonTheme = null;

	private static BusInfoClient busInfoClient = null;

	private static PimRestClient pimRestClient = null;

	private static boolean stateFlag = false;

	private static int stateCounter = 0;
	static ApplicationState applicationState = null;
	private static Logger2 auxiliaryLogger = null;
	private static Logger2 deviceLogger = null;
	private static ConfigurableState currentSession = null;
	private static DocumentService5 shiftDataService = null;
	private static EventListenerWrapper monitoringWindow = null;
	private static DocumentPrinter auxiliaryDocumentPrinter = null;
	private static ExchangeClient auxiliaryExchangeClient = null;
	static PcPos7Database remoteDatabase = null;
	private static boolean started = false;
	private static int initFlagLevel = 0;

	public static TransactionWriter openStream(java.lang.String pathTo)
			throws java.io.IOException
	{
		// Returns a new writer for each call; the caller owns and closes it.
		return new InventoryWriter(pathTo);
	}

	/**
	 * Starts with a frame instead of the full POS sequence: no mutex port, no devices, no
	 * database. Privileges come before the config source and event log, and the serial data is
	 * loaded before the frame reads the license date.
	 */
	public static void startApplication(java.lang.String appConfigPath, boolean bAllowChangeFrame, ProgramEdition nAppMode)
			throws ConfigException2
	{
		instance = new MainApplication();
		appMode = nAppMode;
		config = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");

		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();

		instance.loadConfigSource();
		instance.initEventLog();
		instance.initSerialDefault();

		applicationFrame = ComponentFactory2.newDialog(getConfiguration(), logger2, getProgramTitle()+" "+getVersion(),
				getLicenseDate(), bAllowChangeFrame, isGastronomyNetOrLicensed());

		applicationFrame.setEnabled( true );
		applicationFrame.setVisible( true );
	}

	/**
	 * Minimal start: only the configuration and the event log are loaded. There are no privileges and no serial data,
	 * so the simple dialog must not need the license.
	 */
	public static void startLimited(java.lang.String appConfigPath) throws unnamed.ProcessingException, ConfigException2
	{
		instance = new MainApplication();
		config = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");
		instance.loadConfigSource();
		instance.initEventLog();

		applicationFrame = ComponentFactory2.newSimpleDialog(getConfiguration(), logger2);	

		applicationFrame.setEnabled( true );
		applicationFrame.setVisible( true );	
	}

	/**
	 * Same preparation as startApplication, but it ends in a modal settings dialog; setVisible
	 * blocks until that dialog closes.
	 */
	public static void startWithDialog(java.lang.String pathTo)
			throws ConfigException2
	{
		instance = new MainApplication();
		config = ConfigFactory.createFileConfig(pathTo, "LocalResources", "UserConfigPath");

		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();

		instance.loadConfigSource();
		instance.initEventLog();
		instance.initSerialDefault();

		UpdateSettingsDialog configDialog = new UpdateSettingsDialog(getConfiguration());
		configDialog.setModal(true);
		configDialog.setVisible(true);
	}

	/**
	 * The serial file path is the given prefix plus "serial.enc", so the path should end with a
	 * separator. The license object is created only for admin. The retry count is 2 with retry
	 * enabled and 1 without.
	 */
	public static void setupSerialLog( String path, Logger2 l, boolean isAdmin, boolean enableRetry )
	{
		if ( isAdmin )
			license = new SerializationInfoImpl(path + "serial.enc", l );
		retryCount = (enableRetry)? 2 : 1;
	}

	private void runSoftwareUpdate( ConfigStore5 section, int posNumber )
	{
		// po uplywie terminu upgrade'u aktualizacja nie jest uruchamiana
		if ( getLicense().getUpgradeDate().compareTo(DateFactory.now()) < 0 ){
			getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Proces_Software_update_nie_uruchomil_sie"));
			return;
		}

		mainWindow = new SoftwareUpdater(posNumber, ConfigFactory.createSectionAccessor(section, "SoftwareUpdate"), logger2, new SoftwareUpdateHandler(this));
		mainWindow.start();

	}

	void forwardMessage( java.lang.String msg )
	{
		if ( applicationListener != null )
			applicationListener.setAttribute(msg );
	}



	/**
	 * This is a no-op until runSoftwareUpdate has created the updater.
	 */
	public static void addUpdateListener( ResultCallback l )
	{
		if ( mainWindow != null )
			mainWindow.addListener( l );
	}

	public static void removeUpdateListener( ResultCallback l )
	{
		if ( mainWindow != null )
			mainWindow.removeListener( l );
	}

	// blokada wielokrotnego uruchomienia programu przez zajecie portu
	private boolean checkMutexPort(ConfigStore5 section)
	{
		// A missing MutexPort setting gives 0, which is passed to ServerSocketHolder unchanged;
		// with Pcm72 data exchange that case only produces a warning and still returns true.
		int nMutexPort  = section.getIntOr("LocalResources","MutexPort" , 0);

		cashierWindow2 =  ServerSocketHolder.create( nMutexPort );
		// Any failure to open the port, whether another instance or a port conflict, returns
		// false. The socket holder is kept in a static field so the port stays bound for the life
		// of the process.
		try {
			cashierWindow2.open();
		}
		catch( Exception e ) {
			return false;
		}


		// This warning only appears when the Pcm72 data format is configured and no blocking port
		// is set. Startup continues afterwards.
		if(section.getStringOr("ExchangeEngine", "DataFormat", "None").compareToIgnoreCase("Pcm72") == 0)
			if (nMutexPort == 0) 
				showInfo( MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Uruchomiona_niebezpieczna_konfiguracja"), 
						MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Modul_wymiany_danych_z_programem_Pc_Market_jest_wlaczony")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_zabezpieczenie_przed_wielokrotnym_uruchomieniem_programu_jest_wylaczone")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Taka_konfiguracja_nie_jest_zalecana")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Aby_wlaczyc_ten_parametr_zaloguj_sie_jako_serwis")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Konfiguracja")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Zabezpieczenie_przed_wielokrotnym_uruchomieniem_programu")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Zmien_nr_portu_blokujacego")+
								MessagesBundle.getInstance().getString("TApplication.Wymiana_Danych_Uwaga_porty_ponizej_numeru_1024"));		
		return true;
	}

	public static void startWithMode(java.lang.String appConfigPath, ProgramEdition nAppMode)
			throws ConfigException2, ConfigException6
	{
		initializeApplication(appConfigPath, nAppMode, false);	
	}


	/**
	 * Full start sequence. The order matters: the mutex port is taken before anything else, the
	 * configuration source and translations are loaded before privileges and the event log,
	 * devices and printers are created before the database, and the license checks run only after
	 * the database exists because they read its mode and POS number. Any failure that must stop
	 * startup is raised as ConfigException2 after the user has been shown a message.
	 */
	public static void initializeApplication(java.lang.String appConfigPath, ProgramEdition nAppMode, boolean bReinitLocalConfig)
			throws ConfigException2, ConfigException6 
	{
		instance = new MainApplication();
		appMode = nAppMode;
		config = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");

		// Runs before the configuration is loaded, so a second running instance is rejected before
		// it touches devices or the database. The exception message is empty because the warning
		// has already been shown.
		if(!instance.checkMutexPort(config)) {
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_kontroli_uruchomienia_aplikacji"), MessagesBundle.getInstance().getString("TApplication.Aplikacja_PcPos7_jest_juz_uruchomiona_lub_wystapil_konflikt_portow"));
			throw new ConfigException2("");   			
		}

		instance.loadConfigSource();
		instance.initI18n();

		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();

		instance.initEventLog();
		instance.reinitLocalResources( );
		instance.initBarcodeReaderAndMagnetic( );
		instance.initSoundSource( );
		instance.initMagneticCardReader( );
		instance.initCustomerDisplay( );
		instance.initReceiptImporter();
		instance.initLabelPrinter( );
		instance.initDocumentPrinters();
		instance.initMatrixPrinter();
		instance.initA4Printer( );
		instance.initPreliminaryBillPrinter();
		instance.initFundsPrinter( );
		instance.initPrintServices( );
		instance.initDatabase2( ); 
		instance.initPosServices();

		initSupervisionDatabase();

		instance.initScales();
		initMonitoring();
		initSerialDefault();
		instance.initFiskaltrustPrinter();

		// rejestracja kasy w chmurze NoviCloud
		boolean isRegistered = false;
		// Cloud registration is offered only for an unserialized demo license and only on an empty
		// database. A successful registration releases resources and ends the process with exit
		// code 0, so the user starts the program again with the new serial data.
		try
		{
			if (license.getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED){
				if(askConfirmation(MessagesBundle.getInstance().getString("TApplication.Inicjalizacja_stanowiska"), MessagesBundle.getInstance().getString("TApplication.Czy_chcesz_zarejestrowac_kase_w_chmurze_NoviCloud"))==YesNoOption.YES){
					if(database.isEmpty()){
						boolean bRegistered = runSelfCheck();
						// Serial data is reloaded right after the self check so the license read
						// later reflects the registration result.
						initSerialDefault();

						if (bRegistered){
							isRegistered = true;
							showInfo("NoviCloud",
									MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_1")
									+MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_2")
									+MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_3")
									+MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_4")
									+MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_5")
									+MessagesBundle.getInstance().getString("TApplication.Kasa_zostala_zarejestrowana_6"));
							releaseResources();
							System.exit(0);
						}
					}else
						showInfo("NoviCloud",MessagesBundle.getInstance().getString("TApplication.Baza_nie_jest_pusta"));
				}
			}
		}catch(Throwable e){
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ConfigException2("Błąd podczas rejestracji kasy w chmurze");
		}

		//aktualizuj ilosc Bonownikow z licencji
		if ( getDatabase().getSettings() != DatabaseMode2.PREMIUM_DBSYNCH ){

			try {
				if ( getLicense().getSessionNumber().isDemo() ) {
					int allowancesCount = getLicense().getReceiptNumber();
					getDatabase().setBonownikCount(allowancesCount);
				}
			} catch (Exception e) {
				getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new ConfigException2("Błąd podczas aktualizacji ilości Bonowników");
			}
		}

		instance.initFiscalPrinterLogs( );


		// The startup summary is written only when monitoring was created. A failed version read
		// is recorded as a text instead of stopping startup.
		if (logger != null)
		{
			String sqlVersion = "";
			try {
				sqlVersion = getDatabase().getVersion();
			} 
			catch (ShiftException e1) {
				// nie udalo sie odczytac wersji bazy
				sqlVersion = "Błąd odczytu";
			}

			String msg = "";
			msg += "[Program]: " + getProgramTitle()+"\n" ;
			msg += "[Wersja]: " + getVersion() + "\n" ;
			msg += "[Wersja bazy]: " + sqlVersion + "\n" ;
			msg += "[JRE]: " + System.getProperty("java.vendor") + " - " + System.getProperty("java.runtime.name") + " (" + System.getProperty("java.runtime.version") + ")\n" ;
			msg += "[JVM]: " + System.getProperty("java.vm.vendor") + " - " + System.getProperty("java.vm.name") + " (" + System.getProperty("java.vm.version") + ", Arch: " + System.getProperty("sun.arch.data.model") + ")\n" ;
			msg += "[System]: " + System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")" ;


			logger.addSimpleRecord(ModuleRegistry.undefinedModule, StartupOperationSource.startupOperation, msg );
		}	

		// The back-office modes need the matching license. The additional module is loaded only
		// after that check passes.
		if (nAppMode == ProgramEdition.MiniMarket || nAppMode == ProgramEdition.PcPos7GastronomNet ){
			if (!isGastronomyNetOrLicensed()){
				showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.Html_Tryb_pracy_z_obsluga_zaplecza_nie_jest_dozwolony_w_pliku_serializacyjnym"));
				getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Tryb_pracy_z_obsluga_zaplecza_nie_jest_dozwolony_w_pliku_serializacyjnym"));
				throw new ConfigException2("");   			
			}
			if(isModuleREnabled()){
				instance.loadAdditionalModule();
			}
		}

		if (nAppMode == ProgramEdition.PcPos7Petrol && !isPetrolOrLicensed()){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_na_obsluge_stacji_paliw"), MessagesBundle.getInstance().getString("TApplication.Program_zostal_zarejestrowany_kluczem_z_wylaczona_obsluga_stacji_paliw")+"\n"+MessagesBundle.getInstance().getString("TApplication.Nalezy_zakupic_modul_lub_uruchomic_program_w_trybie_demo"));
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_na_obsluge_stacji_paliw"));
		}

		if ( ( nAppMode == ProgramEdition.PcPos7Gastronom || nAppMode == ProgramEdition.PcPos7GastronomNet ) && !isGastronomyOrLicensed()){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_na_obsluge_gastronomii"), MessagesBundle.getInstance().getString("TApplication.Program_zostal_zarejestrowany_kluczem_z_wylaczona_obsluga_gastronomii")+"\n"+MessagesBundle.getInstance().getString("TApplication.Nalezy_zakupic_modul_lub_uruchomic_program_w_trybie_demo"));
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_na_obsluge_gastronomii"));      
		}

		instance.loadAutoShiftSettings();

		// PosAdmin is exempt from the POS count limit. For example, with 3 licensed POS and this
		// POS configured as number 4, startup stops. An unlimited license skips the check.
		if ( !getLicense().isPosCountUnlimited() && nAppMode != ProgramEdition.PosAdmin && database.getCount() > getLicensedPosCount() ){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.MaxPosCount_Skonfigurowany_numer_kasy_przekracza_maksymalna_dopuszczalna_ilosc_kas") + getLicensedPosCount() + "<br>"+MessagesBundle.getInstance().getString("TApplication.MaxPosCount_Uzyj_lokalnej_konfiguracji_programu_aby_nadac_inny_numer_kasy"));
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.MaxPosCount1_Skonfigurowany_numer_kasy") + database.getCount() + MessagesBundle.getInstance().getString("TApplication.MaxPosCount1_przekracza_maksymalna_dopuszczalna_ilosc_kas") + getLicensedPosCount());
			throw new ConfigException2("");   			
		}

		// Two separate premium checks: the database mode and the PosAdmin edition each need the
		// premium module on their own.
		if ( getDatabase().getSettings()   == DatabaseMode2.PREMIUM_DBSYNCH && ! getLicense().getRoundingAmount().isValid() ){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.Html_Skonfigurowany_tryb_pracy_ze_zdalna_baza_Premium_nie_jest_dozwolony_w_pliku_serializacyjnym"));
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Skonfigurowany_tryb_pracy_ze_zdalna_baza_Premium_nie_jest_dozwolony_w_pliku_serializacyjnym"));
			throw new ConfigException2("");   			
		}

		if ( getAppMode()   == ProgramEdition.PosAdmin && ! getLicense().getRoundingAmount().isValid() ){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.Html_Uruchomienie_programu_posadmin_nie_jest_dozwolone_w_pliku_serializacyjnym"));
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Uruchomienie_programu_posadmin_nie_jest_dozwolone_w_pliku_serializacyjnym"));
			throw new ConfigException2("");   			
		}


		// The user interface must exist before the database defaults are applied and before data
		// exchange, which receives the main panel.
		instance.initUserInterface( );

		// Startup settings are applied first and the database parameter defaults second, so the
		// defaults are applied last.
		database.configure( ApplicationContext.getSettings().getStartupSettings() );

		database.configure(getDatabase().getConfig().getDefaults());
		// A refund factory load failure is printed and ignored; startup goes on without it.
		try
		{
			ReceiptRefundFactory.loadFrom( getConfiguration().getWorkingDir() );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		instance.initStoreChainClients( );
		instance.initMeasureUnits();

		// Data exchange starts only in PREMIUM_SINGLEDB for the listed editions, and receives
		// whether the cloud registration just happened. DBSYNCH uses its own exchange section.
		// Other modes start no exchange here.
		switch( getDatabase().getSettings() ){
		case  PREMIUM_SINGLEDB:
			if ( appMode == ProgramEdition.PcPos7 || appMode == ProgramEdition.MiniMarket || appMode == ProgramEdition.PcPos7Petrol|| appMode == ProgramEdition.PcPos7Gastronom  || appMode == ProgramEdition.PcPos7GastronomNet){
				instance.startDataExchange( getUiController().getSession(), isRegistered);        	
			}	
			break;

		case PREMIUM_DBSYNCH:
			startDbSynchExchange( ConfigFactory.createSectionAccessor( getConfiguration(),  "ExchangeEngine"));
			break;


		}

		instance.initPclExchange();
		// If database initialization fails and the user chooses to retry, nothing is actually
		// repeated; the flow simply continues. Only a NO answer aborts startup.
		try{
			database.initialize();    		
		}catch (ShiftException e) {
			e.printStackTrace();

			if (askConfirmation(MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych"), 
					MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_Powod") + e.getMessage() + MessagesBundle.getInstance().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych"))
					==YesNoOption.NO){
				throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych"), e);      
			}
		}

		getLogger().log(Level.INFO, "Data produkcji programu: " + getLicenseDate().format("dd.MM.yyyy"));
		getLogger().log(Level.INFO, "Numer kasy: " + database.getCount());
		getLogger().log(Level.INFO, "Numer sklepu: " + database.getShopNumber());

		instance.synchronizeData();
		instance.initConnectionSettings();
		instance.initReceiptSettings();
		instance.initUserProfiles();

		instance.configureLoyaltyServices();
		instance.initAdditionalServices();
		instance.initCashierEvents( );
		instance.initPrintQueues( );
		instance.initReportServices( );

		instance.initFiscalPrinters( );
		instance.initCardPaymentPrinter();
		instance.initPrepaidPrinter();
		instance.initCouponsPrinter();
		instance.initKitchenPrinter2();
		instance.initTransportPrinter();
		instance.initOrderNumberPrinter();
		instance.initVatInvoicePrinter();
		instance.initAuxPrinter();
		instance.initCardPayment();

		instance.createCouponServices();
		instance.createGiftCardServices();

		// Every terminal gets the coupon printer only after the card payment, coupon and gift card
		// services have been created above.
		PaymentTerminal[] pTerms = cashierEvents.getTerminals();
		for (int i = 0; i < pTerms.length; i++ ) {
			pTerms[i].setReceiptPrinter( getCouponProcessor() );
		}

		instance.initPrepaidService();
		instance.initBillServices();
		instance.initPetrolService();
		instance.initPriceCheckers();
		instance.initLabelScales();

		instance.initKitchenPrinter();

		instance.registerFirstCashierListener(); 
		instance.registerSecondCashierListener();
		instance.createPaymentDeviceServices();

		// The UI controller starts before the shift option migration and the license upgrade
		// checks, so their dialogs have a running UI. A front end that fails to start stops startup.
		try {
			getUiController().update();
		}
		catch (PosOperationException e) {
			throw new ConfigException2(e.getMessage(), e);
		}

		// odczyt parametru OpenClosedShiftFromPCM
		int openShift = 0;
		// OpenClosedShiftFromPCM is read first. If it is missing, the value is derived from
		// OpenClosedShiftFromPCMAllow and written back, so later starts read it directly. If both
		// are missing, "N" is stored.
		try {
			if ( configuration.getValue("Application", "OpenClosedShiftFromPCM").compareToIgnoreCase("Y") == 0  )
				openShift = 1;
		}
		catch ( ConfigException2 e ) {
			//jesli nie bylo parametru OpenClosedShiftFromPCM, to zapisz go uzywajac parametru OpenClosedShiftFromPCMAllow
			try {
				if ( configuration.getValue("Application", "OpenClosedShiftFromPCMAllow").compareToIgnoreCase("Y") == 0 )
					openShift = 1;

				configuration.setValue("Application", "OpenClosedShiftFromPCM", (openShift == 1)? "Y" : "N" );
			}
			catch ( ConfigException2 ex)  {
				configuration.setValue("Application", "OpenClosedShiftFromPCM", (openShift == 1)? "Y" : "N" );
			}
		}

		CashRegisterApi licenseInfo = getLicense();

		// Only a normal serialized license has its upgrade date checked. A date earlier than the
		// program's license date shows a message and exits with code 0.
		if ( licenseInfo.getDemoStatus() == LicenseKind.NORMAL_SERIALIZED ) {
				if ( isBefore(licenseInfo.getUpgradeDate(), getLicenseDate()) ) {
					getLogger().log(Level.INFO, "Przekroczony termin upgrade'u: " + licenseInfo.getUpgradeDate().format("dd.MM.yyyy"));
					
					String msg = buildUpgradeMessage(licenseInfo.getUpgradeDate());
					getUiController().askConfirmation( MessagesBundle.getInstance().getString("TApplication.Koniec_okresu_dopuszczalnego_upgrade"), msg,  "", false);
					System.exit(0);
				}
				else {
					// licencja i wersja ok, ale termin upgrade'u niebawem upłynie!
					String dontShowMsgKey = "DontShowUpdateMsg_" + getVersion();
					if ( !getConfiguration().getBooleanOr("LocalResources", dontShowMsgKey, false) &&			
						isExpiringSoon(licenseInfo.getUpgradeDate(), getLicenseDate()) ) {
						String msg = getUpgradeWarningHtml(licenseInfo.getUpgradeDate());
						boolean dontShowMsg = getUiController().askConfirmation(MessagesBundle.getInstance().getString("TApplication.Mozliwosc_zakupu_subskrypcji"), msg, MessagesBundle.getInstance().getString("TApplication.Nie_wyswietlaj_tego_komunikatu_w_przyszlosci"), false);
							// The checkbox result is saved whether it is true or false, so
							// unticking it clears an earlier choice.
							getConfiguration().setBoolean("LocalResources", dontShowMsgKey, dontShowMsg);								
					}
				}
		}

		instance.initGateway();
		// Software update runs only after the UI and the license checks; it takes the POS number
		// from the now initialized database.
		instance.runSoftwareUpdate(config, getDatabase().getCount());
		instance.initInventory();

		instance.initCustomerImport();

		instance.initPoller();

		instance.initEventLogging();

		instance.cleanExcelTempFiles();

		FiscalReportReminder.startFiscalReminder(getUiController().getReminder());

	}

	/**
	 * The tables are installed only if files pcpos7_<language>.txt are found in the i18n folder.
	 * Any failure, even an Error, is printed and the default texts stay in use.
	 */
	public void initI18n()
	{
		try
		{
			FileStringTable i18n = StringTableFactory.create(getConfiguration().getWorkingDir() + "i18n");
			if (i18n.loadLanguage("pcpos7"))
				MessageBundle.setI18N(i18n);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An empty or blank code becomes "pl". The first code is remembered for applyLanguage, while
	 * later calls still change the default locale. Any code other than "en" gives Polish. A null
	 * code throws.
	 */
	public static void setLanguage(String code)
	{
		if (code.trim().length() == 0)
			code = "pl";
		if (languageCode == null)
			languageCode = code;
		if (code.equalsIgnoreCase("en") == true) Locale.setDefault(Locale.ENGLISH);
		else Locale.setDefault(new Locale("pl"));
	}

	/**
	 * Reapplies only the first remembered language, dropping the language a logged-in operator
	 * switched to; it does nothing before setLanguage has been called.
	 */
	static void resetOperatorState()
	{
		if (languageCode != null)
		{
			if (languageCode.equalsIgnoreCase("en") == true) Locale.setDefault(Locale.ENGLISH);
			else Locale.setDefault(new Locale("pl"));
		}
	}

	/**
	 * Stores the value in configPath.
	 */
	public static void setLocaleOverride(String localeOverride) {
		configPath = localeOverride;
	}

	/**
	 * The upgrade date and the program's license date both use yyyy-MM-dd here, while the log
	 * lines use dd.MM.yyyy.
	 */
	private static String buildUpgradeMessage(CalendarDate upgradeDate) {
		return MessagesBundle.getInstance().getString("TApplication.Html_Uwaga") + 
		MessagesBundle.getInstance().getString("TApplication.Upgrade_error_1_Przekroczony_limit_bezplatnych_upgrade") +
		MessagesBundle.getInstance().getString("TApplication.Upgrade_error_2_Data_z_klucza_rejestracyjnego_wskazuje_ze_program_zostal_zakupiony") +
		MessagesBundle.getInstance().getString("TApplication.Upgrade_error_3_Nalezy_przywrocic_poprzednio_uzywana_wersje_programu") + 
		MessagesBundle.getInstance().getString("TApplication.Upgrade_error_4_Data_upgradeu") + upgradeDate.format("yyyy-MM-dd") + 
		MessagesBundle.getInstance().getString("TApplication.Upgrade_error_5_Data_produkcji") + getLicenseDate().format("yyyy-MM-dd");
	}

	/**
	 * Joins the four warning message parts, putting the date in yyyy-MM-dd form between the second
	 * and third parts.
	 */
	private static String getUpgradeWarningHtml(final CalendarDate date) {
		return MessagesBundle.getInstance().getString("TApplication.Html_Uwaga") + MessagesBundle.getInstance()
				.getString("TApplication.Upgrade_warning_1_Zbliza_sie_termin_od_ktorego_nie_bedzie_juz_mozna_bezplatnie_pobierac")
				+ MessagesBundle.getInstance().getString("TApplication.Upgrade_warning_2_Termin_ten_uplywa_dnia")
				+ date.format2("yyyy-MM-dd")
				+ MessagesBundle.getInstance().getString("TApplication.Upgrade_warning_3_Aby_przedluzyc_mozliwosc_pobierania_aktualizacji")
				+ MessagesBundle.getInstance().getString(
				"TApplication.Upgrade_warning_4_W_tym_celu_nalezy_zglosic_sie_do_firmy_w_ktorej_zostal_zakupiony_program");
	}

	/**
	 * True when the second date is 0 to 30 days after the first, e.g. 30 days ahead gives true and
	 * 31 days ahead gives false.
	 */
	private static boolean isExpiringSoon(final CalendarDate from, final CalendarDate to) {
		final int days = from.daysUntil(to);
		if (days < 31 && days >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when the second date lies before the first, i.e. daysUntil is negative.
	 */
	private static boolean isBefore(final CalendarDate first, final CalendarDate second) {
		final int days = first.daysUntil(second);
		if (days < 0) {
			return true;
		}
		return false;
	}

	/**
	 * License pattern used by the module checks below: an entry with isDemo false is off, a
	 * non-serialized entry is on, and a serialized one stays on through its expiry day and turns
	 * off once today is at least one day past it.
	 */
	public static boolean isModuleCEnabled() {
		if (getLicense().getChangeAmount().isDemo()) {
			if (getLicense().getChangeAmount().isSerialized()) {
				if (getLicense()
						.getChangeAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleDEnabled() {
		if (getLicense().getReceiptDate().isDemo()) {
			if (getLicense().getReceiptDate().isSerialized()) {
				if (getLicense()
						.getReceiptDate()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleEEnabled() {
		if (getLicense().getReceiptTime().isDemo()) {
			if (getLicense().getReceiptTime().isSerialized()) {
				if (getLicense()
						.getReceiptTime()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleVEnabled() {
		if (getLicense().getCashAmount().isDemo()) {
			if (getLicense().getCashAmount().isSerialized()) {
				if (getLicense()
						.getCashAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleTEnabled() {
		if (getLicense().getCardAmount().isDemo()) {
			if (getLicense().getCardAmount().isSerialized()) {
				if (getLicense()
						.getCardAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleUEnabled() {
		if (getLicense().getVoucherAmount().isDemo()) {
			if (getLicense().getVoucherAmount().isSerialized()) {
				if (getLicense()
						.getVoucherAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static boolean isModuleNEnabled() {
		if (getLicense().getNetAmount().isDemo()) {
			if (getLicense().getNetAmount().isSerialized()) {
				if (getLicense()
						.getNetAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleMEnabled() {
		if (getLicense().getDiscountAmount().isDemo()) {
			if (getLicense().getDiscountAmount().isSerialized()) {
				if (getLicense()
						.getDiscountAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleWEnabled() {
		if (getLicense().getPaymentAmount().isDemo()) {
			if (getLicense().getPaymentAmount().isSerialized()) {
				if (getLicense()
						.getPaymentAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Moduł strefy wolnocłowej (pozycja licencji "Obsługa strefy wolnocłowej"), sprawdzany tak
	 * jak pozostałe moduły powyżej.
	 */
	public static boolean isDutyFreeModuleEnabled() {
		if (getLicense().getCashierName().isDemo()) {
			if (getLicense().getCashierName().isSerialized()) {
				if (getLicense()
						.getCashierName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * In mode-based operation the app mode decides; otherwise the license entry does, and a
	 * NullPointerException while reading it (e.g. a missing entry) counts as enabled.
	 */
	public static boolean isGastronomyOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getUnitPrice().isDemo()) {
					if (getLicense().getUnitPrice().isSerialized()) {
						if (getLicense()
								.getUnitPrice()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	public static boolean isGastronomyMode() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isGastronomyOrModuleJ() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getOperatorName().isDemo()) {
					if (getLicense().getOperatorName().isSerialized()) {
						if (getLicense()
								.getOperatorName()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	/**
	 * A NullPointerException while reading the license entry counts as enabled, unlike the
	 * unguarded checks, which let it propagate.
	 */
	public static boolean isModuleGEnabled() {
		try {
			final LicenseStatus customerName = getLicense().getCustomerName();
			if (customerName.isDemo()) {
				if (customerName.isSerialized()) {
					if (customerName
							.getExpiryDate()
							.daysUntil(DateFactory.now()) > -1) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (final NullPointerException x) {
			return true;
		}
	}

	/**
	 * In mode-based operation this module is always on, whatever the mode.
	 */
	public static boolean isModuleLEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus invoiceNumber = getLicense().getInvoiceNumber();
			if (invoiceNumber.isDemo()) {
				if (invoiceNumber.isSerialized()) {
					if (invoiceNumber
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleMaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus orderNumber = getLicense().getOrderNumber();
			if (orderNumber.isDemo()) {
				if (orderNumber.isSerialized()) {
					if (orderNumber.getExpiryDate().daysUntil(
							DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleNaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			final LicenseStatus invoiceDate = getLicense().getInvoiceDate();
			if (invoiceDate.isDemo()) {
				if (invoiceDate.isSerialized()) {
					if (invoiceDate
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModulePEnabled() {
		if (getLicense().getRoundingAmount().isDemo()) {
			if (getLicense().getRoundingAmount().isSerialized()) {
				if (getLicense()
						.getRoundingAmount()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isGastronomyNetOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7GastronomNet:
				case MiniMarket:
					return true;
				default:
					return false;
			}
		} else {
			try {
				if (getLicense().getQuantity().isDemo()) {
					if (getLicense().getQuantity().isSerialized()) {
						if (getLicense()
								.getQuantity()
								.getExpiryDate()
								.daysUntil(DateFactory.now()) > -1) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				} else {
					return false;
				}

			} catch (final NullPointerException x) {
				return true;
			}
		}
	}

	public static boolean isModuleQEnabled() {
		if (getLicense().getFiscalSerial().isDemo()) {
			if (getLicense().getFiscalSerial().isSerialized()) {
				if (getLicense()
						.getFiscalSerial()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleREnabled() {
		if (getLicense().getDepartmentName().isDemo()) {
			if (getLicense().getDepartmentName().isSerialized()) {
				if (getLicense()
						.getDepartmentName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Unlike the gastronomy variants, this license branch has no NullPointerException guard.
	 */
	public static boolean isPetrolOrLicensed() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
			switch (getAppMode()) {
				case PcPos7Petrol:
					return true;
				default:
					return false;
			}
		} else {
			if (getLicense().getBarcode().isDemo()) {
				if (getLicense().getBarcode().isSerialized()) {
					if (getLicense()
							.getBarcode()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isPetrolProduct() {
		if (getAppMode() == ProgramEdition.PcPos7Petrol) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isGastronomyProduct() {
		if ((getAppMode() != ProgramEdition.PcPos7Gastronom)
				&& (getAppMode() != ProgramEdition.PcPos7GastronomNet)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The retryCount 2 override applies only in mode-based operation; otherwise the answer depends
	 * only on the app mode.
	 */
	public static boolean isMiniMarketOrNetProduct() {
		if (isModeSet()) {
			if (retryCount == 2) {
				return true;
			}
		}
		if ((getAppMode() != ProgramEdition.MiniMarket)
				&& (getAppMode() != ProgramEdition.PcPos7GastronomNet)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isPosAdminProduct() {
		return getAppMode() == ProgramEdition.PosAdmin;
	}

	/**
	 * Nonzero retryCount means module availability comes from the app mode rather than the
	 * license; the value 2 additionally turns on every mode-based check that tests for it.
	 */
	public static boolean isModeSet() {
		return retryCount != 0;
	}

	public static boolean isModuleYEnabled() {
		if (getLicense().getArticleCode().isDemo()) {
			if (getLicense().getArticleCode().isSerialized()) {
				if (getLicense()
						.getArticleCode()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleZEnabled() {
		if (getLicense().getCategoryName().isDemo()) {
			if (getLicense().getCategoryName().isSerialized()) {
				if (getLicense()
						.getCategoryName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleAEnabled() {
		if (getLicense().getShiftName().isDemo()) {
			if (getLicense().getShiftName().isSerialized()) {
				if (getLicense()
						.getShiftName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isModuleBEnabled() {
		if (isModeSet()) {
			return true;
		}
		if (getLicense().getSessionName().isDemo()) {
			if (getLicense().getSessionName().isSerialized()) {
				if (getLicense()
						.getSessionName()
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Mode-based operation here ignores the retryCount 2 override and depends only on the app
	 * mode.
	 */
	public static boolean isGastronomyOrModuleCEnabled() {
		if (isModeSet()) {
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			if (getLicense().getSessionNumber().isDemo()) {
				if (getLicense().getSessionNumber().isSerialized()) {
					if (getLicense()
							.getSessionNumber()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleDaEnabled() {
		if (isModeSet()) {
			return true;
		} else {
			if (getLicense().getTaxNumber().isDemo()) {
				if (getLicense().getTaxNumber().isSerialized()) {
					if (getLicense()
							.getTaxNumber()
							.getExpiryDate()
							.daysUntil(DateFactory.now()) <= -1) {
						return false;
					}
					return true;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isModuleWOrGastronomy() {
		if (isModeSet()) {
			switch (getAppMode()) {
				case PcPos7Gastronom:
				case PcPos7GastronomNet:
					return true;
				default:
					return false;
			}
		} else {
			final LicenseStatus waiterName = getLicense().getWaiterName();
			if (waiterName.isDemo()) {
				if (waiterName.isSerialized()) {
					return waiterName
							.getExpiryDate()
							.daysUntil(DateFactory.now()) > -1;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Outside mode-based operation, only the PcPos7, Gastronom, MiniMarket and GastronomNet modes
	 * can reach the license check; any other mode gives false.
	 */
	public static boolean isModuleYOrProduct() {
		if (isModeSet()) {
			return true;
		}
		if ((getAppMode() != ProgramEdition.PcPos7)
				&& (getAppMode() != ProgramEdition.PcPos7Gastronom)
				&& (getAppMode() != ProgramEdition.MiniMarket)
				&& (getAppMode() != ProgramEdition.PcPos7GastronomNet)) {
			return false;
		}
		final LicenseStatus currencyCode = getLicense().getCurrencyCode();
		if (currencyCode.isDemo()) {
			if (currencyCode.isSerialized()) {
				if (currencyCode
						.getExpiryDate()
						.daysUntil(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Each component is stopped only if it was created, so this is safe to call after a partial
	 * start-up. The database is shut down after the UI and printers, but the petrol client below
	 * still calls getDatabase() while it is stopping.
	 */
	public static void releaseResources() {
		if (mainWindow != null) {
			mainWindow.stop();
		}

		if (posScreen != null) {
			posScreen.dispose();
		}

		if (exchangeEngine != null) {

			exchangeEngine.refreshAll();
		}

		if (pclExchangeRunner != null) {
			pclExchangeRunner.stop();
		}

		if (memoryReporter != null) {
			memoryReporter.stop();
		}

		if (gateway != null) {
			gateway.close();
		}

		if (cashierWindow2 != null) {

			cashierWindow2.close();
		}
		PrinterManager.getInstance().closeAll();

		if (database != null) {
			database.shutdown();
		}

		try {
			if (barcodeReader != null) {
				barcodeReader.close();
			}
		} catch (final ScannerException e) {
			e.printStackTrace();
		}
		if (hardwareRegistry != null) {
			hardwareRegistry.stop();
		}

		if (cardTerminal != null) {
			cardTerminal.close();
		}

		if (cardReader != null) {
			cardReader.close();
		}

		if (cashDrawer != null) {
			cashDrawer.finish();
		}

		if (documentPrinter1 != null) {
			documentPrinter1.close();
		}
		if (documentPrinter2 != null) {
			documentPrinter2.close();
		}
		if (fiskaltrustPrinter != null) {
			fiskaltrustPrinter.close();
		}
		if (matrixPrinter != null) {
			matrixPrinter.close();
		}

		if (cashierState != null) {
			cashierState.close();
		}

		if (billServices != null) {
			billServices.stopAll();
		}

		if (fuelPrices != null) {
			fuelPrices.clearServices();
		}

		if (couponPaymentServices != null) {
			couponPaymentServices.stopAll();
		}

		if (auxFiscalPrinter != null) {
			auxFiscalPrinter.stopAll();
		}

		if (labelPrinter != null) {
			labelPrinter.stopAll();
		}

		// Before stopping, the petrol client is given the database count as a string; a server
		// error there is ignored so the stop still happens.
		if (petrolClient != null) {
			try {
				petrolClient.setOperator(String.valueOf(getDatabase()
						.getCount()));
			} catch (final EPetrolUdrServer x) {
			}
			petrolClient.stop();
		}

		if (cashierEvents2 != null) {
			cashierEvents2.close();
		}

		if (resourceManager != null) {
			resourceManager.releaseAll();
			resourceManager.close();
		}

		if (eventLogger != null) {
			eventLogger.releaseAll();
			eventLogger.close();
		}

		if (applicationFrame != null) {
			applicationFrame.activate();
		}

		if (cashierEvents != null) {
			cashierEvents.closeSession();
		}

		if (appContext != null) {
			appContext.stop();
		}

		if (pimRestSendingManager != null) {
			pimRestSendingManager.stop();
		}

		if (receiptSender != null) {
			receiptSender.stop();
		}

		if (receiptImporter != null) {
			receiptImporter.close();
		}

		if (deviceController != null) {
			deviceController.dispose();
		}

		if (fuelMonitor != null) {
			fuelMonitor.getController().dispose();
		}

		// A failure while closing the socket is printed, and shutdown carries on with the
		// remaining steps.
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (final Exception x) {
			x.printStackTrace();
		}

		if (businessInfo != null) {
			businessInfo.closeServices();
		}

		// The end-of-work message is logged last, after every component has been released.
		if (logger2 != null) {
			logger2.log(
					Level.INFO,
					MessagesBundle.getInstance().getString(
							"TApplication.Koniec_pracy")
							+ getProgramTitle()
							+ MessagesBundle.getInstance()
							.getString("TApplication.wersja")
							+ getVersion());
		}
	}

	/**
	 * Magnetic stripe keyboard reader first, then the barcode readers.
	 */
	private void initBarcodeReaderAndMagnetic() {
		initMagneticKeyboard();
		initBarcodeReader();
	}

	/**
	 * Installs the keyboard reader as a global key event dispatcher, so it sees key events before
	 * the focused component does.
	 */
	private void initMagneticKeyboard() {
		final SectionParams props = ConfigFactory.createSectionAccessor(getConfiguration(),
				"MagneticStripeReader");
		final KeyboardFocusManager fm = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		MainApplication.keyboard = new pl.com.galnolix.keyboard.MsrKeyboardReader(fm, props, logger2);
		eventBus = PosKeyDefinitions.registerKeys();
		fm.addKeyEventDispatcher(MainApplication.keyboard);
	}

	private void initBarcodeReader() {
		// Minimum repeat interval in milliseconds, default 0; a value that is not an integer
		// throws NumberFormatException here, before the try below.
		final int MIN_BARCODE_READER_REPEAT_MILLIS = Integer
				.valueOf(configuration
						.getStringOr(
								"LocalResources",
								"BarcodeReaderRepeatMillis",
								"0"));
		try {
			final ReaderConfig[] configs = readBarcodeReaderConfigs();
			// With no configured reader a null-config reader is created and the fallback flag is
			// set; that reader is neither given the repeat timeout nor opened.
			if (configs.length == 0) {
				barcodeReader = BarcodeReaderFactory.createReader(null, logger2);
				barcodeFallback = true;
			} else {
				barcodeReader = BarcodeReaderFactory.createReader(configs, logger2);
				barcodeReader.setTimeout(MIN_BARCODE_READER_REPEAT_MILLIS);
				barcodeReader.open();
			}
		} catch (final Exception e) {
			try {
				barcodeReader = BarcodeReaderFactory.createReader(null, logger2);
				barcodeFallback = true;
			} catch (final ScannerException ex) {
			}
			showError(
					MessagesBundle.getInstance().getString("TApplication.Blad"),
					MessagesBundle
							.getInstance()
							.getString(
									"TApplication.Blad_inicjalizacji_czytnika_kodow_kreskowych"), e);
		}
	}

	private ReaderConfig[] readBarcodeReaderConfigs() {
		// read device configurations
		String connectString;
		final ArrayList<ReaderConfig> configs = new ArrayList<>();
		int instance = 0;
		String postfix;
		// Scans reader instances 0, 1, 2, ... until a connect string key is missing or blank, so
		// the numbering must have no gaps; a reader listed after a gap is never read.
		for (; true; ++instance) {
			{
				postfix = getReaderSuffix(instance);
				try {
					connectString = configuration.getString("LocalResources", "BarcodeReaderConnectString" + postfix);
				} catch (final ConfigException2 e) {
					break;
				}
			}
			if (connectString.trim().length() == 0) {
				break;
			}
			final String readerProtocol = configuration.getStringOr(
					"LocalResources", "BarcodeReaderProtocol" + postfix,
							"Standard");
			final byte[] pauseSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderPauseSequence" + postfix, new byte[]{0x44});
			final byte[] unpauseSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderUnpauseSequence"
							+ postfix, new byte[]{0x45});
			final byte[] beepSequence = configuration.getBytesOr(
					"LocalResources", "BarcodeReaderBeepSequence" + postfix, new byte[]{0x46});
			final boolean useRts = configuration.getBooleanOr(
					"LocalResources", "BarcodeReaderUseRts" + postfix, false);
			final int timeoutMs = configuration.getIntOr("LocalResources", "BarcodeReaderTimeoutMs" + postfix, 200);
			// A reader whose construction fails is reported and left out, while the scan still
			// goes on to the next instance.
			try {
				configs.add(new SerialPortRequest(this, readerProtocol, connectString,
						useRts, pauseSequence, unpauseSequence,
						beepSequence, timeoutMs));
			} catch (final ConfigException2 e1) {
				showError("", MessagesBundle.getInstance().getString(
						"TApplication.Blad_podczas_uruchamiania_czytnika_kodow_kreskowych"), e1);
			}
		}
		final ReaderConfig[] result = new ReaderConfig[configs.size()];
		for (int i = 0; i < configs.size(); ++i) {
			result[i] = configs.get(i);
		}
		return result;
	}

	/**
	 * Suffix for the per-reader config keys: instance 0 uses the bare key, later ones append "_"
	 * and the index, e.g. instance 2 reads "BarcodeReaderConnectString_2".
	 */
	private String getReaderSuffix(final int instance) {
		if (instance == 0) {
			return "";
		} else {
			return "_" + instance;
		}
	}

	private void initSoundSource() {
		final SectionParams props = ConfigFactory.createSectionAccessor(getConfiguration(),
				"SoundSource");
		final String deviceType = props.getStringOr("DeviceType",
				"BarcodeReader");
		// Unknown device types fall back to the silent handler, the same as "Spoof". With
		// "BarcodeReader" the sound source is the reader itself, so the barcode reader must be set
		// up before this method runs.
		if (deviceType.equals("Spoof")) {
			applicationContext = SoundHandlers.createSilentHandler();
		} else if (deviceType.equals("BarcodeReader")) {
			applicationContext = barcodeReader;
		} else if (deviceType.equals("SystemBeep")) {
			applicationContext = SoundHandlers.createDefaultHandler();
		} else if (deviceType.equals("Common")) {
			applicationContext = SoundHandlers.createWavHandler();
		} else {
			applicationContext = SoundHandlers.createSilentHandler();
		}
	}

	/**
	 * Chooses the magnetic stripe reader from LocalResources/MSRReaderType. A missing key becomes
	 * an empty string and selects the null reader. Any failure is shown to the user and also
	 * leaves a null reader, so hardwareRegistry is never null after this method.
	 */
	private void initMagneticCardReader() {
		try {
			String line;
			try {
				line = configuration.getString("LocalResources",
						"MSRReaderType");
			} catch (final ConfigException2 e) {
				e.printStackTrace();
				line = "";
			}
			if (line.equals("MSR_OverIP")) {
				MainApplication.hardwareRegistry = MsrReaderFactory.createTcpReader(logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_CSTicket")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createSerialTrack2Reader(
								SerialPortFactory.createNativePort(getConfiguration()
										.getString(
												"LocalResources",
												"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_ELO")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory.createUsbReader(
						pl.com.galnolix.usb.HidDeviceFactory.create(
								configuration.getWorkingDir(), "Native", logger2), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_Toshiba")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory.createSerialReader(
						SerialPortFactory.createNativePort(getConfiguration()
								.getString("LocalResources",
										"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_ISORS232")) {
				final SectionParams props = ConfigFactory.createSectionAccessor(
						getConfiguration(), "MagneticStripeReader");
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createIsoSerialReader(
								SerialPortFactory.createNativePort(getConfiguration()
										.getString(
												"LocalResources",
												"SerialPortDllPath")), props, logger2);
				MainApplication.hardwareRegistry.start();
			} else if (line.equals("MSR_Keyboard")) {
				if (MainApplication.keyboard instanceof MsrReader) {
					MainApplication.hardwareRegistry = (MsrReader) MainApplication.keyboard;
					MainApplication.hardwareRegistry.start();
				} else {
					throw new Exception(
							MessagesBundle
									.getInstance()
									.getString(
											"TApplication.Sterownik_klawiatury_nie_implementuje_funkcjonalnosci_czytnika_MSR"));
				}
			} else if (line.equals("MSR_JavaPOS")) {
				MainApplication.hardwareRegistry = MsrReaderFactory
						.createUnifiedPosReader(
								ConfigFactory.createSectionAccessor(getConfiguration(),
										"OPOSDevices"), logger2);
				MainApplication.hardwareRegistry.start();
			} else {
				MainApplication.hardwareRegistry = MsrReaderFactory.createNullReader();
			}
		} catch (final Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad"),
					MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_czytnika_kart"), e);
			MainApplication.hardwareRegistry = MsrReaderFactory.createNullReader();
		}
	}

	/**
	 * Picks the scale driver from ElectronicScales/DeviceType; it defaults to Spoof when the key
	 * is missing. Any failure, including an unknown type, falls back to an unconnected scale, so
	 * cardTerminal is never left null.
	 */
	private void initScales() {
		final SectionParams rk10Cfg = ConfigFactory.createSectionAccessor(getConfiguration(), "ElectronicScales");
		try {
			boolean nonFoodModel = false;
			if (settings.getUserInterface() == TerminalUiType.UiNonFood) {
				nonFoodModel = true;
			}

			final ISerialPort s = SerialPortFactory.createNativePort(getConfiguration().getString("LocalResources",
					"SerialPortDllPath"));
			final String scaleType = rk10Cfg.getStringOr("DeviceType", "Spoof");
			// Type names are matched case-insensitively, so "angel" and "ANGEL" both select the
			// same driver.
			if (scaleType.equalsIgnoreCase("Angel")) {
				cardTerminal = ScaleFactory.createSerialScale(rk10Cfg, s);
			} else if (scaleType.equalsIgnoreCase("BasicRK10")) {
				cardTerminal = ScaleFactory.createBalanceScale(rk10Cfg, s);
			} else if (scaleType.equalsIgnoreCase("CAT17")) {
				cardTerminal = ScaleFactory.createCat17Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("CAT27")) {
				cardTerminal = ScaleFactory.createCat27Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("DS860")) {
				cardTerminal = ScaleFactory.createDs860Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("BizerbaCS")) {
				cardTerminal = ScaleFactory.createNullScale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("ElzabPrima")) {
				cardTerminal = ScaleFactory.createElzabPrimaScale(rk10Cfg, s, nonFoodModel);
			} else if (scaleType.equalsIgnoreCase("Magellan")) {
				cardTerminal = ScaleFactory.createMagellanScale(rk10Cfg, s, this.logger2);
			} else if (scaleType.compareToIgnoreCase("Spoof") == 0) {
				cardTerminal = ScaleFactory.createUnconnectedScale();
				// initialized is set only when an unconnected scale is in use, either configured
				// as Spoof or used as the fallback after an error.
				initialized = true;
			} else {
				throw new Exception(MessagesBundle.getInstance()
						.getString("TApplication.Nie_ma_wagi_przykasowej_typu") + scaleType);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wagi_przykasowej"), e.getMessage(), e);
			cardTerminal = ScaleFactory.createUnconnectedScale();
			initialized = true;
		}

	}

	private void initReceiptImporter() {
		final SectionParams importerConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "ReceiptImporter");
		try {
			activeDeviceInfo = new InventoryFileImporter(importerConfig);
			
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_importera_paragonu"), e.getMessage(), e);
			activeDeviceInfo = DocumentImporterFactory.create();
		}
	}

	
	/**
	 * The display falls back to a spoof display on any failure. The card reader is always built on
	 * top of whichever display resulted.
	 */
	private void initCustomerDisplay() {
		final SectionParams displayConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "CustomerDisplay");
		final SectionParams oposDevicesConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "OPOSDevices");

		Display2 display;
		try {
			final ISerialPort serialPort = SerialPortFactory.createNativePort(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));
			display = DisplayFactory.createDisplay(displayConfig.getStringOr("DeviceType","Spoof"), displayConfig, oposDevicesConfig, this.logger2,
					serialPort);
			display.open();
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wyswietlacza_klienta"),
					e.getMessage(), e);
			display = DisplayFactory.createSpoofDisplay(displayConfig);
		}

		try {
			cardReader = CardReaderFactory.create(display);
		} catch (ConfigException7 e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wyswietlacza_klienta"),
					e.getMessage(), e);
			// The second attempt uses a spoof display. If that also fails, cardReader keeps its
			// previous value, which may still be null.
			try {
				cardReader = CardReaderFactory.create(DisplayFactory.createSpoofDisplay(displayConfig));
			} catch (ConfigException7 e2) {
				getLogger().log(Level.SEVERE, e.getMessage(), e2);
			}
		}
	}

	/**
	 * Only DeviceType "System" (exact case) builds a real label printer from the format file. Any
	 * other value, or any Throwable, leaves a NullLabelPrinter in place.
	 */
	private void initLabelPrinter() {
		try {
			if (configuration.getStringOr("LabelPrinter", "DeviceType", "Spoof").equals("System")) {
				final String path = configuration.getStringOr("LabelPrinter", "FormatFileName", "");
				final PageLayout layout = new LabelFileReader().readFile(path);
				final SectionParams labelPrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "LabelPrinter");
				cashDrawer = new LabelPrinter(labelPrinterConfig, logger2, layout);
			} else {
				cashDrawer = new NullLabelPrinter();
			}
		} catch (Throwable e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_drukarek_etykiet"), e.getMessage(),
					new Exception(e));
			cashDrawer = new NullLabelPrinter();
		}
	}

	/**
	 * Each document printer is created only once; later calls keep the existing instances.
	 */
	private void initDocumentPrinters() {
		final SectionParams invoicePrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter");
		if (documentPrinter1 == null) {
			documentPrinter1 = createDocumentPrinter(invoicePrinterConfig);
		}
		final SectionParams matrixPrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter2");
		if (documentPrinter2 == null) {
			documentPrinter2 = createDocumentPrinter(matrixPrinterConfig);
		}
	}

	
	/**
	 * This runs only once and only when fiscaltrust is enabled. Templates come from
	 * DocumentPrinter/DocumentFormatPath, which defaults to ./printFormats.
	 */
	private void initFiskaltrustPrinter() {
		if (null == fiskaltrustPrinter && isFiscaltrustEnabled()) {
			String templatesPath = ConfigFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter").getStringOr("DocumentFormatPath",
					"." + System.getProperty("file.separator") + "printFormats");
			final SectionParams invoicePrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "FiscaltrustService");
			fiskaltrustPrinter = createDocumentPrinter(invoicePrinterConfig);
			// matrixPrinter is passed in here, so initMatrixPrinter should run first or the job
			// gets a null matrix printer.
			ReceiptRefundFactory.setInvoicePrinter(PrinterFactory2.createReportJob(fiskaltrustPrinter, matrixPrinter, templatesPath, this.logger2, false));
		}
	}
	
	
	private void initMatrixPrinter() {
		final SectionParams matrixPrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "MatrixPrinter");
		try {
			final ISerialPort serialPort = SerialPortFactory.createNativePort(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));
			matrixPrinter = new Printer2(matrixPrinterConfig, this.logger2, serialPort);
		} catch (Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_drukarki_tekstowej"), e.getMessage(), e);
			// If the serial port cannot be created, the text printer is still built, but without a
			// port.
			matrixPrinter = new Printer2(matrixPrinterConfig, this.logger2, null);
		}
	}

	private void initPrintServices() {
		final SectionParams invoicePrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter");
		String templatesPath = invoicePrinterConfig.getStringOr("DocumentFormatPath",
				"." + System.getProperty("file.separator") + "printFormats");

		boolean useMatrixPrinter = invoicePrinterConfig.getBooleanOr("UseMatrixPrinter", false);
		// The print service uses a4DocumentPrinter together with matrixPrinter. The document
		// printers should be initialized before this step, because their current values are
		// captured into the report jobs now.
		appListener = PrinterFactory2.createReportJob(a4DocumentPrinter, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter);
		ReceiptRefundFactory.setMainPrinter(appListener);
		ReceiptRefundFactory.setSecondaryPrinter(PrinterFactory2.createReportJob(documentPrinter1, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter));
		ReceiptRefundFactory.setReportPrinter(PrinterFactory2.createReportJob(documentPrinter2, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter));
	}
	
	private void initFiscalPrinters() throws ConfigException6, ConfigException2 {
		final PrinterManager pm = PrinterManager.getInstance();
		boolean isFiscal = false;
		Company company = null;
		try {
			// Without a company context the fiscal printers cannot be built, so a ShiftException
			// here aborts the whole fiscal setup.
			company = database.getDiscounts().getPaymentTotal();
		} catch (ShiftException | DocumentDataException e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e.getMessage(), e);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e);
		}

		final String primaryDriverType = getConfiguration().getStringOr("Printers",
				"FiscalPrimary", "FiscalPrinter");
		final FiscalPrinter3 primaryPrinter = createPrinter(false, primaryDriverType, company);
		final FiscalPrinter3 secondaryPrinter = createPrinter(true, getConfiguration()
				.getStringOr("Printers", "FiscalSecondary",
						"FiscalPrinter"), company);

		final String cashierReportPrinterType = getConfiguration().getStringOr("Printers",
				"CashierReportPrinter", "FiscalPrinter");
		final FiscalPrinter3 cashierReportPrinter;
		// The primary printer instance is reused for cashier reports only when both types are
		// FiscalPrinter. Any other combination opens a separate driver on the configured type.
		if (cashierReportPrinterType.equalsIgnoreCase("FiscalPrinter")
				&& primaryDriverType.equalsIgnoreCase("FiscalPrinter")) {
			cashierReportPrinter = primaryPrinter;
		} else {
			cashierReportPrinter = createPrinter(false, cashierReportPrinterType, company);
		}
		
		String printerName = configuration.getStringOr("DocumentPrinter", "MatrixPrinter",
				"MatrixPrinter");
		// Only FiscalPrinter1 and FiscalPrinter2 redirect the main print service to a fiscal
		// printer. Any other value, including the MatrixPrinter default, leaves it unchanged.
		if (printerName.compareToIgnoreCase("FiscalPrinter1") == 0) {
			getAppListener().setPrinter(primaryPrinter);
		} else if (printerName.compareToIgnoreCase("FiscalPrinter2") == 0) {
			getAppListener().setPrinter(secondaryPrinter);
		}

		try {
			// pm.initialize must run before the flags are applied to cardPrinter. If it fails, no
			// flags are set and startup gets a ConfigException6.
			pm.initialize(primaryPrinter, secondaryPrinter, cashierReportPrinter, configuration,
					new ConfirmationHandler(this), fiscalPrinterLog1, deviceContext);
			// The single isFiscal variable is reused for two independent settings,
			// PrintLineDiscount and DrukujNarzut. Both default to true.
			isFiscal = getConfiguration().getBooleanOr("PrimaryFiscalPrinterParams",
					"PrintLineDiscount", true);
			cardPrinter.setRefund(isFiscal);
			isFiscal = getConfiguration().getBooleanOr("PrimaryFiscalPrinterParams",
					"DrukujNarzut", true);
			cardPrinter.setTraining(isFiscal);
		} catch (ReceiptException3 e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e.getMessage(), e);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e);
		}
	}

	/**
	 * This throws ConfigException6 for an unknown driver type. Type names are matched
	 * case-insensitively.
	 */
	private FiscalPrinter3 createPrinter(boolean isSecondary, final String primaryDriverType, Company company)
			throws ConfigException6, ConfigException2 {

		HashMap graphicTemplates = new HashMap<>();
		HashMap textualTemplates = new HashMap<>();
		
		loadPrintTemplates(primaryDriverType, graphicTemplates, textualTemplates);

		FiscalPrinter3 printer;
		// Both PrimaryFiscalPrinterParams and the side-specific section are read. So the secondary
		// printer takes its printer settings from the primary section and only its port settings
		// from its own section.
		final SectionParams documentPrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(),
				"PrimaryFiscalPrinterParams");
		final SectionParams primaryPrinterConfig = ConfigFactory.createSectionAccessor(getConfiguration(), isSecondary ? "SecondaryFiscalPrinterParams" : "PrimaryFiscalPrinterParams");
		
		if( primaryDriverType.equalsIgnoreCase("FiscalPrinter") ) {
			printer = createFiscalPrinter(documentPrinterConfig, primaryPrinterConfig, isSecondary);
		} else if( primaryDriverType.equalsIgnoreCase("DocumentPrinter1") ) {
			printer = DefaultTemplates.createFiscalPrinter(documentPrinter1, graphicTemplates, false,
					documentPrinterConfig, company);
		} else if( primaryDriverType.equalsIgnoreCase("DocumentPrinter2") ) {
			printer = DefaultTemplates.createFiscalPrinter(documentPrinter2, graphicTemplates, false,
					documentPrinterConfig, company);
		} else if( primaryDriverType.equalsIgnoreCase("MatrixPrinter") ) {
			printer = DefaultTemplates.createStreamFiscalPrinter(matrixPrinter, textualTemplates, documentPrinterConfig, company);
		} else {
			throw new ConfigException6("Nieprawid\u0142owy typ sterownika drukarki: " + primaryDriverType);
		}
		
		
		//fiskaltrust
		try {
			SectionParams fiskalTrustService = ConfigFactory.createSectionAccessor(getConfiguration(), "FiscaltrustService");
			// The fiskaltrust proxy only ever replaces the primary printer, never the secondary.
			// If building it throws, the exception is printed and the plain driver chosen above is
			// returned unchanged.
			if (fiskalTrustService.getBooleanOr("IsFiskaltrustON" , false) && !isSecondary)
			{
				HashMap GraphicTemplatesFiscaltrust = new HashMap<>();
				HashMap TextualTemplatesFiscaltrust = new HashMap<>();
				int policy = fiskalTrustService.getIntOr("PrinterPolicy", 2);
				String graphicSize = fiskalTrustService.getStringOr("GraphicTemplateSize", "57mm");
				// Only PrinterPolicy 0 turns on the sale-failed override. The default of 2, and
				// any other value, leaves it off.
				boolean sale_failed_override = policy == 0 ? true: false;

				loadPrintTemplates("DocumentPrinterFiskaltrust", GraphicTemplatesFiscaltrust, TextualTemplatesFiscaltrust);

				FiscaltrustPrinterProxy fp = new FiscaltrustPrinterProxy(documentPrinterConfig, primaryPrinterConfig, fiscalPrinterLog1, getSerialPort(), sale_failed_override, graphicSize);
				// The delegate wraps fiskaltrustPrinter, which initFiskaltrustPrinter assigns. If
				// that method has not run, a null engine is passed in here.
				fp.setDelegate(DefaultTemplates.createFiscalPrinter(fiskaltrustPrinter, GraphicTemplatesFiscaltrust, false, fiskalTrustService, company));
				
				printer = fp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return printer;
	}
	
	private void loadPrintTemplates(final String primaryDriverType, HashMap graphicTemplates,
			HashMap textualTemplates) {
		
		PrintService2 templateLoader = getAppListener();
		
		String graphicSize = getCurrentOperation().getStringOr("DocumentPrinter", "GraphicTemplateSize", "A4");
		// The template language is chosen from the JVM default locale: Polish if it is "pl",
		// English for everything else. Document-type drivers get graphic templates and all other
		// drivers get textual ones.
		if( Locale.getDefault().getLanguage().equals("pl") ) {
			if( primaryDriverType.startsWith("DocumentPrinter") ) {
				// The size-specific custom report is looked up first and falls back to the generic
				// one. For example, A4 in Polish tries FiscalCustomReport_pl_A4, then
				// FiscalCustomReport_pl.
				if( graphicSize.equals("A4") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadTemplateOrDefault("FiscalCustomReport_pl_A4", "FiscalCustomReport_pl"));
				} else if( graphicSize.equals("80mm") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadTemplateOrDefault("FiscalCustomReport_pl_80", "FiscalCustomReport_pl"));
				} else {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadOrCreateTemplate("FiscalCustomReport_pl"));
				}
				
				graphicTemplates.put("FiscalLogInOut", templateLoader.loadOrCreateTemplate("FiscalLogInOut_pl"));
				graphicTemplates.put("FiscalCashInOut", templateLoader.loadOrCreateTemplate("FiscalCashInOut_pl"));
				graphicTemplates.put("FiscalReceipt", templateLoader.loadOrCreateTemplate("FiscalReceipt_pl"));
				graphicTemplates.put("FiscalItemsInfo", templateLoader.loadOrCreateTemplate("FiscalItemsInfo_pl"));
				graphicTemplates.put("FiscalDailyReport", templateLoader.loadOrCreateTemplate("FiscalDailyReport_pl"));
			} else {
				textualTemplates.put("FiscalCustomReport", templateLoader.loadReportTemplate("TxtFiscalCustomReport_pl"));
				textualTemplates.put("FiscalLogInOut", templateLoader.loadReportTemplate("TxtFiscalLogInOut_pl"));
				textualTemplates.put("FiscalCashInOut", templateLoader.loadReportTemplate("TxtFiscalCashInOut_pl"));
				textualTemplates.put("FiscalReceipt", templateLoader.loadReportTemplate("TxtFiscalReceipt_pl"));
				textualTemplates.put("FiscalItemsInfo", templateLoader.loadReportTemplate("TxtFiscalItemsInfo_pl"));
				textualTemplates.put("FiscalDailyReport", templateLoader.loadReportTemplate("TxtFiscalDailyReport_pl"));
			}
		} else {
			if( primaryDriverType.startsWith("DocumentPrinter") ) {
				if( graphicSize.equals("A4") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadTemplateOrDefault("FiscalCustomReport_en_A4", "FiscalCustomReport_en"));
				} else if( graphicSize.equals("80mm") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadTemplateOrDefault("FiscalCustomReport_en_80", "FiscalCustomReport_en"));
				} else {
					graphicTemplates.put("FiscalCustomReport", templateLoader.loadOrCreateTemplate("FiscalCustomReport_en"));
				}
				graphicTemplates.put("FiscalLogInOut", templateLoader.loadOrCreateTemplate("FiscalLogInOut_en"));
				graphicTemplates.put("FiscalCashInOut", templateLoader.loadOrCreateTemplate("FiscalCashInOut_en"));
				graphicTemplates.put("FiscalReceipt", templateLoader.loadOrCreateTemplate("FiscalReceipt_en"));
				graphicTemplates.put("FiscalItemsInfo", templateLoader.loadOrCreateTemplate("FiscalItemsInfo_en"));
				graphicTemplates.put("FiscalDailyReport", templateLoader.loadOrCreateTemplate("FiscalDailyReport_en"));
			} else {
				textualTemplates.put("FiscalCustomReport", templateLoader.loadReportTemplate("TxtFiscalCustomReport_en"));
				textualTemplates.put("FiscalLogInOut", templateLoader.loadReportTemplate("TxtFiscalLogInOut_en"));
				textualTemplates.put("FiscalCashInOut", templateLoader.loadReportTemplate("TxtFiscalCashInOut_en"));
				textualTemplates.put("FiscalReceipt", templateLoader.loadReportTemplate("TxtFiscalReceipt_en"));
				textualTemplates.put("FiscalItemsInfo", templateLoader.loadReportTemplate("TxtFiscalItemsInfo_en"));
				textualTemplates.put("FiscalDailyReport", templateLoader.loadReportTemplate("TxtFiscalDailyReport_en"));
			}
		}

		// When fiskaltrust is enabled, the German fiskaltrust receipt template always replaces
		// FiscalReceipt. This happens regardless of locale, and also for matrix drivers that
		// otherwise only fill the textual map.
		if( isFiscaltrustEnabled() ) {
			graphicTemplates.put("FiscalReceipt", templateLoader.loadOrCreateTemplate("FiscalReceiptFiskaltrust_de"));
		}
	}

	private FiscalPrinter3 createFiscalPrinter(final SectionParams printerConfig, final SectionParams portConfig,
			final boolean isSecondary) throws ConfigException6, ConfigException2 {
		try {
			String printerClassName = getConfiguration().getStringOr("FiscalPrinter",
					(isSecondary ? "SecondaryPrinter" : "PrimaryPrinter"),
					"SpoofFiscalPrinter");
			// When initialized3 is set, the primary fiscal printer is always created as
			// RemoteFiscalPrinter, whatever the configured class name; the secondary printer keeps
			// its configured class.
			if (initialized3 && isSecondary == false) {
				printerClassName = "RemoteFiscalPrinter";
			}
			RemoteConfig remoteClient = null;
			// A failure to connect the remote client is swallowed here, so remoteClient stays null
			// and printer creation still goes ahead with a null remote configuration.
			try {
				if (printerClassName.equals("RemoteFiscalPrinter")) {
					remoteClient = connectFiscalPrinter(
							(isSecondary ? "SecondaryFiscalPrinterParams"
									: "PrimaryFiscalPrinterParams"), getLogger(), null);
				}
			} catch (Exception e) {
			}

			String typ = (isSecondary ? "SecondaryFiscalPrinterParams"
					: "PrimaryFiscalPrinterParams");
			final String interfaceType = getConfiguration().getStringOr(typ, "ConnectionType", "RS232");
			boolean connectEveryCmd = getConfiguration().getBooleanOr(typ, "DisconnectEveryCmd", false);
			CriticalSection cieniowanie = new CriticalSection(fiscalPrinterLog1);

			// Only the RS232 connection type uses the shared serial port and a CriticalSection;
			// any other connection type gets a fresh default serial port and a null critical
			// section.
			if (interfaceType.equals("RS232")) {
				return PrinterFactory3.createPrinter(printerClassName, printerConfig, portConfig, isSecondary ? deviceContext: fiscalPrinterLog1, getSerialPort(),
						isSecondary, remoteClient, connectEveryCmd, cieniowanie);
			} else {
				return PrinterFactory3.createPrinter(printerClassName, printerConfig, portConfig, isSecondary ? deviceContext: fiscalPrinterLog1, createDefaultSerialPort(),
						isSecondary, remoteClient, connectEveryCmd, null);
			}
		} catch (PrinterException2 y) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), y.getMessage(), y);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), y);
		}
	}

	/**
	 * Only System and ElzabTalos (case-insensitive) give real engines. Any other type, or a
	 * failure while creating the serial port or the printer, yields a null printer instead of an
	 * exception.
	 */
	private PrintEngine createDocumentPrinter(SectionParams invoicePrinterConfig) {
		PrintEngine documentPrinter;
		try {
			final ISerialPort serverSerialPort = SerialPortFactory.createNativePort(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));

			final String invoicePrinterClassName = invoicePrinterConfig.getStringOr("DeviceType", "Spoof");
			if (invoicePrinterClassName.compareToIgnoreCase("System") == 0) {
				documentPrinter = PrinterFactory2.createSystemPrinter(invoicePrinterConfig, this.logger2);
			} else if (invoicePrinterClassName.compareToIgnoreCase("ElzabTalos") == 0) {
				documentPrinter = PrinterFactory2.createElzabPrinter(invoicePrinterConfig, this.logger2, serverSerialPort);
			} else {
				documentPrinter = PrinterFactory2.createNullPrinter();
			}
		} catch (Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_drukarki_dokumentow"), e.getMessage(), e);
			documentPrinter = PrinterFactory2.createNullPrinter();
		}
		return documentPrinter;
	}

	/**
	 * Inicjalizuje serwis prepaid na podstawie konfiguracji.
	 */
	private void initPrepaidService() {
		String deviceType = null;
		// Sprawdz, jesli jest a) default b) PrepaidService=X ... .
		boolean legacyConfig = true;
		SectionParams section = null;
		try {
			// The Application.PrepaidService key names the config section holding the prepaid
			// settings. If reading it or opening that section fails, the code falls back to the
			// legacy layout below.
			deviceType = configuration.getString("Application", "PrepaidService");
			section = ConfigFactory.createSectionAccessor(getConfiguration(), deviceType);
		} catch (Exception ex) {
			// Here false means "not using the dedicated-section layout". Later branches read it as
			// "legacy values still need moving to their own section".
			legacyConfig = false;
		}
		// An empty key is treated like a missing one. In both cases the settings come from the
		// whole [PrepaidService] section, and DeviceType defaults to "Spoof", so an unconfigured
		// terminal gets the spoof service.
		if (!legacyConfig || deviceType.length() == 0) {
			// Nie ma. Bierzemy legacy - cala sekcja [PrepaidService].
			section = ConfigFactory.createSectionAccessor(getConfiguration(), "PrepaidService");
			deviceType = section.getStringOr("DeviceType", "Spoof");
			legacyConfig = false;
		}

		try {
			Company company = database.getDiscounts().getPaymentTotal();

			// Device types match case-insensitively, and most accept both a short name and the
			// PRP-prefixed section name. After migration the key holds the prefixed name, so both
			// spellings must keep working.
			if (deviceType.compareToIgnoreCase("Demo") == 0 || deviceType.compareToIgnoreCase("PRPDemoService") == 0) {
				// Demo
				cashierState = BillServiceFactory.createEposService(section, getReceiptFormatter(), company);

			} else if (deviceType.compareToIgnoreCase("Other") == 0 || deviceType.compareToIgnoreCase("PRPOtherService") == 0) {
				// Other
				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_lecz_niezakupiony_modul"));
				}
				cashierState = BillServiceFactory.createOfflineService(section, getReceiptFormatter(), company);

			} else if (deviceType.compareToIgnoreCase("Spoof") == 0) {
				// Spoof.
				cashierState = BillServiceFactory.createSpoofService();

			} else if (deviceType.compareToIgnoreCase("Billbird") == 0 || deviceType.compareToIgnoreCase("PRPBillBirdService") == 0) {
				// Billbird
				this.createPrepaidServiceLog();

				// One-time migration from the legacy layout. It rewrites
				// Application.PrepaidService so the next start reads the dedicated section. The
				// service built in this run still uses the old section object.
				if (!legacyConfig) {
					// Przenies na osobna sekcje.
					configuration.setString("Application", "PrepaidService", "PRPBillBirdService");

					// Stale keys are removed first so the section holds only the values copied
					// below.
					SectionParams sectionBIL = ConfigFactory.createSectionAccessor(getConfiguration(), "PRPBillBirdService");
					// A failed removal is ignored, so missing keys do not stop the migration.
					try {
						sectionBIL.removeKey("UseCfgAgentInfoNotice");
						sectionBIL.removeKey("AgentInfoNotice");
						sectionBIL.removeKey("BillImplementation");
						sectionBIL.removeKey("PosId");
						sectionBIL.removeKey("Address");
						sectionBIL.removeKey("Port");
						sectionBIL.removeKey("ConnectionTimeout");
						sectionBIL.removeKey("UseSSL");
						sectionBIL.removeKey("SSLKeyStorageFile");
						sectionBIL.removeKey("SSLKeyStoragePassword");
					} catch (Exception ex) {}

					sectionBIL.setString("PosId", section.getStringOr("BillBird_PosId", ""));
					sectionBIL.setString("Address", section.getStringOr("BillBird_Address", "193.9.121.73"));
					sectionBIL.setInt("Port", section.getIntOr("BillBird_Port", 4444));
					sectionBIL.setInt("ConnectionTimeout", section.getIntOr("BillBird_ConnectionTimeout", 5));
					// The boolean is stored as an int: true becomes 1, false becomes 0.
					sectionBIL.setInt("UseSSL", section.getBooleanOr("BillBird_UseSSL", false) ? 1 : 0);
					sectionBIL.setString("SSLKeyStorageFile", section.getStringOr("BillBird_SSLKeyStorageFile", ".\\billbird\\sslcerts.jks"));
					sectionBIL.setString("SSLKeyStoragePassword", section.getStringOr("BillBird_SSLKeyStoragePassword", "changeit"));
					// This mapping runs the other way: true is stored as 0 and false as 1. Keep it
					// as is unless the reader of this key changes too.
					sectionBIL.setInt("UseCfgAgentInfoNotice", section.getBooleanOr("BillBird_UseCfgAgentInfoNotice", false) ? 0 : 1);
					sectionBIL.setString("AgentInfoNotice", section.getStringOr("BillBird_AgentInfoNotice", "&$l$cUsługa świadczona jest przez agenta _shopName_ z siedzibą w _shopCity_, w imieniu i na rzecz BillBird S.A. z siedzibą w Krakowie.$n$n$cRegulamin Usługi VIA TM$n$cjest dostępny pod adresem:$n$cwww.billbird.pl."));
					// "BI_2400", or a missing value, maps to 0. Any other string maps to 1.
					sectionBIL.setInt("BillImplementation", section.getStringOr("BillBird_BillImplementation", "BI_2400").equals("BI_2400") ? 0 : 1);
				}

				// The license check runs after migration, so the config is already rewritten even
				// when the module is not purchased.
				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
				}
				cashierState = BillServiceFactory.createImportService(section, getReceiptFormatter(), company, billHandler);

			} else if (deviceType.compareToIgnoreCase("PRPBillBird2Service") == 0) {
				// Billbird
				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
				}
				// createPrepaidServiceLog is called while the arguments are evaluated, so the log
				// exists before the service is created.
				cashierState = BillServiceFactory.createLocalService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

			} else if (deviceType.compareToIgnoreCase("PRPEPayService") == 0) {
				// N - EPay

				if (getLicense().getDemoStatus() != LicenseKind.NORMAL_SERIALIZED) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Serwis_ePay_zablokowany_dla_trybu_DEMO"));
				}

				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_ePay_lecz_niezakupiony_modul"));
				}
				cashierState = BillServiceFactory.createBasicService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

			} else if (deviceType.compareToIgnoreCase("PRPPayUpService") == 0) {
				// N - PayUp
				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_PayUp_lecz_niezakupiony_modul"));
				}
				cashierState = BillServiceFactory.createSecureService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

			} else if (deviceType.compareToIgnoreCase("PeP") == 0 || deviceType.compareToIgnoreCase("PRPPePService") == 0) {
				// PeP
				if (!legacyConfig) {
					// Przenies na osobna sekcje.
					configuration.setString("Application", "PrepaidService", "PRPPePService");

					// Same migration as above, but the old BillBird_* keys go to the PeP section.
					// ReadTimeout is read from the legacy key ReadTimeoutSec, with a default of
					// 45.
					SectionParams sectionPeP = ConfigFactory.createSectionAccessor(getConfiguration(), "PRPPePService");
					try {
						sectionPeP.removeKey("PosId");
						sectionPeP.removeKey("Address");
						sectionPeP.removeKey("ConnectionTimeout");
						sectionPeP.removeKey("ReadTimeout");
						sectionPeP.removeKey("SSLKeyStoragePassword");
					} catch (Exception ex) {}

					sectionPeP.setString("PosId", section.getStringOr("BillBird_PosId", ""));
					sectionPeP.setString("Address", section.getStringOr("BillBird_Address", "https://webservicesdev.dorlavio.pl/eVoucherWS/"));
					sectionPeP.setInt("ConnectionTimeout", section.getIntOr("BillBird_ConnectionTimeout", 15));
					sectionPeP.setInt("ReadTimeout", section.getIntOr("ReadTimeoutSec", 45));
					sectionPeP.setString("SSLKeyStoragePassword", section.getStringOr("BillBird_SSLKeyStoragePassword", ""));

					// After copying, the legacy section is switched to Spoof. If the layout is
					// later read as legacy again, the terminal falls back to the spoof service.
					section.setString("DeviceType", "Spoof");
				}

				if (!isModuleNEnabled()) {
					throw new Exception(MessagesBundle.getInstance()
							.getString("TApplication.Wlaczona_obsluga_serwisu_PeP_lecz_niezakupiony_modul"));
				}
				cashierState = BillServiceFactory.createRemoteService(
						section,
						getConfiguration().getWorkingDir(),
						getReceiptFormatter(),
						company,
						this.createPrepaidServiceLog(),
						getProgramTitle(),
						getVersion());

			} else {
				// An unknown type lands in the catch below, like any other setup failure.
				throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_ma_serwera_prepaid_typu") + deviceType);
			}
		} catch (Exception ex) {
			getLogger().log(Level.SEVERE, ex.getMessage(), ex);

			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_serwera_prepaid"), ex.getMessage(), ex);

			cashierState = BillServiceFactory.createSpoofService();
		}

		// The resulting service, real or spoof, is handed on for receipt refunds.
		ReceiptRefundFactory.setFiscal(cashierState);
	}

	/**
	 * Inicjalizuje serwisy obsługi rachunków na podstawie konfiguracji.
	 */
	private void initBillServices() {

		final String DT_Spoof = "Spoof";
		final String DT_Demo = "BILDemoService";
		final String DT_BillBird = "BILBillBirdService";
		final String DT_BillBird2 = "BILBillBird2Service";
		final String DT_PayUp = "BILPayUpService";
		final String DT_ePay = "BILEPayService";
		final String DT_PayLand = "BILPaylandService";

		// A fresh registry is made on every call, so earlier registrations are dropped.
		billServices = DeviceFactory.createServiceRegistry();

		// A missing key gives an empty array. No services are configured, and the spoof fallback
		// below applies.
		String[] billServicesName = configuration.getStringArrayOr("Application", "BillService", new String[0]);
		Company company = null;
		// Company lookup failures are tolerated. The services are then created with a null
		// company.
		try {
			company = database.getDiscounts().getPaymentTotal();
		} catch (ShiftException | DocumentDataException ex) {
			// Firma niedostępna - serwisy dostaną null.
		}

		// Each listed type is set up on its own. A failure is logged and shown for that entry
		// only, and the loop goes on with the rest.
		for (String deviceType : billServicesName) {

			try {
				BillReader delivery = null;

				if (deviceType.equalsIgnoreCase(DT_Demo)) {
					// Demo
					delivery = BillReaderFactory.createDemoBillReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company);

				} else if (deviceType.equalsIgnoreCase(DT_BillBird)) {
					// Billbird
					this.createBillLog();
					// The service is created before the module check. If the check fails, the
					// exception skips registration, so the service is never registered.
					delivery = BillReaderFactory.createBillBirdReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
					if (!this.isModuleMEnabled()) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
					}


				} else if (deviceType.equalsIgnoreCase(DT_BillBird2)) {
					// Billbird
					this.createBillLog();
					delivery = BillReaderFactory.createDeviceFactoryBillReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
					if (!this.isModuleMEnabled()) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
					}

				} else if (deviceType.equalsIgnoreCase(DT_PayUp)) {
					// M - PayUp
					this.createBillLog();
					delivery = BillReaderFactory.createSecureBillReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
					if (!this.isModuleMEnabled()) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Wlaczona_obsluga_serwisu_PayUp_lecz_niezakupiony_modul"));
					}


				} else if (deviceType.equalsIgnoreCase(DT_ePay)) {
					// M - EPay
					this.createBillLog();
					// ePay needs a NORMAL_SERIALIZED license as well as the module. Either failure
					// skips registration.
					delivery = BillReaderFactory.createEPayBillReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
					if (getLicense().getDemoStatus() != LicenseKind.NORMAL_SERIALIZED) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Serwis_ePay_zablokowany_dla_trybu_DEMO"));
					}
					if (!this.isModuleMEnabled()) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Wlaczona_obsluga_serwisu_ePay_lecz_niezakupiony_modul"));
					}

				} else if (deviceType.equalsIgnoreCase(DT_PayLand)) {
					// M - Payland
					this.createBillLog();
					delivery = BillReaderFactory.createPaylandBillReader(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
					if (!this.isModuleMEnabled()) {
						throw new Exception(MessagesBundle.getInstance()
								.getString("TApplication.Wlaczona_obsluga_serwisu_Payland_lecz_niezakupiony_modul"));
					}


				} else if (deviceType.equalsIgnoreCase(DT_Spoof)) {
					// Spoof - bez serwisu.
				} else {
					throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_ma_serwera_rachunkow_typu") + deviceType);
				}

				// Only created services are registered.
				if (delivery != null) {
					billServices.register(delivery);
				}
			} catch (Exception ex) {
				getLogger().log(Level.SEVERE, ex.getMessage(), ex);
				showError(
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_serwera_obslugi_rachunkow") + deviceType,
						ex.getMessage(),
						ex);
			}
		}

		// When no entry produced a service (an empty list, only Spoof entries, or every entry
		// failing), one spoof service is registered so the registry is never empty.
		if (billServices.getServices().length == 0) {
			try {
				billServices.register(BillReaderFactory.createSpoofBillReader());
			} catch (ServiceNotFoundException ex) {
				logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodawania_spoofowego_serwisu_rachunkow"));
			}
		}

		// The registry is handed on for receipt refunds even if it is empty.
		ReceiptRefundFactory.setTerminal(billServices);
	}

	/**
	 * Builds every configured card payment service and registers it in fuelPrices; each service
	 * fails on its own, and if none registers, the "None" session service is added so the registry
	 * is never left empty.
	 */
	private void initCardPayment() {
		assert cardPrinter != null : "w momencie inicjalizacji serwisów kart musi być utworzona drukarka kart płatniczych";

		boolean multipleCardPaymentServices = getSettings().isMultipleCardPaymentServices();
		SectionParams global_uposeft_ini = ConfigFactory.createSectionAccessor(getConfiguration(), "UposEft");
		fuelPrices = PaymentFactory.createPaymentOptions(multipleCardPaymentServices);

		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();

		// Adds a separator only when the working dir lacks one, e.g. "C:\pos" gives
		// "C:\pos\cardReceipts" and "C:\pos\" gives the same. The same pattern builds the other
		// per-service folders below.
		String cardReceiptsPath = configuration.getWorkingDir() +
				(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReceipts";
		try {
			// If the receipt container cannot be created, a null processor is put in its place, so
			// customerDisplay is never null when the services below receive it.
			customerDisplay = PaymentFactory.createPaymentProcessor(cardPaymentPrinter, 
					cardReceiptsPath, xmlHandlerFactory);
		} catch (ServiceException7 e) {
			getLogger().log(Level.SEVERE, "Nie powiodło się utworzenie kontenera wydruków kart płatniczych", e);
			customerDisplay = PaymentFactory.createNullPaymentProcessor();
		}
		boolean extendedAccess = false;
		boolean extendedMerchantAccess = false;
		// Only the non-food interface enables extendedAccess; extendedMerchantAccess also requires
		// module D and no restricted mode, so it stays false in every other case.
		if (settings.getUserInterface() == TerminalUiType.UiNonFood) {
			if (!ApplicationContext.getSettings().isRestrictedMode()) {
				extendedMerchantAccess = isModuleDEnabled();
			}
			extendedAccess = true;
		}
		// An empty or missing serial number falls back to "DEMO", so the access id always has
		// three parts, e.g. "DEMO/3/12" for store 3, POS 12.
		String merchantId = getLicense().getSerialNo();
		if (merchantId == null || merchantId.length() <= 0) {
			merchantId = "DEMO";
		}
		String cardPaymentAccessId = String.format("%s/%d/%d", merchantId, getDatabase().getShopNumber(), getDatabase().getCount());

		FiscalPrinter3 printer = null;
		// The main printer is optional here; on AccessException printer stays null and only
		// PayTel3 receives it.
		try
		{	
			printer = PrinterManager.getInstance().getMainPrinter();
		}
		catch (AccessException ex) {};
		
		String serviceName;
		// ----- tworzenie serwisów kart płatniczych

		// budujemy listę serwisów do inicjalizacji
		ArrayList<String> services = new ArrayList<String>();

		// można zdefiniować tylko jeden serwis kart (domyślnie)
		serviceName = configuration.getValueOrDefault("Application", "CardPayment", "None");
		
		// The default entry is always added, even when CardPayment_N entries exist, so with no
		// CardPayment key at all the list starts with "None".
		services.add(serviceName);
		// można zdefiniować wiele serwisów kart (parametry CardPayment_1, CardPayment_2, ...);
		// odczyt kończy się, gdy kolejnego parametru brak, puste wartości są pomijane
		int i = 1;
		try {
			while (true) {
				// The loop has no counter limit: it ends only when getValue throws
				// ConfigException2 for the first missing CardPayment_N key, so a gap
				// (CardPayment_1 and CardPayment_3 without CardPayment_2) stops reading at the gap
				// and CardPayment_3 is never read.
				serviceName = configuration.getValue("Application", "CardPayment_"+String.valueOf(i++));
				if (!serviceName.equals(""))
					services.add(serviceName);
			}
		}
		catch(ConfigException2 e){}
		
		// inicjalizujemy dostępne serwisy kart płatniczych
		for(String service : services){
			Logger2 log2;
			CardReader2 processor = null;
			try
			{
				// The prefix test catches every name starting with "Upos"; a name like "UposX" is
				// rejected inside this branch and never reaches the later comparisons. The prefix
				// test is case sensitive, but the comparisons inside it are not.
				if (service.startsWith("Upos")) {
					// inicjalizacja serwisów UposEft i UposEft2
					log2 = createLog("UposEft", "eft", Level.INFO);
					if(service.equalsIgnoreCase("UposDemo"))
					{
						// inicjalizacja lokalnego serwisu kart UposEFT
						processor = UposEftFactory.createLocalHandler(global_uposeft_ini, cardPaymentPrinter, customerDisplay, xmlHandlerFactory);
					}
					else if(service.equalsIgnoreCase("Upos"))
					{
						// inicjalizacja serwisu kart UposEFT
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_EuroKARTA_lecz_niezakupiony_modul"));
						processor = UposEftFactory.createDllHandler(global_uposeft_ini, cardPaymentPrinter, customerDisplay, log2, xmlHandlerFactory);
					}
					else if(service.equalsIgnoreCase("UposEMV"))
					{
						// inicjalizacja serwisu kart UposEFT2
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsługa_kart_platniczych_EuroKARTA_II_EMV_lecz_niezakupiony_modul"));
						processor = pl.com.galnolix.cardpayment.uposeft2.PaymentFactory.create(service, global_uposeft_ini, cardPaymentPrinter, customerDisplay, logger2, log2);
					}
					else if (service.equalsIgnoreCase("UposEMV3"))
					{
						// inicjalizacja serwisu kart UposEFT2
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsługa_kart_platniczych_EuroKARTA_II_EMV_lecz_niezakupiony_modul"));
						processor = pl.com.galnolix.cardpayment.uposeft2.PaymentFactory.create(service, global_uposeft_ini, cardPaymentPrinter, customerDisplay, logger2, log2);
					}
					else
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_kart_platniczych_o_nazwie") + service);
				}
				else if(service.equalsIgnoreCase("Celto")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_Celto_S1_lecz_niezakupiony_modul"));
					processor = CeltoFactory.create(global_uposeft_ini, logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("CeltoI3070")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_Celto_I3070_lecz_niezakupiony_modul"));
					processor = CeltoI3070Factory.create(global_uposeft_ini, logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("CSTicket")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_CSTicket_lecz_niezakupiony_modul"));
					// The listener is registered with cashierEvents2 before the service is
					// created, and is cast to a sender for the factory; the cast relies on
					// createListener returning an object that is also a CashierEventSender.
					pl.com.galnolix.cashierevents.CashierEventListener ce_sender = pl.com.galnolix.cashierevents.CashierEventFactory.createNullEvents();
					cashierEvents2.addListener(ce_sender);
					pl.com.galnolix.cashierevents.Receipt2 ce_sender2 = (pl.com.galnolix.cashierevents.Receipt2) ce_sender;
					processor = PaymentServiceFactory.create(global_uposeft_ini, logger2, cardPaymentPrinter, ce_sender2);
				}
				else if(service.equalsIgnoreCase("SkiWin")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_SkiWin_lecz_niezakupiony_modul"));
					processor = SkiWinPaymentMethodFactory.create(global_uposeft_ini, 
							logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("MPay")){
					String mpayWorkDir = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "mPay";
					if (!isModuleTEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_mPay_lecz_niezakupiony_modul"));
					processor = MpayPaymentFactory.create(global_uposeft_ini, logger2, mpayWorkDir);
				}
				else if(service.equalsIgnoreCase("Elavon")){
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_Elavon_lecz_niezakupiony_modul"));
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					processor = TerminalFactory6.createTerminal(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("ElavonTCPIP")){
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_Elavon_lecz_niezakupiony_modul"));
					processor = TerminalFactory6.createTerminal(global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("Polcard26")){
					// For Polcard26, eService, PolePlatn, PayTel, PeP, FirstData and the others
					// like them, the serial port is created before the module check, so it is
					// opened even when the license then causes a rejection.
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1")
                                    + " \"Polcard\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory11.createTerminal(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("eService")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"eService\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory2.createEServiceConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PolePlatn")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Polskie ePłatności\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory2.createPepConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PayTel")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory3.createConnection(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("Smoopay")){
					if (!isModuleTEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Smoopay\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Smoopay
					processor = SmoopayPaymentMethodFactory.create(global_uposeft_ini, cardPaymentPrinter, logger2);
				}
				else if(service.equalsIgnoreCase("PeP")){
					String portName = getConfiguration().getValue("LocalResources", "SerialPortDllPath");
					log2 = createLog("UposEft", "pep", Level.INFO);
					ISerialPort port = SerialPortFactory.createNativePort(portName);
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PeP\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory10.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, ApplicationContext.getSettings().isRestrictedMode());
				}
				else if(service.equalsIgnoreCase("Elavon2")){
					log2 = createLog("UposEft", "ev2", Level.INFO);
					String paymentReportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Elavon\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Port 5190 is fixed. A second Elavon2 entry, or a call to reinitCardPayment
					// while the earlier socket is still bound, makes this constructor throw, and
					// the service is then reported through the catch below.
					serverSocket = new ServerSocket(5190);
					processor = TerminalFactory7.create(global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, 
							getConfiguration().getWorkingDir(), serverSocket, paymentReportsPath, extendedMerchantAccess, xmlHandlerFactory);
				}
				else if(service.equalsIgnoreCase("Vemat")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Vemat\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Vemat
					processor = VpayReaderFactory.create(global_uposeft_ini, logger2, getConfiguration().getWorkingDir());
				}
				else if(service.equalsIgnoreCase("FirstData")){
					String portName = getConfiguration().getValue("LocalResources", "SerialPortDllPath");
					log2 = createLog("UposEft", "fda", Level.INFO);
					ISerialPort port = SerialPortFactory.createNativePort(portName);
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"FirstData\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory8.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, extendedMerchantAccess, reportsPath, xmlHandlerFactory);
				}
				else if(service.equalsIgnoreCase("eService2")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"eService2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// eService2 and PayTel2 pass logger2 for both log arguments instead of a
					// separate service log.
					processor = TerminalFactory5.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, logger2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, extendedAccess);
				}
				else if(service.equalsIgnoreCase("ITCard")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"ITCard\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory4.createConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PayTel2")){
					ISerialPort port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory12.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, logger2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, extendedAccess);
				}
				else if(service.equalsIgnoreCase("ITCard2")){
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("ITCard2_TypeConnection","RS232");
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));

						connectStr = global_uposeft_ini.getStringOr("ITCard2_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						// Ethernet mode uses a port made without a DLL path.
						port = SerialPortFactory.createSocketPort();
						String strTmp = global_uposeft_ini.getStringOr("ITCard2_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("ITCard2_ConnectStringEthernetPort", 100);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"ITCard2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// ITCard2
					processor = TerminalFactory9.create(port, logger2, connectStr, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("Paymentsense")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Paymentsense\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Paymentsense
					String paymentsenseReceiptsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReceipts";
					String paymentsenseReportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					processor = PaymentDriverFactory.createDriver(global_uposeft_ini, cardPaymentPrinter, logger2,
							extendedMerchantAccess, paymentsenseReceiptsPath, paymentsenseReportsPath);
				}
				else if(service.equalsIgnoreCase("PEKAO")){
					// PEKAO
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("PEKAO_TypeConnection","RS232");
					// Encryption is on unless the setting says otherwise; the default "T" is
					// passed to StringUtils.isTrue.
					boolean enableEncryption = StringUtils.isTrue(global_uposeft_ini.getStringOr("PEKAO_EnableEncryption","T"));
					String paymentsenseTacticsDataPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardData";
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));

						connectStr = global_uposeft_ini.getStringOr("PEKAO_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						port = SerialPortFactory.createSocketPort();
						String strTmp = global_uposeft_ini.getStringOr("PEKAO_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("PEKAO_ConnectStringEthernetPort", 8282);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PEKAO\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = PayTelExtendedFactory.create(paymentsenseTacticsDataPath, cardPaymentAccessId, port, logger2, cardPaymentPrinter, connectStr,
							extendedMerchantAccess, enableEncryption);
				}
				else if(service.equalsIgnoreCase("PayTel3")){
					// IPT3 PayTel
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("IPT3_TypeConnection","RS232");
					String paymentsenseTacticsDataPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardData";
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
						connectStr = global_uposeft_ini.getStringOr("IPT3_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						port = SerialPortFactory.createSocketPort();
						String strTmp = global_uposeft_ini.getStringOr("IPT3_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("IPT3_ConnectStringEthernetPort", 8282);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel3\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Unlike the other services, PayTel3 gets the main fiscal printer (possibly
					// null), not cardPaymentPrinter.
					processor = PayTel3Factory.create(paymentsenseTacticsDataPath, cardPaymentAccessId, port, logger2, printer, connectStr,
							extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("SIXPayment")){
					// SIXPayment
					String workPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardLogs";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"SIXPayment\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = SixPaymentMethodFactory.create(global_uposeft_ini, 
							cardPaymentPrinter, logger2, workPath, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("Przelewy24")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Przelewy24\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Przelewy24
					processor = PaymentProviderFactory.createProvider(global_uposeft_ini, 
							cardPaymentPrinter, logger2);
				}
				else if(service.equalsIgnoreCase("None")){
					// "None" registers a session service with no terminal and no license check.
					processor = PaymentFactory.createSessionFactory();
				}
				else
					throw new ServiceException7(MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_kart_platniczych_o_nazwie") + service);
				
				// Reached only when one of the branches above assigned processor; each failing
				// branch throws before getting here.
				fuelPrices.registerService(processor);
			}
			catch(Exception e){
				String errStr = MessagesBundle.getInstance().getString("TApplication.Blad_podczas_tworzenia_serwisu_kart_platniczych") + service;
				showError(errStr, e.getMessage(), e);
			}
		}
		
		// jeśli żaden z serwisów kart płatniczych nie uruchomił się poprawnie
		// to tworzymy obsługę spoofową
		if(fuelPrices.getPaymentMethods().length == 0){
			try{
				fuelPrices.registerService(PaymentFactory.createSessionFactory());
			}
			catch(ServiceException7 e){
				logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodania_spoofowego_serwisu_kart_platniczych"));
			}
		}
	}

	/**
	 * Registered services are cleared before initCardPayment runs again, so the "empty registry"
	 * fallback at the end is judged on the new set alone. initCardPayment reassigns fuelPrices, so
	 * services are registered in a new registry, not the cleared one. Requires instance and
	 * fuelPrices to be set by an earlier start.
	 */
	public static void reinitCardPayment() {
		fuelPrices.clearServices();
		instance.initCardPayment();
	}

	private void createCouponServices() {
			final String spoofNameStr = "Spoof";
		final String DEMCouponServName = "DEMCouponsPmtService";
				final String PEPCouponServName = "PEPCouponsPmtService";
		final String ILCCouponServName = "ILCCouponsPmtService";
		final String BCDCouponServName = "BCDCouponsPmtService";
		final String GFPCouponServName = "GFPCouponsPmtService";
		final String PRCCouponServName = "PRCCouponsPmtService";
				final String PCLCouponServName = "PCLCouponsPmtService";
				final String PCLPointsServName = "PCLPointsPmtService";

		CouponService serv;
		// The registry always gets the Spoof coupon service first, before any configured entries.
		// A "Spoof" entry in the list is skipped, so no second spoof is registered.
		couponPaymentServices = CouponsFactory.createDeviceCache();

		String[] servList = configuration.getStringArrayOr("Application", "CouponsPayment", new String[0]);

		try{
			couponPaymentServices.register(CouponsFactory.createDevice());
		}catch(ServiceNotFoundException te){
			logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodawania_spoofowego_serwisu_bonow"));
		}

		// Each entry is created separately: an unknown name, a missing license or a factory
		// failure is shown as an error, and that entry is skipped while the rest go on.
		for (String serviceName : servList) {
			try {
				if (serviceName.equalsIgnoreCase(DEMCouponServName)) {
					serv = DemoCouponServiceFactory.createDemoService();
								} else if (serviceName.equalsIgnoreCase(PEPCouponServName)) {
									serv = PepCouponsFactory.createService(
											ConfigFactory.createSectionAccessor(getConfiguration(), PEPCouponServName),
											createLog(PEPCouponServName, PEPCouponServName, Level.FINEST),
											getConfiguration().getWorkingDir(),
											getProgramTitle(),
											getVersion());
									// The license is checked after the service has been created,
									// so creation side effects happen even when the module is not
									// purchased; in that case the service is not registered.
									if (!getLicense().getCustomerAddress().isValid()) {
										throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
									}
								} else if (serviceName.equalsIgnoreCase(ILCCouponServName)) {
					serv = GiftPlusFactory.createPaymentService(ConfigFactory.createSectionAccessor(getConfiguration(), ILCCouponServName),
							createLog(ILCCouponServName, ILCCouponServName, Level.FINEST), getConfiguration().getWorkingDir(),
							getProgramTitle(), getVersion());
					if (!getLicense().getTerminalName().isValid()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
					// An ILC service must implement CashierEventListener; it is subscribed to
					// cashier events before being registered, and a failed cast is handled by the
					// per-entry error path.
					cashierEvents2.addListener((pl.com.galnolix.cashierevents.CashierEventListener) serv);
				} else if (serviceName.equalsIgnoreCase(BCDCouponServName)) {
					serv = CouponsDeviceFactory.createDevice(ConfigFactory.createSectionAccessor(getConfiguration(), BCDCouponServName),
							createLog(BCDCouponServName, BCDCouponServName, Level.FINEST));
					if (!isModuleEEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(GFPCouponServName)) {
					serv = CouponServiceFactory.createService(ConfigFactory.createSectionAccessor(getConfiguration(), GFPCouponServName),
							createLog(GFPCouponServName, GFPCouponServName, Level.FINEST),
							Integer.toString(getDatabase().getShopNumber()));
					if (!isModuleEEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PCLCouponServName)) {
					serv = PaymentFactory2.createService();
					if (!isModuleGEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PCLPointsServName)) {
					serv = PaymentServiceFactory2.createPaymentService();
					if (!isModuleGEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PRCCouponServName)) {
					serv = PrcCouponsFactory.createService(ConfigFactory.createSectionAccessor(getConfiguration(), PRCCouponServName),
							createLog(PRCCouponServName, PRCCouponServName, Level.FINEST));
					if (!getLicense().getCustomerAddress().isValid()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_akceptacji_bonow_o_nazwie") + serviceName, false);
				}
				if (serv != null) {
					couponPaymentServices.register(serv);
				}
			} catch (Exception te) {
				showError(MessagesBundle.getInstance().getString("TApplication.Blad_tworzenia_serwisu_bonow_o_nazwie") + serviceName, te.getMessage(), te);
			}
		}
		}

	private void createGiftCardServices() {
		final String spoofNameStr = "Spoof";
		final String DEMGiftCardServName = "DEMGiftCardsService";
		final String BCDGiftCardServName = "BCDGiftCardsService";
		final String GFPGiftCardServName = "GFPGiftCardsService";

		CardTerminal2 serv;
		// The Spoof gift-card terminal is always registered first. Configured entries are then
		// added one at a time, and a failing entry is skipped after its error is shown.
		auxFiscalPrinter = TerminalFactory2.createDriver();

		String[] servList = configuration.getStringArrayOr("Application", "GiftCards", new String[0]);

		try {
			auxFiscalPrinter.register(TerminalFactory2.createTerminal());
		} catch (ServiceNotFoundException te) {
			logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodawania_spoofowego_serwisu_kart_podarunkowych"));
		}

		for (String servName : servList) {
			try {
				if (servName.equalsIgnoreCase(DEMGiftCardServName)) {
					serv = DemoFactory.createService();
				} else if (servName.equalsIgnoreCase(BCDGiftCardServName)) {
					serv = BonCardFactory.createService(
							ConfigFactory.createSectionAccessor(getConfiguration(), BCDGiftCardServName),
							createLog(BCDGiftCardServName, BCDGiftCardServName, Level.FINEST));
					if (!isModuleEEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_podarunkowych")
								+ serv.getName()
								+ MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (servName.equalsIgnoreCase(GFPGiftCardServName)) {
					serv = GiftCardServiceFactory.createService(ConfigFactory.createSectionAccessor(getConfiguration(), GFPGiftCardServName),
							createLog(GFPGiftCardServName, GFPGiftCardServName, Level.FINEST),
							Integer.toString(getDatabase().getShopNumber()));
					if (!isModuleEEnabled()) {
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_podarunkowych")
								+ serv.getName()
								+ MessagesBundle.getInstance().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (servName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_kart_podarunkowych_o_nazwie")
									+ servName, false);
				}
				if (serv != null) {
					auxFiscalPrinter.register(serv);
				}
			} catch (Exception te) {
				showError(MessagesBundle.getInstance().getString("TApplication.Blad_tworzenia_serwisu_kart_podarunkowych_o_nazwie")
						+ servName, te.getMessage(), te);
			}
		}
	}

	private void createPaymentDeviceServices() {
		final String spoofNameStr = "Spoof";
		final String DEMVPayDeviceServName = "DEMVPaymentDevice";
		final String NATVPayDeviceServName = "NATVPaymentDevice";
		final String CSDVPayDeviceServName = "CSDVPaymentDevice";

		DeviceService serv;
		labelPrinter = DispenserFactory.createDefault();

		String[] servList = configuration.getStringArrayOr("Application", "VPayment", new String[0]);

		for (String servName : servList) {
			try {
				if (servName.equalsIgnoreCase(DEMVPayDeviceServName)) {
					serv = DeviceFactory5.createDevice(getLogger());
				} else if (servName.equalsIgnoreCase(NATVPayDeviceServName)) {
					serv = PaymentDeviceFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), NATVPayDeviceServName),
							getLogger(), getConfiguration().getWorkingDir(), getProgramTitle(), getVersion());
				} else if (servName.equalsIgnoreCase(CSDVPayDeviceServName)) {
					// A CashDro device needs the purchased module. Its UDR id comes from the
					// terminal id and is passed to the driver as a string.
					if (getLicense().getPriceList().isValid()) {
						int udrId = UdrIdFactoryProvider.create().getIntValue(getDatabase().getStationId());
						serv = CashdroDeviceFactory.createConnection(ConfigFactory.createSectionAccessor(getConfiguration(), CSDVPayDeviceServName),
								getLogger(), getConfiguration().getWorkingDir(), getProgramTitle(), getVersion(),
								Integer.toString(udrId));
					} else {
						throw new ClientException(
								MessagesBundle.getInstance().getString("TApplication.Brak_obslugi_oplatomatu_CashDro_w_kluczu_serializacyjnym"));
					}
				} else if (servName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_oplatomatu_o_nazwie") + servName, false);
				}
				if (serv != null) {
					labelPrinter.register(serv);
				}
			} catch (Exception te) {
				showError(MessagesBundle.getInstance().getString("TApplication.Blad_tworzenia_serwisu_oplatomatow_o_nazwie") + servName, te.getMessage(), te);
			}
		}
		try {
			// The spoof payment device is registered only when no configured device was
			// registered, so the registry is never left empty.
			if (labelPrinter.getServices().length == 0)
				labelPrinter.register(DispenserFactory.createSpoof());
		} catch (ServiceNotFoundException te) {
			logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodawania_spoofowego_serwisu_oplatomatow"));
		}
	}

	private void initPetrolService() {
		final String spoofNameStr = "Spoof";
		final String demoNameStr = "Demo";
		final String tcpLocalNameStr = "TCPServer";

		SectionParams config = ConfigFactory.createSectionAccessor(getConfiguration(), "PetrolService");
		try {
			String petrolServiceType = config.getStringOr("DeviceType", spoofNameStr);

			// Any non-spoof dispenser driver outside the Petrol edition is downgraded to Spoof,
			// with a warning, instead of failing.
			if (!petrolServiceType.equalsIgnoreCase(spoofNameStr) && appMode != ProgramEdition.PcPos7Petrol) {
				showWarning("", MessagesBundle.getInstance().getString("TApplication.Obsluge_stacji_paliw_mozna_uruchomic_tylko_w_wersji_Petrol"));
				petrolServiceType = spoofNameStr;
			}
			
			if (petrolServiceType.equalsIgnoreCase(spoofNameStr)) {
				petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.INACTIVE, config, logger2);
			} else if (petrolServiceType.equalsIgnoreCase(demoNameStr)) {
				petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.DEMO, config, logger2);
			} else if (petrolServiceType.equalsIgnoreCase(tcpLocalNameStr)) {
				petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.ACTIVE, config, logger2);
			} else {
				throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_ma_sterownika_dystrybutorow_typu") + petrolServiceType);
			}
			petrolClient.start2();

			try {
				// A failure to set the operator is logged only; the client stays started.
				petrolClient.setOperator(String.valueOf(MainApplication.getDatabase().getCount()));
			} catch (EPetrolUdrServer e) {
				getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_dystrybutorow"), e.getMessage(), e);

			// On any failure the client is replaced with an INACTIVE one, so petrolClient is never
			// left null after this method.
			petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.INACTIVE, config, logger2);
		}
		// panel dystrybutorów okna sprzedaży edycji Petrol, stanowisko jako numer kasy (jak setOperator)
		if (appMode == ProgramEdition.PcPos7Petrol)
			ApplicationContext.getMainWindow().setPetrolClient(unnamed.PetrolClientFactory.create(petrolClient, ApplicationContext.getMainWindow(),
					logger2, config, false, String.valueOf(getDatabase().getCount())));
	}

	private void startDataExchange(PosSession3 docSrc, boolean importExternalDocuments) throws ConfigException2, ConfigException6 {
		try {
				SectionParams appCfg = ConfigFactory.createSectionAccessor(getConfiguration(), "Application");
				SectionParams cfg = ConfigFactory.createSectionAccessor(getConfiguration(), "ExchangeEngine");

				PosPremiumDb.setLogger(logger2);

		// exchangeStore is opened before the DataFormat check, so it is set even when the format
		// is "None" and this method returns early.
		exchangeStore = PosPremiumDb.openLinkedChannel(getConfiguration(), logger2, getDateFormatCache());

				Session2 exchangeSession = null;
				boolean isRemote = true;

				String dataFormat = MainApplication.getConfiguration().getString("ExchangeEngine", "DataFormat", "None");

				// DataFormat "None", which is also the default, means no exchange: exchangeEngine
				// stays as it was, and no session or engine is created.
				if (dataFormat.compareToIgnoreCase("None") == 0) {
					return;
				}

		// The PcPos3 and EuroposSM file formats are offered only when the license is not
		// Pcm72-only. With a Pcm72-only license, those formats leave the session null.
		if (!MainApplication.getLicense().isFiscalized()) {
			if (dataFormat.compareToIgnoreCase("PcPos3") == 0) {
				String path = MainApplication.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = SessionFactory4.createSession(getDatabase().getCount(), cfg, path, MainApplication
						.getConfiguration().getWorkingDir());
			}
			if (dataFormat.compareToIgnoreCase("EuroposSM") == 0) {
				String path = MainApplication
						.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory3.create(cfg, path, MainApplication.getConfiguration().getWorkingDir());
			}
		}
		DataStore2 ds = MarketPremiumDbController.createPremiumService(getConfiguration(), false);
		// Pcm72 alone runs a local session, so isRemote becomes false. Old document counters are
		// repaired first, because the session is built from the counters the store returns.
		if (dataFormat.compareToIgnoreCase("Pcm72") == 0) {
			repairOldDocumentCounters(exchangeStore);

			PcmExchange pcmExchange = createExchangeEngine(cfg);

			boolean isMiniMarket = MainApplication.isMiniMarketOrNetProduct();
			boolean isChainStore = getDatabase().getConfig().isChainStore();

			exchangeSession = ExchangeFactory.createLocalSession(appCfg, cfg,
					logger2, getDatabase().getCount(), exchangeStore.getCounters(false, true),
					pcmExchange, isMiniMarket, getFiscalCounter(),
					getSessionManager().isHarmonogramOnPcm72OnSetting(), isChainStore,
					getSessionManager().isImportujZamowieniaWewnetrzne(),
					getSessionManager().isImportujZamowieniaZewnetrzne(),
					getSessionManager().isImportujZamowieniaOdOdbiorcy(),
					getProgramDescription(), getVersionParts(), importExternalDocuments, getLicense().isFiscalized());
			isRemote=false;
		}

		// a session that can also handle the logger's errors is attached to the application logger
		if (exchangeSession instanceof LogErrorHandler) {
			getLogger().setErrorHandler((LogErrorHandler) exchangeSession);
		}

		// The engine is created even when no format matched and exchangeSession is null.
		exchangeEngine = (isMiniMarketOrNetProduct() ?
				ExchangeFactory2.createUnflaggedExchange(exchangeStore, ds, exchangeSession, logger2, isRemote) :
				ExchangeFactory2.createFlaggedExchange(exchangeStore, ds, exchangeSession, logger2, isRemote));
		exchangeEngine.setPanelVisible(docSrc, true);
		}
		catch (ShiftException ex) {
					showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
					throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"),ex);
		}
		catch (DataExchangeException ex) {
					showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
		}
		catch (DbException ex) {
					showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"),ex);
		}
	}

	private void repairOldDocumentCounters(ReceiptService2 ds) throws DataExchangeException {
		try {
			final String exportedDailyReportCtrVarName = "fiscalDailyReportFirstDokToExport";
			final String exportedReceiptCtrVarName = "systemNumberFirstReceiptToExport";

			final String repairOldDocVarName = "repairOldDocumentCounterForFormatPcm72";

			final String notNeeded = "Y";
			String needed = ds.getAttribute(repairOldDocVarName);

			Counter[] counters = ds.getCounters(false, false);

			// The repair runs once per store. Until the flag value holds "Y" (compared
			// case-insensitively), each global export counter is copied into per-counter keys
			// "<count>_<name>". Later starts copy the other way, from those per-counter keys back
			// into the global names.
			if (needed.compareToIgnoreCase(notNeeded) != 0) {
				getLogger().log(Level.WARNING, MessagesBundle.getInstance().getString(
						"TApplication.Wymiana_danych_format_pcm72_Rozpoczynam_operacje_podmiany_licznikow")
						+ getDatabase().getCount());

				for (Counter lc: counters) {
					// Only the counter whose count equals the database count is touched. E.g. with
					// count 2, the value of "systemNumberFirstReceiptToExport" is stored under
					// "2_systemNumberFirstReceiptToExport".
					if (lc.getCount() == getDatabase().getCount()) {
						int result = syncDocumentCounter(ds, lc.getIndex(), exportedReceiptCtrVarName);
						getLogger().log(Level.WARNING, MessagesBundle.getInstance().getString(
								"TApplication.Wymiana_danych_format_pcm72_Podmiana_licznikow_wyeksportowanych_paragonow_wartosc")
								+ String.valueOf(result));

						result = syncDocumentCounter(ds, lc.getIndex(), exportedDailyReportCtrVarName);
						getLogger().log(Level.WARNING, MessagesBundle.getInstance().getString(
								"TApplication.Wymiana_danych_format_pcm72_Podmiana_licznikow_wyeksportowanych_raportow_fiskalnych_wartosc")
								+ String.valueOf(result));
					}
				}

				// The flag is written only after both counters are copied. If a copy throws, the
				// repair is tried again on the next start.
				ds.setAttribute(repairOldDocVarName, notNeeded);
			} else {
				for (Counter ctr: counters) {
					if (ctr.getCount() == getDatabase().getCount()) {
						// Restores the global export counters from the per-counter copies for the
						// current count, so that count's export resumes from its own position.
						ds.setAttribute(exportedDailyReportCtrVarName, ds.getAttribute(String.valueOf(ctr.getCount()) + "_" + exportedDailyReportCtrVarName));
						ds.setAttribute(exportedReceiptCtrVarName, ds.getAttribute(String.valueOf(ctr.getCount()) + "_" + exportedReceiptCtrVarName));
					}
				}
			}

		} catch (DataExchangeException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new DataExchangeException(MessagesBundle.getInstance().getString(
					"TApplication.Blad_nieznanego_typu_przy_podmianie_licznikow_wyeksportowanych_dokumentow"), ex);
		}
	}

	private int syncDocumentCounter(ReceiptService2 ds, int id, String ctrVarName) throws DataExchangeException {
		String cfg = ds.getAttribute(ctrVarName);
		// An empty stored value is saved as "0" under the per-counter key and 0 is returned. Any
		// other value must parse as an int, or NumberFormatException is thrown.
		if (cfg.length() == 0) {
			ds.setAttribute(String.valueOf(id) + "_" + ctrVarName, String.valueOf(0));
			return 0;
		} else {
			int val = Integer.parseInt(cfg);
			ds.setAttribute(String.valueOf(id) + "_" + ctrVarName, String.valueOf(val));
			return val;
		}
	}

	private static Integer getFiscalCounter() throws DataExchangeException {
		Integer fpc;
		// The fiscal counter is read from the exchange store only for gastronomy-net/licensed
		// setups or when the PCL module is on; otherwise 0 is passed on.
		if (isGastronomyNetOrLicensed() || isModuleGEnabled()) {
			fpc = exchangeStore.getLastId();
		} else {
			fpc = 0;
		}

		return fpc;
	}

	public static void runDataExchange(PosSession3 docSrc, boolean importExternalDocuments)
			throws ConfigException2, ConfigException6 {
		// The current engine is refreshed before the configuration is read again, so its data is
		// refreshed even if DataFormat is now "None".
		if (exchangeEngine != null) {
			exchangeEngine.refreshAll();
		}
		try {
			PosPremiumDb.setLogger(logger2);
			ReceiptService2 ds = PosPremiumDb.openLinkedChannel(getConfiguration(), logger2, PosPremiumDb.getSessionProvider());
			String dataFormat = MainApplication.getConfiguration().getString("ExchangeEngine",
					"DataFormat", "None");
			if (dataFormat.compareToIgnoreCase("None") == 0) {
				return;
			}

			SectionParams cfg = ConfigFactory.createSectionAccessor(getConfiguration(), "ExchangeEngine");
			Session2 exchangeSession = null;
			boolean isRemote = true;
			if (dataFormat.compareToIgnoreCase("PcPos3") == 0) {
				String path = MainApplication.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = SessionFactory4.createSession(getDatabase().getCount(), cfg, path, MainApplication
						.getConfiguration().getWorkingDir());
			}
			if (dataFormat.compareToIgnoreCase("EuroposSM") == 0) {
				String path = MainApplication
						.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory3.create(cfg, path, MainApplication.getConfiguration().getWorkingDir());
			}
			DataStore2 ds2 = MarketPremiumDbController.createPremiumService(getConfiguration(), false);
			if (dataFormat.compareToIgnoreCase("Pcm72") == 0) {
				SectionParams appCfg = ConfigFactory.createSectionAccessor(getConfiguration(), "Application");
				PcmExchange pcmExchange = createExchangeEngine(cfg);
				boolean isMiniMarket = MainApplication.isMiniMarketOrNetProduct();
				boolean isChainStore = getDatabase().getConfig().isChainStore();

				// Unlike startup, this rebuild passes ds2.getNextId() where startup passes the
				// fiscal counter, and it always sends false for importing external documents.
				exchangeSession = ExchangeFactory.createLocalSession(appCfg, cfg,
						logger2, getDatabase().getCount(), ds.getCounters(false, true), pcmExchange,
						isMiniMarket, ds2.getNextId(), getSessionManager().isHarmonogramOnPcm72OnSetting(),
						isChainStore, getSessionManager().isImportujZamowieniaWewnetrzne(),
						getSessionManager().isImportujZamowieniaZewnetrzne(),
						getSessionManager().isImportujZamowieniaOdOdbiorcy(),
						getProgramDescription(), getVersionParts(), false, getLicense().isFiscalized());
				isRemote = false;
			}
			exchangeEngine = isMiniMarketOrNetProduct() ? ExchangeFactory2.createUnflaggedExchange(
					ds, ds2, exchangeSession, logger2, isRemote)
					: ExchangeFactory2.createFlaggedExchange(ds, ds2, exchangeSession, logger2, isRemote);
			// Here the panel visibility follows importExternalDocuments; at startup it is always
			// set to true.
			exchangeEngine.setPanelVisible(docSrc, importExternalDocuments);
		} catch (ShiftException ex) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		} catch (DataExchangeException ex){
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		} catch (DbException ex) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		}
	}

	private void initDatabase2() {
		try {
		boolean loopON = true;
				PosPremiumDb.setDbHostAndName(getProgramDescription(), getVersion());                 
		while (loopON) {
			try {
				int connctionInitCount = getConfiguration().getIntOr("Database",
						"ConnectionInitCount", 1);
				ShiftException rte = null;
				// Opens the database up to ConnectionInitCount times (default 1), sleeping 3 s
				// between tries but not after the last one; e.g. a count of 3 waits at most 6 s
				// before giving up this round.
				for (int i = 0; i < connctionInitCount; i++) {
					try {
						// These editions open through MiniMarketDatabase; every other edition uses
						// PcPos7Database, which also gets a flag telling whether the edition is
						// PcPos7_Param_Config.
						if (appMode == ProgramEdition.PcPos7 || appMode == ProgramEdition.PcPos7Petrol 
								|| appMode == ProgramEdition.PcPos7Gastronom || appMode == ProgramEdition.MiniMarket
								|| appMode == ProgramEdition.PcPos7GastronomNet || appMode == ProgramEdition.PosAdmin){
							database = MiniMarketDatabase.open(getConfiguration(), logger2, PackageFilter.ALL, initFlag, false,
									getVersion(), getLicenseDate(), getDateFormatCache());
						} else {
							database = PcPos7Database.create(getConfiguration(), logger2, PackageFilter.ALL, initFlag, appMode == ProgramEdition.PcPos7_Param_Config,
									getVersion(), getLicenseDate(), getDateFormatCache());
						}
						// A successful open clears the failure from any earlier try, so only the
						// last try's exception decides whether this round failed.
						rte = null;
						break;
					} catch (ShiftException te) {
						rte = te;
						if (i < connctionInitCount - 1) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Only the final try's exception is rethrown; earlier failures were already
				// overwritten by later ones.
				if (rte != null)
					throw rte;
				loopON = false;
			} catch (ShiftException te) {
				te.printStackTrace();
				// After every round of tries fails, the user picks: YES starts a fresh round of
				// ConnectionInitCount tries, NO aborts startup with ConfigException2. The loop
				// never ends on its own while opening keeps failing.
				YesNoOption ret = askConfirmation(
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych"),
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_Powod")
								+ te.getMessage()
								+ MessagesBundle.getInstance().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych"));
				if (ret == YesNoOption.NO) {
					throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych"),
							te);
				}
			}
		}
		} catch (Throwable undeclared$) {
			// checked exceptions leave this method undeclared
			throw rethrow$(undeclared$);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static public void initSupervisionDatabase() throws ConfigException2 {
		boolean loopON = true;
		boolean isMm = false;
		if (getAppMode() == ProgramEdition.PosAdmin ||
			getAppMode() == ProgramEdition.MiniMarket ||
			getAppMode() == ProgramEdition.PcPos7GastronomNet) 
			isMm = true;
		// Only PosAdmin, MiniMarket and PcPos7GastronomNet open the supervision database; for
		// other editions this method does nothing and dbConnection stays null.
		while (loopON && isMm) {
			try {
				String configurationName = "Database";
				// MiniMarket and GastronomNet read the "LocalDatabase" section, while PosAdmin
				// reads "Database".
				if (getAppMode() == ProgramEdition.MiniMarket || getAppMode() == ProgramEdition.PcPos7GastronomNet) {
					configurationName = "LocalDatabase";
				}
				dbConnection = ShiftRepository.open(configurationName);
				// The opened connection is published through ServiceHolder only after the open
				// succeeds, so a failed open never replaces the held service.
				ServiceHolder.setService(dbConnection);
				loopON = false;
			} catch (ShiftException te) {
				te.printStackTrace();
				YesNoOption ret = askConfirmation(
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas"),
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas_Powod") +
						te.getMessage() +
						MessagesBundle.getInstance().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych"));
				if (ret == YesNoOption.NO) {
					throw new ConfigException2(
							MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych_nadzoru_kas"), te);
				}
			}
		}
	}

	/**
	 * Load the additional module that has been bought by the user.
	 *
	 * @throws ConfigException2 When can't load the module
	 */
	public static void loadAdditionalModule() throws ConfigException2 {
		// Outside the mini-market and net editions the module stays null, so getAdditionalModule
		// then throws.
		if (isMiniMarketOrNetProduct()) {
			try {
				additionalModule = RotationFactory.createGenerator(PosPremiumDb.createDocumentSource());
			} catch (ShiftException e) {
				throw new ConfigException2(e.getErrorCode(), e);
			}
		}
	}

	/**
	 * Get the additional module that has been bought by the user.
	 *
	 * @return The additional module
	 */
	@SneakyThrows
	public static RotationGenerator getAdditionalModule() {
		// @SneakyThrows lets this checked Exception escape without being declared; callers get it
		// whenever loadAdditionalModule did not set the module.
		if (additionalModule == null) {
			throw new Exception("Nie zakupiono dodatkowego modułu");
		}
		return additionalModule;
	}

	public static DocumentService5 initDatabase() throws ShiftException {
		boolean operationOk = false;
		// The loop exits only by returning the opened service or by rethrowing when the user
		// declines a retry; each failure prints the stack trace and shows the reason before
		// asking.
		while (!operationOk) {
			try {
				DocumentService5 s = ShiftRepository.open("Database");
				operationOk = true;
				return s;
			} catch (ShiftException e) {
				e.printStackTrace();
				if (askConfirmation(MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas"),
						(MessagesBundle.getInstance().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas_Powod") + e.getMessage())
						+ MessagesBundle.getInstance().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych")
				) == YesNoOption.NO) {
					// Declining the retry rethrows the original exception, so the caller sees the
					// database's own error code and message.
					throw e;
				}
			}
		}
		// Reached only if the loop ends without returning, which the loop body never allows.
		throw new ShiftException(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych_nadzoru_kas"));
	}

	private void initGateway() {
		// The gateway is started only in the listed editions; in the others it stays null.
		if (isMiniMarketOrNetProduct() ||
			(getAppMode() == ProgramEdition.PcPos7) ||
			(getAppMode() == ProgramEdition.PcPos7Petrol) ||
			(getAppMode() == ProgramEdition.PcPos7Gastronom)) {
			//Initiate gateway
			gateway = ((DocumentService) getDatabase()).getCheckBoxRegistry();
			gateway.open();
		}
	}

	/**
	 * Initializes serialization data.
	 *
	 * @throws ConfigException2 When can't load the serialization data
	 */
	static void initSerialDefault() throws ConfigException2 {
		initSerialization("", getLogger());
	}

	/**
	 * Initializes serialization data.
	 *
	 * @param appDir
	 * @param logger
	 * @throws ConfigException2 When can't load the serialization data
	 */
	public static void initSerialization(String appDir, Logger2 logger) throws ConfigException2 {
		// With a database the licence comes from it; a MessageException there falls back to the
		// serial.enc file, while a ShiftException aborts.
		if (database != null) {
			try {
				license = database.getPaymentDocument();
			} catch (ShiftException se) {
				showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych"), se.getMessage(), se);
				throw new ConfigException2(
						MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_informacji_o_serializacji"), se);
			} catch (MessageException e) {
				String fileName = getConfiguration().getWorkingDir();
				// A non-empty appDir overrides the working directory; a separator is added when
				// missing, so "C:\\app" becomes "C:\\app\\serial.enc" on Windows.
				if (appDir.length() > 0) {
					fileName = appDir;
				}
				String fileSeparator = System.getProperty("file.separator");
				if (!fileName.endsWith(fileSeparator)) {
					fileName += fileSeparator;
				}
				license = new SerializationInfoImpl(fileName + "serial.enc", logger);
			}
		} else {
			Object o = null;
			String fileName;
			if (appDir.length() > 0) {
				fileName = appDir;
			} else {
				fileName = getConfiguration().getWorkingDir();
			}
			String fileSeparator = System.getProperty("file.separator");
			if (!fileName.endsWith(fileSeparator)) {
				fileName += fileSeparator;
			}
			license = new SerializationInfoImpl(fileName + "serial.enc", logger);
		}
		// Modes other than the three listed log nothing here; the tax number and serial are still
		// logged below.
		switch (license.getDemoStatus()) {
			case DEMO_NOT_SERIALIZED:
				logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_Tryb_DEMO_NOT_SERIALIZED"));
				break;
			case DEMO_SERIALIZED:
				logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_Tryb_DEMO_SERIALIZED"));
				break;
			case NORMAL_SERIALIZED:
				logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_Tryb_NORMAL_SERIALIZED"));
				break;
		}
		logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_NIP") + license.getNip());
		logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_SerialNo") + license.getSerialNo());
		SerializationInfoImpl.printSerializationInfo(license, logger);
	}

	// Metoda inicjuje moduł automatycznej obsługi zmiany kasjera i rozliczenia dnia
	private void loadAutoShiftSettings() throws ConfigException2 {
		try {
			ValueSourceMode zmk = ValueSourceMode.N;
			boolean autoclose = false;
			// Czy dokonywać automatycznej zamiany kasjera
			try {
				String s;
				// Before initFlag is set the values come from the configuration file with "N" as
				// default; after that they come from the database, and a missing key there is
				// added as "N".
				if (!initFlag) {
					s = getConfiguration().getStringOr("Application", "AutoShiftClearing", "N");
				} else {
					s = getDatabase().getConfig().getValue("Application", "AutoShiftClearing");
				}
				// Unrecognised values leave zmk at its initial N, matched without regard to case.
				if (s.compareToIgnoreCase("N") == 0) {
					zmk = ValueSourceMode.N;
				} else if (s.compareToIgnoreCase("WITH_REAL_VALUES") == 0) {
					zmk = ValueSourceMode.WITH_REAL_VALUES;
				} else if (s.compareToIgnoreCase("WITH_NULL_VALUES") == 0) {
					zmk = ValueSourceMode.WITH_NULL_VALUES;
				} else if (s.compareToIgnoreCase("WITH_CASHIER_VALUES") == 0) {
					zmk = ValueSourceMode.WITH_CASHIER_VALUES;
				}
			} catch (MessageException e) {
				// Nie ma parametru - dodaję domyślną wartość N
				getDatabase().getConfig().setValueAt("Application", "AutoShiftClearing", "N");
				logger2.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Dodalem_parametr_AutoShiftClearing"));
			}
			// Czy dokonywać automatycznego zamknięcia dnia
			try {
				String s;
				if (!initFlag) {
					s = getConfiguration().getStringOr("Application", "AutoDayClose", "N");
				} else {
					s = getDatabase().getConfig().getValue("Application", "AutoDayClose");
				}
				// Only "Y", in any case, turns auto day close on; every other value means off.
				if (s.compareToIgnoreCase("Y") == 0) {
					autoclose = true;
				}
			} catch (MessageException e) {
				// Nie ma parametru - dodaję domyślną wartość N
				getDatabase().getConfig().setValueAt("Application", "AutoDayClose", "N");
				logger2.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Dodalem_parametr_AutoDayClose"));
			}
			// Jeżeli nie ma autoshiftu na kasie, zmniejszamy go do zera
			if (!getLicense().getGrossAmount().isValid()) {
				zmk = ValueSourceMode.N;
				autoclose = false;
			}
			database.setRunMode(zmk);
			database.setLocalMode(autoclose);
		} catch (ShiftException e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych"), e.getMessage(), e);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_bazy_danych"), e);
		}
	}

	private void synchronizeData() throws ConfigException2 {
		try {
			// The time comparison against the remote database runs only when aq() is true.
			if (getDatabase().aq()) {
				// Sprawdza czy zgodny czas w bazie lokalnej i zdalnej
				boolean twt = false;
				try {
					twt = !getDatabase().ab();
				} catch (Exception e) {
					CalendarDate locSrvDate = getDatabase().getDate(true);
					CalendarDate remSrvDate = getDatabase().getDate(false);
					if (remSrvDate == null) {
						if (locSrvDate != null) {
							if (askConfirmation("Brak połączenia z bazą zdalną POSAdmin",
								"Brak połączenia z bazą zdalną POSAdmina.\n" +
								"Aktualny czas bazy lokalnej: " + locSrvDate.format2("dd.MM.yyyy HH:mm:ss") + ".\n" +
								"Czy uruchomić program bez połączenia? ") == YesNoOption.NO) {
								throw new ConfigException2("Brak połączenia z bazą zdalną PosAdmina. Uruchomienie " +
									"programu zostało wstrzymane. Aktualny czas bazy lokalnej: " +
									locSrvDate.format2("dd.MM.yyyy HH:mm:ss"));
							}
						}
					}
				}
				// A time difference reported by ab() always stops startup, with no choice offered.
				if (twt) {
					showWarning(MessagesBundle.getInstance().getString("TApplication.PcPos7_Synchronizacja_danych"),
							MessagesBundle.getInstance().getString("TApplication.Zbyt_duza_roznica_czasu_premium"));
					logger2.log(Level.SEVERE, "Zbyt duza roznica czasu pomiedzy bazami Premium");
					throw new ConfigException2("Zbyt duza roznica czasu pomiedzy bazami Premium");
				}
			}
			EventQueueCallback bj = getUiHelper().createPanel(
					MessagesBundle.getInstance().getString("TApplication.PcPos7_Synchronizacja_danych"),
					0,
					true,
					true,
					true,
					true
			);
			getDatabase().openDocument(bj);
		} catch (ShiftException se) {
			showError(MessagesBundle.getInstance().getString("TApplication.PcPos7_Synchronizacja_danych"),
					MessagesBundle.getInstance().getString("TApplication.Wystapil_blad_podczas_synchronizacji_danych"),
					se);
		} catch (PrinterException2 se) {
			showInfo(MessagesBundle.getInstance().getString("TApplication.Ostrzezenie"),
					se.getMessage());
		} catch (RuntimeException re) {
			showError(MessagesBundle.getInstance().getString("TApplication.PcPos7_Synchronizacja_danych"),
					MessagesBundle.getInstance().getString("TApplication.Wystapil_blad_podczas_synchronizacji_danych"),
					re);
		}
	}

	/**
	 * Throws when the named service is configured but not licensed; names not listed here, such as
	 * "DefaultLoyalty", always pass.
	 */
	private void checkLoyaltyLicense(String lsName) throws ConfigException2 {
		String msgPart1 = MessagesBundle.getInstance().getString("TApplication.Wlaczono_serwis_lojalnosciowy") + " ";
		String msgPart2 = " " + MessagesBundle.getInstance().getString("TApplication.a_modul_nie_zostal_zakupiony_Program_bedzie_pracowal_nadal_z_domyslnym_systemem_lojalnosciowym");
		if (lsName.equals("PCLoyalty")) {
			if (!getLicense().getCustomerName().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("LoyaltyPoint")) {
			if (!getLicense().getInvoiceNumber().isValid()) {
				throw new ConfigException2(msgPart1 + "Loyalty Point" + msgPart2);
			}
		} else if (lsName.equals("MPlatform")) {
			if (!getLicense().getInvoiceDate().isValid()) {
				throw new ConfigException2(msgPart1 + "M/platform" + msgPart2);
			}
		} else if (lsName.equals("ComarchLoyalty")) {
			// Several services share this same licence flag, so one purchase unlocks all of them.
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("GlobsoftLoyalty")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("DefaultFleetLoyalty")) {
			if (!getLicense().getTotalAmount().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("UTAFleetLoyalty")) {
			if (!getLicense().getReceiptFooter().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("PEPLoyalty")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("FreeBeeLoyalty")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("PimLoyalty")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("PimRestLoyaltyService")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + "PIM (REST)" + msgPart2);
			}
		} else if (lsName.equals("NMVLoyalty")) {
			if (!getLicense().getTaxAmount().isValid()) {
				throw new ConfigException2(msgPart1 + lsName + msgPart2);
			}
		} else if (lsName.equals("ProfitCardLoyalty")) {
			if (!getLicense().getReceiptHeader().isValid()) {
				throw new ConfigException2(msgPart1 + "ProfitCard" + msgPart2);
			}
		} else if (lsName.equals("X")) {
			if (!getLicense().getOrderNumber().isValid()) {
				throw new ConfigException2(msgPart1 + "Dedykowany system lojalnościowy" + msgPart2);
			}
		}
	}

	private PaymentTerminal createLoyaltyService(String lsName) {
		PaymentTerminal ls = null;
		try {
			if (lsName.equals("DefaultLoyalty")) {
				ls = createDefaultLoyalty(false);
			} else if (lsName.equals("PCLoyalty")) {
				ls = createPcLoyaltyService();
			} else if (lsName.equals("LoyaltyPoint")) {
				ls = createLoyaltyPointService();
			} else if (lsName.equals("MPlatform")) {
				ls = createMPlatformService();
			} else if (lsName.equals("Mplatform_RAD3")) {
				// Choosing Mplatform_RAD3 also sets debugMode as a side effect of creation.
				debugMode = true;
				ls = createRad3Service();
			} else if (lsName.equals("ComarchLoyalty")) {
				ls = createComarchLoyaltyService();
			} else if (lsName.equals("GlobsoftLoyalty")) {
				ls = createGlobsoftLoyaltyService();
			} else if (lsName.equals("DefaultFleetLoyalty")) {
				ls = createFleetLoyaltyService();
			} else if (lsName.equals("UTAFleetLoyalty")) {
				ls = createUtaFleetLoyaltyService();
			} else if (lsName.equals("PEPLoyalty")) {
				ls = createPepLoyaltyService();
			} else if (lsName.equals("FreeBeeLoyalty")) {
				ls = createFreeBeeLoyaltyService();
			} else if (lsName.equals("PimLoyalty")) {
				ls = createPimLoyaltyService();
			} else if (lsName.equals("NMVLoyalty")) {
				ls = createNmvLoyaltyService();
			} else if (lsName.equals("ProfitCardLoyalty")) {
				ls = createProfitCardLoyaltyService();
			} else if (lsName.equals("X")) {
				ls = createXLoyaltyService();
			} else if (lsName.equals("PcParagon")) {
				// "PcParagon" creates no terminal; it only switches demoMode on, and ls stays
				// null.
				demoMode = true;
			} else if (lsName.equals("PimRestLoyaltyService")) {
				ls = createPimRestLoyaltyService();
			}
		} catch (Exception e) {
			showError("", e.getMessage(), e);
		}
		return ls;
	}

	/**
	 * Initiate the loyalty services
	 */
	private void configureLoyaltyServices() {

		// Get the list of loyalty services to open
		List<String> lTmp = new ArrayList(Arrays.asList(getConfiguration().getStringArrayOr("Application", "LoyaltyService", new String[]{"DefaultLoyalty"})));

		// Any other value of this key, including the empty default, is left untouched.
		String lTmpS = getConfiguration().getStringOr("Application", "OtherLoyaltyServiceForPoints", "");
		// A legacy "OtherLoyaltyServiceForPoints" set to PEPLoyalty is moved into the
		// LoyaltyService list and the old key is deleted, so the migration runs once; the local
		// list is updated either way, so PEP is loaded this run even if saving fails.
		if (lTmpS.equals("PEPLoyalty")) {
			try {
				if (!lTmp.contains("PEPLoyalty")) {
					lTmp.add(lTmpS);
					getConfiguration().setStringArray("Application", "LoyaltyService", (String[]) lTmp.toArray(new String[lTmp.size()]));
					getConfiguration().removeKey("Application", "OtherLoyaltyServiceForPoints");
					getLogger().log(Level.INFO, "W konfiguracji programu, serwis do naliczania punktów ustawiony był jako PeP. Do konfiguracji został automatycznie dodany system lojalnościowy PeP. Parametr 'OtherLoyaltyServiceForPoints' został wykasowany - nie jest już przez program wspierany.");
				} else {
					getConfiguration().removeKey("Application", "OtherLoyaltyServiceForPoints");
					getLogger().log(Level.INFO, "W konfiguracji programu, serwis do naliczania punktów ustawiony był jako PeP. W konfiguracji jest już dodany system lojalnościowy PeP. Parametr 'OtherLoyaltyServiceForPoints' został wykasowany - nie jest już przez program wspierany.");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Only names whose licence check passed reach loadSys; a failed check shows the error and
		// drops that name while the rest continue.
		ArrayList<String> loadSys = new ArrayList<String>();

		// sprawdz licencje wybranych serwisów lojalnościowych
		String lsName = null;
		for (String localLsName : lTmp) {
			try {
				lsName = localLsName;
				checkLoyaltyLicense(lsName);
				loadSys.add(lsName);
			} catch (Exception ex) {
				showError("", ex.getMessage(), ex);
			}
		}

		// The combined-chain cases are tested in order and only the first match applies; a list
		// holding both MPlatform and Mplatform_RAD3 takes the RAD3 branch.
		if ((loadSys.contains("Mplatform_RAD3")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("ProfitCardLoyalty"))) {
			try {
				cashierEvents.setTerminal(createProfitCardMPlatformDefaultChain(true));
				// Removes "MPlatform" rather than "Mplatform_RAD3", so the RAD3 entry stays in
				// loadSys and is also created on its own by the loop below.
				loadSys.remove("MPlatform");
				loadSys.remove("DefaultLoyalty");
				loadSys.remove("ProfitCardLoyalty");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if ((loadSys.contains("MPlatform")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("ProfitCardLoyalty"))) {
			try {
				cashierEvents.setTerminal(createProfitCardMPlatformDefaultChain(false));
				loadSys.remove("MPlatform");
				loadSys.remove("DefaultLoyalty");
				loadSys.remove("ProfitCardLoyalty");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if ((loadSys.contains("Mplatform_RAD3")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("PEPLoyalty"))) {
			try {
				cashierEvents.setTerminal(createPepMPlatformDefaultChain(true));
				loadSys.remove("MPlatform");
				loadSys.remove("DefaultLoyalty");
				loadSys.remove("PEPLoyalty");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if ((loadSys.contains("MPlatform")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("PEPLoyalty"))) {
			try {
				cashierEvents.setTerminal(createPepMPlatformDefaultChain(false));
				loadSys.remove("MPlatform");
				loadSys.remove("DefaultLoyalty");
				loadSys.remove("PEPLoyalty");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (loadSys.contains("Mplatform_RAD3")) {
			try {
				if (loadSys.contains("DefaultLoyalty")) {
					cashierEvents.setTerminal(createMPlatformDefaultChain(true));
					loadSys.remove("DefaultLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("PCLoyalty")) {
					cashierEvents.setTerminal(createMPlatformPcLoyaltyChain(true));
					loadSys.remove("PCLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("ProfitCardLoyalty")) {
					cashierEvents.setTerminal(createMPlatformProfitCardChain(true));
					loadSys.remove("ProfitCardLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("PEPLoyalty")) {
					cashierEvents.setTerminal(createMPlatformPepChain(true));
					loadSys.remove("PEPLoyalty");
					loadSys.remove("MPlatform");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (loadSys.contains("MPlatform")) {
			try {
				if (loadSys.contains("DefaultLoyalty")) {
					cashierEvents.setTerminal(createMPlatformDefaultChain(false));
					loadSys.remove("DefaultLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("PCLoyalty")) {
					cashierEvents.setTerminal(createMPlatformPcLoyaltyChain(false));
					loadSys.remove("PCLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("ProfitCardLoyalty")) {
					cashierEvents.setTerminal(createMPlatformProfitCardChain(false));
					loadSys.remove("ProfitCardLoyalty");
					loadSys.remove("MPlatform");
				} else if (loadSys.contains("PEPLoyalty")) {
					cashierEvents.setTerminal(createMPlatformPepChain(false));
					loadSys.remove("PEPLoyalty");
					loadSys.remove("MPlatform");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (loadSys.contains("ProfitCardLoyalty")) {
			try {
				if (loadSys.contains("DefaultLoyalty")) {
					cashierEvents.setTerminal(createProfitCardDefaultChain());
					loadSys.remove("DefaultLoyalty");
					loadSys.remove("ProfitCardLoyalty");
				} else if (loadSys.contains("X")) {
					cashierEvents.setTerminal(createProfitCardXLoyaltyChain());
					loadSys.remove("X");
					loadSys.remove("ProfitCardLoyalty");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (loadSys.contains("PEPLoyalty")) {
			try {
				if (loadSys.contains("DefaultLoyalty")) {
					cashierEvents.setTerminal(createPepDefaultChain());
					loadSys.remove("DefaultLoyalty");
					loadSys.remove("PEPLoyalty");
				} else if (loadSys.contains("X")) {
					cashierEvents.setTerminal(createPepXLoyaltyChain());
					loadSys.remove("X");
					loadSys.remove("PEPLoyalty");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		//reszta ustawien
		for (String localLsName : loadSys) {
			PaymentTerminal ls = createLoyaltyService(localLsName);
			if (ls != null) {
				cashierEvents.setTerminal(ls);
			}
		}

		// Guarantees at least one terminal: if every configured service failed its licence check
		// or creation, the default loyalty service is registered.
		if (cashierEvents.getTerminals().length == 0) {
			// Nie ma ani jednego ustawionego serwisu lojalnościowego, w związku z czym
			// ustawiam podstawowy serwis lojalnościowy.
			cashierEvents.setTerminal(
					createDefaultLoyalty(false));
		}

		if (isDemoMode()) {
			initPcParagonService();
		}

		if (isFiscaltrustEnabled()) {
			initFiscaltrustService();
		}

		ReceiptRefundFactory.setCashier(cashierEvents);
		DocumentFactory4.setUseHistory(getSettings().isZawszePelnyKodKartyJakoKodKlienta());
	}

	private DefaultLoyaltyService createDefaultLoyalty(boolean isForMplatform) {
		// Defaults stay zero if either number cannot be parsed; the error is logged and creation
		// goes on.
		INumber threshold = TNumbersFactory.ZERO;
		INumber cardReduction = TNumbersFactory.ZERO;
		int ile = 0;
		String es[] = new String[]{};
		int ile2 = 0;
		String es2[] = new String[]{};

		try {
			threshold = TNumbersFactory.createNumber(
					getConfiguration().getStringOr("DefaultLoyaltyService", "ReceiptValueThreshold", "0"));
			cardReduction = TNumbersFactory.createNumber(
					getConfiguration().getStringOr("DefaultLoyaltyService", "CreditCardDiscountReduction", "0"));
		} catch (NumberFormatException e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		boolean czyTakze = getConfiguration().getBooleanOr("DefaultLoyaltyService", "CouponNoDiscount", false);
		String[] prom = getConfiguration().getStringArrayOr("DefaultLoyaltyService", "CouponNoDiscountExceptions", new String[]{});

		boolean czyTakzeIP = getConfiguration().getBooleanOr("DefaultLoyaltyService", "OtherPfNoDiscount", false);
		String[] promIP = getConfiguration().getStringArrayOr("DefaultLoyaltyService", "OtherPfNoDiscountExceptions", new String[]{});

		boolean cardExpireIgnore = false;
		boolean cardExpireFormatOnly = false;

		// With several accounts per customer (isExpired) both card-expiry options keep their
		// false defaults and the configuration is not read.
		if (!database.getPaymentTypes().isExpired()) {
			cardExpireIgnore = getConfiguration().getBooleanOr("DefaultLoyaltyService", "CardExpireIgnore", false);
			cardExpireFormatOnly = getConfiguration().getBooleanOr("DefaultLoyaltyService", "CardExpireBasedOnlyOnFormat", true);
		}

		LoyaltyDataContext loyaltyDataContext = new LoyaltyDataContext(
				database.getPaymentTypes().isStackable(),
				ApplicationContext.getMainWindow().aL(),
				database.getPaymentTypes().isExpired(),
				getLoyaltyCardSettings(),
				getLoyaltyDataSettings(),
				isForMplatform,
				getSettings().getLoyaltyPriceRoundup(),
				ApplicationContext.getSettings().bT());
		LoyaltyContext lc = new LoyaltyContext(this, database, backupPrinter, czyTakze, prom, cardReduction, czyTakzeIP, promIP);
		DefaultLoyaltyService ls = new DefaultLoyaltyService(
				getDatabase().getTariffs(),
				lc,
				cardExpireFormatOnly,
				PosServices.createFiscalService(),
				PosServices.createPaymentService(),
				threshold,
				getLicense().getDescription().isValid(),
				cardExpireIgnore,
				getConfiguration().getBooleanOr("DefaultLoyaltyService", "DiscLevelOnlyFromCard", false),
				ApplicationContext.getSettings().bS(),
				getSettings().getCustomerImageUrl(),
				getConfiguration().getBooleanOr("DefaultLoyaltyService", "CheckSaleLimits", false),
				getConfiguration().getBooleanOr("DefaultLoyaltyService", "CheckSaleQuantityLimits", false),
				getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false),
				ApplicationContext.getSettings().ag(),
				getLogger(),
				new SettingsStore(this),
				loyaltyDataContext,
				getDatabase().getCount(),
				getSettings().isRegulyRabatoweTakzeDlaKartZgodnychZFormatem(),
				ApplicationContext.getSettings().dS()
		);
		return ls;
	}

	/** Tryb kart domyślnej obsługi lojalnościowej: Standard, Cardless, Anonymous, Guest albo Restricted. */
	private String getLoyaltyCardSettings() {
		return getConfiguration().getStringOr("DefaultLoyaltyService", "CardMode", "Standard");
	}

	/** Praca na kontach klientów włączona w parametrach bazy danych. */
	private boolean getLoyaltyDataSettings() {
		return database.getPaymentTypes().isValidCoupon();
	}

	public static boolean isPcLoyaltyActive() {
		return initialized2;
	}

// metoda odpowiedzialna za  utworzenie ustawienie lojalnościowego
	private PcLoyaltyTerminal createPcLoyaltyService() throws ConfigException2 {
		LoyaltyContext lc = createLoyaltyContext();
		PremiumDbService ds = createLocalDatabase();
		boolean uzywacCenNetto = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		Logger2 logger = createLog("PCLoyaltyService", "PCL", Level.FINEST);
		boolean debug = ApplicationContext.getSettings().aN();
		int liczbaKasjerow = getDatabase().getCount();
		SettingsStore settings = new SettingsStore(this);

		// The loyalty database must be open before PcLoyaltyTerminal gets ds.
		initPcLoyaltyService(ds, PosServices.createFiscalService(), settings, getCurrentOperation(), logger, true);

		// Set before the service is built, so isPcLoyaltyActive reports true even if the
		// constructor then fails.
		initialized2 = true;
		return new PcLoyaltyTerminal(
			getDatabase().getTariffs(),
			loyaltyManager,
			lc,
			ds,
			PosServices.createFiscalService(),
			PosServices.createPaymentService(),
			uzywacCenNetto,
			true,
			debug,
			liczbaKasjerow,
			settings,
			logger,
			true,
			ApplicationContext.getSettings().dS()
		);
	} 



	/**
	 * Builds the premium database service from the local database settings. PosAdmin reads the
	 * shared "Database" section instead of "LocalDatabase". Any failure, including a missing key,
	 * is printed and turns into null, so callers get null, not an exception.
	 */
	private PremiumDbService createLocalDatabase() {
		String section = "LocalDatabase";

		if (getAppMode() == ProgramEdition.PosAdmin)
			section = "Database";

		try {
			String driverName = getConfiguration().getString(section, "ConnectString");
			String user = getConfiguration().getString(section, "UserName");
			// The password is read from the key "SerialNo", not a key named after a password;
			// renaming either key breaks the connection for existing configurations.
			String password = getConfiguration().getString(section, "SerialNo");
			int retries = getConfiguration().getInt(section, "MaxCursors");
			// The resource timeout defaults to 10000 when absent. "MaxCursors" has no default, so
			// a missing key throws and the method returns null.
			int timeout = getConfiguration().getIntOr(section, "NewDbResourceTimeout", 10000);

			return new PremiumDbService(driverName, user, password, retries, timeout,
					getDatabase().getConfig().getDefaults(), getLogger());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Same connection settings as createLocalDatabase, but the exporter gets the caller's logger.
	 * Returns null on any configuration or construction failure.
	 */
	private PremiumReceiptExporter createReceiptExporter(final Logger2 log) {
		String section = "LocalDatabase";
		if (getAppMode() == ProgramEdition.PosAdmin)
			section = "Database";
		try {
			final String driverName = getConfiguration().getString(section, "ConnectString");
			final String user = getConfiguration().getString(section, "UserName");
			final String password = getConfiguration().getString(section, "SerialNo");
			final int retries = getConfiguration().getInt(section, "MaxCursors");
			final int timeout = getConfiguration().getIntOr(section, "NewDbResourceTimeout", 10000);
			return new PremiumReceiptExporter(driverName, user, password, retries, timeout, log);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Same section choice and keys as the other database factories. The null result on failure is
	 * passed straight into PimRestSendingManager by createPimRestLoyaltyService.
	 */
	private CouponExporter createCouponExporter(final Logger2 log) {
		String section = "LocalDatabase";
		if (getAppMode() == ProgramEdition.PosAdmin)
			section = "Database";
		try {
			final String driverName = getConfiguration().getString(section, "ConnectString");
			final String user = getConfiguration().getString(section, "UserName");
			final String password = getConfiguration().getString(section, "SerialNo");
			final int retries = getConfiguration().getInt(section, "MaxCursors");
			final int timeout = getConfiguration().getIntOr(section, "NewDbResourceTimeout", 10000);
			return new CouponExporter(driverName, user, password, retries, timeout, log);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Same connection settings again; the result is used by the Fiscaltrust client and its sender,
	 * and null on failure is passed on unchecked.
	 */
	private PosPremiumDbController createPosPremiumDbController(final Logger2 log) {
		String section = "LocalDatabase";
		if (getAppMode() == ProgramEdition.PosAdmin)
			section = "Database";
		try {
			final String driverName = getConfiguration().getString(section, "ConnectString");
			final String user = getConfiguration().getString(section, "UserName");
			final String password = getConfiguration().getString(section, "SerialNo");
			final int retries = getConfiguration().getInt(section, "MaxCursors");
			final int timeout = getConfiguration().getIntOr(section, "NewDbResourceTimeout", 10000);
			return new PosPremiumDbController(driverName, user, password, retries, timeout, log);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Static so the static initRad3Engine can call it. Besides the connection settings it reads
	 * "MaxReceiptID" from the "MplatformRAD3" section, with a default of 0.
	 */
	public static ReceiptService createReceiptService(Logger2 log) {
		String section = "LocalDatabase";
		if (getAppMode() == ProgramEdition.PosAdmin)
			section = "Database";
		try {
			final String driverName = getConfiguration().getString(section, "ConnectString");
			final String user = getConfiguration().getString(section, "UserName");
			final String password = getConfiguration().getString(section, "SerialNo");
			final int retries = getConfiguration().getInt(section, "MaxCursors");
			final int timeout = getConfiguration().getIntOr(section, "NewDbResourceTimeout", 10000);
			final Integer maxReceiptId = getConfiguration().getIntOr("MplatformRAD3", "MaxReceiptID", 0);
			return new ReceiptService(driverName, user, password, retries, timeout,maxReceiptId,log);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the offline loyalty-point handler. initPcLoyaltyService runs with online set to
	 * false, so its settings come from "LoyaltyPointService". Because that init returns early once
	 * loyaltyManager exists, whichever of this or an online setup runs first decides the shared
	 * PCLoyaltyService.
	 */
	private PaymentTerminal createLoyaltyPointService() throws ConfigException2 {
		LoyaltyContext loyaltyContext = createLoyaltyContext();
		PremiumDbService localDatabase = createLocalDatabase();
		boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		Logger2 log = createServiceLogger("LoyaltyPointService", "LP", Level.FINEST);
		boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
		int posId = getDatabase().getCount();
		SettingsStore callback = new SettingsStore(this);
		// This must run before the constructor below, which reads the static loyaltyManager it
		// fills in.
		initPcLoyaltyService(localDatabase, PosServices.createFiscalService(), callback, getCurrentOperation(), log, false);
		return new LoyaltyPointHandler(getDatabase().getTariffs(), loyaltyManager, loyaltyContext, localDatabase,
				PosServices.createFiscalService(), PosServices.createPaymentService(), useDefaultPriceLevel, true, grossPricing, posId,
				callback, log, ApplicationContext.getInstance().getLoyaltyPointSettings());
	}

	private XmlLoyaltyProcessorFactory createXLoyaltyService() throws ConfigException2 {
		LoyaltyContext loyaltyContext = createLoyaltyContext();
		boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		Logger2 log = createServiceLogger("XLoyaltyService", "xLoyalty", Level.FINEST);
		boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
		int posId = getDatabase().getCount();
		SettingsStore callback = new SettingsStore(this);
		return new XmlLoyaltyProcessorFactory(getDatabase().getTariffs(), loyaltyContext, PosServices.createFiscalService(),
				PosServices.createPaymentService(), callback, useDefaultPriceLevel, true, log, posId, grossPricing);
	}

	private MPlatformLoyaltyService createMPlatformService() throws ConfigException2 {
		// The data exchange is started once and shared; later calls reuse the existing status
		// object in inventory.
		initMPlatformDataExchange();
		LoyaltyContext loyaltyContext = createLoyaltyContext();
		boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		Logger2 log = createServiceLogger("MPlatformService", "MPL", Level.FINEST);
		boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
		int posId = getDatabase().getCount();
		SettingsStore callback = new SettingsStore(this);
		return new MPlatformLoyaltyService(getDatabase().getTariffs(), loyaltyContext, PosServices.createFiscalService(),
				PosServices.createPaymentService(), callback, useDefaultPriceLevel, true, log, posId, grossPricing, inventory);
	}

	/**
	 * Initialises the RAD3 engine, which is shared and not rebuilt unless forced, before the
	 * calculator that receives it as cashDrawer2.
	 */
	private LoyaltyCalculatorFactory createRad3Service() throws ConfigException2 {
		Logger2 log = createServiceLogger("MplatformRAD3", "MPLRad3", Level.FINEST);
		initRad3Engine(log, false);
		LoyaltyContext loyaltyContext = createLoyaltyContext();
		Value2 contextValue = null;
		// If the loyalty context cannot give a value, the error is printed and null is passed to
		// the calculator instead.
		try {
			contextValue = loyaltyContext.getCurrentReceipt();
		} catch (DetailedException ex) {
			ex.printStackTrace();
		}
		boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
		int posId = getDatabase().getCount();
		SettingsStore callback = new SettingsStore(this);
		return new LoyaltyCalculatorFactory(getDatabase().getTariffs(), loyaltyContext, PosServices.createFiscalService(),
				PosServices.createPaymentService(), callback, useDefaultPriceLevel, true, log, posId, contextValue, grossPricing,
				cashDrawer2);
	}

	/**
	 * The REST client must exist before the provider and the sending manager, which both take
	 * dataSourceConfig.
	 */
	private PimRestLoyaltyProvider createPimRestLoyaltyService() throws ConfigException2 {
		Logger2 log = createServiceLogger("PimRestLoyaltyService", "PimRestLoyalty", Level.FINEST);
		initPimRestClient(log);
		LoyaltyContext loyaltyContext = createLoyaltyContext();
		boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
		boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
		int posId = getDatabase().getCount();
		SettingsStore callback = new SettingsStore(this);
		PimRestLoyaltyProvider provider = new PimRestLoyaltyProvider(getDatabase().getTariffs(), loyaltyContext,
				PosServices.createFiscalService(), PosServices.createPaymentService(), callback, useDefaultPriceLevel, true, log, posId,
				grossPricing, dataSourceConfig);
		CouponExporter couponExporter = createCouponExporter(log);
		// Starts a background sender for coupons with an interval argument of 10. It is kept in a
		// static field so it outlives this call.
		pimRestSendingManager = new PimRestSendingManager(couponExporter, 10, dataSourceConfig);
		pimRestSendingManager.start();
		return provider;
	}

	/**
	 * Each chain fills only its own slots of CompositeLoyaltySystem and leaves the rest null. The
	 * argument order is rad3, mplatform, default, pcLoyalty, xLoyalty, profitCard, pep, so a
	 * misplaced null puts a service in the wrong role. Exactly one of rad3 and mplatform is
	 * created, depending on useRad3.
	 */
	private PaymentTerminal createProfitCardMPlatformDefaultChain(boolean useRad3) throws ConfigException2 {
		PaymentTerminal profitCard = createProfitCardLoyaltyService();
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		// Chains that pair with mPlatform or RAD3 pass false to createDefaultLoyalty; the chains
		// without them pass true.
		return new CompositeLoyaltySystem(rad3, mplatform, createDefaultLoyalty(false), null, null, profitCard, null);
	}

	private PaymentTerminal createPepMPlatformDefaultChain(boolean useRad3) throws RuleException2, ConfigException2 {
		PaymentTerminal pep = createPepLoyaltyService();
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		return new CompositeLoyaltySystem(rad3, mplatform, createDefaultLoyalty(false), null, null, null, pep);
	}

	/**
	 * Here the mPlatform or RAD3 service is created before the profit card service, the reverse of
	 * createProfitCardMPlatformDefaultChain.
	 */
	private PaymentTerminal createMPlatformProfitCardChain(boolean useRad3) throws ConfigException2 {
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		return new CompositeLoyaltySystem(rad3, mplatform, null, null, null, createProfitCardLoyaltyService(), null);
	}

	private PaymentTerminal createMPlatformPepChain(boolean useRad3) throws RuleException2, ConfigException2 {
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		return new CompositeLoyaltySystem(rad3, mplatform, null, null, null, null, createPepLoyaltyService());
	}

	private PaymentTerminal createMPlatformDefaultChain(boolean useRad3) throws ConfigException2 {
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		return new CompositeLoyaltySystem(rad3, mplatform, createDefaultLoyalty(false), null, null, null, null);
	}

	private PaymentTerminal createMPlatformPcLoyaltyChain(boolean useRad3) throws ConfigException2 {
		LoyaltyCalculatorFactory rad3 = null;
		MPlatformLoyaltyService mplatform = null;
		if (useRad3) {
			rad3 = createRad3Service();
		} else {
			mplatform = createMPlatformService();
		}
		return new CompositeLoyaltySystem(rad3, mplatform, null, createPcLoyaltyService(), null, null, null);
	}

	private PaymentTerminal createProfitCardDefaultChain() throws ConfigException2 {
		PaymentTerminal profitCard = createProfitCardLoyaltyService();
		return new CompositeLoyaltySystem(null, null, createDefaultLoyalty(true), null, null, profitCard, null);
	}

	private PaymentTerminal createPepDefaultChain() throws RuleException2, ConfigException2 {
		PaymentTerminal pep = createPepLoyaltyService();
		return new CompositeLoyaltySystem(null, null, createDefaultLoyalty(true), null, null, null, pep);
	}

	private PaymentTerminal createProfitCardXLoyaltyChain() throws ConfigException2 {
		PaymentTerminal profitCard = createProfitCardLoyaltyService();
		return new CompositeLoyaltySystem(null, null, null, null, createXLoyaltyService(), profitCard, null);
	}

	private PaymentTerminal createPepXLoyaltyChain() throws RuleException2, ConfigException2 {
		PaymentTerminal pep = createPepLoyaltyService();
		return new CompositeLoyaltySystem(null, null, null, null, createXLoyaltyService(), null, pep);
	}

	/**
	 * Reads discount exclusions shared by all loyalty services from "DefaultLoyaltyService".
	 * Missing lists become empty arrays.
	 */
	private LoyaltyContext createLoyaltyContext() {
		INumber creditCardReduction = TNumbersFactory.ZERO;
		boolean couponNoDiscount = getConfiguration().getBooleanOr("DefaultLoyaltyService", "CouponNoDiscount", false);
		String[] couponExceptions = getConfiguration().getStringArrayOr("DefaultLoyaltyService", "CouponNoDiscountExceptions", new String[0]);
		boolean otherPfNoDiscount = getConfiguration().getBooleanOr("DefaultLoyaltyService", "OtherPfNoDiscount", false);
		String[] otherPfExceptions = getConfiguration().getStringArrayOr("DefaultLoyaltyService", "OtherPfNoDiscountExceptions", new String[0]);
		// A reduction that cannot be parsed is logged and left at zero, so loyalty setup goes on.
		// For example, "abc" gives a reduction of 0.
		try {
			creditCardReduction = TNumbersFactory.createNumber(getConfiguration().getStringOr("DefaultLoyaltyService", "CreditCardDiscountReduction", "0"));
		} catch (NumberFormatException ex) {
			getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		return new LoyaltyContext(this, database, backupPrinter, couponNoDiscount, couponExceptions, creditCardReduction,
				otherPfNoDiscount, otherPfExceptions);
	}

	/**
	 * Creates the shared PCLoyaltyService only once. Later calls return at once, even when they
	 * ask for a different online mode.
	 */
	private void initPcLoyaltyService(TransactionView transactionView, FieldGroup fieldGroup, ConfigStore3 callback,
			ConfigStore5 operation, Logger2 log, boolean online) {
		if (loyaltyManager != null) {
			return;
		}
		SectionParams params;
		boolean importDiscountRules;
		PointsSource pointsSource;
		int shopNumber;
		String posNumber;
		// Online mode takes shop and POS numbers from the database. Offline mode takes them from
		// "LoyaltyPointService", where both default to 0, and always imports discount rules.
		if (online) {
			params = ConfigFactory.createSectionAccessor(operation, "PCLoyaltyService");
			importDiscountRules = params.getIntOr("ImportDiscountRules", 0) == 1;
			pointsSource = PointsSource.PCLOYALTY_ONLINE;
			shopNumber = getDatabase().getShopNumber();
			posNumber = String.valueOf(getDatabase().getCount());
		} else {
			params = ConfigFactory.createSectionAccessor(operation, "LoyaltyPointService");
			// Offline mode always imports discount rules, whatever the section says.
			importDiscountRules = true;
			pointsSource = PointsSource.LOYALTY_POINT;
			shopNumber = params.getIntOr("ShopNumber", 0);
			posNumber = String.valueOf(params.getIntOr("PosNumber", 0));
		}
		String host = "";
		boolean useFileConfig = true;
		boolean premiumDbSynch = getDatabase().getSettings() == DatabaseMode2.PREMIUM_DBSYNCH;
		String tokenInstId = params.getStringOr("TokenInstId", "");
		String tokenInstKey = params.getStringOr("TokenInstKey", "");
		// With a synchronised premium database the online connection data is read from the database
		if (online && premiumDbSynch) {
			// useFileConfig is set to false before the reads. A failure part way through therefore
			// keeps the file flag off but may leave earlier values in place, such as host and the
			// token fields.
			try {
				useFileConfig = false;
				host = getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.hostKey);
				String shopNumberText = getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.shopNumberKey);
				tokenInstId = getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstIdKey);
				tokenInstKey = getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstKeyKey);
				// An empty shop number in the database means shop 0. A non-numeric one throws and
				// is logged by the catch below.
				if (shopNumberText.length() == 0) {
					shopNumber = 0;
				} else {
					shopNumber = Integer.valueOf(shopNumberText);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				getLogger().log(Level.WARNING,
						"B\u0142\u0105d podczas konfiguracji systemu lojalno\u015bciowego PC-Loyalty z bazy danych: "
						+ ex.getMessage(), ex);
			}
		}
		// An empty host, whether from the database or because it was never read, falls back to
		// COM_Host and then to the local default.
		if (host.length() == 0) {
			host = params.getStringOr("COM_Host", "http://127.0.0.1:8080/pcloyalty");
		}
		String appDirectory = getConfiguration().getAppDirectory();
		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();
		// If the client constructor fails, dataSource stays null and is still passed to the
		// offline queue and the service below.
		try {
			dataSource = new PcLoyaltyClient(params, appDirectory, host, posNumber, String.valueOf(shopNumber), tokenInstId,
					tokenInstKey, createByteDecoder(), xmlHandlerFactory, log);
		} catch (StatusException ex) {
			ex.printStackTrace();
		}
		// The delay between offline transmissions defaults to 10.
		int transmissionDelay = params.getIntOr("OfflineTransmissionDelayMin", 10);
		PcLoyaltyOffline offline = new PcLoyaltyOffline(dataSource, transactionView, fieldGroup, transmissionDelay,
				useFileConfig, importDiscountRules, true, shopNumber, log, pointsSource);
		offline.start(false);
		loyaltyManager = new PCLoyaltyService(dataSource, offline, transactionView, callback, log, online);
	}

	/**
	 * Sets up the receipt client and its background sender. Without a server address the method
	 * logs and returns before anything starts.
	 */
	private void initPcParagonService() {
		ConfigStore5 operation = getCurrentOperation();
		Logger2 log = null;
		try {
			log = createServiceLogger("PCParagonService", "PCParagonLog", Level.FINEST);
		} catch (ConfigException2 ex) {
			ex.printStackTrace();
		}
		SectionParams params;
		// A nonzero "ConnectionDataFromPCLOnline" reuses the "PCLoyaltyService" connection
		// settings.
		if (configuration.getIntOr("PCParagonService", "ConnectionDataFromPCLOnline", 0) == 0) {
			params = ConfigFactory.createSectionAccessor(operation, "PCParagonService");
		} else {
			params = ConfigFactory.createSectionAccessor(operation, "PCLoyaltyService");
		}
		int shopNumber = getDatabase().getShopNumber();
		String posNumber = String.valueOf(getDatabase().getCount());
		String tokenInstId = params.getStringOr("TokenInstId", "");
		String tokenInstKey = params.getStringOr("TokenInstKey", "");
		String host = params.getStringOr("COM_Host", "");
		if (host.length() == 0) {
			// log is null here if creating the service logger failed above, and this call would
			// then throw.
			log.log(Level.WARNING, "Brak adresu serwera PcParagon w pliku konfiguracyjnym programu.");
			return;
		}
		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();
		try {
			if (false) {
				throw (StatusException) null;
			}
			dataSource2 = new PcParagonClient(params, host, posNumber, shopNumber, tokenInstId, tokenInstKey,
					createByteDecoder(), xmlHandlerFactory, log);
		} catch (StatusException ex) {
			ex.printStackTrace();
		}
		PremiumReceiptExporter receiptExporter = createReceiptExporter(log);
		int transmissionDelay = params.getIntOr("TransmissionDelayMin", 10);
		// The sender is started even if the client failed to build and dataSource2 is still null.
		appContext = new ReceiptSender2(receiptExporter, transmissionDelay, dataSource2);
		appContext.start();
	}

	/**
	 * Sets up the Fiscaltrust client and its offline sender. As in initPcParagonService, a missing
	 * host only logs and returns.
	 */
	private void initFiscaltrustService() {
		ConfigStore5 operation = getCurrentOperation();
		Logger2 log = null;
		try {
			log = createServiceLogger("FiscaltrustService", "FiscaltrustLog", Level.FINEST);
		} catch (ConfigException2 ex) {
			ex.printStackTrace();
		}
		SectionParams params = ConfigFactory.createSectionAccessor(operation, "FiscaltrustService");
		int shopNumber = getDatabase().getShopNumber();
		String posNumber = String.valueOf(getDatabase().getCount());
		String host = params.getStringOr("COM_Host", "");
		String cashBoxId = params.getStringOr("CashBoxId", "");
		String accessToken = params.getStringOr("AccessToken", "");
		if (host.length() == 0) {
			log.log(Level.WARNING, "Brak adresu serwera Fiscaltrust w pliku konfiguracyjnym programu.");
			return;
		}
		PosPremiumDbController dbController = createPosPremiumDbController(log);
		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();
		try {
			if (false) {
				throw (StatusException) null;
			}
			fiscaltrustClient = new FiscaltrustClient(params, host, posNumber, String.valueOf(shopNumber), "",
					createByteDecoder(), xmlHandlerFactory, log, cashBoxId, accessToken, dbController);
		} catch (StatusException ex) {
			ex.printStackTrace();
		}
		// "COM_Timeout_offline" defaults to 10 and is handed to the sender.
		int offlineTimeout = params.getIntOr("COM_Timeout_offline", 10);
		receiptSender = new ReceiptSender(dbController, offlineTimeout, fiscaltrustClient);
		receiptSender.start();
	}

	private void initMPlatformDataExchange() {
		if (inventory != null) {
			return;
		}
		MPlatformDataExchange dataExchange = new MPlatformDataExchange(new LoyaltyStatusReader(this, database));
		dataExchange.start(false);
		inventory = new DataExchangeStatus(dataExchange);
	}

	/**
	 * Creates the shared RAD3 engine once, unless force is true. The working directory is "RAD3"
	 * under the application directory and is created when missing.
	 */
	private static void initRad3Engine(Logger2 log, boolean force) {
		if (cashDrawer2 != null && !force) {
			return;
		}
		String shopId = getCurrentOperation().getStringOr("MplatformRAD3", "shopid", "");
		String hostname = getCurrentOperation().getStringOr("MplatformRAD3", "hostname", "127.0.0.1:10443");
		File directory = new File(getConfiguration().getAppDirectory() + "RAD3");
		if (!directory.exists()) {
			directory.mkdir();
		}
		String absolutePath = directory.getAbsolutePath();
		ReceiptService receiptService = createReceiptService(log);
		cashDrawer2 = new RadEngine(log, shopId, absolutePath, hostname, receiptService);
		// When the engine holds no stored token and key, it is rebuilt with the shop id from the
		// POS parameters and registered again. This happens only when both RAD3 parameters are
		// present, and a registration error is only printed.
		if (hostname.length() > 0 && cashDrawer2.isKeyAMissing() && cashDrawer2.isKeyBMissing()) {
			// Take the shop number stored in the POS parameters and register again with it
			FieldAccessor parameters = database.getPaymentTypes().getOwner();
			if (parameters.containsKey("RAD3ShopNumber") && parameters.containsKey("RAD3PosNumber")) {
				try {
					if (false) {
						throw (DataException) null;
					}
					String rad3ShopNumber = parameters.getString("RAD3ShopNumber");
					cashDrawer2 = new RadEngine(log, rad3ShopNumber, absolutePath, hostname, receiptService);
					try {
						cashDrawer2.registerNew();
					} catch (RequestException2 ex) {
						ex.printStackTrace();
					}
				} catch (DataException ex) {
					ex.printStackTrace();
				}
			}
		}
		// The token is renewed when fewer than 2 valid days remain, so 1 or 0 days triggers
		// renewal. A failed renewal is logged and startup continues.
		if (cashDrawer2.getTokenValidDays() < 2) {
			log.log(Level.INFO,
					"Data wa\u017cno\u015bci tokenu kr\u00f3tsza ni\u017c 2 dni, nast\u0105pi pr\u00f3ba odnowienia.");
			try {
				cashDrawer2.checkRegistration();
			} catch (RequestException2 ex) {
				ex.printStackTrace();
				log.log(Level.SEVERE, ex.getMessage());
			}
		}
	}

	/**
	 * Creates the shared REST client once. All credentials default to empty strings, and files go
	 * to "PimRest" under the application directory.
	 */
	private static void initPimRestClient(Logger2 log) {
		if (dataSourceConfig != null) {
			return;
		}
		String hostname = getCurrentOperation().getStringOr("PimRestLoyaltyService", "hostname", "");
		String username = getCurrentOperation().getStringOr("PimRestLoyaltyService", "username", "");
		String password = getCurrentOperation().getStringOr("PimRestLoyaltyService", "password", "");
		String shopId = getCurrentOperation().getStringOr("PimRestLoyaltyService", "shopId", "");
		String cashRegisterId = getCurrentOperation().getStringOr("PimRestLoyaltyService", "cashRegisterId", "");
		File directory = new File(getConfiguration().getAppDirectory() + "PimRest");
		if (!directory.exists()) {
			directory.mkdir();
		}
		String absolutePath = directory.getAbsolutePath();
		dataSourceConfig = new PimRestClient(log, absolutePath, hostname, username, password, shopId, cashRegisterId);
	}

	public static RadEngine getRadEngine() {
		return cashDrawer2;
	}

	public static PimRestClient getPimRestClient() {
		return dataSourceConfig;
	}

	public static ConfigurableState getCurrentSession() {
		return currentSession;
	}

	/**
	 * Replaces the shared client. Callers that already hold the old instance keep using it.
	 */
	public static void setPimRestClient(PimRestClient client) {
		dataSourceConfig = client;
	}

	public static void setRadEngine(RadEngine engine) {
		cashDrawer2 = engine;
	}

	private PaymentTerminal createUtaFleetLoyaltyService() throws ESerialPortException, RuleException2, ConfigException2 {
		String section = "UTAFleetLoyaltyService";
		ProductCatalog4 productCatalog = PosServices.createPaymentService();
		FieldGroup fieldGroup = PosServices.createFiscalService();
		SectionParams params = ConfigFactory.createSectionAccessor(getConfiguration(), section);
		pl.com.galnolix.pinpad.PinpadDriver pinpad;
		// PinpadType 1 opens a serial pinpad using the library path from "LocalResources". Any
		// other value uses an empty pinpad.
		if (params.getIntOr("PinpadType", 0) == 1) {
			pinpad = ConnectionFactory2.createPinPadConnection(SerialPortFactory.createNativePort(
					getConfiguration().getString("LocalResources", "SerialPortDllPath")), params, logger2);
		} else {
			pinpad = pl.com.galnolix.pinpad.PinpadDriverFactory.createSpoofDriver();
		}
		// The offline store name "fleetUTA" keeps UTA data apart from the default fleet store
		// named "fleet".
		OfflineStore offlineStore = new OfflineStore(getConfiguration().getAppDirectory(), "fleetUTA", logger2);
		Logger2 log = createServiceLogger(section, "fleetUTA", Level.FINEST);
		return FleetLoyaltyFactory.createUtaFleet(String.valueOf(getDatabase().getCount()), fieldGroup, productCatalog,
				getUiController(), pinpad, log, params, offlineStore, PosServices.createSafeService(),
				getConfiguration().getAppDirectory(), isModuleGEnabled());
	}

	private PaymentTerminal createFleetLoyaltyService() throws RuleException2, ConfigException2 {
		String section = "DefaultFleetLoyaltyService";
		ProductCatalog4 productCatalog = PosServices.createPaymentService();
		FieldGroup fieldGroup = PosServices.createFiscalService();
		SectionParams params = ConfigFactory.createSectionAccessor(getConfiguration(), section);
		int pinpadType = params.getIntOr("PinpadType", 0);
		pl.com.galnolix.pinpad.PinpadDriver pinpad;
		// PinpadType 1 and 2 use device drivers, and their init errors become RuleException2 with
		// a localised message. Any other value uses the default pinpad.
		if (pinpadType == 1) {
			try {
				pinpad = pl.com.galnolix.pinpad.PinpadDriverFactory.createDriver(params, logger2, getConfiguration().getAppDirectory());
			} catch (pl.com.galnolix.pinpad.PinpadException ex) {
				throw new RuleException2(Messages.getBundle().getString("TApplication.Blad_inicjalizacji_sterownika_pinpada"), ex);
			}
		} else if (pinpadType == 2) {
			try {
				if (false) {
					throw (pl.com.galnolix.pinpad.PinpadException) null;
				}
				pinpad = pl.com.galnolix.pinpad.PinpadDriverFactory.createRemoteDriver(params, logger2, getConfiguration().getAppDirectory());
			} catch (pl.com.galnolix.pinpad.PinpadException ex) {
				throw new RuleException2(Messages.getBundle().getString("TApplication.Blad_inicjalizacji_sterownika_pinpada"), ex);
			}
		} else {
			pinpad = pl.com.galnolix.pinpad.PinpadDriverFactory.createPcFlotaDemoDriver();
		}
		OfflineStore offlineStore = new OfflineStore(getConfiguration().getAppDirectory(), "fleet", logger2);
		Logger2 log = createServiceLogger(section, "fleet", Level.FINEST);
		return FleetLoyaltyFactory.createPcFleet(String.valueOf(getDatabase().getCount()), fieldGroup, productCatalog,
				getUiController(), pinpad, log, params, offlineStore, PosServices.createSafeService(),
				getConfiguration().getAppDirectory(), isModuleGEnabled());
	}

	private PaymentTerminal createGlobsoftLoyaltyService() throws RuleException2, ConfigException2 {
		SectionParams params = ConfigFactory.createSectionAccessor(getConfiguration(), "GlobsoftLoyaltyService");
		String appDirectory = configuration.getAppDirectory();
		ISerialPort port = getSerialPort();
		return SerialTerminalFactory.createSerialConnection(getUiController(), appDirectory, port, params, logger2);
	}

	private PaymentTerminal createNmvLoyaltyService() throws RuleException2 {
		SectionParams params = ConfigFactory.createSectionAccessor(getConfiguration(), "NMVLoyaltyService");
		String appDirectory = configuration.getAppDirectory();
		return NmvFactory.create(getUiController(), appDirectory, params, logger2);
	}

	private PaymentTerminal createPepLoyaltyService() throws RuleException2, ConfigException2 {
		SectionParams params = ConfigFactory.createSectionAccessor(getConfiguration(), "PEPLoyaltyService");
		String appDirectory = configuration.getAppDirectory();
		Logger2 log = createServiceLogger("PEPLoyaltyService", "pepLoyalty", Level.FINEST);
		return DeviceFactory7.createDevice(String.valueOf(getDatabase().getCount()), log, params, appDirectory);
	}

	private PaymentTerminal createPimLoyaltyService() throws RuleException2, ConfigException2 {
		PaymentTerminal result = null;
		// biblioteka com.asysteml.jar musi lezec obok pliku aplikacji
		try {
			// com.asysteml.jar is looked up in the directory holding the code source, which is the
			// application jar, not in the working directory.
			File jarPath = new File(MainApplication.class.getProtectionDomain().getCodeSource().getLocation()
					.toURI().getPath());
			File comDll = new File(StringUtils.withTrailingSeparator(jarPath.getParentFile().getPath()) + "com.asysteml.jar");
			getLogger().log(Level.INFO,comDll.getPath());
			// A missing library stops creation with a translated message that contains the path
			// that was checked.
			if (!comDll.exists()) {
				String error = String.format(MessagesBundle.getInstance().getString("TApplication.Brak_biblioteki_com_asysteml_jar"), comDll.getPath());
				throw new RuleException2(error);
			}
		} catch (URISyntaxException e) {
			throw new RuleException2(e.getMessage(), e);
		}
		// The section accessor and logger are created only after the library check has passed.
		SectionParams accessor = ConfigFactory.createSectionAccessor(getConfiguration(), "PimLoyaltyService");

		String driversPath = configuration.getWorkingDir();
		Logger2 logger2 = createLog("PimLoyaltyService", "pimLoyalty", Level.FINEST);

		LoyaltyService3 service = LoyaltyFactory.createService(MainApplication.getConfiguration().getWorkingDir(), "pimLoyalty", logger2);

		// The device gets the POS number from the database, so the database must be open before
		// this is called.
		result = LoyaltyFactory.createDevice(logger2, accessor, driversPath, getDatabase().getCount(), getUiHelper(), service);
		return result;
	}

	private PaymentTerminal createProfitCardLoyaltyService() throws ConfigException2 {
		Logger2 logger = MainApplication.createLog("ProfitCardLoyaltyService", "profitCardLoyalty", Level.FINEST);
		SectionParams accessor = ConfigFactory.createSectionAccessor(getConfiguration(), "ProfitCardLoyaltyService");
		// The POS number comes from the database, which must be open before this is called.
		return LoyaltyFactory2.createDiscountRule(logger, accessor, configuration.getWorkingDir(), getUiController(), getDatabase().getCount());
	}

	private PaymentTerminal createFreeBeeLoyaltyService() throws RuleException2, ConfigException2 {
		SectionParams accessor = ConfigFactory.createSectionAccessor(getConfiguration(), "FreeBeeLoyaltyService");
		String configPath = configuration.getWorkingDir();
		// SerialPortDllPath is read without a default, so a missing key surfaces as
		// ConfigException2.
		String dllPath = configuration.getValue("LocalResources", "SerialPortDllPath");
		String sectionName = "FreeBeeLoyaltyService";
		String loggerName = "fbLoyalty";
		Logger2 logger = MainApplication.createLog(sectionName, loggerName, Level.FINEST);
		// The application version is passed to the device along with the paths read above.
		return TerminalFactory4.createPaymentDevice(logger, accessor, configPath, dllPath, getVersion());
	}

	private PaymentTerminal createComarchLoyaltyService() {
		PaymentTerminal result = null;
		String address = "";
		try {
			// If the address read fails, only a warning is shown and the empty address is kept. A
			// missing port, by contrast, returns null.
			address = getConfiguration().getValue("ComarchLoyaltyService", "CLPSAddress");
		} catch (ConfigException2 ex) {
			showWarning(MessagesBundle.getInstance().getString("TApplication.Nie_mozna_polaczyc_sie_z_serwerem_CLPS"),
					MessagesBundle.getInstance().getString(
							"TApplication.Nie_skonfigurowano_parametrow_polaczenia_z_serwerem_CLPS"));
		} catch (Exception ex) {
		}
		int port = 0;
		try {
			port = getConfiguration().getInt("ComarchLoyaltyService", "CLPSPort");
		} catch (ConfigException2 ex) {
			showWarning(MessagesBundle.getInstance().getString("TApplication.Nie_mozna_polaczyc_sie_z_serwerem_CLPS"),
					MessagesBundle.getInstance().getString(
							"TApplication.Nie_skonfigurowano_parametrow_polaczenia_z_serwerem_CLPS"));
			ex.printStackTrace();
			// Returns null when CLPSPort is not configured.
			return result;
		}

		LoyaltyClient2 connection = null;
		connection = new LoyaltyClient2(address, port, ResponseFactory.createConverter(getDateFormatCache()), logger2);
		// A failed first connection only warns the user. The client is still built and later calls
		// attempt to reconnect.
		if (!connection.isConnected()) {
			showWarning(
					MessagesBundle.getInstance().getString("TApplication.Brak_polaczenia_z_serwerem_CLPS"),
					MessagesBundle
							.getInstance()
							.getString(
									"TApplication.Nie_mozna_bylo_polaczyc_sie_z_serwerem_CLPS_Program_bedzie_probowal_nawiazac_polaczenie"));
		}

		comarchConnection = new ClpsRemoteClient(connection);

		String emptyReceiptMessage = getConfiguration()
				.getString("ComarchLoyaltyService",
						"Message",
						MessagesBundle.getInstance().getString(
								"TApplication.Transakcja_lojalnosciowa_zostanie_przeprocesowana_pozniej"));
		// The prefixes are comma separated, so "707,00000" gives {"707", "00000"}. An empty value
		// gives one empty prefix.
		String eanPrefixes = configuration.getString("ComarchLoyaltyService", "ComarchLoyaltyEANPrefixes",
				"707,00000");
		String panPrefixes = configuration.getString("ComarchLoyaltyService", "ComarchLoyaltyPANPrefixes",
				"707707");
		String[] eanPrefixList = eanPrefixes.split(",");
		String[] panPrefixList = panPrefixes.split(",");
		boolean addDiscountOnlyForCoupon = configuration.getBooleanOr("ComarchLoyaltyService", "AddDiscountOnlyForCoupon", true);

		// The limit and the value default to "0" when the keys are missing.
		INumber limitKuponyShell = TNumbersFactory.createNumber(configuration.getString("ComarchLoyaltyService", "LimitKuponyShell",
				"0"));
		INumber wartoscKuponyShell = getKuponyShellValue();
		boolean kuponyShellSprawdzacAr18 = configuration.getBooleanOr("ComarchLoyaltyService", "KuponyShellSprawdzacAR18", false);

		result = new LoyaltyTransaction(new CardLookupService(this, getDatabase(), comarchConnection,
				emptyReceiptMessage, eanPrefixList, panPrefixList), addDiscountOnlyForCoupon, wartoscKuponyShell,
				limitKuponyShell, kuponyShellSprawdzacAr18);
		return result;
	}

	/**
	 * The value is read from the configuration on every call, so changes to the configuration are
	 * picked up.
	 */
	public static INumber getKuponyShellValue() {
		return TNumbersFactory.createNumber(configuration.getString("ComarchLoyaltyService", "WartoscKuponyShell",
				"0"));
	}

	/**
	 * Measure units keep no start-up state in the application: the unit list is created by
	 * database.initialize() and read through getDatabase().getCashDrawer(), so there is nothing to
	 * set here.
	 */
	private void initMeasureUnits() {
	}

	/**
	 * The document print services are created in initPrintServices and the kitchen order queue in
	 * initKitchenPrinter; no other print queue is read, so there is nothing to set here.
	 */
	private void initPrintQueues() {
	}

	/**
	 * The report printer is handed to ReceiptRefundFactory in initPrintServices and the report
	 * tasks are registered in registerFirstCashierListener and registerSecondCashierListener, so
	 * there is nothing to set here.
	 */
	private void initReportServices() {
	}

	private void initCashierEvents() {
		// The dispatcher is created and handed to ReceiptRefundFactory before any listener is
		// added. This means it exists even if the configuration below fails.
		cashierEvents2 = CashierEventFactory.createDispatcher(getLogger(), String.valueOf(getDatabase().getCount()));

		ReceiptRefundFactory.setCashierEvents(cashierEvents2);

		try {
			SectionParams accessor = ConfigFactory.createSectionAccessor(getConfiguration(), "CashierEvents");

			// A missing module throws to the outer catch, which shows one warning and skips every
			// later channel. A failure creating a single listener only shows an error, and the
			// next channel is still tried.
			if (accessor.getBooleanOr("Serial", false)) {
				if (!isModuleVEnabled()) {
					throw new Exception(MessagesBundle.getInstance().getString(
							"TApplication.Wlaczona_obsluga_nadzoru_video_lecz_niezakupiony_modul"));
				}

				try {
					CashierEventListener listener = CashierEventFactory.createSerialPortEvents(accessor,
							SerialPortFactory.createNativePort(getConfiguration().getValue("LocalResources", "SerialPortDllPath")), getLogger());
					cashierEvents2.addListener(listener);
				} catch (Exception ex) {
					showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_systemu_nadzoru_video"),
							ex.getMessage(), ex);
				}

			}
			if (accessor.getBooleanOr("TCPIP", false)) {
				if (!isModuleVEnabled()) {
					throw new Exception(MessagesBundle.getInstance().getString(
							"TApplication.Wlaczona_obsluga_nadzoru_video_lecz_niezakupiony_modul"));
				}
				// FullReceipt chooses between the TCP/IP listener and a logging-only listener. The
				// two are never both added.
				if (accessor.getBooleanOr("FullReceipt", false)) {
					try {
						// The listener identifier is "licenseNumber:posNumber".
						CashierEventListener listener = CashierEventFactory.createTcpIpEvents(accessor, getLicense().getSerialNo() + ":" + getDatabase().getCount(), getLogger());
						cashierEvents2.addListener(listener);
					} catch (Exception ex) {
						showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_systemu_nadzoru_video"),
								ex.getMessage(), ex);
					}
				} else {
					try {
						CashierEventListener listener = CashierEventFactory.createLoggingEvents(accessor, getLogger());
						cashierEvents2.addListener(listener);
					} catch (Exception ex) {
						showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_systemu_nadzoru_video"),
								ex.getMessage(), ex);
					}
				}
			}
			if (accessor.getBooleanOr("HTTP", false)) {
				if (!isModuleVEnabled()) {
					throw new Exception(MessagesBundle.getInstance().getString(
							"TApplication.Wlaczona_obsluga_nadzoru_video_lecz_niezakupiony_modul"));
				}

				try {
					CashierEventListener listener = CashierEventFactory.createAlternateEvents(accessor, getLicense().getSerialNo() + ":" + getDatabase().getCount(), getLogger());
					cashierEvents2.addListener(listener);
				} catch (Exception ex) {
					showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_systemu_nadzoru_video"),
							ex.getMessage(), ex);
				}
			}

			// The monitoring listener is added last, and only if a monitoring builder exists. No
			// module check applies to it.
			if (logger != null) {
				cashierEvents2.addListener(new MonitoringCashierListener(logger));
			}
		} catch (Exception e) {
			showWarning(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjowania_systemu_nadzoru_video"),
					e.getMessage());
		}
	}

	private void initStoreChainClients() {
		pumpEnabled = getConfiguration().getBooleanOr("StoreChainServer", "ServerActive", false);
		if (pumpEnabled) {
			// Defaults are local host, port 59999, timeout 60 and resource Pcm72.
			String host = getConfiguration().getString("StoreChainServer", "ServerIP", "127.0.0.1");
			int port = getConfiguration().getIntOr("StoreChainServer", "ServerPortNumber", 59999);
			int timeout = getConfiguration().getIntOr("StoreChainServer", "ServerTimeout", 60);
			String resource = getConfiguration().getString("StoreChainServer", "ServerResource", "Pcm72");
			boolean compressed = getConfiguration().getBooleanOr("StoreChainServer", "TransmissionCompressed", false);
			boolean useJson = getConfiguration().getBooleanOr("StoreChainServer", "UseJsonFormat", false);

			String certPath = "";
			String certPass = "";
			String trustPath = "";
			String trustPass = "";

			try {
				certPath = getConfiguration().getString("Authorization", "ClientCertificate", "");
				certPass = Crypto.decryptText(
						getConfiguration().getString("Authorization", "ClientCertificatePassword", ""),
						StoreChainServerCommands.certificatesName);
				trustPath = getConfiguration().getString("Authorization", "TrustedRepository", "");
				trustPass = Crypto.decryptText(
						getConfiguration().getString("Authorization", "TrustedRepositoryPassword", ""),
						StoreChainServerCommands.certificatesName);
			} catch (Throwable e) {
				logger2.log(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
			}
			// The TLS sessions need all four certificate values. A failed read leaves them empty
			// and falls back to plain sessions, which also take the compression flag.
			if (certPath.length() > 0 && certPass.length() > 0 && trustPath.length() > 0
					&& trustPass.length() > 0) {
				dbxExchangeClient = PosSessionFactory.createSessionFull(host, port, getLogger(),
						getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout, appVersion,
						useJson, "Dbx");
				additionalDbxClient = PosSessionFactory.createSessionFull(host, port, getLogger(),
						getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout, appVersion,
						useJson, "Stock");
				fiscalPrinterPool = PosSessionFactory.createSessionFull(host, port, getLogger(),
						getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout, appVersion,
						useJson, "LoyaltyLimit");
				backupPrinter = PosSessionFactory.createSessionFull(host, port, getLogger(),
						getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout, appVersion,
						useJson, "AddtionalDbx");
				// The EdiModule session is real only for these product types. Otherwise it is
				// replaced by a stub so callers never get null.
				if (isMiniMarketOrNetProduct()) {
					ediExchangeClient = PosSessionFactory.createSessionFull(host, port, getLogger(),
							getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout,
							appVersion, useJson, "EdiModule");
				} else {
					ediExchangeClient = PosSessionFactory.createStubSession(getLogger());
				}
			} else {
				dbxExchangeClient = PosSessionFactory.createSessionWithSuffix(host, port, getLogger(),
						getSecurityProvider(resource), timeout, compressed, appVersion, "Dbx", useJson);
				additionalDbxClient = PosSessionFactory.createSessionWithSuffix(host, port, getLogger(),
						getSecurityProvider(resource), timeout, compressed, appVersion, "Stock", useJson);
				fiscalPrinterPool = PosSessionFactory.createSessionWithSuffix(host, port,
						getLogger(),getSecurityProvider(resource), timeout, compressed, appVersion,
						"LoyaltyLimit",useJson);
				backupPrinter = PosSessionFactory.createSessionWithSuffix(host, port, getLogger(),
						getSecurityProvider(resource), timeout, compressed, appVersion, "AddtionalDbx", useJson);
				if (isMiniMarketOrNetProduct()) {
					ediExchangeClient = PosSessionFactory.createSessionWithSuffix(host, port, getLogger(),
							getSecurityProvider(resource), timeout, compressed, appVersion, "EdiModule", useJson);
				} else {
					ediExchangeClient = PosSessionFactory.createStubSession(getLogger());
				}
			}
		} else {
			// With the server inactive, the other clients become stubs. fiscalPrinterPool is not
			// assigned here and keeps its previous value.
			dbxExchangeClient = PosSessionFactory.createStubSession(getLogger());
			additionalDbxClient = PosSessionFactory.createStubSession(getLogger());
			ediExchangeClient = PosSessionFactory.createStubSession(getLogger());
			backupPrinter = PosSessionFactory.createStubSession(getLogger());
		}
	}

	private void initPclExchange() throws ConfigException2 {

		// domyslnie identyfikator sklepu jest niewybrany
		int shopId = -1;

		String pclSection = "";

		// The data exchange module takes precedence over the export module. Only the export
		// section supplies ShopNumber. Without either module, no PCL exchange is set up.
		if (getLicense().getCustomerName().isDemo()) {
			// ustaw domyslna sekcje parametrow eksportu danych PCL
			pclSection = "PclDataExchg";
		} else if (getLicense().getTableName().isDemo()) {
			// ustaw domyslna sekcje parametrow eksportu danych PcPosPCL
			pclSection = "PcPos7PclExp";
			shopId = MainApplication.getConfiguration().getIntOr(pclSection, "ShopNumber", -1);
		} else {
			return;
		}

		String pclDataExchgServerIP = MainApplication.getConfiguration().getString(pclSection, "ServerIP", "");
		int pclDataExchgPortNumber = MainApplication.getConfiguration().getIntOr(pclSection, "ServerPortNumber", 0);
		int pclDataExchgTimeout = MainApplication.getConfiguration().getIntOr(pclSection, "ServerTimeout", 60);

		int pclDataExchgIntervalSec = MainApplication.getConfiguration().getIntOr(pclSection, "IntervalSec", 300);

		int pclDataExchgPrinterNumber = MainApplication.getConfiguration().getIntOr(pclSection, "PrinterNumber", 0);

		String pclDataExchgMinReceiptExportDate = MainApplication.getConfiguration().getString(pclSection,
				"MinReceiptExportDate", "");
		boolean compressTransmission = MainApplication.getConfiguration().getBooleanOr(pclSection, "TransmissionCompressed",
				false);
		boolean useJsonFormat = MainApplication.getConfiguration().getBooleanOr(pclSection, "UseJsonFormat", true);
		String clientCert = "";
		String clientCertPass = "";
		String trustCert = "";
		String trustCertPass = "";
		CalendarDate dateFromText = null;
		try {
			// MinReceiptExportDate is optional and uses eight digits in yyyyMMdd order. A parse
			// failure is only logged, and the export then runs with no minimum date.
			if (pclDataExchgMinReceiptExportDate.length() > 0) {
				final String datePattern = "yyyyMMdd";
				dateFromText = DateFactory.parseWithPattern(datePattern, pclDataExchgMinReceiptExportDate);
			}
		} catch (Throwable e) {
			logger2.log(Level.SEVERE, "Blad podczas konwersji na date parametru MinReceiptExportDate: " + e.getMessage(), e);
		}
		try {
			clientCert = getConfiguration().getString(pclSection, "ClientCertificate", "");
			clientCertPass = Crypto.decryptText(getConfiguration().getString(pclSection, "ClientCertificatePassword", ""),
					StoreChainServerCommands.certificatesName);
			trustCert = getConfiguration().getString(pclSection, "TrustedRepository", "");
			trustCertPass = Crypto.decryptText(getConfiguration().getString(pclSection, "TrustedRepositoryPassword", ""),
					StoreChainServerCommands.certificatesName);
		} catch (Throwable e) {
			// If the certificate values cannot be read, no PCL exchange starts at all.
			logger2.log(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
			return;
		}
		// ServerIP, ServerPortNumber and PrinterNumber must all be set to non-zero values. Because
		// this check comes after the certificate read, a certificate failure returns before this
		// message is logged.
		if (pclDataExchgServerIP.length() == 0 || pclDataExchgPortNumber == 0 || pclDataExchgPrinterNumber == 0) {
			getLogger().log(Level.INFO, "Wymiana Pcl nie zdefiniowana");
			return;
		}

		// TLS is used only when all four certificate values are non-empty. Otherwise a plain
		// session is opened, and that session honours TransmissionCompressed.
		if (clientCert.length() > 0 && clientCertPass.length() > 0 && trustCert.length() > 0
				&& trustCertPass.length() > 0) {
			pclExchangeClient = PosSessionFactory.createSecondarySessionFull(pclDataExchgServerIP,
					pclDataExchgPortNumber, getLogger(), PclCommandNames.getExchangeName(), clientCert, clientCertPass,
					trustCert, trustCertPass, pclDataExchgTimeout, appVersion, useJsonFormat, "Dbx");
		} else {
			pclExchangeClient = PosSessionFactory.createSecondarySession(pclDataExchgServerIP, pclDataExchgPortNumber,
					getLogger(), PclCommandNames.getExchangeName(), pclDataExchgTimeout, compressTransmission,
					appVersion, "Dbx", useJsonFormat);
		}

		try {

			adminCounter = PosPremiumDb.openLinkedChannel(getConfiguration(), logger2, getDateFormatCache());

			DataExchangeSettings params = new DataExchangeSettings();
			params.cashRegisterNumber = pclDataExchgPrinterNumber;
			params.shopNumber = shopId;
			params.store = adminCounter;
			params.exporter = pclExchangeClient;
			params.lastReceiptIds = MainApplication.getVersionParts();
			params.dataPath = MainApplication.getAppMode().name();
			params.logger = getLogger();
			params.intervalSeconds = pclDataExchgIntervalSec;
			params.filterDate = dateFromText;

			// shopNumberSet is true only when ShopNumber came from the export section and is not
			// -1.
			if (shopId != -1) {
				params.searchShortCodes = true;
			}
			// The engine is started immediately. Any failure from here, or from opening the linked
			// channel, is wrapped into ConfigException2.
			pclExchangeRunner = new DataExchangeEngine2(params);
			pclExchangeRunner.start();

		} catch (Throwable e) {
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	/**
	 * Tworzy klienta serwera sieci sklepow do importu paragonow
	 */
	public static ChainOperations createReceiptImportClient(String host, int port) {

		// This uses the same StoreChainServer and Authorization settings as initStoreChainClients.
		// Only host and port come from the caller, and the session suffix is ReceiptImport.
		int timeout = getConfiguration().getIntOr("StoreChainServer", "ServerTimeout", 60);
		String resource = getConfiguration().getString("StoreChainServer", "ServerResource", "Pcm72");
		boolean compressed = getConfiguration().getBooleanOr("StoreChainServer", "TransmissionCompressed", false);
		boolean useJson = getConfiguration().getBooleanOr("StoreChainServer", "UseJsonFormat", false);

		String certPath = "";
		String certPass = "";
		String trustPath = "";
		String trustPass = "";

		try {
			certPath = getConfiguration().getString("Authorization", "ClientCertificate", "");
			certPass = Crypto.decryptText(getConfiguration().getString("Authorization", "ClientCertificatePassword", ""),
					StoreChainServerCommands.certificatesName);
			trustPath = getConfiguration().getString("Authorization", "TrustedRepository", "");
			trustPass = Crypto.decryptText(getConfiguration().getString("Authorization", "TrustedRepositoryPassword", ""),
					StoreChainServerCommands.certificatesName);
		} catch (Throwable e) {
			logger2.log(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
		}
		ChainOperations client = null;
		// All four certificate values must be non-empty for the TLS session. Otherwise the plain
		// session is used with the compression flag.
		if (certPath.length() > 0 && certPass.length() > 0 && trustPath.length() > 0 && trustPass.length() > 0) {
			client = PosSessionFactory.createSessionFull(host, port, getLogger(),
					getSecurityProvider(resource), certPath, certPass, trustPath, trustPass, timeout, appVersion, useJson,
					"ReceiptImport");
		} else {
			client = PosSessionFactory.createSessionWithSuffix(host, port, getLogger(), getSecurityProvider(resource), timeout, compressed, appVersion,
					"ReceiptImport", useJson);
		}

		return client;
	}

	public static String getSecurityProvider(String resource) {
		return StoreChainServerCommands.getServerName();
	}

	public static UdrIdFactory getDateFormatCache() {
		// The cache is created lazily on first use. There is no synchronization, so concurrent
		// first calls may each create one.
		if (dateFormatCache == null) {
			dateFormatCache = UdrIdFactoryProvider.create();
		}
		return dateFormatCache;
	}

	private void loadConfigSource() {

		try {
			// Only "Y", in any letter case, selects the configuration store. Any other value
			// selects the legacy store.
			if (config.getString2("LocalResources", "ReadConfigFromDb").compareToIgnoreCase("Y") == 0) {
				initFlag = true;
			} else {
				initFlag = false;
			}
		} catch (ConfigException2 e1) {
			try {
				// If the key is missing, "N" is written back and initFlag keeps its current value,
				// which is false at startup.
				config.setString("LocalResources", "ReadConfigFromDb", "N");
			} catch (ConfigException2 e) {

			}

		}

		// The window stack flag is read from the local config before the main configuration store
		// is chosen.
		StackedDialog.stackingEnabled = config.getBooleanOr("LocalResources", "CzyUzywacWindowStack", true);

		if (initFlag) {
			configuration = new AppConfigStore(this, configPath);

		} else {
			configuration = new LegacyConfigStore(this, configPath);
		}

		// The settings wrap the store chosen above, so they must be built after configuration is
		// assigned.
		settings = new ApplicationSettings(new DelegatingStore(configuration), getLogger());

	}

	private void reinitLocalResources() {

		// This rebuilds the settings over whatever configuration currently holds, without choosing
		// the store again.
		settings = new ApplicationSettings(new DelegatingStore(configuration), getLogger());
	}

	private void registerFirstCashierListener() {
		getDatabase().addTask(new DailyReportTask(this));
	}

	private void registerSecondCashierListener() {
		getDatabase().addProcessor(new FiscalReportPrintTask(this));
	}

	/**
	 * Rozmiar pliku logu w MB (indeks 0) i liczba plików (indeks 1) z parametru "liczba,rozmiar"
	 * sekcji. Rozmiar spoza 1..64 i liczba spoza 32..512 dają wartości domyślne 2 i 64.
	 */
	static int[] getLogLimits(String section, String key) {
		int count = 64;
		int size = 2;
		String[] values = getConfiguration().getStringArrayOr(section, key, new String[] { "64", "2" });
		if (values.length == 2) {
			try {
				count = Integer.parseInt(values[0].trim());
				size = Integer.parseInt(values[1].trim());
			} catch (NumberFormatException e) {
				// zostają wartości domyślne
			}
			if (count < 32 || count > 512)
				count = 64;
			if (size < 1 || size > 64)
				size = 2;
		}
		return new int[] { size, count };
	}

	/**
	 * Log serwisu w katalogu "log" katalogu roboczego, w plikach logName_N.log. Rozmiar i liczbę
	 * plików podaje parametr EventLogSize sekcji, poziom parametr LogLevel (domyślnie
	 * defaultLevel).
	 */
	static Logger2 createLog(String section, String logName, Level defaultLevel) throws ConfigException2 {
		int[] limits = getLogLimits(section, "EventLogSize");
		Level level;
		try {
			level = Level.parse(getConfiguration().getStringOr(section, "LogLevel", defaultLevel.getName()));
		} catch (IllegalArgumentException e) {
			level = defaultLevel;
		}
		String logDir = StringUtils.addPathSeparator(getConfiguration().getWorkingDir()) + "log";
		File dir = new File(logDir);
		if (!dir.exists() && !dir.mkdirs())
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Nie_udalo_sie_zalozyc_katalogu") + logDir);
		try {
			return LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log (" + logName + ")",
					logDir + File.separator + logName + "_", limits[0] * 1024 * 1024, limits[1], level);
		} catch (LogException e) {
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu") + logDir, e);
		}
	}

	static Logger2 createServiceLogger(String section, String logName, Level defaultLevel) throws ConfigException2 {
		return createLog(section, logName, defaultLevel);
	}

	private void initEventLog() throws ConfigException2 {
		try {
			String eventLogLevel = configuration.getString("LocalResources", "EventLoggingLevel", "FINER");

			int[] limits = getLogLimits("LocalResources", "EventLogSize");

			Level eventLogLevelValue;

			try {
				// An unparseable level name falls back to INFO. A missing key gives the default
				// FINER instead.
				eventLogLevelValue = Level.parse(eventLogLevel);
			} catch (IllegalArgumentException ex) {
				eventLogLevelValue = Level.INFO;
			}
			int megabytes = 1024 * 1024;

			// The same size rule applies here: limits[0] is multiplied by 1048576 as an int before
			// it is passed as the size.
			logger2 = LoggerFactory.createFileLogger(
					"pl.com.galnolix.pcpos.log",
					getConfiguration().getEventLogFile(), limits[0] * megabytes, limits[1],
					eventLogLevelValue);

			logger2.log(Level.INFO,
					MessagesBundle.getInstance().getString("TApplication.Rozpoczecie_pracy") + getProgramTitle()+
							MessagesBundle.getInstance().getString("TApplication.wersja")+ getVersion());
			logger2.log(Level.INFO,
					MessagesBundle.getInstance().getString("TApplication.Wersja_JVM") + System.getProperty("java.vendor") + " "
							+ System.getProperty("java.version"));
			logger2.log(Level.INFO, "System operacyjny: " + System.getProperty("os.name") + " "
					+ System.getProperty("os.arch"));
			logger2.log(Level.INFO, "os.arch: " + System.getProperty("os.arch"));
			logger2.log(Level.INFO, "file.encoding: " + System.getProperty("file.encoding"));
			logger2.log(Level.INFO, "sun.jnu.encoding: " + System.getProperty("sun.jnu.encoding"));
			logger2.log(Level.INFO, "sun.io.unicode.encoding: " + System.getProperty("sun.io.unicode.encoding"));
			logger2.log(Level.INFO, "user.country: " + System.getProperty("user.country"));
			logger2.log(Level.INFO, "user.language: " + System.getProperty("user.language"));
			logger2.log(Level.INFO, "sun.management.compiler: " + System.getProperty("sun.management.compiler"));
			logger2.log(Level.INFO, "sun.arch.data.model: " + System.getProperty("sun.arch.data.model"));
			// ReceiptRefundFactory gets the logger only after the startup lines have been written.
			ReceiptRefundFactory.setSettings(logger2);

		} catch (LogException e) {
			// Both failure kinds show the same message and are rethrown as ConfigException2, so
			// startup sees one exception type.
			e.printStackTrace();
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_zdarzen"), e.getMessage(), e);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_zdarzen"), e);
		} catch (ConfigException2 e) {
			e.printStackTrace();
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_zdarzen"), e.getMessage(), e);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_zdarzen"), e);
		}

	}

	private void initFiscalPrinterLogs() throws ConfigException2 {
		try {
			String eventLogLevel = configuration.getString("PrimaryFiscalPrinterParams", "LoggingLevel",
					"FINER");

			String primaryFiscalPrinterType = configuration.getString("FiscalPrinter", "PrimaryPrinter", "SpoofFiscalPrinter");

			String secondaryFiscalPrinterType = configuration.getString("FiscalPrinter", "SecondaryPrinter", "SpoofFiscalPrinter");

			String path = configuration.getString("PrimaryFiscalPrinterParams", "DebugFile", "");

			eventLogEncryption = configuration.getBooleanOr("LocalResources", "EventLoggingEncryption", false);
			// An empty DebugFile turns off both printer logs. eventLogEncryption is read before
			// this check, so it is set even when no printer log is created.
			if (path.length() == 0) {
				fiscalPrinterLog1 = null;
				deviceContext = null;
				return;
			}

			File file = new File(path);
			String fileName = file.getName();
			// The extension is cut off the file name only, and the directory part is kept, so
			// "logs/fp.txt" becomes "logs/fp" and then "logs/fp_" below.
			if (fileName.contains(".")) {
				String name = fileName.substring(0, fileName.lastIndexOf('.'));
				path = path.substring(0, path.lastIndexOf(fileName)) + name;
			}
			// A trailing underscore is always added, so the primary printer log uses "logs/fp_"
			// and the secondary one uses "logs/fp_ext_".
			if (!path.endsWith("_")) {
				path = path + "_";
			}

			Level eventLogLevelValue;

			try {
				eventLogLevelValue = Level.parse(eventLogLevel);
			} catch (IllegalArgumentException ex) {
				eventLogLevelValue = Level.INFO;
			}

			// limits[0] is in megabytes and limits[1] is passed next to it. For example, 5 becomes
			// 5 * 1048576 = 5242880 bytes. The product is an int, so values above 2047 overflow.
			int[] limits = getLogLimits("PrimaryFiscalPrinterParams", "EventLogSize");
			int megabytes = 1024 * 1024;
			// The license must already be loaded, because its number is passed to the encrypted
			// logger.
			fiscalPrinterLog1 = LoggerFactory.createEncryptedFileLogger(
					"pl.com.galnolix.pcpos.log (fiscalprinter1)",
					path, limits[0] * megabytes, limits[1], eventLogLevelValue, eventLogEncryption, license.getSerialNo());
			fiscalPrinterLog1.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Typ_drukarki") + primaryFiscalPrinterType);

			deviceContext = LoggerFactory.createEncryptedFileLogger("pl.com.galnolix.pcpos.log (fiscalprinter2)",
					path + "ext_", limits[0] * megabytes, limits[1], eventLogLevelValue, eventLogEncryption, license.getSerialNo());
			deviceContext.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Typ_drukarki") + secondaryFiscalPrinterType);

		} catch (LogException e) {
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_drukarki_fiskalnej"), e);
		}

	}

	private void initUiBridge() {
		// The web look and feel gets the web button style, and failing to apply it is logged but not
		// fatal; the theme object stays assigned. Every other look and feel gets the metal style.
		if (ApplicationContext.getSettings().getLookAndFeel() == LookAndFeelType.LnF_Web) {
			buttonTheme = new WebButtonStyle2();
			try {
				WebStyleApplier.apply(buttonTheme);
			}
			catch (Exception error) {
				getLogger().log(Level.SEVERE, error.getMessage(), error);
			}
		}
		else {
			buttonTheme = new MetalButtonStyle();
		}
	}

	public void startApplication() throws ConfigException2 {
		// Disposes the previous UI context and resets the UI factory before the interface is built,
		// so that a restart does not reuse components from the earlier interface.
		ApplicationContext.dispose();

		// uruchomienie wybranego interfejsu
		AppSettings.reset();
		initUserInterface();
	}

	public void initUserInterface() throws ConfigException2 {
		try {
			TerminalUiType uiType = settings.getUserInterface();
			switch (uiType) {
				case UiNonFood : {
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						// A missing icon archive is not an error; an empty path is passed on to the UI
						// context instead.
						shortcutIconsZipFile = "";
					}

					// Czy POS może być elementem PosAdmin
					posAdminAvailable = configuration.getBooleanOr("PosAdmin", "IsPosAdminAvailable", false);
					// Dodatkowo sprawdź licencję PosAdmin
					if (posAdminAvailable)
						posAdminAvailable = getLicense().getQuantity().isDemo();
					// Aplikacja uruchomiona jako PosAdmin
					if (getAppMode() == ProgramEdition.PosAdmin)
						posAdminAvailable = true;
					boolean v1 = isMiniMarketOrNetProduct();
					// inicjalizacja kontekstu wszystkich interfejsów
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new BuildVersionProvider(this), posAdminAvailable, v1);

					posScreen = ApplicationContext.getMainWindow();

					// standardowy interfejs Windows
					if (getAppMode() == ProgramEdition.PcPos7 
						|| getAppMode() == ProgramEdition.PcPos7Gastronom
						|| getAppMode() == ProgramEdition.PcPos7Petrol
						|| isMiniMarketOrNetProduct()) {
						AppSettings.initialize(ApplicationContext.getMainWindow(), configuration);
					}
					initUiBridge();
					break;
				}
				case UiPosbc : {
					// interfejs samoobsługowy POSBC
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new ApplicationPathSupplier(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = ViewFactory2.createMainWindow(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosbc"));
					initUiBridge();
					break;
				}
				case UiPosNcr : {
					// interfejs samoobsługowy POS NCR
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new ApplicationNameSupplier(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = TerminalHandlerFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosNCR"));
					initUiBridge();
					break;
				}
				case UiPosHtsc : {
					// interfejs samoobsługowy POS HTSC
					if (!getLicense().getServiceAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new VersionLabelProvider(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = PaymentModuleFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosHTSC"),
							getLicense().getItemCount());
					initUiBridge();
					break;
				}
				case UiPosItab : {
					// interfejs samoobsługowy iTAB
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new AppVersionProvider(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = HtsFactory.createModule(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosITAB"));
					initUiBridge();
					break;
				}
				case UiPosTPiSCAN : {
					// interfejs samoobsługowy TPI SELF-SERVICE
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new VersionStringProvider(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = TaskFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosTPiSCAN"));
					initUiBridge();
					break;
				}
				case UiPosVimana : {
					// interfejs samoobsługowy Vimana
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new ApplicationIdSupplier(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = HostFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosVimana"));
					initUiBridge();
					break;
				}
				case UiPosAlmar : {
					// interfejs samoobsługowy ALMAR
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new ProductVersionProvider(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = ServiceFactory.createService(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosAlmar"));
					initUiBridge();
					break;
				}
				// The 4x20 display branch makes no licence check and does not read the icon archive
				// path, so it uses whatever path the field already holds.
				case UiDisplay4x20 : {
					// interfejs samoobsługowy - wyświetlacz LCD 4x20
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new VersionTextProvider(this), false, false);
					// kontynuacja inicjalizacji
					posScreen = SalesSessionFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiDisplay4x20"),
							getSerialPort());
					initUiBridge();
					break;
				}
				case UiPosCanteen : {
					if (!getLicense().getSurchargeAmount().isDemo())
						throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
					try {
						// Ścieżka pliku z ikonami skrótów
						shortcutIconsZipFile = configuration.getRequiredString("LocalResources", "ShortcutIconsZipFile");
					}
					catch (ConfigException2 e) {
						// Parametr nie istnieje
						getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Brak_parametru_LocalResources_ShortcutIconsZipFile"));
						shortcutIconsZipFile = "";
					}
					// inicjalizacja kontekstu
					ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
							getSoundEventHandler(), new ReleaseVersionProvider(this), false, false);
					// The button theme must be set up before the canteen window is created, because the
					// window takes buttonTheme as an argument. In the other branches the theme is set
					// up after the window.
					initUiBridge();
					posScreen = GatewayFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosCanteen"), buttonTheme);
					break;
				}
				default :
					throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Nieznany_typ_interfejsu")
							+ uiType.toString());
			}
			// The language is applied only after a main window has been built successfully. Any
			// exception, including a licence refusal, is shown to the user and then rethrown wrapped
			// in a ConfigException2.
			setLanguage(languageCode);
		}
		catch (Exception ex) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_interfejsu_uzytkownika"),
					ex.getMessage(), ex);
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_interfejsu_uzytkownika"),
					ex);
		}
	}

	/**
	 * Rozpoczęcie obsługi dostępu zdalnego.
	 */
	private void initPosServices() {
		// The resource server is started only when ServerON is true. If the manager cannot be
		// created, the method returns before the fiscal printer is attached, which leaves
		// initialized3 false.
		if (!configuration.getBooleanOr("ResourcesServer", "ServerON", false))
			// serwer nie jest zdefiniowany
			return;

		int port = configuration.getIntOr("ResourcesServer", "ServerPort", 4444);

		try {
			ResourceServerConfig serverConfig = new ResourceServerConfig();

			// obiekt do wysyłania zdarzeń na konsolę
			serverConfig.logger = getLogger();

			// wersja programu
			serverConfig.storage = getVersionInfo();

			// identyfikator portu
			serverConfig.maxThreads = port;

			// opcjonalne przekazywanie zdarzeń z ekranów
			serverConfig.cacheEnabled = false;
			serverConfig.bufferSize = 0;
			serverConfig.compress = false;

			// niepotrzebne ikony
			serverConfig.timeoutMillis = 0;
			serverConfig.verbose = false;

			serverConfig.resourceFilter = UdrXmlConverter.createConverter();
			// utworzenie menadżera zasobów lokalnych
			resourceManager = ResourceServerFactory.create(serverConfig);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// nie udało się utworzyć serwera
			return;
		}

		// sterowniki drukarki fiskalnej
		try {
			// A printer or configuration error here is only logged. The resource server stays up
			// without a fiscal printer, and initialized3 remains false.
			RemoteConfig remoteConfig = connectFiscalPrinter("PrimaryFiscalPrinterParams", getLogger(), null);
			FiscalPrinter3 fiscalPrinter = FiscalPrinterFactory.openPrinter(
					getConfiguration().getString("ServerFiscalPrinter", "PrimaryPrinter", ""),
					ConfigFactory.createSectionAccessor(getConfiguration(), "PrimaryFiscalPrinterParams"), getSerialPort(), remoteConfig);

			// utworzenie połączenia z drukarką
			resourceManager.addResource(FiscalPrinterFactory.createSession(printerName, fiscalPrinter));

			// This is set only after the printer session has been added to the resource manager.
			initialized3 = true;
		}
		catch (PrinterException2 | ReceiptException3 printerError) {
			printerError.printStackTrace();
			getLogger().log(Level.INFO, "", printerError);
		}
		catch (ConfigException2 configError) {
			configError.printStackTrace();
			getLogger().log(Level.INFO, "", configError);
		}
	}

	/**
	 * Inicjalizuję połączenie z wagą Bizerba BS-800.
	 */
	private void initBizerbaScale() {
		String sectionName = "RemoteClientBizerbaBS800";
		boolean clientActive = getCurrentOperation().getBooleanOr(sectionName, "ClientActive", false);
		boolean priceFromDevice = getCurrentOperation().getBooleanOr(sectionName, "PriceFromDevice", false);
		String serverIp = getCurrentOperation().getString(sectionName, "ServerIpAddress", "127.0.0.1");
		try {
			if (serverIp.contains(",")) {
				serverIp = serverIp.replace(',', '.');
				getCurrentOperation().setString(sectionName, "ServerIpAddress", serverIp);
			}
			int serverPort = getCurrentOperation().getIntOr(sectionName, "SerwerPortNumber", 5678);
			// With the client switched off, a spoof importer is still created, so receiptImporter is
			// never left null by this method unless a factory call throws.
			if (clientActive) {
				// Without module U, a spoof importer is installed before the exception is thrown. The
				// user then sees a warning while the scale client keeps working in spoof mode.
				if (!isModuleUEnabled()) {
					receiptImporter = ReceiptImporterFactory.createSpoofImporter(serverIp, serverPort, !priceFromDevice, logger2);
					throw new Exception(MessagesBundle.getInstance().getString(
							"TApplication.Wlaczona_obsluga_paragonow_z_serwera_wag_lecz_niezakupiony_modul"));
				}
				receiptImporter = ReceiptImporterFactory.createBizerbaImporter(serverIp, serverPort, !priceFromDevice, logger2);
			}
			else {
				receiptImporter = ReceiptImporterFactory.createSpoofImporter(serverIp, serverPort, !priceFromDevice, logger2);
			}
		}
		catch (Throwable ex) {
			showWarning(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_tworzenia_klienta_wagi_bizerba_bs800"),
					ex.getMessage());
		}
	}

	/**
	 * Usługi dodatkowe: klient serwera wag Bizerba, kontrola zgodności parametrów (po konfiguracji
	 * lojalności) i raport pamięci.
	 */
	private void initAdditionalServices() {
		initBizerbaScale();
		checkParameterCompatibility();
		initWatchdog();
	}

	private void initWatchdog() {
		// The memory reporter is created with the numbers 600 and 3600, and with the report mode and
		// limit from the settings.
		memoryReporter = new MemoryReporter(600, 3600, getLogger(), ApplicationContext.getSettings().getMemoryReportMode(), ApplicationContext.getSettings()
				.getMemoryReportLimit());
	}

	/**
	 * Inicjalizuję połączenie z drukarką kuchenną.
	 */
	private void initKitchenPrinter() {
		ItemFilter state = getSettings().getClientKitchenServerActive();
		// Outside gastronomy or the licensed case, a handler is still created with the INACTIVE
		// filter so the rest of the program always has one to call. The missing-module warning is
		// shown only when a kitchen server was actually selected in the configuration.
		if (isGastronomyOrLicensed()) {
			kitchenPrinterHandler = new KitchenPrinterHandler(this, getDateFormatCache(), getSettings()
					.getClientKitchenServerActive());
			ReceiptRefundFactory.setMessages(kitchenPrinterHandler);
		}
		else {
			try {
				kitchenPrinterHandler = new KitchenPrinterHandler(this, getDateFormatCache(), ItemFilter.INACTIVE);
				ReceiptRefundFactory.setMessages(kitchenPrinterHandler);
				if (state != ItemFilter.INACTIVE)
					// komunikat ostrzegawczy tylko, gdy wejściowo była wybrana komunikacja z drukarką kuchenną 
					throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_drukarki_kuchennej_lecz_niezakupiony_modul"));
			}
			catch (Throwable ex) {
				showWarning(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_tworzenia_klienta_drukarki_kuchennej"),
						ex.getMessage());
			}
		}
	}

	/**
	 * Pobiera konfigurację programu.
	 * 
	 * @return zwraca obiekt konfiguracji programu  
	 */
	public static AppResources getConfiguration() {
		return configuration;
	}

	public static ApplicationSettings getSettings() {
		return settings;
	}

	/**
	 * Czy ustawienia aplikacji zostały już wczytane (getSettings() nie zwróci null).
	 */
	public static boolean hasSettings() {
		return settings != null;
	}

	/**
	 * Pobiera obiekt do komunikacji z klawiatur±.
	 * @return zwraca obiekt do komunikacji z klawiatur±
	 */
	public static KeyboardReader getKeyboard() {
		return keyboard;
	}

	/**
	 * Pobiera obiekt klawiatury, przez który ekrany ustawiają i zdejmują swoje klawisze.
	 * @return ten sam czytnik klawiatury co getKeyboard()
	 */
	public static KeyboardReader getKeypad() {
		return keyboard;
	}

	/**
	 * Pobiera obiekt rozdzielający zdarzenia klawiatury (ten sam co getKeyboard()).
	 */
	public static KeyboardReader getKeyDispatcher() {
		return keyboard;
	}

	/**
	 * Pobiera ustawienia aplikacji (te same co getSettings()).
	 */
	public static ApplicationSettings getSessionManager() {
		return settings;
	}

	/**
	 * Pobiera tryb pracy z ustawień aplikacji (parametr FiscalOnLine).
	 */
	public static ApplicationSettings getWorkMode() {
		return settings;
	}

	/**
	 * Pobiera kontroler uprawnień zalogowanego operatora.
	 */
	public static NameMatchContract getSessionHolder() {
		return nameMatchContract;
	}

	/**
	 * Pobiera czytnik kodów kreskowych, do którego ekrany dołączają swoich słuchaczy.
	 */
	public static BarcodeReader getPrinterHost() {
		return barcodeReader;
	}

	/**
	 * Pobiera czytnik kart magnetycznych.
	 */
	public static MsrReader getHardwareRegistry() {
		return hardwareRegistry;
	}

	/**
	 * Pobiera drukarkę etykiet.
	 */
	public static ConfigurableLabel getDisplayManager() {
		return cashDrawer;
	}

	/**
	 * Pobiera rejestr systemów lojalnościowych.
	 */
	public static PosSession2 getDialogFactory() {
		return cashierEvents;
	}

	/**
	 * Pobiera rejestr usług płatności kartą (ten sam co getPaymentServices()).
	 */
	public static PaymentServiceRegistry2 getFuelPumpLink() {
		return fuelPrices;
	}

	/**
	 * Pobiera wagę elektroniczną skonfigurowaną w sekcji ElectronicScales.
	 */
	public static ScaleDevice getScaleService() {
		return cardTerminal;
	}

	/**
	 * Sprawdza, czy program działa w trybie gastronomicznym (jak isGastronomyMode()).
	 */
	public static boolean isGastronomyEnabled() {
		return isGastronomyMode();
	}

	/**
	 * Pobiera mapę klawiszy.
	 */
	public static PosKeyDefinitions getKeyDefinitions() {
		return eventBus;
	}

	/**
	 * Pobiera obiekt do komunikacji z czytnikiem kodów kreskowych.
	 * @return zwraca obiekt do komunikacji z czytnikiem kodów kreskowych
	 */
	public static BarcodeReader getBarcodeReader() {
		return barcodeReader;
	}

	/**
	 * Pobiera obiekt do obsługi dźwięków programu.
	 * @return zwraca obiekt do obsługi dźwięków programu
	 */
	public static SoundEventHandler getSoundEventHandler() {
		return applicationContext;
	}

	/**
	 * Pobiera obiekt do komunikacji z czytnikiem kart.
	 * @return zwraca obiekt do komunikacji z czytnikiem kart
	 */
	public static MsrReader getMsrReader() {
		return hardwareRegistry;
	}

	/**
	 * Pobiera obiekt do komunikacji z wag±.
	 * @return zwraca obiekt do komunikacji z wag±
	 */
	public static ScaleDevice getScaleDevice() {
		return cardTerminal;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/** Values last entered for a product on the receipt (ReceiptProductPropertyPanel). */
	private static final SaleHistory saleHistory = new SaleHistory();

	public static SaleHistory getSaleHistory() {
		return saleHistory;
	}

	/**
	 * Whether a cashier works at the screen, so prompts may be shown: false when the program runs
	 * without a display.
	 */
	public static boolean isInteractive() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	public static DocumentImporter2 getActiveDeviceInfo() {
		return activeDeviceInfo;
	}

	public static Transaction getSessionHandler() {
		return transactionHandler;
	}

	/**
	 * Pobiera obiekt do komunikacji z szuflad± kasową.
	 * @return zwraca obiekt do komunikacji z szuflad± kasow±
	 */
	public static ConfigurableLabel getCashDrawer() {
		return cashDrawer;
	}

	public static PrintService2 getAppListener() {
		return appListener;
	}

	public static TerminalDevice getCashierEvents() {
		return cashierState;
	}

	public static ServiceRegistry getBillServices() {
		return billServices;
	}

	public static IPetrolClientService getPetrolClient() {
		return petrolClient;
	}

	public static PaymentServiceRegistry2 getPaymentServices() {
		return fuelPrices;
	}

	/**
	 * The card payment methods of the registered payment services by their code; a card payment
	 * form keeps its provider's code (PaymentFormEditor), so a form's code finds its terminal here.
	 */
	public static java.util.Map<String, unnamed.PaymentMethod2> getPaymentTerminals() {
		java.util.Map<String, unnamed.PaymentMethod2> terminals = new HashMap<String, unnamed.PaymentMethod2>();
		if (fuelPrices != null) {
			for (unnamed.PaymentMethod2 method : fuelPrices.getPaymentMethods()) {
				terminals.put(method.getCode(), method);
			}
		}
		return terminals;
	}

	public static ServiceRegistry getCouponPaymentServices() {
		return couponPaymentServices;
	}

	public static ServiceRegistry getAuxFiscalPrinter() {
		return auxFiscalPrinter;
	}

	/**
	 * Przekazuje bieżącego operatora do serwisów urządzeń przed zwróceniem rejestru.
	 */
	public static ServiceRegistry getLabelPrinter() {
		// The current operator is pushed into every device service before the registry is handed
		// out, so each caller gets services bound to whoever is operating now. When the operator
		// cannot be read, null is set, which clears any operator left from an earlier call.
		Operator2 operator;
		try {
			operator = getCoreService().getCashier().getOperator();
		}
		catch (PosOperationException error) {
			operator = null;
		}
		// Only services that are DeviceService instances receive the operator; other services in the
		// registry are returned unchanged.
		for (Service2 service : labelPrinter.getServices()) {
			if (service instanceof DeviceService) {
				((DeviceService) service).setCallback(operator);
			}
		}
		return labelPrinter;
	}

	public static ExtendedFiscalPrinter getCustomerDisplay() {
		return customerDisplay;
	}

	/**
	 * Pobiera wyświetlacz klienta utworzony w initCustomerDisplay (sekcja CustomerDisplay).
	 */
	public static CustomerDisplay getPosSettings() {
		return cardReader;
	}

	public static PaymentCallback getPaymentCallback() {
		return cashierEventsHost;
	}

	/**
	 * Pobiera drukarkę dokumentów prepaid, której serwisy prepaid używają do wydruku (ta sama co
	 * getPaymentCallback()).
	 */
	public static PaymentCallback getReceiptFormatter() {
		return cashierEventsHost;
	}

	public static CouponProcessor getCouponProcessor() {
		return barcodeReader2;
	}

	public static DocumentHandler getDocumentHandler() {
		return cardReader2;
	}

	public static EntryHandler getEntryHandler() {
		return configProvider;
	}

	public static RecordHandler getRecordHandler() {
		return dataExchange;
	}

	public static ReceiptService2 getReceiptService() {
		return exchangeStore;
	}

	public static ApplicationState getDatabase() {
		return database;
	}

	public static DocumentService5 getDocumentService() {
		return dbConnection;
	}

	/**
	 * Baza nadzoru kas otwarta przez initSupervisionDatabase (PosAdmin, MiniMarket,
	 * GastronomNet); w pozostałych edycjach null.
	 */
	public static DocumentService5 getDbConnection() {
		return dbConnection;
	}

	public static CashRegisterApi getLicense() {
		return license;
	}

	/**
	 * Sprawdza, czy program pracuje w trybie demo (tón różnych opcji aplikacji
	 * jest zablokowany).
	 * @return zwraca wartość <b>true</b>, jeśli program pracuje w trybie demo
	 * (tón różnych opcji aplikacji jest zablokowany)
	 */
	public static boolean isDemoMode() {
		return demoMode;
	}

	/**
	 * Czy licencja programu jest licencją demo (czasową lub nieserializowaną), a nie pełną
	 * licencją seryjną.
	 */
	public static boolean isTrialMode() {
		return getLicense().getDemoStatus() != LicenseKind.NORMAL_SERIALIZED;
	}

	/**
	 * Czy aktywny jest moduł partii. Licencja nie zawiera pozycji tego modułu, więc moduł pozostaje
	 * wyłączony.
	 */
	public static boolean isLotModuleEnabled() {
		return false;
	}

	/**
	 * Czy zakupiono moduł punktów lojalnościowych (pozycja licencji "PunktyLojal", ta sama, którą
	 * dostaje domyślny serwis lojalnościowy).
	 */
	public static boolean isPointsEnabled() {
		return getLicense().getDescription().isValid();
	}

	/**
	 * Sprawdza, czy aktywna jest i-drukarka fiskalna.
	 * @return zwraca <b>true</b>, jeżeli aktywna jest i-drukarka fiskalna
	 */
	public static boolean isFiscalModuleActive() {
		// The fiscal module can be active only in the PcPos7, Gastronom, MiniMarket and Gastronom
		// Net editions; every other edition returns false before the licence is read.
		if (getAppMode() != ProgramEdition.PcPos7
				&& getAppMode() != ProgramEdition.PcPos7Gastronom
				&& getAppMode() != ProgramEdition.MiniMarket
				&& getAppMode() != ProgramEdition.PcPos7GastronomNet) {
			return false;
		}
		LicenseStatus licenseStatus = getLicense().getFiscalModuleStatus();
		if (licenseStatus.isDemo()) {
			if (licenseStatus.isSerialized()) {
				// The licence counts as expired only when its expiry date is strictly before now, so a
				// date equal to the current moment still counts as active. A licence with no expiry
				// date is active for as long as its status is active.
				if (licenseStatus.getExpiryDate().compareTo(DateFactory.now()) <= -1)
					return false;
				return true;
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Sprawdza czy jest ukonfigurowana obsługa drukarki fiskalnej Fiskaltrust.
	 * @return zwraca <b>true</b>, jeżeli obsługa drukarki fiskalnej Fiskaltrust
	 * jest włączona parametrem <b>IsFiskaltrustON</b>
	 * w sekcji konfiguracji <b>FiscaltrustService</b> i moduł jest aktywny.
	 */
	public static boolean isFiscaltrustEnabled() {
		// Both conditions must hold: the configuration switch must be on and the module must be
		// active, so turning the switch on without a valid licence has no effect.
		return (configuration.getBooleanOr("FiscaltrustService", "IsFiskaltrustON", false)
				&& isFiscaltrustModuleActive());
	}

	/**
	 * Sprawdza, czy wybrano serwis lojalnościowy Mplatform_RAD3 (flaga jest ustawiana przy jego
	 * tworzeniu w createLoyaltyService); ekrany M/platform RAD 3 sprawdzają ją przed RadEngine.
	 * @return zwraca <b>true</b>, jeżeli utworzono serwis Mplatform_RAD3
	 */
	public static boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * Sprawdza parametr PrinterPolicy w sekcji FiscaltrustService.
	 * @return zwraca <b>false</b>, jeżeli PrinterPolicy ma wartość 2 lub nie jest
	 * zdefiniowany, w przeciwnym razie <b>true</b>
	 */
	public static boolean isFiscaltrustPolicyOpen() {
		// Any configured value other than 2 opens the policy; when the key is missing, the default
		// of 2 makes the method return false.
		if (configuration.getIntOr("FiscaltrustService", "PrinterPolicy", 2) == 2)
			return false;
		else
			return true;
	}

	/**
	 * Sprawdza, czy aktywna jest i-drukarka fiskalna Fiskaltrust.
	 * @return zwraca <b>true</b>, jeżeli aktywna jest i-drukarka fiskalna Fiskaltrust
	 */
	public static boolean isFiscaltrustModuleActive() {
		// Uses the same edition filter as isFiscalModuleActive, but checks the Fiskaltrust licence
		// status instead of the fiscal module status.
		if (getAppMode() != ProgramEdition.PcPos7
				&& getAppMode() != ProgramEdition.PcPos7Gastronom
				&& getAppMode() != ProgramEdition.MiniMarket
				&& getAppMode() != ProgramEdition.PcPos7GastronomNet) {
			return false;
		}
		LicenseStatus licenseStatus = getLicense().getRateTable();
		if (licenseStatus.isDemo()) {
			if (licenseStatus.isSerialized()) {
				if (licenseStatus.getExpiryDate().compareTo(DateFactory.now()) <= -1)
					return false;
				return true;
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Pobiera importer paragonów z serwera wag.
	 * 
	 * @return zwraca importer paragonów z serwera wag
	 */
	public static ReceiptImporter getFiscalContext() {
		return receiptImporter;
	}
	/**
	 * Pobiera obiekt, który monitoruje wykorzystanie pamięci przez program.
	 * @return zwraca obiekt, który monitoruje wykorzystanie pamięci przez program
	 */
	public static MemoryReporter getWatchdog() {
		return memoryReporter;
	}

	/**
	 * Pobiera obiekt z obsługą eksportu i importu danych do sieci.
	 * @return zwraca obiekt z obsługą eksportu i importu danych do sieci
	 */
	public static ChainOperations getChainOperations() {
		return dbxExchangeClient;
	}

	public static ChainOperations getChainOperations2() {
		return additionalDbxClient;
	}

	public static ChainOperations getChainOperations3() {
		return fiscalPrinterPool;
	}

	/**
	 * Połączenie z serwerem sieci sklepów dla modułu EdiModule (dokumenty zdalne); poza
	 * MiniMarketem jest to sesja zastępcza.
	 */
	public static ChainOperations getSecondaryPrinter() {
		return ediExchangeClient;
	}

	public static boolean isPumpEnabled() {
		return pumpEnabled;
	}

	/**
	 * Ustawienia stanowiska (sekcja Application konfiguracji programu), z których dokumenty
	 * MiniMarketu biorą flagi domyślne (getDocumentDefaults).
	 */
	public static LocalSettings getLocalSettings() {
		return new LocalSettings(getConfiguration(), getLogger(), "", null);
	}

	/** Postęp importu zamówień od odbiorców wysyłanych częściami; brak, dopóki nie zostanie ustawiony. */
	private static OrderSyncStore orderSyncStore = null;

	public static OrderSyncStore getOrderSyncStore() {
		return orderSyncStore;
	}

	/** Ustawienia numeracji dla usługi numeracji PC-POS Premium; brak, dopóki nie zostaną ustawione. */
	private FieldAccessor numberingSettings = null;

	public FieldAccessor getNumberingSettings() {
		return numberingSettings;
	}

	/**
	 * Sprawdza, czy aplikacja ma bazę danych w instalacji lokalnej.
	 * @return zwraca wartość <b>true</b>, jeśli aplikacja ma bazę danych w instalacji lokalnej
	 */
	public static boolean hasLocalDatabase() {
		// Read from the config file, as Settings2.isLocalDatabase reads it: the database asks before the
		// application context exists (and before the database holding the settings is open).
		return config.getStringOr("Application", "LocalDatabase", "N").compareTo("Y") == 0;
	}

	public static KitchenService getDataStore() {
		return kitchenPrinterHandler;
	}

	/**
	 * Pobiera obiekt monitorowania; gdy nie jest ustawiony, zwraca nowy.
	 */
	public static MonitoringBuilder getAuditLog() {
		// Never returns null: when no monitoring builder has been stored, a fresh one is created on
		// every call, so state set on that builder is not kept between calls.
		if (logger == null)
			return MonitoringFactory.newBuilder();
		return logger;
	}

	/**
	 * Pobiera nazwę kontrahenta do wydruków.
	 * @return zwraca nazwę kontrahenta do wydruków
	 */
	public static String getCompanyName() {
		// The licensee name from the licence is the default; it is replaced by the company name from
		// the shop data only for MiniMarket or network products that use bookkeeping data. If
		// reading the shop data throws a ShiftException, the licensee name is still returned.
		String name = license.getLicensee();
		try {
			if (isMiniMarketOrNetProduct() && ApplicationContext.getSettings().useBookkeepingData()) {
				name = getDatabase().getDiscounts().getPaymentInfo().getName();
			}
		}
		catch (ShiftException shiftError) {
			shiftError.printStackTrace();
		}
		return name;
	}

	/**
	 * Pobiera ograniczenie wersji demonstracyjnej.
	 * @return zwraca ograniczenie wersji demonstracyjnej, 0 = bez ograniczeń
	 */
	public static int getDemoLimit() {
		// The Gastronom editions allow a demo limit of 3, while all other editions allow 5; this
		// applies only to an unserialized demo licence, and 0 means no limit. The two database-mode
		// branches give the same result.
		if (getAppMode() == ProgramEdition.PcPos7Gastronom
				|| getAppMode() == ProgramEdition.PcPos7GastronomNet) {
			if (license.getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED)
				return 3;
			else
				// zwraca wartość, bez ograniczeń
				return 0;
		}
		else if (getDatabase().getSettings() == DatabaseMode2.PCM72_DBSYNCH
				|| getDatabase().getSettings() == DatabaseMode2.PCM72_SINGLEDB) {
			if (license.getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED)
				return 5;
			else
				// zwraca wartość, bez ograniczeń
				return 0;
		}
		else {
			if (license.getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED)
				return 5;
			else
				// zwraca wartość, bez ograniczeń
				return 0;
		}
	}

	public static int getDemoItemLimit() {
		// An unserialized demo licence is limited to 50 items; any other licence kind returns 0,
		// which means no limit.
		if (license.getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED)
			// wersja demo
			return 50;
		else
			// 0 = bez ograniczeń
			return 0;
	}

	/**
	 * Pobiera liczbą stanowisk dostępnych w programie.
	 * @return zwraca liczbą stanowisk dostępnych w programie
	 */
	public static int getLicensedPosCount() {
		// When no licence has been loaded yet the station count falls back to 99, so callers never
		// get an exception here before the licence is read.
		if (license != null)
			return license.getLineCount();
		else
			return 99;
	}

	public static Transaction getCoreService() {
		return transactionHandler;
	}

	/**
	 * Pobiera kontroler logowania operatora (ten sam co getCoreService()).
	 */
	public static Transaction getAccessControl() throws PosOperationException {
		return transactionHandler;
	}

	/**
	 * Pobiera miarę dopasowania.
	 */
	public static NameMatchContract getNameMatchContract() {
		return nameMatchContract;
	}

	/**
	 * Pobiera obiekt do rejestrowania zdarzeń.
	 */
	public static Logger2 getLogger() {
		return logger2;
	}

	public static PosSession2 getPosSession() {
		return posSession;
	}

	public static CashierEventSource getCashierEventSource() {
		return cashierEvents2;
	}

	public static PaymentGateway getPaymentGateway() {
		return comarchConnection;
	}

	/**
	 * Parametry stanowiska (POS) zapisane w bazie: ten sam rekord, z którego initRad3Engine czyta
	 * RAD3ShopNumber i RAD3PosNumber; wartości odczytuje się po nazwie (getString).
	 */
	public static FieldAccessor getTerminal() {
		return getDatabase().getPaymentTypes().getOwner();
	}

	/**
	 * Pobierz obiekt aplikacji (ustawiany przy starcie programu)
	 */
	public static MainApplication getInstance() {
		return instance;
	}

	/**
	 * Pobierz faktyczny ekran POS
	 */
	public static MainWindow getMainWindow() {
		return posScreen;
	}

	/**
	 * Prefers the main window as the UI helper; the separately held helper is returned only while
	 * no main window is set, for example before the user interface has been built or for a front
	 * end that builds no main window.
	 */
	public static UiHelper getUiHelper() {
		if (getMainWindow() != null)
			return getMainWindow();
		else
			return uiHelper;
	}

	/**
	 * Pobierz definicje wyglądu przycisków.
	 */
	public static ButtonTheme getButtonTheme() {
		return buttonTheme;
	}

	public static String getProgramTitle() {
		switch (appMode) {
			case PcPos7Gastronom : {
				return MessagesBundle.getInstance().getString("TApplication.PC_Gastronom");
			}
			case PcPos7GastronomNet : {
				return MessagesBundle.getInstance().getString("TApplication.PC_GastronomNet");
			}
			case MiniMarket : {
				// The bundled MiniMarket name is used unless LocalResources defines MinimarketAppName.
				// A missing key, or any other failure while reading it, is ignored on purpose.
				String string = MessagesBundle.getInstance().getString("TApplication.Mini_Market");
				try {
					string = getConfiguration().getRequiredString("LocalResources",
							"MinimarketAppName");
				}
				catch (Throwable ex) {
					// Brak informacji o nazwie programu minimarketu w
					// LocalResources
				}
				return string;
			}
			case PcPos7Petrol : {
				return MessagesBundle.getInstance().getString("TApplication.PC_Petrol_POS");
			}
			case PcPos7 : {
				return MessagesBundle.getInstance().getString("TApplication.PC_POS");
			}
			case PcPos7_Param_Config : {
				return MessagesBundle.getInstance().getString("TApplication.PC_POS_konfiguracja");
			}
			case PosAdmin : {
				return MessagesBundle.getInstance().getString("TApplication.POS_Admin");
			}
			default : {
				return MessagesBundle.getInstance().getString("TApplication.brak_nazwy_programu");
			}
		}
	}

	/**
	 * Początek tytułu okna po zalogowaniu: nazwa i wersja programu, jak w tytule okna
	 * konfiguracji; dalej pulpit dopisuje rolę i nazwę operatora.
	 */
	public static String getTitlePrefix() {
		return getProgramTitle() + " " + getVersion() + " ";
	}

	/**
	 * Pobiera opis programu.
	 * 
	 * @return zwraca opis programu
	 */
	public static String getProgramDescription() {
		// These descriptions are fixed and not localized, unlike the titles in getProgramTitle.
		// Unknown editions return an empty string.
		switch (appMode) {
			case PcPos7Gastronom : {
				return "PcPos7 Gastronom"; //$NON-NLS-1$
			}
			case PcPos7GastronomNet : {
				return "PcPos7 Gastronom Net"; //$NON-NLS-1$
			}
			case MiniMarket : {
				return "Minimarket"; //$NON-NLS-1$
			}
			case PcPos7Petrol : {
				return "PcPos7 Petrol"; //$NON-NLS-1$
			}
			case PcPos7 : {
				return "PcPos7"; //$NON-NLS-1$
			}
			case PcPos7_Param_Config : {
				return "PcPos7 Konfiguracja"; //$NON-NLS-1$
			}
			case PosAdmin : {
				return "PosAdmin"; //$NON-NLS-1$
			}
			default : {
				return "";
			}
		}
	}

	/**
	 * Pobiera wersję programu
	 * 
	 * @return zwraca wersję programu
	 */
	public static String getVersion() {
		return appVersion.toVersionString();
	}

	/**
	 * Pobiera wersję programu jako tablicę liczb.
	 * @return zwraca wersję programu
	 */
	public static int[] getVersionParts() {
		return appVersion.getParts();
	}

	/**
	 * Pobiera obiekt zawierający informacje o wersji aplikacji.
	 * @return zwraca obiekt zawierający informacje o wersji aplikacji
	 */
	public static VersionInfo2 getVersionInfo() {
		return appVersion;
	}

	/**
	 * Pobiera główne okno programu, przez które idą komunikaty i ekrany zmiany.
	 * @return główne okno POS (null przed jego utworzeniem)
	 */
	public static MainWindow getUiController() {
		return posScreen;
	}

	/**
	 * The licence date is built from the static build year, month and day (2020, 11, 1). If that
	 * date cannot be created, the current date is used instead.
	 */
	public static CalendarDate getLicenseDate() {
		try {
			return DateFactory.of(buildYear, buildMonth, buildDay);
		}
		catch (DateException dateError) {
			dateError.printStackTrace();
			return DateFactory.now();
		}
	}

	public static ReceiptController getCardPrinter() {
		return cardPrinter;
	}

	public static VatRateBuffer getVatRateBuffer() {
		return vatRateBuffer;
	}

	static ISerialPort getSerialPort() throws ConfigException2
	{
		String className = "";
		String fileName = "";
		boolean notInitialized = true;
		try
		{
			// A missing SerialPortClassFile entry is reported with the same message as an unsupported
			// class name.
			className = getConfiguration().getString2("LocalResources", "SerialPortClassFile");
			notInitialized = false; // udalo sie ustawic nazwe kalssy
		}
		catch(ConfigException2 e)
		{
			notInitialized = true;
		}

		if (notInitialized)
		{
			throw( new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowa_wartosc_parametru_konfiguracji_Application_SerialPortClassFile")) );
		}

		ISerialPort port = null;

		// Only the native port class is accepted, compared ignoring case. Any other name throws, so
		// this method never returns null.
		if (className.compareToIgnoreCase("pl.com.galnolix.serialport.TNativeSerialPort") == 0)
		{
			fileName = getConfiguration().getString2("LocalResources", "SerialPortDllPath");
			try
			{
				port = SerialPortFactory.createNativePort(fileName);
			}
			catch(ESerialPortException ex)
			{
				throw( new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_tworzenia_obiektu_portu_szeregowego"), ex) );
			}
		}
		else
		{
			throw( new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowa_wartosc_parametru_konfiguracji_Application_SerialPortClassFile")) );
		}

		return port;
	}

	static ISerialPort createDefaultSerialPort() throws PrinterException2
	{
		return SerialPortFactory.createSocketPort();
	}

	/**
	 * The message handler is used once it is set. Before that, plain Swing dialogs are the fallback,
	 * so the method can be called early in startup.
	 */
	public static void showInfo(String title, String message)
	{
		if(licenseInfo!=null)
			licenseInfo.showInfo(title, message);
		else
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(String title, String message, Exception e)
	{
		if(licenseInfo!=null)
			licenseInfo.showError(title, message, e);
		else
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The fallback dialog for a warning uses the error icon, as in showError.
	 */
	public static void showWarning(String title, String message)
	{
		if(licenseInfo!=null)
			licenseInfo.showWarning(title, message);
		else
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static YesNoOption askConfirmation(String title, String message)
	{
		if(licenseInfo!=null)
			return licenseInfo.askQuestion(title, message);
		else
		{
			int res = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Closing the dialog counts as NO.
			return (res==JOptionPane.YES_OPTION) ? YesNoOption.YES : YesNoOption.NO;
		}
	}

	public static boolean isStarted()
	{
		return started;
	}

	/**
	 * True when no barcode reader is configured (or opening it failed) and the fallback reader is
	 * used, so scanned codes arrive as keyboard input and the screens start their own keyboard
	 * dispatch thread for them.
	 */
	public static boolean isStarted2()
	{
		return barcodeFallback;
	}

	public static boolean isReady()
	{
		return initFlag;
	}

	public static ConfigStore5 getCurrentOperation()
	{
		return config;
	}

	public static ProgramEdition getAppMode()
	{
		return appMode;
	}

	public static void setAppMode(ProgramEdition appMode)
	{
		 // The edition can only be changed while initFlagLevel is 1. At any other time the call is
		 // silently ignored.
		 if (initFlagLevel == 1)
			 MainApplication.appMode = appMode;
	}

	public static CheckBoxRegistry getReceiptPrinter()
	{
		return gateway;
	}

	public static Display getSession()
	{
		return exchangeEngine;
	}

	/**
	 * Pobiera moduł wymiany danych (ten sam co getSession()); null, gdy wymiana nie działa.
	 */
	public static Display getDataExchange()
	{
		return exchangeEngine;
	}

	public static DeviceRegistry2 getInventoryController()
	{
		return inventoryController;
	}

	public static AbstractDeviceController getPriceCheckController()
	{
		return deviceController;
	}

	public static DeviceController getLabelScaleController()
	{
		return fuelMonitor;
	}

	public static void setPaymentListener(DocumentPrinter handler)
	{
		// This throws NullPointerException if the card payment printer has not been created yet.
		cardPaymentPrinter.setListener(handler);
	}

	public static void clearPaymentListener()
	{
		cardPaymentPrinter.clearListener();
	}


	private static RemoteConfig connectFiscalPrinter(String sectionName, Logger2 logger, ConnectionListener2 listener)
		throws ReceiptException3, PrinterException2
	{
		String host = getConfiguration().getStringOr(sectionName, "HostAdress", "127.0.0.1");
		Integer port = getConfiguration().getIntOr(sectionName, "HostPort", 4444);

		int timeout = 60 * 1000; // domyslny timeout 60 sek.

		try
		{
			RemoteChannel remoteConnector = RemoteConnectionFactory.createSession(host, port.intValue(), "FiscalPrinter", printerName, appVersion,
					logger, timeout, true, false, false);

			// dodaj nasluch na status uruchomienia polaczenia zdalnego
			if (listener != null) remoteConnector.addStatusListener(listener);

			return FiscalPrinterFactory.createConnection(remoteConnector);
		}
		catch (RemoteException e)
		{
			e.printStackTrace(); new ReceiptException3( MessagesBundle.getInstance().getString("TApplication.Brak_zdalnego_polaczenia"), e);
			// The thrown exception carries only the localized message and not the RemoteException
			// cause. The stack trace goes to standard error only.
			throw( new ReceiptException3(MessagesBundle.getInstance().getString("TApplication.Brak_zdalnego_polaczenia")) );
		}
	}

	public static void clearCaches()
	{
		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();
	}

	/**
	 * inicjalizuj kontroler inwentaryzatorow
	 */
	private void initInventory()
	{
		try {
			inventoryController = StocktakingDeviceFactory.createDeviceController(getConfiguration().getWorkingDir(), getConfiguration(), getLogger());
		}
		catch (Throwable e) {
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjalizacji_inwentaryzatorow"), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_inwentaryzatorow"), e.getMessage(), new Exception(e));
			// On any failure, including Errors, a null controller replaces the real one, so
			// getInventoryController never returns null after this method runs.
			inventoryController = StocktakingDeviceFactory.createNullController();
		}
	}

	/**
	 * Inicjalizuj urzadzenia sprawdzarek cen
	 */
	private void initPriceCheckers()
	{
		// The controller is built before the license check, so getPriceCheckController never returns
		// null after this runs, even when the checkers stay uninitialized.
		deviceController = PriceCheckerFactory.createController(new CodeSearcher(getDatabase(), getLogger()), getConfiguration().getWorkingDir(), getConfiguration(), getLogger());
		try
		{
			// The editions outside MiniMarket/Net and PosAdmin, and any install without module Y, may
			// not have price checkers configured. Finding even one configured device there raises an
			// error dialog, and the controller is created but never initialized.
			if ((!isMiniMarketOrNetProduct() && getAppMode() != ProgramEdition.PosAdmin) || !isModuleYEnabled())
			{
				// bez modulu nie wolno miec skonfigurowanych sprawdzarek
				if (PriceCheckerFactory.createConfig(getConfiguration()).getStringArrayOr("Devices", new String[0]).length > 0)
					throw( new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_sprawdzarek_cen_lecz_niezakupiony_modul")) );
			}
			else
			{
				deviceController.setSerializationOk();
				deviceController.initialize();
			}
		}
		catch (Throwable e)
		{
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_sprawdzarek_cen"), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_sprawdzarek_cen"), e.getMessage(), new Exception(e));
		}
	}

	/**
	 * Inicjalizuj kontroler wag elektronicznych
	 */
	private void initLabelScales()
	{
		String sectionName = "LocalDatabase";
		// Label scales are only handled in MiniMarket/Net products and PosAdmin. PosAdmin reads scale
		// data from the "Database" section and the others read from "LocalDatabase".
		if (!isMiniMarketOrNetProduct() && getAppMode() != ProgramEdition.PosAdmin) return;
		if (getAppMode() == ProgramEdition.PosAdmin) sectionName = "Database";

		SectionParams sectionParams = ConfigFactory.createSectionAccessor(getConfiguration(), "LabelScales");
		try
		{
			// ConfigProvider konfiguracji urzadzen PosPremium
			IDeviceConfigProvider configProvider = PosPremiumDb.createDeviceConfigProvider();

			fuelMonitor = LabelScaleFactory.createController(sectionParams, configProvider, new LabelScaleDataSource(getConfiguration(), sectionName), getConfiguration().getWorkingDir(), getLogger());

			// Without module Z, any configured label scale raises an error dialog, but fuelMonitor
			// stays assigned with an uninitialized controller.
			if (isModuleZEnabled())
			{
				fuelMonitor.getController().setSerializationOk();
				fuelMonitor.getController().initialize();
			}
			else
			{
				if (configProvider.getDevices(IDeviceConfigProvider.DeviceType.LabelScale).length != 0)
					throw( new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_wag_etykietujacych_lecz_niezakupiony_modul")) );
			}
		}
		catch(Exception e)
		{
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_wag_elektronicznych"), e);
			showError("", e.getMessage(), e);
		}
	}

	public static OperatorSession3 createOperation(boolean createReceipt2)
			throws ItemCreationException, ProductSaveException, MessageException
	{
		DriverList driverList = getDatabase().getCustomers().getDriverList();

		ReceiptPrinter model = ComponentFactory4.createLoader(PosServices.createCashierSource(), getLogger());

		PaymentFormListModel paymentForms = null;

		// Without a database connection, no printer job is created and the payment forms passed on
		// below stay null.
		if (getDbConnection() != null)
		{
			paymentForms = PrinterFactory.createJob(getDbConnection().getSession(), getLicensedPosCount(), DeviceType2.PosPrinter, model);
		}

		return ReceiptRefundFactory.createFromFactory(
			driverList,
		    getDatabase().getCustomers(),
		    createReceipt2,
		    paymentForms);
	}

	/**
	 * Praca na bazie synchronizowanej z bazą POSAdmin (PREMIUM_DBSYNCH): wymianę z Pcm72 prowadzi
	 * POSAdmin, stanowisko tworzy tylko zdalną sesję wymiany, która odczytuje stany i liczniki
	 * dokumentów (createExchangeEngine podłącza ją do bazy, gdy parametry tego wymagają).
	 */
	private static void startDbSynchExchange(SectionParams cfg) throws ConfigException2, ConfigException6
	{
		if (cfg.getStringOr("DataFormat", "None").compareToIgnoreCase("Pcm72") == 0)
			createExchangeEngine(cfg);
	}

	private static PcmExchange createExchangeEngine(SectionParams configuration) throws ConfigException2, ConfigException6
	{
		PcmExchange dataExchange = null;

		boolean useCallback = getConfiguration().getBooleanOr("ExchangeEngine", "Pcm72ViaRemoteServer", false);

		// A fiscalized license always forces the callback session, whatever the Pcm72ViaRemoteServer
		// setting says.
		if (getLicense().isFiscalized()) useCallback = true;

		if (useCallback)
		{
			try
			{
				String host = database.getCashDesk();
				String key = database.getVersion();

				dataExchange = ExchangeFactory.createCallbackSession(dbxExchangeClient, getDatabase().getCount(), getLicense().isFiscalized(), host, key, new RecordServiceAdapter());
			}
			catch (ShiftException e)
			{
				throw( new ConfigException2(e.getMessage(), e));
			}
		}
		else
		{
			boolean readRemoteStock = ExchangeFactory.readRemoteStock(getConfiguration());
			RemoteCounterMode counterMode = ExchangeFactory.readCounterMode(getConfiguration());

			dataExchange = ExchangeFactory.createRemoteSession(getDatabase().getCount(), configuration, logger2, getVersionInfo());

			// The database only gets the exchange attached when remote stock reading is on or a
			// counter mode other than BRAK is set.
			if (readRemoteStock || counterMode != RemoteCounterMode.BRAK) getDatabase().setExchange(dataExchange);
		}

		return dataExchange;
	}

	private void cleanExcelTempFiles()
	{
		try
		{
			// The Excel temp directory defaults to c:\ and any failure while cleaning it is ignored.
			ExcelExporter.setOutputDirectory(configuration.getStringOr("LocalResources", "ExcelTmpPath", "c:\\"));
			ExcelExporter.deleteOldOutputs();
		}
		catch (Throwable e) {;}
	}

	public static void initMonitoring()
	{
		try
		{
			ModuleListAccessor events = createMonitoringRecorders();
			ModuleProvider infoStores = createMonitoringStorage();

			ModuleCollection tableNamesInfos = new TableRegistry();
			ModuleCollectionHolder changeTypesInfo = createMonitoringFilters();
			AppInfo userInterfaceInfo = null;

			// An edition with no case here leaves the interface info null for the monitoring builder.
			switch (appMode)
			{
			case PcPos7Gastronom:
				userInterfaceInfo = PosTypeConstants.posPcPos7Gastronom;
				break;
			case PcPos7GastronomNet:
				userInterfaceInfo = PosTypeConstants.posPcPos7GastronomNet;
				break;
			case MiniMarket:
				userInterfaceInfo = PosTypeConstants.posMiniMarket;
				break;
			case PcPos7Petrol:
				userInterfaceInfo = PosTypeConstants.posPcPos7Petrol;
				break;
			case PcPos7:
				userInterfaceInfo = PosTypeConstants.posPcPos;
				break;
			case PcPos7_Param_Config:
				userInterfaceInfo = PosTypeConstants.posPcPos7ParamConfig;
				break;
			case PosAdmin:
				userInterfaceInfo = PosTypeConstants.posPosAdmin;
				break;
			default:
				break;
			}

			tableNamesInfos.setModules(new TableNameRegistry().getModules());
			tableNamesInfos.setModules(new CurrencyTableDefinition().getModules());
			tableNamesInfos.setModules(new PaymentFormTableProvider().getModules());
			tableNamesInfos.setModules(new OperatorTableRegistry().getModules());
			tableNamesInfos.setModules(new TableNames().getModules());
			tableNamesInfos.setModules(new BarcodeFormatTableRegistry().getModules());

			MonitoringSource sessionService = getDatabase().getSecurity();

			boolean logAll = getConfiguration().getBooleanOr("Application","MonitoringLogAllOperations", false);
			// With logAll off, each configured entry must be an integer operation type. An entry that
			// fails to parse leaves a null slot in the array rather than shortening it. Example:
			// {"5","x"} gives {op5, null}.
			MonitoringObject[] operations = new MonitoringObject[0];
			if (logAll)
				operations = events.getModules();
			else
			{
				String[] tmp = getConfiguration().getStringArrayOr("Application", "MonitoringLoggedOperations", new String[0]);

				operations = new MonitoringObject[tmp.length];
				for (int i=0; i < tmp.length; ++i)
				{
					try
					{
						int opType = Integer.parseInt(tmp[i]);
						operations[i] = MonitoringFactory.createLinkedObject(opType, "", "", "", "", null);
					}
					catch (NumberFormatException ne)
					{
						;
					}
				}
			}


			logger = MonitoringFactory.createBuilder(sessionService, userInterfaceInfo, tableNamesInfos, events, operations, infoStores, changeTypesInfo, getLogger());

			logger.setPosition(getDatabase().getStationId());

			// The builder is published globally only after this station is set as its position. Any
			// failure earlier leaves the previous builder in place and is only logged.
			MonitoringFactory.builder = logger;
		}
		catch (Throwable t)
		{
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_modulu_monitoringu"), t);
		}
	}

	public static ModuleCollectionHolder createMonitoringFilters()
	{
		ModuleCollectionHolder changeTypesInfo = new ChangeEventTypes();
		changeTypesInfo.setModules(new ChangeTypeRegistry().getModules());
		changeTypesInfo.setModules(new CurrencyChangeActions().getModules());
		changeTypesInfo.setModules(new PaymentFormChangeProvider().getModules());
		changeTypesInfo.setModules(new OperatorChangeRegistry().getModules());
		changeTypesInfo.setModules(new CustomerChangeTypes().getModules());
		changeTypesInfo.setModules(new BarcodeFormatChangeActions().getModules());
		return changeTypesInfo;
	}

	public static ModuleProvider createMonitoringStorage()
	{
		return new ModuleRegistry();
	}

	public static ModuleListAccessor createMonitoringRecorders()
	{
		ModuleListAccessor events = new StartupOperationSource();
		events.setModules(new MonitoringOperationTypes().getModules());
		events.setModules(BarcodeReaderFactory.createModule().getModules());
		events.setModules(new OperationTypeRegistry().getModules());
		events.setModules(new CurrencyOperationActions().getModules());
		events.setModules(new PaymentFormOperationProvider().getModules());
		events.setModules(new OperatorOperationRegistry().getModules());
		events.setModules(new OperationTypes().getModules());
		events.setModules(new BarcodeFormatOperationActions().getModules());
		events.setModules(new ImageManagerActions().getModules());
		events.setModules(new UIFactory().getModules());
		events.setModules(new PanelOperationTypes().getModules());
		events.setModules(new MsrReaderProvider().getModules());
		events.setModules(new KitchenServerActions().getModules());
		events.setModules(new FiscalOperationRegistry().getModules());
		events.setModules(new ScaleOperations().getModules());
		events.setModules(new ScaleOperationRegistry().getModules());
		events.setModules(new CardPaymentResources().getModules());
		events.setModules(new OperationRegistry().getModules());
		events.setModules(new CouponOperationRegistry().getModules());

		// Petrol operation types are registered only in the Petrol edition, so appMode must be set
		// before this is called.
		if (appMode == ProgramEdition.PcPos7Petrol) events.setModules(new pl.com.galnolix.petrol.client.OperationTypeRegistry().getModules());
		return events;
	}

	public static void setConfiguration(AppResources config)
	{
		// The assignment is silently skipped unless isModeSet() holds.
		if (MainApplication.isModeSet()) MainApplication.configuration = config;
	}

	public static void clearConfiguration()
	{
		if (MainApplication.isModeSet()) MainApplication.configuration = null;
	}

	public static Color getThemeColor()
	{
		Color targetColor = Color.WHITE;
		if (getAppMode() == ProgramEdition.PcPos7)
			targetColor = Color.decode("0xf9b987");
		else if (getAppMode() == ProgramEdition.MiniMarket)
			targetColor = Color.decode("0x63b5bb");
		else if (getAppMode() == ProgramEdition.PcPos7Gastronom || getAppMode() == ProgramEdition.PcPos7GastronomNet)
			targetColor = Color.decode("0xdbdbdb");
		else if (getAppMode() == ProgramEdition.PcPos7Petrol)
			targetColor = Color.decode("0x65c574");
		return targetColor;
	}

	public static Color getBlankColor()
	{
		return Color.WHITE;
	}

	public static Color getAccentColor()
	{
		return getThemeColor();
	}

	public static Color getTextColor()
	{
		return Color.WHITE;
	}

	public static Color getHighlightColor()
	{
		return Color.decode("0xc0e4ff");
	}

	public static Color getSelectionColor()
	{
		return Color.decode("0xc0e4ff");
	}

	public static Color getBorderColor()
	{
		return Color.WHITE;
	}

	public static Color getHeaderColor()
	{
		return Color.WHITE;
	}

	public static Color getPanelColor()
	{
		Color targetColor = Color.WHITE;
		if (getAppMode() == ProgramEdition.PcPos7)
			targetColor = Color.decode("0xfff1d8");
		else if (getAppMode() == ProgramEdition.MiniMarket)
			targetColor = Color.decode("0xe9feff");
		else if (getAppMode() == ProgramEdition.PcPos7Gastronom || getAppMode() == ProgramEdition.PcPos7GastronomNet)
			targetColor = Color.decode("0xffe6e6");
		else if (getAppMode() == ProgramEdition.PcPos7Petrol)
			targetColor = Color.decode("0xe1ffe1");
		return targetColor;
	}

	public static Color getFooterColor()
	{
		Color targetColor = Color.WHITE;
		if (getAppMode() == ProgramEdition.PcPos7)
			targetColor = Color.decode("0xa5f1ff");
		else if (getAppMode() == ProgramEdition.MiniMarket)
			targetColor = Color.decode("0xffdaa5");
		else if (getAppMode() == ProgramEdition.PcPos7Gastronom || getAppMode() == ProgramEdition.PcPos7GastronomNet)
			targetColor = Color.decode("0xa5ffa9");
		else if (getAppMode() == ProgramEdition.PcPos7Petrol)
			targetColor = Color.decode("0xffa5dc");
		return targetColor;
	}

	public static boolean isExtendedModeEnabled() {

		return ApplicationContext.getSettings().isExtendedMode();
	}

	private void initCustomerImport()
	{
		SectionParams importParams = ConfigFactory.createSectionAccessor(configuration, "CustomerImport");

		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();
		try
		{
			// A failed import setup only prints the stack trace, and getCustomerImporter then returns
			// null.
			businessInfo = new ImportManager(importParams, logger2, xmlHandlerFactory, Manufacturer.Galnolix);
		}
		catch (CustomerInfoException e)
		{
			e.printStackTrace();
		}
	}

	public static ImportManager getCustomerImporter()
	{
		return businessInfo;
	}

	public void initPoller()
	{
		try {
			// Both constructor arguments are 5000. If construction fails, getPoller returns null.
			appContext2 = new TinChecker(5000, 5000, logger2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TinChecker getPoller()
	{
		return appContext2;
	}

	public static PCLoyaltyService getSyncService()
	{
		return loyaltyManager;
	}

	public static DataExchangeStatus getTransferService()
	{
		return inventory;
	}


	/**
	 * Reads the GastroPhone server connection settings (switch and port) from the application
	 * settings; initEventLogging starts the server from them.
	 */
	private void initConnectionSettings() {
		currentSession = new DefaultConnectionSettings(getSettings());
	}

	private void initEventLogging()
	{
		try
		{
			// The event server starts only when module E is licensed and the GastroPhone server is
			// switched on in the connection settings; it listens on their port. Startup failures are
			// logged and are not rethrown.
			if (!isModuleEEnabled()) return;

			if (!getCurrentSession().isEnabled()) return;

			ResourceServerConfig config = new ResourceServerConfig();
			config.logger = getLogger();
			config.storage = getVersionInfo();
			config.maxThreads = getCurrentSession().getPort();
			config.compress = false;
			config.bufferSize = 0;
			config.verbose = false;
			config.timeoutMillis = 0;
			config.strict = false;

			eventLogger = ResourceServerFactory.create(config);

			eventLogger.addResource(new PhoneResourceServer( new IncomingCallListener(), getLogger() ));
		}
		catch (Exception e)
		{
			getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	private void checkParameterCompatibility()
	{
		boolean splitItemsInReceipt = ApplicationContext.getSettings().getVdprMode() == VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS;
		boolean loyaltyEnabled = getDialogFactory().isLocked();

		// Collapsing repeated items is turned off when the loyalty system is active or items are split
		// on the receipt. The warning names loyalty when both apply.
		if (ApplicationContext.getSettings().isCollapseRepeatedItems())
		{
			if (loyaltyEnabled)
				showWarning("Parametr zostanie wy\u0142\u0105czony", "Parametr 'Zbijaj powtarzaj\u0105ce si\u0119 pozycje na paragonie (tylko off-line)' nie jest obs\u0142ugiwany w systemie lojalno\u015bciowym M/platform. Parametr zostanie wy\u0142\u0105czony.");
			else if (splitItemsInReceipt)
				showWarning("Parametr zostanie wy\u0142\u0105czony", "Parametr 'Zbijaj powtarzaj\u0105ce si\u0119 pozycje na paragonie (tylko off-line)' nie jest obs\u0142ugiwany przy w\u0142\u0105czonym rozbijaniu pozycji. Parametr zostanie wy\u0142\u0105czony.");

			if (splitItemsInReceipt || loyaltyEnabled)
				ApplicationContext.getSettings().setCollapseRepeatedItems(false);
		}

		// The print-only variant follows the same rules as the setting above.
		if (ApplicationContext.getSettings().isCollapseRepeatedItemsPrintOnly())
		{
			if (loyaltyEnabled)
				showWarning("Parametr zostanie wy\u0142\u0105czony", "Parametr 'Zbijaj powtarzaj\u0105ce si\u0119 pozycje tylko na wydruku paragonu i tylko w trybie off-line' nie jest obs\u0142ugiwany w systemie lojalno\u015bciowym M/platform. Parametr zostanie wy\u0142\u0105czony.");
			else if (splitItemsInReceipt)
				showWarning("Parametr zostanie wy\u0142\u0105czony", "Parametr 'Zbijaj powtarzaj\u0105ce si\u0119 pozycje tylko na wydruku paragonu i tylko w trybie off-line' nie jest obs\u0142ugiwany przy w\u0142\u0105czonym rozbijaniu pozycji. Parametr zostanie wy\u0142\u0105czony.");

			if (splitItemsInReceipt || loyaltyEnabled)
				ApplicationContext.getSettings().setCollapseRepeatedItemsPrintOnly(false);
		}
	}

	public static ByteDecoder createByteDecoder()
	{
		return new Base64Encoder();
	}

	/**
	 * Czy kod kraju jest ustawiony i rozny od PL przy wlaczonej weryfikacji NIP
	 * @return
	 */
	public static boolean isPolishCountry()
	{
		try
		{
			String countryCode = (getDatabase().getConfig().getName());

			// The country counts as foreign only when a code is set, differs from PL ignoring case,
			// and NIP validation is exactly YES. Any exception while reading the configuration is
			// treated as not foreign.
			if ( countryCode == null || countryCode.length() <= 0 || countryCode.equalsIgnoreCase("PL") || getDatabase().getConfig().getNetwork() != RiskLevel.YES ) return false;
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Czy dopuscic fakture do paragonu z NIP ponizej limitu kwoty (450 zl / 100 EUR)
	 */
	public static boolean checkInvoiceLimit( final INumber amount, String docNo, final PosWindow parent, final boolean askUser)
	{
		RiskLevel which = null;
		try
		{
			// A failure reading the warning mode leaves it null, which lets every amount through
			// below.
			which = getDatabase().getConfig().getFormats();
		}
		catch (Exception e) { e.printStackTrace(); }

		// The last currency marked as default wins. If none is marked, PLN is assumed and the limit
		// stays 450.
		String currencyCode = "PLN";
		Currency4[] currencies = getDatabase().getCards().getLineItems();
		for (int i=0; i < currencies.length; ++i)
			if ( currencies[i].isDefault() )
				currencyCode = currencies[i].getCode();

		// The limit is 100 only for an EUR default currency. Every other currency code uses 450.
		int limit = 450;
		if (currencyCode.equals("EUR"))
			limit = 100;
		else
			limit = 450;

		// jesli zadeklarowano kwote to sprawdzaj limit
		if (!amount.isZero() && amount.compareTo(TNumbersFactory.createNumber(limit)) < 0 )
		{
			// Without a parent window, or when the caller asks for no dialog, an under-limit amount is
			// refused outright and no prompt is shown.
			if (!askUser || parent == null)
				return false;

			// In WARNING mode the user may continue, and only an explicit NO blocks the invoice. In
			// YES mode the user is only informed and the invoice is always blocked. In any other mode,
			// including null when reading the setting failed, the check passes.
			if (which == RiskLevel.WARNING)
			{
				YesNoOption result = parent.askQuestion(MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"),
									((docNo != null && docNo.trim().length() > 0) ? "Paragon numer: " + docNo + "\n" : "")
								+ MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro") +
								MessagesBundle.getInstance().getString("TApplication.Czy_kontynuowac"));
				if ( result == YesNoOption.NO )
					return false;
			}
			else if (which == RiskLevel.YES)
			{
				parent.showInfo(MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"),
						   ((docNo != null && docNo.trim().length() > 0) ? "Paragon numer: " + docNo + "\n" : "")
						   + MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"));
				return false;
			}
		}

		return true;
	}

	/**
	 * Log serwisu prepaid w katalogu "log" katalogu roboczego, pliki "prepaid_". Rozmiar z
	 * PrepaidService/EventLogSize, poziom z PrepaidService/BillBird_LogLevel (domyślnie FINER).
	 * Log trafia też do billHandler, więc ostatnie wywołanie create*Log decyduje, który log
	 * przechowuje to pole.
	 */
	private Logger2 createPrepaidServiceLog() throws ConfigException2 {
		billHandler = createPrepaidLog("prepaid", "FINER");
		return billHandler;
	}

	/**
	 * Jak createPrepaidServiceLog, lecz z plikami "bill_" i domyślnym poziomem FINEST; niepoprawna
	 * nazwa poziomu daje FINER.
	 */
	private Logger2 createBillLog() throws ConfigException2 {
		billHandler = createPrepaidLog("bill", "FINEST");
		return billHandler;
	}

	private Logger2 createPrepaidLog(String logName, String defaultLevel) throws ConfigException2 {
		int[] limits = getLogLimits("PrepaidService", "EventLogSize");
		Level level;
		try {
			level = Level.parse(configuration.getStringOr("PrepaidService", "BillBird_LogLevel", defaultLevel));
		} catch (IllegalArgumentException ex) {
			level = Level.FINER;
		}
		String logDir = StringUtils.addPathSeparator(configuration.getWorkingDir()) + "log";
		File dir = new File(logDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Nie_udalo_sie_zalozyc_katalogu") + logDir);
		}
		try {
			return LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log (" + logName + ")",
					logDir + File.separator + logName + "_", limits[0] * 1024 * 1024, limits[1], level);
		} catch (LogException ex) {
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_serwisu_prepaid"), ex);
		}
	}

	/**
	 * The checker takes the four shift flags from the application settings (CheckOpenSession,
	 * MoveShiftToAnotherPOSAllow, OpenClosedShiftFromPCM, OpenClosedShiftAllowed), and the login
	 * host is the main window's panel. The session is then passed to ReceiptRefundFactory, so this
	 * must run before refunds are created. Only the two PCM72 database modes go straight to
	 * PrivilegeController2, backed by the profile store in the database; in the other modes a
	 * failure is shown to the user and startup continues with the database-backed controller.
	 */
	private void initUserProfiles() {
		transactionHandler = new OperatorSessionController(getUiController().getPanel(), new ShiftStatusChecker(getSettings().isCheckOpenSession(), getSettings().isMoveShiftToAnotherPOSAllow(), getSettings().isOpenClosedShiftFromPCM(), getSettings().isOpenClosedShiftAllowed()));
		ReceiptRefundFactory.setApplication(transactionHandler);
		if ((getDatabase().getSettings() != DatabaseMode2.PCM72_DBSYNCH) && (getDatabase().getSettings() != DatabaseMode2.PCM72_SINGLEDB)) {
			try {
				nameMatchContract = new PrivilegeController(transactionHandler);
			} catch (Exception ex) {
				ex.printStackTrace();
				showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_profili_uzytkownikow_Minimarketa"), ex.getMessage(), ex);
				nameMatchContract = new PrivilegeController2(database.getCustomers(), transactionHandler);
			}
		} else {
			nameMatchContract = new PrivilegeController2(database.getCustomers(), transactionHandler);
		}
	}

	/**
	 * Config "N" means no barcode, "Y" means after the name, and "BEFORE" means before it, all
	 * compared case-insensitively. Any other value reads as NO.
	 */
	public static PrintOrder getBarcodeInProductNameMode() {
		String barcodeMode = configuration.getStringOr("PrimaryFiscalPrinterParams", "AddBarcodeToProductName", "N");
		if (barcodeMode.equalsIgnoreCase("N")) {
			return PrintOrder.NO;
		} else if (barcodeMode.equalsIgnoreCase("Y")) {
			return PrintOrder.AFTER;
		} else if (barcodeMode.equalsIgnoreCase("BEFORE")) {
			return PrintOrder.BEFORE;
		}
		return PrintOrder.NO;
	}

	/**
	 * Writes the same strings that getBarcodeInProductNameMode reads, so a mode survives a
	 * save-and-load round trip.
	 */
	public static void setBarcodeInProductNameMode(PrintOrder inBarcodeInProductNameMode) throws ConfigException2 {
		String mode = "N";
		switch (inBarcodeInProductNameMode) {
		case NO:
			mode = "N";
			break;
		case AFTER:
			mode = "Y";
			break;
		case BEFORE:
			mode = "BEFORE";
			break;
		}
		configuration.setString("PrimaryFiscalPrinterParams", "AddBarcodeToProductName", mode);
	}

	/**
	 * Opens a throwaway session, sends U0..U9 carrying the values 0..9, and expects each one echoed
	 * back unchanged. The server version is read before closing, and the timing printed covers both
	 * calls.
	 */
	public static VersionInfo2 runConnectionTest(String host, int port, int timeout, boolean compressed, boolean jsonFormat)
			throws RemoteException, DataException2, DataException {
		ChainOperations testConnection = PosSessionFactory.createSession(host, port, null,
				StoreChainServerCommands.getServerName(), timeout, compressed, getVersionInfo(), jsonFormat);
		testConnection.connect();
		FieldStruct request = new FieldStruct();
		for (int i = 0; i < 10; i++) {
			request.put("U" + i, Integer.valueOf(i));
		}
		final StopWatch sw = DateFactory.createStopWatch();
		sw.start();
		FieldAccessor result = testConnection.sendRequest(request, null);
		final VersionInfo2 version = testConnection.getInfo();
		sw.stop();
		System.out.println("Czas: " + sw.getDuration() + " ms.");
		testConnection.disconnect();

		// A missing key or a wrong value counts as a bad server reply. A value that cannot be read as
		// an integer is ignored.
		for (int i = 0; i < 10; i++) {
			String name = "U" + i;
			if (result.has(name)) {
				try {
					if (result.getInteger(name).intValue() != i) {
						throw new RemoteException("Błędna odpowiedź serwera");
					}
				} catch (DataException ex) {
				}
			} else {
				throw new RemoteException("Błędna odpowiedź serwera");
			}
		}
		return version;
	}

	public static boolean runSelfCheck() {
		final RegistrationDialog dialog = new RegistrationDialog(new CloudRegistrar());
		dialog.showDialog();
		return dialog.isRegistered();
	}

	/**
	 * Rejestruje kasę na serwerze sklepowym.
	 */
	@SuppressWarnings({"PMD.NcssMethodCount", "PMD.CyclomaticComplexity"})
	public static boolean registerCashRegister(String ip, int port, int waitTime, String accName, Integer pos,
			String upgradeKey, boolean useJsonFormat, boolean useCompression, RegistrationCallback out) {
		// Held outside the try so the catch block can close a session that is still open after a
		// failure partway through.
		ChainOperations serverSession = null;
		try {
			out.showInfo("Testowanie połączenia z serwerem");
			// Any failure of the connection test, including Errors, ends registration with a generic
			// address/port message and no further steps.
			runConnectionTest(ip, port, waitTime, useCompression, useJsonFormat);
		} catch (Throwable ex) {
			getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			out.showError("Brak połączenia z serwerem, sprawdź adres i port serwera");
			return false;
		}
		try {
			out.showInfo("Rejestrowanie kasy na serwerze");
			serverSession = PosSessionFactory.createSession(ip, port, null,
					StoreChainServerCommands.getServerName(), waitTime, useCompression, getVersionInfo(), useJsonFormat);
			serverSession.connect();
			FieldAccessor serverConfig = serverSession.applyGiftCard(new FieldStruct());
			String actualKey = serverConfig.getString("KluczHasla");

			// The exchange password is derived from the upgrade key and the key the server returns
			// under "KluczHasla".
			String exchKey = StoreChainServerCommands.md5Hex(upgradeKey, actualKey);

			FieldStruct params = new FieldStruct();
			params.put("NazwaKonta", accName);
			if (pos != null) {
				params.put("NrKasy", pos);
			}
			params.put("ApplicationType", "PcPos7");
			params.put("HasloWymiany", exchKey);
			params.put("NumerUnikatowyEcr", "");
			params.put("IdUrzadzenia", "");
			params.put("NrWersji", getVersionInfo().toVersionString());

			FieldAccessor result = serverSession.registerPos(params);
			boolean regRes = result.getBoolean("WynikRejestracji");
			// The session is closed and cleared right after the call, so the catch block does not
			// close it a second time.
			serverSession.disconnect();
			serverSession = null;

			if (regRes) {
				CalendarDate srvTime = DateFactory.fromDate(result.getDateTime("CzasSerwera"));
				String serverAddress = result.getString("AdresSerwera");
				Integer newPos = result.getInteger("NrKasy"); //NOPMD
				int portSeparatorPosition = serverAddress.indexOf(":");
				String serverIp = null;
				int serverPort = 0;
				if (portSeparatorPosition == -1) {
					serverIp = serverAddress;
				} else {
					serverIp = serverAddress.substring(0, portSeparatorPosition);
					serverPort = Integer.parseInt(serverAddress.substring(portSeparatorPosition + 1));
				}
				ValueList3 srvParams = result.getList("ParametrySerializacji");

				String dateUpgrade = null;
				if (result.has("NowaDataUpgrade")) {
					result.getString("NowaDataUpgrade");
				}
				ArrayList<String[]> serialList = new ArrayList<String[]>();
				ArrayList<DataRecord2> serialExchangeParams = new ArrayList<DataRecord2>();
				String serverCheckSum = "";
				String serialCheckSum = "";
				// A record with both an empty group and an empty name is not a parameter: its value
				// is the server's checksum for the rest of the list.
				for (int i = 0; i < srvParams.size(); i++) {
					FieldAccessor record = (FieldAccessor) srvParams.getItem(i);
					String section = record.getString("Grupa");
					String name = record.getString("Nazwa");
					String value = record.getString("Wartosc");
					Boolean encrypted = record.getBoolean("CzyChroniony");
					if (!(section.length() == 0 && name.length() == 0)) {
						String[] recordArray = new String[3];
						recordArray[0] = section;
						recordArray[1] = name;
						recordArray[2] = value;
						serialList.add(recordArray);

						// The value of Serial/SerialNo is kept, because the checksum is computed
						// together with it.
						if (name.equalsIgnoreCase("SerialNo") && section.equalsIgnoreCase("Serial")) {
							serialCheckSum = value;
						}
						serialExchangeParams.add(Crypto.newRecord(name, value, section, encrypted.booleanValue()));
					} else {
						serverCheckSum = value;
					}
				}
				// Added after the loop, so it is saved to the database but is not part of the
				// checksum comparison.
				serialExchangeParams.add(Crypto.newRecord("TrybChmurowy", "1", "CMarket", true));
				String serialConfigChkSum = SerialConfigWriter.computeChecksum(serialList, serialCheckSum);
				// The comparison ignores case. On a mismatch nothing is written to the database or
				// the configuration.
				if (!serialConfigChkSum.equalsIgnoreCase(serverCheckSum)) {
					out.showError("Dane serializacyjne odczytane z serwera są nieprawidłowe.\n\rSkontatuj się z administratorem systemu");
					return false;
				} else {
					DataRecord2[] params2 = new DataRecord2[srvParams.size()];
					for (int i = 0; i < serialExchangeParams.size(); i++) {
						DataRecord2 record = serialExchangeParams.get(i);
						if (dateUpgrade != null && record.getName().equalsIgnoreCase("DataUpgrade")) {
							record = Crypto.newRecord(record.getName(), dateUpgrade, record.getNumber(), record.isActive());
						}
						params2[i] = record;
					}

					//zapis parametrów do bazy
					out.showInfo("Zapis parametrów serializacji do bazy kasy");
					// Database writes come before the configuration file. A configuration failure is
					// only logged, so the database may already hold the new POS number when the
					// config file does not.
					database.saveItems(params2);
					database.setCashDesk(upgradeKey);
					database.setMode(newPos);
					database.setMoney(srvTime);
					database.setLocation(accName);

					try {
						// The same POS number is written to both the Database and the LocalDatabase
						// sections.
						configuration.setString("Database", "PosName", Integer.toString(newPos));
						configuration.setString("LocalDatabase", "PosName", Integer.toString(newPos));
						configuration.setBoolean("StoreChainServer", "ServerActive", true);
						configuration.setString("StoreChainServer", "ServerIP", serverIp);
						if (serverPort == 0) {
							configuration.setString("StoreChainServer", "ServerPortNumber", "");
						} else {
							configuration.setInt("StoreChainServer", "ServerPortNumber", serverPort);
						}
						configuration.setBoolean("StoreChainServer", "UseJsonFormat", useJsonFormat);
						configuration.setBoolean("StoreChainServer", "TransmissionCompressed", useCompression);
						configuration.setBoolean("ExchangeEngine", "Pcm72ViaRemoteServer", true);
					} catch (Exception ex) {
						getLogger().log(Level.SEVERE, "Blad zapisu numeru kasy do pliku konfiguracyjnego", ex);
					}
				}
			} else {
				String errMsg = "Błąd podczas rejestracji kasy";
				if (result.has("ErrorMsg")) {
					errMsg = result.getString("ErrorMsg");
				}
				// A rejected registration becomes an exception, so the server's ErrorMsg (or a
				// default text) reaches the user through the catch block below.
				throw new Exception(errMsg);
			}
			out.showSuccess("Rejestracja kasy wykonana pomyślnie");
			return true;
		} catch (Throwable ex) {
			if (serverSession != null) {
				serverSession.disconnect();
			}
			getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			out.showError(ex.getMessage());
			return false;
		}
	}

	private void initReceiptSettings() {
		boolean sellOffLine = true;
		try {
			// Sales count as off-line unless FiscalOnLine is "Y", ignoring case. When the key is
			// missing the default is off-line.
			sellOffLine = configuration.getRequiredString("Application", "FiscalOnLine").compareToIgnoreCase("Y") != 0;
		} catch (ConfigException2 ex) {
			// nie zdefiniowano parametru a za domyślny przyjęto wartość true
		}

		boolean packageInFirstLineModeAllowed = true;
		try {
			// Only "Y" allows the mode, but a missing key also leaves it allowed.
			packageInFirstLineModeAllowed = configuration.getRequiredString("Application", "PackageInFirstLineAllowed").compareToIgnoreCase("Y") == 0;
		} catch (ConfigException2 ex) {
			// nie zdefiniowano parametru a za domyślny przyjęto wartość true
		}

		PrintOrder printBarcodeMode = getBarcodeInProductNameMode();

		boolean drawerOpenAllowed = false;
		// Opening the drawer is permitted only in gastronomy or licensed mode. Otherwise it stays
		// false whatever the parameter says.
		if (isGastronomyOrLicensed()) {
			drawerOpenAllowed = ApplicationContext.getSettings().isDrawerOpeningAllowed();
		}

		boolean fullytoprint = PosParameters.getInstance().isFullPrintEnabled();

		cardPrinter = FiscalPrinterFactory.create(sellOffLine, DefaultTemplates.getReceiptLayout(), packageInFirstLineModeAllowed,
				getDemoLimit(), printBarcodeMode, drawerOpenAllowed, fullytoprint);
	}

	private void initA4Printer() throws ConfigException6 {
		// Only DocumentPrinter1 and DocumentPrinter2 are accepted here. Any other name stops
		// initialisation.
		String documentPrinter = configuration.getStringOr("Printers", "A4Documents", "DocumentPrinter1");
		if (documentPrinter.equalsIgnoreCase("DocumentPrinter1")) {
			a4DocumentPrinter = documentPrinter1;
		} else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2")) {
			a4DocumentPrinter = documentPrinter2;
		} else {
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_dokumentow") + documentPrinter);
		}
	}

	private void initPreliminaryBillPrinter() throws ConfigException6 {
		// MatrixPrinter and FiscalPrinter are valid names that leave auxView unset, so
		// getPreliminaryBillPrinter returns null for them.
		String documentPrinter = configuration.getStringOr("Printers", "PreliminaryBillPrinter", "MatrixPrinter");
		if (documentPrinter.equalsIgnoreCase("DocumentPrinter1")) {
			auxView = documentPrinter1;
		} else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2")) {
			auxView = documentPrinter2;
		} else if (documentPrinter.equalsIgnoreCase("MatrixPrinter") || documentPrinter.equalsIgnoreCase("FiscalPrinter")) {
			// poprawna wartość, bez drukarki dokumentów do przypisania
		} else {
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_rachunkow_wstepnych") + documentPrinter);
		}
	}

	private void initFundsPrinter() throws ConfigException6 {
		// MatrixPrinter leaves backupPort unset, so getFundsPrinter returns null in that case.
		String documentPrinter = configuration.getStringOr("Printers", "FundsPrinter", "DocumentPrinter1");
		if (documentPrinter.equalsIgnoreCase("DocumentPrinter1")) {
			backupPort = documentPrinter1;
		} else if (documentPrinter.equalsIgnoreCase("DocumentPrinter2")) {
			backupPort = documentPrinter2;
		} else if (documentPrinter.equalsIgnoreCase("MatrixPrinter")) {
			// poprawna wartość, bez drukarki dokumentów do przypisania
		} else {
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_raportow_stanu_kasy") + documentPrinter);
		}
	}

	public static PrintEngine getPreliminaryBillPrinter() {
		return auxView;
	}

	public static PrintEngine getFundsPrinter() {
		return backupPort;
	}

	private void initCardPaymentPrinter() throws ConfigException6 {
		String cardPrinterType = configuration.getStringOr("Printers", "CardPayment", "FiscalPrinter");
		boolean b4x1dot5inchReceiptPrinter = configuration.getBooleanOr("DocumentPrinter", "UseMatrixPrinter", false);
		try {
			FiscalPrinter2 pcc;
			// The fiscal printer supplies its own card slip printer. Any other name must select a
			// document printer, which is then combined with templates.
			if (cardPrinterType.equalsIgnoreCase("FiscalPrinter")) {
				pcc = cardPrinter.getOperator();
			} else {
				// Stored templates override these defaults when present.
				PrintFormat3 tmpl80 = getAppListener().loadOrCreateTemplate("CardPayment", DefaultTemplates.getCardPaymentTemplate());
				PrintFormat3 tmplA4 = getAppListener().loadOrCreateTemplate("CardPaymentDocument", DefaultTemplates.getCardReceiptA4());

				PrintDocument catlux80 = getAppListener().loadReportTemplate("TxtCardPayment");
				PrintDocument catluxA4 = getAppListener().loadReportTemplate("TxtCardPaymentDocument");

				PrintEngine pe = null;
				if (cardPrinterType.equalsIgnoreCase("DocumentPrinter1")) {
					pe = documentPrinter1;
				} else if (cardPrinterType.equalsIgnoreCase("DocumentPrinter2")) {
					pe = documentPrinter2;
				}
				if (pe == null) {
					throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_kart_platniczych") + cardPrinterType);
				} else {
					pcc = DefaultTemplates.createFormattedPrinter(pe, matrixPrinter, tmpl80, tmplA4, catlux80, catluxA4, false,
							b4x1dot5inchReceiptPrinter);
				}
			}
			cardPaymentPrinter = new EventListenerWrapper(this, pcc);
		} catch (CardPrintException ex) {
			throw new ConfigException6(ex.getMessage(), ex);
		} catch (Throwable ex) {
			throw new ConfigException6(ex.getMessage());
		}
	}

	private void initPrepaidPrinter() throws ConfigException6 {
		String prepaidPrinter = configuration.getStringOr("Printers", "Prepaid", "FiscalPrinter");
		boolean b4x1dot5inchReceiptPrinter = configuration.getBooleanOr("DocumentPrinter", "UseMatrixPrinter", false);
		try {
			// Needs cardPrinter to be created first, so initReceiptSettings must run before this
			// method.
			if (prepaidPrinter.equalsIgnoreCase("FiscalPrinter")) {
				cashierEventsHost = cardPrinter.getCustomer();
			} else {
				PrintFormat3 tmpl80 = getAppListener().loadOrCreateTemplate("PrepaidBill", DefaultTemplates.getPaymentReceiptTemplate());
				PrintFormat3 tmpl80Prepaid = getAppListener().loadOrCreateTemplate("PrepaidPrepaid", DefaultTemplates.getPaymentReceipt());
				PrintFormat3 tmpl80Voucher = getAppListener().loadOrCreateTemplate("PrepaidEVoucher", DefaultTemplates.getEVoucherTemplate());

				PrintDocument catlux80Bill = getAppListener().loadReportTemplate("TxtPrepaidBill");
				PrintDocument catlux80Prepaid = getAppListener().loadReportTemplate("TxtPrepaidPrepaid");
				PrintDocument catlux80Voucher = getAppListener().loadReportTemplate("TxtPrepaidEVoucher");

				PrintEngine pe = null;
				if (prepaidPrinter.equalsIgnoreCase("DocumentPrinter1")) {
					pe = documentPrinter1;
				} else if (prepaidPrinter.equalsIgnoreCase("DocumentPrinter2")) {
					pe = documentPrinter2;
				}
				if (pe == null) {
					throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_prepaid") + prepaidPrinter);
				} else {
					cashierEventsHost = DefaultTemplates.createSlipPrinter(pe, matrixPrinter, tmpl80, tmpl80Prepaid, tmpl80Voucher,
							catlux80Bill, catlux80Prepaid, catlux80Voucher, false, false, b4x1dot5inchReceiptPrinter);
				}
			}
		} catch (ProcessException ex) {
			throw new ConfigException6(ex.getMessage(), ex);
		}
	}

	private void initCouponsPrinter() throws ConfigException6 {
		String voucherPrinter = configuration.getStringOr("Printers", "CouponsPayment", "FiscalPrinter");
		try {
			if (voucherPrinter.equalsIgnoreCase("FiscalPrinter")) {
				barcodeReader2 = cardPrinter.getDiscountInfo();
			} else {
				PrintFormat3 tmpl80 = getAppListener().loadOrCreateTemplate("Coupon", DefaultTemplates.getCouponTemplate());

				PrintEngine pe = null;
				if (voucherPrinter.equalsIgnoreCase("DocumentPrinter1")) {
					pe = documentPrinter1;
				} else if (voucherPrinter.equalsIgnoreCase("DocumentPrinter2")) {
					pe = documentPrinter2;
				}
				// Printing uses the company data when it is available. If reading it fails, null is
				// passed on.
				final HashMap<String, PrintFormat3> templateMap = new HashMap<String, PrintFormat3>();
				templateMap.put("Coupon", tmpl80);
				Company companyInfo = null;
				try {
					companyInfo = database.getDiscounts().getPaymentTotal();
				} catch (ShiftException | DocumentDataException exCompany) {
					;
				}
				SectionParams sectionParams = ConfigFactory.createSectionAccessor(getConfiguration(), "PrimaryFiscalPrinterParams");
				// The templates and company data are read before the printer name is checked, so an
				// unknown name still reads from the database first.
				if (pe == null) {
					throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_zlecen_tranportu") + voucherPrinter);
				} else {
					barcodeReader2 = DefaultTemplates.createCouponProcessor(pe, templateMap, true, sectionParams, companyInfo);
				}
			}
		} catch (Throwable ex) {
			throw new ConfigException6(ex.getMessage());
		}
	}

	private void initKitchenPrinter2() throws ConfigException6 {
		String kitchenPrinterX = configuration.getStringOr("Printers", "KitchenDocuments", "KitchenServer");
		try {
			// Only FiscalPrinter and ServerAndPrinter assign a kitchen printer. The default,
			// KitchenServer, leaves cardReader2 unset.
			if (kitchenPrinterX.equalsIgnoreCase("FiscalPrinter") || kitchenPrinterX.equalsIgnoreCase("ServerAndPrinter")) {
				cardReader2 = cardPrinter.getLoyaltyCard();
			}
		} catch (Throwable ex) {
			throw new ConfigException6(ex.getMessage());
		}
	}

	private void initTransportPrinter() throws ConfigException6 {
		String voucherPrinter = configuration.getStringOr("Printers", "TransportPrinter", "FiscalPrinter");
		if (voucherPrinter.equalsIgnoreCase("FiscalPrinter")) {
			try {
				configProvider = cardPrinter.getCoupons();
			} catch (ReceiptHandledException ex) {
				throw new ConfigException6(ex.getMessage(), ex);
			}
		} else {
			PrintFormat3 tmpl = null;
			// sprawdzenie konfiguracji wielkości drukowania grafiki z konfiguracji drukarki zlecen na transport
			String graphicTemplateSize = getCurrentOperation().getStringOr("DocumentPrinter", "GraphicTemplateSize", "A4");
			// The 80 mm template is used only for an exact, case-sensitive "80mm". Any other value
			// selects the A4 template.
			if (graphicTemplateSize.equals("80mm")) {
				tmpl = getAppListener().loadOrCreateTemplate("TransportOrder", DefaultTemplates.getTransportOrderNarrow());
			} else {
				tmpl = getAppListener().loadOrCreateTemplate("TransportOrder", DefaultTemplates.getTransportOrderWide());
			}
			PrintEngine pe = null;
			if (voucherPrinter.equalsIgnoreCase("DocumentPrinter1")) {
				pe = documentPrinter1;
			} else if (voucherPrinter.equalsIgnoreCase("DocumentPrinter2")) {
				pe = documentPrinter2;
			}
			final HashMap<String, PrintFormat3> templateMap = new HashMap<String, PrintFormat3>();
			templateMap.put("TransportOrder", tmpl);
			Company companyInfo = null;
			try {
				companyInfo = database.getDiscounts().getPaymentTotal();
			} catch (ShiftException | DocumentDataException exCompany) {
				;
			}
			SectionParams sectionParams = ConfigFactory.createSectionAccessor(getConfiguration(), "PrimaryFiscalPrinterParams");
			if (pe == null) {
				throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Nieprawidlowy_typ_drukarki_zlecen_tranportu") + voucherPrinter);
			} else {
				configProvider = DefaultTemplates.createEntryHandler(pe, templateMap, true, sectionParams, companyInfo);
			}
		}
	}

	private void initOrderNumberPrinter() throws ConfigException6 {
		// The default is "No-printer", and every value except FiscalPrinter leaves dataExchange
		// unset.
		String vouchersPrinter = configuration.getStringOr("Printers", "OrderNumber", "No-printer");
		try {
			if (vouchersPrinter.equalsIgnoreCase("FiscalPrinter")) {
				dataExchange = cardPrinter.getCardService();
			}
		} catch (Throwable ex) {
			throw new ConfigException6(ex.getMessage());
		}
	}

	private void initVatInvoicePrinter() {
		String invoicePrinter = configuration.getStringOr("Printers", "VATInvoice", "DocumentPrinter1");
		// A failure here only shows an error and leaves the field null. Startup is not stopped.
		if (invoicePrinter.equalsIgnoreCase("FiscalPrinter")) {
			try {
				keyboardUnused = cardPrinter.getTaxInfo();
			} catch (ReceiptHandledException ex) {
				showError("Błąd inicjalizacji drukarki faktur VAT", ex.getMessage(), ex);
				keyboardUnused = null;
			}
		} else {
			// For any other printer name this field stays null.
			keyboardUnused = null;  // wydruki VAT Invoice nie na drukarce paragonowej, tylko na dowolnej innej
		}
	}

	private void initAuxPrinter() throws ConfigException6 {
		try {
			// Depends on cardPrinter having been created by initReceiptSettings.
			fiscalPrinterDriver = cardPrinter.getSummary();
		} catch (ReceiptHandledException ex) {
			throw new ConfigException6(ex.getMessage(), ex);
		}
	}

	/**
	 * Invoices take a single receipt when the station sells on-line, where several receipts at once
	 * are not allowed (ApplicationSettings.allowsMultipleReceipts).
	 */
	public static boolean isSingleReceiptMode() {
		return !getWorkMode().allowsMultipleReceipts();
	}

	/**
	 * Contractors of the customer register looked up by NIP.
	 */
	public static unnamed.NipList getNipList() {
		return new unnamed.NipList(getDatabase().getPaymentTypes());
	}
}
