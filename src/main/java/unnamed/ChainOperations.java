/*
 * Declares the calls a store chain client makes to its server, on top of the RemoteConnection it
 * extends. Reads come back as a FieldAccessor when one structure is returned, as a RefreshableView
 * when a list is returned, or as IndexedValues for openCursor. Writes take a FieldAccessor record
 * and mostly return one. Every call except closeSession declares DataExchangeException2 for a
 * failed exchange. The four default methods at the end always throw, so they fail at run time
 * unless an implementation overrides them.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.pos72db.DocumentType;

/**
 * Operations of the store chain client on the server
 */
public interface ChainOperations extends RemoteConnection {

    /**
     * This is the only call here declared without DataExchangeException2, so a caller learns
     * whether closing worked only from the boolean result.
     */
    boolean closeSession();

    /**
     * The result is IndexedValues, read by position through size, nameAt and amountAt, unlike the
     * record views the other reads return. cursorId, command and the all flag are handed over as
     * given.
     */
    IndexedValues openCursor(int cursorId, String command, boolean all, AwaitableProgress progress) throws DataExchangeException2;

    /**
     * Reads the sale limits of the customer with the given code; the progress may be null.
     */
    public FieldAccessor queryByName(String command, AwaitableProgress progress) throws DataExchangeException2;

    /**
     * The int array sits between the two leading flags and the type string, and lastFlag comes
     * last, so callers must keep this exact positional order.
     */
    public FieldAccessor executeProcedure(int number, String mode, boolean firstFlag, boolean secondFlag, int[] values, String type, boolean lastFlag) throws DataExchangeException2;

    /**
     * Takes a PlaceType, a CalendarDate key and a flag, and returns a RefreshableView, the
     * list-shaped result used throughout this interface.
     */
    public RefreshableView findItems(PlaceType placeType, CalendarDate key, boolean b) throws DataExchangeException2;

    /**
     * Takes no arguments, so whatever it connects with must come from state the implementation
     * already holds; connectWithKeyStore below has the same shape.
     */
    public RefreshableView connectWithPassword() throws DataExchangeException2;

    public FieldAccessor lookupRecord(CalendarDate date) throws DataExchangeException2;

    /**
     * Narrows the same date lookup as lookupRecord with an int pair; the interface does not fix
     * whether to is inclusive.
     */
    public FieldAccessor lookupRecordRange(CalendarDate date, int from, int to) throws DataExchangeException2;

    public RefreshableView connectWithKeyStore() throws DataExchangeException2;

    public RefreshableView getItemsFor(CalendarDate date) throws DataExchangeException2;

    /**
     * lookupRecordFlag, lookupRecordFlagAlt and lookupRecordCheck share the order date, int,
     * boolean, while lookupRecordOrdered puts the boolean before the int. Swapping them in a call
     * does not compile, so the order mix-up cannot slip through silently.
     */
    public FieldAccessor lookupRecordFlag(CalendarDate startDate, int day, boolean ordered) throws DataExchangeException2;

    public FieldAccessor lookupRecordFlagAlt(CalendarDate startDate, int day, boolean ordered) throws DataExchangeException2;

    /**
     * This and the list getters that follow, up to getDiscounts, take no arguments, so what they
     * return depends on state the implementation holds between calls.
     */
    public FieldAccessor getSummary() throws DataExchangeException2;

    public RefreshableView getHeaders() throws DataExchangeException2;

    public RefreshableView getDetailsList() throws DataExchangeException2;

    public RefreshableView getFooters() throws DataExchangeException2;

    /**
     * Two overloads of the same idea: one selects by a flag, the other by a cursor type string.
     */
    public RefreshableView getItemsByFlag(boolean flag) throws DataExchangeException2;

    public RefreshableView getItemsByName(String cursorType) throws DataExchangeException2;

    public RefreshableView getTotals() throws DataExchangeException2;

    public RefreshableView getTaxes() throws DataExchangeException2;

    public FieldAccessor lookupRecordOrdered(CalendarDate startDate, boolean ordered, int day) throws DataExchangeException2;

    public RefreshableView getDiscounts() throws DataExchangeException2;

    public FieldAccessor lookupRecordCheck(CalendarDate startDate, int day, boolean ordered) throws DataExchangeException2;

    /**
     * getItemsByIndex takes a plain int, while getItemsByKey and getItemsByCode below take a
     * CalendarDate with the same parameter shape, so only the method chosen tells those two apart.
     */
    public RefreshableView getItemsByIndex(int index) throws DataExchangeException2;

    public RefreshableView getItemsByKey(CalendarDate startDate) throws DataExchangeException2;

    public RefreshableView getItemsByCode(CalendarDate startDate) throws DataExchangeException2;

    public RefreshableView getPayments() throws DataExchangeException2;

    /**
     * Takes a boxed Integer, so a null id can be passed; what happens then depends on the
     * implementation.
     */
    public FieldAccessor fetchById(Integer receiptId) throws DataExchangeException2;

    public FieldAccessor getReceipt() throws DataExchangeException2;

    /**
     * Although this is only a yes/no check, it still declares DataExchangeException2, so callers
     * must handle a failed exchange here too.
     */
    public boolean isAllDocsOneCommentList() throws DataExchangeException2;

    /**
     * fetchPage and fetchRange further down have identical parameter lists (offset, count,
     * direction), so callers must pick by method name alone.
     */
    public FieldAccessor fetchPage(int offset, int count, boolean direction) throws DataExchangeException2;

    public FieldAccessor fetchByNumber(int number) throws DataExchangeException2;

    /**
     * These record getters take no arguments, so any current position they move through lives in
     * the implementation, not in the caller.
     */
    public FieldAccessor getNextRecord() throws DataExchangeException2;

    public FieldAccessor getPreviousRecord() throws DataExchangeException2;

    public FieldAccessor getFirstRecord() throws DataExchangeException2;

    public FieldAccessor getLastRecord() throws DataExchangeException2;

    public FieldAccessor getCurrentRecord() throws DataExchangeException2;

    public FieldAccessor getRecordCount() throws DataExchangeException2;

    public RefreshableView getRecordSet() throws DataExchangeException2;

    public RefreshableView getRecordBatch() throws DataExchangeException2;

    public RefreshableView getRecordList() throws DataExchangeException2;

    /**
     * From here to sendExternalOrder, each call taking a FieldAccessor record returns a
     * FieldAccessor, except releaseRecord, setRecord and resetRecord, which return nothing. The
     * interface does not promise that the returned accessor is the one passed in.
     */
    public FieldAccessor saveRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor insertRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor updateRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor deleteRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor mergeRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor commitRecord(FieldAccessor record) throws DataExchangeException2;

    public void releaseRecord(FieldAccessor record) throws DataExchangeException2;

    public void setRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor prepareRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor copyRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor cancelRecord(FieldAccessor record) throws DataExchangeException2;

    /**
     * The one call in this run that takes a boolean instead of a record.
     */
    public FieldAccessor getFlagged(boolean flag) throws DataExchangeException2;

    public FieldAccessor signRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor printRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor restoreRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor verifyRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor auditRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor logRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor importRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor sendExternalIssue(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor sendPackagingTurnover(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor unlockRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor refreshRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor exportRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor sendRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor archiveRecord(FieldAccessor record) throws DataExchangeException2;

    public void resetRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor validateRecord(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor sendExternalOrder(FieldAccessor record) throws DataExchangeException2;

    /**
     * The only input is the boolean; StoreChainSession's method of the same signature treats true
     * as a request to save the last success time.
     */
    public void stopSession(boolean flag) throws DataExchangeException2;

    /**
     * Even this state check declares DataExchangeException2, so asking whether the connection is
     * open can itself fail.
     */
    public boolean isOpen() throws DataExchangeException2;

    /**
     * Takes and returns a RowPair rather than a FieldAccessor, unlike the record calls around it.
     */
    public RowPair convertRecord(RowPair obj) throws DataExchangeException2;

    /**
     * readInternalOrderFromCustomer and lookupRecordPairAlt share this parameter list: two dates,
     * an int pair, a step and a direction flag.
     */
    public FieldAccessor readInternalOrderFromCustomer(CalendarDate startDate, CalendarDate endDate, int from, int to, int step, boolean forward) throws DataExchangeException2;

    public FieldAccessor lookupRecordPairAlt(CalendarDate startDate, CalendarDate endDate, int from, int to, int step, boolean forward) throws DataExchangeException2;

    public FieldAccessor fetchRange(int offset, int count, boolean direction) throws DataExchangeException2;

    /**
     * Takes a CalendarDate followed by offset and count; the first parameter's name is kept as it
     * stands.
     */
    public RefreshableView getItemsRange(CalendarDate retrieveType, int offset, int count) throws DataExchangeException2;

    public RefreshableView getBatchItems() throws DataExchangeException2;

    /**
     * The names array comes with two separate flags, ordered and exact, and a date that the lookup
     * is tied to.
     */
    public RefreshableView findByNames(CalendarDate data, String[] names, boolean ordered, boolean exact) throws DataExchangeException2;

    /**
     * The apply calls from here take one FieldAccessor and return one; their parameter names vary
     * but the shape does not.
     */
    public FieldAccessor applyDiscount(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyTax(FieldAccessor document) throws DataExchangeException2;

    public FieldAccessor applyRounding(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyPayment(FieldAccessor paymentMethod) throws DataExchangeException2;

    public FieldAccessor applyChange(FieldAccessor data) throws DataExchangeException2;

    public FieldAccessor applyVoid(FieldAccessor input) throws DataExchangeException2;


    /**
     * readNumber, readCount and writeNumber all address a value by the same key shape, a
     * DocumentType plus an int index.
     */
    public int readNumber(DocumentType type, int index) throws DataExchangeException2;

    public int readCount(DocumentType type, int index) throws DataExchangeException2;

    public void writeNumber(DocumentType type, int index, int number) throws DataExchangeException2;

    /**
     * The int comes first, then the INumber, then a flag, and the result is a boolean.
     */
    public boolean checkAmount(int amount, INumber accessor, boolean flag) throws DataExchangeException2;

    /**
     * In getAmount and the three setters that follow, the int comes first and the INumber value
     * after it, whatever the parameters are named. setAmountWithRounding adds a flag and a second
     * INumber.
     */
    public INumber getAmount(int index) throws DataExchangeException2;

    public void setAmount(int pk, INumber x) throws DataExchangeException2;

    public void setAmountAlt(int index, INumber pk) throws DataExchangeException2;

    public void setAmountWithRounding(int pk, INumber accountId, boolean x, INumber f) throws DataExchangeException2;

    /**
     * Each ErrorEntry2 pairs a Throwable with the CalendarDate it belongs to, so a batch of
     * failures is reported together with their dates.
     */
    public void reportErrors(ErrorEntry2[] errors) throws DataExchangeException2;

    public FieldAccessor getItemsByRef(CalendarDate startDay) throws DataExchangeException2;

    public FieldAccessor applyDeposit(FieldAccessor data) throws DataExchangeException2;

    public FieldAccessor applyWithdrawal(FieldAccessor document) throws DataExchangeException2;

    public FieldAccessor applyTransfer(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyAdjustment(FieldAccessor data) throws DataExchangeException2;

    public FieldAccessor saveDocument(FieldAccessor document) throws DataExchangeException2;

    public FieldAccessor applyCorrection(FieldAccessor input) throws DataExchangeException2;

    public FieldAccessor applyReturn(FieldAccessor params) throws DataExchangeException2;

    public FieldAccessor applyExchange(FieldAccessor record) throws DataExchangeException2;

    public RefreshableView getCurrentBatch() throws DataExchangeException2;

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time and the
     * implementation decides what it accepts.
     */
    public FieldAccessor submitList(ArrayList items) throws DataExchangeException2;

    public FieldAccessor applyCoupon(FieldAccessor record) throws DataExchangeException2;

    public RefreshableView getPendingItems() throws DataExchangeException2;

    public FieldAccessor registerPos(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyGiftCard(FieldAccessor coupon) throws DataExchangeException2;

    public FieldAccessor applyCredit(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyDebit(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyCash(FieldAccessor transaction) throws DataExchangeException2;

    public FieldAccessor applyCard(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyCheque(FieldAccessor paymentMethod) throws DataExchangeException2;

    public FieldAccessor applyVoucher(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyPoints(FieldAccessor paymentMethod) throws DataExchangeException2;

    public FieldAccessor applyBonus(FieldAccessor event) throws DataExchangeException2;

    public FieldAccessor applySurcharge(FieldAccessor data) throws DataExchangeException2;

    public FieldAccessor applyFee(FieldAccessor paymentMethod) throws DataExchangeException2;

    public FieldAccessor getOpenItems() throws DataExchangeException2;

    public FieldAccessor getClosedItems() throws DataExchangeException2;

    public FieldAccessor applyRefund(FieldAccessor record) throws DataExchangeException2;

    public FieldAccessor applyReversal(FieldAccessor data) throws DataExchangeException2;

    public FieldAccessor getItemsByGroup(CalendarDate startDate) throws DataExchangeException2;

    public FieldAccessor getItemsByCategory(CalendarDate startDate) throws DataExchangeException2;

    /**
     * Takes a CalendarDate and then two ints; the parameter names are kept as they stand.
     */
    public FieldAccessor getItemsByRange(CalendarDate minPrice, int maxPrice, int limit) throws DataExchangeException2;

    public FieldAccessor getItemsByLabel(CalendarDate date, String name) throws DataExchangeException2;

    public FieldAccessor getItemsByOwner(CalendarDate startDay) throws DataExchangeException2;

    public FieldAccessor getItemsByStatus(CalendarDate startDate) throws DataExchangeException2;

    public FieldAccessor getSelectedItems() throws DataExchangeException2;

    /**
     * Takes a FieldAccessor named user and returns a FieldAccessor, like the record calls.
     */
    public FieldAccessor checkExistsDocuments(FieldAccessor user) throws DataExchangeException2;

    public void finishRecord(FieldAccessor fieldAccessor) throws DataExchangeException2;

    /**
     * Puts the int before the date, the reverse of getItemsRange's date-first order.
     */
    public FieldAccessor getItemsByNumber(int itemIndex, CalendarDate startDate) throws DataExchangeException2;

    /**
     * No server command of this exchange reads a record this way, so the call is refused, as
     * UnsupportedDbxSession refuses the commands it lacks.
     */
    public default FieldAccessor readRecord(FieldAccessor record) throws DataExchangeException2 {
        // Throws on every call with a fixed message naming the method, not a text from
        // MessagesBundle4, so only an override makes readRecord usable.
        throw new DataExchangeException2("Metoda readRecord nie jest zaimplementowana");
    }

    /** Refused like readRecord: no server command clears a record. */
    public default void clearRecord(FieldAccessor record) throws DataExchangeException2 {
        // Always throws, so clearRecord has no effect unless an implementation overrides it.
        throw new DataExchangeException2("Metoda clearRecord nie jest zaimplementowana");
    }

    /** Refused like readRecord: no server command reads this details list. */
    public default FieldAccessor getDetailsList2(FieldAccessor record) throws DataExchangeException2 {
        // Always throws; getDetailsList2 is a separate method from the no-argument getDetailsList
        // and does not fall back to it.
        throw new DataExchangeException2("Metoda getDetailsList2 nie jest zaimplementowana");
    }

    /** Refused like readRecord: no server command discards a record. */
    public default void discardRecord(FieldAccessor record) throws DataExchangeException2 {
        // Always throws, like the other three defaults.
        throw new DataExchangeException2("Metoda discardRecord nie jest zaimplementowana");
    }
}
