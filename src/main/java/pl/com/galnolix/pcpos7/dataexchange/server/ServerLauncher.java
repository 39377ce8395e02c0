/*
 * Starts and stops the back-office exchange server. start opens the file config and builds, in
 * order, the settings cache, the logger, serialization, ServerConfig, a ServerSocketHolder on the
 * mutex port and the exchange module. A null window means service mode, where start launches the
 * exchange at once; with a window, start leaves that to startExchangeService. Any failure inside
 * start closes an opened mutex socket and surfaces as ConfigException2. The logging helpers fall
 * back to the console until a logger exists.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Window;
import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStateException;
import unnamed.ConfigStore5;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.ServerSocketHolder;
import unnamed.ShiftException;
import unnamed.StringUtils;
import unnamed.VersionInfo2;

/**
 * Modul startowy programu obslugujacy logowanie it.d.
 */
class ServerLauncher implements DataFormatSetter {
    /**
     * Version info is taken once, when the class is loaded, and shared by all instances.
     */
    private static VersionInfo2 log = MainApplication.getVersionInfo();
    private ConfigStore5 store;
    /**
     * Stays NONE until start reads the stored format.
     */
    private DataFormat dataFormat = DataFormat.NONE;

    /**
     * Decides both whether start launches the exchange and whether stop ends the JVM.
     */
    private boolean serviceMode = false;
    private Logger2 logger = null;
    private ServerSocketHolder mutexLock = null;
    /**
     * Lets callers tell a mutex port failure apart from other start errors.
     */
    private boolean mutexFailed = false;
    private ExchangeSettingsCache settings;
    private ServerConfig config = null;
    private ServerDataExchange exchangeModule;

    static VersionInfo2 getLog() {
        return log;
    }

    ServerLauncher() {
        MainApplication.clearCaches();
    }

    boolean isMutexFailed() {
        return mutexFailed;
    }

    void start(String configFilePath, Window main) throws ConfigException2 {
        serviceMode = main == null;
        try {
            // Order matters: the store feeds the settings cache and the log setup, the logger must
            // exist before initSerialization and ServerConfig receive it, and the mutex port comes
            // from ServerConfig.
            store = ConfigFactory.createFileConfigAt(configFilePath);

            settings = new ExchangeSettingsCache(store);

            initLog();

            initSerialization(getWorkingDir());

            config = new ServerConfig(store, logger);

            try {
                // A failure in create or open sets mutexFailed and is rethrown as
                // ConfigException2; the outer catch then closes mutexLock if create had returned
                // it.
                mutexLock = ServerSocketHolder.create(config.getMutexPort());
                mutexLock.open();
            } catch (Exception ex) {
                mutexFailed = true;
                throw new ConfigException2(MessageBundle.getInstance().getString("SboLauncher.Nie_mozna_otworzyc_portu_mutex"), ex);
            }

            exchangeModule = new ServerDataExchange(settings, logger, main);
            // Text that matches no known name leaves the format at NONE.
            dataFormat = readDataFormat();

            startExchange();
        } catch (ConfigException2 cx) {
            // Closes the mutex socket so a failed start does not keep holding the port.
            if (mutexLock != null) {
                mutexLock.close();
            }
            throw cx;
        } catch (Throwable t) {
            if (mutexLock != null) {
                mutexLock.close();
            }
            // Any other Throwable, Errors included, is wrapped in one generic ConfigException2, so
            // callers handle a single exception type.
            throw new ConfigException2(MessageBundle.getInstance().getString("SboLauncher.Wystapil_wyjatek_nieznanego_pochodzenia"), new Exception(t));
        }
    }

    void stop() {
        // exchangeModule is null when start failed before creating it.
        if (exchangeModule != null) {
            exchangeModule.stop();
        }

        logInfo(MessageBundle.getInstance().getString("SboLauncher.Stop_pracy_programu_serwer_Back_office") + (serviceMode ? MessageBundle.getInstance().getString("SboLauncher.Tryb_uslugi_windows") : ""));
        // Outside service mode stop ends the whole JVM; in service mode it only logs and returns.
        if (!serviceMode) {
            System.exit(0);
        }
    }

    ServerDataExchange getExchangeModule() {
        return exchangeModule;
    }

    void logInfo(String msg) {
        // Until initLog has set a logger, messages go to standard output.
        if (logger != null) {
            logger.log(Level.INFO, msg);
        } else {
            System.out.println(msg);
        }
    }

    void logFinest(String msg) {
        if (logger != null) {
            logger.log(Level.FINEST, msg);
        } else {
            System.out.println(msg);
        }
    }

    void logError(String msg, Throwable t) {
        if (logger != null) {
            logger.log(Level.SEVERE, msg, t);
        } else {
            // An empty message is not printed on the console, but the stack trace still is.
            if (msg.length() > 0) {
                System.err.println(msg);
            }
            t.printStackTrace(System.err);
        }
    }

    private void initLog() throws ConfigException2 {
        String logSection = "LocalResources";
        String eventLogKey = "EventLoggingLevel";
        String eventLogFilePathKey = "EventLogFileName";

        String level = "";
        try {
            // The level text defaults to the name of FINER when the key is absent; text that
            // Level.parse rejects is reported on stderr and leaves INFO.
            level = store.getStringOr(logSection, eventLogKey, Level.FINER.toString());
            java.util.logging.Level eventLoggingLevel = Level.INFO;
            try {
                eventLoggingLevel = java.util.logging.Level.parse(level);
            } catch (IllegalArgumentException exx) {
                exx.printStackTrace(System.err);
            }

            String logFilePath = store.getStringOr(logSection, eventLogFilePathKey, "");
            // An empty path counts as no path: a log folder under user.dir is created and the base
            // name sbolog inside it is written back to the store, so later starts reuse it.
            logFilePath = logFilePath.length() == 0 ? null : logFilePath;
            if (logFilePath == null) {
                logFilePath = StringUtils.withTrailingSeparator(System.getProperty("user.dir")) + "log";
                new File(logFilePath).mkdirs();
                logFilePath = logFilePath + File.separatorChar + "sbolog";
                store.setString(logSection, eventLogFilePathKey, logFilePath);
            }
            // plik logu do 1 MB, 32 pliki archiwalne
            logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", logFilePath, 1048576, 32, eventLoggingLevel);
            // From here logInfo writes to the file logger, so the startup banner with program
            // version, JVM and OS ends up in the log.
            logInfo(MessageBundle.getInstance().getString("SboLauncher.Rozpoczecie_pracy_programu_serwer_backoffice") + (serviceMode ? MessageBundle.getInstance().getString("SboLauncher.Tryb_uslugi_windows") : ""));
            logInfo(MessageBundle.getInstance().getString("SboLauncher.Wersja") + log.toVersionString());
            logInfo(MessageBundle.getInstance().getString("SboLauncher.Wersja_jvm") + System.getProperty("java.version"));
            logInfo(MessageBundle.getInstance().getString("SboLauncher.System_operacyjny") + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        } catch (LogException tex) {
            // Only LogException is wrapped here; a ConfigException2 from the store passes through
            // unchanged.
            throw new ConfigException2(MessageBundle.getInstance().getString("SboLauncher.Blad_inicjalizacji_logu_zdarzen"), tex);
        }
    }

    private void initSerialization(String dir) {
        try {
            // Serialization failures are printed and logged as a warning and do not stop start.
            MainApplication.initSerialization(dir, logger);
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "Błąd podczas inicjalizacji serializacji: " + e.getMessage(), e);
        }
    }

    private DataFormat readDataFormat() {
        DataFormat format = DataFormat.NONE;
        String text;
        text = settings.getStringOrDefault("ExchangeEngine", "DataFormat", "None");
        // Names match case-insensitively; both "Pcm72" and "Pcm72_Premium" give PCM72_PREMIUM, and
        // any other text, the default "None" included, gives NONE.
        if (text.compareToIgnoreCase("PcPos3") == 0) {
            format = DataFormat.POS3;
        } else if (text.compareToIgnoreCase("EuroposSM") == 0) {
            format = DataFormat.EUROPOSSM;
        } else if ((text.compareToIgnoreCase("Pcm72") == 0) || (text.compareToIgnoreCase("Pcm72_Premium")) == 0) {
            format = DataFormat.PCM72_PREMIUM;
        } else if (text.compareToIgnoreCase("Pcm72_Premium_MultiPos") == 0) {
            format = DataFormat.PCM72_PREMIUM_MULTIPOS;
        } else if (text.compareToIgnoreCase("Pcm72_Online") == 0) {
            format = DataFormat.PCM72_ONLINE;
        }
        return format;
    }

    public String getWorkingDir() {
        // A separator is appended only when missing, so with "/" as separator "/data" becomes
        // "/data/" and "/data/" stays as it is.
        String workingDir = store.getStringOr("LocalResources", "WorkingDir", System.getProperty("user.dir"));
        String sep = System.getProperty("file.separator");
        workingDir = workingDir + ((workingDir.endsWith(sep)) ? "" : sep);
        return workingDir;
    }

    private void startExchange() throws ConfigException2 {
        // Only service mode starts the exchange from start; with a window it is started later
        // through startExchangeService.
        if (!serviceMode) {
            return;
        }
        try {
            exchangeModule.start(new LauncherProgressListener(this), new DataExchangeStatusLogger(this));
        } catch (ConfigStateException cx) {
            throw new ConfigException2(cx.getMessage(), cx);
        } catch (ShiftException ex) {
            throw new ConfigException2(MessageBundle.getInstance().getString("SboLauncher.Inicjalizacja_modulu_wymiany_danych_serwera_backoffice_w_trybie_uslugi"), ex);
        }
    }

    @Override
    public void setDataFormat(DataFormat dataFormatEngine) throws ConfigException2 {
        // The in-memory format changes first, so it is updated even if the write below throws.
        this.dataFormat = dataFormatEngine;
        // Writes the same names readDataFormat accepts, so every value survives a round trip; for
        // example POS3 is stored as "PcPos3" and NONE as "None".
        String dataFormat = "None";
        if (this.dataFormat == DataFormat.PCM72_PREMIUM) {
            dataFormat = "Pcm72_Premium";
        }
        if (this.dataFormat == DataFormat.PCM72_PREMIUM_MULTIPOS) {
            dataFormat = "Pcm72_Premium_MultiPos";
        }
        if (this.dataFormat == DataFormat.PCM72_ONLINE) {
            dataFormat = "Pcm72_Online";
        }
        if (this.dataFormat == DataFormat.POS3) {
            dataFormat = "PcPos3";
        }
        if (this.dataFormat == DataFormat.EUROPOSSM) {
            dataFormat = "EuroposSM";
        }
        settings.setValue("ExchangeEngine", "DataFormat", dataFormat);
    }

    ServerConfig getConfig() {
        return config;
    }

    DataFormat getDataFormat() {
        return dataFormat;
    }

    ExchangeSettingsCache getSettings() {
        return settings;
    }

    /**
     * Same start as startExchange but without the service-mode check; it needs start to have
     * created exchangeModule, otherwise exchangeModule is null here.
     */
    void startExchangeService() throws ConfigException2 {
        try {
            exchangeModule.start(new LauncherProgressListener(this), new DataExchangeStatusLogger(this));
        } catch (ConfigStateException cx) {
            throw new ConfigException2(cx.getMessage(), cx);
        } catch (ShiftException ex) {
            throw new ConfigException2(MessageBundle.getInstance().getString("SboLauncher.Inicjalizacja_modulu_wymiany_danych_serwera_backoffice_w_trybie_uslugi"), ex);
        }
    }
}
