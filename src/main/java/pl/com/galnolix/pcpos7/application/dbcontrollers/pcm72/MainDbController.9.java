package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.AwaitableProgress;
import unnamed.CategoryInfo;
import unnamed.Currency3;
import unnamed.CustomerRecord;
import unnamed.DbCache;
import unnamed.DetailedException;
import unnamed.DocumentDateType;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FilterSettings;
import unnamed.FrozenReceipt;
import unnamed.CalendarDate;
import unnamed.DataRecord2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Logger2;
import unnamed.PosDocumentService;
import unnamed.ProgressLogger;
import unnamed.RefreshableView;
import unnamed.SaleSession;
import unnamed.StructValue;
import unnamed.Task2;
import unnamed.Value2;
import unnamed.ValueList3;

/**
 * Implements PosDocumentService over PCM databases, but most members are inert. Unsupported
 * operations either throw DetailedException or return null, 0, false, an empty list or an empty
 * cursor. Callers must handle both styles, because a null result here does not mean "not found".
 */
public class MainDbController implements PosDocumentService {
    /**
     * The field named cache holds an AwaitableProgress. The field of type DbCache is the one named
     * listener.
     */
    AwaitableProgress cache = null;
    private boolean initialized = false;
    private ArrayList listeners =  new ArrayList();
    private PcmDbController remoteDb;
    private PcmDbController localDb;
    private PcmDbController backupController;
    private DbCache listener = null;
    /**
     * Retry and sync settings start at these defaults. No shown method reads or changes them.
     */
    private Boolean autoSync = true;
    private Boolean autoRetry = true;
    private Integer retryDelayMs = 50;
    private Integer maxRetries = 3;
    private Integer retryCount = 1;
    /**
     * This message and the two that follow are stored as fields, but none of the methods shown use
     * them.
     */
    private final String localDbWriteError = "Program pracuje na bazie lokalnej. Nie można zapisać zmian";
    private final String localUpdateErrorMessage = "Błąd podczas aktualizacji danych lokalnych";
    private final String unsupportedCommandMessage = "Nieobsługiwane polecenie";
    /**
     * The logger and initialized2 are static, so they are shared by all instances. The instance
     * field initialized is separate from them.
     */
    private static Logger2 logger = null;
    private static boolean initialized2 = false;
    private Thread syncThread = null;
    private Thread syncThread2 = null;
    private Thread backgroundThread = null;
    /**
     * A single-thread executor is created with every instance. Nothing shown submits to it or
     * shuts it down, so its thread stays alive until something else does.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ArrayList changeListeners = null;
    private Task2 connectionListener;
    private  boolean autoSwitch = true;
    private boolean active = true;
    private boolean busy2 = false;
    private boolean authorized = true;
    private boolean idle = true;
    private boolean failedOver = false;
    private boolean closed = false;
    private Exception lastError = null;
    private boolean dirty = false;
    private int counter = 1;
    private long lastLogTime = 0;

    @Override
    public void deleteFrozenReceiptEditorFromDatabase(Value2 receiptId) throws DetailedException {
        // Messages tagged PCM 7.2 and PCM 7.3 are both thrown by this one class. The tag inside
        // the text does not tell you which database is in use.
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: deleteFrozenReceiptEditorFromDatabase ");
    }

    @Override
    public void updateLocalReceipt(Value2 receipt, boolean flag) throws DetailedException {
        // This is the only shown method that delegates. It goes to remoteDb, not localDb, so
        // remoteDb must be assigned before this is called or the call fails with a
        // NullPointerException. Nothing shown assigns it.
        remoteDb.updateLocalReceipt(receipt, flag);
    }

    @Override
    public RefreshableView findReceipts(String query, String[] args) {
        // Returns an empty cursor built from zero field accessors, never null. Callers can iterate
        // the result without a null check, but they always get no rows, whatever the query and
        // args.
        return DataUtils.asCursor(new FieldAccessor[0]);
    }

    @Override
    public void setCorrectedReceiptAsReaded(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: setCorrectedReceiptAsReaded ");
    }

    @Override
    public FieldAccessor getFrozenReceiptEditor(Value2 id) {
        // Returns null rather than throwing, unlike the delete and getOne variants. Callers must
        // null-check the result.
        return null;
    }

    @Override
    public void updatePaymentMethod(SaleSession session, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.2: updatePaymentMethod ");
    }

    @Override
    public CalendarDate getTimeByIndex(int index) {
        // Returns null for every index. No date is ever produced here.
        return null;
    }

    @Override
    public int countFrozenReceipts(Value2 id) {
        // Reports zero frozen receipts for every id. This agrees with getFrozenReceiptEditor and
        // the other frozen-receipt lookups, which return null or throw.
        return 0;
    }

    @Override
    public CalendarDate getReceiptDate(Value2 id) {
        // Returns null for every id, so callers must handle a missing date.
        return null;
    }

    @Override
    public List listFrozenReceipts(Value2 id, boolean flag) {
        // Returns a new empty list on each call, never null, whatever the id or flag. Callers get
        // an empty list they can modify, not a shared one.
        return new ArrayList();
    }

    @Override
    public FieldAccessor lastCloseSafePaymentRead() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: lastCloseSafePaymentRead ");
    }

    @Override
    public FieldAccessor safeStatusRead() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: safeStatusRead ");
    }

    @Override
    public void setSequence(int id) {
    }

    @Override
    public FieldAccessor readLotsForItem(Value2 id1, Value2 id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsForItem ");
    }

    @Override
    public FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getOneFrozenReceiptEditorFromDatabase ");
    }

    @Override
    public boolean isSafeOpen() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isSafeOpen ");
    }

    @Override
    public void backupDatabase(AwaitableProgress progress, String text, String otherText, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: backupDatabase ");
    }

    @Override
    public FieldAccessor getLastCashierClearing(Value2 id, ProgressLogger progressLogger, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastCashierClearing ");
    }

    @Override
    public ValueList3 getFirstOpenPaymentAtDay(CalendarDate day, int index, ProgressLogger progressLogger) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getFirstOpenPaymentAtDay ");
    }

    @Override
    public RefreshableView readDispenserTransactionsList(CalendarDate from, CalendarDate to) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readDispenserTransactionsList ");
    }

    @Override
    public FieldAccessor readLastLot(String code, INumber number, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastLot ");
    }

    @Override
    public String readParamConfigTable(String group, String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readParamConfigTable ");
    }

    @Override
    public void writeParamConfigTable(String group, String key, String value, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeParamConfigTable ");
    }

    @Override
    public void removeParamConfigTable(String group, String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeParamConfigTable ");
    }

    @Override
    public INumber adjustAmount(Value2 id, INumber number, Value2 otherId) {
        // Returns null, not the input amount. A caller that expects an adjusted value has to
        // handle null itself.
        return null;
    }

    @Override
    public RefreshableView readTransactionsList(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, Value2 id, Integer number, FilterSettings filter) {
        // Returns null rather than an empty cursor, unlike findReceipts. Callers must null-check
        // before iterating.
        return null;
    }

    @Override
    public FieldAccessor[] customerReadByCarLicensePlate(String plate, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCarLicensePlate ");
    }

    @Override
    public FieldAccessor[] customerReadByNip(String nip) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByNip ");
    }

    @Override
    public FieldAccessor customerReadByFleetId(String fleetId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByFleetId ");
    }

    @Override
    public FieldAccessor customerReadByCardCode(String cardCode, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCardCode ");
    }

    @Override
    public boolean isCardDisabled(String card) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isCardDisabled ");
    }

    @Override
    public FieldAccessor readItemById(int id) {
        // Returns null for every id. The int id is not validated.
        return null;
    }

    @Override
    public ArrayList filterLots(Value2[] ids, boolean flag, boolean otherFlag) {
        // Returns null, not an empty list. Guard against it before iterating.
        return null;
    }

    @Override
    public RefreshableView readMonitoringTypeDefs(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringTypeDefs ");
    }

    @Override
    public void writeMonitoringTypeDefs(FieldAccessor[] definitions) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringTypeDefs ");
    }

    @Override
    public int writeMonitoringEvent(FieldAccessor event, Currency3 value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringEvent ");
    }

    @Override
    public void writeMonitoringChange(FieldAccessor rec, boolean apply) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringChange ");
    }

    @Override
    public RefreshableView readMonitoringEvents(CalendarDate from, CalendarDate to, int[] typesIds, Value2 id, int index, int[] codes, int[] otherCodes, Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringEvents ");
    }

    @Override
    public RefreshableView readLinkedReceiptItemsInfo(String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLinkedReceiptItemsInfo ");
    }

    @Override
    public FieldAccessor readReceiptItem(int id1, int id2, int id3) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptItem ");
    }

    @Override
    public void updateFrozenReceiptItems(FieldAccessor receipt) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateFrozenReceiptItems ");
    }

    @Override
    public FieldAccessor findReceiptEditor(Value2 id, boolean flag, boolean otherFlag) {
        // Returns null whatever the flags are.
        return null;
    }

    @Override
    public String readOperatorConfigProfile(Value2 operatorId, ConfigGroup group, String name) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readOperatorConfigProfile ");
    }

    @Override
    public void updateOperatorConfigProfile(Value2 operatorId, ConfigGroup group, String name, String value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateOperatorConfigProfile ");
    }

    @Override
    public FieldAccessor[] readLotsByLotNr(String lotNr) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsByLotNr ");
    }

    @Override
    public ValueList3 readLotsDetailsByLotId(Value2[] lotIds, Value2 id1, Value2 id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByLotId ");
    }

    @Override
    public ValueList3 readLotsDetailsByProductId(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByProductId ");
    }

    @Override
    public ValueList3 readLotsClearByLotId(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByLotId ");
    }

    @Override
    public ValueList3 readLotsClearByReceiptItemId(int id1, int id2, int id3) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByReceiptItemId ");
    }

    @Override
    public FieldAccessor readProductItemsFormulaFromClosedPeriod(Value2 id, CalendarDate date, boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductItemsFormulaFromClosedPeriod ");
    }

    @Override
    public Value2 readProductIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductIdByExternalId ");
    }

    @Override
    public Value2 readCustomerIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerIdByExternalId ");
    }

    @Override
    public FieldAccessor paymentFormReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: paymentFormReadByExtId ");
    }

    @Override
    public FieldAccessor vatRateReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: vatRateReadByExtId ");
    }

    @Override
    public FieldAccessor currencyReadByExtId(String extId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: currencyReadByExtId ");
    }

    @Override
    public Value2 findProductIdByCode(String code) {
        // Returns null for every code, so a lookup miss and the unsupported case look the same to
        // callers.
        return null;
    }

    @Override
    public CalendarDate getLastFiscalReportDate() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastFiscalReportDate ");
    }

    @Override
    public ArrayList calculateFiscalReportFromDB(CalendarDate date) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: calculateFiscalReportFromDB ");
    }

    @Override
    public ArrayList readCustomerCards(String key) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public CalendarDate readCustomerCardsLastUpdate(String date) throws DetailedException {
        // The exception message names readCustomerCards, not this method. Search by that name when
        // tracing the error back to here.
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public INumber updateLoyaltyPointsOnAccount(INumber points, Value2 accountId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public FieldAccessor customerReadByAccountID(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByAccountID ");
    }

    @Override
    public void removeAllWebRule() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeAllWebRule ");
    }

    @Override
    public void saveAppSerializationInfo(DataRecord2[] records) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveAppSerializationInfo");
    }

    @Override
    public void saveCloudPassword(String password) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudPassword");
    }

    @Override
    public String readCloudPassword() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudPassword");
    }

    @Override
    public void saveCloudLastServerTime(CalendarDate calendarDate) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudLastServerTime");
    }

    @Override
    public CalendarDate readCloudLastServerTime() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public HashMap readReceiptProductForDocumentById(Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptProductForDocumentById");
    }

    @Override
    public Value2 getCustomerCardAccountId(String cardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardAccountId");
    }

    @Override
    public Integer getCustomerCardType(String cardNumber) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardType");
    }

    @Override
    public Value2 getCustomerAccountMotherId(Value2 accountId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerAccountMotherId");
    }

    @Override
    public void clearCloudCache(String name) {
    }

    @Override
    public String readCloudNazwaKonta() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudNazwaKonta");
    }

    @Override
    public RefreshableView readPayInPayoutList(CalendarDate date1, CalendarDate date2, String text1, String text2, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayoutList");
    }

    @Override
    public FieldAccessor readPosDocPaymentById(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPosDocPaymentById");
    }

    @Override
    public FieldAccessor readPayInPayOut(Value2 id, DocumentType7 type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOut");
    }

    @Override
    public RefreshableView readFiscalReporList(CalendarDate date1, CalendarDate date2, Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReporList");
    }

    @Override
    public FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReportDaily");
    }

    @Override
    public FrozenReceipt findLoyaltyProgram(String card) {
        // Returns null for every card, so no loyalty program is ever found.
        return null;
    }

    @Override
    public String[] getTableNames() {
        // Returns an empty array rather than null, so callers can loop over it safely.
        return new String[0];
    }

    @Override
    public ValueList3 createStructValue() {
        // Returns a new StructValue of type STRUCT on every call. This works even though the class
        // otherwise supports almost nothing, so callers may build structures here and then fail on
        // the methods that would store them.
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public FieldAccessor readLotByDetails(Value2 id, INumber number, String code, INumber otherNumber) {
        // Returns null for every combination of inputs.
        return null;
    }

    @Override
    public HashMap findLot(Value2[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: findLot");
    }

    /**
     * Returns null for every id.
     */
    @Override
    public CalendarDate getLastDocumentDate(Value2 id) {
        return null;
    }

    @Override
    public PremiumController getPosPremiumHandler() {
        // Returns null, so there is no premium handler to call through.
        return null;
    }

    @Override
    public void changeStatusForDocument(Value2 id, int status) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: changeStatusForDocument");
    }

    @Override
    public HashMap gastroServiceMapRead(int id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapRead");
    }

    @Override
    public void gastroServiceMapWrite(int id, HashMap map) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapWrite");
    }

    @Override
    public void clearAndroBillerFlag(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: clearAndroBillerFlag");
    }

    @Override
    public boolean readAndroBillerFlag(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAndroBillerFlag");
    }

    @Override
    public List customerCentralShopsRead(boolean flag) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerCentralShopsRead");
    }

    @Override
    public CustomerRecord[] readAvailableConsents(int[] ids) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAvailableConsents");
    }

    @Override
    public CategoryInfo[] readCustomerPersonType() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerPersonType");
    }

    @Override
    public String productKompletyRead(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productKompletyRead");
    }

    @Override
    public Value2 readLastDocId(int id1, int id2) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastDocId");
    }

    @Override
    public void setPriority(int value) {
    }

    @Override
    public String getServerVersion() {
        // Returns null rather than a version string, so callers must not compare on it directly.
        return null;
    }

    @Override
    public RefreshableView readTransactionsByRange(int[] types, CalendarDate from, CalendarDate to, DocumentDateType dateType, FilterSettings filter) {
        // Returns null, like readTransactionsList. Null-check before use.
        return null;
    }

    @Override
    public boolean isSyncEnabled() {
        // Hard-coded true, so code that checks this before syncing will go ahead. The sync-related
        // methods shown here then do nothing or throw.
        return true;
    }

    @Override
    public CalendarDate readServerTime(boolean flag) throws DetailedException {
        // The message carries the name odczytajCzas rather than this method's name. Use that
        // string when matching logs against this call.
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: odczytajCzas");
    }

    @Override
    public boolean isCloudSyncPending() {
        // Always false, so nothing waits on a cloud sync from this service. The cloud read and
        // save methods throw instead.
        return false;
    }

    @Override
    public RefreshableView readReceiptsByIds(List ids) {
        // Returns null for any id list, including an empty one.
        return null;
    }

    @Override
    public ArrayList getPendingDocuments() {
        // Returns null rather than an empty list. Guard against it before iterating.
        return null;
    }

    @Override
    public Pos72ReceiptDescription getReceiptDescription(int receiptId, int itemId, int index) {
        // Returns null for every receipt and item combination.
        return null;
    }

    @Override
    public void writeExternalReceiptIssueCancellation(Value2 id) throws DetailedException {
        // This message has no PCM version prefix, unlike most others in the class. Checks that
        // look for "PCM 7.3" text will not match it.
        throw new DetailedException(" Metoda nie obsługiwana: writeExternalReceiptIssueCancellation");
    }

    @Override
    public String getDocumentNumber(int id1, int id2) {
        // Returns null, so there is never a document number to format.
        return null;
    }

    @Override
    public boolean checkDocumentExists(int id, Value2 documentId, CalendarDate date) throws DetailedException {
        // Throws without the version prefix, so message-based filtering has to cover this form as
        // well.
        throw new DetailedException(" Metoda nie obsługiwana: checkDocumentExists");
    }

    @Override
    public void onSyncProgress(boolean flag, int value1, int value2) {
    }

    @Override
    public HashMap getStatusMap(int id) {
        // Returns null. Callers must not look up keys on the result without a null check.
        return null;
    }

    @Override
    public void notifyRange(int from, int to) {
    }

    @Override
    public void setLocalMode(boolean flag, int value1, int value2) {
    }
}
