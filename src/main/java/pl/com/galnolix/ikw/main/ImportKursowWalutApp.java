/*
 * Runs the currency rate import as one process whose state lives entirely in static fields. start
 * reads settings from the given folder, takes the mutex port, then sets up the logger, scheduler,
 * database access and licence data in that order, and creates the service that startService later
 * starts. runClient instead reads only the settings and opens a connection to the configured stop
 * port on the local machine. Logging goes through log, which does nothing until initLog has set
 * the logger. The dialog helpers log the message before showing it.
 */
package pl.com.galnolix.ikw.main;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import unnamed.AppVersions;
import unnamed.ConfigException2;
import unnamed.CurrencyDao;
import unnamed.CurrencyDaoFactory;
import unnamed.DateFactory;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.RateImportScheduler;
import unnamed.RemoteConnectionFactory;
import unnamed.RemoteException;
import unnamed.ResourceManager;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.ServerSocketHolder;
import unnamed.Startable;
import unnamed.UdrXmlConverter;
import unnamed.VersionInfo2;

/**
 * Klasa startowa aplikacji.
 */
public class ImportKursowWalutApp {

	private static VersionInfo2 appVersion = AppVersions.create(7, 6, 62, 157);
	private static CurrencyRateImportSettings settings = null;
	private static ImportKursowWalutApp instance = null;
	private static Logger2 logger = null;
	/**
	 * Holds the mutex port for the life of the process; shutdown releases it.
	 */
	private static ServerSocketHolder portLock = null;

	public static String appTitle = "Import kursów walut";
	/*
	 * Referencja do agenta bazodanowego odpowiadajacego za czynnosci
	 * zwiazane z dostepem do bazy
	 */
	private static CurrencyDao database = null;
	private static Startable service = null;
	/**
	 * Stays null if initScheduler fails, which shutdown checks for.
	 */
	private static ResourceManager scheduler;
	private static SerializationProvider serial = null;

	/**
	 * Order matters: settings come first because every later step reads getSettings, and initLog
	 * comes next so the later steps can log. Only ConfigException2 is caught, which initLog throws
	 * when the logger cannot be created. The remaining steps are then skipped, service stays null
	 * and startService does nothing.
	 */
	public static void start(String appPath) {

		instance = new ImportKursowWalutApp();

		try {
			instance.initSettings(appPath);

			// inicjalizacja logera zdarzen
			instance.initLog();

			// inicjalizacja usługi
			instance.initScheduler();
			
			//inicjalizacja połączenia do bazy
			instance.initDatabase();
			
			//inicjalizacja mechanizmu licencjonowania
			instance.initSerial();
			
			instance.initService();
		} catch (ConfigException2 exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Uruchamiam serwer, czyli samego siebie.
	 */
	public static void startService() {
        // Does nothing if start has not created the service.
        if (service == null) {
        	return;
        }
        service.start();
	}

	/**
	 * Called from ServiceListener when the scheduler closes; it expects start to have created the
	 * service.
	 */
	static void stopService() {
		service.stop();
	}

	/**
	 * Uruchamiam klienta, czyli zamykam samego siebie.
	 */
	public static void runClient(String appPath) {

		 instance = new ImportKursowWalutApp();
		 // Only the settings are read here; the mutex port stays with the running service.
		 if (!appPath.endsWith(File.separator)) {
			 appPath += File.separator;
		 }
		 settings = new CurrencyRateImportConfig(appPath);
		 
		 String ipAddress = "127.0.0.1";
	     int port = getSettings().getStopPort();
	     boolean withLogging = false;
	        
	     try {	            
	         // Connects to the loopback address on the stop port. In the stop path of
	         // ImportKursowWalutAsServiceEntry, initLog has not run in this process, so logger is
	         // null here and a failure passed to logError is not recorded.
	         RemoteConnectionFactory.createOpener(
	        		 ipAddress, port, logger, withLogging).open();
		 } catch (RemoteException exception) {
			 logError(exception.getMessage(), exception);
		 }
	}

	/**
	 * Each part is released only if it was set up, so this can run after a partial start. In the
	 * stop path, scheduler and portLock are both null and the log call does nothing without a
	 * logger.
	 */
	public static void shutdown() {
		if (scheduler != null) {
			scheduler.stop();
			scheduler.close();
		}
		logInfo("Koniec pracy programu, "+ getVersionString());
		if (portLock != null) {
			portLock.close();
		}
	}
	
	public static CurrencyRateImportSettings getSettings() {
		return settings;
	}

	public static String getVersionString() {
		return appTitle + ", v." + appVersion.toVersionString();
	}
	
	public static VersionInfo2 getVersion() {
		return appVersion;
	}
	
	public static void logError(String message, Throwable t) {
		log(Level.SEVERE, message, t);
	}
	
	public static void logInfo(String message) {
		log(Level.INFO, message, null);
	}	
	
	/**
	 * Before initLog has run, or in a process that ran only runClient, messages are dropped
	 * silently.
	 */
	public static void log(Level logLev, String message, Throwable t) {
		if (getLogger() == null) return;
		
		if (t != null) {
			getLogger().log(logLev, message, t);			
		} else {
			getLogger().log(logLev, message);
		}
	}

	public static Logger2 getLogger() {
		return logger;
	}
	
	/**
	 * The trailing separator means the config always receives a folder path ending in it; for
	 * example, /opt/ikw becomes /opt/ikw/.
	 */
	private void initSettings(String appPath) {

		// inicjalizacja konfiguracji
		if (!appPath.endsWith(File.separator)) {
			appPath += File.separator;
		}
		settings = new CurrencyRateImportConfig(appPath);		
		
        int mutexPort = getSettings().getMutexPort();
        // A port of 0 or less turns the single-instance check off. Otherwise the port is bound,
        // and any failure, reported to the user as the port being taken, shows an error dialog and
        // ends the process with status 1.
        if (mutexPort > 0) {
        	try {
				portLock = ServerSocketHolder.create(mutexPort);
				portLock.open();
			} catch (Throwable e) {
				showError("Błąd", 
						"Wybrany port IP jest już zajęty. Sprawdź czy aplikacja nie jest już włączona!");
				System.exit(1);
			}
        }
	}

	/**
	 * Creates the log folder and a file logger at the level from the settings, then records the
	 * program version, JVM version and operating system. A LogException is printed, shown and
	 * rethrown as ConfigException2, which makes start skip the remaining steps.
	 */
	private void initLog() throws ConfigException2 {

		try {
			Level level = getSettings().getLoggerLevel();
			String logDirPath = getSettings().getDirectory() + "log";
			File logDir = new File(logDirPath);
			logDir.mkdir();
			logger = LoggerFactory.createFileLogger("pl.com.galnolix.ikw.log",
					logDirPath+File.separator+"logfile", 1024*1024, 32, level);
			logInfo("Rozpoczęcie pracy programu " + getVersionString());
			logInfo("Wersja JVM: " + System.getProperty("java.version"));
			logInfo("System operacyjny: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
		} catch (LogException exception) {
			exception.printStackTrace();
			showError("Błąd inicjalizacji logu zdarzeń", 
					exception.getMessage());
			throw new ConfigException2("Błąd inicjalizacji logu zdarzeń", exception);
		}
	}
		
	/**
	 * Closes any earlier connection first, so calling this again replaces database instead of
	 * keeping two open. On failure it shows the error, leaves database null, which getDatabase
	 * then returns, and reports false.
	 */
	private boolean initDatabase() {

		// zamykamy poprzednie polaczenie z baza
		if (database != null) {
			database.disconnect();
		}

		String connectString = getSettings().getConnectString();
		String useName = getSettings().getUserName();
		String serialNo = getSettings().getSerialNo();
		String drivers = getSettings().getDrivers();
		int maxCursors = getSettings().getMaxCursors();

		try {
			database = CurrencyDaoFactory.create(
					drivers, connectString, useName, serialNo, maxCursors, getLogger());
			
		} catch (Exception exception) {
			showErrorDetailed("Baza Pc Market", 
				exception.getMessage(), exception);
			database = null;
			return false;
		}

		return true;
	}

	/**
	 * Synchronized and guarded by the null check, so at most one service is created.
	 */
	private synchronized void initService() {
		if (service == null) {
			service = new RateImportScheduler();
		}
	}
	
	/**
	 * Without serial.enc in the settings directory, serial stays null. Otherwise the licence data
	 * is loaded and its mode, NIP and serial number go to the log. logger.log is called directly
	 * here, which relies on initLog having succeeded.
	 */
	private void initSerial() {
		String serialFilePath = getSettings().getDirectory() + "serial.enc";
		File f = new File(serialFilePath);
		if (!f.exists()) {
			return;
		}
		serial = new SerializationInfo(serialFilePath, logger);
		
		SerializationInfo.printSerializationInfo(serial);
		
		switch (serial.getDemoStatus()) {
		case DEMO_NOT_SERIALIZED:
			logger.log(Level.INFO, "Tryb: DEMO_NOT_SERIALIZED");
			break;
		case DEMO_SERIALIZED:
			logger.log(Level.INFO, "Tryb: DEMO_SERIALIZED");
			break;
		case NORMAL_SERIALIZED:
			logger.log(Level.INFO, "Tryb: NORMAL_SERIALIZED");
			break;
		default:
			break;
		}
		logger.log(Level.INFO, "NIP: " + serial.getNip());
		logger.log(Level.INFO, "Nr seryjny: " + serial.getSerialNo());
	}

	/**
	 * Builds the resource server from a config carrying the logger and version info, then
	 * registers ServiceListener so the service is stopped when the server closes. Any exception is
	 * only logged and leaves scheduler null.
	 */
	private synchronized void initScheduler() {
		try {
            ResourceServerConfig config = new ResourceServerConfig();
            config.logger = logger;
            config.maxThreads = getSettings().getStopPort();
            config.storage = appVersion;
            config.resourceFilter = UdrXmlConverter.createConverter();
			
            //utworzenie uslugi
            scheduler = ResourceServerFactory.create(config);

            scheduler.addCloseListener(
            		new ServiceListener(this));			
						
		} catch (IOException exception) {
			logError("zzzzzzzz", exception);
		} catch (Exception exception) {
			logError("qqqqqqqq", exception);
		}
	}
	
	public static void showError(String title, String message) {
		log(Level.SEVERE, message, null);
		JOptionPane.showMessageDialog(
				null, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * With a throwable, the message is wrapped in an HTML table with the throwable's text in bold
	 * beneath it; JOptionPane renders strings starting with <html> as HTML.
	 */
	public static void showErrorDetailed(String title, String message, Throwable t) {		
		
		log(Level.SEVERE, message, t);
		
		if (t != null) {
			String s = "<html><table><tr><td>" + message + ":</td></tr>";
			// t.getMessage() may be null; the exception itself is shown then.
			s += "<tr><td><b>" + (t.getMessage() != null ? t.getMessage().trim() : t.toString()) + "</b></td></tr>";
			s += "<table></html>";
			message = s;
		}
		JOptionPane.showMessageDialog(
				null, message, title, JOptionPane.ERROR_MESSAGE);		
	}	
	
	public static void showInfo(String title, String message) {
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}	
	
	public static CurrencyDao getDatabase() {
		return database;
	}
	/**
	 * Metoda sprawdza czy po licencji można dalej korzystać z programu.
	 * @return true - jest ok; false - licencja jest przeterminowana
	 */
	public static boolean checkLicense() {		
		// Without a licence file, database must already be set. With one, a serialized demo passes
		// until its expiry date is earlier than now, and an unserialized demo always passes. A
		// licence that is not a demo returns false.
		if (serial == null) {
			// przypadek - uruchamiamy program bez licencji
			// czyli serial nie istnieje; decyduje stan wersji demo w bazie
			return database.isDemoExpired();
		}
		if (serial.getSerializationInfo().isDemo()) {
			if (serial.getSerializationInfo().isSerialized()) {
				if (serial.getSerializationInfo().getExpiryDate().compareTo(DateFactory.now()) <= -1) {
					return false;
				}
				return true;
			}						
			return true;
		}
		return false;
	}
}
