package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.AwaitableProgress;
import unnamed.ChainedException;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.LoginException;
import unnamed.PosDocumentService;
import unnamed.RefreshableView;
import unnamed.RequestException;
import unnamed.ShiftChoiceFactory;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.Value2;

/**
 * Routes each POS database call to the remote or the local PcmDbController. The mode checks
 * isLocalDb, isRemoteActive and isRemoteAvailable or isLocalAvailable decide the target. When the
 * final remote attempt fails and remoteDb reports it is disconnected, setRemoteConnection(false)
 * switches modes. Some methods then answer from localDb; the others rethrow.
 */
public class MainDbController implements PosDocumentService {

    AwaitableProgress syncProgress = null;
    private boolean busy = false;
    private PcmDbController remoteDb; // Baza danych zdalna
    private PcmDbController localDb;  // Baza danych lokalna
    private Boolean remoteEnabled = true;
    /**
     * Retry loops sleep retry + retryDelayMs milliseconds between attempts. With the default 50,
     * that is 51 ms after the first failure and 52 ms after the second.
     */
    private Integer retryDelayMs = 50;
    private Integer maxRetries = 3;
    /**
     * Only createReceipt uses retryCount; every other retry loop uses maxRetries. With the default
     * of 1, createReceipt makes a single attempt and never reaches its sleep.
     */
    private Integer retryCount = 1;
    private Thread backgroundSyncThread = null;
    private Thread watchdogThread = null;
    /**
     * A single-thread executor runs submitted tasks one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ArrayList pendingList = null;
    private DataSynchronizer dataSynchronizer = null;
    private Boolean remoteLost = false;
    private Boolean closed = false;
    private boolean syncRunning = false;
    private boolean checkConnection = true;
    private boolean logErrors = true;
    private boolean shuttingDown = false;
    private boolean localOnly = false;
    private UdrIdFactory udrIdFactory = null;
    private int syncMode = 1;

    @Override
    public boolean cashierLogInCheck(Value2 id) throws DetailedException {
        // Every mode branch throws unless the remote answers, so login checking never uses
        // localDb.
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:cashierLogInCheck]Nieobsługiwane polecenie na bazie lokalnej");
        }
        if (isRemoteActive()) return this.remoteDb.cashierLogInCheck(id);
        if (isRemoteAvailable()) return this.remoteDb.cashierLogInCheck(id);
        throw new DetailedException("[TMainDbController:cashierLogInCheck]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public boolean isPointsCardValid(String cardNumber) throws DetailedException {
        if (isLocalDb()) {
            return this.localDb.checkRecord(cardNumber);
        } else if (isRemoteActive()) {
            try {
                return this.remoteDb.checkRecord(cardNumber);
            } catch (DetailedException ex) {
                // Only a dropped connection switches to offline mode. Other remote errors keep the
                // current mode and still reach the caller.
                if (!remoteDb.isConnected()) {
                    setRemoteConnection(false);
                }
                throw ex;
            }
        } else if (isRemoteAvailable()) {
            try {
                return this.remoteDb.checkRecord(cardNumber);
            } catch (DetailedException ex) {
                // While the remote is available but not yet active, a lost connection is answered
                // from localDb instead of failing the card check.
                if (!remoteDb.isConnected()) {
                    setRemoteConnection(false);
                    return this.localDb.checkRecord(cardNumber);
                }
                throw ex;
            }
        }
        // This is reached when no remote mode applies. The card is then checked against local data
        // only.
        return this.localDb.checkRecord(cardNumber);
    }

    @Override
    public void firstSynchronization(AwaitableProgress progress) throws DetailedException, LoginException {
        try {
            this.syncProgress = progress;
            // With a null progress no first synchronization runs, but the finally block still
            // starts the background sync thread.
            if (progress != null) {
                DataSynchronizer firstSync;
                // Priority 4 is one below Thread.NORM_PRIORITY, so the sync yields to the UI and
                // till threads.
                Thread thread = new Thread(firstSync = new DataSynchronizer(this, udrIdFactory, progress, false, syncMode), "Pierwsza synchronizacja danych");
                thread.setPriority(4);
                thread.start();
                // This blocks until the synchronizer signals progress. Errors from the worker
                // thread come back only through its dbError and syncError fields, so they are
                // rethrown here on the caller's thread, dbError first.
                progress.await();
                if (firstSync.dbError != null) {
                    throw firstSync.dbError;
                }
                if (firstSync.syncError != null) {
                    throw firstSync.syncError;
                }
            }
        } catch (ChainedException ex) {
            throw new DetailedException("Operacja przerwana", ex);
        } finally {
            // The finally block runs on success, on error and on interruption. The background sync
            // therefore always starts after the first synchronization. Thread.start may be called
            // only once per thread, so a second call of this method fails with
            // IllegalThreadStateException.
            DataSynchronizer.reset();
            backgroundSyncThread.setPriority(4);
            backgroundSyncThread.start();
        }
    }

    @Override
    public boolean hasSyncProgress() {
        return syncProgress != null;
    }

    @Override
    public boolean fullSynchronization(AwaitableProgress progress) throws DetailedException, LoginException {
        try {
            // Pausing the background synchronizer keeps it from running alongside the full
            // synchronization. The finally block resumes it even when the full sync throws.
            dataSynchronizer.pause();
            if (progress != null) {
                DataSynchronizer fullSync;
                Thread thread = new Thread(fullSync = new DataSynchronizer(this, udrIdFactory, progress, true, syncMode), "Pełna synchronizacja danych");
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
        } catch (ChainedException ex) {
            throw new DetailedException("Operacja przerwana", ex);
        } finally {
            dataSynchronizer.resume();
        }
        // This returns true whenever no exception was thrown, including when progress is null and
        // nothing ran.
        return true;
    }

    public INumber readPointsByCard(String cardNumber) throws DetailedException {
        if (isLocalDb()) return this.remoteDb.getCardPoints(cardNumber);
        if (isRemoteActive()) return this.remoteDb.getCardPoints(cardNumber);
        if (isRemoteAvailable()) return this.remoteDb.getCardPoints(cardNumber);
        throw new DetailedException("[TMainDbController:readPointsByCard]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public FieldAccessor createInvoiceForReceipt(FieldAccessor o) throws DetailedException {
        if (isLocalDb()) return this.remoteDb.printerWrite(o);
        if (isRemoteActive()) return this.remoteDb.printerWrite(o);
        if (isLocalAvailable()) return this.remoteDb.printerWrite(o);
        throw new DetailedException("[TMainDbController:createInvoiceForReceipt]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public FieldAccessor createReceipt(boolean parked) throws DetailedException {
        if (isLocalDb()) {
            int retry = 0;
            // retry is incremented before the call, so the check against retryCount inside the
            // catch is true exactly on the last attempt, and the exception leaves the loop there.
            while (retry < retryCount) {
                retry++;
                try {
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
        } else if (isRemoteActive()) {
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
                    // After the last failed attempt, a disconnected remote makes the receipt be
                    // created in localDb. A remote that is still connected rethrows its error.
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
        // This is reached when no remote mode applies, or when the loops above run zero times.
        return this.localDb.createReceipt(false);
    }

    @Override
    public void writeShopInfo(FieldAccessor shopInfo) throws DetailedException {
        if (isLocalDb()) {
            remoteDb.shopInfoWrite(shopInfo);
            return;
        } else if (isRemoteActive()) {
            remoteDb.shopInfoWrite(shopInfo);
            return;
        } else if (isLocalAvailable()) {
            remoteDb.shopInfoWrite(shopInfo);
            return;
        }
        throw new DetailedException("[TMainDbController:shopInfoWrite]Nieobsługiwane polecenie na bazie lokalnej");
    }

    @Override
    public ValueList3 shopInfoRead() throws DetailedException {
        ValueList3 shopInfo = null;
        int retry;
        if (isLocalDb()) {

            retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return remoteDb.shopInfoRead();
                } catch (DetailedException ex) {
                    // In local-database mode, exhausting the remote attempts falls back to the
                    // local shop info instead of throwing.
                    if (retry == maxRetries) {
                        return this.localDb.shopInfoRead();
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }

        } else if (isRemoteActive()) {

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
        // This is reached only when maxRetries is zero or less. In that case the method returns
        // null.
        return shopInfo;
    }

    @Override
    public FieldAccessor saveDocument(Value2 id, ShiftChoiceFactory choiceFactory, FieldAccessor o, boolean flag) throws RequestException {
        // localOnly bypasses every remote check, so documents go only to localDb.
        if (localOnly) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.localDb.saveDocument(id, choiceFactory, o, flag);
                } catch (RequestException ex) {
                    if (retry == maxRetries) {
                        throw ex;
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        } else if (isRemoteActive()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.saveDocument(id, choiceFactory, o, flag);
                } catch (RequestException ex) {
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
                    // The remote save comes first, and its result is what gets returned. The local
                    // copy is made afterwards with the receipt counter locked, so the local save
                    // does not advance the counter a second time.
                    FieldAccessor o1 = this.remoteDb.saveDocument(id, choiceFactory, o, flag);
                    // the local copy is best-effort; its errors are ignored
                    try {
                        this.localDb.lockReceiptCounter(true);
                        this.localDb.saveDocument(id, choiceFactory, o, flag);
                    } catch (RequestException ex) {
                    }
                    // The unlock runs after both a successful and a failed local save, because the
                    // inner catch absorbs RequestException.
                    this.localDb.unlockReceiptCounter();
                    return o1;
                } catch (RequestException ex) {
                    // This is checked only after the last attempt. A still-connected remote means
                    // the error is real and goes to the caller. A disconnected remote switches to
                    // offline mode and saves locally.
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        }
                        setRemoteConnection(false);
                        return this.localDb.saveDocument(id, choiceFactory, o, flag);
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        // This is reached outside the remote modes, and also when maxRetries is zero or less.
        return this.localDb.saveDocument(id, choiceFactory, o, flag);
    }

    @Override
    public RefreshableView readSummaries(CalendarDate splitTimeFrom, CalendarDate splitTimeTo, Value2 calendarDate) throws DetailedException {
        return this.remoteDb.readSummaries(splitTimeFrom, splitTimeTo, calendarDate);
    }

    @Override
    public RefreshableView readReceiptList(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 sortFunctionRef, Value2 groupFunctionRef) throws DetailedException {
        // groupFunctionRef is not passed on. Type 21 is the only list kind that forwards the id
        // argument, here sortFunctionRef.
        return readReceiptList(21, calendarDate1, calendarDate2, string1, string2, sortFunctionRef);
    }

    @Override
    public FieldAccessor readReceiptById(Value2 id, boolean v) throws DetailedException {
        FieldAccessor o = null;
        if (isLocalDb()) {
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
        } else if (isRemoteActive()) {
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
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
        }
        // This is reached only when maxRetries is zero or less, and then it returns null.
        return o;
    }

    @Override
    public FieldAccessor readReceiptById(int recordId, int kind) throws DetailedException {
        FieldAccessor o = null;
        if (isLocalDb()) {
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
        } else if (isRemoteActive()) {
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
        // In localOnly mode receipts are closed only in localDb, and the shift-closing guard below
        // still applies.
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
        } else if (isRemoteActive()) {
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
                    // Unlike saveDocument, a DetailedException from the local close is not
                    // absorbed. It reaches the outer catch and counts as a failed attempt, so the
                    // remote close is tried again. The counter is unlocked in every case.
                    try {
                        this.localDb.lockReceiptCounter(true);
                        this.localDb.closeReceipt(id, closing, o);
                    } finally {
                        this.localDb.unlockReceiptCounter();
                    }
                    return o1;
                } catch (DetailedException ex) {
                    // After the last attempt, a connected remote rethrows. A disconnected one
                    // switches to offline mode and continues with the local close below.
                    if (retry == maxRetries) {
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        } else {
                            throw ex;
                        }


                        // Closing the shift is refused while offline when closed is set. Ordinary
                        // receipt closes still go to localDb.
                        if (closing && closed) {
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

        // This is the same shift-closing rule for paths that reach localDb directly, including
        // localOnly after its loop and the mode where no remote is used.
        if (closing && closed) {
            throw new DetailedException("Nie można zamknąć zmiany, ponieważ nie ma połączenia z bazą zdalną");
        }

        return this.localDb.closeReceipt(id, closing, o);
    }

    @Override
    public FieldAccessor readReceipt(DocumentType7 type) throws DetailedException {
        // In local-database mode the receipt is read only from localDb, with no retries.
        if (isLocalDb()) {
            try {
                return this.localDb.readReceipt(type);
            } catch (DetailedException ex) {
                throw ex;
            }
        } else if (isRemoteActive()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.readReceipt(type);
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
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
                    // After the last attempt with a disconnected remote, the loop ends and the
                    // local read below answers the call.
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
        // This is the shared local fallback for the available-remote branch, and also for modes
        // where no remote is used.
        return this.localDb.readReceipt(type);
    }

    @Override
    public void printReceiptLines(DocumentType7 kind, boolean z, String[] lines) throws DetailedException {
        // Printing receipt lines always needs the remote. Every path that gets no remote answer
        // ends in an exception.
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");
        } else if (isRemoteActive()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    this.remoteDb.printReceiptLines(kind, z, lines);
                    return;
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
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
                    // A disconnected remote after the last attempt switches to offline mode. The
                    // call then still fails at the final throw, because there is no local printing
                    // path.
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
        // The refund is tried on the remote only while it is available. Otherwise, and when the
        // remote turns out to be disconnected after all attempts, localDb handles it.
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
    public CashRegisterApi getSettings() throws DetailedException {
        // Settings prefer the remote. A disconnected remote after the last attempt makes the
        // method return the local settings instead of failing.
        if (isRemoteAvailable()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    return this.remoteDb.getSettings();
                } catch (DetailedException ex) {
                    if (retry == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            return this.localDb.getSettings();
                        }
                    }
                }
                try {
                    Thread.sleep(retry + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }
        return this.localDb.getSettings();
    }

    @Override
    public RefreshableView readReceiptList(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 sortFunctionRef) throws DetailedException {
        // 36 selects the remote list query that takes neither an id nor a second extra argument.
        return this.readReceiptList(36, calendarDate1, calendarDate2, string1, string2, sortFunctionRef);
    }

    public RefreshableView readReceiptList(int listType, CalendarDate dateFrom, CalendarDate dateTo, String operatorIdFrom, String operatorIdTo, Value2 id) throws DetailedException {
        RefreshableView receiptList = null;

        if (isLocalDb()) {
            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    // listType selects the remote query. 8 uses readReceiptListAlt. 21 passes id.
                    // 36 uses the five-argument form. Any other value passes nulls for both extra
                    // arguments.
                    switch (listType) {
                        case 8:
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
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
                    // Here the pause sits inside the catch, so only a failed attempt waits, and
                    // the last failure throws before sleeping.
                    try {
                        Thread.sleep(retry + retryDelayMs);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } else if (isRemoteActive()) {

            int retry = 0;
            while (retry < maxRetries) {
                retry++;
                try {
                    switch (listType) {
                        case 8:
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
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
                            return this.remoteDb.readReceiptListAlt(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
                        case 21:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, id, null);
                        case 36:
                            return this.remoteDb.readReceiptList(dateFrom, dateTo, operatorIdFrom, operatorIdTo, null);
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
            // Receipt lists always need the remote. Without a remote mode the call is rejected.
            throw new DetailedException("[TMainDbController:readReceiptList]Nieobsługiwane polecenie na bazie lokalnej");
        }

        // This is reached only when maxRetries is zero or less, and then it returns null.
        return receiptList;
    }

    @Override
    public RefreshableView readReceiptListAlt(CalendarDate calendarDate1, CalendarDate calendarDate2, String string1, String string2, Value2 f) throws DetailedException {
        // 8 routes this call to the remote readReceiptListAlt through the shared retry logic.
        return readReceiptList(8, calendarDate1, calendarDate2, string1, string2, f);
    }
}
