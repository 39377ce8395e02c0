package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Service interface for POS documents, records, counters, labels and amounts.
 */
public interface PosDocumentService {
    /**
     * Clears the service state.
     */
    void reset();

    /**
     * Closes the service and its database connections.
     */
    void close();

    /**
     * Returns a document number for the type, number and date.
     */
    int getDocumentNumber(DocumentType7 type, int number, CalendarDate date) throws DetailedException, CauseWrappedException;

    /**
     * Stores a document number value for the type, number and date.
     */
    void setDocumentNumber(DocumentType7 type, int number, CalendarDate date, int value) throws DetailedException;

    /**
     * Builds the display form of a document number from the type, date, number and value.
     */
    String formatDocumentNumber(DocumentType7 type, CalendarDate date, int number, int value) throws DetailedException, CauseWrappedException;

    StockCheckMode getStockCheckMode();

    boolean isStockCheckEnabled();

    String getLastError() throws DetailedException;

    boolean isOnline() throws DetailedException;

    boolean isLocked();

    boolean isClosed();

    boolean supportsObjectType(DbObjectType2 objectType);

    /**
     * Checks a code against the id and the two strings; fails with CryptoException.
     */
    boolean verifyCode(Value2 id, String first, String second, String code) throws CryptoException;

    /**
     * Produces a code for the id and the two strings, the counterpart of verifyCode.
     */
    String signCode(Value2 id, String first, String second) throws CryptoException;

    Value2 getCurrentId();

    void addFormatListener(FormatChangeListener listener);

    void updateRecord(Value2 id, FieldAccessor record) throws DetailedException, CauseWrappedException;

    /**
     * Returns the next sequence number.
     */
    int getNextSequence() throws DetailedException, CauseWrappedException;

    INumber getAmount(Value2 id) throws DetailedException, CauseWrappedException;

    /**
     * Returns whether the amount was set.
     */
    boolean setAmount(Value2 id, INumber amount, boolean flag) throws DetailedException, CauseWrappedException;

    FieldAccessor findById(Value2 id) throws DetailedException;

    FieldAccessor findByCode(String code) throws DetailedException;

    FieldAccessor createRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor loadRecord(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor refreshRecord(Value2 id) throws DetailedException;

    FieldAccessor saveRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteRecordById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor findFirstByRef(Value2 id) throws DetailedException;

    FieldAccessor insertRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor lockRecord(Value2 id) throws DetailedException, CauseWrappedException;

    RefreshableView listRecords() throws DetailedException;

    FieldAccessor copyRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getDefaultRecord() throws DetailedException;

    FieldAccessor getRecordNote(Value2 id) throws DetailedException;

    FieldAccessor findByName(String name) throws DetailedException;

    FieldAccessor mergeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordDetails(Value2 id) throws DetailedException, CauseWrappedException;

    void writeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    ShiftStatus getShiftStatus(Value2 id) throws DetailedException, CauseWrappedException;

    Value2 resolveId(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor loadByDate(Value2 id, CalendarDate date, ProgressLogger logger) throws DetailedException;

    FieldAccessor loadWithProgress(Value2 id, ProgressLogger logger, boolean flag) throws RecordLoadException, DetailedException;

    ValueList3 listByDate(CalendarDate date, int number, ProgressLogger logger) throws DetailedException;

    Value2 storeRecord(FieldAccessor record, boolean flag) throws DetailedException;

    /**
     * Looks up ids by text; may also fail with a storage error.
     */
    Value2[] findIds(String text, boolean flag) throws DetailedException, StorageException2;

    /**
     * Looks up ids by two codes, each with its own flag.
     */
    Value2[] findIdsByCodes(String first, String second, boolean firstFlag, boolean secondFlag) throws DetailedException, StorageException2;

    Value2[] findIdsByNumber(Integer number) throws DetailedException;

    Value2 getIdByCode(String code) throws DetailedException;

    FieldAccessor[] findRecords(String text) throws DetailedException;

    HashMap mapByNames(String[] names) throws DetailedException;

    FieldAccessor[] loadRecords(Value2[] ids) throws DetailedException;

    HashMap mapById(Value2[] ids) throws DetailedException;

    /**
     * Filters records by ids using two flags.
     */
    ArrayList filterRecords(Value2[] ids, boolean firstFlag, boolean secondFlag) throws DetailedException;

    FieldAccessor getRecordOn(Value2 id, CalendarDate date) throws DetailedException;

    FieldAccessor getRecordFlag(Value2 id, boolean flag) throws DetailedException;

    List listAll(boolean flag) throws DetailedException;

    Value2 lookupId(String text) throws DetailedException;

    /**
     * Finds a customer by text; may throw CustomerException.
     */
    FieldAccessor findCustomer(String text, boolean flag) throws CustomerException, DetailedException;

    boolean hasCode(String code) throws DetailedException;

    FieldAccessor[] findRecordsByFlag(String text, boolean flag) throws DetailedException;

    FieldAccessor[] findRecordsByText(String text) throws DetailedException;

    FieldAccessor findRecord(String text) throws DetailedException;

    FieldAccessor updateRecordValues(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordName(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordCount(Value2 id) throws DetailedException;

    FieldAccessor findRecordByName(String name) throws DetailedException;

    FieldAccessor prepareRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordStatus(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor finalizeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    /**
     * Saves the items together with the two document references.
     */
    void saveAll(DocumentRef first, DocumentRef second, ArrayList items) throws DetailedException, CauseWrappedException;

    /**
     * Amount calculation methods throw AmountCalculationException when no amount can be computed.
     */
    INumber calcAmount(Value2 id, FieldAccessor record, Value2 otherId) throws DetailedException, AmountCalculationException;

    INumber calcAmountWith(Value2 id, INumber amount, Value2 otherId) throws DetailedException, AmountCalculationException;

    INumber calcAmountValue(INumber amount, Value2 id) throws DetailedException, AmountCalculationException;

    FieldAccessor applyRecord(FieldAccessor record, boolean flag) throws DetailedException, CauseWrappedException;

    FieldAccessor mergeRecords(FieldAccessor first, FieldAccessor second) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordItems(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordTotals(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordLines(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordTaxes(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordPayments(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordHeader(FieldAccessor record) throws DetailedException;

    FrozenReceipt getFrozenReceipt(FieldAccessor record) throws DetailedException;

    /**
     * Unlike the other lookups this declares no checked exception.
     */
    FrozenReceipt findFrozenReceipt(String text);

    FieldAccessor getRecordFull(Value2 id, boolean flag) throws DetailedException;

    void deleteRecordFull(Value2 id) throws DetailedException;

    /**
     * Removes a record after checks that can fail with database, storage or device errors.
     */
    FieldAccessor removeRecordWithChecks(FieldAccessor record) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4;

    /**
     * Replaces the whole flag set.
     */
    void setFlags(HashSet flags) throws DetailedException;

    HashSet getFlags() throws DetailedException;

    HashSet getIds() throws DetailedException;

    void setActive(Value2 id, boolean active) throws DetailedException;

    FieldAccessor getRecordMain(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordAux(Value2 id) throws DetailedException, StorageException2;

    FieldAccessor getRecordSub(Value2 id) throws DetailedException;

    RefreshableView getRecordsAll() throws DetailedException;

    FieldAccessor getRecordByKey(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordBySet(Set items) throws DetailedException;

    FieldAccessor getRecordLink(Value2 id) throws DetailedException, CauseWrappedException;

    RefreshableView getRecordsAllLinked() throws DetailedException;

    FieldAccessor getRecordTail(Value2 id) throws DetailedException;

    FieldAccessor getRecordTailOf(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordHead(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordHeadOf(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordRoot(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordRootOf(FieldAccessor record) throws DetailedException;

    FieldAccessor getRecordTop(Value2 id) throws DetailedException;

    FieldAccessor getRecordTopOf(Value2 id) throws DetailedException;

    FieldAccessor getRecordBottom(FieldAccessor record) throws DetailedException;

    FieldAccessor getRecordBottomOf(Value2 id) throws DetailedException;

    void checkConsistency() throws DetailedException, CauseWrappedException;

    RefreshableView getRecordsCurrent() throws DetailedException;

    RefreshableView getRecordsPending() throws DetailedException;

    String buildKey(String first, String second, String third) throws DetailedException;

    RefreshableView findByKeys(String text, String[] keys) throws DetailedException;

    ValueList3 getValueList(boolean flag) throws DetailedException;

    /**
     * Stores document text under the first three keys.
     */
    void saveDocumentText(String first, String second, String third, String text) throws DetailedException, CauseWrappedException;

    void replaceDocumentText(String first, String second, String text) throws DetailedException, CauseWrappedException;

    void clearDocumentText(String first, String second, String text) throws DetailedException, CauseWrappedException;

    void addTask(Task2 task);

    String getCurrentUserName();

    int getCurrentUserNumber();

    Value2 getCurrentUserId();

    void setCashRegisterMode(int mode) throws DetailedException;

    void addConnectListener(ConnectListener listener);

    void removeConnectListener(ConnectListener listener);

    void addRecordProcessor(RecordProcessor processor);

    void addDbCache(DbCache cache);

    /**
     * The kind selects which parameter group the value applies to, or all of them.
     */
    void setParamValue(String value, ParamKind kind) throws DetailedException, CauseWrappedException;

    /**
     * Runs the action on the given id with the supplied text.
     */
    void runAction(ActionType action, Value2 id, String text) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordSettings(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordLatest() throws DetailedException;

    /**
     * The change kind decides which package changes reach the filter.
     */
    void addPackageFilter(PackageFilter filter, ChangeKind kind);

    /**
     * Opens a document while reporting progress; failures can arrive as a chained exception.
     */
    void openDocument(AwaitableProgress progress) throws DetailedException, ChainedException;

    boolean isReadyForDocuments();

    /**
     * Whether the database the calls go to answers (a live connection).
     */
    boolean isActive();

    /**
     * Whether the database the calls go to is free to take work (not busy).
     */
    boolean isReady();

    /** Whether the goods table (Towar) is empty; only a PostgreSQL PCM database can report true. */
    Boolean isTowarTableEmpty() throws DetailedException;

    /** Whether the customer table (Kontrahent) is empty; only a PostgreSQL PCM database can report true. */
    Boolean isCustomerTableEmpty() throws DetailedException;

    CalendarDate getCurrentDate(boolean flag) throws DetailedException;

    void setRecordDate(Value2 id) throws DetailedException, CauseWrappedException;

    boolean isRecordActive(Value2 id) throws DetailedException;

    void applyRecordChanges(FieldAccessor record) throws DetailedException;

    FieldAccessor getCurrentRecord(boolean flag) throws DetailedException;

    void setOption(int option);

    boolean containsName(String name) throws DetailedException;

    /**
     * Waits for a document using the progress object and returns whether one is ready.
     */
    boolean awaitDocument(AwaitableProgress progress) throws DetailedException, ChainedException;

    ValueList3 getItemsList() throws DetailedException;

    /**
     * Fails with DataExchangeException instead of a database error.
     */
    FieldAccessor getRecordExternal(Value2 id) throws DataExchangeException;

    /**
     * Loading with a shift choice can fail with LoginException.
     */
    FieldAccessor getRecordWithShift(Value2 id, ShiftChoiceFactory shiftChoiceFactory, FieldAccessor record, boolean flag) throws LoginException;

    FieldAccessor getRecordWithFlag(Value2 id, boolean flag, FieldAccessor record) throws DetailedException;

    boolean isDocumentOpen() throws DetailedException;

    /**
     * Range searches take from and to dates plus two strings and ids as filters.
     */
    RefreshableView findByRange(CalendarDate from, CalendarDate to, String first, String second, Value2 id, Value2 otherId) throws DetailedException;

    void setDocumentDate(Value2 id) throws DetailedException;

    RefreshableView findByRangeSimple(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView findByRangeTyped(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView findByRangeFlagged(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView findByRangeAll(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView findByRangeAt(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException;

    FieldAccessor getRecordAt(Value2 id, boolean flag) throws DetailedException;

    FieldAccessor getRecordByPair(int first, int second) throws DetailedException;

    Value2 getIdByPair(int first, int second) throws DetailedException;

    /**
     * Sets the named counter to the given value.
     */
    void setCounter(String first, String second, int value) throws DetailedException;

    FieldAccessor getRecordByType(DocumentType7 type) throws DetailedException;

    void setTypeFlags(DocumentType7 type, boolean flag, String[] values) throws DetailedException;

    FieldAccessor getRecordNext(FieldAccessor record) throws DetailedException;

    FieldAccessor getRecordPrevious(FieldAccessor record) throws DetailedException;

    ArrayList getRecordsForSource(ReceiptSource source, DocumentType7 type) throws DetailedException;

    /**
     * Can fail with a database error or a configuration error.
     */
    CashRegisterApi getCashRegisterApi() throws DetailedException, MessageException;

    void setDataRecords(DataRecord2[] records) throws DetailedException;

    void setFilterName(String name) throws DetailedException;

    String getFilterName() throws DetailedException;

    void setFilterValue(String value) throws DetailedException;

    String getFilterValue() throws DetailedException;

    void setExportDate(CalendarDate date) throws DetailedException;

    CalendarDate getExportDate() throws DetailedException;

    FieldAccessor getRecordForExport(Value2 id) throws DetailedException;

    FieldAccessor getRecordForImport(Value2 id) throws DetailedException;

    FieldAccessor getRecordForPrint(Value2 id) throws DetailedException;

    void setProgressDate(ProgressLogger logger, CalendarDate date) throws DetailedException;

    String getLabel() throws DetailedException;

    String getLabelFor(Value2 id, String first, String second) throws DetailedException;

    /**
     * Label methods address a label by id and two string keys.
     */
    void setLabelFor(Value2 id, String first, String second, String label) throws DetailedException, CauseWrappedException;

    void setLabelForId(Value2 id, String first, String second) throws DetailedException;

    void clearLabelFor(Value2 id, String first, String second) throws DetailedException;

    /**
     * Sets the amount on an instance with a flag.
     */
    void setInstanceAmount(Value2 id, INumber amount, boolean flag) throws DetailedException;

    void setInstanceValue(Value2 id, INumber value) throws DetailedException;

    FieldAccessor addAmountRecord(Value2 id, INumber amount, String text, INumber value) throws DetailedException;

    HashMap getAmountsByIds(Value2[] ids) throws DetailedException;

    FieldAccessor setAmountRecord(Value2 id, INumber amount, boolean flag) throws DetailedException;

    FieldAccessor getRecordByIndex(int index) throws DetailedException;

    FieldAccessor getRecordByName(String name, INumber amount, Value2 id) throws DetailedException;

    HashMap getMapByIds(Value2[] ids) throws DetailedException;

    FieldAccessor joinRecords(Value2 first, Value2 second) throws DetailedException;

    boolean isFlagged();

    RefreshableView getAllRecords() throws DetailedException;

    ValueList3 getSortedList() throws DetailedException;

    ValueList3 getReversedList() throws DetailedException;

    FieldAccessor getRecordCopy(Value2 id) throws DetailedException;

    void addTaskListener(ViewListener listener) throws DetailedException;

    void removeTaskListener(ViewListener listener) throws DetailedException;

    String getRecordLabel(Value2 id) throws DetailedException;

    RefreshableView findRecordsWithLabel(String label, INumber amount) throws DetailedException;

    void setRecordText(Value2 id, String text) throws DetailedException;

    Checkable2 getCheckable(Value2 id, boolean flag) throws DetailedException;

    void setQuantityOperations(QuantityOperations quantityOperations);

    PremiumController getPremiumController();

    Value2 getRecordIdFor(FieldAccessor record) throws DetailedException;

    DataSource5 getDataSource();

    RefreshableView getRecordsFirst() throws DetailedException;

    RefreshableView getRecordsSecond() throws DetailedException;

    FieldAccessor getRecordFor(FieldAccessor record) throws DetailedException;

    boolean isPending() throws DetailedException;

    boolean isSafeOpen() throws DetailedException;

    void setSaleSession(SaleSession session, Value2 id) throws DetailedException;

    CalendarDate getDateByIndex(int index) throws DetailedException;

    int getIndexOf(Value2 id) throws DetailedException;

    CalendarDate getDateOf(Value2 id) throws DetailedException;

    List getListFor(Value2 id, boolean flag) throws DetailedException;

    void saveDocumentFor(AwaitableProgress progress, String first, String second, boolean flag) throws DetailedException;

    RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws DetailedException;

    String getTextFor(String first, String second) throws DetailedException;

    void saveTextFor(String first, String second, String text, boolean flag) throws DetailedException;

    void clearTextFor(String first, String second) throws DetailedException;

    /**
     * Type-filtered search by date range and shift; fails with DbException.
     */
    RefreshableView findRecordsByShift(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filterSettings) throws DbException;

    RefreshableView getRecordsByType(int type) throws DetailedException;

    void setRecordsFlagged(FieldAccessor[] records) throws DetailedException;

    int getRecordsCount(FieldAccessor record, UdrIdFactory idFactory) throws DetailedException;

    void setRecordsActive(FieldAccessor record, boolean active) throws DetailedException;

    /**
     * Full search by date range, types, id, number, two value arrays and ids.
     */
    RefreshableView findRecordsFull(CalendarDate from, CalendarDate to, int[] types, Value2 id, int number, int[] firstValues, int[] secondValues, Value2[] ids) throws DetailedException;

    RefreshableView findRecordsByName(String name) throws DetailedException;

    FieldAccessor getRecordByCounter(int first, int second, int third) throws DetailedException;

    void clearRecord(FieldAccessor record) throws DetailedException;

    Value2 getIdByName(String name);

    FieldAccessor getRecordByFlag(Value2 id, boolean firstFlag, boolean secondFlag) throws DetailedException;

    FieldAccessor[] getRecordsByCode(String code) throws DetailedException;

    /**
     * Reads a formatted key within a configuration group.
     */
    String getFormattedKey(Value2 id, ConfigGroup group, String key) throws DetailedException;

    /**
     * Writes the value of a formatted key within a configuration group.
     */
    void setFormattedKey(Value2 id, ConfigGroup group, String key, String value) throws DetailedException;

    ValueList3 getRecordsByIds(Value2[] ids, Value2 first, Value2 second) throws DetailedException;

    ValueList3 getRecordsOfId(Value2 id) throws DetailedException;

    ValueList3 getRecordsOfIndex(int index) throws DetailedException;

    ValueList3 getRecordsOfRange(int first, int second, int third) throws DetailedException;

    FieldAccessor getRecordOfDate(Value2 id, CalendarDate date, boolean flag) throws DetailedException;

    CalendarDate getCurrentDateOf() throws DetailedException;

    ArrayList getRecordsOfDate(CalendarDate date) throws DetailedException;

    ArrayList getRecordsByName(String name) throws DetailedException;

    CalendarDate getDateByName(String name) throws DetailedException;

    FieldAccessor getRecordOfId(Value2 id) throws DetailedException;

    void resetAll() throws DetailedException;

    Value2 getIdOfName(String name) throws DetailedException;

    Integer getNumberOfName(String name) throws DetailedException;

    Value2 getLinkedId(Value2 id) throws DetailedException;

    RefreshableView getRecordsLinked(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    FieldAccessor getRecordOfType(Value2 id) throws DetailedException;

    FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException;

    FieldAccessor getRecordOfLink(Value2 id) throws DetailedException;

    RefreshableView getRecordsOfRangeLinked(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException;

    String[] getAllNames() throws DetailedException;

    ValueList3 getAllRecordsList() throws DetailedException;

    CalendarDate getDateOfId(Value2 id);

    void setRecordCount(Value2 id, int count) throws DetailedException;

    HashMap getCountsByIndex(int index) throws DetailedException;

    void setCountsByIndex(int index, HashMap counts) throws DetailedException;

    void markRecordPending(Value2 id) throws DetailedException;

    boolean isRecordPending(Value2 id) throws DetailedException;

    CustomerRecord[] getCustomerRecords(int[] ids) throws DetailedException;

    CategoryInfo[] getCategoryInfos() throws DetailedException;

    /**
     * Searches by type codes and date range; used for document lists and fails with DbException.
     */
    RefreshableView findRecordsByTypes(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filterSettings) throws DbException;

    boolean isReadyState() throws DetailedException;

    RefreshableView getRecordsFromList(List items) throws DetailedException;

    ArrayList getRecordsAsList() throws DetailedException;

    /**
     * Returns the receipt description for three numbers.
     */
    Pos72ReceiptDescription getDescriptionFor(int first, int second, int third) throws DetailedException, MessageException;

    void markRecordDone(Value2 id) throws DetailedException;

    String getDescriptionText(int first, int second) throws DetailedException;

    boolean isRecordMatching(int number, Value2 id, CalendarDate date) throws DetailedException;

    /**
     * Sets the mode flag together with two numbers.
     */
    void setMode(boolean flag, int first, int second);

    HashMap getMapByIndex(int index);

    void setCounterPair(int first, int second);

    void setModeFlag(boolean flag, int first, int second);

    /* The parameter members under the names their callers use. */

    /** Same as buildKey: the parameter name of a section, for a station ("" for the common one). */
    default String getStationParameter(String station, String section, String name) throws DetailedException {
        return buildKey(station, section, name);
    }

    /** Same as saveDocumentText: stores a station parameter. */
    default void setStationParameter(String station, String section, String name, String value) throws DetailedException, CauseWrappedException {
        saveDocumentText(station, section, name, value);
    }

    /** Same as getTextFor: a parameter by group and key. */
    default String getParameter(String group, String key) throws DetailedException {
        return getTextFor(group, key);
    }

    /** Same as getTextFor: a parameter by group and key. */
    default String readParameter(String group, String key) throws DetailedException {
        return getTextFor(group, key);
    }

    /** Same as getLabelFor: a parameter of one object. */
    default String getParameterFor(Value2 id, String section, String name) throws DetailedException {
        return getLabelFor(id, section, name);
    }

    /** Same as setLabelFor: stores a parameter of one object. */
    default void setParameterFor(Value2 id, String section, String name, String value) throws DetailedException, CauseWrappedException {
        setLabelFor(id, section, name, value);
    }
}
