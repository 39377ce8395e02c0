/*
 * Runs the back-office data exchange between the local POS database and a configured exchange
 * target, together with an optional loyalty client. start stops the previous loyalty client,
 * builds a new exchange for the data format named in the ExchangeEngine section, and starts the
 * loyalty client when the back-office flag is set. It then shows the exchange with the shared
 * ExchangeCallbacks; stop refreshes the exchange and stops the loyalty client. The helper queries
 * for units and POS numbers open and close their own connection or remote session on each call.
 * The exchange, loyalty client and file logger are kept in fields between start and stop.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumDbService;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.ConfigException2;
import unnamed.ConfigStateException;
import unnamed.ConfigFactory;
import unnamed.Counter;
import unnamed.DataExchangeException;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.Display;
import unnamed.ExchangeFactory;
import unnamed.ExchangeFactory2;
import unnamed.ExchangeFactory3;
import unnamed.LoggerFactory;
import unnamed.Listener2;
import unnamed.Logger2;
import unnamed.PcLoyaltyClient;
import unnamed.PcLoyaltyOffline;
import unnamed.PcmExchange;
import unnamed.PointsSource;
import unnamed.PosSession3;
import unnamed.ReceiptMode3;
import unnamed.ReceiptService2;
import unnamed.RefreshableView;
import unnamed.ScaleStatusListener;
import unnamed.SectionParams;
import unnamed.SessionFactory4;
import unnamed.Session2;
import unnamed.ShiftException;
import unnamed.StatusException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ConfigException6;

public class ServerDataExchange {

    private ExchangeSettingsCache config = null;
    /**
     * Package-private so ProgressLogger can write to it. It may be null, which start and stop
     * check before logging.
     */
    Logger2 log = null;
    /**
     * Created on the first getConnection call and reused for every later connection.
     */
    private UdrIdFactory dataSource = null;
    /**
     * The current exchange. It is replaced on each successful prepareExchange, and by a
     * NoOpExchangeListener when showing it fails.
     */
    private Display exchange = null;
    private PcLoyaltyOffline loyaltyClient = null;
    /**
     * Created once in the constructor and reused by every start, so its dialog state carries over
     * from one start to the next.
     */
    private PosSession3 listener;
    /**
     * Parent window for progress dialogs; when it is null, ExchangeCallbacks creates no dialog.
     */
    Window owner;
    /**
     * Set by initLogging only on the first start that enables the loyalty client, then reused. It
     * stays null if initLogging fails.
     */
    private Logger2 fileLogger;

    ServerDataExchange(ExchangeSettingsCache config, Logger2 log, Window owner) {
        this.log = log;
        this.config = config;
        this.owner = owner;
        listener = new ExchangeCallbacks(this);
    }

    ItemSelector openSession() throws ShiftException, DataExchangeException {
        return new DocumentCounters(getConnection(), log);
    }

    /**
     * Sets the class-wide database logger to this exchange's log before opening. Callers that use
     * the connection only briefly disconnect it themselves.
     */
    ReceiptService2 getConnection() throws ShiftException {
        PosPremiumDb.setLogger(log);
        return PosPremiumDb.openLinkedChannelShared(config.getStore(), log, getDataSource());
    }

    /**
     * Chooses the session type from the DataFormat value, compared ignoring case, and builds the
     * exchange from that session and the connection opened here. On success the connection goes
     * into the exchange. If anything throws before the end, the finally block disconnects it,
     * which the prepared flag tracks.
     */
    private void prepareExchange(Listener2 exchangeListener) throws ShiftException, ConfigException2, ConfigStateException, ConfigException6 {
        SectionParams exchangeEngine = config.openSection("ExchangeEngine");
        SectionParams application = config.openSection("Application");
        ReceiptService2 connection = getConnection();
        boolean prepared = false;
        try {
        Session2 session = null;

        String dataFormat = exchangeEngine.getString("DataFormat");
        // Pcm72_Premium is rejected. europossm and PcPos3 work on files in a directory with one
        // subfolder per counter. Pcm72 and Pcm72_Premium_MultiPos use a buffered session over a
        // PCM engine, and Pcm72_Online uses a local session over a store-chain or remote engine.
        if (dataFormat.compareToIgnoreCase("Pcm72_Premium") == 0) {
            throw new ConfigStateException("Od wersji 7.5.61 tryb pracy z zapisem dokument\u00f3w importu utargu / sprzeda\u017cy \n"
                    + "sumowanych do jednej kasy Premium nie jest ju\u017c wspierany.");
        } else if (dataFormat.compareToIgnoreCase("europossm") == 0 || dataFormat.compareToIgnoreCase("PcPos3") == 0) {
            String exchangeDirectory = config.getString("ExchangeEngine", "ExchangeDirectory");
            try {
                // The counters are read once and used both for the directory layout and for the
                // session.
                Counter[] counters = connection.getCounters(false, false);
                createSpDirectories(exchangeDirectory, counters);

                // The separator is appended only after createSpDirectories, which adds it to its
                // own copy of the path.
                if (!exchangeDirectory.endsWith(File.separator)) {
                    exchangeDirectory = exchangeDirectory + File.separator;
                }
                if (dataFormat.compareToIgnoreCase("PcPos3") == 0) {
                    session = SessionFactory4.createSessionWithUsers(config.getInt("ExchangeEngine", "Pos3SelectPrinterImportData"),
                            counters, exchangeEngine, exchangeDirectory);
                } else {
                    // The archive folder is a fixed "archive" subfolder of the exchange directory,
                    // passed with a trailing separator.
                    String archiveDirectory = exchangeDirectory + File.separator + "archive" + File.separator;
                    session = ExchangeFactory3.create(config.getInt("ExchangeEngine", "EuroPosSmSelectPrinterImportData"),
                            counters, exchangeEngine, exchangeDirectory, archiveDirectory);
                }
            } catch (DataExchangeException ex) {
                // Exchange failures are wrapped in a ShiftException with an empty message, so the
                // detail is carried by the cause.
                throw new ShiftException("", ex);
            }

        } else if (dataFormat.compareToIgnoreCase("Pcm72") == 0 || dataFormat.compareToIgnoreCase("Pcm72_Premium_MultiPos") == 0) {
            try {
                PcmExchange pcmExchange = createExchangeEngine(exchangeEngine, config.getExportFormat());
                // Both formats use the same buffered-session call; only the multiPos flag differs.
                boolean multiPos = dataFormat.compareToIgnoreCase("Pcm72_Premium_MultiPos") == 0;
                session = ExchangeFactory.createBufferedSession(application, exchangeEngine, log, config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                        connection.getCounters(true, false), pcmExchange, connection.getLastId(), true, multiPos,
                        true, true, MainApplication.getProgramDescription(), MainApplication.getVersionInfo().getParts());
            } catch (DataExchangeException ex) {
                throw new ShiftException("", ex);
            }
        } else if (dataFormat.compareToIgnoreCase("Pcm72_Online") == 0) {
            try {

                // "Y" in any case selects the store-chain engine built from the config store. Any
                // other value builds a remote session from this section's own settings.
                boolean viaRemoteServer = exchangeEngine.getString("Pcm72ViaRemoteServer").equalsIgnoreCase("Y");

                //create exchange engine

                PcmExchange pcmExchange = null;

                if (viaRemoteServer) {
                    pcmExchange = ExchangeFactory.createStoreChainOnlineSession(
                            config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                            config.getStore(),
                            log,
                            false, "", "");
                } else {
                    pcmExchange = ExchangeFactory.createRemoteSession(config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"), exchangeEngine,
                            log, MainApplication.getVersionInfo());

                }

                // The engine chosen above is wrapped in a local session that uses the current
                // counters and the connection's last id.
                session = ExchangeFactory.createLocalSession(application, exchangeEngine, log,
                        config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"), connection.getCounters(true, false),
                        pcmExchange, false, connection.getLastId(), true, true, true, false, false,
                        MainApplication.getProgramDescription(), MainApplication.getVersionInfo().getParts(), false, false);

            } catch (DataExchangeException ex) {
                throw new ShiftException("", ex);
            }
        } else {
            new ConfigException2(MessageBundle.getInstance().getString("TServerDataExchange.Nie_rozpoznany_format_wymiany_danych"));
        }

        // prepared becomes true only after the exchange exists, so the finally block disconnects
        // only when the build fails.
        exchange = ExchangeFactory2.createExchange(connection, session, log, exchangeListener);
        prepared = true;
        } finally {
            if (!prepared) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the loyalty client from the PCLoyaltyService section, using a default for each
     * missing key: a local host URL, shop 0, no POS number and empty tokens. The client is then
     * wrapped in a PcLoyaltyOffline over a new database service and started. If the client cannot
     * be created, the StatusException is printed and null is passed on in its place. start stops
     * any earlier loyaltyClient before calling this.
     */
    public void initLoyalty() {
        SectionParams pclServiceConfiguration = ConfigFactory.createSectionAccessor(config.getStore(), "PCLoyaltyService");
        // Only the exact value 1 enables import of discount rules; the default 0 and every other
        // value disable it.
        boolean importDiscountRules = (pclServiceConfiguration.getIntOr("ImportDiscountRules", 0) == 1);
        PointsSource pointsSource = PointsSource.PCLOYALTY_ONLINE;

        // Create local PC Loyalty client
        String comHost = pclServiceConfiguration.getStringOr("COM_Host", "http://127.0.0.1:8080/pcloyalty");
        int loyaltyShopNumber = pclServiceConfiguration.getIntOr("PCLShopNumber", 0);
        String loyaltyPosNumber = pclServiceConfiguration.getStringOr("PCLPosNumber", (String) null);
        String loyaltyTokenInst = pclServiceConfiguration.getStringOr("TokenInstId", "");
        String loyaltyTokenKey = pclServiceConfiguration.getStringOr("TokenInstKey", "");

        PcLoyaltyClient client = null;

        try {
            String workingDir = config.getStringOrDefault("LocalResources", "WorkingDir", "");
            // The file logger comes from initLogging and may be null if that call failed.
            client = new PcLoyaltyClient(pclServiceConfiguration, workingDir,
                    comHost, loyaltyPosNumber, String.valueOf(loyaltyShopNumber), loyaltyTokenInst, loyaltyTokenKey, MainApplication.createByteDecoder(), new DefaultXmlHandlerFactory(), fileLogger);
        } catch (StatusException ex) {
            ex.printStackTrace();
        }

        // The delay is given in minutes and is 10 when the key is unset.
        int minutesToWait = pclServiceConfiguration.getIntOr("OfflineTransmissionDelayMin", 10);

        // createDatabase returns null after a failure, and that null is passed on as it is.
        loyaltyClient = new PcLoyaltyOffline(client, createDatabase(), null, minutesToWait, true, importDiscountRules, false,
                loyaltyShopNumber, fileLogger, pointsSource);
        loyaltyClient.start(false);

    }

    /**
     * Builds the log path as WorkingDir, then a log folder, then the file prefix
     * serverbackoffice_PCL_. It creates a file logger with a 1 MB size limit and a count of 32, at
     * the level read from PCLoyaltyService.LogLevel. Any failure is printed and leaves fileLogger
     * null.
     */
    public void initLogging() {

        try {

            //get working dir from config settings
            String path = config.getString("LocalResources", "WorkingDir")
                    + File.separatorChar
                    + "log"
                    + File.separator
                    + "serverbackoffice_PCL_";

            //get logging level from config settings
            Level levelInfo = Level.INFO;

            try {
                // A missing key gives FINER. A name Level.parse rejects is printed, and INFO is
                // kept.
                levelInfo = Level.parse(config.getStringOrDefault("PCLoyaltyService", "LogLevel", "FINER"));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace(System.err);
            }

            // 1 * 1024 * 1024 is 1048576 bytes.
            fileLogger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log",
                    path,
                    1 * 1024 * 1024,
                    32,
                    levelInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses the same database settings as ExchangeSettingsPanel.connectDatabase, but a failure is
     * only printed, with no dialog, and null is returned.
     */
    public PremiumDbService createDatabase() {

        try {

            // Load database access driver.
            String driverClassName = config.getString("Database", "Drivers");
            String dbConnectionString = config.getString("Database", "ConnectString");

            String userName = config.getString("Database", "UserName");
            String password = "";
            int maxCursors = config.getInt("Database", "MaxCursors");

            java.lang.Class.forName(driverClassName);

            // Create database service instance.
            return new PremiumDbService(dbConnectionString, userName, password, maxCursors, 30, null, LoggerFactory.createNullLogger());

        } catch (Exception ex) {

            ex.printStackTrace();

            return null;

        }
    }

    /**
     * Runs a one-off service exchange in the mode taken from params. A new connection and engine
     * feed a ServiceExchangeTask, which is shown with a fresh ExchangeCallbacks, so its dialog
     * state is separate from the shared listener. The result is not stored in the exchange field.
     * Any Throwable, Errors included, is wrapped in a DataExchangeException with a localized
     * message.
     */
    void runServiceExchange(Listener2 exchangeListener, ExchangeParameters params) throws DataExchangeException {
        try {
            ReceiptService2 reseiptService = getConnection();
            PcmExchange engine = createExchangeEngine(config.openSection("ExchangeEngine"), params.getMode());
            ServiceExchangeTask tasks = new ServiceExchangeTask(params, log);
            tasks.setSession(engine);
            ExchangeFactory2.createExchange(reseiptService, tasks, log, exchangeListener).setPanelVisible(new ExchangeCallbacks(this), true);
        } catch (Throwable ex) {
            throw new DataExchangeException(MessageBundle.getInstance().getString("TServerDataExchange.Wymiana_serwisowa"), ex);
        }
    }

    /**
     * The previous exchange is detached from the status listener and refreshed, and the previous
     * loyalty client is stopped, before a new exchange is prepared. If prepareExchange throws, the
     * fields still hold the old objects. The loyalty client starts only when the back-office flag
     * is set, and the file logger is created only once.
     */
    public void start(Listener2 exchangeListener, ScaleStatusListener statusListener) throws ShiftException, ConfigException2, ConfigStateException {
        if (exchange != null) {
            exchange.removeObserver(statusListener);
            exchange.refreshAll();
        }
        if (loyaltyClient != null) {
            loyaltyClient.stop();
        }
        prepareExchange(exchangeListener);
        // The flag is read from the configuration cache, which ExchangeSettingsPanel.save writes.
        if (config.isUseOnBackOffice()) {
            if (fileLogger == null) {
                initLogging();
            }
            initLoyalty();
        }
        try {
            // If this throws, the exchange is replaced by a no-op so later stop and start calls
            // still have an object, and the status observer is not attached.
            exchange.setPanelVisible(listener, true);
            exchange.addObserver(statusListener);
            if (log != null) {
                log.log(Level.INFO, MessageBundle.getInstance().getString("TServerDataExchange.Start_wymiany_danych_przez_serwer_backoffice"));
            }
        } catch (DataExchangeException ex) {
            if (log != null) {
                log.log(Level.INFO, MessageBundle.getInstance().getString("TServerDataExchange.Blad_podczas_uruchamiania_wymiany_danych") + ex.getMessage());
            }
            // brak skonfigurowanej obsługi wymiany
            exchange = new NoOpExchangeListener();
        }
    }

    /**
     * Opens a connection only to read the counters, and disconnects it in every case, on failure
     * too. A DataExchangeException is rethrown as ShiftException with the same message.
     */
    Counter[] getExchangeUnits() throws ShiftException {
        ReceiptService2 connection = null;
        try {
            connection = getConnection();
            return connection.getCounters(false, false);
        } catch (DataExchangeException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    List listUnits(boolean currentNotClosed, boolean fromDock) throws ShiftException {
        ReceiptService2 connection = null;
        try {
            connection = getConnection();
            // Arrays.asList returns a fixed-size list backed by the array. Collections.sort can
            // still reorder it in place, but callers cannot add or remove items.
            List list = Arrays.asList(connection.getCounters(currentNotClosed, fromDock));
            // Ordered by counter index through UnitComparator.
            Collections.sort(list, new UnitComparator(this));
            return list;
        } catch (DataExchangeException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Lists the POS numbers known to the exchange engine. With current, a mode-aware session using
     * the configured export format is built. Otherwise the same online or remote session as in the
     * Pcm72_Online format is used. In both cases, Pcm72ViaRemoteServer set to "Y" selects the
     * store-chain variant. Configuration errors raised while choosing are thrown directly;
     * failures after that are wrapped as DataExchangeException.
     */
    List getPosNumbers(boolean current) throws DataExchangeException, ConfigException2, ConfigException6 {
        SectionParams exchangeEngine = config.openSection("ExchangeEngine");
        boolean viaRemoteServer = exchangeEngine.getString("Pcm72ViaRemoteServer").equalsIgnoreCase("Y");
        PcmExchange pcmExchange = null;

        if (current) {
            if (viaRemoteServer) {
                pcmExchange = ExchangeFactory.createStoreChainSession(
                        config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                        config.getExportFormat(),
                        config.getStore(),
                        log,
                        false,
                        false);
            } else {
                pcmExchange = ExchangeFactory.createRemoteSessionWithMode(
                        config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                        exchangeEngine,
                        log,
                        config.getExportFormat(),
                        MainApplication.getVersionInfo(),
                        false,
                        false);
            }
        } else if (viaRemoteServer) {
            pcmExchange = ExchangeFactory.createStoreChainOnlineSession(
                    config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                    config.getStore(),
                    log,
                    false, "", "");
        } else {
            pcmExchange = ExchangeFactory.createRemoteSession(config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                    exchangeEngine,
                    log, MainApplication.getVersionInfo());
        }

        try {
            // From here on the session is disconnected in finally, whether the listing succeeds or
            // fails.
            pcmExchange.connect();
            List posNumbers = new ArrayList();
            RefreshableView list = pcmExchange.getPosList();
            // Each next() moves the view to the following row; the loop ends after the last one.
            while (list.next()) {
                // Each row's value is looked up by a localized column name, so the bundle text has
                // to match the column name the engine returns.
                posNumbers.add(list.getModel().getValue(MessageBundle.getInstance().getString("TServerDataExchange.Numer")));
            }
            list.close();
            return posNumbers;
        } catch (Exception e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            pcmExchange.disconnect();
        }
    }

    /**
     * Builds the PCM engine for the given mode. When Pcm72ViaRemoteServer is "Y", in any case, it
     * builds a store-chain session from the config store; otherwise it builds a remote session
     * from the section settings. Both take the invoice and payment independence flags from the
     * configuration. Used by the Pcm72 formats and by the service exchange.
     */
    private PcmExchange createExchangeEngine(SectionParams exchangeEngine, ReceiptMode3 mode) throws ConfigException2, ConfigException6 {
        PcmExchange pcmExchange;
        boolean viaRemoteServer;
        viaRemoteServer = exchangeEngine.getString("Pcm72ViaRemoteServer").equalsIgnoreCase("Y");
        if (viaRemoteServer) {
            pcmExchange = ExchangeFactory.createStoreChainSession(
                    config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                    mode,
                    config.getStore(),
                    log,
                    config.isInvoiceIndependent(),
                    config.isPaymentInOutIndependent());
        } else {
            pcmExchange = ExchangeFactory.createRemoteSessionWithMode(
                    config.getInt("ExchangeEngine", "PCM72_PosAdminNumber"),
                    exchangeEngine,
                    log,
                    mode,
                    MainApplication.getVersionInfo(),
                    config.isInvoiceIndependent(),
                    config.isPaymentInOutIndependent());
        }
        return pcmExchange;
    }

    /**
     * Creates one subfolder per counter under the exchange directory. The results of mkdir are not
     * checked, so folders that already exist are left as they are, and nothing is created when the
     * parent is missing.
     */
    private void createSpDirectories(String exchangeDirectory, Counter[] counters) {
        if (!exchangeDirectory.endsWith(File.separator)) {
            exchangeDirectory += File.separator;
        }

        File dir = new File(exchangeDirectory);
        if (dir.exists() && !dir.isDirectory()) {
        }

        // tworze podkatalogi dla kolejnych kas średniego mieszka
        for (Counter u : counters) {
            // Counts below 10 get a leading zero: count 7 gives SP07, 12 gives SP12 and 123 gives
            // SP123.
            dir = new File(exchangeDirectory + "SP" + (u.getCount() < 10 ? "0" : "") + u.getCount());
            dir.mkdir();
        }
    }

    /**
     * The exchange and loyalty client stay in their fields, and the next start calls refreshAll
     * and stop on them again.
     */
    public void stop() {
        if (exchange != null) {
            exchange.refreshAll();
        }
        if (loyaltyClient != null) {
            loyaltyClient.stop();
        }
        if (log != null) {
            log.log(Level.INFO, MessageBundle.getInstance().getString("TServerDataExchange.Koniec_wymiany_danych_przez_serwer_backOffice"));
        }

    }

    /**
     * Created on first use and then reused for every connection.
     */
    private UdrIdFactory getDataSource() {
        if (dataSource == null) {
            dataSource = UdrIdFactoryProvider.create();
        }
        return dataSource;
    }
}
