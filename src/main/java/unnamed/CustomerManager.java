/*
 * Serves customer, card, discount level and coupon lookups, choosing per call between the shared
 * data source and a local store by localMode. The constructor reads feature switches once from the
 * data source. initialize must then run before anything that touches localStore, discountLevels or
 * customerConfig, since it builds them and registers the change listeners that keep them current.
 * Several reads, saves and deletes run through a task on a new thread: the caller waits on an
 * AwaitableProgress, then rethrows the task's error or converts its result. Data source failures
 * are logged and rewrapped into the declared exception types, or turned into false, null or zero
 * by some lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.CustomerDescription;
import pl.com.galnolix.pos72db.SettingKey;

class CustomerManager implements DiscountRegistry {
    /**
     * Backend for remote lookups, settings and the worker tasks here; it also delivers change
     * notifications to the listeners registered on it.
     */
    PosDocumentService dataSource = null;
    /**
     * Passed to DocumentFactory4 when initialize builds localStore and discountLevels; the worker
     * tasks in this class use plain new threads instead.
     */
    private ExecutorService executor;
    /**
     * Null until initialize; in local mode it answers card, name and date lookups and receives
     * customer changes through CustomerChangeListener.
     */
    PrinterSettings localStore = null;
    /**
     * True routes lookups to localStore, false to dataSource; it also decides whether the customer
     * change listener is registered.
     */
    private boolean localMode = true;
    /**
     * Null until initialize; findDiscountAt scans it and DiscountLevelChangeListener refreshes it.
     */
    ViewListenerList discountLevels = null;
    /**
     * Static, so once any manager has been built it stays true for every instance; lookups
     * normalize codes only when it is set, which is therefore the case on any instance.
     */
    private static boolean initialized = false;
    /**
     * Taken from the session manager when one exists, else false; passed to the card-code reads.
     */
    private boolean readOnly = false;
    /**
     * Set by initialize and used for every conversion of a record into a Customer2 here, and
     * handed to the local store.
     */
    FieldGroup customerConfig = null;
    /**
     * Read from the _pcm settings in the constructor; when off, findRange and findDiscountByLabel
     * return null and countDiscounts returns 0, and it is passed on to several reads.
     */
    boolean customerAccountSupported = false;
    /**
     * Read once in the constructor and reported by isStackable.
     */
    private boolean discountRuleSupported = false;
    /**
     * Fallback returned by getLabels when the data source has no names; it holds sixteen entries.
     */
    private String[] voivodeships = new String[]{"Dolnośląskie", "Kujawsko-Pomorskie", "Lubelskie", "Lubuskie", "Łódzkie", "Małopolskie", "Mazowieckie", "Opolskie", "Podlaskie", "Podkarpackie", "Pomorskie", "Śląskie", "Świętokrzyskie", "Warmińsko-Mazurskie", "Wielkopolskie", "Zachodniopomorskie"};

    /**
     * Reports whether any manager has been constructed so far.
     */
    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Stores the data source and mode and sets the static flag before reading settings, so a
     * settings failure still leaves the manager constructed with its switches off.
     */
    public CustomerManager(PosDocumentService org_dataSource, ExecutorService executor, boolean behaveLikeOrigninal) {
        this.dataSource = org_dataSource;
        this.executor = executor;
        initialized = true;
        this.localMode = behaveLikeOrigninal;
        // Without a session manager readOnly keeps its default of false.
        if(MainApplication.getSessionManager() != null){
            this.readOnly = MainApplication.getSessionManager().isReadOnlyListCustomer();
        }

        // feature switches are stored as "1" in the _pcm settings section
        try {
            String nonNullSetting = org_dataSource.getTextFor("_pcm", SettingKey.supportCustomerAccount.toString());
            // Any other value, or null, leaves the switch off; for example "0" or "true" both
            // disable it.
            if (nonNullSetting != null && nonNullSetting.equals("1")) {
                this.customerAccountSupported = true;
            }
            
            nonNullSetting = org_dataSource.getTextFor("_pcm", SettingKey.supportDiscountRule.toString());
            if (nonNullSetting != null && nonNullSetting.equals("1")) {
                this.discountRuleSupported = true;
            }
        } catch (Exception ex) {
            // Errors are only printed; a failure on the first setting also skips the second read,
            // so both switches stay false.
            ex.printStackTrace();
        }
    }

    /**
     * In local mode the callback is handed to the local store; otherwise end() is called on it at
     * once, and a null callback is tolerated only on that branch.
     */
    @Override
    public void addDiscountListener(ProgressLogger callback) {
        if (this.localMode) {
            localStore.isAllowed(callback);
        } else {
            if (callback != null) {
                callback.end();
            }
            
        }
    }

    /**
     * Must run once after construction and before lookups that use localStore, discountLevels or
     * customerConfig. The local store gets a ServiceDataSource over this manager, and the
     * listeners are registered last, after both of their targets exist, so notifications routed to
     * them find the fields set.
     */
    public void initialize(FieldGroup config) {
        this.customerConfig = config;
        this.localStore = DocumentFactory4.createJob(PcPos7Database.getLogger(), executor, this.customerConfig, new ServiceDataSource(this));
        this.discountLevels = DocumentFactory4.createReader(PcPos7Database.getLogger(), executor);
        this.registerCustomerListener();
        this.registerDiscountLevelListener();
    }

    @Override
    public Customer2 findDiscount(Value2 oid) throws MessageException {
        try {
            // the read runs on its own thread while this one waits for it to finish
            AwaitableProgress callback = PcPos7Database.createCache();
            ReadCustomerTask readCustomerTask = new ReadCustomerTask(this, oid, callback);
            (new Thread(readCustomerTask)).start();
            // Blocks until the task calls end() in its finally block, so error or result has been
            // set by the time this returns.
            callback.await();
            // The task's ConfigException2 is rethrown here and caught just below, so the caller
            // sees a MessageException either way.
            if (readCustomerTask.error != null) {
                throw readCustomerTask.error;
            } else {
                return DocumentFactory4.createContractorFrom(readCustomerTask.result, this.customerConfig);
            }
        } catch (ConfigException2 readEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu klienta", readEx);
            throw new MessageException("Błąd odczytu klienta", readEx);
        } catch (RequestException cx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu klienta", cx);
            throw new MessageException("Błąd odczytu klienta", cx);
        }
    }

    /**
     * Same thread-and-wait pattern as findDiscount, converting each record of the task's list into
     * a Customer2 in list order; an empty list gives an empty result.
     */
    @Override
    public List getDiscounts() throws ShiftException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            ReadCustomersTask readCustomersTask = new ReadCustomersTask(this, callback);
            (new Thread(readCustomersTask)).start();
            callback.await();
            if (readCustomersTask.error != null) {
                throw readCustomersTask.error;
            } else {
                ArrayList result = new ArrayList();
                Iterator iterator = readCustomersTask.result.iterator();

                while (iterator.hasNext()) {
                    FieldAccessor fields = (FieldAccessor) iterator.next();
                    result.add(DocumentFactory4.createContractorFrom(fields, this.customerConfig));
                }

                return result;
            }
        } catch (ConfigException2 readEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu klienta", readEx);
            throw new ShiftException("Błąd odczytu klienta", readEx);
        } catch (RequestException cx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu klienta", cx);
            throw new ShiftException("Błąd odczytu klienta", cx);
        }
    }

    /**
     * Saves the customer's data record through a ServiceFetchTask and, on success, loads the
     * record it returns back into the same customer object; on any failure fromDataRecord is not
     * called.
     */
    @Override
    public void addDiscount(Customer2 customer) throws ShiftException, DetailedException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            ServiceFetchTask backupTask = new ServiceFetchTask(this, customer.toDataRecord(), callback);
            (new Thread(backupTask)).start();
            callback.await();
            if (backupTask.error != null) {
                throw backupTask.error;
            } else {
                customer.fromDataRecord(backupTask.result);
            }
        } catch (ConfigException2 writeEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu klienta", writeEx);
            // All three failure kinds become a ShiftException with an empty second argument and
            // the original cause.
            throw new ShiftException("Błąd podczas zapisu klienta", "", writeEx);
        } catch (DataException2 | DataException formatEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu klienta", formatEx);
            throw new ShiftException("Błąd podczas zapisu klienta", "", formatEx);
        } catch (RequestException cx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu klienta", cx);
            throw new ShiftException("Błąd podczas zapisu klienta", "", cx);
        }
    }

    /**
     * Same pattern for a discount level: its style value is saved by a ServiceTransferTask and the
     * returned value is set back on the level.
     */
    @Override
    public void addCoupon(CurrencyEntry2 level) throws ShiftException, DetailedException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            ServiceTransferTask backupTask = new ServiceTransferTask(this, level.getStyleValue(), callback);
            (new Thread(backupTask)).start();
            callback.await();
            if (backupTask.error != null) {
                throw backupTask.error;
            } else {
                level.setStyle(backupTask.result);
            }
        } catch (ConfigException2 writeEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu poziomu rabatowego", writeEx);
            throw new ShiftException("Błąd podczas zapisu poziomu rabatowego", "", writeEx);
        } catch (DataException2 | DataException formatEx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu poziomu rabatowego", formatEx);
            throw new ShiftException("Błąd podczas zapisu poziomu rabatowego", "", formatEx);
        } catch (RequestException cx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu poziomu rabatowego", cx);
            throw new ShiftException("Błąd podczas zapisu poziomu rabatowego", "", cx);
        }
    }

    /**
     * Answers whether a card code is locked, from the data source or the local store depending on
     * localMode; the code is normalized first, since initialized is always set on a live instance.
     */
    @Override
    public boolean hasDiscount(String code) {
        String x = code;
        if (initialized) {
            x = NumberParser2.normalizeNumber(code);
        }

        try {
            if (!this.localMode) {
                return this.dataSource.isCardDisabled(x);
            } else {
                return this.localStore.hasKey(x);
            }
        } catch (ConfigException2 ex) {
            // A failed lookup reports the card as not locked.
            return false;
        }
    }

    /**
     * Maps a card code to an id; null when customer accounts are off or when any exception occurs,
     * so callers cannot tell a missing card from a failed read.
     */
    @Override
    public Value2 findRange(String code) {
        if (!this.customerAccountSupported) {
            return null;
        } else {
            String x = code;
            if (initialized) {
                x = NumberParser2.normalizeNumber(code);
            }

            try {
                if (!this.localMode) {
                    return this.dataSource.getIdOfName(x);
                } else {
                    return this.localStore.getColorByName(x);
                }
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Always asks the data source for the linked id, even in local mode; null input, disabled
     * accounts or any exception give null, the last one also printed.
     */
    @Override
    public Value2 findDiscountByLabel(Value2 code, String currency) {
        if (!this.customerAccountSupported) {
            return null;
        } else if (code == null) {
            return null;
        } else {
            try {
                return this.dataSource.getLinkedId(code);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Counts entries for the normalized code, remotely through getNumberOfName and locally through
     * the local store's indexOf; disabled accounts or any exception give 0.
     */
    @Override
    public int countDiscounts(String code) {
        if (!this.customerAccountSupported) {
            return 0;
        } else {
            String x = code;
            if (initialized) {
                x = NumberParser2.normalizeNumber(code);
            }

            try {
                if (!this.localMode) {
                    return this.dataSource.getNumberOfName(x);
                } else {
                    return this.localStore.indexOf(x);
                }
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * Returns a date for the normalized code from either backend; only a ConfigException2 is
     * turned into null, other exceptions propagate.
     */
    @Override
    public CalendarDate getRange(String oid) throws DetailedException {
        String x = oid;
        if (initialized) {
            x = NumberParser2.normalizeNumber(oid);
        }

        try {
            if (!this.localMode) {
                return this.dataSource.getDateByName(x);
            } else {
                return this.localStore.lookupValue(x);
            }
        } catch (ConfigException2 ex) {
            return null;
        }
    }

    /**
     * Reads a customer by card code. nameMatches is decided on the raw code, before normalization:
     * with code "AB12" and name "ab12" the name is later replaced by the normalized code. The name
     * changes only after a successful read, because an exception skips that step.
     */
    @Override
    public Customer2 applyDiscount(CurrencyRecord user) throws CustomerException, ShiftException {
        boolean nameMatches = false;
        String x = user.getCode();
        if (initialized) {
            if (x.equalsIgnoreCase(user.getName())) {
                nameMatches = true;
            }

            x = NumberParser2.normalizeNumber(x);
        }

        try {
            Object result1 = null;
            Customer2 result;
            if (!this.localMode) {
                // Remote records are converted with customerConfig, while the local store returns
                // a Customer2 directly.
                result = DocumentFactory4.createContractorFrom(this.dataSource.customerReadByCardCode(x, this.readOnly), this.customerConfig);
            } else {
                result = this.localStore.findEntry(x, this.readOnly, this.customerAccountSupported);
            }

            if (nameMatches) {
                user.setName(x);
            }

            return result;
        } catch (ConfigException2 ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Looks customers up by licence plate, remotely with the application's onlyInternal setting or
     * locally through findEntries; the code is not normalized here, and the remote result keeps
     * the data source's length and order.
     */
    @Override
    public Customer2[] getDiscountsByCode(String code) throws CustomerException, ShiftException, DetailedException {
        if (!this.localMode) {
            try {
                boolean onlyInternal = MainApplication.getInstance().getSettings().isOnlyInternal();
                FieldAccessor[] customerArray = this.dataSource.customerReadByCarLicensePlate(code, onlyInternal);
                Customer2[] ret = new Customer2[customerArray.length];

                for (int i = 0; i < customerArray.length; ++i) {
                    ret[i] = DocumentFactory4.createContractorFrom(customerArray[i], this.customerConfig);
                }

                return ret;
            } catch (ConfigException2 ex) {
                throw new ShiftException(ex.getMessage(), ex);
            }
        } else {
            return this.localStore.findEntries(code, this.customerAccountSupported);
        }
    }

    /**
     * Remote mode reads through customerReadByNip and converts each record; local mode asks the
     * store for all entries of the group, with no normalization either way.
     */
    @Override
    public Customer2[] getDiscountsByGroup(String gr) throws CustomerException, ShiftException, DetailedException {
        if (!this.localMode) {
            try {
                FieldAccessor[] customerArray = this.dataSource.customerReadByNip(gr);
                Customer2[] ret = new Customer2[customerArray.length];

                for (int i = 0; i < customerArray.length; ++i) {
                    ret[i] = DocumentFactory4.createContractorFrom(customerArray[i], this.customerConfig);
                }

                return ret;
            } catch (ConfigException2 ex) {
                throw new ShiftException(ex.getMessage(), ex);
            }
        } else {
            return this.localStore.findAllEntries(gr);
        }
    }

    /**
     * Always reads from the data source by fleet id; a null record becomes a ShiftException, and a
     * ConfigException2 is printed and wrapped.
     */
    @Override
    public Customer2 getDiscountByName(String oid) throws ShiftException, DetailedException {
        try {
            FieldAccessor customer = this.dataSource.customerReadByFleetId(oid);
            if (customer == null) {
                throw new ShiftException("Nie znaleziono kontrahenta o identyfikatorze");
            } else {
                return DocumentFactory4.createContractorFrom(customer, this.customerConfig);
            }
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Like applyDiscount, but normalization depends only on on_duplicate, not on initialized, and
     * the record's name is never changed.
     */
    @Override
    public Customer2 applyDiscountFlags(CurrencyRecord code, boolean on_duplicate, boolean pre_order) throws CustomerException, ShiftException, DetailedException {
        String x = code.getCode();
        if (on_duplicate) {
            x = NumberParser2.normalizeNumber(x);
        }

        try {
            return !this.localMode ? DocumentFactory4.createContractorFrom(this.dataSource.customerReadByCardCode(x, this.readOnly), this.customerConfig) : this.localStore.findEntry(x, this.readOnly, this.customerAccountSupported);
        } catch (ConfigException2 ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    /**
     * Deletes a customer through DeleteCustomerTask on its own thread and waits; a task error is
     * rethrown, logged and wrapped into ShiftException.
     */
    @Override
    public void removeDiscount(Value2 oid) throws ShiftException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            DeleteCustomerTask deleteTask = new DeleteCustomerTask(this, oid, callback);
            (new Thread(deleteTask)).start();
            callback.await();
            if (deleteTask.error != null) {
                throw deleteTask.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania klienta", ex);
            throw new ShiftException("Błąd podczas usuwania klienta", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania klienta", ex);
            throw new ShiftException("Błąd podczas usuwania klienta", "", ex);
        }
    }

    /**
     * Wraps localStore, so initialize must have run first.
     */
    @Override
    public TransactionView2 getPolicy() {
        return DocumentFactory4.createJobAdapter(this.localStore);
    }

    /**
     * Wraps discountLevels, which exists only after initialize.
     */
    @Override
    public PaymentSet getRules() {
        return DocumentFactory4.createWriterFromReader(this.discountLevels);
    }

    /**
     * In remote mode no customer listener is added, so the local store receives no customer
     * changes.
     */
    private void registerCustomerListener() {
        if (this.localMode) {
            this.dataSource.addFormatListener(new CustomerChangeListener(this));
        }

    }

    /**
     * Registered in both modes, keeping discountLevels in step with the data source.
     */
    private void registerDiscountLevelListener() {
        this.dataSource.addFormatListener(new DiscountLevelChangeListener(this));
    }

    @Override
    public boolean isApplied() {
        return this.dataSource.isActive();
    }

    /**
     * Both capability checks ask the data source whether it handles the given object type.
     */
    @Override
    public boolean isLimited() {
        return this.dataSource.supportsObjectType(DbObjectType2.CUSTOMER);
    }

    @Override
    public boolean isPercent() {
        return this.dataSource.supportsObjectType(DbObjectType2.DISCOUNT_LEVEL);
    }

    /**
     * Linear scan returning the first level whose precision equals position; with precisions 1, 2
     * and 3 and position 2, the second level is returned. No match throws a MessageException
     * naming the number.
     */
    @Override
    public CurrencyEntry2 findDiscountAt(int position) throws MessageException {
        for (int j = 0; j < this.discountLevels.size(); ++j) {
            CurrencyEntry2 level = this.discountLevels.getLevel(j);
            if (level.getPrecision() == position) {
                return level;
            }
        }

        throw new MessageException("Brak poziomu rabatu dla numeru: " + position);
    }

    /**
     * Reads one discount level by id through ReadDiscountLevelTask and converts the record with
     * createDataFrom; DataException2, DataException and RequestException are logged and wrapped
     * like read failures.
     */
    @Override
    public CurrencyEntry2 getDiscountAt(Value2 customer) throws MessageException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            ReadDiscountLevelTask readRuleTask = new ReadDiscountLevelTask(this, customer, callback);
            (new Thread(readRuleTask)).start();
            callback.await();
            if (readRuleTask.error != null) {
                throw readRuleTask.error;
            } else {
                return DocumentFactory4.createDataFrom(readRuleTask.result);
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas poziomu rabatowego", ex);
            throw new MessageException("Błąd odczytu poziomu rabatowego", ex);
        } catch (DataException2 | DataException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas poziomu rabatowego", ex);
            throw new MessageException("Błąd odczytu poziomu rabatowego", ex);
        } catch (RequestException cx) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas poziomu rabatowego", cx);
            throw new MessageException("Błąd odczytu poziomu rabatowego", cx);
        }
    }

    /**
     * Deletes a discount level through DeleteDiscountLevelTask, mirroring removeDiscount.
     */
    @Override
    public void cancelDiscount(Value2 organization) throws ShiftException {
        try {
            AwaitableProgress callback = PcPos7Database.createCache();
            DeleteDiscountLevelTask deleteTask = new DeleteDiscountLevelTask(this, organization, callback);
            (new Thread(deleteTask)).start();
            callback.await();
            if (deleteTask.error != null) {
                throw deleteTask.error;
            }
        } catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania poziomu rabatowego", ex);
            throw new ShiftException("Błąd podczas usuwania poziomu rabatowego", "", ex);
        } catch (RequestException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania poziomu rabatowego", ex);
            throw new ShiftException("Błąd podczas usuwania poziomu rabatowego", "", ex);
        }
    }

    /**
     * Catches Throwable, so errors as well as exceptions from readCustomerIdByExternalId are
     * logged and turned into ShiftException.
     */
    @Override
    public Value2 findDiscountId(String externalId) throws ShiftException {
        try {
            return this.dataSource.readCustomerIdByExternalId(externalId);
        } catch (Throwable ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "[readCustomerIdByExtId] " + ex.getMessage(), ex);
            throw new ShiftException("Błąd przy odczycie id klienta dla podanego ExternalId", "", ex);
        }
    }

    /**
     * Reports the customer account switch as read in the constructor; a later change in the
     * settings is not seen.
     */
    @Override
    public boolean isValidCoupon() {
        return this.customerAccountSupported;
    }

    /**
     * Reports the discount rule switch, likewise read only in the constructor.
     */
    @Override
    public boolean isStackable() {
        return this.discountRuleSupported;
    }

    /**
     * Unlike the constructor switches, multipleCustomerAccounts is read on every call, and only
     * when customer accounts are on; anything but "1", null or a failed read gives false.
     */
    @Override
    public boolean isExpired() {
        if (this.customerAccountSupported) {
            boolean multipleAccountsAllowed = false;

            try {
                String nonNullSetting = this.dataSource.getTextFor("_pcm", SettingKey.multipleCustomerAccounts.toString());
                if (nonNullSetting != null && nonNullSetting.equals("1")) {
                    multipleAccountsAllowed = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return multipleAccountsAllowed;
        } else {
            return false;
        }
    }

    /**
     * Checks whether any coupon definition found under code overlaps the period from1 to to1.
     * Definitions are tried in order and the first overlap returns true; no definitions, no
     * overlap or any exception gives false.
     */
    @Override
    public boolean isInRange(String code, CalendarDate from1, CalendarDate to1) {
        ArrayList coupons;
        try {
            coupons = this.dataSource.getRecordsByName(code);
            if (coupons.size() == 0) {
                return false;
            }

            for (Iterator iterator = coupons.iterator(); iterator.hasNext(); ) {
                FieldAccessor couponDefinition = (FieldAccessor) iterator.next();
                // A definition with neither bound is valid at all times, so it matches any period.
                if (couponDefinition.getDate("validFrom") == null && couponDefinition.getDate("validUntil") == null) {
                    return true;
                }

                CalendarDate validity_from = couponDefinition.getDate("validFrom") != null ? DateFactory.fromDate(couponDefinition.getDate("validFrom")) : null;
                CalendarDate validity_to = couponDefinition.getDate("validUntil") != null ? DateFactory.fromDate(couponDefinition.getDate("validUntil")) : null;
                // an earlier invalidation date shortens the checked period
                if (couponDefinition.hasField("Invalidated") && couponDefinition.getDate("Invalidated") != null) {
                    CalendarDate invalidated = DateFactory.fromDate(couponDefinition.getDate("Invalidated"));
                    if (invalidated.compareDates(to1) < 0) {
                        // to1 is reassigned, so a shortened end stays in force for the later
                        // definitions in the loop.
                        to1 = invalidated;
                    }
                }

                // With both bounds, three tests cover overlap: start inside, end inside, or the
                // period enclosing the whole validity. For validity day 10 to day 20 and period
                // day 5 to day 25, the first two fail and the third passes.
                if (validity_from != null && validity_to != null) {
                    if (from1.compareDates(validity_from) >= 0 && from1.compareDates(validity_to) <= 0) {
                        return true;
                    }

                    if (to1.compareDates(validity_from) >= 0 && to1.compareDates(validity_to) <= 0) {
                        return true;
                    }

                    if (from1.compareDates(validity_from) <= 0 && to1.compareDates(validity_to) >= 0) {
                        return true;
                    }
                } else if (validity_from != null) {
                    if (from1.compareDates(validity_from) >= 0) {
                        return true;
                    }

                    if (to1.compareDates(validity_from) >= 0) {
                        return true;
                    }
                } else if (validity_to != null) {
                    if (from1.compareDates(validity_to) <= 0) {
                        return true;
                    }

                    if (to1.compareDates(validity_to) <= 0) {
                        return true;
                    }
                }
            }

            return false;
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Runs synchronously on the caller's thread and wraps a ConfigException2 into ShiftException.
     */
    @Override
    public Customer2 updateDiscount(Value2 customer) throws ShiftException {
        try {
            // the customer is read again by its id, as ReadCustomerTask reads it for findDiscount
            return DocumentFactory4.createContractorFrom(this.dataSource.shiftDocumentGet(customer, this.customerAccountSupported), this.customerConfig);
        } catch (ConfigException2 ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Starts from the built-in list and switches to the data source's names only when at least one
     * is returned; an empty array keeps the sixteen built-in names, and a ConfigException2 becomes
     * ShiftException.
     */
    @Override
    public String[] getLabels() throws ShiftException, DetailedException {
        String[] result = this.voivodeships;

        try {
            String[] dbRes = this.dataSource.getAllNames();
            if (dbRes.length > 0) {
                result = dbRes;
            }
        } catch (ConfigException2 ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }

        return result;
    }

    @Override
    @SneakyThrows
    public ValueList3 getTarget() {
        try {
            return this.dataSource.createStructValue();
        } catch (ConfigException2 ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }

    /**
     * Passes the bon types to the data source and rewraps a ConfigException2 as CustomerException.
     */
    @Override
    public CustomerRecord[] findCoupons(int[] bonType) throws CustomerException {
        try {
            return this.dataSource.getCustomerRecords(bonType);
        } catch (ConfigException2 ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }
    }

    /**
     * Rewraps a ConfigException2 from the data source as CustomerException.
     */
    @Override
    public CategoryInfo[] getCouponTypes() throws CustomerException {
        try {
            return this.dataSource.getCategoryInfos();
        } catch (ConfigException2 ex) {
            throw new CustomerException(ex.getMessage(), ex);
        }
    }

    /**
     * Finds the type-18 description whose text, parsed as an integer, equals the data source's
     * mode code, then takes the type-17 description under the same key. For mode code 3 and an
     * entry K described as "3", RAD3ShopNumber is the type-17 description for K and RAD3PosNumber
     * is 3.
     */
    @Override
    public FieldAccessor getOwner() {
        FieldStruct values = new FieldStruct();
        Integer posNumber = this.dataSource.getModeCode();
        Map posDescriptions18 = this.dataSource.getMapByIndex(18);
        Iterator iterator = posDescriptions18.entrySet().iterator();

        // descriptions of type 18 hold POS numbers, type 17 the shop number under the same key
        while (iterator.hasNext()) {
            Map.Entry pos18 = (Map.Entry) iterator.next();
            // A description that is not an integer makes parseInt throw NumberFormatException,
            // which this method does not catch.
            if (Integer.parseInt(((CustomerDescription) pos18.getValue()).getDescription()) == posNumber.intValue()) {
                Map posDescriptions17 = this.dataSource.getMapByIndex(17);
                CustomerDescription pos17 = (CustomerDescription) posDescriptions17.get(pos18.getKey());
                // A match without a type-17 entry is not returned; the loop goes on and removes
                // that entry as well.
                if (pos17 != null) {
                    values.setString("RAD3ShopNumber", pos17.getDescription());
                    values.setInteger("RAD3PosNumber", posNumber);
                    return values;
                }
            }

            // Removes the non-matching entry from the map returned by getMapByIndex.
            iterator.remove();
        }

        // Without a match values is returned with neither field set.
        return values;
    }
}
