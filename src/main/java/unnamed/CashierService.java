/*
 * Stands between the POS screens and PosDocumentService. Plain queries go straight to the database
 * on the caller's thread. Operator, shift, report and field reads and writes all follow one shape:
 * a fresh AwaitableProgress from PcPos7Database.createCache, a task given this service and that
 * waiter, a new Thread, await, then the task's error and result fields are read. The operator list
 * in operators is filled by flush and searched by the code and id lookups before the database is
 * asked. find, save and delete recast failures as StorageException for callers that expect that
 * type.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pos72db.ConfigGroup;

/**
 * Cashier data of the POS database: operators, shifts, the shift document at a date, stations and
 * per-operator config fields. Each read or write runs in a Profile*Task on its own thread while the
 * caller waits on an AwaitableProgress; the task keeps its failure in its error field and it is
 * rethrown here, on the caller's thread, as the exception the method declares.
 */
class CashierService implements PosDataService {

    /**
     * Target of the direct calls: listRecords, getCurrentId, supportsObjectType,
     * getShiftStatusInfo, isReady and isClosed.
     */
    final PosDocumentService database;
    /**
     * Supplies the customer, card and discount sources handed to ProfileBuildTask, ReportTask and
     * ProfileCloseTask.
     */
    final PcPos7Database owner;
    /**
     * Used only to build the operator source; the tasks below run on threads started with new
     * Thread, not on this executor.
     */
    final ExecutorService executor;
    /**
     * Cached operator list, searched by index in loadLotByCode and loadLotByProduct; null entries
     * are skipped by both loops.
     */
    final OperatorSource operators;

    CashierService(PosDocumentService database, PcPos7Database owner, ExecutorService executor) {
        this.database = database;
        this.owner = owner;
        this.executor = executor;
        // Built once, with the same executor and the shared logger of PcPos7Database.
        this.operators = OperatorFactory.createSource(executor, PcPos7Database.getLogger());
    }

    /**
     * Reloads the operator list whenever operator data changes in the database.
     */
    public void reload() {
        // Each call registers one more OperatorCallback bound to this service; nothing here
        // removes one.
        database.addFormatListener(new OperatorCallback(this));
    }

    public DriverList getDriverList() {
        // Built from the cached operator source, not from a fresh database read.
        return OperatorFactory.createList(operators);
    }

    /**
     * Reads the operator list from the database before the operator module opens it; the read
     * runs on the caller's thread and replaces the operators already held.
     */
    public void flush() throws ShiftException {
        try {
            // If listRecords throws, reload is never called and the operators already held stay in
            // place; the failure is logged and wrapped as ShiftException.
            operators.reload(database.listRecords(), true);
        } catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy kasjerów", ex);
            throw new ShiftException("Błąd odczytu listy kasjerów", ex);
        }
    }

    /**
     * Progress callback ended once the operator list has been read; null drops the callback.
     */
    public void setListener(ProgressLogger listener) {
        operators.setCallback(listener);
    }

    /**
     * Operators can be edited at this station unless the database takes them from the central
     * system.
     */
    public boolean isEditable() {
        // isEditable and isEnabled are exact opposites of the same supportsObjectType(OPERATOR)
        // query.
        return !database.supportsObjectType(DbObjectType2.OPERATOR);
    }

    /**
     * Operators taken from the central system carry its external ids.
     */
    public boolean isEnabled() {
        return database.supportsObjectType(DbObjectType2.OPERATOR);
    }

    /**
     * The resolver that names operations in the monitoring events.
     */
    public NameResolver getSource() {
        // Returns the static resolver of MonitoringFactory, the same object for every instance of
        // this service.
        return MonitoringFactory.resolver;
    }

    /**
     * Operator records as the database lists them; the caller reads them one by one.
     */
    public RefreshableView listProfiles() throws StorageException {
        try {
            // No task or waiter here: listRecords runs on the caller's thread and its
            // DetailedException is recast as StorageException with the same message.
            return database.listRecords();
        } catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy kasjerów", ex);
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    public Value2 resolveStation(Value2 id) throws DetailedException {
        try {
            // The task is handed this waiter, and this thread blocks in await until it is
            // released.
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileCreateTask task = new ProfileCreateTask(this, id, waiter);
            new Thread(task).start();
            waiter.await();
            // The task stores its failure instead of throwing on its own thread; rethrowing it
            // here hands it to the caller.
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu stanowiska", ex);
            throw ex;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu stanowiska", ex);
            throw new DetailedException("Błąd odczytu stanowiska", ex);
        }
    }

    public SaleDocument2 findDocument(Value2 docId, CalendarDate date) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            // The task gets the document id, the date and the owner's customer, card and discount
            // sources.
            ProfileBuildTask task = new ProfileBuildTask(this, docId, date, waiter, owner.getCustomers(), owner.getCards(), owner.getDiscounts());
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zmiany kasjera", ex);
            throw new ShiftException("Błąd odczytu zmiany kasjera", ex);
        }
    }

    public FieldAccessor loadDocument(Value2 expectedId) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            DocumentLoadTask3 task = new DocumentLoadTask3(this, waiter, expectedId);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // task.document is returned as it stands after await; no null check is made here.
            return task.document;
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu dokumentu", ex);
            throw new ShiftException("Błąd odczytu dokumentu", ex);
        }
    }

    /**
     * Report record of the current station; the flag asks for the report with its details.
     */
    public FieldAccessor openDocument(boolean batchMode) throws ReportException, ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            // Always the current station's report: the second id is null and batchMode is passed
            // through.
            ReportTask task = new ReportTask(this, database.getCurrentId(), null, waiter, owner.getCustomers(), owner.getCards(), owner.getDiscounts(), batchMode);
            new Thread(task).start();
            waiter.await();
            // An interruption is checked before the ordinary error and becomes a ReportException
            // carrying only its message, without the original cause.
            if (task.interruptError != null) {
                throw new ReportException(null, task.interruptError.getMessage());
            }
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DetailedException | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu raportu", ex);
            throw new ShiftException("Błąd odczytu raportu", ex);
        }
    }

    public ShiftStatus findPrice(Value2 productId) throws DetailedException, CauseWrappedException {
        // Direct database call on the caller's thread, unlike the task-based reads.
        return database.getShiftStatusInfo(productId);
    }

    /**
     * Walks the cached operator list; inactive operators are given as null.
     */
    public ValueHolder2 getHolder() {
        // A new ResultIterator bound to this service on each call.
        return new ResultIterator(this);
    }

    public boolean isReady() {
        return database.isReady();
    }

    public boolean isOpen() {
        return !database.isClosed();
    }

    /**
     * Operator whose card code (KodKasjera, as the PIN login matches it) is the given authorization
     * code, from the cached operator list; a blank or unknown code is refused with its message.
     */
    public Operator2 loadLotByCode(String lotCode) throws MessageException {
        // Linear scan; the first operator whose trimmed card code matches, ignoring case, is
        // returned, so duplicate codes resolve to the lower index.
        for (int i = 0; i < operators.size(); i++) {
            Operator2 op = operators.getOperator(i);
            // Only the card code is trimmed, not the given code: " 1234" does not match a card
            // code "1234", and a null or all-space code never matches and ends in the exception.
            if (op != null && lotCode != null && lotCode.trim().length() > 0 && lotCode.equalsIgnoreCase(op.getCardCode().trim())) {
                return op;
            }
        }
        // Also reached when the cache holds no operators.
        throw new MessageException("Nieprawidłowy kod autoryzacji");
    }

    /**
     * Operator with the given id: from the cached operator list, else read from the database.
     */
    public Operator2 loadLotByProduct(Value2 productId) throws MessageException {
        // Cache first: a hit returns without starting a database thread.
        for (int i = 0; i < operators.size(); i++) {
            Operator2 op = operators.getOperator(i);
            try {
                // compareTo returning 0 means equal ids; a DataException from mismatched id types
                // is logged at INFO only and the scan goes on to the next entry.
                if (op != null && op.getId() != null && op.getId().compareTo(productId) == 0) {
                    return op;
                }
            } catch (DataException ex) {
                PcPos7Database.getLogger().log(Level.INFO, "Nieoczekiwana niezgodność typu identyfikatora kasjera", ex);
            }
        }
        try {
            // Reached only on a cache miss; the fetched record is not added to operators here.
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileFetchTask task = new ProfileFetchTask(this, productId, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // A null record is returned as null; find turns that into a LookupException, while
            // findOperator passes the null on.
            return task.result == null ? null : OperatorFactory.createOperator(task.result);
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu kasjera", ex);
            throw new MessageException("Błąd odczytu kasjera", ex);
        }
    }

    /**
     * Writes the operator's record to the database.
     */
    public void saveLot(Operator2 lot) throws ShiftException, MessageException, OperatorException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            // The task receives the operator's raw record from getRecord, not the Operator2
            // itself.
            ProfileFindTask task = new ProfileFindTask(this, lot.getRecord(), waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu kasjera", ex);
            throw new ShiftException("Błąd zapisu kasjera", ex);
        }
    }

    /**
     * Deletes the operator with the given id from the database.
     */
    public void removeProduct(Value2 productId) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileDeleteTask task = new ProfileDeleteTask(this, productId, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania kasjera", ex);
            throw new ShiftException("Błąd usuwania kasjera", ex);
        }
    }

    public void deleteLot(Operator2 lot) throws ShiftException {
        // Same path as removeProduct (ProfileDeleteTask, ShiftException), unlike delete, which
        // uses DeleteTask2 and throws StorageException.
        removeProduct(lot.getId());
    }

    /**
     * Whether the database reports the operator as logged in.
     */
    public boolean containsLot(Operator2 lot) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            CheckTask task = new CheckTask(this, lot.getId(), waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // The task's result is returned as it stands after await.
            return task.result;
        } catch (DetailedException | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas sprawdzania kasjera", ex);
            throw new ShiftException("Błąd sprawdzania kasjera", ex);
        }
    }

    /**
     * Shift summaries of this station, without a date limit.
     */
    public RefreshableView getSummary() throws ShiftException {
        // Null from and to are passed to the task as they are; the station is the database's
        // current one.
        return findSummary(null, null, database.getCurrentId());
    }

    public RefreshableView findSummary(CalendarDate from, CalendarDate to, Value2 stationId) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileCopyTask task = new ProfileCopyTask(this, waiter, from, to, stationId);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu zmian kasjerów", ex);
            throw new ShiftException("Błąd odczytu zmian kasjerów", ex);
        }
    }

    /**
     * The date and status are handed to ProfileReadTask unchanged.
     */
    public ValueList3 makeTransaction(CalendarDate date, int status) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileReadTask task = new ProfileReadTask(this, date, status, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu danych zmiany", ex);
            throw new ShiftException("Błąd odczytu danych zmiany", ex);
        }
    }

    public ValueList3 getCurrentTransaction() throws DetailedException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileAllTask task = new ProfileAllTask(this, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (DetailedException ex) {
            // Same split as resolveStation: DetailedException passes through after logging, config
            // and request failures become a new DetailedException.
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu danych", ex);
            throw ex;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu danych", ex);
            throw new DetailedException("Błąd odczytu danych", ex);
        }
    }

    public Checkable2 findStock(Value2 sourceId, boolean filtered) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileOpenTask task = new ProfileOpenTask(this, sourceId, filtered, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // Returns the task's checkable field; the filtered flag only passes through to the
            // task.
            return task.checkable;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu sesji kasjera", ex);
            throw new ShiftException("Błąd odczytu sesji kasjera", ex);
        }
    }

    /**
     * Inside this method owner is the Value2 parameter, which hides the PcPos7Database field of
     * the same name.
     */
    public OperatorShiftRecord buildEntry(Value2 owner, ShiftChoiceFactory factory, FieldAccessor moduleAccess, boolean override) throws LoginException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileLoadTask task = new ProfileLoadTask(this, waiter, owner, factory, moduleAccess, override);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // A null record is returned as null; otherwise OperatorFactory wraps it as an
            // OperatorShiftRecord.
            return task.result == null ? null : OperatorFactory.createRecord(task.result);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas otwierania zmiany kasjera", ex);
            throw new LoginException(LoginErrorCode.OTHER_ERROR, ex.getMessage(), ex);
        }
    }

    public void writeField(Value2 parentId, ConfigGroup group, String fieldName, String fieldValue) throws MessageException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileWriteTask task = new ProfileWriteTask(this, waiter, parentId, group, fieldName, fieldValue);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu ustawienia kasjera", ex);
            throw new MessageException("Błąd zapisu ustawienia kasjera", ex);
        }
    }

    public String readField(Value2 parentId, ConfigGroup group, String fieldName) throws MessageException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileNameTask task = new ProfileNameTask(this, parentId, waiter, group, fieldName);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            // The value read comes back in the task's name field.
            return task.name;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu ustawienia kasjera", ex);
            throw new MessageException("Błąd odczytu ustawienia kasjera", ex);
        }
    }

    /**
     * Closes (closing and isFinal, the task's flag: a lock or the program's exit keeps the shift)
     * or ends the operator's session in the database with the currency record built for it and
     * returns the shift report the database answers with. The payment section is not handed to
     * the database, whose logout does not take it.
     */
    public SaleDocument2 buildDocument(Value2 session, boolean closing, FieldAccessor currencyInfo, PaymentSection section, boolean isFinal) throws ChainedException, ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            // Only closing && isFinal reaches the task: closing true with isFinal false passes
            // false, the same as closing false; the section parameter is never used.
            ProfileCloseTask task = new ProfileCloseTask(this, session, closing && isFinal, currencyInfo, waiter, owner.getCustomers(), owner.getCards(), owner.getDiscounts());
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zamykania zmiany kasjera", ex);
            throw new ShiftException("Błąd zamykania zmiany kasjera", ex);
        }
    }

    /**
     * Records in the session journal that the operator was allowed the action; an action with no
     * journal type is not recorded, and a failed write is only logged.
     */
    public void updateLot(Identifiable action, Value2 operatorId, String value) {
        // Matching ignores case; the first matching constant is applied and the loop ends, and an
        // identifier that matches none returns without any write.
        for (ActionType type : ActionType.values()) {
            if (type.name().equalsIgnoreCase(action.getIdentifier())) {
                try {
                    applyAction(type, operatorId, value);
                } catch (ShiftException ex) {
                    // The failure is only logged; the caller does not see it.
                    PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu operacji kasjera", ex);
                }
                return;
            }
        }
    }

    /**
     * Runs an operator action (log in, log out) with its string value in the database.
     */
    public void applyAction(ActionType action, Value2 operatorId, String value) throws ShiftException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            ProfileSaveTask task = new ProfileSaveTask(this, action, operatorId, value, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (ConfigException2 | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu operacji kasjera", ex);
            throw new ShiftException("Błąd zapisu operacji kasjera", ex);
        }
    }

    public Operator2 find(Value2 operatorId) throws StorageException, LookupException {
        try {
            // MessageException from the lookup becomes StorageException; a null operator becomes
            // LookupException, which this catch does not take.
            Operator2 op = loadLotByProduct(operatorId);
            if (op == null) {
                throw new LookupException("Nie znaleziono kasjera " + operatorId);
            }
            return op;
        } catch (MessageException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    public Operator2 findOperator(Value2 operatorId) throws ShiftException, MessageException {
        // Unlike find, a missing operator comes back as null.
        return loadLotByProduct(operatorId);
    }

    public void save(Operator2 operator) throws StorageException {
        try {
            // All three failures of saveLot are recast as StorageException with the same message.
            saveLot(operator);
        } catch (ShiftException | MessageException | OperatorException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    public void delete(Value2 operatorId) throws StorageException {
        try {
            final AwaitableProgress waiter = PcPos7Database.createCache();
            // Uses DeleteTask2 rather than removeProduct's ProfileDeleteTask, and reports failures
            // as StorageException instead of ShiftException.
            DeleteTask2 task = new DeleteTask2(this, operatorId, waiter);
            new Thread(task).start();
            waiter.await();
            if (task.error != null) {
                throw task.error;
            }
        } catch (DetailedException | RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania kasjera", ex);
            throw new StorageException(ex.getMessage(), ex);
        }
    }
}
