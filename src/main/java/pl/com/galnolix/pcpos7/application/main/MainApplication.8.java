package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ReceiptService;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumDbService;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumReceiptExporter;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.CouponExporter;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.OfflineStore;
import unnamed.ReceiptSender;
import unnamed.FiscaltrustClient;
import unnamed.ConfigurableLabel;
import unnamed.EntryHandler;
import unnamed.PcPos7Database;
import unnamed.MonitoringBuilder;
import unnamed.StatusException;
import unnamed.TransactionView;
import unnamed.ServiceConstants;
import unnamed.LoyaltyKeys;
import unnamed.PcLoyaltyClient;
import unnamed.ApplicationContext;
import unnamed.FieldGroup;
import unnamed.ProductCatalog4;
import unnamed.TinChecker;
import unnamed.PointsSource;
import unnamed.RuleException2;
import unnamed.DocumentImporter2;
import unnamed.PaymentTerminal;
import unnamed.ConfigStore3;
import unnamed.DefaultLoyaltyService;
import unnamed.FleetLoyaltyFactory;
import unnamed.SerialTerminalFactory;
import unnamed.LoyaltyPointHandler;
import unnamed.CompositeLoyaltySystem;
import unnamed.NmvFactory;
import unnamed.MPlatformLoyaltyService;
import unnamed.MPlatformDataExchange;
import unnamed.DataExchangeStatus;
import unnamed.PcLoyaltyOffline;
import unnamed.PCLoyaltyService;
import unnamed.PcLoyaltyService;
import unnamed.DetailedException;
import unnamed.DatabaseMode2;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.ReceiptSender2;
import unnamed.PcParagonClient;
import unnamed.DeviceFactory7;
import unnamed.PimRestClient;
import unnamed.PimRestLoyaltyProvider;
import unnamed.PimRestSendingManager;
import unnamed.RequestException2;
import unnamed.RadEngine;
import unnamed.LoyaltyCalculatorFactory;
import unnamed.XmlLoyaltyProcessorFactory;
import unnamed.ChainOperations;
import unnamed.RotationGenerator;
import unnamed.ServiceRegistry;
import unnamed.SoundEventHandler;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ConfigStoreFactory;
import unnamed.ConfigException2;
import unnamed.ConfigStore;
import unnamed.SectionParams;
import unnamed.ConnectionFactory2;
import unnamed.CardReader;
import unnamed.Logger2;

public class MainApplication {
    private static DocumentImporter2 activeDeviceInfo = null;

    private PcLoyaltyClient dataSource = null;
    private PcParagonClient dataSource2 = null;
    private FiscaltrustClient fiscaltrustClient = null;

    static ReceiptSender2 appContext = null;
    static PimRestSendingManager configStore = null;
    static ReceiptSender appFrame = null;
    static Logger2 logger2 = null;
    static AppResources configuration = null;

    private static SoundEventHandler applicationContext = null;
    private static CardReader cardReader = null;
    private static ConfigurableLabel cashDrawer = null;
    private static EntryHandler configProvider = null;
    private static ChainOperations backupPrinter = null;
    private static ServiceRegistry billServices = null;
    private static ServiceRegistry labelPrinter = null;

    static PcPos7Database database = null;

    private static RotationGenerator additionalModule = null;
    private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents2 = null;

    private static MonitoringBuilder logger = null;
    
    private static TinChecker appContext2 = null;
    private static PCLoyaltyService loyaltyManager = null; 
    
    private static DataExchangeStatus inventory = null;
    private static RadEngine cashDrawer2 = null;
    
    private static PimRestClient dataSourceConfig = null; 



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
                    getDatabase().getConfig().getSettings(), getLogger());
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
        int posId = getDatabase().getPosId();
        LoyaltyCallback callback = new LoyaltyCallback(this);
        // This must run before the constructor below, which reads the static loyaltyManager it
        // fills in.
        initPcLoyaltyService(localDatabase, PosServices.getFieldGroup(), callback, getCurrentOperation(), log, false);
        return new LoyaltyPointHandler(getDatabase().getTransactionManager(), loyaltyManager, loyaltyContext, localDatabase,
                PosServices.getFieldGroup(), PosServices.getProductCatalog(), useDefaultPriceLevel, true, grossPricing, posId,
                callback, log, ApplicationContext.getInstance().getLoyaltyPointSettings());
    }

    private XmlLoyaltyProcessorFactory createXLoyaltyService() throws ConfigException2 {
        LoyaltyContext loyaltyContext = createLoyaltyContext();
        boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
        Logger2 log = createServiceLogger("XLoyaltyService", "xLoyalty", Level.FINEST);
        boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
        int posId = getDatabase().getPosId();
        LoyaltyCallback callback = new LoyaltyCallback(this);
        return new XmlLoyaltyProcessorFactory(getDatabase().getTransactionManager(), loyaltyContext, PosServices.getFieldGroup(),
                PosServices.getProductCatalog(), callback, useDefaultPriceLevel, true, log, posId, grossPricing);
    }

    private MPlatformLoyaltyService createMPlatformService() throws ConfigException2 {
        // The data exchange is started once and shared; later calls reuse the existing status
        // object in inventory.
        initMPlatformDataExchange();
        LoyaltyContext loyaltyContext = createLoyaltyContext();
        boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
        Logger2 log = createServiceLogger("MPlatformService", "MPL", Level.FINEST);
        boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
        int posId = getDatabase().getPosId();
        LoyaltyCallback callback = new LoyaltyCallback(this);
        return new MPlatformLoyaltyService(getDatabase().getTransactionManager(), loyaltyContext, PosServices.getFieldGroup(),
                PosServices.getProductCatalog(), callback, useDefaultPriceLevel, true, log, posId, grossPricing, inventory);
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
            contextValue = loyaltyContext.getValue();
        } catch (DetailedException ex) {
            ex.printStackTrace();
        }
        boolean useDefaultPriceLevel = getConfiguration().getBooleanOr("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
        boolean grossPricing = ApplicationContext.getInstance().isGrossPricing();
        int posId = getDatabase().getPosId();
        LoyaltyCallback callback = new LoyaltyCallback(this);
        return new LoyaltyCalculatorFactory(getDatabase().getTransactionManager(), loyaltyContext, PosServices.getFieldGroup(),
                PosServices.getProductCatalog(), callback, useDefaultPriceLevel, true, log, posId, contextValue, grossPricing,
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
        int posId = getDatabase().getPosId();
        LoyaltyCallback callback = new LoyaltyCallback(this);
        PimRestLoyaltyProvider provider = new PimRestLoyaltyProvider(getDatabase().getTransactionManager(), loyaltyContext,
                PosServices.getFieldGroup(), PosServices.getProductCatalog(), callback, useDefaultPriceLevel, true, log, posId,
                grossPricing, dataSourceConfig);
        CouponExporter couponExporter = createCouponExporter(log);
        // Starts a background sender for coupons with an interval argument of 10. It is kept in a
        // static field so it outlives this call.
        configStore = new PimRestSendingManager(couponExporter, 10, dataSourceConfig);
        configStore.start();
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
        DefaultLoyaltyService defaultLoyalty = createDefaultLoyalty(false);
        return new CompositeLoyaltySystem(rad3, mplatform, defaultLoyalty, null, null, profitCard, null);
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
        DefaultLoyaltyService defaultLoyalty = createDefaultLoyalty(false);
        return new CompositeLoyaltySystem(rad3, mplatform, defaultLoyalty, null, null, null, pep);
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
        PaymentTerminal profitCard = createProfitCardLoyaltyService();
        return new CompositeLoyaltySystem(rad3, mplatform, null, null, null, profitCard, null);
    }

    private PaymentTerminal createMPlatformPepChain(boolean useRad3) throws RuleException2, ConfigException2 {
        LoyaltyCalculatorFactory rad3 = null;
        MPlatformLoyaltyService mplatform = null;
        if (useRad3) {
            rad3 = createRad3Service();
        } else {
            mplatform = createMPlatformService();
        }
        PaymentTerminal pep = createPepLoyaltyService();
        return new CompositeLoyaltySystem(rad3, mplatform, null, null, null, null, pep);
    }

    private PaymentTerminal createMPlatformDefaultChain(boolean useRad3) throws ConfigException2 {
        LoyaltyCalculatorFactory rad3 = null;
        MPlatformLoyaltyService mplatform = null;
        if (useRad3) {
            rad3 = createRad3Service();
        } else {
            mplatform = createMPlatformService();
        }
        DefaultLoyaltyService defaultLoyalty = createDefaultLoyalty(false);
        return new CompositeLoyaltySystem(rad3, mplatform, defaultLoyalty, null, null, null, null);
    }

    private PaymentTerminal createMPlatformPcLoyaltyChain(boolean useRad3) throws ConfigException2 {
        LoyaltyCalculatorFactory rad3 = null;
        MPlatformLoyaltyService mplatform = null;
        if (useRad3) {
            rad3 = createRad3Service();
        } else {
            mplatform = createMPlatformService();
        }
        PcLoyaltyService pcLoyalty = createPcLoyaltyService();
        return new CompositeLoyaltySystem(rad3, mplatform, null, pcLoyalty, null, null, null);
    }

    private PaymentTerminal createProfitCardDefaultChain() throws ConfigException2 {
        PaymentTerminal profitCard = createProfitCardLoyaltyService();
        DefaultLoyaltyService defaultLoyalty = createDefaultLoyalty(true);
        return new CompositeLoyaltySystem(null, null, defaultLoyalty, null, null, profitCard, null);
    }

    private PaymentTerminal createPepDefaultChain() throws RuleException2, ConfigException2 {
        PaymentTerminal pep = createPepLoyaltyService();
        DefaultLoyaltyService defaultLoyalty = createDefaultLoyalty(true);
        return new CompositeLoyaltySystem(null, null, defaultLoyalty, null, null, null, pep);
    }

    private PaymentTerminal createProfitCardXLoyaltyChain() throws ConfigException2 {
        PaymentTerminal profitCard = createProfitCardLoyaltyService();
        XmlLoyaltyProcessorFactory xLoyalty = createXLoyaltyService();
        return new CompositeLoyaltySystem(null, null, null, null, xLoyalty, profitCard, null);
    }

    private PaymentTerminal createPepXLoyaltyChain() throws RuleException2, ConfigException2 {
        PaymentTerminal pep = createPepLoyaltyService();
        XmlLoyaltyProcessorFactory xLoyalty = createXLoyaltyService();
        return new CompositeLoyaltySystem(null, null, null, null, xLoyalty, null, pep);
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
            ConfigStore operation, Logger2 log, boolean online) {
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
            params = ConfigStoreFactory.getSection(operation, "PCLoyaltyService");
            importDiscountRules = params.getIntOr("ImportDiscountRules", 0) == 1;
            pointsSource = PointsSource.PCLOYALTY_ONLINE;
            shopNumber = getDatabase().getShopNumber();
            posNumber = getDatabase().getPosNumber();
        } else {
            params = ConfigStoreFactory.getSection(operation, "LoyaltyPointService");
            // Offline mode always imports discount rules, whatever the section says.
            importDiscountRules = true;
            pointsSource = PointsSource.LOYALTY_POINT;
            shopNumber = params.getIntOr("ShopNumber", 0);
            posNumber = String.valueOf(params.getIntOr("PosNumber", 0));
        }
        String host = "";
        boolean useFileConfig = true;
        boolean premiumDbSynch = getDatabase().getDatabaseMode() == DatabaseMode2.PREMIUM_DBSYNCH;
        String tokenInstId = params.getStringOr("TokenInstId", "");
        String tokenInstKey = params.getStringOr("TokenInstKey", "");
        // With a synchronised premium database the online connection data is read from the database
        if (online && premiumDbSynch) {
            // useFileConfig is set to false before the reads. A failure part way through therefore
            // keeps the file flag off but may leave earlier values in place, such as host and the
            // token fields.
            try {
                useFileConfig = false;
                host = getDatabase().getConfig().getValue(ServiceConstants.PC_LOYALTY, LoyaltyKeys.HOST);
                String shopNumberText = getDatabase().getConfig().getValue(ServiceConstants.PC_LOYALTY, LoyaltyKeys.SHOP_NUMBER);
                tokenInstId = getDatabase().getConfig().getValue(ServiceConstants.PC_LOYALTY, LoyaltyKeys.TOKEN_INST_ID);
                tokenInstKey = getDatabase().getConfig().getValue(ServiceConstants.PC_LOYALTY, LoyaltyKeys.TOKEN_INST_KEY);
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
                    tokenInstKey, createPrintHelper(), xmlHandlerFactory, log);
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
        ConfigStore operation = getCurrentOperation();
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
            params = ConfigStoreFactory.getSection(operation, "PCParagonService");
        } else {
            params = ConfigStoreFactory.getSection(operation, "PCLoyaltyService");
        }
        int shopNumber = getDatabase().getShopNumber();
        String posNumber = getDatabase().getPosNumber();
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
                    createPrintHelper(), xmlHandlerFactory, log);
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
        ConfigStore operation = getCurrentOperation();
        Logger2 log = null;
        try {
            log = createServiceLogger("FiscaltrustService", "FiscaltrustLog", Level.FINEST);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
        SectionParams params = ConfigStoreFactory.getSection(operation, "FiscaltrustService");
        int shopNumber = getDatabase().getShopNumber();
        String posNumber = getDatabase().getPosNumber();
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
                    createPrintHelper(), xmlHandlerFactory, log, cashBoxId, accessToken, dbController);
        } catch (StatusException ex) {
            ex.printStackTrace();
        }
        // "COM_Timeout_offline" defaults to 10 and is handed to the sender.
        int offlineTimeout = params.getIntOr("COM_Timeout_offline", 10);
        appFrame = new ReceiptSender(dbController, offlineTimeout, fiscaltrustClient);
        appFrame.start();
    }

    private void initMPlatformDataExchange() {
        if (inventory != null) {
            return;
        }
        MPlatformDataExchange dataExchange = new MPlatformDataExchange(new MPlatformDataSource(this, database));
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
        // When the engine asks for a shop update, it is rebuilt with the shop id from the POS
        // parameters and registered again. This happens only when both RAD3 parameters are
        // present, and a registration error is only printed.
        if (hostname.length() > 0 && cashDrawer2.isConfigured() && cashDrawer2.needsShopUpdate()) {
            // Take the shop number stored in the POS parameters and register again with it
            FieldAccessor parameters = getDatabase().getDataModule().getParameters();
            if (parameters.containsKey("RAD3ShopNumber") && parameters.containsKey("RAD3PosNumber")) {
                try {
                    if (false) {
                        throw (DataException) null;
                    }
                    String rad3ShopNumber = parameters.getString("RAD3ShopNumber");
                    cashDrawer2 = new RadEngine(log, rad3ShopNumber, absolutePath, hostname, receiptService);
                    try {
                        cashDrawer2.register();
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
                cashDrawer2.renewToken();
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
        ProductCatalog4 productCatalog = PosServices.getProductCatalog();
        FieldGroup fieldGroup = PosServices.getFieldGroup();
        SectionParams params = ConfigStoreFactory.getSection(getConfiguration(), section);
        pl.com.galnolix.pinpad.Pinpad pinpad;
        // PinpadType 1 opens a serial pinpad using the library path from "LocalResources". Any
        // other value uses an empty pinpad.
        if (params.getIntOr("PinpadType", 0) == 1) {
            pinpad = ConnectionFactory2.createPinpad(SerialPortFactory.createSerialPort(
                    getConfiguration().getString("LocalResources", "SerialPortDllPath")), params, logger2);
        } else {
            pinpad = pl.com.galnolix.pinpad.PinpadFactory.createEmptyPinpad();
        }
        // The offline store name "fleetUTA" keeps UTA data apart from the default fleet store
        // named "fleet".
        OfflineStore offlineStore = new OfflineStore(getConfiguration().getAppDirectory(), "fleetUTA", logger2);
        Logger2 log = createServiceLogger(section, "fleetUTA", Level.FINEST);
        return FleetLoyaltyFactory.createUta(String.valueOf(getDatabase().getPosId()), fieldGroup, productCatalog,
                getUiController(), pinpad, log, params, offlineStore, PosServices.getFleetSettings(),
                getConfiguration().getAppDirectory(), isModuleGEnabled());
    }

    private PaymentTerminal createFleetLoyaltyService() throws RuleException2, ConfigException2 {
        String section = "DefaultFleetLoyaltyService";
        ProductCatalog4 productCatalog = PosServices.getProductCatalog();
        FieldGroup fieldGroup = PosServices.getFieldGroup();
        SectionParams params = ConfigStoreFactory.getSection(getConfiguration(), section);
        int pinpadType = params.getIntOr("PinpadType", 0);
        pl.com.galnolix.pinpad.Pinpad pinpad;
        // PinpadType 1 and 2 use device drivers, and their init errors become RuleException2 with
        // a localised message. Any other value uses the default pinpad.
        if (pinpadType == 1) {
            try {
                pinpad = pl.com.galnolix.pinpad.PinpadFactory.createType1Pinpad(params, logger2, getConfiguration().getAppDirectory());
            } catch (pl.com.galnolix.pinpad.PinpadException ex) {
                throw new RuleException2(Messages.getBundle().getString("TApplication.Blad_inicjalizacji_sterownika_pinpada"), ex);
            }
        } else if (pinpadType == 2) {
            try {
                if (false) {
                    throw (pl.com.galnolix.pinpad.PinpadException) null;
                }
                pinpad = pl.com.galnolix.pinpad.PinpadFactory.createType2Pinpad(params, logger2, getConfiguration().getAppDirectory());
            } catch (pl.com.galnolix.pinpad.PinpadException ex) {
                throw new RuleException2(Messages.getBundle().getString("TApplication.Blad_inicjalizacji_sterownika_pinpada"), ex);
            }
        } else {
            pinpad = pl.com.galnolix.pinpad.PinpadFactory.createDefaultPinpad();
        }
        OfflineStore offlineStore = new OfflineStore(getConfiguration().getAppDirectory(), "fleet", logger2);
        Logger2 log = createServiceLogger(section, "fleet", Level.FINEST);
        return FleetLoyaltyFactory.create(String.valueOf(getDatabase().getPosId()), fieldGroup, productCatalog,
                getUiController(), pinpad, log, params, offlineStore, PosServices.getFleetSettings(),
                getConfiguration().getAppDirectory(), isModuleGEnabled());
    }

    private PaymentTerminal createGlobsoftLoyaltyService() throws RuleException2, ConfigException2 {
        SectionParams params = ConfigStoreFactory.getSection(getConfiguration(), "GlobsoftLoyaltyService");
        String appDirectory = configuration.getAppDirectory();
        ISerialPort port = openLoyaltySerialPort();
        return SerialTerminalFactory.create(getUiController(), appDirectory, port, params, logger2);
    }

    private PaymentTerminal createNmvLoyaltyService() throws RuleException2 {
        SectionParams params = ConfigStoreFactory.getSection(getConfiguration(), "NMVLoyaltyService");
        String appDirectory = configuration.getAppDirectory();
        return NmvFactory.create(getUiController(), appDirectory, params, logger2);
    }

    private PaymentTerminal createPepLoyaltyService() throws RuleException2, ConfigException2 {
        SectionParams params = ConfigStoreFactory.getSection(getConfiguration(), "PEPLoyaltyService");
        String appDirectory = configuration.getAppDirectory();
        Logger2 log = createServiceLogger("PEPLoyaltyService", "pepLoyalty", Level.FINEST);
        return DeviceFactory7.create(String.valueOf(getDatabase().getPosId()), log, params, appDirectory);
    }
}
