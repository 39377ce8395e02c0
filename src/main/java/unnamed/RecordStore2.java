/*
 * Contract for a keyed product and record store. Value2 keys map to amounts, flags, FieldAccessor
 * records, receipt summaries and products. Lookups run by name, code, index, category and date,
 * alongside key and selection management, grouped maps and receipt request building. The setters
 * of amounts, flags, selection and groups declare ShiftException. Several methods use raw List,
 * ArrayList, HashMap and HashSet, so the implementation sets the element types and callers must
 * cast.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RecordStore2 {

    public StockCheckMode getRegistry();

    public boolean isOpen();

    /**
     * Both amount setters report their outcome as a boolean; the variant with a reason also takes
     * an IngredientCheckMode.
     */
    public boolean trySetAmount(Value2 key, INumber value) throws ShiftException;

    public INumber getAmount(Value2 key) throws ShiftException;

    public boolean trySetAmountWithReason(Value2 key, INumber value, IngredientCheckMode reason) throws ShiftException;

    public FieldAccessor getRecord(Value2 key) throws MessageException, ShiftException;

    public void setFlag(Value2 key, boolean value) throws ShiftException;

    public ReceiptSummary5 getItem(Value2 key) throws MessageException, ShiftException;

    /**
     * Raw List in and out: the signature fixes no element type.
     */
    public List findItems(List list) throws MessageException;

    public ReceiptSummary5 findItemByCode(String name) throws MessageException;

    /**
     * Returns null when no product has the code.
     */
    public Product2 findByCode(String code) throws MessageException;
    /**
     * Ids of the products of the product group (ProductSearch).
     */
    public List<Value2> findItemsByCategory(Value2 groupId) throws MessageException;

    /**
     * Returns null when there is no product with the id.
     */
    public Product2 findByUdrId(Value2 id) throws MessageException;

    /**
     * Declares no checked exception, unlike getRecord and requireRecord, which take the same
     * Value2 key.
     */
    public FieldAccessor peekRecord(Value2 key);

    /**
     * Takes a CalendarDate besides the key.
     */
    public FieldAccessor getRecordFor(Value2 key, CalendarDate date) throws ShiftException;

    public FieldAccessor[] getRecordsByName(String name) throws MessageException;

    public HashMap mapByKeys(String[] keys) throws MessageException;

    /**
     * Gross price 1 of the products with the given codes, by code; a code with no product is left
     * out.
     */
    public HashMap<String, INumber> loadPrices(String[] codes) throws MessageException;

    public ArrayList collectRecords(Value2[] keys, boolean flag1, boolean flag2) throws ShiftException;

    public FieldAccessor getRecordByIndex(int index) throws MessageException;

    public HashMap indexRecords(Value2[] keys) throws MessageException;

    public FieldAccessor requireRecord(Value2 key) throws ShiftException;

    public FieldAccessor[] getRecordsFor(Value2[] keys) throws ShiftException;

    /**
     * Lot control profile record of the product (its LotControl), read as DefaultLotSettings reads it.
     */
    public FieldAccessor findCustomData(Value2 productId) throws ShiftException;

    public void addEntry(Receipt14 receipt) throws ShiftException;

    /**
     * setSelection and getSelection pass a raw HashSet, and both declare ShiftException.
     */
    public void setSelection(HashSet selection) throws ShiftException;

    public HashSet getSelection() throws ShiftException;

    public Value2[] getKeysByName(String name) throws MessageException, ShiftException;

    /**
     * Like peekRecord, declares no checked exception.
     */
    public Value2[] getKeysByIndex(int index);

    public Value2[] findKeys(String name, String filter1, boolean filter2) throws MessageException;

    public Value2 getKey(String name) throws ShiftException;

    public String getKeyName(Value2 key) throws ShiftException;

    public void removeKey(Value2 key) throws ShiftException;

    /**
     * getState and getStateFor both return a ProductTable3; the latter is chosen by a boolean.
     */
    public ProductTable3 getState();

    public ProductTable3 getStateFor(boolean mode);

    public boolean isReady();

    public void registerHandler(ProgressLogger handler);

    public boolean isDirty() throws ConfigException2, DetailedException;

    public RecordOpener buildResult(ArrayList records, boolean flag) throws ShiftException;

    public void setActive(boolean active);

    /**
     * createRequestWithItems takes the same LotAmount and flag as createRequest plus a raw
     * ArrayList of items.
     */
    public ReceiptRecord createRequest(LotAmount receipt, boolean flag) throws ShiftException;

    public ReceiptRecord createRequestWithItems(LotAmount lotAmount, ArrayList itemList, boolean flag) throws ShiftException;
    
    /**
     * groupByKeys and groupByIndex return raw maps; setGroup takes a map together with the same
     * kind of int index that groupByIndex takes.
     */
    public HashMap groupByKeys(Value2[] keys) throws ShiftException;
    public HashMap groupByIndex(int idx) throws ShiftException;
    
    public void setGroup(int idx, HashMap map) throws ShiftException;
}
