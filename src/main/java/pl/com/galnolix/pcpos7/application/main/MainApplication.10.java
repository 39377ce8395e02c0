package pl.com.galnolix.pcpos7.application.main;

import java.net.ServerSocket;
import java.util.logging.Level;

import pl.com.galnolix.businfo.BusInfoClient;
import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.petrol.client.IPetrolClientService;
import unnamed.ConfigurableLabel;
import unnamed.DocumentHandler;
import unnamed.RecordHandler;
import unnamed.EntryHandler;
import unnamed.DeviceController;
import unnamed.CheckBoxRegistry;
import unnamed.UiFactory;
import unnamed.PcPos7Database;
import unnamed.ReceiptController;
import unnamed.ReceiptRefundFactory;
import unnamed.SalesSessionFactory;
import unnamed.MonitoringBuilder;
import unnamed.MonitoringFactory;
import unnamed.MsrReader;
import unnamed.ServerSocketHolder;
import unnamed.PcLoyaltyClient;
import unnamed.ViewFactory2;
import unnamed.ServiceFactory;
import unnamed.GatewayFactory;
import unnamed.HtsFactory;
import unnamed.PaymentModuleFactory;
import unnamed.TerminalFactory3;
import unnamed.HostFactory;
import unnamed.TaskFactory;
import unnamed.LookAndFeel;
import unnamed.ApplicationContext;
import unnamed.ScaleDevice;
import unnamed.PaymentCallback;
import unnamed.TerminalDevice;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.ResourceManager;
import unnamed.FiscalPrinterFactory;
import unnamed.TinChecker;
import unnamed.DocumentImporter2;
import unnamed.PosSession2;
import unnamed.DefaultPosSession;
import unnamed.DataExchangeStatus;
import unnamed.PCLoyaltyService;
import unnamed.PosOperationException;
import unnamed.ApplicationState;
import unnamed.ShiftException;
import unnamed.DatabaseMode2;
import unnamed.DocumentService5;
import unnamed.KitchenPrinterClient;
import unnamed.ReceiptService2;
import unnamed.Display;
import unnamed.ReceiptImporter;
import unnamed.ReceiptImporterFactory;
import unnamed.DeviceService;
import unnamed.ReceiptSender2;
import unnamed.PimRestClient;
import unnamed.RadEngine;
import unnamed.Operator2;
import unnamed.NameMatchContract;
import unnamed.ChainSessionApi;
import unnamed.ChainOperations;
import unnamed.DeviceRegistry2;
import unnamed.RotationGenerator;
import unnamed.ServiceRegistry;
import unnamed.Service2;
import unnamed.SoundEventHandler;
import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrXmlConverter;
import unnamed.UdrIdFactory;
import unnamed.WebStyleApplier;
import unnamed.LicenseStatus;
import unnamed.LicenseKind;
import unnamed.VersionInfo2;
import unnamed.AppVersions;
import unnamed.BarcodeReader;
import unnamed.ConfigFactory;
import unnamed.ConfigException2;
import unnamed.MemoryReporter;
import unnamed.ExtendedFiscalPrinter;
import unnamed.PaymentServiceRegistry2;
import unnamed.PaymentGateway;
import unnamed.CouponProcessor;
import pl.com.galnolix.pcpos7.application.main.Transaction;
import unnamed.PrintService2;
import unnamed.PrintEngine;
import unnamed.Logger2;
import unnamed.PrinterException;
import unnamed.RemoteConfig;
import unnamed.FiscalPrinter3;
import unnamed.FiscalPrinterDriver;
import unnamed.ButtonTheme;
import unnamed.Listener;
import unnamed.UiHelper;

public class MainApplication {

   private static String languageCode = null;

   private static DocumentImporter2 activeDeviceInfo = null;

   private PcLoyaltyClient dataSource = null;

   static ReceiptSender2 appContext = null;

   /**
    * Flaga informująca, czy została poprawnie zainicjalizowana drukarka
    * fiskalna
    */
   private boolean initialized3 = false;

   private static boolean demoMode = false;
   /**
    * Flaga informująca, czy aplikacja działa w trybie debugowania.
    */
   private static boolean debugMode = false;
   /**
    * Identyfikator trybu pracy aplikacji
    */
   private static ProgramEdition appMode = ProgramEdition.PcPos7;
   /**
    * Obiekt zawierający informacje o wersji aplikacji
    */
   private static VersionInfo2 appVersion = AppVersions.create( 7, 6, 62, 157 );

   /**
    * Rok daty zwracanej przez getLicenseDate()
    */
   private static int buildYear = 2020;
   /**
    * Miesiąc daty zwracanej przez getLicenseDate()
    */
   private static int buildMonth = 11;
   /**
    * Dzień daty zwracanej przez getLicenseDate()
    */
   private static int buildDay = 1;

   @SuppressWarnings("unused")
   private static ServerSocketHolder serverSocketHolder = null;
   /**
    * Miara dopasowania
    */
   private static NameMatchContract nameMatchContract = null;
   /**
    * Logger
    */
   static Logger2 logger2 = null;

   private static ReceiptController cardPrinter = null;

   private static CoreService appLauncher = null;
   /**
    * Parametry konfiguracji programu 
    */
   static AppResources configuration = null;

   /**
    * Parametry konfiguracji programu 
    */
   private static ApplicationSettings settings = null;

   /**
    * Obsługa klawiatury 
    */
   private static KeyboardReader keyboard = null;

   /**
    * Mapa klawiszy
    */
   private static PosKeyDefinitions keyDefinitions = null;

   /**
    * Obsługa czytnika kodów kreskowych 
    */
   private static BarcodeReader barcodeReader = null;

   /**
    * Obsługa dźwięków programu
    */
   private static SoundEventHandler soundEventHandler = null;

   /**
    * Obsługa czytnika kart
    */
   private static MsrReader msrReader = null;

   /**
    * Obsługa wagi w programie
    */
   private static ScaleDevice scaleDevice = null;

   private static boolean initialized = false;

   private static Transaction transactionHandler = null;

   /**
    * Interfejs szuflady kasowej
    */
   private static ConfigurableLabel cashDrawer = null;

   /**
    * Serwis do drukowania dokumentów
    */
   private static PrintEngine documentPrinter1 = null;

   /**
    * Serwis do drukowania dokumentów
    */
   private static PrintEngine documentPrinter2 = null;

   /**
    * Reakcje na zdarzenia z terminala płatniczego
    */
   private static PaymentCallback cashierEventsHost = null;

   /**
    * Obsługa czytnika elektronicznych kuponów rabatowych
    */
   private static CouponProcessor barcodeReader2 = null;

   private static DocumentHandler cardReader2 = null;

   private static EntryHandler configProvider = null;
   /**
    * Obsługa interfejsu wymiany danych z platformami zewnętrznymi
    */
   private static RecordHandler dataExchange = null;

   private static FiscalPrinterDriver fiscalPrinterDriver = null;

   /**
    * Obsługa wyświetlaczy klienta
    */
   private static ExtendedFiscalPrinter customerDisplay = null;

   private static PrintEngine a4DocumentPrinter = null;

   private static PrintEngine auxView = null;

   private static PrintEngine backupPort = null;

   private static PrintService2 appListener = null;

   /**
    * Klient dystrybutora paliw
    */
   private static IPetrolClientService petrolClient = null;

   /**
    * Eksport danych do DBX
    */
   private static ChainOperations dbxExchangeClient = null;

   /**
    * Eksport danych dodatkowy do DBX - handheld
    */
   private static ChainOperations additionalDbxClient = null;

   private static ChainOperations fiscalPrinterPool = null;

   private static ChainOperations backupPrinter = null;

   /**
    * Eksport danych do EDI
    */
   private static ChainOperations ediExchangeClient = null;

   /**
    * Eksport danych do PCL
    */
   private static ChainSessionApi pclExchangeClient = null;

   /**
    * Flaga informująca, że i-pos obsługuje dystrybutor paliw
    */
   private static boolean pumpEnabled = false;

   /**
    * Obsługa mechanizmu płatności
    */
   private static PaymentServiceRegistry2 fuelPrices = null;

   /**
    * Podłączenie do kasjera
    */
   private static TerminalDevice cashierState = null;

   /**
    * Serwis drukarki rachunków i faktur VAT
    */
   private static ServiceRegistry billServices = null;

   /**
    * Serwisy payment bridge
    */
   private static ServiceRegistry couponPaymentServices = null;

   /**
    * Drukarki fiskalne pomocnicze (np. na drugiej kasie)
    */
   private static ServiceRegistry auxFiscalPrinter = null;

   private static ServiceRegistry labelPrinter = null;

   /**
    * Serwer 
    */
   static PcPos7Database database = null;

   private static DocumentService5 cashierSession = null;

   private static RotationGenerator rotationGenerator = null;

   /**
    * This is the only static session field created eagerly, so getPosSession never returns null.
    */
   private static PosSession2 posSession = new DefaultPosSession();

   private static CashierEventSource cashierEventSource = null;

   private static Display display = null;

   private static PaymentGateway paymentGateway = null;

   /**
    * Licencja programu
    */
   private static License license = null;
   /**
    * Okno programu pos
    */
   private static MainWindow mainWindow = null;
   /**
    * Komponent nie zawsze zbudowany na podstawie ekranu POS. (np. SamoObsluga)
    */
   private static UiHelper uiHelper = null;

   private static boolean initFlag = false;

   private String shortcutIconsZipFile = "";

   private static Listener auditLog = null;

   private static ResourceManager resourceManager = null;

   private static ResourceManager secondaryResourceManager = null;

   private static UdrIdFactory dateFormatCache = null;

   private static MemoryReporter memoryReporter = null;

   private boolean posAdminAvailable = false;

   private static ReceiptImporter receiptImporter;

   private static KitchenPrinterClient kitchenPrinterHandler;

   private static CheckBoxRegistry checkBoxRegistry = null;

   private static DeviceRegistry2 inventoryController = null;

   private static AbstractDeviceController deviceController = null;

   private static DeviceController fuelMonitor = null;

   static ReceiptService2 exchangeStore = null;

   @SuppressWarnings("unused")
   private static ReceiptService2 adminCounter = null;

   private static boolean dualDisplayEnabled = false;

   private static MonitoringBuilder auditLogger = null;

   private static ServerSocket serverSocket = null;
   /**
    * Definicje wyglądu przycisków.
    */
   private static ButtonTheme buttonTheme = null;

   private static BusInfoClient busInfoClient = null;

   private static TinChecker tinChecker = null;

   private static PCLoyaltyService pcLoyaltyService = null;

   private static DataExchangeStatus dataExchangeStatus = null;

   private static RadEngine radEngine = null;

   private static PimRestClient pimRestClient = null;

   private static boolean stateFlag = false;

   private static int stateCounter = 0;

   /**
    * This is the session name passed when the fiscal printer is attached to the resource server.
    */
   private static String printerName = "Drukarka";

   private void initUiBridge() {
      // The web look and feel gets the web button style, and failing to apply it is logged but not
      // fatal; the theme object stays assigned. Every other look and feel gets the metal style.
      if (ApplicationContext.getSettings().getLookAndFeel() == LookAndFeel.LnF_Web) {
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
      UiFactory.reset();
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
               posAdminAvailable = configuration.getBoolean("PosAdmin", "IsPosAdminAvailable", false);
               // Dodatkowo sprawdź licencję PosAdmin
               if (posAdminAvailable)
                  posAdminAvailable = getLicense().getPosAdminStatus().isActive();
               // Aplikacja uruchomiona jako PosAdmin
               if (getAppMode() == ProgramEdition.PosAdmin)
                  posAdminAvailable = true;
               boolean v1 = isMiniMarketOrNetProduct();
               // inicjalizacja kontekstu wszystkich interfejsów
               ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
                     getSoundEventHandler(), new NonFoodUiCallback(this), posAdminAvailable, v1);

               mainWindow = ApplicationContext.getMainWindow();

               // standardowy interfejs Windows
               if (getAppMode() == ProgramEdition.PcPos7 
            		|| getAppMode() == ProgramEdition.PcPos7Gastronom
            		|| getAppMode() == ProgramEdition.PcPos7Petrol
            		|| isMiniMarketOrNetProduct()) {
                  UiFactory.initialize(ApplicationContext.getMainWindow(), configuration);
               }
               initUiBridge();
               break;
            }
            case UiPosbc : {
               // interfejs samoobsługowy POSBC
               if (!getLicense().getSelfServiceStatus().isActive())
                  throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Brak_serializacji_do_obslugi_kasy_samoobslugowej"));
               // inicjalizacja kontekstu
               ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
                     getSoundEventHandler(), new PosbcUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = ViewFactory2.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosbc"));
               initUiBridge();
               break;
            }
            case UiPosNcr : {
               // interfejs samoobsługowy POS NCR
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new NcrUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = TerminalFactory3.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosNCR"));
               initUiBridge();
               break;
            }
            case UiPosHtsc : {
               // interfejs samoobsługowy POS HTSC
               if (!getLicense().getHtscStatus().isActive())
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
                     getSoundEventHandler(), new HtscUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = PaymentModuleFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosHTSC"),
                     getLicense().getHtscData());
               initUiBridge();
               break;
            }
            case UiPosItab : {
               // interfejs samoobsługowy iTAB
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new ItabUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = HtsFactory.createModule(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosITAB"));
               initUiBridge();
               break;
            }
            case UiPosTPiSCAN : {
               // interfejs samoobsługowy TPI SELF-SERVICE
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new TpiScanUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = TaskFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosTPiSCAN"));
               initUiBridge();
               break;
            }
            case UiPosVimana : {
               // interfejs samoobsługowy Vimana
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new VimanaUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = HostFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosVimana"));
               initUiBridge();
               break;
            }
            case UiPosAlmar : {
               // interfejs samoobsługowy ALMAR
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new AlmarUiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = ServiceFactory.createService(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosAlmar"));
               initUiBridge();
               break;
            }
            // The 4x20 display branch makes no licence check and does not read the icon archive
            // path, so it uses whatever path the field already holds.
            case UiDisplay4x20 : {
               // interfejs samoobsługowy - wyświetlacz LCD 4x20
               // inicjalizacja kontekstu
               ApplicationContext.initialize(configuration, shortcutIconsZipFile, appMode, initFlag, getLicenseDate(), getLogger(), getKeyboard(),
                     getSoundEventHandler(), new Display4x20UiCallback(this), false, false);
               // kontynuacja inicjalizacji
               mainWindow = SalesSessionFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiDisplay4x20"),
                     getSerialPort());
               initUiBridge();
               break;
            }
            case UiPosCanteen : {
               if (!getLicense().getSelfServiceStatus().isActive())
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
                     getSoundEventHandler(), new CanteenUiCallback(this), false, false);
               // The button theme must be set up before the canteen window is created, because the
               // window takes buttonTheme as an argument. In the other branches the theme is set
               // up after the window.
               initUiBridge();
               mainWindow = GatewayFactory.create(ConfigFactory.createSectionAccessor(getConfiguration(), "UiPosCanteen"), buttonTheme);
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
   private void startResourcesServer() {
      // The resource server is started only when ServerON is true. If the manager cannot be
      // created, the method returns before the fiscal printer is attached, which leaves
      // initialized3 false.
      if (!configuration.getBoolean("ResourcesServer", "ServerON", false))
         // serwer nie jest zdefiniowany
         return;

      int port = configuration.getInt("ResourcesServer", "ServerPort", 4444);

      try {
         ResourceServerConfig serverConfig = new ResourceServerConfig();

         // obiekt do wysyłania zdarzeń na konsolę
         serverConfig.logger = getLogger();

         // wersja programu
         serverConfig.version = getVersionInfo();

         // identyfikator portu
         serverConfig.port = port;

         // opcjonalne przekazywanie zdarzeń z ekranów
         serverConfig.screenEventsEnabled = false;
         serverConfig.screenEventsInterval = 0;
         serverConfig.screenEventsBuffered = false;

         // niepotrzebne ikony
         serverConfig.iconCount = 0;
         serverConfig.iconsEnabled = false;

         serverConfig.converter = UdrXmlConverter.createConverter();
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
         resourceManager.addFiscalPrinter(FiscalPrinterFactory.createSession(printerName, fiscalPrinter));

         // This is set only after the printer session has been added to the resource manager.
         initialized3 = true;
      }
      catch (PrinterException printerError) {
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
      boolean clientActive = getCurrentOperation().getBoolean(sectionName, "ClientActive", false);
      boolean priceFromDevice = getCurrentOperation().getBoolean(sectionName, "PriceFromDevice", false);
      String serverIp = getCurrentOperation().getString(sectionName, "ServerIpAddress", "127.0.0.1");
      try {
         if (serverIp.contains(",")) {
            serverIp = serverIp.replace(',', '.');
            getCurrentOperation().setString(sectionName, "ServerIpAddress", serverIp);
         }
         int serverPort = getCurrentOperation().getInt(sectionName, "SerwerPortNumber", 5678);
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
    * Pobiera obiekt do komunikacji z klawiatur±.
    * @return zwraca obiekt do komunikacji z klawiatur±
    */
   public static KeyboardReader getKeyboard() {
      return keyboard;
   }

   /**
    * Pobiera mapę klawiszy.
    */
   public static PosKeyDefinitions getKeyDefinitions() {
      return keyDefinitions;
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
      return soundEventHandler;
   }

   /**
    * Pobiera obiekt do komunikacji z czytnikiem kart.
    * @return zwraca obiekt do komunikacji z czytnikiem kart
    */
   public static MsrReader getMsrReader() {
      return msrReader;
   }

   /**
    * Pobiera obiekt do komunikacji z wag±.
    * @return zwraca obiekt do komunikacji z wag±
    */
   public static ScaleDevice getScaleDevice() {
      return scaleDevice;
   }

   public static boolean isInitialized() {
      return initialized;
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
         operator = getCoreService().getOperatorContext().getOperator();
      }
      catch (PosOperationException error) {
         operator = null;
      }
      // Only services that are DeviceService instances receive the operator; other services in the
      // registry are returned unchanged.
      for (Service2 service : labelPrinter.getServices()) {
         if (service instanceof DeviceService) {
            ((DeviceService) service).setOperator(operator);
         }
      }
      return labelPrinter;
   }

   public static ExtendedFiscalPrinter getCustomerDisplay() {
      return customerDisplay;
   }

   public static PaymentCallback getPaymentCallback() {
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
      return cashierSession;
   }

   public static License getLicense() {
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
      if (licenseStatus.isActive()) {
         if (licenseStatus.hasExpiryDate()) {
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
      return (configuration.getBoolean("FiscaltrustService", "IsFiskaltrustON", false)
            && isFiscaltrustModuleActive());
   }

   /**
    * Sprawdza, czy aplikacja działa w trybie debugowania.
    * @return zwraca <b>true</b>, jeżeli program jest uruchomiony w trybie debugowania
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
      if (configuration.getInt("FiscaltrustService", "PrinterPolicy", 2) == 2)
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
      LicenseStatus licenseStatus = getLicense().getFiscaltrustStatus();
      if (licenseStatus.isActive()) {
         if (licenseStatus.hasExpiryDate()) {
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

   public static boolean isPumpEnabled() {
      return pumpEnabled;
   }

   /**
    * Sprawdza, czy aplikacja ma bazę danych w instalacji lokalnej.
    * @return zwraca wartość <b>true</b>, jeśli aplikacja ma bazę danych w instalacji lokalnej
    */
   public static boolean hasLocalDatabase() {
      return ApplicationContext.getSettings().isLocalDatabase();
   }

   public static KitchenPrinterClient getDataStore() {
      return kitchenPrinterHandler;
   }

   /**
    * Pobiera obiekt monitorowania; gdy nie jest ustawiony, zwraca nowy.
    */
   public static MonitoringBuilder getAuditLog() {
      // Never returns null: when no monitoring builder has been stored, a fresh one is created on
      // every call, so state set on that builder is not kept between calls.
      if (auditLogger == null)
         return MonitoringFactory.newBuilder();
      return auditLogger;
   }

   /**
    * Pobiera nazwę kontrahenta do wydruków.
    * @return zwraca nazwę kontrahenta do wydruków
    */
   public static String getCompanyName() {
      // The licensee name from the licence is the default; it is replaced by the company name from
      // the shop data only for MiniMarket or network products that use bookkeeping data. If
      // reading the shop data throws a ShiftException, the licensee name is still returned.
      String name = license.getLicenseeName();
      try {
         if (isMiniMarketOrNetProduct() && ApplicationContext.getSettings().useBookkeepingData()) {
            name = getDatabase().getShopData().getCompany().getName();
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
         if (license.getLicenseKind() == LicenseKind.DEMO_NOT_SERIALIZED)
            return 3;
         else
            // zwraca wartość, bez ograniczeń
            return 0;
      }
      else if (getDatabase().getDatabaseMode() == DatabaseMode2.PCM72_DBSYNCH
            || getDatabase().getDatabaseMode() == DatabaseMode2.PCM72_SINGLEDB) {
         if (license.getLicenseKind() == LicenseKind.DEMO_NOT_SERIALIZED)
            return 5;
         else
            // zwraca wartość, bez ograniczeń
            return 0;
      }
      else {
         if (license.getLicenseKind() == LicenseKind.DEMO_NOT_SERIALIZED)
            return 5;
         else
            // zwraca wartość, bez ograniczeń
            return 0;
      }
   }

   public static int getDemoItemLimit() {
      // An unserialized demo licence is limited to 50 items; any other licence kind returns 0,
      // which means no limit.
      if (license.getLicenseKind() == LicenseKind.DEMO_NOT_SERIALIZED)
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
         return license.getPosCount();
      else
         return 99;
   }

   public static CoreService getCoreService() {
      return appLauncher;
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
      return cashierEventSource;
   }

   public static PaymentGateway getPaymentGateway() {
      return paymentGateway;
   }

   /**
    * Pobierz faktyczny ekran POS
    */
   public static MainWindow getMainWindow() {
      return mainWindow;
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
      return appVersion.getVersionText();
   }

   /**
    * Pobiera wersję programu jako tablicę liczb.
    * @return zwraca wersję programu
    */
   static int[] getVersionParts() {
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

}
