/*
 * Blocking product-store adapter behind RecordStore2: it answers stock, lock, product, code, price
 * and selection queries against a PosDocumentService and, when cacheMode is ALL, a ProductRules
 * cache. Most operations follow one pattern: create an AwaitableProgress with
 * PcPos7Database.createCache, hand it with the arguments to a task object built with this manager,
 * start that task on a new Thread, await the progress, then rethrow the task's error field (and
 * its warning or notFound field where it has one) before returning its result field. Database and
 * request exceptions become MessageException for lookups or ShiftException for stock, write and
 * record operations, some logged first. setListener must run before getState or getStateFor, which
 * read the listener's current shift, and it is also where change listeners are registered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.Exception;

class ProductManager implements RecordStore2 {

    /**
     * Product database behind every query: the task objects receive this manager, and several
     * methods (findByCode, loadPrices, getKey, isDirty and the count methods) call it directly on
     * the caller's thread.
     */
    PosDocumentService productDb = null;
    /**
     * Set only through setActive; while true, trySetAmountWithReason returns true at once and
     * makes no database call.
     */
    private boolean locksDisabled = false;
    /**
     * Null until setListener is called; getState and getStateFor dereference it, so they fail with
     * a NullPointerException before then.
     */
    private ShiftRegistry listener = null;
    ExecutorService executor;
    /**
     * Product cache; consulted first by getKeysByName and getKeysByIndex when cacheMode is ALL,
     * loaded by registerHandler, and passed to every pipeline built by getState and getStateFor.
     */
    ProductRules cache = null;
    /**
     * Decides in setListener whether change listeners are registered at all; NONE skips
     * registration.
     */
    private PackageFilter startupMode = PackageFilter.ALL;
    /**
     * ALL routes name and index lookups through the cache; NONE stops listener registration and
     * cache loading; any other value uses the database for lookups but still allows listeners and
     * loading.
     */
    private PackageFilter cacheMode = PackageFilter.ALL;

    /**
     * Only stores the arguments; no listener is registered here, so a manager whose setListener is
     * never called gets no stock or product change notifications.
     */
    public ProductManager(PosDocumentService productDb, PackageFilter startupMode, ExecutorService executor, ProductRules cache, PackageFilter cacheMode) {
        this.productDb = productDb;
        this.startupMode = startupMode;
        this.executor = executor;
        this.cache = cache;
        this.cacheMode = cacheMode;

    }

    /**
     * Registration is tied to this call, so the change listeners are added only when both
     * startupMode and cacheMode are not NONE.
     */
    public void setListener(ShiftRegistry listener) {
        this.listener = listener;
        if (startupMode != PackageFilter.NONE) {
            registerHandlers();
        }
    }

    /**
     * Both listeners receive this manager, so product database change events come back into it.
     */
    private void registerHandlers() {
        if (cacheMode != PackageFilter.NONE) {
            productDb.addFormatListener(new ProductStockChangeListener(this));
            productDb.addFormatListener(new ProductChangeListener(this));
        }
    }

    @Override
    public StockCheckMode getRegistry() {
        return productDb.getStockCheckMode();
    }

    @Override
    public boolean isOpen() {
        return productDb.isActive();
    }

    /**
     * Pobierze stan ilościowy towaru (partii) z magazynu.
     */
    @Override
    public INumber getAmount(Value2 productId) throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            AsyncNumberFetch fetcher = new AsyncNumberFetch(this, productId, journal);

            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            // The task's raw result is turned into an INumber here, so callers get the library's
            // number type rather than the task's value.
            return TNumbersFactory.createNumber(fetcher.result);

        } catch (Exception e) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd przy odczycie stanu z magazynu", e);
            throw new ShiftException("Wystąpił błąd przy odczycie stanu magazynu");
        }
    }

    @Override
    public boolean trySetAmount(Value2 productId, INumber amount) throws ShiftException {
        // Enough stock settles the call without a write: with stock 5 and a requested amount 3
        // compareTo gives a positive result and true is returned. A ShiftException from getAmount
        // propagates unchanged.
        if (getAmount(productId).compareTo(amount) >= 0) {
            return true;
        }
        // Otherwise success depends on createRequest returning a non-null record for a zero
        // LotAmount of the same product with flag false; a null record yields false.
        if (this.createRequest(new LotAmount(productId, TNumbersFactory.ZERO), false) != null) {
            return true;
        }
        return false;
    }

    /**
     * Metoda do ustawiania blokady
     */
    @Override
    public boolean trySetAmountWithReason(Value2 productId, INumber amount, IngredientCheckMode mode) {
        try {

            // Short circuit for setActive(true): no lock is written and no task thread is started.
            if (locksDisabled) {
                return true;
            }

            // The flag for the lock task is derived from the mode: YES gives true; NO gives true
            // only when createRequest returns a non-null record, and that request runs before the
            // lock task starts; any other mode leaves it false.
            boolean flag = false;
            if (mode == IngredientCheckMode.YES) {
                flag = true;
            } else if (mode == IngredientCheckMode.NO && this.createRequest(new LotAmount(productId, TNumbersFactory.ZERO), false) != null) {
                flag = true;
            }
            try {

                AwaitableProgress work = PcPos7Database.createCache();
                AsyncBooleanFetch fetcher = new AsyncBooleanFetch(this, productId, amount, flag, work);
                new Thread(fetcher).start();

                work.await();

                if (fetcher.error != null) {
                    throw fetcher.error;
                }

                // The task's Boolean is unwrapped and re-boxed as the method's boolean result; a
                // null result field would raise a NullPointerException here.
                return new Boolean(fetcher.result.booleanValue());

            } catch (DetailedException e) {

                PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie blokady ilości towaru", e);
                throw new ShiftException("Wystąpił błąd przy zapisie blokady ilości towaru");

            } catch (RequestException e) {

                PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie blokady ilości towaru", e);
                throw new ShiftException("Wystąpił błąd przy zapisie blokady ilości towaru");

            }
        } catch (Throwable t) {
            // The method declares no checked exceptions, so ShiftException from createRequest or
            // from the catches above, and anything else thrown, leaves through sneakyThrow
            // unchanged and undeclared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the product record; the error field is checked before the warning field, so when both
     * are set the caller sees the error path.
     */
    @Override
    public FieldAccessor getRecord(Value2 productId) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            AsyncProductLoader fetcher = new AsyncProductLoader(this, productId, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy odczycie produktu", e);
            throw new MessageException("Błąd odczytu towaru", e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {
            throw new MessageException(e.getMessage(), e);
        }
    }

    /**
     * Hands the product id and flag to the update task and waits; the catches log and wrap a
     * DetailedException, while a RequestException keeps its own message.
     */
    @Override
    public void setFlag(Value2 productId, boolean flag) throws ShiftException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            UpdateTask3 fetcher = new UpdateTask3(this, productId, flag, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy aktywacji produktu", e);
            throw new ShiftException("Błąd aktywacji towaru", e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    /**
     * Returns the task's text field once no error is reported.
     */
    @Override
    public String getKeyName(Value2 productId) throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            FetchStringTask fetcher = new FetchStringTask(this, productId, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.text;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy odczycie kompletu dla produktu", e);
            throw new ShiftException("Błąd odczytu kompletu dla produktu", e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    @Override
    public List findItems(List list) throws MessageException {

        // The product of each ProductLine4 is collected in list order; an element of another type
        // makes the cast fail with a ClassCastException.
        List ids = new ArrayList();
        for (ProductLine4 line : (List<ProductLine4>) list) {
            ids.add(line.getProduct());
        }

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            ProductsByIdsTask moves = new ProductsByIdsTask(this, ids, journal);

            new Thread(moves).start();

            // The worker's error is rethrown after the wait, as in the other lookups.
            journal.await();
            if (moves.error != null) {
                throw moves.error;
            }
            // The task's result list is returned as is; only RequestException is mapped, other
            // exceptions from the task pass through.
            return moves.result;

        } catch (RequestException e) {
            throw new MessageException(e.getMessage(), e);
        }
    }

    /**
     * Loads one item by id; notFound is checked after error, so a failed read outranks a missing
     * product.
     */
    @Override
    public ReceiptSummary5 getItem(Value2 productId) throws MessageException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            LoadTaskByIdTask fetcher = new LoadTaskByIdTask(this, productId, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.notFound != null) {
                throw fetcher.notFound;
            }

            return fetcher.task;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy odczycie produktu", e);
            throw new MessageException("Błąd odczytu towaru", e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {
            throw new MessageException(e.getMessage(), e);
        }
    }

    /**
     * Same flow as getItem, but the task looks the item up by its code string.
     */
    @Override
    public ReceiptSummary5 findItemByCode(String productId) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            LoadFirstTaskTask fetcher = new LoadFirstTaskTask(this, productId, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.notFound != null) {
                throw fetcher.notFound;
            }

            return fetcher.task;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy odczycie produktu", e);
            throw new MessageException("Błąd odczytu towaru", e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {
            throw new MessageException(e.getMessage(), e);
        }
    }

    /**
     * The product with the given code, read as the sale screen reads it; null when no product has
     * the code. The first id found for the code is used, as in findItemByCode.
     */
    @Override
    public Product2 findByCode(String code) throws MessageException {
        Value2[] ids;
        try {
            // Searched directly on the caller's thread with false as the second argument, unlike
            // findItemByCode, which uses a task thread.
            ids = productDb.findIds(code, false);
        } catch (DetailedException e) {
            throw new MessageException(e.getMessage(), e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        }
        // No match gives null; with several ids, say [A, B], only A is passed to findByUdrId and B
        // is ignored.
        if (ids.length == 0) {
            return null;
        }
        return findByUdrId(ids[0]);
    }

    /**
     * Ids of the products of the product group, looked up in the product database as findByCode
     * looks up a code.
     */
    @Override
    public List<Value2> findItemsByCategory(Value2 groupId) throws MessageException {
        try {
            // Arrays.asList is fixed-size, so its content is copied into a new ArrayList to give
            // the caller a list it can add to or remove from.
            return new ArrayList<Value2>(Arrays.asList(productDb.findIdsByGroup(groupId)));
        } catch (DetailedException e) {
            throw new MessageException(e.getMessage(), e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        }
    }

    /**
     * The product with the given id; null when the database returns no record for it.
     */
    @Override
    public Product2 findByUdrId(Value2 productId) throws MessageException {
        FieldAccessor[] records;
        try {
            // The one-key load reports ShiftException, which this method has to turn into
            // MessageException to match its own signature.
            records = loadProducts(new Value2[]{productId});
        } catch (ShiftException e) {
            throw new MessageException(e.getMessage(), e);
        }
        if (records.length == 0) {
            return null;
        }
        // Only the first record is turned into a sale editor; an empty result gives null.
        return ReceiptRefundFactory.createSaleEditor(records[0]);
    }

    @Override
    public void addEntry(Receipt14 moves) throws ShiftException {
        try {
            if (false) {
                throw (DataException) null;
            }

            AwaitableProgress journal = PcPos7Database.createCache();
            // The receipt is converted to a record before anything is written, so the options
            // merged below go into that record.
            FieldAccessor record = moves.toRecord();

            // Only for petrol products while the main window reports no tertiary printer is the
            // SaveFleetCode option set to true and merged into the saved record.
            if (MainApplication.isPetrolProduct() && !ApplicationContext.getMainWindow().getTertiaryPrinter()) {
                FieldStruct options = new FieldStruct();
                options.setBoolean("SaveFleetCode", Boolean.valueOf(true));
                record = DataUtils.merge(record, options);
            }

            FetchMergedTask fetcher = new FetchMergedTask(this, record, journal);

            new Thread(fetcher).start();

            journal.await();

            {   //ustawienie productId
                FieldAccessor saved = fetcher.first;
                if (saved != null && saved.has("ProductId")) {
                    Value2 productId = saved.getValue("ProductId");
                    if (productId != null && !productId.isNull()) {
                        moves.setProductId(productId);
                    }
                }
            }
            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.notFound != null) {
                throw fetcher.notFound;
            }
            // Only after both checks pass is the receipt refreshed from the returned record.
            moves.refreshFrom(fetcher.first);

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie produktu", e);
            throw new ShiftException("Błąd podczas zapisu produktu: " + e.getMessage(), e);
        } catch (DataException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie produktu", e);
            throw new ShiftException("Błąd podczas zapisu produktu: " + e.getMessage(), e);
        } catch (StorageException2 e) {
            throw new ShiftException(e.getMessage(), e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    /**
     * Hands the whole key set to the task and waits; nothing is returned, and failures come back
     * as ShiftException.
     */
    @Override
    public void setSelection(HashSet keys) throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            DeleteKeysTask fetcher = new DeleteKeysTask(this, keys, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie produktu", e);
            throw new ShiftException("Błąd podczas zapisu produktu: " + e.getMessage(), e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }

    }

    /**
     * Returns the task's key set once no error is reported.
     */
    @Override
    public HashSet getSelection() throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            FetchKeysTask fetcher = new FetchKeysTask(this, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.keys;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie produktu", e);
            throw new ShiftException("Błąd podczas zapisu produktu: " + e.getMessage(), e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    /**
     * Pobiera identyfikatory towarów o podanym kodzie.
     */
    private Value2[] findProductsByCode(String productCode) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            AsyncStringKeyLoader fetcher = new AsyncStringKeyLoader(this, productCode, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            // Each key is passed through copy() into a fresh array, so the caller gets its own
            // array rather than the task's one; an empty result gives an empty array, not an
            // exception.
            Value2[] keys = fetcher.result;
            Value2[] retval = new Value2[keys.length];
            for (int i = 0; i < keys.length; i++) {
                retval[i] = keys[i].copy();
            }
            return retval;

        } catch (DetailedException e) {

            // A DetailedException is treated as "no product with this code": the bundle text plus
            // the code is logged at FINE, and in self-service mode the message shown is replaced
            // by a fixed customer-facing text.
            String msg = DbMessages.getInstance().getString("TProductManager.Nie_ma_towaru_o_kodzie") + ": " + productCode;
            PcPos7Database.getLogger().log(Level.FINE, msg);

            if (ApplicationContext.getSettings().isSelfServiceMode()) {
                msg = "Nie znaleziono towaru! Odłóż towar lub poproś o pomoc kogoś z obsługi.";
            }

            throw new MessageException(msg, e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie produktu o kodzie: " + productCode);

            throw new MessageException(DbMessages.getInstance().getString("TProductManager.Nie_ma_towaru_o_kodzie") + ": " + productCode);

        }
    }

    /**
     * Looks up ids between beg and end with the given state; keys are copied as in
     * findProductsByCode, and the not-found messages here carry no code.
     */
    private Value2[] findProductsInRange(String beg, String end, boolean state) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            AsyncLookupLoader fetcher = new AsyncLookupLoader(this, beg, end, state, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            Value2[] keys = fetcher.result;
            Value2[] retval = new Value2[keys.length];
            for (int i = 0; i < keys.length; i++) {
                retval[i] = keys[i].copy();
            }
            return retval;

        } catch (DetailedException e) {

            String msg = DbMessages.getInstance().getString("TProductManager.Nie_ma_towaru_o_kodzie");
            PcPos7Database.getLogger().log(Level.FINE, msg);

            if (ApplicationContext.getSettings().isSelfServiceMode()) {
                msg = "Nie znaleziono towaru! Odłóż towar lub poproś o pomoc kogoś z obsługi.";
            }

            throw new MessageException(msg, e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie produktu o kodzie: ");

            throw new MessageException(DbMessages.getInstance().getString("TProductManager.Nie_ma_towaru_o_kodzie") + ": ");

        }
    }

    /**
     * Pobiera produkty skojarzone z podanym artikulem.
     */
    private Value2[] findProductsByArticle(Integer articleId) {
        // Starts as an empty array, so an empty array is what the caller gets when a
        // RequestException is caught.
        Value2[] retval = new Value2[0];
        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            AsyncArrayLoader fetcher = new AsyncArrayLoader(this, articleId, journal);
            new Thread(fetcher).start();
            journal.await();

            // Otherwise the task's result is returned as is; its error and warning fields are not
            // read here.
            retval = fetcher.result;
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Błąd listenera przy odczycie produktów w oparciu o articleId  :" + articleId);

        }

        return retval;
    }

    @Override
    public Value2[] getKeysByName(String productName) throws MessageException {
        Value2[] keys;
        // With the full cache, a CategoryException from the cache falls back to the database
        // lookup by code, so a name missing from the cache is still searched there.
        if (cacheMode == PackageFilter.ALL) {
            try {
                keys = cache.findByName(productName);
            } catch (CategoryException ex) {
                PcPos7Database.getLogger().log(Level.FINE, "Nie ma w buforze produktu o kodzie: " + productName);
                keys = findProductsByCode(productName);
            }
        } else {
            keys = findProductsByCode(productName);
        }

        return keys;
    }

    @Override
    public Value2[] getKeysByIndex(int index) {
        Value2[] keys = new Value2[0];
        // Unlike getKeysByName, a cache miss here has no database fallback: the CategoryException
        // is logged at FINE and the empty array is returned.
        if (cacheMode == PackageFilter.ALL) {
            try {
                keys = cache.findByCategory(index);
            } catch (CategoryException ex) {
                PcPos7Database.getLogger().log(Level.FINE, "Nie ma w buforze produktów o artykule: " + index);
            }
        } else {
            // Without the full cache, the index is boxed and searched as an article id in the
            // database.
            keys = findProductsByArticle(Integer.valueOf(index));
        }

        return keys;
    }

    /**
     * Range lookup without a cache path; see findProductsInRange for how misses are reported.
     */
    @Override
    public Value2[] findKeys(String beg, String end, boolean state) throws MessageException {
        return findProductsInRange(beg, end, state);
    }

    /**
     * Builds a map for the given names through a task; a DetailedException is reported as no
     * product with those serial numbers, listing every name with Arrays.toString.
     */
    @Override
    public HashMap mapByKeys(String[] names) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            AsyncNamedMapLoader fetcher = new AsyncNamedMapLoader(this, names, journal);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;
        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie towaru o numerze seryjnym: " + Arrays.toString(names));
            throw new MessageException("Nie ma towaru o numerze seryjnym: " + Arrays.toString(names), e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie produktu o numerze seryjnym: " + Arrays.toString(names));
            throw new MessageException("Nie ma towaru o numerze seryjnym: " + Arrays.toString(names));
        }
    }

    /**
     * Each code is looked up as findByCode looks it up; the price is gross price 1 read from the
     * product record as StockItemSource reads it (the gross column, else the net one made gross
     * with the record's VAT rate).
     */
    @Override
    public HashMap<String, INumber> loadPrices(String[] codes) throws MessageException {
        HashMap<String, INumber> prices = new HashMap<String, INumber>();
        // Codes without an id or a record are skipped, so they are absent from the map; a code
        // given twice is looked up again and overwrites its own entry.
        for (String code : codes) {
            try {
                Value2[] ids = productDb.findIds(code, false);
                if (ids.length == 0) {
                    continue;
                }
                // Only the first id found for a code is priced.
                FieldAccessor[] records = loadProducts(new Value2[]{ids[0]});
                if (records.length == 0) {
                    continue;
                }
                FieldAccessor record = records[0];
                INumber price;
                if (record.hasField("Price1Brutto")) {
                    price = TNumbersFactory.createNumber(record.getBigDecimal("Price1Brutto"));
                } else {
                    // Without a gross column the net price is made gross with the record's VAT
                    // rate and rounded to 4 decimal places; for example, net 10.00 at a 23% rate
                    // gives 12.3000.
                    price = VatRateFactory.createRate(record.getStruct("VatRate"))
                            .toGross(TNumbersFactory.createNumber(record.getBigDecimal("Price1Netto"))).round(4);
                }
                prices.put(code, price);
            } catch (Exception e) {
                throw new MessageException(e.getMessage(), e);
            }
        }
        return prices;
    }

    /**
     * Loads every record for the given value through a task; misses are reported with the value in
     * the message, and only the DetailedException path chains the cause.
     */
    @Override
    public FieldAccessor[] getRecordsByName(String productId) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            AsyncRecordArrayLoader fetcher = new AsyncRecordArrayLoader(this, productId, journal);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;
        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie towaru o numerze seryjnym: " + productId);
            throw new MessageException("Nie ma towaru o numerze seryjnym: " + productId, e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma w bazie produktu o numerze seryjnym: " + productId);
            throw new MessageException("Nie ma towaru o numerze seryjnym: " + productId);
        }
    }

    /**
     * Maps the given keys to their records through a task; warning is checked after error, as in
     * the other lookups.
     */
    @Override
    public HashMap indexRecords(Value2[] keys) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            AsyncKeyMapLoader fetcher = new AsyncKeyMapLoader(this, keys, journal);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;
        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma partii dla towaru: ");
            throw new MessageException("Nie ma partii dla towaru: ", e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma partii dla towaru: ");
            throw new MessageException("Nie ma partii dla towaru: ");
        }
    }

    /**
     * Removal through a task; both failure kinds are logged as SEVERE and wrapped with the same
     * message and an empty second argument.
     */
    @Override
    public void removeKey(Value2 productId) throws ShiftException {

        try {
            AwaitableProgress journal = PcPos7Database.createCache();

            DeleteTask4 fetcher = new DeleteTask4(this, productId, journal);

            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania produktu", e);
            throw new ShiftException("Błąd podczas usuwania produktu", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania produktu", e);
            throw new ShiftException("Błąd podczas usuwania produktu", "", e);
        }

    }

    @Override
    public ProductTable3 getState() {

        // Builds a fresh pipeline on each call from the cache, newly created terminal, cashier and
        // sales sources, and the listener's current shift; both trailing switches are false.
        return ComponentFactory4.createPipeline(
                cache,
                PosServices.createTerminalSource(),
                PosServices.createCashierSource(),
                listener.getCurrentShift(),
                PosServices.createSalesEngine(),
                PcPos7Database.getLogger(),
                false,
                false
        );

    }

    @Override
    public ProductTable3 getStateFor(boolean flag) {

        // Same pipeline as getState, except the caller's flag is passed as the last switch.
        return ComponentFactory4.createPipeline(
                cache,
                PosServices.createTerminalSource(),
                PosServices.createCashierSource(),
                listener.getCurrentShift(),
                PosServices.createSalesEngine(),
                PcPos7Database.getLogger(),
                false,
                flag
        );

    }

    @Override
    public boolean isReady() {
        // Ready only when the product database supports the PRODUCT object type.
        return productDb.supportsObjectType(DbObjectType2.PRODUCT);
    }

    /**
     * Declared without a throws clause, so the ShiftException built below escapes through
     * sneakyThrow and reaches callers such as peekRecord undeclared.
     */
    private FieldAccessor findProductOrThrow(Value2 productId) {
        try {
            try {

                AwaitableProgress journal = PcPos7Database.createCache();
                // Looks up a single key and returns the task's record field, which this method
                // does not check for null.
                Value2[] keys = new Value2[]{productId};
                FetchFirstRecordTask fetcher = new FetchFirstRecordTask(this, keys, journal);
                new Thread(fetcher).start();
                journal.await();

                if (fetcher.error != null) {
                    throw fetcher.error;
                }
                return fetcher.record;

            } catch (DetailedException e) {

                PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
                throw new ShiftException("Brak produktu w bazie", "", e);
            } catch (RequestException e) {

                PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
                throw new ShiftException("Brak produktu w bazie", "", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Like loadProducts for one id, but the date is handed to the task together with the id.
     */
    private FieldAccessor loadProductWithOptions(Value2 productId, CalendarDate day) throws ShiftException {
        try {
            AwaitableProgress journal = PcPos7Database.createCache();

            FetchWithParamTask fetcher = new FetchWithParamTask(this, productId, journal, day);

            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }
    }

    @Override
    public FieldAccessor peekRecord(Value2 productId) {
        return findProductOrThrow(productId);
    }

    @Override
    public FieldAccessor getRecordFor(Value2 productId, CalendarDate dateTime) throws ShiftException {
        return loadProductWithOptions(productId, dateTime);
    }

    @Override
    public FieldAccessor requireRecord(Value2 productId) throws ShiftException {
        // Unlike findByUdrId, an empty result is not turned into null here; indexing [0] throws
        // ArrayIndexOutOfBoundsException instead.
        return loadProducts(new Value2[]{productId})[0];
    }

    /**
     * Shared batch loader for findByUdrId, loadPrices, requireRecord and getRecordsFor; it returns
     * the task's results array once no error is reported.
     */
    private FieldAccessor[] loadProducts(Value2[] keys) throws ShiftException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            AsyncCategoryValueLoader fetcher = new AsyncCategoryValueLoader(this, keys, journal);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.results;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }
    }

    @Override
    public void registerHandler(ProgressLogger progress) {
        // When caching is allowed the cache load is given the progress; otherwise the progress is
        // only ended, and only when one was passed, so callers waiting on it do not hang.
        if (cacheMode != PackageFilter.NONE) {
            cache.load(progress);
        } else {
            if (progress != null) {
                progress.end();
            }
        }
    }

    @Override
    public boolean isDirty() throws ConfigException2, DetailedException {
        // Asked directly of the product database; its checked exceptions pass to the caller
        // unwrapped.
        return productDb.isAnySSDocumentThisDayWritten();
    }

    @Override
    public RecordOpener buildResult(ArrayList ids, boolean all) throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            // The task is given the ids with a fixed false; a DetailedException gets a message
            // about recipe templates, while a RequestException is reported as a missing product.
            AsyncGroupedListLoader fetcher = new AsyncGroupedListLoader(this, ids, journal, false);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd przy odczycie listy zworców receptur do drukfiska", e);
            throw new ShiftException("Błąd przy odczycie listy zworców receptur do drukfiska", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }

    }

    @Override
    public ReceiptRecord createRequest(LotAmount amount, boolean flag) throws ShiftException {

        try {

            AwaitableProgress work = PcPos7Database.createCache();

            // Builds the receipt record for a lot amount through a task; trySetAmount and
            // trySetAmountWithReason rely on a non-null result meaning the request succeeded.
            AsyncItemListLoader run = new AsyncItemListLoader(this, amount, work, flag);

            new Thread(run).start();

            work.await();

            if (run.error != null) {
                throw run.error;
            }

            return run.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd przy odczycie listy wzorców receptur do drukfiska", e);
            throw new ShiftException("Błąd przy odczycie listy wzorców receptur do drukfiska", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }
    }

    @Override
    public ReceiptRecord createRequestWithItems(LotAmount amount, ArrayList list, boolean flag) throws ShiftException {

        try {

            AwaitableProgress work = PcPos7Database.createCache();

            // Same as createRequest but the item list is passed to the task, with false in place
            // of the caller's flag.
            AsyncItemGroupBuilder fetch = new AsyncItemGroupBuilder(this, amount, list, work, false);

            new Thread(fetch).start();

            work.await();

            if (fetch.error != null) {
                throw fetch.error;
            }

            return fetch.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd przy odczycie listy wzorców receptur do drukfiska", e);
            throw new ShiftException("Błąd przy odczycie listy wzorców receptur do drukfiska", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }

    }

    /**
     * Odczytuje identyfikator towaru na podstawie ExternalId.
     */
    @Override
    public Value2 getKey(String extId) throws ShiftException {

        try {
            // Direct database read; any Throwable, errors included, is logged with the method tag
            // and wrapped in a ShiftException.
            return productDb.readProductIdByExternalId(extId);
        } catch (Throwable e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "[readProductIdByExtId] " + e.getMessage(), e);
            throw new ShiftException("Błąd przy odczycie id towaru dla podanego ExternalId", "", e);
        }

    }

    @Override
    public void setActive(boolean disabled) {
        // true disables lock writes in trySetAmountWithReason; false enables them again.
        locksDisabled = disabled;
    }

    @Override
    public FieldAccessor[] getRecordsFor(Value2[] keys) throws ShiftException {
        // Batch form of requireRecord without the first-element indexing, so an empty result is
        // returned as an empty array.
        return loadProducts(keys);
    }

    @Override
    public HashMap groupByKeys(Value2[] keys) throws ShiftException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();
            // Groups records by the given keys through a task; both failure kinds are logged as
            // SEVERE with the same message.
            AsyncMapLoader fetcher = new AsyncMapLoader(this, keys, journal);
            new Thread(fetcher).start();
            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Brak produktu w bazie", e);
            throw new ShiftException("Brak produktu w bazie", "", e);
        }
    }

    @Override
    public FieldAccessor getRecordByIndex(int index) throws MessageException {
        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            // Loads a record by numeric index through a task; warning is checked after error, and
            // only the DetailedException path chains the cause.
            AsyncRecordLoader fetcher = new AsyncRecordLoader(this, index, journal);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }
            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma profilów parti dla id: " + index);
            throw new MessageException("Nie ma profilów parti dla id: " + index, e);
        } catch (StorageException2 e) {
            throw new MessageException(e.getMessage(), e);
        } catch (RequestException e) {

            PcPos7Database.getLogger().log(Level.FINE, "Nie ma profilów parti dla id: " + index);
            throw new MessageException("Nie ma profilów parti dla id: " + index);
        }
    }

    @Override
    public ArrayList collectRecords(Value2[] keys, boolean day, boolean pricesOnly) throws ShiftException {

        try {

            AwaitableProgress journal = PcPos7Database.createCache();

            // Both switches are handed to the task; a warning is rethrown after the error check
            // and surfaces as ShiftException through the storage or request catch.
            AsyncFlagLoader fetcher = new AsyncFlagLoader(this, keys, journal, day, pricesOnly);

            new Thread(fetcher).start();

            journal.await();

            if (fetcher.error != null) {
                throw fetcher.error;
            }

            if (fetcher.warning != null) {
                throw fetcher.warning;
            }

            return fetcher.result;

        } catch (DetailedException e) {

            PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy odczycie produktu", e);
            throw new ShiftException("Błąd odczytu towaru", e);
        } catch (StorageException2 e) {
            throw new ShiftException(e.getMessage(), e);
        } catch (RequestException e) {
            throw new ShiftException(e.getMessage(), e);
        }

    }

    @Override
    public FieldAccessor findCustomData(Value2 productId) throws ShiftException {
        try {
            // Direct read; only DetailedException is rewrapped, keeping its message.
            return productDb.readLotControlProfile(productId);
        } catch (DetailedException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    @Override
    public HashMap groupByIndex(int index) throws ShiftException {
        try {
            // Direct read of the counts for the index; a DetailedException becomes a
            // ShiftException with the same message.
            return productDb.getCountsByIndex(index);
        } catch (DetailedException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    @Override
    public void setGroup(int index, HashMap books) throws ShiftException {
        try {
            // Direct write of the counts map for the index, with the same exception mapping as
            // groupByIndex.
            productDb.setCountsByIndex(index, books);
        } catch (DetailedException e) {
            throw new ShiftException(e.getMessage(), e);
        }
    }

    final ReceiptSummary5 buildProductItem(Value2 productId)
            throws BarcodeFormatException2, DetailedException, StorageException2, ShiftException, Exception {

        // The product record comes from productDb.vatRateDelete, and its UnitNameId reference
        // selects the unit record used to build the unit name.
        FieldAccessor productRecord = productDb.vatRateDelete(productId);
        FieldAccessor unitNameRecord = productDb.findFirstByRef(productRecord.getValue("UnitNameId"));
        UnitName unitName = UnitNameFactory.createUnitFrom(unitNameRecord);

        // Stock is read only for YES or INFO stock check modes; for any other mode the item is
        // built with zero stock and checkStock false.
        boolean checkStock = getRegistry() == StockCheckMode.YES || getRegistry() == StockCheckMode.INFO;
        INumber stock = TNumbersFactory.ZERO;
        if (checkStock) {
            stock = getAmount(productId);
        }
        Value2 catVal;
        Value2 cat;
        ValueList3 table = productRecord.getTable("Categories");

        FieldAccessor record;
        ArrayList pairs = new ArrayList();

        // Each category row pairs a category reference (Cat) with a chosen value (CatVal); the
        // category definition is loaded and its first getIndex() values are scanned for a record
        // equal to CatVal.
        for (int j = 0; j < table.size(); j++) {
            catVal = ((FieldAccessor) table.getItem(j)).getValue("CatVal");

            cat = ((FieldAccessor) table.getItem(j)).getValue("Cat");

            record = productDb.getRecordTail(cat);
            BarcodeFormatDefinition cd = CategoryFactory.createCategory(record);

            for (int i = 0; i < cd.getIndex(); i++) {
                if (cd.getValue(i).getRecord().compareTo(catVal) == 0) {
                    // A match adds {value name, category name}; for example a row whose CatVal
                    // equals the record of value "Red" in category "Color" adds ["Red", "Color"],
                    // and a CatVal matching no value adds nothing.
                    String[] code = new String[2];
                    code[0] = cd.getValue(i).getName();
                    code[1] = cd.getName();
                    pairs.add(code);
                }
            }
        }
        // The price level comes from the session manager's schedule at the current time, so the
        // same product can be built with different prices at different hours.
        return ComponentFactory4.createSlot(productRecord,
                checkStock,
                stock,
                unitName,
                pairs,
                PosServices.createItemProvider(),
                MainApplication.getSessionManager().getPriceLevelFromSchedule(DateFactory.now()));

    }

    /**
     * Turns database rows for the given maps into ProductInfo9 entries holding article id, name
     * and default barcode, in the order the view returns them.
     */
    List toProductEntries(List maps) throws MessageException {
        RefreshableView table = null;
        List result = new ArrayList();
        try {
            table = productDb.getRecordsFromList(maps);
            // Rows are read while the view reports ready; the view is closed in finally whether
            // or not reading failed.
            while (table.next()) {
                FieldAccessor record = table.getModel();
                ProductInfo9 e = new ProductInfo9();
                // The ProductId column is converted with DataUtils.toInt and then wrapped as an
                // int id from a newly created id factory.
                e.setArticle(UdrIdFactoryProvider.create().intId(DataUtils.toInt(record.getObject("ProductId"))));
                e.setName(record.getString("Name"));
                e.setDefaultBarcode(record.getString("Barcode"));
                result.add(e);
            }
        } catch (Exception e) {
            // Any failure while reading rows, including a failed conversion, is wrapped in a
            // MessageException; rows already read are discarded with it.
            throw new MessageException(e.getMessage(), e);
        } finally {
            if (table != null) {
                table.close();
            }
        }
        return result;
    }

    /**
     * Rzuca wyjątek kontrolowany bez deklarowania go w sygnaturze metody.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged
        // while the compiler infers T as an unchecked type at call sites; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t), and nothing is ever returned.
        throw (T) thrown;
    }

}
