package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import lombok.SneakyThrows;
import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumDbService;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ReceiptSender;
import unnamed.RecordHandler;
import unnamed.EntryHandler;
import unnamed.DocumentService;
import unnamed.CheckBoxRegistry;
import unnamed.PcPos7Database;
import unnamed.ShiftRepository;
import unnamed.ReceiptRefundFactory;
import unnamed.MonitoringBuilder;
import unnamed.MsrReader;
import unnamed.ServerSocketHolder;
import unnamed.ApplicationContext;
import unnamed.ScaleDevice;
import unnamed.EventQueueCallback;
import unnamed.DocumentFactory4;
import unnamed.TinChecker;
import unnamed.DocumentImporter2;
import unnamed.PaymentTerminal;
import unnamed.PosSession2;
import unnamed.DefaultLoyaltyService;
import unnamed.LoyaltyDataContext;
import unnamed.LoyaltyRegistry;
import unnamed.LoyaltyManager;
import unnamed.PcLoyaltyService;
import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.PrinterException2;
import unnamed.DocumentService5;
import unnamed.ReceiptSender2;
import unnamed.ChainOperations;
import unnamed.RotationGenerator;
import unnamed.RotationFactory;
import unnamed.ServiceRegistry;
import unnamed.SoundEventHandler;
import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.Logger2;
import unnamed.YesNoOption;

public class MainApplication {

    private static DocumentImporter2 activeDeviceInfo = null;
    private static boolean initialized2 = false;
    static ReceiptSender2 appContext = null;
    static ReceiptSender appFrame = null;
    private static boolean demoMode = false;
    private static boolean debugMode = false;
    private static ServerSocketHolder cashierWindow2 = null;
    static Logger2 logger2 = null;
    private static SoundEventHandler applicationContext = null;
    private static MsrReader hardwareRegistry = null;
    private static ScaleDevice cardTerminal = null;
    private static boolean initialized = false;
    private static EntryHandler configProvider = null;
    private static RecordHandler dataExchange = null;
    private static ChainOperations backupPrinter = null;
    private static ServiceRegistry billServices = null;
    private static ServiceRegistry labelPrinter = null;
    static PcPos7Database database = null;
    private static RotationGenerator additionalModule = null;
    private static PosSession2 cashierEvents = new LoyaltyRegistry();
    private static CashierEventSource cashierEvents2 = null;
    private static CashRegisterApi license = null;
    private static MainWindow licenseInfo = null;
    private static boolean initFlag = false;
    private static CheckBoxRegistry gateway = null;
    private static MonitoringBuilder logger = null;
    private static TinChecker appContext2 = null;
    private static LoyaltyManager loyaltyManager = null;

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
            gateway = ((DocumentService) getDatabase()).a();
            gateway.b();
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
        switch (license.d()) {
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
        logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_NIP") + license.b());
        logger.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Serializacja_SerialNo") + license.c());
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
                    s = getConfiguration().c("Application", "AutoShiftClearing", "N");
                } else {
                    s = getDatabase().V().a("Application", "AutoShiftClearing");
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
                getDatabase().V().d("Application", "AutoShiftClearing", "N");
                logger2.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Dodalem_parametr_AutoShiftClearing"));
            }
            // Czy dokonywać automatycznego zamknięcia dnia
            try {
                String s;
                if (!initFlag) {
                    s = getConfiguration().c("Application", "AutoDayClose", "N");
                } else {
                    s = getDatabase().V().a("Application", "AutoDayClose");
                }
                // Only "Y", in any case, turns auto day close on; every other value means off.
                if (s.compareToIgnoreCase("Y") == 0) {
                    autoclose = true;
                }
            } catch (MessageException e) {
                // Nie ma parametru - dodaję domyślną wartość N
                getDatabase().V().d("Application", "AutoDayClose", "N");
                logger2.log(Level.INFO, MessagesBundle.getInstance().getString("TApplication.Dodalem_parametr_AutoDayClose"));
            }
            // Jeżeli nie ma autoshiftu na kasie, zmniejszamy go do zera
            if (!getLicense().g().a()) {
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
                    CalendarDate locSrvDate = getDatabase().c(true);
                    CalendarDate remSrvDate = getDatabase().c(false);
                    if (remSrvDate == null) {
                        if (locSrvDate != null) {
                            if (askConfirmation("Brak połączenia z bazą zdalną POSAdmin",
                                "Brak połączenia z bazą zdalną POSAdmina.\n" +
                                "Aktualny czas bazy lokalnej: " + locSrvDate.a("dd.MM.yyyy HH:mm:ss") + ".\n" +
                                "Czy uruchomić program bez połączenia? ") == YesNoOption.NO) {
                                throw new ConfigException2("Brak połączenia z bazą zdalną PosAdmina. Uruchomienie " +
                                    "programu zostało wstrzymane. Aktualny czas bazy lokalnej: " +
                                    locSrvDate.a("dd.MM.yyyy HH:mm:ss"));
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
            EventQueueCallback bj = getCallbackFactory().a(
                    MessagesBundle.getInstance().getString("TApplication.PcPos7_Synchronizacja_danych"),
                    0,
                    true,
                    true,
                    true,
                    true
            );
            getDatabase().b(bj);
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
            if (!getLicense().G().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("LoyaltyPoint")) {
            if (!getLicense().S().a()) {
                throw new ConfigException2(msgPart1 + "Loyalty Point" + msgPart2);
            }
        } else if (lsName.equals("MPlatform")) {
            if (!getLicense().T().a()) {
                throw new ConfigException2(msgPart1 + "M/platform" + msgPart2);
            }
        } else if (lsName.equals("ComarchLoyalty")) {
            // Several services share this same licence flag, so one purchase unlocks all of them.
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("GlobsoftLoyalty")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("DefaultFleetLoyalty")) {
            if (!getLicense().j().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("UTAFleetLoyalty")) {
            if (!getLicense().P_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("PEPLoyalty")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("FreeBeeLoyalty")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("PimLoyalty")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("PimRestLoyaltyService")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + "PIM (REST)" + msgPart2);
            }
        } else if (lsName.equals("NMVLoyalty")) {
            if (!getLicense().k().a()) {
                throw new ConfigException2(msgPart1 + lsName + msgPart2);
            }
        } else if (lsName.equals("ProfitCardLoyalty")) {
            if (!getLicense().O_().a()) {
                throw new ConfigException2(msgPart1 + "ProfitCard" + msgPart2);
            }
        } else if (lsName.equals("X")) {
            if (!getLicense().U().a()) {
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
                ls = createCashierLoyaltyService();
            } else if (lsName.equals("MPlatform")) {
                ls = createMPlatformService();
            } else if (lsName.equals("Mplatform_RAD3")) {
                // Choosing Mplatform_RAD3 also sets debugMode as a side effect of creation.
                debugMode = true;
                ls = createMplatformRad3Service();
            } else if (lsName.equals("ComarchLoyalty")) {
                ls = createComarchLoyaltyService();
            } else if (lsName.equals("GlobsoftLoyalty")) {
                ls = createGlobsoftService();
            } else if (lsName.equals("DefaultFleetLoyalty")) {
                ls = createDefaultFleetService();
            } else if (lsName.equals("UTAFleetLoyalty")) {
                ls = createUtaFleetService();
            } else if (lsName.equals("PEPLoyalty")) {
                ls = createPepService();
            } else if (lsName.equals("FreeBeeLoyalty")) {
                ls = createFreeBeeLoyaltyService();
            } else if (lsName.equals("PimLoyalty")) {
                ls = createPimLoyaltyService();
            } else if (lsName.equals("NMVLoyalty")) {
                ls = createNmvService();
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
        List<String> lTmp = new ArrayList(Arrays.asList(getConfiguration().b("Application", "LoyaltyService", new String[]{"DefaultLoyalty"})));

        // Any other value of this key, including the empty default, is left untouched.
        String lTmpS = getConfiguration().c("Application", "OtherLoyaltyServiceForPoints", "");
        // A legacy "OtherLoyaltyServiceForPoints" set to PEPLoyalty is moved into the
        // LoyaltyService list and the old key is deleted, so the migration runs once; the local
        // list is updated either way, so PEP is loaded this run even if saving fails.
        if (lTmpS.equals("PEPLoyalty")) {
            try {
                if (!lTmp.contains("PEPLoyalty")) {
                    lTmp.add(lTmpS);
                    getConfiguration().a("Application", "LoyaltyService", (String[]) lTmp.toArray(new String[lTmp.size()]));
                    getConfiguration().g("Application", "OtherLoyaltyServiceForPoints");
                    getLogger().log(Level.INFO, "W konfiguracji programu, serwis do naliczania punktów ustawiony był jako PeP. Do konfiguracji został automatycznie dodany system lojalnościowy PeP. Parametr 'OtherLoyaltyServiceForPoints' został wykasowany - nie jest już przez program wspierany.");
                } else {
                    getConfiguration().g("Application", "OtherLoyaltyServiceForPoints");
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
                cashierEvents.setTerminal(createPosLoyaltyChain(true));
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
                cashierEvents.setTerminal(createPosLoyaltyChain(false));
                loadSys.remove("MPlatform");
                loadSys.remove("DefaultLoyalty");
                loadSys.remove("ProfitCardLoyalty");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ((loadSys.contains("Mplatform_RAD3")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("PEPLoyalty"))) {
            try {
                cashierEvents.setTerminal(createPosLoyaltyChainAlt(true));
                loadSys.remove("MPlatform");
                loadSys.remove("DefaultLoyalty");
                loadSys.remove("PEPLoyalty");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ((loadSys.contains("MPlatform")) && (loadSys.contains("DefaultLoyalty")) && (loadSys.contains("PEPLoyalty"))) {
            try {
                cashierEvents.setTerminal(createPosLoyaltyChainAlt(false));
                loadSys.remove("MPlatform");
                loadSys.remove("DefaultLoyalty");
                loadSys.remove("PEPLoyalty");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (loadSys.contains("Mplatform_RAD3")) {
            try {
                if (loadSys.contains("DefaultLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainD(true));
                    loadSys.remove("DefaultLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("PCLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainE(true));
                    loadSys.remove("PCLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("ProfitCardLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainB(true));
                    loadSys.remove("ProfitCardLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("PEPLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainC(true));
                    loadSys.remove("PEPLoyalty");
                    loadSys.remove("MPlatform");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (loadSys.contains("MPlatform")) {
            try {
                if (loadSys.contains("DefaultLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainD(false));
                    loadSys.remove("DefaultLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("PCLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainE(false));
                    loadSys.remove("PCLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("ProfitCardLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainB(false));
                    loadSys.remove("ProfitCardLoyalty");
                    loadSys.remove("MPlatform");
                } else if (loadSys.contains("PEPLoyalty")) {
                    cashierEvents.setTerminal(createPosLoyaltyChainC(false));
                    loadSys.remove("PEPLoyalty");
                    loadSys.remove("MPlatform");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (loadSys.contains("ProfitCardLoyalty")) {
            try {
                if (loadSys.contains("DefaultLoyalty")) {
                    cashierEvents.setTerminal(createFleetChainA());
                    loadSys.remove("DefaultLoyalty");
                    loadSys.remove("ProfitCardLoyalty");
                } else if (loadSys.contains("X")) {
                    cashierEvents.setTerminal(createFleetChainC());
                    loadSys.remove("X");
                    loadSys.remove("ProfitCardLoyalty");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (loadSys.contains("PEPLoyalty")) {
            try {
                if (loadSys.contains("DefaultLoyalty")) {
                    cashierEvents.setTerminal(createFleetChainB());
                    loadSys.remove("DefaultLoyalty");
                    loadSys.remove("PEPLoyalty");
                } else if (loadSys.contains("X")) {
                    cashierEvents.setTerminal(createFleetChainD());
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
        if (cashierEvents.b().length == 0) {
            // Nie ma ani jednego ustawionego serwisu lojalnościowego, w związku z czym
            // ustawiam podstawowy serwis lojalnościowy.
            cashierEvents.setTerminal(
                    createDefaultLoyalty(false));
        }

        if (isLicensed()) {
            initPcParagon();
        }

        if (isFiscaltrustEnabled()) {
            initFiscaltrust();
        }

        ReceiptRefundFactory.a(cashierEvents);
        DocumentFactory4.a(getPosOptions().aJ());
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
                    getConfiguration().c("DefaultLoyaltyService", "ReceiptValueThreshold", "0"));
            cardReduction = TNumbersFactory.createNumber(
                    getConfiguration().c("DefaultLoyaltyService", "CreditCardDiscountReduction", "0"));
        } catch (NumberFormatException e) {
            getLogger().a(Level.SEVERE, e.getMessage(), e);
        }

        boolean czyTakze = getConfiguration().b("DefaultLoyaltyService", "CouponNoDiscount", false);
        String[] prom = getConfiguration().b("DefaultLoyaltyService", "CouponNoDiscountExceptions", new String[]{});

        boolean czyTakzeIP = getConfiguration().b("DefaultLoyaltyService", "OtherPfNoDiscount", false);
        String[] promIP = getConfiguration().b("DefaultLoyaltyService", "OtherPfNoDiscountExceptions", new String[]{});

        boolean cardExpireIgnore = false;
        boolean cardExpireFormatOnly = false;

        // When h() is true both card-expiry options keep their false defaults and the
        // configuration is not read.
        if (!database.N().h()) {
            cardExpireIgnore = getConfiguration().b("DefaultLoyaltyService", "CardExpireIgnore", false);
            cardExpireFormatOnly = getConfiguration().b("DefaultLoyaltyService", "CardExpireBasedOnlyOnFormat", true);
        }

        LoyaltyDataContext loyaltyDataContext = new LoyaltyDataContext(
                getDatabase().N().i(),
                ApplicationContext.getMainWindow().aL(),
                getDatabase().N().h(),
                getLoyaltyCardSettings(),
                getLoyaltyDataSettings(),
                isForMplatform,
                getPosOptions().g(),
                ApplicationContext.getSettings().bT());
        LoyaltyContext lc = new LoyaltyContext(this, database, backupPrinter, czyTakze, prom, cardReduction, czyTakzeIP, promIP);
        DefaultLoyaltyService ls = new DefaultLoyaltyService(
                getDatabase().T(),
                lc,
                cardExpireFormatOnly,
                PosServices.createFiscalService(),
                PosServices.createPaymentService(),
                threshold,
                getLicense().z().a(),
                cardExpireIgnore,
                getConfiguration().b("DefaultLoyaltyService", "DiscLevelOnlyFromCard", false),
                ApplicationContext.getSettings().bS(),
                getPosOptions().U(),
                getConfiguration().b("DefaultLoyaltyService", "CheckSaleLimits", false),
                getConfiguration().b("DefaultLoyaltyService", "CheckSaleQuantityLimits", false),
                getConfiguration().b("DefaultLoyaltyService", "UseDefaultPriceLevel", false),
                ApplicationContext.getSettings().ag(),
                getLogger(),
                new SettingsStore(this),
                loyaltyDataContext,
                getDatabase().Y(),
                getPosOptions().h(),
                ApplicationContext.getSettings().dS()
        );
        return ls;
    }

    public static boolean isPcLoyaltyActive() {
        return initialized2;
    }

// metoda odpowiedzialna za  utworzenie ustawienie lojalnościowego
    private PcLoyaltyService createPcLoyaltyService() throws ConfigException2 {
        LoyaltyContext lc = createCouponSettings();
        PremiumDbService ds = createLocalDatabase();
        boolean uzywacCenNetto = getConfiguration().b("DefaultLoyaltyService", "UseDefaultPriceLevel", false);
        Logger2 logger = createLog("PCLoyaltyService", "PCL", Level.FINEST);
        boolean debug = ApplicationContext.getSettings().aN();
        int liczbaKasjerow = getDatabase().Y();
        SettingsStore settings = new SettingsStore(this);

        // The loyalty database must be open before PcLoyaltyService gets ds.
        openLoyaltyDatabase(ds, PosServices.createFiscalService(), settings, getCurrentOperation(), logger, true);

        // Set before the service is built, so isPcLoyaltyActive reports true even if the
        // constructor then fails.
        initialized2 = true;
        PcLoyaltyService ls = new PcLoyaltyService(
            getDatabase().T(),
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
        return ls;
    }

}
