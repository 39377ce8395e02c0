/*
 * Declares what a database back end offers the point-of-sale: record reads, writes and deletes
 * passed as FieldAccessor, lists returned as RefreshableView, document numbering, receipts and
 * frozen receipts, lots, settings and stored texts, cloud values and synchronization with progress
 * callbacks. As an interface it holds no state of its own. Listeners, caches, tasks and processors
 * handed to its add methods go to whichever implementation the caller holds. Many methods declare
 * checked exceptions such as DetailedException, so failures must be handled at each call.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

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
import unnamed.ActionType;
import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.CategoryInfo;
import unnamed.CauseWrappedException;
import unnamed.ChangeKind;
import unnamed.Checkable2;
import unnamed.ConfigException2;
import unnamed.ConfigException3;
import unnamed.ConfigException6;
import unnamed.ConnectListener;
import unnamed.CryptoException;
import unnamed.CustomerRecord;
import unnamed.DataException;
import unnamed.DataRecord2;
import unnamed.DataSource5;
import unnamed.DatabaseException;
import unnamed.DbCache;
import unnamed.DbConnectionException;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.DocumentDateType;
import unnamed.DocumentException3;
import unnamed.DocumentRef;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FilterSettings;
import unnamed.FormatChangeListener;
import unnamed.FrozenReceipt;
import unnamed.LoginException;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.ParamKind;
import unnamed.ProgressLogger;
import unnamed.QuantityOperations;
import unnamed.ReceiptSource;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.SaleSession;
import unnamed.ShiftChoiceFactory;
import unnamed.ShiftStatus;
import unnamed.SqlParseException;
import unnamed.StockCheckMode;
import unnamed.StorageException2;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.ViewListener;

/**
 * The PCM 7.2 database controller: what MainDbController and the POS reach through
 * PcmDbController, the local and the remote database alike.
 */
interface DbController {

    /**
     * Takes a begin and end date plus a key. It is one of several queries in this interface that
     * take a CalendarDate pair, alongside readDocumentsByRange, getRecordsInRange and
     * getRecordsOfRangeLinked.
     */
    RefreshableView findByRangeAt(CalendarDate beginDate, CalendarDate endDate, Value2 key) throws ConfigException2, DetailedException;

    Value2 readUserLink(Value2 key) throws ConfigException2, DocumentException3, DataException, DetailedException, MessageException, CauseWrappedException;

    /**
     * Returns nothing and declares no checked exception, so a caller gets no result or checked
     * failure back from it.
     */
    void startUpdate(PackageFilter packageFilter, ChangeKind ck);

    /**
     * Overloaded: this form takes a document type, a generation and a date and returns an int. The
     * form taking two ints further down returns a String.
     */
    int getDocumentNumber(DocumentType7 documentType, int generation, CalendarDate date) throws DetailedException, CauseWrappedException;

    /**
     * Takes the same document type and date as getDocumentNumber, plus cursorX and width.
     */
    String formatDocumentNumber(DocumentType7 documentType, CalendarDate date, int cursorX, int width) throws DetailedException, CauseWrappedException;

    StockCheckMode getStockCheckMode();

    /**
     * This and the following status queries declare no checked exceptions, so they can be polled
     * without error handling.
     */
    boolean isBusy();

    Value2 getCurrentId();

    /**
     * Among the registration methods in this interface, only addConnectListener has a matching
     * remove method; format listeners, tasks, record processors and caches cannot be unregistered
     * through it.
     */
    void addFormatListener(FormatChangeListener fcl);

    boolean isOnline();

    boolean isSynchronized();

    boolean supportsObjectType(DbObjectType2 dbo);

    /**
     * verifyCode and getStringValue are the only methods here that declare CryptoException.
     */
    boolean verifyCode(Value2 identifier, String mask, String code, String encrypted) throws CryptoException;

    String getStringValue(Value2 operId, String value, String key) throws CryptoException;

    void updateRecord(Value2 docId, FieldAccessor values) throws DetailedException, CauseWrappedException, DatabaseException, DbConnectionException;

    int getRecordCount() throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    /**
     * getAmount and setAmount work on a product id with an INumber quantity. setAmount also takes
     * an allowNegative flag and returns a boolean.
     */
    INumber getAmount(Value2 productId) throws DetailedException, CauseWrappedException, DatabaseException, DbConnectionException;

    boolean setAmount(Value2 productId, INumber quantity, boolean allowNegative) throws DetailedException, CauseWrappedException, DatabaseException, DbConnectionException;

    FieldAccessor refreshRecord(Value2 id) throws DetailedException;

    /**
     * In the record methods from here on, a write takes a FieldAccessor and returns one, and a
     * delete takes a Value2 id and also returns a FieldAccessor rather than nothing.
     */
    FieldAccessor saveRecord(FieldAccessor fields) throws DetailedException, CauseWrappedException, DatabaseException, DbConnectionException;

    FieldAccessor deleteRecordById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor findById(Value2 id) throws DetailedException;

    FieldAccessor createRecord(FieldAccessor fields) throws DetailedException, CauseWrappedException;

    FieldAccessor vatRateDelete(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor prepaidUserRead(Value2 operatorId) throws DetailedException, DataException;

    FieldAccessor insertRecord(FieldAccessor fields) throws DetailedException, CauseWrappedException;

    FieldAccessor operatorDeleteById(Value2 operatorId) throws DetailedException, CauseWrappedException;

    RefreshableView listRecords() throws DetailedException;

    FieldAccessor cashTransferWrite(FieldAccessor fields) throws DetailedException, CauseWrappedException;

    FieldAccessor findByKey(Value2 id) throws DetailedException;

    FieldAccessor mergeRecord(FieldAccessor fields) throws DetailedException, CauseWrappedException;

    FieldAccessor paymentFormDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    void persist(FieldAccessor fields) throws DetailedException, CauseWrappedException, DataException;

    /**
     * Takes a shift record and a generateZeroDoc flag, and returns a Value2 rather than the
     * record.
     */
    Value2 storeRecord(FieldAccessor shift, boolean generateZeroDoc) throws DetailedException, DbConnectionException;

    FieldAccessor shiftDocumentGetComplete(Value2 operator, CalendarDate date, ProgressLogger progressLogger) throws DetailedException;

    ShiftStatus getShiftStatusInfo(Value2 operator) throws DetailedException, CauseWrappedException;

    /**
     * findIds, findIdsByCodes and findIdsByNumber return Value2 arrays of the same type that
     * loadRecords accepts. Of the three, only findIds declares checked exceptions.
     */
    Value2[] findIds(String line, boolean reading) throws DetailedException, StorageException2;

    Value2[] findIdsByCodes(String codeFrom, String codeTo, boolean bySite, boolean removeAnyCodes);

    Value2[] findIdsByNumber(Integer productId);

    FieldAccessor[] loadRecords(Value2[] products) throws DetailedException, DataException;

    FieldAccessor shiftDocumentGet(Value2 operator, boolean tm) throws DetailedException;

    FieldAccessor updateRecordValues(FieldAccessor fieldAccessor) throws DetailedException, CauseWrappedException;

    FieldAccessor customerDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor currencyGet(Value2 id) throws DetailedException;

    FieldAccessor currencyWrite(FieldAccessor setup) throws DetailedException, CauseWrappedException;

    FieldAccessor currencyDeleteById(Value2 id) throws DetailedException, CauseWrappedException;

    FieldAccessor finalizeRecord(FieldAccessor param) throws DetailedException, CauseWrappedException, SqlParseException;

    /**
     * documentClose and the release methods that follow, through giftRelease, share the same four
     * checked exceptions. documentRelease additionally takes a dummyDoc record.
     */
    FieldAccessor documentClose(FieldAccessor doc, boolean resetDb) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor documentRelease(FieldAccessor doc, FieldAccessor dummyDoc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor receiptRelease(FieldAccessor doc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor domesticRelease(FieldAccessor doc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor obligationRelease(FieldAccessor doc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor returnPackaging(FieldAccessor doc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    FieldAccessor giftRelease(FieldAccessor doc) throws DetailedException, CauseWrappedException, DataException, SqlParseException;

    /**
     * Takes a raw ArrayList. Raw ArrayList, HashSet, HashMap and List types appear throughout this
     * interface, so the compiler fixes no element types and callers must cast what they read.
     */
    void scalesSync(DocumentRef productSelector, DocumentRef otherSelector, ArrayList bookSelectors) throws DetailedException, CauseWrappedException;

    FieldAccessor writeProduct(FieldAccessor doc) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4, DbConnectionException;

    /**
     * Writes a raw HashSet. readNotPrintLabelProducts and readGroupPrintLabelProducts return raw
     * HashSets in turn.
     */
    void writeLabelProducts(HashSet listproductId) throws DetailedException;

    HashSet readNotPrintLabelProducts() throws DetailedException;

    HashSet readGroupPrintLabelProducts() throws DetailedException;

    FieldAccessor getRecordMain(Value2 listId) throws DetailedException, CauseWrappedException;

    FieldAccessor getRecordAux(Value2 listId) throws DetailedException, StorageException2;

    FieldAccessor loadProduct(Value2 listId, boolean onlyActive) throws DetailedException, StorageException2;

    FieldAccessor getRecordSub(Value2 listId) throws DetailedException;

    RefreshableView getRecordsAll() throws DetailedException;

    FieldAccessor writeProductGroup(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor printProductGroupLabels(Set p1) throws DetailedException;

    FieldAccessor getRecordLink(Value2 key) throws DetailedException, CauseWrappedException;

    RefreshableView openActiveProductGroups() throws DetailedException;

    FieldAccessor getRecordTail(Value2 key) throws DetailedException;

    FieldAccessor writeCategory(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteCategory(Value2 key) throws DetailedException, CauseWrappedException;

    FieldAccessor writeBarcodeFormat(FieldAccessor record) throws DetailedException, CauseWrappedException;

    FieldAccessor deleteBarcodeFormat(Value2 key) throws DetailedException, CauseWrappedException;

    /**
     * Declares DatabaseException, SqlParseException and DbConnectionException beyond
     * DetailedException, while deleteCustomerCardFormat declares only DetailedException.
     */
    FieldAccessor writeCustomerCardFormat(FieldAccessor record) throws DetailedException, DatabaseException, SqlParseException, DbConnectionException;

    FieldAccessor deleteCustomerCardFormat(Value2 key) throws DetailedException;

    FieldAccessor getRecordTopOf(Value2 key) throws DetailedException;

    /**
     * writeDiscountLevel and deleteDiscountLevel declare only DetailedException.
     */
    FieldAccessor writeDiscountLevel(FieldAccessor record) throws DetailedException;

    FieldAccessor deleteDiscountLevel(Value2 key) throws DetailedException;

    void synchronize() throws DetailedException, CauseWrappedException;

    RefreshableView getRecordsCurrent() throws DetailedException;

    RefreshableView readViewDefault() throws DetailedException;

    /**
     * The only method here that declares ConfigException6.
     */
    String readStringValue(String p1, String p2, String p3) throws DetailedException, ConfigException2, ConfigException6;

    /**
     * saveDocumentText, clearSetting and setSetting all address a value by an app, profile and key
     * triple. setSetting takes no separate value argument.
     */
    void saveDocumentText(String app, String profile, String key, String value) throws DetailedException, CauseWrappedException, ConfigException2, DocumentException3;

    String getModeName() throws DetailedException;

    void addTask(Task2 handler);

    int getModeCode();

    Value2 getCurrentRecord();

    void clearSetting(String app, String profile, String key) throws DetailedException, CauseWrappedException;

    void setSetting(String app, String profile, String key) throws DetailedException, CauseWrappedException;

    void addConnectListener(ConnectListener listener);

    void removeConnectListener(ConnectListener listener);

    void addRecordProcessor(RecordProcessor callback);

    void addDbCache(DbCache listener);

    void setParamValue(String targetName, ParamKind kind) throws DetailedException, CauseWrappedException;

    /**
     * The only method declaring ConfigException3. The parameter is named unusedText.
     */
    void runAction(ActionType actionType, Value2 operatorId, String unusedText) throws DetailedException, CauseWrappedException, ConfigException3;

    FieldAccessor writeRecord(FieldAccessor operation) throws DetailedException, CauseWrappedException;

    void logOutCashier(Value2 operatorId) throws DetailedException, CauseWrappedException;

    boolean isRecordActive(Value2 operatorId) throws DetailedException;

    boolean isPointsCardValid(String query) throws DetailedException;

    /**
     * firstSynchronization returns nothing and declares no checked exception, while
     * fullSynchronization reports a boolean; both take an AwaitableProgress.
     */
    void firstSynchronization(AwaitableProgress progress);

    boolean isCloudSyncPending();

    boolean fullSynchronization(AwaitableProgress event);

    FieldAccessor getRecordHeader(FieldAccessor inRequest) throws DetailedException, DataException, SqlParseException;

    FieldAccessor createReceipt(boolean inPrepare) throws DetailedException, DbConnectionException;

    void writeShopInfo(FieldAccessor inStructure) throws DetailedException, DbConnectionException, DatabaseException;

    ValueList3 shopInfoRead() throws DetailedException, DbConnectionException, DatabaseException;

    /**
     * Overloaded: this form takes an operator, a ShiftChoiceFactory, a status record and a flag,
     * returns a record, and is the only method declaring LoginException. The form below takes a
     * ProgressLogger and a date and returns nothing.
     */
    FieldAccessor saveDocument(Value2 inOperatorId, ShiftChoiceFactory inChoice, FieldAccessor inCurrentStatus, boolean inEnableWindow2) throws LoginException, DbConnectionException, DatabaseException;

    /**
     * readReceiptList is overloaded: this form filters by an agreement id as well, and the
     * five-argument form further down does not. readDocumentsByRangeAlt takes the same first five
     * parameters as this one.
     */
    RefreshableView readReceiptList(CalendarDate inDateFrom, CalendarDate inDateTo, String inStanowisko, String inNumer, Value2 inOperatorId, Value2 inAgreementId) throws DetailedException;

    RefreshableView readDocumentsByRangeAlt(CalendarDate inDateFrom, CalendarDate inDateTo, String inStanowisko, String inNumer, Value2 inOperatorId) throws DetailedException;

    /**
     * readReceiptById has three overloads: an id with a flag, two ints, or an id alone.
     * readReceipt is likewise overloaded by DocumentType7 or Value2.
     */
    FieldAccessor readReceiptById(Value2 inDocId, boolean p1) throws DetailedException;

    FieldAccessor readReceiptById(int document_number, int inDocId) throws DetailedException;

    FieldAccessor closeReceipt(Value2 inOperatorId, boolean inMode, FieldAccessor inRequest) throws DetailedException;

    FieldAccessor readReceipt(DocumentType7 inDocType) throws DetailedException;

    void printReceiptLines(DocumentType7 inDocType, boolean inCutPaper, String[] inLines) throws DetailedException;

    FieldAccessor refundReceipt(FieldAccessor inSourceReceiptReference) throws DetailedException, DatabaseException, DbConnectionException;

    /**
     * getSettings is overloaded with different return types: this form returns a CashRegisterApi,
     * and the boolean form returns a ValueList3.
     */
    CashRegisterApi getSettings();

    RefreshableView readReceiptListAlt(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id) throws DetailedException;

    RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id) throws DetailedException;

    FieldAccessor readReceiptById(Value2 id) throws DetailedException;

    FieldAccessor readReceipt(Value2 id) throws DetailedException;

    void saveDocument(ProgressLogger monitor, CalendarDate date) throws DetailedException;

    String getDatabaseName();

    ArrayList readDocuments(ReceiptSource controller, DocumentType7 documentType) throws DetailedException;

    void logEvent(String actionType, String description, int userOpt);

    ValueList3 getSettings(boolean flag);

    /**
     * readLotInfo, releaseLot, unlockLot and markLot address a lot by id, key and name. Of these,
     * only readLotInfo declares a checked exception, and only markLot carries a value.
     */
    String readLotInfo(Value2 id, String key, String name) throws DetailedException;

    void releaseLot(Value2 id, String key, String name);

    void unlockLot(Value2 id, String key, String name);

    void markLot(Value2 id, String key, String name, String value);

    /**
     * readLot, reserveLot and reserveLotWithdraw take an id and an INumber quantity, and the first
     * two also take a boolean flag.
     */
    FieldAccessor readLot(Value2 id, INumber quantity, boolean flag) throws DetailedException;

    HashMap readLots(Value2[] ids) throws DetailedException;

    void reserveLot(Value2 id, INumber quantity, boolean flag) throws DetailedException;

    void reserveLotWithdraw(Value2 id, INumber quantity) throws DetailedException;

    boolean isLocal();

    RefreshableView getAllRecords() throws DetailedException;

    ValueList3 getSettingsInfo() throws DetailedException;

    void saveSettings(ViewListener listener) throws DetailedException;

    void loadSettings(ViewListener listener) throws DetailedException;

    FieldAccessor getRecordPrevious(FieldAccessor receipt) throws DetailedException;

    FieldAccessor readReceiptDetails(Value2 id) throws DetailedException;

    RefreshableView readDocumentsByRange(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id) throws DetailedException;

    ValueList3 getDatabaseInfo() throws DetailedException;

    FieldAccessor readReceiptHeader(Value2 id) throws DetailedException;

    RefreshableView findRecordsWithLabel(String key, INumber number) throws DetailedException;

    void addReceiptLine(DocumentType7 documentType, int closingId, CalendarDate created, int appId) throws DetailedException;

    INumber calculateLot(Value2 id, FieldAccessor record, Value2 relatedId) throws DetailedException, SqlParseException, DataException;

    void setRecordText(Value2 docId, String content) throws DetailedException;

    /**
     * Takes a readNow flag alongside the id and returns a Checkable2.
     */
    Checkable2 getOperatorSession(Value2 id, boolean readNow) throws DetailedException;

    void setQuantityOperations(QuantityOperations listener);

    Value2 getRecordIdFor(FieldAccessor doc) throws DetailedException;

    FieldAccessor[] readProductIdBySerialNumber(String serialNumber) throws DetailedException;

    HashMap readProductIdBySerialNumberTab(String[] serialNumbers) throws DetailedException;

    DataSource5 getDataSource();

    RefreshableView getRecordsFirst() throws DetailedException;

    RefreshableView getRecordsSecond() throws DetailedException;

    FieldAccessor readReceiptProductByIdAndTime(Value2 appId, CalendarDate datetime) throws DetailedException;

    FieldAccessor saveSSDocument(FieldAccessor doc) throws DetailedException;

    boolean isAnySSDocumentThisDayWritten() throws DetailedException;

    /**
     * The frozen receipt editor methods work by Value2 id. freezeReceiptEditorInDatabase returns
     * the FrozenReceipt, and getOneFrozenReceiptEditorFromDatabase can also delete the entry when
     * deleteAfterCall is true.
     */
    FrozenReceipt freezeReceiptEditorInDatabase(FieldAccessor parag) throws DetailedException;

    void deleteFrozenReceiptEditorFromDatabase(Value2 id);

    void updateLocalReceipt(Value2 appId, boolean active) throws DetailedException;

    RefreshableView findReceipts(String tableName, String[] fieldNames);

    void setCorrectedReceiptAsReaded(Value2 id) throws DetailedException;

    FieldAccessor getFrozenReceiptEditor(Value2 frozenId);

    void updatePaymentMethod(SaleSession sNew, Value2 docId) throws DetailedException;

    CalendarDate getDateByIndex(int index);

    int countFrozenReceipts(Value2 senderId);

    CalendarDate getDateOf(Value2 id);

    List getListFor(Value2 senderId, boolean mode);

    FieldAccessor lastCloseSafePaymentRead() throws DetailedException;

    FieldAccessor safeStatusRead() throws DetailedException;

    void setSequence(int num);

    FieldAccessor readLotsForItem(Value2 tmpUniqueId, Value2 oldObjectId) throws DetailedException;

    FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id, boolean deleteAfterCall) throws DetailedException;

    boolean isSafeOpen() throws DetailedException;

    /**
     * Takes a progress callback, a path, a file name and an allFile flag, and returns nothing.
     */
    void backupDatabase(AwaitableProgress progress, String path, String fileName, boolean allFile) throws DetailedException;

    FieldAccessor getLastCashierClearing(Value2 applicationId, ProgressLogger monitor, boolean sendToServer) throws DetailedException;

    ValueList3 getFirstOpenPaymentAtDay(CalendarDate from, int limit, ProgressLogger monitor) throws DetailedException;

    RefreshableView getRecordsInRange(CalendarDate from, CalendarDate to) throws DetailedException;

    FieldAccessor readLastLot(String code, INumber quantity, Value2 id) throws DetailedException;

    String getTextFor(String tablename, String frm) throws DetailedException;

    void saveTextFor(String file, String value, String locCode, boolean doBackup) throws DetailedException;

    void clearTextFor(String tablename, String frm) throws DetailedException;

    INumber adjustAmount(Value2 docId, INumber amount, Value2 payForm);

    /**
     * findRecordsByShift and findRecordsByTypes take int code arrays and a FilterSettings without
     * declaring checked exceptions. findRecordsFull, with its several arrays, does declare one.
     */
    RefreshableView findRecordsByShift(int[] defaultSelectedDocTypeCodes, CalendarDate dateFrom, CalendarDate dateTo, DocumentDateType dateType, Value2 transactionId, Integer limit, FilterSettings searchFilters);

    FieldAccessor[] customerReadByCarLicensePlate(String carLicensePlate, boolean useWildcard) throws DetailedException;

    FieldAccessor[] customerReadByNip(String nip) throws DetailedException;

    void setPriority(int i);

    boolean supportsLocking();

    String getLastError();

    RefreshableView findRecordsByTypes(int[] productIds, CalendarDate fromDate, CalendarDate toDate, DocumentDateType dateType, FilterSettings filter);

    FieldAccessor customerReadByFleetId(String fleetId) throws DetailedException;

    FieldAccessor customerReadByCardCode(String cardCode, boolean readDisabled) throws DetailedException;

    FieldAccessor readItemById(int id);

    ArrayList filterLots(Value2[] cacheKey2, boolean rcEnabled, boolean isEnabled);

    RefreshableView getRecordsByType(int type) throws DetailedException;

    void writeMonitoringTypeDefs(FieldAccessor[] defList) throws DetailedException;

    /**
     * Receives a UdrIdFactory as a parameter, in the same way the row mappers in this package
     * receive one in their constructors, and returns an int.
     */
    int writeMonitoringEvent(FieldAccessor nsObj, UdrIdFactory idConverter) throws DetailedException;

    void writeMonitoringChange(FieldAccessor change, boolean inserting) throws DetailedException;

    RefreshableView findRecordsFull(CalendarDate dateFrom, CalendarDate dateTo, int[] objTypes, Value2 userId, int deviceType, int[] processStates, int[] openMode, Value2[] operatorKey) throws DetailedException;

    RefreshableView readLinkedReceiptItemsInfo(String receiptHash) throws DetailedException;

    FieldAccessor getRecordByCounter(int rcKey, int rcLineKey, int click) throws DetailedException;

    void updateFrozenReceiptItems(FieldAccessor obDzList) throws DetailedException;

    FieldAccessor getRecordByFlag(Value2 tableKey, boolean addReceipt, boolean filterStorno);

    /**
     * getFormattedKey and setFormattedKey form a pair keyed by operator, ConfigGroup and code; the
     * setter adds the content.
     */
    String getFormattedKey(Value2 operatorKey, ConfigGroup group, String code) throws DetailedException;

    void setFormattedKey(Value2 operatorKey, ConfigGroup group, String code, String content) throws DetailedException;

    FieldAccessor[] readLotsByLotNr(String lotNr) throws DetailedException;

    ValueList3 getRecordsByIds(Value2[] lotIds, Value2 refObjType, Value2 refObjId) throws DetailedException;

    ValueList3 getRecordsOfId(Value2 productId) throws DetailedException;

    ValueList3 getRecordsOfIndex(int loKey) throws DetailedException;

    ValueList3 getRecordsOfRange(int rcKey, int click, int processType) throws DetailedException;

    FieldAccessor getRecordOfDate(Value2 productKey, CalendarDate fromDate, boolean findNext) throws DetailedException;

    /**
     * The external id lookups that follow return a Value2 for products and customers, and a full
     * record for payment forms, VAT rates and currencies.
     */
    Value2 readProductIdByExternalId(String externalId) throws DetailedException;

    Value2 readCustomerIdByExternalId(String externalId) throws DetailedException;

    FieldAccessor paymentFormReadByExtId(String externalId) throws DetailedException;

    FieldAccessor vatRateReadByExtId(String externalId) throws DetailedException;

    FieldAccessor currencyReadByExtId(String externalId) throws DetailedException;

    Value2 findProductIdByCode(String mark);

    CalendarDate getCurrentDateOf() throws DetailedException;

    ArrayList calculateFiscalReportFromDB(CalendarDate fromDate) throws DetailedException;

    ArrayList getRecordsByName(String customerOrCardCode) throws DetailedException;

    CalendarDate getDateByName(String cardCode) throws DetailedException;

    FrozenReceipt findLoyaltyProgram(String customerCode);

    INumber updateLoyaltyPointsOnAccount(INumber accountId, Value2 value) throws DetailedException;

    FieldAccessor getRecordOfId(Value2 customerOrCardId) throws DetailedException;

    void resetAll() throws DetailedException;

    /**
     * The cloud values are stored and read in pairs: saveCloudPassword with readCloudPassword, and
     * saveCloudLastServerTime with readCloudLastServerTime.
     */
    void saveAppSerializationInfo(DataRecord2[] serobVals) throws DetailedException;

    void saveCloudPassword(String llPasswd) throws DetailedException;

    String readCloudPassword() throws DetailedException;

    void saveCloudLastServerTime(CalendarDate sysTime) throws DetailedException;

    CalendarDate readCloudLastServerTime() throws DetailedException;

    HashMap readReceiptProductForDocumentById(Value2[] keys) throws DetailedException;

    Value2 getIdOfName(String customerOrCardCode) throws DetailedException;

    Integer getNumberOfName(String customerOrCardCode) throws DetailedException;

    Value2 getLinkedId(Value2 accId) throws DetailedException;

    void clearCloudCache(String customerOrCardCode);

    String readCloudNazwaKonta() throws DetailedException;

    FieldAccessor getRecordOfType(Value2 paymKey) throws DetailedException;

    FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException;

    /**
     * Takes a syncTime flag and returns the time as a CalendarDate.
     */
    CalendarDate readServerTime(boolean syncTime) throws DetailedException;

    RefreshableView getRecordsOfRangeLinked(CalendarDate fromDate, CalendarDate toDate, Value2 deviceKey) throws DetailedException;

    FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException;

    boolean isSyncEnabled();

    RefreshableView getRecordsFromList(List receiptIdList);

    FieldAccessor readLotByDetails(Value2 index, INumber sum, String comment, INumber price);

    PremiumController getPosPremiumHandler();

    ArrayList getRecordsAsList();

    boolean isCardDisabled(String code) throws DetailedException;

    Pos72ReceiptDescription getDescriptionFor(int receiptKey, int click, int processTypeCode);

    void changeStatusForDocument(Value2 docId, int status) throws DetailedException;

    /**
     * getCountsByIndex and setCountsByIndex exchange a raw HashMap under an int index.
     */
    HashMap getCountsByIndex(int selectId) throws DetailedException;

    void setCountsByIndex(int mapId, HashMap tableFlags) throws DetailedException;

    void markRecordDone(Value2 menuOrderId) throws DetailedException;

    String getDocumentNumber(int receiptId, int shopId);

    CalendarDate getDateOfId(Value2 cardId);

    void clearAndroBillerFlag(Value2 recptCode) throws DetailedException;

    boolean isRecordPending(Value2 recptCode) throws DetailedException;

    List customerCentralShopsRead(boolean dictionary) throws DetailedException;

    CustomerRecord[] getCustomerRecords(int[] savePos) throws DetailedException;

    CategoryInfo[] getCategoryInfos() throws DetailedException;

    String productKompletyRead(Value2 productKey) throws DetailedException;

    Value2 readLastDocId(int doCode, int implVersion) throws DetailedException;

    String[] getAllNames();

    ValueList3 createStructValue();

    /**
     * onSyncProgress and setModeFlag take the same three parameters and declare no checked
     * exceptions.
     */
    void onSyncProgress(boolean hasDocCounter, int storeId, int deviceId);

    void setModeFlag(boolean hasDocCounter, int storeId, int deviceId);

    HashMap findLot(Value2[] searchCondition) throws DetailedException;

    /**
     * isRecordMatching and getMapByIndex, like the other methods here without a throws clause,
     * give callers no checked failure to handle.
     */
    boolean isRecordMatching(int lotId, Value2 refObjType, CalendarDate toDate);

    HashMap getMapByIndex(int selectId);
}
