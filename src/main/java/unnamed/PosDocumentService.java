/*
 * Declares the database operations the point-of-sale code calls on whichever store is in use.
 * Records travel as FieldAccessor and are keyed by Value2 ids, and result sets come back as
 * RefreshableView or ValueList3. Most failures surface as DetailedException, and many writes and
 * deletes also declare CauseWrappedException. Five methods have defaults: isOpen is derived from
 * isClosed, and the other four throw DetailedException, so an implementation overrides only the
 * ones its database handles. Lifecycle, connection and synchronization state (close, isClosed,
 * isOnline, isActive, isReady, synchronize and the AwaitableProgress synchronization calls) sit
 * beside the record operations on the same object.
 */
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

public interface PosDocumentService {
    /**
     * Declares no checked exception, so it cannot report a database failure as one; resetAll
     * further down declares DetailedException.
     */
    void reset();

    /**
     * Closes the service and its database connections.
     */
    void close();

    /**
     * Returns an int; the overload getDocumentNumber(int, int) returns a String, so the two differ
     * in both argument list and return type.
     */
    int getDocumentNumber(DocumentType7 type, int number, CalendarDate date) throws DetailedException, CauseWrappedException;

    void addReceiptLine(DocumentType7 type, int number, CalendarDate date, int value) throws DetailedException;

    /**
     * Argument order differs from getDocumentNumber: here the date comes before the number,
     * followed by a separate int value. Because both are plain ints, swapping number and value
     * still compiles.
     */
    String formatDocumentNumber(DocumentType7 type, CalendarDate date, int number, int value) throws DetailedException, CauseWrappedException;

    StockCheckMode getStockCheckMode();

    /**
     * supportsLocking, getStockCheckMode and isSynchronized declare no checked exception, while
     * getLastError and isOnline may throw DetailedException.
     */
    boolean supportsLocking();

    String getLastError() throws DetailedException;

    boolean isOnline() throws DetailedException;

    boolean isSynchronized();

    /**
     * True when the last record update went to the local database only, the remote one being
     * out of reach.
     */
    boolean checkFlag() throws DetailedException;

    /**
     * isOpen is computed from this method, so the two stay consistent unless an implementation
     * also overrides isOpen.
     */
    boolean isClosed();

    /**
     * Whether the store is open for work: the opposite of isClosed.
     */
    default boolean isOpen() {
        return !isClosed();
    }

    /**
     * The store's current record read in full. No database controller holds one yet, so the
     * call is refused like the other commands a database does not handle.
     */
    default FieldAccessor readCurrent() throws DetailedException, CauseWrappedException {
        // Each refusing default uses the same message text with its own bracketed interface and
        // method name. A database that handles the call overrides the method; anywhere else the
        // caller gets DetailedException.
        throw new DetailedException("[PosDocumentService:readCurrent]Nieobsługiwane polecenie na tej bazie");
    }

    /**
     * The receipt currently open in the store; refused where the database does not handle it.
     */
    default FieldAccessor getCurrentReceipt() throws DetailedException {
        throw new DetailedException("[PosDocumentService:getCurrentReceipt]Nieobsługiwane polecenie na tej bazie");
    }

    /**
     * Saves the receipt as active (printed) and returns it as saved; refused where the database
     * does not handle it.
     */
    default FieldAccessor saveReceipt(FieldAccessor record) throws DetailedException, CauseWrappedException {
        // The default throws without reading the record passed in.
        throw new DetailedException("[PosDocumentService:saveReceipt]Nieobsługiwane polecenie na tej bazie");
    }

    /**
     * Answers per DbObjectType2 constant, NOT_A_DB_OBJECT included, and declares no checked
     * exception.
     */
    boolean supportsObjectType(DbObjectType2 objectType);

    /**
     * verifyCode and getStringValue are the only calls here that declare CryptoException instead
     * of DetailedException. Both take the same id and two strings, and verifyCode adds the code to
     * check.
     */
    boolean verifyCode(Value2 id, String first, String second, String code) throws CryptoException;

    String getStringValue(Value2 id, String first, String second) throws CryptoException;

    Value2 getCurrentId();

    void addFormatListener(FormatChangeListener listener);

    /**
     * Returns void, whereas most writes here return the FieldAccessor as saved.
     */
    void updateRecord(Value2 id, FieldAccessor record) throws DetailedException, CauseWrappedException;

    int getRecordCount() throws DetailedException, CauseWrappedException;

    INumber getAmount(Value2 id) throws DetailedException, CauseWrappedException;

    /**
     * Pairs with getAmount on the same Value2 id; reports its outcome as a boolean rather than
     * returning a record.
     */
    boolean setAmount(Value2 id, INumber amount, boolean flag) throws DetailedException, CauseWrappedException;

    FieldAccessor findById(Value2 id) throws DetailedException;

    /**
     * A refund to a receipt read by its id (an earlier refund the refund editor counts); refused
     * where the database does not handle it.
     */
    default FieldAccessor fetchRecord(Value2 id) throws DetailedException {
        throw new DetailedException("[PosDocumentService:fetchRecord]Nieobsługiwane polecenie na tej bazie");
    }

    FieldAccessor vatRateReadByExtId(String code) throws DetailedException;

    FieldAccessor createRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    /**
     * Deletes here return a FieldAccessor rather than void, as do the other delete methods below.
     * Of those, deleteCustomerCardFormat and deleteDiscountLevel declare only DetailedException.
     */
    FieldAccessor vatRateDelete(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor refreshRecord(Value2 id) throws DetailedException;

    FieldAccessor saveRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteRecordById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor findFirstByRef(Value2 id) throws DetailedException;

    FieldAccessor insertRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor operatorDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    RefreshableView listRecords() throws DetailedException;

    /**
     * cashTransferWrite writes a record, while safeStatusRead and lastCloseSafePaymentRead take no
     * arguments and read one back.
     */
    FieldAccessor cashTransferWrite(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor safeStatusRead() throws DetailedException;

    FieldAccessor prepaidUserRead(Value2 id) throws DetailedException;

    /**
     * Reads the operator's cash-out record (ShiftCloseTime, CashInDefaultCurrency, CashOutValues);
     * a null id reads the newest record of any operator.
     */
    FieldAccessor readCashShiftReport(Value2 operatorId) throws DetailedException;

    FieldAccessor findByKey(Value2 id) throws DetailedException;

    FieldAccessor paymentFormReadByExtId(String name) throws DetailedException;

    FieldAccessor mergeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor paymentFormDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    /**
     * Unlike saveRecord, mergeRecord and insertRecord, persist returns nothing, so the caller
     * keeps only the record it passed.
     */
    void persist(FieldAccessor record) throws DetailedException, CauseWrappedException;

    ShiftStatus getShiftStatusInfo(Value2 id) throws DetailedException, CauseWrappedException;

    Value2 getLatestShiftForOperator(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor shiftDocumentGetComplete(Value2 id, CalendarDate date, ProgressLogger logger) throws DetailedException;

    /**
     * The only call that declares RecordLoadException. Like shiftDocumentGetComplete, it takes a
     * ProgressLogger for reporting while it runs.
     */
    FieldAccessor getLastCashierClearing(Value2 id, ProgressLogger logger, boolean flag) throws RecordLoadException, DetailedException;

    ValueList3 getFirstOpenPaymentAtDay(CalendarDate date, int number, ProgressLogger logger) throws DetailedException;

    /**
     * Returns the stored record's Value2 rather than the record itself.
     */
    Value2 storeRecord(FieldAccessor record, boolean flag) throws DetailedException;

    /**
     * findIds, findIdsByCodes and findIdsByGroup also declare StorageException2; findIdsByNumber
     * declares only DetailedException.
     */
    Value2[] findIds(String text, boolean flag) throws DetailedException, StorageException2;

    Value2[] findIdsByCodes(String first, String second, boolean firstFlag, boolean secondFlag) throws DetailedException, StorageException2;

    /**
     * Takes a boxed Integer, so the type allows null.
     */
    Value2[] findIdsByNumber(Integer number) throws DetailedException;

    /**
     * Ids of the active products of the product group.
     */
    Value2[] findIdsByGroup(Value2 groupId) throws DetailedException, StorageException2;

    Value2 readProductIdByExternalId(String code) throws DetailedException;

    /**
     * Returns full records as FieldAccessor[], not ids. The Tab form below takes several strings
     * and returns a raw HashMap whose key and value types the signature leaves open, so callers
     * cast.
     */
    FieldAccessor[] readProductIdBySerialNumber(String text) throws DetailedException;

    HashMap readProductIdBySerialNumberTab(String[] names) throws DetailedException;

    FieldAccessor[] loadRecords(Value2[] ids) throws DetailedException;

    HashMap readReceiptProductForDocumentById(Value2[] ids) throws DetailedException;

    /**
     * Several methods here return raw HashMap, ArrayList, List or HashSet. The compiler checks
     * none of their elements, and a wrong cast fails only at run time with ClassCastException.
     */
    ArrayList filterLots(Value2[] ids, boolean firstFlag, boolean secondFlag) throws DetailedException;

    FieldAccessor readReceiptProductByIdAndTime(Value2 id, CalendarDate date) throws DetailedException;

    FieldAccessor shiftDocumentGet(Value2 id, boolean flag) throws DetailedException;

    List customerCentralShopsRead(boolean flag) throws DetailedException;

    Value2 readCustomerIdByExternalId(String text) throws DetailedException;

    /**
     * The only call that declares CustomerException, next to DetailedException.
     */
    FieldAccessor customerReadByCardCode(String text, boolean flag) throws CustomerException, DetailedException;

    boolean isCardDisabled(String code) throws DetailedException;

    FieldAccessor[] customerReadByCarLicensePlate(String text, boolean flag) throws DetailedException;

    /**
     * Lookups by plate and by NIP return arrays because several records can match; the fleet-id
     * lookup returns one record.
     */
    FieldAccessor[] customerReadByNip(String text) throws DetailedException;

    FieldAccessor customerReadByFleetId(String text) throws DetailedException;

    FieldAccessor updateRecordValues(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor customerDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    /**
     * Currency has a full set: get by id, read by a String, write, and delete by id.
     */
    FieldAccessor currencyGet(Value2 id) throws DetailedException;

    FieldAccessor currencyReadByExtId(String name) throws DetailedException;

    FieldAccessor currencyWrite(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor currencyDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor finalizeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    void scalesSync(DocumentRef first, DocumentRef second, ArrayList items) throws DetailedException, CauseWrappedException;

    /**
     * The only call that declares SqlParseException. It shares AmountCalculationException with
     * adjustAmount and updateLoyaltyPointsOnAccount.
     */
    INumber calculateLot(Value2 id, FieldAccessor record, Value2 otherId) throws DetailedException, AmountCalculationException, SqlParseException;

    INumber adjustAmount(Value2 id, INumber amount, Value2 otherId) throws DetailedException, AmountCalculationException;

    /**
     * Takes the amount before the id, the reverse of adjustAmount and setAmount.
     */
    INumber updateLoyaltyPointsOnAccount(INumber amount, Value2 id) throws DetailedException, AmountCalculationException;

    FieldAccessor documentClose(FieldAccessor record, boolean flag) throws DetailedException, CauseWrappedException;

    /**
     * Takes two records, while the release calls that follow each take one record and return one.
     */
    FieldAccessor documentRelease(FieldAccessor first, FieldAccessor second) throws DetailedException, CauseWrappedException;

    FieldAccessor receiptRelease(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor returnPackaging(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor giftRelease(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor domesticRelease(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor obligationRelease(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordHeader(FieldAccessor record) throws DetailedException;

    /**
     * freezeReceiptEditorInDatabase and findLoyaltyProgram both return FrozenReceipt.
     * findLoyaltyProgram declares no checked exception, so its failures cannot surface as
     * DetailedException.
     */
    FrozenReceipt freezeReceiptEditorInDatabase(FieldAccessor record) throws DetailedException;

    FrozenReceipt findLoyaltyProgram(String text);

    FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id, boolean flag) throws DetailedException;

    void deleteFrozenReceiptEditorFromDatabase(Value2 id) throws DetailedException;

    /**
     * Writes a product record; can fail with database, storage or device errors.
     */
    FieldAccessor writeProduct(FieldAccessor record) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4;

    /**
     * The label-product set is written and read as raw HashSet; the two readers take no arguments.
     */
    void writeLabelProducts(HashSet flags) throws DetailedException;

    HashSet readNotPrintLabelProducts() throws DetailedException;

    HashSet readGroupPrintLabelProducts() throws DetailedException;

    void updateLocalReceipt(Value2 id, boolean active) throws DetailedException;

    FieldAccessor getRecordMain(Value2 id) throws DetailedException, CauseWrappedException;

    /**
     * getRecordAux is the one getRecord accessor that also declares StorageException2.
     */
    FieldAccessor getRecordAux(Value2 id) throws DetailedException, StorageException2;

    FieldAccessor getRecordSub(Value2 id) throws DetailedException;

    RefreshableView getRecordsAll() throws DetailedException;

    FieldAccessor writeProductGroup(FieldAccessor record) throws DetailedException, CauseWrappedException;

    /**
     * Takes a raw Set and returns a single FieldAccessor.
     */
    FieldAccessor printProductGroupLabels(Set items) throws DetailedException;

    FieldAccessor getRecordLink(Value2 id) throws DetailedException, CauseWrappedException;

    RefreshableView openActiveProductGroups() throws DetailedException;

    FieldAccessor getRecordTail(Value2 id) throws DetailedException;

    FieldAccessor writeCategory(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteCategory(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor writeBarcodeFormat(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteBarcodeFormat(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor writeCustomerCardFormat(FieldAccessor record) throws DetailedException;

    FieldAccessor deleteCustomerCardFormat(Value2 id) throws DetailedException;

    FieldAccessor getRecordTopOf(Value2 id) throws DetailedException;

    FieldAccessor writeDiscountLevel(FieldAccessor record) throws DetailedException;

    FieldAccessor deleteDiscountLevel(Value2 id) throws DetailedException;

    /**
     * Plain synchronize takes no progress. firstSynchronization and fullSynchronization take an
     * AwaitableProgress and declare ChainedException, and only fullSynchronization returns a
     * boolean.
     */
    void synchronize() throws DetailedException, CauseWrappedException;

    RefreshableView getRecordsCurrent() throws DetailedException;

    RefreshableView readViewDefault() throws DetailedException;

    /**
     * Takes three strings, whereas readString below takes a group and a name.
     */
    String readStringValue(String first, String second, String third) throws DetailedException;

    /**
     * Value of a database configuration parameter (Konfig) by its group and name; a missing
     * parameter is a DetailedException.
     */
    String readString(String group, String name) throws DetailedException;

    RefreshableView findReceipts(String text, String[] keys) throws DetailedException;

    /**
     * Overload by arity: this form takes a boolean and returns ValueList3, and the no-argument
     * form returns CashRegisterApi and may also throw MessageException.
     */
    ValueList3 getSettings(boolean flag) throws DetailedException;

    void saveDocumentText(String first, String second, String third, String text) throws DetailedException, CauseWrappedException;

    /**
     * setSetting and clearSetting take the same three-string shape; saveDocumentText adds a fourth
     * string.
     */
    void setSetting(String first, String second, String text) throws DetailedException, CauseWrappedException;

    void clearSetting(String first, String second, String text) throws DetailedException, CauseWrappedException;

    void addTask(Task2 task);

    /**
     * Takes over the connection name of the premium database controller (MiniMarketDatabase).
     */
    void setConnectionInfo(String connectionInfo);

    String getModeName();

    int getModeCode();

    Value2 getCurrentRecord();

    void setSequence(int mode) throws DetailedException;

    /**
     * Register and unregister pair for ConnectListener; addFormatListener, addTask,
     * addRecordProcessor and addDbCache only add.
     */
    void addConnectListener(ConnectListener listener);

    void removeConnectListener(ConnectListener listener);

    void addRecordProcessor(RecordProcessor processor);

    void addDbCache(DbCache cache);

    /**
     * kind is one of the three ParamKind constants, ALL_PARAMS among them.
     */
    void setParamValue(String value, ParamKind kind) throws DetailedException, CauseWrappedException;

    void runAction(ActionType action, Value2 id, String text) throws DetailedException, CauseWrappedException;

    FieldAccessor writeRecord(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor lastCloseSafePaymentRead() throws DetailedException;

    /**
     * Declares no checked exception, so start-up failures cannot come back as DetailedException.
     */
    void startUpdate(PackageFilter filter, ChangeKind kind);

    void firstSynchronization(AwaitableProgress progress) throws DetailedException, ChainedException;

    boolean isCloudSyncPending();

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

    CalendarDate readServerTime(boolean flag) throws DetailedException;

    void logOutCashier(Value2 id) throws DetailedException, CauseWrappedException;

    boolean isRecordActive(Value2 id) throws DetailedException;

    void writeShopInfo(FieldAccessor record) throws DetailedException;

    FieldAccessor createReceipt(boolean flag) throws DetailedException;

    /**
     * setPriority and setQuantityOperations store settings and declare no checked exception.
     */
    void setPriority(int option);

    boolean isPointsCardValid(String name) throws DetailedException;

    boolean fullSynchronization(AwaitableProgress progress) throws DetailedException, ChainedException;

    /**
     * Read side of writeShopInfo, which returns void.
     */
    ValueList3 shopInfoRead() throws DetailedException;

    /**
     * Fails with DataExchangeException instead of a database error.
     */
    FieldAccessor getFrozenReceiptEditor(Value2 id) throws DataExchangeException;

    /**
     * Declares only LoginException and no DetailedException. The overload
     * saveDocument(ProgressLogger, CalendarDate) returns void.
     */
    FieldAccessor saveDocument(Value2 id, ShiftChoiceFactory shiftChoiceFactory, FieldAccessor record, boolean flag) throws LoginException;

    /**
     * Argument order is id, flag, record, unlike documentClose, which takes the record first and
     * the flag second.
     */
    FieldAccessor closeReceipt(Value2 id, boolean flag, FieldAccessor record) throws DetailedException;

    boolean hasSyncProgress() throws DetailedException;

    /**
     * Six-argument overload with an extra Value2. readReceiptListAlt, readDocumentsByRange,
     * readDocumentsByRangeAlt and getRecordsLinked share the five-argument shape.
     */
    RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String first, String second, Value2 id, Value2 otherId) throws DetailedException;

    void setCorrectedReceiptAsReaded(Value2 id) throws DetailedException;

    RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView readReceiptListAlt(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView readDocumentsByRange(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    RefreshableView readDocumentsByRangeAlt(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    /**
     * findByRangeAt and getRecordsOfRangeLinked share the shape of two dates and one id.
     */
    RefreshableView findByRangeAt(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException;

    FieldAccessor readReceiptById(Value2 id, boolean flag) throws DetailedException;

    /**
     * readReceiptById has three overloads: (Value2, boolean), (int, int) and (Value2). readReceipt
     * has two, by DocumentType7 or by Value2.
     */
    FieldAccessor readReceiptById(int first, int second) throws DetailedException;

    Value2 readLastDocId(int first, int second) throws DetailedException;

    void logEvent(String first, String second, int value) throws DetailedException;

    FieldAccessor readReceipt(DocumentType7 type) throws DetailedException;

    void printReceiptLines(DocumentType7 type, boolean flag, String[] values) throws DetailedException;

    FieldAccessor refundReceipt(FieldAccessor record) throws DetailedException;

    FieldAccessor getRecordPrevious(FieldAccessor record) throws DetailedException;

    ArrayList readDocuments(ReceiptSource source, DocumentType7 type) throws DetailedException;

    /**
     * Can fail with a database error or a configuration error.
     */
    CashRegisterApi getSettings() throws DetailedException, MessageException;

    void saveAppSerializationInfo(DataRecord2[] records) throws DetailedException;

    /**
     * The cloud values come in save and read pairs: password, and last server time as a
     * CalendarDate.
     */
    void saveCloudPassword(String name) throws DetailedException;

    String readCloudPassword() throws DetailedException;

    void clearCloudCache(String value) throws DetailedException;

    String readCloudNazwaKonta() throws DetailedException;

    void saveCloudLastServerTime(CalendarDate date) throws DetailedException;

    CalendarDate readCloudLastServerTime() throws DetailedException;

    /**
     * Also declares MessageException, as do getSettings() and getDescriptionFor.
     */
    FieldAccessor readReceiptDetails(Value2 id) throws DetailedException, MessageException;

    FieldAccessor readReceiptById(Value2 id) throws DetailedException;

    FieldAccessor readReceipt(Value2 id) throws DetailedException;

    void saveDocument(ProgressLogger logger, CalendarDate date) throws DetailedException;

    String getDatabaseName() throws DetailedException;

    String readLotInfo(Value2 id, String first, String second) throws DetailedException;

    /**
     * readLotInfo, markLot, releaseLot and unlockLot share the id-and-two-strings key. markLot
     * adds a label and is the only one of them declaring CauseWrappedException.
     */
    void markLot(Value2 id, String first, String second, String label) throws DetailedException, CauseWrappedException;

    void releaseLot(Value2 id, String first, String second) throws DetailedException;

    void unlockLot(Value2 id, String first, String second) throws DetailedException;

    /**
     * reserveLot takes a flag and reserveLotWithdraw does not; both return void.
     */
    void reserveLot(Value2 id, INumber amount, boolean flag) throws DetailedException;

    void reserveLotWithdraw(Value2 id, INumber value) throws DetailedException;

    FieldAccessor readLotByDetails(Value2 id, INumber amount, String text, INumber value) throws DetailedException;

    HashMap readLots(Value2[] ids) throws DetailedException;

    FieldAccessor readLot(Value2 id, INumber amount, boolean flag) throws DetailedException;

    FieldAccessor readItemById(int index) throws DetailedException;

    FieldAccessor readLastLot(String name, INumber amount, Value2 id) throws DetailedException;

    /**
     * findLot and readLots have the same Value2[] to raw HashMap signature.
     */
    HashMap findLot(Value2[] ids) throws DetailedException;

    FieldAccessor readLotsForItem(Value2 first, Value2 second) throws DetailedException;

    /**
     * isLocal declares no checked exception, unlike isOnline.
     */
    boolean isLocal();

    RefreshableView getAllRecords() throws DetailedException;

    ValueList3 getSettingsInfo() throws DetailedException;

    ValueList3 getDatabaseInfo() throws DetailedException;

    FieldAccessor readReceiptHeader(Value2 id) throws DetailedException;

    /**
     * saveSettings and loadSettings pair on the same ViewListener.
     */
    void saveSettings(ViewListener listener) throws DetailedException;

    void loadSettings(ViewListener listener) throws DetailedException;

    String productKompletyRead(Value2 id) throws DetailedException;

    RefreshableView findRecordsWithLabel(String label, INumber amount) throws DetailedException;

    void setRecordText(Value2 id, String text) throws DetailedException;

    Checkable2 getOperatorSession(Value2 id, boolean flag) throws DetailedException;

    void setQuantityOperations(QuantityOperations quantityOperations);

    /**
     * getPosPremiumHandler and getDataSource declare no checked exception.
     */
    PremiumController getPosPremiumHandler();

    Value2 getRecordIdFor(FieldAccessor record) throws DetailedException;

    DataSource5 getDataSource();

    RefreshableView getRecordsFirst() throws DetailedException;

    RefreshableView getRecordsSecond() throws DetailedException;

    FieldAccessor saveSSDocument(FieldAccessor record) throws DetailedException;

    /**
     * Pairs with saveSSDocument; both declare only DetailedException.
     */
    boolean isAnySSDocumentThisDayWritten() throws DetailedException;

    boolean isSafeOpen() throws DetailedException;

    void updatePaymentMethod(SaleSession session, Value2 id) throws DetailedException;

    CalendarDate getDateByIndex(int index) throws DetailedException;

    int countFrozenReceipts(Value2 id) throws DetailedException;

    CalendarDate getDateOf(Value2 id) throws DetailedException;

    List getListFor(Value2 id, boolean flag) throws DetailedException;

    void backupDatabase(AwaitableProgress progress, String first, String second, boolean flag) throws DetailedException;

    RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws DetailedException;

    /**
     * The text calls form a set on the same two-string key: get, save (with a flag) and clear.
     */
    String getTextFor(String first, String second) throws DetailedException;

    void saveTextFor(String first, String second, String text, boolean flag) throws DetailedException;

    void clearTextFor(String first, String second) throws DetailedException;

    /**
     * findRecordsByShift and findRecordsByTypes are the only calls declaring DbException instead
     * of DetailedException. This one adds a Value2 id and a boxed Integer number.
     */
    RefreshableView findRecordsByShift(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filterSettings) throws DbException;

    RefreshableView getRecordsByType(int type) throws DetailedException;

    void writeMonitoringTypeDefs(FieldAccessor[] records) throws DetailedException;

    /**
     * Returns an int; ids for the event come from the UdrIdFactory passed in.
     */
    int writeMonitoringEvent(FieldAccessor record, UdrIdFactory idFactory) throws DetailedException;

    void writeMonitoringChange(FieldAccessor record, boolean active) throws DetailedException;

    /**
     * Filters by two date bounds, type codes, an id, a number, two further int arrays and an array
     * of ids.
     */
    RefreshableView findRecordsFull(CalendarDate from, CalendarDate to, int[] types, Value2 id, int number, int[] firstValues, int[] secondValues, Value2[] ids) throws DetailedException;

    RefreshableView readLinkedReceiptItemsInfo(String name) throws DetailedException;

    FieldAccessor getRecordByCounter(int first, int second, int third) throws DetailedException;

    void updateFrozenReceiptItems(FieldAccessor record) throws DetailedException;

    /**
     * Declares no checked exception, while readProductIdByExternalId, which also maps a String to
     * a Value2, declares DetailedException.
     */
    Value2 findProductIdByCode(String name);

    FieldAccessor getRecordByFlag(Value2 id, boolean firstFlag, boolean secondFlag) throws DetailedException;

    FieldAccessor[] readLotsByLotNr(String code) throws DetailedException;

    /** Lot control profile record assigned to the product (Product.LotControl). */
    FieldAccessor readLotControlProfile(Value2 productId) throws DetailedException;

    String getFormattedKey(Value2 id, ConfigGroup group, String key) throws DetailedException;

    /**
     * Write side of getFormattedKey on the same id, ConfigGroup and key.
     */
    void setFormattedKey(Value2 id, ConfigGroup group, String key, String value) throws DetailedException;

    ValueList3 getRecordsByIds(Value2[] ids, Value2 first, Value2 second) throws DetailedException;

    ValueList3 getRecordsOfId(Value2 id) throws DetailedException;

    ValueList3 getRecordsOfIndex(int index) throws DetailedException;

    /**
     * Four ValueList3 readers keyed by id list, single id, index, and three ints.
     */
    ValueList3 getRecordsOfRange(int first, int second, int third) throws DetailedException;

    FieldAccessor getRecordOfDate(Value2 id, CalendarDate date, boolean flag) throws DetailedException;

    CalendarDate getCurrentDateOf() throws DetailedException;

    ArrayList calculateFiscalReportFromDB(CalendarDate date) throws DetailedException;

    ArrayList getRecordsByName(String name) throws DetailedException;

    CalendarDate getDateByName(String name) throws DetailedException;

    FieldAccessor getRecordOfId(Value2 id) throws DetailedException;

    void resetAll() throws DetailedException;

    Value2 getIdOfName(String name) throws DetailedException;

    /**
     * Returns a boxed Integer, so the type allows null; unboxing a null throws
     * NullPointerException.
     */
    Integer getNumberOfName(String name) throws DetailedException;

    Value2 getLinkedId(Value2 id) throws DetailedException;

    RefreshableView getRecordsLinked(CalendarDate from, CalendarDate to, String first, String second, Value2 id) throws DetailedException;

    FieldAccessor getRecordOfType(Value2 id) throws DetailedException;

    FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException;

    FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException;

    RefreshableView getRecordsOfRangeLinked(CalendarDate from, CalendarDate to, Value2 id) throws DetailedException;

    String[] getAllNames() throws DetailedException;

    ValueList3 createStructValue() throws DetailedException;

    CalendarDate getDateOfId(Value2 id) throws DetailedException;

    void changeStatusForDocument(Value2 id, int count) throws DetailedException;

    HashMap getCountsByIndex(int index) throws DetailedException;

    /**
     * Write side of getCountsByIndex on the same int index and raw HashMap.
     */
    void setCountsByIndex(int index, HashMap counts) throws DetailedException;

    void clearAndroBillerFlag(Value2 id) throws DetailedException;

    boolean isRecordPending(Value2 id) throws DetailedException;

    /**
     * Takes int ids, not Value2 like most lookups here.
     */
    CustomerRecord[] getCustomerRecords(int[] ids) throws DetailedException;

    CategoryInfo[] getCategoryInfos() throws DetailedException;

    RefreshableView findRecordsByTypes(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filterSettings) throws DbException;

    boolean isSyncEnabled() throws DetailedException;

    RefreshableView getRecordsFromList(List items) throws DetailedException;

    ArrayList getRecordsAsList() throws DetailedException;

    /**
     * Three plain ints select the description, so their order matters to the caller.
     */
    Pos72ReceiptDescription getDescriptionFor(int first, int second, int third) throws DetailedException, MessageException;

    void markRecordDone(Value2 id) throws DetailedException;

    /**
     * The String-returning getDocumentNumber overload.
     */
    String getDocumentNumber(int first, int second) throws DetailedException;

    boolean isRecordMatching(int number, Value2 id, CalendarDate date) throws DetailedException;

    void onSyncProgress(boolean flag, int first, int second);

    /**
     * Same int to raw HashMap shape as getCountsByIndex, but without a checked exception.
     */
    HashMap getMapByIndex(int index);

    void notifyRange(int first, int second);

    /**
     * Same (boolean, int, int) shape as onSyncProgress; neither declares a checked exception.
     */
    void setModeFlag(boolean flag, int first, int second);
}
