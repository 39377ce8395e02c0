/*
 * Backs the ReceiptEditor4 operations with a PosDocumentService held in the store field. Most
 * operations build a dedicated task object, passing this bridge first, then its inputs and a
 * waiter. After the wait they read the task's result field or getter, or write it back into the
 * caller's object through setRecord or setCurrency. Raw records are turned into domain objects
 * after the wait, on the calling thread, by ReceiptRefundFactory, SettingsFactory,
 * DocumentFactory3 or ReportFactory. A few operations call the store directly on the calling
 * thread with no task: countLines, setLineCount, getItemByName, isEditable, isSaleOpen,
 * saveFiscalReport, and setItemFlag when its flag is false. State shared across calls is the
 * store, a payment form cache built at construction, and a form listener registered on the first
 * refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Bridges the editor interface to PosDocumentService. Almost every operation runs in a task on a
 * new thread while the calling thread blocks on an AwaitableProgress until the task signals it. The
 * task keeps its failure in its error field, and the caller rethrows it once the wait ends.
 * Checked failures are logged at SEVERE and then rethrown as ShiftException (MessageException in
 * findItem), so callers see a single exception type.
 */
class PaymentBridge implements ReceiptEditor4 {

    /**
     * Receives every direct call in this class (getDocumentNumber, paymentFormReadByExtId,
     * addReceiptLine, persist, isOpen, supportsObjectType) and the listener registration. The
     * constructor overwrites the null initializer with its argument, so methods see whatever store
     * was passed in.
     */
    PosDocumentService store = null;
    /**
     * Used here only to build the payment form cache. None of the per-call tasks below is
     * submitted to it: each one runs on its own new Thread.
     */
    ExecutorService executor;

    /**
     * Read by index in getLines. It is created in the constructor with the database logger and the
     * executor, so after construction it is not null.
     */
    PaymentFormStore paymentFormCache = null;
    private boolean active = false;
    /**
     * Also serves as the flag dispatchUpdate checks before registering. Nothing in this class
     * resets it to null or removes it from the store, so once registered the listener stays
     * attached for as long as the store keeps it.
     */
    private PaymentFormListener formListener = null;

    /**
     * Only wires dependencies and builds the form cache. No listener is attached to the store
     * until refresh is called for the first time.
     */
    public PaymentBridge(PosDocumentService storeIn, ExecutorService executorIn) {
        store = storeIn;
        executor = executorIn;
        paymentFormCache = new PaymentFormStore(PcPos7Database.getLogger(), executor);
    }

    void setActive(boolean value) {
        this.active = value;
    }

    /**
     * Can be called any number of times. Only the first call has an effect, which is registering
     * the form listener through dispatchUpdate.
     */
    public void refresh() {
        dispatchUpdate();
    }

    private void dispatchUpdate() {
        // A single PaymentFormListener is registered on the first refresh, and later refreshes
        // reuse it instead of adding more listeners to the store.
        if (formListener == null) {
            formListener = new PaymentFormListener(this);
            store.addFormatListener(formListener);
        }
    }

    /**
     * Runs DocumentCloseTask for doc. This method sets the shape repeated below: the stored
     * task.error is thrown inside the same try block, so the catch clauses log it at SEVERE and
     * wrap it with the message they also log. Nothing is read back from the task, so a normal
     * return is the only sign of success.
     */
    @Override
    public void removeItem(Value2 doc) throws ShiftException, DetailedException {
        try {
            // Each call obtains its waiter from PcPos7Database.createCache() and hands it to the
            // task. The task signals that waiter when it is done.
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentCloseTask task = new DocumentCloseTask(this, doc, waiter2);
            // The thread has to be started before await. In the other order the caller would block
            // with no running task to signal the waiter.
            new Thread(task).start();
            // Blocks until the task signals the waiter. A RequestException from the wait is logged
            // and wrapped like a task failure, so a failed wait does not complete the operation.
            waiter2.await();
            // task.error is read only after await returns, once the task has signalled. Reading it
            // earlier could see null while the task is still running and report success for a call
            // that later fails.
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania formy płatności", ex);
            throw new ShiftException("Błąd podczas usuwania formy płatności", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania formy płatności", ex);
            throw new ShiftException("Błąd podczas usuwania formy płatności", "", ex);
        }

    }

    /**
     * Runs DocumentCountTask with the document type, date, system id and index, and returns a
     * String built from task.result. The result is read only after the wait and the error check.
     * On failure the wrapped exception is thrown instead, so no partial value is returned.
     */
    @Override
    public String describeLine(DocumentType7 type, CalendarDate date, int systemId, int index) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentCountTask task = new DocumentCountTask(this, type, date, systemId, index, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return new String(task.result);

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas utworzenia numeru dokumentu", ex);
            throw new ShiftException("Błąd utworzenia numeru dokumentu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas utworzenia numeru dokumentu", ex);
            throw new ShiftException("Błąd utworzenia numeru dokumentu", ex);
        }
    }

    /**
     * Reads the document counter directly from store.getDocumentNumber on the calling thread, with
     * no task or waiter. Catching Throwable means runtime exceptions and errors from the store are
     * also logged and turned into ShiftException.
     */
    @Override
    public int countLines(DocumentType7 type, int systemId, CalendarDate date) throws ShiftException {
        try {
            return store.getDocumentNumber(type, systemId, date);
        } catch (Throwable ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu wartości licznika dokumentu", ex);
            throw new ShiftException("Błąd odczytu wartości licznika dokumentu", ex);
        }
    }

    /**
     * Uses the same wait-and-rethrow steps but reports failures as MessageException instead of
     * ShiftException. The raw task.result is converted by
     * ReceiptRefundFactory.getTemplateServiceFor after the wait. A failure in that conversion is
     * wrapped only if it is one of the two caught types.
     */
    @Override
    public PaymentForm3 findItem(Value2 key) throws MessageException {

        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            ReceiptByKeyTask task = new ReceiptByKeyTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return ReceiptRefundFactory.getTemplateServiceFor(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", ex);
            throw new MessageException("Błąd odczytu formy płatności", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", ex);
            throw new MessageException("Błąd odczytu formy płatności", ex);
        }
    }

    @Override
    @SneakyThrows
    public PaymentForm3 getItemByName(String symbol) {
        try {
            // Runs on the caller's thread. The found form is converted by
            // ReceiptRefundFactory.getTemplateServiceFor.
            return ReceiptRefundFactory.getTemplateServiceFor(store.paymentFormReadByExtId(symbol));
        } catch (Throwable ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu formy płatności", ex);
            throw new Exception("Błąd odczytu formy płatności", ex);
        }
    }

    /**
     * Hands key, source and the untyped rows list to DocumentSaveTask. Nothing is read back and
     * none of the arguments is updated here, so a normal return is the only signal that the save
     * went through.
     */
    @Override
    public void mergeLines(DocumentRef key, DocumentRef source, ArrayList rows) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentSaveTask task = new DocumentSaveTask(this, key, source, rows, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        }
    }

    /**
     * Sends the header's current record to DocumentLoadTask2 and, on success, replaces it with
     * task.result. DataException2 has its own catch here, which the read-only methods above do not
     * have.
     */
    @Override
    public void addLine(ReceiptBase header) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentLoadTask2 task = new DocumentLoadTask2(this, header.getRecord(), waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            // setRecord runs only after the error check. If the save fails, the header keeps its
            // previous record and is never left holding a partial result.
            header.setRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Sends option, the LineOptions and the boolean along with the header record to
     * DocumentReleaseTask. On success the header receives task.document, which is a different
     * field from the result fields other tasks use.
     */
    @Override
    public void setLineOption(ReceiptBase header, int option, LineOptions options, boolean value) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentReleaseTask task = new DocumentReleaseTask(this, header.getRecord(), waiter2, option, options, value);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            // As in addLine, the write-back follows the error check, so a failed release leaves
            // the header unchanged.
            header.setRecord(task.document);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Runs DocumentCheckedTask for the session and the source key. Nothing is read back and
     * neither argument is updated here.
     */
    @Override
    public void setSaleSource(SaleSession link, Value2 source) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentCheckedTask task = new DocumentCheckedTask(this, link, source, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas update'u płatności dla paragonu", ex);
            throw new ShiftException("Błąd podczas update'u płatności dla paragonu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas update'u płatności dla paragonu", ex);
            throw new ShiftException("Błąd podczas update'u płatności dla paragonu", "", ex);
        }
    }

    /**
     * Takes only the int option and returns the CalendarDate from the task's getResult() accessor.
     * It does not read a public field.
     */
    @Override
    public CalendarDate getSaleAt(int option) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ValueCallTask task = new ValueCallTask(this, option, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty ostatniego raportu dobowego", ex);
            throw new ShiftException("Błąd podczas odczytu daty ostatniego raportu dobowego", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty ostatniego raportu dobowego", ex);
            throw new ShiftException("Błąd podczas odczytu daty ostatniego raportu dobowego", "", ex);
        }
    }

    /**
     * Returns the int that IntCallTask.getResult() yields for the given source key. The value is
     * read only after the error check, so a failure is reported as ShiftException and not as a
     * count.
     */
    @Override
    public int countSaleItems(Value2 source) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            IntCallTask task = new IntCallTask(this, source, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu ilości wpisów w historii płatności dla paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu ilości wpisów w historii płatności dla paragonu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu ilości wpisów w historii płatności dla paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu ilości wpisów w historii płatności dla paragonu", "", ex);
        }
    }

    /**
     * Returns the CalendarDate from ReceiptInfoTask.getResult() for the source key. Failures of
     * either caught type are logged and wrapped with the same text.
     */
    @Override
    public CalendarDate getSaleTotal(Value2 source) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptInfoTask task = new ReceiptInfoTask(this, source, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty utworzenia paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu daty utworzenia paragonu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty utworzenia paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu daty utworzenia paragonu", "", ex);
        }
    }

    /**
     * The view is optional. With a null view the task gets a null second record, and the view step
     * after the save is skipped. With a view, its record goes in beside the header's, and
     * afterwards both the header and the view are refreshed from the same returned document. The
     * release type is fixed to EXTERNAL_RELEASE.
     */
    @Override
    public void setLineDetail(ReceiptBase header, ReceiptFormView view) throws ShiftException, DataException, DetailedException {
        // Declared before the try so it stays null when no view is given. Null is exactly what the
        // task receives in that case.
        FieldAccessor record = null;
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            if (view != null) {
                record = view.getRecord();
            }
            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, header.getRecord(), record, waiter2, DocumentType7.EXTERNAL_RELEASE);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            // The header is updated first, then the view. Both updates happen only after a
            // successful wait.
            header.setRecord(task.document);
            if (view != null) {
                // The view is handed the struct named ResultPayIn from the saved document, not the
                // whole document that the header receives.
                view.setRecord(task.document.getStruct("ResultPayIn"));
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * One of six methods that run DocumentTypedReleaseTask and differ mainly in the DocumentType7
     * constant. Here the constant is RECEIPT_EXTERNAL_RELEASE and no view record is passed. On
     * success the header receives task.document.
     */
    @Override
    public void voidLine(ReceiptBase header) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, header.getRecord(), null, waiter2, DocumentType7.RECEIPT_EXTERNAL_RELEASE);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            header.setRecord(task.document);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Same steps as voidLine with DOMESTIC_RELEASE. It shares its log text with voidLine,
     * splitLine, joinLine and setLineDetail, so in the log only the stack trace shows which of
     * them failed.
     */
    @Override
    public void refundLine(ReceiptBase header) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, header.getRecord(), null, waiter2, DocumentType7.DOMESTIC_RELEASE);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            header.setRecord(task.document);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Typed release with WYDANIE_PREZENTU and a null view record. Otherwise it matches voidLine,
     * including writing task.document back into the header after the error check.
     */
    @Override
    public void splitLine(ReceiptBase header) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, header.getRecord(), null, waiter2, DocumentType7.WYDANIE_PREZENTU);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            header.setRecord(task.document);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Runs DocumentDeleteTask for the key. Nothing is read back and no local object is changed, so
     * any in-memory document a caller holds for this key is left as it was.
     */
    @Override
    public void removeLine(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentDeleteTask task = new DocumentDeleteTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Typed release with PRZYJECIE_ZUZYTYCH_OPAKOWAN and a null view record. On success the header
     * receives task.document, just as in the other typed releases.
     */
    @Override
    public void joinLine(ReceiptBase header) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, header.getRecord(), null, waiter2, DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            header.setRecord(task.document);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu anulowanego dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu anulowanego dokumentu", "", ex);
        }
    }

    /**
     * Makes a round trip on the form's currency. key.getCurrency() goes into DocumentFetchTask2,
     * and task.result is set back with setCurrency. So the caller's PaymentForm3 changes in place,
     * and only when the task succeeds.
     */
    @Override
    public void addItem(PaymentForm3 key) throws ShiftException, DataException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentFetchTask2 task = new DocumentFetchTask2(this, key.getCurrency(), waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            key.setCurrency(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formy płatności", ex);
            throw new ShiftException("Błąd podczas zapisu formy płatności", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formy płatności", ex);
            throw new ShiftException("Błąd podczas zapisu formy płatności", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu formy płatności", ex);
            throw new ShiftException("Błąd podczas zapisu formy płatności", "", ex);
        }
    }

    /**
     * Answered on the calling thread by asking the store whether it supports
     * DbObjectType2.PAYMENT_FORM. No task or wait is involved.
     */
    @Override
    public boolean isEditable() {
        return store.supportsObjectType(DbObjectType2.PAYMENT_FORM);
    }

    /**
     * Builds a FieldStruct on the calling thread, optionally prints rows, then saves the struct
     * for key through DocumentTwoArgTask. Example: source null, and target with isStorno true,
     * quantity 12, count 3, isSplit false and description "". The Primary fields become false, 0,
     * 0, false; the Secondary fields become true, 12, 3, false; and no SecondaryUniqueNumber is
     * written.
     */
    @Override
    public void applyRule(Value2 key, ReceiptTotals source, ReceiptTotals target, PrintResult info) throws ShiftException, DataException, DetailedException {
        try {
            FieldStruct record = new FieldStruct();
            // A missing side is written as explicit false, 0, 0, false rather than left out. So
            // both sides always carry these four keys in the saved record.
            if (source == null) {
                record.setValue("PrimaryApplicable", false);
                record.setValue("PrimaryReceiptNumber", 0);
                record.setValue("PrimaryReportNumber", 0);
                record.setValue("PrimarySuccessful", false);
            } else {
                record.setValue("PrimaryApplicable", source.isStorno());
                record.setValue("PrimaryReceiptNumber", source.getTotalQuantity());
                record.setValue("PrimaryReportNumber", source.getTotalCount());
                record.setValue("PrimarySuccessful", source.isSplit());
                // The unique number is written only when non-empty, so an empty value leaves the
                // key absent rather than storing an empty string. When source is present,
                // getDescription() is expected to be non-null.
                if (!source.getDescription().isEmpty()) {
                    record.setValue("PrimaryUniqueNumber", source.getDescription());
                }
            }
            if (target == null) {
                record.setValue("SecondaryApplicable", false);
                record.setValue("SecondaryReceiptNumber", 0);
                record.setValue("SecondaryReportNumber", 0);
                record.setValue("SecondarySuccessful", false);
            } else {
                record.setValue("SecondaryApplicable", target.isStorno());
                record.setValue("SecondaryReceiptNumber", target.getTotalQuantity());
                record.setValue("SecondaryReportNumber", target.getTotalCount());
                record.setValue("SecondarySuccessful", target.isSplit());
                if (!target.getDescription().isEmpty()) {
                    record.setValue("SecondaryUniqueNumber", target.getDescription());
                }
            }
            // info is optional. When present, its name is stored as ExtPrinterNumber, and its
            // rows, if not null, are printed before the record is saved.
            if (info != null) {
                record.setValue("ExtPrinterNumber", info.getName());
                if (info.getRows() != null) {
                    try {
                        // The two ints that UdrIdFactoryProvider gives for key, at index 0 and
                        // index 1, are passed as separate arguments. So key has to map to an array
                        // with at least two elements.
                        FiscaltrustClient.getInstance().getStore().printList(info.getRows(), UdrIdFactoryProvider.create().getIntArray(key)[0], UdrIdFactoryProvider.create().getIntArray(key)[1]);
                    } catch (DataException2 ex) {
                        // A DataException2 from printing only has its stack trace printed. The
                        // record below is still saved, and the caller gets no signal that printing
                        // failed.
                        ex.printStackTrace();
                    }
                }
            }

            // The waiter is obtained only after the struct is complete and any printing has
            // returned. The task therefore receives the finished record.
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTwoArgTask task = new DocumentTwoArgTask(this, key, record, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas uzupełniania informacji o wydrukowanym paragonie", ex);
            throw new ShiftException("Błąd podczas uzupełnia informacji o wydrukowanym paragonie", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas uzupełniania informacji o wydrukowanym paragonie", ex);
            throw new ShiftException("Błąd podczas uzupełnia informacji o wydrukowanym paragonie", ex);
        }
    }

    /**
     * Returns CountTask.value. Unlike its neighbours, the ShiftException reuses the cause's own
     * message instead of a fixed text, while the log line keeps the fixed text.
     */
    @Override
    public int getLineCount() throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            CountTask task = new CountTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.value;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu numeru systemowego paragonu", ex);
            throw new ShiftException(ex.getMessage(), ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu numeru systemowego paragonu", ex);
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the form cache directly on the calling thread, with no task or waiter.
     */
    @Override
    public PaymentForm3[] getLines() {
        // One pass: the cache is filled in the background, so a count taken first may not match.
        java.util.ArrayList<PaymentForm3> items = new java.util.ArrayList<PaymentForm3>();
        for (int i = 0; i < paymentFormCache.count(); i++) {
            // Only forms whose isActive(i) is false are collected, and each one is marked hidden.
            // The value returned by setHidden(true) is what gets added. Example: a count of 3 with
            // isActive true, false, false yields two hidden forms, from indexes 1 and 2.
            if (!paymentFormCache.isActive(i)) {
                items.add(paymentFormCache.getPaymentForm(i).setHidden(true));
            }
        }
        return items.toArray(new PaymentForm3[0]);
    }

    /**
     * Runs DocumentFetchTask with the given accessor and returns task.result as the task left it.
     * The same log text is used as for the save methods around it.
     */
    @Override
    public FieldAccessor findProduct(FieldAccessor key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentFetchTask task = new DocumentFetchTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Takes no input. CurrentReceiptFetchTask alone decides which record to return, and its result
     * field is handed back after the error check.
     */
    @Override
    public FieldAccessor getCurrentProduct() throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            CurrentReceiptFetchTask task = new CurrentReceiptFetchTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Saves through SaveTask3 and returns the task's result rather than the argument. The accessor
     * produced by the save is therefore the one callers receive.
     */
    @Override
    public FieldAccessor setProduct(FieldAccessor key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            SaveTask3 task = new SaveTask3(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Neither catch rethrows, so the caller returns normally whether or not VoidCallTask
     * succeeded. The only trace of a failure is the SEVERE log entry.
     */
    @Override
    public void clearEditor() {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            VoidCallTask task = new VoidCallTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu informacji o otwarciu szuflady", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu informacji o otwarciu szuflady", ex);
        }
    }

    /**
     * Sends pending.getRecord() through DocumentSendTask. pending itself is not updated
     * afterwards, and nothing is read back from the task.
     */
    @Override
    public void addNote(ReceiptEditor pending) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentSendTask task = new DocumentSendTask(this, pending.getRecord(), waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * threaded chooses the execution path. When true, DocumentRemoveTask runs on a new thread with
     * the usual wait and error check. When false, store.deleteFrozenReceiptEditorFromDatabase(key)
     * runs directly on the calling thread. Both paths share the catches below, so a failure of a
     * caught type on either path is logged and wrapped the same way.
     */
    @Override
    public void setItemFlag(Value2 key, boolean threaded) throws ShiftException {
        try {
            if (threaded) {
                final AwaitableProgress waiter2 = PcPos7Database.createCache();

                DocumentRemoveTask task = new DocumentRemoveTask(this, key, waiter2);
                new Thread(task).start();
                waiter2.await();

                if (task.error != null) {
                    throw task.error;
                }
            } else {
                store.deleteFrozenReceiptEditorFromDatabase(key);
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas dezaktywowania/usuwania zamrożonego rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas dezaktywowania/usuwania zamrożonego rachunku w bazie danych", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas dezaktywowania/usuwania zamrożonego rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas dezaktywowania/usuwania zamrożonego rachunku w bazie danych", "", ex);
        }
    }

    /**
     * Passes key and flag to FetchResultTask2 and returns its getResult(). The waiter comes second
     * in this task's argument list, not last as in most constructors here.
     */
    @Override
    public FieldAccessor getItemFlag(Value2 key, boolean flag) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            FetchResultTask2 task = new FetchResultTask2(this, waiter2, key, flag);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zamrażania rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas zamrażania rachunku w bazie danych", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zamrażania rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas zamrażania rachunku w bazie danych", "", ex);
        }
    }

    /**
     * Runs DocumentSingleArgTask with the accessor. Nothing is read back, and the accessor is not
     * updated here.
     */
    @Override
    public void removeProduct(FieldAccessor key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentSingleArgTask task = new DocumentSingleArgTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktualizacji pozycji zamrożonego rachunku", ex);
            throw new ShiftException("Błąd podczas aktualizacji pozycji zamrożonego rachunku", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktualizacji pozycji zamrożonego rachunku", ex);
            throw new ShiftException("Błąd podczas aktualizacji pozycji zamrożonego rachunku", "", ex);
        }
    }

    /**
     * Runs ConvertTask on the accessor and returns the task's getResult(), not the argument. The
     * returned accessor is the converted one.
     */
    @Override
    public FieldAccessor replaceProduct(FieldAccessor key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ConvertTask task = new ConvertTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Returns the FrozenReceipt from DocumentStatusTask.getStatus(). It shares its log text with
     * getItemFlag.
     */
    @Override
    public FrozenReceipt getProductInfo(FieldAccessor key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentStatusTask task = new DocumentStatusTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getStatus();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zamrażania rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas zamrażania rachunku w bazie danych", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zamrażania rachunku w bazie danych", ex);
            throw new ShiftException("Błąd podczas zamrażania rachunku w bazie danych", "", ex);
        }
    }

    /**
     * Returns the boolean from FlagTask.getResult(). A failure raises ShiftException rather than
     * returning false, so false always comes from a completed task.
     */
    @Override
    public boolean isDirty() throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            FlagTask task = new FlagTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu dokumentu", ex);
            throw new ShiftException("Błąd podczas odczytu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu dokumentu", ex);
            throw new ShiftException("Błąd podczas odczytu dokumentu", "", ex);
        }
    }

    @Override
    @SneakyThrows
    public Company getPaymentInfo() {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            FetchTask2 task = new FetchTask2(this, waiter2, false);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return SettingsFactory.newCompany(task.getResult());
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o sklepie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o sklepie", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o sklepie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o sklepie", "", ex);
        }
    }

    /**
     * Runs StringQueryTask with the two ints and returns its getResult(). The log text is the same
     * as in getPaymentInfo.
     */
    @Override
    public String getLineText(int source, int invoice) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            StringQueryTask task = new StringQueryTask(this, waiter2, source, invoice);

            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o sklepie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o sklepie", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o sklepie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o sklepie", "", ex);
        }
    }

    /**
     * FetchTask2 with true. The raw result is converted by SettingsFactory.newCompany after the
     * wait, on the calling thread.
     */
    @Override
    public Company getPaymentTotal() throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            FetchTask2 task = new FetchTask2(this, waiter2, true);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return SettingsFactory.newCompany(task.getResult());
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o firmie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o firmie", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o firmie", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o firmie", "", ex);
        }
    }

    /**
     * Writes the given Company through PaymentWriteTask. Nothing is read back, and the argument is
     * not updated here.
     */
    @Override
    public void addPayment(Company payment) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            PaymentWriteTask task = new PaymentWriteTask(this, payment, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * One of four list readers built on ReceiptCreateTask, which differ in type and key. This one
     * uses RECEIPT with the given key. getRounding, multiplyAmount and divideAmount use PAY_IN,
     * RECEIPT_REFUND and RECEIPT_REFUND_INVOICE, each with a null key.
     */
    @Override
    public RefreshableView addAmount(CalendarDate start, CalendarDate end, Value2 key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptCreateTask task = new ReceiptCreateTask(this, DocumentType7.RECEIPT, start, end, waiter2, key);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy paragonów", ex);
            throw new ShiftException("Błąd podczas odczytu listy paragonów z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy paragonów", ex);
            throw new ShiftException("Błąd podczas odczytu listy paragonów z bazy", ex);
        }
    }

    /**
     * ReceiptFlagTask gets key and the locked flag. The record is converted on the calling thread
     * only after a successful wait, so a task failure never reaches the factory.
     */
    @Override
    public Receipt5 getLineState(Value2 key, boolean locked) throws ShiftException, VatRateException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            // The locked flag is passed through to the task. The raw result is converted by
            // ReceiptRefundFactory.createReceiptFromRecord, whose DataException, ReceiptException2 and CalcException
            // are wrapped too.
            ReceiptFlagTask task = new ReceiptFlagTask(this, key, waiter2, locked);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return ReceiptRefundFactory.createReceiptFromRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (DiscountException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (CalcException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        }
    }

    /**
     * Catches every Exception, not only the two task failure types. Whatever the task stored, or
     * anything thrown on the way, comes out as ShiftException. The logged text and the exception
     * text differ here.
     */
    @Override
    public Value2 getLineKey(int option, int position) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptIdLookupTask task = new ReceiptIdLookupTask(this, option, position, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (Exception ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu ostatniego dokumentu", ex);
        }
    }

    /**
     * ReceiptPairTask takes the two ints. Its record is converted by createReceiptFromRecord
     * exactly as in getLineState, with the same catches and messages.
     */
    @Override
    public Receipt5 getSaleCount(int source, int receipt) throws ShiftException, DetailedException, VatRateException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptPairTask task = new ReceiptPairTask(this, source, receipt, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return ReceiptRefundFactory.createReceiptFromRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (DiscountException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (CalcException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        }
    }

    /**
     * Runs DocumentTypeTask for the document type and returns the task's result field after the
     * error check.
     */
    @Override
    public FieldAccessor findSale(DocumentType7 type) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentTypeTask task = new DocumentTypeTask(this, type, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        }
    }

    /**
     * Runs DocumentExportTask with the type, the boolean and the string array. Nothing is read
     * back, so a normal return is the only sign of success.
     */
    @Override
    public void applySale(DocumentType7 type, boolean source, String[] choice) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentExportTask task = new DocumentExportTask(this, type, source, choice, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        }
    }

    /**
     * Sends the refund source to DocumentNumberedPrintTask and, on success, stores task.result
     * back into it through setRecord. DataException2 and DataException share one multi-catch.
     */
    @Override
    public void addSale(ReceiptRefundSource source) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentNumberedPrintTask task = new DocumentNumberedPrintTask(this, source, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            // Runs only after the error check, so a failed print leaves the source's record as it
            // was.
            source.setRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        } catch (DataException2 | DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        }
    }

    /**
     * Answered directly by store.isOpen() on the calling thread, with no task or wait.
     */
    @Override
    public boolean isSaleOpen() {
        return store.isOpen();
    }

    /**
     * Uses ReceiptCreateTask with PAY_IN and a null key. calcLine reads the same type and date
     * range through ReceiptRefreshTask instead.
     */
    @Override
    public RefreshableView getRounding(CalendarDate start, CalendarDate end) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptCreateTask task = new ReceiptCreateTask(this, DocumentType7.PAY_IN, start, end, waiter2, null);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy faktur", ex);
            throw new ShiftException("Błąd podczas odczytu listy faktur z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy faktur", ex);
            throw new ShiftException("Błąd podczas odczytu listy faktur z bazy", ex);
        }
    }

    /**
     * Uses ReceiptRefreshTask, not ReceiptCreateTask, for PAY_IN in the given date range, and
     * returns its result view.
     */
    @Override
    public RefreshableView calcLine(CalendarDate start, CalendarDate end) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptRefreshTask task = new ReceiptRefreshTask(this, DocumentType7.PAY_IN, start, end, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy faktur", ex);
            throw new ShiftException("Błąd podczas odczytu listy faktur z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy faktur", ex);
            throw new ShiftException("Błąd podczas odczytu listy faktur z bazy", ex);
        }
    }

    /**
     * Passes the receipt number string and the INumber to NamedNumberCallTask and returns the
     * RefreshableView it produces.
     */
    @Override
    public RefreshableView addSaleAmount(String receiptNumber, INumber summary) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            NamedNumberCallTask task = new NamedNumberCallTask(this, receiptNumber, summary, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy paragonów", ex);
            throw new ShiftException("Błąd podczas odczytu listy paragonów z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy paragonów", ex);
            throw new ShiftException("Błąd podczas odczytu listy paragonów z bazy", ex);
        }
    }

    /**
     * Uses ReceiptCreateTask with RECEIPT_REFUND, the two dates and a null key. The log text names
     * refunds.
     */
    @Override
    public RefreshableView multiplyAmount(CalendarDate a, CalendarDate b) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptCreateTask task = new ReceiptCreateTask(this, DocumentType7.RECEIPT_REFUND, a, b, waiter2, null);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy zwrotów", ex);
            throw new ShiftException("Błąd podczas odczytu listy zwrotów z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy zwrotów", ex);
            throw new ShiftException("Błąd podczas odczytu listy zwrotów z bazy", ex);
        }
    }

    /**
     * Uses ReceiptCreateTask with RECEIPT_REFUND_INVOICE, the two dates and a null key. The logged
     * text in the two catches is not identical.
     */
    @Override
    public RefreshableView divideAmount(CalendarDate a, CalendarDate b) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptCreateTask task = new ReceiptCreateTask(this, DocumentType7.RECEIPT_REFUND_INVOICE, a, b, waiter2, null);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy faktur do zwrotów", ex);
            throw new ShiftException("Błąd podczas odczytu listy  listy faktur do zwrotów z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy  listy faktur do zwrotów", ex);
            throw new ShiftException("Błąd podczas odczytu listy  listy faktur do zwrotów z bazy", ex);
        }
    }

    /**
     * Fetches a record by key through RecordFetchTask and converts it with createRefundFromRecord
     * on the calling thread. getItemPrice calls this method, so its ShiftException can be wrapped
     * a second time there.
     */
    @Override
    public ReceiptRefundSource getItemInfo(Value2 key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            RecordFetchTask task = new RecordFetchTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return ReceiptRefundFactory.createRefundFromRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zwrotu do paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu zwrotu do paragonu", ex);
        } catch (DataException2 | DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zwrotu do paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu zwrotu do paragonu", ex);
        } catch (DiscountException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zwrotu do paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu zwrotu do paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zwrotu do paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu zwrotu do paragonu", ex);
        }
    }

    /**
     * Returns the raw record from ReceiptLookupTask. getItemPrice also uses it to load the invoice
     * record that belongs to a base receipt.
     */
    @Override
    public FieldAccessor getSaleInfo(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptLookupTask task = new ReceiptLookupTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o fakturze", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o fakturze z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o fakturze", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o fakturze z bazy", ex);
        }
    }

    /**
     * Takes no input. ReadCurrentTask's result is returned after the error check.
     */
    @Override
    public FieldAccessor getNote() throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReadCurrentTask task = new ReadCurrentTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", ex);
            throw new ShiftException("Błąd podczas zapisu dokumentu", "", ex);
        }
    }

    /**
     * Passes the three ints to ReceiptDescriptionFetchTask and returns its Pos72ReceiptDescription
     * result field.
     */
    @Override
    public Pos72ReceiptDescription getReceiptDescription(int source, int number, int count) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptDescriptionFetchTask task = new ReceiptDescriptionFetchTask(this, source, number, count, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o fakturze", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o fakturze z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu informacji o fakturze", ex);
            throw new ShiftException("Błąd podczas odczytu informacji o fakturze z bazy", ex);
        }
    }

    /**
     * Returns the raw ArrayList from DocumentListTask, built from the source and the type. The two
     * catches log and throw different texts, so the message tells which kind of failure happened.
     */
    @Override
    public ArrayList listSales(ReceiptSource source, DocumentType7 type) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentListTask task = new DocumentListTask(this, source, type, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu receptury wystawionej do pozycji paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu Receptury", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        }
    }

    /**
     * Sends the Receipt6 to DocumentNumberedPrintAltTask and, on success, replaces its record with
     * task.result. DataException2 has its own catch.
     */
    @Override
    public void addSaleItem(Receipt6 source) throws ShiftException, DataException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentNumberedPrintAltTask task = new DocumentNumberedPrintAltTask(this, source, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            source.setRecord(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu zwrotu paragonu", ex);
            throw new ShiftException("Błąd podczas zapisu zwrotu paragonu", ex);
        }
    }

    /**
     * Builds a return editor from up to three blocking reads done one after another: the record
     * for key, the base receipt through getItemInfo, and optionally the invoice through
     * getSaleInfo. createReturnEditorEx then combines them. Catching Throwable turns any failure
     * along this chain into one ShiftException, including a ShiftException that getItemInfo or
     * getSaleInfo already threw.
     */
    @Override
    public Receipt6 getItemPrice(Value2 key) throws ShiftException {
        try {

            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            RecordLookupTask task = new RecordLookupTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }

            // The first item of the record's BaseReceipt table supplies the DocId of the receipt
            // being returned. Only item 0 is consulted, even if the table holds more.
            ReceiptRefundSource base = getItemInfo(
                    ((FieldStruct) task.result.getTable("BaseReceipt").getItem(0)).getValue("DocId"));
            // the invoice of the refunded receipt, as the refund invoice was issued against it (RefundInvoiceTask)
            Value2 bKey = base.getFormatInfo().getCode();
            Invoice invoice = null;
            // No invoice is built when the invoice id is null or isNull(). In that case
            // buildReturnDocument receives a null invoice.
            if (bKey != null && !bKey.isNull()) {
                FieldAccessor source = getSaleInfo(bKey);
                // Each call builds the invoice with the false flag and with fiscal and payment
                // services freshly taken from PosServices.
                invoice = new Invoice(
                        source, false, pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService(),
                        pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService());
            }
            return ReceiptRefundFactory.createReturnEditorEx(key, task.result, base, invoice);
        } catch (Throwable ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zwrotu do paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu zwrotu do paragonu", ex);
        }
    }

    /**
     * Updates the counter directly through store.addReceiptLine on the calling thread. Any
     * Throwable is logged and rethrown as ShiftException.
     */
    @Override
    public void setLineCount(DocumentType7 type, int number, CalendarDate value, int count) throws ShiftException {
        try {
            store.addReceiptLine(type, number, value, count);
        } catch (Throwable ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu i inkrementacji wartości licznika dokumentu", ex);
            throw new ShiftException("Błąd odczytu i inkrementacji wartości licznika dokumentu", ex);
        }
    }

    /**
     * Chooses a path on every call from the application database config. In net mode it calls
     * applyTotal(number, target), and key and source are ignored. Otherwise it calls
     * activateReceipt(key, number, source), and target is ignored. For example, arguments K, N, S,
     * T become applyTotal(N, T) in net mode and activateReceipt(K, N, S) otherwise. Errors arrive
     * already wrapped by whichever branch ran.
     */
    @Override
    public INumber priceLineWithTax(Value2 key, INumber number, Value2 source, Value2 target) throws ShiftException, DetailedException {
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isNetMode()) {
            return applyTotal(number, target);
        } else {
            return activateReceipt(key, number, source);
        }
    }

    /**
     * Runs DocumentAmountSyncTask with the INumber and the target key and returns its result. It
     * is public, so it can be called directly as well as through priceLineWithTax.
     */
    @Override
    public INumber applyTotal(INumber summary, Value2 target) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentAmountSyncTask task = new DocumentAmountSyncTask(this, summary, target, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        }
    }

    /**
     * Private, and called only from priceLineWithTax outside net mode. It runs DocumentNumberTask
     * with key, number and source and returns its INumber result.
     */
    private INumber activateReceipt(Value2 key, INumber number, Value2 source) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentNumberTask task = new DocumentNumberTask(this, key, number, source, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        }
    }

    /**
     * Runs DocumentAmountTask with key, accessor and summary key. It shares its log text with
     * mergeLines, applyTotal and activateReceipt, so only the stack trace tells them apart.
     */
    @Override
    public INumber priceLine(Value2 key, FieldAccessor number, Value2 summary) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentAmountTask task = new DocumentAmountTask(this, key, number, summary, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas aktywowania paragonu", ex);
            throw new ShiftException("Błąd podczas aktywowania paragonu", ex);
        }
    }

    /**
     * Stores the text against the key through DocumentNumberTask's sibling DocumentNoteTask.
     * Nothing is read back, and a normal return means success.
     */
    @Override
    public void setSaleLabel(Value2 key, String text) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentNoteTask task = new DocumentNoteTask(this, key, text, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu nr zamówienia kuchennego", ex);
            throw new ShiftException("Błąd podczas zapisu nr zamówienia kuchennego", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu nr zamówienia kuchennego", ex);
            throw new ShiftException("Błąd podczas zapisu nr zamówienia kuchennego", "", ex);
        }
    }

    /**
     * Typed release with NOTA_OBCIAZENIOWA. It is the only one of the six typed releases with its
     * own log text. The receipt gets task.document back only after the error check.
     */
    @Override
    public void markLine(ReceiptBase receipt) throws ShiftException, DataException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentTypedReleaseTask task = new DocumentTypedReleaseTask(this, receipt.getRecord(), null, waiter2, DocumentType7.NOTA_OBCIAZENIOWA);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            receipt.setRecord(task.document);

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu noty obciążeniowej", ex);
            throw new ShiftException("Błąd podczas zapisu noty obciążeniowej", "", ex);
        } catch (DataException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu noty obciążeniowej", ex);
            throw new ShiftException("Błąd podczas zapisu noty obciążeniowej", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu noty obciążeniowej", ex);
            throw new ShiftException("Błąd podczas zapisu noty obciążeniowej", "", ex);
        }
    }

    /**
     * Runs RemoveTask3 for the key. Nothing is read back, and the same text is logged and thrown
     * for both caught types.
     */
    @Override
    public void clearItem(Value2 key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            RemoveTask3 task = new RemoveTask3(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;

            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas ustawiania statusu aktualizowanego dokuemntu", ex);
            throw new ShiftException("Błąd podczas ustawiania statusu aktualizowanego dokuemntu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas ustawiania statusu aktualizowanego dokuemntu", ex);
            throw new ShiftException("Błąd podczas ustawiania statusu aktualizowanego dokuemntu", ex);
        }
    }

    /**
     * PairTask takes the two dates and returns the RefreshableView from its result field.
     */
    @Override
    public RefreshableView subtractAmount(CalendarDate a, CalendarDate b) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            PairTask task = new PairTask(this, a, b, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy transakcji paliwowych", ex);
            throw new ShiftException("Błąd podczas odczytu listy transakcji paliwowych z bazy", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy transakcji paliwowych", ex);
            throw new ShiftException("Błąd podczas odczytu listy transakcji paliwowych z bazy", ex);
        }
    }

    /**
     * Reports failures as DbException, not ShiftException. A DbException the task stored is caught
     * here as well and wrapped in a new DbException carrying the localized DbMessages text, with
     * the original as its cause.
     */
    @Override
    public RefreshableView createLine(int[] filter, CalendarDate a, CalendarDate b, DocumentDateType pattern, Value2 key, Integer count, FilterSettings info) throws DbException {

        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptSaveWithItemsTask task = new ReceiptSaveWithItemsTask(this, filter, a, b, waiter2, pattern, key, count, info);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (DbException | RequestException ex) {
            // failures are logged and rethrown, so the caller can tell them from an empty result
            PcPos7Database.getLogger().log(Level.SEVERE,
                    DbMessages.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"),
                    ex);
            throw new DbException(DbMessages.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), ex);
        }
    }

    /**
     * Runs ReceiptByNameTask for the name and returns its RefreshableView result field after the
     * error check.
     */
    @Override
    public RefreshableView findLine(String name) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptByNameTask task = new ReceiptByNameTask(this, name, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu powiązanych pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu powiązanych pozycji rachunku", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu powiązanych pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu powiązanych pozycji rachunku", ex);
        }
    }

    /**
     * Passes the three ints to ReceiptTripleTask and returns its result record.
     */
    @Override
    public FieldAccessor getLineAt(int source, int receipt, int item) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptTripleTask task = new ReceiptTripleTask(this, source, receipt, item, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu pozycji rachunku", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu pozycji rachunku", ex);
        }
    }

    /**
     * ApplyTask2 receives the key, the date and the flag, and its result record is returned. The
     * log text is the same as in getLineAt.
     */
    @Override
    public FieldAccessor getLineTotal(Value2 key, CalendarDate date, boolean flag) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ApplyTask2 task = new ApplyTask2(this, key, date, flag, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu pozycji rachunku", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu pozycji rachunku", ex);
            throw new ShiftException("Błąd podczas odczytu pozycji rachunku", ex);
        }
    }

    /**
     * Takes no input. ReceiptDescriptionTask's CalendarDate result is returned after the error
     * check.
     */
    @Override
    public CalendarDate getTotal() throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptDescriptionTask task = new ReceiptDescriptionTask(this, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty ostatnio zapisanego raportu fiskalnego", ex);
            throw new ShiftException("Błąd podczas odczytu daty ostatnio zapisanego raportu fiskalnego", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu daty ostatnio zapisanego raportu fiskalnego", ex);
            throw new ShiftException("Błąd podczas odczytu daty ostatnio zapisanego raportu fiskalnego", "", ex);
        }
    }

    /**
     * Runs DocumentLoadTask for the date and returns its raw ArrayList. In this constructor the
     * waiter comes before the date.
     */
    @Override
    public ArrayList listTotals(CalendarDate date) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentLoadTask task = new DocumentLoadTask(this, waiter2, date);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas obliczania raportu fiskalnego z lokalnej bazy danych", ex);
            throw new ShiftException("Błąd podczas obliczania raportu fiskalnego z lokalnej bazy danych", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas obliczania raportu fiskalnego z lokalnej bazy danych", ex);
            throw new ShiftException("Błąd podczas obliczania raportu fiskalnego z lokalnej bazy danych", "", ex);
        }
    }

    /**
     * The only task here started on a named thread, RemoveAllDiscountRemove, which makes it easy
     * to spot in a thread dump. As in clearEditor, failures are only logged, so the caller returns
     * normally either way.
     */
    @Override
    public void clearTotals() {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            SyncTask task = new SyncTask(this, waiter2);
            new Thread(task, "RemoveAllDiscountRemove").start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas dezaktywacji reguł rabatowych", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas dezaktywacji reguł rabatowych", ex);
        }
    }

    /**
     * Runs ReceiptMarkTask for the key. Only DataException is caught from the conversion step,
     * besides the two task failure types.
     */
    @Override
    public ReceiptFormView getLineDetail(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptMarkTask task = new ReceiptMarkTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            // The raw result is converted by ReceiptRefundFactory.createPayInDocument, and failures from the
            // conversion are wrapped as well.
            return ReceiptRefundFactory.createPayInDocument(task.result);
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu paragonu", ex);
        }
    }

    /**
     * After the wait, the record's OperatorId is looked up among the application's customers. That
     * operator, together with the type and the record, goes to DocumentFactory3.createFromRecord.
     * The catch takes every Exception, so a failed lookup or a failed build is reported with the
     * same text as a task failure.
     */
    @Override
    public ClearingDocument getLineReference(DocumentType7 type, Value2 key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptOpenTask task = new ReceiptOpenTask(this, key, type, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            Operator2 operator = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().findOperator(task.result.getValue("OperatorId"));
            return DocumentFactory3.createFromRecord(
                    type, task.result, operator);
        } catch (Exception ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu wpłaty/wypłaty", ex);
            throw new ShiftException("Błąd podczas odczytu wpłaty/wypłaty", ex);
        }
    }

    @Override
    public RuleData getLineFlags(Value2 key) throws ShiftException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptFetchTask2 task = new ReceiptFetchTask2(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            Operator2 operator = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().findOperator(task.result.getValue("OperatorId"));
            // The operator is looked up before the report is created and is set on it through
            // setPrintTemplate. The DailyReport3 is then returned as RuleData. A failure at any of
            // these steps falls into the Exception catch.
            DailyReport3 report = ReportFactory.createDocument(task.result);
            report.setPrintTemplate(operator);
            return report;
        } catch (Exception ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu wpłaty/wypłaty", ex);
            throw new ShiftException("Błąd podczas odczytu wpłaty/wypłaty", ex);
        }
    }

    /**
     * Returns the CalendarDate from ReceiptDataTask.getResult() for the key. The two catches log
     * slightly different texts.
     */
    @Override
    public CalendarDate getLineAmount(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptDataTask task = new ReceiptDataTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu czasu ostatniej aktualizacji paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu ostatniej aktualizacji paragonu", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu ostatniej aktualizacji paragonu", ex);
            throw new ShiftException("Błąd podczas odczytu ostatniej aktualizacji paragonu", "", ex);
        }
    }

    /**
     * Runs DocumentUpdateTask with the key and the int value. The two catches build their
     * ShiftException with different constructors, one with an extra empty string argument.
     */
    @Override
    public void setLineIndex(Value2 key, int value) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentUpdateTask task = new DocumentUpdateTask(this, key, value, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zmiany statusu dokumentu zamówienia", ex);
            throw new ShiftException("Błąd podczas zmiany statusu dokumentu zamówienia", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zmiany statusu dokumentu zamówienia", ex);
            throw new ShiftException("Błąd podczas zmiany statusu dokumentu zamówienia", "", ex);
        }
    }

    /**
     * Runs DocumentPrintTask for the key. Nothing is read back, and a normal return means the task
     * finished without a stored error.
     */
    @Override
    public void resetLine(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();
            DocumentPrintTask task = new DocumentPrintTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas kasowania flagi edycji w Bonowniku", ex);
            throw new ShiftException("Błąd podczas kasowania flagi edycji w Bonowniku", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas kasowania flagi edycji w Bonowniku", ex);
            throw new ShiftException("Błąd podczas kasowania flagi edycji w Bonowniku", "", ex);
        }
    }

    /**
     * Returns BooleanResultTask.getResult() for the key. A failure raises ShiftException and is
     * never reported as false.
     */
    @Override
    public boolean isLineLocked(Value2 key) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            BooleanResultTask task = new BooleanResultTask(this, key, waiter2);
            new Thread(task).start();
            waiter2.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.getResult();
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu flagi edycji w Bonowniku", ex);
            throw new ShiftException("Błąd podczas odczytu flagi edycji w Bonowniku", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu flagi edycji w Bonowniku", ex);
            throw new ShiftException("Błąd podczas odczytu flagi edycji w Bonowniku", "", ex);
        }
    }

    /**
     * Like createLine but without key and count. Failures are only logged, and execution falls
     * through to return null. So a null return means the read failed, and callers have to be ready
     * for it even though DbException is declared.
     */
    @Override
    public RefreshableView createLineSimple(int[] filter, CalendarDate a, CalendarDate b, DocumentDateType value, FilterSettings info) throws DbException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            ReceiptSaveTask2 task = new ReceiptSaveTask2(this, filter, a, b, waiter2, value, info);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (DbException | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE,
                    DbMessages.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"),
                    ex);
        }
        return null;
    }

    /**
     * DocumentCheckTask receives option, key and the date. Its flag is read only after the error
     * check.
     */
    @Override
    public boolean checkLine(int option, Value2 key, CalendarDate value) throws ShiftException, DetailedException {
        try {
            final AwaitableProgress waiter2 = PcPos7Database.createCache();

            DocumentCheckTask task = new DocumentCheckTask(this, option, key, value, waiter2);
            new Thread(task).start();
            waiter2.await();
            if (task.error != null) {
                throw task.error;
            }
            // Returns the task's valid flag, telling whether matching documents exist for option,
            // key and value.
            return task.valid;
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Bład podczas sprawdzania istnienia dokumentów z przed daty", ex);
            throw new ShiftException("Bład podczas sprawdzania istnienia dokumentów z przed daty", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Bład podczas sprawdzania istnienia dokumentów z przed daty", ex);
            throw new ShiftException("Bład podczas sprawdzania istnienia dokumentów z przed daty", ex);
        }
    }

    /**
     * Persists the report directly through store.persist on the calling thread. Only
     * DetailedException and CauseWrappedException are wrapped; any other exception from persist is
     * not caught here.
     */
    @Override
    public void saveFiscalReport(FieldAccessor report) throws ShiftException {
        try {
            store.persist(report);
        } catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu raportu dobowego", ex);
            throw new ShiftException("Błąd podczas zapisu raportu dobowego", ex);
        } catch (CauseWrappedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu raportu dobowego", ex);
            throw new ShiftException("Błąd podczas zapisu raportu dobowego", ex);
        }
    }
}
