package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;
import java.net.ServerSocket;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.ImportManager;
import pl.com.galnolix.businfo.Manufacturer;
import pl.com.galnolix.cashierevents.CashierEvents;
import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.IDeviceConfigProvider;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.LabelScaleDataSource;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ApplicationState;
import unnamed.ReceiptSender;
import unnamed.RecordHandler;
import unnamed.LabelScaleFactory;
import unnamed.ScaleOperations;
import unnamed.DeviceController;
import unnamed.ReceiptGateway;
import unnamed.PcPos7Database;
import unnamed.ReceiptRefundFactory;
import unnamed.MonitoringSource;
import unnamed.MonitoringObject;
import unnamed.AuditLogger;
import unnamed.MonitoringFactory;
import unnamed.AppInfo;
import unnamed.ModuleProvider;
import unnamed.ModuleListAccessor;
import unnamed.ModuleCollection;
import unnamed.ModuleCollectionHolder;
import unnamed.PosTypeConstants;
import unnamed.ModuleRegistry;
import unnamed.StartupOperationSource;
import unnamed.MsrReaderProvider;
import unnamed.ChainOperations;
import unnamed.ByteDecoder;
import unnamed.ApplicationContext;
import unnamed.ScaleOperationRegistry;
import unnamed.SoundEventHandler;
import unnamed.OperationRegistry;
import unnamed.RemoteException;
import unnamed.RemoteChannel;
import unnamed.RemoteConnectionFactory;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.ConnectionListener2;
import unnamed.ResourceServer;
import unnamed.FiscalPrinterFactory;
import unnamed.BarcodeFormatChangeActions;
import unnamed.BarcodeFormatOperationActions;
import unnamed.BarcodeFormatTableRegistry;
import unnamed.Currency4;
import unnamed.CurrencyChangeActions;
import unnamed.CurrencyOperationActions;
import unnamed.CurrencyTableDefinition;
import unnamed.TinChecker;
import unnamed.NipValidationMode;
import unnamed.CustomerChangeTypes;
import unnamed.OperationTypes;
import unnamed.TableNames;
import unnamed.DataExchangeStatus;
import unnamed.PCLoyaltyService;
import unnamed.PcmExchange;
import unnamed.ExchangeFactory;
import unnamed.RemoteCounterMode;
import unnamed.PhoneResourceServer;
import unnamed.IncomingCallListener;
import unnamed.ShiftException;
import unnamed.KitchenServerActions;
import unnamed.Display;
import unnamed.PanelOperationTypes;
import unnamed.ExcelExporter;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.ResourceManager;
import unnamed.OperatorSession3;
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
import unnamed.DeviceRegistry2;
import unnamed.StocktakingDeviceFactory;
import unnamed.ShiftDataService;
import unnamed.ImageManagerActions;
import unnamed.UIFactory;
import unnamed.VersionInfo2;
import unnamed.AppVersions;
import unnamed.BarcodeReaderFactory;
import unnamed.ConfigFactory;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.SectionParams;
import unnamed.MonitoringListener;
import unnamed.CardPaymentResources;
import unnamed.CouponOperationRegistry;
import unnamed.DocumentPrinter;
import unnamed.Logger2;
import unnamed.ReceiptException3;
import unnamed.RemoteConfig;
import unnamed.FiscalOperationRegistry;
import unnamed.YesNoOption;
import unnamed.PosWindow;

public class MainApplication
{
	static ResourceManager resourceManager = null;
	static ApplicationState applicationState = null;
	private static ProgramEdition appMode = ProgramEdition.PcPos7;
	private static VersionInfo2 appVersion = AppVersions.create(7, 6, 62, 157);
	private static ChainOperations chainOperations = null;
	static Logger2 logger2 = null;
	private static Logger2 auxiliaryLogger = null;
	private static Logger2 deviceLogger = null;
	static AppResources configuration = null;
	private static CashierSession currentSession = null;
	static ConfigStore5 config = null;
	private static ShiftDataService shiftDataService = null;
	private static DocumentPrinter documentPrinter = null;
	private static SoundEventHandler soundEventHandler = null;
	private static CashierWindow cashierWindow2 = null;
	private static RecordHandler recordHandler = null;
	private static ReceiptSender receiptSender = null;
	private static DocumentPrinter auxiliaryDocumentPrinter = null;
	private static ExchangeClient dbxExchangeClient = null;
	private static ExchangeClient auxiliaryExchangeClient = null;
	static PcPos7Database remoteDatabase = null;
	private static CashierEvents cashierEvents = null;
	private static Display cashierSession = null;
	private static MessageHandler licenseInfo = null;
	private static boolean initFlag = false;
	private static ResourceServer eventLogger = null;
	private static ReceiptGateway gateway = null;
	private static DeviceRegistry2 inventoryController = null;
	private static AbstractDeviceController deviceController = null;
	private static DeviceController fuelMonitor = null;
	private static AuditLogger logger = null;
	private static ServerSocket serverSocket = null;
	private static ImportManager businessInfo = null;
	private static TinChecker appContext2 = null;
	private static PCLoyaltyService loyaltyManager = null;
	private static DataExchangeStatus inventory = null;
	private static boolean started = false;
	private static int initFlagLevel = 0;
	private static String printerName = "Drukarka";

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

static ISerialPort createDefaultSerialPort()
{
	return SerialPortFactory.createDefaultPort();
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
		return licenseInfo.askConfirmation(title, message);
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

public static ReceiptGateway getReceiptPrinter()
{
	return gateway;
}

public static Display getSession()
{
	return cashierSession;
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

public static void addMonitoringHandler(MonitoringListener handler)
{
	// This throws NullPointerException if the cashier window has not been created yet.
	cashierWindow2.setListener(handler);
}

public static void resetMonitoring()
{
	cashierWindow2.clearListener();
}


private static RemoteConfig connectFiscalPrinter(String sectionName, Logger2 logger, ConnectionListener2 listener)
	throws ReceiptException3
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
			if (PriceCheckerFactory.createConfig(getConfiguration()).readDevices("Devices", new String[0]).length > 0)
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
		throws ItemCreationException, ProductSaveException
{
	DriverList driverList = getDatabase().getCustomers().getDriverList();

	ReceiptPrinter model = ComponentFactory4.createTableModel(PosServices.createCashierSource(), getLogger());

	PaymentFormListModel paymentForms = null;

	// Without a database connection, no printer job is created. The payment forms passed on below
	// are always null.
	if (getDbConnection() != null)
	{
		PrinterFactory.createJob(getDbConnection().getPollerConfig(), getLicensedPosCount(), DeviceType2.PosPrinter, model);
	}

	return ReceiptRefundFactory.createFromFactory(
		driverList,
	    getDatabase().getCustomers(),
	    createReceipt2,
	    paymentForms);
}

private static PcmExchange createExchangeEngine(SectionParams configuration) throws ConfigException2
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
			String host = remoteDatabase.getRemoteHost();
			String key = remoteDatabase.getRemoteKey();

			dataExchange = ExchangeFactory.createCallbackSession(dbxExchangeClient, getDatabase().getDataExchange(), getLicense().isFiscalized(), host, key, new RecordServiceAdapter());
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

		dataExchange = ExchangeFactory.createRemoteSession(getDatabase().getDataExchange(), configuration, logger2, getVersionInfo());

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
			userInterfaceInfo = PosTypeConstants.GASTRONOM;
			break;
		case PcPos7GastronomNet:
			userInterfaceInfo = PosTypeConstants.GASTRONOM_NET;
			break;
		case MiniMarket:
			userInterfaceInfo = PosTypeConstants.MINI_MARKET;
			break;
		case PcPos7Petrol:
			userInterfaceInfo = PosTypeConstants.PETROL;
			break;
		case PcPos7:
			userInterfaceInfo = PosTypeConstants.PC_POS7;
			break;
		case PcPos7_Param_Config:
			userInterfaceInfo = PosTypeConstants.PARAM_CONFIG;
			break;
		case PosAdmin:
			userInterfaceInfo = PosTypeConstants.POS_ADMIN;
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

		logger.addOperation(getDatabase().getTerminal());

		// The builder is published globally only after the terminal has been added. Any failure
		// earlier leaves the previous builder in place and is only logged.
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
	if (appMode == ProgramEdition.PcPos7Petrol) events.setModules(new pl.com.galnolix.petrol.client.PetrolOperationTypes().getModules());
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


private void initEventLogging()
{
	try
	{
		// The event server starts only when module E is licensed and the current session has
		// loyalty enabled. Startup failures are logged and are not rethrown.
		if (!isModuleEEnabled()) return;

		if (!getCurrentSession().isLoyaltyEnabled()) return;

		ResourceServerConfig config = new ResourceServerConfig();
		config.logger = getLogger();
		config.version = getVersionInfo();
		config.host = getCurrentSession().getHost();
		config.compress = false;
		config.maxThreads = 0;
		config.verbose = false;
		config.timeoutMillis = 0;
		config.debug = false;

		eventLogger = ResourceServerFactory.create(config);
		IncomingCallListener phoneStateListener = new IncomingCallListener();
		PhoneResourceServer phoneServer = new PhoneResourceServer( phoneStateListener, getLogger() );

		eventLogger.addMessageListener(phoneServer);
	}
	catch (Exception e)
	{
		getLogger().log(Level.SEVERE, e.getMessage(), e);
	}
}

private void checkParameterCompatibility()
{
	boolean splitItemsInReceipt = ApplicationContext.getSettings().getVdprMode() == VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS;
	boolean loyaltyEnabled = getDialogFactory().isLoyaltyActive();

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
public static boolean isForeignCountry()
{
	try
	{
		String countryCode = (getDatabase().getConfig().getCountryCode());

		// The country counts as foreign only when a code is set, differs from PL ignoring case,
		// and NIP validation is exactly YES. Any exception while reading the configuration is
		// treated as not foreign.
		if ( countryCode == null || countryCode.length() <= 0 || countryCode.equalsIgnoreCase("PL") || getDatabase().getConfig().getNipValidationMode() != NipValidationMode.YES ) return false;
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
	NipValidationMode which = null;
	try
	{
		// A failure reading the warning mode leaves it null, which lets every amount through
		// below.
		which = getDatabase().getConfig().getNipValidationWarning();
	}
	catch (Exception e) { e.printStackTrace(); }

	// The last currency marked as default wins. If none is marked, PLN is assumed and the limit
	// stays 450.
	String currencyCode = "PLN";
	Currency4[] currencies = getDatabase().getCards().getCurrencies();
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
		if (which == NipValidationMode.WARNING)
		{
			YesNoOption result = parent.askConfirmation(MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"),
								((docNo != null && docNo.trim().length() > 0) ? "Paragon numer: " + docNo + "\n" : "")
							+ MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro") +
							MessagesBundle.getInstance().getString("TApplication.Czy_kontynuowac"));
			if ( result == YesNoOption.NO )
				return false;
		}
		else if (which == NipValidationMode.YES)
		{
			parent.showInfo(MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"),
					   ((docNo != null && docNo.trim().length() > 0) ? "Paragon numer: " + docNo + "\n" : "")
					   + MessagesBundle.getInstance().getString("TApplication.Blokada_wystawienia_faktury_do_paragonu_z_NIP_dla_paragonu_z_NIP_do_kwoty_450zl_100Euro"));
			return false;
		}
	}

	return true;
}

}
