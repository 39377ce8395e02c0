package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.HashMap;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AwaitableProgress;
import unnamed.DataSource5;
import unnamed.DetailedException;
import unnamed.EmptyDataSource;
import unnamed.Checkable2;
import unnamed.PosDocumentService;
import unnamed.DocumentType7;
import unnamed.FrozenReceipt;
import unnamed.SqlParseException;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.ReceiptSource;
import unnamed.QuantityOperations;
import unnamed.ProgressLogger;
import unnamed.ViewListener;
import unnamed.Task2;
import unnamed.RecordProcessor;

/**
 * Routes PosDocumentService calls to a remote or a local PcmDbController. Most calls retry up to
 * maxRetries times and, after the last failure, mark the remote connection down if remoteDb
 * reports it is no longer connected.
 */
public class MainDbController implements PosDocumentService
{

    AwaitableProgress cache = null;
    private boolean initialized = false;
    private ArrayList listeners = new ArrayList();
    private PcmDbController remoteDb;
    private PcmDbController localDb;
    /**
     * Not read by any method in this class. Retries always run, whatever this flag says.
     */
    private Boolean autoRetry = true;
    /**
     * The base pause between attempts. Each pause is failedTimes + retryDelayMs milliseconds, so
     * with the default of 50 the pauses are 51 ms, then 52 ms.
     */
    private Integer retryDelayMs = 50;
    /**
     * The total number of attempts, not the number of extra attempts. With 3 there are three calls
     * and two pauses. A value below 1 skips every retry loop, so each method falls through to its
     * final return or local call.
     */
    private Integer maxRetries = 3;
    private int batchSize = 10;
    private Boolean changePending = false;
    private Boolean forceLocal = false;
    private Boolean busy = false;
    private Task2 connectionListener;
    private RecordProcessor dataListener;
    private boolean failedOver = false;
    private boolean closed = false;
    private Exception lastError = null;
    private boolean dirty = false;
    private int counter = 1;
    private long lastLogTime = 0;

    /**
     * Tries the remote database up to maxRetries times. Every routing branch, including the
     * isLocalDb() one, reads from remoteDb. When no routing check passes, it throws without
     * touching localDb.
     */
    @Override
    public FieldAccessor readReceiptById(Value2 receiptId) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalDb()) {

            // Each loop ends in a return or a throw once maxRetries is at least 1, so the line
            // after the if chain is reached only when maxRetries is below 1.
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readReceiptById(receiptId);
                    return result;
                } catch (DetailedException ex) {
                    // On the last attempt, the connection is marked down only when remoteDb
                    // confirms it is disconnected. A query error on a live connection leaves the
                    // routing state as it was, and the original exception is rethrown either way.
                    if (failedTimes == maxRetries) { // Poszukaj rozwiązania awaryjnego (failover)
                        if (!remoteDb.isConnected()) {
                            setRemoteConnection(false);
                        }
                        throw ex;
                    } else { // Retry
                        try {
                            // An interrupt during the pause is swallowed and the loop goes on to
                            // the next attempt. The thread's interrupt status is not restored
                            // here.
                            Thread.sleep(failedTimes + retryDelayMs);
                        } catch (java.lang.InterruptedException ie) {
                        }
                    }
                }
            }
        } else if (isRemoteActive()) {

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

            // This is reached when none of isLocalDb(), isRemoteActive() or isLocalAvailable()
            // holds.
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");

        }

        // Reached only when maxRetries is below 1, and then it returns null.
        return result;
    }

    /**
     * Follows the same retry and routing rules as readReceiptById. Every branch reads from
     * remoteDb.
     */
    @Override
    public FieldAccessor readReceipt(Value2 uniqueId) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalDb()) {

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
        } else if (isRemoteActive()) {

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

            // The message names receiptReadById even though it is thrown from readReceipt.
            throw new DetailedException("[TMainDbController:receiptReadById]Nieobsługiwane polecenie na bazie lokalnej");

        }

        // Reached only when maxRetries is below 1, and then it returns null.
        return result;

    }

    @Override
    public void saveDocument(ProgressLogger progressListener, CalendarDate document) throws DetailedException
    {
        // Always fails. Callers must expect a DetailedException when saving a document through
        // this controller.
        throw new DetailedException("Metoda nie zaimplementowana", "Metoda nie zaimplementowana");
    }

    @Override
    public String getDatabaseName()
    {
        return "PCM";
    }

    @Override
    public ArrayList readDocuments(ReceiptSource source, DocumentType7 type) throws DetailedException
    {
        // The source argument is ignored, and a null source is always passed on to remoteDb.
        return remoteDb.readDocuments((ReceiptSource) null, type);

    }

    /**
     * Does nothing, so events sent here are dropped.
     */
    @Override
    public void logEvent(String message, String type, int severity)
    {
    }

    @Override
    public ValueList3 getSettings(boolean priceNetto)
    {
        return remoteDb.getSettings(priceNetto);
    }

    @Override
    public String readLotInfo(Value2 lotCode, String prodKey, String offerLabel) throws DetailedException
    {
        throw new DetailedException("Metoda nie jest zaimplementowana");
    }

    /**
     * Does nothing. No release reaches the database through this controller.
     */
    @Override
    public void releaseLot(Value2 lotCode, String prodKey, String offerLabel)
    {

    }

    /**
     * Does nothing. No unlock reaches the database through this controller.
     */
    @Override
    public void unlockLot(Value2 lotCode, String prodKey, String offerLabel)
    {

    }

    /**
     * Does nothing. No mark reaches the database through this controller.
     */
    @Override
    public void markLot(Value2 lotCode, String prodKey, String offerLabel, String pay)
    {
    }

    /**
     * Runs only when isLocalAvailable() holds, and then retries against remoteDb. Otherwise it
     * throws straight away.
     */
    @Override
    public HashMap readLots(Value2[] lotCodes) throws DetailedException
    {

        int failedTimes = 0;
        HashMap result = null;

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

            throw new DetailedException("[TMainDbController:readLots] Nieobsługiwane polecenie na bazie lokalnej");

        }

        // Reached only when maxRetries is below 1, and then it returns null.
        return result;
    }

    /**
     * Runs only when isLocalAvailable() holds. qty and markIt are not passed on: remoteDb always
     * receives null and false.
     */
    @Override
    public FieldAccessor readLot(Value2 lotCode, INumber qty, boolean markIt) throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor result = null;

        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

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

            // The message names readLots although it is thrown from readLot.
            throw new DetailedException("[TMainDbController:readLots] Nieobsługiwane polecenie na bazie lokalnej");

        }

        return result;

    }

    /**
     * The done argument is not passed on. remoteDb.reserveLot always receives true.
     */
    @Override
    public void reserveLot(Value2 lotCode, INumber qty, boolean done) throws DetailedException
    {

        int failedTimes = 0;
        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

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

    /**
     * Runs only when isLocalAvailable() holds, and then retries against remoteDb. Otherwise it
     * throws straight away.
     */
    @Override
    public void reserveLotWithdraw(Value2 rowId, INumber qty) throws DetailedException
    {

        int failedTimes = 0;
        if (isLocalAvailable()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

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
        // Always reports a non-local database, whatever the current routing state is.
        return false;
    }

    @Override
    public RefreshableView readOperatorProfiles() throws DetailedException
    {
        throw new DetailedException("[operatorProfileReadList] Metoda nie jest zaimplementowana");
    }

    /**
     * The first three routing branches query remoteDb. Only when none of the checks holds does it
     * retry against localDb, and that path never changes the connection state.
     */
    FieldAccessor[] readProducts(String pattern) throws DetailedException
    {

        int failedTimes = 0;
        // Starts as an empty array, so a run with maxRetries below 1 returns no products rather
        // than null.
        FieldAccessor[] result = new FieldAccessor[0];

        if (isLocalDb()) {
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readProducts(pattern);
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
        } else if (isRemoteActive()) {
            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readProducts(pattern);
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

                    result = remoteDb.readProducts(pattern);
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

            // This fallback branch has no failover step, because the local database is the last
            // resort.
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = localDb.readProducts(pattern);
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

        // Reached only when maxRetries is below 1, and then it returns the empty array.
        return result;
    }

    /**
     * Uses the same routing as readProducts. remoteDb serves the three checked branches, and
     * localDb is used only when none of them holds.
     */
    void withdrawLot(String prodKey, INumber qty) throws DetailedException
    {

        int failedTimes = 0;

        if (isLocalDb()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.withdrawLot(prodKey, qty);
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
        } else if (isRemoteActive()) {
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    remoteDb.withdrawLot(prodKey, qty);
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

                    remoteDb.withdrawLot(prodKey, qty);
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
            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    localDb.withdrawLot(prodKey, qty);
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

    /**
     * Uses the same routing as readProducts, but the result starts as null. A run with maxRetries
     * below 1 therefore returns null instead of an empty array.
     */
    FieldAccessor[] readAllProducts() throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor[] result = null;

        if (isLocalDb()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    result = remoteDb.readAllProducts();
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
        } else if (isRemoteActive()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readAllProducts();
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

                    result = remoteDb.readAllProducts();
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

                    result = localDb.readAllProducts();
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
     * Not retried. A remote failure reaches the caller on the first error.
     */
    @Override
    public FieldAccessor saveReceipt(FieldAccessor fa) throws DetailedException
    {
        return remoteDb.writeReceipt(fa);
    }

    @Override
    public FieldAccessor readReceiptDetails(Value2 uniqueId) throws DetailedException
    {
        return remoteDb.readReceiptDetails(uniqueId);
    }

    /**
     * Goes straight to remoteDb with no retry and no routing check.
     */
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
    public RefreshableView readLotByCode(String parameter_1, INumber quantity) throws DetailedException
    {
        throw new DetailedException("Metoda nie zaimplementowana");
    }

    /**
     * This is the one method that writes to localDb on the isLocalDb() path. If remote retries run
     * out under isLocalAvailable() and remoteDb is disconnected, the line is written to localDb
     * instead of the failure being thrown.
     */
    @Override
    public void addReceiptLine(DocumentType7 documentType, int documentId, CalendarDate saleDate, int receiptId) throws DetailedException
    {

        int failedTimes = 0;

        if (isLocalDb()) {

            while (failedTimes < maxRetries) {

                failedTimes += 1;
                try {

                    // A local failure here does not touch the remote connection state.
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

        } else if (isRemoteActive()) {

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
                            // The connection is marked down before the local write, so later calls
                            // can route away from the remote. If this local write throws, that
                            // exception replaces the remote one.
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

        // Reached when no routing check holds, or when maxRetries is below 1. The local write is
        // then made with no retry.
        localDb.addReceiptLine(documentType, documentId, saleDate, receiptId);
    }

    /**
     * Uses the same routing as readProducts. The result starts as an empty array, so a run that
     * makes no attempt returns no rows rather than null.
     */
    FieldAccessor[] readAllProductsAlt() throws DetailedException
    {

        int failedTimes = 0;
        FieldAccessor[] result = new FieldAccessor[0];

        if (isLocalDb()) {

            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readAllProductsAlt();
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

        } else if (isRemoteActive()) {
            while (failedTimes < maxRetries) {
                failedTimes += 1;
                try {
                    result = remoteDb.readAllProductsAlt();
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

                    result = remoteDb.readAllProductsAlt();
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

                    result = localDb.readAllProductsAlt();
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

    /**
     * The same routing applies. SqlParseException is not caught by the retry loops, so it escapes
     * on the first attempt.
     */
    @Override
    public INumber calculateLot(Value2 lotCode, FieldAccessor lot, Value2 itemId2) throws DetailedException, SqlParseException
    {

        int failedTimes = 0;

        if (isLocalDb()) {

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
        } else if (isRemoteActive()) {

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

        // Reached only when maxRetries is below 1, and then the result is zero instead of a
        // calculated value.
        return TNumbersFactory.ZERO;

    }

    @Override
    public void updateLotStatus(Value2 lotCode, String status) throws DetailedException
    {
        remoteDb.updateLotStatus(lotCode, status);
    }

    /**
     * Not retried. Both DetailedException and SqlParseException pass straight to the caller.
     */
    public RefreshableView readDocument(String snf) throws DetailedException, SqlParseException
    {
        return remoteDb.readDocument(snf);
    }

    @Override
    public Checkable2 getOperatorSession(Value2 operatorId, boolean alreadySignedIn) throws DetailedException
    {
        return remoteDb.getOperatorSession(operatorId, alreadySignedIn);

    }

    /**
     * Does nothing. The given listener is not stored.
     */
    @Override
    public void setEventListener(QuantityOperations skBuffer)
    {
    }

    @Override
    public RefreshableView readDocumentsByRangeAlt(CalendarDate date1, CalendarDate date2, String group, String code, Value2 itemID) throws DetailedException
    {
        // Always queries documents of type TYPE_CODE_5, whatever the caller wants.
        return readDocumentsOfType(DokumentQueries.TYPE_CODE_5, date1, date2, group, code, itemID);

    }

    @Override
    public FieldAccessor getLotFromReceipt(FieldAccessor d) throws DetailedException
    {
        return remoteDb.getLotFromReceipt(d);
    }

    @Override
    public FieldAccessor[] readProductIdBySerialNumber(String serialNumber) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2 : readProductIdBySerialNumber ");
    }

    @Override
    public HashMap readProductIdBySerialNumberTab(String[] arg0) throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2 : readProductIdBySerialNumberTab ");
    }

    /**
     * Returns a new EmptyDataSource on every call, and no database is consulted.
     */
    @Override
    public DataSource5 createFactory()
    {
        return new EmptyDataSource();
    }

    @Override
    public RefreshableView readAirlines() throws DetailedException
    {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: readAirlines ");
    }

    @Override
    public RefreshableView readAirports() throws DetailedException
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

}
