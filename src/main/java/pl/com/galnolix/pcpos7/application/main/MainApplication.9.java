package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.net.URISyntaxException;
import java.util.logging.Level;
import pl.com.galnolix.cashierevents.CashierEventFactory;
import pl.com.galnolix.cashierevents.CashierEventListener;
import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.serialport.SerialPortFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CalendarDate;
import unnamed.ChainOperations;
import unnamed.ChainSessionApi;
import unnamed.ClpsRemoteClient;
import unnamed.Codec;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DataExchangeEngine2;
import unnamed.DateFactory;
import unnamed.DocumentImporter2;
import unnamed.EntryHandler;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.LoyaltyClient2;
import unnamed.LoyaltyFactory;
import unnamed.LoyaltyFactory2;
import unnamed.LoyaltyRegistry;
import unnamed.LoyaltyService3;
import unnamed.LoyaltyTransaction;
import unnamed.LogException;
import unnamed.MonitoringBuilder;
import unnamed.PaymentCallback;
import unnamed.PaymentGateway;
import unnamed.PaymentTerminal;
import unnamed.PclCommandNames;
import unnamed.PclExchangeParams;
import unnamed.PosSession2;
import unnamed.PosSessionFactory;
import unnamed.PrintEngine;
import unnamed.PrintService2;
import unnamed.RadEngine;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptSender;
import unnamed.ReceiptSender2;
import unnamed.ReceiptService2;
import unnamed.RecordHandler;
import unnamed.ResponseFactory;
import unnamed.RuleException2;
import unnamed.SectionParams;
import unnamed.ServerSocketHolder;
import unnamed.SoundEventHandler;
import unnamed.StackedDialog;
import unnamed.StoreChainServerCommands;
import unnamed.StringUtils;
import unnamed.TcpLoyaltyClient;
import unnamed.TerminalFactory4;
import unnamed.TinChecker;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.VersionInfo2;
import unnamed.AppVersions;

public class MainApplication {

	private static String configPath = "";

	private static DocumentImporter2 activeDeviceInfo = null;

	static Logger2 logger2 = null;

	static AppResources configuration = null;

	private static ApplicationSettings settings = null;

	static ConfigStore5 config = null;

	private static PrintEngine documentPrinter1 = null;

	private static PrintEngine documentPrinter2 = null;

	private static EventListenerWrapper cardPaymentPrinter = null;

	private static EntryHandler configProvider = null;

	private static PrintService2 appListener = null;

	// region klienci sieciowi

	private static ChainOperations fiscalPrinterPool = null;

	private static ChainOperations backupPrinter = null;

	private static ChainSessionApi pclExchangeClient = null;

	private static ChainOperations ediExchangeClient = null;

	private static ChainOperations dbxExchangeClient = null;

	private static ChainOperations additionalDbxClient = null;

	private static boolean pumpEnabled = false;

	// endregion

	private static ServerSocketHolder cashierWindow2 = null;

	private static VersionInfo2 appVersion = AppVersions.create(7, 6, 62, 157);

	static ReceiptSender2 appContext = null;

	static ReceiptSender appFrame = null;

	private static Logger2 fiscalPrinterLog1 = null;

	private static Logger2 deviceContext = null;

	private static PaymentCallback cashierEventsHost = null;

	private static RecordHandler dataExchange = null;

	private static PosSession2 cashierEvents = new LoyaltyRegistry();

	private static CashierEventSource cashierEvents2 = null;

	private static DataExchangeEngine2 pclExchangeRunner = null;

	private static PaymentGateway comarchConnection = null;

	private static CashRegisterApi license = null;

	private static boolean initFlag = false;

	private static UdrIdFactory dateFormatCache = null;

	private static ReceiptService2 adminCounter = null;

	private static boolean eventLogEncryption = false;

	private static SoundEventHandler applicationContext = null;

	private static MonitoringBuilder logger = null;

	private static TinChecker appContext2 = null;

	private static RadEngine cashDrawer2 = null;

	private static boolean barcodeFallback = false;

	private static int retryCount = 0;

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
		result = LoyaltyFactory.createDevice(logger2, accessor, driversPath, getDatabase().getPosNumber(), getUiController(), service);
		return result;
	}

	private PaymentTerminal createProfitCardLoyaltyService() throws ConfigException2 {
		Logger2 logger = MainApplication.createLog("ProfitCardLoyaltyService", "profitCardLoyalty", Level.FINEST);
		SectionParams accessor = ConfigFactory.createSectionAccessor(getConfiguration(), "ProfitCardLoyaltyService");
		// The POS number comes from the database, which must be open before this is called.
		PaymentTerminal result = LoyaltyFactory2.createDiscountRule(logger, accessor, configuration.getWorkingDir(), getUiController(), getDatabase().getPosNumber());
		return result;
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
		PaymentTerminal result = TerminalFactory4.createPaymentDevice(logger, accessor, configPath, dllPath, getVersion());
		return result;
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
			port = getConfiguration().getRequiredInt("ComarchLoyaltyService", "CLPSPort");
		} catch (ConfigException2 ex) {
			showWarning(MessagesBundle.getInstance().getString("TApplication.Nie_mozna_polaczyc_sie_z_serwerem_CLPS"),
					MessagesBundle.getInstance().getString(
							"TApplication.Nie_skonfigurowano_parametrow_polaczenia_z_serwerem_CLPS"));
			ex.printStackTrace();
			// Returns null when CLPSPort is not configured.
			return result;
		}

		LoyaltyClient2 connection = null;
		connection = new TcpLoyaltyClient(address, port, ResponseFactory.createConverter(getDateFormatCache()), logger2);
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
		boolean addDiscountOnlyForCoupon = configuration.getBoolean("ComarchLoyaltyService", "AddDiscountOnlyForCoupon", true);

		// The limit and the value default to "0" when the keys are missing.
		INumber limitKuponyShell = TNumbersFactory.createNumber(configuration.getString("ComarchLoyaltyService", "LimitKuponyShell",
				"0"));
		INumber wartoscKuponyShell = getKuponyShellValue();
		boolean kuponyShellSprawdzacAr18 = configuration.getBoolean("ComarchLoyaltyService", "KuponyShellSprawdzacAR18", false);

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

	private void initCashierEvents() {
		// The dispatcher is created and handed to ReceiptRefundFactory before any listener is
		// added. This means it exists even if the configuration below fails.
		cashierEvents2 = CashierEventFactory.createDispatcher(getLogger(), getDatabase().getCashRegisterId());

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
							SerialPortFactory.createSerialPort(getConfiguration().getValue("LocalResources", "SerialPortDllPath")), getLogger());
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
						CashierEventListener listener = CashierEventFactory.createTcpIpEvents(accessor, getLicense().getLicenseNumber() + ":" + getDatabase().getPosNumber(), getLogger());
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
					CashierEventListener listener = CashierEventFactory.createAlternateEvents(accessor, getLicense().getLicenseNumber() + ":" + getDatabase().getPosNumber(), getLogger());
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
		pumpEnabled = getConfiguration().getBoolean("StoreChainServer", "ServerActive", false);
		if (pumpEnabled) {
			// Defaults are local host, port 59999, timeout 60 and resource Pcm72.
			String host = getConfiguration().getString("StoreChainServer", "ServerIP", "127.0.0.1");
			int port = getConfiguration().getInt("StoreChainServer", "ServerPortNumber", 59999);
			int timeout = getConfiguration().getInt("StoreChainServer", "ServerTimeout", 60);
			String resource = getConfiguration().getString("StoreChainServer", "ServerResource", "Pcm72");
			boolean compressed = getConfiguration().getBoolean("StoreChainServer", "TransmissionCompressed", false);
			boolean useJson = getConfiguration().getBoolean("StoreChainServer", "UseJsonFormat", false);

			String certPath = "";
			String certPass = "";
			String trustPath = "";
			String trustPass = "";

			try {
				certPath = getConfiguration().getString("Authorization", "ClientCertificate", "");
				certPass = Codec.decryptText(
						getConfiguration().getString("Authorization", "ClientCertificatePassword", ""),
						StoreChainServerCommands.certificatesName);
				trustPath = getConfiguration().getString("Authorization", "TrustedRepository", "");
				trustPass = Codec.decryptText(
						getConfiguration().getString("Authorization", "TrustedRepositoryPassword", ""),
						StoreChainServerCommands.certificatesName);
			} catch (Throwable e) {
				logger2.logException(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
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
		if (getLicense().getPclDataExchangeModule().isActive()) {
			// ustaw domyslna sekcje parametrow eksportu danych PCL
			pclSection = "PclDataExchg";
		} else if (getLicense().getPclExportModule().isActive()) {
			// ustaw domyslna sekcje parametrow eksportu danych PcPosPCL
			pclSection = "PcPos7PclExp";
			shopId = MainApplication.getConfiguration().getInt(pclSection, "ShopNumber", -1);
		} else {
			return;
		}

		String pclDataExchgServerIP = MainApplication.getConfiguration().getString(pclSection, "ServerIP", "");
		int pclDataExchgPortNumber = MainApplication.getConfiguration().getInt(pclSection, "ServerPortNumber", 0);
		int pclDataExchgTimeout = MainApplication.getConfiguration().getInt(pclSection, "ServerTimeout", 60);

		int pclDataExchgIntervalSec = MainApplication.getConfiguration().getInt(pclSection, "IntervalSec", 300);

		int pclDataExchgPrinterNumber = MainApplication.getConfiguration().getInt(pclSection, "PrinterNumber", 0);

		String pclDataExchgMinReceiptExportDate = MainApplication.getConfiguration().getString(pclSection,
				"MinReceiptExportDate", "");
		boolean compressTransmission = MainApplication.getConfiguration().getBoolean(pclSection, "TransmissionCompressed",
				false);
		boolean useJsonFormat = MainApplication.getConfiguration().getBoolean(pclSection, "UseJsonFormat", true);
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
			logger2.logException(Level.SEVERE, "Blad podczas konwersji na date parametru MinReceiptExportDate: " + e.getMessage(), e);
		}
		try {
			clientCert = getConfiguration().getString(pclSection, "ClientCertificate", "");
			clientCertPass = Codec.decryptText(getConfiguration().getString(pclSection, "ClientCertificatePassword", ""),
					StoreChainServerCommands.certificatesName);
			trustCert = getConfiguration().getString(pclSection, "TrustedRepository", "");
			trustCertPass = Codec.decryptText(getConfiguration().getString(pclSection, "TrustedRepositoryPassword", ""),
					StoreChainServerCommands.certificatesName);
		} catch (Throwable e) {
			// If the certificate values cannot be read, no PCL exchange starts at all.
			logger2.logException(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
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

			PclExchangeParams params = new PclExchangeParams();
			params.printerNumber = pclDataExchgPrinterNumber;
			params.shopNumber = shopId;
			params.receiptService = adminCounter;
			params.client = pclExchangeClient;
			params.versionParts = MainApplication.getVersionParts();
			params.appMode = MainApplication.getAppMode().name();
			params.logger = getLogger();
			params.intervalSec = pclDataExchgIntervalSec;
			params.minReceiptExportDate = dateFromText;

			// shopNumberSet is true only when ShopNumber came from the export section and is not
			// -1.
			if (shopId != -1) {
				params.shopNumberSet = true;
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
		int timeout = getConfiguration().getInt("StoreChainServer", "ServerTimeout", 60);
		String resource = getConfiguration().getString("StoreChainServer", "ServerResource", "Pcm72");
		boolean compressed = getConfiguration().getBoolean("StoreChainServer", "TransmissionCompressed", false);
		boolean useJson = getConfiguration().getBoolean("StoreChainServer", "UseJsonFormat", false);

		String certPath = "";
		String certPass = "";
		String trustPath = "";
		String trustPass = "";

		try {
			certPath = getConfiguration().getString("Authorization", "ClientCertificate", "");
			certPass = Codec.decryptText(getConfiguration().getString("Authorization", "ClientCertificatePassword", ""),
					StoreChainServerCommands.certificatesName);
			trustPath = getConfiguration().getString("Authorization", "TrustedRepository", "");
			trustPass = Codec.decryptText(getConfiguration().getString("Authorization", "TrustedRepositoryPassword", ""),
					StoreChainServerCommands.certificatesName);
		} catch (Throwable e) {
			logger2.logException(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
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
		getDatabase().addListener(new DailyReportTask(this));
	}

	private void registerSecondCashierListener() {
		getDatabase().addListener(new FiscalReportPrintTask(this));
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

			eventLogEncryption = configuration.getBoolean("LocalResources", "EventLoggingEncryption", false);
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
					path, limits[0] * megabytes, limits[1], eventLogLevelValue, eventLogEncryption, license.getLicenseNumber());
			fiscalPrinterLog1.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Typ_drukarki") + primaryFiscalPrinterType);

			deviceContext = LoggerFactory.createEncryptedFileLogger("pl.com.galnolix.pcpos.log (fiscalprinter2)",
					path + "ext_", limits[0] * megabytes, limits[1], eventLogLevelValue, eventLogEncryption, license.getLicenseNumber());
			deviceContext.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Typ_drukarki") + secondaryFiscalPrinterType);

		} catch (LogException e) {
			throw new ConfigException2(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_logu_drukarki_fiskalnej"), e);
		}

	}

}
