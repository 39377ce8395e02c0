package pl.com.galnolix.pcpos7.application.main;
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
import unnamed.StreamWriter;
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
import unnamed.UpdateListener;
import unnamed.YesNoOption;
import unnamed.StatusPanel;
import unnamed.ApplicationFrame;
import unnamed.RemoteControl;

public class MainApplication
{
	//Jezyk aplikacji
	private static String languageCode = null;
	private static String configPath = "";

	private static DocumentImporter2 documentImporter = null;

	private static boolean initialized2 = false;

	private PcLoyaltyClient dataSource = null;
	private PimRestClient dataSource2 = null;
	private FiscaltrustClient fiscaltrustClient = null;

	static PcParagonClient appContext = null;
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
	static ApplicationConfig configuration = null;
	private static DeviceManager deviceManager = null;
	static ConfigStore5 configStore = null;
	private static KeyboardDevice keyboard = null;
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
	private static SerializationInfo license = null;
	private static ApplicationListener appListener = null;
	private static StatusPanel statusPanel = null;
	private static boolean exitRequested = false;
	private String lastMessage = "";
	private static ApplicationFrame appFrame = null;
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
	private static DeviceController deviceController = null;
	static Display customerDisplay = null;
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

	public static StreamWriter openStream(java.lang.String pathTo)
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
		configStore = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");

		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();

		instance.loadConfigSource();
		instance.initEventLog();
		instance.initSerialDefault();

		appFrame = ComponentFactory2.newDialog(getConfiguration(), logger2, getProgramTitle()+" "+getVersion(),
				getLicenseDate(), bAllowChangeFrame, isGastronomyNetOrLicensed());

		appFrame.setEnabled( true );
		appFrame.setVisible( true );
	}

	/**
	 * Minimal start: only the configuration is loaded. There are no privileges and no serial data,
	 * so the simple dialog must not need the license.
	 */
	public static void startLimited(java.lang.String appConfigPath)
	{
		instance = new MainApplication();
		configStore = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");
		instance.loadConfigSource();

		appFrame = ComponentFactory2.newSimpleDialog(getConfiguration(), logger2);	

		appFrame.setEnabled( true );
		appFrame.setVisible( true );	
	}

	/**
	 * Same preparation as startApplication, but it ends in a modal settings dialog; setVisible
	 * blocks until that dialog closes.
	 */
	public static void startWithDialog(java.lang.String pathTo)
			throws ConfigException2
	{
		instance = new MainApplication();
		configStore = ConfigFactory.createFileConfig(pathTo, "LocalResources", "UserConfigPath");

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

	private void forwardMessage( java.lang.String msg )
	{
		if ( appListener != null )
			appListener.setAttribute(msg );
	}



	/**
	 * This is a no-op until runSoftwareUpdate has created the updater.
	 */
	public static void addUpdateListener( UpdateListener l )
	{
		if ( mainWindow != null )
			mainWindow.addListener( l );
	}

	public static void removeUpdateListener( UpdateListener l )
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
			throws ConfigException2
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
			throws ConfigException2 
	{
		instance = new MainApplication();
		appMode = nAppMode;
		configStore = ConfigFactory.createFileConfig(appConfigPath, "LocalResources", "UserConfigPath");

		// Runs before the configuration is loaded, so a second running instance is rejected before
		// it touches devices or the database. The exception message is empty because the warning
		// has already been shown.
		if(!instance.checkMutexPort(configStore)) {
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_kontroli_uruchomienia_aplikacji"), MessagesBundle.getInstance().getString("TApplication.Aplikacja_PcPos7_jest_juz_uruchomiona_lub_wystapil_konflikt_portow"));
			throw new ConfigException2("");   			
		}

		instance.loadConfigSource();
		instance.initI18n();

		PrivilegeController2.initPrivileges();
		PrivilegeController2.initActions();

		instance.initEventLog();
		instance.initReinitLocal( );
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
			if (license.getKind() == LicenseKind.DEMO_NOT_SERIALIZED){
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
		if ( getDatabase().getMode() != DatabaseMode2.PREMIUM_DBSYNCH ){

			try {
				if ( getLicense().getBonownikModule().isActive() ) {
					int allowancesCount = getLicense().getBonownikCount();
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
				sqlVersion = getDatabase().getDatabaseVersion();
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


			logger.addEntry(ModuleRegistry.undefinedModule, StartupOperationSource.startupOperation, msg );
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
		if ( !getLicense().isPosCountUnlimited() && nAppMode != ProgramEdition.PosAdmin && database.getPosNumber() > getLicensedPosCount() ){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.MaxPosCount_Skonfigurowany_numer_kasy_przekracza_maksymalna_dopuszczalna_ilosc_kas") + getLicensedPosCount() + "<br>"+MessagesBundle.getInstance().getString("TApplication.MaxPosCount_Uzyj_lokalnej_konfiguracji_programu_aby_nadac_inny_numer_kasy"));
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.MaxPosCount1_Skonfigurowany_numer_kasy") + database.getPosNumber() + MessagesBundle.getInstance().getString("TApplication.MaxPosCount1_przekracza_maksymalna_dopuszczalna_ilosc_kas") + getLicensedPosCount());
			throw new ConfigException2("");   			
		}

		// Two separate premium checks: the database mode and the PosAdmin edition each need the
		// premium module on their own.
		if ( getDatabase().getMode()   == DatabaseMode2.PREMIUM_DBSYNCH && ! getLicense().getPremiumModule().isAllowed() ){
			showWarning( MessagesBundle.getInstance().getString("TApplication.Blad_serializacji"), MessagesBundle.getInstance().getString("TApplication.Html_Skonfigurowany_tryb_pracy_ze_zdalna_baza_Premium_nie_jest_dozwolony_w_pliku_serializacyjnym"));
			getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Skonfigurowany_tryb_pracy_ze_zdalna_baza_Premium_nie_jest_dozwolony_w_pliku_serializacyjnym"));
			throw new ConfigException2("");   			
		}

		if ( getAppMode()   == ProgramEdition.PosAdmin && ! getLicense().getPremiumModule().isAllowed() ){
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

		database.configure(getDatabase().getParameters().getDefaults());
		// A refund factory load failure is printed and ignored; startup goes on without it.
		try
		{
			ReceiptRefundFactory.loadFrom( getConfiguration().getConfigDir() );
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
		switch( getDatabase().getMode() ){
		case  PREMIUM_SINGLEDB:
			if ( appMode == ProgramEdition.PcPos7 || appMode == ProgramEdition.MiniMarket || appMode == ProgramEdition.PcPos7Petrol|| appMode == ProgramEdition.PcPos7Gastronom  || appMode == ProgramEdition.PcPos7GastronomNet){
				instance.startDataExchange( getUiController().getMainPanel(), isRegistered);        	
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
		getLogger().log(Level.INFO, "Numer kasy: " + database.getPosNumber());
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

		// Every terminal gets the status monitor only after the card payment, coupon and gift card
		// services have been created above.
		PaymentTerminal[] pTerms = cashierEvents.getTerminals();
		for (int i = 0; i < pTerms.length; i++ ) {
			pTerms[i].setStatusMonitor( getStatusMonitor() );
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
		// checks, so their dialogs have a running UI.
		getUiController().start();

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

		SerializationInfo licenseInfo = getLicense();

		// Only a normal serialized license has its upgrade date checked. A date earlier than the
		// program's license date shows a message and exits with code 0.
		if ( licenseInfo.getKind() == LicenseKind.NORMAL_SERIALIZED ) {
				if ( isBefore(licenseInfo.getUpgradeDate(), getLicenseDate()) ) {
					getLogger().log(Level.INFO, "Przekroczony termin upgrade'u: " + licenseInfo.getUpgradeDate().format("dd.MM.yyyy"));
					
					String msg = buildUpgradeMessage(licenseInfo.getUpgradeDate());
					getUiController().showMessage( MessagesBundle.getInstance().getString("TApplication.Koniec_okresu_dopuszczalnego_upgrade"), msg,  "", false);
					System.exit(0);
				}
				else {
					// licencja i wersja ok, ale termin upgrade'u niebawem upłynie!
					String dontShowMsgKey = "DontShowUpdateMsg_" + getVersion();
					if ( !getConfiguration().getBooleanOr("LocalResources", dontShowMsgKey, false) &&			
						isExpiringSoon(licenseInfo.getUpgradeDate(), getLicenseDate()) ) {
						String msg = getUpgradeWarningHtml(licenseInfo.getUpgradeDate());
						boolean dontShowMsg = getUiController().showMessage(MessagesBundle.getInstance().getString("TApplication.Mozliwosc_zakupu_subskrypcji"), msg, MessagesBundle.getInstance().getString("TApplication.Nie_wyswietlaj_tego_komunikatu_w_przyszlosci"), false);
							// The checkbox result is saved whether it is true or false, so
							// unticking it clears an earlier choice.
							getConfiguration().setBoolean("LocalResources", dontShowMsgKey, dontShowMsg);								
					}
				}
		}

		instance.initGateway();
		// Software update runs only after the UI and the license checks; it takes the POS number
		// from the now initialized database.
		instance.runSoftwareUpdate(configStore, getDatabase().getPosNumber());
		instance.initInventory();

		instance.initCustomerImport();

		instance.initPoller();

		instance.initEventLogging();

		instance.cleanExcelTempFiles();

		FiscalReportReminder.startFiscalReminder(getUiController().getFrame());

	}

	/**
	 * The table is installed only if it contains the "pcpos7" key. Any failure, even an Error, is
	 * printed and the default texts stay in use.
	 */
	public void initI18n()
	{
		try
		{
			FileStringTable i18n = StringTableFactory.create(getConfiguration().getConfigDir() + "i18n");
			if (i18n.contains("pcpos7"))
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
	 * Reapplies only the first remembered language; it does nothing before setLanguage has been
	 * called.
	 */
	static void applyLanguage()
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

}
