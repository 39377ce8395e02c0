package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbCache;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.PosDocumentService;
import unnamed.RefreshableView;
import unnamed.Value2;

// Routes database operations to the remote or the local controller,
// retrying failed remote calls before giving up or falling back.
public class MainDbController implements PosDocumentService {
    AwaitableProgress cache = null;
    private boolean _connRemote = false;

    private ArrayList listeners = new ArrayList();
    /**
     * Kontroler bazy danych serwera
     */
    private PcmDbController remoteDb;
    /**
     * Kontroler bazy danych lokalnej
     */
    private PcmDbController localDb;
    /**
     * Kontroler bazy danych pomocniczej lokalnej
     */
    private PcmDbController backupController;
    private DbCache listener = null;
    private Boolean autoSync = true;
    

    
    /**
     * Controls whether remote calls are retried.
     */
    private Boolean autoRetry = true;
    /**
     * Opóźnienie między kolejnymi podejśiami do połączenia z serwerem
     */
    private Integer retryDelayMs = 50;
    /**
     * Liczba podejść do połączenia z serwerem
     */
    private Integer maxRetries = 3;
    /**
     * Liczba podejść do połączenia z serwerem
     */
    private Integer retryCount = 1;    
    /**
     * Set once the controller is closed.
     */
    private boolean closed = false;  
            
    
    /**
     * Deletes a VAT rate on the server and notifies listeners. This is refused when the program
     * works on the local database.
     */
    @Override
    public FieldAccessor vatRateDelete(Value2 vatRateId) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:vatRateDelete]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteActive()) {
            // retryCount starts at 1, so each loop of this form makes one attempt and never
            // reaches the sleep. A larger retryCount enables the pauses between attempts.
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deleteVatRate(vatRateId);
                    // Listeners get a deep copy, so changes they make do not reach the object
                    // returned to the caller.
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.VAT_RATE, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    // On the last attempt, the remote flag is cleared only if the controller
                    // reports it has lost its connection. A plain data error leaves the remote
                    // mode in place, and the error is rethrown either way.
                    if (i == retryCount-1) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw e;
                    }
                    try {
                        // The pause is i + 1 + retryDelayMs, so it grows by only 1 ms per attempt.
                        // With the default of 50, the pauses are 51 ms, then 52 ms. An interrupt
                        // only cuts the pause short, and the loop goes on to the next attempt.
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                } catch (DataException ex) {
                    // A DataException is not retried. It is turned into a DetailedException at
                    // once, even though the remote delete itself may already have succeeded.
                    throw new DetailedException("[TMainDbController:vatRateDelete]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        } else if (isRemoteAvailable()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deleteVatRate(vatRateId);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.VAT_RATE, RecordAction.DELETE);
                    
                    return obj;
                } catch (DetailedException e) {
                    // On this branch a still-connected server rethrows the error. A lost
                    // connection marks the remote as unavailable first, but a write is never
                    // redirected to the local store.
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
                    throw new DetailedException("[TMainDbController:vatRateDelete]Błąd podczas aktualizacji danych lokalnych");
                }
            }                        
        }
        // Reached when neither remote mode applies, or when the loop ends because retryCount is
        // zero or less. Deletes are never applied locally.
        throw new DetailedException("[TMainDbController:vatRateDelete]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    
    /**
     * Reads go to whichever store the current mode selects. When the remote is only available (not
     * active), a final failure caused by a lost connection falls back to the local store instead
     * of throwing.
     */
    @Override
    public FieldAccessor vatRateRead(Value2 vatRateId) throws DetailedException {
        if (isLocalDb()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return localDb.getUnitName(vatRateId);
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
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.getUnitName(vatRateId);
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
                    return remoteDb.getUnitName(vatRateId);
                } catch (DetailedException e) {
                    // A server that is still connected rethrows its error, so the local fallback
                    // is used only after the connection is lost.
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.getUnitName(vatRateId);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
        // Reached when neither remote mode applies, or when retryCount is zero or less, so the
        // local store answers.
        return localDb.getUnitName(vatRateId);
    }

    
    
    /**
     * Saves a unit name on the server and notifies listeners with the SAVE action. This is refused
     * in local mode.
     */
    @Override
    public FieldAccessor unitNameWrite(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:unitNameWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.writeUnitName(fa);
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
                    FieldAccessor obj = remoteDb.writeUnitName(fa);
                    notifyChange(DataUtils.deepCopy(obj), DbObjectType2.UNIT_NAME, RecordAction.SAVE);
                    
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
                    throw new DetailedException("[TMainDbController:unitNameWrite]Błąd podczas aktualizacji danych lokalnych");
                }
            }            
        }          
        // Writes that reach this point are refused rather than written locally, so that local data
        // is not changed apart from the server.
        throw new DetailedException("[TMainDbController:unitNameWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    /**
     * Deletes a unit name on the server and broadcasts a DELETE change for UNIT_NAME.
     */
    @Override
    public FieldAccessor unitNameDeleteById(Value2 unitNameId) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:unitNameDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deleteUnitName(unitNameId);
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
                    FieldAccessor obj = remoteDb.deleteUnitName(unitNameId);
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

    /**
     * Unlike vatRateRead, this method has no local-mode branch: it tries the remote first whenever
     * the mode allows, and otherwise reads locally.
     */
    @Override
    public FieldAccessor unitNameRead(Value2 unitNameId) throws DetailedException {
        if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.readUnitName(unitNameId);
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
                    return remoteDb.readUnitName(unitNameId);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        // Falls back to the local copy only after the connection is confirmed
                        // lost.
                        return localDb.readUnitName(unitNameId);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.readUnitName(unitNameId);
    }

    /**
     * Saves an operator on the server and notifies listeners. This is refused in local mode.
     */
    @Override
    public FieldAccessor operatorWrite(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:operatorWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.writeOperator(fa);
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
                    FieldAccessor obj = remoteDb.writeOperator(fa);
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

    /**
     * Returns the record read for operId and broadcasts it to listeners as an OPERATOR DELETE.
     */
    @Override
    public FieldAccessor operatorDeleteById(Value2 operId) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:operatorDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.readOperator(operId);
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
                    FieldAccessor obj = remoteDb.readOperator(operId);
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

    /**
     * Returns the operator view from the store that the mode selects, falling back locally as the
     * reads above do.
     */
    @Override
    public RefreshableView operatorListAll() throws DetailedException {
        if (isLocalDb()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return localDb.getOperatorBuf();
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
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.getOperatorBuf();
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
                    return remoteDb.getOperatorBuf();
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        // The local view replaces the remote one only after a lost connection.
                        return localDb.getOperatorBuf();
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }                        
        }
        return localDb.getOperatorBuf();
    }

    /**
     * Cash transfers and the fiscal report below loop up to maxRetries (3) times, not retryCount,
     * so they get up to three attempts with pauses of 51 ms and 52 ms between them before the last
     * error is handled.
     */
    @Override
    public FieldAccessor cashTransferWrite(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    return localDb.writeCashTransfer(fa);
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
        } else if (isRemoteActive()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    return remoteDb.writeCashTransfer(fa);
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
                    return remoteDb.writeCashTransfer(fa);
                } catch (DetailedException e) {
                    if (i == maxRetries-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        // The local write happens after the remote flag is cleared. If the local
                        // write fails, its exception is thrown, and the flag stays cleared.
                        return localDb.writeCashTransfer(fa);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        // Also reached when maxRetries is zero or less, so the transfer is written locally.
        return localDb.writeCashTransfer(fa);
    }

    /**
     * Reads a prepaid user, preferring the server and falling back to local data as the other
     * reads do.
     */
    @Override
    public FieldAccessor prepaidUserRead(Value2 id) throws DetailedException {
        if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    return remoteDb.readPrepaidUser(id);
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
                    return remoteDb.readPrepaidUser(id);
                } catch (DetailedException e) {
                    if (i == retryCount-1) {
                        if (remoteDb.isConnected()) {
                            throw e;
                        }
                        setRemoteConnection(false);
                        return localDb.readPrepaidUser(id);
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            }            
        }
        return localDb.readPrepaidUser(id);
    }

    /**
     * Saves a payment form on the server and notifies listeners. This is refused in local mode.
     */
    @Override
    public FieldAccessor paymentFormWrite(FieldAccessor fa) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:paymentFormWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.writePaymentForm(fa);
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
                    FieldAccessor obj = remoteDb.writePaymentForm(fa);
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

    /**
     * Deletes a payment form on the server and broadcasts a DELETE change for PAYMENT_FORM.
     */
    @Override
    public FieldAccessor paymentFormDeleteById(Value2 paymentId) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:paymentFormDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        } else if (isRemoteActive()) {
            for (int i=0; i<retryCount; i++) {
                try {
                    FieldAccessor obj = remoteDb.deletePaymentForm(paymentId);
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
                    FieldAccessor obj = remoteDb.deletePaymentForm(paymentId);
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

    /**
     * Stores a fiscal report. Unlike the other writes, this is allowed in local mode, and on the
     * third branch a final remote failure falls back to the local store instead of throwing.
     */
    @Override
    public void persist(FieldAccessor report) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    localDb.saveFiscalReport(report);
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
            // Every path through the loop above returns or throws. This return covers a maxRetries
            // of zero or less, where the report is silently not stored.
            return;
        } else if (isRemoteActive()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    remoteDb.saveFiscalReport(report);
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
            // As above, this is reached only when maxRetries is zero or less, and nothing is
            // saved.
            return;
        } else if (isLocalAvailable()) {
            for (int i=0; i<maxRetries; i++) {
                try {
                    remoteDb.saveFiscalReport(report);
                    return;
                } catch (DetailedException e) {
                    // Here the report is saved locally before the remote flag is cleared, so if
                    // the local save throws, the connection state stays unchanged. The local error
                    // then reaches the caller in place of the remote one.
                    if (i == maxRetries-1) {
                        localDb.saveFiscalReport(report);
                        setRemoteConnection(false);
                        return;
                    }
                    try {
                        Thread.sleep(i+1+retryDelayMs);
                    } catch (InterruptedException ex) {
                    }                    
                }
            }
            // Reached only when maxRetries is zero or less, and nothing is saved on either store.
            return;
        }
        // Neither a local nor a remote mode applied, so the report goes straight to the local
        // store without any retry.
        localDb.saveFiscalReport(report);
    }

    /**
     * Closes a shift record on the server with no retry loop, so the first error reaches the
     * caller and the connection state is left unchanged.
     */
    @Override
    public Value2 shiftClearingDocWrite(FieldAccessor fa, boolean draft) throws DetailedException {
        // Rejected in local mode before any remote check is made.
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:shiftClearingDocWrite]Nieobsługiwane polecenie na bazie lokalnej");
        }
        if (isRemoteActive()) {
            return remoteDb.closeShiftRecord(fa, draft);
        }
        // The isLocalAvailable branch calls the remote controller as well, so both allowed modes
        // end up on the server.
        if (isLocalAvailable()) {
            return remoteDb.closeShiftRecord(fa, draft);            
        }
        // When no mode applies, the call is refused rather than run on the local store.
        throw new DetailedException("[TMainDbController:shiftClearingDocWrite]Nieobsługiwane polecenie na bazie lokalnej");
    }

    }
