/*
 * Rewrites the contractor ids stored on documents for one store using a mapping file, and then
 * writes the mapped central ids back onto the contractors. runWithConfig drives a fixed sequence:
 * it loads the config, sets up file logging, connects to the database and reads the store number,
 * loads the CSV map that sits next to the config file, makes a paged pass over documents in the
 * configured date range, performs the write-back, and shuts down. The two maps loaded from the
 * file are shared by the document pass and the write-back. The pass looks up each new KontrId by
 * the CentrKontrId the database currently holds, and the write-back runs afterwards, so those
 * database values are still the earlier ones during the pass.
 */
package pl.com.galnolix.pcm72.pcmrepl.napr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.AppVersions;
import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DocContractor;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.VersionInfo2;

public class NaprReplicator {

	/**
	 * Replaced on each runWithConfig call; every later step works on this instance.
	 */
	private static NaprReplicator instance = null;
	private Logger2 logger = null;
	/**
	 * Stays -1 until openDatabase reads it; loadKontrIdMap uses it both in the file name and to
	 * check every line.
	 */
	private int storeNumber = -1;

    private ConfigStore5 config = null;
    
	private PcmDatabase database = null;
	
	private static VersionInfo2 version = AppVersions.create(7, 3, 54, 0);
	private String dataDir = "";
	/**
	 * Both maps are filled from the same CSV lines, centrByKontrId from KontrId to CentrKontrId
	 * and kontrByCentrId the reverse; a repeated key keeps its last line, so with duplicates the
	 * two maps need not mirror each other.
	 */
	private HashMap centrByKontrId = new HashMap();
	private HashMap kontrByCentrId = new HashMap();
	
	/**
	 * Returns a fixed date, or the current date if building that date throws.
	 */
	public static CalendarDate getFixedDate() {
		try {
			return DateFactory.of(2014, 3, 3);
		} catch (DateException e){
			e.printStackTrace();
			return DateFactory.now();		
		}
	}
	public static VersionInfo2 getVersion() {
		return version;
	}	

	/**
	 * Each part is checked for null, so shutdown works however far startup got.
	 */
	void shutdown() {
		if (database != null) 
			database.close();
		if (logger != null) 
			logger.log(Level.INFO, "Koniec pracy, wersja: " + version.toVersionString());  
	}
	
	/**
	 * Failures in the first four steps propagate and end the run, while transferDocuments and
	 * restoreCentrKontrIds log their own failures, so shutdown still runs after them;
	 * loadKontrIdMap needs setDataDirectory and openDatabase first for the folder and the store
	 * number.
	 */
	public static void runWithConfig(String config) {
		System.out.println("Plik konfiguracyjny: " + config);
		instance = new NaprReplicator();
		instance.config = ConfigFactory.createFileConfig(config, "LocalResources", 
			"UserConfigPath");

		instance.initLogging();
		instance.openDatabase();
		instance.setDataDirectory(config);
		instance.loadKontrIdMap();
		instance.transferDocuments();
		instance.restoreCentrKontrIds();
		instance.shutdown();
	}
	
	/**
	 * Reads a two-element size and count setting with defaults of 64 MB and 2 files; any other
	 * element count keeps both defaults, and an unparsable element keeps the default for itself
	 * and any after it. Out-of-range values are reset, so a size of 16 becomes 64 and a count of
	 * 100 becomes 2, while 128 and 5 pass through.
	 */
	private int[] readLogSize(String section, String key) {
        int logSizeMb = 64;
        int filesList = 2;
        // LogSize:
        String[] logSize = config.getStringArrayOr(section, key,
            new String[] { String.valueOf(logSizeMb), String.valueOf(filesList) });
        if (logSize.length == 2) {
            try {
                logSizeMb = Integer.parseInt(logSize[0]);
                filesList = Integer.parseInt(logSize[1]);
            } catch (NumberFormatException ignore) {}
            if (logSizeMb < 32) logSizeMb = 64; //setup defaults when necessary
            if (logSizeMb > 512) logSizeMb = 64;
            if (filesList < 1) filesList = 2;
            if (filesList > 64) filesList = 2;
        }
        return new int[] { logSizeMb, filesList };
    }
    
	/**
	 * An unknown level name falls back to INFO instead of failing, and the size in MB is turned
	 * into bytes, so 64 becomes 67108864. Any failure, including one from getEventLogFile, is
	 * printed and rethrown wrapped, which stops runWithConfig.
	 */
	@SneakyThrows
	private void initLogging() {
		try {
            String levelName = config.getStringOr("LocalResources",
                "EventLoggingLevel", "FINER");
			int[] logSize = readLogSize("LocalResources", "EventLogSize");
			java.util.logging.Level level;
			try {
				level = Level.parse(levelName);
			} catch (IllegalArgumentException e) {
				level = Level.INFO;
			}
			logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log",
				getEventLogFile(), 
				logSize[0] * 1024 * 1024, 
				logSize[1], 
				level);

			logger.log(Level.INFO, "Rozpoczęcie pracy, wersja: " + version.toVersionString());  	
			logger.log(Level.INFO, "Wersja JVM: " + System.getProperty("java.vendor") + 
				" " + System.getProperty("java.version"));
			logger.log(Level.INFO, "System operacyjny: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
		} catch (Throwable e) {
	    	e.printStackTrace();
	    	throw new Exception("Błąd inicjalizacji logu zdarzeń", e);
		}			
    }
    
    /**
     * If neither section has the key, the thrown exception carries the LocalResources lookup
     * failure as its cause.
     */
    @SneakyThrows
    public String getEventLogFile() {
        try {
            return config.getString2("LocalResources", "EventLogFile");
        } catch (ConfigException2 e) {
            // fall back to the Application section and store the value under LocalResources
            try {
                String s = config.getString2("Application", "EventLogFile");
                config.setString("LocalResources", "EventLogFile", s);
                return s;
            } catch (ConfigException2 e2) {
                throw new Exception("Błąd odczytu parametru LocalResources_EventLogFile", e);
            }
        }
    }
    
    /**
     * The store number is read right after connect because the map file name and its line check
     * depend on it.
     */
    private void openDatabase() {
        database = new PcmDatabase( 
        	ConfigFactory.createSectionAccessor(config, "PcmDatabase"),
			logger);
        database.connect();
        storeNumber = database.getStoreNumber();
    }
    
    /**
     * Keeps only the folder of the config file, so "cfg/napr.ini" gives "cfg" when the separator
     * is "/".
     */
    private void setDataDirectory(String fileName) {
    	dataDir = (new java.io.File(fileName)).getPath();
    	// If the path holds no separator, lastIndexOf gives -1 and the current directory is used.
    	int pos = dataDir.lastIndexOf(System.getProperty("file.separator"));
    	dataDir = pos < 0 ? "." : dataDir.substring(0, pos);	
    }
    
    /**
     * Loads napr1_<store>.csv from the config folder and splits each line on ';'. Field 1 must
     * equal the store number, field 2 is KontrId, field 3 is CentrKontrId, and field 0 is not
     * read, so "x;12;345;678" for store 12 maps 345 to 678. A missing file, another store number,
     * a blank or short line, or a non-numeric field aborts the load with a prefixed message, and
     * the reader is closed in every case.
     */
    @SneakyThrows
    private void loadKontrIdMap() {
    	BufferedReader reader = null;
    	try {
	    	String s = dataDir + System.getProperty("file.separator") + "napr1_" + Integer.toString(storeNumber) + ".csv"; 
	    	
	    	if (!(new java.io.File(s).exists()))
	    		throw new Exception("Brak pliku z mapą KontrId, nazwa: " + s); 

	    	reader = new BufferedReader(new FileReader(s));
	    	Integer kontrId, centrKontrId;
	    	while (true) {
	    		s = reader.readLine();
	    		if (s == null)
	    			break;
	    		s = s.trim();
				String[] fields = s.split("[;]");
				if (Integer.parseInt(fields[1].trim()) != storeNumber)
					throw new Exception("Niezgodny numer sklepu");
				kontrId = Integer.parseInt(fields[2].trim());
				centrKontrId = Integer.parseInt(fields[3].trim());
				
				centrByKontrId.put(kontrId, centrKontrId);
				kontrByCentrId.put(centrKontrId, kontrId);
	    	}
    	} catch (Throwable e) {
    		throw new Exception("[wczytajMapeKontrId] " + e.getMessage(), e);
    	} finally {
    		try {
    			if (reader != null)
    				reader.close();
    		} catch (IOException ignore) {
    			
    		}
    	}
    }

    /**
     * DataOd and DataDo are both required; "-" stands for an open bound replaced by a fixed early
     * or late date, and anything else must match yyyyMMdd.
     */
    private void transferDocuments() {
    	try {
    		String strDateFrom = config.getString2("Application", "DataOd");
    		String strDateTo = config.getString2("Application", "DataDo");
    		
    		if (strDateFrom.length() == 0)
    			throw new Exception("Brak daty poczatkowej");
    		if (strDateTo.length() == 0)
    			throw new Exception("Brak daty koncowej");

    		CalendarDate dateFrom;
    		if (strDateFrom.equalsIgnoreCase("-"))
    			dateFrom = DateFactory.of(1980, 1, 1);
    		else
    			dateFrom = DateFactory.parseWithPattern("yyyyMMdd", strDateFrom);
    		
    		CalendarDate dateTo;
    		if (strDateTo.equalsIgnoreCase("-"))
    			dateTo = DateFactory.of(2099, 1, 1);
    		else
    			dateTo = DateFactory.parseWithPattern("yyyyMMdd", strDateTo);
    		
    		// Pages through documents by id: each batch asks for ids above the largest seen so
    		// far, so no document is read twice, and the loop ends on the first empty batch.
    		int maxDocId = -1;
    		
    		while (true) {
    			ArrayList docs = database.selectDocuments(dateFrom, dateTo, maxDocId);
    			if (docs.size() == 0) {
    				logger.log(Level.INFO, "Paczka pusta"); 
    				break;
    			}
    			for (int i = 0; i < docs.size(); ++i) {
    				DocContractor doc = (DocContractor)docs.get(i);
    				if (doc.getDocId().intValue() > maxDocId)
    					maxDocId = doc.getDocId().intValue();
    				// A document is rewritten only when the database gives its contractor a
    				// CentrKontrId, the map has a KontrId for that CentrKontrId, and that KontrId
    				// differs from the current one; every other case is only logged.
    				Integer kontrId = doc.getContractorId();
    				Integer centrKontrId = database.findCentrKontrId(kontrId);
    				
    				if (centrKontrId == null) {
    					logger.log(Level.INFO, "DokId=" + doc.getDocId() + " KontrId=" + kontrId + ": Brak CentrKontrId w bazie"); 
    				} else {
    					Integer newKontrId = (Integer)kontrByCentrId.get(centrKontrId);
    					if (newKontrId == null) {
    						logger.log(Level.INFO, "DokId=" + doc.getDocId() + " CentrKontrId=" + centrKontrId + ": Brak CentrKontrId w pliku mapy"); 
    					} else
    					if (kontrId.equals(newKontrId)) {
    						logger.log(Level.INFO, "DokId=" + doc.getDocId() + ": Brak zmiany, KontrId zgodne = " + newKontrId); 
    					} else {
    						database.changeKontrId(doc.getDocId(), kontrId, newKontrId);
    						logger.log(Level.INFO, "DokId=" + doc.getDocId() + ": KontrId zmienione: " + kontrId + " -> " + newKontrId); 
    					}
    				}
    			}
    		}
    	} catch (Throwable e) {
    		// Any failure ends the whole pass after logging, and documents already changed stay
    		// changed.
    		if (logger != null)
    			logger.log(Level.SEVERE, e.getMessage(), e);    		
    	}
    }

    /**
     * Writes every mapped CentrKontrId onto its KontrId in HashMap order, after transferDocuments
     * has read the earlier values; a failure stops at that entry and is logged.
     */
    private void restoreCentrKontrIds() {
    	try {
        	Integer kontrId, centrKontrId;
        	Set keys = centrByKontrId.keySet();
    		for (Iterator i = keys.iterator(); i.hasNext(); ) {
    			kontrId = (Integer)i.next();
    			centrKontrId = (Integer)centrByKontrId.get(kontrId);
    			database.updateCentrKontrId(kontrId, centrKontrId);
    			logger.log(Level.INFO, "KontrId=" + kontrId + ": CentrKontrId zmienione: " + centrKontrId);
    		}
    	} catch (Throwable e) {
    		if (logger != null)
    			logger.log(Level.SEVERE, e.getMessage(), e);    		
    	}
    }
}
