/*
 * Runs the replication client: startApp builds a new static instance, loads the configuration
 * file, then initialises logging, the memory reporter, the base and upgrade directories, the local
 * database, the replication-server client, a local resource server and finally the data-exchange
 * task. The order is required, since later steps use the logger, directories, database and client
 * set by earlier ones. The server's close listener and shutdown stop the exchange thread and
 * release resources, while waitUntilRunning watches the exchange thread and ends the process on
 * either of two conditions reported by the task. pingServer uses only the configuration to test
 * the local port.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.Crypto;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.CalendarDate;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.MemoryReporter;
import unnamed.RemoteConnectionFactory;
import unnamed.RemoteException;
import unnamed.ResourceManager;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.ServerEndpoint;
import unnamed.StoreChainServerCommands;
import unnamed.UdrXmlConverter;
import unnamed.VersionInfo2;
import unnamed.AppVersions;

// klasa TPcmReplAppClient
// klasa głównej logiki klienta PCMReplClient
public class PcmReplAppClient
{
	/**
	 * Replaced by every startApp or pingServer call; getInstance returns whichever ran last.
	 */
	private static PcmReplAppClient instance = null; // instancja programu
	private Logger2 logger = null; // logger
	private ConfigStore5 config = null; // wczytany plik konfiguracyjny
	private PcmReplClient dataService = null; // klient komunikacji z serwerami replikacji
	private static ResourceManager server = null; // lokalny serwer aplikacji
	private ProductReplicator database = null; // obsługa lokalnej bazy danych
	private ReplicationTask dataExchange = null; // zadanie wymiany danych
	/**
	 * 15*60 = 900 s; waitUntilRunning compares it in milliseconds, 900000.
	 */
	private long waitTimeoutSeconds = 15*60; // czas [s] bez postępu wymiany danych, po którym program kończy pracę
	private Thread worker = null; // wątek wymiany danych
	private static VersionInfo2 version = AppVersions.create(7, 6, 62, 157); // wersja programu
	private MemoryReporter cache = null;
	private String baseDir = ""; // katalog pliku konfiguracyjnego
	private String upgradeDir = ""; // katalog plików aktualizacji

	/**
	 * Builds a fixed calendar date from constants; if the factory rejects it, the stack trace is
	 * printed and the current date is returned instead.
	 */
	public static CalendarDate getLicenseDate()
	{
		try
		{
			return DateFactory.of(2020, 11, 1);
		}
		catch (DateException ex)
		{
			ex.printStackTrace();
		}
		return DateFactory.now();
	}

	public static VersionInfo2 getVersion()
	{
		return version;
	}

	/**
	 * Asks the exchange task to stop, then polls every 100 ms for at most 10 s while the worker
	 * thread is alive; startExchange sets worker together with dataExchange, so it is non-null
	 * here. An interrupt is only printed and polling continues, and the client, database and
	 * reporter are closed even if the thread is still alive after the wait.
	 */
	void shutdown()
	{
		// zatrzymuje pracę wątku wymiany danych
		if (dataExchange != null)
		{
			dataExchange.requestStop();
			long timeStarted = System.currentTimeMillis();
			while ((worker.isAlive()) && ( (System.currentTimeMillis() - timeStarted) <= 10000))
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		if (dataService != null)
		{
			dataService.close();
		}
		if (database != null)
		{
			database.disconnect();
		}
		if (cache != null)
		{
			cache.stop();
		}
		if (logger != null)
		{
			logger.log(Level.INFO, new StringBuilder().append("Koniec pracy, wersja: ").append(version.toVersionString()).toString());
		}
	}

	/**
	 * A failure at any step propagates and leaves the later steps unrun.
	 */
	public static void startApp(String aPath, ReplayMode replMode, boolean statistic) throws IOException, ConfigException2
	{
		System.out.println(new StringBuilder().append("Plik konfiguracyjny: ").append(aPath).toString());
		String configPath = aPath;

		instance = new PcmReplAppClient();
		// wczytuje plik konfiguracyjny
		instance.config = ConfigFactory.createFileConfig(configPath, "LocalResources", "UserConfigPath");
		// inicjuje zapisywanie danych diagnostycznych do pliku
		instance.initLogging();
		instance.initCache();
		// ustala katalog bazowy
		instance.setupBaseDirectory(configPath);
		// inicjuje obsługę bazy danych
		instance.initDatabase();
		// ustawia kanał komunikacji z serwerami replikacji
		instance.initReplicationServer();
		// uruchamia lokalny serwer z obsługą zamknięcia
		instance.initializeServerThread();
		// uruchamia wątek wymiany danych
		instance.startExchange(replMode, statistic);
	}

	/**
	 * Built after initLogging so it receives a non-null logger; shutdown stops it.
	 */
	private void initCache()
	{
		cache = new MemoryReporter(600, 3600, this.logger, "", "");
	}

	/**
	 * Reads three PcmReplServer flags (defaults false, false, true), builds the server
	 * configuration with the logger, version and converter, and registers a close listener so that
	 * closing the server triggers shutdown and process exit. An IOException prints a port-in-use
	 * message before being rethrown, and every exception is logged when a logger exists.
	 */
	private void initializeServerThread() throws IOException
	{
		try
		{
			boolean TransmissionCompressed = this.config.getBooleanOr("PcmReplServer", "TransmissionCompressed", false);
			boolean UseJsonFormat = this.config.getBooleanOr("PcmReplServer", "UseJsonFormat", false);
			boolean ServerRestart = this.config.getBooleanOr("PcmReplServer", "ServerRestart", true);
			ResourceServerConfig resourceServerConfig = new ResourceServerConfig();
			resourceServerConfig.logger = this.logger;
			resourceServerConfig.maxThreads = getLocalPort();
			resourceServerConfig.storage = version;
			resourceServerConfig.resourceFilter = UdrXmlConverter.createConverter();
			resourceServerConfig.cacheEnabled = TransmissionCompressed;
			resourceServerConfig.compress = ServerRestart;
			resourceServerConfig.verbose = UseJsonFormat;

			server = ResourceServerFactory.create(resourceServerConfig);

			server.addCloseListener(new ServerCloseListener(this));
		}
		catch (IOException e)
		{
			System.out.println("Wybrany port IP jest już zajęty sprawdź czy aplikacja nie jest już włączona!!!!");
			if (this.logger != null)
			{
				this.logger.log(Level.SEVERE, " [initializeServerThread] ", e);
			}
			throw e;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			if (this.logger != null)
			{
				this.logger.log(Level.SEVERE, " [initializeServerThread] ", e);
			}
			throw e;
		}
	}

	public static void pingServer(String aPath) throws ConfigException2
	{
		// łączy się z lokalnym serwerem aplikacji
		System.out.println(new StringBuilder().append("Plik konfiguracyjny: ").append(aPath).toString());
		instance = new PcmReplAppClient();
		instance.config = ConfigFactory.createFileConfig(aPath, "LocalResources", "UserConfigPath");
		String ip = "127.0.0.1";
		int port = instance.getLocalPort();
		try
		{
			boolean TransmissionCompressed = instance.config.getBooleanOr("PcmReplServer", "TransmissionCompressed", false);
			boolean UseJsonFormat = instance.config.getBooleanOr("PcmReplServer", "UseJsonFormat", false);

			RemoteConnectionFactory.createOpener(ip, port, null, TransmissionCompressed, UseJsonFormat).open();
		}
		catch (RemoteException e)
		{
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	public static PcmReplAppClient getInstance()
	{
		return instance;
	}

	/**
	 * Each value falls back to its default when out of range (32 to 512 MB, 1 to 64 files), and a
	 * parse failure keeps the default for the value that failed and any after it. Example:
	 * "100","3" gives {3, 100}; "16","3" gives {3, 64}; a single value gives {2, 64}.
	 */
	private int[] readLogSettings(String section, String name)
	{
		int defaultMBytes = 64;
		int defaultFiles = 2;
		String[] vals = this.config.getStringArrayOr(section, name, new String[]{String.valueOf(defaultMBytes), String.valueOf(defaultFiles)});
		int mSize = defaultMBytes;
		int mFiles = defaultFiles;
		if (vals.length == 2) {
			try
			{
				mSize = Integer.parseInt(vals[0]);
				mFiles = Integer.parseInt(vals[1]);
			}
			catch (NumberFormatException e)
			{
			}
			if (mSize < 32) {
				mSize = defaultMBytes;
			}
			if (mSize > 512) {
				mSize = defaultMBytes;
			}
			if (mFiles < 1) {
				mFiles = defaultFiles;
			}
			if (mFiles > 64) {
				mFiles = defaultFiles;
			}
		}
		return new int[] { mFiles, mSize };
	}

	@SneakyThrows
	private void initLogging()
	{
		try
		{
			String logLevelValue = this.config.getStringOr("LocalResources", "EventLoggingLevel", "FINER");

			// With the defaults {2, 64}, the logger gets 2 files of 64*1024*1024 = 67108864 bytes.
			int[] logSettings = readLogSettings("LocalResources", "EventLogSize");

			Level logLevel;
			try
			{
				logLevel = Level.parse(logLevelValue);
			}
			catch (IllegalArgumentException ex)
			{
				logLevel = Level.INFO;
			}
			// logSettings[0] is the file count and [1] is the size in megabytes.
			this.logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", getEventLogFile(), logSettings[1] * 1024 * 1024, logSettings[0], logLevel);

			this.logger.log(Level.INFO, new StringBuilder().append("Rozpoczęcie pracy, wersja: ").append(version.toVersionString()).toString());
			this.logger.log(Level.INFO, "Wersja JVM: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version"));
			this.logger.log(Level.INFO, "System operacyjny: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
			this.logger.log(Level.INFO, "os.arch: " + System.getProperty("os.arch"));
			this.logger.log(Level.INFO, "file.encoding: " + System.getProperty("file.encoding"));
			this.logger.log(Level.INFO, "sun.jnu.encoding: " + System.getProperty("sun.jnu.encoding"));
			this.logger.log(Level.INFO, "sun.io.unicode.encoding: " + System.getProperty("sun.io.unicode.encoding"));
			this.logger.log(Level.INFO, "user.country: " + System.getProperty("user.country"));
			this.logger.log(Level.INFO, "user.language: " + System.getProperty("user.language"));
			this.logger.log(Level.INFO, "sun.management.compiler: " + System.getProperty("sun.management.compiler"));
			this.logger.log(Level.INFO, "sun.arch.data.model: " + System.getProperty("sun.arch.data.model"));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new Exception("Błąd inicjalizacji logu zdarzeń", e);
		}
	}

	/**
	 * The base directory keeps its trailing separator: with "/opt/pcm/repl.ini" where the
	 * separator is "/", baseDir is "/opt/pcm/" and upgradeDir "/opt/pcm/upgradesklep/". A path
	 * without the separator, such as a bare file name, throws ConfigException2.
	 */
	private void setupBaseDirectory(String aPath) throws ConfigException2
	{
		// katalog bazowy to katalog, w którym leży plik konfiguracyjny
		int pos = aPath.lastIndexOf(File.separator);
		if (pos > -1)
		{
			this.baseDir = aPath.substring(0, pos + 1);
			this.logger.log(Level.INFO, "Ustalony zostal katalog bazowy: " + this.baseDir);
			this.upgradeDir = (this.baseDir + new StringBuilder().append("upgradesklep").append(System.getProperty("file.separator")).toString());
			File path = new File(this.upgradeDir);
			if (!path.exists())
			{
				path.mkdir();
				this.logger.log(Level.INFO, "Zalozony zostal katalog dla plikow upgradeu: " + this.upgradeDir);
			}
		}
		else
		{
			throw new ConfigException2("Nie mozna ustalic katalogu bazowego na podstawie: " + aPath);
		}
	}

	/**
	 * Prefers LocalResources.EventLogFile; if absent, copies Application.EventLogFile into
	 * LocalResources of the loaded configuration and returns it. When both are missing, the thrown
	 * Exception carries the first lookup's failure as its cause.
	 */
	@SneakyThrows
	public String getEventLogFile()
	{
		try
		{
			// local
			return this.config.getString2("LocalResources", "EventLogFile");
		}
		catch (ConfigException2 localEx)
		{
			try
			{
				String elf = this.config.getString2("Application", "EventLogFile");
				this.config.setString("LocalResources", "EventLogFile", elf);
				return elf;
			}
			catch (ConfigException2 ex)
			{
				throw new Exception("Błąd odczytu parametru LocalResources_EventLogFile", localEx);
			}
		}
	}

	/**
	 * The database sees only the PcmDatabase section through the accessor.
	 */
	private void initDatabase()
	{
		this.database = new ProductReplicator(ConfigFactory.createSectionAccessor(this.config, "PcmDatabase"), this.logger);
	}

	public int getLocalPort()
	{
		return this.config.getIntOr("LocalResources", "LocalPortNumber", 59998);
	}

	private void initReplicationServer()
	{
		ArrayList<ServerEndpoint> configsets = new ArrayList<>();
		String serverIP = this.config.getStringOr("PcmReplServer", "ServerIP", "127.0.0.1");
		int serverPortNumber = this.config.getIntOr("PcmReplServer", "ServerPortNumber", 59999);
		int timeout = this.config.getIntOr("PcmReplServer", "ServerTimeout", 60);
		boolean TransmissionCompressed = this.config.getBooleanOr("PcmReplServer", "TransmissionCompressed", false);
		boolean UseJsonFormat = this.config.getBooleanOr("PcmReplServer", "UseJsonFormat", false);
		configsets.add(RemoteConnectionFactory.createEndpoint(serverIP, serverPortNumber));
		int counter = 1;
		// kolejne serwery: ServerIP1, ServerIP2, ... aż do pierwszego brakującego
		for (;;)
		{
			boolean ex = true;

			String ip = "";
			int port = serverPortNumber;
			try
			{
				ip = this.config.getString2("PcmReplServer", "ServerIP" + Integer.toString(counter));
			} catch (Throwable e) {
				ex = false;
			}
			if (!ex) {
				break;
			}
			try
			{
				port = this.config.getInt("PcmReplServer", "ServerPortNumber" + Integer.toString(counter));
			} catch (Throwable e)
			{}
			configsets.add(RemoteConnectionFactory.createEndpoint(ip, port));
			counter++;
		}
		ServerEndpoint[] servers = new ServerEndpoint[configsets.size()];
		for (int i = 0; i < configsets.size(); i++) {
			servers[i] = configsets.get(i);
		}

		String ccur = "";
		String ccurP = "";
		String trur = "";
		String truP = "";
		try
		{
		ccur = this.config.getStringOr("Authorization", "ClientCertificate", "");
		ccurP = Crypto.decryptText(this.config.getStringOr("Authorization", "ClientCertificatePassword", ""), StoreChainServerCommands.certificatesName);
		trur = this.config.getStringOr("Authorization", "TrustedRepository", "");
		truP = Crypto.decryptText(this.config.getStringOr("Authorization", "TrustedRepositoryPassword", ""), StoreChainServerCommands.certificatesName);
		} catch (Throwable e){ 
			this.logger.log(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + e.getMessage(), e);
		}
		
		// Unless all four certificate values are non-empty, the constructor without certificates
		// is used, and only it receives TransmissionCompressed. A failure while reading or
		// decrypting leaves the value being read and those after it empty, which selects this
		// branch.
		if (ccur.length() <= 0 || ccurP.length() <= 0 || trur.length() <= 0 || truP.length() <= 0) {
			this.dataService = new PcmReplClient(servers, version, this.logger, PcmReplUtils.getResourceName(), timeout, TransmissionCompressed, UseJsonFormat); }
		else {
			this.dataService = new PcmReplClient(servers, version, this.logger, PcmReplUtils.getResourceName(), ccur, ccurP, trur, truP, timeout, UseJsonFormat); }
	}

	/**
	 * Label-printer settings from Etykiety, the user id from Przeceny and two DataExchange flags
	 * are passed to the task before it runs.
	 */
	private void startExchange(ReplayMode replMode, boolean statistic)
	{
		this.dataExchange = new ReplicationTask(this.logger, this.dataService, this.database, this.upgradeDir, replMode, statistic);

		String printerIP = this.config.getStringOr("Etykiety", "DrukarkaIP", "");
		String printerKKSDIR = this.config.getStringOr("Etykiety", "KKSPath", "");
		int printerPort = this.config.getIntOr("Etykiety", "DrukarkaPort", 0);
		int hasPrinter = this.config.getIntOr("Etykiety", "IleEtykiet", 1);
		boolean badekiety = this.config.getBooleanOr("Etykiety", "NieDrukujBezCeny", false);
		boolean nbdksiety = this.config.getBooleanOr("Etykiety", "NieDrukujBezStanu", false);
		int employee = this.config.getIntOr("Przeceny", "IdUzytkownika", 0);

		this.dataExchange.configure(printerIP, printerPort, hasPrinter, printerKKSDIR, nbdksiety, badekiety);

		this.dataExchange.setStartPosition(employee);

		boolean connectionWithoutCentral = this.config.getBooleanOr("DataExchange", "CCBezPowiazanCentralnych", false);

		this.dataExchange.setSuspended(connectionWithoutCentral);

		boolean fastMode = this.config.getBooleanOr("DataExchange", "EksportJakCentralaNaModemach", false);

		this.dataExchange.setFastMode(fastMode);

		this.worker = new Thread(this.dataExchange);
		this.worker.setName("Wątek wymiany danych");

		// For any mode other than Brak, run() executes the task on the calling thread, so startApp
		// returns only after the exchange ends; the worker is then never started, so isAlive stays
		// false and neither shutdown nor waitUntilRunning waits on it.
		if (replMode != ReplayMode.Brak){
			this.worker.run(); }
		else {
			this.worker.start(); }
	}

	/**
	 * True only when ServiceRepl.exe exists in the base directory.
	 */
	boolean serviceExists()
	{
		if (!new File(this.baseDir + "ServiceRepl.exe").exists())
		{
			return false;
		}
		return true;
	}

	/**
	 * Replaces baseDir/upgrade.tmp with aName; RandomAccessFile.writeBytes keeps only the low byte
	 * of each character. Returns false after logging any failure.
	 */
	boolean writeUpgradeFile(String aName)
	{
		boolean rc = false;
		try
		{
			String fpath = this.baseDir + "upgrade.tmp";

			File aFileHandle = new File(fpath);
			if (aFileHandle.exists()) {
				aFileHandle.delete();
			}
			RandomAccessFile aRandomAccessFile = new RandomAccessFile(aFileHandle, "rw");
			aRandomAccessFile.writeBytes(aName);
			aRandomAccessFile.close();

			rc = true;
		}
		catch (Throwable ex)
		{
			this.logger.log(Level.SEVERE, "Blad podczas wykonywania upgradeu programu: " + ex.getMessage(), ex);
		}
		return rc;
	}

	/**
	 * Polls every 2 s while the worker is alive and ends the process with status 0, after a 250 ms
	 * pause, when the task's cached time is more than 900 s old or isConnectionReady returns true.
	 * A null cached time skips the age check, and an interrupt is logged while polling continues;
	 * a cached time 901 s old exits on the next poll.
	 */
	public void waitUntilRunning()
	{
		if (this.worker != null)
		{
			logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - wejscie");
			while (this.worker.isAlive())
			{
				try
				{
					CalendarDate cachedTime = this.dataExchange.getCachedTime();
					if ( (cachedTime != null) && (( DateFactory.now().toJavaDate().getTime() - cachedTime.toJavaDate().getTime()) > waitTimeoutSeconds * 1000))
					{
						logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - wykryte zatrzymanie watku na funkcji connect()");
						logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - koniec pracy 1");
						Thread.sleep(250);
						System.exit(0);
					}
					if (this.dataExchange.isConnectionReady()) {
						logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - wykryte zatrzymanie watku na operacji send, receive");
						logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - koniec pracy 2");
						Thread.sleep(250);
						System.exit(0);
					}
					Thread.sleep(2000);
				}
				catch (InterruptedException ex)
				{
					logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - InterruptedException", ex);
				}
			}
			logger.log(Level.SEVERE, "[TPcmReplAppClient.waitUntilRunning] - wyjscie");
		}
	}
}
