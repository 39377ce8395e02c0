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

/**
 * Routes each document and data call to the remote or the local database controller. Routing is
 * always checked in this order: localOnly, then remoteOnly, then the
 * isLocalAvailable/isRemoteAvailable fallback, then the local controller.
 */
public class MainDbController implements PosDocumentService {
	
	AwaitableProgress cache = null;
	
	// zapis wykonano na bazie lokalnej po utracie połączenia z bazą zdalną
	private boolean dirty = false;
	private ArrayList listeners = new ArrayList();

	// kontroler bazy danych marketu do współpracy ( zdalny )
	private PcmDbController remoteDb;
	
	// kontroler bazy danych marketu do współpracy ( lokalny )
	private PcmDbController localDb;

	// kontroler bazy danych marketu do współpracy ( kopia zapasowa )
	private PcmDbController backupController;
		
	private DbCache listener = null;		

	private Boolean autoSync = true;
	private Boolean autoRetry = true;
	// opóźnienie kolejnej próby w milisekundach
	private Integer retryDelayMs = 50;
	// maksymalna ilość prób wykonania operacji
	private Integer maxRetries = 3;
	// ustalona ilość prób wykonania operacji
	private Integer retryCount = 1;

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
	private Thread backgroundThread = null;
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	// obserwatorzy zmian danych
	private ArrayList changeListeners = null;
	// zadanie synchronizacji danych
	private RunDataUpdate pendingTask = null;

	private int batchSize = 10;

	private Boolean changePending = false; // raport fiskalny
	private Boolean forceLocal = false; // zamknięcie zmiany na bazie lokalnej niedozwolone
	private Boolean busy2 = false; // raport okresowy
	private Task2 connectionListener;
	private RecordProcessor dataListener;	
	private boolean autoSwitch = true;
	private boolean active= true;
	private boolean busy3 = false;
	private boolean authorized= true;
	private boolean idle = true;
	private boolean failedOver =false;
	// praca tylko na bazie zdalnej
	private boolean remoteOnly =false;
	private Exception lastError= null;
	// praca tylko na bazie lokalnej
	private boolean localOnly =false;
	
	private UdrIdFactory connectionConfig =null;
	private int counter=1;
	private long lastCheckTime = 0L;
	

	// utwórz Controller 
	MainDbController( ConfigStore5 configStore,
		      PcmDbController remoteDb,
		      PcmDbController localDb,
		      PcmDbController backupController,
		      Logger2 logger, boolean failedOver, boolean localOnly,
		      
		      UdrIdFactory connectionConfig, boolean settingsInDatabase, int counter ) {
		
		this.connectionConfig = connectionConfig;
		this.counter = counter;
		
		this.failedOver = failedOver;

		this.remoteDb = remoteDb;
		this.localDb = localDb;
		this.backupController = backupController;
		this.logger = logger;
		this.localOnly = localOnly;
		
        String section = "Database";
        
        String string = null;
        try {
            // The "Refresh" value becomes the sync batch size. If it is missing or not a number,
            // the default of 15 is used instead of the field initializer 10.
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
        	if( settingsInDatabase )
                value = getStringValue(remoteDb.getCode(),"Application","RemoteFiscalReport");
        	else
        		value = configStore.getString2("Application","RemoteFiscalReport");
        	// Only "Y" in any letter case turns the flag on. A missing key, any other value or any
        	// exception leaves it off.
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
                value = getStringValue(remoteDb.getCode(),"Application","RemotePeriodReport");
        	else
        		value = configStore.getString2("Application","RemotePeriodReport");
        	if( value.compareToIgnoreCase("Y") == 0 ) busy2 = true;
        	else busy2 = false;
        } catch (ConfigException2 ce) {
        	busy2 = false;
        } catch (Exception e) {
        	busy2 = false;
        }
        
	    // The sync task gets idle = false when the controller starts in failover mode.
	    setAutoRetry(false);	    
	    if( this.failedOver )
	    	idle = false;
		// The thread is created here but not started. pendingTask must be set before
		// addConnectionListener, which enqueues work on it.
		syncThread = new Thread( pendingTask = new RunDataUpdate(this,batchSize,changePending,busy2,  idle, this.connectionConfig, this.counter),"Synchronizacja danych");
		syncThread.setPriority( 4 );

		changeListeners = new ArrayList();
		 string = "";
		if( settingsInDatabase ) {
			try {
				string = getStringValue(remoteDb.getCode(),"Application","ShiftCloseOnLocalAllowed");
			} catch (DetailedException q) {
	    		string = "Y";
				try {
					checkValue(remoteDb.getCode(),"Application","ShiftCloseOnLocalAllowed","Y");
				} catch (DetailedException | CauseWrappedException e) {
					
				}			
			}
		} else {
        	string = configStore.getStringOr("Application","ShiftCloseOnLocalAllowed","Y");
		}
        // forceLocal is true only when closing a shift on the local database is explicitly
        // disallowed. The default is "Y", meaning allowed.
        if (string.equalsIgnoreCase("Y")) forceLocal = false;
        else forceLocal = true;
	}

    /**
     * Sets remote-only mode and tells every connection listener; a failure in any listener is
     * logged and does not stop the mode change. Listeners get the disconnect event here, because
     * remoteOnly has just been set to true.
     */
    public synchronized void setRemoteOnly (Exception t) {
    	this.remoteOnly =true;
    	this.lastError = t;
        // zgłoś zmianę stanu poprzez aktualnie ustawiony listener
        try {
            // getListeners() is called twice, so a null result skips notification entirely.
            if( getListeners() != null ) {
	            ConnectListener[] listener = getListeners();
	            for( int i=0; i<listener.length; i++ ) {
	                listener[i].onConnectionChanged(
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
    	if( t != null )
    		getLogger().log(Level.SEVERE, message, t);
    	else
    		getLogger().log(Level.SEVERE, message );
	}		
	
	public synchronized boolean isRemoteOnly() {
		return this.remoteOnly;
	}
    public synchronized boolean isLocalOnly() {
		return this.localOnly;
	}
	@Override
	public void close() {
		// Worker threads are joined before any database is closed, so none of them uses a closed
		// connection. join() waits with no time limit.
		setRemoteConnection(true);
		// poczekaj na zakończenie dotychczasowo uruchomionych wątków
	    try {
	    	if( backgroundThread != null )
	    		backgroundThread.join();
	    	if( syncThread != null ) {
	    		syncThread.join();
	    	}
	    	if( syncThread2 != null ) {
	    		syncThread2.join();
	    	}
	    	// shutdownNow is skipped if a join is interrupted, because the exception leaves the
	    	// try block first.
	    	executor.shutdownNow();
        } catch (InterruptedException ex) { 
        	logger.log(Level.INFO,"[TMainDbController:close]", ex);
        }
	    // zamknij wszystkie połączenia z bazami danych
	    remoteDb.close();
	    // The receipt counter lock is released only while the local database is available, and
	    // always before the local controller is closed.
	    if (this.isLocalAvailable()) {
			this.localDb.lockReceiptCounter(false);
		}
	    this.localDb.close();
	    this.backupController.close();
	}
	
	
	@Override
	public int readIntWithFailover( DocumentType7 receiptType, int terminalNo, CalendarDate date ) throws DetailedException, CauseWrappedException {

		if( isLocalOnly() ) {	
			int retyNo =0;
			while( retyNo < maxRetries ) {
				retyNo++;
				try {
					// Local-only mode never falls back to the remote controller; the last
					// DetailedException is rethrown after maxRetries attempts.
					return localDb.insertReceipt( receiptType, terminalNo, date );
				} catch (DetailedException q) {
					if( retyNo == maxRetries ) throw q;
					try {
						// The pause grows by one millisecond per attempt on top of retryDelayMs:
						// with the default 50 ms and 3 retries, the waits are 51 ms and 52 ms, and
						// no sleep follows the last attempt.
						Thread.sleep( retyNo + retryDelayMs );
					} catch (InterruptedException e) { }
				}
			}
	    } else if( isRemoteOnly() ) {
			
	        int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return remoteDb.insertReceipt( receiptType, terminalNo, date );
		        
			} catch (DetailedException q) {

				// After the last failed attempt the mode is switched away from remote only when
				// the controller reports no connection. On a live connection the error is a data
				// error and is rethrown unchanged.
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
                    return remoteDb.insertReceipt(receiptType, terminalNo, date);
                } catch (DetailedException q) {
                    // The fallback to the local database happens only on the last attempt and only
                    // if the remote connection is really gone. An error while still connected is
                    // rethrown so that no receipt is written to the wrong database.
                    if (retyNo == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw q;
                        }
                        setRemoteConnection(false);
                        return localDb.insertReceipt(receiptType, terminalNo, date);
                    }
                    try {
                        Thread.sleep(retyNo + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
		// This is reached only when no branch above returned, which means the local database is
		// the only choice left.
		return localDb.insertReceipt( receiptType, terminalNo, date );
	}
	
	@Override
	public String readStringWithFailover(DocumentType7 receiptType, CalendarDate date, int terminalNo, int receiptNo ) throws DetailedException, CauseWrappedException {

		if( isLocalOnly() ) {	

			int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return localDb.loadReceipt( receiptType, date, terminalNo, receiptNo );
		        
			} catch (DetailedException q) {

				if( retyNo == maxRetries ) throw q;

		        try {
		            Thread.sleep( retyNo + retryDelayMs );
		        } catch( InterruptedException e ) { }
			}
	        }
	        
	        // The loop always returns or throws, so this line is reached only if maxRetries is
	        // zero or less.
	        return localDb.loadReceipt( receiptType, date, terminalNo, receiptNo );
	        
	    } else if( isRemoteOnly() ) {
			
	        int retyNo =0;
	        while( retyNo < maxRetries ) {
				retyNo++;
			try {								
	
		        return remoteDb.loadReceipt( receiptType, date, terminalNo, receiptNo );
		        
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
                    return remoteDb.loadReceipt(receiptType, date, terminalNo, receiptNo);
                } catch (DetailedException q) {
                    if (retyNo == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw q;
                        }
                        setRemoteConnection(false);
                        return localDb.loadReceipt(receiptType, date, terminalNo, receiptNo);
                    }
                    try {
                        Thread.sleep(retyNo + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
		return localDb.loadReceipt( receiptType, date, terminalNo, receiptNo );
	}

	@Override
	public StockCheckMode getDbInfo() {
		
		if( isLocalOnly() ) {
			return localDb.getAccessMode();
		}  else if( isRemoteOnly() ) {
			return remoteDb.getAccessMode();
		} else if (this.isLocalAvailable()) {
		    return remoteDb.getAccessMode();
        }
		return localDb.getAccessMode();
	}

	@Override
	public boolean supportsLocking() {
		
		// Locking is never supported, in any mode.
		return false;
	}

	@Override
	public boolean isOnline() {

		if( isLocalOnly() ) {
			return localDb.isSynchronized();
		}  else if( isRemoteOnly() ) {
			return remoteDb.isSynchronized();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.isSynchronized();
        }
		return localDb.isSynchronized();
	}

	@Override
	public boolean isSynchronized() {

		if( isLocalOnly() ) {
			return localDb.isRemote();
		}  else if( isRemoteOnly() ) {
			return remoteDb.isRemote();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.isRemote();
        }
		return localDb.isRemote();
	}
	
	@Override
	public boolean canAccess(DbObjectType2 type) {
		if( isLocalOnly() ) {
			return localDb.isSubscribed( type );
		}  else if( isRemoteOnly() ) {
			return remoteDb.isSubscribed( type );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.isSubscribed(type);
        }
		return localDb.isSubscribed( type );
	}

	@Override
	public boolean checkValue( Value2 id, String section, String key, String value ) throws CodecException {

		if( isLocalOnly() ) {
			return localDb.matchesMask( id, section, key, value );
		}  else if( isRemoteOnly() ) {
			return remoteDb.matchesMask( id, section, key, value );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.matchesMask( id, section, key, value );
        }
		return localDb.matchesMask( id, section, key, value );
	}

	@Override
	public String getStringValue( Value2 id, String section, String key ) throws CodecException {

		if( isLocalOnly() ) {
			return localDb.formatValue( id, section, key );
		}  else if( isRemoteOnly() ) {
			return remoteDb.formatValue( id, section, key );
		} else if (this.isRemoteAvailable()) {
            return remoteDb.formatValue( id, section, key );
        }
		return localDb.formatValue( id, section, key );
	}

	@Override
	public Value2 getCurrentShift() {

		if( isLocalOnly() ) {
			return localDb.getDocId();
		}  else if( isRemoteOnly() ) {
			return remoteDb.getDocId();
		} else if (this.isRemoteAvailable()) {
            return remoteDb.getDocId();
        }
		return localDb.getDocId();
	}	
	
	@Override
	public void addConnectionListener( FormatChangeListener listener )  {

		// sprawdź czy obiekt nie znajduje się już na liście obserwatorów
		boolean alreadyExists = false;
		// Duplicates are found by identity, not by equals. A listener added twice is registered
		// and enqueued only once.
		for( int i=0; i<changeListeners.size(); i++ )
			if( changeListeners.get(i) == listener ) {
				alreadyExists = true;
				break;
			}
		if( ! alreadyExists ) {

			changeListeners.add( listener );					
			// rozpocznij automatyczną aktualizację danych 
			DbObjectType2 type = listener.getObjectType();
			// Every new listener causes one update task for its object type to be queued on the
			// sync task.
			FieldTypeHolder holder = new FieldTypeHolder(this,type);
			pendingTask.enqueue(holder);
		}
	}

	@Override
	public void storeRecord( Value2 id, FieldAccessor data ) throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {
			int i =0;
            while( i < maxRetries ) {
            	i++;
			    try {
	
					localDb.updateFiscalPrintInfo( id, data );				    								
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
		            remoteDb.updateFiscalPrintInfo( id, data );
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
			
	        // When the remote write fails and the connection is lost, the record goes to the local
	        // database and dirty is set. This marks data that exists only locally until a later
	        // successful remote write clears the flag.
	        int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            remoteDb.updateFiscalPrintInfo( id, data );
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
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }
	    } else {
            // Neither database mode is set and the local database is not available. The write goes
            // straight to the local controller without retries.
            this.localDb.updateFiscalPrintInfo( id, data );
            dirty = false;
        }
	}

	@Override
	public int getRecordCount() throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {			
			int i =0;
            while( i < maxRetries ) {
            	i++;
			    try {
	
					return localDb.reserveReceiptSystemNumber();
				    					        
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
		            return remoteDb.reserveReceiptSystemNumber();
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
		            return remoteDb.reserveReceiptSystemNumber();
				} catch (DetailedException q) {
					if( i == maxRetries ) {		    			            		
						// A receipt number taken from the local database after failover comes from
						// a separate counter from the remote one. Switching modes therefore
						// changes which sequence numbers are drawn from.
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            return this.localDb.reserveReceiptSystemNumber();
                        }
						throw q;
					}
				}
				try {
		            Thread.sleep( i + retryDelayMs );
		        } catch( InterruptedException e ) { }
	        }

        }
		return this.localDb.reserveReceiptSystemNumber();
	}

	@Override
	public INumber getTotal( Value2 id ) throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {			
			// Stock is not kept locally, so in local mode the result is always zero and no
			// database is queried.
			return TNumbersFactory.ZERO;
		} else if( isRemoteOnly() ) {
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.getProductStock( id );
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
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
					return remoteDb.getProductStock( id );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            // After failover the loop breaks, and the method reports zero stock
                            // instead of an error.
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
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean updateAmount(Value2 id, INumber number, boolean add) throws DetailedException, CauseWrappedException {
		
		if( isLocalOnly() ) {			
			// Stock changes are not recorded locally. True is reported as if the change succeeded.
			return true;			
	    } else if( isRemoteOnly() ) {
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.changeStock( id, number, add );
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
			int i =0;
	        while( i < maxRetries ) {
				i++;
				try {
		            return remoteDb.changeStock( id, number, add );
				} catch (DetailedException q) {
					if( i == maxRetries ) {
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            // Once the remote connection is lost, the stock change is dropped and
                            // still reported as successful. This keeps a sale going without the
                            // remote database.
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
		return true;
	}
	
	@Override
	public FieldAccessor loadRecord(Value2 id) throws DetailedException {
		
		if( isRemoteOnly() ) {
			
	        // odczyt
	        int i =0;
	        // Reads and writes of dictionary data use retryCount (default 1), not maxRetries, so
	        // they are tried once with no retry delay.
	        while( i < retryCount ) {
				i++;
				try {
		            return remoteDb.readUnitName(id);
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
					return remoteDb.readUnitName(id);
				} catch (DetailedException q) {
					if( i == retryCount ) {
						if(!remoteDb.isConnected() ) {	
                            setRemoteConnection(false);
                            // Breaking out of the loop falls through to the local read below.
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
		return this.localDb.readUnitName(id);
	}

	@Override
	public FieldAccessor writeVatRate(FieldAccessor retVal0) throws DetailedException, CauseWrappedException {

		if( isLocalOnly() ) {			
			throw new DetailedException("[TMainDbController:vatRateWrite]" + localDbWriteError);
		}  else if( isRemoteOnly() ) {
			
	        // zapis
	        int i =0;
	        while( i < retryCount ) {
				i++;
				try {
					
		            FieldAccessor retVal = remoteDb.writeVatRate( retVal0);
		            // Observers receive a deep copy, so changes they make cannot alter the record
		            // returned to the caller.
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
					throw new DetailedException("[TMainDbController:vatRateWrite]" + localUpdateErrorMessage );
				}
	        }
	        
	    } else if( this.isRemoteAvailable() ) {			
			
			int i =0;
	        while( i < retryCount ) {
				i++;
				try {
					FieldAccessor retVal = remoteDb.writeVatRate( retVal0);
					notifyChange( DataUtils.deepCopy(retVal),DbObjectType2.VAT_RATE,  RecordAction.SAVE );
					return retVal;
				} catch (DetailedException q) {
					if( i == retryCount ) {
						if(!remoteDb.isConnected() ) {	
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
		// VAT rates are written only to the remote database. Reaching this line means neither
		// remote mode nor remote availability applies.
		throw new DetailedException("[TMainDbController:vatRateWrite]" + localDbWriteError);
	}


    @Override
    public Value2 getLatestShiftForOperator( Value2 operator_id) throws DetailedException, CauseWrappedException {

        if( isLocalOnly() )  {
            throw new DetailedException("[TMainDbController:shiftGetLatestForOperator]" + unsupportedCommandMessage + " na bazie lokalnej");
        }  else if( isRemoteOnly() ) {
            return this.remoteDb.getLatestShiftForOperator(operator_id);
        } else if( this.isLocalAvailable() ) {
            return this.remoteDb.getLatestShiftForOperator(operator_id);
        }
        // Shift queries need the remote database. Without it they fail, and no local fallback is
        // tried.
        throw new DetailedException("[TMainDbController:shiftGetLatestForOperator]" + unsupportedCommandMessage + " na bazie lokalnej");

    }

    @Override
    public ShiftStatus getShiftStatusInfo(Value2 id) throws DetailedException, CauseWrappedException {

        if( isLocalOnly() )  {
            throw new DetailedException("[TMainDbController:shiftGetStatusInfo]" + unsupportedCommandMessage + " na bazie lokalnej");
        }  else if( isRemoteOnly() ) {
            return this.remoteDb.getShiftStatusInfo(id);
        } else if( this.isLocalAvailable() ) {
            return this.remoteDb.getShiftStatusInfo(id);
        }
        throw new DetailedException("[TMainDbController:shiftGetStatusInfo]" + unsupportedCommandMessage + " na bazie lokalnej");

    }

}
