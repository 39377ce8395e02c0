/*
 * Implements the point-of-sale DocumentService on top of the inherited PcPos7Database and a
 * MarketPremiumDbController held in the database field. Most database operations follow one
 * pattern. A progress object comes from createTransaction(), and a task is built with the
 * controller, the arguments and that progress. The task runs on a new thread while the caller
 * blocks in progress.await(), then rethrows task.error or returns the task's result field.
 * Failures are logged at SEVERE and replaced by a DbException or MessageException with a bundle
 * message. Some lookups first scan rows already held by the inherited taskRunner, and others
 * delegate synchronously to inherited accessors. Instances come from open(), must have
 * initialize() called to build the executor-backed stores and listeners, and are closed with
 * shutdown().
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ParsedCode;
import pl.com.galnolix.pos72db.Receipt2;
import pl.com.galnolix.pos72db.SettingKey;

/**
 * Extends PcPos7Database, so taskRunner, dbController, dbEventSource and accessors such as
 * getLayouts, getPrinter, getTaxRates and getPaymentTypes come from the superclass. The methods
 * here that only forward to those accessors run synchronously on the caller's thread, with no task
 * or progress object.
 */
public class MiniMarketDatabase extends PcPos7Database implements DocumentService {

    /**
     * Reader created in initialize() over logger4 and executor2. It is null until initialize() has
     * run, and getPaymentSet hands it straight to DocumentFactory4.
     */
    ViewListenerList dataCache = null;
    /**
     * Payment form store built in initialize() with logger4 and executor2. It stays null before
     * that call.
     */
    PaymentFormStore dataRecords = null;
    /**
     * Assigned in the constructor only after the controller has been created, so it is still null
     * while MarketPremiumDbController.create runs. Every logging error path below writes through
     * it.
     */
    private Logger2 logger4 = null;
    /**
     * Controller created once in the constructor. Every task in this class is built on it except
     * the one in saveCustomer, which uses the inherited dbController. shutdown() closes it.
     */
    private MarketPremiumDbController database = null;
    /**
     * This is a single-threaded executor, so work handed to the payment form store and the
     * price-list reader created in initialize runs one job at a time, in submission order.
     * shutdown() stops it; after that, those stores can no longer submit work.
     */
    private ExecutorService executor2 = Executors.newSingleThreadExecutor();
    /**
     * Static, so all instances share it. The constructor passes it to
     * MarketPremiumDbController.create, and parseDocumentId opens its own sessions from it.
     */
    static DocumentProvider connectionFactory;
    /**
     * Static and shared by all instances. It is read only by the constructor, which hands it to
     * MarketPremiumDbController.create together with the other two providers.
     */
    static DocumentProvider settingsFactory;
    /**
     * Static provider, read only by the constructor and passed as the third provider argument to
     * MarketPremiumDbController.create.
     */
    static DocumentProvider schemaProvider;

    /**
     * Deletes by key through UpdateTask. The task is given the same progress object the caller
     * then awaits, and its error field is read only after await() returns. A DbException or
     * RequestException raised by the task is logged at SEVERE and replaced by a fresh DbException
     * with one bundle message, wrapping the caught exception. Even a DbException from the task
     * reaches the caller rewrapped, not as thrown.
     */
    @Override
    public void deleteBarcodeFormatDefinition(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            UpdateTask task = new UpdateTask(database, key, progress);
            // A new thread is started for every call and never joined. The caller synchronises
            // with it only through progress.await() on the next lines.
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_kategorii"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_kategorii"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_kategorii"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_kategorii"), e);
        }
    }

    /**
     * Returns what the inherited layouts object reports as its current shift. No task or thread is
     * involved, and getProductTable calls this each time it builds a table.
     */
    @Override
    public CurrencyListView getCurrencyList() {
        return getLayouts().getCurrentShift();
    }

    /**
     * Constant answer; no state of this instance is consulted.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Always false, whatever the controller's state.
     */
    @Override
    public boolean isOpen() {
        return false;
    }

    /**
     * Synchronous lookup in the inherited layouts. A ShiftException is rethrown as a DbException
     * with the same message and is not logged, unlike the failures in the task-based methods.
     */
    @Override
    public BarcodeFormatDefinition getBarcodeFormatDefinition(Value2 key) throws DbException, MessageException {
        try {
            return getLayouts().findShift(key);
        } catch (ShiftException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends the category's pattern to ReceiptReadTask and, on success, writes task.result back
     * with setPattern, so the caller's object is updated in place. The write-back comes after the
     * error check, so the object is left unchanged when the task reports an error.
     */
    @Override
    public void saveBarcodeFormatDefinition(BarcodeFormatDefinition category) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ReceiptReadTask task = new ReceiptReadTask(database, category.getPattern(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            category.setPattern(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_kategorii"), e);
        }
    }

    /**
     * Converts the sale line with toRecord(), has ReceiptCheckTask store it, and feeds the
     * returned record back through updateFrom. DbException, DataException and RequestException all
     * reach the caller as one DbException built from the same bundle key.
     */
    @Override
    public void saveSaleLine(SaleLine5 goods) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            ReceiptCheckTask task = new ReceiptCheckTask(database, goods.toRecord(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            goods.updateFrom(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_asortymentu"), e);
        }
    }

    /**
     * Deletes by key through DeleteGoodsTask and returns nothing. Any reported error is rethrown
     * as a DbException with the same message for both exception kinds.
     */
    @Override
    public void deleteRecord(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            DeleteGoodsTask task = new DeleteGoodsTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;

            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_asortymentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_asortymentu"), e);
        }
    }

    /**
     * Loads every sale line in two phases. The task returns a cursor, which is drained completely
     * here before any conversion, and then each raw record is turned into a SaleLine5 by
     * ComponentFactory4. An empty cursor yields a zero-length array. A DataException is rethrown
     * as MessageException; the other handled failures become DbException.
     */
    @Override
    public SaleLine5[] getSaleLines() throws DbException, MessageException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadAllTask task = new LoadAllTask(database, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;

            }
            // Untyped list. Each element is cast to FieldAccessor when it is converted below, so
            // getModel() must return that type or a ClassCastException follows.
            ArrayList records = new ArrayList();
            try {
                // The cursor is advanced until next() returns false, so all rows are held in
                // memory before the cursor is closed.
                while (task.result.next()) {
                    records.add(task.result.getModel());
                }
            } finally {
                // close() runs whether the drain above succeeds or an exception is thrown while
                // iterating.
                task.result.close();
            }

            // Sized from the drained list, so the array length equals the number of rows the
            // cursor gave. With three rows, indexes 0 to 2 are filled by the loop.
            SaleLine5[] goodsArray = new SaleLine5[records.size()];

            for (int i = 0; i < records.size(); i++) {
                goodsArray[i] = ComponentFactory4.createContainerFromData((FieldAccessor) records.get(i));
            }
            return goodsArray;
        } catch (CategoryException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_formy_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new MessageException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        }
    }

    /**
     * Checks the sale lines already held by taskRunner first and returns the first one whose
     * product group id compares equal to key. FetchRecordByKeyTask is started only when none
     * match. With four cached lines and a match at index 2, indexes 0 to 2 are compared and no
     * thread is started.
     */
    @Override
    public SaleLine5 getSaleLine(Value2 key) throws DbException, MessageException {
        try {
            SaleLine5 container = null;

            for (int i = 0; i < taskRunner.getSaleLineCount(); i++) {

                container = taskRunner.getSaleLine(i);

                // Equality is decided by compareTo returning 0, not by equals. Each cached line
                // must have a non-null product group id, since compareTo is called on it.
                if (container.getProductGroupId().compareTo(key) == 0) {
                    return container;
                }
            }

            // Reached only on a cache miss. The fetched record is converted by the same
            // ComponentFactory4 call that getSaleLines uses.
            AwaitableProgress progress = createTransaction();

            FetchRecordByKeyTask task = new FetchRecordByKeyTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return ComponentFactory4.createContainerFromData(task.result);

        } catch (CategoryException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_formy_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new MessageException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_asortymentu"), e);
        }
    }

    /**
     * Built from taskRunner by ComponentFactory4 on each call; no database task runs.
     */
    @Override
    public ReportContext getReportContext() {
        return ComponentFactory4.createAdapter(taskRunner);
    }

    /**
     * Same source as getReportContext, but produced through ComponentFactory4.createProvider.
     */
    @Override
    public PrintableSection getPrintableSection() {
        return ComponentFactory4.createProvider(taskRunner);
    }

    /**
     * Assembles the product table from taskRunner, three contexts that DocumentFactory2 builds
     * around this instance, the current-shift value from getCurrencyList() and logger4. Both
     * trailing flags are passed as false.
     */
    @Override
    public ProductTable3 getProductTable() {
        return ComponentFactory4.createPipeline(taskRunner, DocumentFactory2.createPriceContext(this), DocumentFactory2.createSalesContext(this), getCurrencyList(), DocumentFactory2.createInventoryContext(this), logger4, false, false);
    }

    /**
     * FetchByIdTask has two error slots. task.error is checked first and task.storageError second,
     * so when both are set only the first is rethrown. A StorageException2 reaches the caller as a
     * MessageException keeping its own message, while DbException and RequestException become a
     * DbException with bundle text.
     */
    @Override
    public FieldAccessor getRecord(Value2 key) throws DbException, MessageException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchByIdTask task = new FetchByIdTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            if (task.storageError != null) {
                throw task.storageError;
            }

            return task.result;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        } catch (StorageException2 e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        }
    }

    /**
     * Name search over the rows held by taskRunner, with no database task. A CategoryException
     * becomes a DbException without being logged.
     */
    @Override
    public Value2[] findIds(String pattern) throws DbException {
        try {
            return taskRunner.findByName(pattern);
        } catch (CategoryException e) {
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_id_towaru"), e);
        }
    }

    /**
     * Deletes a unit through ApplyTask. The rethrown message is the bundle text with the cause's
     * message appended directly, with no separator between them.
     */
    @Override
    public void deleteUnit(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ApplyTask task = new ApplyTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwnia_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_jednostki_miary") + e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwnia_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_jednostki_miary") + e.getMessage(), e);
        }
    }

    /**
     * Deletes a VAT rate through ValidateTask. The log entry and the thrown DbException take their
     * text from two different bundle keys.
     */
    @Override
    public void deleteVatRate(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ValidateTask task = new ValidateTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_usuwnia_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_stawki_vat"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_usuwnia_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_stawki_vat"), e);
        }
    }

    /**
     * Fills a DocumentIterator2 with the record form of each unit row held by taskRunner, in index
     * order. With zero rows the iterator is empty, and no database access happens.
     */
    @Override
    public Iterator unitIterator() {

        DocumentIterator2 iterator = new DocumentIterator2();

        for (int i = 0; i < taskRunner.getRowCount(); i++) {
            iterator.addDocument(taskRunner.getRow(i).toRecord());
        }
        return iterator;
    }

    /**
     * Walks taskRunner with getColumnCount() and getRowData(), the same pair loadVatRate scans,
     * and adds each rate's toData() form.
     */
    @Override
    public Iterator vatRateIterator() {

        DocumentIterator2 iterator = new DocumentIterator2();

        for (int i = 0; i < taskRunner.getColumnCount(); i++) {
            iterator.addDocument(taskRunner.getRowData(i).toData());
        }
        return iterator;
    }

    /**
     * Constant true, regardless of any pending work.
     */
    @Override
    public boolean isDirty() {
        return true;
    }

    /**
     * Same two-step lookup as getSaleLine. The unit rows in taskRunner are scanned for a unit id
     * that compares equal to key. Only on a miss does FetchDocumentTask read the unit, which
     * UnitNameFactory then converts.
     */
    @Override
    public UnitName loadUnit(Value2 key) throws DbException {
        try {
            UnitName container = null;

            for (int i = 0; i < taskRunner.getRowCount(); i++) {
                container = taskRunner.getRow(i);

                if (container.getUnitId().compareTo(key) == 0) {
                    return container;
                }
            }

            AwaitableProgress progress = createTransaction();

            FetchDocumentTask task = new FetchDocumentTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return UnitNameFactory.createUnitFrom(task.result);

        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_jednostki_miary"), e);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_jednostki_miary"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_jednostki_miary"), e);
        }
    }

    /**
     * Scans the rate rows in taskRunner first. On a miss, FetchSettingTask reads the rate and
     * VatRateFactory builds it. Only DataException and RequestException have handlers in this
     * method.
     */
    @Override
    public VatRate5 loadVatRate(Value2 key) throws DbException {
        try {
            VatRate5 container = null;

            for (int i = 0; i < taskRunner.getColumnCount(); i++) {
                container = taskRunner.getRowData(i);

                if (container.getId().compareTo(key) == 0) {
                    return container;
                }
            }

            AwaitableProgress progress = createTransaction();

            FetchSettingTask task = new FetchSettingTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return VatRateFactory.createRate(task.result);

        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_stawki_vat"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_stawki_vat"), e);
        }
    }

    /**
     * Stores unit.toRecord() through ReceiptSaveTask and then passes task.result into the same
     * unit with fromRecord. The caller's object changes only after the task has succeeded.
     */
    @Override
    public void saveUnit(UnitName unit) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ReceiptSaveTask task = new ReceiptSaveTask(database, unit.toRecord(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            unit.fromRecord(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_jednostki_miary"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_jednostki_miary"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_jednostki_miary"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_jednostki_miary"), e);
        }
    }

    /**
     * Stores rate.toData() through InsertTask and feeds task.result back with update(). Only
     * DataException and RequestException are caught and rewrapped.
     */
    @Override
    public void saveVatRate(VatRate5 rate) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            InsertTask task = new InsertTask(database, rate.toData(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            rate.update(task.result);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_stawki_vat"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_stawki_vat"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_stawki_vat"), e);
        }
    }

    /**
     * Read straight from the inherited printer object, not from the controller.
     */
    @Override
    public BarcodeFormat[] getBarcodeFormats() {
        return getPrinter().getAll();
    }

    /**
     * Converts the format with toRecord(), has LoadBarcodeTask store it, and writes the returned
     * record back with setRecord. Three exception kinds share one pair of bundle keys, one for the
     * log and one for the thrown DbException.
     */
    @Override
    public void saveBarcodeFormat(BarcodeFormat format) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadBarcodeTask task = new LoadBarcodeTask(database, format.toRecord(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            format.setRecord(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_formatu_kodu_kreskowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_formatu_kodu_kreskowego"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_formatu_kodu_kreskowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_formatu_kodu_kreskowego"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_formatu_kodu_kreskowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_formatu_kodu_kreskowego"), e);
        }
    }

    /**
     * Synchronous lookup by barcode text in the inherited printer. A PosOperationException becomes
     * a DbException that keeps its message.
     */
    @Override
    public BarcodeFormat findBarcodeFormat(String barCode) throws DbException {
        try {
            return getPrinter().find(barCode);
        } catch (PosOperationException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Catches RuntimeException, so any unchecked failure from findEntry reaches the caller as a
     * DbException with the same message.
     */
    @Override
    public ParsedCode parseCode(String barCode) throws DbException {
        try {
            return getPrinter().findEntry(barCode);
        } catch (RuntimeException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Deletes by key through DeleteTask. The handlers cover RuntimeException and RequestException,
     * and both are logged and replaced by a DbException with one bundle message.
     */
    @Override
    public void deleteBarcodeFormat(Value2 key) throws DbException, DataException {

        try {
            AwaitableProgress progress = createTransaction();

            DeleteTask task = new DeleteTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

        } catch (RuntimeException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwaniaformatu_kodu_kreskowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwaniaformatu_kodu_kreskowego"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwaniaformatu_kodu_kreskowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwaniaformatu_kodu_kreskowego"), e);
        }
    }

    /**
     * Writes the descriptor's style with savePremiumDocument and stores the returned value back
     * into the descriptor through setStyle.
     */
    @Override
    public void saveFieldDescriptor(FieldDescriptor card) throws DbException {
        try {
            // This call runs synchronously on the caller's thread, with no task or progress. Only
            // DataException and DetailedException are wrapped, and they are logged at INFO level
            // with an empty message.
            card.setStyle(database.savePremiumDocument(card.getStyle()));
        } catch (DataException | DetailedException e) {
            logger4.log(Level.INFO, "", e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_formatu_karty_dla_klienta"), e);
        }
    }

    /**
     * Synchronous lookup in the inherited tax-rates object. A PosOperationException passes to the
     * caller unchanged.
     */
    @Override
    public FieldDescriptor findFieldDescriptor(String code) throws PosOperationException {
        return getTaxRates().findPayment(code);
    }

    /**
     * Runs on the caller's thread, with no task, no progress object and no logging or exception
     * wrapping.
     */
    @Override
    public void deleteFieldDescriptor(Value2 key) throws DbException {
        database.findPremiumDocument(key);
    }

    /**
     * Constant false; nothing is tracked here.
     */
    @Override
    public boolean hasPendingChanges() {
        return false;
    }

    /**
     * Returns the payments held by the inherited tax-rates object.
     */
    @Override
    public FieldDescriptor[] getFieldDescriptors() {
        return getTaxRates().getPayments();
    }

    /**
     * Reads through FetchJournalTask and converts the record with DocumentFactory4.
     * MessageException is the only checked exception this method declares, so every handled
     * failure, DbException included, surfaces as a MessageException.
     */
    @Override
    public CurrencyEntry2 loadCurrencyEntry(Value2 key) throws MessageException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchJournalTask task = new FetchJournalTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return DocumentFactory4.createDataFrom(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_rabatowego"), e);
            throw new MessageException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_poziomu_rabatowego"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_rabatowego"), e);
            throw new MessageException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_poziomu_rabatowego"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_odczytu_rabatowego"), e);
            throw new MessageException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_poziomu_rabatowego"), e);
        }
    }

    /**
     * Deletes by key through RemoveTask. Both handled exception kinds are logged and rethrown
     * under the same bundle key.
     */
    @Override
    public void deleteContractor(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            RemoveTask task = new RemoveTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_poziomu_rabatowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_poziomu_rabatowego"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_poziomu_rabatowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_poziomu_rabatowego"), e);
        }
    }

    /**
     * Sends getStyleValue() to ReceiptFetchTask and stores task.result back into the entry with
     * setStyle. The entry is modified only on success.
     */
    @Override
    public void saveCurrencyEntry(CurrencyEntry2 priceList) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ReceiptFetchTask task = new ReceiptFetchTask(database, priceList.getStyleValue(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            priceList.setStyle(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_poziomu_rabatowego"), e);
        }
    }

    /**
     * Answers from the inherited payment-types object using name alone.
     */
    @Override
    public boolean hasFlag(String name, boolean id) {
        return getPaymentTypes().hasDiscount(name);
    }

    /**
     * The returned customer always comes from applyDiscount on the customer argument. A
     * ShiftException is rethrown as a DbException with the same message.
     */
    @Override
    public Customer2 findCustomer(CurrencyRecord customer, boolean idLookup) throws DbException, CustomerException {
        String name = customer.getCode();

        if (idLookup == true) {
            try {
                new BigInteger(name).toString();
            } catch (NumberFormatException e) {
                //to nie liczba potraktuj to jako nazwe
            }
        }
        try {
            return getPaymentTypes().applyDiscount(customer);
        } catch (ShiftException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates to getDiscountsByCode with the given string. ShiftException and DetailedException
     * both become a DbException keeping their message.
     */
    @Override
    public Customer2[] findCustomersByName(String name) throws DbException, CustomerException {
        try {
            return getPaymentTypes().getDiscountsByCode(name);
        } catch (ShiftException | DetailedException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates to getDiscountsByGroup with the given string, with the same exception mapping as
     * findCustomersByName.
     */
    @Override
    public Customer2[] findCustomersByTaxId(String name) throws DbException, CustomerException {
        try {
            return getPaymentTypes().getDiscountsByGroup(name);
        } catch (ShiftException | DetailedException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates to getDiscountByName with the given string. Nothing is logged on failure.
     */
    @Override
    public Customer2 findCustomerByCode(String name) throws DbException {
        try {
            return getPaymentTypes().getDiscountByName(name);
        } catch (ShiftException | DetailedException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Key lookup in the inherited payment-types object. A ShiftException becomes a DbException
     * with the same message.
     */
    @Override
    public Customer2 loadCustomer(Value2 key) throws DbException, MessageException {
        try {
            return getPaymentTypes().findDiscount(key);
        } catch (ShiftException ex) {
            throw new DbException(ex.getMessage(), ex);
        }
    }

    /**
     * Deletes by key through SaveTask. Each handled failure is logged and rethrown under one
     * bundle key.
     */
    @Override
    public void deleteCustomer(Value2 key) throws DbException, DataException {
        try {
            AwaitableProgress progress = createTransaction();

            SaveTask task = new SaveTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_klienta"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_klienta"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_klienta"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_usuwania_klienta"), e);
        }
    }

    /**
     * This is the only task in the class built on the inherited dbController instead of the
     * database field. The customer is converted with toDataRecord and refreshed from task.result
     * through fromDataRecord.
     */
    @Override
    public void saveCustomer(Customer2 customer) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            ServiceCallTask task = new ServiceCallTask(dbController, customer.toDataRecord(), progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            customer.fromDataRecord(task.result);
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
        } catch (DataException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_usuwania_klienta"), e);
        }
    }

    /**
     * Uses a progress item from AppSettings rather than createTransaction(). The task has two
     * error slots, error and contractResult, checked in that order. Because the handler catches
     * Exception, either slot or any runtime failure becomes a DbException whose message is a fixed
     * prefix followed by the cause's message.
     */
    @Override
    public FieldAccessor prepareRecord(FieldAccessor order) throws DbException {
        try {

            AwaitableProgress progress = AppSettings.getAppSettings().createItem("Zapis dokumentu do bazy lokalnej", 0, true);
            // The description is set to the same text the item was created with, before the task
            // starts.
            progress.setDescription("Zapis dokumentu do bazy lokalnej");
            SingleLoadTask task = new SingleLoadTask(database, order, progress);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            if (task.contractResult != null) {
                throw task.contractResult;
            }

            return task.result;

        } catch (Exception ex) {
            logger4.log(Level.SEVERE, "Wystąpił błąd podczas zapisu dokumentu ", ex);
            throw new DbException("Wystąpił błąd podczas zapisu dokumentu " + ex.getMessage(), ex);
        }
    }

    /**
     * Passes the receipt and the recNr list to ListLoadTask under an AppSettings progress item. A
     * DbException is rethrown with bundle text plus the cause's message, while a RequestException
     * is rethrown with only its own message. The result is returned after the try block, so it is
     * reached only when nothing was thrown.
     */
    @Override
    public FieldAccessor prepareRecordWithItems(FieldAccessor newReceipt, ArrayList recNr) throws DbException {
        FieldAccessor container = null;
        try {
            AwaitableProgress progress = AppSettings.getAppSettings().createItem("Zapis dokumentu do bazy lokalnej", 0, true);
            progress.setDescription("Zapis dokumentu do bazy lokalnej");
            ListLoadTask task = new ListLoadTask(database, newReceipt, recNr, progress);
            new Thread(task).start();
            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            container = task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_zapisie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_produktu") + e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_zapisie_produktu"), e);
            throw new DbException(e.getMessage(), e);
        }
        return container;
    }

    /**
     * Works like prepareRecordWithItems, but also passes the price, VAT-rate and payment records,
     * two keys and the cashless item list to LoadTask, in the order given here.
     */
    @Override
    public FieldAccessor createRecordFrom(FieldAccessor newReceipt, ArrayList recNr, FieldAccessor priceList,
            FieldAccessor vatRateList, FieldAccessor paymentList, Value2 priceListId,
            Value2 evokeAction, List cashlessReceiptItems) throws DbException {
        FieldAccessor container = null;
        try {
            AwaitableProgress progress = null;

            // When AppSettings has no instance, a panel from the main window serves as the
            // progress object, created with 100 and four flags. Both branches then receive the
            // same description.
            if (AppSettings.getAppSettings() != null) {
                progress = AppSettings.getAppSettings().createItem("Zapis faktury VAT do bazy lokalnej", 0, true);
            } else {
                progress = ApplicationContext.getMainWindow().createPanel("Zapis faktury VAT do bazy lokalnej", 100, true, false, false, true);
            }

            progress.setDescription("Zapis faktury VAT do bazy lokalnej");
            LoadTask task = new LoadTask(database, newReceipt, recNr, priceList, vatRateList, paymentList, priceListId, evokeAction, cashlessReceiptItems, progress);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            container = task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_zapisie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_produktu") + e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_zapisie_produktu"), e);
            throw new DbException(e.getMessage(), e);
        }
        return container;
    }

    /**
     * Reads counter counterNr for date through FetchIndexedRecordTask. The initial 0 is only a
     * placeholder. Every failure throws, so any value returned, 0 included, came from the task.
     */
    @Override
    public int getNextNumber(int counterNr, CalendarDate date) throws DbException {
        int counterValue = 0;
        try {
            AwaitableProgress progress = createTransaction();

            FetchIndexedRecordTask task = new FetchIndexedRecordTask(database, counterNr, date, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            counterValue = task.result;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_licznika_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        }

        return counterValue;
    }

    /**
     * Reads the counter's text through FetchNameTask. The empty starting value is never returned
     * on failure, because every failure path throws.
     */
    @Override
    public String getNumberText(int counterNr) throws DbException {
        String counterName = "";
        try {
            AwaitableProgress progress = createTransaction();

            FetchNameTask task = new FetchNameTask(database, counterNr, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            counterName = task.result;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_licznika_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_licznika_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        }
        return counterName;
    }

    /**
     * The count comes from task.count, not from a result field. Failures are rewrapped with the
     * cause's own message instead of a bundle string.
     */
    @Override
    public int getDocumentCount() throws DbException {
        int counterValue = 0;
        try {
            AwaitableProgress progress = createTransaction();

            CountRecordsTask task = new CountRecordsTask(database, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            counterValue = task.count;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, e.getMessage(), e);
            throw new DbException(e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, e.getMessage(), e);
            throw new DbException(e.getMessage(), e);
        }

        return counterValue;
    }

    /**
     * Direct call on the caller's thread. Any exception is whatever saveReceiptDescription throws,
     * and nothing is logged here.
     */
    @Override
    public void logEvent(Integer rootCounter, Integer tempCounter, Integer boxCounter, String notFiscalCounter) throws DbException {
        database.saveReceiptDescription(rootCounter, tempCounter, boxCounter, notFiscalCounter);
    }

    /**
     * A default progress object is always created first and is replaced by callback when one is
     * given. The task and the await() call use the chosen object, so a supplied callback is both
     * what the task receives and what this thread waits on.
     */
    @Override
    public FieldAccessor loadDocumentWithWaiter(Value2 key, AwaitableProgress callback) throws DbException {
        try {

            AwaitableProgress progress = createTransaction();

            if (callback != null) {
                progress = callback;
            }

            FindOneTask task = new FindOneTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        }
    }

    /**
     * Opens its own session from the static connectionFactory instead of going through the
     * controller, then looks up the key for an external id with the flag false. Any exception is
     * printed and turned into a null return, so null can also mean the lookup failed.
     */
    @Override
    public Value2 parseDocumentId(String loc) {
        DbConnection db = null;

        try {

            db = connectionFactory.openSession();

            return Receipt2.findKeyByExternalId(db, loc, false);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            // db stays null when openSession() throws, so close() runs only on a session that was
            // opened.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same progress handling as loadDocumentWithWaiter: callback replaces the default when it is
     * non-null. The read itself is done by FetchTask.
     */
    @Override
    public FieldAccessor openDocumentWithWaiter(Value2 key, AwaitableProgress callback) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            if (callback != null) {
                progress = callback;
            }

            FetchTask task = new FetchTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        }
    }

    /**
     * Passes the request to LoadListTask and returns task.items, the list the task filled.
     */
    @Override
    public List findDocuments(ServiceEntry request) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadListTask task = new LoadListTask(database, request, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.items;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        }
    }

    /**
     * Loads one document through LoadOneTask. The log entry and the rethrown DbException use fixed
     * text, not the bundle.
     */
    @Override
    public FieldAccessor getDocument(Value2 documentKey) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadOneTask task = new LoadOneTask(database, documentKey, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Wystąpił błąd podczas odczytu dokumentu kontraktu", e);
            throw new DbException("Wystąpił błąd podczas odczytu dokumentu kontraktu", e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Wystąpił błąd podczas odczytu dokumentu kontraktu", e);
            throw new DbException("Wystąpił błąd podczas odczytu dokumentu kontraktu", e);
        }
    }

    /**
     * Hands every filter argument to FetchFilteredListTask, including the FilterSettings. The
     * progress object sits between showPaid and dateType in that constructor's argument list.
     */
    @Override
    public RefreshableView createDocumentIterator(int[] orderTypes, CalendarDate startDate, CalendarDate endDate, boolean showPaid, DocumentDateType dateType, Value2 selectedOperator, Integer salesPointId, FilterSettings ignored) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchFilteredListTask task = new FetchFilteredListTask(database, orderTypes, startDate, endDate, showPaid,
                    progress, dateType, selectedOperator, salesPointId, ignored);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
        }
    }

    /**
     * Catches Exception, so runtime failures as well as task errors become the same DbException,
     * wrapping the caught exception.
     */
    @Override
    public RefreshableView createDocumentIteratorByKind(int orderGroup, CalendarDate start, CalendarDate end, DocumentDateType key1, Value2 key2, FilterSettings settings) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            ExportTask2 task = new ExportTask2(database, orderGroup, start, end, progress, key1, key2, settings);

            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            
            return task.result;

        } catch (Exception e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
        }
    }

    /**
     * Fetches a view for the given int ids through FetchByIdsTask. In this constructor the
     * progress object comes before the ids.
     */
    @Override
    public RefreshableView getDocumentListByIds(int[] ids) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchByIdsTask task = new FetchByIdsTask(database, progress, ids);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_listy_dokumentow"), e);
        }
    }

    /**
     * Returns the policy held by the inherited payment-types object.
     */
    @Override
    public TransactionView2 getTransactionView() {
        return getPaymentTypes().getPolicy();
    }

    @Override
    public PaymentSet getPaymentSet() {
        // A writer is built from dataCache, which exists only after initialize() has run.
        return DocumentFactory4.createWriterFromReader(dataCache);
    }

    /**
     * Constant false for every instance.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Constant false, whether or not a task thread is running.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * Constant true for every instance.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Registers a PaymentFormHandler bound to this instance on the controller. initialize() calls
     * this before addSecondListeners(), so it is registered first.
     */
    private void addFirstListeners() {
        database.addListener(new PaymentFormHandler(this));
    }

    /**
     * Registers a DiscountLevelHandler bound to this instance, after the payment form handler.
     */
    private void addSecondListeners() {
        database.addListener(new DiscountLevelHandler(this));
    }

    /**
     * Private, so open() is the only way to build one from outside. The superclass is set up
     * first, and its code and count are read to create the controller. A DbException from create
     * is turned into a ShiftException that carries ex.getCause(), not ex itself.
     */
    private MiniMarketDatabase(DbControllerListener listener, ConfigStore5 configuration, Logger2 logger, PackageFilter br, boolean eq, boolean vr, String paymentList, CalendarDate uri, UdrIdFactory su) throws ShiftException, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6, MessageException {
        super(listener, configuration, logger, br, eq, vr, paymentList, uri, su);
        String install = super.getCode();
        int register = super.getCount();
        try {
            database = MarketPremiumDbController.create(settingsFactory, connectionFactory, schemaProvider, configuration, su, false, install, true, register);
        } catch (DbException ex) {
            throw new ShiftException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_przy_inicjalizowaniu_bazy"), ex.getCause());
        }

        // logger4 is assigned only at this point, so it is still null during the create() call
        // above.
        this.logger4 = logger;
        // This step needs database, which is why it follows the creation. The inherited controller
        // receives the new controller's connection info.
        dbController.setConnectionInfo(database.getConnectionInfo());
        try {
            // Settings flow the other way here: from the inherited controller into the new one.
            database.applySettings(dbController.getSettings());
        } catch (MessageException ex) {
            // No serialization data in the database: the licence is read from serial.enc later
            // (MainApplication.initSerialization), and the controller keeps none.
        }
        // Last setup step: the inherited controller's premium handler becomes the new controller's
        // premium listener.
        database.setPremiumListener(dbController.getPosPremiumHandler());
    }

    /**
     * Sets the superclass flag first, then copies the same value into the controller's manual
     * mode.
     */
    @Override
    public void setReadonly(boolean won) {
        super.setReadonly(won);
        database.setManualMode(won);
    }

    /**
     * dbEventSource is assigned before super.initialize() so the superclass setup sees this
     * class's callback. The stores and listeners are created afterwards, on top of what the
     * superclass initialised.
     */
    @Override
    public void initialize() throws ShiftException {
        dbEventSource = new IdleCallback(this);
        super.initialize();
        dataRecords = new PaymentFormStore(logger4, executor2);
        dataCache = DocumentFactory4.createReader(logger4, executor2);
        addFirstListeners();
        addSecondListeners();
    }

    /**
     * Returns a new NoOpCallback3 on each call, so separate operations never share a progress
     * object. It is static and reads no instance state.
     */
    static AwaitableProgress createTransaction() {
        return new NoOpCallback3();
    }

    /**
     * This is the public factory. It always supplies a DocumentProviderBinder, and callers
     * cannot choose another listener.
     */
    public static MiniMarketDatabase open(ConfigStore5 configuration, Logger2 logger, PackageFilter br, boolean eq, boolean vr, String paymentList, CalendarDate uri, UdrIdFactory su) throws ShiftException, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6, MessageException {

        return new MiniMarketDatabase(new DocumentProviderBinder(), configuration, logger, br, eq, vr, paymentList, uri, su);
    }

    /**
     * Closes the controller first, then shuts the executor down. Under ExecutorService.shutdown,
     * jobs already submitted still run but new ones are rejected.
     */
    @Override
    public void shutdown() {
        database.close();
        executor2.shutdown();
    }

    /**
     * Loads a document by key through LoadDocumentTask and returns the task's result as it is.
     */
    @Override
    public FieldAccessor getDocumentCopy(Value2 key) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            LoadDocumentTask task = new LoadDocumentTask(database, key, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu"), e);
        }
    }

    /**
     * Passes both dates and the enable flag to UpdateRecordFlagTask. No value is returned; success
     * is signalled by the absence of an exception.
     */
    @Override
    public void setDocumentPeriod(Value2 key, CalendarDate validationDate,
            CalendarDate documentDate, boolean enable) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            UpdateRecordFlagTask task = new UpdateRecordFlagTask(database, key, validationDate, documentDate, enable, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        }
    }

    /**
     * Direct call on the caller's thread, with no task, progress object or exception wrapping.
     */
    @Override
    public void setDocumentComment(Value2 documentId, String annotation) throws DbException {
        database.updateReceiptDescription(documentId, annotation);
    }

    /**
     * Passes the three keys, the limit list and the int owner to SearchRecordsWithLimitTask. The
     * progress object comes before the limit in that constructor.
     */
    @Override
    public FieldAccessor createDocumentFromSource(Value2 orderOwner, Value2 fiscalMode, Value2 comment,
            ValueList3 documentLimit, int documentOwner) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            SearchRecordsWithLimitTask task = new SearchRecordsWithLimitTask(database, orderOwner, fiscalMode, comment, progress, documentLimit, documentOwner);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        }
    }

    /**
     * Returns task.message, not a result field. The null starting value is replaced only on
     * success, and every failure throws.
     */
    @Override
    public String buildDocumentText(Value2 orderOwner, Value2 fiscalMode, SyncOptions changeRequest,
            ValueList3 documentLimit, String id) throws DbException {
        String docName = null;
        try {
            AwaitableProgress progress = createTransaction();

            SearchRecordsTask task = new SearchRecordsTask(database, orderOwner, fiscalMode, changeRequest, progress, documentLimit, id);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            docName = task.message;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        }
        return docName;
    }

    /**
     * Hands the document id to PostRecordTask and waits for it. Failures share bundle keys with
     * the other document-state methods.
     */
    @Override
    public void closeDocument(Value2 documentId) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            PostRecordTask task = new PostRecordTask(database, documentId, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        }
    }

    /**
     * Passes the document id and the int to UpdateRecordStatusTask. Both handled exception kinds
     * map to the same DbException text.
     */
    @Override
    public void setDocumentStatus(Value2 documentId, int commentId) throws DbException {
        try {

            AwaitableProgress progress = createTransaction();

            UpdateRecordStatusTask task = new UpdateRecordStatusTask(database, documentId, commentId, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zmiany_stanu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zmiany_stanu_dokumentu"), e);
        }
    }

    /**
     * Each call passes this instance, the controller, the current operation from MainApplication
     * and logger4 to DocumentSyncEngine.getInstance.
     */
    @Override
    public CheckBoxRegistry getCheckBoxRegistry() {
        return DocumentSyncEngine.getInstance(this, database, MainApplication.getCurrentOperation(), logger4);
    }

    /**
     * Loads a view for one int kind through LoadByIdTask.
     */
    @Override
    public RefreshableView getDocumentListByKind(int orderType) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadByIdTask task = new LoadByIdTask(database, orderType, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
        }
    }

    /**
     * Returns task.rows, the key array the task produced, for the given format id and the two
     * options.
     */
    @Override
    public Value2[] findLots(Value2 documentFormatId, boolean readThis, int preserveRaw) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            SearchTask task = new SearchTask(database, documentFormatId, readThis, preserveRaw, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.rows;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_ostatniego_importu_dokumnetow_do_minimarketa"), e);
        }
    }

    /**
     * Looks a document up by its external reference through LookupTask.
     */
    @Override
    public FieldAccessor findDocumentByNumber(String externalRef) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            LookupTask task = new LookupTask(database, externalRef, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_dokumentu_dostawy"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_dostawy"), e);
        }
    }

    /**
     * Passes the caller's progressLogger to MergeTask alongside the usual progress object. The
     * task's error slot is checked before its monitor slot. A StorageException2 is rethrown with
     * only its own message, while a DbException gets bundle text followed by the cause's message.
     */
    @Override
    public FieldAccessor prepareRecordWithProgress(FieldAccessor wi, ProgressLogger progressLogger) throws DbException {
        FieldAccessor container = null;
        try {
            AwaitableProgress progress = createTransaction();
            MergeTask task = new MergeTask(database, wi, progress, progressLogger);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            if (task.monitor != null) {
                throw task.monitor;
            }

            container = task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_akceptacji_remanentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_podczas_zapisu_produku") + e.getMessage(), e);
        } catch (StorageException2 e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_akceptacji_remanentu"), e);
            throw new DbException(e.getMessage(), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_akceptacji_remanentu"), e);
            throw new DbException(e.getMessage(), e);
        }
        return container;
    }

    /**
     * Stores counter for counterNr and date through StoreIndexedRecordTask, the write counterpart
     * of getNextNumber.
     */
    @Override
    public void setNumber(int counterNr, CalendarDate date, int counter) throws DbException {

        try {
            AwaitableProgress progress = createTransaction();

            StoreIndexedRecordTask task = new StoreIndexedRecordTask(database, counterNr, date, counter, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_licznika_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_licznika_dokumentow"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_licznika_dokumentow"), e);
        }
    }

    /**
     * Converts the task's typed list to an array of exactly its size. An empty list gives a
     * zero-length array.
     */
    @Override
    public ItemLine[] getItemLines() throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadIngredientsTask task = new LoadIngredientsTask(database, progress);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            ArrayList<ItemLine> lines = task.lines;
            return lines.toArray(new ItemLine[lines.size()]);

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_formul"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_formul"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_formul"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_formul"), e);
        }
    }

    /**
     * Loads the lines for one product key through LoadRecipeTransfersTask and copies them into an
     * array sized to the list.
     */
    @Override
    public LineItem[] getLineItems(Value2 productKey) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadRecipeTransfersTask task = new LoadRecipeTransfersTask(database, productKey, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            ArrayList<LineItem> lines = task.lines;
            return lines.toArray(new LineItem[lines.size()]);

        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_formul"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_formul"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_odczytu_formul"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_formul"), e);
        }
    }

    /**
     * Sends the updated document to ReceiptHandleTask and returns the record the task produced.
     * The result is returned only after the try block completes without throwing.
     */
    @Override
    public FieldAccessor updateRecord(FieldAccessor updatedDoc) throws DbException {
        FieldAccessor result = null;
        try {
            AwaitableProgress progress = createTransaction();

            ReceiptHandleTask task = new ReceiptHandleTask(database, updatedDoc, progress);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            result = task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_dokumentu"), e);
        } catch (RequestException e) {

            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_podczas_zapisu_dokumentu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_zapisu_dokumentu"), e);
        }
        return result;
    }

    /**
     * Reads a record by key through FetchRecordTask. The log uses fixed text, while the thrown
     * DbException takes its text from the bundle.
     */
    @Override
    public FieldAccessor getStockRecord(Value2 key) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchRecordTask task = new FetchRecordTask(database, key, progress);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Wystąpił błąd podczas odczytu dokumentu receptury", e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_receptury"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Wystąpił błąd podczas odczytu dokumentu receptury", e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_dokumentu_receptury"), e);
        }

    }

    /**
     * Runs FetchResultTask with the order and returns its result once both error slots are empty.
     */
    @Override
    public FieldAccessor finalizeRecord(FieldAccessor order) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            FetchResultTask task = new FetchResultTask(database, order, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            // The monitor field is a separate error channel from error. The catch of Exception
            // below turns either one, or any runtime error, into a DbException whose message has
            // the cause's message appended.
            if (task.monitor != null) {
                throw task.monitor;
            }
            return task.result;
        } catch (Exception e) {
            logger4.log(Level.SEVERE, "Błąd podczas akceptacji dokumentu", e);
            throw new DbException("Błąd podczas akceptacji dokumentu" + e.getMessage(), e);
        }
    }

    /**
     * Loads the default list through LoadDefaultsTask. Fixed text is used for both the log entry
     * and the exception.
     */
    @Override
    public RefreshableView getDocumentList() throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            LoadDefaultsTask task = new LoadDefaultsTask(database, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu listy kontraktów", e);
            throw new DbException("Błąd podczas odczytu listy kontraktów", e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu listy kontraktów", e);
            throw new DbException("Błąd podczas odczytu listy kontraktów", e);
        }
    }

    /**
     * Builds a view for one key and date through QueryTask. Failures reuse the fixed text of
     * getDocumentList.
     */
    @Override
    public RefreshableView createStockIterator(Value2 key, CalendarDate date) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            QueryTask task = new QueryTask(database, key, date, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu listy kontraktów", e);
            throw new DbException("Błąd podczas odczytu listy kontraktów", e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu listy kontraktów", e);
            throw new DbException("Błąd podczas odczytu listy kontraktów", e);
        }
    }

    /**
     * Public but not an override, and the caller supplies the progress object. DeleteRecordTask
     * reports through that object, and this thread waits on it, so the caller decides how progress
     * is shown.
     */
    public void repairStockLevels(AwaitableProgress progress) throws DbException {
        try {
            DeleteRecordTask task = new DeleteRecordTask(database, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Błąd podczas naprawy stanów magazynowych", e);
            throw new DbException("Błąd podczas naprawy stanów magazynowych", e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Błąd podczas naprawy stanów magazynowych", e);
            throw new DbException("Błąd podczas naprawy stanów magazynowych", e);
        }
    }

    /**
     * A null task.result is returned as null without an exception. Otherwise VatRateFactory builds
     * the rate from the record.
     */
    @Override
    public VatRate5 findVatRateByDate(CalendarDate date, Value2 id) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            CreateTask task = new CreateTask(database, progress, date, id);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }
            FieldAccessor result = task.result;
            return result != null ? VatRateFactory.createRate(task.result) : null;

        } catch (DbException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu stawki vat", e);
            throw new DbException("Błąd podczas odczytu stawki vat", e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, "Błąd podczas odczytu stawki vat", e);
            throw new DbException("Błąd podczas odczytu stawki vat", e);
        }
    }

    /**
     * Reads the record for a SettingKey through SaveRecordTask and returns it as it is.
     */
    @Override
    public FieldAccessor getSetting(SettingKey extractedKey) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            SaveRecordTask task = new SaveRecordTask(database, extractedKey, progress);
            new Thread(task).start();

            progress.await();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        }
    }

    /**
     * Passes the record, the old pricing record, the extra records, the int target and the comment
     * line to SubmitOrderTask in that order. Nothing is returned; failures become a DbException.
     */
    @Override
    public void applyRecordChanges(FieldAccessor container, FieldAccessor oldPricingDoc,
            FieldAccessor[] extras, int targetKey, StructValue commentLine) throws DbException {
        try {
            AwaitableProgress progress = createTransaction();

            SubmitOrderTask task = new SubmitOrderTask(database, container, oldPricingDoc, extras, targetKey, commentLine, progress);
            new Thread(task).start();

            progress.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (DbException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        } catch (RequestException e) {
            logger4.log(Level.SEVERE, MessageBundle2.getInstance().getString("TMiniMarketDatabase.Wystapil_blad_przy_odczycie_produktu"), e);
            throw new DbException(MessageBundle2.getInstance().getString("TMiniMarketDatabase.Blad_odczytu_towaru"), e);
        }
    }
}
