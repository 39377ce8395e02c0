/*
 * Runs the cloud replication service as a single process-wide instance. start reads the
 * configuration file and then, in a fixed order, sets up the event log, the memory reporter, the
 * base and upgrade directories, the administration database with SSL credentials, the local
 * resource server and finally the AccountSyncTask thread. Later steps use the logger and settings
 * filled in by earlier ones. The package-visible fields are shared state that AccountReplicator,
 * AccountSyncTask and ReplicatorRegistry read through their owner reference. stop, also reached
 * when the server closes, waits for the sync thread, releases resources and exits the JVM.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.logging.Level;

import lombok.SneakyThrows;
import unnamed.Crypto;
import unnamed.CodecException;
import unnamed.CloudAdminDatabase;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DbSettings;
import unnamed.DbSettingsLoader;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MemoryReporter;
import unnamed.RemoteConnectionFactory;
import unnamed.RemoteException;
import unnamed.ResourceManager;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.StoreChainServerCommands;
import unnamed.UdrXmlConverter;

/*
    Klient uruchamiajacy i zarzadzajacy wymianiami wewnatrz klastra baz 
*/
public class PcmReplAppCloudClient {
	/**
	 * Set by both start and runLocalClient; getInstance returns null before either has run.
	 */
	private static PcmReplAppCloudClient instance = null;
	
    Logger2 logger = null;
    ConfigStore5 config = null;

    private static ResourceManager server;
    /**
     * Used by AccountSyncTask for account lists and reconnects, and closed by stop.
     */
    CloudAdminDatabase database = null;
    int clusterNumber = -1;
    /**
     * Bound for both stop's wait on the sync thread and the sync task's wait on all replicators.
     */
    long stopTimeoutSeconds = 95;
    /**
     * Seconds between account reloads in AccountSyncTask.
     */
    int pollIntervalSeconds = 300;
    /**
     * Per-account wait for the exchange worker in AccountReplicator.stop.
     */
    int threadStopTimeoutSeconds = 30;
    
    ReplicatorRegistry replicators = new ReplicatorRegistry(this);
    
    private MemoryReporter housekeeper = null;
    private Thread syncThread = null;
    private AccountSyncTask syncTask = null;
    private String baseDirectory = "";
    String upgradeDirectory = "";
    /**
     * Filled by connectDatabase; AccountReplicator uses these four only when all of them are
     * non-empty.
     */
    String clientCertificate = "";
    String clientCertificatePassword = "";
    String trustedRepository = "";
    String trustedRepositoryPassword = "";

    public void stop() {
    	// Waits in 100 ms steps for the sync thread, at most stopTimeoutSeconds (95000 ms by
    	// default), then goes on even if the thread is still alive.
    	if(syncTask!=null) {
    		syncTask.requestStop();
    		long n = System.currentTimeMillis();
    		
    		// wstrzymanie wykonywania replikacji dla wszystkich kont
    		while(syncThread.isAlive() && (System.currentTimeMillis() - n) <= (stopTimeoutSeconds * 1000)) {
                try {
                    Thread.sleep(100L);
                } catch(InterruptedException ex) {
                    ex.printStackTrace();
                }
    		}
    	}
    	
    	if(this.database != null) {
    		database.close();
    	}
    	if(housekeeper!=null) {
    		housekeeper.stop();
    	}
    	if(logger!=null) {
    		logger.log(Level.INFO, "Koniec pracy, wersja: " + PcmReplAppClient.getVersion().toVersionString());
    	}
        
        // Ends the JVM with status 0 in every case, so no code after a call to stop runs.
        System.exit(0);
    }

    public static void start(String configFile, ReplayMode replayMode, boolean awaitUdr) throws IOException, ClassNotFoundException, SQLException, ConfigException2, CodecException {
        System.out.println("Plik konfiguracyjny: " + configFile);

        // initLog must come before the later steps because each of them logs through the logger it
        // creates.
        instance = new PcmReplAppCloudClient();
        
        instance.config = ConfigFactory.createFileConfig(configFile, "LocalResources", "UserConfigPath");

    	// poczatek inicjalizacji         
        instance.initLog();
        
        instance.initHousekeeper();
        
        instance.initDirectories(configFile);
        
        instance.connectDatabase();

        instance.initServer();
        
        instance.startSyncThread();
    }

    private void initHousekeeper() {
        // Built with the logger, so it must follow initLog.
        housekeeper = new MemoryReporter(600,3600,logger,"","");
    }
    
    private void initServer() throws IOException
    {
        try
        {
        	final boolean mVerbose;
        	final boolean mTransmissionCompressed;
        	final boolean mServerRestart;
 
        	String moduleName = "PcmReplServer";
        	
        	// Read from the PcmReplServer section: TransmissionCompressed and UseJsonFormat
        	// default to false, and ServerRestart defaults to true.
        	mTransmissionCompressed = config.getBooleanOr(moduleName, "TransmissionCompressed", false);
        	mVerbose = config.getBooleanOr(moduleName, "UseJsonFormat", false);
        	mServerRestart = config.getBooleanOr(moduleName, "ServerRestart", true);
        	
        	ResourceServerConfig serverConfig;
        	serverConfig = new ResourceServerConfig();
        	serverConfig.logger = this.logger;
        	serverConfig.maxThreads = this.getLocalPortNumber();
        	serverConfig.storage = PcmReplAppClient.getVersion();
        	serverConfig.resourceFilter = UdrXmlConverter.createConverter();
        	serverConfig.cacheEnabled = mTransmissionCompressed;
        	serverConfig.compress = mServerRestart;
        	serverConfig.verbose = mVerbose;
        	// The server is held statically, and its close listener shuts the whole client down
        	// through ShutdownListener.
        	server = ResourceServerFactory.create(serverConfig);
        	
        	server.addCloseListener(new ShutdownListener(this));
        	
        }
        catch (IOException ex)
        {        
        	// problem z IP portem
        	System.out.println("Wybrany port IP jest już zajęty sprawdź czy aplikacja nie jest już włączona!!!!");  
            // An IOException is reported as the local port being in use, logged, and rethrown so
            // start fails.
            if(logger!=null)
            {
                logger.log(Level.SEVERE, " [initializeServerThread] ", ex);
            }
            throw ex;
        }	
        catch (Exception ex)
        {        
        	System.out.println(ex.getMessage());
            if(logger!=null)
            {
                logger.log(Level.SEVERE, " [initializeServerThread] ", ex);
            }
            throw ex;
        }	
    }
    
    public static void runLocalClient(String configFile) throws ConfigException2
    {
        System.out.println("Plik konfiguracyjny: " + configFile);

        instance = new PcmReplAppCloudClient();
        
        instance.config = ConfigFactory.createFileConfig(configFile, "LocalResources", "UserConfigPath");

        // Connects to an instance already running on this machine at the configured local port,
        // 59998 by default, using the same compression and JSON settings the server reads.
        String ip = "127.0.0.1";
        int port = instance.getLocalPortNumber();

        try {

            boolean compressed = instance.config.getBooleanOr("PcmReplServer", "TransmissionCompressed", false);
            boolean verbose = instance.config.getBooleanOr("PcmReplServer", "UseJsonFormat", false);

        	RemoteConnectionFactory.createOpener(ip, port, null, compressed, verbose).open();
        } catch (RemoteException ex) {
        	// RemoteException is rewrapped so callers only see ConfigException2.
        	throw new ConfigException2(ex.getMessage(),ex);
        }
    }
    
    public static PcmReplAppCloudClient getInstance() {
    	return instance;
    }

    private int[] readEventLogSize(String section, String name) {
        final int[] DEFAULT;
        
        DEFAULT = new int[] {2, 64}; // ilosc plikow logu, rozmiar pliku

        // The config value is ordered size then count, while the returned array is count then
        // size.
        String list[] = config.getStringArrayOr(section, name, new String[] { String.valueOf(DEFAULT[1]), String.valueOf(DEFAULT[0]) });
        
        // Any list that does not have exactly two entries falls back to {2, 64} as a whole.
        if(list.length != 2) {
            return DEFAULT;
        }
        
        int size = DEFAULT[1];
        int count = DEFAULT[0];
        // Example: "128","x" gives size 128 and keeps count 2, because size was parsed before the
        // failure.
        try
        {
            size = Integer.parseInt(list[0]);
            count = Integer.parseInt(list[1]);
        } catch(NumberFormatException e) {
            // pozostaja wartosci odczytane do momentu bledu
        }
        
        // Each value is checked on its own, with size in 32..512 and count in 1..64; for example
        // "1000","4" yields count 4 and size 64.
        if(size<32) {
            size = DEFAULT[1];
        }
        if(size>512) {
            size = DEFAULT[1];
        }
        if(count<1) {
            count = DEFAULT[0];
        }
        if(count>64) {
            count = DEFAULT[0];
        }
        
        return new int[] {count, size};
    }

    @SneakyThrows
    private void initLog()
    {
        Level eventLogLevel;
        String levelName;
        int[] logSize;

        try {
            levelName = config.getStringOr("LocalResources", "EventLoggingLevel", "FINER");
            logSize = readEventLogSize("LocalResources", "EventLogSize");

            try {
            	// An unknown level name falls back to INFO instead of failing.
            	eventLogLevel = Level.parse(levelName);
            } catch(IllegalArgumentException e) {
            	eventLogLevel = Level.INFO;
            }
            // logSize[1] is the size in MB, converted to bytes and passed first; logSize[0] is the
            // file count. With the defaults this gives 64*1024*1024 and 2.
            logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", getEventLogFile(), logSize[1] * 1024 * 1024, logSize[0], eventLogLevel);

            logger.log(Level.INFO, "Rozpoczęcie pracy, wersja: " + PcmReplAppClient.getVersion().toVersionString());
            logger.log(Level.INFO, "Wersja JVM: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version"));
            logger.log(Level.INFO, "System operacyjny: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        } catch(Throwable ex) {
            ex.printStackTrace();
            throw new Exception("Błąd inicjalizacji logu zdarzeń", ex);
        }
    }

    private void initDirectories(String configFile) throws ConfigException2
    {
        int pos;
        String sep = System.getProperty("file.separator");

        // Example: for /opt/repl/cloud.ini the base directory is /opt/repl/ and the upgrade
        // directory is /opt/repl/upgradesklep/; a bare file name with no separator raises
        // ConfigException2.
        pos = configFile.lastIndexOf(File.separator);

        if(pos>-1) {
        	// ustalenie katalogu bazowego
        	baseDirectory = configFile.substring(0,pos+1);
        	logger.log(Level.INFO,"Ustalony zostal katalog bazowy: " + baseDirectory);        
        	
        	// utworzenie katalogu na plik pod upgrade
        	upgradeDirectory = baseDirectory + "upgradesklep" + sep;
        	File dir = new File(upgradeDirectory);
        	// Only a missing directory is created, and only one level deep, since mkdir is used.
        	if(!dir.exists()) {
            	dir.mkdir();
            	logger.log(Level.INFO,"Zalozony zostal katalog dla plikow upgradeu: " + upgradeDirectory);        
        	}
        } else {
        	throw new ConfigException2("Nie mozna ustalic katalogu bazowego na podstawie: " + configFile);
        }
    }
   
    
    @SneakyThrows
    public String getEventLogFile()
    {
        try {
            // If the key is missing, falls back to Application/EventLogFile and copies that value
            // into LocalResources; if both are missing, the first exception becomes the cause.
            return config.getString2("LocalResources", "EventLogFile");
        } catch(ConfigException2 ex) {
            String value;

            try {
                value = config.getString2("Application", "EventLogFile");
                config.setString("LocalResources", "EventLogFile", value);
                return value;
            } catch(ConfigException2 ex2) {
                throw new Exception("Błąd odczytu parametru LocalResources_EventLogFile", ex);
            }    
	     }
    }
    
    private void connectDatabase() throws ClassNotFoundException, SQLException, CodecException {
    	DbSettings mDbSettings = DbSettingsLoader.loadFromStore(config, "CloudAdminDb");
    	
        logger.log(Level.INFO, "Proba polaczenia z baza danych: " + mDbSettings.connectString);
        database = new CloudAdminDatabase(mDbSettings.drivers, mDbSettings.userName, mDbSettings.connectString, mDbSettings.serialNo, logger);
        database.connect();
        logger.log(Level.INFO, "Polaczenie z baza danych: " + mDbSettings.connectString + " - OK");
        
        clusterNumber = config.getIntOr("CloudAdminDb", "NrKlastra", -1);

        logger.log(Level.INFO, "Nr klastra: " + clusterNumber);
        
        // ustalenie certyfikatow klienta i serwera do autoryzacji klienta
        try {
            clientCertificate = config.getStringOr("Authorization", "ClientCertificate", "");
            clientCertificatePassword = Crypto.decryptText(config.getStringOr("Authorization", "ClientCertificatePassword", ""), StoreChainServerCommands.certificatesName);
            trustedRepository = config.getStringOr("Authorization", "TrustedRepository", "");
            trustedRepositoryPassword = Crypto.decryptText(config.getStringOr("Authorization", "TrustedRepositoryPassword", ""), StoreChainServerCommands.certificatesName);
        } catch(Throwable ex) {
            logger.log(Level.SEVERE, "Blad podczas odczytu kluczy SSL: " + ex.getMessage(), ex);
        }
        
    }
         
    private void startSyncThread()
    {
    	syncTask = new AccountSyncTask(this);
        
    	syncThread = new Thread(syncTask);
        syncThread.setName("CloudAdmin");
        // As a daemon it does not keep the JVM alive by itself; waitUntilRunning is what blocks on
        // it.
        syncThread.setDaemon(true);
        
        syncThread.start();
    }
    
    public int getLocalPortNumber()
    {
        return config.getIntOr("LocalResources", "LocalPortNumber", 59998);
    }
    

    boolean hasServiceExecutable()
    {
    	File file;
    	
    	// Looks only for ServiceRepl.exe directly inside the base directory set by
    	// initDirectories.
    	file = new File(baseDirectory + "ServiceRepl.exe");
    	if(!file.exists()) {
    		return false;
    	}
    	return true;
    }
    
    boolean writeUpgradeFile(String fileName)
    {
    	RandomAccessFile wFile;
    	File file;
    	boolean result = false;
    	
    	try {
    		// upgrade.tmp is deleted first because rw mode does not truncate; writeBytes stores
    		// only the low byte of each character of fileName.
    		String destName = baseDirectory + "upgrade.tmp";
    		file = new File(destName);
    		if(file.exists()) {
    			file.delete();
    		}
    		wFile = new RandomAccessFile(file, "rw");
    		wFile.writeBytes(fileName);
    		wFile.close();
    		
    		// Any failure is logged and the method returns false.
    		result = true;
    	} catch(Throwable th) {
            logger.log(Level.SEVERE, "Blad podczas wykonywania upgradeu programu: " + th.getMessage(), th);
    	}
    	
        return result;
    }
    
    /**
     * Blocks the caller, polling every 2 s, until the sync thread ends; an interrupt is logged and
     * the wait goes on. Clearing the fields afterwards makes later calls return at once.
     */
    public void waitUntilRunning()
    {
        if(syncThread != null)
        {
	        logger.log(Level.SEVERE, "[TPcmReplAppCloudClient.waitUntilRunning] - wejscie");
	        while(syncThread.isAlive())
	        {
	            try
	            {
	                Thread.sleep(2000);
	            } catch(InterruptedException ex)
	            {
	                logger.log(Level.SEVERE, "[TPcmReplAppCloudClient.waitUntilRunning] - InterruptedException", ex);
	            }
	        }
	        logger.log(Level.SEVERE, "[TPcmReplAppCloudClient.waitUntilRunning] - wyjscie");
	        syncTask = null;
	        syncThread = null;
        }
    }
}
