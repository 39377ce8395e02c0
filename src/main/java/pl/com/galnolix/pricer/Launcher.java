/*
 * Starts the label linker. It reads or creates config.conf in the working directory, sets up a
 * file logger, opens the database, fills in the Pricer directory settings and finally shows the
 * main window. All state lives in static fields exposed through getters. The constructor's call
 * order is required: the logger reads the config, the gateway needs both, the local parameters
 * depend on the connection state, and the window reads everything through the getters.
 */
package pl.com.galnolix.pricer;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import unnamed.AppVersions;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.Logger2;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.VersionInfo2;

public class Launcher {

	/**
	 * Version reported in the window title and the first log entry.
	 */
	private static VersionInfo2    versionInfo = AppVersions.create(7, 3, 53, 0);
	private static String          workDir;
	private static LabelLinkerFrame      frame;
	private static PricerSettings      settings;
	private static DatabaseGateway database;
	private static Logger2             logger = null;
	private static ConfigStore5           config;
	
	public static PricerSettings getSettings() { return settings; }

	public static Logger2 getLogger() { return logger; }

	public static ConfigStore5 getConfig() { return config; }
	
	public static DatabaseGateway getDatabase() { return database; }

	Launcher(String[] args) {
		
		loadConfigFile();
		initLogger();
		connectDatabase();
		loadLocalParams();
		initSettings();
		showMainWindow();
	}

	private void loadConfigFile() {
		workDir = System.getProperty("user.dir");

		// Ensures the directory ends with a separator so file names can be appended directly, e.g.
		// C:\app becomes C:\app\.
		if (!workDir.endsWith(File.separator)) {
			workDir = workDir + File.separator;
		}

		File cf = new File(workDir + "config.conf");
		try {
			// Creates an empty config file on first run; createNewFile returns false when the file
			// already exists. An IOException is only printed, and startup continues.
			cf.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		config = ConfigFactory.createFileConfigAt(cf.toString());

		String section = "Database";
		
		// The returned values are not kept here; openConnection reads the same keys with the same
		// defaults.
		config.getStringOr(section, "Drivers", "net.sourceforge.jtds.jdbc.Driver");
		config.getStringOr(section, "ConnectString", "jdbc:jtds:sqlserver://127.0.0.1:52005/pcmarket");
		config.getStringOr(section, "UserName", "pcmarket");
		config.getStringOr(section, "SerialNo", "");
	}
	
	private void loadLocalParams() {
		String section = "LocalParams";
		
		// Without a connection, the three directory keys are read with their defaults. With a
		// connection, the values read from the database overwrite whatever the file holds.
		if (!database.isConnected()) {
			config.getStringOr(section, "pfiI1Dir", "C:\\Pricer\\PFIFiles\\DataFiles");
			config.getStringOr(section, "pfiM1Dir", "C:\\Pricer\\PFIFiles\\MessageFiles");
			config.getStringOr(section, "pfiR7Dir", "C:\\Pricer\\PFIFiles\\ResultFiles");
		} else {
			try {
				config.setString(section, "pfiI1Dir", database.readSetting(FileKind.I1));
				config.setString(section, "pfiM1Dir", database.readSetting(FileKind.M1));
				config.setString(section, "pfiR7Dir", database.readSetting(FileKind.R7));
				logger.log(Level.INFO, "Odczytano konfiguracje z bazy PcMarketa");				
			} catch (Exception e) {
				logger.log(Level.WARNING, "B\u0142\u0105d podczas pobierania konfiguracji z bazy PcMarketa");
			}
		}

		config.getStringOr(section, "OverwriteMode", "M1");
	}
	
	/**
	 * Recomputes workDir the same way loadConfigFile does, but it reads config, so it must still
	 * run after loadConfigFile.
	 */
	private void initLogger() {
    try {
      workDir = System.getProperty("user.dir");
      if (!workDir.endsWith(File.separator)) {
        workDir = workDir + File.separator;
      }
      
      String eventLoggingLevel = config.getStringOr("LocalResources", "EventLoggingLevel", "FINER");
      // The configured default is FINER. A name that Level.parse rejects, such as DEBUG, leaves
      // the level at ALL.
      Level levelLog = Level.ALL;

      try {
        levelLog = Level.parse(eventLoggingLevel);
      } catch (IllegalArgumentException e) {
      }

      String logFilePath = workDir + "log";
      File logDir = new File(logFilePath);
      // Creates the log directory if it is missing; the boolean result is ignored.
      logDir.mkdirs();

      // The log file path can be overridden in the LocalResources section; by default it is
      // logfile inside the log directory under the working directory.
      logger = LoggerFactory.createFileLogger(
        "pl.com.galnolix.pcpos.log",
        config.getStringOr(
          "LocalResources",
          "EventLogFileName",
          logDir.getAbsolutePath() + File.separator + "logfile"
        ),
        1024 * 1024,
        32,
        levelLog
      );

      
      logger.log(Level.INFO, "Pricer - Linker etykiet (wersja programu) " + getVersion());

    } catch (LogException e) {
      e.printStackTrace();
    }

  }

	/**
	 * Each directory is normalised to end with a separator before PricerSettings receives it. The
	 * mode flag is true whenever OverwriteMode contains M1: M1 or M1,R7 give true, and I1 gives
	 * false.
	 */
	private void initSettings() {
		String section = "LocalParams";
		
		String overwriteMode = config.getStringOr(section, "OverwriteMode", "M1");
		String i1Dir = config.getStringOr(section, "pfiI1Dir", "C:\\Pricer\\PFIFiles\\DataFiles");
		String m1Dir = config.getStringOr(section, "pfiM1Dir", "C:\\Pricer\\PFIFiles\\MessageFiles");
		String r7Dir = config.getStringOr(section, "pfiR7Dir", "C:\\Pricer\\PFIFiles\\ResultFiles");
		
		if (!i1Dir.endsWith(File.separator)) i1Dir = i1Dir + File.separator;
		if (!m1Dir.endsWith(File.separator)) m1Dir = m1Dir + File.separator;
		if (!r7Dir.endsWith(File.separator)) r7Dir = r7Dir + File.separator;
		
		boolean m1Mode = false; if (overwriteMode.contains("M1")) m1Mode = true;
		
		settings = new PricerSettings(i1Dir, m1Dir, r7Dir, m1Mode);
	}

	/**
	 * A failed connect is only logged and startup continues; loadLocalParams and the frame later
	 * check isConnected.
	 */
	private void connectDatabase() {
		database = new PcMarketDatabase(config, logger);

		try {
			database.connect();
			logger.log(Level.INFO, "Po\u0142\u0105czono z baz\u0105 PcMarketa");
		} catch (Exception e) {
			logger.log(Level.WARNING, "B\u0142\u0105d po\u0142aczenia z baz\u0105 PcMarketa", e);
		}
	}
	
	private void showMainWindow() {
		frame = new LabelLinkerFrame();
		frame.setVisible(true);	
	}

	/**
	 * Formats the version built from the four numbers passed to AppVersions.create.
	 */
	public static String getVersion() {
		return versionInfo.toVersionString();
	}
}
