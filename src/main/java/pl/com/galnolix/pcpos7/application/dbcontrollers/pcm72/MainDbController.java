package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.CodecException;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.ConnectListener;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.DbCache;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FormatChangeListener;
import unnamed.ListenerD;
import unnamed.Logger2;
import unnamed.PosDocumentService;
import unnamed.RecordProcessor;
import unnamed.ShiftStatus;
import unnamed.StockCheckMode;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.RefreshableView;
import unnamed.DocumentRef;
import unnamed.ProgressLogger;
import unnamed.StorageException2;
import java.util.HashSet;
import java.util.Set;
import unnamed.DeviceException4;
import unnamed.DatabaseMode;
import unnamed.ListenerB;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.ChangeKind;
import unnamed.ParamKind;
import unnamed.PackageFilter;
import unnamed.ResponseCode;
import unnamed.ActionType;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import unnamed.ChainedException;
import unnamed.LoginException;
import unnamed.RequestException;
import unnamed.ShiftChoiceFactory;
import unnamed.ValueList3;
import java.util.HashMap;
import unnamed.DataSource5;
import unnamed.EmptyDataSource;
import unnamed.Checkable2;
import unnamed.FrozenReceipt;
import unnamed.SqlParseException;
import unnamed.ReceiptSource;
import unnamed.QuantityOperations;
import unnamed.ViewListener;
import java.util.List;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import unnamed.CategoryInfo;
import unnamed.Currency3;
import unnamed.CustomerRecord;
import unnamed.DocumentDateType;
import unnamed.FilterSettings;
import unnamed.DataRecord2;
import unnamed.DataType4;
import unnamed.SaleSession;
import unnamed.StructValue;
import unnamed.DocumentException3;
import unnamed.DatabaseException;
import unnamed.ConfigException6;
import unnamed.DbConnectionException;
import unnamed.ConfigException3;
import unnamed.CryptoException;
import unnamed.MessageException;

/**
 * Besides routing, the class owns the shared failover state: the flags the routing checks read,
 * the two listener lists, the threads started for synchronization and reconnection, and the dirty
 * flag for records that only reached the local database. remoteOnly, autoSync and the listener
 * list are read and written under the instance lock. autoRetry is read without it through
 * isLocalAvailable(), and localOnly is read directly by saveDocument and closeReceipt.
 */
public class MainDbController implements PosDocumentService {
	
	AwaitableProgress cache = null;
	
	// zapis wykonano na bazie lokalnej po utracie połączenia z bazą zdalną
	private boolean dirty = false;
	/**
	 * ConnectListener objects registered through addConnectListener. The raw list is only touched
	 * under the instance lock, in addListener, removeListener and getListeners; getListeners hands
	 * out an array copy for iteration.
	 */
	private ArrayList listeners = new ArrayList();

	// kontroler bazy danych marketu do współpracy ( zdalny )
	private PcmDbController remoteDb;
	
	// kontroler bazy danych marketu do współpracy ( lokalny )
	private PcmDbController localDb;

	// kontroler bazy danych marketu do współpracy ( kopia zapasowa )
	private PcmDbController backupController;
		
	/**
	 * The DbCache stored by addDbCache and returned by getConfigListener. It is not one of the
	 * ConnectListener entries kept in listeners.
	 */
	private DbCache listener = null;		

	/**
	 * Value returned by isRemoteAvailable(): true while reads may go to the remote database. It
	 * starts true, setRemoteConnection(false) clears it, and setRemoteConnection(true) sets it
	 * again.
	 */
	private Boolean autoSync = true;
	/**
	 * Value returned by isLocalAvailable(): when true, document writes go to remoteDb, and
	 * setRemoteWrite reports DbWriteOnRemote to listeners. It is changed only through
	 * setRemoteWrite. The constructor calls setRemoteWrite(false), so a new controller writes
	 * documents to localDb until setRemoteWrite(true) is called.
	 */
	private Boolean autoRetry = true;
	// opóźnienie kolejnej próby w milisekundach
	private Integer retryDelayMs = 50;
	// maksymalna ilość prób wykonania operacji
	private Integer maxRetries = 3;
	// ustalona ilość prób wykonania operacji
	private Integer retryCount = 1;

	/**
	 * Messages for write and delete calls refused because only the local database is usable, or
	 * because copying a remote result for the listeners failed with a DataException. Each thrown
	 * message is prefixed with a bracketed method tag.
	 */
	private final String localDbWriteError = "Program pracuje na bazie lokalnej. Nie można zapisać zmian";
	private final String localDeleteErrorMessage = "Program pracuje na bazie lokalnej. Nie można usunąć danych";
	private final String localUpdateErrorMessage = "Błąd podczas aktualizacji danych lokalnych";
	private final String unsupportedCommandMessage = "Nieobsługiwane polecenie";
	
	// logger
	private static Logger2 logger =null;

	private static boolean initialized2=false;
	// wątek synchronizacji danych
	private Thread syncThread = null;
	private Thread syncThread2 = null;
	/**
	 * Holds the most recent ReconnectTask thread started by setRemoteConnection(false). close()
	 * joins it, so an ongoing reconnect attempt delays shutdown until that thread ends. Threads
	 * started earlier are no longer referenced.
	 */
	private Thread backgroundThread = null;
	/**
	 * Single-threaded, so the RunLocDatabaseUpdate jobs submitted by notifyChange run one at a
	 * time, in the order the remote writes happened. close() calls shutdownNow on it after joining
	 * the threads, which discards jobs not yet started.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	// obserwatorzy zmian danych
	private ArrayList changeListeners = null;
	// zadanie synchronizacji danych
	private RunDataUpdate pendingTask = null;

	/**
	 * The constructor overwrites this with the Database/Refresh setting, or with 15 when that
	 * setting is missing or not a number. The initial 10 therefore never reaches RunDataUpdate.
	 */
	private int batchSize = 10;

	/**
	 * Set from the Application/RemoteFiscalReport setting; Y in either case means true, and any
	 * failure to read it leaves the flag false. It is passed to the RunDataUpdate built in the
	 * constructor.
	 */
	private Boolean changePending = false; // raport fiskalny
	/**
	 * True when the ShiftCloseOnLocalAllowed setting is anything other than Y. closeReceipt then
	 * refuses to close a shift on the local database.
	 */
	private Boolean forceLocal = false; // zamknięcie zmiany na bazie lokalnej niedozwolone
	/**
	 * Set from Application/RemotePeriodReport with the same rule as changePending, and passed to
	 * RunDataUpdate beside it.
	 */
	private Boolean busy2 = false; // raport okresowy
	/**
	 * Handler stored by addTask and read back, under the instance lock, by getHandler.
	 */
	private Task2 connectionListener;
	/** Nazwa połączenia kontrolera bazy premium (setConnectionInfo). */
	private String connectionInfo = null;
	/**
	 * Stored by addRecordProcessor without locking and read by the synchronized
	 * getRecordProcessor.
	 */
	private RecordProcessor dataListener;	
	private boolean autoSwitch = true;
	private boolean active= true;
	private boolean busy3 = false;
	private boolean authorized= true;
	/**
	 * Passed to the synchronization task built in the constructor. The constructor clears it when
	 * the controller is created in failed-over mode.
	 */
	private boolean idle = true;
	/**
	 * Constructor flag for a controller created after a failover. Its effect here is clearing idle
	 * before the synchronization task is built.
	 */
	private boolean failedOver =false;
	// praca tylko na bazie zdalnej
	private boolean remoteOnly =false;
	/**
	 * Cause given to setRemoteOnly. It is sent with onDbStateChanged, replayed to every listener
	 * by addConnectListener, and cleared by reset().
	 */
	private Exception lastError= null;
	// praca tylko na bazie lokalnej
	private boolean localOnly =false;
	
	/**
	 * Passed to each RunDataUpdate and ReconnectTask. sendLocalReceipts also uses its nullId() to
	 * blank the DocId of receipts copied to the remote database.
	 */
	private UdrIdFactory connectionConfig =null;
	/**
	 * Passed unchanged to every RunDataUpdate this class creates: the periodic one, the first
	 * synchronization and the full synchronization.
	 */
	private int counter=1;
	private long lastCheckTime = 0L;
	

	// utwórz Controller 
	MainDbController( ConfigStore5 configStore,
		      PcmDbController remoteDb,
		      PcmDbController localDb,
		      PcmDbController backupController,
		      Logger2 logger, boolean failedOver, boolean localOnly,
		      
		      UdrIdFactory connectionConfig, boolean settingsInDatabase, int counter ) {
		
		// The constructor keeps no reference to configStore. Every configuration value it needs is
		// read below, and only the resulting flags and batchSize are kept.
		this.connectionConfig = connectionConfig;
		this.counter = counter;
		
		this.failedOver = failedOver;

		// remoteDb and localDb must be assigned before the settings reads below. With
		// settingsInDatabase those reads go through this class's readStringValue, which routes to
		// these controllers and may call setRemoteConnection on failure.
		this.remoteDb = remoteDb;
		this.localDb = localDb;
		this.backupController = backupController;
		// logger is static, so this assignment replaces the logger of every MainDbController
		// instance, and getLogger() returns the one set by the most recently constructed
		// controller.
		this.logger = logger;
		this.localOnly = localOnly;
		
        String section = "Database";
        
        String string = null;
        try {
            // Example: Refresh = 20 gives batchSize 20. A missing key (ConfigException2) or a
            // value such as 20s (NumberFormatException) gives 15, and the reason is logged at
            // INFO.
            string = configStore.getString2(section,"Refresh");
            batchSize = Integer.valueOf( string );
	    } catch (ConfigException2 ce) { 
	    	batchSize = 15;
	    	getLogger().log(Level.INFO,"[TPcmDbController:<init>] Błąd odczytu parametru konfiguracyjnego <Refresh>", ce );
	    } catch (NumberFormatException nfe) {
	    	batchSize = 15;
	    	getLogger().log(Level.INFO,"[TPcmDbController:<init>] Błąd konwersji parametru konfiguracyjnego <Refresh>", nfe );
	    }
        
        // czy aplikacja musi wykonać raport fiskalny
        try {
        	String value = "";
        	// With settingsInDatabase the flag comes from the database table named by
        	// remoteDb.getModeName(), row Application, column RemoteFiscalReport; otherwise it
        	// comes from the configuration store.
        	if( settingsInDatabase )
                value = readStringValue(remoteDb.getModeName(),"Application","RemoteFiscalReport");
        	else
        		value = configStore.getString2("Application","RemoteFiscalReport");
        	// compareToIgnoreCase makes Y and y both count. Any other text, an empty value, or a
        	// null value (whose NullPointerException the second catch takes) leaves the flag
        	// false.
        	if( value.compareToIgnoreCase("Y") == 0 ) changePending = true;
        	else changePending = false;
        } catch (ConfigException2 ce) {
        	changePending = false;
        } catch (Exception e) {
        	changePending = false;
        }
        
        // czy aplikacja musi wykonać raport okresowy
        try {
        	String value = "";
        	if( settingsInDatabase ) 
                value = readStringValue(remoteDb.getModeName(),"Application","RemotePeriodReport");
        	else
        		value = configStore.getString2("Application","RemotePeriodReport");
        	// Same rule as the fiscal-report flag: only Y or y sets busy2, and every failure
        	// leaves it false.
        	if( value.compareToIgnoreCase("Y") == 0 ) busy2 = true;
        	else busy2 = false;
        } catch (ConfigException2 ce) {
        	busy2 = false;
        } catch (Exception e) {
        	busy2 = false;
        }
        
	    // Document writes start on the local database. pendingTask is still null at this point;
	    // with false, setRemoteWrite only notifies listeners and logs. A call with true here would
	    // reach pendingTask.resumeAll() before the task exists.
	    setRemoteWrite(false);	    
	    // A controller built after a failover passes idle as false to the RunDataUpdate created
	    // next.
	    if( this.failedOver )
	    	idle = false;
		// The periodic synchronization thread is only created here. firstSynchronization starts it
		// in its finally block. pendingTask keeps the same RunDataUpdate for addFormatListener,
		// setRemoteWrite and fullSynchronization.
		syncThread = new Thread( pendingTask = new RunDataUpdate(this,batchSize,changePending,busy2,  idle, this.connectionConfig, this.counter),"Synchronizacja danych");
		// Priority 4 is one step below Thread.NORM_PRIORITY (5), so synchronization gives way to
		// normal application threads where the platform honours priorities.
		syncThread.setPriority( 4 );

		// changeListeners is created after pendingTask. addFormatListener and notifyChange both
		// iterate it without a null check, so it must exist before any listener or remote write
		// arrives.
		changeListeners = new ArrayList();
		 string = "";
		if( settingsInDatabase ) {
			try {
				// If the setting cannot be read from the database, Y is assumed and written back
				// so that later starts find a value. A failure of that write is ignored and
				// construction goes on.
				string = readStringValue(remoteDb.getModeName(),"Application","ShiftCloseOnLocalAllowed");
			} catch (DetailedException q) {
	    		string = "Y";
				try {
					saveDocumentText(remoteDb.getModeName(),"Application","ShiftCloseOnLocalAllowed","Y");
				} catch (DetailedException | CauseWrappedException e) {
					
				}			
			}
		} else {
        	// Outside the database the setting defaults to Y, which allows closing a shift on the
        	// local database.
        	string = configStore.getStringOr("Application","ShiftCloseOnLocalAllowed","Y");
		}
        // equalsIgnoreCase keeps forceLocal false for Y or y. Any other value, for example N,
        // makes closeReceipt refuse a shift close while the remote database is unreachable.
        if (string.equalsIgnoreCase("Y")) forceLocal = false;
        else forceLocal = true;
	}

    /**
     * Sends every routed call to remoteDb: remoteOnly takes precedence over autoSync and autoRetry
     * but not over localOnly. The cause is kept for listeners. The notification loop sits in one
     * try, so a listener that throws stops the loop for the rest, is logged at SEVERE, and the
     * method still logs the mode change.
     */
    public synchronized void setRemoteOnly (Exception t) {
    	this.remoteOnly =true;
    	this.lastError = t;
        // zgłoś zmianę stanu poprzez aktualnie ustawiony listener
        try {
            if( getListeners() != null ) {
	            ConnectListener[] listener = getListeners();
	            for( int i=0; i<listener.length; i++ ) {
	                // remoteOnly was set a few lines above, so this conditional yields
	                // DbDisconnect here. addConnectListener uses the same expression at a time
	                // when remoteOnly may be false.
	                listener[i].onDbStateChanged(
	                    (remoteOnly==true ? ListenerD.DbDisconnect : ListenerD.DbConnnect),
                        lastError );
	            }
            }
        } catch (Throwable u) { 
        	getLogger().log(Level.SEVERE,
        		"[TMainDbController:setWorkOnlyRemoteController] Wystąpił błąd podczas ustawianie ConnectionListener.", u );
        }        

        // zaloguj informację o zmianie trybu pracy
    	String message = "[TMainDbController:setWorkOnlyRemoteController] Praca tylko na bazie zdalnej.";
    	// With a cause the message is logged together with its stack trace; with null only the
    	// message is logged. Both use SEVERE.
    	if( t != null )
    		getLogger().log(Level.SEVERE, message, t);
    	else
    		getLogger().log(Level.SEVERE, message );
	}		
	
	/**
	 * Static: returns the logger set by the most recent constructor, and null before any
	 * controller has been built.
	 */
	static Logger2 getLogger() {
		return logger;
	}

	/**
	 * Clears the state set by setRemoteOnly: remote-only mode and its error.
	 */
	@Override
	public synchronized void reset() {
		this.remoteOnly = false;
		this.lastError = null;
	}

	/**
	 * Synchronized so that threads see the changes made by setRemoteOnly and reset.
	 */
	public synchronized boolean isRemoteOnly() {
		return this.remoteOnly;
	}
    /**
     * localOnly is assigned only in the constructor. The lock keeps this read consistent with the
     * other state accessors.
     */
    public synchronized boolean isLocalOnly() {
		return this.localOnly;
	}
	@Override
	public void close() {
		// The static offline flag is set first: per its field comment, it makes the reconnect and
		// synchronization threads finish, and the joins below wait for those threads. Being
		// static, it affects every instance in the process.
		setOfflineMode(true);
		// poczekaj na zakończenie dotychczasowo uruchomionych wątków
	    try {
	    	// join() on a thread that was created but never started returns at once, so an
	    	// unstarted syncThread (firstSynchronization never ran) does not block close().
	    	if( backgroundThread != null )
	    		backgroundThread.join();
	    	if( syncThread != null ) {
	    		syncThread.join();
	    	}
	    	if( syncThread2 != null ) {
	    		syncThread2.join();
	    	}
	    	// An InterruptedException from any join skips the remaining joins and this
	    	// shutdownNow; it is logged and the connections are still closed below.
	    	executor.shutdownNow();
        } catch (InterruptedException ex) { 
        	logger.log(Level.INFO,"[TMainDbController:close]", ex);
        }
	    // zamknij wszystkie połączenia z bazami danych
	    remoteDb.close();
	    if (this.isLocalAvailable()) {
			this.localDb.lockReceiptCounter(false);
		}
	    this.localDb.close();
	    this.backupController.close();
	}
	
	
	@Override
	public int getDocumentNumber( DocumentType7 receiptType, int terminalNo, CalendarDate date ) throws DetailedException, CauseWrappedException {

		// Each branch follows the routing order used throughout the class. In local-only mode
		// localDb is tried up to maxRetries times; with the initial 3, attempts 1 and 2 are
		// followed by pauses of 1+50=51 and 2+50=52 ms, and the third failure is rethrown without
		// touching the remote state.
		if( isLocalOnly() ) {	
			int retyNo =0;
			while( retyNo < maxRetries ) {
				retyNo++;
				try {
					return localDb.getDocumentNumber( receiptType, terminalNo, date );
				} catch (DetailedException q) {
					if( retyNo == maxRetries ) throw q;
					try {
						// An interrupt during the pause is swallowed and the next attempt follows.
						// Thread.sleep clears the interrupt status when it throws, so the calling
						// thread no longer appears interrupted afterwards.
						Thread.sleep( retyNo + retryDelayMs );
					} catch (InterruptedException e) { }
				}
			}
	    } else if( isRemoteOnly() ) {
			
	        // Remote-only mode has no fallback: the last error is rethrown. If remoteDb no longer
	        // reports a connection, setRemoteConnection(false) first moves reads to localDb and
	        // starts the reconnect thread.
	        int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return remoteDb.getDocumentNumber( receiptType, terminalNo, date );
		        
			} catch (DetailedException q) {

				if( retyNo == maxRetries ) {
					if(!remoteDb.isConnected() )
						setRemoteConnection(false);				
					throw q;
				}

		        try {
		            Thread.sleep( retyNo + retryDelayMs );
		        } catch( InterruptedException e ) { }
			}
	        }        
		} else if (this.isLocalAvailable()) {
            int retyNo =0;
            while (retyNo < maxRetries) {
                retyNo++;
                try {
                    return remoteDb.getDocumentNumber(receiptType, terminalNo, date);
                } catch (DetailedException q) {
                    if (retyNo == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw q;
                        }
                        setRemoteConnection(false);
                        return localDb.getDocumentNumber(receiptType, terminalNo, date);
                    }
                    try {
                        Thread.sleep(retyNo + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
		// Reached when remote writes are off and neither forced mode is set. It is also reached
		// when maxRetries is not positive, because then no loop body ran.
		return localDb.getDocumentNumber( receiptType, terminalNo, date );
	}
	
	@Override
	public String formatDocumentNumber(DocumentType7 receiptType, CalendarDate date, int terminalNo, int receiptNo ) throws DetailedException, CauseWrappedException {

		// Routed and retried exactly like getDocumentNumber, with the same 51/52 ms pauses and the
		// same local fallback after a disconnect under remote writes.
		if( isLocalOnly() ) {	

			int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return localDb.formatDocumentNumber( receiptType, date, terminalNo, receiptNo );
		        
			} catch (DetailedException q) {

				if( retyNo == maxRetries ) throw q;

		        try {
		            Thread.sleep( retyNo + retryDelayMs );
		        } catch( InterruptedException e ) { }
			}
	        }
	        
	        // Reached only when maxRetries is zero or negative, since the loop above either
	        // returns or rethrows.
	        return localDb.formatDocumentNumber( receiptType, date, terminalNo, receiptNo );
	        
	    } else if( isRemoteOnly() ) {
			
	        int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return remoteDb.formatDocumentNumber( receiptType, date, terminalNo, receiptNo );
		        
			} catch (DetailedException q) {

				if( retyNo == maxRetries ) {
					if(!remoteDb.isConnected() )
						setRemoteConnection(false);				
					throw q;
				}

		        try {
		            Thread.sleep( retyNo + retryDelayMs );
		        } catch( InterruptedException e ) { }
			}
	        }        		    
		} else if (this.isLocalAvailable()) {
            int retyNo =0;
            while (retyNo < maxRetries) {
                retyNo++;
                try {
                    return remoteDb.formatDocumentNumber(receiptType, date, terminalNo, receiptNo);
                } catch (DetailedException q) {
                    if (retyNo == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw q;
                        }
                        setRemoteConnection(false);
                        return localDb.formatDocumentNumber(receiptType, date, terminalNo, receiptNo);
                    }
                    try {
                        Thread.sleep(retyNo + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
		// Final local formatting when remote writes are off, or when a remote branch ran no
		// attempts.
		return localDb.formatDocumentNumber( receiptType, date, terminalNo, receiptNo );
	}

	@Override
	public StockCheckMode getStockCheckMode() {
		
		// One call to the chosen controller, with no retry and no fallback; its exceptions, if
		// any, go to the caller. The third branch checks the write flag isLocalAvailable(), unlike
		// isOnline and the other reads that check isRemoteAvailable().
		if( isLocalOnly() ) {
			return localDb.getStockCheckMode();
		}  else if( isRemoteOnly() ) {
			return remoteDb.getStockCheckMode();
		} else if (this.isLocalAvailable()) {
		    return remoteDb.getStockCheckMode();
        }
		return localDb.getStockCheckMode();
	}

	/**
	 * Fixed false whatever the underlying controllers support.
	 */
	@Override
	public boolean supportsLocking() {
		
		return false;
	}

	@Override
	public boolean isOnline() throws DetailedException {

		// Asks the routed controller once. A DetailedException from remoteDb reaches the caller
		// without marking the remote as lost, so a failed check here does not by itself change
		// routing.
		if( isLocalOnly() ) {
			return localDb.isOnline();
		}  else if( isRemoteOnly() ) {
			return remoteDb.isOnline();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.isOnline();
        }
		return localDb.isOnline();
	}

	@Override
	public boolean isActive() {
		// Reports the connection of the controller routedDb() picks, so after reads fall back it
		// describes the local connection rather than the remote one.
		return routedDb().isConnected();
	}

	@Override
	public boolean isReady() {
		// Ready means the routed controller is not busy. It is one call with no retry.
		return !routedDb().isBusy();
	}

	@Override
	public Boolean isTowarTableEmpty() throws DetailedException {
		// Both table-empty checks ask the routed controller once; a failure goes to the caller and
		// leaves the remote state unchanged.
		return routedDb().isTowarTableEmpty();
	}

	@Override
	public Boolean isCustomerTableEmpty() throws DetailedException {
		return routedDb().isCustomerTableEmpty();
	}

	/**
	 * The controller the calls go to, in the routing order of this class: local only, remote only,
	 * remote while available, else local.
	 */
	private synchronized PcmDbController routedDb() {
		if( localOnly ) {
			return localDb;
		} else if( remoteOnly ) {
			return remoteDb;
		} else if (this.isRemoteAvailable()) {
            return remoteDb;
        }
		return localDb;
	}

	@Override
	public boolean isSynchronized() {

		// Same routing as routedDb(): the answer reflects whichever controller reads currently go
		// to.
		if( isLocalOnly() ) {
			return localDb.isSynchronized();
		}  else if( isRemoteOnly() ) {
			return remoteDb.isSynchronized();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.isSynchronized();
        }
		return localDb.isSynchronized();
	}
	
	/**
	 * The dirty flag updateRecord sets when a record could be written to the local database only.
	 */
	@Override
	public boolean checkFlag() {
		return dirty;
	}

	@Override
	public boolean supportsObjectType(DbObjectType2 type) {
		// Whether an object type is handled is decided by the controller reads currently go to.
		if( isLocalOnly() ) {
			return localDb.supportsObjectType( type );
		}  else if( isRemoteOnly() ) {
			return remoteDb.supportsObjectType( type );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.supportsObjectType(type);
        }
		return localDb.supportsObjectType( type );
	}

	@Override
	public boolean verifyCode( Value2 id, String section, String key, String value ) throws CryptoException {

		// No retry or fallback. A CryptoException from the chosen controller is passed on, so a
		// remote failure does not switch the code check to localDb.
		if( isLocalOnly() ) {
			return localDb.verifyCode( id, section, key, value );
		}  else if( isRemoteOnly() ) {
			return remoteDb.verifyCode( id, section, key, value );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.verifyCode( id, section, key, value );
        }
		return localDb.verifyCode( id, section, key, value );
	}

	@Override
	public String getStringValue( Value2 id, String section, String key ) throws CryptoException {

		if( isLocalOnly() ) {
			return localDb.getStringValue( id, section, key );
		}  else if( isRemoteOnly() ) {
			return remoteDb.getStringValue( id, section, key );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.getStringValue( id, section, key );
        }
		return localDb.getStringValue( id, section, key );
	}

	@Override
	public String readString( String group, String name ) throws DetailedException {

		// Unlike readStringValue, a failure here neither falls back to localDb nor marks the
		// remote as lost.
		if( isLocalOnly() ) {
			return localDb.readString( group, name );
		}  else if( isRemoteOnly() ) {
			return remoteDb.readString( group, name );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.readString( group, name );
        }
		return localDb.readString( group, name );
	}

	@Override
	public Value2 getCurrentId() {

		// The current id comes from the controller reads go to, so it can change when the remote
		// is marked down or comes back.
		if( isLocalOnly() ) {
			return localDb.getCurrentId();
		}  else if( isRemoteOnly() ) {
			return remoteDb.getCurrentId();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.getCurrentId();
        }
		return localDb.getCurrentId();
	}	
	
	@Override
	public void addFormatListener( FormatChangeListener listener )  {

		// sprawdź czy obiekt nie znajduje się już na liście obserwatorów
		boolean alreadyExists = false;
		// Duplicates are found by identity (==), not equals(), so two distinct but equal listener
		// objects are both registered.
		for( int i=0; i<changeListeners.size(); i++ )
			if( changeListeners.get(i) == listener ) {
				alreadyExists = true;
				break;
			}
		if( ! alreadyExists ) {

			// Only a newly added listener triggers a refresh: a FieldTypeHolder for its object
			// type is queued on pendingTask. This is why changeListeners and pendingTask must
			// exist before any listener is added.
			changeListeners.add( listener );					
			// rozpocznij automatyczną aktualizację danych 
			DbObjectType2 type = listener.getObjectType();
			pendingTask.enqueue(new FieldTypeHolder(this,type));
		}
	}

	@Override
	public void updateRecord( Value2 id, FieldAccessor data ) throws DetailedException, CauseWrappedException {
		
		// Writes one record with maxRetries attempts. The local-only branch never touches the
		// dirty flag, so checkFlag() keeps whatever value it had before.
		if( isLocalOnly() ) {
			int i =0;
            while( i < maxRetries ) {
            	i++;
			    try {
	
					localDb.updateRecord( id, data );				    								
					return;
			        
				} catch (DetailedException q) {
	
					if( i == maxRetries ) throw q;
	
			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }
			return;
	    } else if( isRemoteOnly() ) {
			
	        int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            remoteDb.updateRecord( id, data );
		            // A successful remote write clears dirty, the flag that checkFlag() reports.
		            dirty =false;
					return;
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}
					try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }
			return;
	    } else if (this.isLocalAvailable()){			
			
	        // Both DetailedException and CauseWrappedException count as failed attempts. After the
	        // last one, a disconnected remote makes the record go to
	        // localDb.writeFiscalPrinterInfo and sets dirty; a still-connected remote rethrows.
	        int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            remoteDb.updateRecord( id, data );
		            dirty =false;
					return;
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() ) {		    			            		
                            setRemoteConnection(false);
                            this.localDb.writeFiscalPrinterInfo( id, data );
                            dirty =true;
                            return;
                        }
						throw q;
					}
				} catch (CauseWrappedException s1) {
					if( i == maxRetries ) {						
						if(!remoteDb.isConnected() ) {		    			            		
							setRemoteConnection(false);
							this.localDb.writeFiscalPrinterInfo( id, data );
				            dirty =true;
							return;
						}
						throw s1;
					}
				}
				// The pause sits after both handlers, so it applies whichever exception was
				// caught; with the initial values it is 51 ms and then 52 ms.
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }
	    } else {
            // With remote writes off, the record goes straight to localDb in a single attempt, and
            // dirty is cleared.
            this.localDb.updateRecord( id, data );
            dirty = false;
        }
	}

	@Override
	public int getRecordCount() throws DetailedException, CauseWrappedException {
		
		// Local-only mode counts on localDb with maxRetries attempts and rethrows the last error.
		if( isLocalOnly() ) {			
			int i =0;
            while( i < maxRetries ) {
            	i++;
			    try {
	
					return localDb.getRecordCount();
				    					        
				} catch (DetailedException q) {
	
					if( i == maxRetries ) throw q;
	
			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }
	    } else if( isRemoteOnly() ) {
			
	        // rezerwacja numeru dokumentu
	        int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.getRecordCount();
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}
			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }        
	    } else if (this.isLocalAvailable() ){			
			
	        // rezerwacja numeru dokumentu
	        int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.getRecordCount();
				} catch (DetailedException q) {
					if( i == maxRetries ) {		    			            		
						// The count falls back to localDb only when remoteDb reports no connection
						// after the last attempt; a connected remote rethrows.
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            return this.localDb.getRecordCount();
                        }
						throw q;
					}
				}
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }

        }
		// Reached when remote writes are off, or when maxRetries is not positive.
		return this.localDb.getRecordCount();
	}

	@Override
	public INumber getAmount( Value2 id ) throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {			
			// In local-only mode no database is asked: the amount is zero.
			return TNumbersFactory.ZERO;
		} else if( isRemoteOnly() ) {
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.getAmount( id );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}
			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }        
	    } else if( this.isLocalAvailable() ) {			
			// The remote read uses the remote-write test isLocalAvailable(), like the other amount
			// operations.
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
					return remoteDb.getAmount( id );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            // A disconnect after the last attempt only breaks the loop, so the
                            // result is zero, not a value read from localDb.
                            break;
                        }
						throw q;
					}
				}
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }
	    }
		// Zero is also the result when remote writes are off.
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean setAmount(Value2 id, INumber number, boolean add) throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {			
			// Local-only mode reports success without writing anything.
			return true;			
	    } else if( isRemoteOnly() ) {
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.setAmount( id, number, add );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}
			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }        
	    } else if( this.isLocalAvailable() ) {			
			// The add flag is passed through unchanged. Whether number is added or replaces the
			// stored amount is up to remoteDb.
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.setAmount( id, number, add );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            // After a disconnect the change is dropped and true is still returned;
                            // localDb is not updated.
                            return true;
                        }
						throw q;
					}
				}
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }
	    }
		// With remote writes off nothing is written and true is returned.
		return true;
	}
	
	@Override
	public FieldAccessor findById(Value2 id) throws DetailedException {
		
		// Uses retryCount (initially 1), so normally there is one attempt and no pause. There is
		// no local-only branch here; only remoteOnly and isRemoteAvailable() decide whether the
		// remote is asked first.
		if( isRemoteOnly() ) {
			
	        // odczyt
	        int i =0;
	        // With retryCount 1, i becomes 1 on the first pass, a failure meets i == retryCount at
	        // once, and the sleep below is never reached.
	        while( i < retryCount ) {
				i++;
				try {
		            return remoteDb.findById(id);
				} catch (DetailedException q) {
					if( i == retryCount ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}

			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				}
	        }
	    } else if( this.isRemoteAvailable() ) {
			
			int i =0;
	        while( i < retryCount ) {
				i++;
				try {
					return remoteDb.findById(id);
				} catch (DetailedException q) {
					if( i == retryCount ) {
						// A disconnect breaks out of the loop and the record is read from localDb
						// at the end; a connected remote rethrows.
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            break;
                        }
						throw q;
					}
					try {
						Thread.sleep( i + retryDelayMs );
					} catch( InterruptedException e ) { }
				}
	        }

	    }
		// Read from localDb when reads are not on the remote, or after a disconnect.
		return this.localDb.findById(id);
	}

	@Override
	public FieldAccessor createRecord(FieldAccessor retVal0) throws DetailedException, CauseWrappedException {

		if( isLocalOnly() ) {			
			// Writes cannot go to the local database: local-only mode throws at once, before any
			// attempt.
			throw new DetailedException("[TMainDbController:vatRateWrite]" + localDbWriteError);
		}  else if( isRemoteOnly() ) {
			
	        // zapis
	        int i =0;
	        while( i < retryCount ) {
				i++;
				try {
					
		            FieldAccessor retVal = remoteDb.createRecord( retVal0);
		            // The listeners get a deep copy, so the object returned to the caller is not
		            // shared with them. A DataException from copying becomes a DetailedException
		            // with the local-update message and is not retried.
		            notifyChange( DataUtils.deepCopy(retVal),DbObjectType2.VAT_RATE,  RecordAction.SAVE );
		            return retVal;
				} catch (DetailedException q) {
					if( i == retryCount ) {
						if(!remoteDb.isConnected() )
							setRemoteConnection(false);				
						throw q;
					}

			        try {
			            Thread.sleep( i + retryDelayMs );
			        } catch( InterruptedException e ) { }
				} catch (DataException f) {
					// Unlike a DetailedException, this failure ends the loop at once, even when
					// attempts remain.
					throw new DetailedException("[TMainDbController:vatRateWrite]" + localUpdateErrorMessage );
				}
	        }
	        
	    } else if( this.isRemoteAvailable() ) {			
			
			int i =0;
	        while( i < retryCount ) {
				i++;
				try {
					FieldAccessor retVal = remoteDb.createRecord( retVal0);
					notifyChange( DataUtils.deepCopy(retVal),DbObjectType2.VAT_RATE,  RecordAction.SAVE );
					return retVal;
				} catch (DetailedException q) {
					if( i == retryCount ) {
						if(!remoteDb.isConnected() ) {	
                            // After the last failure a disconnected remote is marked down, but the
                            // error is rethrown either way: there is no local write.
                            setRemoteConnection(false);
                        }
						throw q;
					}
					try {
						Thread.sleep( i + retryDelayMs );
					} catch( InterruptedException e ) { }
				} catch (DataException f) {
					throw new DetailedException("[TMainDbController:vatRateWrite]" + localUpdateErrorMessage );
				}
	        }

			
		}
		// Reached when reads are not on the remote (isRemoteAvailable() is false), or when the
		// loop ran no attempt.
		throw new DetailedException("[TMainDbController:vatRateWrite]" + localDbWriteError);
	}


    @Override
    public Value2 getLatestShiftForOperator( Value2 operator_id) throws DetailedException, CauseWrappedException {

        // One remote call when remoteOnly is set or remote writes are on; otherwise the command is
        // refused as unsupported on the local database. There is no retry, and a remote failure
        // does not change the routing state.
        if( isLocalOnly() )  {
            throw new DetailedException("[TMainDbController:shiftGetLatestForOperator]" + unsupportedCommandMessage + " na bazie lokalnej");
        }  else if( isRemoteOnly() ) {
            return this.remoteDb.getLatestShiftForOperator(operator_id);
        } else if( this.isLocalAvailable() ) {
            return this.remoteDb.getLatestShiftForOperator(operator_id);
        }
        throw new DetailedException("[TMainDbController:shiftGetLatestForOperator]" + unsupportedCommandMessage + " na bazie lokalnej");

    }

    @Override
    public ShiftStatus getShiftStatusInfo(Value2 id) throws DetailedException, CauseWrappedException {

        // Same routing as getLatestShiftForOperator: remote when possible, otherwise refused, with
        // no retry.
        if( isLocalOnly() )  {
            throw new DetailedException("[TMainDbController:shiftGetStatusInfo]" + unsupportedCommandMessage + " na bazie lokalnej");
        }  else if( isRemoteOnly() ) {
            return this.remoteDb.getShiftStatusInfo(id);
        } else if( this.isLocalAvailable() ) {
            return this.remoteDb.getShiftStatusInfo(id);
        }
        throw new DetailedException("[TMainDbController:shiftGetStatusInfo]" + unsupportedCommandMessage + " na bazie lokalnej");

    }
    private boolean _connRemote = false;
    

  
            
    
    @Override
    public FieldAccessor vatRateDelete(Value2 vatRateId) throws DetailedException, CauseWrappedException {
        // Deletes a VAT rate remotely and sends VAT_RATE listeners a DELETE notification with a
        // copy of the record remoteDb returns. Deletions are refused in local-only mode and
        // whenever reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:vatRateDelete]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.vatRateDelete(vatRateId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.VAT_RATE, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        // Loops that start at 0 pause i+1+retryDelayMs ms, which gives the same
                        // 51, 52 ms sequence as the loops counting from 1. With retryCount at its
                        // initial 1 there is a single attempt and no pause.
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:vatRateDelete]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.vatRateDelete(vatRateId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.VAT_RATE, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        // Both outcomes rethrow. The only difference is that a disconnected remote
                        // is first marked down, which moves later reads to localDb.
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:vatRateDelete]Błąd podczas aktualizacji danych lokalnych");
                }
            }                        
        }
        // Reached when reads are not on the remote; the delete is then refused instead of being
        // applied locally.
        throw new DetailedException("[TMainDbController:vatRateDelete]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }


    
    @Override
    public FieldAccessor refreshRecord(Value2 vatRateId) throws DetailedException {
        // Reads a VAT rate with the read fallback: after the last failure, a disconnected remote
        // is marked down and localDb answers, while a connected remote rethrows.
        if (isLocalOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return localDb.refreshRecord(vatRateId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } 
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.refreshRecord(vatRateId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.refreshRecord(vatRateId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        // Only a disconnected remote leads to the local read; a remote that is
                        // still connected but failing reports its error.
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.refreshRecord(vatRateId);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
        // Local read when reads are not on the remote, or when the loop ran no attempt.
        return localDb.refreshRecord(vatRateId);
    }

    
    
    @Override
    public FieldAccessor saveRecord(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        // Writes a unit name remotely and notifies UNIT_NAME listeners with SAVE. No mode writes
        // it to localDb; the local copy is left to the queued RunLocDatabaseUpdate.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:unitNameWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.saveRecord(fa);
                    // The listener copy is made only after the remote save returned, so a failed
                    // save sends no notification.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.UNIT_NAME, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:unitNameWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.saveRecord(fa);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.UNIT_NAME, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        // Connected or not, the last failure is rethrown; the disconnect check
                        // only decides whether reads move to localDb.
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:unitNameWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        }          
        // Refused when reads are not on the remote.
        throw new DetailedException("[TMainDbController:unitNameWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteRecordById(Value2 unitNameId) throws DetailedException, CauseWrappedException {
        // Deletes a unit name remotely and notifies UNIT_NAME listeners with DELETE; the local
        // copy changes only through the queued update.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:unitNameDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deleteRecordById(unitNameId);
                    // The record remoteDb returns for the deletion is what listeners and the
                    // RunLocDatabaseUpdate receive.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.UNIT_NAME, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:unitNameDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deleteRecordById(unitNameId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.UNIT_NAME, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:unitNameDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }                        
        }
        throw new DetailedException("[TMainDbController:unitNameDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public FieldAccessor findFirstByRef(Value2 unitNameId) throws DetailedException {
        // Calls refreshRecord on the controllers, the same call refreshRecord uses, but has no
        // local-only branch. With localOnly set and reads still on the remote, the remote is asked
        // first.
        if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.refreshRecord(unitNameId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.refreshRecord(unitNameId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.refreshRecord(unitNameId);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.refreshRecord(unitNameId);
    }

    @Override
    public FieldAccessor insertRecord(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        // Writes an operator remotely and notifies OPERATOR listeners with SAVE. It is refused in
        // local-only mode and when reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:operatorWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.insertRecord(fa);
                    // The notification carries the operator as saved by remoteDb, not the record
                    // passed in.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.OPERATOR, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:operatorWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.insertRecord(fa);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.OPERATOR, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:operatorWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }                        
        }
        throw new DetailedException("[TMainDbController:operatorWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor operatorDeleteById(Value2 operId) throws DetailedException, CauseWrappedException {
        // Deletes an operator remotely and notifies OPERATOR listeners with DELETE. The local
        // database is changed only through the queued update.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:operatorDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.operatorDeleteById(operId);
                    // A DataException while copying the deleted record ends the call at once,
                    // after the remote delete has already happened.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.OPERATOR, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:operatorDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.operatorDeleteById(operId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.OPERATOR, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:operatorDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        }
        throw new DetailedException("[TMainDbController:operatorDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public RefreshableView listRecords() throws DetailedException {
        // The list view comes from the routed controller with the read fallback; with retryCount 1
        // each branch makes one attempt.
        if (isLocalOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return localDb.listRecords();
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.listRecords();
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.listRecords();
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.listRecords();
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }                        
        }
        return localDb.listRecords();
    }

    @Override
    public FieldAccessor cashTransferWrite(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        // A cash transfer is a document write: it uses maxRetries attempts and the remote-write
        // test isLocalAvailable(). Local-only mode writes it to localDb.
        if (isLocalOnly()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    return localDb.cashTransferWrite(fa);
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteOnly()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    return remoteDb.cashTransferWrite(fa);
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isLocalAvailable()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    return remoteDb.cashTransferWrite(fa);
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        // After the last failure a disconnected remote sends the transfer to
                        // localDb, while a connected remote rethrows, so a remote-side rejection
                        // is not copied locally.
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.cashTransferWrite(fa);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        // With remote writes off the transfer is written once to localDb, with no retry.
        return localDb.cashTransferWrite(fa);
    }

    @Override
    public FieldAccessor prepaidUserRead(Value2 id) throws DetailedException {
        // Read with no local-only branch: only remoteOnly and isRemoteAvailable() decide whether
        // the remote is asked first.
        if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.prepaidUserRead(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.prepaidUserRead(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.prepaidUserRead(id);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.prepaidUserRead(id);
    }

    /**
     * Reads the operator's cash-out record (newest type-57 document and its currencies), preferring the server and falling back to local data as the other
     * reads do.
     */
    @Override
    public FieldAccessor readCashShiftReport(Value2 id) throws DetailedException {
        if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.readCashShiftReport(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.readCashShiftReport(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        // The local copy is read only after setRemoteConnection(false), so later
                        // reads in the session go to localDb without first waiting on the remote.
                        return localDb.readCashShiftReport(id);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.readCashShiftReport(id);
    }

    /**
     * Reads a payment form by id, preferring the server and falling back to local data as the
     * other reads do.
     */
    @Override
    public FieldAccessor findByKey(Value2 id) throws DetailedException {
        if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.findByKey(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.findByKey(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.findByKey(id);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.findByKey(id);
    }

    @Override
    public FieldAccessor mergeRecord(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        // Writes a payment form remotely and notifies PAYMENT_FORM listeners with SAVE. It is
        // refused in local-only mode and when reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:paymentFormWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.mergeRecord(fa);
                    // The notification is sent only after the remote save returned.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.PAYMENT_FORM, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:paymentFormWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.mergeRecord(fa);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.PAYMENT_FORM, RecordAction.SAVE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }                    
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:paymentFormWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }                        
        }
        throw new DetailedException("[TMainDbController:paymentFormWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor paymentFormDeleteById(Value2 paymentId) throws DetailedException, CauseWrappedException {
        // Deletes a payment form remotely and notifies PAYMENT_FORM listeners with DELETE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:paymentFormDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteOnly()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.paymentFormDeleteById(paymentId);
                    // The copy of the returned record is what listeners and the local update job
                    // see.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.PAYMENT_FORM, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:paymentFormDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.paymentFormDeleteById(paymentId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.PAYMENT_FORM, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }                    
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:paymentFormDeleteById]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        }
        throw new DetailedException("[TMainDbController:paymentFormDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public void persist(FieldAccessor report) throws DetailedException, CauseWrappedException {
        // The report is a document write: local-only mode stores it in localDb with maxRetries
        // attempts.
        if (isLocalOnly()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    localDb.persist(report);
                    return;
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            return;
        } else if (isRemoteOnly()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    remoteDb.persist(report);
                    return;
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            return;
        } else if (isLocalAvailable()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    remoteDb.persist(report);
                    return;
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        // In this branch the connection state is not checked. After the last
                        // failed attempt the report is stored in localDb and the remote is then
                        // marked down, even if it still reports a connection. The local write
                        // comes first; if it throws, the remote is not marked down.
                        localDb.persist(report);
                        setRemoteConnection(false);
                        return;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }                    
                }
            }
            return;
        }
        // With remote writes off the report is written once to localDb, with no retry.
        localDb.persist(report);
    }

    @Override
    public Value2 storeRecord(FieldAccessor fa, boolean draft) throws DetailedException {
        // No retry or fallback. The document goes to remoteDb with the draft flag when remoteOnly
        // is set or remote writes are on; otherwise it is refused.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:shiftClearingDocWrite]Nieobsługiwane polecenie na bazie lokalnej");
        }
        if (isRemoteOnly()) {
            return remoteDb.storeRecord(fa, draft);
        }
        if (isLocalAvailable()) {
            return remoteDb.storeRecord(fa, draft);            
        }
        throw new DetailedException("[TMainDbController:shiftClearingDocWrite]Nieobsługiwane polecenie na bazie lokalnej");
    }

	AwaitableProgress progress = null;
	private boolean initialized = false;

  @Override
  public FieldAccessor shiftDocumentGetComplete(Value2 slotKey, CalendarDate closure, ProgressLogger lock) throws DetailedException {
    // No retry. Local-only mode reads locally, but when both remote flags are off the call is
    // refused rather than sent to localDb.
    if (isLocalOnly()) {
      return localDb.shiftDocumentGetComplete(slotKey, closure, lock);
    } else if (isRemoteOnly()) {
      return remoteDb.shiftDocumentGetComplete(slotKey, closure, lock);
    } else if (isLocalAvailable()) {
      return remoteDb.shiftDocumentGetComplete(slotKey, closure, lock);
    } else {
			// The refusal covers the case where reads are on the remote but writes are not, since
			// this branch tests isLocalAvailable().
			throw new DetailedException("[TMainDbController:shiftGetCompleteInfo]Nieobsługiwane polecenie na bazie lokalnej");
		}
	}

  @Override
  public Value2[] findIds(String filters, boolean caseSensitive) throws DetailedException, StorageException2 {
    // The caseSensitive argument is not passed on: every branch calls findIds with true.
    if (isLocalOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          // A StorageException2 is not caught by any branch, so it ends the call on its first
          // occurrence without retry or fallback.
          return localDb.findIds(filters, true);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.findIds(filters, true);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.findIds(filters, true);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.findIds(filters, true);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.findIds(filters, true);
	}

  /**
   * Ids of the active products of the product group, routed and retried as findIds.
   */
  @Override
  public Value2[] findIdsByGroup(Value2 groupId) throws DetailedException, StorageException2 {
    if (isLocalOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.findIdsByGroup(groupId);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.findIdsByGroup(groupId);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.findIdsByGroup(groupId);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.findIdsByGroup(groupId);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.findIdsByGroup(groupId);
	}

  @Override
  public Value2[] findIdsByCodes(String filters, String transactionFilters, boolean caseSensitive, boolean includeServices) {
    // Returns an empty array without asking any database, whatever the filters.
    return new Value2[0];
	}

  @Override
  public Value2[] findIdsByNumber(Integer count) {
    // Returns an empty array without asking any database, whatever the count.
    return new Value2[0];
	}

  @Override
  public FieldAccessor[] loadRecords(Value2[] ids) throws DetailedException {
    // Loads the records for the given ids from the routed controller with the read fallback; with
    // retryCount 1 there is one attempt per branch.
    if (isLocalOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.loadRecords(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.loadRecords(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.loadRecords(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.loadRecords(ids);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.loadRecords(ids);
	}

  @Override
  public FieldAccessor shiftDocumentGet(Value2 id, boolean lock) throws DetailedException {
    // The lock flag is passed unchanged to whichever controller serves the read, including localDb
    // after a fallback.
    if (isLocalOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.shiftDocumentGet(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.shiftDocumentGet(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.shiftDocumentGet(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.shiftDocumentGet(id, lock);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.shiftDocumentGet(id, lock);
	}

  @Override
  public FieldAccessor updateRecordValues(FieldAccessor customer) throws DetailedException, CauseWrappedException {
    // Writes a customer remotely and notifies CUSTOMER listeners with SAVE; it is refused in
    // local-only mode and when reads are not on the remote.
    if (isLocalOnly()) {
      throw new DetailedException("[TMainDbController:customerWrite]"+localDbWriteError);
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.updateRecordValues(customer);
          // Listeners and the local update job receive a copy of the customer as remoteDb saved
          // it.
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:customerWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.updateRecordValues(customer);
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:customerWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    }
		throw new DetailedException("[TMainDbController:customerWrite]"+localDbWriteError);
	}

  @Override
  public FieldAccessor customerDeleteById(Value2 customer_id) throws DetailedException, CauseWrappedException {
		// Deletes a customer remotely and notifies CUSTOMER listeners with DELETE. There is no
		// local delete in any mode.
		if (isLocalOnly()) {
			throw new DetailedException("[TMainDbController:customerDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
		} else if (isRemoteOnly()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.customerDeleteById(customer_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:customerDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		} else if (isRemoteAvailable()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.customerDeleteById(customer_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:customerDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		}
		throw new DetailedException("[TMainDbController:customerDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
	}

  @Override
  public FieldAccessor currencyGet(Value2 currency_id) throws DetailedException {
    // Reads a currency with the read fallback.
    if (isLocalOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.currencyGet(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.currencyGet(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.currencyGet(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.currencyGet(currency_id);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.currencyGet(currency_id);
	}

  @Override
  public FieldAccessor currencyWrite(FieldAccessor currency) throws DetailedException, CauseWrappedException {
    // Writes a currency remotely and notifies CURRENCY listeners with SAVE.
    if (isLocalOnly()) {
      throw new DetailedException("[TMainDbController:currencyWrite]"+localDbWriteError);
    } else if (isRemoteOnly()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.currencyWrite(currency);
          // A DataException while copying ends the call at once with the local-update message.
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:currencyWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.currencyWrite(currency);
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:currencyWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    }
		throw new DetailedException("[TMainDbController:currencyWrite]"+localDbWriteError);
	}

  @Override
  public FieldAccessor currencyDeleteById(Value2 currency_id) throws DetailedException, CauseWrappedException {
		// Deletes a currency remotely and notifies CURRENCY listeners with DELETE.
		if (isLocalOnly()) {
			throw new DetailedException("[TMainDbController:currencyDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
		} else if (isRemoteOnly()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.currencyDeleteById(currency_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:currencyDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		} else if (isRemoteAvailable()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.currencyDeleteById(currency_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:currencyDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		}
		throw new DetailedException("[TMainDbController:currencyDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
	}

  @Override
  public FieldAccessor finalizeRecord(FieldAccessor document) throws DetailedException, CauseWrappedException {
    // Finalizing a document is a write: it uses maxRetries attempts, the isLocalAvailable() test,
    // and a local fallback after a disconnect. Local-only mode retries localDb.
    if (isLocalOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.finalizeRecord(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.finalizeRecord(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          // The remote result is returned as is; no listener is notified for finalized documents.
          return remoteDb.finalizeRecord(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.finalizeRecord(document);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    // With remote writes off the document is finalized once on localDb.
    return localDb.finalizeRecord(document);
	}

  @Override
  public void scalesSync(DocumentRef document, DocumentRef document_details, ArrayList scales_words) throws DetailedException, CauseWrappedException {
    // A null document is ignored and nothing is written.
    if (document == null)
      return;
    // The id is taken up front because the fallback paths below record only the id.
    Value2 doc_id = document.getId();
		if (isLocalOnly()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					// Neither document_details nor scales_words is passed on: every routed call
					// gets null and a new empty list.
					localDb.scalesSync(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else if (isRemoteOnly()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					remoteDb.scalesSync(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else if (isLocalAvailable()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					remoteDb.scalesSync(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						// After a disconnect only localDb.writePrintAck is written for the
						// document id, not a full local scalesSync.
						localDb.writePrintAck(doc_id);
						return;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else {
      // With remote writes off, the initialized flag decides between writePrintAck for the id and
      // a scalesSync call with a null document.
      if (this.initialized) {
        localDb.writePrintAck(doc_id);
      } else {
        localDb.scalesSync(null, null, new ArrayList());
      }
		}
	}

  @Override
  public FieldAccessor documentClose(FieldAccessor document, boolean value) throws DetailedException, CauseWrappedException {
    // Closes a document. value is passed unchanged to whichever controller serves the call, with
    // the document-write routing and local fallback.
    if (isLocalOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.documentClose(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.documentClose(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.documentClose(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.documentClose(document, value);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.documentClose(document, value);
	}

  @Override
  public FieldAccessor documentRelease(FieldAccessor document_source, FieldAccessor cmd_data) throws DetailedException, CauseWrappedException {
    // Releases a document with the document-write routing. Both arguments go unchanged to the
    // controller that serves the call.
    if (isLocalOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.documentRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.documentRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.documentRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.documentRelease(document_source, cmd_data);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.documentRelease(document_source, cmd_data);
	}

  @Override
  public FieldAccessor receiptRelease(FieldAccessor receipt_data) throws DetailedException, CauseWrappedException {
    // Releases a receipt with the document-write routing; after the last failure of a disconnected
    // remote, localDb releases it.
    if (isLocalOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.receiptRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteOnly()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.receiptRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.receiptRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.receiptRelease(receipt_data);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.receiptRelease(receipt_data);
	}
    private Boolean activeConnection = true;
    private static boolean sharedFlag = false;
    private Thread workerThread = null;
    private int timeout = 10;
    private boolean remoteConnection = false;

    @Override
    public FieldAccessor  returnPackaging(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // Same routing as receiptRelease, written as a while loop that counts from 1: attempts 1
        // and 2 are followed by 51 and 52 ms pauses, and the third failure decides.
        if (isLocalOnly()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.returnPackaging(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.returnPackaging(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.returnPackaging(data);
                    }catch (DetailedException e){
                        // On the last attempt a connected remote rethrows; a disconnected one is
                        // marked down and the packaging return is written to localDb.
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.returnPackaging(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.returnPackaging(data);
    }

    @Override
    public FieldAccessor  giftRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // Gift release with the document-write routing and local fallback after a disconnect.
        if (isLocalOnly()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.giftRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep( attempt + retryDelayMs);
                }   catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.giftRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.giftRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.giftRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.giftRelease(data);
    }

    @Override
    public FieldAccessor domesticRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // Domestic release with the document-write routing and local fallback after a disconnect.
        if (isLocalOnly()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.domesticRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                }catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.domesticRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.domesticRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.domesticRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.domesticRelease(data);
    }

    @Override
    public FieldAccessor  obligationRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // Obligation release with the document-write routing and local fallback after a
        // disconnect.
        if (isLocalOnly()) {
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.obligationRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep(attempt+retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.obligationRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.obligationRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.obligationRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.obligationRelease(data);
    }

    @Override
    public FieldAccessor writeProduct(FieldAccessor data) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
        // Writes a product remotely and notifies PRODUCT listeners with SAVE. It is refused in
        // local-only mode and when reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:productWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else {
            if (isRemoteOnly()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        FieldAccessor r = remoteDb.writeProduct(data);
                        // The notification is sent only after the remote save returned.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productWrite]" + localUpdateErrorMessage);
                    } catch (StorageException2 es) {
                        // StorageException2 and DeviceException4 are not retried: the remote is
                        // marked down if disconnected and the exception is rethrown at once.
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw es;
                    } catch (DeviceException4 ed) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ed;
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } else if (isRemoteAvailable()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        final FieldAccessor r = remoteDb.writeProduct(data);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            // Both outcomes rethrow; a disconnected remote is marked down first.
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productWrite]" + localUpdateErrorMessage);
                    } catch (StorageException2 es) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw es;
                    } catch (DeviceException4 ed) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ed;
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }
        }
        // Refused when reads are not on the remote, or when no attempt ran.
        throw  new DetailedException("[TMainDbController:productWrite]"+localDbWriteError);
    }

    @Override
    public void writeLabelProducts(HashSet idSet) throws DetailedException {
        // The three label methods below throw a DetailedException that reports the operation as
        // unsupported; no database is touched.
        throw  new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productPrintLabelWrite");
    }

    @Override
    public HashSet readNotPrintLabelProducts() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
    }

    @Override
    public HashSet readGroupPrintLabelProducts() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
    }

    @Override
    public FieldAccessor getRecordMain(Value2 id) throws DetailedException, CauseWrappedException {
        // Sends PRODUCT listeners a DELETE notification with a copy of the record
        // remoteDb.getRecordMain returns, and is refused in local-only mode.
        if (isLocalOnly()){
            throw  new DetailedException("[TMainDbController:productDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }else{
            //Jesli aktywne polaczenie
            if  (isRemoteOnly()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.getRecordMain(id);
                        // DELETE is the action the local update job receives for this record.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if  (isRemoteAvailable()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.getRecordMain(id);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }

                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }
        }
        throw  new DetailedException("[TMainDbController:productDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public FieldAccessor getRecordAux(Value2 id) throws DetailedException, StorageException2 {
        // In local-only mode DetailedException is retried, while a StorageException2 is rethrown
        // immediately.
        if (isLocalOnly()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.getRecordAux(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                } catch (StorageException2 ex) {
                    throw  ex;
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                }
                catch (InterruptedException ex) { }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordAux(id);
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (StorageException2 ex) {
                        // A StorageException2 is rethrown only while the remote still reports a
                        // connection. Otherwise it is swallowed and the loop goes on, without
                        // marking the remote down.
                        if (remoteDb.isConnected()) {
                            throw  ex;
                        }
                    } //retry loop

                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }   catch (InterruptedException ex) { }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordAux(id);
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return    localDb.getRecordAux(id);
                            }
                        }
                    } catch (StorageException2 ex) {
                        // Example with retryCount 1: the remote throws StorageException2 and is
                        // disconnected, so the exception is dropped, the 51 ms pause runs, the
                        // loop ends, and the record is read from localDb below while autoSync
                        // stays true.
                        if (remoteDb.isConnected()) {
                            throw  ex;
                        }
                    }
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch(InterruptedException ex) {  }
                }
            }
        }
        // Final local read, also reached after a swallowed StorageException2.
        return    localDb.getRecordAux(id);
    }

    /**
     * Reads one assortment record, with the same remote-first and local-fallback rules as
     * getRecordAux, minus the storage-error handling.
     */
    @Override
    public FieldAccessor getRecordSub(Value2 id) throws DetailedException {
        if (isLocalOnly()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.getRecordSub(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                }   catch (InterruptedException ex) { }
            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordSub(id);
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordSub(id);
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.getRecordSub(id);
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }   catch (InterruptedException ex) { }

                }
            }
        }
        return    localDb.getRecordSub(id);
    }

    /**
     * Opens the full assortment view, with the same remote-first and local-fallback rules as
     * getRecordSub.
     */
    @Override
    public RefreshableView getRecordsAll() throws DetailedException {
        if (isLocalOnly()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.getRecordsAll();
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                }  //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                }
                catch (InterruptedException ex) { }

            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordsAll();
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }

                }
            } else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getRecordsAll();
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.getRecordsAll();
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }   catch (InterruptedException ex) {  }
                }
            }
        }
        return    localDb.getRecordsAll();
    }

    @Override
    public FieldAccessor writeProductGroup(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // Writes a product group remotely and notifies PRODUCT_GROUP listeners with SAVE. It is
        // refused in local-only mode and when reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:productGroupWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else {
            if (isRemoteOnly()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        FieldAccessor r = remoteDb.writeProductGroup(data);
                        // A DataException from the copy ends the call with the local-update
                        // message.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productGroupWrite]" + localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } else if (isRemoteAvailable()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        final FieldAccessor r = remoteDb.writeProductGroup(data);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productGroupWrite]" + localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }
        }
        throw  new DetailedException("[TMainDbController:productGroupWrite]"+localDbWriteError);
    }

    @Override
    public FieldAccessor printProductGroupLabels(Set value2s) throws DetailedException {
        // Throws a DetailedException reporting the operation as unsupported; the set is not read.
        throw  new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productGroupPrintLabelsWrite");
    }


    @Override
    public FieldAccessor getRecordLink(Value2 id) throws DetailedException, CauseWrappedException {
        // Sends PRODUCT_GROUP listeners a DELETE notification for the record
        // remoteDb.getRecordLink returns. It is refused in local-only mode and when reads are not
        // on the remote.
        if (isLocalOnly()){
            throw  new DetailedException("[TMainDbController:productGroupDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }else{
            //Jesli aktywne polaczenie
            if  (isRemoteOnly()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.getRecordLink(id);
                        // The record copied for the listeners is the one the remote call returned.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productGroupDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if  (isRemoteAvailable()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.getRecordLink(id);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productGroupDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }
        }
        throw  new DetailedException("[TMainDbController:productGroupDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    /**
     * Opens the view of active product groups, with the same remote-first and local-fallback rules
     * as getRecordSub.
     */
    @Override
    public RefreshableView openActiveProductGroups() throws DetailedException {
        if (isLocalOnly()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.openActiveProductGroups();
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                }  //retry loop
                try {
                    Thread.sleep(attempt+retryDelayMs);
                }  catch (InterruptedException ex) {  }

            }
        }else{
            if (isRemoteOnly()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.openActiveProductGroups();
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.openActiveProductGroups();
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.openActiveProductGroups();
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch(InterruptedException ex) {  }
                }
            }
        }
        return    localDb.openActiveProductGroups();
    }

    @Override
    public FieldAccessor getRecordTail(Value2 id) throws DetailedException {
        // The local-only branch retries localDb with retryCount attempts and rethrows the last
        // error.
        if (isLocalOnly()) {
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.getRecordTail(id);
                }catch (DetailedException e) {
                    if (attempt == retryCount) {
                        throw e;
                    }
                }     //retry loop
                try {
                    Thread.sleep(attempt+retryDelayMs);
                }  catch (InterruptedException ex) {  }
            }
        }
        // This if is not chained to the local-only branch. It is reached from there only when
        // retryCount is not positive, since that loop returns or throws.
        if (isRemoteOnly()){
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    remoteDb.getRecordTail(id);
                }catch (DetailedException e) {
                    if  (attempt == retryCount) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw e;
                    }
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                } catch (InterruptedException ex) { }

            }
        }else if (isRemoteAvailable()){
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    remoteDb.getRecordTail(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        if (remoteDb.isConnected())
                            throw e;
                        else {
                            setRemoteConnection(false);
                            return  localDb.getRecordTail(id);
                        }
                    }
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                   } catch (InterruptedException ex) {
                }
            }
        }
        return    localDb.getRecordTail(id);
    }

    /**
     * Time of the last no-connection log in setRemoteConnection. A reconnect resets it to 0, so
     * the next loss is logged at once.
     */
    private long lastLogTime = 0L;

    // Implementacja PosDocumentService
    @Override
    public FieldAccessor writeCategory(FieldAccessor category) throws DetailedException, CauseWrappedException {
        // Writes a category remotely and notifies CATEGORY listeners with SAVE. It is refused in
        // local-only mode and when reads are not on the remote.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:categoryWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedCategory = remoteDb.writeCategory(category);
                    // The category as saved remotely is copied for the listeners and the local
                    // update job.
                    notifyChange(
                            DataUtils.deepCopy(updatedCategory),
                            DbObjectType2.CATEGORY,
                            RecordAction.SAVE);
                    return updatedCategory;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:categoryWrite]" + localUpdateErrorMessage);
                }
                try {
                    // The counter starts at 0, so the pause is 1+0+50 = 51 ms and then 52 ms; with
                    // retryCount 1 it is never reached.
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedCategory = remoteDb.writeCategory(category);
                    notifyChange(
                            DataUtils.deepCopy(updatedCategory),
                            DbObjectType2.CATEGORY,
                            RecordAction.SAVE);
                    return updatedCategory;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        // On the last attempt both outcomes rethrow; only a disconnected remote is
                        // marked down first.
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:categoryWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:categoryWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteCategory(Value2 categoryId) throws DetailedException, CauseWrappedException {
        FieldAccessor category;

        // Deletes a category remotely and notifies CATEGORY listeners with DELETE; deletions are
        // refused in local-only mode.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:categoryDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    category = remoteDb.deleteCategory(categoryId);
                    // The record remoteDb returns for the deleted category is what listeners
                    // receive.
                    notifyChange(
                            DataUtils.deepCopy(category),
                            DbObjectType2.CATEGORY,
                            RecordAction.DELETE);
                    return category;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:categoryDeleteById]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    category = remoteDb.deleteCategory(categoryId);
                    notifyChange(
                            DataUtils.deepCopy(category),
                            DbObjectType2.CATEGORY,
                            RecordAction.DELETE);
                    return category;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:categoryDeleteById]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:categoryDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public FieldAccessor writeBarcodeFormat(FieldAccessor barcodeFormat) throws DetailedException, CauseWrappedException {
        // Writes a barcode format remotely and notifies BARCODE_FORMAT listeners with SAVE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:barcodeFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedBarcodeFormat = remoteDb.writeBarcodeFormat(barcodeFormat);
                    // A DataException from the copy ends the call with the local-update message.
                    notifyChange(
                            DataUtils.deepCopy(updatedBarcodeFormat),
                            DbObjectType2.BARCODE_FORMAT,
                            RecordAction.SAVE);
                    return updatedBarcodeFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:barcodeFormatWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedBarcodeFormat = remoteDb.writeBarcodeFormat(barcodeFormat);
                    notifyChange(
                            DataUtils.deepCopy(updatedBarcodeFormat),
                            DbObjectType2.BARCODE_FORMAT,
                            RecordAction.SAVE);
                    return updatedBarcodeFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:barcodeFormatWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:barcodeFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteBarcodeFormat(Value2 barcodeFormatId) throws DetailedException, CauseWrappedException {
        FieldAccessor barcodeFormat;

        // Deletes a barcode format remotely and notifies BARCODE_FORMAT listeners with DELETE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:barcodeFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    // The returned record is assigned to the variable declared above so both
                    // branches can return it.
                    barcodeFormat = remoteDb.deleteBarcodeFormat(barcodeFormatId);
                    notifyChange(
                            DataUtils.deepCopy(barcodeFormat),
                            DbObjectType2.BARCODE_FORMAT,
                            RecordAction.DELETE);
                    return barcodeFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:barcodeFormatDeleteById]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    barcodeFormat = remoteDb.deleteBarcodeFormat(barcodeFormatId);
                    notifyChange(
                            DataUtils.deepCopy(barcodeFormat),
                            DbObjectType2.BARCODE_FORMAT,
                            RecordAction.DELETE);
                    return barcodeFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:barcodeFormatDeleteById]" + localUpdateErrorMessage);
                }

                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:barcodeFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public FieldAccessor writeCustomerCardFormat(FieldAccessor customerCardFormat) throws DetailedException {
        // Writes a customer card format remotely and notifies CUSTOMER_CARD_FORMAT listeners with
        // SAVE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:customerCardFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedCustomerCardFormat = remoteDb.writeCustomerCardFormat(customerCardFormat);
                    // The listener copy is made only after remoteDb saved the format.
                    notifyChange(
                            DataUtils.deepCopy(updatedCustomerCardFormat),
                            DbObjectType2.CUSTOMER_CARD_FORMAT,
                            RecordAction.SAVE);
                    return updatedCustomerCardFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:customerCardFormatWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedCustomerCardFormat = remoteDb.writeCustomerCardFormat(customerCardFormat);
                    notifyChange(
                            DataUtils.deepCopy(updatedCustomerCardFormat),
                            DbObjectType2.CUSTOMER_CARD_FORMAT,
                            RecordAction.SAVE);
                    return updatedCustomerCardFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:customerCardFormatWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:customerCardFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteCustomerCardFormat(
            Value2 customerCardFormatId) throws DetailedException {
        // Deletes a customer card format remotely and notifies CUSTOMER_CARD_FORMAT listeners with
        // DELETE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:customerCardFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor customerCardFormat = remoteDb.deleteCustomerCardFormat(customerCardFormatId);
                    // The copy of the deleted record is what listeners and the local update job
                    // receive.
                    notifyChange(
                            DataUtils.deepCopy(customerCardFormat),
                            DbObjectType2.CUSTOMER_CARD_FORMAT,
                            RecordAction.DELETE);
                    return customerCardFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }

                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:customerCardFormatDeleteById]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor customerCardFormat = remoteDb.deleteCustomerCardFormat(customerCardFormatId);
                    notifyChange(
                            DataUtils.deepCopy(customerCardFormat),
                            DbObjectType2.CUSTOMER_CARD_FORMAT,
                            RecordAction.DELETE);
                    return customerCardFormat;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController:customerCardFormatDeleteById]" + localUpdateErrorMessage);
                }

                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController:customerCardFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public FieldAccessor getRecordTopOf(Value2 discountLevelId) throws DetailedException {
        // Reads a discount level with the read fallback; local-only mode retries localDb.
        if (isLocalOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    return localDb.getRecordTopOf(discountLevelId);
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    return remoteDb.getRecordTopOf(discountLevelId);
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    return remoteDb.getRecordTopOf(discountLevelId);
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            // Only a disconnected remote leads to the local read.
                            return localDb.getRecordTopOf(discountLevelId);
                        }
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        return localDb.getRecordTopOf(discountLevelId);
    }

    @Override
    public FieldAccessor writeDiscountLevel(FieldAccessor discountLevel) throws DetailedException {
        // Writes a discount level remotely and notifies DISCOUNT_LEVEL listeners with SAVE.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController::discountLevelWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedDiscountLevel = remoteDb.writeDiscountLevel(discountLevel);
                    // A DataException from the copy ends the call with the local-update message.
                    notifyChange(
                            DataUtils.deepCopy(updatedDiscountLevel),
                            DbObjectType2.DISCOUNT_LEVEL,
                            RecordAction.SAVE);
                    return updatedDiscountLevel;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController::discountLevelWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedDiscountLevel = remoteDb.writeDiscountLevel(discountLevel);
                    notifyChange(
                            DataUtils.deepCopy(updatedDiscountLevel),
                            DbObjectType2.DISCOUNT_LEVEL,
                            RecordAction.SAVE);
                    return updatedDiscountLevel;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }

                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController::discountLevelWrite]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController::discountLevelWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteDiscountLevel(Value2 discountLevelId) throws DetailedException {
        // Starts as null and holds the record returned by the remote delete.
        FieldAccessor discountLevelRecord = null;

        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController::discountLevelDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    // Deletes a discount level remotely; DISCOUNT_LEVEL listeners then get a
                    // DELETE notification.
                    discountLevelRecord = remoteDb.deleteDiscountLevel(discountLevelId);
                    notifyChange(
                            DataUtils.deepCopy(discountLevelRecord),
                            DbObjectType2.DISCOUNT_LEVEL,
                            RecordAction.DELETE);
                    return discountLevelRecord;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }

                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController::discountLevelDeleteById]" + localUpdateErrorMessage);
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    discountLevelRecord = remoteDb.deleteDiscountLevel(discountLevelId);
                    notifyChange(
                            DataUtils.deepCopy(discountLevelRecord),
                            DbObjectType2.DISCOUNT_LEVEL,
                            RecordAction.DELETE);
                    return discountLevelRecord;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            throw ex;
                        }
                    }
                } catch (DataException ex) {
                    throw new DetailedException("[TMainDbController::discountLevelDeleteById]" + localUpdateErrorMessage);
                }

                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        throw new DetailedException("[TMainDbController::discountLevelDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    @Override
    public void synchronize() throws DetailedException, CauseWrappedException {
        // There is no local-only branch: unless remoteOnly is set or remote writes are on, the
        // local controller synchronizes once.
        if (isRemoteOnly()) {
            for (int retryCount2 = 0; retryCount2 < maxRetries; retryCount2++) {
                try {
                    remoteDb.synchronize();
                    return;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            for (int retryCount2 = 0; retryCount2 < maxRetries; retryCount2++) {
                try {
                    remoteDb.synchronize();
                    return;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            // After the last failure of a disconnected remote, the remote is
                            // marked down and the local controller synchronizes instead.
                            localDb.synchronize();
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else {
            // With remote writes off only localDb synchronizes, with no retry.
            localDb.synchronize();
        }
    }

    /**
     * True while reads may go to the remote database. It is read under the instance lock, the same
     * lock setRemoteConnection holds while changing the flag.
     */
    private synchronized Boolean isRemoteAvailable() {
        return autoSync;
    }

    /**
     * Not synchronized, unlike isRemoteAvailable. True means document writes go to remoteDb, the
     * state setRemoteWrite reports to listeners as DbWriteOnRemote.
     */
    Boolean isLocalAvailable() {
        return autoRetry;
    }

    /**
     * Marks the remote database as lost (false) or back (true) and informs listeners. Because it
     * is synchronized, calls from several threads that fail at once run one after another.
     */
    synchronized void setRemoteConnection(Boolean isHostBack) {
        if (!isHostBack) {
            // The loss handling runs only when the flag changes from true to false. Repeated
            // failures from several methods therefore do not start more reconnect threads or
            // rewrite the stored time.
            if (autoSync != isHostBack) {
                autoSync = isHostBack;
                // Wstrzymaj zdalny zapis
                setRemoteWrite(false);
                // Wpisz do bazy lokalnej datę rozłączenia zdalnej
                try {
                    CalendarDate date = null;
                    try {
                        // If a parsable timestamp is already stored, it is written back unchanged,
                        // so the time of the first loss is kept across later ones. An unreadable
                        // or missing value is replaced by the current time.
                        date = DateFactory.parse("yyyyMMddHHmmss", localDb.readString("PosPolaczenie", "Zerwanie"));
                    } catch (DateException ex) {
                    } catch (DetailedException ex) {
                    }

                    // The timestamp is written with the same yyyyMMddHHmmss pattern it is parsed
                    // with. Write errors are ignored so that routing still changes.
                    localDb.readFlag(
                            "PosPolaczenie", "Zerwanie",
                            date != null ? date.format2("yyyyMMddHHmmss") : DateFactory.now().format2("yyyyMMddHHmmss"));
                } catch (DetailedException ex) {
                } catch (CauseWrappedException ex) {
                }
                // Uruchom zadanie w osobnym wątku
                if (!isLocalOnly()) {
                    // The reconnect thread is not started in local-only mode. backgroundThread
                    // keeps only the newest one for close() to join.
                    backgroundThread = new Thread(new ReconnectTask(this, connectionConfig));
                    backgroundThread.setPriority(4);
                    backgroundThread.start();
                }
            }
        } else {
            // A reconnect only sets the flag. Writes stay on localDb until setRemoteWrite(true) is
            // called separately.
            autoSync = true;
        }

        // In local-only mode autoSync still changes and setRemoteWrite(false) has already notified
        // listeners; only the type notification and the logs below are skipped.
        if (!isLocalOnly()) {
            // Zwołaj zalogowane listenery
            try {
                if (getListeners() != null) {
                    DatabaseMode databaseState;
                    // Listeners learn whether reads use both databases (DbRemoteAndLocal) or only
                    // the local one.
                    if (isRemoteAvailable()) {
                        databaseState = DatabaseMode.DbRemoteAndLocal;
                    } else {
                        databaseState = DatabaseMode.DbLocal;
                    }

                    ConnectListener[] collection = getListeners();
                    for (int i = 0; i < collection.length; i++) {
                        collection[i].onDbTypeChanged(databaseState);
                    }
                }
            } catch (Throwable ex) {
                getLogger().log(Level.WARNING, "[TMainDbController:setRemoteConnection] Wystąpił błąd podczas wywyołania ConnectListener.", ex);
            }

            if (isRemoteAvailable()) {
                getLogger().log(Level.INFO, "[TMainDbController:setRemoteConnection] Jest połączenie z bazą zdalną");
                lastLogTime = 0;
            } else {
                long time = System.currentTimeMillis();
                // The no-connection message is logged at most once per 60000 ms. With lastLogTime
                // at 0 the first loss logs; a second call 30 s later does not; one 61 s later
                // does.
                if (time > lastLogTime + 60000) {
                    getLogger().log(Level.INFO, "[TMainDbController:setRemoteConnection] Nie ma połączenie z bazą zdalną");
                    lastLogTime = time;
                }
            }
        }
    }

    /**
     * Switches where document writes go: true sends them to remoteDb, false to localDb. The method
     * is not synchronized, and listeners are told through onDbWriteModeChanged.
     */
    void setRemoteWrite(Boolean isLocalBack) {
        autoRetry = isLocalBack;

        // Zwołaj zlogowane listenery
        try {
            if (getListeners() != null) {
                ListenerB databaseState;

                // The write mode reported to listeners is read back from the flag just set.
                if (isLocalAvailable()) {
                    databaseState = ListenerB.DbWriteOnRemote;
                } else {
                    databaseState = ListenerB.DbWriteOnLocal;
                }

                ConnectListener[] collection = getListeners();
                for (int i = 0; i < collection.length; i++) {
                    collection[i].onDbWriteModeChanged(databaseState);
                }
            }
        } catch (Throwable ex) {
            getLogger().log(Level.WARNING, "[TMainDbController:setRemoteWrite] Wystąpił błąd podczas wywyołania ConnectListener.", ex);
        }

        if (isLocalAvailable()) {
            // Wznów oczekujące zadania
            getLogger().log(Level.INFO, "[TMainDbController:setRemoteWrite] Zapis dokumentów do bazy zdalnej");
            // Turning remote writes on resumes the tasks queued in pendingTask and then uploads
            // receipts saved locally, on the calling thread, before this method returns.
            pendingTask.resumeAll();
            sendLocalReceipts();
        } else {
            // Turning writes to local only logs; queued tasks are not paused here.
            getLogger().log(Level.INFO, "[TMainDbController:setRemoteWrite] Zapis dokumentów do bazy lokalnej");
        }
    }

    private Boolean busy = false;
    // ustawiane przy zamykaniu kontrolera: wątki wznawiania połączenia i synchronizacji kończą pracę
    private static boolean offlineMode = false;

    /**
     * Static and synchronized on the class, so the flag is shared by every instance and every
     * thread.
     */
    static synchronized boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Set by close(); nothing in this class clears it again.
     */
    static synchronized void setOfflineMode(boolean offline){
        offlineMode = offline;
    }

    /*****************************
     * Bazowe metody obsługi bazy
     * ***************************
     */
    @Override
    public RefreshableView getRecordsCurrent() throws DetailedException {
        // Local-only mode reads once without retry, unlike the remote branches that use
        // retryCount.
        if (isLocalOnly()) {
                return localDb.getRecordsCurrent();
            } else if (isRemoteOnly()) {
                // The counter is increased inside the body, so the pause is i+retryDelayMs, which
                // is 51 ms after a first failure.
                for (int i = 0; i < retryCount; ) {
                    i++;
                    try {
                        return remoteDb.getRecordsCurrent();
                    } catch (DetailedException ex) {
                        if (i == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteAvailable()) {
                for (int i = 0; i < retryCount; ) {
                    i++;
                    try {
                        return remoteDb.getRecordsCurrent();
                    } catch (DetailedException ex) {
                        if (i == retryCount) {
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // The local view is returned only when remoteDb reports no
                                // connection.
                                return localDb.getRecordsCurrent();
                            }
                        }
                        try {
                            Thread.sleep(i + retryDelayMs);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
            return localDb.getRecordsCurrent();
    }

    @Override
    public RefreshableView readViewDefault() throws DetailedException {
        // The default view is the current view.
        return getRecordsCurrent();
    }

    @Override
    public String readStringValue(String section, String row, String column) throws DetailedException {
        // A single attempt in every branch. In remote-only mode a failure is rethrown after a
        // disconnected remote is marked down. The constructor calls this method for its settings,
        // so setRemoteConnection can run during construction; its setRemoteWrite(false) call does
        // not need pendingTask.
        if(isLocalOnly())
            return localDb.readStringValue(section, row, column);
        else if (isRemoteOnly()) {
            try {
                return remoteDb.readStringValue(section, row, column);
            } catch (DetailedException ex) {
                    if (!remoteDb.isConnected())
                        setRemoteConnection(false);
                    throw ex;
            }
        } else if (isRemoteAvailable()) {
                try {
                    return remoteDb.readStringValue(section, row, column);
                } catch (DetailedException ex) {
                    if (remoteDb.isConnected()) {
                        throw ex;
                    } else {
                        setRemoteConnection(false);
                        // With reads on the remote, a disconnect falls back to the local value
                        // after marking the remote down.
                        return localDb.readStringValue(section, row, column);
                    }
                }
            }
            return localDb.readStringValue(section, row, column);
        }

    @Override
    public void saveDocumentText(String section, String row, String column, String value) throws DetailedException, CauseWrappedException {
        // The loops leave with break rather than return, so every branch ends at the method's end.
        // Local-only mode retries localDb with retryCount attempts.
        if(isLocalOnly())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    localDb.saveDocumentText(section, row, column, value);
                    break;
                } catch (DetailedException ex) {
                    if (i == retryCount)
                        throw ex;
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else if (isRemoteOnly())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    remoteDb.saveDocumentText(section, row, column, value);
                    break;
                } catch (DetailedException ex) {
                    if (i == retryCount) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ex;
                    }
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else if (isRemoteAvailable())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    remoteDb.saveDocumentText(section, row, column, value);
                    break;
                } catch (DetailedException ex) {
                    // Without braces, the else belongs to the inner if. On the last attempt a
                    // connected remote rethrows, while a disconnected one is marked down and the
                    // value is written to localDb instead.
                    if (i == retryCount)
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            localDb.saveDocumentText(section, row, column, value);
                            break;
                        }
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else
            localDb.saveDocumentText(section, row, column, value);
    }

    /**
     * Package-level access to the three controllers. getLocalDb is not synchronized; localDb is
     * assigned only in the constructor.
     */
    synchronized PcmDbController getRemoteDb() {
        return remoteDb;
    }

    PcmDbController getLocalDb() {
        return localDb;
    }

    synchronized PcmDbController getBackupDb() {
        return backupController;
    }

    /**
     * Called by the remote write and delete methods with a deep copy of the saved or removed
     * record. It first informs matching listeners synchronously, then queues the local database
     * update.
     */
    synchronized void notifyChange(FieldAccessor record, DbObjectType2 type, RecordAction action) {
        FormatChangeListener change = null;

        for (int i = 0; i < this.changeListeners.size(); i++) {
            change = (FormatChangeListener) this.changeListeners.get(i);
            // Only listeners whose getType() matches the record's type are called. Each gets a
            // cursor over a further deep copy, with true as the update flag, unlike the false that
            // deliverResult passes.
            if (change.getType() == type) {
                try {
                    // A DataException from one listener or its copy is logged and the loop
                    // continues with the next listener.
                    change.update(DataUtils.asCursor(DataUtils.deepCopy(record)), true);
                } catch (DataException dataException) {
                    getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", dataException);
                }
            }
        }
        // The local database update runs later on the single executor thread, in the order of the
        // remote writes. By ExecutorService.submit(Runnable, T), the string is only the value the
        // returned Future yields; the Future is discarded, so errors inside the job do not reach
        // this method.
        executor.submit(new RunLocDatabaseUpdate(this, record, type, action), "notifyChange");
    }

    /**
     * The result goes to every listener registered for the type. If none is registered, the view
     * is closed so it is not left open.
     */
    synchronized void deliverResult(RefreshableView result, DbObjectType2 type) throws DataException{
        FormatChangeListener change = null;
        boolean flag = false;


        for (int i = 0; i < this.changeListeners.size(); i++) {
            change = (FormatChangeListener) this.changeListeners.get(i);
            if (change.getType() == type) {
                flag = true;
                change.update(result, false);
            }
        }
        if (!flag) {
            result.close();
        }
    }

    public Boolean checkOnline() throws DetailedException{
        // Reports remoteDb.isFiscalCloseRequested(). Local-only mode and a lost remote both give
        // false; a connected remote that keeps failing rethrows.
        if (isLocalOnly())
                return false;
            else if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        // The same remote check runs in remote-only mode, where the last error is
                        // rethrown after a disconnected remote is marked down.
                        return remoteDb.isFiscalCloseRequested();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isFiscalCloseRequested();
                    } catch (DetailedException ex) {
                        // Without braces the else belongs to the inner if: on the last attempt a
                        // connected remote rethrows, and a disconnected one is marked down and the
                        // loop breaks, giving false.
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    public void setFiscalReport(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        // Sends the fiscal-close status to the remote. Local-only mode and remote writes off both
        // throw, since the status is not stored locally.
        if (isLocalOnly())
                throw new DetailedException("[TMainDbController:setRemoteFiscalReaport]Brak połączenia z bazą zdalną");
            else if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setFiscalCloseStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setFiscalCloseStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                // After a disconnect on the last attempt the status is dropped:
                                // the remote is marked down and the method returns normally.
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setRemoteFiscalReaport]Brak połączenia z bazą zdalną");
    }

    @Override
    public synchronized void addTask(Task2 handler) {
        // Stores one handler; a later call replaces the earlier one.
        connectionListener = handler;
    }

    synchronized Task2 getHandler() {
        return connectionListener;
    }

    @Override
    public void setConnectionInfo(String connectionInfo) {
        // Not synchronized. The name is kept in connectionInfo and is not passed to the
        // controllers.
        this.connectionInfo = connectionInfo;
    }


    @Override
    public String getModeName() {
        // With both remote flags off the name is the literal lokalny, not the value from
        // localDb.getModeName().
        if (isLocalOnly())
            return localDb.getModeName();
        else if (isRemoteOnly())
            return remoteDb.getModeName();
        else if (isRemoteAvailable())
            return remoteDb.getModeName();
        else
            return "lokalny";
    }

    @Override
    public int getModeCode() {
        // Mode code of the controller reads currently go to.
        if (isLocalOnly())
            return localDb.getModeCode();
        else if (isRemoteOnly())
            return remoteDb.getModeCode();
        else if (isRemoteAvailable())
            return remoteDb.getModeCode();
        else
            return localDb.getModeCode();
    }

    @Override
    public Value2 getCurrentRecord() {
        // Current record of the controller reads go to, with no retry.
        if (isLocalOnly())
                return localDb.getCurrentRecord();
            else if (isRemoteOnly())
                return remoteDb.getCurrentRecord();
            else if (isRemoteAvailable())
                return remoteDb.getCurrentRecord();
            else
            return localDb.getCurrentRecord();
    }

    @Override
    public void clearSetting(String section, String row, String column) throws DetailedException, CauseWrappedException {
        // Cleared once on the controller reads go to; no retry and no fallback, so a remote
        // failure reaches the caller.
        if (isLocalOnly())
            localDb.clearSetting(section, row, column);
        else if (isRemoteOnly())
            remoteDb.clearSetting(section, row, column);
        else if (isRemoteAvailable())
            remoteDb.clearSetting(section, row, column);
        else
            localDb.clearSetting(section, row, column);
    }

    @Override
    public void setSetting(String section, String row, String name) throws DetailedException, CauseWrappedException {
        // Written once on the controller reads go to; no retry and no fallback.
        if (isLocalOnly())
            localDb.setSetting(section, row, name);
        else if (isRemoteOnly())
            remoteDb.setSetting(section, row, name);
        else if (isRemoteAvailable())
            remoteDb.setSetting(section, row, name);
        else
            localDb.setSetting(section, row, name);

    }

    /*registerListener rejestruje sluchacza powiadomien  o zmianach statusu na wezlach
    i zmianach trybu bazy danych
     */
    @Override
    public void addConnectListener(ConnectListener listener) {
        // addListener ignores a listener that is already registered.
        this.addListener(listener);
        // After adding, the current state is replayed to every registered listener, not only the
        // new one, so existing listeners receive repeated notifications.
        for(ConnectListener l : this.getListeners()) {
            if (isRemoteAvailable())
                l.onDbTypeChanged(DatabaseMode.DbRemoteAndLocal);
            else
                l.onDbTypeChanged(DatabaseMode.DbLocal);
            if (isLocalAvailable())
                l.onDbWriteModeChanged(ListenerB.DbWriteOnRemote);
            else
                l.onDbWriteModeChanged(ListenerB.DbWriteOnLocal);
            // DbDisconnect is sent while remoteOnly is set, otherwise DbConnnect, together with
            // lastError, which is null after reset().
            l.onDbStateChanged((isRemoteOnly() ? ListenerD.DbDisconnect : ListenerD.DbConnnect), lastError);
        }
    }

    @Override
    public void removeConnectListener(ConnectListener listener){
        // Removes the listener by equals(); an unregistered listener is ignored by
        // ArrayList.remove.
        removeListener(listener);
    }

    synchronized ConnectListener[] getListeners() {
        // Returns a new array copy on every call, never null, so callers can iterate while other
        // threads add or remove listeners.
        ConnectListener [] result = new ConnectListener[listeners.size()];
        for(int i = 0; i < listeners.size(); i++)
            result[i] = (ConnectListener)listeners.get(i);
        return result;
    }

    synchronized void addListener(ConnectListener listener) {
        // contains uses equals(), unlike the identity check in addFormatListener.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    synchronized void removeListener(ConnectListener listener) {
        // Uses the same lock as addListener and getListeners.
        listeners.remove(listener);
    }

    public Boolean checkReady() throws DetailedException{
        // Reports remoteDb.isPeriodReportRequested(), with the same routing as checkOnline: false
        // in local-only mode and after a disconnect.
        if (isLocalOnly())
                return false;
            else if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isPeriodReportRequested();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isPeriodReportRequested();
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                            setRemoteConnection(false);
                            break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    public FieldAccessor getPeriodReportData() throws DetailedException {
        // Period report data exists only remotely: local-only mode and remote writes off both
        // throw the no-connection error.
        if (isLocalOnly())
            throw new DetailedException("[TMainDbController:getRemotePeriodReportData]Brak połączenia z bazą zdalną");
        else
            if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.getPeriodReportData();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.getPeriodReportData();
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                            // Here the loop is not left after marking the remote down: the pause
                            // runs, the loop ends, and the error below is thrown. With maxRetries
                            // 3: third failure, disconnected, marked down, 53 ms pause, throw.
                            setRemoteConnection(false);
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        // Also reached with remote writes off.
        throw new DetailedException("[TMainDbController:getRemotePeriodReportData]Brak połączenia z bazą zdalną");
    }


    public void setPeriodReport(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        // Sends the period-report status to the remote with the same rules as setFiscalReport:
        // refused offline, dropped silently after a disconnect.
        if (isLocalOnly())
            throw new DetailedException("[TMainDbController:setRemotePeriodReaport]Brak połączenia z bazą zdalną");
        else
            if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setPeriodReportStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setPeriodReportStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setRemotePeriodReaport]Brak połączenia z bazą zdalną");
    }

    @Override
    public void addRecordProcessor(RecordProcessor processor) {
        // Not synchronized, unlike getRecordProcessor; a later call replaces the processor.
        dataListener = processor;
    }

    synchronized RecordProcessor getRecordProcessor() {
        // Returns the processor stored by addRecordProcessor, or null if none was stored.
        return dataListener;
    }

    @Override
    public synchronized void addDbCache(DbCache dbCache){
        // One cache is kept; a later call replaces it.
        listener = dbCache;
    }

    public boolean isConfigParamReloaded(ParamKind kind) throws DetailedException {
        // Asks remoteDb.isRequestPending for the kind. Local-only mode and a lost remote give
        // false.
        if (isLocalOnly())
                return false;
            else if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending(kind);
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending(kind);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    public void setConfigParamReloadStatus(ParamKind kind, ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        // Writes the reload status for the kind to the remote. It is refused offline and dropped
        // after a disconnect on the last attempt.
        if (isLocalOnly())
            throw new DetailedException("[TMainDbController:setConfigParamReloadStatus]Brak połączenia z bazą zdalną");
        else
            if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeStatus(kind, code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeStatus(kind, code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setConfigParamReloadStatus]Brak połączenia z bazą zdalną");
    }

    @Override
    public void setParamValue(String paramName, ParamKind kind) throws DetailedException, CauseWrappedException{
        // Writes the parameter reload request to the remote with the same rules as
        // setConfigParamReloadStatus.
        if (isLocalOnly())
            throw new DetailedException("[TMainDbController:writeConfigParamReload]Brak połączenia z bazą zdalną");
        else
            if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setParamValue(paramName, kind);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setParamValue(paramName, kind);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:writeConfigParamReload]Brak połączenia z bazą zdalną");
    }

    public synchronized DbCache getConfigListener() {
        // Returns the DbCache stored by addDbCache, under the instance lock.
        return listener;
    }

    @Override
    public void runAction(ActionType type, Value2 user, String token) throws DetailedException, CauseWrappedException {
        // Local-only mode runs the action on localDb with maxRetries attempts.
        if (isLocalOnly())
            for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        localDb.runAction(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            throw ex;
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isRemoteOnly()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.runAction(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isLocalAvailable()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        // With remote writes on, the action runs on both databases in one try
                        // block. A failure of either counts as a failed attempt, and the next
                        // attempt runs both calls again.
                        remoteDb.runAction(type, user, token);
                        localDb.runAction(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // After the last failure of a disconnected remote, only the local
                                // call is made.
                                localDb.runAction(type, user, token);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            localDb.runAction(type, user, token);
    }

    @Override
    public void logOutCashier(Value2 user) throws DetailedException, CauseWrappedException {
        // No retry: a single remote call, refused in local-only mode and when reads are not on the
        // remote.
        if (isLocalOnly())
                throw new DetailedException("[TMainDbController:cashierLogOut]Nieobsługiwane polecenie na bazie lokalnej");
            else if (isRemoteOnly())
                remoteDb.logOutCashier(user);
            else if (isRemoteAvailable())
                remoteDb.logOutCashier(user);
            else
                throw new DetailedException("[TMainDbController:cashierLogOut]Nieobsługiwane polecenie na bazie lokalnej");
    }

    /*startUpdate rozsyła request uruchomienia wymiany danych do wszystkich baz
     */
    @Override
    public void startUpdate(PackageFilter filter, ChangeKind type) {
        // Sent to all three controllers in the order remote, local, backup, whatever the routing
        // flags.
        remoteDb.startUpdate(filter, type);
        localDb.startUpdate(filter, type);
        backupController.startUpdate(filter, type);
    }
    /*
     writeRecord zapisuje pojedyńczy obiekt
    */
    @Override
    public FieldAccessor writeRecord(FieldAccessor obj) throws DetailedException, CauseWrappedException{
        // Local-only mode writes the object to localDb with maxRetries attempts.
        if (isLocalOnly())
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return localDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            throw ex;
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isRemoteOnly())
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isLocalAvailable())

                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // After the last failure of a disconnected remote, the object is
                                // written to localDb instead; a connected remote rethrows.
                                return localDb.writeRecord(obj);
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            return localDb.writeRecord(obj);
    }

    /**
     * Set by firstSynchronization, null included; hasSyncProgress tests it.
     */
    AwaitableProgress syncProgress = null;
  // Baza danych lokalna
    private Boolean remoteEnabled = true;

    private Thread watchdogThread = null;
    private ArrayList pendingList = null;
    private Boolean remoteLost = false;
    private boolean syncRunning = false;
    private boolean checkConnection = true;
    private boolean logErrors = true;
    private boolean shuttingDown = false;

    @Override
    public boolean isRecordActive(Value2 id) throws DetailedException {
        // Refused in local-only mode; otherwise a single remote call with no retry.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:cashierLogInCheck]Nieobsługiwane polecenie na bazie lokalnej");
        }
        if (isRemoteOnly()) return this.remoteDb.isRecordActive(id);
        if (isRemoteAvailable()) return this.remoteDb.isRecordActive(id);
        throw new DetailedException("[TMainDbController:cashierLogInCheck]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public boolean isPointsCardValid(String cardNumber) throws DetailedException {
        // Local-only mode asks localDb; the remote branches make one attempt each.
        if (isLocalOnly()) {
            return this.localDb.isPointsCardValid(cardNumber);
        } else if (isRemoteOnly()) {
            try {
                return this.remoteDb.isPointsCardValid(cardNumber);
            } catch (DetailedException ex) {
                if (!remoteDb.isConnected()) {
                    setRemoteConnection(false);
                }
                throw ex;
            }
        } else if (isRemoteAvailable()) {
            try {
                return this.remoteDb.isPointsCardValid(cardNumber);
            } catch (DetailedException ex) {
                if (!remoteDb.isConnected()) {
                    setRemoteConnection(false);
                    // The card is checked locally only when remoteDb reports no connection after
                    // the failure.
                    return this.localDb.isPointsCardValid(cardNumber);
                }
                throw ex;
            }
        }
        return this.localDb.isPointsCardValid(cardNumber);
    }

    @Override
    public void firstSynchronization(AwaitableProgress progress) throws DetailedException {
        try {
            // The progress is stored before the null check, so hasSyncProgress reports false after
            // a call with null.
            this.syncProgress = progress;
            if (progress != null) {
                RunDataUpdate firstSync;
                // The first synchronization runs on its own thread while this thread blocks in
                // progress.await().
                Thread thread = new Thread(firstSync = new RunDataUpdate(this, connectionConfig, progress, false, counter), "Pierwsza synchronizacja danych");
                thread.setPriority(4);
                thread.start();
                progress.await();
                // Errors are read from the runner after the wait: the database error first, then
                // the synchronization error.
                if (firstSync.dbError != null) {
                    throw firstSync.dbError;
                }
                if (firstSync.syncError != null) {
                    throw firstSync.syncError;
                }
            }
        } catch (ChainedException | RequestException ex) {
            // ChainedException and RequestException are reported as an interrupted operation
            // wrapping the cause.
            throw new DetailedException("Operacja przerwana", ex);
        } finally {
            // Whatever the outcome, including a null progress, the shared RunDataUpdate state is
            // reset and the periodic synchronization thread built in the constructor is started.
            RunDataUpdate.reset();
            syncThread.setPriority(4);
            // Thread.start throws IllegalThreadStateException on a second call, so this method can
            // run only once per controller.
            syncThread.start();
        }
    }

    @Override
    public boolean hasSyncProgress() {
        // True once firstSynchronization received a non-null progress.
        return syncProgress != null;
    }

    @Override
    public boolean fullSynchronization(AwaitableProgress progress) throws DetailedException {
        try {
            // The periodic task is paused for the whole run and resumed in finally, also when the
            // run fails.
            pendingTask.pause();
            if (progress != null) {
                RunDataUpdate fullSync;
                // The true flag makes this runner do a full synchronization, unlike the false used
                // by firstSynchronization.
                Thread thread = new Thread(fullSync = new RunDataUpdate(this, connectionConfig, progress, true, counter), "Pełna synchronizacja danych");
                thread.setPriority(4);
                thread.start();
                progress.await();
                if (fullSync.dbError != null) {
                    throw fullSync.dbError;
                }
                if (fullSync.syncError != null) {
                    throw fullSync.syncError;
                }
            }
        } catch (ChainedException | RequestException ex) {
            throw new DetailedException("Operacja przerwana", ex);
        } finally {
            // Resumed even when the run threw, so a failed full synchronization does not leave the
            // periodic task paused.
            pendingTask.resume();
        }
        // With a null progress nothing runs and true is returned.
        return true;
    }

    public INumber readPointsByCard(String cardNumber) throws DetailedException {
        // Every routed branch, local-only included, reads points from remoteDb without retry; only
        // with both remote flags off is the call refused.
        if (isLocalOnly()) return this.remoteDb.getCardPoints(cardNumber);
        if (isRemoteOnly()) return this.remoteDb.getCardPoints(cardNumber);
        if (isRemoteAvailable()) return this.remoteDb.getCardPoints(cardNumber);
        throw new DetailedException("[TMainDbController:readPointsByCard]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public FieldAccessor getRecordHeader(FieldAccessor o) throws DetailedException {
        // Every routed branch, local-only included, asks remoteDb; the third test is the
        // remote-write flag.
        if (isLocalOnly()) return this.remoteDb.getRecordHeader(o);
        if (isRemoteOnly()) return this.remoteDb.getRecordHeader(o);
        if (isLocalAvailable()) return this.remoteDb.getRecordHeader(o);
        throw new DetailedException("[TMainDbController:createInvoiceForReceipt]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public FieldAccessor createReceipt(boolean parked) throws DetailedException {
        // The parked argument is not passed on: every call uses false. Local-only mode also asks
        // remoteDb, without marking it down.
        if (isLocalOnly()) {
            int retry = 0;
            while (retry < retryCount) {
                retry++;
                try {
                    // In local-only mode the last failure is rethrown as it is, without a
                    // connection check.
                    return this.remoteDb.createReceipt(false);
                } catch (DetailedException ex) {
                    if (retry == retryCount) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < retryCount) {
                retry++;
                try {
                    return this.remoteDb.createReceipt(false);
                } catch (DetailedException ex) {
                    if (retry == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteAvailable()) {
            int retry = 0;
            while (retry < retryCount) {
                retry++;
                try {
                    return this.remoteDb.createReceipt(false);
                } catch (DetailedException ex) {
                    // After the last failed attempt, a disconnected remote makes the company info be
                    // read from localDb. A remote that is still connected rethrows its error.
                    if (retry == retryCount) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                            return this.localDb.createReceipt(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        return this.localDb.createReceipt(false);
    }

    @Override
    public void writeShopInfo(FieldAccessor shopInfo) throws DetailedException {
        if (isLocalOnly()) {
            // No retry; every routed branch, local-only included, writes to remoteDb.
            remoteDb.writeShopInfo(shopInfo);
            return;
        } else if (isRemoteOnly()) {
            remoteDb.writeShopInfo(shopInfo);
            return;
        } else if (isLocalAvailable()) {
            remoteDb.writeShopInfo(shopInfo);
            return;
        }
        throw new DetailedException("[TMainDbController:shopInfoWrite]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public ValueList3 shopInfoRead() throws DetailedException {
        ValueList3 shopInfo = null;
        int retry;
        if (isLocalOnly()) {

            retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return remoteDb.shopInfoRead();
                } catch (DetailedException ex) {
                    // In local-database mode, exhausting the remote attempts falls back to the
                    // local operator list instead of throwing.
                    if (retry == maxRetries) {
                        return this.localDb.shopInfoRead();
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }

        } else if (isRemoteOnly()) {

            retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return remoteDb.shopInfoRead();
                } catch (DetailedException ex) {
                    // The remote-only and remote-write branches rethrow the last error without
                    // checking the connection or marking the remote down.
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }

        } else if (isLocalAvailable()) {

            retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return remoteDb.shopInfoRead();
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }

        } else {
            // With both remote flags off, localDb is retried maxRetries times.
            retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.localDb.shopInfoRead();
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        // null only when maxRetries is not positive, because every loop returns or throws.
        return shopInfo;
    }

    @Override
    public FieldAccessor saveDocument(Value2 id, ShiftChoiceFactory choiceFactory, FieldAccessor o, boolean flag) throws LoginException {
        // Reads the localOnly field directly rather than through isLocalOnly(). LoginException is
        // the only failure counted as an attempt.
        if (localOnly) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.localDb.saveDocument(id, choiceFactory, o, flag);
                } catch (LoginException ex) {
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.saveDocument(id, choiceFactory, o, flag);
                } catch (LoginException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    // The remote save comes first; the local copy below is made only after it
                    // returned.
                    FieldAccessor o1 = this.remoteDb.saveDocument(id, choiceFactory, o, flag);
                    // the local copy is best-effort; its errors are ignored
                    try {
                        this.localDb.lockReceiptCounter(true);
                        this.localDb.saveDocument(id, choiceFactory, o, flag);
                    } catch (LoginException ex) {
                    }
                    // The unlock runs after both a successful and a failed local save, because the
                    // inner catch absorbs LoginException.
                    this.localDb.unlockReceiptCounter();
                    return o1;
                } catch (LoginException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        }
                        setRemoteConnection(false);
                        // After a disconnect the document is saved only in localDb, without the
                        // counter lock used for the copy above.
                        return this.localDb.saveDocument(id, choiceFactory, o, flag);
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        // With remote writes off the document is saved once on localDb.
        return this.localDb.saveDocument(id, choiceFactory, o, flag);
    }

    @Override
    public RefreshableView findByRangeAt(CalendarDate splitTimeFrom, CalendarDate splitTimeTo, Value2 calendarDate) throws DetailedException {
        // Always remoteDb, with no routing, retry or fallback.
        return this.remoteDb.findByRangeAt(splitTimeFrom, splitTimeTo, calendarDate);
    }

    @Override
    public RefreshableView readReceiptList(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 sortFunctionRef, Value2 groupFunctionRef) throws DetailedException {
        // groupFunctionRef is dropped; list type 21 passes sortFunctionRef as the id argument of
        // the remote query.
        return readReceiptList(21, calendarDate1, calendarDate2, string1, string2, sortFunctionRef);
    }

    @Override
    public FieldAccessor readReceiptById(Value2 id, boolean v) throws DetailedException {
        // The flag v is not forwarded (false is passed). Every routed branch, local-only included,
        // reads from remoteDb.
        FieldAccessor o = null;
        if (isLocalOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(id, false);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(id, false);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(id, false);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else {
            // With both remote flags off the call is refused, not sent to localDb.
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
        }
        // null only when maxRetries is not positive.
        return o;
    }

    @Override
    public FieldAccessor readReceiptById(int recordId, int kind) throws DetailedException {
        FieldAccessor o = null;
        if (isLocalOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(recordId, kind);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(recordId, kind);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceiptById(recordId, kind);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else {
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
        }
        return o;
    }

    @Override
    public FieldAccessor closeReceipt(Value2 id, boolean closing, FieldAccessor o) throws DetailedException {
        // Reads localOnly directly, as saveDocument does; local-only mode closes on localDb with
        // maxRetries attempts.
        if (localOnly) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.localDb.closeReceipt(id, closing, o);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.closeReceipt(id, closing, o);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    FieldAccessor o1 = this.remoteDb.closeReceipt(id, closing, o);
                    // As in saveDocument, the local close is best-effort: its DetailedException
                    // is logged and absorbed, so the remote close is not repeated. The counter is
                    // unlocked in every case.
                    try {
                        this.localDb.lockReceiptCounter(true);
                        this.localDb.closeReceipt(id, closing, o);
                    } catch (DetailedException localEx) {
                        getLogger().log(Level.WARNING, "[TMainDbController:closeReceipt]", localEx);
                    } finally {
                        this.localDb.unlockReceiptCounter();
                    }
                    return o1;
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        // Only a disconnected remote goes on to the local close below; a connected
                        // one rethrows.
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        } else {
                            throw ex;
                        }


                        // Closing the shift is refused while offline when forceLocal is set. Ordinary
                        // receipt closes still go to localDb.
                        if (closing && forceLocal) {
                            throw new DetailedException("Nie można zamknąć zmiany, ponieważ nie ma połączenia z bazą zdalną");
                        }
                        return this.localDb.closeReceipt(id, closing, o);
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        // Also reached with remote writes off: the same shift-close refusal applies before the
        // local close.
        if (closing && forceLocal) {
            throw new DetailedException("Nie można zamknąć zmiany, ponieważ nie ma połączenia z bazą zdalną");
        }

        return this.localDb.closeReceipt(id, closing, o);
    }

    @Override
    public FieldAccessor readReceipt(DocumentType7 type) throws DetailedException {
        if (isLocalOnly()) {
            // The try only rethrows; local-only mode reads once without retry.
            try {
                return this.localDb.readReceipt(type);
            } catch (DetailedException ex) {
                throw ex;
            }
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceipt(type);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceipt(type);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            // A disconnect on the last attempt only marks the remote down; the
                            // pause still runs and the loop ends, so the receipt comes from
                            // localDb below. With maxRetries 3: fail, 51 ms, fail, 52 ms, fail,
                            // mark down, 53 ms, local read.
                            setRemoteConnection(false);
                        }
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        return this.localDb.readReceipt(type);
    }

    @Override
    public void printReceiptLines(DocumentType7 kind, boolean z, String[] lines) throws DetailedException {
        // Printing receipt lines is remote-only work. Local-only mode throws, and after a
        // disconnect on the last attempt the remote is marked down, the loop ends, and the same
        // error is thrown below.
        if (isLocalOnly()) {
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
        } else if (isRemoteOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    this.remoteDb.printReceiptLines(kind, z, lines);
                    return;
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isLocalAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    this.remoteDb.printReceiptLines(kind, z, lines);
                    return;
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                        }
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public FieldAccessor refundReceipt(FieldAccessor o) throws DetailedException {
        // Routing ignores localOnly and remoteOnly: only isRemoteAvailable() decides whether the
        // remote is tried before the local refund.
        if (isRemoteAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.refundReceipt(o);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            return this.localDb.refundReceipt(o);
                        }
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        return this.localDb.refundReceipt(o);
    }

    @Override
    public CashRegisterApi getSettings() throws DetailedException, MessageException {
        // Settings prefer the remote when it is available and retries are allowed. Building the
        // API object cannot fail, so no retry or local fallback is needed.
        if (isRemoteAvailable() && maxRetries > 0) {
            return this.remoteDb.getSettings();
        }
        return this.localDb.getSettings();
    }

    @Override
    public RefreshableView readReceiptList(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 sortFunctionRef) throws DetailedException {
        // List type 36 selects readReceiptListAlt on the remote, with sortFunctionRef ignored
        // there.
        return this.readReceiptList(36, calendarDate1, calendarDate2, string1, string2, sortFunctionRef);
    }

    public RefreshableView readReceiptList(int listType, CalendarDate dateFrom, CalendarDate dateTo, String operatorIdFrom, String operatorIdTo, Value2 id) throws DetailedException {
        // Stays null and is returned only when maxRetries is not positive.
        RefreshableView receiptList = null;

        // Every routed branch, local-only included, queries remoteDb; only with both remote flags
        // off is the call refused.
        if (isLocalOnly()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    // listType selects the remote query. 8 uses readReceiptList. 21 passes id.
                    // 36 uses readReceiptListAlt. Any other value passes nulls for both extra
                    // arguments.
                    switch (listType) {
                        case 8:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        default:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null, null);
                    }
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                    try {
                        Thread.sleep(retry + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } else if (isRemoteOnly()) {

            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    switch (listType) {
                        case 8:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        default:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null, null);
                    }
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                    try {
                        Thread.sleep(retry + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }

        } else if (isLocalAvailable()) {

            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    switch (listType) {
                        case 8:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        default:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null, null);
                    }
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    }
                    try {
                        Thread.sleep(retry + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }

        } else {
            // Reached when both remote flags are off.
            throw new DetailedException("[TMainDbController:readReceiptList]Nieobsługiwane polecenie na bazie lokalnej");
        }

        return receiptList;
    }

    @Override
    public RefreshableView readReceiptListAlt(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 f) throws DetailedException {
        // 8 routes this call to the remote readReceiptList through the shared retry logic.
        return readReceiptList(8, calendarDate1, calendarDate2, string1, string2, f);
    }

    /**
     * Tries the remote database up to maxRetries times. Every routing branch, including the
     * isLocalOnly() one, reads from remoteDb. When no routing check passes, it throws without
     * touching localDb.
     */
    @Override
    public FieldAccessor readReceiptById(Value2 receiptId) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readReceiptById(receiptId);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readReceiptById(receiptId);
                    return result;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readReceiptById(receiptId);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            // This is reached when none of isLocalOnly(), isRemoteOnly() or isLocalAvailable()
            // holds.
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");

        }

        // null only when maxRetries is not positive.
        return result;
    }

    @Override
    public FieldAccessor readReceipt(Value2 uniqueId) throws DetailedException
    {

        // Same routing as readReceiptById(Value2): remoteDb in every branch, up to maxRetries
        // attempts, and no local fallback.
        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readReceipt(uniqueId);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readReceipt(uniqueId);
                    return result;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readReceipt(uniqueId);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            // With both remote flags off the call is refused.
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");

        }

        return result;

    }

    @Override
    public void saveDocument(ProgressLogger progressListener, CalendarDate document) throws DetailedException
    {
        // Throws a DetailedException reporting the method as not implemented.
        throw new DetailedException("Metoda nie zaimplementowana", "Metoda nie zaimplementowana");
    }

    @Override
    public String getDatabaseName()
    {
        // A fixed name, whichever controller serves the calls.
        return "PCM";
    }

    @Override
    public ArrayList readDocuments(ReceiptSource source, DocumentType7 type) throws DetailedException
    {
        // The source argument is replaced by null; remoteDb is asked directly without routing or
        // retry.
        return remoteDb.readDocuments((ReceiptSource) null, type);

    }

    /**
     * The event is discarded.
     */
    @Override
    public void logEvent(String message, String type, int severity)
    {
    }

    @Override
    public ValueList3 getSettings(boolean priceNetto) throws DetailedException
    {
        // Direct remote call; priceNetto is passed through.
        return remoteDb.getSettings(priceNetto);
    }

    @Override
    public String readLotInfo(Value2 lotCode, String prodKey, String offerLabel) throws DetailedException
    {
        // Throws a DetailedException reporting the method as not implemented.
        throw new DetailedException("Metoda nie jest zaimplementowana");
    }

    /**
     * Release, unlock and mark of lots do nothing here.
     */
    @Override
    public void releaseLot(Value2 lotCode, String prodKey, String offerLabel)
    {

    }

    @Override
    public void unlockLot(Value2 lotCode, String prodKey, String offerLabel)
    {

    }

    @Override
    public void markLot(Value2 lotCode, String prodKey, String offerLabel, String pay)
    {
    }

    @Override
    public HashMap readLots(Value2[] lotCodes) throws DetailedException
    {

        int failedTimes = 0;
        HashMap result = null;

        // Only the remote-write flag is tested. With it on, remoteDb is retried up to maxRetries
        // times and the last error rethrown, after a disconnected remote is marked down.
        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readLots(lotCodes);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            // With remote writes off the lot read is refused.
            throw new DetailedException("[TMainDbController:readLots] Nieobsługiwane polecenie na bazie lokalnej");

        }

        return result;
    }

    @Override
    public FieldAccessor readLot(Value2 lotCode, INumber qty, boolean markIt) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    // qty and markIt are not forwarded: the remote call gets null and false.
                    result = remoteDb.readLot(lotCode, null, false);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            throw new DetailedException("[TMainDbController:readLots] Nieobsługiwane polecenie na bazie lokalnej");

        }

        return result;

    }

    @Override
    public void reserveLot(Value2 lotCode, INumber qty, boolean done) throws DetailedException
    {

        int failedTimes = 0;
        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    // done is not forwarded; the remote call receives true.
                    remoteDb.reserveLot(lotCode, qty, true);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            throw new DetailedException("[TMainDbController:reserveLot] Nieobsługiwane polecenie na bazie lokalnej");

        }
    }

    @Override
    public void reserveLotWithdraw(Value2 rowId, INumber qty) throws DetailedException
    {

        int failedTimes = 0;
        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    // The withdrawal goes to remoteDb only while remote writes are on; otherwise
                    // it is refused.
                    remoteDb.reserveLotWithdraw(rowId, qty);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            throw new DetailedException("[TMainDbController:reserveLotWidthdraw] Nieobsługiwane polecenie na bazie lokalnej");

        }
    }

    @Override
    public boolean isLocal()
    {
        // Fixed false, whichever controller serves the calls.
        return false;
    }

    @Override
    public RefreshableView getAllRecords() throws DetailedException
    {
        // Throws a DetailedException reporting the method as not implemented.
        throw new DetailedException("[operatorProfileReadList] Metoda nie jest zaimplementowana");
    }

    FieldAccessor[] readProducts(String pattern) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor[] result = new FieldAccessor[0];

        // Every routed branch, local-only included, asks remoteDb; only with both remote flags off
        // does localDb answer, also with retries.
        if (isLocalOnly()) {
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readRecords(pattern);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {
            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readRecords(pattern);
                    return result;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readRecords(pattern);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = localDb.readRecords(pattern);
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        }

        // The initial empty array is returned only when maxRetries is not positive.
        return result;
    }

    void withdrawLot(String prodKey, INumber qty) throws DetailedException
    {

        int failedTimes = 0;

        // The quantity for prodKey goes to remoteDb in every routed branch, local-only included.
        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.writeValue(prodKey, qty);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.writeValue(prodKey, qty);
                    return;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isLocalAvailable()) {
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.writeValue(prodKey, qty);
                    return;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else {
            // With both remote flags off the quantity is written to localDb with maxRetries
            // attempts.
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    localDb.writeValue(prodKey, qty);
                    return;

                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;

                    } else { // Retry

                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        }
    }

    FieldAccessor[] readAllProducts() throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor[] result = null;

        // Reads all records from remoteDb in every routed branch; localDb answers only with both
        // remote flags off.
        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    // The remote result is returned as is; no fallback follows a disconnect.
                    result = remoteDb.readAllRecords();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readAllRecords();
                    return result;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readAllRecords();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = localDb.readAllRecords();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        }

        return result;
    }

    @Override
    public ValueList3 getSettingsInfo() throws DetailedException
    {
        // Settings info, save and load go straight to remoteDb with no routing, retry or fallback.
        return remoteDb.getSettingsInfo();
    }

    @Override
    public void saveSettings(ViewListener skClient) throws DetailedException
    {
        remoteDb.saveSettings(skClient);
    }

    @Override
    public void loadSettings(ViewListener skClient) throws DetailedException
    {
        remoteDb.loadSettings(skClient);
    }

    /**
     * Not retried. A remote failure reaches the caller on the first error. The receipt is saved
     * where its inactive save went (finalizeRecord): while the remote database does not answer, on
     * the local one, where it waits for the remote database (sendLocalReceipts).
     */
    @Override
    public FieldAccessor saveReceipt(FieldAccessor fa) throws DetailedException, CauseWrappedException
    {
        // Local when localOnly is set, or when neither remoteOnly nor remote writes apply.
        if (isLocalOnly() || (!isRemoteOnly() && !isLocalAvailable())) {
            return localDb.saveReceipt(fa);
        }
        // remoteOnly or remote writes send the receipt to remoteDb; its errors reach the caller.
        return remoteDb.saveReceipt(fa);
    }

    /**
     * Serializes sendLocalReceipts, so overlapping calls run one after another instead of reading
     * the same next receipt.
     */
    private final Object sendLock = new Object();

    /**
     * Po wznowieniu zapisu do bazy zdalnej (także po starcie programu) paragony bazy lokalnej bez
     * zdalnego DokId (openDocumentHistory) trafiają na nią jako nowe dokumenty (własny DocId i numer
     * bazy zdalnej), odczytane jak z bazy (loadReceipt: wasRead, więc dołączone do zmiany kasjera);
     * zdalny DokId zapisany w bazie lokalnej (updateDocumentShift) zamyka paragon. Błąd zostawia
     * resztę do następnej próby.
     */
    void sendLocalReceipts() {
        synchronized (sendLock) {
            // Loops until openDocumentHistory reports no more receipts with a MessageException, or
            // an error stops it; each pass uploads one receipt.
            while (true) {
                try {
                    FieldAccessor next = localDb.openDocumentHistory();
                    // The local id is needed twice: to load the full receipt and to record the
                    // remote id afterwards.
                    Value2 localId = next.getValue("DocumentId");
                    FieldStruct newDoc = new FieldStruct();
                    // DocId is overwritten with the null id from connectionConfig, so the local id
                    // is not carried into the remote copy.
                    newDoc.setIdentifier("DocId", connectionConfig.nullId());
                    // numer systemowy bazy lokalnej zostałby identyfikatorem dokumentu bazy zdalnej
                    newDoc.setString("SystemNumber", "");
                    // the copy's receipt is read with its day (Data) only: it was sold at the second of that day in its Param3
                    java.util.Calendar sold = java.util.Calendar.getInstance();
                    sold.setTime(next.getDate("Data"));
                    // Calendar is lenient by default, so a Param3 above 59 rolls into minutes and
                    // hours: Data at 00:00:00 with Param3 = 3725 gives 01:02:05.
                    sold.set(java.util.Calendar.SECOND, next.getInteger("Param3").intValue());
                    newDoc.setDate("DateTime", sold.getTime());
                    // The overlay fields are merged into the receipt loaded from localDb before
                    // the remote save.
                    FieldAccessor sent = remoteDb.saveReceipt(DataUtils.merge(localDb.loadReceipt(localId), newDoc));
                    // Runs only after the remote save returned, with the DocId the remote assigned
                    // and the local LastUpdate time.
                    localDb.updateDocumentShift(localId, sent.getValue("DocId"), DateFactory.fromDate(next.getDate("LastUpdate")));
                } catch (MessageException ex) {
                    // brak paragonów do przesłania
                    return;
                } catch (DetailedException | CauseWrappedException | DataException ex) {
                    // A failure ends this run; the remaining receipts wait for the next call.
                    getLogger().log(Level.WARNING, "[TMainDbController:sendLocalReceipts] Błąd zapisu paragonu z bazy lokalnej do bazy zdalnej", ex);
                    return;
                }
            }
        }
    }

    @Override
    public FieldAccessor getRecordPrevious(FieldAccessor fa) throws DetailedException
    {
        // These calls go straight to remoteDb with no routing, retry or fallback, so they fail
        // whenever the remote does.
        return remoteDb.getRecordPrevious(fa);
    }

    @Override
    public FieldAccessor readReceiptDetails(Value2 uniqueId) throws DetailedException
    {
        return remoteDb.readReceiptDetails(uniqueId);
    }

    @Override
    public FieldAccessor fetchRecord(Value2 refundId) throws DetailedException
    {
        return remoteDb.fetchRecord(refundId);
    }

    @Override
    public RefreshableView readDocumentsByRange(CalendarDate date1, CalendarDate date2, String group, String wzType, Value2 typeId) throws DetailedException
    {
        return remoteDb.readDocumentsByRange(date1, date2, group, wzType, typeId);
    }

    @Override
    public ValueList3 getDatabaseInfo() throws DetailedException
    {
        return remoteDb.getDatabaseInfo();
    }

    @Override
    public FieldAccessor readReceiptHeader(Value2 uniqueId) throws DetailedException
    {
        return remoteDb.readReceiptHeader(uniqueId);
    }

    @Override
    public RefreshableView findRecordsWithLabel(String parameter_1, INumber quantity) throws DetailedException
    {
        // Throws a DetailedException reporting the method as not implemented.
        throw new DetailedException("Metoda nie zaimplementowana");
    }

    /**
     * This is the one method that writes to localDb on the isLocalOnly() path. If remote retries run
     * out under isLocalAvailable() and remoteDb is disconnected, the line is written to localDb
     * instead of the failure being thrown.
     */
    @Override
    public void addReceiptLine(DocumentType7 documentType, int documentId, CalendarDate saleDate, int receiptId) throws DetailedException
    {

        int failedTimes = 0;

        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    localDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else if (isRemoteOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
                    return;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)

                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                            localDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
                            return;
                        }

                        throw ex;

                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        }

        // With remote writes off the line is written once to localDb.
        localDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
    }

    FieldAccessor[] readAllProductsAlt() throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor[] result = new FieldAccessor[0];

        // Reads point rules from remoteDb in every routed branch, local-only included; localDb
        // answers only with both remote flags off.
        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readPointRules();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else if (isRemoteOnly()) {
            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readPointRules();
                    return result;
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readPointRules();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {

                    result = localDb.readPointRules();
                    return result;
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        }

        return result;
    }

    @Override
    public INumber calculateLot(Value2 lotCode, FieldAccessor lot, Value2 itemId2) throws DetailedException, SqlParseException
    {

        // A SqlParseException is not caught, so it ends the retries at once. Every routed branch,
        // local-only included, asks remoteDb.
        int failedTimes = 0;

        if (isLocalOnly()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    return remoteDb.calculateLot(lotCode, lot, itemId2);

                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteOnly()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {

                    return remoteDb.calculateLot(lotCode, lot, itemId2);

                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    return remoteDb.calculateLot(lotCode, lot, itemId2);
                } catch (DetailedException ex) {

                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)

                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);

                        }
                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);

                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        } else {

            // With both remote flags off the lot is calculated on localDb with maxRetries
            // attempts.
            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {

                    return localDb.calculateLot(lotCode, lot, itemId2);
                } catch (DetailedException ex) {
                    if (failedTimes == maxRetries) {

                        throw ex;
                    } else { // Retry
                        try {

                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }

        }

        // Zero is returned only when maxRetries is not positive.
        return TNumbersFactory.ZERO;

    }

    @Override
    public void setRecordText(Value2 lotCode, String status) throws DetailedException
    {
        // Direct remote calls follow: status text, receipts by card, and operator session.
        remoteDb.setRecordText(lotCode, status);
    }

    public RefreshableView readDocument(String snf) throws DetailedException, SqlParseException
    {
        return remoteDb.readParagonsByCard(snf);
    }

    @Override
    public Checkable2 getOperatorSession(Value2 operatorId, boolean alreadySignedIn) throws DetailedException
    {
        return remoteDb.getOperatorSession(operatorId, alreadySignedIn);

    }

    /**
     * Discards the buffer.
     */
    @Override
    public void setQuantityOperations(QuantityOperations skBuffer)
    {
    }

    @Override
    public RefreshableView readDocumentsByRangeAlt(CalendarDate date1, CalendarDate date2, String group, String code, Value2 itemID) throws DetailedException
    {
        // group and code become the operator-range arguments and itemID the id. Which remote query
        // runs depends on which case of readReceiptList's switch DokumentQueries.TYPE_CODE_5
        // matches.
        return readReceiptList(DokumentQueries.TYPE_CODE_5, date1, date2, group, code, itemID);

    }

    @Override
    public Value2 getRecordIdFor(FieldAccessor d) throws DetailedException
    {
        // Direct remote call with no routing.
        return remoteDb.getRecordIdFor(d);
    }

    @Override
    public FieldAccessor[] readProductIdBySerialNumber(String serialNumber) throws DetailedException
    {
        // From here most methods are stubs. Those that throw report the operation as unsupported;
        // the rest return null, zero, false or an empty value, or do nothing, so callers must
        // handle null where a value is declared.
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2 : readProductIdBySerialNumber ");
    }

    @Override
    public HashMap readProductIdBySerialNumberTab(String[] serialNumbers) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2 : readProductIdBySerialNumberTab ");
    }

    @Override
    public DataSource5 getDataSource()
    {
        // A new EmptyDataSource on each call.
        return new EmptyDataSource();
    }

    @Override
    public RefreshableView getRecordsFirst() throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: readAirlines ");
    }

    @Override
    public RefreshableView getRecordsSecond() throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: readAirports ");
    }

    @Override
    public FieldAccessor readReceiptProductByIdAndTime(Value2 productId, CalendarDate warrantStartTime) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: readReceiptProductByIdAndTime ");
    }

    @Override
    public FieldAccessor saveSSDocument(FieldAccessor document) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: saveSSDocument ");
    }

    @Override
    public boolean isAnySSDocumentThisDayWritten() throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: isAnySSDocumentThisDayWritten ");
    }

    @Override
    public FrozenReceipt freezeReceiptEditorInDatabase(FieldAccessor d) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: freezeReceiptEditorInDatabase ");
    }

    @Override
    public void deleteFrozenReceiptEditorFromDatabase(Value2 receiptId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: deleteFrozenReceiptEditorFromDatabase ");
    }

    @Override
    public void updateLocalReceipt(Value2 receipt, boolean flag) throws DetailedException {
        // Forwards to remoteDb without routing, despite the name.
        remoteDb.updateLocalReceipt(receipt, flag);
    }

    @Override
    public RefreshableView findReceipts(String query, String[] args) {
        // An empty cursor, whatever the query.
        return DataUtils.asCursor(new FieldAccessor[0]);
    }

    @Override
    public void setCorrectedReceiptAsReaded(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: setCorrectedReceiptAsReaded ");
    }

    @Override
    public FieldAccessor getFrozenReceiptEditor(Value2 id) {
        // null: there is no frozen receipt editor.
        return null;
    }

    @Override
    public void updatePaymentMethod(SaleSession session, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: updatePaymentMethod ");
    }

    @Override
    public CalendarDate getDateByIndex(int index) {
        // null for any index.
        return null;
    }

    @Override
    public int countFrozenReceipts(Value2 id) {
        // Zero frozen receipts for any id.
        return 0;
    }

    @Override
    public CalendarDate getDateOf(Value2 id) {
        return null;
    }

    @Override
    public List getListFor(Value2 id, boolean flag) {
        // A new empty list on each call.
        return new ArrayList();
    }

    @Override
    public FieldAccessor lastCloseSafePaymentRead() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: lastCloseSafePaymentRead ");
    }

    @Override
    public FieldAccessor safeStatusRead() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: safeStatusRead ");
    }

    @Override
    public void setSequence(int id) {
    }

    @Override
    public FieldAccessor readLotsForItem(Value2 id1, Value2 id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsForItem ");
    }

    @Override
    public FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getOneFrozenReceiptEditorFromDatabase ");
    }

    @Override
    public boolean isSafeOpen() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isSafeOpen ");
    }

    @Override
    public void backupDatabase(AwaitableProgress progress, String text, String otherText, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: backupDatabase ");
    }

    @Override
    public FieldAccessor getLastCashierClearing(Value2 id, ProgressLogger progressLogger, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastCashierClearing ");
    }

    @Override
    public ValueList3 getFirstOpenPaymentAtDay(CalendarDate day, int index, ProgressLogger progressLogger) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getFirstOpenPaymentAtDay ");
    }

    @Override
    public RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readDispenserTransactionsList ");
    }

    @Override
    public FieldAccessor readLastLot(String code, INumber number, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastLot ");
    }

    @Override
    public String getTextFor(String group, String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readParamConfigTable ");
    }

    @Override
    public void saveTextFor(String group, String key, String value, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeParamConfigTable ");
    }

    @Override
    public void clearTextFor(String group, String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeParamConfigTable ");
    }

    @Override
    public INumber adjustAmount(Value2 id, INumber number, Value2 otherId) {
        // null, not zero.
        return null;
    }

    @Override
    public RefreshableView findRecordsByShift(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filter) {
        // No transaction list on PC Market: an empty cursor, as findReceipts gives.
        return DataUtils.asCursor(new FieldAccessor[0]);
    }

    @Override
    public FieldAccessor[] customerReadByCarLicensePlate(String plate, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCarLicensePlate ");
    }

    @Override
    public FieldAccessor[] customerReadByNip(String nip) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByNip ");
    }

    @Override
    public FieldAccessor customerReadByFleetId(String fleetId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByFleetId ");
    }

    @Override
    public FieldAccessor customerReadByCardCode(String cardCode, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCardCode ");
    }

    @Override
    public boolean isCardDisabled(String card) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isCardDisabled ");
    }

    @Override
    public FieldAccessor readItemById(int id) {
        // null for any id.
        return null;
    }

    @Override
    public ArrayList filterLots(Value2[] ids, boolean flag, boolean otherFlag) {
        // null, not an empty list.
        return null;
    }

    @Override
    public RefreshableView getRecordsByType(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringTypeDefs ");
    }

    @Override
    public void writeMonitoringTypeDefs(FieldAccessor[] definitions) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringTypeDefs ");
    }

    @Override
    public int writeMonitoringEvent(FieldAccessor event, UdrIdFactory value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringEvent ");
    }

    @Override
    public void writeMonitoringChange(FieldAccessor rec, boolean apply) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringChange ");
    }

    @Override
    public RefreshableView findRecordsFull(CalendarDate from, CalendarDate to, int[] typesIds, Value2 id, int index, int[] codes, int[] otherCodes, Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringEvents ");
    }

    @Override
    public RefreshableView readLinkedReceiptItemsInfo(String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLinkedReceiptItemsInfo ");
    }

    @Override
    public FieldAccessor getRecordByCounter(int id1, int id2, int id3) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptItem ");
    }

    @Override
    public void updateFrozenReceiptItems(FieldAccessor receipt) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateFrozenReceiptItems ");
    }

    @Override
    public FieldAccessor getRecordByFlag(Value2 id, boolean flag, boolean otherFlag) {
        return null;
    }

    @Override
    public String getFormattedKey(Value2 operatorId, ConfigGroup group, String name) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readOperatorConfigProfile ");
    }

    @Override
    public void setFormattedKey(Value2 operatorId, ConfigGroup group, String name, String value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateOperatorConfigProfile ");
    }

    @Override
    public FieldAccessor[] readLotsByLotNr(String lotNr) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsByLotNr ");
    }

    @Override
    public FieldAccessor readLotControlProfile(Value2 productId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotControlProfile ");
    }

    @Override
    public ValueList3 getRecordsByIds(Value2[] lotIds, Value2 id1, Value2 id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByLotId ");
    }

    @Override
    public ValueList3 getRecordsOfId(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByProductId ");
    }

    @Override
    public ValueList3 getRecordsOfIndex(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByLotId ");
    }

    @Override
    public ValueList3 getRecordsOfRange(int id1, int id2, int id3) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByReceiptItemId ");
    }

    @Override
    public FieldAccessor getRecordOfDate(Value2 id, CalendarDate date, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductItemsFormulaFromClosedPeriod ");
    }

    @Override
    public Value2 readProductIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductIdByExternalId ");
    }

    @Override
    public Value2 readCustomerIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerIdByExternalId ");
    }

    @Override
    public FieldAccessor paymentFormReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: paymentFormReadByExtId ");
    }

    @Override
    public FieldAccessor vatRateReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: vatRateReadByExtId ");
    }

    @Override
    public FieldAccessor currencyReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: currencyReadByExtId ");
    }

    @Override
    public Value2 findProductIdByCode(String code) {
        // null for any code.
        return null;
    }

    @Override
    public CalendarDate getCurrentDateOf() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastFiscalReportDate ");
    }

    @Override
    public ArrayList calculateFiscalReportFromDB(CalendarDate date) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: calculateFiscalReportFromDB ");
    }

    @Override
    public ArrayList getRecordsByName(String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public CalendarDate getDateByName(String date) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public INumber updateLoyaltyPointsOnAccount(INumber points, Value2 accountId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public FieldAccessor getRecordOfId(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByAccountID ");
    }

    @Override
    public void resetAll() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeAllWebRule ");
    }

    @Override
    public void saveAppSerializationInfo(DataRecord2[] records) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveAppSerializationInfo");
    }

    @Override
    public void saveCloudPassword(String password) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudPassword");
    }

    @Override
    public String readCloudPassword() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudPassword");
    }

    @Override
    public void saveCloudLastServerTime(CalendarDate calendarDate) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudLastServerTime");
    }

    @Override
    public CalendarDate readCloudLastServerTime() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public HashMap readReceiptProductForDocumentById(Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptProductForDocumentById");
    }

    @Override
    public Value2 getIdOfName(String cardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardAccountId");
    }

    @Override
    public Integer getNumberOfName(String cardNumber) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardType");
    }

    @Override
    public Value2 getLinkedId(Value2 accountId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerAccountMotherId");
    }

    @Override
    public void clearCloudCache(String name) {
    }

    @Override
    public String readCloudNazwaKonta() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudNazwaKonta");
    }

    @Override
    public RefreshableView getRecordsLinked(CalendarDate date1, CalendarDate date2, String text1, String text2, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayoutList");
    }

    @Override
    public FieldAccessor getRecordOfType(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPosDocPaymentById");
    }

    @Override
    public FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOut");
    }

    @Override
    public RefreshableView getRecordsOfRangeLinked(CalendarDate date1, CalendarDate date2, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReporList");
    }

    @Override
    public FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReportDaily");
    }

    @Override
    public FrozenReceipt findLoyaltyProgram(String card) {
        // null for any card.
        return null;
    }

    @Override
    public String[] getAllNames() {
        // An empty array.
        return new String[0];
    }

    @Override
    public ValueList3 createStructValue() {
        // A fresh STRUCT value on each call.
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public FieldAccessor readLotByDetails(Value2 id, INumber number, String code, INumber otherNumber) {
        return null;
    }

    @Override
    public HashMap findLot(Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: findLot");
    }

    @Override
    public CalendarDate getDateOfId(Value2 id) {
        return null;
    }

    @Override
    public PremiumController getPosPremiumHandler() {
        // null: there is no premium handler.
        return null;
    }

    @Override
    public void changeStatusForDocument(Value2 id, int status) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: changeStatusForDocument");
    }

    @Override
    public HashMap getCountsByIndex(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapRead");
    }

    @Override
    public void setCountsByIndex(int id, HashMap map) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapWrite");
    }

    @Override
    public void clearAndroBillerFlag(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: clearAndroBillerFlag");
    }

    @Override
    public boolean isRecordPending(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAndroBillerFlag");
    }

    @Override
    public List customerCentralShopsRead(boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerCentralShopsRead");
    }

    @Override
    public CustomerRecord[] getCustomerRecords(int[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAvailableConsents");
    }

    @Override
    public CategoryInfo[] getCategoryInfos() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerPersonType");
    }

    @Override
    public String productKompletyRead(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productKompletyRead");
    }

    @Override
    public Value2 readLastDocId(int id1, int id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastDocId");
    }

    /**
     * Discards the priority.
     */
    @Override
    public void setPriority(int value) {
    }

    @Override
    public String getLastError() {
        // Returns null: no error text is kept for callers of this method.
        return null;
    }

    /**
     * True after close(), which stops the reconnect and synchronization threads.
     */
    @Override
    public boolean isClosed() {
        return isOfflineMode();
    }

    @Override
    public RefreshableView findRecordsByTypes(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filter) {
        // An empty cursor, like findRecordsByShift.
        return DataUtils.asCursor(new FieldAccessor[0]);
    }

    @Override
    public boolean isSyncEnabled() {
        // Fixed true.
        return true;
    }

    @Override
    public CalendarDate readServerTime(boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: odczytajCzas");
    }

    @Override
    public boolean isCloudSyncPending() {
        // Fixed false.
        return false;
    }

    @Override
    public RefreshableView getRecordsFromList(List ids) {
        // null for any id list.
        return null;
    }

    @Override
    public ArrayList getRecordsAsList() {
        // null.
        return null;
    }

    @Override
    public Pos72ReceiptDescription getDescriptionFor(int receiptId, int itemId, int index) {
        // null for any receipt, item and index.
        return null;
    }

    @Override
    public void markRecordDone(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana: writeExternalReceiptIssueCancellation");
    }

    @Override
    public String getDocumentNumber(int id1, int id2) {
        // null for any pair of ids.
        return null;
    }

    @Override
    public boolean isRecordMatching(int id, Value2 documentId, CalendarDate date) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana: checkDocumentExists");
    }

    /**
     * Progress reports are discarded.
     */
    @Override
    public void onSyncProgress(boolean flag, int value1, int value2) {
    }

    @Override
    public HashMap getMapByIndex(int id) {
        // null for any id.
        return null;
    }

    /**
     * The range is ignored.
     */
    @Override
    public void notifyRange(int from, int to) {
    }

    /**
     * The flag and values are ignored.
     */
    @Override
    public void setModeFlag(boolean flag, int value1, int value2) {
    }

}
