package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.CategoryInfo;
import unnamed.CustomerRecord;
import unnamed.DataRecord2;
import unnamed.DataType4;
import unnamed.DatabaseType;
import unnamed.DbCache;
import unnamed.DetailedException;
import unnamed.DocumentDateType;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FilterSettings;
import unnamed.FrozenReceipt;
import unnamed.PackageFilter;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.StructValue;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;

/**
 * Controller for a PCM 7.3 database. Many interface operations have no backing on this database,
 * so each method either throws a DetailedException naming the operation or returns a fixed neutral
 * value. A caller must handle both outcomes: an exception for operations that cannot be done, and
 * null, false or an empty result for lookups that simply find nothing here.
 */
class PcmDbController implements CustomerCallback {

    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private boolean localMode = false;
    private PcmDbController parent = null;
    /**
     * Starts at NO_ID (-1), so code testing for a selected record must compare with NO_ID rather
     * than with null or zero.
     */
    private Integer currentId = NO_ID;
    private Value2 operator = null;
    String description = "";
    String comment = "";
    private String userName = "";
    private String branchCode = "";
    private Value2 defaultKey = null;
    private PackageFilter filter = PackageFilter.ALL;
    private Boolean printEnabled = true;
    private Boolean autoCommit2 = true;
    private Boolean notifyEnabled = true;
    private boolean loaded = false;
    private DbCache listener = null;
    private boolean active2 = true;
    /**
     * Fixed session name, the same for every instance.
     */
    private final String sessionName = "POSSesja";

    private Task2 handler = null;

    private RecordProcessor callback = null;

    @Override
    public void setPriority(int i) {
        // Nic tu nie trzeba ustawiać
    }
    String cashierCode = "";
    private Integer count = 0;
    /**
     * Static, so the value is shared by every instance in the process rather than kept per
     * controller.
     */
    private static Integer appId = 0;

    @Override
    public boolean supportsTransactions() {
        // Reports transaction support as true even though most operations here throw. Callers that
        // open transactions around the throwing methods still get the exception from inside the
        // transaction.
        return true;
    }

    private PcmDbConnection connection = null;
    /**
     * Fixed length of 12, set once per instance.
     */
    final int defaultLength = 12;
    private String dbName;
    int counter = 0;
    int fetchSize = 1;

    UdrIdFactory idConverter = null;

    String errorText;
    /**
     * Timeout in milliseconds: 2000 ms is 2 seconds.
     */
    final Integer timeoutMs = 2000;

    private boolean closed = false;
    private boolean busy2 = false;
    private DatabaseType dbVendor = DatabaseType.SYBASE;

    @Override
    public String getServerVersion() {
        // The server version is unknown here, so null is returned. Callers must not parse it.
        return null;
    }

    @Override
    public RefreshableView readFiscalSummaries(int[] productIds,
            CalendarDate fromDate, CalendarDate toDate,
            DocumentDateType dateType, FilterSettings filter) {
        return null;
    }
    private boolean autoPrint = false;

    @Override
    public FieldAccessor customerReadByFleetId(String fleetId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByFleetId ");
    }

    @Override
    public FieldAccessor customerReadByCardCode(String cardCode, boolean readDisabled) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCardCode ");
    }

    @Override
    public FieldAccessor findReceiptById(int id) {
        // Null means "not found". Callers cannot tell it apart from a receipt that is really
        // absent.
        return null;
    }

    @Override
    public ArrayList listLotReceipts(Value2[] cacheKey2, final boolean rcEnabled, final boolean isEnabled) {
        return null;
    }

    @Override
    public RefreshableView readMonitoringTypeDefs(int type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringTypeDefs ");
    }

    @Override
    public void writeMonitoringTypeDefs(FieldAccessor[] defList) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringTypeDefs ");
    }

    @Override
    public int writeMonitoringEntry(FieldAccessor nsObj, UdrIdFactory idConverter) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringEvent ");
    }

    @Override
    public void writeMonitoringChange(FieldAccessor change, boolean inserting) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringChange ");
    }

    @Override
    public RefreshableView readMonitoringEvents(final CalendarDate dateFrom, final CalendarDate dateTo, final int[] objTypes, final Value2 userId, final int deviceType, final int[] processStates, final int[] openMode, final Value2[] operatorKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringEvents ");
    }

    @Override
    public RefreshableView readLinkedReceiptItemsInfo(String receiptHash) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLinkedReceiptItemsInfo ");
    }

    @Override
    public FieldAccessor readReceiptItem(int rcKey, int rcLineKey, int click) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptItem ");
    }

    @Override
    public void updateFrozenReceiptItems(FieldAccessor obDzList) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateFrozenReceiptItems ");
    }

    @Override
    public FieldAccessor findOpenReceipt(Value2 tableKey, final boolean addReceipt, final boolean filterStorno) {
        return null;
    }

    @Override
    public String readOperatorConfigProfile(Value2 operatorKey, ConfigGroup group, String code) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readOperatorConfigProfile ");
    }

    @Override
    public void updateOperatorConfigProfile(Value2 operatorKey, ConfigGroup group, String code, String content) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateOperatorConfigProfile ");
    }

    @Override
    public FieldAccessor[] readLotsByLotNr(String lotNr) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsByLotNr ");
    }

    @Override
    public ValueList3 readLotsDetailsByLotId(Value2[] lotIds, Value2 refObjType, Value2 refObjId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByLotId ");
    }

    @Override
    public ValueList3 readLotsDetailsByProductId(Value2 productId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByProductId ");
    }

    @Override
    public ValueList3 readLotsClearByLotId(int loKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByLotId ");
    }

    @Override
    public ValueList3 readLotsClearByReceiptItemId(int rcKey, int click, int processType) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByReceiptItemId ");
    }

    @Override
    public FieldAccessor readProductItemsFormulaFromClosedPeriod(Value2 productKey, CalendarDate fromDate, boolean findNext) throws DetailedException {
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
    public FieldAccessor paymentFormReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: paymentFormReadByExtId ");
    }

    @Override
    public FieldAccessor vatRateReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: vatRateReadByExtId ");
    }

    @Override
    public FieldAccessor currencyReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: currencyReadByExtId ");
    }

    @Override
    public Value2 findProductByCode(String mark) {
        return null;
    }

    @Override
    public CalendarDate getLastFiscalReportDate() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastFiscalReportDate ");
    }

    @Override
    public ArrayList calculateFiscalReportFromDB(CalendarDate fromDate) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: calculateFiscalReportFromDB ");
    }

    @Override
    public ArrayList readCustomerCards(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public CalendarDate getCustomerCardInvalidated(String cardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardInvalidated ");
    }

    @Override
    public FrozenReceipt findCustomerGroupByCode(String customerCode) {
        return null;
    }

    @Override
    public INumber addLoyaltyPointsOnAccount(INumber accountId, Value2 value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public FieldAccessor updateLoyaltyPointsOnAccount(Value2 customerOrCardId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public void removeAllWebRule() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeAllWebRule");
    }

    @Override
    public void saveAppSerializationInfo(DataRecord2[] serobVals) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveAppSerializationInfo");
    }

    @Override
    public void saveCloudPassword(String llPasswd) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudPassword");
    }

    @Override
    public String readCloudPassword() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudPassword");
    }

    @Override
    public void saveCloudLastServerTime(CalendarDate sysTime) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudLastServerTime");
    }

    @Override
    public CalendarDate readCloudLastServerTime() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public HashMap readCloudServerTimes(Value2[] keys) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public Value2 getCustomerCardAccountId(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardAccountId");
    }

    @Override
    public Integer getCustomerCardType(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardType");
    }

    @Override
    public Value2 getCustomerAccountMotherId(Value2 accId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerAccountMotherId");
    }

    @Override
    public void clearCustomerCache(final String customerOrCardCode) {
    }

    @Override
    public String readCloudNazwaKonta() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudNazwaKonta");
    }

    @Override
    public RefreshableView readPayInPayOutList(CalendarDate fromDate, CalendarDate toDate, String rcCode, String documentCode, Value2 receiptKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOutList");
    }

    @Override
    public FieldAccessor readPosDocPaymentById(Value2 paymKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPosDocPaymentById");
    }

    @Override
    public FieldAccessor readPayInPayOut(Value2 id, DocumentType7 type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOut");
    }
    private boolean checkExisting = false;

    @Override
    public CalendarDate readServerTime(boolean syncTime) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: odczytajCzas");
    }

    @Override
    public RefreshableView readFiscalReporList(CalendarDate fromDate, CalendarDate toDate, Value2 deviceKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReporList");
    }

    @Override
    public FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReportDaily");
    }

    @Override
    public boolean isCacheOnly() {
        return false;
    }

    private boolean autoCommit = true;
    /**
     * Marker for "no current record". It is static and final so every instance compares against
     * the same value; currentId starts from it.
     */
    static final Integer NO_ID = -1;

    @Override
    public RefreshableView readReceiptsFromList(List receiptIdList) {
        return null;
    }

    @Override
    public FieldAccessor createPaymentEntry(final Value2 index, INumber sum, String comment, INumber price) {
        return null;
    }

    @Override
    public PremiumController getPosPremiumHelper() {
        return null;
    }

    @Override
    public ArrayList getPendingRecords() {
        return null;
    }

    @Override
    public boolean isCardDisabled(String code) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isCardDisabled ");
    }

    @Override
    public Pos72ReceiptDescription describeReceipt(int receiptKey, int click, int processTypeCode) {
        return null;
    }

    @Override
    public void changeStatusForDocument(Value2 docId, int status) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: changeStatusForDocument");
    }

    @Override
    public HashMap gastroServiceMapRead(int selectId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapRead");
    }

    @Override
    public void gastroServiceMapWrite(int mapId, HashMap tableFlags) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapWrite");
    }

    @Override
    public void writeExternalReceiptIssueCancellation(Value2 menuOrderId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana: writeExternalReceiptIssueCancellation");
    }

    @Override
    public String getReceiptNumber(final int receiptId, final int shopId) {
        return null;
    }

    @Override
    public CalendarDate getCustomerCardValidity(Value2 cardId) {
        return null;
    }

    @Override
    public void clearAndroBillerFlag(Value2 recptCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: clearAndroBillerFlag");
    }

    @Override
    public boolean readAndroBillerFlag(Value2 recptCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAndroBillerFlag");
    }

    @Override
    public List customerCentralShopsRead(boolean dictionary) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerCentralShopsRead");
    }

    @Override
    public CustomerRecord[] readAvailableConsents(int[] savePos) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAvailableConsents");
    }

    @Override
    public CategoryInfo[] readCustomerPersonType() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerPersonType");
    }

    @Override
    public String productKompletyRead(Value2 productKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productKompletyRead");
    }

    @Override
    public Value2 readLastDocId(int doCode, int implVersion) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastDocId");
    }

    /**
     * Returns an empty array rather than null, so callers can loop over the options without a null
     * check.
     */
    @Override
    public String[] listDbOptions() {
        return new String[0];
    }

    /**
     * Always returns a fresh STRUCT-typed value, never a shared one, so callers may fill it
     * without affecting other callers.
     */
    @Override
    public ValueList3 createStructValue() {
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public void putDocCounter(final int counterResetFrequency, final int storeId) {
    }
    private boolean counterLocked = false;

    @Override
    public void applyLockFlags(final boolean hasDocCounter, final int storeId, final int deviceId) {
    }

    @Override
    public void applyStatusFlags(final boolean hasDocCounter, final int storeId, final int deviceId) {
    }

    @Override
    public HashMap findLot(Value2[] searchCondition) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: findLot");
    }

    @Override
    public boolean isLotAvailable(int lotId, Value2 refObjType, CalendarDate toDate) {
        return false;
    }

    @Override
    public HashMap getGastroTableMap(int selectId) {
        return null;
    }
    
    SchedulePriceBuffer helper;
    private ArrayList items = new ArrayList<>();
    private boolean initialized = false;
}
