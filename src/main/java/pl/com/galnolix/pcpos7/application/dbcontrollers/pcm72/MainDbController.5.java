package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.ConnectListener;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseMode;
import unnamed.DatabaseWriteMode;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.PosDocumentService;
import unnamed.UdrIdFactory;
import unnamed.Value2;

// Database controller that writes to the remote database with retries and falls back
// to the local database when the remote connection is lost.
public class MainDbController implements PosDocumentService {

    private PcmDbController remoteDb;
    private PcmDbController localDb;

    private Boolean autoSync = true;
    private Boolean autoRetry = true;

    /**
     * Base pause between attempts. The sleep is 1 + attempt + retryDelayMs, so with 50 the pauses
     * are 51 ms, then 52 ms, then 53 ms.
     */
    private Integer retryDelayMs = 50;
    private Integer maxRetries = 3;
    /**
     * Attempt count for the entity write, delete and read methods. With the value 1 each loop runs
     * exactly one attempt and never sleeps. synchronize uses maxRetries instead.
     */
    private Integer retryCount = 1;

    private final String localUpdateErrorMessage
            = "Błąd podczas aktualizacji danych lokalnych";
    private final String unsupportedCommandMessage
            = "Nieobsługiwane polecenie";

    /**
     * Static field, so its value is shared by all instances.
     */
    private static boolean initialized2 = false;
    private Thread syncThread = null;
    private Thread syncThread2 = null;
    private Thread backgroundThread = null;

    private UdrIdFactory connectionConfig = null;

    private long lastLogTime = 0L;

    // Implementacja PosDocumentService
    @Override
    public FieldAccessor writeCategory(FieldAccessor category) throws DetailedException, CauseWrappedException {
        // Writes are refused outright when the program works on the local database only. Entity
        // changes are never written locally.
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:categoryWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        // Two paths depend on the connection state. When the remote database is active, a final
        // failure marks it lost only if it has really disconnected. When it is merely flagged
        // available, the same rule applies. Either way the original exception is rethrown.
        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor updatedCategory = remoteDb.writeCategory(category);
                    // Listeners get a deep copy, so changes they make cannot alter the record
                    // returned to the caller.
                    notifyChange(
                            DataUtils.deepCopy(updatedCategory),
                            DbObjectType2.CATEGORY,
                            RecordAction.SAVE);
                    return updatedCategory;
                } catch (DetailedException ex) {
                    // Only the last attempt decides the outcome. Earlier DetailedExceptions fall
                    // through to the sleep and the next attempt.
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
                    // The interrupt is swallowed and the next attempt runs without its pause.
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

        // Reached when the remote database is neither active nor flagged available, or when the
        // loop runs zero times because retryCount is 0 or less.
        throw new DetailedException("[TMainDbController:categoryWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
    }

    @Override
    public FieldAccessor deleteCategory(Value2 categoryId) throws DetailedException, CauseWrappedException {
        FieldAccessor category;

        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:categoryDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    // The notified record is the one loaded before the DELETE notification is
                    // sent.
                    category = remoteDb.loadCategory(categoryId);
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
                    category = remoteDb.loadCategory(categoryId);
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
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:barcodeFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteActive()) {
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

        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:barcodeFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    barcodeFormat = remoteDb.loadBarcodeFormat(barcodeFormatId);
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
                    barcodeFormat = remoteDb.loadBarcodeFormat(barcodeFormatId);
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
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:customerCardFormatWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteActive()) {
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
            Value2 customerCardFormatId)
            throws DetailedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:customerCardFormatDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor customerCardFormat = remoteDb.readCustomerCardFormat(customerCardFormatId);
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
                    FieldAccessor customerCardFormat = remoteDb.readCustomerCardFormat(customerCardFormatId);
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

    /**
     * Reads a discount level from whichever database is in use. It is the only entity method here
     * that falls back to the local database instead of failing.
     */
    @Override
    public FieldAccessor getById(Value2 discountLevelId) throws DetailedException {
        if (isLocalDb()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor discountLevel = localDb.readDiscountLevel(discountLevelId);
                    return discountLevel;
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
        } else if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    FieldAccessor discountLevel = remoteDb.readDiscountLevel(discountLevelId);
                    return discountLevel;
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
                    FieldAccessor discountLevel = remoteDb.readDiscountLevel(discountLevelId);
                    return discountLevel;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == retryCount) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            // Once a final failure shows the remote database has disconnected, the
                            // read is served from the local database. Any error from the local
                            // read propagates to the caller.
                            FieldAccessor discountLevel = localDb.readDiscountLevel(discountLevelId);

                            return discountLevel;
                        }
                    }
                }
                try {
                    Thread.sleep(1 + retryCount2 + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }

        // Fallback read from the local database when no remote path applies or no attempt ran.
        return localDb.readDiscountLevel(discountLevelId);
    }

    @Override
    public FieldAccessor writeDiscountLevel(FieldAccessor discountLevel) throws DetailedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController::discountLevelWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        }

        if (isRemoteActive()) {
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
        FieldAccessor discountLevelRecord = null;

        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController::discountLevelDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }

        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < retryCount; retryCount2++) {
                try {
                    // Unlike the other deletes, this one calls the remote delete and notifies with
                    // its result.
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

    /**
     * Sends the cash desk update with up to maxRetries attempts, 3 by default.
     */
    @Override
    public void synchronize() throws DetailedException, CauseWrappedException {
        if (isRemoteActive()) {
            for (int retryCount2 = 0; retryCount2 < maxRetries; retryCount2++) {
                try {
                    remoteDb.updateCashDesk();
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
                    remoteDb.updateCashDesk();
                    return;
                } catch (DetailedException ex) {
                    if (retryCount2 + 1 == maxRetries) {
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            // When the remote database is found disconnected on the last attempt,
                            // the update is applied to the local database instead, and no error is
                            // thrown.
                            localDb.updateCashDesk();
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
            // With both remote connection and remote writing off, only the local database is
            // updated.
            localDb.updateCashDesk();
        }
    }

    /**
     * The remote-available flag is read under the same lock that setRemoteConnection holds, so a
     * caller sees either the old or the new state.
     */
    private synchronized Boolean isRemoteAvailable() {
        return autoSync;
    }

    /**
     * Unlike isRemoteAvailable, this read of the remote-write flag is not synchronized.
     */
    private Boolean isLocalAvailable() {
        return autoRetry;
    }

    /**
     * Marks the remote database as lost or back. Only a true-to-false change pauses remote writes,
     * records the disconnect time and starts a reconnect thread. Repeated false calls skip all of
     * that. Listeners and the log still run on every call unless the program works on the local
     * database only.
     */
    synchronized void setRemoteConnection(Boolean isHostBack) {
        if (!isHostBack) {
            // Compares two Boolean objects by reference. This matches the change only when
            // autoSync holds the shared Boolean.TRUE instance, which is the case for the initial
            // value and for values set through this class.
            if (autoSync != isHostBack) {
                autoSync = isHostBack;
                // Wstrzymaj zdalny zapis
                setRemoteWrite(false);
                // Wpisz do bazy lokalnej datę rozłączenia zdalnej
                try {
                    // Keeps the earliest disconnect time. A stored value that parses with the same
                    // yyyyMMddHHmmss pattern is written back unchanged. Only when it is missing or
                    // unreadable does the current time take its place.
                    CalendarDate date = null;
                    try {
                        date = DateFactory.parseWithPattern("yyyyMMddHHmmss", localDb.readString("PosPolaczenie", "Zerwanie"));
                    } catch (DateException ex) {
                    } catch (DetailedException ex) {
                    }

                    // Both failures are swallowed so that losing the remote database is still
                    // reported to listeners even if the local flag cannot be stored.
                    localDb.readFlag(
                            "PosPolaczenie", "Zerwanie",
                            date != null ? date.format2("yyyyMMddHHmmss") : DateFactory.now().format2("yyyyMMddHHmmss"));
                } catch (DetailedException ex) {
                } catch (CauseWrappedException ex) {
                }
                // Uruchom zadanie w osobnym wątku
                if (!isLocalDb()) {
                    // Starts the reconnect task on a new thread, and only on the change to
                    // disconnected. The guard above keeps repeated failures from starting more
                    // threads.
                    backgroundThread = new Thread(new ReconnectTask(this, connectionConfig));
                    // Priority 4 is just below Thread.NORM_PRIORITY (5), so reconnect attempts
                    // yield to normal work.
                    backgroundThread.setPriority(4);
                    backgroundThread.start();
                }
            }
        } else {
            // Reconnection only sets the flag. Remote writing is not resumed here;
            // setRemoteWrite(true) does that separately.
            autoSync = true;
        }

        if (!isLocalDb()) {
            // Zwołaj zalogowane listenery
            try {
                if (getListeners() != null) {
                    DatabaseMode databaseState;
                    if (isRemoteAvailable()) {
                        databaseState = DatabaseMode.DbRemoteAndLocal;
                    } else {
                        databaseState = DatabaseMode.DbLocal;
                    }

                    ConnectListener[] collection = getListeners();
                    for (int i = 0; i < collection.length; i++) {
                        collection[i].onDatabaseModeChanged(databaseState);
                    }
                }
            } catch (Throwable ex) {
                // Listener failures, including Errors, are logged and dropped so that one faulty
                // listener cannot stop the mode change.
                getLogger().log(Level.WARNING, "[TMainDbController:setRemoteConnection] Wystąpił błąd podczas wywyołania ConnectListener.", ex);
            }

            if (isRemoteAvailable()) {
                getLogger().log(Level.INFO, "[TMainDbController:setRemoteConnection] Jest połączenie z bazą zdalną");
                // Resetting to 0 makes the first "no connection" message after a reconnect log at
                // once.
                lastLogTime = 0;
            } else {
                // Limits the "no connection" message to at most once per 60000 ms (one minute),
                // since every failed call during an outage comes through here. For example, a
                // failure at t=0 logs, one at t=30 s does not, and one at t=61 s logs again.
                long time = System.currentTimeMillis();
                if (time > lastLogTime + 60000) {
                    getLogger().log(Level.INFO, "[TMainDbController:setRemoteConnection] Nie ma połączenie z bazą zdalną");
                    lastLogTime = time;
                }
            }
        }
    }

    /**
     * Switches where documents are written: true means remote, false means local. Listeners are
     * told the new mode before any pending tasks are resumed.
     */
    void setRemoteWrite(Boolean isLocalBack) {
        autoRetry = isLocalBack;

        // Zwołaj zlogowane listenery
        try {
            if (getListeners() != null) {
                DatabaseWriteMode databaseState;

                if (isLocalAvailable()) {
                    databaseState = DatabaseWriteMode.DbWriteOnRemote;
                } else {
                    databaseState = DatabaseWriteMode.DbWriteOnLocal;
                }

                ConnectListener[] collection = getListeners();
                for (int i = 0; i < collection.length; i++) {
                    collection[i].onWriteModeChanged(databaseState);
                }
            }
        } catch (Throwable ex) {
            getLogger().log(Level.WARNING, "[TMainDbController:setRemoteWrite] Wystąpił błąd podczas wywyołania ConnectListener.", ex);
        }

        if (isLocalAvailable()) {
            // Wznów oczekujące zadania
            getLogger().log(Level.INFO, "[TMainDbController:setRemoteWrite] Zapis dokumentów do bazy zdalnej");
            // Pending document tasks are resumed only when remote writing is switched back on.
            pendingTask.resumeAll();
        } else {
            getLogger().log(Level.INFO, "[TMainDbController:setRemoteWrite] Zapis dokumentów do bazy lokalnej");
        }
    }

    AwaitableProgress cache = null;
    private boolean initialized = false;
    private boolean closed = false;
    /**
     * Single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ArrayList changeListeners = null;

    private RunDataUpdate pendingTask = null;

    private Boolean busy = false;

    /**
     * Static logger shared by all instances.
     */
    private static Logger2 logger = null;

}
