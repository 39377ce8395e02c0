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
    int getDocumentNumber(DocumentType7 type, int number, CalendarDate date) throws ConfigException2, DocumentException3;

    /**
     * Stores a document number value for the type, number and date.
     */
    void setDocumentNumber(DocumentType7 type, int number, CalendarDate date, int value) throws ConfigException2;

    /**
     * Builds the display form of a document number from the type, date, number and value.
     */
    String formatDocumentNumber(DocumentType7 type, CalendarDate date, int number, int value) throws ConfigException2, DocumentException3, CauseWrappedException, DetailedException;

    StockCheckMode getStockCheckMode();

    boolean isStockCheckEnabled();

    String getLastError() throws ConfigException2;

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

    void updateRecord(Value2 id, FieldAccessor record) throws ConfigException2, DocumentException3, CauseWrappedException, DetailedException;

    /**
     * Returns the next sequence number.
     */
    int getNextSequence() throws ConfigException2, DocumentException3;

    INumber getAmount(Value2 id) throws ConfigException2, DocumentException3;

    /**
     * Returns whether the amount was set.
     */
    boolean setAmount(Value2 id, INumber amount, boolean flag) throws ConfigException2, DocumentException3;

    FieldAccessor findById(Value2 id) throws ConfigException2;

    FieldAccessor findByCode(String code) throws ConfigException2;

    FieldAccessor createRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor loadRecord(Value2 id) throws ConfigException2, DocumentException3, DetailedException;

    FieldAccessor refreshRecord(Value2 id) throws ConfigException2;

    FieldAccessor saveRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor deleteRecordById(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor findFirstByRef(Value2 id) throws ConfigException2;

    FieldAccessor insertRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor lockRecord(Value2 id) throws ConfigException2, DocumentException3;

    RefreshableView listRecords() throws ConfigException2;

    FieldAccessor copyRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getDefaultRecord() throws ConfigException2;

    FieldAccessor getRecordNote(Value2 id) throws ConfigException2;

    FieldAccessor findByName(String name) throws ConfigException2, DetailedException;

    FieldAccessor mergeRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordDetails(Value2 id) throws ConfigException2, DocumentException3;

    void writeRecord(FieldAccessor record) throws ConfigException2, DocumentException3, DetailedException, CauseWrappedException;

    ShiftStatus getShiftStatus(Value2 id) throws ConfigException2, DocumentException3;

    Value2 resolveId(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor loadByDate(Value2 id, CalendarDate date, ProgressLogger logger) throws ConfigException2;

    FieldAccessor loadWithProgress(Value2 id, ProgressLogger logger, boolean flag) throws RecordLoadException, ConfigException2;

    ValueList3 listByDate(CalendarDate date, int number, ProgressLogger logger) throws ConfigException2;

    Value2 storeRecord(FieldAccessor record, boolean flag) throws ConfigException2;

    /**
     * Looks up ids by text; may also fail with a storage error.
     */
    Value2[] findIds(String text, boolean flag) throws ConfigException2, StorageException2;

    /**
     * Looks up ids by two codes, each with its own flag.
     */
    Value2[] findIdsByCodes(String first, String second, boolean firstFlag, boolean secondFlag) throws ConfigException2;

    Value2[] findIdsByNumber(Integer number) throws ConfigException2;

    Value2 getIdByCode(String code) throws ConfigException2;

    FieldAccessor[] findRecords(String text) throws ConfigException2;

    HashMap mapByNames(String[] names) throws ConfigException2;

    FieldAccessor[] loadRecords(Value2[] ids) throws ConfigException2;

    HashMap mapById(Value2[] ids) throws ConfigException2;

    /**
     * Filters records by ids using two flags.
     */
    ArrayList filterRecords(Value2[] ids, boolean firstFlag, boolean secondFlag) throws ConfigException2;

    FieldAccessor getRecordOn(Value2 id, CalendarDate date) throws ConfigException2;

    FieldAccessor getRecordFlag(Value2 id, boolean flag) throws ConfigException2;

    List listAll(boolean flag) throws ConfigException2;

    Value2 lookupId(String text) throws ConfigException2;

    /**
     * Finds a customer by text; may throw CustomerException.
     */
    FieldAccessor findCustomer(String text, boolean flag) throws CustomerException, ConfigException2;

    boolean hasCode(String code) throws ConfigException2;

    FieldAccessor[] findRecordsByFlag(String text, boolean flag) throws ConfigException2;

    FieldAccessor[] findRecordsByText(String text) throws ConfigException2;

    FieldAccessor findRecord(String text) throws ConfigException2;

    FieldAccessor updateRecordValues(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordName(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordCount(Value2 id) throws ConfigException2;

    FieldAccessor findRecordByName(String name) throws ConfigException2;

    FieldAccessor prepareRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordStatus(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor finalizeRecord(FieldAccessor record) throws ConfigException2, DocumentException3;

    /**
     * Saves the items together with the two document references.
     */
    void saveAll(DocumentRef first, DocumentRef second, ArrayList items) throws ConfigException2, DocumentException3;

    /**
     * Amount calculation methods throw AmountCalculationException when no amount can be computed.
     */
    INumber calcAmount(Value2 id, FieldAccessor record, Value2 otherId) throws ConfigException2, AmountCalculationException;

    INumber calcAmountWith(Value2 id, INumber amount, Value2 otherId) throws ConfigException2, AmountCalculationException;

    INumber calcAmountValue(INumber amount, Value2 id) throws ConfigException2, AmountCalculationException;

    FieldAccessor applyRecord(FieldAccessor record, boolean flag) throws ConfigException2, DocumentException3;

    FieldAccessor mergeRecords(FieldAccessor first, FieldAccessor second) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordItems(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordTotals(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordLines(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordTaxes(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordPayments(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordHeader(FieldAccessor record) throws ConfigException2;

    FrozenReceipt getFrozenReceipt(FieldAccessor record) throws ConfigException2;

    /**
     * Unlike the other lookups this declares no checked exception.
     */
    FrozenReceipt findFrozenReceipt(String text);

    FieldAccessor getRecordFull(Value2 id, boolean flag) throws ConfigException2;

    void deleteRecordFull(Value2 id) throws ConfigException2;

    /**
     * Removes a record after checks that can fail with configuration, document, storage or device
     * errors.
     */
    FieldAccessor removeRecordWithChecks(FieldAccessor record) throws ConfigException2, DocumentException3, StorageException2, DeviceException4;

    /**
     * Replaces the whole flag set.
     */
    void setFlags(HashSet flags) throws ConfigException2;

    HashSet getFlags() throws ConfigException2;

    HashSet getIds() throws ConfigException2;

    void setActive(Value2 id, boolean active) throws ConfigException2;

    FieldAccessor getRecordMain(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordAux(Value2 id) throws ConfigException2, StorageException2;

    FieldAccessor getRecordSub(Value2 id) throws ConfigException2;

    RefreshableView getRecordsAll() throws ConfigException2;

    FieldAccessor getRecordByKey(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordBySet(Set items) throws ConfigException2;

    FieldAccessor getRecordLink(Value2 id) throws ConfigException2, DocumentException3;

    RefreshableView getRecordsAllLinked() throws ConfigException2;

    FieldAccessor getRecordTail(Value2 id) throws ConfigException2;

    FieldAccessor getRecordTailOf(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordHead(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordHeadOf(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordRoot(Value2 id) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordRootOf(FieldAccessor record) throws ConfigException2;

    FieldAccessor getRecordTop(Value2 id) throws ConfigException2;

    FieldAccessor getRecordTopOf(Value2 id) throws ConfigException2;

    FieldAccessor getRecordBottom(FieldAccessor record) throws ConfigException2;

    FieldAccessor getRecordBottomOf(Value2 id) throws ConfigException2;

    void checkConsistency() throws ConfigException2, DocumentException3;

    RefreshableView getRecordsCurrent() throws ConfigException2;

    RefreshableView getRecordsPending() throws ConfigException2;

    String buildKey(String first, String second, String third) throws ConfigException2;

    RefreshableView findByKeys(String text, String[] keys) throws ConfigException2;

    ValueList3 getValueList(boolean flag) throws ConfigException2;

    /**
     * Stores document text under the first three keys.
     */
    void saveDocumentText(String first, String second, String third, String text) throws ConfigException2, DocumentException3;

    void replaceDocumentText(String first, String second, String text) throws ConfigException2, DocumentException3;

    void clearDocumentText(String first, String second, String text) throws ConfigException2, DocumentException3;

    void addTask(Task2 task);

    String getCurrentUserName();

    int getCurrentUserNumber();

    Value2 getCurrentUserId();

    void setCashRegisterMode(int mode) throws ConfigException2;

    void addConnectListener(ConnectListener listener);

    void removeConnectListener(ConnectListener listener);

    void addRecordProcessor(RecordProcessor processor);

    void addDbCache(DbCache cache);

    /**
     * The kind selects which parameter group the value applies to, or all of them.
     */
    void setParamValue(String value, ParamKind kind) throws ConfigException2, DocumentException3;

    /**
     * Runs the action on the given id with the supplied text.
     */
    void runAction(ActionType action, Value2 id, String text) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordSettings(FieldAccessor record) throws ConfigException2, DocumentException3;

    FieldAccessor getRecordLatest() throws ConfigException2;

    /**
     * The change kind decides which package changes reach the filter.
     */
    void addPackageFilter(PackageFilter filter, ChangeKind kind);

    /**
     * Opens a document while reporting progress; failures can arrive as a chained exception.
     */
    void openDocument(AwaitableProgress progress) throws ConfigException2, ChainedException, DetailedException;

    boolean isReadyForDocuments();

    CalendarDate getCurrentDate(boolean flag) throws ConfigException2;

    void setRecordDate(Value2 id) throws ConfigException2, DocumentException3;

    boolean isRecordActive(Value2 id) throws ConfigException2;

    void applyRecordChanges(FieldAccessor record) throws ConfigException2;

    FieldAccessor getCurrentRecord(boolean flag) throws ConfigException2;

    void setOption(int option);

    boolean containsName(String name) throws ConfigException2;

    /**
     * Waits for a document using the progress object and returns whether one is ready.
     */
    boolean awaitDocument(AwaitableProgress progress) throws ConfigException2, ChainedException;

    ValueList3 getItemsList() throws ConfigException2;

    /**
     * Fails with DataExchangeException instead of a configuration error.
     */
    FieldAccessor getRecordExternal(Value2 id) throws DataExchangeException;

    /**
     * Loading with a shift choice can fail with LoginException.
     */
    FieldAccessor getRecordWithShift(Value2 id, ShiftChoiceFactory shiftChoiceFactory, FieldAccessor record, boolean flag) throws LoginException;

    FieldAccessor getRecordWithFlag(Value2 id, boolean flag, FieldAccessor record) throws ConfigException2;

    boolean isDocumentOpen() throws ConfigException2;

    /**
     * Range searches take from and to dates plus two strings and ids as filters.
     */
    RefreshableView findByRange(CalendarDate from, CalendarDate to, String first, String second, Value2 id, Value2 otherId) throws ConfigException2;

    void setDocumentDate(Value2 id) throws ConfigException2;

    RefreshableView findByRangeSimple(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws ConfigException2;

    RefreshableView findByRangeTyped(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws ConfigException2;

    RefreshableView findByRangeFlagged(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws ConfigException2;

    RefreshableView findByRangeAll(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws ConfigException2;

    RefreshableView findByRangeAt(CalendarDate from, CalendarDate to, Value2 id) throws ConfigException2;

    FieldAccessor getRecordAt(Value2 id, boolean flag) throws ConfigException2;

    FieldAccessor getRecordByPair(int first, int second) throws ConfigException2;

    Value2 getIdByPair(int first, int second) throws ConfigException2;

    /**
     * Sets the named counter to the given value.
     */
    void setCounter(String first, String second, int value) throws ConfigException2;

    FieldAccessor getRecordByType(DocumentType7 type) throws ConfigException2;

    void setTypeFlags(DocumentType7 type, boolean flag, String[] values) throws ConfigException2;

    FieldAccessor getRecordNext(FieldAccessor record) throws ConfigException2;

    FieldAccessor getRecordPrevious(FieldAccessor record) throws ConfigException2;

    ArrayList getRecordsForSource(ReceiptSource source, DocumentType7 type) throws ConfigException2, DetailedException;

    /**
     * Can fail with either configuration exception type.
     */
    CashRegisterApi getCashRegisterApi() throws ConfigException2, ConfigException3;

    void setDataRecords(DataRecord2[] records) throws ConfigException2;

    void setFilterName(String name) throws ConfigException2;

    String getFilterName() throws ConfigException2;

    void setFilterValue(String value) throws ConfigException2;

    String getFilterValue() throws ConfigException2;

    void setExportDate(CalendarDate date) throws ConfigException2;

    CalendarDate getExportDate() throws ConfigException2;

    FieldAccessor getRecordForExport(Value2 id) throws ConfigException2;

    FieldAccessor getRecordForImport(Value2 id) throws ConfigException2;

    FieldAccessor getRecordForPrint(Value2 id) throws ConfigException2;

    void setProgressDate(ProgressLogger logger, CalendarDate date) throws ConfigException2;

    String getLabel();

    String getLabelFor(Value2 id, String first, String second) throws ConfigException2;

    /**
     * Label methods address a label by id and two string keys.
     */
    void setLabelFor(Value2 id, String first, String second, String label) throws ConfigException2, DocumentException3;

    void setLabelForId(Value2 id, String first, String second) throws ConfigException2;

    void clearLabelFor(Value2 id, String first, String second) throws ConfigException2;

    /**
     * Sets the amount on an instance with a flag.
     */
    void setInstanceAmount(Value2 id, INumber amount, boolean flag) throws ConfigException2;

    void setInstanceValue(Value2 id, INumber value) throws ConfigException2;

    FieldAccessor addAmountRecord(Value2 id, INumber amount, String text, INumber value) throws ConfigException2;

    HashMap getAmountsByIds(Value2[] ids) throws ConfigException2;

    FieldAccessor setAmountRecord(Value2 id, INumber amount, boolean flag) throws ConfigException2;

    FieldAccessor getRecordByIndex(int index) throws ConfigException2;

    FieldAccessor getRecordByName(String name, INumber amount, Value2 id) throws ConfigException2;

    HashMap getMapByIds(Value2[] ids) throws ConfigException2;

    FieldAccessor joinRecords(Value2 first, Value2 second) throws ConfigException2;

    boolean isFlagged();

    RefreshableView getAllRecords() throws ConfigException2;

    ValueList3 getSortedList() throws ConfigException2;

    ValueList3 getReversedList() throws ConfigException2;

    FieldAccessor getRecordCopy(Value2 id) throws ConfigException2;

    void addTaskListener(ViewListener listener) throws ConfigException2;

    void removeTaskListener(ViewListener listener) throws ConfigException2;

    String getRecordLabel(Value2 id) throws ConfigException2;

    RefreshableView findRecordsWithLabel(String label, INumber amount) throws ConfigException2;

    void setRecordText(Value2 id, String text) throws ConfigException2, DetailedException;

    Checkable2 getCheckable(Value2 id, boolean flag) throws ConfigException2;

    void setQuantityOperations(QuantityOperations quantityOperations);

    PremiumController getPremiumController();

    Value2 getRecordIdFor(FieldAccessor record) throws ConfigException2;

    DataSource5 getDataSource();

    RefreshableView getRecordsFirst() throws ConfigException2;

    RefreshableView getRecordsSecond() throws ConfigException2;

    FieldAccessor getRecordFor(FieldAccessor record) throws ConfigException2;

    boolean isPending() throws ConfigException2;

    void setSaleSession(SaleSession session, Value2 id) throws ConfigException2;

    CalendarDate getDateByIndex(int index) throws ConfigException2;

    int getIndexOf(Value2 id) throws ConfigException2;

    CalendarDate getDateOf(Value2 id) throws ConfigException2;

    List getListFor(Value2 id, boolean flag) throws ConfigException2;

    void saveDocumentFor(AwaitableProgress progress, String first, String second, boolean flag) throws ConfigException2;

    RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws ConfigException2, DetailedException;

    String getTextFor(String first, String second) throws ConfigException2;

    void saveTextFor(String first, String second, String text, boolean flag) throws ConfigException2;

    void clearTextFor(String first, String second) throws ConfigException2;

    /**
     * Type-filtered search by date range and shift; fails with DbException.
     */
    RefreshableView findRecordsByShift(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filterSettings) throws DbException;

    RefreshableView getRecordsByType(int type) throws ConfigException2;

    void setRecordsFlagged(FieldAccessor[] records) throws ConfigException2;

    int getRecordsCount(FieldAccessor record, UdrIdFactory idFactory) throws ConfigException2;

    void setRecordsActive(FieldAccessor record, boolean active) throws ConfigException2;

    /**
     * Full search by date range, types, id, number, two value arrays and ids.
     */
    RefreshableView findRecordsFull(CalendarDate from, CalendarDate to, int[] types, Value2 id, int number, int[] firstValues, int[] secondValues, Value2[] ids) throws ConfigException2;

    RefreshableView findRecordsByName(String name) throws ConfigException2;

    FieldAccessor getRecordByCounter(int first, int second, int third) throws ConfigException2;

    void clearRecord(FieldAccessor record) throws ConfigException2;

    Value2 getIdByName(String name);

    FieldAccessor getRecordByFlag(Value2 id, boolean firstFlag, boolean secondFlag) throws ConfigException2;

    FieldAccessor[] getRecordsByCode(String code) throws ConfigException2;

    /**
     * Reads a formatted key within a configuration group.
     */
    String getFormattedKey(Value2 id, ConfigGroup group, String key) throws ConfigException2;

    /**
     * Writes the value of a formatted key within a configuration group.
     */
    void setFormattedKey(Value2 id, ConfigGroup group, String key, String value) throws ConfigException2;

    ValueList3 getRecordsByIds(Value2[] ids, Value2 first, Value2 second) throws ConfigException2;

    ValueList3 getRecordsOfId(Value2 id) throws ConfigException2;

    ValueList3 getRecordsOfIndex(int index) throws ConfigException2;

    ValueList3 getRecordsOfRange(int first, int second, int third) throws ConfigException2;

    FieldAccessor getRecordOfDate(Value2 id, CalendarDate date, boolean flag) throws ConfigException2;

    CalendarDate getCurrentDateOf() throws ConfigException2;

    ArrayList getRecordsOfDate(CalendarDate date) throws ConfigException2;

    ArrayList getRecordsByName(String name) throws ConfigException2;

    CalendarDate getDateByName(String name) throws ConfigException2;

    FieldAccessor getRecordOfId(Value2 id) throws ConfigException2;

    void resetAll() throws ConfigException2;

    Value2 getIdOfName(String name) throws ConfigException2;

    Integer getNumberOfName(String name) throws ConfigException2;

    Value2 getLinkedId(Value2 id) throws ConfigException2;

    RefreshableView getRecordsLinked(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws ConfigException2;

    FieldAccessor getRecordOfType(Value2 id) throws ConfigException2;

    FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws ConfigException2;

    FieldAccessor getRecordOfLink(Value2 id) throws ConfigException2;

    RefreshableView getRecordsOfRangeLinked(CalendarDate from, CalendarDate to, Value2 id) throws ConfigException2;

    String[] getAllNames() throws ConfigException2;

    ValueList3 getAllRecordsList() throws ConfigException2;

    CalendarDate getDateOfId(Value2 id);

    void setRecordCount(Value2 id, int count) throws ConfigException2, DetailedException;

    HashMap getCountsByIndex(int index) throws ConfigException2;

    void setCountsByIndex(int index, HashMap counts) throws ConfigException2;

    void markRecordPending(Value2 id) throws ConfigException2;

    boolean isRecordPending(Value2 id) throws ConfigException2;

    CustomerRecord[] getCustomerRecords(int[] ids) throws ConfigException2;

    CategoryInfo[] getCategoryInfos() throws ConfigException2;

    /**
     * Searches by type codes and date range; used for document lists and fails with DbException.
     */
    RefreshableView findRecordsByTypes(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filterSettings) throws DbException;

    boolean isReadyState() throws ConfigException2;

    RefreshableView getRecordsFromList(List items) throws ConfigException2;

    ArrayList getRecordsAsList() throws ConfigException2;

    /**
     * Returns the receipt description for three numbers.
     */
    Pos72ReceiptDescription getDescriptionFor(int first, int second, int third) throws ConfigException2;

    void markRecordDone(Value2 id) throws ConfigException2;

    String getDescriptionText(int first, int second) throws ConfigException2;

    boolean isRecordMatching(int number, Value2 id, CalendarDate date) throws ConfigException2, DetailedException;

    /**
     * Sets the mode flag together with two numbers.
     */
    void setMode(boolean flag, int first, int second);

    HashMap getMapByIndex(int index);

    void setCounterPair(int first, int second);

    void setModeFlag(boolean flag, int first, int second);

    /* The parameter members under the names their callers use. */

    /** Same as buildKey: the parameter name of a section, for a station ("" for the common one). */
    default String getStationParameter(String station, String section, String name) throws ConfigException2, DetailedException {
        return buildKey(station, section, name);
    }

    /** Same as saveDocumentText: stores a station parameter. */
    default void setStationParameter(String station, String section, String name, String value) throws ConfigException2, DocumentException3 {
        saveDocumentText(station, section, name, value);
    }

    /** Same as getTextFor: a parameter by group and key. */
    default String getParameter(String group, String key) throws ConfigException2 {
        return getTextFor(group, key);
    }

    /** Same as getTextFor: a parameter by group and key. */
    default String readParameter(String group, String key) throws ConfigException2 {
        return getTextFor(group, key);
    }

    /** Same as getLabelFor: a parameter of one object. */
    default String getParameterFor(Value2 id, String section, String name) throws ConfigException2 {
        return getLabelFor(id, section, name);
    }

    /** Same as setLabelFor: stores a parameter of one object. */
    default void setParameterFor(Value2 id, String section, String name, String value) throws ConfigException2, DocumentException3 {
        setLabelFor(id, section, name, value);
    }
}
