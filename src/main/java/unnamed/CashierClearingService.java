package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.pcm72.pcmrepl.SignMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.util.logging.Level;
import pl.com.galnolix.pos72db.FixedFieldEncoder;
import java.util.List;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Collections;
import java.util.Set;
import lombok.SneakyThrows;
import pl.com.galnolix.pcm72.pcmrepl.Counterparty;
import pl.com.galnolix.pcm72.pcmrepl.ItemValue;
import pl.com.galnolix.pcm72.pcmrepl.ReplDocumentFactory;
import pl.com.galnolix.pcm72.pcmrepl.VatSummary;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Map;
import pl.com.galnolix.pos72db.DocumentType;

/**
* Zapisuje bieżące dokumenty pos-owe:
* zwroty paragonów, faktury wystawione na paragonie, faktury korygujące, płatności za rachunki.
*/
@SuppressWarnings("FieldMayBeFinal")
public class CashierClearingService {

    private static CustomerProductBuffer cacheLogger = null;

    private static StockChangeBuffer configHolder = null;

    private CashSession settings = null;

    Thread worker = null;

    private String statusText = "";

    private String cachedKey = "";

    private String flagPrefix = "";

    private static boolean bankModuleEnabled = false;

    private static int cardSettlementId = -1;

    private String docTitle = "";

    private RemoteDbConnection transactionManager = null;

    private boolean exchangeActive = false;

    private boolean busy2 = false;

    private HashMap cacheMap;

    private FieldAccessor currentDocument = null;

    private int cachedDocId = -1;

    private int magazineId = -1;

    private int cashRegisterId = -1;

    private String lastOperator = "";

    private boolean communicationSuspended = false;

    private boolean forceRefresh = false;

    private boolean flag = false;

    private boolean enabled = false;

    private boolean closed3 = false;

    private boolean deviceCheck = false;

    private boolean autoCommit = false;

    private boolean debugMode = false;

    private int pendingCount = 0;

    private boolean closedFlag = false;

    private boolean fiscalFlag = false;

    private int lastStatus = -1;

    private Shop cashRegister = null;

    private int priceGroupId = -1;

    private int countryId = -1;

    private int baseCurrencyId = -1;

    private int dayFlag = -1;

    /** Rejestr zdarzen */
    private Logger2 logger = null;

    private boolean closed = false;

    private boolean autoClear = true;

    private boolean allowEdit = true;

    private boolean dirty = false;

    private boolean recalcFlag = true;

    private CalendarDate closedPeriodDate = null;

    private boolean busy = false;

    private Logger2 psqLogger = null;

    private ReceiptMode3 connectionMode = ReceiptMode3.Online;

    private CashStateUpdater printer = null;

    private boolean active = true;

    private boolean closed2 = false;

    private int printerNumber = -1;

    private String appName = "";

    private boolean deferred = false;

    private boolean autoSelect = false;

    FiscalDocumentHandler ackTracker;

    private String adminLogin;

    private String companyName;

    private String fiscalNumber;

    private String keyValue;

    private UdrIdFactory clock = UdrIdFactoryProvider.create();

    private boolean cloudMode = false;

    private ExternalIdMapper converter = new ExternalIdMapperImpl();

    private ValueList3 pendingItems = null;

    private int defaultWarehouse = -1;

    private int retryCount = 0;

    private int errorCount = 0;

    private SignMode negativeStockPolicy = SignMode.Nieujemne;

    private MarkdownMode documentTypeInfo;

    private boolean hasPending = false;

    private boolean connectionLost = false;

    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    private boolean closedPeriodFlag = false;
	private boolean flag2 = false;
    private static StockChangeBuffer registry = null;
    private CashSession listener = null;
    Thread workerThread = null;
    private String sessionName = "";
    private static int storeNumber = -1;
    private String databaseName = "";
    private boolean initialized = false;
    private int defaultWarehouseId = -1;
    private int defaultCashDeskId = -1;
    private int defaultOperatorId = -1;
    private String operatorName = "";
    private boolean stopped = false;
    FiscalDocumentHandler documentHandler;
    private String instanceName;
    private UdrIdFactory timeSource = UdrIdFactoryProvider.create();
	private static CustomerProductBuffer receiptContext = null;
	private static StockChangeBuffer exchangeFactory = null;
	
	private CashSession session = null;
	private int brutto = 0;
	private int drawer = 0;
   private boolean roundingEnabled = true;

  private static CustomerProductBuffer sharedContext = null;
  private CashSession monitor = null;
  private boolean processing = false;
  private FieldAccessor lastRequest = null;
  private String lastMessage = "";
  private boolean closing = false;
  private boolean restartRequested = false;
  private boolean verboseLogging = false;
  private int lastDocumentId = -1;
  private boolean autoMpToMw = true;
  private boolean printerLoaded = false;
    private boolean strictMode = true;
   private static StockChangeBuffer stockChangeBuffer = null;
   private static int instanceNumber = -1;
	private static CustomerProductBuffer sharedState=null;
	private static StockChangeBuffer sharedConfig=null;
	private boolean checkFlag=true;
	private String configLanguage;
   private boolean refreshEnabled = true;


    public RefreshableView fetchRecords() throws SqlParseException {
        try {
            return MagazineQuery.loadMagazines(this.transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    /**
     * Pobiera i zwraca liste wszystkich kategorii, o ile rejestr zmian
     * kategorii i parametrow jest nowszy niz podana data.
     *
     * @param aInitDate data z jaka porownywany jest rejestr zmian kategorii i parametrow
     */
    public ValueList3 exportCategories(CalendarDate aInitDate) throws SqlParseException {

        StructValue listOfDefinitions;
        DbConnection session = null;
        try {
            if (false) {
                throw (DataException) null;
            }
            boolean loadCategories = true;
            DateFactory.fromMillis(2L);
            session = this.transactionManager.openSession();
            String str = KonfigRepository.readKonfigValue("ZmianyKonfiguracji", "KategorieIParametry", session, false);
            if (str == null) {
                loadCategories = true;
            } else {
                try {
                    CalendarDate cfgDate = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", str);
                    // If the stored date cannot be parsed, the error is only printed and
                    // loadCategories keeps true, so all categories are sent.
                    loadCategories =  cfgDate.compareDates(aInitDate) > 0;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            listOfDefinitions = new StructValue(DataType4.STRUCT);
            if (loadCategories) {
                RefreshableView cur = CategoryQuery.loadCategories(session, false);
                // The loop stops only when next() turns false; getModel() is called once per
                // pass and nothing else in this loop moves the cursor.
                while (cur.next()) {
                    listOfDefinitions.add(cur.getModel());
                }
                cur.close();
            }
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        } catch (DataException ex) {
            throw new SqlParseException("Nie można odczytać iteratora kategorii przy wymianie danych", ex);
        } finally {
            if (session != null) {
                session.close();
            }
        }
        return listOfDefinitions;
    }

    /**
     * Pobiera kategorie i ich wartosci atrybutow w stronach
     * @param initDate data z jaka porownywany jest rejestr zmian kategorii i parametrow
     **/
    public FieldAccessor exportCategoriesPage(CalendarDate initDate, int aCurPage, int aNoOnePage) {
        try {
            StructValue categoriesList;
            FieldStruct resultValueList = new FieldStruct();
            DbConnection dbConnection = null;
            boolean isLoadData = true;

            try {
                DateFactory.fromMillis(2L);
                dbConnection = this.transactionManager.openSession();
                String dateTimeStr = KonfigRepository.readKonfigValue("ZmianyKonfiguracji", "KategorieIParametry", dbConnection, false);
                if (dateTimeStr != null) {
                    try {
                        CalendarDate cd = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", dateTimeStr);
                        // Data is loaded only when the change register is strictly newer than
                        // initDate; if parsing fails the stack trace is printed and loading stays
                        // on.
                        isLoadData = cd.compareDates(initDate) > 0;
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                }
                int maxListCount = 500; // rozmiar paczki
                categoriesList = new StructValue(DataType4.STRUCT);
                if (isLoadData) {
                    categoriesList = CategoryQuery.loadParameterValues(dbConnection, aCurPage, aNoOnePage, maxListCount, false);
                }
                int totalListCount = 0;
                for (int i = 0; i < categoriesList.size(); i++) {
                    FieldAccessor buffer = (FieldAccessor) categoriesList.getItem(i);
                    if (buffer.hasField("CategoryValues") && buffer.getTable("CategoryValues").size() > 0) {
                        totalListCount += buffer.getTable("CategoryValues").size();
                    } else {
                        totalListCount++;
                    }
                }
                resultValueList.setTable("Categories", categoriesList);
                // A package counts one entry per attribute value of a category, or one for a
                // category without values; a count under 500 marks the last package. With 3
                // categories holding 200, 250 and 0 values the count is 451, so OstatniaPaczka is
                // 1.
                resultValueList.setInteger("OstatniaPaczka", Integer.valueOf(totalListCount < maxListCount ? 1 : 0));
                return resultValueList;
            } catch (Throwable th3) {
                throw new Exception(th3.getMessage(), th3);
            } finally {
                if (dbConnection != null) {
                    dbConnection.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pobiera i zwraca liste wszystkich walut. Gdy zadna nie jest
     * oznaczona jako podstawowa, dopisuje domyslna walute PLN.
     */
    public RefreshableView exportCurrencies() throws SqlParseException {

        RefreshableView cur;
        try {
            if (false) {
                throw (DataException) null;
            }
            INumber liczbowyOdKursu = null;
            cur = CurrencyDao2.selectAll(transactionManager.openSession(), true);
            ArrayList<FieldAccessor> buffer = new ArrayList();
            boolean wybranoWalutePodstawowa = false;
            while (cur.next()) {
                FieldAccessor model = cur.getModel();
                // Bit 0 of Znaczenie marks the base currency; any row with it set means no default
                // currency is inserted below.
                if (NamedBitSet.isBitSet(model.getInteger("Znaczenie").intValue(), 0)) {
                    wybranoWalutePodstawowa = true;
                }
                buffer.add(model);
                // The rate of the currency with WalId baseCurrencyId is kept as the divisor for
                // all others.
                if (this.flag && this.countryId != -1) {
                    if (model.getInteger("WalId").intValue() == this.baseCurrencyId) {
                        liczbowyOdKursu = TNumbersFactory.createNumber(model.getBigDecimal("Kurs"));
                    }
                }
            }
            cur.close();
            if (this.flag && this.countryId != -1) {
                // przeliczenie kursow wzgledem waluty o WalId == baseCurrencyId
                ArrayList<FieldAccessor> pomocAktualizacjaKursu = new ArrayList();
                for (int i = 0; i < buffer.size(); i++) {
                    FieldStruct fieldStruct = DataUtils.toMutable(buffer.get(i));
                    NamedBitSet namedBitSet = new NamedBitSet(fieldStruct.getInteger("Znaczenie").intValue());
                    INumber liczbowyDoKursu2 = TNumbersFactory.ONE;
                    if (fieldStruct.getInteger("WalId").intValue() == this.baseCurrencyId) {
                        // Bit 0 is moved so only the chosen currency is marked as base, and its
                        // own rate is set to 1.
                        namedBitSet.set(0);
                    } else {
                        // Each rate is divided by the chosen base rate and rounded to 2 places;
                        // with base Kurs 4.00 and a row Kurs 1.00 the new Kurs is 0.25. If no row
                        // matches baseCurrencyId the divisor stays null.
                        liczbowyDoKursu2 = TNumbersFactory.createNumber(fieldStruct.getBigDecimal("Kurs")).divideStd(liczbowyOdKursu, 2);
                        namedBitSet.clear(0);
                    }
                    fieldStruct.setInteger("Znaczenie", Integer.valueOf(namedBitSet.toInt()));
                    fieldStruct.setBigDecimal("Kurs", liczbowyDoKursu2.asBigDecimal());
                    pomocAktualizacjaKursu.add(fieldStruct);
                }
                buffer = pomocAktualizacjaKursu;
            }
            // The check uses the flag read before any recalculation, so the PLN row is inserted
            // only when no row in the database had bit 0 set.
            if (wybranoWalutePodstawowa) {
                return DataUtils.asCursor(buffer.toArray(new FieldAccessor[buffer.size()]));
            }
            FieldStruct fieldStruct2 = new FieldStruct();
            fieldStruct2.setString("code", "PLN");
            fieldStruct2.setString("name", "Złoty");
            fieldStruct2.setBigDecimal("rate", TNumbersFactory.createNumber(1).asBigDecimal());
            fieldStruct2.setBoolean("isDefaultCurrency", Boolean.valueOf(true));
            fieldStruct2.setBoolean("isPayoutAllowed", Boolean.valueOf(true));
            fieldStruct2.setBoolean("isActive", Boolean.valueOf(true));
            // The default currency is saved to the database, so later calls find it and skip this
            // branch; the list is then read again to include it.
            CurrencyDao2.save(fieldStruct2, this.transactionManager.openSession(), this.transactionManager.getServerName(), true);
            return CurrencyDao2.selectAll(this.transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        } catch (DataException ex) {
            throw new SqlParseException("Nie można odczytać iteratora walut przy wymianie danych", ex);
        }
    }

    public RefreshableView exportExchangeRates(CalendarDate aInitDate) throws SqlParseException {

        try {
            return CurrencyRateRecord.findFromDate(this.transactionManager.openSession(), aInitDate, true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        } catch (Exception ex) {
            throw new SqlParseException("Nie można odczytać iteratora kursów walut przy wymianie danych", ex);
        }
    }

    /**
     * Pobiera i zwraca liste linii lotniczych albo lotnisk.
     */
    public RefreshableView exportTravelCodes(PlaceType aCodeType, CalendarDate aInitDate, boolean isDBUsed) throws SqlParseException {
        try {
            RefreshableView cur = null;
            switch (aCodeType) {
                case AIRLINE:
                    cur = TableReader.readAirlines(aInitDate, isDBUsed, this.transactionManager.openSession(), true);
                    break;
                case AIRPORT:
                    cur = TableReader.readAirports(aInitDate, isDBUsed, this.transactionManager.openSession(), true);
                    break;
                // Any other code type gives an empty cursor rather than an error.
                default:
                    cur = DataUtils.asCursor(new FieldAccessor[0]);
                    break;
            }
            return cur;
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public FieldAccessor exportBanks(CalendarDate aInitDate) {
        try {
            DbConnection session = null;
            StructValue banks = new StructValue(DataType4.STRUCT);
            FieldStruct fieldStruct = new FieldStruct();
            try {
                session = this.transactionManager.openSession();
                // Banks are read only after upgrade 1240 and when the bank table exists; otherwise
                // an empty Banki table is returned.
                if (UpgradeSupportChecker.isUpgrade1240Active(session, false) && Bank.isBankTableExists()) {
                    ArrayList<Bank> banksArray = Bank.findChangedSince(aInitDate, session, false);
                    for (int i = 0; i < banksArray.size(); i++) {
                        banks.add(banksArray.get(i).getRecord());
                    }
                }
                fieldStruct.setTable("Banki", banks);
                return fieldStruct;
            } catch (Throwable th2) {
                throw new Exception(th2.getMessage(), th2);
            } finally {
                if (session != null) {
                    session.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wymiana kont zmienionych od podanej daty.
     * @param  aInitDate data ostatniej wymiany danych
     */
    public FieldAccessor exportAccounts(CalendarDate aInitDate, int aDeviceId, boolean tFin) throws SqlParseException {

        DbConnection session = this.transactionManager.openSession();
        FieldStruct fieldStruct = new FieldStruct();
        StructValue kontaCur = new StructValue(DataType4.STRUCT);
        try {
            boolean czyTabelaIstnieje = Account.tableExists(session, false);
            boolean czyJestCosDoWymiany = czyTabelaIstnieje && Account.hasChangedSince(aInitDate, tFin, session, false);
            if (!czyJestCosDoWymiany) {
                fieldStruct.setTable("Konta", kontaCur);
                return fieldStruct;
            }
            // The cache path is taken only after the database shows changes since aInitDate, so an
            // empty result costs no cache lookup.
            if (this.settings.useCache && CashierClearingService.cacheLogger != null) {
                fieldStruct.setTable("Konta", CashierClearingService.cacheLogger.getChangedKontrahenciWithKonta(aInitDate, aDeviceId));
                return fieldStruct;
            }
            RefreshableView cur = Account.selectChanges(aInitDate, aDeviceId, tFin, session, UdrIdFactoryProvider.create(), false);
            while (cur.next()) {
                kontaCur.add(cur.getModel());
            }
            cur.close();
            fieldStruct.setTable("Konta", kontaCur);
            return fieldStruct;
        } catch (Throwable th) {
            throw new SqlParseException(th.getMessage(), th);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Pobiera i zwraca liste zmienionych kontrahentow.
     *
     * @param aInitDate data z jaka porownywany jest rejestr zmian kontrahentów
     */
    public FieldAccessor exportContractors(CalendarDate aInitDate, int clientType, boolean isFullImport) throws SqlParseException {

        FieldStruct fieldStruct = new FieldStruct();
        ValueList3 kontrahenciCur = null;
        DbConnection mediumCon = null;
        try {
            mediumCon = this.transactionManager.openSession();
            if (this.settings.useCache && CashierClearingService.cacheLogger != null) {
                boolean czyWlaczonePolaDodatkoweWKontrahencie = CustomerDao.isRebateRulesEnabled(mediumCon);
                // A shop with role 1 and closedFlag set gets the reduced customer set; the same
                // rule picks the query on the database path below.
                kontrahenciCur = cashRegister != null && cashRegister.getRole().intValue() == 1 && this.closedFlag ? CashierClearingService.cacheLogger.getKontrahenciLite(aInitDate, clientType, isFullImport, this.transactionManager.isSupported(), czyWlaczonePolaDodatkoweWKontrahencie) : CashierClearingService.cacheLogger.getChangedKontrahenci(aInitDate, clientType, isFullImport, this.transactionManager.isSupported(), czyWlaczonePolaDodatkoweWKontrahencie);
            } else {
                RefreshableView mCursor;
                StructValue kontrahenciList = new StructValue(DataType4.STRUCT);
                if (cashRegister != null && cashRegister.getRole().intValue() == 1 && this.closedFlag) {
                    // Each path first checks for changed customers, so with no changes an empty
                    // Kontrahenci table is returned.
                    if (CustomerDao.hasCustomersChangedAfter(aInitDate, clientType, mediumCon, false)) {
                        mCursor = CustomerDao.queryCustomersTop500(aInitDate, clientType, this.transactionManager.isSupported(), mediumCon, false);
                        while (mCursor.next()) {
                            kontrahenciList.add(mCursor.getModel());
                        }
                        mCursor.close();
                    }
                } else if (CustomerDao.existsChangedCustomer(aInitDate, clientType, isFullImport, mediumCon, false)) {
                    mCursor = CustomerDao.queryCustomers(aInitDate, clientType, isFullImport, this.transactionManager.isSupported(), mediumCon, false);
                    while (mCursor.next()) {
                        kontrahenciList.add(mCursor.getModel());
                    }
                    mCursor.close();
                }
                kontrahenciCur = kontrahenciList;
            }
            fieldStruct.setTable("Kontrahenci", kontrahenciCur);
            return fieldStruct;
        } catch (Throwable th) {
            throw new SqlParseException(th.getMessage(), th);
        } finally {
            if (mediumCon != null) {
                mediumCon.close();
            }
        }
    }

    public ValueList3 exportTerminals() throws SqlParseException {

        try {
            return KonfigRepository.loadCardFormats(this.transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public FieldAccessor processRecord(FieldAccessor aHeaderObjToSave) {
        try {
            DbConnection mediumCon = null;
            try {
                mediumCon = this.transactionManager.openSession();
                return KonfigRepository.saveCardFormat(mediumCon, aHeaderObjToSave, false);
            } catch (Throwable th2) {
                throw new Exception(th2.getMessage(), th2);
            } finally {
                if (mediumCon != null) {
                    mediumCon.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SneakyThrows
    public RefreshableView exportVatRates() throws SqlParseException {

        try {
            return KonfigRepository.loadDiscountRules(transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public RefreshableView exportPeriodItems() throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            return DocNumberService.loadAllDocNumberings(this.transactionManager.openSession(), this.magazineId, true);
        } catch (SqlParseException sqlEx) {
            sqlEx.printStackTrace();
            throw sqlEx;
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    public RefreshableView exportStockLevels() throws SqlParseException {
        try {
            return DataUtils.asCursor(RecipeTemplateLoader.loadTemplates(this.magazineId, this.forceRefresh, Integer.valueOf(this.priceGroupId), this.logger, this.transactionManager.openSession(), true));
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    public RefreshableView exportUnits() throws SqlParseException {
        try {
            return WeightedCodeQuery.loadWeightedCodes(this.transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public RefreshableView exportPromotionRules() throws SqlParseException {

        try {
            if (false) {
                throw (DataException) null;
            }
            String REGULA_ID = "RuleId";
            FieldAccessor[] regulaArray = LoyaltyPointsRules.getPointRules(this.transactionManager.openSession(), this.clock);
            for (int n = 0; n < regulaArray.length; n++) {
                FieldStruct fieldStruct = new FieldStruct();
                // The rule id goes out as RuleExtId and is left out of the copied fields below.
                fieldStruct.setString("RuleExtId", regulaArray[n].getValue(REGULA_ID).toString());
                Iterator fieldsIterator = regulaArray[n].fieldNames();
                while (fieldsIterator.hasNext()) {
                    TypedField field = (TypedField) fieldsIterator.next();
                    // ProductMix and ProductGroup tables are rebuilt keeping only quantity and the
                    // product id renamed to ProductExtId; the name check ignores case.
                    if (field.getType() == DataType4.TABLE && (field.getName().compareToIgnoreCase("ProductMix") == 0 || field.getName().compareToIgnoreCase("ProductGroup") == 0)) {
                        String ILOSC = "quantity";
                        ValueList3 tab = (ValueList3) field.getValue();
                        StructValue newTab = new StructValue(DataType4.STRUCT);
                        for (int i = 0; i < tab.size(); i++) {
                            FieldStruct data = new FieldStruct();
                            FieldAccessor mixRec = (FieldAccessor) tab.getItem(i);
                            data.setBigDecimal(ILOSC, mixRec.getBigDecimal(ILOSC));
                            data.setString("ProductExtId", mixRec.getValue("productId").toString());
                            newTab.add(data);
                        }
                        fieldStruct.setTable(field.getName(), newTab);
                    } else if (field.getName().compareToIgnoreCase(REGULA_ID) != 0) {
                        fieldStruct.setField(field);
                    }
                }
                // Each rule is replaced in the same array before it is wrapped in the cursor.
                regulaArray[n] = fieldStruct;
            }
            return DataUtils.asCursor(regulaArray);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (Exception ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    public RefreshableView exportDiscounts(boolean aIsClosedPeriod) throws SqlParseException {

        try {
            int n = -1;
            DbConnection openSession = this.transactionManager.openSession();
            // In debugMode only the operators of this register's shop are listed; otherwise -1 is passed.
            if (this.debugMode) {
                n = getShopId();
            }
            return OperatorDao.listOperators(openSession, n, aIsClosedPeriod, true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    /**
     * Pobiera i zwraca listę wszystkich profili przypisanych na daną kasę.
     */
    public RefreshableView exportCashDeskProfiles(String aProfileType) throws SqlParseException, DataException {
        try {
            // Profiles are read only if both Profil and ProfilKasa exist; otherwise an empty
            // cursor is returned.
            if (ProfileRepository.tableExists(this.transactionManager.openSession(), "Profil", true) && ProfileRepository.tableExists(this.transactionManager.openSession(), "ProfilKasa", true)) {
                return ProfileRepository.loadProfiles(this.transactionManager.openSession(), true, new int[]{this.cashRegisterId}, aProfileType, true);
            }
            return DataUtils.asCursor(new FieldAccessor[0]);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    /**
     * Zwraca formy płatności z tabel form płatności, a gdy są niedostępne - z konfiguracji.
     */
    public RefreshableView exportPaymentForms() throws SqlParseException {

        // Payment forms come from tables only when both tables exist and upgrade 124 is active;
        // otherwise they come from configuration.
        return PosPaymentForm.isTableExists() && CashRegisterPaymentMethod.isTableExists() && UpgradeSupportChecker.isUpgrade124Active(this.transactionManager.openSession(), true) ? loadPaymentFormsFromDb() : loadPaymentServices();
    }

    /**
     * Zwraca listę form płatności zapisanych w bazie
     */
    private RefreshableView loadPaymentFormsFromDb() throws SqlParseException {
        int aktywneInnych0 = 0;
        FieldStruct boAktywne = null;
        DbConnection session = null;
        try {
            if (false) {
                throw (DataException) null;
            }
            String selectZFormaPlatn = "select fp.*, (select Aktywny from KasaFormaPlatn kfp where kfp.FormaId=fp.FormaId and kfp.KasaId=:dKasaId) as kfpaktywny from FormaPlatnPos7 fp order by FP.Formaid";
            String selectZFormaPlatn2 = "SELECT * FROM KasaFormaPlatn ORDER BY FormaId";
            ArrayList param = SqlDbQueries.newParamList();
            // The same dKasaId parameter list serves both queries, so kfpaktywny refers to this
            // register.
            param.add(SqlDbQueries.paramInt("dKasaId", this.cashRegisterId));
            ArrayList<FieldAccessor> template = new ArrayList<>();
            session = this.transactionManager.openSession();
            String keys[] = {"Formaid"};
            MergeTransformer tr = new MergeTransformer();
            tr.setKeyColumns(keys);
            tr.addSource("KasaFormaPlatn", SqlDbQueries.openRowIterator(session, selectZFormaPlatn2, param, (RowTransformer) null, false));
            RefreshableView formIte = SqlDbQueries.openRowIterator(session, selectZFormaPlatn, param, tr, false);
            while (formIte.next()) {
                FieldAccessor forma = formIte.getModel();
                PosPaymentForm platnosc = new PosPaymentForm(forma);
                int powiazaniaAktywne = 1;
                // A form with no link row for this register counts as active.
                if (!forma.hasField("kfpaktywny") || forma.getObject("kfpaktywny") == null) {
                    powiazaniaAktywne = 1;
                } else {
                    powiazaniaAktywne = forma.getInteger("kfpaktywny").intValue();
                }
                // Forms other than type 0 that are inactive, either in the form itself or in the
                // register link, are skipped; type 0 forms always go on to the branch below.
                if ((platnosc.getAktywny().intValue() != 1 || powiazaniaAktywne != 1) && platnosc.getTyp().intValue() != 0) {
                    continue;
                } else {
                    String id = forma.getInteger("FormaId").toString();
                    String nazwa = PaymentFormSaver.buildPaymentInfo(platnosc.getNazwa(), Boolean.valueOf(platnosc.getReszta().intValue() == 1), platnosc.getTyp(), platnosc.getSerwisPlatniczy());
                    FieldStruct pvbk = new FieldStruct();
                    pvbk.setString("ParNazwa", id);
                    pvbk.setString("ParWartosc", nazwa);
                    int autoryzacja = 0;
                    if (platnosc.getAutoryzacja() != null) {
                        autoryzacja = platnosc.getAutoryzacja().intValue();
                    }
                    pvbk.setBoolean("IsAuthorization", Boolean.valueOf(autoryzacja == 1));
                    pvbk.setStruct("FormaPlatnPos7", forma);
                    if (platnosc.getTyp().intValue() == 0) {
                        if (platnosc.getAktywny().intValue() == 1 && powiazaniaAktywne == 1) {
                            template.add(pvbk);
                            aktywneInnych0++;
                        } else if (boAktywne == null) {
                            boAktywne = pvbk;
                        }
                    } else {
                        template.add(pvbk);
                    }
                }
            }
            formIte.close();
            // gdy brak aktywnej formy typu 0, dodawana jest pierwsza nieaktywna
            if (aktywneInnych0 == 0 && boAktywne != null) {
                template.add(boAktywne);
            }
            return DataUtils.asCursor(template);
        } catch (DataException ex) {
            throw new SqlParseException("Nie można odczytać iteratora form płatności przy wymianie danych", ex);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Zwraca formy płatności z konfiguracji; gdy nie ma żadnej, dodaje gotówkę.
     */
    private RefreshableView loadPaymentServices() throws SqlParseException {

        try {
            if (false) {
                throw (DataException) null;
            }
            RefreshableView uslIte = KonfigRepository.loadPaymentFormsAuth(this.transactionManager.openSession(), true);
            HashSet<String> usls = new HashSet<>();
            while (uslIte.next()) {
                usls.add(uslIte.getModel().getString("parnazwa"));
            }
            uslIte.close();
            RefreshableView ufIte = KonfigRepository.loadPaymentForms(this.transactionManager.openSession(), true);
            ArrayList<FieldAccessor> ufJuzUstawione = new ArrayList<>();
            while (ufIte.next()) {
                FieldAccessor rek = ufIte.getModel();
                FieldAccessor dalej = rek;
                // Forms whose parnazwa also appears in the authorization list are copied with
                // IsAuthorization set to true.
                if (usls.contains(rek.getString("parnazwa"))) {
                    FieldStruct newFs = DataUtils.toMutable(rek);
                    newFs.setBoolean("IsAuthorization", Boolean.valueOf(true));
                    dalej = newFs;
                }
                ufJuzUstawione.add(dalej);
            }
            ufIte.close();
            // When configuration holds no payment form, a cash form of type 0 is inserted and the
            // list is read again, so later calls return it.
            if (ufJuzUstawione.size() > 0) {
                return DataUtils.asCursor(ufJuzUstawione.toArray(new FieldAccessor[ufJuzUstawione.size()]));
            }
            FieldStruct newFs2 = new FieldStruct();
            newFs2.setString("paymentServiceName", "");
            newFs2.setString("name", "Gotówka");
            newFs2.setBoolean("isChangeAllowed", Boolean.valueOf(true));
            newFs2.setInteger("type", Integer.valueOf(0));
            PaymentFormSaver.savePaymentForm(newFs2, this.transactionManager.openSession(), true);
            return KonfigRepository.loadPaymentForms(this.transactionManager.openSession(), true);
        } catch (DataException ex) {
            throw new SqlParseException("Nie można odczytać iteratora form płatności przy wymianie danych", ex);
        }
    }

    public RefreshableView exportByMode() throws SqlParseException {
        return openPrinterCursor(this.connectionMode == ReceiptMode3.Online);
    }

    public RefreshableView exportDeliveries(CalendarDate aInitDate) throws SqlParseException {
        try {
            return DocumentRendererFactory.create(this.transactionManager.getConnection(), this.logger).render(aInitDate, null, this.cashRegisterId);
        } catch (Throwable th) {
            throw new SqlParseException(th.getMessage(), th);
        }
    }

    public RefreshableView exportDeliveryNotes(CalendarDate aInitDate) throws SqlParseException {
        try {
            return DocumentRendererFactory.create(this.transactionManager.getConnection(), this.logger).render(aInitDate);
        } catch (Throwable th) {
            throw new SqlParseException(th.getMessage(), th);
        }
    }

    public FieldAccessor exportSequences(CalendarDate initDate, boolean lastPage, int modListID) throws SqlParseException {
        try {
            // With flag set no schedule is read and the reply says it is the last package.
            if (this.flag) {
                FieldStruct data = new FieldStruct();
                data.setInteger("CzyOstatni", Integer.valueOf(1));
                return data;
            }
            DbConnection openSession = this.transactionManager.openSession();
            return HarmonogramQuery.getHarmonogramEntries(modListID, initDate, lastPage, this.priceGroupId, openSession, true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public RefreshableView exportStockBalances() {
        try {
            RefreshableView customers;
            try {
                if (this.settings.useCache && CashierClearingService.cacheLogger != null) {
                    // With exchangeActive set, stock is limited to this register; otherwise it is
                    // read for all registers, with -1 and false passed to the cache.
                    if (this.exchangeActive) {
                        customers = cacheLogger.getAsortResult(this.cashRegisterId, true);
                    } else {
                        customers = cacheLogger.getAsortResult(-1, false);
                    }
                } else {
                    DbConnection openSession = this.transactionManager.openSession();
                    if (this.exchangeActive) {
                        customers = AssetQueries.queryAssets(this.cashRegisterId, openSession, true);
                    } else {
                        customers = AssetQueries.queryAssets(openSession, true);
                    }
                }
                return customers;
            } catch (Throwable th2) {
                throw new Exception(th2.getMessage(), th2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Zwraca profile partii zapisane w konfiguracji (grupa ProfilePrtMag);
     * gdy nie ma żadnego, zwraca profil domyślny.
     */
    public RefreshableView exportBatches() throws SqlParseException {
        try {
            HashMap<String, FieldStruct> batchMap = new HashMap();
            RefreshableView configIte = Config.findByGroup(this.transactionManager.openSession(), "ProfilePrtMag", true);
            while (configIte.next()) {
                Config konfig = new Config(configIte.getModel());
                int substIndex = konfig.getName().indexOf("_");
                if (substIndex > -1) {
                    // The name must hold an underscore; everything after its first character up to
                    // the first underscore is the batch id and must parse as an int, else the
                    // whole call fails with SqlParseException. For a name such as P12_Nazwa the id
                    // is "12" and the field is "Nazwa".
                    String batchId = konfig.getName().substring(1, substIndex);
                    String fieldName = konfig.getName().substring(substIndex + 1);
                    FieldStruct batch = batchMap.get(batchId);
                    if (batch == null) {
                        batch = new FieldStruct();
                        batch.setInteger("Id", Integer.valueOf(Integer.parseInt(batchId)));
                    }
                    batch.setString(fieldName, konfig.getValue());
                    // Each config row adds one field, so rows with the same id build up one batch;
                    // put after a new struct registers it, and after an existing one changes
                    // nothing.
                    batchMap.put(batchId, batch);
                }
            }
            configIte.close();
            // The default profile is added only when no config row yielded a batch and
            // isSessionActive() returns true; otherwise an empty cursor may be returned.
            if (batchMap.isEmpty() && isSessionActive()) {
                FieldStruct pvbk = new FieldStruct();
                pvbk.setInteger("Id", Integer.valueOf(0));
                pvbk.setString("DodOpisPartii1", "");
                pvbk.setString("DodOpisPartii2", "");
                pvbk.setString("DodOpisPartii3", "");
                pvbk.setString("DodOpisPartii4", "");
                pvbk.setString("FormatkaNowejPartii", "0");
                pvbk.setString("NarzuconyZCentrali", "0");
                pvbk.setString("Nazwa", "Domyślny");
                pvbk.setString("PartieWOkresieOtwartym", "0");
                pvbk.setString("UnikalnyNrPartii", "1");
                pvbk.setString("WyborPartiiNaDokRozchodowym", "0");
                pvbk.setString("WyborPartiiNaFaktOdb", "0");
                pvbk.setString("WyborPartiiNaKorekcieDostawy", "0");
                pvbk.setString("WyborPartiiNaKorekcieOdbiorcy", "0");
                pvbk.setString("WyborPartiiNaParagonieDF", "0");
                // The key "00" cannot clash with any loaded id here because the map is empty at
                // this point.
                batchMap.put("00", pvbk);
            }
            ArrayList<FieldAccessor> batchList = new ArrayList();
            // HashMap gives no order, so batches come back in no fixed id order.
            for (FieldAccessor b : batchMap.values()) {
                batchList.add(((FieldStruct) b));
            }
            return DataUtils.asCursor(batchList);
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }
	
	/**
	 * Pobiera towary i zwraca je w tabeli "Towary".
	 * 
	 * @param date
	 * @param page
	 * @param slotOverride
	 * @param includeAll
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor fetchGoods(CalendarDate date, int page, Integer slotOverride, boolean includeAll) throws SqlParseException
	{
		// When communication is suspended, the call fails before any connection is opened.
		if(communicationSuspended)
			throw new SqlParseException("Komunikacja wstrzymana");
		
		DbConnection connection = null;
		FieldStruct result = new FieldStruct();
		RefreshableView goodsView = null;
		ValueList3 goods;
		int magazine = magazineId;
		
		// A non-null slotOverride replaces the magazine of the cash register, but only for this
		// call.
		if(slotOverride != null)
			magazine = slotOverride;
		
		try {
			DateFactory.newStopwatch().start();
			
			// When the cache is enabled and loaded, goods are read from the cache. Otherwise they
			// come straight from the database.
			if(settings.cacheEnabled && cacheLogger != null) {
				PrintOptions options = new PrintOptions();
				
				options.count = cashRegisterId;
				options.flagB = forceRefresh;
				options.flagC = exchangeActive;
				options.flagD = includeAll;
				options.limit = priceGroupId;
				options.offset = magazine;
				options.mode = cachedDocId;
				options.flagH = false;
				options.flagI = busy2;
				options.index = countryId;
				options.flagK = StockService.isZskSendOnlyCkuItems(transactionManager.openSession(), true);
				
				goods = cacheLogger.getChangedTowary(date, page, options);
			}
			else {
				StructValue structValue = new StructValue(DataType4.STRUCT);
				
				connection = transactionManager.openSession();
				
				// If no goods have changed, an empty structure is returned under "Towary".
				if(StockService.hasChangedTowar(date, cashRegisterId, forceRefresh, exchangeActive, includeAll, Integer.valueOf(priceGroupId), countryId, connection, false)) {
					goodsView = StockService.queryTowaryForSync(date, page, cashRegisterId, forceRefresh, exchangeActive, includeAll, Integer.valueOf(priceGroupId), magazine, cachedDocId, false, busy2, countryId, connection, false);
					
					while(goodsView.next()) {
						structValue.add(goodsView.getModel());
					}
					
					goodsView.close();
				}
				
				goods = structValue;
			}
			
			result.put("Towary", goods);
		}
		catch(Throwable thrown) {
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {
			// Only the database path opens a connection here, so only that path needs to close
			// one.
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Pobiera dane o okreslonym id
	 * 
	 * @param documentId
	 * @return
	 * @throws SqlParseException
	 * @throws DataException
	 */
	public FieldAccessor fetchDocument(int documentId) throws SqlParseException, DataException
	{
		try {
			return StockService.readGastroSetComponents(transactionManager.openSession(), true, logger, documentId);
		}
		catch(DataException thrown) {
			throw thrown;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Pobiera towary z bufora albo z bazy danych
	 * 
	 * @param documentId
	 * @return
	 */
	public RefreshableView streamDocuments(int documentId)
	{
		try {
			DbConnection connection;
			
			// This path reads the goods without the includeAll option and always uses the magazine
			// of the cash register.
			if(settings.cacheEnabled && cacheLogger != null) {
				PrintOptions options = new PrintOptions();
				
				options.count = cashRegisterId;
				options.flagB = forceRefresh;
				options.flagC = exchangeActive;
				options.flagD = false;
				options.limit = priceGroupId;
				options.offset = magazineId;
				options.mode = cachedDocId;
				options.flagH = false;
				options.flagI = busy2;
				options.index = countryId;
				options.flagK = StockService.isZskSendOnlyCkuItems(transactionManager.openSession(), true);
				
				return DataUtils.asCursor(cacheLogger.getTowary(documentId, options));
			}
			else {
				connection = transactionManager.openSession();
				
				return StockService.queryTowaryForAsort(documentId, magazineId, forceRefresh, Integer.valueOf(priceGroupId), false, busy2, countryId, connection, true);
			}
		}
		catch(Throwable thrown) {
			// Failures are passed on unchecked because this method declares no checked exceptions.
			throw sneakyThrow(new Exception(thrown.getMessage(), thrown));
		}
	}
	
	/**
	 * Zwraca liste dokumentow
	 * 
	 * @return
	 * @throws SqlParseException
	 */
	public RefreshableView listDocuments() throws SqlParseException
	{
		try {
			return ReceiptQueries.loadReceipts(transactionManager.openSession(), true);
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Zwraca liste regul zmienionych od okreslonego czasu
	 * 
	 * @param date
	 * @param vAtRates
	 * @param singleMagazineId
	 * @param ignoreShop
	 * @return
	 * @throws SqlParseException
	 */
	@SneakyThrows
	public RefreshableView queryDocuments(CalendarDate date, String[] vAtRates, boolean singleMagazineId, boolean ignoreShop) throws SqlParseException
	{
		try {
			String rulesTypesClause = "";
			int magId = -1;
			RefreshableView dokumentyData = null;
		
			if(singleMagazineId)
				rulesTypesClause = Rule.rulesTypesClause();
			
			if(ignoreShop == false)
				magId = this.getShopId();
			
			// Rules are filtered by shop only when the rule table check passes, the shop is not
			// ignored, and a store number was found.
			if(RegulaStore.isTableChecked() && !ignoreShop && magId != -1)
				dokumentyData = Rule.loadChangedRulesForShop(transactionManager.openSession(), date, vAtRates, rulesTypesClause, magId, transactionManager.getSupportLevel(), true);
			else
				dokumentyData = Rule.loadChangedRules(transactionManager.openSession(), date, vAtRates, rulesTypesClause, transactionManager.getSupportLevel(), true);
			
			return dokumentyData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}

	/**
	 * Parametr hirtDefMagazyn jest sklep; gdy brak, brany jest sklep kasy
	 * @param hirtDefMagazyn
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor loadDocumentPreview(Integer hirtDefMagazyn) throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			FieldAccessor connectionInfo = null;
			
			// A null shop falls back to the shop of the cash register. If there is no cash
			// register, null is passed on.
			if(hirtDefMagazyn == null && cashRegister != null)
				hirtDefMagazyn = cashRegister.getStoreNumber();
			
			connectionInfo = CompanyInfoLoader.loadCompanyInfo(connection, hirtDefMagazyn, true);
			
			return connectionInfo;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	public FieldAccessor loadDefaultDocument() throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			FieldAccessor connectionInfo = null;
			
			// A null shop loads the company data without choosing a shop.
			connectionInfo = CompanyInfoLoader.loadCompanyInfo(connection, null, true);
			
			return connectionInfo;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	public boolean checkIntegrity() throws SqlParseException
	{
		DbConnection connection = null;
					
		try {
			return KonfigRepository.isExtraTextsEnabled(transactionManager.openSession(), true);
		}
		finally {
			if(connection != null)
				connection.close();
		}
	}
	
	/**
	 * Zwraca tekst dla zadanego dokumentu
	 * 
	 * @param docId
	 * @param type
	 * @param bigComment
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor findDocumentByIds(int docId, int type, boolean bigComment) throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.readCommentForDoc2(connection, logger, docId, type, bigComment);
			
			// A missing comment becomes an empty structure, so callers never get null.
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public FieldAccessor getSalesSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType1(connection, false);
			
			// A missing text becomes an empty structure, so callers never get null.
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public FieldAccessor getReturnsSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType2(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public FieldAccessor getDiscountSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType3(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}

	public FieldAccessor getCashSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType20(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public FieldAccessor getCardSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType4(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}

	public FieldAccessor getVoidSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType5(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public FieldAccessor getAdvanceSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType6(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	public RefreshableView openPaymentRecords() throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			RefreshableView typyPlatnosciData = null;
			
			typyPlatnosciData = UnitOfMeasure2.loadAll(connection, true);
			
			return typyPlatnosciData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}

	/**
	 * Zwraca liste stawek VAT
	 * 
	 * @return
	 * @throws SqlParseException
	 */
	public RefreshableView openDailySales() throws SqlParseException
	{
		try {
			RefreshableView stawkiVatData = null;

			// Country rates are used only when flag2 is set and a country is known. Otherwise the
			// rates of the cash register are used.
			if(flag2 && countryId != -1)
				stawkiVatData = VatRates.findCountryRate(transactionManager.openSession(), countryId, true);
			else
				stawkiVatData = VatRates.selectVatRates(transactionManager.openSession(), cashRegisterId, true);

			return stawkiVatData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Przetwarza dokument, zaleznie od trybu pracy kasy.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor processDocument(FieldAccessor document) throws SqlParseException
	{
		FieldAccessor result = null;
		DocumentSession n;
		
		// Any mode other than Online goes to the offline calculator. Online mode saves the
		// document as a fiscal report.
		if(connectionMode != ReceiptMode3.Online) {
			result = processOffline(document);
		}
		else {
			n = DocumentQueries.processFiscalReport(document, transactionManager.openSession());
			result = printFiscalReport(n);
		}
		
		return result;
	}
	
	/**
	 * Przetwarza dokument offline
	 * 
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor processOffline(FieldAccessor document) throws SqlParseException
	{
		return this.getCalculator().handleReport(document);
	}
	
	/**
	 * Zapisuje raport fiskalny jako dokument wraz z rozbiciem VAT
	 * 
	 * @param n
	 * @return 
	 */
	private FieldAccessor printFiscalReport(DocumentSession n) throws SqlParseException
	{
		FieldStruct result = new FieldStruct();
		DbConnection connection = transactionManager.openSession();
		
		try {
			Integer posId = n.getDetails().getInteger("PosId");
			int operatorId = converter.parseOperatorExtId(n.getDetails().getString("OperatorExtId"));
			int shopNumber;
			try {
				shopNumber = Shop.findById(connection, getShopId(), false).getStoreNumber().intValue();
			}
			catch(Exception e) {
				logger.log(Level.WARNING, "Nie można odczytać numeru sklepu");
				// If the shop number cannot be read, dayFlag is used instead and the report is
				// still saved.
				shopNumber = dayFlag;
			}
			FieldAccessor pos = (FieldAccessor) cacheMap.get(posId);
			
			// The PosId of the report must be a key in cacheMap. Otherwise nothing is written and
			// an error is thrown.
			if(pos == null)
				throw stationNotDefinedError();
			
			Integer cashRegisterIdValue = pos.getInteger("kasaid");
			int magId = pos.getInteger("magid");
			
			if(n.isActive())
				n.begin(connection);
			
			int reportNumber = n.getDetails().getInteger("FRSystemNumber");
			ValueList3 vat = n.getDetails().getTable("vatInfo");
			ValueList3 invoices = null;
			
			// Invoice rows are read only in cloud mode. If invoices stays null, no invoice
			// document is created.
			if(cloudMode && n.getDetails().hasField("VatInfoInvoices"))
				invoices = n.getDetails().getTable("VatInfoInvoices");
			
			n.process(cashRegisterIdValue.intValue(), logger, connection, transactionManager.isSupported());
			// This commit makes the results of process() permanent before the save block starts,
			// so the rollback below undoes only the work after this point.
			transactionManager.commit(connection);
			
			try {
				// The value returned by save() becomes the report's sequence number for the day.
				// The invoice record takes the next one: if save() returns 7, the report gets 7
				// and the invoice gets 8.
				int transactionCount = n.save(connection, autoClear);
				FieldStruct reportRecord = new FieldStruct();
				reportRecord.put("uzid", Integer.valueOf(operatorId));
				reportRecord.put("Magid", Integer.valueOf(magId));
				// The report is written as document type 53. The invoice below uses type 118.
				reportRecord.put("typDok", Integer.valueOf(53));
				reportRecord.put("data", n.getDate().toJavaDate());
				reportRecord.put("datadod", n.getDate().toJavaDate());
				reportRecord.put("datapom", n.getDate().toJavaDate());
				reportRecord.put("kolejnywdniu", Integer.valueOf(transactionCount));
				reportRecord.put("Param3", n.getNumber());
				reportRecord.put("Param4", Integer.valueOf(n.getDetails().getInteger("Number").intValue()));
				reportRecord.put("Param6", n.getNumber());
				FieldStruct invoiceRecord = null;
				
				if(invoices != null) {
					invoiceRecord = new FieldStruct();
					invoiceRecord.put("uzid", Integer.valueOf(operatorId));
					invoiceRecord.put("Magid", Integer.valueOf(magId));
					invoiceRecord.put("typDok", Integer.valueOf(118));
					invoiceRecord.put("data", n.getDate().toJavaDate());
					invoiceRecord.put("datadod", n.getDate().toJavaDate());
					invoiceRecord.put("datapom", n.getDate().toJavaDate());
					invoiceRecord.put("kolejnywdniu", Integer.valueOf(transactionCount + 1));
					invoiceRecord.put("Param3", n.getNumber());
					invoiceRecord.put("Param4", Integer.valueOf(n.getDetails().getInteger("Number").intValue()));
					invoiceRecord.put("Param6", n.getNumber());
				}
				
				int reportDocId;
				int invDocId = 0;
				
				if(n.isActive()) {
					reportDocId = n.write(reportRecord, connection, logger);
					sendRecord(DocumentType3.FiscalReport, reportDocId, posId.intValue(), reportNumber, n.getExpiry(), connection);
					// In the active branch, the invoice id comes from n.getStatus() rather than
					// from an insert done here.
					invDocId = n.getStatus();
				}
				else {
					String message = buildPrinterMessage(connection, 53, magId, n.getExpiry(), posId.intValue(), reportNumber, shopNumber);
					FieldAccessor row = n.getRow();
					
					// In this branch the report and invoice are inserted with Aktywny set to 0.
					reportRecord.put("Aktywny", Integer.valueOf(0));
					reportDocId = AssociationChecker.saveDocument(DataUtils.merge(row, reportRecord), message, connection, transactionManager.getServerName(), false, logger);
					sendRecord(DocumentType3.FiscalReport, reportDocId, posId.intValue(), reportNumber, n.getExpiry(), connection);
					
					if(invoiceRecord != null) {
						DocumentDependency dp;
						
						invoiceRecord.put("Aktywny", Integer.valueOf(0));
						invDocId = AssociationChecker.saveDocument(invoiceRecord, message, connection, transactionManager.getServerName(), false, logger);
						dp = new DocumentDependency();
						dp.setDokId(invDocId);
						dp.setPoprzedniDokId(reportDocId);
						// This dependency links the invoice to the report as its previous
						// document.
						dp.save(true, connection, false);
					}

					if(row.hasField("TekstDok")){
						ValueList3 items = row.getTable("TekstDok");
						// Text lines are numbered from 1000 upward, so three texts are saved as
						// 1000, 1001 and 1002.
						int hackCounter = 1000;

						for(int j = 0; j < items.size(); ++j)
							TekstDokQueries.saveTekst(reportDocId, hackCounter++, (String)items.getItem(j), connection, false);
					}
				}
				
				applyChange(reportDocId, cashRegisterIdValue.intValue(), connection, false);
				
				// An invDocId of 0 means no invoice document was written. In that case every
				// invoice-only step is skipped.
				if(invDocId != 0)
					applyChange(invDocId, cashRegisterIdValue.intValue(), connection, false);
				
				INumber vatTotal = TNumbersFactory.ZERO;
				INumber netTotal = TNumbersFactory.ZERO;
				
				for(int i = 0; i < vat.size(); ++i) {
					FieldAccessor tax = (FieldAccessor)vat.getItem(i);
					FieldStruct breakdown = new FieldStruct();
					
					breakdown.put("dokid", Integer.valueOf(reportDocId));
					int rateId = Integer.parseInt(tax.getString("vatExtId"));
					breakdown.put("stawka", Integer.valueOf(rateId));
					INumber gross = TNumbersFactory.createNumber(tax.getBigDecimal("Brutto"));
					INumber vatAmount = TNumbersFactory.createNumber(tax.getBigDecimal("vatValue"));
					// Net is gross minus VAT. For example, Brutto 123.00 with vatValue 23.00 gives
					// a net of 100.00.
					INumber net = gross.subtract(vatAmount);
					
					// A row with vatExtId -1 does not use gross minus VAT. Its net is the whole
					// document total from n.getTotal(), and its VAT is zero.
					if(rateId == -1) {
						net = n.getTotal();
						vatAmount = TNumbersFactory.ZERO;
					}
					
					breakdown.put("netto", net.asBigDecimal());
					breakdown.put("podatek", vatAmount.asBigDecimal());
					breakdown.put("nettodet", net.asBigDecimal());
					breakdown.put("podatekdet", vatAmount.asBigDecimal());
					
					DocBreakdownDao.insertBreakdown(breakdown, connection, false, logger, true);
					// The totals collect the rows of both the report and the invoice. The deposit
					// record below gets these combined sums.
					vatTotal = vatTotal.add(vatAmount);
					netTotal = netTotal.add(net);
				}
				
				if(invoices != null && invDocId != 0) {
					for(int i = 0; i < invoices.size(); ++i) {
						FieldAccessor tax = (FieldAccessor)invoices.getItem(i);
						FieldStruct breakdown = new FieldStruct();
						
						breakdown.put("dokid", Integer.valueOf(invDocId));
						breakdown.put("stawka", Integer.valueOf(Integer.parseInt(tax.getString("vatExtId"))));
						INumber gross = TNumbersFactory.createNumber(tax.getBigDecimal("Brutto"));
						INumber vatAmount = TNumbersFactory.createNumber(tax.getBigDecimal("vatValue"));
						INumber net = gross.subtract(vatAmount);
						breakdown.put("netto", net.asBigDecimal());
						breakdown.put("podatek", vatAmount.asBigDecimal());
						breakdown.put("nettodet", net.asBigDecimal());
						breakdown.put("podatekdet", vatAmount.asBigDecimal());
						
						DocBreakdownDao.insertBreakdown(breakdown, connection, false, logger, true);
						vatTotal = vatTotal.add(vatAmount);
						netTotal = netTotal.add(net);
					}
				}
				
				DepositDocument deposit = new DepositDocument();
				deposit.clearValues();
				deposit.setDokId(Integer.valueOf(reportDocId));
				deposit.setNetto(netTotal);
				deposit.setPodatek(vatTotal);
				deposit.saveNew(connection, false, logger);
				
				AssociationChecker.refreshDocument(Integer.valueOf(reportDocId), connection, false);
				
				if(invDocId != 0)
					AssociationChecker.refreshDocument(Integer.valueOf(invDocId), connection, false);
				
				// Every saved report gets text entry 24 with the value "0".
				TekstDokQueries.saveTekst(reportDocId, 24, "0", connection, false);
				
				createCashRegisterEntry(connection, reportDocId, false);

				// The document flag is set before the final commit, so it becomes part of the same
				// transaction.
				setFlag(connection, reportDocId, isConnected(), false);
				transactionManager.commitQuietly(connection);
				
				result.put("ExtDokId", String.valueOf(reportDocId));
				result.put("FiscalReportComplete", Boolean.valueOf(true));
			}
			catch(Throwable thrown) {
				// Any failure after the first commit rolls back the save block and is then
				// rethrown. The outer handlers log it and report it as a SqlParseException.
				transactionManager.rollbackQuietly(connection);
				
				throw thrown;
			}
		}
		catch(DataException thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		catch(SqlParseException thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw thrown;
		}
		catch(Throwable thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {			
			// The connection is closed on every path, including a successful return.
			connection.close();
		}
		
		return result;
	}
	
	/**
	 * Creates or updates the type 122 document linked to document dokId, but only when the bank
	 * module is enabled. Nothing happens if dokId does not exist. The connection is closed only
	 * when closeConnection is true.
	 */
	public static void createCashRegisterEntry(DbConnection connection, int dokId, boolean closeConnection) {
		try {
			if (bankModuleEnabled) {
				DepositDocument document = DepositDocument.findById(dokId, connection, false);
				if (document != null) {
					DepositDocument linkedDocument = null;
					DocumentDependency dependency = null;
					DocContractor contractor = null;
					DocBankAccount bankAccount = null;

					ArrayList textList = new ArrayList();
					ArrayList dependencyList = DocumentDependency.findByPreviousDocId(dokId, connection, false);
					for (int i = 0; i < dependencyList.size(); i++) {
						linkedDocument = DepositDocument.findById(((DocumentDependency)dependencyList.get(i)).getDokId(), connection, false);
						// The loop stops at the first dependent document of type 122. Every other
						// match is reset to null, so after the loop null means none was found.
						if (linkedDocument.getTypDok() == 122) {
							break;
						}
						else {
							linkedDocument = null;
						}
					}

					// brak powiazanego dokumentu typu 122 - tworzony jest nowy
					if (linkedDocument == null) {
						DocCashRegister docCashRegister = DocCashRegister.findByDocId(connection, dokId, false);
						CashRegister cashRegister = null;
						if (docCashRegister != null) {
							cashRegister = CashRegister.findById(connection, docCashRegister.getCashRegisterId(), false);
						}
						linkedDocument = new DepositDocument();
						linkedDocument.setTypDok(122);
						linkedDocument.setAktywny(1);
						linkedDocument.setEntryTime(0);
						linkedDocument.setWalId(1);
						linkedDocument.setKurs(1);
						linkedDocument.setRateType(0);
						
						linkedDocument.setData(document.getData());
						linkedDocument.setDataDod(document.getDataDod());
						linkedDocument.setDataPom(document.getDataPom());
						linkedDocument.setMagId(document.getMagId());
						linkedDocument.setUzId(document.getUzId());
						
						// The number of the new document is built for type 122. When the document
						// has no cash register, printer number 0 is used.
						linkedDocument.setNrDok(buildPrinterMessage(connection, 122, linkedDocument.getMagId(), linkedDocument.getData(), cashRegister == null ? 0 : cashRegister.getNumber().intValue(), 0, 0));
						linkedDocument.setDataPom(AssociationChecker.nextDate(linkedDocument.getData(), connection, false));

						dependency = new DocumentDependency();
						dependency.setPoprzedniDokId(dokId);						

						// A contractor and bank account are attached only when cardSettlementId is
						// positive. If the contractor has no description, the default bank account
						// is used.
						if (cardSettlementId > 0) {
							contractor = new DocContractor();
							contractor.setContractorId(cardSettlementId);
							try {
								ContractorDescription desc = ContractorDescription.findByKeyAndMeaning(connection, cardSettlementId, ContractorOption.znkoNaszeKonto.getCode(), false);
								Integer id;
								if (desc != null) {
									id = BankAccount.findIdByNumber(connection, desc.getText(), false);
									if (id != null) {
										bankAccount = new DocBankAccount();
										bankAccount.setBankAccountId(id);
									}
								}
								else {
									id = BankAccount.findDefaultId(connection, false);
									if (id != null) {
										bankAccount = new DocBankAccount();
										bankAccount.setBankAccountId(id);
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}

						DocumentText dt = null;
						dt = new DocumentText();
						dt.setZnaczenie(17);
						dt.setTekst(document.getNrDok());
						textList.add(dt);

						DocumentText summary = new DocumentText();
						summary.setZnaczenie(18);
						// The summary text is stored twice: once as meaning 18 and once, copied,
						// as meaning 28.
						summary.setTekst("Utarg z : " + document.getData().format("yyyy/MM/dd") + " nr: " + document.getNrDok() + " drukarka: ("
								+ (cashRegister == null ? 0 : cashRegister.getKasaId().intValue()) + ") " + (cashRegister == null ? "" : cashRegister.getName()));
						textList.add(summary);
						
						dt = new DocumentText();
						dt.setZnaczenie(28);
						dt.setTekst(summary.getTekst());
						textList.add(dt);						
					}
					// The gross total is copied on every call, so a reused document always matches
					// the current source document.
					linkedDocument.setRazem(document.getRazem());
					linkedDocument.setDoZaplaty(document.getRazem());
					
					// The document must be saved first because the dependency, contractor, texts
					// and bank account all take its id.
					linkedDocument.saveDirect(true, connection, false);
					if (dependency != null) {
						dependency.setDokId(linkedDocument.getDokId().intValue());
						dependency.save(true, connection, false);
					}
					if (contractor != null) {
						contractor.setDocId(linkedDocument.getDokId());
						contractor.save(true, connection, false);
					}
					DocumentText dt = null;								
					for (int i = 0; i < textList.size(); i++) {
						dt = (DocumentText)textList.get(i);
						dt.setDokId(linkedDocument.getDokId().intValue());
						dt.saveOrUpdate(true, connection, false);
					}								
					if (bankAccount != null) {
						bankAccount.setDocId(linkedDocument.getDokId());
						bankAccount.save(true, connection, false);
					}				
				}
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(new Exception(thrown.getMessage(), thrown));
		}
		finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}
	
	/**
	 * Zapisuje dokument w bazie danych.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor saveDocument(FieldAccessor document) throws SqlParseException
	{
		FieldStruct validationError;
		CalendarDate documentDate = null;
		String docNumber = "";
		
		try {
			// Errors while reading the date or number are ignored. The closed-period check then
			// gets a null date or an empty number.
			documentDate = DateFactory.fromCompact(document.getDate("DateTime"));
			
			if(document.hasField("DocNumber"))
				docNumber = document.getString("DocNumber");
		}
		catch(Throwable thrown) {}
		
		validationError = buildClosedPeriodError(documentDate, docNumber);
		
		// A non-null check result is returned in place of saving the document.
		if(validationError != null)
			return validationError;
		
		FieldAccessor result = new FieldStruct();
		
		if(connectionMode != ReceiptMode3.Online)
			result = submitToCashRegister(document);
		else
			result = submitOnline(document);
		
		return result;
	}

	/**
	 * Zapisuje dokument w bazie danych z numerem drukarki.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor submitToCashRegister(FieldAccessor document) throws SqlParseException
	{
		// Saving through the cash register requires a printer number to be set.
		if(printerNumber == -1)
			throw new SqlParseException("Numer drukarki nie został zdefiniowany");

		return saveRecipe(document, new Integer(printerNumber));
	}
	
	/**
	 * Zapisuje dokument w bazie danych bez numeru drukarki.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor submitOnline(FieldAccessor document) throws SqlParseException
	{
		// Online saving passes no printer number.
		return saveRecipe(document, (Integer)null);
	}
	
	@SneakyThrows
	public FieldAccessor previewDocument(FieldAccessor documents) throws SqlParseException
	{
		return new CustomerCardSync(documents, transactionManager, logger).save();
	}
	
	/**
	 * Zapisuje produkt
	 * 
	 * @param data
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor saveProduct(FieldAccessor data) throws SqlParseException
	{
		DbConnection connection = transactionManager.openSession();
		
		try {
			// This commit runs before the import. If it fails, the connection is closed and the
			// import never starts.
			transactionManager.commit(connection);
		}
		catch(SqlParseException thrown) {
			connection.close();
			throw thrown;
		}
		
		try {
			String serverName = transactionManager.getServerName();
			ProductImporter importer = new ProductImporter(exchangeActive);
			
			importer.importProduct(connection, data, cashRegisterId, serverName);
			transactionManager.commitQuietly(connection);
			
			return importer.getTables();
		}
		catch(Throwable thrown) {
			// A failed import is rolled back and logged, then reported as a SqlParseException.
			transactionManager.rollbackQuietly(connection);
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać produktu"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {
			connection.close();
		}
	}

    public FieldAccessor saveOperator(FieldAccessor record) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        try {
            FieldStruct result = new FieldStruct();
            result.setValue("OperatorId", record.getValue("OperatorId"));
            String operatorId = record.getString("Identifier");

            // An operator whose identifier is already stored is not saved again. Its existing id
            // is returned as OperatorExtId, and no transaction is opened.
            int operator = OperatorDao.findOperatorIdByIdentifier(operatorId, session, false);
            if (operator > 0) {
                result.setString("OperatorExtId", String.valueOf(operator));
                logger.log(Level.INFO, String.format(localizeMessage("Zapis użytkownika, jest w bazie operator o identyfikatorze %s. Nie dodaje nowego, uzid = %d"), operatorId, operator));
                session.close();
                return result;
            }
            // If begin fails, the session is closed here because the finally block below has not
            // been entered yet.
            try {
                transactionManager.commit(session);
            } catch (DbException e) {
                session.close();
                throw e;
            }

            try {
                String guid = record.getString("guid");

                // przygotowanie uprawnień operatora
                ArrayList listaUprawnien = new ArrayList();
                String rolakasjera = record.getString("rolekey");
                // Role id 5 (cashier) is the default. It applies to NONE and to any unrecognised
                // role key, but only the listed roles receive permissions.
                Integer rolaKasjerid = 5;

                // Role keys are compared ignoring case. Every role other than NONE gets permission
                // 57. SUPERVISOR adds 58, MANAGER adds 59, and SERVICE adds both.
                if (rolakasjera.compareToIgnoreCase("NONE") != 0) {
                    if (rolakasjera.compareToIgnoreCase("CASHIER") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        rolaKasjerid = 5;
                    } else if (rolakasjera.compareToIgnoreCase("SUPERVISOR") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(58));
                        rolaKasjerid = 6;
                    } else if (rolakasjera.compareToIgnoreCase("MANAGER") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(59));
                        rolaKasjerid = 7;
                    } else if (rolakasjera.compareToIgnoreCase("SERVICE") == 0) {
                        listaUprawnien.add(Integer.valueOf(57));
                        listaUprawnien.add(Integer.valueOf(58));
                        listaUprawnien.add(Integer.valueOf(59));
                        rolaKasjerid = 8;
                    }
                }

                if (record.hasField("IsCarDriver") && record.getObject("IsCarDriver") != null) {
                    if (record.getBoolean("IsCarDriver")) {
                        listaUprawnien.add(Integer.valueOf(265));
                    }
                }

                FieldStruct param = new FieldStruct();
                param.setString("identyfikator", operatorId);
                param.setString("haslo", record.getString("EncodedPassword"));
                param.setString("nazwisko", record.getString("FamilyName"));
                param.setInteger("nrkasjera", record.getInteger("CashierNumber"));
                // IsDeleted is inverted into the active flag: a deleted operator is stored with
                // aktywny = 0.
                param.setInteger("aktywny", Integer.valueOf(record.getBoolean("IsDeleted") ? 0 : 1));
                param.setString("nazwisko", record.getString("FamilyName"));
                param.setString("kodkasjera", record.getString("IdCardCode"));
                boolean serverMode = transactionManager.isSupported();
                // The role and cashier-role columns are filled only when the transaction manager
                // reports support. The same flag is passed to saveOperator.
                if (serverMode) {
                    param.setInteger("Rola", 1);
                    param.setInteger("RolaKasjera", rolaKasjerid);
                }

                int uzId = OperatorDao.saveOperator(param, listaUprawnien, session, transactionManager.getServerName(), serverMode, false);
                // The GUID resource is stored only for a non-empty guid.
                if (guid.length() > 0) {
                    ResourceDao.insertResource(guid, 1061, uzId, "GUID", session, false);
                }

                // The store link is written only when debugMode is set and a shop id of 0 or above
                // is known.
                if (debugMode) {
                    int sklepId = getShopId();
                    if (sklepId > -1) {
                        StoreLink slu = new StoreLink();
                        slu.setSklepId(Integer.valueOf(sklepId));
                        slu.setId(Integer.valueOf(uzId));
                        slu.setTyp(1);
                        slu.setAktywny(1);
                        slu.save(true, session, false);
                    }
                }

                transactionManager.commitQuietly(session);

                result.setString("OperatorExtId", String.valueOf(uzId));
                logger.log(Level.INFO, String.format(localizeMessage("Zapis użytkownika, brak w bazie operatora o identyfikatorze %s. Dodaje nowego użytkownika, uzid = %d"), operatorId, uzId));

                return result;
            } catch (Throwable r) {
                transactionManager.rollbackQuietly(session);
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać użytkownika"));
                throw new DbException(r.getMessage(), r);
            } finally {
                session.close();
            }
        } catch (DataException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public FieldAccessor saveWarehouseDocument(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";

        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
            // ignoruj
        }

        // A non-null result means the period is closed for this date and number. That result is
        // returned in place of saving the document.
        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }

        result = new FieldStruct();
        FieldAccessor kasa = null;

        // Outside Online mode the register record is loaded up front. In Online mode it is looked
        // up later by the document's PosId.
        if (this.connectionMode != ReceiptMode3.Online) {
            kasa = loadPremiumRegister();
        }
        return saveRwDocument(record, kasa);
    }

    private FieldAccessor saveRwDocument(FieldAccessor record, FieldAccessor kasa) throws DbException {
        DbConnection session = transactionManager.openSession();
        try {
            FieldAccessor dokument = DocumentQueries.prepareReceiptUpdate(record, logger, session);
            transactionManager.commit(session);
            Integer pozid = dokument.getInteger("PosId");
            Integer kasaid;
            if (kasa == null) {
                kasa = (FieldAccessor) cacheMap.get(pozid);
                if (kasa == null) {
                    throw stationNotDefinedError();
                }
                kasaid = kasa.getInteger("kasaid");
            } else {
                kasaid = kasa.getInteger("kasaid");
            }
            // These options are built the same way as in saveReceiptDocument. Keep the two in
            // step.
            PointsRuleOptions options = new PointsRuleOptions();
            options.ruleNumber = this.cashRegister != null ? this.cashRegister.getStoreNumber() : null;
            options.includeDiscounts = transactionManager.isConfigLoaded();
            options.includePoints = transactionManager.isSupported();
            options.requiresCard = dirty;
            options.allowRefund = isConnected();
            options.label = cachedKey;
            options.printOnReceipt = cloudMode;
            options.hidden = closed3;
            options.mandatory = deviceCheck;
            FieldStruct result = ReceiptExport.exportReceipt(dokument, logger, createDocumentContext(kasaid.intValue(), kasa), kasa, this.printer, options, configHolder, session);
            transactionManager.commitQuietly(session);
            return result;
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu RW"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }

    public FieldStruct saveReceipt(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";

        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }

        // Both checks run before any session is opened, so a rejected receipt touches no database
        // state.
        checkCustomerInfo(record);
        checkDocumentType(record);

        FieldAccessor kasa = null;

        if (this.connectionMode != ReceiptMode3.Online) {
            kasa = loadPremiumRegister();
        }
        return saveReceiptDocument(record, kasa);
    }

    private void checkCustomerInfo(FieldAccessor record) throws DbException {
        try {
            String customerInfo = "CustomerInfo";
            if (record.hasField(customerInfo)) {
                if (record.getStruct(customerInfo) != null && !record.getStruct(customerInfo).hasValue("ExternalId")) {
                    String numerDokumentu = record.getString("DocNumber");
                    throw new DbException("Dokument: " + numerDokumentu + " ma kontrahenta z ExternalId = NULL. Dokument nie może zostać zapisany do bazy PC-Market." + " Kontrahent musi zostać zapisany przed dokumentem.");
                }
            }
        } catch (DataException e) {
            throw new DbException(e.getMessage());
        }
    }

    private void checkDocumentType(FieldAccessor record) throws DbException {
        try {
            switch (record.getInteger("Type")) {
                // Only document types 13 and 14 are accepted. Any other type is rejected with a
                // DbException.
                case 13:
                case 14:
                    break;
                default:
                    throw new DbException("Dokument[" + record.getInteger("Type") + "] nie jest WZ'tką");
            }
        } catch (DataException e) {
            throw new DbException(e.getMessage());
        }
    }

    private FieldStruct saveReceiptDocument(FieldAccessor record, FieldAccessor kasa) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        try {
            transactionManager.commit(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }
        try {
            FieldAccessor dokument = DocumentQueries.prepareReceiptUpdate(record, logger, session);
            Integer pozid = dokument.getInteger("PosId");
            Integer kasaid;
            if (kasa == null) {
                kasa = (FieldAccessor) cacheMap.get(pozid);
                if (kasa == null) {
                    throw stationNotDefinedError();
                }
                kasaid = kasa.getInteger("kasaid");
            } else {
                kasaid = kasa.getInteger("kasaid");
            }
            // The type is checked again after the document is prepared, inside the transaction, so
            // a rejection here is rolled back.
            switch (dokument.getInteger("Type")) {
                case 13:
                case 14: {

                    PointsRuleOptions options = new PointsRuleOptions();
                    options.ruleNumber = this.cashRegister != null ? this.cashRegister.getStoreNumber() : null;
                    options.includeDiscounts = transactionManager.isConfigLoaded();
                    options.includePoints = transactionManager.isSupported();
                    options.requiresCard = dirty;
                    options.allowRefund = isConnected();
                    options.label = cachedKey;
                    options.printOnReceipt = cloudMode;
                    options.hidden = closed3;
                    options.mandatory = deviceCheck;
                    FieldStruct result = ReceiptExport.exportReceipt(dokument, logger, createDocumentContext(kasaid.intValue(), kasa), kasa, this.printer, options, configHolder, session);
                    transactionManager.commitQuietly(session);
                    return result;
                }
                default:
                    throw new DbException("Dokument[" + dokument.getInteger("Type") + "] nie jest WZ'tką");
            }
        } catch (DbException e) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw e;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw new DbException(e.getMessage(), e);
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }

    private FieldAccessor saveWithPrinterNumber(FieldAccessor record) throws DbException {
        // A printer number of -1 means none has been configured, so saving outside Online mode
        // stops here.
        if (printerNumber == -1) {
            throw new DbException("Numer drukarki nie został zdefiniowany");
        }
        return saveRecipe(record, Integer.valueOf(printerNumber));
    }

    private FieldAccessor saveToDefaultPrinter(FieldAccessor record) throws DbException {
        return saveRecipe(record, (Integer) null);
    }

    public FieldAccessor saveIssuedDocument(FieldAccessor record) throws DbException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";
        try {
            // The issue date is used for the closed-period check in place of DateTime whenever
            // that branch is taken.
            if (record.hasField("IssueDate")) {
                dataOperacji = DateFactory.fromDate(record.getDate("IssueDate"));
            } else {
                dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            }
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }
        // Outside Online mode the document is built only when deferred is set. Otherwise an empty
        // map is returned, and the closed-period check is skipped.
        if (this.connectionMode != ReceiptMode3.Online) {
            if (deferred) {
                FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
                if (result != null) {
                    return result;
                }
                return savePremiumCashDocument(record, loadPremiumRegister());
            }
            return new FieldStruct();
        }
        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }
        return savePremiumCashDocument(record, (FieldAccessor) null);
    }

    public FieldAccessor sendStationStatus(FieldAccessor record) throws DbException {
        if (this.connectionMode != ReceiptMode3.Online) {
            return buildStationStatusDocument(record);
        }
        return buildStationStatusDocument(record);
    }

    // Saves the station status document with its tank and hose totalizers in one transaction
    private FieldAccessor buildStationStatusDocument(FieldAccessor record) throws DbException {
        DbConnection session = this.transactionManager.openSession();
        
        Integer dokId = null;
        try {
            transactionManager.commit(session);
            FieldAccessor docRecord = DocumentQueries.prepareReceiptUpdate(record, this.logger, session);
            if (docRecord.hasField("DokId")) {
                dokId = docRecord.getInteger("DokId");
                // The earlier document with this id is removed inside the transaction, so
                // this removal is undone by the rollback below.
                PrintLineFactory.deleteDocumentData(dokId.intValue(), session, true, false, true, false);
            }

            FieldStruct dataMap = new FieldStruct();
            Integer pozid = docRecord.getInteger("PosId");
            // This path always looks the register up in cacheMap, whatever the connection mode.
            FieldAccessor kasa = (FieldAccessor) cacheMap.get(pozid);
            if (kasa == null) {
                throw stationNotDefinedError();
            }

            int magid = kasa.getInteger("magid");
            Integer kasaid = kasa.getInteger("kasaid");

            CalendarDate adt = DateFactory.fromDate(docRecord.getDate("DateTime"));
            // Param1 packs the weekday and the day of the year into one number as dayOfWeek * 60 +
            // dayOfYear. For example, weekday 3 and day 45 give 3 * 60 + 45 = 225.
            dataMap.setInteger("Param1", Integer.valueOf(adt.getDayOfWeek() * 60 + adt.getDayOfYear()));
            CalendarDate adt1 = adt.copy();
            dataMap.setString("DocNumber", docRecord.getString("DocNumber"));
            CalendarDate dataDokumentu = DateFactory.fromDate(docRecord.getDate("DateTime"));

            dataMap.setDate("Data", adt1.toJavaDate());
            int pozId = docRecord.getInteger("PosId");
            dataMap.setInteger("PosId", docRecord.getInteger("PosId"));
            dataMap.setInteger("TypDok", Integer.valueOf(92));
            dataMap.setInteger("MagId", Integer.valueOf(magid));
            // OperatorExtId is parsed as a decimal integer. A non-numeric value throws, and the
            // catch below turns that into a rolled-back DbException.
            dataMap.setInteger("UzId", Integer.valueOf(Integer.parseInt(docRecord.getString("OperatorExtId"))));
            dataMap.setInteger("kolejnyWDniu", Integer.valueOf(AssociationChecker.countForDate(adt1, session, false)));

            // Opcja4 is 1 only when DataSource equals "Auto", ignoring case. Any other value gives
            // 0.
            if (docRecord.getString("DataSource").equalsIgnoreCase("Auto")) {
                dataMap.setInteger("Opcja4", Integer.valueOf(1));
            } else {
                dataMap.setInteger("Opcja4", Integer.valueOf(0));
            }
            // When no DokId came in, assignNumber both numbers the document and supplies its new
            // id. When an id was given, it is kept, and assignNumber is called with an empty
            // database name only to number the document.
            if(dokId == null){
                dokId = AssociationChecker.saveDocument(dataMap, dataMap.getString("DocNumber"), session, session.getDatabaseName(), false, this.logger);
                dataMap.setInteger("DokId", dokId);
            }else{
                dataMap.setInteger("DokId", dokId);
                AssociationChecker.saveDocument(dataMap, dataMap.getString("DocNumber"), session, "", false, this.logger);
            }
            
            // The cash-register counter is tied to dokId here, after the id is settled, so it must
            // stay below the numbering branch above.
            DocumentNumberAssigner.insertCashDeskLink(kasaid.intValue(), dokId, session, false);

            // The position counter is shared by both loops, so hoses continue the numbering after
            // the tanks. With two tanks and three hoses, tanks get 1–2 and hoses get 3–5.
            // Kolejnosc and nrpozycji always carry the same value.
            int ktr = 1;
            ValueList3 tanks = docRecord.getTable("TankTotalizers");
            for (int i = 0; i < tanks.size(); i++) {
                FieldAccessor tank = (FieldAccessor) tanks.getItem(i);
                int towId = this.converter.parseGoodsExtId(tank.getInteger("ProductExternalId").toString());
                // Each BigDecimal reading is rounded to a whole number with mode 4 (ROUND_HALF_UP)
                // before encoding, so 12.5 becomes 13 and 12.49 becomes 12. Water and fuel levels
                // are already integers and are passed through unchanged.
                String cecha2 = FixedFieldEncoder.encodeTotals(tank.getBigDecimal("FuelQuantity").setScale(0, 4).intValue(), tank.getBigDecimal("WaterQuantity").setScale(0, 4).intValue(), tank.getInteger("FuelLevelMm").intValue(), tank.getInteger("WaterLevelMm").intValue(), tank.getBigDecimal("Temperature").setScale(0, 4).intValue(), tank.getBigDecimal("Density").setScale(0, 4).intValue(), tank.getBigDecimal("FuelQuantity15").setScale(0, 4).intValue());

                // The tank number and the dispenser number are each prefixed with "0" before
                // encoding. Tanks use record kind 0 and hoses use record kind 1.
                String cecha1 = FixedFieldEncoder.encodeRecord(0, "0" + tank.getInteger("TankNumber").toString(), tank);

                FieldStruct parts = new FieldStruct();
                parts.setInteger("DokId", dokId);
                parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                parts.setInteger("nrpozycji", Integer.valueOf(ktr));
                parts.setInteger("towId", Integer.valueOf(towId));
                parts.setValue("cenaDet", tank.getBigDecimal("Price1"));

                // Each totalizer is written twice: once as a document position, and once as a lot
                // of type 2 with the same DokId, Kolejnosc and towId.
                PositionService.storePozycja(parts, session, "", false, this.logger);

                FieldStruct doc_parts = new FieldStruct();

                doc_parts.setInteger("DokId", dokId);
                doc_parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                doc_parts.setInteger("TypPartii", Integer.valueOf(2));
                doc_parts.setInteger("towId", Integer.valueOf(towId));
                doc_parts.setString("Cecha2", cecha2);
                doc_parts.setString("Cecha1", cecha1);

                LotStore.saveLot(doc_parts, session, false);
                ktr++;
            }
            ValueList3 hoses = docRecord.getTable("HoseTotalizers");
            for (int i = 0; i < hoses.size(); i++) {
                FieldAccessor hose = (FieldAccessor) hoses.getItem(i);
                int towId = this.converter.parseGoodsExtId(hose.getInteger("ProductExternalId").toString());
                // For a hose, Cecha2 carries the dispenser, the hose code and the rounded
                // totalizer and correction quantities. For a tank, Cecha2 carries the tank totals.
                String cecha2 = FixedFieldEncoder.encodeHeader("0" + hose.getInteger("DispenserNumber").toString(), hose.getString("HoseCode"), hose.getBigDecimal("QuantityTotalizer").setScale(0, 4).intValue(), hose.getBigDecimal("QuantityCorrection").setScale(0, 4).intValue());

                String cecha1 = FixedFieldEncoder.encodeRecord(1, "0" + hose.getInteger("DispenserNumber").toString(), hose);
                
                FieldStruct parts = new FieldStruct();
                parts.setInteger("DokId", dokId);
                parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                parts.setInteger("nrpozycji", Integer.valueOf(ktr));
                parts.setInteger("towId", Integer.valueOf(towId));
                parts.setValue("cenaDet", hose.getBigDecimal("Price1"));

                PositionService.storePozycja(parts, session, "", false, this.logger);

                FieldStruct doc_parts = new FieldStruct();

                doc_parts.setInteger("DokId", dokId);
                doc_parts.setInteger("Kolejnosc", Integer.valueOf(ktr));
                doc_parts.setInteger("TypPartii", Integer.valueOf(2));
                doc_parts.setInteger("towId", Integer.valueOf(towId));
                doc_parts.setString("Cecha2", cecha2);
                doc_parts.setString("Cecha1", cecha1);

                LotStore.saveLot(doc_parts, session, false);

                ktr++;
            }
            // The flag and the send record are written inside the same transaction, just before
            // the commit. A failure in either one rolls back the whole station status document.
            setFlag(session, dokId.intValue(), isConnected(), false);

            sendRecord(DocumentType3.Receipt, dokId.intValue(), pozId, docRecord.getInteger("SystemNumber").intValue(), dataDokumentu, session);

            transactionManager.commitQuietly(session);
            this.logger.log(Level.INFO, localizeMessage("[sendStanStacji] DokId=" + dokId));
            return dataMap;
        } catch (DbException e) {
            transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu Stan Stacji"));
            throw e;
        } catch (Throwable r) {
            transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu Stan Stacji"));
            throw new DbException(r.getMessage(), r);
        } finally {
            session.close();
        }
    }

    private FieldAccessor saveInvoiceToReceipt(FieldAccessor invoiceRecord, FieldAccessor posRecord) throws SqlParseException {

        FieldAccessor fTransactionRecord;

        // The first session commits right after prepareReceiptUpdate, so the prepared record is
        // stored even if saving the invoice later rolls back; the same connection is then reused
        // for the second unit of work.
        DbConnection connection = transactionManager.openSession();

        fTransactionRecord = DocumentQueries.prepareReceiptUpdate(invoiceRecord, logger, connection);

        FieldStruct result = new FieldStruct();

        try {
            transactionManager.commit(connection);
        } catch (SqlParseException e) {
            // The connection is closed here because the finally block below covers only the second
            // try, and without this it would stay open.
            connection.close();
            throw e;
        }

        // Everything from here to commitQuietly is one unit; any failure rolls back the header,
        // texts and flag together and is rethrown as SqlParseException.
        try {

            // Identyfikator stanowiska POS z oryginalnej transakcji.
            Integer posId = fTransactionRecord.getInteger("PosId");
            // Identyfikator kasy.
            Integer cashDeskId;

            // Odnajdz kase za pomoca numeru kasy.
            if (posRecord == null) {
                // When the caller passes no POS row, the cache keyed by PosId must hold it; a
                // missing entry aborts the save before anything is written.
                posRecord = (FieldAccessor) cacheMap.get(posId);
                if (posRecord == null) {
                    throw stationNotDefinedError();
                }

                cashDeskId = posRecord.getInteger("kasaid");
            } else {
                cashDeskId = posRecord.getInteger("kasaid");
            }

            // Data sprzedaży
            CalendarDate sellDate = DateFactory.copyOf(fTransactionRecord.getDate("ReceiptDate"));

            // Data wystawienia faktury
            CalendarDate fakturaDate = DateFactory.copyOf(fTransactionRecord.getDate("issuedate"));

            // Data/czas transakcji
            CalendarDate datetime = DateFactory.copyOf(fTransactionRecord.getDate("datetime"));

            // Powiązane dane dokumentu, w tym teksty do zapisania.
            ListHolder links = collectRelatedIds(fTransactionRecord, connection);

            // Tworzymy nagłówek faktury.

            FieldStruct headerValues = new FieldStruct();
            headerValues.setDate("DateTime", fakturaDate.toJavaDate());
            headerValues.setDate("SellTime", sellDate.toJavaDate());
            headerValues.setDate("PaymentToDate", fTransactionRecord.getDate("PaymentToDate"));
            headerValues.setString("DocNumber", fTransactionRecord.getString("DocNumber"));
            headerValues.setString("OperatorExtId", fTransactionRecord.getString("OperatorExtId"));
            headerValues.setString("CustomerExtId", fTransactionRecord.getString("CustomerExtId"));
            headerValues.setBigDecimal("ValueDiscount", fTransactionRecord.getBigDecimal("ValueDiscount"));

            headerValues.setBigDecimal("TotalDiscount", fTransactionRecord.getBigDecimal("TotalDiscount"));
            headerValues.setBigDecimal("TotalBrutto", fTransactionRecord.getBigDecimal("TotalBrutto"));
            headerValues.setBigDecimal("TotalNetto", fTransactionRecord.getBigDecimal("TotalNetto"));
            headerValues.setBigDecimal("TotalVat", fTransactionRecord.getBigDecimal("TotalVat"));
            headerValues.setBigDecimal("DepositSold", fTransactionRecord.getBigDecimal("DepositSold"));
            headerValues.setBigDecimal("DepositReturned", fTransactionRecord.getBigDecimal("DepositReturned"));
            headerValues.setBigDecimal("TotalToPay", fTransactionRecord.getBigDecimal("TotalToPay"));
            headerValues.setInteger("PaymentFormType", fTransactionRecord.getInteger("PaymentFormType"));
            headerValues.setTable("VatRateInfo", fTransactionRecord.getTable("VatRateInfo"));
            headerValues.setTable("DocItems", fTransactionRecord.getTable("DocItems"));
            headerValues.setStruct("CustomerInfo", fTransactionRecord.getStruct("CustomerInfo"));
            headerValues.setBigDecimal("PaidInPos", fTransactionRecord.getBigDecimal("PaidInPos"));
            // This field and the optional ones below are copied only when hasField reports true for
            // them, so the header gets them on exactly that condition.
            if (fTransactionRecord.hasField("ExtType")) {
                headerValues.setInteger("ExtType", fTransactionRecord.getInteger("ExtType"));
            }
            if (fTransactionRecord.hasField("FakturaInna")) {
                headerValues.setBoolean("FakturaInna", fTransactionRecord.getBoolean("FakturaInna"));
            }
            if (fTransactionRecord.hasField("IsActive")) {
                headerValues.setInteger("IsActive", fTransactionRecord.getInteger("IsActive"));
            }
            if (fTransactionRecord.getBoolean("IsDokUpdate")) {
                headerValues.setInteger("DokId", fTransactionRecord.getInteger("DokId"));
            }
            if(fTransactionRecord.hasField("InvoicePayment")){
                headerValues.setStruct("InvoicePayment", fTransactionRecord.getStruct("InvoicePayment"));
            }
            if(fTransactionRecord.hasField("currencyinfo")){
                headerValues.setTable("currencyinfo", fTransactionRecord.getTable("currencyinfo"));
            }
            String key = "PetroDescription";
            if(fTransactionRecord.hasField(key)) {
                Object petroDescriptionVal = fTransactionRecord.getObject(key);
                // The value is copied only when it is a struct, so a value of any other type is
                // silently left out of the header.
                if(petroDescriptionVal!=null && petroDescriptionVal instanceof FieldAccessor){
                    headerValues.setStruct(key, fTransactionRecord.getStruct(key));
                }
            }  
            key = "TextComment";
            if(fTransactionRecord.hasField(key)) {
                Object textCommentVal = fTransactionRecord.getObject(key);
                if(textCommentVal!=null && textCommentVal instanceof String){
                    headerValues.setString(key, fTransactionRecord.getString(key));
                }
            }
            

            FieldAccessor fHeader = PrintLineFactory.saveReceiptHeader(connection, headerValues, links.first, createDocumentContext(cashDeskId, posRecord), cloudMode);
            // This table is passed back to the caller only when hasValue reports true for it in the
            // saved header.
            if (fHeader.hasValue("UdrPozDokUpdateAfterTable")) {
                result.setTable("UdrPozDokUpdateAfterTable", fHeader.getTable("UdrPozDokUpdateAfterTable"));
            }
            
            // The returned id keys every later row written for this invoice (link record, texts,
            // payer, rate log, flag), so the header must be saved before any of them.
            int dokid = fHeader.getInteger("dokid");

            DocumentType3 extType = DocumentType3.Receipt;
            int receiptSystemNumber = fTransactionRecord.getInteger("SystemNumber");
            // The receipt link record is written inside the same transaction as the header, so a
            // rollback removes both.
            sendRecord(extType, dokid, posId, receiptSystemNumber, datetime, connection);
            
            if (fHeader.getStruct("WriteCustomerInfo") != null) {
                result.setString("CustomerExtId", fHeader.getStruct("WriteCustomerInfo").getString("CustomerExtId"));
            }

            // Zapisz teksty powiązane z dokumentem.
            for (int i = 0; i < links.second.size(); i++) {
                DocumentText tekst = (DocumentText) links.second.get(i);
                tekst.setDokId(dokid);
                // Every text collected by collectRelatedIds is stored with meaning 132, whatever
                // meaning it carried before.
                tekst.setZnaczenie(132);
                tekst.save(connection);
            }
            // Odrębny płatnik - obiekt 'DocAdditionalContractor' ze znaczeniem 1.
            if (fTransactionRecord.hasField("taxpayerextid") && (fTransactionRecord.getString("taxpayerextid") != null)) {
                String customerExtId = fTransactionRecord.getString("customerextid");
                String taxpayerExtId = fTransactionRecord.getString("taxpayerextid");
                // customerExtId must be non-null here, since a null customer id throws and rolls
                // back the whole invoice.
                if (!customerExtId.equals(taxpayerExtId)) {
                    // traktujemy to jako obiekt powiązany - meaning 1	Płatnik
                    DocAdditionalContractor docPayer = new DocAdditionalContractor();
                    docPayer.setMeaning(1);
                    // The payer id must be a decimal integer string; any other text throws
                    // NumberFormatException and rolls back the invoice.
                    docPayer.setContractorId(Integer.valueOf(taxpayerExtId));
                    docPayer.setDocId(dokid);
                    docPayer.save(true, connection, false);
                }
            }

            if (fTransactionRecord.hasField("CustomerPrintData")) {
                HashMap<Integer, String> printData = DocumentFactory4.toPrintMapWithNulls(fTransactionRecord.getStruct("CustomerPrintData"));
                for (Integer key2 : printData.keySet()) {
                    String value = printData.get(key2);
                    // Null map entries are skipped, so a key with no value writes no text row.
                    if (value != null) {
                        DocumentText docText4 = new DocumentText();
                        docText4.setDokId(dokid);
                        docText4.setZnaczenie(key2);
                        docText4.setTekst(value);
                        docText4.save(connection);
                    }
                }
            }

            if (fTransactionRecord.hasField("taxpayerprintdata")) {
                HashMap<Integer, String> printData = DocumentFactory4.toPrintMapForTransfers(fTransactionRecord.getStruct("taxpayerprintdata"));
                for (Integer key2 : printData.keySet()) {
                    String value = printData.get(key2);
                    if (value != null) {
                        DocumentText docText4 = new DocumentText();
                        docText4.setDokId(dokid);
                        docText4.setZnaczenie(key2);
                        docText4.setTekst(value);
                        docText4.save(connection);
                    }
                }
            }

            // Nazwa banku
            if (fTransactionRecord.hasField("SklepBankNazwa")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(221);
                // Bank name and account texts are cut to 255 characters before saving, e.g. a
                // 300-character name keeps its first 255.
                documentText.setTekst(StringUtils.truncate(fTransactionRecord.getString("SklepBankNazwa"), 255));
                documentText.setDokId(dokid);
                documentText.saveOrUpdate(true, connection, false);
            }

            // Numer konta bankowego
            if (fTransactionRecord.hasField("SklepKontoBankowe")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(222);
                documentText.setTekst(StringUtils.truncate(fTransactionRecord.getString("SklepKontoBankowe"), 255));
                documentText.setDokId(dokid);
                documentText.saveOrUpdate(true, connection, false);
            }
            
            // Kontrahent powiazany
            if (fTransactionRecord.hasValue("KontrahentPodmiotPowiazany")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(251);
                // toString is called with no null check, so a null object here throws and rolls
                // back the whole invoice.
                documentText.setTekst(fTransactionRecord.getObject("KontrahentPodmiotPowiazany").toString());
                documentText.setDokId(dokid);
                documentText.saveOrUpdate(true, connection, false);
            }
            
            // Platnik powiazany
            if (fTransactionRecord.hasValue("PlatnikPodmiotPowiazany")) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(252);
                documentText.setTekst(fTransactionRecord.getObject("PlatnikPodmiotPowiazany").toString());
                documentText.setDokId(dokid);
                documentText.saveOrUpdate(true, connection, false);
            }
            
            if(fTransactionRecord.hasField("ReceiptRateLogEntries")){
                PrintLineFactory.saveRateLog(connection, logger, fTransactionRecord.getTable("ReceiptRateLogEntries"), dokid);
            }
            
            // The GTU text is written only for a non-null, non-empty string, and is cut to 255
            // characters.
            if (fTransactionRecord.hasField("GrupyGTU") && (fTransactionRecord.getObject("GrupyGTU")) != null && fTransactionRecord.getString("GrupyGTU").length() > 0) {
                DocumentText documentText = new DocumentText();
                documentText.setZnaczenie(235);
                documentText.setTekst(StringUtils.truncate(fTransactionRecord.getString("GrupyGTU"), 255));
                documentText.setDokId(dokid);
                documentText.saveOrUpdate(true, connection, false);
            }

            // The flag is set last, after all rows exist, and is committed together with them.
            setFlag(connection, dokid, isConnected(), false);
            transactionManager.commitQuietly(connection);

            result.setString("ExtDokId", Integer.toString(dokid));
            // The caller gets an empty item table; only ExtDokId and the optional fields set above
            // carry data.
            result.setTable("DocItems", new StructValue(DataType4.STRUCT));
            return result;
        } catch (SqlParseException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw e;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis dokumentu płatności za rachunki; poza trybem on-line dokument jest kolejkowany.
     */
    public void dispatchRecord(final FieldAccessor q) throws SqlParseException {
        // Any mode other than Online sends the document to the handler queue instead of writing it
        // now.
        if (connectionMode != ReceiptMode3.Online) {
            queueRecord(q);
        } else {
            saveBillPayment(q);
        }
    }

    private void queueRecord(final FieldAccessor q) throws SqlParseException {
        FiscalDocumentHandler calculator = getCalculator();
        calculator.handleDocument(q);
    }

    private SalesTransactionType mapTransactionType(final int type) {
        SalesTransactionType transactionType = SalesTransactionType.sstNowyParagon;
        // Unknown codes, 0 and negatives fall back to a new receipt.
        switch (type) {
            case 1:
                transactionType = SalesTransactionType.sstNowyParagon;
                break;
            case 2:
                transactionType = SalesTransactionType.sstParagonAnulowany;
                break;
            case 3:
                transactionType = SalesTransactionType.sstWplataNaKasie;
                break;
            case 4:
                transactionType = SalesTransactionType.sstWyplataZKasy;
                break;
            case 5:
                transactionType = SalesTransactionType.sstOtwarcieZmiany;
                break;
            case 6:
                transactionType = SalesTransactionType.sstZamkniecieZmiany;
                break;
            case 7:
                transactionType = SalesTransactionType.sstWplataZaRachunki;
                break;
            case 8:
                transactionType = SalesTransactionType.sstWycofanieParagonu;
                break;
        }
        return transactionType;
    }

    private void saveBillPayment(final FieldAccessor q) throws SqlParseException {

        DbConnection connection = transactionManager.openSession();

        // As in the invoice save, this first commit persists the prepared record before the
        // payment itself is written.
        FieldAccessor q1 = DocumentQueries.prepareReceiptUpdate(q, logger, connection);

        try {
            transactionManager.commit(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }

        try {
            Integer posId = q1.getInteger("PosId");
            int ext = converter.parseOperatorExtId(q1.getString("OperatorExtId"));
            Integer dokId = null;
            int dokumentyNaFormacz = 1;
            int line = 1;
            Integer cashDeskId;

            // Pobierz dane dla kasy.
            FieldAccessor posRecord = (FieldAccessor) cacheMap.get(posId);
            if (posRecord == null) {
                throw stationNotDefinedError();
            }

            cashDeskId = posRecord.getInteger("kasaid");
            // Odczytaj magazyn i numer kasy
            int magId = posRecord.getInteger("magid");
            int systemNumber = posRecord.getInteger("numer");

            // Wylicz kwoty na podstawie informacji o walutach.
            ValueList3 currencyInfo = q1.getTable("CurrencyInfo");
            ArrayList<FieldStruct> sortedCurrencyLines = new ArrayList<FieldStruct>();
            // buildPaymentTotals fills sortedCurrencyLines as a side effect; that list is used
            // below for the currency table.
            FieldStruct amounts = buildPaymentTotals(currencyInfo, sortedCurrencyLines);

            // Zainicjuj obiekt DepositDocument odpowiednimi wartościami
            DepositDocument dokument = new DepositDocument(transactionManager.getServerName());

            // Kwoty dokumentu.
            dokument.setKwota4(amounts.getBigDecimal("Kwota4"));
            dokument.setKwota5(amounts.getBigDecimal("Kwota5"));
            dokument.setKwota6(amounts.getBigDecimal("Kwota6"));
            dokument.setKwota7(amounts.getBigDecimal("Kwota7"));
            dokument.setKwota8(amounts.getBigDecimal("Kwota8"));
            dokument.setKwota9(amounts.getBigDecimal("Kwota9"));
            dokument.setKwota10(amounts.getBigDecimal("Kwota10"));
            dokument.setKwota11(amounts.getBigDecimal("Kwota11"));
            dokument.setKwota12(amounts.getBigDecimal("Kwota12"));

            Iterator<FieldStruct> iterator = sortedCurrencyLines.iterator();

            StructValue currencyTable = new StructValue(DataType4.STRUCT);

            while (iterator.hasNext()) {
                currencyTable.add(iterator.next());
            }

            CalendarDate dt = DateFactory.copyOf(q1.getDate("datetime"));
            // This packs day of week, day of year and week of year into one int, e.g. Monday (2),
            // day 10, week 2 gives 2*3600 + 10*60 + 2 = 7802.
            Integer sellTime = new Integer(dt.getDayOfWeek() * 3600 + dt.getDayOfYear() * 60 + dt.getWeekOfYear());

            boolean isDokUpdate = q1.getBoolean("IsDokUpdate");
            if (isDokUpdate) {
                // In update mode the document id is set from Dokid.
                dokument.setDokId(q1.getInteger("Dokid"));
            }

            dokument.setData(dt);
            dokument.setNrDok(q1.getString("docNumber"));
            dokument.setMagId(magId);
            dokument.setUzId(ext);
            dokument.setDoZaplaty(q1.getBigDecimal("totalToPay"));
            dokument.setParam3(sellTime);
            dokument.setParam4(sellTime);
            // Bill payments are always saved with document type 99.
            dokument.setTypDok(99);

            dokument.save(autoClear, connection, false, logger);
            FieldAccessor dokumentObj = dokument.toRecord(true);

            FieldStruct temp = new FieldStruct();
            temp.setBigDecimal("TotalBill", q1.getBigDecimal("TotalBill"));
            temp.setInteger("TotalBillCount", q1.getInteger("TotalBillCount"));
            temp.setTable("CurrencyInfo", q1.getTable("currencyinfo"));
            temp.setInteger("PosDocumentType", q1.getInteger("type"));
            temp.setTable("BillInfo", q1.getTable("BillInfo"));
            // Fields from the POS record that the document build lacks are merged in so
            // savePaymentBill sees both sets.
            dokumentObj = DataUtils.merge(dokumentObj, temp);
            INumber gotowka = TNumbersFactory.createNumber(amounts.getBigDecimal("gotowka"));

            PrintLineFactory.savePaymentBill(dokumentObj, q1.getTable("BillInfo"), dt, systemNumber, connection, createDocumentContext(cashDeskId, posRecord), isDokUpdate, gotowka);

            SalesTransactionType type;

            // The cash state is changed only for new documents while the service is active, so an
            // update never counts the cash twice.
            if (active && !isDokUpdate) {
                try {
                    type = mapTransactionType(q1.getInteger("type"));
                    printer.updateCashState(type, ext, cashDeskId,
                            dokumentObj, new CashDeskSession(cashDeskId, magId, systemNumber), connection, logger);
                    printer.applyCurrencyLines(ext, cashDeskId,
                            currencyTable, connection, logger);
                } catch (DateException e) {
                    throw new DataException(e.getMessage(), e);
                }
            }

            // The receipt link record is written only for new documents; updates keep the existing
            // one.
            if (!isDokUpdate) {
                sendRecord(DocumentType3.Receipt, dokument.getDokId(), q1.getInteger("Posid"), q1.getInteger("SystemNumber"), dt, connection);
            }

            // The flag and every row above are committed together; any exception rolls all of them
            // back.
            setFlag(connection, dokument.getDokId(), isConnected(), false);
            transactionManager.commitQuietly(connection);

        } catch (SqlParseException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw e;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu płatności za rachunki"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis dokumentu zwrotu.
     */
    public FieldAccessor resolveDocument(final FieldAccessor q) throws SqlParseException {

        CalendarDate createDate = null;
        String docNumber = "";
        try {
            createDate = DateFactory.copyOf(q.getDate("DateTime"));
            // DocNumber is read only when hasField reports true for it; otherwise it stays empty.
            if (q.hasField("DocNumber")) {
                docNumber = q.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct superResult;
        // A non-null result means the document falls in a closed period; it is returned as is and
        // nothing is saved.
        superResult = buildClosedPeriodError(createDate, docNumber);
        if (superResult != null) {
            return superResult;
        }
        FieldAccessor result = new FieldStruct();

        // Outside Online mode the return goes to saveCashReturn; in Online mode to
        // saveReturnDocument with no POS row.
        if (connectionMode != ReceiptMode3.Online) {
            result = saveCashReturn(q);
        } else {
            result = saveReturnDocument(q, null);
        }

        return result;
    }

    public FieldAccessor resolveRefund(final FieldAccessor q) throws SqlParseException {
        FieldAccessor fReturnInvoiceRecord = null;

        CalendarDate createDate = null;
        String docNumber = "";
        try {
            createDate = DateFactory.copyOf(q.getDate("DateTime"));
            if (q.hasField("DocNumber")) {
                docNumber = q.getString("DocNumber");
            }
        } catch (Throwable e) {
        }

        FieldStruct superResult;
        superResult = buildClosedPeriodError(createDate, docNumber);
        if (superResult != null) {
            return superResult;
        }
        FieldAccessor result = new FieldStruct();

        if (connectionMode != ReceiptMode3.Online) {
            // Outside Online mode a correction is saved only when deferred is set; otherwise an
            // empty result is returned.
            if (deferred) {
                result = saveCorrectionInvoice(q, loadPremiumRegister());
            }
        } else {
            result = saveCorrectionInvoice(q, fReturnInvoiceRecord);
        }

        return result;
    }

    /**
     * Zapis faktury korygującej do paragonu
     */
    private FieldAccessor saveCorrectionInvoice(final FieldAccessor q, FieldAccessor q1) throws SqlParseException {

        List refunds = new ArrayList();
        List invoices = new ArrayList();

        // Pobierz transakcje pos.
        DbConnection connection = transactionManager.openSession();
        // The record is prepared on the session that also resolves the related ids; it is
        // committed only after both id lists are found.
        FieldAccessor transactionRecord = DocumentQueries.prepareReceiptUpdate(q, logger, connection);

        // **********************************************************************
        // Pobierz id zwrotów i faktur powiązanych z fakturą korygującą.
        // Do zapisu używane są pierwsze z nich.
        // **********************************************************************
        ValueList3 returnedTransactions
                = FieldGetter.getTable(transactionRecord, "RelatedRefunds");

        ValueList3 returnedInvoices
                = FieldGetter.getTable(transactionRecord, "RelatedInvoices");

        // Mapowanie id zwrotów i faktur.
        try {
            // Refund ids are mapped with false and invoice ids with true; only the first of each
            // is used for the save.
            refunds = getRelatedDocIds(returnedTransactions, false, connection);
            invoices = getRelatedDocIds(returnedInvoices, true, connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }

        // Brak powiązanego zwrotu - zapisz błąd w logu.
        if (refunds.size() == 0) {
            logger.log(Level.SEVERE, localizeMessage("Nie można zapisać dokumentu faktury korygującej, brak powiązania z zwrotem do paragonu."));
            connection.close();
            return new FieldStruct();
        }

        // The same applies when no related invoice is found.
        if (invoices.size() == 0) {
            logger.log(Level.SEVERE, localizeMessage("Nie można zapisać dokumentu faktury korygującej, brak powiązania z fakturą klienta."));
            connection.close();
            return new FieldStruct();
        }

        try {
            transactionManager.commit(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }

        try {
            CalendarDate fakturaDate = FieldGetter.getDate(transactionRecord, "DateTime");

            //  Numer kasy (id kasy)
            Integer posId = transactionRecord.getInteger("PosId");
            // Identyfikator kasy.
            Integer cashDeskId;

            if (q1 == null) {
                q1 = (FieldAccessor) cacheMap.get(posId);

                if (q1 == null) {
                    throw stationNotDefinedError();
                }

                cashDeskId = q1.getInteger("kasaid");

            } else {
                cashDeskId = q1.getInteger("kasaid");
            }

            // The correction links the first refund and first invoice found; further entries in
            // the lists are ignored.
            int returnInvoiceDokId = PrintLineFactory.saveCorrectionInvoiceRecord(transactionRecord,
                    (Integer) refunds.get(0),
                    (Integer) invoices.get(0),
                    createDocumentContext(cashDeskId, q1),
                    cloudMode,
                    connection);

            sendRecord(DocumentType3.Receipt, returnInvoiceDokId, posId, transactionRecord.getInteger("SystemNumber"), fakturaDate, connection);

            setFlag(connection, returnInvoiceDokId, isConnected(), false);

            transactionManager.commitQuietly(connection);

            FieldStruct result = new FieldStruct();

            result.setString("ExtDokId", Integer.toString(returnInvoiceDokId));
            result.setTable("DocItems", new StructValue(DataType4.STRUCT));

            return result;
        } catch (Throwable e) {
            transactionManager.rollbackQuietly(connection);
            // Building the detail message may itself fail, so it is guarded and only the generic
            // message below is sure to be logged.
            try {
                String msg = "Blad zapisu faktury korygujacej ReceiptId="
                        + transactionRecord.getInteger("SystemNumber") + ", zwroty: ";
                for (int i = 0; i < refunds.size(); i++) {
                    msg += " " + refunds.get(i);
                }
                msg += ", faktury: ";
                for (int i = 0; i < invoices.size(); i++) {
                    msg += " " + invoices.get(i);
                }
                logger.log(Level.SEVERE, msg);
            } catch (Throwable e11) {
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu faktury do paragonu"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Zapis zwrotu
     */
    private FieldAccessor saveCashReturn(final FieldAccessor q) throws SqlParseException {

        // Unlike the other saves, this method never commits or rolls back itself, and the
        // connection is closed in every case.
        DbConnection connection = transactionManager.openSession();
        try {

            FieldAccessor fReceiptRecord = DocumentQueries.prepareReceiptUpdate(q, logger, connection);

            Integer posId = fReceiptRecord.getInteger("PosId");

            FieldAccessor fPosRecord = null;
            // Pobierz informacje na temat kasy. (kasaid = cashDeskId)
            fPosRecord = (FieldAccessor) cacheMap.get(posId);

            if (fPosRecord == null) {
                throw stationNotDefinedError();
            }

            DocumentContextBase posCtx = createDocumentContext(fPosRecord.getInteger("kasaid"), fPosRecord);

            // Modyfikowalna kopia rekordu do zapisu nagłówka.
            FieldStruct fReceiptUpdate = DataUtils.toMutable(fReceiptRecord);

            try {
                // date of sell
                CalendarDate dateOfSell = DateFactory.copyOf(fReceiptRecord.getDate("datetime"));

                ArrayList warehouseActions = new ArrayList();

                // Zapis nagłówka paragonu - zwrot paragonu zapisywany
                // jako paragon ze znacznikiem 'ZwrotNaKasiePremium' = 1.
                Integer customerExtId = null;
                String custExtIdStr = fReceiptRecord.getString("CustomerExtId");
                if (custExtIdStr != null) {
                    // A non-null CustomerExtId must be a decimal integer string, or the return
                    // fails with a wrapped exception.
                    customerExtId = Integer.parseInt(custExtIdStr);
                }
                // A return is stored as a receipt whose ZwrotNaKasiePremium marker is 1.
                fReceiptUpdate.setInteger("ZwrotNaKasiePremium", Integer.valueOf(1));
                FieldAccessor fDocHeader = PrintLineFactory.saveCashReturnReceipt(connection, fReceiptUpdate, warehouseActions, posCtx,
                        null, false, false, Account.tableExists(connection, false), false, closed3);
                // Id zapisanego dokumentu
                int docId = fDocHeader.getInteger("dokid");

                // Zapisz punkty lojalnościowe zwrotu (pomijane przy aktualizacji dokumentu).
                if (!fReceiptRecord.getBoolean("IsDokUpdate") && fReceiptRecord.hasField("LoyaltyPointsTable")) {
                    ValueList3 transactionPoints = fReceiptRecord.getTable("LoyaltyPointsTable");

                    INumber fTotalRevertedPoints = TNumbersFactory.ZERO;

                    for (int i = 0; i < transactionPoints.size(); i++) {

                        FieldAccessor transaction = (FieldAccessor) transactionPoints.getItem(i);

                        int ruleId = -1;

                        try {
                            // A missing or non-numeric rule id is ignored and leaves ruleId at -1,
                            // so that entry is skipped.
                            ruleId = Integer.parseInt(transaction.getString("RuleExtId"));
                        } catch (RuntimeException ex) {
                        }

                        if (ruleId != -1) {
                            INumber fPoints = TNumbersFactory.createNumber(transaction.getBigDecimal("points"));
                            // Wpis punktów do dokumentu
                            DocPoint zrewert = new DocPoint();
                            zrewert.setDocId(docId);
                            zrewert.setDate(dateOfSell.copy());
                            zrewert.setAmount(fPoints);
                            zrewert.setType(ruleId);
                            zrewert.save(true, connection, false, logger);

                            // Only saved entries count toward the total, e.g. points 5 and 3 with
                            // one bad rule id of 2 give 8.
                            fTotalRevertedPoints = fTotalRevertedPoints.add(fPoints);
                        }
                    }

                    // Dodaj punkty do rezerwy klienta
                    if (customerExtId != null) {
                        LoyaltyPointsRules.addToReserve(connection, customerExtId, fTotalRevertedPoints, false);
                    }
                }

                int systemNumber = fReceiptRecord.getInteger("SystemNumber");

                // 16 - numer wpływu do kasy przy zwrocie paragonu
                String receiptNumber = buildRecordKey(DocumentType3.Receipt, posId,
                        systemNumber, -1, dateOfSell);
                TekstDokQueries.insertTekst(
                        docId, 16, receiptNumber, connection, false);

                FieldStruct result = new FieldStruct();
                // Id utworzonego dokumentu
                result.setString("ExtDokId", Integer.toString(docId));
                result.setTable("DocItems", new StructValue(DataType4.STRUCT));
                return result;
            } catch (SqlParseException e) {
                throw e;
            } catch (DataException e) {
                throw new SqlParseException(e.getMessage(), e);
            } catch (Throwable e) {
                throw new SqlParseException(e.getMessage(), e);
            }
        } catch (SqlParseException e) {
            throw e;
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

  /**
   * Saves a return document against a receipt. The converted document is committed on its own
   * first. If that commit fails, the connection is closed here and the error is rethrown, because
   * the later try/finally is not yet active.
   */
  private FieldAccessor saveReturnDocument(FieldAccessor document, FieldAccessor register) throws SqlParseException {
    DbConnection connection = this.transactionManager.openSession();
    FieldAccessor converted = DocumentQueries.prepareReceiptUpdate(document, this.logger, connection);
    try {
      this.transactionManager.commit(connection);
    } catch (SqlParseException e) {
      connection.close();
      throw e;
    }
    try {
      FieldStruct result = new FieldStruct();
      Integer posId = converted.getInteger("PosId");
      Integer registerId;
      // Without an explicit register record, one is looked up in cacheMap by the document's PosId.
      // An unknown PosId aborts the save.
      if (register == null) {
        register = (FieldAccessor) this.cacheMap.get(posId);
        if (register == null) {
          throw stationNotDefinedError();
        }
        registerId = register.getInteger("kasaid");
      } else {
        registerId = register.getInteger("kasaid");
      }
      CalendarDate docDate = DateFactory.fromDate(converted.getDate("datetime"));
      ListHolder lists = collectRelatedIds(converted, connection);
      String str = this.transactionManager.getServerName();
      FieldAccessor saved = PrintLineFactory.createReceipt(
          connection, 
          converted, 
          lists.first, 
          createDocumentContext(registerId.intValue(), register), 
          this.cashRegister != null ? this.cashRegister.getStoreNumber() : null, 
          this.transactionManager.isConfigLoaded() && this.enabled, 
          this.transactionManager.isModuleEnabled(), 
          this.transactionManager.isSupported(), 
          this.cloudMode, 
          this.closed3);
      
      int i = saved.getInteger("dokid");
      result.setString("ExtDokId", Integer.toString(i));
      result.setTable("DocItems", saved.getTable("PozDokTab"));
      // Receipt-table rows and points are written only for new documents, never for an update
      // (IsDokUpdate). k stays -1 when dirty is false, and savePoints still receives that -1.
      if (!converted.getBoolean("IsDokUpdate")) {
        int j = 11;
        int k = -1;
        if (dirty) {
          k = ReceiptTableWriter.saveReceiptToTable(
              converted, 
              registerId.intValue(), 
              j, 
              i, 
              connection, 
              str);
        }
        savePoints(Integer.valueOf(i), Integer.valueOf(k), converted, connection);
      }
      // Every text line is tied to the saved document id with meaning 132 before it is stored.
      for (int j = 0; j < lists.second.size(); j++) {
        DocumentText documentText = (DocumentText) lists.second.get(j);
        documentText.setDokId(i);
        documentText.setZnaczenie(132);
        documentText.save(connection);
      }
      sendRecord(
          DocumentType3.Receipt, 
          i, 
          posId.intValue(), 
          converted.getInteger("SystemNumber").intValue(), 
          docDate, 
          connection);
      if (converted.hasField("ReceiptRateLogEntries")) {
        PrintLineFactory.saveRateLog(
            connection, 
            this.logger, 
            converted.getTable("ReceiptRateLogEntries"), 
            i);
      }
      // setFlag and the final commit come last, so any failure above rolls back the whole return.
      // Every error type is rethrown as SqlParseException after rollback, and the connection is
      // closed in all cases.
      setFlag(connection, i, isConnected(), false);
      this.transactionManager.commitQuietly(connection);
      return result;
    } catch (SqlParseException e) {
      this.transactionManager.rollbackQuietly(connection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw e;
    } catch (DataException e) {
      this.transactionManager.rollbackQuietly(connection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw new SqlParseException(e.getMessage(), e);
    } catch (Throwable th) {
      this.transactionManager.rollbackQuietly(connection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw new SqlParseException(th.getMessage(), th);
    } finally {
      connection.close();
    }
  }

  /**
   * Reads IssueDateTime rather than DateTime. Any read failure leaves the date null, and the check
   * then passes.
   */
  private FieldAccessor validateIssueDate(FieldAccessor document) throws SqlParseException {
    CalendarDate issueDate = null;
    String str1 = "";
    try {
      issueDate = DateFactory.fromDate(document.getDate("IssueDateTime"));
      if (document.hasField("DocNumber")) {
        str1 = document.getString("DocNumber");
      }
    } catch (Throwable th) {
    }
    return buildClosedPeriodError(issueDate, str1);
  }

  /**
   * Same closed-period rule as checkClosedPeriodForDocument, but for a date and number the caller
   * has already extracted. A null closedPeriodDate or a null document date always yields null,
   * meaning no error.
   */
  private FieldStruct buildClosedPeriodError(CalendarDate docDate, String docNumber) throws SqlParseException {
    FieldStruct error = null;
    try {
      if ((this.closedPeriodDate == null) || (docDate == null)) {
        return error;
      }
      CalendarDate periodEnd = this.closedPeriodDate.duplicate();
      periodEnd.setYear(1);
      if (periodEnd.compareDates(docDate) <= 0) {
        return error;
      }
      String str;
      if ((!this.cloudMode) || (!this.closedPeriodFlag)) {
        error = new FieldStruct();
        str = "Nie mozna zapisać dokumentu w okresie zamkniętym";

        error.setString("OkresZamknietyError", str);
        error.setString("OkresZamknietyDataDok", docDate.format2("dd.MM.yyyy HH.mm"));
        // The document number is added only when non-empty. Callers pass "" when the field is
        // absent.
        if (docNumber.length() > 0) {
          error.setString("OkresZamknietyNrDok", docNumber);
        }
        error.setString("OkresZamknietyDataOkresu", this.closedPeriodDate.format2("dd.MM.yyyy"));
        this.logger.log(Level.SEVERE, localizeMessage(str + ", okres zamkniety: " + this.closedPeriodDate.format2("dd.MM.yyyy") + ", data dok: " + docDate.format2("dd.MM.yyyy HH.mm") + ", nr dok: " + docNumber));
      } else {
        // in cloud mode the closed period is moved back to before the document date
        CalendarDate newPeriodDate = docDate.duplicate();
        newPeriodDate.setMonth(1);
        updateClosedPeriod(newPeriodDate);
        this.closedPeriodDate = newPeriodDate;
        str = "Baza jest pusta i tryb chmurowy, przesuwam date okresu zamknietego na: " + this.closedPeriodDate.format2("dd.MM.yyyy");

        this.logger.log(Level.SEVERE, localizeMessage(str));
      }
      return error;
    } catch (Throwable th) {
      throw new SqlParseException(th.getMessage(), th);
    }
  }

  /**
   * Closed-period check for an incoming document. Returns null when the document may be saved.
   * This includes the case where its date is missing or can't be read, because parse failures are
   * swallowed and leave the date null.
   */
  private FieldStruct checkClosedPeriodForDocument(FieldAccessor document) throws SqlParseException {
    FieldStruct error = null;
    try {
      CalendarDate docDate = null;
      String str = "";
      int i = 0;
      int j = 0;
      try {
        docDate = DateFactory.fromDate(document.getDate("DateTime"));
        if (document.hasField("DocNumber")) {
          str = document.getString("DocNumber");
        }
        // PosId and SystemNumber are read only as a pair and only feed the log line. Both stay 0
        // when either is absent.
        if (document.hasField("PosId") && document.hasField("SystemNumber")) {
          i = document.getInteger("PosId");
          j = document.getInteger("SystemNumber");
        }
      } catch (Throwable th) {
      }
      if (this.closedPeriodDate == null) {
        return error;
      }
      if (docDate == null) {
        return error;
      }
      // The comparison works on a copy, so adjusting the year never changes the stored
      // closedPeriodDate. A result of 0 or less lets the document through.
      CalendarDate periodEnd = this.closedPeriodDate.duplicate();
      periodEnd.setYear(1);
      if (periodEnd.compareDates(docDate) <= 0) {
        return error;
      }

      String str1;
      // The document is rejected unless cloud mode and closedPeriodFlag are both set. In that case
      // the closed period is moved instead, and null is returned so the save goes ahead.
      if ((!this.cloudMode) || (!this.closedPeriodFlag)) {
        error = new FieldStruct();
        str1 = "Nie mozna zapisać dokumentu w okresie zamkniętym";

        error.setString("OkresZamknietyError", str1);
        error.setString("OkresZamknietyDataDok", docDate.format2("dd.MM.yyyy HH.mm"));
        if (str.length() > 0) {
          error.setString("OkresZamknietyNrDok", str);
        }
        error.setString("OkresZamknietyDataOkresu", this.closedPeriodDate.format2("dd.MM.yyyy"));
        this.logger.log(Level.SEVERE, localizeMessage(str1 + ", okres zamkniety: " + this.closedPeriodDate.format2("dd.MM.yyyy") + " , nr kasy: " + Integer.toString(i) + ", nr systemowy: " + Integer.toString(j) + ", data dok: " + docDate.format2("dd.MM.yyyy HH.mm") + ", nr dok: " + str));
      } else {
        // The new closed-period date is derived from a copy of the document date with its month
        // set to 1. It is persisted through updateClosedPeriod before the in-memory field is
        // replaced.
        CalendarDate newPeriodDate = docDate.duplicate();
        newPeriodDate.setMonth(1);
        updateClosedPeriod(newPeriodDate);
        this.closedPeriodDate = newPeriodDate;
        str1 = "Baza jest pusta i tryb chmurowy, przesuwam date okresu zamknietego na: " + this.closedPeriodDate.format2("dd.MM.yyyy");

        this.logger.log(Level.SEVERE, localizeMessage(str1));
      }
      return error;
    } catch (Throwable th) {
      throw new SqlParseException(th.getMessage(), th);
    }
  }

  /**
   * Entry point for a document from the POS. Suspended communication is reported as an exception,
   * but a closed-period rejection comes back as an ordinary result struct that carries the
   * "OkresZamkniety*" fields.
   */
  public FieldAccessor sendDocument(FieldAccessor document) throws SqlParseException {
    if (this.communicationSuspended) {
      throw new SqlParseException("Komunikacja wstrzymana");
    }
    CalendarDate docDate = null;
    String str1 = "";
    try {
      docDate = DateFactory.fromDate(document.getDate("DateTime"));
      if (document.hasField("DocNumber")) {
        str1 = document.getString("DocNumber");
      }
    } catch (Throwable th) {
    }
    // A non-null struct here means the document falls in the closed period. It is returned to the
    // caller in place of a save result, so nothing is written.
    FieldStruct error = checkClosedPeriodForDocument(document);
    if (error != null) {
      return error;
    }
    FieldAccessor result = new FieldStruct();
    // Any mode other than Online goes through the cash-register or queue path. Only Online saves
    // directly through sendReceiptOnline.
    if (this.connectionMode != ReceiptMode3.Online) {
      if (isIssueLink(document)) {
        result = savePremiumCashDocument(document, loadPremiumRegister());
      } else {
        // Documents that can't go straight to the cash register are first stored and queued by the
        // calculator. After that they may also be sent, depending on autoSelect.
        registerDocument(document);
        if (this.autoSelect) {
          if (isFinancialType(document)) {
            result = savePremiumCashDocument(document, loadPremiumRegister());
          }
        } else if (isReturnLink(document)) {
          savePayoutForReturn(document, loadPremiumRegister());
        }
      }
    } else {
      result = sendReceiptOnline(document);
    }
    return result;
  }

  private void registerDocument(FieldAccessor document) throws SqlParseException {
    getCalculator().handleEntry(document);
    getCalculator().handleOperation(document);
  }

  /**
   * Online save. Types 1, 2, 17, 18, 20, 29 and 1025 go to ReceiptExport. All other types are
   * converted and dispatched by the switch below, and unlisted types produce an empty result.
   */
  private FieldAccessor sendReceiptOnline(FieldAccessor document) throws SqlParseException {
    DbConnection connection = this.transactionManager.openSession();
    try {
      FieldStruct result = new FieldStruct();
      int i = document.getInteger("Type");
      Integer registerNumber = document.getInteger("PosId");
      int j = 1;
      int k = 1;
      FieldAccessor register = null;
      // When PclNumerKasy is present, it replaces PosId as the register number, including for the
      // cacheMap fallback below. A shop number of -1 skips the direct terminal query.
      if (document.hasField("PclNumerKasy") && (document.getObject("PclNumerKasy") != null)) {
        registerNumber = document.getInteger("PclNumerKasy");
        if (document.hasField("PclNumerSklepu") && (document.getObject("PclNumerSklepu") != null)) {
          int m = document.getInteger("PclNumerSklepu");
          if (m != -1) {
            register = CashRegisterQuery.findTerminalByShopAndNumber(connection, registerNumber.intValue(), m, false);
          }
        }
      }
      if (register == null) {
        register = (FieldAccessor) this.cacheMap.get(registerNumber);
      }
      // No terminal found by either route aborts the save before anything is written.
      if (register == null) {
        throw stationNotDefinedError();
      }
      Integer registerId = register.getInteger("kasaid");
      int m = register.getInteger("magid");
      int n = register.getInteger("numer");
      if ((i == 1) || (i == 2) || (i == 17) || (i == 18) 
          || (i == 29) || (i == 20) || (i == 1025)) {
        // Type 2 documents from the DF_MPOS operators are saved from a mutable copy with IsActive
        // forced to 1. The caller's struct is left unchanged.
        if (((this.lastOperator.equalsIgnoreCase("DF_MPOS_K17")) 
            || (this.lastOperator.equalsIgnoreCase("DF_MPOS"))) 
            && (i == 2)) {
          FieldStruct activeCopy = DataUtils.toMutable(document);
          activeCopy.setInteger("IsActive", Integer.valueOf(1));
          document = activeCopy;
        }
        PointsRuleOptions pointsOptions = new PointsRuleOptions();
        
        pointsOptions.ruleNumber = this.cashRegister != null ? this.cashRegister.getStoreNumber() : null;
        pointsOptions.includeDiscounts = this.transactionManager.isConfigLoaded();
        pointsOptions.includePoints = this.transactionManager.isSupported();
        pointsOptions.requiresCard = this.dirty;
        pointsOptions.allowRefund = isConnected();
        pointsOptions.label = this.cachedKey;
        pointsOptions.printOnReceipt = this.cloudMode;
        pointsOptions.hidden = this.closed3;
        pointsOptions.mandatory = this.deviceCheck;
        result = ReceiptExport.exportReceipt(
            document, 
            this.logger, 
            createDocumentContext(registerId.intValue(), register), 
            register, 
            this.printer, 
            pointsOptions, 
            configHolder, 
            connection);
      } else {
        FieldAccessor converted = DocumentQueries.prepareReceiptUpdate(document, this.logger, connection);
        
        int i1 = this.converter.parseOperatorExtId(converted.getString("OperatorExtId"));
        
        CalendarDate docDate = DateFactory.fromDate(converted.getDate("DateTime"));
        CashDeskSession deskSession = new CashDeskSession(
            registerId.intValue(), 
            m, 
            n);
        // The converted data is committed before the switch. A commit failure closes the
        // connection itself and rethrows, mirroring saveReturnDocument.
        try {
          this.transactionManager.commit(connection);
        } catch (SqlParseException e) {
          connection.close();
          throw e;
        }
        switch (i) {
        // The boolean passed to saveCashDocument is true for types 3, 21, 23 and 25, and false for
        // 4, 22, 24, 26 and 27. Both groups return an empty DocItems table.
        case 3: 
          result.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, connection, converted, true, 
              registerId.intValue(), 
              i1, register, deskSession, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          result.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 4: 
          result.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, connection, converted, false, 
              registerId.intValue(), 
              i1, register, deskSession, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          result.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 5: 
          // Shift opening is written only when active is set and the document is not an update.
          // Otherwise ExtDokId is absent and the result stays empty.
          if ((this.active) && (!converted.getBoolean("IsDokUpdate"))) {
            FieldAccessor shiftResult = openCashShift(converted, i1, 
                register, deskSession, 
                docDate, this.printer, this.autoClear, this.transactionManager.getServerName(), connection);
            if (shiftResult.hasField("DokId") && (shiftResult.getObject("DokId") != null)) {
              result.setString("ExtDokId", shiftResult.getInteger("DokId").toString());
            }
            if (shiftResult.hasField("CashInDokId") && (shiftResult.getObject("CashInDokId") != null)) {
              result.setString("CashInExtDokId", shiftResult.getInteger("CashInDokId").toString());
            }
            result.setTable("DocItems", new StructValue(DataType4.STRUCT));
          }
          break;
        case 6: 
          // Shift closing is skipped for inactive setups, for updates and for service shifts. When
          // it runs, its struct replaces the result entirely.
          if ((!this.active) || (converted.getBoolean("IsDokUpdate")) || (isServiceShift(converted))) {
            break;
          }
          result = closeCashShift(converted, i1, 
              register, deskSession, 
              docDate, this.printer, this.autoClear, this.transactionManager.getServerName(), connection, this.allowEdit);
          break;
        case 21: 
        case 23: 
        case 25: 
          result.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, connection, converted, true, 
              registerId.intValue(), 
              i1, register, deskSession, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          result.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 22: 
        case 24: 
        case 26: 
        case 27: 
          result.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, connection, converted, false, 
              registerId.intValue(), 
              i1, register, deskSession, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          result.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        default: 
          break;
        }
        // Only positive ids are flagged and re-read. If the record can't be found after saving, an
        // exception is thrown so the catch below rolls the whole transaction back.
        if (result.hasField("ExtDokId")) {
          int i2 = Integer.parseInt(result.getString("ExtDokId"));
          if (i2 > 0) {
            setFlag(connection, i2, isConnected(), false);
            int i3 = 0;
            try {
              DepositDocument.loadById(i2, connection, false);
            }
            catch (Throwable th)
            {
              i3 = 1;
            }
            if (i3 != 0) {
              this.logger.log(Level.SEVERE, "Wykryto brak rekordu w bazie po zapisie, DokId=" + i2 + ", TypOperacji=" + i);
              throw new Exception("Wykryto brak rekordu w bazie po zapisie, DokId=" + i2);
            }
          }
        }
        this.transactionManager.commitQuietly(connection);
      }
      if (result.hasField("ExtDokId")) {
        int i4 = Integer.parseInt(result.getString("ExtDokId"));
        this.logger.log(Level.INFO, localizeMessage("[sendReceiptOnline] DokId=" + i4));
      }
      return result;
    } catch (SqlParseException e) {
      if (connection.isConnected()) {
        this.transactionManager.rollbackQuietly(connection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw e;
    } catch (DataException e) {
      if (connection.isConnected()) {
        this.transactionManager.rollbackQuietly(connection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(e.getMessage(), e);
    } catch (DateException e) {
      if (connection.isConnected()) {
        this.transactionManager.rollbackQuietly(connection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(e.getMessage(), e);
    } catch (Throwable th) {
      if (connection.isConnected()) {
        this.transactionManager.rollbackQuietly(connection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(th.getMessage(), th);
    } finally {
      connection.close();
    }
  }

  /**
   * Saves a partial pickup as a pair of cash documents: kind 45 for the pickup and kind 46 for the
   * cash top-up. A printer number must be configured first.
   */
  public FieldStruct sendPartialPickup(FieldAccessor clearing) throws SqlParseException {
    if (this.printerNumber == -1) {
      throw new SqlParseException("Numer drukarki nie został zdefiniowany");
    }
    DbConnection connection = this.transactionManager.openSession();
    try {
      boolean commitSuccessful = true;
      DepositDocument pickupDoc = new DepositDocument(this.transactionManager.getServerName());
      DepositDocument topUpDoc = new DepositDocument(this.transactionManager.getServerName());
      List existingIds = DocumentQueries.collectPartClearingIds(clearing, this.printerNumber, connection);
      // documents saved earlier for the same clearing are reloaded and updated instead of created
      if (existingIds.size() == 2) {
        pickupDoc.reload(((Integer) existingIds.get(0)).intValue(), connection, false);
        if (pickupDoc.getTypDok() != 45) {
          throw new SqlParseException("Externalid != tdOdbiorCzesciowy [" + existingIds.get(0) + "]");
        }
        topUpDoc.reload(((Integer) existingIds.get(1)).intValue(), connection, false);
        if (topUpDoc.getTypDok() != 46) {
          throw new SqlParseException("Externalid != tdZasilenieKasy [" + existingIds.get(1) + "]");
        }
        this.transactionManager.commitOrRollback(connection);
        PrintLineFactory.deleteDocumentData(
            pickupDoc.getDokId().intValue(), 
            connection, 
            true, 
            this.transactionManager.isModuleEnabled(), 
            true, 
            false);
        PrintLineFactory.deleteDocumentData(
            topUpDoc.getDokId().intValue(), 
            connection, 
            true, 
            this.transactionManager.isModuleEnabled(), 
            true, 
            false);
        commitSuccessful = false;
      }
      FieldStruct result = new FieldStruct();
      int i = this.converter.parseOperatorExtId(clearing.getString("OperatorExtId"));
      String str = clearing.getString("CashierExtId");
      int j = this.converter.parseOperatorExtId(str);
      int k = -1;
      int m = -1;
      int n = this.printerNumber;
      int i2 = -1;
      int i1;
      // The register and warehouse come from the POS record only in the three Premium_OneToOne
      // modes and only when ccposnumber is not -1. Otherwise the configured defaults are used.
      if (clearing.getInteger("ccposnumber").intValue() != -1
          && ((this.connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt) 
          || (this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt) 
          || (this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer))) {
        FieldAccessor register = (FieldAccessor) loadPrinters(this
            .connectionMode == ReceiptMode3.Online).get(
            clearing.getInteger("ccposnumber"));
        k = register.getInteger("kasaid").intValue();
        m = register.getInteger("magid").intValue();
      } else {
        k = this.cashRegisterId;
        m = this.magazineId;
      }
      // Failing to read the store code only logs a warning. i2 then stays -1 in the printer note.
      try {
        i2 = Shop.findById(connection, getShopId(), false).getStoreNumber().intValue();
      } catch (Exception e) {
        this.logger.log(Level.WARNING, "Nie można odczytać numeru sklepu");
      }
      int systemNumber = clearing.getInteger("CCSysId").intValue();
      if (commitSuccessful) {
        this.transactionManager.commitOrRollback(connection);
      }
      CalendarDate operationTime = DateFactory.fromDate(clearing
          .getDate("OperationTime"));
      CalendarDate creationTime = DateFactory.fromDate(clearing
          .getDate("Creation"));
      // Time is stored as minutes since midnight, for example 14:35 gives 14*60+35 = 875.
      i1 = operationTime.getHour() * 60 + operationTime.getMinute();
      ValueList3 currencyInfo = clearing.getTable("CurrencyInfo");
      INumber defaultTotal = TNumbersFactory.ZERO;
      INumber otherTotal = TNumbersFactory.ZERO;
      // Only payment forms of type 0 are summed. Those in the default currency go to the document
      // amount and the rest to the cash amount. An empty CurrencyInfo leaves both at zero.
      for (int i3 = 0; i3 < currencyInfo.size(); i3++) {
        FieldAccessor currency = (FieldAccessor) currencyInfo.getItem(i3);
        boolean isDefault = currency.getBoolean("IsDefault");
        ValueList3 paymentForms = currency.getTable("PaymentForms");
        for (int i4 = 0; i4 < paymentForms.size(); i4++) {
          FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(i4);
          
          INumber amount = TNumbersFactory.createNumber(paymentForm.getBigDecimal("total"));
          if ((!isDefault) && (paymentForm.getInteger("type").intValue() == 0)) {
            otherTotal = otherTotal.add(amount);
          } else if ((isDefault) && (paymentForm.getInteger("type").intValue() == 0)) {
            defaultTotal = defaultTotal.add(amount);
          }
        }
      }
      // The number (NrDok) is built only for new documents (id 0). Reloaded documents keep their
      // earlier number.
      if (pickupDoc.getDokId().intValue() == 0) {
        str = buildPrinterMessage(connection, 45, m, operationTime, n, systemNumber, i2);
        
        pickupDoc.setNrDok(str);
        topUpDoc.setNrDok(str);
      }
      pickupDoc.setTypDok(45);
      pickupDoc.setUzId(i);
      pickupDoc.setMagId(m);
      pickupDoc.setParam1(i1);
      pickupDoc.setRazem(defaultTotal);
      pickupDoc.setKwota2(otherTotal);
      pickupDoc.save(this.autoClear, connection, false, this.logger);
      // The external id joins both document ids with a semicolon, for example "120;121". The check
      // below fails if it ends up empty.
      str = pickupDoc.getDokId() + ";";
      saveCurrencyTotals(pickupDoc.getDokId().intValue(), currencyInfo, connection);
      sendRecord(DocumentType3.PartClearingOdbiorCzesciowy, pickupDoc.getDokId().intValue(), n, systemNumber, 
        creationTime, connection);
      topUpDoc.setTypDok(46);
      topUpDoc.setUzId(j);
      topUpDoc.setMagId(m);
      topUpDoc.setParam1(i1);
      topUpDoc.save(this.autoClear, connection, false, this.logger);
      str = str + topUpDoc.getDokId();
      sendRecord(DocumentType3.PartClearingZasilenieKasy, topUpDoc.getDokId().intValue(), n, systemNumber, 
        creationTime, connection);
      
      // The top-up document is recorded as dependent on the pickup document. The number is
      // assigned to the pickup using register k.
      DependencyDao.saveDependency(
          topUpDoc.getDokId().intValue(), 
          pickupDoc.getDokId().intValue(), 
          connection, 
          false);
      DocumentNumberAssigner.insertCashDeskLink(k, pickupDoc.getDokId(), connection, false);
      
      result.setString("cashierClearingExtId", str);
      result.setBoolean("update", Boolean.valueOf(!commitSuccessful));
      
      if ((!result.hasField("cashierClearingExtId")) || (result.getString("cashierClearingExtId").length() == 0)) {
        String str1 = "Brak wygenerowanego numeru externalid";
        this.logger.log(Level.SEVERE, localizeMessage(str1));
        throw new SqlParseException(str1);
      }
      if (clearing.hasField("ReceiptRateLogEntries")) {
        PrintLineFactory.saveRateLog(
            connection, 
            this.logger, 
            clearing.getTable("ReceiptRateLogEntries"), 
            pickupDoc.getDokId().intValue());
      }
      setFlag(connection, pickupDoc.getDokId().intValue(), isConnected(), false);
      setFlag(connection, topUpDoc.getDokId().intValue(), isConnected(), false);
      // Both documents, their flags and the rate log are committed together. Any Throwable rolls
      // back, is logged with its cause and is rethrown as SqlParseException.
      this.transactionManager.commitQuietly(connection);
      return result;
    } catch (Throwable th) {
      if (connection.isConnected()) {
        this.transactionManager.rollbackQuietly(connection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisac dokumentu odbioru czesciowego"), th);
      throw new SqlParseException(th.getMessage(), th);
    } finally {
      connection.close();
    }
  }

	/**
	 * Tworzy rozliczenia kasjera
	 */
	public FieldStruct createCashierClearing(FieldAccessor rec) throws DbException {

		// A printer number of -1 means none was configured. It is checked before a session is
		// opened so nothing needs rolling back. The value is later passed as uz to every
		// sendRecord and to buildPrinterMessage.
		if (printerNumber == -1) {
			throw new DbException("Numer drukarki nie zosta\u0142 zdefiniowany");
		}

		// The support level decides whether 8 or 16 clearing documents are handled throughout.
		// This includes the id count expected at line 172, the kinds 102 to 110, the save order,
		// and the document version written at line 1747.
		boolean isSupport = transactionManager.getSupportLevel() == SupportLevel.SUPPORT;

		DbConnection session = transactionManager.openSession();

		// Any Throwable below rolls the session back, is logged, and is rethrown as a DbException.
		// The finally block always closes the session, on success too.
		try {
			FieldAccessor paymentOnOpenTimelinerDocument = null;

			FieldAccessor paymentOnClose = null;

			// -1 means no shift. printer.storeDocument at the end runs only for a value greater
			// than 0. An empty string leaves -1. A non-numeric string throws, which fails the
			// whole clearing through the catch block.
			int shiftExtId = -1;
			if (rec.containsKey("ShiftExtId")) {

				String context = rec.getString("ShiftExtId");
				if (context.length() > 0) {
					shiftExtId = Integer.parseInt(context);
				}

			}

			// The payment-on-open receipt is looked up only when its id is not null. When it is
			// found, its DokId is cross-linked with the opening document under note key 104.
			if (!rec.getValue("PaymentOnOpenId").isNull()) {
				Value2 paymentOnOpenUid = rec.getValue("PaymentOnOpenId");
				Integer paymentOnOpenKasaNumber = rec
						.getInteger("PaymentOnOpenPosNumber");
				// Only element 1 of the array derived from the id is used, as the receipt's system
				// number.
				int paymentOnOpenSystemNumber = clock
						.getIntArray(paymentOnOpenUid)[1];

				Date paymentOnOpenTimelinerTime = rec
						.getDate("PaymentOnOpenTime");

				FieldStruct paymentOnOpenTimelinerParam = new FieldStruct();

				paymentOnOpenTimelinerParam.put("SystemNumber",
						Integer.valueOf(paymentOnOpenSystemNumber));

				paymentOnOpenTimelinerParam.put("PosId",
						paymentOnOpenKasaNumber);
				paymentOnOpenTimelinerParam.put("DateTime",
						paymentOnOpenTimelinerTime);

				paymentOnOpenTimelinerDocument = DocumentQueries
						.prepareUpdateForType(paymentOnOpenTimelinerParam,
								DocumentType3.Receipt, logger, session);
			}

			// The cash-out receipt uses the raw CashOutReceiptId as its system number, unlike the
			// payment-on-open receipt. When found, its DokId is cross-linked with the closing
			// document under note key 136.
			if (rec.containsKey("CashOutReceiptId")) {
				Integer cashOutReceiptId = rec.getInteger("CashOutReceiptId");
				Integer cashOutPosNumber = rec.getInteger("CashOutPosNumber");
				Date paymentOnCloseTime = rec.getDate("CashOutTime");

				FieldStruct paymentOnCloseParam = new FieldStruct();

				paymentOnCloseParam.put("SystemNumber", cashOutReceiptId);
				paymentOnCloseParam.put("PosId", cashOutPosNumber);
				paymentOnCloseParam.put("DateTime", paymentOnCloseTime);

				paymentOnClose = DocumentQueries.prepareUpdateForType(
						paymentOnCloseParam, DocumentType3.Receipt, logger, session);
			}

			// Stays true unless a complete set of existing documents is found below. It then
			// decides whether partial-clearing amounts are created and whether user associations
			// are updated at the end.
			boolean isNew = true;

			// Every document is created up front, even when it will be loaded from the database. A
			// document that is never loaded or saved keeps id 0. Later code uses that id (0 or
			// greater than 0) to tell whether a document already exists.
			DepositDocument cashierClearingOpen = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingClose = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingSales = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingCollection = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingDeposit = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingPayout = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingRefund = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingBank = new DepositDocument(
					transactionManager.getServerName());

			DepositDocument cashierClearingMojeRachunki = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingSvs = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingPaySafe = new DepositDocument(
					transactionManager.getServerName());

			DepositDocument cashierClearingBillEnergy = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingRefundCashBack = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingDepositBonCard = new DepositDocument(
					transactionManager.getServerName());
			DepositDocument cashierClearingDepositGiftCard = new DepositDocument(
					transactionManager.getServerName());

			DepositDocument cashierClearingDepositInFactor = new DepositDocument(
					transactionManager.getServerName());

			CashDrawerAccumulator clearingAmounts = null;

			// The list holds ids of earlier clearings for this record and printer. Its size alone
			// decides whether this call updates existing documents or creates new ones.
			List earIds = DocumentQueries.collectCashierClearingIds(rec,
					printerNumber, session);

			// sprawdzam czy dokumenty juz istnieja
			if (earIds.size() == 8 || (isSupport && earIds.size() == 16)) {

				// The first three ids are mandatory and are loaded without a positive-id check. A
				// loaded document whose kind does not match its slot aborts the whole call, so ids
				// from a different clearing are never overwritten.
				cashierClearingOpen.reload(((Integer) earIds.get(0)).intValue(),
						session, false);

				if (cashierClearingOpen.getTypDok() != 56) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraPoczatek ["
									+ earIds.get(0) + "]");
				}

				cashierClearingClose.reload(((Integer) earIds.get(1)).intValue(),
						session, false);

				if (cashierClearingClose.getTypDok() != 57) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraKoniec ["
									+ earIds.get(1) + "]");
				}

				cashierClearingSales.reload(((Integer) earIds.get(2)).intValue(),
						session, false);
				if (cashierClearingSales.getTypDok() != 58) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraObrot ["
									+ earIds.get(2) + "]");
				}

				// Slots 3 to 7 are optional. An id of 0 or less means that document was never
				// created, so it keeps id 0 and is treated as new when saved.
				if (((Integer) earIds.get(3)).intValue() > 0) {
					cashierClearingCollection.reload(
							((Integer) earIds.get(3)).intValue(), session,
							false);
					if (cashierClearingCollection.getTypDok() != 94) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekOdbiory ["
										+ earIds.get(3) + "]");
					}
				}

				if (((Integer) earIds.get(4)).intValue() > 0) {
					cashierClearingDeposit.reload(
							((Integer) earIds.get(4)).intValue(), session,
							false);
					if (cashierClearingDeposit.getTypDok() != 95) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWplaty ["
										+ earIds.get(4) + "]");
					}
				}

				if (((Integer) earIds.get(5)).intValue() > 0) {
					cashierClearingPayout.reload(
							((Integer) earIds.get(5)).intValue(), session,
							false);
					if (cashierClearingPayout.getTypDok() != 96) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplaty ["
										+ earIds.get(5) + "]");
					}
				}

				if (((Integer) earIds.get(6)).intValue() > 0) {
					cashierClearingRefund.reload(
							((Integer) earIds.get(6)).intValue(), session,
							false);
					if (cashierClearingRefund.getTypDok() != 97) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplatyZwroty ["
										+ earIds.get(6) + "]");
					}
				}

				if (((Integer) earIds.get(7)).intValue() > 0) {
					cashierClearingBank.reload(
							((Integer) earIds.get(7)).intValue(), session,
							false);
					if (cashierClearingBank.getTypDok() != 98) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplatyBank ["
										+ earIds.get(7) + "]");
					}
				}

				// Slots 8 to 15 are read only when 16 ids came back with support on. Their order
				// must match the kinds checked below: 102, 103, 104, 105, 106, 107, 108, 110.
				if (isSupport && earIds.size() == 16) {

					int entryId = 8;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingMojeRachunki.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingMojeRachunki.getTypDok() != 102) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyMojeRachunki ["
											+ earIds.get(entryId) + "]");
						}
					}

					entryId = 9;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingRefundCashBack.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingRefundCashBack.getTypDok() != 103) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWyplatyCashBack ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 10;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositBonCard.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingDepositBonCard.getTypDok() != 104) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyBonCard ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 11;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingSvs.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingSvs.getTypDok() != 105) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyNrb ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 12;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingPaySafe.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingPaySafe.getTypDok() != 106) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplataPaySafe ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 13;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositGiftCard
								.reload(((Integer) earIds.get(entryId))
										.intValue(), session, false);
						if (cashierClearingDepositGiftCard.getTypDok() != 107) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyGiftCard ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 14;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositInFactor
								.reload(((Integer) earIds.get(entryId))
										.intValue(), session, false);
						if (cashierClearingDepositInFactor.getTypDok() != 108) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyZaFakt ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 15;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingBillEnergy.reload(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						// Slot 15 must be kind 110 even though the exception text repeats the
						// PaySafe name.
						if (cashierClearingBillEnergy.getTypDok() != 110) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplataPaySafe ["
											+ earIds.get(entryId) + "]");
						}
					}

				}

				// The kind checks are committed before the old lines and dependencies are cleared.
				// The clearing calls below then run against an already-validated set of documents.
				transactionManager.commitOrRollback(session);

				// The three mandatory documents always get their lines reset and their
				// dependencies deleted. The saves later in this method rebuild both from scratch,
				// which keeps an update from leaving duplicates.
				PrintLineFactory.deleteDocumentData(cashierClearingOpen.getDokId().intValue(), session, true,
						transactionManager.isModuleEnabled(), true, false);
				PrintLineFactory.deleteDocumentData(cashierClearingClose.getDokId().intValue(), session, true,
						transactionManager.isModuleEnabled(), true, false);
				PrintLineFactory.deleteDocumentData(cashierClearingSales.getDokId().intValue(),
						session, true,
						transactionManager.isModuleEnabled(), true, false);

				DependencyDao.deleteDependencies(cashierClearingOpen.getDokId().intValue(), session, false);
				DependencyDao.deleteDependencies(cashierClearingClose.getDokId().intValue(), session, false);
				DependencyDao.deleteDependencies(cashierClearingSales.getDokId()
						.intValue(), session, false);

				// Optional documents are cleared only if they were actually loaded (id greater
				// than 0). A slot that was 0 has nothing to remove.
				if (cashierClearingCollection.getDokId().intValue() > 0) {
					PrintLineFactory.deleteDocumentData(cashierClearingCollection.getDokId()
							.intValue(), session, true, transactionManager
							.isModuleEnabled(), true, false);
					DependencyDao
							.deleteDependencies(cashierClearingCollection.getDokId().intValue(), session, false);
				}

				if (cashierClearingDeposit.getDokId().intValue() > 0) {
					PrintLineFactory.deleteDocumentData(cashierClearingDeposit.getDokId()
							.intValue(), session, true, transactionManager
							.isModuleEnabled(), true, false);
					DependencyDao.deleteDependencies(cashierClearingDeposit.getDokId()
							.intValue(), session, false);
				}

				if (cashierClearingPayout.getDokId().intValue() > 0) {
					PrintLineFactory.deleteDocumentData(cashierClearingPayout.getDokId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					DependencyDao.deleteDependencies(cashierClearingPayout.getDokId().intValue(),
							session, false);
				}

				if (cashierClearingRefund.getDokId().intValue() > 0) {
					PrintLineFactory.deleteDocumentData(cashierClearingRefund.getDokId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					DependencyDao.deleteDependencies(cashierClearingRefund.getDokId()
							.intValue(), session, false);
				}

				if (cashierClearingBank.getDokId().intValue() > 0) {
					PrintLineFactory.deleteDocumentData(cashierClearingBank.getDokId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					DependencyDao.deleteDependencies(cashierClearingBank.getDokId().intValue(),
							session, false);
				}

				// The support-only documents go through the same reset. Any of them left at id 0
				// is skipped.
				if (isSupport) {
					DepositDocument[] cls = { cashierClearingMojeRachunki, cashierClearingRefundCashBack,
							cashierClearingDepositBonCard,
							cashierClearingSvs, cashierClearingPaySafe,
							cashierClearingBillEnergy, cashierClearingDepositGiftCard,
							cashierClearingDepositInFactor, };

					for (DepositDocument cd : cls) {
						if (cd.getDokId().intValue() > 0) {
							PrintLineFactory.deleteDocumentData(cd.getDokId()
									.intValue(), session, true,
									transactionManager.isModuleEnabled(), true,
									false);
							DependencyDao.deleteDependencies(cd.getDokId()
									.intValue(), session, false);
						}

					}

				}

				isNew = false;
			}

			FieldStruct amounts = new FieldStruct();

			// The operator and the cashier can differ. The cashier id is written on every
			// document, and the operator id then overrides it on the opening document only.
			int operatorId = (converter.parseOperatorExtId(rec
					.getString("OperatorExtId")));
			int cashierId = (converter.parseOperatorExtId(rec
					.getString("CashierExtId")));

			int magId = -1;
			int uid = -1;
			int uz = printerNumber;
			int ccsysid = -1;

			// Printer-derived register and magazine ids are used only when a POS number is given
			// (not -1) and the mode is one of the three Premium one-to-one modes. In every other
			// case the service's own configured ids are used.
			if ((rec.getInteger("ccposnumber").intValue() != -1)
					&& ((connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt)
							|| (connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt) || (connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer))) {

				// The printer lookup is loaded in online form only when the mode is Online, which
				// can never be true inside this branch. A POS number missing from the map gives
				// null and fails on the next line.
				FieldAccessor printerDevice = (FieldAccessor) loadPrinters(
						connectionMode == ReceiptMode3.Online).get(
						rec.getInteger("ccposnumber"));

				uid = printerDevice.getInteger("kasaid");

				magId = printerDevice.getInteger("magid");

			} else {
				uid = this.cashRegisterId;

				magId = this.magazineId;

			}

			// A shop number that cannot be resolved is not fatal. ccsysid stays -1 and is still
			// passed into the external id built below.
			try {

				ccsysid = Shop.findById(session,
						getShopId(), false).getStoreNumber().intValue();
			} catch (Exception ex) {
				logger.log(Level.WARNING, "Nie mo\u017cna odczyta\u0107 numeru sklepu");
			}

			int magidUnit = rec.getInteger("CCSysId").intValue();

			// Returns -1 when no euro currency is defined. The euro branch at line 728 then
			// matches only a currency id of -1.
			int euroIdInt = StringUtils.toInt(
					CurrencyDao2.getEuroId(session, false), -1);

			// Partial-clearing amounts are created only for a new clearing in Online mode. On an
			// update, or in any other mode, clearingAmounts stays null. All lookups then return no
			// extra amount and the PartClearingInfo key is left out of the result.
			if (isNew) {

				if (connectionMode == ReceiptMode3.Online) {
					clearingAmounts = PartClearingFactory
							.create(cashierId, euroIdInt, logger, session, false);

				}

				// Commits the work done so far before the long calculation and save phase.
				transactionManager.commitOrRollback(session);
			}

			CalendarDate shiftStart = DateFactory.fromDate(rec
					.getDate("ShiftStart"));

			CalendarDate shiftStop = DateFactory.fromDate(rec
					.getDate("ShiftStop"));

			CalendarDate creation = DateFactory.fromDate(rec
					.getDate("Creation"));

			CalendarDate cashierShiftStop = null;
			try {
				// Keeps only the date part of the shift stop, so every clearing of one printer on
				// one day shares the same base for its external id.
				cashierShiftStop = DateFactory.of(shiftStop.getYear(),
						shiftStop.getMonth(),
						shiftStop.getDayOfMonth());
			} catch (DateException ex) {
				// A date that cannot be rebuilt is turned into a DataException2, which the outer
				// catch wraps again into a DbException.
				throw new DataException2(ex.getMessage(), ex);
			}

			// Only a never-saved opening document (id 0) gets a new external id. On an update the
			// loaded documents keep their stored NrDok. All documents in one clearing share the
			// same external id as their NrDok.
			if (cashierClearingOpen.getDokId().intValue() == 0) {
				String externalId = buildPrinterMessage(session, 56,
						magId, cashierShiftStop, uz, magidUnit,
						ccsysid);

				cashierClearingOpen.setNrDok(externalId);
				cashierClearingClose.setNrDok(externalId);
				cashierClearingSales.setNrDok(externalId);
				cashierClearingCollection.setNrDok(externalId);
				cashierClearingDeposit.setNrDok(externalId);
				cashierClearingPayout.setNrDok(externalId);
				cashierClearingBank.setNrDok(externalId);
				cashierClearingRefund.setNrDok(externalId);
				if (isSupport) {
					cashierClearingMojeRachunki.setNrDok(externalId);
					cashierClearingRefundCashBack.setNrDok(externalId);
					cashierClearingDepositBonCard.setNrDok(externalId);
					cashierClearingSvs.setNrDok(externalId);
					cashierClearingBillEnergy.setNrDok(externalId);
					cashierClearingPaySafe.setNrDok(externalId);
					cashierClearingDepositGiftCard.setNrDok(externalId);
					cashierClearingDepositInFactor.setNrDok(externalId);
				}
			}

			// The creation time converted to seconds is stored as the fourth count on every
			// document, giving the whole clearing set one common stamp.
			int userClearingId = LookupUtils.toSeconds(creation);

			// Minutes since midnight. For example, a shift from 08:15:00 to 16:30:10 gives a
			// startMinute of 495 and a stopMinute of 990, which becomes 991 below.
			int startMinute = (shiftStart.getHour() * 60) + shiftStart.getMinute();
			int stopMinute = (shiftStop.getHour() * 60) + shiftStop.getMinute();

			// Any leftover seconds round the stop minute up, so the stored range never ends before
			// the real shift stop.
			if (shiftStop.getSecond() > 0) {
				stopMinute++;
			}

			ValueList3 currencyInfo = rec.getTable("CurrencyInfo");

			// Totals come in pairs: each odd result is the amount from receipts and the following
			// even one is the amount the cashier declared (TotalCashier). The pairs are 1/2 cash,
			// 3/4 vouchers, 5/6 checks, 7/8 cards and type 2, 9/10 transfers, 11/12 additional,
			// 13/14 other, 15/16 euro and 17/18 all foreign currency converted. The odd results go
			// on the sales document and the even ones on the closing document.
			INumber result1 = TNumbersFactory.ZERO;
			INumber result2 = TNumbersFactory.ZERO;
			INumber result3 = TNumbersFactory.ZERO;
			INumber result4 = TNumbersFactory.ZERO;
			INumber result5 = TNumbersFactory.ZERO;
			INumber result6 = TNumbersFactory.ZERO;
			INumber result7 = TNumbersFactory.ZERO;
			INumber result8 = TNumbersFactory.ZERO;
			INumber result9 = TNumbersFactory.ZERO;
			INumber result10 = TNumbersFactory.ZERO;
			INumber result11 = TNumbersFactory.ZERO;
			INumber result12 = TNumbersFactory.ZERO;
			INumber result13 = TNumbersFactory.ZERO;
			INumber result14 = TNumbersFactory.ZERO;
			INumber result15 = TNumbersFactory.ZERO;
			INumber result16 = TNumbersFactory.ZERO;
			INumber result17 = TNumbersFactory.ZERO;
			INumber result18 = TNumbersFactory.ZERO;
			// grandTotal and chfValue are never added to and act only as zero starting points for
			// the two sums at line 1682.
			INumber grandTotal = TNumbersFactory.ZERO;
			INumber chfValue = TNumbersFactory.ZERO;
			INumber cashInTotal = TNumbersFactory.createNumber(rec.getBigDecimal("TotalCashIn"));

			INumber refundTotal = TNumbersFactory.ZERO;
			INumber payoutTotal = TNumbersFactory.ZERO;
			INumber cardRefundTotal = TNumbersFactory.ZERO;
			INumber voucherRefundTotal = TNumbersFactory.ZERO;
			INumber otherRefundTotal = TNumbersFactory.ZERO;
			INumber bankPayoutTotal = TNumbersFactory.ZERO;
			INumber cashRefundTotal = TNumbersFactory.ZERO;
			INumber paymentInTotal = TNumbersFactory.ZERO;
			INumber paymentOnOpenValue = TNumbersFactory.ZERO;
			INumber totalPaymentOnClose = TNumbersFactory.ZERO;

			// One accumulator per special payment service. Each is split by payment type into
			// gross (cash), card, tax, net, change and bon sums, and each fills one support-only
			// document.
			NumberTotals billSales = new NumberTotals(this);
			NumberTotals nrbSales = new NumberTotals(this);
			NumberTotals paySafeSales = new NumberTotals(this);
			NumberTotals billEnergySales = new NumberTotals(this);
			NumberTotals cashBackSales = new NumberTotals(this);
			NumberTotals bonCardSales = new NumberTotals(this);
			NumberTotals giftCardSales = new NumberTotals(this);
			NumberTotals invoiceSales = new NumberTotals(this);

			// recountA, recountB and recountC count payments of types 3, 5 and 6.
			// totalRecountCashless counts non-default-currency forms of type 0. All four go into
			// note 27.
			int recountA = 0;
			int recountB = 0;
			int recountC = 0;
			int totalRecountCashless = 0;

			int billCount = 0;
			int cashBackCount = 0;
			int bonCardCount = 0;
			int nrbCount = 0;
			int paySafeCount = 0;
			int billEnergyCount = 0;
			int giftCardCount = 0;
			int invoiceCount = 0;
			int totalRecountA = 0;

			INumber invoiceVatTotal = TNumbersFactory.ZERO;

			PaymentLists paymentLists = new PaymentLists(this);

			// Break time in seconds is subtracted from the shift length when note 26 is built.
			int breakInSec = rec.getInteger("TotalBreakInSec");

			// Walks every currency and every payment form within it. One form can add to several
			// totals at once depending on its currency, its type and the support level.
			for (int i = 0; i < currencyInfo.size(); i++) {
				FieldAccessor currency = (FieldAccessor) currencyInfo.getItem(i);

				boolean isDefault = currency.getBoolean("IsDefault");
				INumber rate = TNumbersFactory.createNumber(currency.getBigDecimal("Rate"));
				ValueList3 paymentForms = currency.getTable("PaymentForms");
				int curId = converter
						.parseCurrencyExtId(currency.getString("CurrencyExtId"));

				for (int j = 0; j < paymentForms.size(); ++j) {
					FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);

					String pfExtId = paymentForm.getString("name");
					int pfId = converter.parsePaymentFormExtId(paymentForm
							.getString("paymentformextid"));
					int intType = paymentForm.getInteger("type");

					// Holds the same value as rate, read again from the same currency record, and
					// is used only to convert refunds in non-default currencies.
					INumber currencyConvertion = TNumbersFactory.createNumber(currency.getBigDecimal("Rate"));

					int paymentCount = 0;

					// A count key may be missing or hold null. Either case counts as 0 rather than
					// failing.
					if (paymentForm.containsKey("Paymentcount")
							&& paymentForm.getObject("Paymentcount") != null) {
						paymentCount = paymentForm.getInteger("Paymentcount");
					}

					int paymentInCount = 0;

					if (paymentForm.containsKey("PaymentInCount")
							&& paymentForm.getObject("PaymentInCount") != null) {
						paymentInCount = paymentForm.getInteger("PaymentInCount");
					}

					int paymentOutCount = 0;
					if (paymentForm.containsKey("PaymentOutCount")
							&& paymentForm.getObject("PaymentOutCount") != null) {
						paymentOutCount = paymentForm.getInteger("PaymentOutCount");
					}

					int paymentOutOnRefundCount = 0;
					if (paymentForm.containsKey("PaymentOutOnRefundCount")
							&& paymentForm.getObject("PaymentOutOnRefundCount") != null) {
						paymentOutOnRefundCount = paymentForm
								.getInteger("PaymentOutOnRefundCount");
					}

					int paymentOutToBankCount = 0;
					if (paymentForm.containsKey("PaymentOutToBankCount")
							&& paymentForm.getObject("PaymentOutToBankCount") != null) {
						paymentOutToBankCount = paymentForm
								.getInteger("PaymentOutToBankCount");
					}

					// The per-form count goes to formatAndAppend, while the running service counts
					// feed the sales document and the invoice note.
					int paymentInMojeRachunkiCount = 0;
					if (paymentForm.containsKey("PaymentInMojeRachunkiCount")
							&& paymentForm.getObject("PaymentInMojeRachunkiCount") != null) {
						Integer micZmiana = paymentForm
								.getInteger("PaymentInMojeRachunkiCount");
						paymentInMojeRachunkiCount = micZmiana;
						billCount += micZmiana.intValue();
					}

					int paymentTotalCashBackCount = 0;
					if (paymentForm.containsKey("PaymentTotalCashBackCount")
							&& paymentForm.getObject("PaymentTotalCashBackCount") != null) {
						int hbCount = paymentForm
								.getInteger("PaymentTotalCashBackCount");
						paymentTotalCashBackCount = hbCount;
						cashBackCount += hbCount;

					}
					int paymentTotalBonCardCount = 0;
					if (paymentForm.containsKey("PaymentTotalBonCardCount")
							&& paymentForm.getObject("PaymentTotalBonCardCount") != null) {
						int bcvCount = paymentForm
								.getInteger("PaymentTotalBonCardCount");
						paymentTotalBonCardCount = bcvCount;
						bonCardCount += bcvCount;
					}

					int paymentTotalBillBillNrbCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillNrbCount")
							&& paymentForm.getObject("PaymentTotalBillNrbCount") != null) {
						int pesCount = paymentForm
								.getInteger("PaymentTotalBillNrbCount");
						paymentTotalBillBillNrbCount = pesCount;
						nrbCount += pesCount;
					}

					int paymentTotalBillPaySafeCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillPaySafeCount")
							&& paymentForm.getObject("PaymentTotalBillPaySafeCount") != null) {
						int paySafeCountX = paymentForm
								.getInteger("PaymentTotalBillPaySafeCount");
						paymentTotalBillPaySafeCount = paySafeCountX;
						paySafeCount += paySafeCountX;
					}

					int paymentTotalBillBillEnergyCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillEnergyCount")
							&& paymentForm.getObject("PaymentTotalBillEnergyCount") != null) {
						int beCount = paymentForm
								.getInteger("PaymentTotalBillEnergyCount");
						paymentTotalBillBillEnergyCount = beCount;
						billEnergyCount += beCount;
					}

					int paymentTotalGiftCardCount = 0;
					if (paymentForm.containsKey("PaymentTotalGiftCardCount")
							&& paymentForm.getObject("PaymentTotalGiftCardCount") != null) {
						int gcCount = paymentForm
								.getInteger("PaymentTotalGiftCardCount");
						paymentTotalGiftCardCount = gcCount;
						giftCardCount += gcCount;
					}

					// This reads the key spelled "VAT" and feeds formatAndAppend. invoiceCount
					// further down reads the key spelled "Vat" instead.
					int paymentTotlaInvoiceVatCount = 0;
					if (paymentForm.containsKey("PaymentTotalInvoiceVATCount")
							&& paymentForm
									.getObject("PaymentTotalInvoiceVATCount") != null) {
						paymentTotlaInvoiceVatCount = paymentForm
								.getInteger("PaymentTotalInvoiceVATCount");
					}

					// Always 0. Passed to every formatAndAppend call as the rounding count.
					int paymentTotalRounding = 0;

					// A non-default currency adds its converted value to results 17/18, whatever
					// its type. The euro additionally adds its unconverted amounts to results
					// 15/16.
					if (!isDefault) {

						if (euroIdInt == curId) {

							result15 = result15.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("Total")));
							if (paymentForm.containsKey("TotalCashier")) {
								result16 = result16.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("TotalCashier")));
							}
						}

						INumber valueSale = TNumbersFactory.ZERO;
						INumber totalSalesCashier = TNumbersFactory.ZERO;

						// Converted with the currency rate and not rounded. For example, a Total
						// of 100 at rate 4.5 adds 450 to result17.
						INumber forHighAccuracy = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total")).multiply(
										rate);

						if (paymentForm.containsKey("TotalCashier")) {
							totalSalesCashier = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier")).multiply(
											rate);
						}

						// Refunds in a foreign currency are converted and rounded to 2 decimals
						// before joining refundTotal. For example, 10.005 at rate 1 adds 10.01
						// under the library's rounding.
						if (paymentForm.containsKey("Paymentout")) {
							refundTotal = refundTotal.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("paymentout")).multiply(
											currencyConvertion).round(2));
						}

						if (paymentForm.containsKey("PaymentOutToBank")
								&& paymentForm.getObject("PaymentOutToBank") != null) {
							refundTotal = refundTotal.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("PaymentOutToBank"))
									.multiply(currencyConvertion).round(2));
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							refundTotal = refundTotal
									.add(TNumbersFactory.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"))
											.multiply(currencyConvertion).round(2));
						}

						result17 = result17.add(forHighAccuracy);
						result18 = result18.add(totalSalesCashier);

					}

					// Type 0 is cash. Only the default currency adds to results 1/2 and to the
					// deposit, payout, bank and refund totals. Any other currency adds just its
					// payment count to the cashless count.
					if (intType == 0) {

						if (paymentForm.containsKey("PaymentTotalInvoiceVatCount")
								&& paymentForm
										.getObject("PaymentTotalInvoiceVatCount") != null) {
							invoiceCount += paymentForm
									.getInteger("PaymentTotalInvoiceVatCount").intValue();
						}

						if (isDefault) {
							result1 = result1.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("Total")));
							if (paymentForm.containsKey("TotalCashier")) {
								result2 = result2.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("TotalCashier")));
							}

							if (paymentForm.containsKey("PaymentIn")) {
								paymentInTotal = paymentInTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentIn")));
							}
							// The amount paid in at opening becomes the first amount of the
							// opening document.
							if (paymentForm.containsKey("PaymentInOnOpen")
									&& paymentForm.getObject("PaymentInOnOpen") != null) {
								paymentOnOpenValue = paymentOnOpenValue
										.add(TNumbersFactory.createNumber(paymentForm
												.getBigDecimal("PaymentInOnOpen")));
							}

							if (paymentForm.containsKey("PaymentOutOnClose")
									&& paymentForm.getObject("PaymentOutOnClose") != null) {
								totalPaymentOnClose = totalPaymentOnClose.add(TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentOutOnClose")));
							}

							// A payout counts both as a payout and toward refundTotal, which goes
							// on the sales document.
							if (paymentForm.containsKey("PaymentOut")) {
								refundTotal = refundTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOut")));
								payoutTotal = payoutTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOut")));
							}

							if (paymentForm.containsKey("PaymentOutToBank")
									&& paymentForm.getObject("PaymentOutToBank") != null) {
								refundTotal = refundTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOutToBank")));

								bankPayoutTotal = bankPayoutTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOutToBank")));
							}
							if (paymentForm.containsKey("PaymentOutOnRefund")
									&& paymentForm.getObject("PaymentOutOnRefund") != null) {
								INumber refund = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentOutOnRefund"));
								refundTotal = refundTotal.add(refund);
								cashRefundTotal = cashRefundTotal.add(refund);
							}

							// Without support, cash-back counts as an ordinary payout. With
							// support it goes only to refundTotal and to the cash-back document,
							// so it is never counted twice.
							if (!isSupport) {
								if (paymentForm.containsKey("PaymentTotalCashBack")
										&& paymentForm
												.getObject("PaymentTotalCashBack") != null) {
									INumber hbCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalCashBack"));
									payoutTotal = payoutTotal.add(hbCount);
									refundTotal = refundTotal.add(hbCount);
								}
							}

							if (isSupport) {

								if (paymentForm.containsKey("PaymentTotalBill")
										&& paymentForm.getObject("PaymentTotalBill") != null) {
									INumber micRachunki = TNumbersFactory.createNumber(paymentForm
											.getBigDecimal("PaymentTotalBill"));
									// With support, each service payment is taken out of the
									// general deposit total and counted as gross on its own
									// document. The sum across the deposit and service documents
									// then equals what was actually paid in.
									paymentInTotal = paymentInTotal.subtract(micRachunki);
									billSales.grossSum = billSales.grossSum
											.add(micRachunki);
								}
								if (paymentForm.containsKey("PaymentTotalCashBack")
										&& paymentForm
												.getObject("PaymentTotalCashBack") != null) {
									INumber hbCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalCashBack"));
									refundTotal = refundTotal.add(hbCount);
									cashBackSales.grossSum = cashBackSales.grossSum
											.add(hbCount);
								}
								if (paymentForm.containsKey("PaymentTotalBonCard")
										&& paymentForm
												.getObject("PaymentTotalBonCard") != null) {
									INumber bcvCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBonCard"));
									paymentInTotal = paymentInTotal.subtract(bcvCount);
									bonCardSales.grossSum = bonCardSales.grossSum
											.add(bcvCount);
								}
								if (paymentForm.containsKey("PaymentTotalGiftCard")
										&& paymentForm
												.getObject("PaymentTotalGiftCard") != null) {
									INumber gcCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalGiftCard"));
									paymentInTotal = paymentInTotal.subtract(gcCount);
									giftCardSales.grossSum = giftCardSales.grossSum
											.add(gcCount);
								}
								if (paymentForm.containsKey("PaymentTotalBillNrb")
										&& paymentForm
												.getObject("PaymentTotalBillNrb") != null) {
									INumber pbBillNrb = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillNrb"));
									paymentInTotal = paymentInTotal.subtract(pbBillNrb);
									nrbSales.grossSum = nrbSales.grossSum
											.add(pbBillNrb);
								}
								if (paymentForm
										.containsKey("PaymentTotalBillPaySafe")
										&& paymentForm
												.getObject("PaymentTotalBillPaySafe") != null) {
									INumber pbBillPaySafe = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillPaySafe"));
									paymentInTotal = paymentInTotal.subtract(pbBillPaySafe);
									paySafeSales.grossSum = paySafeSales.grossSum
											.add(pbBillPaySafe);
								}
								if (paymentForm.containsKey("PaymentTotalBillEnergy")
										&& paymentForm
												.getObject("PaymentTotalBillEnergy") != null) {
									INumber billEnergy = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillEnergy"));
									paymentInTotal = paymentInTotal.subtract(billEnergy);
									billEnergySales.grossSum = billEnergySales.grossSum
											.add(billEnergy);
								}
								if (paymentForm.containsKey("PaymentTotalInvoiceVat")
										&& paymentForm
												.getObject("PaymentTotalInvoiceVat") != null) {
									INumber invoiceVat = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalInvoiceVat"));
									paymentInTotal = paymentInTotal.subtract(invoiceVat);
									invoiceSales.grossSum = invoiceSales.grossSum
											.add(invoiceVat);
								}
							}

							// The pending partial amount is consumed for this cash form, and the
							// form and currency ids of the last default cash form are recorded on
							// the partial-clearing data.
							if (clearingAmounts != null) {
								clearingAmounts.takePending(intType, String.valueOf(pfId));
								clearingAmounts.setPaymentFormExtId(String
										.valueOf(pfId));
								clearingAmounts.setCurrencyExtId(String.valueOf(curId));
							}

						} else {
							totalRecountCashless += paymentForm.getInteger("PaymentCount").intValue();
						}
					}

					// Types 1 and 2 both add to results 7/8. They differ in how refunds are listed
					// and in which line formatting formatAndAppend applies.
					if (intType == 1) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;

						// Looked up before it is used. It is added only to the line amount passed
						// to formatAndAppend, never to result7. The partial-clearing totals reach
						// the results in one step at line 1669.
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result7 = result7.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result8 = result8.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber refund = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));
							refundTotal = refundTotal.add(refund);

							cardRefundTotal = cardRefundTotal.add(refund);
							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, refund, pfExtId));
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.netSum = billSales.netSum
										.add(micRachunki);
								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.netSum = bonCardSales.netSum
										.add(bcvCount);
								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.netSum = giftCardSales.netSum
										.add(gcCount);
								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.netSum = nrbSales.netSum
										.add(pbBillNrb);
								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.netSum = paySafeSales.netSum
										.add(pbBillPaySafe);
								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.netSum = billEnergySales.netSum
										.add(billEnergy);

								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}
							// naliczenie płatności za faktury vat
							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {
								INumber invoiceVat = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat"));

								invoiceSales.netSum = invoiceSales.netSum
										.add(invoiceVat);

								paymentLists.invoiceVatLines.add(buildRecordLine(
										intType, pfId, invoiceVat, pfExtId));
							}

							// Invoice counts are added from type 0 and from type 1 forms, but
							// never from type 2.
							if (paymentForm.containsKey("PaymentTotalInvoiceVatCount")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVatCount") != null) {
								invoiceCount += paymentForm
										.getInteger("PaymentTotalInvoiceVatCount").intValue();
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						// Only type 1 passes a real energy count as the last argument. The other
						// types pass 0.
						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount, paymentInCount,
								paymentOutCount, paymentOutOnRefundCount,
								paymentOutToBankCount, isSupport,
								paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding,
								paymentTotalBillBillEnergyCount);
					}

					if (intType == 2) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;

						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));
						result7 = result7.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result8 = result8.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {

							INumber paymentOutOnRefundValue = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));
							refundTotal = refundTotal.add(paymentOutOnRefundValue);
							cardRefundTotal = cardRefundTotal.add(paymentOutOnRefundValue);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, paymentOutOnRefundValue, pfExtId));
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.netSum = billSales.netSum
										.add(micRachunki);
								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.netSum = bonCardSales.netSum
										.add(bcvCount);
								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.netSum = giftCardSales.netSum
										.add(gcCount);
								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.netSum = nrbSales.netSum
										.add(pbBillNrb);
								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.netSum = paySafeSales.netSum
										.add(pbBillPaySafe);
								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.netSum = billEnergySales.netSum
										.add(billEnergy);

								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}
							// naliczenie płatności za faktury vat
							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {
								INumber invoiceVat = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat"));

								invoiceSales.netSum = invoiceSales.netSum
										.add(invoiceVat);

								paymentLists.invoiceVatLines.add(buildRecordLine(
										intType, pfId, invoiceVat, pfExtId));
							}

						}
						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}
					// Type 3 adds to results 5/6. With support, only bill payments are counted
					// here, as the tax sum.
					if (intType == 3) {

						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result5 = result5.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result6 = result6.add(sumFromReceiptB);
						}

						if (isSupport) {

							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.taxSum = billSales.taxSum
										.add(micRachunki);
							}
						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						// PaymentCount is read without a presence check and must be present for
						// types 3, 5 and 6.
						recountA += paymentForm.getInteger("PaymentCount").intValue();

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);
					}
					// Type 4 adds to results 3/4. Its refunds go into the voucher refund total.
					if (intType == 4) {

						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result3 = result3.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result4 = result4.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber refund = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));

							refundTotal = refundTotal.add(refund);

							voucherRefundTotal = voucherRefundTotal.add(refund);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, refund, pfExtId));
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.cardSum = billSales.cardSum
										.add(micRachunki);

								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.cardSum = bonCardSales.cardSum
										.add(bcvCount);

								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.cardSum = giftCardSales.cardSum
										.add(gcCount);

								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.cardSum = nrbSales.cardSum
										.add(pbBillNrb);

								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.cardSum = paySafeSales.cardSum
										.add(pbBillPaySafe);

								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.cardSum = billEnergySales.cardSum
										.add(billEnergy);
								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);
					}

					// Type 5 adds to results 9/10. With support, service payments count as the
					// change sum. Its invoice data feeds only the invoice note (totalRecountA,
					// invoiceVatTotal) and not invoiceSales.
					if (intType == 5) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result9 = result9.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result10 = result10.add(sumFromReceiptB);
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.changeSum = billSales.changeSum
										.add(micRachunki);
							}
							// uwzględnienie płatności cashback

							if (paymentForm.containsKey("PaymentTotalCashBack")
									&& paymentForm
											.getObject("PaymentTotalCashBack") != null) {
								INumber hbCount = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalCashBack"));

								cashBackSales.changeSum = cashBackSales.changeSum
										.add(hbCount);
							}
							// uwzględnienie płatności bonCard

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.changeSum = bonCardSales.changeSum
										.add(bcvCount);
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.changeSum = giftCardSales.changeSum
										.add(gcCount);
							}
							// nrbBillPayments
							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.changeSum = nrbSales.changeSum
										.add(pbBillNrb);

							}
							// paySafeBillPayments
							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.changeSum = paySafeSales.changeSum
										.add(pbBillPaySafe);
							}
							// billEnergy
							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.changeSum = billEnergySales.changeSum
										.add(billEnergy);
							}
							// invoiceVat

							if (paymentForm
									.containsKey("PaymentTotalInvoiceVatCount")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVatCount") != null) {
								totalRecountA += paymentForm
										.getInteger("PaymentTotalInvoiceVatCount").intValue();
							}

							// invoiceVatPayments

							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {

								invoiceVatTotal = invoiceVatTotal.add(TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat")));
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						recountB += paymentForm.getInteger("PaymentCount").intValue();

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}

					// Type 6 adds to results 13/14. Its refunds go into the other refund total,
					// and service payments count as the bon sum.
					if (intType == 6) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result13 = result13.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result14 = result14.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber payment = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));

							refundTotal = refundTotal.add(payment);
							otherRefundTotal = otherRefundTotal.add(payment);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, payment, pfExtId));
						}

						if (isSupport) {
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.bonSum = billSales.bonSum
										.add(micRachunki);
							}
							// uwzględnienie płatności cashback

							if (paymentForm.containsKey("PaymentTotalCashBack")
									&& paymentForm
											.getObject("PaymentTotalCashBack") != null) {
								INumber hbCount = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalCashBack"));

								cashBackSales.bonSum = cashBackSales.bonSum
										.add(hbCount);
							}
							// uwzględnienie płatności bonCard

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.bonSum = bonCardSales.bonSum
										.add(bcvCount);
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.bonSum = giftCardSales.bonSum
										.add(gcCount);
							}
							// nrbBillPayments

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.bonSum = nrbSales.bonSum
										.add(pbBillNrb);
							}
							// paySafeBillPayments
							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.bonSum = paySafeSales.bonSum
										.add(pbBillPaySafe);
							}
							// billEnergy
							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.bonSum = billEnergySales.bonSum
										.add(billEnergy);
							}
						}
						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}
						recountC += paymentForm.getInteger("PaymentCount").intValue();
						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}
				}
			}

			// The partial-clearing totals are added once, after the loop, to the matching
			// receipt-side results. The declared-side results are left as they are.
			if (clearingAmounts != null) {

				result1 = result1.add(clearingAmounts.getCash());
				result3 = result3.add(clearingAmounts.getVouchers());
				result7 = result7.add(clearingAmounts.getCards());
				result9 = result9.add(clearingAmounts.getTransfers());
				result5 = result5.add(clearingAmounts.getChecks());
				result11 = result11.add(clearingAmounts.getAdditional());
				result13 = result13.add(clearingAmounts.getOther());
				result15 = result15.add(clearingAmounts.getForeignCurrencyValue());
				result17 = result17.add(clearingAmounts.getForeignTotal());
			}

			// result15 and result17 are not part of the totals because the foreign currency is
			// already inside the per-type results.
			INumber totalAmounts = grandTotal.add(result1).add(result7)
					.add(result5).add(result3).add(result9).add(result11)
					.add(result13);

			INumber totalCashierAmount = chfValue.add(result2).add(result8)
					.add(result6).add(result4).add(result10).add(result12)
					.add(result14);

			// The shift length in whole seconds, cast to int, so shifts longer than about 68 years
			// would overflow.
			int periodInSec = (int) ((shiftStop.toJavaDate().getTime() - shiftStart.toJavaDate()
					.getTime()) / 1000L);

			int itemsCount = 0;

			if (rec.containsKey("TotalReceiptPositionPackage")
					&& rec.getObject("TotalReceiptPositionPackage") != null) {
				itemsCount = rec.getBigDecimal("TotalReceiptPositionPackage").intValue();
			}

			String countPeriodTime = "";
			if (rec.containsKey("TotalReceiptPosition")
					&& rec.getObject("TotalReceiptPosition") != null) {
				// The note format is positions;items;working seconds;break seconds. For example,
				// 120 positions, 15 items, an 8-hour shift and a 1800 s break give
				// "120;15;27000;1800". The note is empty when TotalReceiptPosition is missing.
				countPeriodTime = (rec.getInteger("TotalReceiptPosition") + ";"
						+ itemsCount + ";" + (periodInSec - breakInSec) + ";" + breakInSec);
			}

			// The field order is cash count;coupon count;type 3;card count;type 5;0;type
			// 6;cashless. The literal 0 keeps the position of a field this method does not
			// compute.
			String clearingTotals = (rec.getInteger("totalReceiptCashCount") + ";"
					+ rec.getInteger("totalReceiptCouponCount") + ";" + recountA
					+ ";" + rec.getInteger("totalReceiptCardCount") + ";"
					+ recountB + ";0;" + recountC + ";" + totalRecountCashless);

			String docNumbers = "";

			Object paymentTotalOnClose = null;

			// The order here is the same order used at line 2374 for export.
			DepositDocument[] documents;
			if (!isSupport) {
				documents = new DepositDocument[] { cashierClearingOpen,
						cashierClearingClose, cashierClearingSales,
						cashierClearingCollection, cashierClearingDeposit,
						cashierClearingPayout, cashierClearingRefund,
						cashierClearingBank, };
			} else
			{
				documents = new DepositDocument[] { cashierClearingOpen,
						cashierClearingClose, cashierClearingSales,
						cashierClearingCollection, cashierClearingDeposit,
						cashierClearingPayout, cashierClearingRefund,
						cashierClearingBank,

						cashierClearingMojeRachunki,
						cashierClearingRefundCashBack,
						cashierClearingDepositBonCard,
						cashierClearingSvs, cashierClearingPaySafe,
						cashierClearingBillEnergy, cashierClearingDepositGiftCard,
						cashierClearingDepositInFactor };

			}

			// Shared header fields are set on every document before any save. The start time
			// doubles as the creation time, and the version is 1 without support and 2 with it.
			for (DepositDocument doc : documents) {
				doc.setUzId(cashierId);
				doc.setMagId(magId);
				doc.setData(shiftStart);
				doc.setDataDod(shiftStart);
				doc.setDataPom(shiftStop);
				doc.setOpcja1(2);
				doc.setVersion(!isSupport ? 1 : 2);
				doc.setParam1(startMinute);
				doc.setParam2(stopMinute);
				doc.setParam6(userClearingId);
			}

			cashierClearingOpen.setUzId(operatorId);
			cashierClearingOpen.setKwota1(paymentOnOpenValue);
			cashierClearingOpen.setTypDok(56);
			// The opening document must be saved first. Every later document stores a dependency
			// on its id, and docNumbers records the other documents as offsets from it.
			cashierClearingOpen.save(autoClear, session, false, logger);

			// Note key 28 on the opening document holds the shift-close document number when one
			// is supplied.
			if (rec.hasValue("ShiftCloseDocNumber")) {
				updateDocumentNote(session, cashierClearingOpen.getDokId().intValue(), 28,
						rec.getString("ShiftCloseDocNumber"));
			}

			docNumbers += cashierClearingOpen.getDokId() + ";";

			saveLinkedLinesArray(cashierClearingOpen.getDokId().intValue(),
					paymentLists.cashLines, session);

			sendRecord(DocumentType3.CashierClearing, cashierClearingOpen.getDokId()
					.intValue(), uz, magidUnit, creation, session);

			savePaymentsByKind(cashierClearingOpen.getDokId().intValue(),
					AmountType.typKwotyOtwarcie, currencyInfo, session);

			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingOpen.getDokId(), session,
					false);

			// The link is written in both directions under note key 104, so either document finds
			// the other.
			if ((paymentOnOpenTimelinerDocument != null)
					&& (paymentOnOpenTimelinerDocument.containsKey("DokId"))) {
				updateDocumentNote(session,
						cashierClearingOpen.getDokId().intValue(), 104,
						paymentOnOpenTimelinerDocument.getInteger("DokId")
								.toString());
				updateDocumentNote(session,
						paymentOnOpenTimelinerDocument.getInteger("DokId")
								.intValue(), 104, Integer.toString(cashierClearingOpen
								.getDokId().intValue()));

			}

			// zamkniecie kasjera

			cashierClearingClose.setTypDok(57);
			cashierClearingClose.setKwota1(result2);
			cashierClearingClose.setKwota2(result4);
			cashierClearingClose.setKwota3(result6);
			cashierClearingClose.setKwota4(result8);
			cashierClearingClose.setKwota5(result10);
			cashierClearingClose.setKwota6(result12);
			cashierClearingClose.setKwota7(result14);
			cashierClearingClose.setKwota8(result16);
			cashierClearingClose.setKwota9(result18);
			cashierClearingClose.setRazem(totalCashierAmount.round(2));

			cashierClearingClose.save(autoClear, session, false, logger);

			if (rec.hasValue("CurrencyNominal")) {

				// This constant is never read.
				int CYRL_VES_OPEN_DOC_NR = 3100;
				ValueList3 detailedCurrencyList = rec
						.getTable("CurrencyNominal");
				// Each nominal entry becomes a note on the closing document, keyed by its own
				// DescType.
				for (int indx = 0; indx < detailedCurrencyList.size(); indx++) {
					FieldAccessor drdetailedCurrency = (FieldAccessor) detailedCurrencyList
							.getItem(indx);

					updateDocumentNote(session,
							cashierClearingClose.getDokId().intValue(),
							(drdetailedCurrency.getInteger("DescType")).intValue(),
							drdetailedCurrency.getString("Description"));
				}
			}

			// Offsets, not absolute ids. For example, open 1000, close 1001 and sales 1002 give
			// "1000;1;2". The result relies on the three ids being assigned in this order.
			docNumbers += String
					.valueOf((cashierClearingClose.getDokId().intValue() - cashierClearingOpen
							.getDokId().intValue())) + ";";

			saveCurrencyPayments(cashierClearingClose.getDokId().intValue(),
					true, currencyInfo, clearingAmounts, session);

			DependencyDao.saveDependency(cashierClearingClose.getDokId()
					.intValue(), cashierClearingOpen.getDokId().intValue(), session, false);

			saveLinkedLinesArray(cashierClearingClose.getDokId().intValue(),
					paymentLists.drawerLines, session);

			sendRecord(DocumentType3.CashierClearingUser, cashierClearingClose
					.getDokId().intValue(), uz, magidUnit, creation, session);

			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingClose.getDokId(), session,
					false);

			// The same two-way link under note key 136, between the closing document and the
			// cash-out receipt.
			if ((paymentOnClose != null) && (paymentOnClose.containsKey("DokId"))) {
				updateDocumentNote(session,
						cashierClearingClose.getDokId().intValue(), 136,
						paymentOnClose.getInteger("DokId").toString());

				updateDocumentNote(session,
						paymentOnClose.getInteger("DokId").intValue(), 136, Integer.toString(cashierClearingClose
								.getDokId().intValue()));
			}

			cashierClearingSales.setTypDok(58);

			cashierClearingSales.setKwota1(result1);
			cashierClearingSales.setKwota2(result3);
			cashierClearingSales.setKwota3(result5);
			cashierClearingSales.setKwota4(result7);
			cashierClearingSales.setKwota5(result9);
			cashierClearingSales.setKwota6(result11);
			cashierClearingSales.setKwota7(result13);
			cashierClearingSales.setKwota8(result15);
			cashierClearingSales.setKwota9(result17);
			cashierClearingSales.setRazem((totalAmounts).round(2));
			cashierClearingSales.setNetto(cashInTotal);
			cashierClearingSales.setPodatek(refundTotal);
			cashierClearingSales.setNettoDet((rec
					.getBigDecimal("totaldiscount")));

			cashierClearingSales.setParam3(rec
					.getInteger("totalReceiptCount")
					.intValue());

			cashierClearingSales.setParam4(rec
					.getInteger("TotalCanceledReceiptCount")
					.intValue());

			cashierClearingSales.setNettoUslugi((rec
					.getBigDecimal("TotalCanceledReceiptValue")));

			cashierClearingSales.setParam5(rec
					.getInteger("TotalStornoCount").intValue());

			cashierClearingSales.setPodatekUslugi((rec
					.getBigDecimal("TotalStornoValue")));

			cashierClearingSales.setNettoMag((rec
					.getBigDecimal("TotalDeposit")));

			cashierClearingSales.setPodatekMag((rec
					.getBigDecimal("TotalDepositReturned")));

			cashierClearingSales.setParam6(rec
					.getInteger("TotalDrawerOpenCount").intValue());

			if (rec.containsKey("TotalBillTypeBillCount")) {
				cashierClearingSales.setBillCount(rec
						.getInteger("TotalBillTypeBillCount")
						.intValue());
			}

			if (rec.containsKey("TotalBillTypeBillValue")) {
				cashierClearingSales.setBillValue((rec
						.getBigDecimal("TotalBillTypeBillValue")));
			}

			if (rec.containsKey("TotalPrepaidCount")) {
				cashierClearingSales.setPrepaidCount(rec.getInteger(
						"TotalPrepaidCount").intValue());
			}

			if (rec.containsKey("TotalPrepaidValue")) {
				cashierClearingSales.setPrepaidValue((rec
						.getBigDecimal("TotalPrepaidValue")));
			}

			if (rec.containsKey("TotalValueDiscount")) {
				cashierClearingSales.setValueDiscount((rec
						.getBigDecimal("TotalValueDiscount")));
			}

			if (rec.containsKey("totalreceiptitemssalecount")) {
				cashierClearingSales.setItemsSaleCount((rec
						.getBigDecimal("totalreceiptitemssalecount")));
			}

			if (rec.containsKey("totaldiscountedreceiptcount")) {
				cashierClearingSales
						.setDiscountedReceiptCount(TNumbersFactory.createNumber(rec.getInteger(
								"totaldiscountedreceiptcount").intValue()));
			}

			// These counts are set only with support. billCount, billEnergyCount and invoiceCount
			// are used only in notes, not here.
			if (isSupport) {
				cashierClearingSales.setCashBackCount(cashBackCount);
				cashierClearingSales.setPrepaidValueCount(bonCardCount);
				cashierClearingSales.setNrbCount(nrbCount);
				cashierClearingSales.setPaySafeCount(paySafeCount);
				cashierClearingSales.setGiftCardCount(new BigDecimal(giftCardCount));
			}

			cashierClearingSales.save(autoClear, session, false, logger);
			docNumbers += String.valueOf(cashierClearingSales.getDokId()
					.intValue()
					- cashierClearingOpen.getDokId().intValue());

			saveLinkedLinesArray(cashierClearingSales.getDokId().intValue(),
					paymentLists.turnoverLines, session);

			updateDocumentNote(session,
					cashierClearingSales.getDokId().intValue(), 26,
					countPeriodTime);

			updateDocumentNote(session,
					cashierClearingSales.getDokId().intValue(), 27,
					clearingTotals);

			if (isSupport) {
				int defaultCouponUsed = TNumbersFactory.ZERO.asInt();
				int pclCouponUsed = TNumbersFactory.ZERO.asInt();
				INumber defaultCouponValue = TNumbersFactory.ZERO;
				INumber pclCouponValue = TNumbersFactory.ZERO;
				int couponInfoFound = 0;

				if (rec.containsKey("TotalDefaultCouponUsed")) {
					defaultCouponUsed = rec.getInteger("TotalDefaultCouponUsed");
					couponInfoFound = 1;
				}

				if (rec.containsKey("TotalPCLCouponUsed")) {
					pclCouponUsed = rec.getInteger("TotalPCLCouponUsed");
					couponInfoFound = 1;
				}

				if (rec.containsKey("TotalDefaultCouponValue")) {
					defaultCouponValue = TNumbersFactory.createNumber(rec
							.getBigDecimal("TotalDefaultCouponValue"));
					couponInfoFound = 1;
				}

				if (rec.containsKey("totalPCLCouponValue")) {
					pclCouponValue = TNumbersFactory.createNumber(rec
							.getBigDecimal("totalPCLCouponValue"));
					couponInfoFound = 1;
				}

				// Note 134 is written only if at least one coupon key was present. Missing values
				// default to 0.
				if (couponInfoFound != 0) {
					String discountInfoCouponValue = formatAmountRecord(
							defaultCouponUsed, defaultCouponValue, pclCouponUsed,
							pclCouponValue);

					updateDocumentNote(session,
							cashierClearingSales.getDokId().intValue(),
							134, discountInfoCouponValue);
				}
				int cntB = 0;
				int NOTE_TOT_INVOICE_VAT_KEY = 176;
				// Note 176 is written only when some invoice or energy count is positive. cntB is
				// always 0.
				if ((invoiceCount > 0) || (totalRecountA > 0) || (billEnergyCount > 0)) {

					String totalInvoiceVatLineValue = formatCompactRecord(
							invoiceCount, cntB, totalRecountA,
							invoiceVatTotal, billEnergyCount);

					updateDocumentNote(session,
							cashierClearingSales.getDokId().intValue(),
							NOTE_TOT_INVOICE_VAT_KEY, totalInvoiceVatLineValue);
				}
			}

			saveCurrencyPayments(cashierClearingSales.getDokId().intValue(),
					false, currencyInfo, clearingAmounts, session);

			DependencyDao.saveDependency(cashierClearingSales.getDokId().intValue(),
					cashierClearingOpen.getDokId().intValue(), session, false);

			sendRecord(DocumentType3.CashierClearingSystem, cashierClearingSales
					.getDokId().intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingSales.getDokId(), session, false);

			// odbiory
			cashierClearingCollection.setTypDok(94);
			cashierClearingCollection.save(autoClear, session, false, logger);
			DependencyDao.saveDependency(
					cashierClearingCollection.getDokId().intValue(),
					cashierClearingOpen.getDokId().intValue(), session, false);
			sendRecord(DocumentType3.CashierClearingOdbiory, cashierClearingCollection
					.getDokId().intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingCollection.getDokId(),
					session, false);

			// wpłaty
			cashierClearingDeposit.setTypDok(95);
			cashierClearingDeposit.setKwota1(paymentInTotal);
			cashierClearingDeposit.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingDeposit.getDokId().intValue(),
					AmountType.typKwotyWplata, currencyInfo, session);

			DependencyDao.saveDependency(cashierClearingDeposit.getDokId().intValue(),
					cashierClearingOpen.getDokId().intValue(), session, false);
			sendRecord(DocumentType3.CashierClearingWplaty, cashierClearingDeposit.getDokId()
					.intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingDeposit.getDokId(),
					session, false);

			cashierClearingPayout.setTypDok(96);

			cashierClearingPayout.setKwota1(payoutTotal);

			cashierClearingPayout.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingPayout.getDokId().intValue(),
					AmountType.typKwotyWyplata, currencyInfo, session);
			DependencyDao.saveDependency(cashierClearingPayout.getDokId()
					.intValue(), cashierClearingOpen.getDokId()
					.intValue(), session, false);

			sendRecord(DocumentType3.CashierClearingWyplaty, cashierClearingPayout
					.getDokId().intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingPayout.getDokId(), session, false);

			cashierClearingBank.setTypDok(98);
			cashierClearingBank.setKwota1(bankPayoutTotal);

			cashierClearingBank.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingBank.getDokId().intValue(),
					AmountType.typKwotyWyplataDoBanku, currencyInfo, session);
			DependencyDao.saveDependency(cashierClearingBank.getDokId()
					.intValue(), cashierClearingOpen.getDokId()
					.intValue(), session, false);
			sendRecord(DocumentType3.CashierClearingBank, cashierClearingBank.getDokId()
					.intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingBank.getDokId(), session, false);

			// zwroty
			cashierClearingRefund.setTypDok(97);
			cashierClearingRefund.setKwota1(cashRefundTotal);
			cashierClearingRefund.setKwota2(voucherRefundTotal);
			cashierClearingRefund.setKwota4(cardRefundTotal);
			cashierClearingRefund.setKwota6(otherRefundTotal);

			cashierClearingRefund.save(autoClear, session, false, logger);

			saveLinkedLinesArray(cashierClearingRefund.getDokId().intValue(),
					paymentLists.refundLines, session);

			savePaymentsByKind(cashierClearingRefund.getDokId().intValue(),
					AmountType.typKwotyWyplataZwroty, currencyInfo, session);

			DependencyDao.saveDependency(cashierClearingRefund.getDokId()
					.intValue(), cashierClearingOpen.getDokId()
					.intValue(), session, false);

			sendRecord(DocumentType3.CashierClearingZwroty, cashierClearingRefund
					.getDokId().intValue(), uz, magidUnit, creation, session);
			DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingRefund.getDokId(), session, false);

			if (isSupport) {
				cashierClearingMojeRachunki.setTypDok(102);

				cashierClearingMojeRachunki.setKwota1(billSales.grossSum);
				cashierClearingMojeRachunki.setKwota2(billSales.cardSum);
				cashierClearingMojeRachunki.setKwota3(billSales.taxSum);
				cashierClearingMojeRachunki.setKwota4(billSales.netSum);
				cashierClearingMojeRachunki.setKwota5(billSales.changeSum);
				cashierClearingMojeRachunki.setKwota7(billSales.bonSum);

				cashierClearingMojeRachunki
						.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingMojeRachunki.getDokId().intValue(),
						paymentLists.billLines, session);

				savePaymentsByKind(
						cashierClearingMojeRachunki.getDokId().intValue(),
						AmountType.typKwotyWplataMojeRachunki, currencyInfo, session);
				DependencyDao.saveDependency(cashierClearingMojeRachunki.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);
				sendRecord(DocumentType3.CashierClearingMojeRachunki,
						cashierClearingMojeRachunki.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingMojeRachunki.getDokId(), session,
						false);

				// zapis zwrotów cash back
				cashierClearingRefundCashBack.setTypDok(103);

				cashierClearingRefundCashBack.setKwota1(cashBackSales.grossSum);
				cashierClearingRefundCashBack.setKwota2(cashBackSales.cardSum);
				cashierClearingRefundCashBack.setKwota3(cashBackSales.taxSum);
				cashierClearingRefundCashBack.setKwota4(cashBackSales.netSum);
				cashierClearingRefundCashBack.setKwota5(cashBackSales.changeSum);
				cashierClearingRefundCashBack.setKwota7(cashBackSales.bonSum);

				cashierClearingRefundCashBack.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingRefundCashBack.getDokId().intValue(),
						paymentLists.cashBackLines, session);

				savePaymentsByKind(
						cashierClearingRefundCashBack.getDokId().intValue(),
						AmountType.typKwotyWyplatyCashBack, currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingRefundCashBack.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingCashBack,
						cashierClearingRefundCashBack.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingRefundCashBack.getDokId(), session,
						false);

				// cashierClearingDepositBonCard
				cashierClearingDepositBonCard.setTypDok(104);

				cashierClearingDepositBonCard.setKwota1(bonCardSales.grossSum);
				cashierClearingDepositBonCard.setKwota2(bonCardSales.cardSum);
				cashierClearingDepositBonCard.setKwota3(bonCardSales.taxSum);
				cashierClearingDepositBonCard.setKwota4(bonCardSales.netSum);
				cashierClearingDepositBonCard.setKwota5(bonCardSales.changeSum);
				cashierClearingDepositBonCard.setKwota7(bonCardSales.bonSum);

				cashierClearingDepositBonCard.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositBonCard.getDokId()
						.intValue(), paymentLists.bonCardLines, session);

				savePaymentsByKind(cashierClearingDepositBonCard.getDokId()
						.intValue(), AmountType.typKwotyWplatyBonCard,
						currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingDepositBonCard.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingBonCard,
						cashierClearingDepositBonCard.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingDepositBonCard.getDokId(), session,
						false);

				// cashierClearingSvs
				cashierClearingSvs.setTypDok(105);

				cashierClearingSvs.setKwota1(nrbSales.grossSum);
				cashierClearingSvs.setKwota2(nrbSales.cardSum);
				cashierClearingSvs.setKwota3(nrbSales.taxSum);
				cashierClearingSvs.setKwota4(nrbSales.netSum);
				cashierClearingSvs.setKwota5(nrbSales.changeSum);
				cashierClearingSvs.setKwota7(nrbSales.bonSum);

				cashierClearingSvs.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingSvs.getDokId().intValue(),
						paymentLists.nrbLines, session);

				savePaymentsByKind(
						cashierClearingSvs.getDokId().intValue(),
						AmountType.typKwotyWplatyNrb, currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingSvs.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingSvs,
						cashierClearingSvs.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingSvs.getDokId(), session, false);

				// cashierClearingBillEnergy
				cashierClearingBillEnergy.setTypDok(110);

				cashierClearingBillEnergy.setKwota1(billEnergySales.grossSum);
				cashierClearingBillEnergy.setKwota2(billEnergySales.cardSum);
				cashierClearingBillEnergy.setKwota3(billEnergySales.taxSum);
				cashierClearingBillEnergy.setKwota4(billEnergySales.netSum);
				cashierClearingBillEnergy.setKwota5(billEnergySales.changeSum);
				cashierClearingBillEnergy.setKwota7(billEnergySales.bonSum);

				cashierClearingBillEnergy.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingBillEnergy.getDokId().intValue(),
						paymentLists.energyLines, session);

				savePaymentsByKind(
						cashierClearingBillEnergy.getDokId().intValue(),
						AmountType.typKwotyWplatDoladEnerg, currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingBillEnergy.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingBillEnergy,
						cashierClearingBillEnergy.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingBillEnergy.getDokId(), session, false);

				// cashierClearingPaySafe
				cashierClearingPaySafe.setTypDok(106);

				cashierClearingPaySafe.setKwota1(paySafeSales.grossSum);
				cashierClearingPaySafe.setKwota2(paySafeSales.cardSum);
				cashierClearingPaySafe.setKwota3(paySafeSales.taxSum);
				cashierClearingPaySafe.setKwota4(paySafeSales.netSum);
				cashierClearingPaySafe.setKwota5(paySafeSales.changeSum);
				cashierClearingPaySafe.setKwota7(paySafeSales.bonSum);

				cashierClearingPaySafe.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingPaySafe.getDokId().intValue(),
						paymentLists.paySafeLines, session);

				savePaymentsByKind(
						cashierClearingPaySafe.getDokId().intValue(),
						AmountType.typKowtyWplataPaySafe, currencyInfo, session);
				DependencyDao.saveDependency(cashierClearingPaySafe.getDokId()
						.intValue(), cashierClearingOpen.getDokId()
						.intValue(), session, false);

				sendRecord(DocumentType3.CashierClearingPaySafe,
						cashierClearingPaySafe.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid, cashierClearingPaySafe.getDokId(),
						session, false);

				// cashierClearingDepositGiftCard

				cashierClearingDepositGiftCard.setTypDok(107);

				cashierClearingDepositGiftCard
						.setKwota1(giftCardSales.grossSum);
				cashierClearingDepositGiftCard.setKwota2(giftCardSales.cardSum);
				cashierClearingDepositGiftCard.setKwota3(giftCardSales.taxSum);
				cashierClearingDepositGiftCard.setKwota4(giftCardSales.netSum);
				cashierClearingDepositGiftCard.setKwota5(giftCardSales.changeSum);
				cashierClearingDepositGiftCard.setKwota7(giftCardSales.bonSum);

				cashierClearingDepositGiftCard.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositGiftCard.getDokId()
						.intValue(), paymentLists.giftCardLines, session);

				savePaymentsByKind(cashierClearingDepositGiftCard.getDokId()
						.intValue(), AmountType.typKwotyWplatyGiftCard,
						currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingDepositGiftCard.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingGiftCard,
						cashierClearingDepositGiftCard.getDokId().intValue(), uz, magidUnit,
						creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingDepositGiftCard.getDokId(), session,
						false);

				// cashierClearingDepositInFactor
				cashierClearingDepositInFactor.setTypDok(108);

				cashierClearingDepositInFactor.setKwota1(invoiceSales.grossSum);
				cashierClearingDepositInFactor.setKwota4(invoiceSales.netSum);
				cashierClearingDepositInFactor.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositInFactor.getDokId().intValue(),
						paymentLists.invoiceVatLines, session);

				savePaymentsByKind(
						cashierClearingDepositInFactor.getDokId().intValue(),
						AmountType.typKwotyWplatyZaFakture, currencyInfo, session);

				DependencyDao.saveDependency(cashierClearingDepositInFactor.getDokId()
						.intValue(), cashierClearingOpen.getDokId().intValue(),
						session, false);

				sendRecord(DocumentType3.CashierClearingWplatyZaFakture,
						cashierClearingDepositInFactor.getDokId().intValue(), uz,
						magidUnit, creation, session);
				DocumentNumberAssigner.insertCashDeskLink(uid,
						cashierClearingDepositInFactor.getDokId(),
						session, false);
			}

			// User associations change only when the clearing is created the first time, never on
			// an update. closeDay additionally marks the kind of association.
			if (isNew) {
				FieldAccessor assoc = UserAssociationDao.selectMaxAssociation(cashierId,
						session);
				/* przypisanie */
				if (assoc != null) {
					int associationId = assoc.getInteger("id");
					/* Id przypisania */

					if (rec.getBoolean("closeDay")) {
						UserAssociationDao.setAssociationKind(cashierId, associationId,
								session);

					}

					UserAssociationDao.markDocument(associationId, cashierId,
							session, false);
				}
			}

			amounts.put("cashierClearingExtId", docNumbers);
			amounts.put("update", Boolean.valueOf(!isNew));

			if (clearingAmounts != null) {
				amounts.put("PartClearingInfo", clearingAmounts.buildDocument());

			}

			// A missing or empty external id list is always fatal. The DbException here is wrapped
			// again by the catch below.
			if ((!amounts.containsKey("cashierClearingExtId"))
					|| (amounts.getString("cashierClearingExtId")
							.length() == 0)) {

				String CYRL_BRK_EXT_ID = "Brak wygenerowanego numeru externalid";
				logger.log(Level.SEVERE, localizeMessage(CYRL_BRK_EXT_ID));
				throw new DbException(CYRL_BRK_EXT_ID);
			}

			if (rec.containsKey("ReceiptRateLogEntries")) {

				PrintLineFactory.saveRateLog(session, logger,
						rec.getTable("ReceiptRateLogEntries"), cashierClearingOpen.getDokId().intValue());

			}

			// Export runs only after every document and its links are saved, so each exported
			// document is complete.
			for (DepositDocument doc : documents) {
				setFlag(session, doc
						.getDokId().intValue(), isConnected(), false);
			}

			// The shift is stored only when ShiftExtId was a positive number.
			if (shiftExtId > 0) {
				printer.storeDocument(session, cashierId, shiftExtId,
						false, logger);
			}

			// The single final commit. On any failure before this point the catch rolls back
			// everything done since the last commit.
			transactionManager.commitQuietly(session);

			return amounts;

		} catch (Throwable ex) {
			// Rolls back only while the session is still connected, so a lost connection does not
			// raise a second error that hides the first.
			if (session.isConnected()) {
				transactionManager.rollbackQuietly(session);
			}
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu rozliczenia kasjera"), ex);
			throw new DbException(ex.getMessage(), ex);
		} finally {
			session.close();
		}

	}
    
	/**
	 * Pobranie ustawien dla Przeceny.
	 */
	private void loadSettings(DbConnection connection) {
		DepositDocument document = null;

		try {
			String param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyPodatekOdBrutto);
			
			// An empty parameter keeps the current field value, so defaults survive missing
			// configuration; a non-numeric value throws and leaves the remaining settings unread.
			if(param.length()>0){
				brutto = Integer.parseInt(param);
			}

			param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyVatOdWartosci);

			if(param.length()>0){
				drawer = Integer.parseInt(param);
			}

			param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyTylkoStanyDodatnie);

			if(param.length()>0){
				int priceRuleApplies = Integer.parseInt(param);
				
				// Any value other than 1 or 2 selects Nieujemne, which clamps negative amounts to
				// zero.
				switch(priceRuleApplies){
				case 1:
					negativeStockPolicy = SignMode.TylkoDodatnie;
					break;
				case 2:
					negativeStockPolicy = SignMode.Wszystkie;
					break;
				default:
					negativeStockPolicy = SignMode.Nieujemne;
					break;
				}
			}
			
			param = Config.getParamValue(connection, ConfigParameter.pcmparZakupyTypDokPrzeceny);

			if(param.length()>0){
				// Only the value 1 selects separate documents; every other number selects freezes.
				if(Integer.parseInt(param)==1){
					documentTypeInfo = MarkdownMode.Dokumenty;
				}else{
					documentTypeInfo = MarkdownMode.Zamrozenia;
				}
			}
		
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the smallest UzId in defaultWarehouse, the fallback author of price documents; when no
	 * row comes back the field keeps its earlier value, -1 by default.
	 */
	private void loadMinUserId(DbConnection connection) {
		try {
			FieldAccessor rr = SqlDbQueries.readStructOrNull(connection, "select min(UzId) as minid from Uzytkownik", SqlDbQueries.newParamList(), (RowTransformer) null, false);
			if (rr != null) {
				defaultWarehouse = DataUtils.toInt(rr.getObject("minid"));
			}
		} catch (Exception e) {
			// Failures are only printed, so defaultWarehouse keeps its previous value.
			e.printStackTrace();
		}
	}

	/**
	 * The smallest UzId, loaded on first use the same way as for price documents.
	 */
	private Integer getMinUserId() throws SqlParseException {
		if(defaultWarehouse==-1){
			DbConnection connection = this.transactionManager.openSession();
			try {
				loadMinUserId(connection);
			} finally {
				connection.close();
			}
		}
		return Integer.valueOf(defaultWarehouse);
	}

	@SneakyThrows
	public DepositDocument createFrozenPriceDocument(
			Integer creatorNumber,
			int userId,
			int shopNumber,
			String processingDate, DbConnection connection){
		try{
			// The fallback user id is loaded lazily, once, the first time it is still -1.
			if(defaultWarehouse==-1){
				loadMinUserId(connection);
			}
			
			// An unknown user id is replaced by the fallback so the document always has an
			// existing author.
			if(User.findById(connection, userId, false)==null){
				userId = defaultWarehouse;
			}
			
			return ReplDocumentFactory.createDocument(
					connection, 
					creatorNumber,		
					userId, 
					brutto, 					
					shopNumber, 
					processingDate, false, false);
		} catch (Throwable ex) {
			// Any Throwable, including errors, is rewrapped as a checked Exception that
			// SneakyThrows lets escape undeclared.
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public DepositDocument createPriceDocument(
			Integer creatorNumber,
			int userId,
			int shopNumber,
			String processingDate, DbConnection connection){
		try{
			if(defaultWarehouse==-1){
				loadMinUserId(connection);
			}
			
			if(User.findById(connection, userId, false)==null){
				userId = defaultWarehouse;
			}
			
			return ReplDocumentFactory.createDocumentWithSeries(
					connection, 
					creatorNumber,		
					userId, 
					brutto, 
					drawer, 
					shopNumber, 
					processingDate, false, false);
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public Category2 calculatePrice(
			int docId,
			int lineNumber,
			int productNumber,
			int priceGroup,
			INumber amount,
			INumber price,
			INumber totalValue,
			INumber totalValueVat,
			INumber margin,
			DbConnection connection){
		try{
			return ReplDocumentFactory.createPosition(
				connection,
				docId,
				lineNumber,
				productNumber,
				priceGroup,
				amount,
				price,
				totalValue,
				totalValueVat,
				margin,
				false);
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public void removeDocument(int docId, DbConnection connection){
		try{
			ReplDocumentFactory.markDocumentActive(
					connection, 
					docId, 
					false);
		}catch(Throwable ex){
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public void saveDocumentLines(
			DepositDocument mpd,
			RozbicieDokRecord[] rateTotals,
			DbConnection connection){
		try{
			ReplDocumentFactory.updateDocumentSums(
					connection, 
					mpd.getDokId().intValue(), 
					mpd.getNettoMag(), 
					mpd.getPodatekMag(), 
					rateTotals, false);
		}catch(Throwable ex){
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	void processPriceChanges(
			ArrayList products, 
			int userId, 
			int shopNumber,
			String processingDate, DbConnection connection){
		loadSettings(connection);

		Collections.sort(products, new NameComparator3(this));

		DepositDocument mpd = null;
		VatSummary totals = null;
		Counterparty product = null;
		
		boolean proceed = true;
		ItemValue pv = null;
		
		// Przechowuje jeden obiekt na dany kreator ceny.
		HashMap documents = new HashMap();
		
		try {
		
			// Products were sorted first so lines are numbered in the order given by
			// NameComparator3.
			for(int i=0; i<products.size(); i++){
			
				product = (Counterparty)products.get(i);
				
				// Active products are skipped, and of the rest only blocked ones or VAT payers
				// produce lines.
				if(product.active){
					continue;
				}
				
				if(!product.blocked&&!product.vatPayer){
					continue;
				}
									
				for(Integer creatorId : (Set<Integer>) product.attributes.keySet()){
					pv = (ItemValue) product.attributes.get(creatorId);

					// Nieujemne: ujemne ilosci sa zerowane; TylkoDodatnie: pomijane pozycje bez dodatniej ilosci
					switch(this.negativeStockPolicy){
					case Nieujemne:
						if(pv.amountTo.isNegative()){
							pv.amountTo = TNumbersFactory.ZERO;
						}
						break;
					case TylkoDodatnie:
						// The result stays in proceed for later products too: once a TylkoDodatnie
						// line sets it false, it is only reset by a later line with a positive
						// amount, and under the other policies it keeps whatever value it last
						// had.
						proceed = pv.amountTo.isPositive();
						break;
					default:
						break;
					}
					
					if(!proceed){
						continue;
					}

					totals = (VatSummary)documents.get(creatorId);

					// One document per creator id; the first line for a creator creates it, so
					// documents holds at most one entry per distinct key of product.attributes.
					if(totals==null){	
						totals = ReplDocumentFactory.createTotals();
						// mode counts the lines added so far; line numbers start at 1, so the
						// third line gets number 3 after mode reaches 2.
						totals.mode = 0;

						// If documentTypeInfo was never set by loadSettings it stays null and this
						// switch throws, which the outer catch only prints.
						switch(this.documentTypeInfo){
						case Zamrozenia:
							totals.totals = createFrozenPriceDocument(
									creatorId,
									userId,
									shopNumber,
									processingDate, connection);
							break;
						case Dokumenty:
							totals.totals = createPriceDocument(
									creatorId,
									userId,
									shopNumber,
									processingDate, connection);
							break;
						default:
							break;
						}
						
						documents.put(creatorId, totals);
					}

					// With an unrecognised document type totals.totals stays unset and getDocId
					// below fails for this creator.
					mpd = totals.totals;

					totals.addLine(
							calculatePrice( 
								mpd.getDokId().intValue(),
								totals.mode+1,
								product.number,
								product.priceGroup,
								pv.amountTo,
								product.discount,
								product.openingBalance,
								product.closingBalance,
								pv.amountFrom, connection),
							this.drawer,
							this.brutto);
					
					totals.mode++;
				}	
			}

			// Documents are finished only after all products are processed, so every line is added
			// before sums are written or a document is deactivated.
			for(Integer creatorId : (Set<Integer>) documents.keySet()){
				totals = (VatSummary)documents.get(creatorId);
				
				switch(this.documentTypeInfo){
				case Zamrozenia:
					// In Zamrozenia mode a document that received lines is marked inactive rather
					// than saved; documents with no lines are left as created.
					if(totals.mode>0){
						removeDocument(
								totals.totals.getDokId().intValue(), connection);
					}
					break;
				case Dokumenty:
					if(totals.mode>0){
						saveDocumentLines(
								totals.totals,
								totals.getRateTotals(), connection);
					}
					break;
				default:
					break;
				}				
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
    
    private FieldAccessor saveDocument(FieldAccessor docTable, DocumentKind kind) throws SqlParseException {
        ReceiptStateImpl2 saleState = null;
        boolean saleCommitted = false;
        FieldAccessor saleResult = null;
        // The price-change step runs on its own session, and its failures are only logged, so
        // saving the document continues even if no price documents were made.
        DbConnection connection = transactionManager.openSession();

        try {

        	ArrayList collection = DocumentSaver.buildPriceChanges(connection, docTable, magazineId);
        	
        	if(collection!=null){
        		if(collection.size()>0){
        			String processingDate = docTable.getString("DOCNUMBER");
	        			
        			processPriceChanges(
        					collection,
        					TNumbersFactory.createNumber(
        							docTable.getObject("OPERATOREXTID").toString()
        							).asInt(),
        							
        					docTable.getInteger("ShopNumber").intValue(),
        					processingDate,
        					connection);
        		}
        	}
        } catch (Exception e) {  
            logger.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        
        try {
            // umozliwia przechwycenie DataException ponizej
            if (false) {
                throw (DataException) null;
            }
            // The first test passes only when DocumentSource is flagged by hasField, so the result
            // of hasField is taken here as the field being present; the same reading applies to
            // every hasField check in this class.
            if (docTable.hasField("DocumentSource") && (docTable.getInteger("DocumentSource").intValue() == 3 || docTable.getInteger("DocumentSource").intValue() == 4)) {
                FieldStruct r = new FieldStruct();
                r.put("UnitNameTable", new StructValue(DataType4.STRUCT));
                r.put("ProductTable", new StructValue(DataType4.STRUCT));
                r.put("VatRateTable", new StructValue(DataType4.STRUCT));
                r.put("CustomerTable", new StructValue(DataType4.STRUCT));
                boolean mpDocAprooved;
                try {
                    if (docTable.hasField("IsActive") && docTable.getInteger("IsActive") != null && docTable.getInteger("IsActive").intValue() != 0) {
                        mpDocAprooved = isDocumentApproved(docTable, connection);
                        // The commit is done before the changes are applied, and the closing
                        // commitQuietly makes the applied changes durable; on any failure
                        // everything since is rolled back.
                        transactionManager.commit(connection);
                        DocumentService3.applyChanges(connection, docTable, magazineId);
                        DocumentService3.applyChangesWithLog(connection, docTable, logger);
                        DocumentService3.finishChanges(connection, docTable);
                        if (mpDocAprooved && docTable.hasField("DocId") && docTable.getString("DocId") != null) {
                            AssociationChecker.refreshDocument(Integer.valueOf(Integer.parseInt(docTable.getString("DocId"))), connection, false);
                        }
                    } else {
                        transactionManager.commit(connection);
                        DocumentService3.storeDocument(connection, docTable);
                    }
                    transactionManager.commitQuietly(connection);
                } catch (Exception e) {                    
                    transactionManager.rollbackQuietly(connection);
                    logger.log(Level.SEVERE, localizeMessage("Nie mozna aktualizowa\u0107 dokumentu MP"));
                    throw new SqlParseException(e.getMessage(), e);
                }
                // For DocumentSource 3 or 4 the method returns this empty structure and never
                // reaches the normal save path below.
                return r;
            }
        } catch (DataException e) {
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }

        // A fresh session is opened because the one above is always closed in its finally block.
        connection = transactionManager.openSession();
        try {
            transactionManager.rollback(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }
        
        try {
            // umozliwia przechwycenie DataException ponizej
            if (false) {
                throw (DataException) null;
            }
            boolean createPending;
            
            saleState = createReceiptState();
            saleState.setSale(kind);
            saleState.setIndex(magazineId);
            saleCommitted = false;
            saleState.setDone(saleCommitted);
            // createPending is false only when Part is present and non-zero; a missing Part or
            // zero prepares a new mini-market update.
            createPending = docTable.hasField("Part") && docTable.getInteger("Part").intValue() != 0 ? false : true;
            if (createPending) {
                docTable = DocumentQueries.prepareMiniMarketUpdate(docTable, logger, connection, Integer.valueOf(kind.getCode()));
            }
            Labeled2 documentKey = createDocumentKey(docTable, connection);
            saleState.getSale().setHidden(false);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
            saleResult = DocumentSaver.saveRenumberedDocument(connection, docTable, saleCommitted, saleState, transactionManager.isConfigLoaded(), documentKey);
            transactionManager.commitQuietly(connection);
            // Post-processing runs only when LastPart is present and true and the save returned a
            // DocId.
            if (!(docTable.hasField("Lastpart") && docTable.getBoolean("LastPart").booleanValue() ? false : true) && saleResult.hasField("DocId")) {
                transactionManager.commit(connection);
                int docId = Integer.parseInt(saleResult.getString("docid"));
                FieldAccessor association = AssociationChecker.findRecord(Integer.valueOf(docId), connection, false);
                if (association.getInteger("Aktywny").intValue() == 0) {
                    ItemKind2 itemKind = ItemKind2.Nie;
                    if (saleState.getSale().getCode() == 2 && this.cashRegister != null && this.cashRegister.getRole().intValue() != 1) {
                        // The purchase price update applies only to sale type 2 on a register
                        // whose type is not 1, and only when the Zakupy setting equals "1".
                        String zakupyAktZakupu = KonfigRepository.readKonfigValue("Zakupy", "ZakupyAktualizacjaCenZakupu", connection, false);
                        if (zakupyAktZakupu != null && zakupyAktZakupu.compareToIgnoreCase("1") == 0) {
                            itemKind = ItemKind2.Towar;
                        }
                    }

                    DocumentService3.activateDocumentAndUpdateStock(connection, docId, true, itemKind, true, false);
                }
                transactionManager.commitQuietly(connection);
                // When offline the write flag on the document is released here so it can be edited
                // later.
                if(!isConnected()){
	                DocumentQueries.releaseWriteFlag(connection, docId, logger, false);
                }
            }
            
            return saleResult;
        } catch (SqlParseException e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw e;
        } catch (DataException e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    static boolean isDocumentApproved(FieldAccessor docTable, DbConnection connection) throws SqlParseException, DataException {
        if (!docTable.hasField("DocumentType") && docTable.getInteger("DocumentType") == null) {
            return false;
        }
        if (!docTable.hasField("DocId") && docTable.getInteger("DocId") == null) {
            return false;
        }
        Integer documentType = docTable.getInteger("DocumentType");
        // Only types 1001 and 1002 can be approved; approval means text entry 119 exists and holds
        // 0.
        if (documentType.intValue() == 1002 || documentType.intValue() == 1001) {
            FieldAccessor approvedInfo = TekstDokQueries.findTekst(Integer.parseInt(docTable.getString("DocId")), 119, connection, false);
            // A non-numeric text value throws NumberFormatException out of this method.
            if (approvedInfo != null && Integer.valueOf(approvedInfo.getString("tekst")).intValue() == 0) {
                return true;
            }
        }
        return false;
    }

    private FieldAccessor saveNewDocument(FieldAccessor docTable, DocumentKind kind) throws SqlParseException {
        ReceiptStateImpl2 saleState = null;
        FieldAccessor saleResult = null;
        DbConnection connection = transactionManager.openSession();
        try {
            transactionManager.rollback(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }
        try {
            saleState = createReceiptState();
            saleState.setSale(kind);
            saleState.setIndex(magazineId);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
            docTable = DocumentQueries.prepareMiniMarketUpdate(docTable, logger, connection, Integer.valueOf(kind.getCode()));
            Labeled2 documentKey = createDocumentKey(docTable, connection);
            saleResult = DocumentSaver.saveDocument(connection, docTable, saleState, this.transactionManager.isConfigLoaded(), documentKey, cloudMode);
            transactionManager.commitQuietly(connection);
            if (saleResult.hasField("DocId")) {
                int docId;
                // An inactive saved document is activated with its stock changes, if posted, or
                // without them.
                if (saleResult.getInteger("Aktywny").intValue() == 0) {
                    transactionManager.commit(connection);
                    if (saleState.getSale().isHidden()) {
                        docId = Integer.parseInt(saleResult.getString("docid"));
                        DocumentService3.activateDocumentAndUpdateStock(connection, docId, false, ItemKind2.Nie, true, false);
                    } else {
                        DocumentService3.activateDocumentWithoutStockChange(connection, Integer.parseInt(saleResult.getString("docid")), true, false);
                    }
                    transactionManager.commitQuietly(connection);
                }
                if(!isConnected()){
	                DocumentQueries.releaseWriteFlag(connection, Integer.parseInt(saleResult.getString("docid")), logger, false);
                }
            }
        } catch (Throwable e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
        return saleResult;
    }

    private FieldAccessor saveDiscrepancyDocument(FieldAccessor docTable) throws SqlParseException {
        DbConnection connection = transactionManager.openSession();
        try {           
            FieldAccessor r = ConnectedDocumentBuilder.createDocument(connection, UdrIdFactoryProvider.create(), docTable, isSessionActive(), connection.getDatabaseName(), logger);
            // Documents that are not the last part return immediately without finalisation.
            if (!(docTable.hasField("Lastpart") && docTable.getBoolean("LastPart").booleanValue() ? true : false)) {
                return r;
            }
            if (r.hasField("DocId")) {
                int intValue = Integer.parseInt(r.getString("DocId"));
                // This opens a second session that is handed to setFlag and not closed
                // here.
                setFlag(transactionManager.openSession(), intValue, isConnected(), true);
            }
            return r;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu rozbie\u017cno\u015bci"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    public void blockDocumentForEdit(FieldAccessor table) throws SqlParseException {
        int docId = -1;
        DbConnection connection = transactionManager.openSession();
        try {
            transactionManager.commit(connection);
            docId = Integer.parseInt(table.getString("DocId"));
            DocumentService3.activateDocumentWithoutStockChange(connection, docId, false, false);
            transactionManager.commitQuietly(connection);
        } catch (Throwable th) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("B\u0142\u0105d w funkcji blockDocumentToEdit dla DokId=" + docId), th);
            throw new SqlParseException(th.getMessage(), th);
        } finally {
            connection.close();
        }
    }

    private FieldAccessor saveReturnToIssue(FieldAccessor docTable, String contractTargetNumber) throws SqlParseException {
        DbConnection connection = transactionManager.openSession();
        FieldAccessor saleResult = null;

        try {
            // A return to issue needs CustomerExternalId; without it nothing is saved and null is
            // returned.
            if (!docTable.hasField("CustomerExternalId")) {
                return null;
            }

            boolean createPending = docTable.hasField("Part") && docTable.getInteger("Part").intValue() != 0 ? false : true;
            boolean isMiniMarketReturn = false;

            if (docTable.hasField("Descriptions") && docTable.getTable("Descriptions") != null) {
                ValueList3 dl = docTable.getTable("Descriptions");
                for (int k = 0; k < dl.size(); k++) {
                    FieldAccessor d = (FieldAccessor) dl.getItem(k);
                    // Description type 36 with value "0" together with czyMPBezMW marks a
                    // mini-market return, which bypasses the register checks below.
                    if (d.getInteger("type").intValue() == 36) {
                        if (d.getString("description").equalsIgnoreCase("0") && !docTable.hasField("czyMPBezMW")) {
                            isMiniMarketReturn = true;
                        }
                    }
                }
            }

            String id = docTable.getString("CustomerExternalId");

            if (!isMiniMarketReturn) {
                // For other returns only a register of type 1 may continue, and only when the item
                // is active.
                if (this.cashRegister != null && this.cashRegister.getRole().intValue() == 1) {
                    if (this.cashRegister != null && this.cashRegister.getRole().intValue() == 1
                            && !(Shop.findById(connection, new Integer(id).intValue(), false) != null)) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            String shopNumber = "" + getShopId();
            int docId = -1;
            try {
                docId = SklepQueries.getMagIdForSklep(new Integer(id).intValue(), connection, false, UdrIdFactoryProvider.create()).intValue();
            } catch (Exception e) {
                return null;
            }

            FlagSettings options = new FlagSettings();
            options.setEnabled(true);
            options.setLabel("correcteddeliveryquantity");
            options.setLocked(true);
            options.setCount(1);
            options.setRequired(true);
            options.setCode(7);
            options.setVisible(true);
            options.setAllowed(false);
            options.setDeleted(false);

            ReceiptStateImpl2 saleState = createReceiptState();
            saleState.setSale(options);
            saleState.setIndex(docId);

            boolean saleCommitted = true;
            saleState.setDone(saleCommitted);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);

            FieldAccessor docTableFA;
            boolean isLocked = false;
            FieldStruct o = DataUtils.toMutable(docTable);
            // The copy is given the shop number as customer id and the target contract number; the
            // input table itself is not modified.
            o.setString("CustomerExternalId", "" + shopNumber); 
            o.setString("ZwrotDoDostawcyExternalId", contractTargetNumber);
            if (o.hasField("WydanieDocId")) {
                o.setString("DocId", o.getString("WydanieDocId"));
            }
            docTableFA = o;

            isLocked = hasFlag(connection, docTableFA);
            if (createPending) {
                docTableFA = DocumentQueries.prepareMiniMarketUpdate(docTableFA, logger, connection, Integer.valueOf(options.getCode()));
            }

            // If preparation produced DokId it replaces DocId, and the lock state is recomputed
            // for that document.
            if (docTableFA.hasField("DokId")) {
                o = DataUtils.toMutable(docTableFA);
                o.setString("DocId", docTableFA.getInteger("DokId").toString());
                docTableFA = o;

                isLocked = hasFlag(connection, docTableFA.getInteger("DokId").intValue(), false);
            }

            boolean isOnline = isConnected();
            String onlineSource = null;

            // poza trybem online klucz tworzony z numeru i biezacego czasu
            if (isOnline) {
                onlineSource = this.cachedKey;
            } else {
                // Offline keys combine the printer number with the current time, e.g. printer 3
                // gives "3:" followed by the milliseconds.
                onlineSource = Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
            }

            ChoiceOption option = new ChoiceOption(this, isOnline, isLocked, onlineSource);

            transactionManager.rollback(connection);
            saleResult = DocumentService3.saveDocument(connection, docTableFA, saleState,
                    transactionManager.isConfigLoaded(), forceRefresh, option);
            transactionManager.commitQuietly(connection);

            if (!(docTableFA.hasField("Lastpart") && docTableFA.getBoolean("LastPart").booleanValue() ? true : false)) {
                return saleResult;
            }

            if (saleResult.hasField("DocId")) {
                int saleDocId = Integer.parseInt(saleResult.getString("docid"));
                transactionManager.commit(connection);
                FieldAccessor association = AssociationChecker.findRecord(saleDocId, connection, false);
                int setPrices = -1;
                int nowarowaAkt = -1;
                if (association.getInteger("Aktywny").intValue() == 0) {
                    setPrices = DocumentService3.activateDocumentAndUpdateStock(connection, saleDocId, true, ItemKind2.Nie, true, false);
                }
                // setPrices ends as the larger of the price-mode result and the document's own
                // KolejnyWDniu.
                if (association.getInteger("KolejnyWDniu").intValue() > setPrices) {
                    setPrices = association.getInteger("KolejnyWDniu");
                }
                FieldAccessor docAccessor = TekstDokQueries.findTekst(saleDocId, 142, connection, false);
                if (docAccessor != null) {
                    int tagStatus = Integer.valueOf(docAccessor.getString("tekst"));
                    association = AssociationChecker.findRecord(tagStatus, connection, false);
                    nowarowaAkt = association.getInteger("KolejnyWDniu");
                    // When the linked document from text 142 has a lower positive sequence, the
                    // two sequences are swapped so the linked document comes later.
                    if (setPrices > 0 && nowarowaAkt > 0 && setPrices > nowarowaAkt) {
                        AssociationChecker.relinkDocument(Integer.valueOf(saleDocId), nowarowaAkt, connection, false);
                        AssociationChecker.relinkDocument(Integer.valueOf(tagStatus), setPrices, connection, false);
                    }
                }
                transactionManager.commitQuietly(connection);
                // Offline saves release the write flag after the final commit.
                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(connection, saleDocId, logger, false);
                }
            }
        } catch (Exception e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu Zwrotu do wydania"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
        return saleResult;
    }

    private FieldAccessor saveMpDocument(FieldAccessor dok, String extReceiptId, FlagSettings parent, boolean isNew) throws SqlParseException {
        FieldAccessor result = null;

        // Each call opens its own session and rolls back first, so no earlier open transaction on
        // that session leaks into this save; if that rollback fails, the session is closed before
        // the exception goes up.
        DbConnection con = transactionManager.openSession();

        try {
            transactionManager.rollback(con);
        } catch (SqlParseException ex) {
            con.close();
            throw ex;
        }

        try {
            try {

                String customerId = dok.getString("CustomerExternalId");

                String firmId = "" + CustomerDao.findCustomer(1, con, false).getInteger("kontrid");
                int customerId_C = SklepQueries.getMagIdForSklep(Integer.parseInt(firmId), con, false, UdrIdFactoryProvider.create()).intValue();
                String newCustomerId;

                //kontrahenta o aktualnym identyfikatorze zewnetrznym nie ma w pc-marketcie
                if (!(Shop.findById(con, Integer.parseInt(customerId), false) != null)) {

                    // For a document that is not new and has an unknown customer, an empty struct
                    // is returned with nothing saved; the finally block still closes the session.
                    if (!isNew) {
                        return new FieldStruct();
                    }

                    // The company's own id (kontrid of company info 1) is compared as text,
                    // ignoring case. A foreign unknown customer marks the document IsPending=1 and
                    // looks up its owner by the external id.
                    if (customerId.compareToIgnoreCase(firmId) != 0) {

                        newCustomerId = "" + getShopId();
                        customerId_C = SklepQueries.getMagIdForSklep(Integer.parseInt(customerId), con, false, UdrIdFactoryProvider.create()).intValue();

                        FieldStruct struct = new FieldStruct();
                        struct.put("IsPending", (Integer) 1);
                        dok = DataUtils.merge(dok, struct);

                    } else {
                        newCustomerId = "" + getShopId();
                    }
                } else {
                    customerId_C = SklepQueries.getMagIdForSklep(Integer.parseInt(customerId), con, false, UdrIdFactoryProvider.create()).intValue();
                    newCustomerId = "" + getShopId();
                    // A known customer clears the pending flag on the shared FlagSettings, which
                    // then goes into the receipt state below.
                    parent.setDeleted(false);
                }

                FieldStruct dependencies = new FieldStruct();
                // The document's CustomerExternalId is replaced by this shop's id, and the
                // original id moves to TargetShopId.
                dependencies.put("CustomerExternalId", "" + newCustomerId);
                dependencies.put("TargetShopId", customerId);
                dok = DataUtils.merge(dok, dependencies);

                ReceiptStateImpl2 receiptState = createReceiptState();
                receiptState.setSale(parent);
                receiptState.setIndex(customerId_C);
                receiptState.setDone(true);
                receiptState.setCount(cashRegister != null ? cashRegister.getRole() : 0);
                receiptState.setTotal(cashRegister != null ? cashRegister.getId() : 0);

                boolean update = false;
                //ostateczna identyfikacja typu dokumentu
                if (dok.hasField("FromMW")) {
                    dok = DocumentQueries.prepareMiniMarketUpdate(dok, logger, con, Integer.valueOf(parent.getCode()));
                    if (dok.hasField("DokId")) {
                        FieldStruct struct = DataUtils.toMutable(dok);
                        struct.put("DocId", dok.getInteger("DokId").toString());
                        dok = struct;
                    }
                }

                if (dok.hasField("DocId")) {
                    // update stays false when DocId is absent, so the save treats the document as
                    // new.
                    update = hasFlag(con, Integer.parseInt(dok.getString("DocId")), false);
                }

                if ((Shop.findById(con, Integer.parseInt(customerId), false) != null)) {
                    FieldStruct struct = new FieldStruct();
                    struct.put("IsForCentral", true);
                    dok = DataUtils.merge(dok, struct);
                }

                boolean con2 = isConnected();
                // When disconnected, the key is built from the printer number and the current
                // time, e.g. printer 3 at 1700000000000 ms gives "3:1700000000000"; when
                // connected, cachedKey is reused.
                String key = con2 ? cachedKey : Integer.toString(printerNumber) + ":" + Long.toString(System.currentTimeMillis());
                ChoiceOption choiceOption = new ChoiceOption(this, con2, update, key);

                result = DocumentService3.saveDocument(con, dok, receiptState, transactionManager.isConfigLoaded(), forceRefresh, choiceOption);

                // The field test uses "Lastpart" but the value is read from "LastPart", so both
                // spellings must resolve to the same field for a last part to be detected.
                boolean isLastPart = dok.hasField("Lastpart") && dok.getBoolean("LastPart")
                        ? true
                        : false;

                // Only the final part of a multi-part document is linked to the external receipt,
                // and only when the save returned a DocId; earlier parts are saved but left
                // unlinked.
                if (isLastPart && result.hasField("DocId")) {
                    //przypisuje zapisany dokument do wysylkowego dokumentu
                    DependencyDao.saveDependency(Integer.parseInt(result.getString("DocId")), Integer.parseInt(extReceiptId), con, false);
                }

                // The saved document and its link are committed before closing starts, so a
                // failure while closing leaves the saved data in place.
                transactionManager.commitQuietly(con);

                if (isLastPart && result.hasField("DocId")) {
                    // A first type 52 description of "0" makes the document get activated without
                    // stock changes instead of closed.
                    boolean empty_field = hasZeroDescription(dok);

                    int id = Integer.parseInt(result.getString("DocId"));

                    transactionManager.commit(con);

                    if (empty_field) {
                        //activate document without stock changes
                        DocumentService3.activateDocumentWithoutStockChange(con, id, true, false);
                    } else {
                        //close document
                        DocumentService3.activateDocumentAndUpdateStock(con, id, true, ItemKind2.Nie, true, false);
                    }

                    transactionManager.commitQuietly(con);

                    // The write flag is released here only when there is no connection.
                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }
                }

            } catch (SqlParseException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw ex;
            } catch (DataException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            } catch (Throwable ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;
    }

   /**
    * Saves a receiving document built from an issue document of a franchise shop. For a central
    * customer, the shop id becomes the external customer id and the deleted flag is cleared.
    * customerId must parse as an integer, or the method fails.
    */
   private FieldAccessor saveMpDocumentVariant(FieldAccessor document, String sourceDocId, FlagSettings flags, boolean skipChecks) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         // A failure at this first step closes the connection at once, because the outer
         // try/finally that would close it is not entered yet.
         this.transactionManager.commit(connection);
      } catch (SqlParseException ex) {
         connection.close();
         throw ex;
      }

      try {
         try {
            String customerId = document.getString("CustomerExternalId");
            String contractorText = "" + CustomerDao.findCustomer(1, connection, false).getInteger("kontrid");
            int contractorIndex = SklepQueries.getMagIdForSklep(new Integer(contractorText).intValue(), connection, false, UdrIdFactoryProvider.create()).intValue();
            String customerExternalId = "";
            if((Shop.findById(connection, new Integer(customerId).intValue(), false) != null)) {
               customerExternalId = "" + this.getShopId();
               flags.setDeleted(false);
            }

            FieldStruct customerFields = new FieldStruct();
            customerFields.setString("CustomerExternalId", "" + customerExternalId);
            customerFields.setString("TargetShopId", customerId);
            FieldAccessor merged = DataUtils.merge(document, customerFields);
            ReceiptStateImpl2 state = this.createReceiptState();
            state.setSale(flags);
            state.setIndex(contractorIndex);
            state.setDone(true);
            state.setCount(this.cashRegister != null?this.cashRegister.getRole().intValue():0);
            state.setTotal(this.cashRegister != null?this.cashRegister.getId().intValue():0);
            boolean flagged = false;
            FieldStruct mutable = DataUtils.toMutable(merged);
            if(mutable.hasField("PrzyjecieDocId")) {
               // Copies the PrzyjecieDocId value into DocId whenever the hasField check on
               // PrzyjecieDocId passes, so the saved document takes that id when one was supplied.
               mutable.setString("DocId", mutable.getString("PrzyjecieDocId"));
            }

            FieldAccessor toSave = mutable;
            flagged = hasFlag(connection, toSave);

            boolean connected = this.isConnected();
            // When connected, the cached key is reused; otherwise a key is built from the printer
            // number and the current time in milliseconds, for example "3:1700000000000".
            String key = connected?this.cachedKey:Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
            ChoiceOption option = new ChoiceOption(this, connected, flagged, key);
            // The central-customer check runs a second time here so the IsForCentral and IsFromWZ
            // flags are merged only after the save options have been built from the unflagged
            // document.
            if((Shop.findById(connection, new Integer(customerId).intValue(), false) != null)) {
               FieldStruct centralFields = new FieldStruct();
               centralFields.setBoolean("IsForCentral", Boolean.valueOf(true));
               centralFields.setBoolean("IsFromWZ", Boolean.valueOf(true));
               toSave = DataUtils.merge(toSave, centralFields);
            }

            // The save runs on the session that was committed at the start, and the result is
            // committed quietly right after, before any activation step.
            FieldAccessor saved = DocumentSaver.saveRenumberedDocument(connection, toSave, true, state, this.transactionManager.isConfigLoaded(), option);
            this.transactionManager.commitQuietly(connection);
            if(saved.hasField("DocId")) {
               int docId = Integer.parseInt(saved.getString("DocId"));
               // A saved document with Aktywny equal to 0 is activated and linked to its source
               // document in a separate unit of work. sourceDocId must parse as an integer, or the
               // save fails after the document is already committed.
               if(saved.getInteger("Aktywny").intValue() == 0) {
                  this.transactionManager.commit(connection);
                  DocumentService3.activateDocumentAndUpdateStock(connection, docId, true, ItemKind2.Nie, true, false);
                  DependencyDao.saveDependency(docId, Integer.parseInt(sourceDocId), connection, false);
                  this.transactionManager.commitQuietly(connection);
               }

               // When not connected, the write flag is released so the saved document is not left
               // marked as being written.
               if(!this.isConnected()) {
                  DocumentQueries.releaseWriteFlag(connection, docId, this.logger, false);
               }
            }

            return saved;
         } catch (SqlParseException ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw ex;
         } catch (DataException ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw new SqlParseException(ex.getMessage(), ex);
         } catch (Throwable ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw new SqlParseException(ex.getMessage(), ex);
         }
      } finally {
         connection.close();
      }
   }

    /**
     * Returns true only when the first description of type 52 reads exactly "0". Documents with no
     * Descriptions, or with no type 52 entry, give false. Each type value must not be null, and
     * neither may the description of the first type 52 entry.
     */
    @SneakyThrows
    private boolean hasZeroDescription(FieldAccessor flds) {

        ValueList3 descs = null;
        if (flds.hasField("Descriptions") && flds.getList("Descriptions") != null) {
            descs = flds.getList("Descriptions");
        }

        if (descs == null) {
            return false;
        }

        for (int i = 0; i < descs.size(); i++) {
            FieldAccessor desc = (FieldAccessor) descs.getItem(i);
            // decyduje tylko pierwszy opis typu 52
            if (desc.getInteger("type").intValue() == 52) {
                if (desc.getString("description").equals("0")) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Rejestruje dokument dostawy.
     *
     * @param dok Dane dokumentu.
     * @return Dane utworzonego dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDelivery(FieldAccessor dok) throws SqlParseException {
        return saveStockDocument(dok, 3);
    }

    /**
     * Rejestruje dokument korekty wydania towaru do sprzedaży.
     *
     * @param dok Dane dokumentu korekty wydania towaru do sprzedaży.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDeliveryCorrection(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setEnabled(true);
        parent.setLabel("correcteddeliveryquantity");
        parent.setLocked(true);
        parent.setCount(1);
        parent.setRequired(false);
        parent.setCode(26);
        parent.setVisible(true);
        parent.setDeleted(false);

        FieldAccessor reg = saveDocument(dok, parent);

        // A failure to read docId is only printed, and the discrepancy document is then saved
        // without RozbId.
        FieldStruct fs2 = new FieldStruct();
        try {
            fs2.put("RozbId", reg.getString("docId"));
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        FieldAccessor document = DataUtils.merge(dok, fs2);

        try {
            FieldAccessor retval2 = saveDiscrepancyDocument(document);

            // The copy carrying KorektaWydaniaDocId is built but not returned; callers receive
            // only the delivery result.
            if (retval2.hasField("DocId")) {
                FieldStruct struct = DataUtils.toMutable(document);
                struct.put("KorektaWydaniaDocId", retval2.getString("DocId"));
                document = struct;
            }

        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }

        return reg;

    }

    /**
     * Rejestruje dokument korekty wydania towaru do sprzedaży. Dla sklepu
     * typu 1 rejestracja odbywa się przez sendDeliveryCorrection.
     *
     * @param dok Dane dokumentu.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDeliveryOrCorrection(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        // Type 1 shops go through sendDeliveryCorrection, which also saves a discrepancy document;
        // other shops save the type 26 document alone.
        if (cashRegister != null && cashRegister.getRole() == 1) {
            return sendDeliveryCorrection(dok);
        }

        FlagSettings parent = new FlagSettings();
        parent.setEnabled(true);
        parent.setLabel("correcteddeliveryquantity");
        parent.setLocked(true);
        parent.setCount(1);
        parent.setRequired(false);
        parent.setCode(26);
        parent.setVisible(true);
        parent.setDeleted(false);

        return saveDocument(dok, parent);
    }

    /**
     * Rejestruje dokument zwrotu towaru do dostawcy.
     *
     * @param dok Dane dokumentu zwrotu towaru do dostawcy.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendReturn(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setEnabled(true);
        parent.setLabel("correcteddeliveryquantity");
        parent.setLocked(false);
        parent.setCount(1);
        parent.setRequired(false);
        parent.setCode(2);
        parent.setVisible(true);
        parent.setDeleted(false);

        return saveNewDocument(dok, parent);
    }

    /**
     * Rejestruje dokument przesunięcia miedzymagazynowego.
     *
     * @param dok Dane dokumentu przesunięcia miedzymagazynowego.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendTransfer(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setEnabled(false);
        parent.setLabel("correcteddeliveryquantity");
        parent.setLocked(true);
        parent.setCount(4);
        parent.setRequired(true);
        parent.setCode(23);
        parent.setVisible(true);
        parent.setDeleted(false);

        return saveLinkedDocument(dok, parent);

    }

    private FieldAccessor saveLinkedDocument(FieldAccessor document, DocumentKind ki) throws SqlParseException {

        DbConnection con = transactionManager.openSession();
        FieldAccessor result = null;

        try {
            transactionManager.rollback(con);
        } catch (SqlParseException ex) {
            con.close();
            throw ex;
        }

        try {
            try {

                ReceiptStateImpl2 receiptState = createReceiptState();
                receiptState.setSale(ki);
                receiptState.setIndex(magazineId);
                receiptState.setDone(false);
                // isPart is true when Part is missing or zero; only then is the document
                // normalized as a MiniMarket update.
                boolean isPart = (document.hasField("Part")) && document.getInteger("Part").intValue() != 0
                        ? false
                        : true;

                if (isPart) {
                    document = DocumentQueries.prepareMiniMarketUpdate(document, logger, con, Integer.valueOf(ki.getCode()));
                }

                Labeled2 documentKey = createDocumentKey(document, con);

                receiptState.getSale().setHidden(false);

                receiptState.setCount(cashRegister != null ? cashRegister.getRole() : 0);
                receiptState.setTotal(cashRegister != null ? cashRegister.getId() : 0);

                result = DocumentSaver.saveStockDocument(con, document, receiptState, transactionManager.isConfigLoaded(), documentKey);

                transactionManager.commitQuietly(con);

                boolean isLastPart = document.hasField("Lastpart")
                        && document.getBoolean("LastPart")
                        ? true
                        : false;

                if (isLastPart && result.hasField("DocId")) {

                    int id = Integer.parseInt(result.getString("docid"));

                    /*
                    zamkniecie dokumentu
                     */
                    if (AssociationChecker.findRecord(Integer.valueOf(id), con, false).getInteger("Aktywny").intValue() == 0) {

                        transactionManager.commit(con);

                        //close document
                        DocumentService3.activateDocumentAndUpdateStock(con, id, true, ItemKind2.Nie, true, false);

                        transactionManager.commitQuietly(con);

                    }

                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }
                }

            } catch (Throwable ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;
    }

    /**
     * Saves a receiving order (code 49, asOrder) through DocumentSaver.saveOrder, or a releasing
     * order (code 50) through DocumentSaver.saveDocument; after the last part a document left
     * inactive is activated without stock changes.
     */
    private FieldAccessor saveOrderDocument(FieldAccessor document, DocumentKind ki, boolean asOrder) throws SqlParseException {
        ReceiptStateImpl2 receiptState = createReceiptState();
        receiptState.setSale(ki);
        receiptState.setIndex(magazineId);
        receiptState.setDone(false);
        receiptState.getSale().setHidden(false);
        receiptState.setCount(cashRegister != null ? cashRegister.getRole() : 0);
        receiptState.setTotal(cashRegister != null ? cashRegister.getId() : 0);

        DbConnection con = transactionManager.openSession();
        try {
            transactionManager.rollback(con);
        } catch (SqlParseException ex) {
            con.close();
            throw ex;
        }

        try {
            // Only the first part (Part missing or 0) is normalized as a MiniMarket update.
            boolean isFirstPart = !document.hasField("Part") || document.getInteger("Part").intValue() == 0;
            if (isFirstPart) {
                document = DocumentQueries.prepareMiniMarketUpdate(document, logger, con, Integer.valueOf(ki.getCode()));
            }

            Labeled2 documentKey = createDocumentKey(document, con);

            FieldAccessor result;
            if (asOrder) {
                result = DocumentSaver.saveOrder(con, document, receiptState, transactionManager.isConnected(), documentKey);
            } else {
                result = DocumentSaver.saveDocument(con, document, receiptState, transactionManager.isConnected(), documentKey, cloudMode);
            }
            transactionManager.commitQuietly(con);

            boolean isLastPart = document.hasField("Lastpart") && document.getBoolean("LastPart").booleanValue();

            if (isLastPart && result.hasField("DocId")) {
                int id = Integer.parseInt(result.getString("docid"));

                if (AssociationChecker.findRecord(id, con, false).getInteger("Aktywny").intValue() == 0) {
                    transactionManager.commit(con);
                    DocumentService3.activateDocumentWithoutStockChange(con, id, true, false);
                    transactionManager.commitQuietly(con);
                }

                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(con, id, logger, false);
                }
            }
            return result;
        } catch (SqlParseException ex) {
            if (con.isConnected()) {
                transactionManager.rollbackQuietly(con);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), ex);
            throw ex;
        } catch (Throwable ex) {
            if (con.isConnected()) {
                transactionManager.rollbackQuietly(con);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), ex);
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            con.close();
        }
    }

    /**
     * Rejestruje dokument sprzedaży.
     *
     * @param dok Dane dokumentu sprzedaży.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendLinkedDocument(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FieldAccessor result;
        DbConnection con = transactionManager.openSession();
        try {
            try {
                ReceiptStateImpl2 receiptState = createReceiptState();
                receiptState.setIndex(magazineId);
                receiptState.setDone(false);
                receiptState.setConfirmed(false);
                receiptState.setCount(cashRegister != null ? cashRegister.getRole() : 0);

                // Unlike the other save paths, the rollback here happens inside the try block, so
                // a failure is wrapped and the session is still closed by finally.
                transactionManager.rollback(con);

                boolean update = false;
                if (dok.hasField("DocId")) {
                    update = hasFlag(con, Integer.parseInt(dok.getString("DocId")), false);
                }

                boolean con2 = isConnected();
                String key = con2 ? cachedKey : Integer.toString(printerNumber) + ":" + Long.toString(System.currentTimeMillis());
                ChoiceOption choiceOption = new ChoiceOption(this, con2, update, key);

                result = DocumentService3.saveSalesDocument(receiptState, con, dok, false, update, transactionManager.isConfigLoaded(), logger, choiceOption);

                boolean isLastPart = dok.hasField("Lastpart")
                        && dok.getBoolean("LastPart")
                        ? true
                        : false;

                transactionManager.commitQuietly(con);

                if (isLastPart && result.hasField("DocId")) {

                    transactionManager.commit(con);

                    int id = Integer.parseInt(result.getString("DocId"));

                    //close document
                    DocumentService3.activateDocumentAndUpdateStock(con, id, true, ItemKind2.Nie, true, false);

                    transactionManager.commitQuietly(con);

                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }

                }

            } catch (ImportException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                throw new SqlParseException(ex.getMessage(), ex);
            } catch (Exception ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;

    }

    /**
     * Zwraca pusty wynik.
     */
    public FieldAccessor emptyResult(FieldAccessor param) {
        return new FieldStruct();
    }

    /**
     * All lot clears are validated and parsed before any session is opened. A clear that points to
     * a missing receipt or item returns a BrakujacyDokument result instead of throwing.
     */
    public FieldAccessor sendLotClears(FieldAccessor result) {

        DbConnection con = null;

        try {

            try {

                // Without loaded configuration, nothing is done and an empty struct is returned.
                if (transactionManager.isConfigLoaded()) {

                    ValueList3 clears = result.getList("LotClears");

                    List<DocPartyAllocation> materials = new ArrayList<DocPartyAllocation>();
                    Set<String> materialSet = new HashSet<String>();

                    //sprawdzam dane partii
                    for (int i = 0; i < clears.size(); i++) {

                        FieldAccessor fieldAccessor = (FieldAccessor) clears.getItem(i);

                        String lotExternalId = fieldAccessor.getString("LotExternalId");
                        String receiptExternalId_1 = fieldAccessor.getString("ReceiptExternalId");
                        String itemExternalId_1 = fieldAccessor.getString("ItemExternalId");
                        int typ = fieldAccessor.getInteger("Type");

                        if (lotExternalId == null) {
                            //zapamietuje bad state do dalszej analizy
                            logger.log(Level.INFO, localizeMessage(
                                    "LotExternalId=" + lotExternalId
                                    + ", dokExtId=" + receiptExternalId_1
                                    + ", pozExtId=" + itemExternalId_1));
                            throw new Exception("ExternalId dla partii jest null");
                        }

                        // LotExternalId must have exactly two ':'-separated parts, product id and
                        // lot index, e.g. "120:3".
                        String[] lotId = lotExternalId.split("[:]");
                        if (lotId.length != 2) {
                            throw new Exception("Nieprawidłowy identyfikator partii: " + lotExternalId);
                        }

                        if (receiptExternalId_1 == null || itemExternalId_1 == null) {
                            /*
                             Brak dokumentu rozchodowego.
                             */
                            String ss = "Sprawdź czy dokument o identyfikatorze lokalnym receiptId="
                                    + fieldAccessor.getNumber("receiptid").intValue() + " został wysłany do PC-Marketa. ";
                            ss += "LotExternalId=" + lotExternalId
                                    + ", dokExtId=" + receiptExternalId_1
                                    + ", pozExtId=" + itemExternalId_1;

                            logger.log(Level.INFO, ss);
                            FieldStruct fs = new FieldStruct();
                            fs.put("BrakujacyDokument", (Integer) 1);
                            fs.put("ReceiptId", DataUtils.toInteger(fieldAccessor.getValue("ReceiptId")));
                            fs.put("PosId", DataUtils.toInteger(fieldAccessor.getValue("PosId")));
                            return fs;
                        }

                        int ilosc1 = Integer.parseInt(lotId[0]);
                        int ilosc2 = Integer.parseInt(lotId[1]); //indeks notowania w magazynie
                        int ilosc3 = Integer.parseInt(receiptExternalId_1);
                        int ilosc4 = Integer.parseInt(itemExternalId_1);

                        DocPartyAllocation zdarz1 = new DocPartyAllocation();
                        zdarz1.setTowId(ilosc1);
                        zdarz1.setPMId(ilosc2);
                        zdarz1.setDokId(ilosc3);
                        zdarz1.setKolejnosc(ilosc4);
                        zdarz1.setZnaczenie(typ);
                        zdarz1.setDzien((CalendarDate) null);
                        zdarz1.setIloscPrt(TNumbersFactory.createNumber(fieldAccessor.getNumber("Quantity")));

                        materials.add(zdarz1);

                        // The set removes duplicate lots, so each product/lot pair is recalculated
                        // once even when several clears hit the same lot.
                        materialSet.add(zdarz1.getTowId() + ";" + zdarz1.getPMId());
                    }

                    /*
                     zapisanie powiązań faktur i dowodów rozchodów
                     */
                    con = transactionManager.openSession();
                    for (int i = 0; i < materials.size(); i++) {

                        DocPartyAllocation zdarz1 = materials.get(i);

                        // A failed allocation save is ignored when the document item exists; it
                        // only yields a BrakujacyDokument result when the item is missing.
                        try {
                            zdarz1.save(true, con, false);
                        } catch (Throwable ex) {

                            //sprawdzam czy dokument wystepuje w kartotece
                            if (PositionService.findNrPozycji(zdarz1.getDokId().intValue(), zdarz1.getKolejnosc().intValue(), con, false) == null) {
                                FieldStruct fs = new FieldStruct();

                                // The clears list and the materials list share an index, because
                                // each parsed clear is added in order or the method has already
                                // returned.
                                FieldAccessor fieldAccessor = (FieldAccessor) clears.getItem(i);

                                fs.put("BrakujacyDokument", (Integer) 1);
                                fs.put("ReceiptId", DataUtils.toInteger(fieldAccessor.getValue("ReceiptId")));
                                fs.put("PosId", DataUtils.toInteger(fieldAccessor.getValue("PosId")));

                                return fs;
                            }
                        }
                    }

                    /*
                     przeliczam stan na podstawie sum
                     */
                    for (String string : materialSet) {

                        String[] lotId = string.split(";");

                        //uaktualniam stan partii
                        StockLot3.recalcRemaining(con, Integer.valueOf(lotId[1]), Integer.valueOf(lotId[0]), false);
                    }

                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } catch (Throwable ex) {
            // Checked exceptions are rethrown without being declared, so callers may get
            // exceptions not listed in the signature.
            throw sneakyThrow(ex);
        }

        return new FieldStruct();
    }

    public FieldAccessor sendLotStore(FieldAccessor fs) {

        try {
            //walidacja
            CalendarDate data_dok_c = null;
            String nrdokumentu = "";
            try {
                data_dok_c = DateFactory.fromDate(fs.getDate("Date"));
                if (fs.hasField("DocNumber")) {
                    nrdokumentu = fs.getString("DocNumber");
                }
            } catch (Throwable ex) {
            }
            FieldStruct fieldStruct = buildClosedPeriodError(data_dok_c, nrdokumentu);
            if (fieldStruct != null) {
                return fieldStruct;
            }
            String prodExtId;
            String dokExtId;
            String docPosIndex;

            DbConnection con = transactionManager.openSession();

            String kontekst = "";
            FieldStruct result = new FieldStruct();

            boolean rozpoczeto = false;
            try {

                if (transactionManager.isConfigLoaded()) {

                    con.beginTransaction();
                    rozpoczeto = true;

                    prodExtId = fs.getString("ProdExtId");
                    dokExtId = fs.getString("ReceiptExtId");
                    docPosIndex = fs.getString("ItemExtId");

                    if (prodExtId == null
                            || dokExtId == null
                            || docPosIndex == null
                            || docPosIndex.length() == 0) {

                        kontekst = "ProdExtId=" + prodExtId
                                + ", dokExtId=" + dokExtId
                                + ", pozExtId=" + docPosIndex;

                        //zapamietuje bad state do dalszej analizy
                        logger.log(Level.INFO, localizeMessage(kontekst));

                        throw new Exception("[sendLotStore] Jeden z identyfikatorów jest NULL: " + kontekst);
                    }

                    /*
                     Wyciągnięcie danych z dokumentu MM
                     */
                    CalendarDate prodcalend = null;
                    if (fs.hasField("ProductionDate") && fs.getValue("ProductionDate") != null) {
                        prodcalend = DateFactory.fromDate(fs.getDate("ProductionDate"));
                    }

                    String serial = null;
                    if (fs.hasField("ProductionNr")) {
                        serial = fs.getString("ProductionNr");
                    }

                    int shopId = fs.getInteger("ShopNumber");

                    int productId = Integer.parseInt(prodExtId);
                    int documentId = Integer.parseInt(dokExtId);
                    int lp = Integer.parseInt(docPosIndex);
                    int lotId = DataUtils.toInt(fs.getValue("LotId"));
                    CalendarDate creationTime = DateFactory.fromDate(fs.getDate("CreationTime"));

                    // A result of -1 means no lot matches this product, shop, external lot id and
                    // creation time, so a new lot is created at the next index after the current
                    // maximum.
                    int lot = StockLot3.findLinkPmId(con, productId, shopId, lotId, creationTime, false);

                    /*
                     nowa partia
                     */
                    if (lot == -1) {

                        int lotIndeks = StockLot3.findMaxPmId(con, productId, false) + 1;

                        //rodzaj dokumentu
                        DepositDocument dok = DepositDocument.loadById(documentId, con, false);

                        StockLot3 partia = new StockLot3();
                        partia.setTowId(Integer.valueOf(productId));
                        partia.setDataWazn(null);

                        if (fs.hasField("expiredate") && fs.getDate("expiredate") != null) {
                            partia.setDataWazn(DateFactory.fromDate(fs.getDate("expiredate")));
                        }
                        partia.setCenaZak(TNumbersFactory.ZERO);
                        if (fs.getValue("PurchasePrice") != null) {
                            partia.setCenaZak(TNumbersFactory.createNumber(fs.getNumber("PurchasePrice")));
                        }
                        partia.setData(DateFactory.fromDate(fs.getDate("Date")));
                        partia.setDostarczono(TNumbersFactory.createNumber(fs.getNumber("Quantity")));
                        partia.setPozostalo(TNumbersFactory.createNumber(fs.getNumber("Remaining")));
                        partia.setNrDostawy(dok.getNrDok());
                        partia.setNrPartii(fs.getString("LotNr"));
                        partia.setStatus(Integer.valueOf(1));
                        partia.setPMId(lotIndeks);

                        INumber rate = TNumbersFactory.createNumber(fs.getNumber("VatRate"));
                        // A VAT rate of exactly -1 is stored as -1; any other rate is multiplied
                        // by 100 and truncated to an int, e.g. 23.00 becomes 2300.
                        partia.setStawka((rate.compareTo(TNumbersFactory.ONE.negate()) == 0)
                                ? rate.asInt()
                                : rate.moveDecimalPoint(2).asInt());
                        partia.setTowId(productId);
                        partia.setKolejnyWDniu(Integer.valueOf(dok.getKolejnyWDniu()));
                        partia.setMagId(Integer.valueOf(dok.getMagId()));

                        if (dok.getTypDok() == 3
                                || dok.getTypDok() == 2
                                || dok.getTypDok() == 4
                                || dok.getTypDok() == 7
                                || dok.getTypDok() == 26
                                || dok.getTypDok() == 80) {

                            DocContractor contractor = DocContractor.findByDocId(con, documentId, false);
                            if (contractor != null) {
                                partia.setKontrId(Integer.valueOf(contractor.getContractorId()));
                            }

                        }

                        /*
                         Ustalenie kolejnosci pozycji.
                         */
                        FieldAccessor pozycja = PositionService.findNrPozycji(documentId, lp, con, false);
                        if (pozycja != null && pozycja.getInteger("NrPozycji") != null) {
                            partia.setNrPozycji(pozycja.getInteger("NrPozycji"));
                        }

                        partia.save(true, con, false);

                        result.put("LotId", lotId);
                        // The external lot id returned has the form product:lotIndex, the same
                        // form sendLotClears parses.
                        result.put("LotExternalId", Integer.toString(partia.getTowId()) + ":" + Integer.toString(partia.getPMId()));

                        DocPartyAllocation zdarz = new DocPartyAllocation();
                        zdarz.setDokId(Integer.valueOf(documentId));
                        zdarz.setDzien((CalendarDate) null);
                        zdarz.setIloscPrt(partia.getDostarczono());
                        zdarz.setKolejnosc(Integer.valueOf(lp));
                        zdarz.setPMId(partia.getPMId());
                        zdarz.setTowId(partia.getTowId());
                        // Two allocations are written for the new lot: type 0 carries the lot
                        // quantity, and type 1 has a null quantity.
                        zdarz.setZnaczenie(Integer.valueOf(0));
                        zdarz.save(true, con, false);

                        /*
                         Informacja o sprzedaży partii
                         */
                        zdarz = new DocPartyAllocation();
                        zdarz.setDokId(documentId);
                        zdarz.setDzien((CalendarDate) null);
                        zdarz.setIloscPrt((INumber) null);
                        zdarz.setKolejnosc(Integer.valueOf(lp));
                        zdarz.setPMId(partia.getPMId());
                        zdarz.setTowId(partia.getTowId());
                        zdarz.setZnaczenie(Integer.valueOf(1));
                        zdarz.save(true, con, false);

                        /*
                         Informacje o dacie produkcji i numerze seryjnym
                         */
                        if (prodcalend != null) {
                            ProductDetail det = new ProductDetail();
                            det.setPmId(partia.getPMId());
                            det.setProductId(partia.getTowId());
                            det.setDataType(Integer.valueOf(1));
                            det.setText(prodcalend.format("yyyyMMdd"));
                            det.save(true, con, false);
                        }
                        if (serial != null) {
                            ProductDetail det = new ProductDetail();
                            det.setPmId(partia.getPMId());
                            det.setProductId(partia.getTowId());
                            det.setDataType(Integer.valueOf(2));
                            det.setText(serial);
                            det.save(true, con, false);
                        }

                        /*
                         Parametry konfigurowalne
                         */
                        StockLot3.saveLinkWithDate(con, Integer.valueOf(productId), Integer.valueOf(lotIndeks), shopId, lotId, creationTime, false);
                        String desc = null;

                        if (fs.hasField("Description1") && fs.getString("Description1") != null) {
                            desc = fs.getString("Description1");
                            StockLot3.saveLinkRow(con, Integer.valueOf(productId), Integer.valueOf(lotIndeks), 101, desc, false);
                        }
                        if (fs.hasField("Description2") && fs.getString("Description2") != null) {
                            desc = fs.getString("Description2");
                            StockLot3.saveLinkRow(con, Integer.valueOf(productId), Integer.valueOf(lotIndeks), 102, desc, false);
                        }
                        if (fs.hasField("Description3") && fs.getString("Description3") != null) {
                            desc = fs.getString("Description3");
                            StockLot3.saveLinkRow(con, Integer.valueOf(productId), Integer.valueOf(lotIndeks), 103, desc, false);
                        }
                        if (fs.hasField("Description4") && fs.getString("Description4") != null) {
                            desc = fs.getString("Description4");
                            StockLot3.saveLinkRow(con, Integer.valueOf(productId), Integer.valueOf(lotIndeks), 104, desc, false);
                        }

                        con.commit();
                    } else {
                        result.put("LotId", lotId);
                        result.put("LotExternalId", Integer.toString(productId) + ":" + Integer.toString(lot));
                    }
                }
            } catch (Throwable ex) {
                // When a transaction was started, a failure only checks the connection; the
                // exception is then wrapped and the session closed.
                if (rozpoczeto) {
                    con.rollbackIfActive();
                }
                throw new Exception(ex.getMessage(), ex);
            } finally {
                con.close();
            }

            return result;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

   public CashierClearingService(
      CashSession session
   ) {
      this.settings = session;
      this.logger = session.logger;
      this.connectionMode = session.connectionMode;
      this.adminLogin = session.adminLogin;
      this.companyName = session.companyName;
      this.fiscalNumber = session.fiscalNumber;
      this.keyValue = session.keyValue;
      // An empty admin login means cloud mode with no remote connection; isConnected then always
      // returns false.
      if (session.adminLogin.length() > 0) {
         this.transactionManager = new RemoteDbConnection(
            session.adminLogin,
            session.companyName,
            session.fiscalNumber,
            session.keyValue,
            this.logger,
            "PcPos7 Wymiana danych"
         );
      } else {
         this.transactionManager = null;
         this.cloudMode = true;
      }

      this.forceRefresh = session.forceRefresh;
      this.flag = session.flag;
      this.debugMode = session.debugMode;
      this.autoClear = session.autoClear;
      this.allowEdit = session.allowEdit;
      this.enabled = session.enabled;
      this.closed3 = session.closed3;
      this.deviceCheck = session.deviceCheck;
      // Device checking is always off in cloud mode, whatever the session says.
      if (this.cloudMode) {
         this.deviceCheck = false;
      }

      this.roundingEnabled = session.roundingEnabled;
      this.autoCommit = session.autoCommit;
      this.pendingCount = session.pendingCount;
      this.closedFlag = session.closedFlag;
      this.printer = new CashStateUpdater(this.logger);
      this.dirty = session.dirty;
      this.busy = session.busy;
      this.fiscalFlag = true;
      // The PSQ child logger exists only when busy is set; otherwise psqLogger stays null.
      if (this.busy) {
         this.psqLogger = LoggerFactory.createChildLogger("PSQ", this.logger);
      }

      this.lastStatus = session.lastStatus;
   }

    private String formatCompactRecord(int a, int b, int c, INumber d, int e) {


        String divide = ";";
        StringBuilder message = new StringBuilder();

        message.append(String.valueOf(a));
        message.append(divide);
        message.append(String.valueOf(b));
        message.append(divide);
        message.append(String.valueOf(c));
        message.append(divide);
        // The amount is sent in hundredths as a whole number, for example 12.34 becomes 1234.
        message.append(String.valueOf(d.multiply(TNumbersFactory.HUNDRED).round(0).asInt()));
        message.append(divide);
        message.append(String.valueOf(e));

        return message.toString();
    }

    private String formatAmountRecord(int a, INumber b, int c, INumber d) {

        String divide = ";";
        StringBuilder message = new StringBuilder();

        message.append(a);
        message.append(divide);
        // Both amounts are written with two decimal places, for example 5 as 5.00.
        message.append(b.toStringFormatted("0.00"));
        message.append(divide);
        message.append(c);
        message.append(divide);
        message.append(d.toStringFormatted("0.00"));

        return message.toString();
    }

   private String localizeMessage(String message) {
      // Messages starting with "[" are appended directly; any other message gets a space after the
      // status text.
      return message.startsWith("[") ? this.statusText + message : this.statusText + " " + message;
   }

   public boolean isConnected() {
      if (this.transactionManager == null) {
         return false;
      } else {
         // A live connection whose config has loaded always counts as connected; otherwise the
         // autoCommit setting decides, so with autoCommit on the flag work below still runs.
         return this.transactionManager.isConnected() && this.transactionManager.isConfigLoaded() ? true : this.autoCommit;
      }
   }

   private void saveSessionInfo(String version) {
      DbConnection connection = null;

      try {
         String posDate = DateFactory.now().toIsoString();
         connection = this.transactionManager.openSession();
         Config config = new Config();
         config.setGroup("Sesja");
         config.setName("PosDate");
         config.setValue(posDate);
         config.save(true, connection, false);
         // A null version saves only the date.
         if (version != null) {
            config.setGroup("Sesja");
            config.setName("PosVersion");
            config.setValue(version);
            config.save(true, connection, false);
         }
      } catch (Throwable e) {
         // Saving session info is best effort; any error is dropped silently.
         return;
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   public void startSession(int number, String application, ReceiptMode3 mode, boolean deferredMode, String status, VersionInfo2 versionInfo, boolean select) {
      this.hasPending = false;
      this.printerNumber = number;
      this.appName = application;
      this.connectionMode = mode;
      this.deferred = deferredMode;
      this.autoSelect = select;
      this.refreshFlagPrefix();
      this.statusText = status;
      // AndroInvent sessions never write session info.
      if (!this.appName.equalsIgnoreCase("AndroInvent")) {
         this.saveSessionInfo(versionInfo.toVersionString());
      }
   }

   public void saveVersion(String appType, int[] versionParts) throws SqlParseException {
      DbConnection connection = null;

      try {
         // Nothing is saved until a register id has been loaded.
         if (this.cashRegisterId <= 0) {
            return;
         }

         String version = "";

         // Version parts are joined with dots, so {7, 2, 15} becomes "7.2.15".
         for (int i = 0; i < versionParts.length; i++) {
            if (i > 0) {
               version = version + ".";
            }

            version = version + Integer.toString(versionParts[i]);
         }

         String typeKey = "Pos7_TypAplikacji";
         String versionKey = "Pos7_NumerWersji";
         connection = this.transactionManager.openSession();
         KasaParameter typeParam = KasaParameter.find(connection, this.cashRegisterId, typeKey, false);
         if (typeParam == null) {
            typeParam = new KasaParameter();
            typeParam.setKasaId(Integer.valueOf(this.cashRegisterId));
            typeParam.setParamName(typeKey);
            typeParam.setParamValue("");
         }

         // Each parameter is written only when its value changes, and a missing one is created
         // starting from "".
         if (!typeParam.getParamValue().equals(appType)) {
            typeParam.setParamValue(appType);
            typeParam.save(true, connection, false);
         }

         KasaParameter versionParam = KasaParameter.find(connection, this.cashRegisterId, versionKey, false);
         if (versionParam == null) {
            versionParam = new KasaParameter();
            versionParam.setKasaId(Integer.valueOf(this.cashRegisterId));
            versionParam.setParamName(versionKey);
            versionParam.setParamValue("");
         }

         if (!versionParam.getParamValue().equals(version)) {
            versionParam.setParamValue(version);
            versionParam.save(true, connection, false);
         }

         this.saveSessionInfo(version);
      } catch (Throwable e) {
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   public void refreshFlagPrefix() {
      // Without a connection the prefix and key keep their old values, which may still be empty.
      if (this.isConnected()) {
         // The key is "<printer number>:<millis>", for example "3:1700000000000", so each session
         // writes its own flag text while sharing the per-printer prefix used for cleanup.
         this.flagPrefix = Integer.toString(this.printerNumber) + ":";
         this.cachedKey = this.flagPrefix + Long.toString(System.currentTimeMillis());
      }
   }

   /**
    * False for a document whose DocId holds no value; otherwise hasFlag for that id.
    */
   static boolean hasFlag(DbConnection connection, FieldAccessor document) throws DataException {
      return document.hasValue("DocId") && hasFlag(connection, Integer.parseInt(document.getString("DocId")), false);
   }

   static boolean hasFlag(DbConnection connection, int docId, boolean closeConnection) {
      try {
         // Any failure, the lookup's included, reads as "no flag".
         return TekstDokQueries.findTekst(docId, 110, connection, closeConnection) == null ? false : true;
      } catch (Throwable e) {
         return false;
      }
   }

   void setFlag(DbConnection connection, int docId, boolean option, boolean closeConnection) {
      // The key stored is the one set by refreshFlagPrefix; it is empty until that has run while
      // connected.
      DocumentQueries.setWriteFlag(connection, option, this.cachedKey, docId, this.logger, closeConnection);
   }

   void clearFlag(DbConnection connection, int docId, boolean option, boolean closeConnection) throws SqlParseException {
      DocumentQueries.setWriteFlagOrThrow(connection, option, this.cachedKey, docId, this.logger, closeConnection);
   }

   public void clearDirtyFlags() throws SqlParseException {
      if (this.isConnected()) {
         // Flags are removed only when hasPending is false, connectionLost is true and a prefix
         // exists; every other combination only logs and keeps the rows.
         if (this.hasPending || !this.connectionLost) {
            this.logger.log(
               Level.SEVERE,
               this.localizeMessage(
                  "Sesja po\u0142\u0105czenia zosta\u0142a przerwana, flagi WZapisie nie zostan\u0105 usuni\u0119te"
               )
            );
         } else if (this.flagPrefix.length() != 0) {
            DbConnection connection = this.transactionManager.openSession();

            try {
               // Commits whatever is already open on this session, so the update and delete below
               // start a transaction of their own.
               this.transactionManager.commit(connection);
               String updateSql = "update Dok set Zmiana=getdate() where DokId in (select DokId from TekstDok where Znaczenie=:dZnaczenie and Tekst like :dTekst)";
               // MySQL takes the multi-table update form, where the other databases use the
               // subquery form; both touch the same Dok rows.
               if (connection.getDatabaseType() == DatabaseType.MYSQL) {
                  updateSql = "update Dok, TekstDok set Zmiana=getdate() where Dok.DokId=TekstDok.DokId and Znaczenie=:dZnaczenie and Tekst like :dTekst";
               }

               String deleteSql = "delete from TekstDok where Znaczenie=:dZnaczenie and Tekst like :dTekst";
               ArrayList updateParams = SqlDbQueries.newParamList();
               updateParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
               // The LIKE pattern is the prefix plus "%". With printer 3 it matches every text
               // starting "3:", whatever the session timestamp.
               updateParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
               SqlDbQueries.executeWrite(connection, updateSql, updateParams, "", false);
               ArrayList deleteParams = SqlDbQueries.newParamList();
               deleteParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
               deleteParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
               SqlDbQueries.executeWrite(connection, deleteSql, deleteParams, "", false);
               // The prefix and key are cleared only after a successful commit, so after a failure
               // the next call retries the same prefix.
               this.transactionManager.commitQuietly(connection);
               this.cachedKey = "";
               this.flagPrefix = "";
            } catch (Throwable e) {
               this.logger.log(
                  Level.SEVERE,
                  this.localizeMessage("[clearFlagiWZapisie] \n" + e.getMessage()),
                  e
               );
               // On failure the rollback undoes the timestamp update together with the delete, and
               // the prefix stays set.
               this.transactionManager.rollbackQuietly(connection);
               return;
            } finally {
               connection.close();
            }
         }
      }
   }

   private void clearDokFlags(DbConnection connection, int docId) throws SqlParseException {
      if (this.isConnected()) {
         // The document's change time is updated before its flag row is removed, both on the
         // caller's connection and without a commit here.
         String updateSql = "UPDATE Dok SET Zmiana=getdate() WHERE DokId = :dDokId";
         ArrayList updateParams = SqlDbQueries.newParamList();
         updateParams.add(SqlDbQueries.paramInt("dDokId", docId));
         SqlDbQueries.executeWrite(connection, updateSql, updateParams, "", false);
         String deleteSql = "DELETE FROM TekstDok WHERE Znaczenie=:dZnaczenie AND Tekst LIKE :dTekst AND DokId = :dDokId ";
         ArrayList deleteParams = SqlDbQueries.newParamList();
         deleteParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
         // Only the flag rows carrying this service's prefix are removed from the document.
         deleteParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
         deleteParams.add(SqlDbQueries.paramInt("dDokId", docId));
         SqlDbQueries.executeWrite(connection, deleteSql, deleteParams, "", false);
      }
   }

   private void loadPrinter(int number) throws SqlParseException {
      // This and the helpers called next are given openSession() with closeConnection true, so
      // each query runs on a session that the callee closes.
      this.exchangeActive = StockService.isFiskPrzydzialEnabled(this.transactionManager.openSession(), true);
      this.closed = this.isRoundingEnabled();
      this.busy2 = this.hasCentralControl();
      // Printers are keyed by their "numer" column; online mode reads fiscal terminals, the other
      // mode reads PC POS premium terminals.
      this.cacheMap = this.loadPrinters(this.connectionMode == ReceiptMode3.Online);
      this.currentDocument = (FieldAccessor)this.cacheMap.get(number);
      if (this.currentDocument == null) {
         // A missing printer is tolerated only for AndroInvent, which then runs with exchange and
         // both price modes off.
         if (this.appName.equalsIgnoreCase("AndroInvent")) {
            this.exchangeActive = false;
            this.forceRefresh = false;
            this.flag = false;
         } else {
            try {
               RefreshableView cursor = this.exportByMode();
               ArrayList numbers = new ArrayList();

               // The cursor is read to the end only to list the numbers that do exist, and this
               // branch always ends in an exception.
               while (cursor.next()) {
                  FieldAccessor row = cursor.getModel();
                  numbers.add(row.getInteger("numer"));
               }

               cursor.close();
               Collections.sort(numbers, new IntegerComparator(this));
               int count = 0;
               String numberList = "";
               Iterator iterator = numbers.iterator();

               while (iterator.hasNext()) {
                  count++;
                  // Builds a comma-separated list such as "1, 4, 7", with no comma before the
                  // first entry.
                  String item = "" + iterator.next();
                  if (count == 1) {
                     numberList = numberList + item;
                  } else {
                     numberList = numberList + ", " + item;
                  }
               }

               String message = "";
               if (this.appName.equalsIgnoreCase("K17")) {
                  message = DataExchangeMessages.getInstance()
                        .getString("TPcm72DbxDataSource.Brak_w_systemie_kasy_o_numerze")
                     + ": "
                     + number;
               } else {
                  message = DataExchangeMessages.getInstance()
                        .getString("TPcm72DbxDataSource.Brak_w_systemie_drukarki_o_numerze")
                     + number;
                  // The count decides between "no printers of this type" and a count followed by
                  // the number list.
                  if (count == 0) {
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.W_systemie_PC_Market_Brak_drukarek_typu_PCPOS_ONLINE");
                  } else {
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.Ilosc_drukarek_typu_PCPOS7_ONLINE")
                        + count;
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.Lista_numerow_drukarek")
                        + numberList;
                  }
               }

               throw new SqlParseException(message);
            } catch (DataException e) {
               throw new SqlParseException(e.getMessage(), e);
            }
         }
      } else {
         // In cloud mode the licence count check is skipped.
         if (!this.cloudMode) {
            int defaultCount = 1;
            boolean countValid;
            try {
               countValid = this.checkPrinterCount();
            } catch (Exception e) {
               throw new SqlParseException(e.getMessage(), e);
            }

            if (!countValid) {
               String message = DataExchangeMessages.getInstance()
                  .getString("TPcm72DbxDataSource.Ilosc_kas_Pos7_niezgodna_z_serializacja");
               throw new SqlParseException(message);
            }
         }

         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            // Failures here and in loadSettings are swallowed, so cachedDocId and the bank
            // settings keep their earlier values.
            this.cachedDocId = DocumentSaver.getCentralShopId(connection);
         } catch (Throwable e) {
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         try {
            connection = this.transactionManager.openSession();
            this.loadSettings(connection, false);
         } catch (Throwable e) {
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         try {
            this.cashRegisterId = this.currentDocument.getInteger("kasaid");
            this.magazineId = this.currentDocument.getInteger("magid");
            this.lastOperator = this.currentDocument.getString("Typ");
         } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
         }

         // mPOS register types are accepted only when the application is K17 or mPos.
         if (!this.appName.equalsIgnoreCase("K17")
            && !this.appName.equalsIgnoreCase("mPos")
            && (this.lastOperator.equalsIgnoreCase("DF_MPOS_K17") || this.lastOperator.equalsIgnoreCase("DF_MPOS"))) {
            String message = DataExchangeMessages.getInstance()
                  .getString("TPcm72DbxDataSource.Skonfigurowany_nieprawidlowy_typ_kasy")
               + ": "
               + this.lastOperator;
            throw new SqlParseException(message);
         } else {
            connection = null;
            // Prices by country need the international option, so the flag is switched off without
            // it.
            if (!this.transactionManager.isInternationalEnabled()) {
               this.flag = false;
            }

            try {
               connection = this.transactionManager.openSession();
               FieldAccessor warehouse = StockService.findSingleSklepForMag(
                  this.magazineId, connection, this.logger, false
               );
               if (warehouse != null) {
                  int shopId = warehouse.getInteger("SklepId");
                  this.cashRegister = Shop.findById(connection, shopId, false);
                  // Shop-based and country-based pricing both use the shop id as the price group;
                  // only country pricing also sets the country and its currency.
                  if (this.forceRefresh || this.flag) {
                     this.priceGroupId = shopId;
                     if (this.flag) {
                        this.countryId = warehouse.getInteger("KrajId");
                        Country country = Country.findById(connection, this.countryId, false);
                        this.baseCurrencyId = country.getCurrencyId();
                     }
                  }
               } else {
                  if (this.forceRefresh || this.flag) {
                     this.logger
                        .log(
                           Level.SEVERE,
                           "W\u0142\u0105czono obs\u0142ug\u0119 cen wg sklep\u00f3w lub kraj\u00f3w, a kasa nie zosta\u0142a przypisana do \u017cadnego sklepu"
                        );
                  }

                  FieldAccessor companyInfo = CompanyInfoLoader.loadCompanyInfo(connection, null, false);
                  // The number is taken only when hasField reports true while getObject still
                  // returns a value; both checks come from the accessor as written.
                  if (companyInfo != null
                     && companyInfo.hasField("Number")
                     && companyInfo.getObject("Number") != null) {
                     this.dayFlag = companyInfo.getInteger("Number");
                  }
               }

               KasaParameter transmissionStop = KasaParameter.find(
                  connection, this.cashRegisterId, "K17_TRANSMISJA_STOP", false
               );
               this.communicationSuspended = false;
               // Transmission counts as stopped only for the value "tak", compared without case; a
               // missing parameter means not stopped.
               if (transmissionStop != null && transmissionStop.getParamValue().equalsIgnoreCase("tak")) {
                  this.communicationSuspended = true;
               }
            } catch (Throwable e) {
               this.logger.log(
                  Level.SEVERE,
                  this.localizeMessage(
                     "TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu "
                        + e.getMessage()
                  ),
                  e
               );
            } finally {
               if (connection != null) {
                  connection.close();
               }
            }
         }
      }
   }

   public boolean readTransmisjaStop(int kasaId) {
      try {
         DbConnection connection = null;
         boolean stopped = false;

         try {
            connection = this.transactionManager.openSession();
            KasaParameter param = KasaParameter.find(connection, kasaId, "K17_TRANSMISJA_STOP", false);
            if (param != null && param.getParamValue().equalsIgnoreCase("tak")) {
               stopped = true;
            }
         } catch (Throwable e) {
            if (this.logger != null) {
               this.logger
                  .log(Level.SEVERE, this.localizeMessage("[readTransmisjaStop] " + e.getMessage()), e);
            }

            // Wrapped and rethrown unchecked, so callers see the error without a declared
            // exception.
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         return stopped;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private HashMap loadPrinters(boolean online) throws SqlParseException {
      RefreshableView cursor = null;
      // A DataException while reading is logged and returns whatever printers were read so far,
      // which may be none.
      HashMap printers = new HashMap();

      try {
         cursor = this.openPrinterCursor(online);

         while (cursor.next()) {
            FieldAccessor row = cursor.getModel();
            printers.put(row.getInteger("numer"), row);
         }
      } catch (DataException e) {
         this.logger.log(Level.SEVERE, this.localizeMessage(e.getMessage()), e);
      } finally {
         if (cursor != null) {
            // Called in finally so the cursor is handled even when reading fails.
            cursor.close();
         }
      }

      return printers;
   }

   public RefreshableView openPrinterCursor(boolean online) throws SqlParseException {
      try {
         return online
            ? CashRegisterQuery.loadFiscalTerminals(this.transactionManager.openSession(), true)
            : CashRegisterQuery.loadPcPosPremiumTerminals(this.transactionManager.openSession(), true);
      } catch (SqlParseException e) {
         throw e;
      }
   }

   private boolean checkPrinterCount() {
      try {
         DbConnection connection = null;
         boolean valid = true;

         try {
            connection = this.transactionManager.openSession();
            int pcPos7Count = CashRegister.countByType(connection, "DF_PC_POS_7", false);
            int pcpmCount = CashRegister.countByType(connection, "DF_PCPM", false);
            int pcpgCount = CashRegister.countByType(connection, "DF_PCPG", false);
            int pcpnCount = CashRegister.countByType(connection, "DF_PCPN", false);
            int pcppCount = CashRegister.countByType(connection, "DF_PCPP", false);
            int mposK17Count = CashRegister.countByType(connection, "DF_MPOS_K17", false);
            int mposCount = CashRegister.countByType(connection, "DF_MPOS", false);
            Integer pos7Licenses = Config.getModuleCount(connection, "IloscKasPos7");
            if (pos7Licenses == null) {
               // A missing licence entry counts as one licence.
               pos7Licenses = 1;
            }

            Integer androPosLicenses = Config.getModuleCount(connection, "AndroPos_IloscStanowisk");
            if (androPosLicenses == null) {
               androPosLicenses = 1;
            }

            int offlineCount = Config.getIntValue(connection, "Kasy", "ZSKLiczbaKasAndroPosOffline");
            int pos7Limit = pos7Licenses;
            // AndroPos offline seats reduce the limit. With 5 licences and 2 offline seats, at
            // most 3 mPOS registers pass.
            int androPosLimit = androPosLicenses - offlineCount;
            // Five PC POS register types share the Pos7 licence pool; exceeding it, or the
            // AndroPos limit, fails the check.
            if (pcPos7Count + pcpmCount + pcpgCount + pcpnCount + pcppCount > pos7Limit) {
               valid = false;
            }

            if (mposK17Count + mposCount > androPosLimit) {
               valid = false;
            }
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         return valid;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private boolean hasCentralControl() throws SqlParseException {
      try {
         return KonfigRepository.readKonfigValue("KontrolaCentralna", "ZarzTowK", this.transactionManager.openSession(), true) != null;
      } catch (SqlParseException e) {
         throw e;
      } catch (DataException e) {
         return false;
      }
   }

   private void loadSettings(DbConnection connection, boolean closeConnection) {
      try {
         try {
            // These values are static, so the last load sets them for every instance.
            bankModuleEnabled = Config.isDemoActive(connection, "ModulBankowy", DateFactory.now().copy());
            if (bankModuleEnabled) {
               Config cardAccount = Config.getOrCreate(
                  connection, "Inne", "KontrIdRozrachunekKartaUtarg", false
               );
               if (cardAccount != null) {
                  try {
                     // A value that is not a number leaves the previous settlement id.
                     cardSettlementId = Integer.parseInt(cardAccount.getValue());
                  } catch (Throwable ignored) {
                  }
               }
            }
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (closeConnection) {
               connection.close();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private boolean isRoundingEnabled() throws SqlParseException {
      try {
         String value = KonfigRepository.readKonfigValue("Inne", "ZaokraglacCenyMagPrzySumowaniu", this.transactionManager.openSession(), true);
         // A missing value counts as "1". For example " 1 " gives true, "0" gives false, and text
         // that is not a number gives true.
         int rounding = Integer.parseInt(value != null ? value.trim() : "1");
         return rounding != 1 ? false : true;
      } catch (SqlParseException e) {
         throw e;
      } catch (DataException e) {
         return true;
      } catch (NumberFormatException e) {
         return true;
      }
   }

   private int resolveCount(CalendarDate date, DbConnection connection, boolean enabled) throws SqlParseException {
      // When disabled the count is fixed at 1 and no query runs.
      return enabled ? AssociationChecker.countForDate(date, connection, false) : 1;
   }

   @SneakyThrows
   private static String buildPrinterMessage(
      DbConnection connection, int docTypeId, int warehouseId, CalendarDate date, int fontSize, int width, int height
   ) throws SqlParseException {
      FieldAccessor numbering = DocNumberService.loadDocNumbering(
         connection, docTypeId, warehouseId, true, false
      );
      DisplayLayout values = PlaceholderFormatter.createPlaceholderValues();
      values.setCursorX(numbering.getInteger("counter").intValue());
      values.setCursorY(numbering.getInteger("countermag").intValue());
      values.setAlignment(date);
      values.setFontSize(Integer.valueOf(fontSize));
      values.setWidth(width);
      // A height of -1 or less keeps the layout's default height; sendRecord passes -1.
      if (height > -1) {
         values.setHeight(height);
      }

      return PlaceholderFormatter.format(numbering.getString("format"), values);
   }

   private void applyChange(int number, int docId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
      try {
         // Passes false, so the connection is closed here only when closeConnection asks for it,
         // even if the assignment throws.
         DocumentNumberAssigner.insertCashDeskLink(docId, number, connection, false);
      } finally {
         if (closeConnection) {
            connection.close();
         }
      }
   }

   public static void sendRecord(
      DocumentType3 docType, int docId, int numberingId, int warehouseId, CalendarDate date, DbConnection connection
   ) throws SqlParseException {
      sendRecordWithId(docType, docId, numberingId, warehouseId, -1, date, connection);
   }

   @SneakyThrows
   public static void sendRecordWithId(
      DocumentType3 docType, int docId, int numberingId, int warehouseId, int height, CalendarDate date, DbConnection connection
   ) throws SqlParseException {
      DocumentText text = buildRecord(docType, numberingId, warehouseId, height, date, connection);
      // The text is built without a document id; it is set here before saving.
      text.setDokId(docId);
      text.saveOrUpdate(true, connection, false);
   }

   public static DocumentText buildRecord(
      DocumentType3 docType, int numberingId, int warehouseId, int height, CalendarDate date, DbConnection connection
   ) {
      DocumentText text = new DocumentText();
      text.setZnaczenie(16);
      text.setTekst(buildRecordKey(docType, numberingId, warehouseId, height, date));
      return text;
   }

    private FieldAccessor saveRecipe(FieldAccessor doc, Integer posId) throws SqlParseException {
        DbConnection session = null;
        try
        {
            session = transactionManager.openSession();
            int autoPriceEw = 0;
            try { autoPriceEw = Integer.parseInt(Config.getParamValue(session, ConfigParameter.pcmparRecepturaAutoCenaEw)); } catch (Throwable ex) {}
            int fifoPriceInMag = 0;
            try { fifoPriceInMag = Integer.parseInt(Config.getParamValue(session, ConfigParameter.pcmparCenaFifoWCenieMag)); } catch (Throwable ex) {}
            FieldAccessor docFields = DocumentQueries.prepareUpdateForType(doc, DocumentType3.Formula, logger, session);
            Integer posIdValue = posId != null ? posId : docFields.getInteger("PosId");
            int operatorId = converter.parseOperatorExtId(docFields.getString("OperatorExtId"));
            Object writeOffId = null;
            int connectToWZ = 1;
            int saveTextData = 1;
            Integer dokId = docFields.getBoolean("IsDokUpdate") ? docFields.getInteger("DokId") : null;
            FieldAccessor posRecord = (FieldAccessor) this.cacheMap.get(posIdValue);
            if( posRecord == null )
                throw stationNotDefinedError();
            Integer cashDeskId = posRecord.getInteger("kasaid");
            int warehouseId = posRecord.getInteger("magid");
            int docNumber = posRecord.getInteger("numer");
            CalendarDate docDate = DateFactory.fromDate(docFields.getDate("datetime"));
            Object unusedObj = null;
            CalendarDate shiftDate;
            try {
                // keeps the DateException handler below valid for the compiler
                if (false) {
                    throw (DateException) null;
                }
                shiftDate = DateFactory.of(docDate.getYear(), docDate.getMonth(), docDate.getDayOfMonth());
            } catch(DateException ex) {
                shiftDate = docDate;
            }
            ReceiptItems receiptItems = new ReceiptItems(buildRecipeData(docFields, session, warehouseId));
            receiptItems.setGroupId(dokId);
            receiptItems.setSaleDate(docDate);
            // Updating an existing document (dokId set) keeps its number, so no new number is
            // drawn from the sequence.
            int numberValue = dokId != null ? 0 :
                this.resolveCount(shiftDate, session, this.autoClear);
            int systemNumber = docFields.getInteger("SystemNumber");
            boolean needsUpdate = !pl.com.galnolix.pos72db.ReceiptDocumentBuilder.isRemoteStockChange(docFields);
            if( receiptItems.getLinkedDocId() != null && DepositDocument.isActive(receiptItems.getLinkedDocId().intValue(), session) )
                needsUpdate = false;
            // In device-check mode the read-only setup work is rolled back rather than committed,
            // and stock changes below go to the shared buffer instead of the database.
            if( this.deviceCheck )
                this.transactionManager.rollback(session);
            else
                this.transactionManager.commit(session);
            String documentNumber = PrintLineFactory.buildDocumentNumber(docFields, session, 25,
                warehouseId, shiftDate, docNumber, dokId);
            // hasField here evidently means "field is present" (the value is then read), so the
            // deposit document is only touched when the source document names a connected one.
            if (docFields.hasField("externalIdConnectedWz") && docFields.getObject("externalIdConnectedWz") != null) {
                DepositDocument depositDoc = DepositDocument.loadById(Integer.parseInt(docFields.getString("externalIdConnectedWz")), session, false);
                depositDoc.markSkipUpdate();
                // Swaps numbers so the connected deposit document keeps the higher one and this
                // recipe takes the lower: e.g. recipe 42 and deposit 40 become recipe 40 and
                // deposit 42. When dokId is set numberValue is 0, so no swap happens on update.
                if (numberValue > depositDoc.getKolejnyWDniu()) {
                    int oldValue = depositDoc.getKolejnyWDniu();
                    depositDoc.setKolejnyWDniu(numberValue);
                    depositDoc.saveDirect(true, session, false);
                    numberValue = oldValue;
                }
            }
            FieldAccessor savedDoc = ReceiptSaver.save(
                operatorId, warehouseId, cashDeskId.intValue(),
                receiptItems, documentNumber, numberValue,
                this.transactionManager.isSupported(), session, this.logger, autoPriceEw, fifoPriceInMag );
            Integer savedDocId = savedDoc.getInteger("DokId");
            this.sendRecord(DocumentType3.Formula,
                savedDocId.intValue(), posIdValue.intValue(),
                systemNumber, docDate, session);
            // Buffered path: the produced product is added at full quantity and each ingredient is
            // subtracted by its absolute quantity, whatever sign it arrived with.
            if( this.deviceCheck ) {
                if( needsUpdate ) {
                    ReceiptTotalsLine totals = receiptItems.getTotals();
                    configHolder.addChange(warehouseId, totals.getTowId(), totals.getQuantity());
                    for (int lineIndex = 0; lineIndex < receiptItems.getSize(); lineIndex++) {
                        int itemCode = receiptItems.getItem( lineIndex ).getItemId();
                        INumber quantity = receiptItems.getItem(lineIndex).getQuantity().abs();
                        configHolder.addChange(warehouseId, itemCode, quantity.negate());
                    }
                } else {
                    PrintLineFactory.updateStock(savedDocId.intValue(), warehouseId, documentNumber, true, needsUpdate, this.logger);
                }
            } else if( needsUpdate ) {
                ReceiptTotalsLine totals = receiptItems.getTotals();
                // Direct path: the last argument is 1 for the produced product and 0 for each
                // ingredient, with ingredient quantities passed as absolute values.
                StockService.updateStanMag(
                    totals.getTowId(), warehouseId,
                    totals.getQuantity(), totals.getReferencePrice(), 1, session);
                for( int li = 0; li < receiptItems.getSize(); li++ ) {
                    StockService.updateStanMag( receiptItems.getItem( li ).getItemId(), warehouseId,
                            receiptItems.getItem( li ).getQuantity().abs(), receiptItems.getItem( li ).getMagPrice(), 0, session);
                }
            } else {
                PrintLineFactory.updateStock(savedDocId.intValue(), warehouseId, documentNumber, true, needsUpdate, this.logger);
            }
            // Runs before commitQuietly so the flag change lands in the same transaction as the
            // saved document.
            this.clearFlag(session, savedDocId.intValue(), this.isConnected(), false);
            logger.log(Level.INFO, this.localizeMessage("[Zapis Receptury] DokId = " + savedDocId));
            transactionManager.commitQuietly(session);
            int extFlag = 0;
            int connectedFlag = 0;
            int docNrFlag = 0;
            DocumentDependency prevDoc = new DocumentDependency();
            DocumentText docText = new DocumentText();
            // The dependency and text records below are written only after the main commit, and
            // only when extDokId is present; without it neither is saved even if the connected
            // fields exist.
            if (savedDoc.hasField("extDokId") && savedDoc.getObject("extDokId") != null) {
                prevDoc.setDokId(Integer.parseInt(savedDoc.getString("extDokId")));
                docText.setDokId(savedDocId.intValue());
                docText.setZnaczenie(28);
                extFlag = 1;
            }
            // An empty string is skipped here because Integer.parseInt would throw on it.
            if (docFields.hasField("externalIdConnectedWz") && docFields.getObject("externalIdConnectedWz") != null && !docFields.getString("externalIdConnectedWz").isEmpty() ) {
                prevDoc.setPoprzedniDokId(Integer.parseInt(docFields.getString("externalIdConnectedWz")));
                connectedFlag = 1;
            }
            if (docFields.hasField("docNrConnectedWz") && (docFields.getObject("docNrConnectedWz") != null)
                    && (docFields.getString("docNrConnectedWz").length() > 0)) {
                docText.setTekst(docFields.getString("docNrConnectedWz"));
                docNrFlag = 1;
            }
            if (extFlag != 0 && connectedFlag != 0) {
                prevDoc.save(true, session, false);
            }
            if (extFlag != 0 && docNrFlag != 0) {
                docText.saveOrUpdate(true, session, false);
            }
            return savedDoc;
        } catch(SqlParseException ex) {
            if( session.isConnected() )
                this.transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu receptury"));
            throw ex;
        } catch(Throwable ex) {
            if( session.isConnected() )
                this.transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu receptury"));
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // session must be non-null here; if openSession throws, this close and the isConnected
            // checks above would raise NullPointerException.
            session.close();
        }
    }

    /**
     * Splits document lines by quantity sign: a positive line becomes the single produced product
     * ("TowarPrzych"), every other line is an ingredient in "pozycje". If several lines are
     * positive, only the last one is kept.
     */
    private FieldAccessor buildRecipeData(FieldAccessor doc, DbConnection session, int warehouseId) throws SqlParseException, DataException {
        FieldStruct result = new FieldStruct();
        FieldAccessor towarPrzych = new FieldStruct();
        StructValue items = new StructValue(DataType4.STRUCT);
        ValueList3 docItems = doc.getTable("DocItems");
        String priceFlag = "";
        try {
            priceFlag = Config.getParamValue(session, ConfigParameter.pcmparSprzedazPodatekOdBrutto);
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        // Any value other than "0", including an empty result when the parameter read fails,
        // selects gross pricing (1).
        result.set("CenySpBrutto", Integer.valueOf(priceFlag.equalsIgnoreCase("0") ? 0 : 1));
        for( int idx = 0; idx < docItems.size(); idx++ ) {
            Object itemId = null;
            FieldAccessor item = (FieldAccessor) docItems.getItem(idx);
            boolean taxFree = item.getBoolean("VatRateTaxFree");
            INumber rate = TNumbersFactory.createNumber( item.getBigDecimal("VatRateValue"));
            INumber netPrice = TNumbersFactory.createNumber(this.calcNetPrice(
                taxFree, rate.asBigDecimal(),
                item.getBigDecimal("BasePrice")));
            // Despite the name, this is also a net value, derived from TotalBrutto by the same
            // conversion as the unit price.
            INumber grossPrice = TNumbersFactory.createNumber(this.calcNetPrice(
                taxFree, rate.asBigDecimal(),
                item.getBigDecimal("TotalBrutto")));
            FieldStruct itemFields = new FieldStruct();
            int goodsId = converter.parseGoodsExtId( item.getString( "productextid" ) );
            itemFields.set( "towid", Integer.valueOf(goodsId) );
            // VAT rate is stored as a percentage: a rate of 0.23 is saved as 23.
            itemFields.set("Stawka",
                TNumbersFactory.createNumber( item.getBigDecimal("VatRateValue")).multiply(
                    TNumbersFactory.HUNDRED).asBigDecimal());
            itemFields.set("TypTowaru", Integer.valueOf((new TypeCodePair(item.getInteger("ProductType").intValue())).getPrimaryCode()));
            itemFields.set("CenaDet",
                netPrice.asBigDecimal());
            itemFields.set("CalculatedNettoFromPos",
                grossPrice.asBigDecimal());
            INumber quantity = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
            itemFields.set("quantity", quantity.asBigDecimal());
            itemFields.set("CenaEw", StockService.getCenaEw(Integer.valueOf(goodsId), session, false).asBigDecimal());
            itemFields.set("ReceiptItemId", item.getInteger("ReceiptItemId"));
            itemFields.set("ExternalId", item.getString("ExternalId"));
            itemFields.set("IsLotClear", Boolean.valueOf(item.hasField("IsLotClear") ? item.getBoolean("IsLotClear").booleanValue() : false));
            itemFields.set("IsLotStoreClear", Boolean.valueOf(item.hasField("IsLotStoreClear") ? item.getBoolean("IsLotStoreClear").booleanValue() : false));
            if (item.hasField("LotClearFromMM") && item.getTable("LotClearFromMM") != null) {
                itemFields.set("LotClearFromMM", item.getTable("LotClearFromMM"));
            }
            FieldAccessor stockRecord = StockService.getStockRow(goodsId, warehouseId, session, false);
            FieldAccessor merged;
            // Item fields override stock-record fields with the same key during the merge.
            if( stockRecord != null )
                merged = DataUtils.merge(stockRecord, itemFields);
            else
                merged = itemFields;
            if (quantity.isPositive())
                towarPrzych = merged;
            else
                items.add(merged);
        }
        result.set("TowarPrzych", towarPrzych);
        result.set("pozycje", items);
        if (doc.hasField("MMFormulaComment") && doc.getString("MMFormulaComment") != null && doc.getString("MMFormulaComment").length() > 0)
            result.set("MMFormulaComment", doc.getString("MMFormulaComment"));
        String formulaFlag = "isFormulaUpdatePrice";
        if (doc.hasField(formulaFlag))
            result.set(formulaFlag, doc.getBoolean(formulaFlag));
        String ingredientKey = "SubIngredientInfoTable";
        if (doc.hasField(ingredientKey))
            result.set(ingredientKey, doc.getTable(ingredientKey));
        String connectedKey = "connecteddocument";
        if (doc.hasField(connectedKey))
            result.set(connectedKey, doc.getTable(connectedKey));
        return result;
    }

    /**
     * Converts a gross price to net at the given rate; tax-free prices are returned unchanged. On
     * a VatRateException the error is logged and null is returned, so callers must accept a null
     * price.
     */
    private BigDecimal calcNetPrice( boolean taxFree, BigDecimal rate, BigDecimal basePrice ) {
        if( taxFree )
            return basePrice;
        BigDecimal result = null;
        VatRate5 vatRate = VatRateFactory.createRate();
        try {
            vatRate.setRate(TNumbersFactory.createNumber(rate));
            result = vatRate.toNet(TNumbersFactory.createNumber(basePrice)).asBigDecimal();
        } catch( VatRateException ex ) {
            this.logger.log(Level.SEVERE, this.localizeMessage(ex.getMessage()), ex);
        }
        return result;
    }

    /**
     * Sums payment forms per type across all currencies and adds one entry to list for each
     * non-default currency. Amounts are net of change, e.g. Value 100 with Change 20 counts as 80.
     */
    private FieldStruct buildPaymentTotals(ValueList3 items, ArrayList list) throws SqlParseException, DataException {
        FieldStruct result = new FieldStruct();
        INumber cardTotal = TNumbersFactory.ZERO;
        INumber voucherTotal = TNumbersFactory.ZERO;
        INumber transferTotal = TNumbersFactory.ZERO;
        INumber cashInForeign = TNumbersFactory.ZERO;
        INumber eurAmount = TNumbersFactory.ZERO;
        INumber eurRate = TNumbersFactory.ZERO;
        INumber type6Total = TNumbersFactory.ZERO;
        INumber type5Total = TNumbersFactory.ZERO;
        INumber unusedTotal = TNumbersFactory.ZERO;
        INumber cashTotal = TNumbersFactory.ZERO;
        for (int idx = 0; idx < items.size(); idx++) {
            FieldAccessor currencyRow = (FieldAccessor) items.getItem(idx);
            int foreignFlag = 0;
            int currencyId = converter.parseCurrencyExtId(currencyRow.getString("CurrencyExtId"));
            String currencyCode = currencyRow.getString("CurrencyCode");
            // Only the last EUR row seen is kept for kwota8/kwota9; earlier ones are overwritten,
            // not summed.
            if( currencyCode.equalsIgnoreCase("EUR") || currencyCode.equalsIgnoreCase("EURO") ) {
                eurAmount = TNumbersFactory.createNumber(currencyRow.getBigDecimal("TotalInCurrency"));
                eurRate = TNumbersFactory.createNumber(currencyRow.getBigDecimal("CurrencyRate"));
                foreignFlag = 1;
            }
            if( !currencyRow.getBoolean("IsDefault") ) {
                FieldStruct entry = new FieldStruct();
                entry.set("walid", Integer.valueOf(currencyId));
                entry.set("walkwota", this.calcDifference( currencyRow, "Total", true).asBigDecimal());
                entry.set("kurs", currencyRow.getBigDecimal("CurrencyRate"));
                entry.set("dokkwota", this.calcDifference(currencyRow, "Total", false).asBigDecimal());
                list.add(entry);
            }
            ValueList3 forms = currencyRow.getTable("PaymentForms");
            for (int formIdx = 0; formIdx < forms.size(); formIdx++) {
                FieldAccessor form = (FieldAccessor) forms.getItem(formIdx);
                int formType = form.getInteger("paymentformtype");
                INumber formAmount = this.calcDifference(form, "Value", false);
                // Cash (type 0) in EUR is kept apart from domestic cash; types 1 and 2 both count
                // as vouchers. Unknown types are ignored.
                if (formType == 0 && foreignFlag != 0) {
                    cashInForeign = cashInForeign.add(formAmount);
                } else if (formType == 0) {
                    cashTotal = cashTotal.add(formAmount);
                } else if (formType == 1) {
                    voucherTotal = voucherTotal.add(formAmount);
                } else if (formType == 2) {
                    voucherTotal = voucherTotal.add(formAmount);
                } else if (formType == 3) {
                    cardTotal = cardTotal.add(formAmount);
                } else if (formType == 4) {
                    transferTotal = transferTotal.add(formAmount);
                } else if (formType == 5) {
                    type5Total = type5Total.add(formAmount);
                } else if (formType == 6) {
                    type6Total = type6Total.add(formAmount);
                }
            }
        }
        result.set("kwota4", cardTotal.asBigDecimal());
        result.set("kwota5", voucherTotal.asBigDecimal());
        result.set("kwota6", transferTotal.asBigDecimal());
        result.set("kwota7", cashInForeign.asBigDecimal());
        result.set("kwota8", eurAmount.asBigDecimal());
        result.set("kwota9", eurRate.asBigDecimal());
        result.set("kwota10", type6Total.asBigDecimal());
        result.set("kwota11", type5Total.asBigDecimal());
        result.set("kwota12", unusedTotal.asBigDecimal());
        result.set("Gotowka", cashTotal.asBigDecimal());
        return result;
    }

    /**
     * Returns key minus "Change", both read with the "InCurrency" suffix when inCurrency is true,
     * e.g. TotalInCurrency - ChangeInCurrency.
     */
    @SneakyThrows
    private INumber calcDifference( FieldAccessor record, String key, boolean inCurrency ) {
        String suffix = "";
        if( inCurrency )
            suffix = "InCurrency";
        return TNumbersFactory.createNumber(record.getBigDecimal(key + suffix)).subtract(TNumbersFactory.createNumber(record.getBigDecimal("Change" + suffix)));
    }

    private FieldAccessor saveCashDocument(CashStateUpdater stateUpdater, DbConnection session,
                                           FieldAccessor doc, boolean deposit, int kasaId,
                                           int shiftId, FieldAccessor sourceDoc,
                                           CashDeskSession cashSession, boolean cancelled) throws SqlParseException, DataException, DateException {
        CalendarDate docDate = DateFactory.fromDate(doc.getDate("DateTime"));
        int posId = doc.getInteger("PosId");
        // LinkType 3 marks a linked document. For those, Description and ReasonDescription are
        // dropped, and only a payout (not a deposit) gets its reason back just below.
        int isLinkedType = doc.getInteger("LinkType").intValue() == 3 ? 1 : 0;
        int linkedDocId = doc.getInteger("linkToAnotherDoc");
        int systemNumber = doc.getInteger("SystemNumber");
        String description = "";
        if (doc.hasField("Description") && doc.getString("Description") != null) {
            if (isLinkedType == 0) {
                description = doc.getString("Description");
            }
        }
        String reason = "";
        if (doc.hasField("ReasonDescription") && doc.getString("ReasonDescription") != null) {
            if (isLinkedType == 0)
                reason = doc.getString("ReasonDescription");
        }

        if (!deposit && isLinkedType != 0 && reason.length() == 0 && doc.hasField("ReasonDescription")
            && doc.getString("ReasonDescription") != null) {
            reason = doc.getString("ReasonDescription");
        }
        FieldStruct fields = new FieldStruct();
        if (doc.getBoolean("IsDokUpdate"))
            fields.set("DokId", doc.getInteger("DokId"));
        fields.set("DateTime", docDate.toJavaDate());
        fields.set("OperatorExtId", doc.getString("OperatorExtId"));
        fields.set("OperatorName", this.nullToEmpty(doc.getString("operatorname")));
        fields.set("Description", description);
        fields.set("ReasonDescription", reason);
        fields.set("PaymentInfo", doc.getTable("CurrencyInfo"));
        fields.set("DocNumber", doc.getString("DocNumber"));
        String extType = "ExtType";
        if (doc.hasField(extType))
            fields.set(extType, doc.getInteger(extType));
        String docDescription = "DocumentDescription";
        if (doc.hasField(docDescription))
            fields.set(docDescription, doc.getStruct(docDescription));
        String askCash = "askForCashOnShiftClose";
        if (doc.hasField(askCash))
            fields.set(askCash, doc.getBoolean(askCash));
        String taxpayerId = "taxpayerexternalid";
        if (doc.hasField(taxpayerId))
            fields.set(taxpayerId, doc.getString(taxpayerId));
        String connectedVat = "ConnectedFiscalVAT";
        if (doc.hasField(connectedVat))
            fields.set(connectedVat, doc.getStruct(connectedVat));
        String taxPrintData = "TaxPayerPrintData";
        if (doc.hasField(taxPrintData))
            fields.set(taxPrintData, doc.getStruct(taxPrintData));
        String currencyNominal = "CurrencyNominal";
        if (doc.hasValue(currencyNominal))
            fields.set(currencyNominal, doc.getTable(currencyNominal));
        DocumentContextBase context = this.createDocumentContext(kasaId, sourceDoc);
        context.setCancelled(cancelled);
        FieldStruct savedFields = PrintLineFactory.createCashDocument(session, fields, context, deposit);
        int docId = savedFields.getInteger("Dokid");
        // A linked payout with no reason takes its note from the related document with prefix
        // "RT", and only when that document is of type 8; the same number is written under note
        // types 17 and 18.
        if (!deposit && isLinkedType != 0 && reason.length() == 0) {
            int linkedRef = TekstDokQueries.findDokIdByPrefix("RT", posId, linkedDocId, session, false);
            if (linkedRef > 0) {
                FieldAccessor linkedDoc = AssociationChecker.findRecord(linkedRef, session, false);
                if (linkedDoc != null && linkedDoc.getInteger("TypDok").intValue() == 8) {
                    String linkedNr = linkedDoc.getString("NrDok");
                    updateDocumentNote(session, docId, 17, linkedNr);
                    updateDocumentNote(session, docId, 18, linkedNr);
                }
            }
        }
        int docType = doc.getInteger("type");
        // Shift-register bookkeeping is skipped for types 21 to 27, for updates of existing
        // documents, and whenever no stateUpdater is passed, which is the case for shift open and
        // close.
        if (docType != 23 && docType != 24 && docType != 25 && docType != 26 && docType != 27
                && docType != 21 && docType != 22 && this.active && stateUpdater != null && !doc.getBoolean("IsDokUpdate")) {
            stateUpdater.updateCashState(deposit ? SalesTransactionType.sstWplataNaKasie : SalesTransactionType.sstWyplataZKasy, shiftId, kasaId, savedFields, cashSession, session, this.logger);
            if (savedFields.hasField("walutatab"))
                stateUpdater.applyCurrencyLines(shiftId, kasaId, savedFields.getTable("walutatab"), session,
                        this.logger);
        }

        if (doc.hasField("ReceiptRateLogEntries")) {
            PrintLineFactory.saveRateLog(session, this.logger, doc.getTable("ReceiptRateLogEntries"), docId);
        }
        this.sendRecord(DocumentType3.Receipt,
                docId, posId, systemNumber, docDate, session);
        return savedFields;
    }

    private void updateDocumentNote(DbConnection session, int docId, int noteType, String text) throws SqlParseException {
        TekstDokQueries.saveTekst(docId, noteType, text, session, false);
    }

    private String nullToEmpty(String value) {
        if (value != null)
            return value;
        else
            return "";
    }

    /**
     * Clears the cash desk's previous state before opening. Service shifts create no documents, so
     * the result map stays empty for them.
     */
    private FieldAccessor openCashShift(FieldAccessor doc, int shiftId, FieldAccessor cashDeskRecord,
                                        CashDeskSession cashSession, CalendarDate date,
                                        CashStateUpdater stateUpdater, boolean reversed, String operatorName,
                                        DbConnection session) throws SqlParseException, DataException, DateException {
        FieldStruct result = new FieldStruct();
        Integer systemNumber = doc.getInteger("SystemNumber");
        int cashDeskId = cashDeskRecord.getInteger("KasaId");
        int warehouseId = cashDeskRecord.getInteger("MagId");
        int numberOf = cashDeskRecord.getInteger("Numer");
        stateUpdater.deleteDocument(cashDeskId, session);
        if (!this.isServiceShift(doc)) {
            stateUpdater.processCurrencyDocument(shiftId, cashDeskId, session);
            String operatorName2 = doc.getString("OperatorName");
            int docId = processLinkedReceipt(session, shiftId, cashDeskId, warehouseId, numberOf, systemNumber.intValue(), date, operatorName2, operatorName, reversed);
            FieldStruct extFields = DataUtils.toStruct(doc);
            extFields.set("ExtType", Integer.valueOf(1));
            // The opening balance is saved as a deposit document with ExtType 1; the shift-open
            // operation is then registered separately with that document.
            FieldAccessor openedDoc = this.saveCashDocument(null, session, extFields, true,
                cashDeskId, shiftId, cashDeskRecord, cashSession, this.transactionManager.isSupported());
            if (doc.hasField("ZmianaStart")) {
                FieldStruct withStart = DataUtils.toStruct(openedDoc);
                withStart.set("ZmianaStart", doc.getDate("ZmianaStart"));
                openedDoc = withStart;
            }
            stateUpdater.updateCashState(SalesTransactionType.sstOtwarcieZmiany, shiftId, cashDeskId, openedDoc, null, session, this.logger);
            if (openedDoc.hasField("waluta")) {
                StructValue currencyStruct = new StructValue(DataType4.STRUCT);
                currencyStruct.add(openedDoc.getStruct("waluta"));
                stateUpdater.applyCurrencyLines(shiftId, cashDeskId, currencyStruct, session, this.logger);
            }

            if (doc.hasField("ReceiptRateLogEntries") && docId > 0) {
                PrintLineFactory.saveRateLog(session, this.logger, doc.getTable("ReceiptRateLogEntries"), docId);
            }
            result.set("DokId", Integer.valueOf(docId));
            result.set("CashInDokId", openedDoc.getInteger("DokId"));
        } else {
            this.logger.log(Level.INFO, this.localizeMessage(
                "Użytkownik nie jest kasjerem lub nie jest zmiana kasjerska serwisowa"));
        }
        return result;
    }

    /**
     * A shift type missing or not typed as INTEGER defaults to 1 (ordinary); only 4 counts as a
     * service shift.
     */
    boolean isServiceShift( FieldAccessor doc ) throws DataException {
        int shiftType = 1;
        if (doc.hasField("OperatorShiftType") && doc.getType("OperatorShiftType") == DataType4.INTEGER)
            shiftType = doc.getInteger("OperatorShiftType");
        boolean isService = shiftType == 4;
        this.logger.log(Level.INFO, this.localizeMessage(
            "Typ zmiany kasjerskiej: " + shiftType + ", czyli " + (isService ? "serwisowa" : "zwykła")));
        return isService;
    }

    @SneakyThrows
    private FieldStruct closeCashShift(FieldAccessor doc, int shiftId, FieldAccessor cashDeskRecord, CashDeskSession cashSession,
                                       CalendarDate date, CashStateUpdater stateUpdater, boolean reversed, String operatorName,
                                       DbConnection session, boolean isFinal ) throws SqlParseException {
        FieldStruct result = new FieldStruct();
        // Closing a shift that is not open does nothing and returns an empty result, and the cash
        // desk state is left as it is.
        if( !OperatorDao.isShiftOpen(shiftId, session, false) )
            return result;
        int cashDeskId = cashDeskRecord.getInteger("KasaId");
        int warehouseId = cashDeskRecord.getInteger("MagId");
        int numberOf = cashDeskRecord.getInteger("Numer");
        try {
            if( !this.isServiceShift( doc ) ) {
                FieldStruct extFields = DataUtils.toStruct(doc);
                extFields.set("ExtType", Integer.valueOf(2));
                // The closing balance is saved as a payout document with ExtType 2.
                FieldAccessor closedDoc = this.saveCashDocument(null, session, extFields, false, cashDeskId,
                    shiftId, cashDeskRecord, cashSession, this.transactionManager.isSupported());
                stateUpdater.updateCashState(SalesTransactionType.sstZamkniecieZmiany, shiftId, cashDeskId,
                    closedDoc, null, session, this.logger);
                if( closedDoc.hasField("waluta") ) {
                    StructValue currencyStruct = new StructValue(DataType4.STRUCT);
                    currencyStruct.add(closedDoc.getStruct("waluta"));
                    stateUpdater.applyCurrencyLines(shiftId, cashDeskId, currencyStruct, session, this.logger);
                }
                if (closedDoc.hasField("DokId")) {
                    result.set("ExtDokId", closedDoc.getInteger("DokId").toString());
                    result.set("DocItems", new StructValue(DataType4.STRUCT));
                }
            }
            // Any failure while closing is logged and swallowed, so the cash desk state is still
            // cleared and a result, possibly partial, is returned.
            int shiftNumber = CashierShift.closeShiftDefinitively(shiftId, numberOf, warehouseId, date, BigDecimal.ZERO, session, false, this.logger, isFinal);
            if (doc.hasField("ReceiptRateLogEntries") && shiftNumber > 0) {
                PrintLineFactory.saveRateLog(session, this.logger, doc.getTable("ReceiptRateLogEntries"), shiftNumber);
            }
        } catch (BusinessException businessEx) {
            this.logger.log(Level.SEVERE, this.localizeMessage(businessEx.getMessage()), businessEx);
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage(ex.getMessage()), ex);
        }
        stateUpdater.clearState(cashDeskId, session);
        return result;
    }

  private int processLinkedReceipt(
      DbConnection session,
      int uzId,
      int kasaId,
      int storeId,
      int posNumber,
      int docid,
      CalendarDate datadok,
      String kasjer,
      String uwagi,
      boolean printAdvances
  ) throws SqlParseException, DataException {

    int dokumentid = 0;

    int powiazanieUz = UserAssociationDao.findAssociationId(uzId, session, false);

    try {
      if (powiazanieUz > 0) {
        FieldAccessor powiazanieUzRecord =
            AssociationChecker.findRecord(powiazanieUz, session, false);

        // A linked record of document type 70 opens no shift and sends nothing; the method then
        // returns 0.
        if (powiazanieUzRecord.getInteger("typDok") != 70) {
          if (powiazanieUzRecord.getInteger("opcja3") == 0) {
            dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber,
                datadok, kasjer, uwagi, printAdvances, false, logger
            );
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana rozliczona opcja3=0"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else if (powiazanieUzRecord.getInteger("opcja3") == 2) {
            dokumentid = CashierShift
                .reopenTemporarilyClosedShift(uzId, kasaId, datadok, session, uwagi,
                    printAdvances, false, logger);
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana tymczasowo zamknięta opcja3=2 otwieram ponownie"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else if (powiazanieUzRecord.getInteger("opcja3") == 3) {
            dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber,
                datadok, kasjer, uwagi, printAdvances, false, logger);

            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana rozliczona opcja3=3"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else {
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " parametry w polu opcja3 są nierozpoznane"));
          }
        }
        // This line is logged for every found association, including after a shift was opened in
        // the branches above.
        logger.log(Level.INFO, localizeMessage(
            "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                " wskazuje na dokument węd" + "rujący"));

      } else {
        dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber, datadok, kasjer,
            uwagi, printAdvances, false, logger);

        logger.log(Level.INFO, localizeMessage(
            "Nie znaleziono powiązania w tabeli PowiazanieUz  - Nowa zmiana"));
        logger.log(Level.INFO, localizeMessage(
            "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                ", operatorName=" + kasjer));
        sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);
      }
    } catch (BusinessException ex) {
      logger.log(Level.SEVERE, localizeMessage(ex.getMessage()));
    }

    return dokumentid;
  }

  private void formatAndAppend(
      PaymentLists target,
      int docId,
      int lineNumber,
      INumber amountNumber,
      INumber zeroNumber,
      String itemId,
      int cashierId,
      int sellingPointId,
      int stockId,
      int contractorId,
      int contractorExtId,
      boolean hasExtraLine,
      int extraA,
      int extraB,
      int extraC,
      int extraD,
      int extraE,
      int extraF,
      int extraG,
      int extraH,
      int extraI) {
    // The opening (cash) lines get a zero amount and the closing (drawer) lines the cashier's
    // amount, both with zeroed trailing fields, while the turnover lines get the real amount and
    // ids; all three share the same doc id, line number and item id.
    target.cashLines.add("0" + docId + ";" + lineNumber + ";" + TNumbersFactory.ZERO.toStringFormatted("0.00") + ";" + itemId + ";0;0;0;0;0;0");
    target.drawerLines
        .add("0" + docId + ";" + lineNumber + ";" + zeroNumber.toStringFormatted("0.00") + ";" + itemId + ";0;0;0;0;0;0");
    String line = "0"
        + docId
        + ";"
        + lineNumber
        + ";"
        + amountNumber.toStringFormatted("0.00")
        + ";"
        + itemId
        + ";"
        + cashierId
        + ";0;"
        + sellingPointId
        + ";"
        + stockId
        + ";"
        + contractorId
        + ";"
        + contractorExtId;
    if (hasExtraLine) {
      // The last pair of extra fields is joined with ':' rather than ';', so a parser splitting on
      // ';' sees them as one field.
      line = line + ";" + extraA + ";" + extraB + ";" + extraC + ";" + extraD + ";" + extraE + ";" + extraF + ";" + extraG
          + ";" + extraH + ":" + extraI;
    }
    target.turnoverLines.add(line);
  }

  private String buildRecordLine(int docId, int lineNumber, INumber amount, String identifikator) {
    // The doc id is prefixed with a literal '0', e.g. doc 15 line 3 amount 2.5 gives "015;3;2.50;"
    // followed by the identifier.
    String lines = "" + '0' + docId + ";";
    lines = lines + Integer.toString(lineNumber) + ";";
    lines = lines + amount.toStringFormatted("0.00") + ";";
    lines = lines + identifikator;
    return lines;
  }

  private void saveLinkedLinesList(int receiptId, LinkedList linkedLines,
      DbConnection session) throws SqlParseException {
    // Note slots for linked lines start at 2000; each line takes the next slot, so line k goes to
    // slot 2000 + k.
    int i = 2000;
    ListIterator iterator = linkedLines.listIterator();
    try {
      // The 2000..2999 cap limits linked lines to 1000 note slots; any lines beyond the thousandth
      // are silently dropped, not saved.
      while (iterator.hasNext() && i <= 2999) {
        updateDocumentNote(session, receiptId, i, (String) iterator.next());
        i++;
      }
    } catch (NoSuchElementException e) {
      //no problem, all elements processed
    }
  }

  private void saveLinkedLinesArray(int receiptId, ArrayList linkedLines,
      DbConnection session) throws SqlParseException {
    int i = 2000;
    try {
      int j = 0;
      // Same 2000..2999 slot window as the list variant: with 1200 entries only the first 1000 are
      // written and the rest are ignored without error.
      while (j < linkedLines.size() && i <= 2999) {
        String line = (String) linkedLines.get(j);

        updateDocumentNote(session, receiptId, i, line);
        i++;
        j++;
      }
    } catch (NoSuchElementException e) {
      //no problem, all elements processed
    }
  }

  private void saveCurrencyTotals(int docId, ValueList3 currencies, DbConnection session)
      throws SqlParseException, DataException {
    for (int i = 0; i < currencies.size(); i++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      // Both sums start at zero, so a currency with no payment forms still gets a row with zero
      // amounts when it is not the default one.
      INumber paymentTotalSum = TNumbersFactory.ZERO;
      INumber paymentWithdrawalSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int j = 0; j < paymentForms.size(); j++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);
        paymentTotalSum = paymentTotalSum
            .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("total")));
        paymentWithdrawalSum = paymentWithdrawalSum
            .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("withdrawal")));
      }
      // Only non-default currencies get a currency row; the default currency's totals are computed
      // but never saved.
      if (!isDefaultCurrency) {
        FieldStruct currencies2 = new FieldStruct();
        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentWithdrawalSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        currencies2.setBigDecimal("dokkwota", paymentTotalSum.asBigDecimal());
        currencies2.setInteger("dokid", docId);

        CurrencyLineRepository.insertCurrency(currencies2, session, false, logger);
      }
    }
  }

  /**
   * Returns null when there is no source; otherwise whatever pending amount the source hands out
   * for this id and balance.
   */
  private INumber lookupAmount(CashDrawerAccumulator source, int oid, String balance) {
    INumber pending = null;
    if (source != null)
      pending = source.takePending(oid, balance);
    return pending;
  }

  private void saveCurrencyPayments(
      int dokId, boolean isPayment, ValueList3 currencies, CashDrawerAccumulator cashDrawerAccumulator,
      DbConnection session
  ) throws SqlParseException, DataException {
    for (int i4 = 0; i4 < currencies.size(); i4++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i4);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      INumber paymentSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int j = 0; j < paymentForms.size(); j++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);

        // Default-currency items are skipped per payment form, so their sum stays zero; the
        // accumulator amount may still be added below, but the save is skipped for the default
        // currency anyway.
        if (isDefaultCurrency) {
          continue;
        }
        // Only payment forms of type 0 count toward the foreign-currency sum; every other type is
        // left out.
        if (paymentForm.getInteger("type") != 0) {
          continue;
        }
        if (isPayment) {
          paymentSum = paymentSum
              .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("totalCashier")));
        } else {
          paymentSum = paymentSum
              .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("total")));
        }
      }
      // Amounts already held in the cash drawer for this currency are added on top of the
      // payment-form sum before the row is written.
      if (cashDrawerAccumulator != null) {
        DocCurrency kw = cashDrawerAccumulator.getForeignEntry(currencyId);
        if (kw != null) {
          paymentSum = paymentSum.add(kw.getCurrencyAmount());
        }
      }
      if (!isDefaultCurrency) {
        FieldStruct currencies2 = new FieldStruct();
        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        // The document amount is the foreign sum times the rate, e.g. 100.00 at rate 4.25 gives
        // 425.00; this differs from saveCurrencyTotals, which stores the summed "total" field
        // instead.
        currencies2.setBigDecimal("dokkwota", paymentSum.multiply(exchangeCurrencyRate).asBigDecimal());
        currencies2.setInteger("dokid", dokId);

        CurrencyLineRepository.insertCurrency(currencies2, session, false, logger);
      }
    }
  }

  private void savePaymentsByKind(
      int dokId, AmountType typKwoty, ValueList3 currencies,
      DbConnection session
  ) throws SqlParseException, DataException {
    for (int i4 = 0; i4 < currencies.size(); i4++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i4);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      INumber paymentSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int i6 = 0; i6 < paymentForms.size(); i6++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(i6);

        if (isDefaultCurrency) {
          continue;
        }
        if (paymentForm.getInteger("type") != 0) {
          continue;
        }
        String paymentType = "";
        // Each amount kind reads one field of the payment form; a missing or null field adds
        // nothing, and an unlisted kind adds nothing for every form.
        switch (typKwoty) {
          case typKwotyWplata:
            paymentType = "PaymentIn";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplata:
            paymentType = "PaymentOut";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplataDoBanku:
            paymentType = "PaymentOutToBank";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplataZwroty:
            paymentType = "PaymentOutOnRefund";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyOtwarcie:
            paymentType = "PaymentInOnOpen";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplataMojeRachunki:
            paymentType = "PaymentTotalBill";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplatyCashBack:
            paymentType = "PaymentTotalCashBack";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyBonCard:
            paymentType = "PaymentTotalBonCard";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyNrb:
            paymentType = "PaymentTotalBillNrb";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKowtyWplataPaySafe:
            paymentType = "PaymentTotalBillPaySafe";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatDoladEnerg:
            paymentType = "PaymentTotalBillEnergy";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyGiftCard:
            paymentType = "PaymentTotalGiftCard";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          default:
            break;
        }

      }

      // Unlike the other currency savers, a row is written only for a positive sum, so zero or
      // net-negative amounts of this kind leave no row; default-currency items always end at zero
      // and are never saved.
      if (paymentSum.isPositive()) {
        FieldStruct currencies2 = new FieldStruct();

        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        currencies2.setBigDecimal("dokkwota", paymentSum.multiply(exchangeCurrencyRate).asBigDecimal());
        currencies2.setInteger("dokid", dokId);

        CurrencyLineRepository.insertCurrency(currencies2, session, false, logger);
      }
    }
  }

  private void savePoints(Integer docId, Integer uzId, FieldAccessor doc, DbConnection session)
      throws SqlParseException, DataException {
    // Documents without a points table are left untouched, including the gift and refund reserve
    // updates done in the legacy path.
    if (!doc.hasField("LoyaltyPointsTable")) {
      return;
    }

    // When the transaction manager reports support, points go through the importer; otherwise the
    // legacy path writes them from the customer card structure.
    if (transactionManager.isSupported()) {
      LoyaltyPointsImporter
          .importLoyaltyPoints(docId, uzId, doc, logger, statusText, session);
    } else {
      if (logger != null) {
        logger.log(Level.INFO, "Zapis punktów do bazy PC-Market w oparciu o strukturę kart "
            + "klienta (wersja PCM < 7.4.121) -  dla dokid = " + docId);
      }

      savePointsLegacy(docId, uzId, doc, session);
    }
  }

  //in case of PCM version < 7.4.121
  private void savePointsLegacy(Integer docId, Integer uzId, FieldAccessor doc,
      DbConnection session)
      throws SqlParseException, DataException {
    Integer klientId = null;
    String klientExtId = doc.getString("CustomerExtId");
    if (klientExtId != null) {
      try {
        // An unparsable customer id leaves the customer unknown, so awarded points are skipped but
        // discounts are still saved.
        klientId = converter.parseCustomerExtId(klientExtId);
      } catch (SqlParseException ep) {
        klientId = null;
      }
    }

    StructValue wezelPunktyLojalnosciowe = new StructValue(DataType4.STRUCT);
    FieldStruct wezelPunkt;

    ValueList3 wartosciPunktow = doc.getTable("LoyaltyPointsTable");
    Value2 dokIdValue = clock.intId(docId);
    int kolejnosc;
    Integer kol;
    HashMap docKolejnosci = new HashMap();//mapa kolejnosci, klucz = dokId;regulaId

    for (int i = 0; i < wartosciPunktow.size(); i++) {
      FieldAccessor wartoscPunktow = (FieldAccessor) wartosciPunktow.getItem(i);

      int type = wartoscPunktow.getInteger("Type");
      Integer idReguly = null;

      try {
        String regulaId = wartoscPunktow.getString("RuleExtId");
        // Only the first leading "P" or "L" is stripped, e.g. "P42" becomes 42; any other
        // non-numeric id is logged and the whole line is skipped.
        if (regulaId.startsWith("P")) {
          regulaId = regulaId.replaceFirst("P", "");
        } else if (regulaId.startsWith("L")) {
          regulaId = regulaId.replaceFirst("L", "");
        }
        idReguly = Integer.parseInt(regulaId);
      } catch (RuntimeException re) {
        logger.log(Level.SEVERE, localizeMessage("Zapis punktów lojalnosciowych"), re);
      }

      if (idReguly != null) {
        // Type 0 lines are collected as awarded points; every other type is stored as a rule
        // discount on the document.
        if (type == 0) {
          wezelPunkt = new FieldStruct();
          wezelPunkt.setIdentifier("RuleId", clock.intId(idReguly));
          wezelPunkt.setBigDecimal("PointsNumber",
              wartoscPunktow.getBigDecimal("points"));

          wezelPunktyLojalnosciowe.add(wezelPunkt);
        } else {
          INumber wartoscRabatu;
          String tekstRegula;
          RegulaDok regulaDok;
          try {
            wartoscRabatu = TNumbersFactory.createNumber(wartoscPunktow.getBigDecimal
                ("Discount"));
            tekstRegula = wartoscPunktow.getString("Str1");
            //ustalenie kolejnosci
            String key = Integer.toString(docId) + ";" + Integer.toString(idReguly);
            // The order number counts repeats of the same document and rule pair from 0, so three
            // discounts of rule 7 get 0, 1 and 2.
            kol = (Integer) docKolejnosci.get(key);
            if (kol == null) {
              kolejnosc = 0;
            } else {
              kolejnosc = kol + 1;
            }
            docKolejnosci.put(key, kolejnosc);
            regulaDok = new RegulaDok();
            regulaDok.setDokId(docId);
            regulaDok.setRegulaId(idReguly);
            regulaDok.setWartosc(wartoscRabatu);
            regulaDok.setTekst(tekstRegula);
            regulaDok.setKolejnosc(kolejnosc);
            regulaDok.save(true, session, false);

          } catch (SqlParseException ep) {
            throw new DataException(ep.getMessage(), ep);
          }
        }
      }
    }

    Value2 klientId2 = null;
    if (klientId != null) {
      klientId2 = clock.intId(klientId);
    }

    // Points are awarded only when at least one type 0 line was collected and the customer is
    // known; a failure here is logged and does not stop the rest.
    if (wezelPunktyLojalnosciowe.size() > 0 && klientId2 != null) {
      try {
        FieldStruct odebranePunkty = new FieldStruct();
        odebranePunkty.setTable("PointsDetails",
            wezelPunktyLojalnosciowe);
        LoyaltyPointsRules
            .awardPoints(session, klientId2, dokIdValue, uzId, odebranePunkty, clock, false);
      } catch (Exception e) {
        logger.log(Level.SEVERE, localizeMessage("Zapis punktów lojalnosciowych"), e);
      }
    }

    if (doc.hasField("IsfiscalPresent") && doc.getBoolean("IsfiscalPresent")) {
      updateCustomerPointsBalance(doc, session);
    }

    if (doc.hasField("IsfiscalPresentRefund") && doc.getBoolean("IsfiscalPresentRefund")) {

      INumber pointsSum = TNumbersFactory.ZERO;
      ValueList3 wartosciPunktow2 = doc.getTable("LoyaltyPointsTable");
      // only the first line's discount is taken
      if (wartosciPunktow2.size() > 0) {
        FieldAccessor wartoscPunktow = (FieldAccessor) wartosciPunktow2.getItem(0);
        pointsSum = TNumbersFactory
            .createNumber(wartoscPunktow.getBigDecimal("Discount"));
      }

      // This parses the customer id directly, so a null or non-numeric id throws here, unlike the
      // guarded parse above.
      unnamed.Counterparty.addToReserve(session,  Integer.valueOf(doc.getString("CustomerExtId")),
           pointsSum, false);
    }
  }

  @SneakyThrows
  private void updateCustomerPointsBalance(FieldAccessor doc, DbConnection session) {
    String customerId = doc.getString("CustomerExtId");
    if (customerId == null) {
      return;
    }

    ValueList3 ruleValues = doc.getTable("LoyaltyPointsTable");
    INumber numberOfPoints = TNumbersFactory.ZERO;


    for (int i = 0; i < ruleValues.size(); i++) {
      FieldAccessor ruleValue = (FieldAccessor) ruleValues.getItem(i);
      if (ruleValue.hasField("RuleType")) {
        RuleType type = AbstractRule.ruleTypeFromCode(ruleValue.getInteger("RuleType"));
        // Only gift-issue rule lines with a non-null discount add to the points, summed across all
        // matching lines.
        if (type == RuleType.Regula_FiskalneWydaniePrezentu && ruleValue.getObject("Discount") != null) {
          numberOfPoints = numberOfPoints.add(TNumbersFactory.createNumber(ruleValue.getBigDecimal("Discount")));
        }
      }
    }

    String points = null;
    String pc_ds = "select Rezerwa1 from Kontrahent where KontrId = :dKontrId";

    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramString("dKontrId", customerId));

    FieldAccessor pointsRow;
    try {
      pointsRow = SqlDbQueries
          .readStructOrNull(session, pc_ds, params, (RowTransformer) null, false);
      if (pointsRow != null) {
        points = pointsRow.getString("Rezerwa1");
      }
    } catch (SqlParseException e) {
      e.printStackTrace();
    }

    // Nothing is written when the customer row or its reserve field is missing, so an absent
    // customer gets no update.
    if (points != null) {
      INumber firstNumberFromPointList = LoyaltyPointsRules.parseFirstNumber(points);

      firstNumberFromPointList = firstNumberFromPointList.add(numberOfPoints);
      points = LoyaltyPointsRules.addToNumberList(points, firstNumberFromPointList);
      pc_ds = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
      // The parameter list already holds the customer id from the select, so the update reuses it
      // and only adds the new reserve value.
      params.add(SqlDbQueries.paramString("dRezerwa1", points));

      try {
        SqlDbQueries.executeWrite(session, pc_ds, params, "", false);
      } catch (SqlParseException e) {
        logger.log(Level.SEVERE, localizeMessage(
            "Nie można stanu punktów na karcie klienta dla fiskalnego wydania prezentu [punkty:"
                + points + " kontrachentId:" + customerId + "]"));
        e.printStackTrace();
      }
    }
  }

  public boolean isPcmAvailable() {
    return transactionManager.pingDatabase();
  }

  public FieldAccessor buildSystemInfo() throws SqlParseException {
    FieldStruct result = new FieldStruct();
    boolean isConnected = this.transactionManager.isConnected();

    // The printer is loaded once while connected; after that, or when disconnected, only the
    // transmission-stop flag is refreshed, and only with a connection.
    if (printerLoaded || !isConnected) {
      try {
        if (isConnected) {
          communicationSuspended = readTransmisjaStop(cashRegisterId);
        }
      } catch (Throwable th) {
        throw new SqlParseException(th.getMessage(), th);
      }
    } else {
      loadPrinter(printerNumber);
      printerLoaded = true;
    }

    String lastUpdate = "";
    String lastErrorMessage = "";
    String passwordCaseSensitive = "";
    if (isConnected) {
      DbConnection session = null;
      try {
        session = transactionManager.openSession();

        Config tempConfig;
        tempConfig = Config
            .getOrCreate(session, "Ksiegowosc", "KoniecOkresuZamknietego", false);
        // Cleared first so that a short or unparsable config value leaves no stale closed-period
        // date.
        closedPeriodDate = null;

        // Only the first eight characters are read as yyyyMMdd, e.g. "20240131xyz" gives the 31st
        // of January; parse errors are ignored.
        if (tempConfig.getValue().length() >= 8) {
          try {
            closedPeriodDate = DateFactory
                .parseWithPattern("yyyyMMdd", tempConfig.getValue().substring(0, 8));
          } catch (Throwable th) {
            //do nothing
          }
        }

        String paramValue = Config.getParamValue(session, ConfigParameter
            .pcmparSprzedazFaktDoParZmianaVat2014);
        // An empty parameter leaves the flag unset rather than false.
        if (paramValue.length() > 0) {
          if (paramValue.equalsIgnoreCase("1")) {
            result.setBoolean("SprzedazFaktDoParZmianaVat2014", true);
          } else {
            result.setBoolean("SprzedazFaktDoParZmianaVat2014", false);
          }
        }

        tempConfig = Config.getOrCreate(session, "Firma", "NrSklepu", false);
        if (tempConfig.getValue().length() > 0) {
          // A non-numeric store number throws here, and the outer catch turns it into a
          // SqlParseException after closing the session.
          result.setInteger("NrSklepu", Integer.parseInt(tempConfig.getValue()));
        }

        lastUpdate = Config.getParamValue(session, ConfigParameter.mplatformLastUpdate);
        lastErrorMessage = Config.getParamValue(session, ConfigParameter.mplatformLastErrorMsg);
        passwordCaseSensitive = Config.getParamValue(session, ConfigParameter.pcmparPasswordCaseSensitive);
      } catch (Throwable th) {
        throw new SqlParseException(th.getMessage(), th);
      } finally {
        if (session != null) {
          session.close();
        }
      }
    }

    result.setBoolean("IsLotControlSupported", isSessionActive());
    result.setBoolean("CzyAutomatyczneMpDoMw", autoMpToMw);
    result.setBoolean("IsPriceFifoInThePriceStore", transactionManager.isFifoPriceInMag());
    result.setBoolean("CzyJestObslugaWieluKontKlienta", transactionManager.isSupported());
    result.setBoolean("RegulyRabatowe", transactionManager.isDiscountRulesEnabled());
    result.setBoolean("IsTrybChmurowy", cloudMode);
    result.setString("PcLoyaltyResourcesUrl",
        transactionManager.getResourcesUrl());
    result.setBoolean("IsPCLPeriodicityRuleSupported",
        transactionManager.isCyclicEnabled());
    result.setString("MPlatform_LastUpdate", lastUpdate);
    result.setString("MPlatform_LastErrorMessage", lastErrorMessage);
    result.setString("PasswordCaseSensitive", passwordCaseSensitive);

    // The flag is only ever set to true; when communication is not suspended the field is left
    // out.
    if (this.communicationSuspended) {
      result.setBoolean("TransmisjaStop", true);
    }

    // Serial info is added only outside cloud mode and only for the two named operators, compared
    // without case.
    if (!this.cloudMode && (lastOperator.equalsIgnoreCase("K17") || lastOperator
        .equalsIgnoreCase("mPos"))) {
      FieldAccessor serialInfo = loadSerialInfo();
      if (serialInfo != null) {
        result.setStruct("SerialInfo", serialInfo);
      }
    }

    return result;
  }

    public ValueList3 getFakturaInfos() throws SqlParseException {
        StructValue result = new StructValue(DataType4.STRUCT);
        // When not connected the result is an empty list, not an error.
        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();
                RefreshableView cursor = SqlDbQueries.openRowIterator(conn, "select * from KasPar where KasaId=" + cashRegisterId + " and ParNazwa like 'Pos7_FakturaDoParInfo_%' order by ParNazwa", SqlDbQueries.newParamList(), (RowTransformer) null,
                    false);
                while (cursor.next()) {
                    // Each parameter value holds two numbers split on ';': the first is the text
                    // document id, the second the invoice document id.
                    String[] ss = cursor.getModel().getString("ParWartosc").split("[;]");
                    DocumentText text = DocumentText.findByKey(conn, Integer.parseInt(ss[0]), 16, false);
                    DepositDocument depositDoc = DepositDocument.loadById(Integer.parseInt(ss[1]), conn, false);
                    // Entries whose text or invoice no longer loads are skipped silently, so the
                    // result can be shorter than the number of parameter rows.
                    if (text != null && depositDoc != null) {
                        String[] ss1 = text.getTekst().split("[;]");
                        FieldStruct row = new FieldStruct();
                        row.setInteger("NrKasy", Integer.valueOf(Integer.parseInt(ss1[1])));
                        row.setInteger("NrSystemowy", Integer.valueOf(Integer.parseInt(ss1[2])));
                        // The receipt time is optional: only texts with a fourth field carry it,
                        // read as epoch milliseconds.
                        if (ss1.length > 3) {
                            row.setDate("CzasParagonu", new Date(Long.parseLong(ss1[3])));
                        }
                        row.setString("NrFaktury", depositDoc.getNrDok());
                        row.setString("DataFaktury", depositDoc.getData().format2("yyyy.MM.dd"));
                        row.setInteger("DokId", depositDoc.getDokId());
                        result.add(row);
                    }
                }
                cursor.close();
            } catch (Throwable f) {
                throw new SqlParseException(f.getMessage(), f);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        return result;
    }

    public void deleteFakturaInfos() throws SqlParseException {
        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();
                // Removes every invoice-info parameter of this cash register at once, with no
                // transaction and no check of how many rows were affected.
                SqlDbQueries.executeStatic(conn, "delete from KasPar where KasaId=" + cashRegisterId + " and ParNazwa like 'Pos7_FakturaDoParInfo_%'", "", false);

            } catch (Throwable f) {
                throw new SqlParseException(f.getMessage(), f);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
    }

    public FieldAccessor loadSerialInfo() throws SqlParseException {
        FieldAccessor record = null;

        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();

                // The previous checksum is passed in, and a new one replaces it only when the
                // returned record carries one; the next call compares against it.
                record = SerialChecker.buildSerialInfo(conn, docTitle);

                if (record.hasField("SerialInfoChecksum")) {
                    docTitle = record.getString("SerialInfoChecksum");
                }
            } catch (Throwable e) {
                throw new SqlParseException(e.getMessage(), e);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        // Returns null when not connected.
        return record;
    }

    @SneakyThrows
    private void updateClosedPeriod(CalendarDate day) throws DbConnectionException {
        DbConnection conn = null;
        boolean ownTransaction = false;

        try {
            conn = transactionManager.openSession();

            // Joins a transaction the caller already opened and commits or rolls back only a
            // transaction begun here.
            if (!conn.isInTransaction()) {
                conn.beginTransaction();
                ownTransaction = true;
            }

            // Moves the earliest settlement day to the given day, so only that one row changes; an
            // empty table leaves it untouched.
            FieldAccessor record = SqlDbQueries.readStructOrNull(conn, "select min(Dzien) as dzien1 from DzienRozl", SqlDbQueries.newParamList(), (RowTransformer) null, false);
            if (record != null) {
                if (record.hasField("dzien1") && record.getObject("dzien1") != null) {
                    CalendarDate date = DateFactory.fromDate(record.getDate("dzien1"));

                    String sql = "update DzienRozl set Dzien=:dDzien where Dzien=:dDzien1";

                    ArrayList list = SqlDbQueries.newParamList();
                    list.add(SqlDbQueries.paramDateTime("dDzien", day.copy()));
                    list.add(SqlDbQueries.paramDateTime("dDzien1", date.copy()));

                    SqlDbQueries.executeWrite(conn, sql, list, "", false);
                }
            }

            Config config = new Config();
            config.setGroup("Ksiegowosc");
            config.setName("KoniecOkresuZamknietego");
            // The closed-period end is stored as yyyyMMdd, e.g. 20240131.
            config.setValue(day.format2("yyyyMMdd"));
            config.save(true, conn, false);

            if (ownTransaction) {
                conn.commit();
            }
        } catch (Throwable f) {
            if (ownTransaction) {
                conn.rollback();
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @SneakyThrows
    public CalendarDate getClosedPeriod() throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            // Returns the database server time.
            return SqlDbQueries.getServerTime(conn, false);

        } finally {
            if (conn != null)
                conn.close();
        }

    }

    public void closeSession() {
        transactionManager.testConnection();
        // The flags are reloaded only when the database answers the ping after the connection
        // test.
        if (transactionManager.pingDatabase()) {
            releaseConnection();
        }
    }

    public void setListener(TextLinesSink listener) {
        transactionManager.setListener(listener);
    }

    public void resetSession() {
        transactionManager.close();
    }

    public void recalculatePozdokValues() throws SqlParseException {
        // After a lost session the flag cleanup is skipped on purpose, leaving the flags in place
        // rather than clearing them on an unreliable connection.
        if (connectionLost) {
            logger.log(Level.SEVERE,
                    localizeMessage("Sesja połączenia została przerwana, flagi WZapisie nie zostaną usunięte"));
            return;
        }
        // With no flag prefix there is nothing to select, because the LIKE pattern would match
        // every flag text.
        if (flagPrefix.length() == 0) {
            return;
        }

        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();

            ArrayList list = findPozdokDocuments(conn);
            Integer minUserId = getMinUserId();

            for (FieldAccessor record : (ArrayList<FieldAccessor>) list) {
                RefreshableView cursor = null;
                try {
                    Integer docId = record.getBigDecimal("DokId").intValue();
                    int docType = record.getInteger("TypDok");
                    cursor = PositionService.findPozycjeByDokId(docId.intValue(), conn, false);

                    INumber netTotal = TNumbersFactory.ZERO;
                    INumber taxTotal = TNumbersFactory.ZERO;
                    ArrayList<Category2> changedItems = new ArrayList<Category2>();
                    // Items are read and recalculated before the transaction starts, so the read
                    // phase holds no locks.
                    while (cursor.next()) {
                        FieldAccessor values = calculatePozdokValues(conn, minUserId.intValue(), cursor.getModel(), docType);
                        Category2 category = new Category2(values);
                        
                        if (values.getBoolean("PozdokUpdate")) {
                            changedItems.add(category);
                        }

                        // Sums are rounded per item to 4 decimals before adding, so the total can
                        // differ from rounding the grand sum.
                        netTotal = netTotal.add(category.getNetto().round(4));
                        taxTotal = taxTotal.add(category.getPodatek().round(4));
                    }
                    // Each document gets its own transaction; one failure rolls back only that
                    // document and stops the loop, leaving earlier documents committed.
                    transactionManager.commit(conn);

                    for (Category2 category : changedItems) {
                        category.save(true, conn, false);
                    }

                    // Type 10 documents keep a VAT breakdown and header totals, which are rebuilt
                    // from the saved items; other types only get stock net and tax written.
                    if (docType == 10) {
                        DepositDocument depositDoc = DepositDocument.loadById(docId.intValue(), conn, false);
                        ArrayList breakdown = Category2.findAllSorted(docId.intValue(), conn, false);

                        TotalsCalculator calculator = ItemListDocuments.createDocument(new DocumentSettings(depositDoc, true), breakdown);

                        // the document's breakdown is rebuilt from the recalculated items
                        DocBreakdownDao.deleteBreakdowns(docId.intValue(), conn, false);
                        for (RozbicieDokRecord rec : (ArrayList<RozbicieDokRecord>) calculator.getEntries()) {
                            rec.setDokId(docId.intValue());
                            rec.saveWithTaxRate(conn, false, null, false);
                        }

                        depositDoc.setNetto(calculator.getTotalNet());
                        depositDoc.setPodatek(calculator.getTotalGross());
                        depositDoc.setNettoMag(calculator.getItemsNet());
                        depositDoc.setPodatekMag(calculator.getItemsGross());

                        depositDoc.saveDirect(true, conn, false);

                    } else {
                        FieldStruct fs = new FieldStruct();
                        fs.setInteger("dokid", Integer.valueOf(docId.intValue()));
                        fs.setBigDecimal("NettoMag",netTotal.asBigDecimal());
                        fs.setBigDecimal("PodatekMag", taxTotal.asBigDecimal());

                        AssociationChecker.writeRecord(fs, conn, false, logger);
                    }

                    // Clearing the flags inside the same transaction keeps a document from being
                    // reprocessed unless its values were committed.
                    clearDokFlags(conn, docId.intValue());

                    transactionManager.commitQuietly(conn);

                } catch (Exception e) {
                    e.printStackTrace();

                    if (conn.isInTransaction()) {
                        transactionManager.rollbackQuietly(conn);
                    }

                    logger.log(Level.SEVERE, localizeMessage("[przeliczWartosciPozdokowDlaTowarowZPartiRozliczonych] \n" + e.getMessage()), e);
                    throw new SqlParseException(e.getMessage());

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        } finally {
            if (conn != null) {
                conn.close();
            }
        }

    }

    @SneakyThrows
    private ArrayList findPozdokDocuments(DbConnection conn) {
        // Selects documents carrying a meaning-110 text that starts with the flag prefix, limited
        // to the listed document types.
        String selectDocs = " SELECT dokid,typdok FROM dok " + " WHERE dokid IN (SELECT DokId FROM TekstDok WHERE Znaczenie=:dZnaczenie AND Tekst LIKE :dTekst)";
        selectDocs = selectDocs + " AND typDok IN (";
        selectDocs = selectDocs + "21,";
        selectDocs = selectDocs + "4,";
        selectDocs = selectDocs + "5,";
        selectDocs = selectDocs + "33,";
        selectDocs = selectDocs + "8,";
        selectDocs = selectDocs + "7,";
        selectDocs = selectDocs + "23,";
        selectDocs = selectDocs + "10,";
        selectDocs = selectDocs + "6,";
        selectDocs = selectDocs + "25 ) ";


        ArrayList list = SqlDbQueries.newParamList();
        list.add(SqlDbQueries.paramInt("dZnaczenie", 110));
        list.add(SqlDbQueries.paramString("dTekst", flagPrefix + "%"));

        RefreshableView cursor = SqlDbQueries.openRowIterator(conn, selectDocs, list, (RowTransformer) null, false);
        ArrayList<FieldAccessor> docs = new ArrayList<FieldAccessor>();
        try {
            while (cursor.next()) {
                docs.add(cursor.getModel());
            }
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return docs;
    }

    @SneakyThrows
    private FieldAccessor calculatePozdokValues(DbConnection conn, int minUserId, FieldAccessor record, int docType) throws DataException {
        INumber minusQty;
        INumber plusQty;
        TNumbersFactory.createNumber(record.getBigDecimal("iloscminus")).isPositive();
        // outgoing positions (only a minus quantity) get negative values
        int reverse = 0;
        minusQty = TNumbersFactory.createNumber(record.getBigDecimal("iloscMinus"));
        plusQty = TNumbersFactory.createNumber(record.getBigDecimal("iloscPlus"));
        // Only a pure outgoing position is reversed; a position with both quantities stays
        // positive.
        if (plusQty.isZero() && minusQty.isPositive()) {
            reverse = 1;
        } 
        
        RefreshableView cursor = DocPartyAllocation.selectOpenAllocations(conn, Integer.valueOf(record.getBigDecimal("DokId").intValue()), record.getInteger("Kolejnosc"), Integer.valueOf(minUserId));
        ArrayList<DocPartyAllocation> partArray = new ArrayList<DocPartyAllocation>();
        while (cursor.next()) {
            partArray.add(new DocPartyAllocation(cursor.getModel()));
        }
        if (cursor != null) {
            cursor.close();
        }
        
        INumber vat = TNumbersFactory.ZERO;
        INumber qtyTotal = TNumbersFactory.ZERO;
        INumber netTotal = TNumbersFactory.ZERO;
        INumber vatTotal = TNumbersFactory.ZERO;

        for (DocPartyAllocation pozdokParty : partArray) {
            INumber partyQty = TNumbersFactory.createNumber(pozdokParty.getIloscPrt());
            TNumbersFactory.createNumber(TNumbersFactory.ZERO);
            INumber rate = pozdokParty.getStawka();
            // Party quantities are summed as absolute values; the sign comes only from the reverse
            // flag.
            INumber absQty = partyQty.isNegative()?TNumbersFactory.createNumber(partyQty.negate()):TNumbersFactory.createNumber(partyQty);
            INumber net = absQty.multiply(pozdokParty.getCenaZak());
            // A missing or non-positive rate keeps the VAT from the previous party, so a zero-rate
            // party after a taxed one adds that party's VAT again.
            if (rate != null && rate.isPositive()) {
                vat = PrintLineFactory.calcVat(PrintLineFactory.vatTypeFor(false, rate.asBigDecimal()),
                        rate.divideStd(TNumbersFactory.HUNDRED, 2), net);
            }
            qtyTotal = qtyTotal.add(absQty).round(6);
            if (reverse != 0) {
                net = net.negate();
                vat = vat.negate();
            }
            netTotal = netTotal.add(net).round(6);
            vatTotal = vatTotal.add(vat).round(6);
        }

        // A zero quantity or zero net total means no usable party data, so the stock price is used
        // and the item is not marked for update.
        if (qtyTotal.isZero() || netTotal.isZero()) {
            // no settled parties: values come from the stock price of the position
            INumber stockPrice = TNumbersFactory.createNumber(record.getBigDecimal("cenaMag"));
            INumber taxRate = TNumbersFactory.createNumber(record.getInteger("stawka").intValue());
            INumber quantity = TNumbersFactory.ZERO;
            // With both quantities set, or both zero, the quantity stays zero and so do net and
            // tax.
            if (plusQty.isPositive() && minusQty.isZero()) {
                quantity = TNumbersFactory.createNumber(plusQty);
            } else if (minusQty.isPositive() && plusQty.isZero()) {
                quantity = TNumbersFactory.createNumber(minusQty).negate();
            }

            INumber netValue = quantity.multiply(stockPrice).round(6);

            if (taxRate != null && taxRate.isPositive()) {
                vatTotal = PrintLineFactory.calcVat(PrintLineFactory.vatTypeFor(false, taxRate.asBigDecimal()),
                        taxRate.divideStd(TNumbersFactory.HUNDRED, 2), netValue).round(6);
            }

            FieldStruct fs = new FieldStruct();
            fs.setBigDecimal("Netto",netValue.asBigDecimal());
            fs.setBigDecimal("Podatek",vatTotal.asBigDecimal());
            fs.setBigDecimal("CenaMag", stockPrice.asBigDecimal());
            fs.setBoolean("PozdokUpdate",Boolean.valueOf(false));
            return fs;

        } else {
            // The average price is net over quantity to 4 decimals, made positive: net -25.00 over
            // quantity 10 gives 2.5000.
            INumber averagePrice = netTotal.divideStd(qtyTotal, 4);
            if (averagePrice.isNegative()) {
                averagePrice = averagePrice.negate();
            }

            FieldStruct fs = new FieldStruct();
            fs.setBigDecimal("Netto",netTotal.asBigDecimal());
            fs.setBigDecimal("Podatek",vatTotal.asBigDecimal());
            fs.setBigDecimal("CenaMag", averagePrice.asBigDecimal());

            // Only type 10 documents also get the average price as their purchase price.
            if (docType == 10) {
                fs.setBigDecimal("CenaPorab", averagePrice.asBigDecimal());
            }

            fs.setInteger("PMId",record.getInteger("pmid"));
            fs.setBoolean("PozdokUpdate",Boolean.valueOf(true));
            

            // Recalculated fields override the matching fields of the source row.
            return DataUtils.toMutable(DataUtils.merge(record, fs)) ;
        }
    }

    public void shutdown() {
        // Without a connection manager shutdown does nothing.
        if(transactionManager==null) return;
        if (transactionManager.pingDatabase()) {
            try {
                // A failed flag cleanup is logged but does not stop the disconnect.
                clearDirtyFlags();
            } catch (Throwable th) {
                logger.log(Level.SEVERE, localizeMessage(th.getMessage()),th);
            }
            transactionManager.disconnect(false);
        }
    }

    public void flushSession() throws SqlParseException {
        transactionManager.reconnect();
        releaseConnection();
    }

    @SneakyThrows
    private void releaseConnection() {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            TableResetter.resetAllTables(conn);
        } catch (SqlParseException ex) {
            if (logger != null) {
                logger.log(Level.SEVERE, localizeMessage(ex.getMessage()), ex);
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    public boolean isSessionActive() {
        return transactionManager.isConfigLoaded();
    }


    /**
     * Synchronized so that concurrent callers create only one handler.
     */
    private synchronized FiscalDocumentHandler getCalculator() {
        if (ackTracker == null) {
            ackTracker = PremiumWriter.create(connectionMode, printerNumber, transactionManager, logger);
        }
        return ackTracker;
    }

    @SneakyThrows
    public FieldAccessor getCurrentRecord(boolean flag) throws SqlParseException {
        return getCalculator().flush(flag);
    }

    public boolean isExchangeActive() {
        return exchangeActive;
    }

    @SneakyThrows
    public RowPair processDataExchangeObject(FieldAccessor record) throws SqlParseException {
        try {
            PcmObject pcm = new PcmObject(record);
            // Unrecognised object types are only logged; the object is still returned with its
            // data cleared.
            if (pcm.getObjectType() == FiscalErrorType.UnsupportedOperation) {
                logger.log(Level.INFO, localizeMessage("[processDataExchangeObject] Nierozpoznany typ obiektu"));

            } else if (pcm.getObjectType() == FiscalErrorType.IncorrectPaymentOnShiftOpen) {
                CalendarDate start = DateFactory.fromDate(pcm.getPcmData().getDate("TimeStart"));
                CalendarDate stop = DateFactory.fromDate(pcm.getPcmData().getDate("TimeStop"));
                int cashId = pcm.getPcmData().getInteger("kasaid");
                FieldStruct fs = new FieldStruct();
                fs.setList("table", readShiftDocuments(start, stop, cashId));
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.UpdateShiftOpen) {
                int docId = pcm.getPcmData().getInteger("dokid");
                int userId = pcm.getPcmData().getInteger("uzid");
                INumber payIn = TNumbersFactory.createNumber(pcm.getPcmData().getBigDecimal("payin"));
                FieldStruct fs = new FieldStruct();
                fs.setBoolean("update",Boolean.valueOf(updatePaymentOnShiftOpen(docId, userId, payIn, pcm.getPcmData().getString("link"), pcm.getPcmData().getString("operatorname"))));
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.DeleteDocument) {
                FieldAccessor data = pcm.getPcmData();
                // Checks for "Dokid" but reads "dokid"; a single id takes priority over a table of
                // ids.
                if (data.hasField("Dokid")) {
                    markDocumentInactive(data.getInteger("dokid").intValue());
                } else if (data.hasField("TableDokid")) {
                    ValueList3 table = data.getTable("TableDokid");
                    for (int i = 0; i < table.size(); i++) {
                        markDocumentInactive(Integer.parseInt(table.getItem(i).toString()));
                    }
                }

            } else if (pcm.getObjectType() == FiscalErrorType.ReadZmiana) {
                FieldAccessor data = pcm.getPcmData();
                StructValue rows = new StructValue(DataType4.STRUCT);
                RefreshableView cursor = ChangeLogDao.queryChanges(data, transactionManager.openSession(), true);
                while (cursor.next()) {
                    rows.add(cursor.getModel());
                }
                cursor.close();

                FieldStruct fs = new FieldStruct();
                fs.setList("table",rows);
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.UpdateFiscalReport) {
                FieldStruct fs = new FieldStruct();

            	ServiceReportExport report = new ServiceReportExport(pcm.getPcmData());

                try {
                	printFiscalReport(report);
                    fs.setBoolean("updateOk",Boolean.valueOf(true));
                } catch (Throwable th) {
                	th.printStackTrace();
                    fs.setBoolean("updateOk",Boolean.valueOf(false));
                }
                pcm.setPosData(fs);
            } else if (pcm.getObjectType() == FiscalErrorType.RemoveErrorDocument) {
            	pcm.setPosData(rollbackPcmDocument(pcm));
            	
            } else if (pcm.getObjectType() == FiscalErrorType.RemoveSummaryDocs) {
            	removeSummaryDocs(pcm);
            }

            // Incoming data is cleared before the reply, so only the data set by each branch goes
            // back.
            pcm.clearPcmData();
            return pcm;
        } catch (DataException e) {
            throw new SqlParseException("Błąd struktury danych", e);
        }
    }

    private void markDocumentInactive(int docId) throws SqlParseException, DataException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();

            FieldStruct fs = new FieldStruct();
            fs.setInteger("dokid",Integer.valueOf(docId));
            fs.setInteger("aktywny", Integer.valueOf(0));
            
            AssociationChecker.writeRecord(fs, conn, true, logger);

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private StructValue readShiftDocuments(CalendarDate start, CalendarDate stop, int cashId) throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            StructValue rows = new StructValue(DataType4.STRUCT);
            for (FieldAccessor record : (ArrayList<FieldAccessor>) CashDocumentFinder.findDocuments(start, stop, cashId, conn, false)) {
                rows.add(record);
            }
            return rows;

        } catch (DataException e) {
            throw new SqlParseException("Błąd struktury danych", e);

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private boolean updatePaymentOnShiftOpen(int docId, int userId, INumber payIn, String link, String operatorName) throws SqlParseException, DataException {
        DbConnection conn = null;

        try {
            conn = transactionManager.openSession();
            transactionManager.commit(conn);

            boolean updated = true;

            DepositDocument depositDoc = DepositDocument.loadById(docId, conn, false);
            // only a shift-open document (type 54) of the given user is updated
            if (depositDoc.getUzId() != userId || depositDoc.getTypDok() != 54) {
                updated = false;

            } else {
                depositDoc.setRazem(payIn);
                depositDoc.saveRecord(conn, false, logger);

                // Text meaning 31 holds the operator name and meaning 16 the link.
                TekstDokQueries.updateTekst(docId, 31, operatorName, conn, false);
                TekstDokQueries.updateTekst(docId, 16, link, conn, false);
            }

            transactionManager.commitQuietly(conn);
            return updated;

        } catch (SqlParseException e) {
            transactionManager.rollbackQuietly(conn);
            throw e;

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private void removeSummaryDocs(PcmObject pcm) throws SqlParseException {
        FieldStruct fs = new FieldStruct();
    	try {
            CalendarDate start = DateFactory.fromDate(pcm.getPcmData().getDate("DateStart"));
            CalendarDate stop = DateFactory.fromDate(pcm.getPcmData().getDate("DateStop"));
            int cashId = pcm.getPcmData().getInteger("kasaid");

            ReceiptCleanup.zeroSummaryDocuments(cashId, start, stop, transactionManager.openSession(), true, logger);

            // Detail receipt data is removed only when requested, after the summary documents have
            // been zeroed.
            if (pcm.getPcmData().getBoolean("RemoveDetailDocs")) {
                ReceiptCleanup.deleteReceiptData(cashId, start, stop, transactionManager.openSession(), true);
            }
            
            pcm.setPosData(fs);

    	} catch (SqlParseException e) {
    		throw new SqlParseException(e.getMessage(), e);
    	} catch (Throwable th) {
    		throw new SqlParseException(th.getMessage(), th);
    	}
    }

    public ValueList3 readTableDocuments(CalendarDate startDate, CalendarDate endDate, int priceGroupId, int countryId, int cashId, boolean positiveOnly) throws SqlParseException {
        return LotAllocationReader.readLots(transactionManager.openSession(), startDate, endDate, cashId, priceGroupId, countryId, converter, positiveOnly, true);
    }

    public ValueList3 readTableDocumentsReversed(CalendarDate startDate, CalendarDate endDate, int priceGroupId, int countryId, int cashId, boolean positiveOnly) throws SqlParseException {
        return LotAllocationReader.readLotsAlt(transactionManager.openSession(), startDate, endDate, cashId, priceGroupId, countryId, positiveOnly, converter, true);
    }

    public ValueList3 readDocumentsByType(int i, int i2, boolean z) throws SqlParseException {
        return LotAllocationReader.readLotsByType(transactionManager.openSession(), i, i2, z, converter, true);
    }

    public RefreshableView readDocumentsForDay(CalendarDate day, int i, int i2) throws SqlParseException {
        // Without loaded configuration an empty cursor is returned instead of querying.
        if (transactionManager.isConfigLoaded()) {
            return StockLot3.findChangedSince(transactionManager.openSession(), i, day, true);

        } else {
            return DataUtils.asCursor(new FieldAccessor[0]);
        }
    }


    public FieldAccessor sendDeliveryDocument(FieldAccessor fs) throws SqlParseException {
        // A non-null validation result is returned as-is and no document is created.
        FieldAccessor checkIssueDate = validateIssueDate(fs);
        if (checkIssueDate != null) {
            return checkIssueDate;
        }

        FlagSettings issueFlags = new FlagSettings();
        issueFlags.setEnabled(false);
        issueFlags.setLabel("correcteddeliveryquantity");
        issueFlags.setLocked(true);
        issueFlags.setCount(4);
        issueFlags.setRequired(true);
        // The issue document's deleted flag follows strict mode, while the receipt is always
        // flagged deleted.
        issueFlags.setDeleted(!strictMode);
        issueFlags.setCode(6);
        issueFlags.setVisible(true);

        FlagSettings receiptFlags = new FlagSettings();
        receiptFlags.setEnabled(true);
        receiptFlags.setLabel("correcteddeliveryquantity");
        receiptFlags.setLocked(true);
        receiptFlags.setCount(1);
        receiptFlags.setRequired(true);
        receiptFlags.setCode(3);
        receiptFlags.setVisible(true);
        receiptFlags.setDeleted(true);

        FieldAccessor createResult = saveLinkedDocument(fs, issueFlags);

        try {
            FieldStruct fromMw = new FieldStruct();
            fromMw.setBoolean("FromMW",Boolean.valueOf(true));

            
            // The receipt is linked to the issue by its id and marked as coming from the stock
            // transfer.
            FieldAccessor saveMpResult = saveMpDocument(DataUtils.merge(fs,fromMw),createResult.getString("DocId"), receiptFlags, strictMode);

            // The receipt id is added to the result only when the receipt was saved.
            if (saveMpResult.hasField("DocId")) {
            	FieldStruct structAccessor = DataUtils.toMutable(createResult);
                structAccessor.setString("PrzyjecieDocId",saveMpResult.getString("DocId"));
                createResult = structAccessor;
            }
            return createResult;

        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        }
    }
    
    public FieldAccessor sendReceiptDocument(FieldAccessor fs) throws SqlParseException {
        FieldAccessor checkIssueDate = validateIssueDate(fs);
        if (checkIssueDate != null) {
            return checkIssueDate;
        }

        FlagSettings issueFlags = new FlagSettings();
        issueFlags.setEnabled(false);
        issueFlags.setLabel("correcteddeliveryquantity");
        issueFlags.setLocked(true);
        issueFlags.setCount(4);
        issueFlags.setLocked(true);
        issueFlags.setCode(5);
        issueFlags.setVisible(!PrintLineFactory.isReturn(fs));

        FieldAccessor createResult = saveLinkedDocument(fs, issueFlags);

        // The paired receipt is created only for a cash register with role 1; otherwise only the
        // issue document is made.
        if (cashRegister != null && cashRegister.getRole().intValue() == 1) {

            try {
                FlagSettings receiptFlags = new FlagSettings();
                receiptFlags.setEnabled(true);
                receiptFlags.setLabel("correcteddeliveryquantity");
                receiptFlags.setLocked(true);
                receiptFlags.setCount(1);
                receiptFlags.setLocked(true);
                receiptFlags.setCode(2);
                receiptFlags.setVisible(true);

                FieldStruct fromMw = new FieldStruct();
                fromMw.setBoolean("FromMW",Boolean.valueOf(true));


                FieldAccessor saveMpResult = saveMpDocumentVariant(DataUtils.merge(fs,fromMw), createResult.getString("DocId"), receiptFlags,
                        false);

                try {
                    if (saveMpResult.hasField("DocId")) {
                        FieldStruct structAccessor = DataUtils.toMutable(createResult);
                        structAccessor.setString("PrzyjecieDocId",saveMpResult.getString("DocId"));
                        createResult = structAccessor;
                    }
                } catch (DataException e) {
                    throw new SqlParseException(e.getMessage(), e);
                }
            } catch (SqlParseException e) {
            	e.printStackTrace();
            } catch (DataException e) {
            	e.printStackTrace();
			}

        }

        return createResult;

    }

   /**
    * Dates are validated first. Any non-null rejection document is returned as it is, and nothing
    * is saved.
    */
   public FieldAccessor saveCorrectedDelivery(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(true);
         flags.setCount(2);
         flags.setRequired(true);
         flags.setCode(1);
         flags.setVisible(true);
         flags.setDeleted(false);
         return this.saveDocument2(document, flags);
      }
   }

   public FieldAccessor saveDeliveryCode49(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(false);
         flags.setCount(0);
         flags.setRequired(true);
         flags.setCode(49);
         flags.setVisible(false);
         flags.setDeleted(false);
         return this.saveOrderDocument(document, flags, true);
      }
   }

   public FieldAccessor saveDeliveryCode50(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(false);
         flags.setCount(0);
         flags.setRequired(true);
         flags.setCode(50);
         flags.setVisible(false);
         flags.setDeleted(false);
         return this.saveOrderDocument(document, flags, false);
      }
   }

   /**
    * Unlike the other save entry points, this one skips issue-date validation.
    */
   public FieldAccessor saveDeliveryCode24(FieldAccessor document) throws SqlParseException {
      FlagSettings flags = new FlagSettings();
      flags.setEnabled(false);
      flags.setLabel("correcteddeliveryquantity");
      flags.setLocked(true);
      flags.setCount(0);
      flags.setRequired(true);
      flags.setCode(24);
      flags.setVisible(true);
      flags.setDeleted(false);
      return this.saveDocument2(document, flags);
   }

   /**
    * Synchronized so that concurrent callers load the Premium register record only once into
    * currentDocument.
    */
   private synchronized FieldAccessor loadPremiumRegister() throws SqlParseException {
      boolean oneToOneOrOnline = this.connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer || this.connectionMode == ReceiptMode3.Online;
      // in these modes no Premium register record is read
      if(oneToOneOrOnline) {
         return null;
      } else if(this.currentDocument != null) {
         // The cached record is returned without a database read until something clears
         // currentDocument.
         return this.currentDocument;
      } else {
         DbConnection connection = this.transactionManager.openSession();

         try {
            this.currentDocument = CashRegisterQuery.findPcPosPremiumByNumber(this.printerNumber, connection, false);
            if(this.currentDocument == null) {
               // A register number missing from the database is an error rather than a null result
               // in the modes handled here.
               throw new SqlParseException("Brak informacji o kasie Premium nr [" + this.printerNumber + "]");
            }

            return this.currentDocument;
         } catch (DataException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mo\u017cna pobra\u0107 z bazy informacji o kasie Premium nr [" + this.printerNumber + "]"));
            throw new SqlParseException(ex.getMessage(), ex);
         } finally {
            if(connection != null) {
               connection.close();
            }

         }
      }
   }

   /**
    * After the stock document is saved, a separate issue document is created from the same input
    * without its customer print data, and its id is added to the result as WydanieDocId.
    */
   public FieldAccessor saveIssueDocument(FieldAccessor document) throws SqlParseException {
      FieldAccessor result = this.validateIssueDate(document);
      if(result != null) {
         return result;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(true);
         flags.setCount(4);
         flags.setRequired(true);
         flags.setCode(4);
         flags.setVisible(true);
         flags.setDeleted(false);
         result = this.saveDocument2(document, flags);

         try {
            if(result.hasField("DocId")) {
               FieldStruct issueSource = DataUtils.toMutable(document);
               issueSource.removeField("CustomerPrintData");
               FieldAccessor issue = this.saveReturnToIssue(issueSource, result.getString("DocId"));
               // If no issue document is produced, the stock document result is returned without
               // WydanieDocId.
               if(issue != null && issue.hasField("DocId")) {
                  FieldStruct withIssue = DataUtils.toMutable(result);
                  withIssue.setString("WydanieDocId", issue.getString("DocId"));
                  result = withIssue;
               }
            }

            return result;
         } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
         }
      }
   }

   /**
    * Saves one part of a multi-part document. Only when LastPart is set is the saved document
    * activated and flagged, in a second unit of work.
    */
   public FieldAccessor saveLastPartDocument(FieldAccessor document) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         try {
            ReceiptStateImpl2 state = this.createReceiptState();
            state.setDone(false);
            state.setIndex(this.magazineId);
            state.setConfirmed(false);
            this.transactionManager.rollback(connection);
            boolean flagged = hasFlag(connection, document);

            FieldAccessor saved = DocumentService3.saveDocument(connection, document, state, this.transactionManager.isConfigLoaded(), flagged, this.createDocumentKey(document, connection));
            // The null check reads "Lastpart" while the value reads "LastPart". Both keys are used
            // exactly as written here.
            boolean lastPart = document.hasField("Lastpart") && document.getBoolean("LastPart").booleanValue();
            this.transactionManager.commitQuietly(connection);
            if(lastPart && saved.hasField("DocId")) {
               this.transactionManager.commit(connection);
               int docId = Integer.parseInt(saved.getString("DocId"));
               DocumentService3.activateDocumentAndUpdateStock(connection, docId, true, ItemKind2.Nie, true, false);
               this.setFlag(connection, docId, this.isConnected(), false);
               this.transactionManager.commitQuietly(connection);
            }

            return saved;
         } catch (ReadException ex) {
            // Rollback is attempted only while the connection is still open, so a lost connection
            // does not raise a second error.
            if(connection.isConnected()) {
               this.transactionManager.rollbackQuietly(connection);
            }

            throw new SqlParseException(ex.getMessage(), ex);
         } catch (Exception ex) {
            if(connection.isConnected()) {
               this.transactionManager.rollbackQuietly(connection);
            }

            throw new SqlParseException(ex.getMessage(), ex);
         }
      } finally {
         connection.close();
      }
   }

   /**
    * Collects the ids a document's items refer to, with duplicates removed. When any three-part
    * text reference is found, only those are returned and RelatedReceipts is not read.
    */
   @SneakyThrows
   private static ListHolder collectRelatedIds(FieldAccessor document, DbConnection connection) throws SqlParseException {
      ListHolder holder = new ListHolder();
      ValueList3 items = document.getTable("DocItems");

      for(int i = 0; i < items.size(); ++i) {
         FieldAccessor item = (FieldAccessor)items.getItem(i);
         if(item.hasField("BaseItemExtId") && item.getObject("BaseItemExtId") != null) {
            String baseId = item.getString("BaseItemExtId");
            if(baseId.length() > 0) {
               // Splits on colons. For example, "12:5:7" gives three parts and the text "12:5",
               // while "42" gives document id 42.
               String[] parts = baseId.split("[:]");
               // three-part ids refer to document texts, others to document ids
               if(parts.length == 3) {
                  boolean found = false;
                  String text = parts[0] + ":" + parts[1];

                  for(int j = 0; j < holder.second.size(); ++j) {
                     if(((DocumentText)holder.second.get(j)).getTekst().equalsIgnoreCase(text)) {
                        found = true;
                        break;
                     }
                  }

                  if(!found) {
                     DocumentText documentText = new DocumentText();
                     documentText.setTekst(text);
                     holder.second.add(documentText);
                  }
                  continue;
               }

               boolean found = false;
               // A non-numeric first part throws NumberFormatException, which this method does not
               // catch.
               Integer docId = Integer.parseInt(parts[0]);

               for(int j = 0; j < holder.first.size(); ++j) {
                  if(((Integer)holder.first.get(j)).equals(docId)) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  holder.first.add(docId);
               }
            }
         }
      }

      if(holder.second.size() > 0) {
         return holder;
      } else {
         if(document.hasField("RelatedReceipts")) {
            ValueList3 receipts = document.getTable("RelatedReceipts");

            for(int i = 0; i < receipts.size(); ++i) {
               FieldAccessor receipt = (FieldAccessor)receipts.getItem(i);
               int relatedId = -1;
               // Related documents of type 34 are looked up as deposit documents by external id.
               // All others are looked up as receipt text by register, system number and time.
               if(receipt.getInteger("RelatedDocType").intValue() == 34) {
                  Integer depositId = DepositDocument.findIdByCentrDokId(connection, Integer.parseInt(receipt.getString("ReleatedExternalId")), false);
                  if(depositId != null) {
                     relatedId = depositId;
                  }
               } else {
                  CalendarDate relatedDate = DateFactory.copyOf(receipt.getDate("RelatedDateTime"));
                  relatedId = TekstDokQueries.findDokIdByTekst("RT", receipt.getInteger("RelatedPosNumber").intValue(), relatedDate, receipt.getInteger("RelatedSystemNumber").intValue(), connection, false, -1);
               }

               // Ids that are not found come back as zero or negative and are skipped, so they
               // never reach the list.
               if(relatedId > 0) {
                  holder.first.add(Integer.valueOf(relatedId));
               }
            }
         }

         return holder;
      }
   }

   /**
    * External invoices give their id directly. Other entries are resolved from receipt text, by
    * pattern match when matchLike is set and by exact text otherwise. Ids of zero or below are
    * dropped.
    */
   private static List getRelatedDocIds(ValueList3 related, boolean matchLike, DbConnection connection) throws SqlParseException {
      try {
         ArrayList ids = new ArrayList();

         for(int i = 0; i < related.size(); ++i) {
            FieldAccessor entry = (FieldAccessor)related.getItem(i);
            if(entry.hasField("IsExternalInvoice") && entry.getInteger("IsExternalInvoice").intValue() == 1) {
               int dokId = Integer.parseInt(entry.getString("DokId"));
               if(dokId > 0) {
                  ids.add(Integer.valueOf(dokId));
               }
            } else {
               CalendarDate relatedDate = DateFactory.copyOf(entry.getDate("RelatedDateTime"));
               int posNumber = entry.getInteger("RelatedPosNumber");
               int systemNumber = entry.getInteger("RelatedSystemNumber");
               int dokId;
               if(matchLike) {
                  dokId = TekstDokQueries.findDokIdLike("RT", posNumber, relatedDate, systemNumber, connection, false);
               } else {
                  dokId = TekstDokQueries.findDokIdByTekst("RT", posNumber, relatedDate, systemNumber, connection, false, -1);
               }

               if(dokId > 0) {
                  ids.add(Integer.valueOf(dokId));
               }
            }
         }

         return ids;
      } catch (SqlParseException ex) {
         throw ex;
      } catch (DataException ex) {
         throw new SqlParseException("TPcm72DbxDataSource.getRelatedDocs()", ex);
      }
   }

   /**
    * Reverses a saved document and returns its stock, so it never throws. Any failure is printed,
    * and the result reports Found and Remove as far as the work got.
    */
   public FieldStruct rollbackPcmDocument(PcmObject pcmObject) {
      boolean found = false;
      boolean removed = false;
      int documentId = 0;

      try {
         DocumentType3 linkType = DocumentType3.valueOf(pcmObject.getPcmData().getString("LinkType"));
         int posNumber = Integer.parseInt(pcmObject.getPcmData().getString("PosNumber"));
         int systemNumber = Integer.parseInt(pcmObject.getPcmData().getString("SystemNumber"));
         CalendarDate time = DateFactory.fromMillis(Long.parseLong(pcmObject.getPcmData().getString("TimeUtc")));
         int dokId = TekstDokQueries.findDokIdByTekst(DocumentQueries.docTypeCode(linkType), posNumber, time, systemNumber, this.transactionManager.openSession(), true, -1);
         if(dokId > 0) {
            found = true;
            documentId = dokId;
            DepositDocument deposit = new DepositDocument();
            deposit.reload(dokId, this.transactionManager.openSession(), true);
            // Only active documents are reversed. With fiscalFlag set, types 21, 59, 55 and 77 are
            // left in place.
            if(deposit.getAktywny() == 1 && (!this.fiscalFlag || deposit.getTypDok() != 21 && deposit.getTypDok() != 59 && deposit.getTypDok() != 55 && deposit.getTypDok() != 77)) {
               this.logger.log(Level.INFO, "[TPcm72DbxDataSource.rollbackDocument] DokId=" + Integer.toString(dokId));
               DbConnection connection = this.transactionManager.openSession();
               HashMap stockChanges = new HashMap();
               RefreshableView positions = PositionService.findPozycjeByDokId(documentId, connection, false);

               while(positions.next()) {
                  FieldAccessor position = positions.getModel();
                  BigDecimal quantity;
                  // For position type 1 the stock returned is minus minus plus, and for type 4 it
                  // is plus minus minus. For example, IloscMinus 3 with IloscPlus 1 gives 2 for
                  // type 1. Other types give zero and are skipped.
                  if(position.getInteger("TypPoz").intValue() == 1) {
                     quantity = position.getBigDecimal("IloscMinus").subtract(position.getBigDecimal("IloscPlus"));
                  } else if(position.getInteger("TypPoz").intValue() == 4) {
                     quantity = position.getBigDecimal("IloscPlus").subtract(position.getBigDecimal("IloscMinus"));
                  } else {
                     quantity = BigDecimal.ZERO;
                  }

                  BigDecimal price = position.getBigDecimal("CenaMag");
                  if(quantity.compareTo(BigDecimal.ZERO) != 0) {
                     int productId = position.getInteger("TowId");
                     // Quantities are summed per product. The price kept is that of the last
                     // position seen for the product.
                     NumberPair previous = (NumberPair)stockChanges.get(productId);
                     INumber previousQuantity = null;
                     if(previous != null) {
                        previousQuantity = previous.getFirst();
                     }

                     INumber baseQuantity = previousQuantity != null?previousQuantity:TNumbersFactory.createNumber(0);
                     stockChanges.put(productId, new NumberPair(this, baseQuantity.add(TNumbersFactory.createNumber(quantity)), TNumbersFactory.createNumber(price)));
                  }
               }

               deposit.setAktywny(0);
               this.transactionManager.commit(connection);

               for(Map.Entry change : (Set<Map.Entry>)stockChanges.entrySet()) {
                  StockService.updateStanMag(((Integer)change.getKey()).intValue(), deposit.getMagId(), ((NumberPair)change.getValue()).getFirst(), ((NumberPair)change.getValue()).getSecond(), 1, connection);
               }

               // The cash state is updated only for types 21 and 75, and only when the service is
               // active and a printer is set.
               if(this.active && this.printer != null && (deposit.getTypDok() == 21 || deposit.getTypDok() == 75)) {
                  this.printer.updateCashState(SalesTransactionType.sstWycofanieParagonu, deposit.getUzId(), this.cashRegisterId, deposit.toRecord(true), null, connection, this.logger);
               }

               // The deposit is saved inactive after stock is restored, and all of it is committed
               // together.
               deposit.save(false, connection, false, this.logger);
               this.transactionManager.commitQuietly(connection);
               removed = true;
               documentId = dokId;
            }
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
      }

      FieldStruct result = new FieldStruct();
      result.setBoolean("Found", Boolean.valueOf(found));
      result.setBoolean("Remove", Boolean.valueOf(removed));
      result.setString("Documentid", String.valueOf(documentId));
      return result;
   }

   private static SqlParseException stationNotDefinedError() {
      return new SqlParseException("Nie mo\u017cna zapisa\u0107 dokumentu do bazy Pc Market poniewa\u017c to stanowisko nie jest zdefiniowane.");
   }

   /**
    * Builds a key from type code, register, system number and date millis, with the suffix
    * appended only when it is zero or more. For example, with suffix 2 it gives "code;1;5;1000;2",
    * and with suffix -1 it gives "code;1;5;1000".
    */
   public static String buildRecordKey(DocumentType3 type, int posNumber, int systemNumber, int suffix, CalendarDate date) {
      String typeCode = DocumentQueries.docTypeCode(type);
      return suffix >= 0?typeCode + ";" + posNumber + ";" + systemNumber + ";" + date.toJavaDate().getTime() + ";" + suffix:typeCode + ";" + posNumber + ";" + systemNumber + ";" + date.toJavaDate().getTime();
   }

   public int getShopId() {
      // While priceGroupId is -1, the shop id is read from the magazine each time and is not
      // cached. Read errors are logged and give -1.
      if(this.priceGroupId == -1) {
         DbConnection connection = null;

         try {
            int shopId = -1;
            connection = this.transactionManager.openSession();
            FieldAccessor magazine = StockService.findSingleSklepForMag(this.magazineId, connection, this.logger, false);
            if(magazine != null) {
               shopId = magazine.getInteger("sklepid");
            }

            return shopId;
         } catch (StoreReadException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } catch (SqlParseException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } catch (DataException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } finally {
            if(connection != null) {
               connection.close();
            }

         }
      } else {
         return this.priceGroupId;
      }
   }

   public int getPrinterNumber() {
      return this.printerNumber;
   }

   public int getMagazineId() {
      return this.magazineId;
   }

   @SneakyThrows
   private boolean isReturnLink(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      int linkType = FieldGetter.getInt(document, "LinkType");
      // A return link is a type 4 document with link type 3.
      return type == 4 && linkType == 3;
   }

   @SneakyThrows
   private boolean isIssueLink(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      int linkType = FieldGetter.getInt(document, "LinkType");
      // An issue link is a type 3 document with link type 18.
      return type == 3 && linkType == 18;
   }

   /**
    * Saves the payout linked to a return. The station comes from the cache by register id when
    * none is passed.
    */
   private void savePayoutForReturn(FieldAccessor returnDocument, FieldAccessor register) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();
      FieldAccessor linked = DocumentQueries.prepareReceiptUpdate(returnDocument, this.logger, connection);

      try {
         CalendarDate dateTime = FieldGetter.getDate(linked, "DateTime");
         int posId = linked.getInteger("PosId");
         int linkedDocNumber = linked.getInteger("linkToAnotherDoc");
         int systemNumber = linked.getInteger("SystemNumber");
         int dokId = FieldGetter.getInt(linked, "DokId", -1);
         FieldStruct payout = new FieldStruct();
         if(dokId > 0) {
            payout.setInteger("DokId", Integer.valueOf(dokId));
         }

         payout.setDate("DateTime", dateTime.toJavaDate());
         payout.setString("OperatorExtId", linked.getString("OperatorExtId"));
         payout.setString("OperatorName", this.nullToEmpty(linked.getString("operatorname")));
         payout.setString("Description", "");
         payout.setString("ReasonDescription", "");
         payout.setTable("PaymentInfo", linked.getTable("CurrencyInfo"));
         payout.setString("DocNumber", linked.getString("DocNumber"));
         if(register == null) {
            // cacheMap is keyed by the register id taken from the linked document.
            register = (FieldAccessor)this.cacheMap.get(posId);
         }

         if(register == null) {
            connection.close();
            // This builds the error but does not throw it. With a null register, the next line
            // then fails and is reported through the catch block.
            stationNotDefinedError();
         }

         DocumentContextBase options = this.createDocumentContext(FieldGetter.getInt(register, "kasaid"), register);
         options.setCancelled(this.transactionManager.isSupported());
         this.transactionManager.commit(connection);
         int payoutId = PrintLineFactory.createCashDocument(connection, payout, options, false).getInteger("Dokid");
         int relatedId = TekstDokQueries.findDokIdByPrefix("RT", posId, linkedDocNumber, connection, false);
         if(relatedId > 0) {
            FieldAccessor header = AssociationChecker.findRecord(relatedId, connection, false);
            // When the related receipt is a type 8 document, its number is stored under both text
            // kinds 17 and 18 on the payout.
            if(header != null && header.getInteger("TypDok").intValue() == 8) {
               String docNumber = header.getString("NrDok");
               this.updateDocumentNote(connection, payoutId, 17, docNumber);
               this.updateDocumentNote(connection, payoutId, 18, docNumber);
            }
         }

         // The payout is recorded under the receipt type key so that the same return can be found
         // again by register, system number and time.
         this.sendRecord(DocumentType3.Receipt, payoutId, posId, systemNumber, dateTime, connection);
         this.transactionManager.commitQuietly(connection);
      } catch (Throwable ex) {
         this.transactionManager.rollbackQuietly(connection);
         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mo\u017cna zapisa\u0107 wyp\u0142aty powi\u0105zanej z zwrotem na wersji premium"));
         if(ex instanceof SqlParseException) {
            throw (SqlParseException)ex;
         }

         throw new SqlParseException(ex.getMessage(), ex);
      } finally {
         connection.close();
      }
   }

   @SneakyThrows
   private boolean isFinancialType(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      return type == 4 || type == 3 || type == 5 || type == 6;
   }

	/**
	 * Zapisuje dokument KP/KW w trybie Premium i zwraca identyfikatory zapisanych dokumentow.
	 */
	private FieldAccessor savePremiumCashDocument(FieldAccessor record, FieldAccessor rq1) {
		try{
			DbConnection conn=transactionManager.openSession();
			try{
				Integer docId=null;
				FieldStruct out=new FieldStruct();
				final int docType = record.getInteger("Type");
				FieldAccessor rq=DocumentQueries.prepareReceiptUpdate(record, logger, conn);
				Integer cashRegisterId=rq.getInteger("PosId");
				Integer kasaId=null;
				int opId=converter.parseOperatorExtId(rq.getString("OperatorExtId"));
				int transType=1;
				int fiscalId=1;
				CashDeskSession sesja=null;
				// When no cash-desk record is passed in, it is looked up in cacheMap by the
				// request's PosId. A PosId with no cached entry aborts the save through
				// cashDeskNotFound().
				if(rq1==null){
					rq1=(FieldAccessor)cacheMap.get(cashRegisterId);
					if(rq1==null){
						throw stationNotDefinedError();
					}
					kasaId=rq1.getInteger("kasaid");
				} else {
					kasaId=rq1.getInteger("kasaid");
				}
				sesja=new CashDeskSession(kasaId.intValue(),transType,fiscalId);
				// The fresh session is committed before any document is written. If that commit
				// fails, the connection is closed and the SqlParseException goes to the handler
				// below, which rolls back only if the connection is still connected.
				try{
					transactionManager.commit(conn);
				} catch (SqlParseException sqle){
					conn.close();
					throw sqle;
				}				
				// Types 3 and 4 differ only in the boolean passed to saveCashDocument. Types 5
				// and 6 save a copy of the request with ExtType 1 or 2. They do so only when the
				// module is active, the request is not a document update and isServiceShift is
				// false. Otherwise out stays empty and no document is written.
				switch(docType){
				case 3:{
					docId=saveCashDocument(printer, conn, rq, true, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported()).getInteger("DokId");
					out.setString("ExtDokId", docId.toString());
					out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					break;
				}
				case 4:{
					docId=saveCashDocument(printer, conn, rq, false, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported()).getInteger("DokId");
					out.setString("ExtDokId", docId.toString());
					out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					break;
				}
				case 5:{
					if(active&&!rq.getBoolean("IsDokUpdate")&&!isServiceShift(rq)){
						FieldStruct wplata=DataUtils.toMutable(rq);
						wplata.setInteger("ExtType",1);
						FieldAccessor typItemsz = saveCashDocument(null, conn, wplata, true, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported());

						if(typItemsz.hasField("DokId")&&typItemsz.getObject("DokId")!=null){
							out.setString("CashInExtDokId", typItemsz.getInteger("DokId").toString());
						}
						out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					}
					break;
				}
				case 6:{
					if(active&&!rq.getBoolean("IsDokUpdate")&&!isServiceShift(rq)){

						FieldStruct wyplata=DataUtils.toMutable(rq);
						wyplata.setInteger("ExtType",2);
						FieldAccessor typItemsz=saveCashDocument(null,conn, wyplata, false, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported());
						if(typItemsz.hasField("DokId")){
							out.setString("ExtDokId", typItemsz.getInteger("DokId").toString());
							out.setValue("DocItems",new StructValue(DataType4.STRUCT));
						}
					}
					break;
				}
				}
				if(out.hasField("ExtDokId")){
					int id=Integer.parseInt(out.getString("ExtDokId"));
					if(id>0){
						setFlag(conn, id, isConnected(), false);
						// kontrola, czy zapisany dokument jest w bazie
						boolean e=false;
						// Any Throwable from findById counts as a missing record. The Exception
						// thrown below then reaches the generic handler, which rolls back and
						// wraps it in SqlParseException.
						try{
							DepositDocument.findById(id, conn, false);
						} catch(Throwable dp){
							e=true;
						}
						if(e){
							logger.log(Level.SEVERE,"Wykryto brak rekordu w bazie po zapisie, DokId="+id+ ", TypOperacji="+docType);
							throw new Exception("Wykryto brak rekordu w bazie po zapisie, DokId="+id);
						}
						logger.log(Level.INFO,localizeMessage("[sendPremiumPaymentInOut] DokId="+id));
					}
				}
				transactionManager.commitQuietly(conn);
				return out;
			} catch (SqlParseException sqle){
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw sqle;
			} catch (DataException e1) {
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e1.getMessage(),e1);
			} catch (DateException e1) {
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e1.getMessage(),e1);
			} catch (Throwable e){
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e.getMessage(),e);
			} finally{
				conn.close();
			}
		} catch (Throwable thrown){
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Zwraca kod typu dokumentu dla podanego typu i podtypu dokumentu.
	 */
	public static int documentTypeCode(DocumentType t, int subType){
		switch(t){
		case BILLS: return 21;
		case CANCEL_RECEIPT: return 59;
		case DOMESTIC_RELEASE: return 10;
		case EXTERNALRELEASE: return 5;
		case FORMULA: return 25;
		case FORMULA_CORRECTION: return 25;
		case RESERVED: return 21;
		// The subtype matters only for this type, RECEIPTREFUNDINVOICE and FAKTURA_VAT. A matching
		// subtype gives a negative code instead of the positive one.
		case INVOICEFORRECEIPT: return subType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode() ? -5 : 36;
		case NOTAOBCIAZENIOWA: return 21;
		case PAY_IN: return -1;
		case PAY_OUT: return -2;
		case RECEIPTREFUND: return 8;
		case NON_CANCEL_RECEIPT : return 21;
		case RECEIPTEXTERNALRELEASE : return 5;
		case RECEIPTREFUNDINVOICE: return subType== ReceiptType.rrkFakturaDoParagonuZNIP.getCode() ?  -10 : 37;
		case FAKTURA_VAT: return subType== InvoiceType.tdFakturaVatSplitPayment.getCode() ?  -6 : 33;
		case PRZESUNIECIE_TOWARU : return 78;
		case PRZYJECIE_ZUZYTYCH_OPAKOWAN : return 77;
		case WYDANIE_PREZENTU: return 55;
		case FROZEN_RECEIPT: return 101;
		case DOCUMENT_ON_OPEN: return 56; 
		case DOCUMENT_ON_CLOSE: return 56; 
		case RECEIPT_REFUND_NIP_450zl:
				return -11;
				
		default: return 21;
		}
	}
	
	public void setConnectionLost(boolean b){
		connectionLost=b;
	}
	
	private ReceiptStateImpl2 createReceiptState(){
		ReceiptStateImpl2 rState=new ReceiptStateImpl2();
		fillDocumentContext(rState, cashRegisterId, null);
		return rState;
	}
	
	private DocumentContextBase createDocumentContext(int docType, FieldAccessor payload){
		return fillDocumentContext(new DocumentContextBase(), docType,payload);
	}
	
	/**
	 * Ustawia w kontekscie dokumentu typ, dane oraz ustawienia modulu.
	 */
	private DocumentContextBase fillDocumentContext(DocumentContextBase dc, int docType, FieldAccessor payload){
		dc.setDryRun(exchangeActive);
		dc.setAutoCommit(autoClear);
 		dc.setDocumentType(docType);
		dc.setPayload(payload);
		dc.setConverter(converter);
		dc.setSourceName(transactionManager.getServerName());
		dc.setLogger(logger);
		dc.setEnabled(false);
		dc.setStatus(closed?1:0);
		dc.setFallbackLogger(psqLogger);
		dc.setClosed(bankModuleEnabled);
		dc.setRetryCount(cardSettlementId);
		return dc;
	}
	
	
	/**
	 * Zapisuje definicje typu monitoringu; gdy brak tabeli LogTypeDef, zwraca opis bledu.
	 */
	public FieldAccessor saveMonitoringType(FieldAccessor rq) throws SqlParseException {
		// A missing LogTypeDef table is reported in the returned struct (IsError=true,
		// IsMonitoringAvailable=false) rather than thrown, so callers must check IsError.
		if(!TypeDefLog.isTableExists()){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogTypeDef w bazie zdalnej");
			return fs;
		}
		DbConnection conn=transactionManager.openSession();
		try{
			// The commit on the new session runs before the write. If it fails, the connection is
			// closed here because the later finally is not reached.
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			new TypeDefLog(rq).saveRecord(true, conn, false);
			transactionManager.commitQuietly(conn);
			return new FieldStruct();
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis definicji typu Monitoringu przez moduł wymiany", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	} 
	
	
	/**
	 * Zapisuje zdarzenie monitoringu; gdy brak tabeli LogOperation, zwraca opis bledu.
	 */
	public FieldAccessor saveMonitoringEvent(FieldAccessor rq) throws SqlParseException {
		if(!OperationLog.isTableExists()){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogOperation w bazie zdalnej");
			return fs;
		}
		DbConnection conn=transactionManager.openSession();
		try{
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			FieldStruct da=new FieldStruct();

			int posId=-1;
			int opId=-1;
			// A missing or non-numeric PosExtId or OperatorExtId leaves the id at -1 and does not
			// stop the save.
			try{
				posId=Integer.parseInt(rq.getString("PosExtId"));
			} catch(Exception dp){
				// pozostaje -1
			}
			try{
				opId=Integer.parseInt(rq.getString("OperatorExtId"));
			} catch(Exception dp){
				// pozostaje -1
			}
			da.setInteger("PosId", posId);
			da.setInteger("OperatorId", opId);
			da.setBigDecimal("AppTypeId", rq.getBigDecimal("AppTypeId"));
			da.setBigDecimal("ModuleTypeId", rq.getBigDecimal("ModuleTypeId"));
			da.setBigDecimal("OperationTypeId", rq.getBigDecimal("OperationTypeId"));
			da.setDate("OperationTime", rq.getDate("OperationTime"));
			da.setString("AdditionalDesc", rq.getString("AdditionalDesc"));
			da.setString("ModItemId",  rq.hasField("ExtModItemId")? rq.getString("ExtModItemId") : "-1");
			da.setBigDecimal("ModTableTypeId", rq.getBigDecimal("ModTableTypeId"));
			da.setDate("LastUpdate", rq.getDate("LastUpdate"));
			OperationLog ol=new OperationLog(da);
			ol.saveRecord(true, conn, false);
			transactionManager.commitQuietly(conn);

			FieldStruct fs=new FieldStruct();
			// LocId echoes the caller's OperationId and ExtId is the id produced by this save. A
			// null OperationId fails here after the commit, so the record is already stored when
			// the exception is raised.
			fs.setInteger("LocId", rq.getBigDecimal("OperationId").intValue());
			fs.setInteger("ExtId", ol.getOperationId());
			return fs;
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis zdarzenia Monitoringu przez moduł wymiany", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	}
	
	
	/**
	 * Zapisuje zmiane wartosci monitoringu (tekstowa lub liczbowa, zaleznie od typu pola ValueBefore).
	 */
	public FieldAccessor saveMonitoringValueChange(FieldAccessor rq) throws SqlParseException {
		if(!(ValueChangeTextLog.isTableExists()&&ValueChangeNumLog.isTableExists())){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogValChangeTxt/LogValChangeNum w bazie zdalnej");
			return fs;
		}

		DbConnection conn=transactionManager.openSession();
		try{
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			// The declared type of ValueBefore alone selects the text or the numeric table.
			// ValueAfter is read with the same type, so both values must share it.
			boolean isText = rq.getType("ValueBefore")==DataType4.STRING;
			if(isText){
				FieldStruct da=new FieldStruct();
				da.setInteger("OperationId", rq.getInteger("OperationId"));
				da.setBigDecimal("ValChangeTypeId", rq.getBigDecimal("ValChangeTypeId"));
				da.setString("ValueBefore", rq.getString("ValueBefore"));
				da.setString("ValueAfter", rq.getString("ValueAfter"));
				da.setDate("LastUpdate", rq.getDate("LastUpdate"));
				ValueChangeTextLog vc=new ValueChangeTextLog(da);
				vc.saveRecord(true, conn, false);
			} else {
				FieldStruct da=new FieldStruct();
				da.setInteger("OperationId", rq.getInteger("OperationId"));
				da.setBigDecimal("ValChangeTypeId", rq.getBigDecimal("ValChangeTypeId"));
				da.setBigDecimal("ValueBefore", rq.getBigDecimal("ValueBefore"));
				da.setBigDecimal("ValueAfter", rq.getBigDecimal("ValueAfter"));
				da.setDate("LastUpdate", rq.getDate("LastUpdate"));
				ValueChangeNumLog vc=new ValueChangeNumLog(da);
				vc.saveRecord(true, conn, false);
			}
			transactionManager.commitQuietly(conn);
			return new FieldStruct();
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis rekordu zmiany wartości monitoringu", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	}
	
	/**
	 * Zwroc aktualny stan ustawien kasy
	 */
	public RefreshableView loadDisplayedParams() throws SqlParseException {
		try{
			// The session opened here is handed to findDisplayedParams and is not closed in this
			// method.
			return Config.findDisplayedParams(transactionManager.openSession(),true);
		} catch(SqlParseException sqle){
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
	/**
	 * Wczytuje i zwraca parametry z tabeli Config
	 */
	public FieldAccessor readParameters(ArrayList list) throws SqlParseException{
		DbConnection conn=null;
		try{
			FieldStruct rec=new FieldStruct();
			conn=transactionManager.openSession();
			// Each result field is named by the element's toString(). Every element must be a
			// ConfigParameter, or the cast fails and the method returns null.
			for(int i=0;i<list.size();i++){
				rec.setValue(list.get(i).toString(),Config.getParamValue(conn,(ConfigParameter)list.get(i)));
			}
			return rec;
		} catch(SqlParseException sqle){
			sqle.printStackTrace();
			throw sqle;
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(conn!=null)conn.close();
		}
		// Only SqlParseException propagates. DataException and other exceptions are printed, and
		// the caller gets null.
		return null;
	}
	
	
	/**
	 * Zapisuje zdarzenie RCP jako dokument przypisany do kasy; przy otwarciu szuflady
	 * aktualizuje tylko licznik.
	 */
	public FieldAccessor saveRcpEvent(FieldAccessor record) throws SqlParseException {
		DbConnection conn=null;
		try{
			conn=transactionManager.openSession();
			FieldStruct out=new FieldStruct();
			Integer cashRegisterId=record.getInteger("PosId");
			int opId;
			// An empty OperatorExtId returns an empty struct with nothing saved and no ExtDokId.
			if(record.getString("OperatorExtId").isEmpty()){
				//brak identyfikatora operatora
				return out;
			}
			opId=converter.parseOperatorExtId(record.getString("OperatorExtId"));
			int eventId=DataUtils.toInt(record.getObject("EventId"));
			boolean nastNumer=true;
			FieldAccessor rq1=(FieldAccessor)cacheMap.get(cashRegisterId);
			if(rq1==null){
				throw stationNotDefinedError();
			}
			Integer kasaId=rq1.getInteger("kasaid");
			int magId=rq1.getInteger("magid");
			CalendarDate eventDate=DateFactory.fromDate(record.getDate("EventTime"));

			final int docType = record.getInteger("Type");
			// Opening the drawer only bumps the operator's document counter and creates no
			// document. ExtDokId is then reported as "0".
			if(record.getInteger("OpenDrawer").intValue()==1){
				printer.updateDocumentCounter(opId, 1, conn, logger);
				out.setString("ExtDokId", "0");
			} else {
				FieldStruct q=new FieldStruct();
				q.setInteger("PosId", record.getInteger("PosId"));
				q.setDate("DateTime", record.getDate("EventTime"));
				q.setInteger("SystemNumber", eventId);

				FieldAccessor rq=DocumentQueries.prepareRcpEventUpdate(q, logger, conn);

				/*****************************
				 * zapis dokumentu w bazie   *
				 *****************************/
				DepositDocument dok=new DepositDocument();
				dok.clearValues();
				// When the lookup returns an existing DokId, that id is reused. Association
				// numbering and sendRecord are both skipped, so an update is not sent again.
				if(rq.hasField("DokId")){
					nastNumer=false;//nie wywoluj przydzialu numeratora dokumentu
					dok.markSkipUpdate();
					dok.setDokId(Integer.valueOf(DataUtils.toInt(rq.getObject("DokId"))));
				}
				dok.setUzId(opId);
				dok.setMagId(magId);
				dok.setData(eventDate.copy());
				// Start and end time are built from calendar fields. For example, dayOfWeek 3,
				// dayOfYear 40 and weekOfYear 6 give 3*3600+40*60+6 = 13206.
				dok.setParam3(eventDate.getDayOfWeek()*3600+eventDate.getDayOfYear()*60+eventDate.getWeekOfYear());
				dok.setDataDod(eventDate.copy());
				dok.setParam4(eventDate.getDayOfWeek()*3600+eventDate.getDayOfYear()*60+eventDate.getWeekOfYear());
				dok.setTypDok(docType);
				dok.setAktywny(111);

				// The commit comes before the association lookup and the saves, so those writes
				// start from a clean transaction on this session.
				transactionManager.commit(conn);

				if(nastNumer){
					dok.setKolejnyWDniu(AssociationChecker.countForDate(dok.getData(), conn,false));
				}

				dok.saveDirect(true,conn,false);				
				
				// The document is tied to the kasa id from the cached cash-desk record, not to the
				// request's PosId.
				DocCashRegister dlink=new DocCashRegister();
				dlink.setDocId(dok.getDokId());
				dlink.setCashRegisterId(kasaId.intValue());
				dlink.save(true,conn,false);

				// setFlag runs after the document and its link are saved, because it needs the id
				// assigned by save().
				setFlag(conn,dok.getDokId().intValue(),isConnected(),false);
				if(nastNumer){
					sendRecord(DocumentType3.RcpEvent,dok.getDokId().intValue(),cashRegisterId.intValue(),eventId,eventDate,conn);
				}
				
				transactionManager.commitQuietly(conn);
				out.setString("ExtDokId", Integer.toString(dok.getDokId().intValue()));
			}
			return out;
		} catch (Throwable sqle){
			if(conn!=null){
				if(conn.isConnected())transactionManager.rollbackQuietly(conn);
			}
			logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu RCP"));
			throw new SqlParseException(sqle.getMessage(),sqle);
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	public FieldAccessor saveVatRate(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			Vat vat = new Vat();
			vat.setRate(Integer.valueOf(rq.getBigDecimal("Value").intValue()));
			if(rq.hasField("Name") && rq.getObject("Name") != null){
				vat.setName(rq.getString("Name"));
			}
			vat.save(true, conn, false);
			// ExternalId carries the saved rate, not a database id, and VatRateId echoes the
			// caller's id.
			out.setInteger("VatRateId",DataUtils.toInteger(rq.getObject("VatRateId")));
			out.setString("ExternalId", vat.getRate().toString());
			return out;
		} catch (Throwable sqle){
			throw sneakyThrow(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Wyszukuje jednostke miary po nazwie lub tworzy nowa.
	 */
	public FieldAccessor saveUnitOfMeasure(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// An existing unit with the same name is reused unchanged, and its precision is not
			// updated.
			Integer jmId = UnitOfMeasure.findJmIdByName(conn, rq.getString("Name"), false);
			if(jmId==null){
				UnitOfMeasure jm = new UnitOfMeasure();
				jm.setNazwa(rq.getString("Name"));
				// Precision is stored negated, for example 2 from the request becomes -2.
				jm.setPrecyzja(rq.getInteger("Precission").intValue()*-1);
				jm.save(true, conn, false);
				jmId = jm.getJMId();
			}

			out.setInteger("UnitNameId",DataUtils.toInteger(rq.getObject("UnitNameId")));
			if(jmId!=null) {
				out.setString("ExternalId", jmId.toString());
			} else {
				out.setString("ExternalId", "");
			}
			return out;
		} catch (Throwable sqle){
			throw sneakyThrow(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Wyszukuje asortyment po nazwie lub tworzy nowy; przy wlaczonym parametrze
	 * przydzialu asortymentow przypisuje go do kasy.
	 */
	public FieldAccessor saveAsort(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// A matching name reuses the existing assortment and ignores the request's hidden
			// flags.
			Integer asId=Asort.findByNazwa(conn, rq.getString("Name"), false);
			if(asId==null){
				Asort as=new Asort();
				as.setNazwa(rq.getString("Name"));
				as.setMarza(TNumbersFactory.ZERO);
				as.setOpcjaMarzy(0);
				as.setNocNarzut(TNumbersFactory.ZERO);
				as.setOpcjaNarzutu(0);
				as.setHurtRabat(TNumbersFactory.ZERO);
				as.setOpcjaRabatu(0);
				as.setUkrytyNaPanelach(rq.getInteger("HiddenOnPanels"));
				as.setUkrytyNaBonowniku(rq.getInteger("HiddenOnBiller"));
				as.save(true, conn, false);
				asId = as.getAsId();
			}
			// The parameter is compared case-insensitively against "1". The assignment uses this
			// service's cashRegisterId field, not a PosId from the request, and it is saved for
			// both new and existing assortments.
			if(Config.getParamValue(conn, ConfigParameter.pcmparDrukFiskPrzydzialAsortymentow).equalsIgnoreCase("1")){
				CashRegisterAssignment crasort=new CashRegisterAssignment();
				crasort.setCashRegisterId(Integer.valueOf(cashRegisterId));
				crasort.setAssistantId(asId);
				crasort.save(true, conn, false);
			}

			out.setInteger("GroupId",DataUtils.toInteger(rq.getObject("GroupId")));
			if(asId!=null) {
				out.setString("ExternalId", asId.toString());
			} else {
				out.setString("ExternalId", "");
			}
			return out;
		} catch (Throwable sqle){
			throw sneakyThrow(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Zapisuje powiazania grup asortymentowych (rodzic/dziecko), gdy obie grupy istnieja.
	 */
	public FieldAccessor saveProductGroupTree(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			ValueList3 items=rq.getTable("ProductGroupTree");
			conn=transactionManager.openSession();
			for(int idx=0;idx<items.size();idx++){
				FieldAccessor r=(FieldAccessor)items.getItem(idx);
				// A non-numeric group id raises NumberFormatException, which stops the loop and is
				// rethrown. The remaining rows are not processed.
				Integer childAsId=Integer.parseInt(r.getString("ChildGroupExtId"));
				Integer parentAsId=Integer.parseInt(r.getString("GroupExtId"));
				// Rows where either group cannot be found are skipped silently.
				if(Asort.findById(conn, childAsId.intValue(), false)!=null
						&& Asort.findById(conn, parentAsId.intValue(), false)!=null){
					Resource res=new Resource();
					res.setId(childAsId);
					res.setSciezka(parentAsId.toString());
					res.setTyp("TREE_PARENT");
					res.setTabela(Integer.valueOf(1052));
					res.save(true,conn,false);
				}
			}
			return new FieldStruct();
		} catch (Throwable sqle){
			throw sneakyThrow(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	/**
	 * Wyszukuje walute po kodzie lub tworzy nowa.
	 */
	public FieldAccessor saveCurrency(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// An existing currency with the same code is returned as is. Name, rate and flags from
			// the request are not applied to it.
			Integer currId=Currency3.findIdByCode(conn, rq.getString("Code"), false);
			if(currId==null){
				Currency3 currency=new Currency3();
				currency.setName(rq.getString("Name"));
				currency.setCode(rq.getString("Code"));
				currency.setRate(TNumbersFactory.createNumber(rq.getBigDecimal("Rate")));
				currency.setHideOnCashRegister(rq.getInteger("HideOnPos"));
				// flagi: 1 - domyslna, 2 - dozwolona wyplata
				int flag=0;
				if(rq.getInteger("IsDefault").intValue()==1){
					flag+=1;
				}
				if(rq.getInteger("IsPayoutAllowed").intValue()==1){
					flag+=2;
				}
				currency.setSignificance(flag);
				// Any non-zero IsActive counts as active.
				if(rq.getInteger("IsActive")!=0){
					currency.setActive(1);
				} else {
					currency.setActive(0);
				}
				currency.save(true, conn, false);
				currId = currency.getId();
			}

			out.setInteger("CurrencyId", DataUtils.toInteger(rq.getObject("CurrencyId")));
			// ExternalId is the database id of the found or created currency, while CurrencyId
			// echoes the caller's own id.
			out.setString("ExternalId", currId.toString());
			return out;
		} catch (Throwable sqle){
			throw sneakyThrow(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}

   public FieldAccessor syncPaymentForms(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            ArrayList existingForms = new ArrayList();
            int maxFormNumber = 0;
            RefreshableView rows = KonfigRepository.loadPaymentForms(connection, false);

            while(rows.next()) {
               FieldAccessor row = rows.getModel();
               FieldStruct form = new FieldStruct();
               String formNumber = row.getString("parnazwa");
               // The maximum is tracked as an int, so every "parnazwa" in this group must parse as
               // an integer; a non-numeric name aborts the whole sync with NumberFormatException.
               if (Integer.parseInt(formNumber) > maxFormNumber) {
                  maxFormNumber = Integer.parseInt(formNumber);
               }

               form.setString("PaymentFormExtId", formNumber);
               form.setBoolean("IsDeleted", Boolean.valueOf(false));
               form.setBoolean("IsReadOnly", Boolean.valueOf(true));
               // The stored value is split into at least four parts: change-allowed flag, type,
               // name and payment service. Fewer parts throw ArrayIndexOutOfBoundsException, and
               // an empty first part throws at charAt(0).
               String[] paymentInfo = PaymentFormSaver.splitPaymentInfo(row.getString("parwartosc"));
               // Change is allowed only when the first character is '1'; any other character,
               // including '0', gives false.
               form.setBoolean("IsChangeAllowed", Boolean.valueOf(paymentInfo[0].charAt(0) == '1'));
               form.setInteger("Type", Integer.valueOf(Integer.parseInt(paymentInfo[1])));
               String formName = paymentInfo[2];
               // Names longer than 60 characters are cut to the first 59, so a 75-character name
               // becomes 59 characters, not 60.
               if (formName.length() > 60) {
                  formName = formName.substring(0, 59);
               }

               form.setString("Name", formName);
               form.setString("PaymentServiceName", paymentInfo[3]);
               existingForms.add(form);
            }

            // Called after the rows are consumed, before the request is matched against them.
            rows.close();
            ValueList3 requestedForms = request.getTable("PaymentFormTab");
            StructValue mapping = new StructValue(DataType4.STRUCT);

            for(int i = 0; i < requestedForms.size(); ++i) {
               FieldAccessor requested = (FieldAccessor)requestedForms.getItem(i);
               int type = requested.getInteger("Type");
               String name = requested.getString("Name");
               boolean found = false;

               // The loop does not stop at the first match. A requested form that matches several
               // existing forms by type and case-insensitive name gets one mapping entry per
               // match, all with the same PaymentFormId.
               for(int j = 0; j < existingForms.size(); ++j) {
                  if (type == ((FieldAccessor)existingForms.get(j)).getInteger("Type") && name.equalsIgnoreCase(((FieldAccessor)existingForms.get(j)).getString("Name"))) {
                     FieldStruct entry = new FieldStruct();
                     entry.setInteger("PaymentFormId", DataUtils.toInteger(requested.getObject("PaymentFormId")));
                     entry.setString("ExternalId", ((FieldAccessor)existingForms.get(j)).getString("PaymentFormExtId"));
                     mapping.add(entry);
                     found = true;
                  }
               }

               // A form with no match is stored under the next free number, counted from the
               // highest seen. Two unmatched forms in one request get max+1 and max+2, because
               // maxFormNumber is kept across iterations.
               if (!found) {
                  // unknown form: store it under the next free number
                  Config config = new Config();
                  config.setGroup("PosPaymentForm");
                  ++maxFormNumber;
                  config.setName(Integer.toString(maxFormNumber));
                  // "IsChangeAllowed" is stored as true only when it equals 1 here, while the raw
                  // integer is copied to PosPaymentForm below.
                  config.setValue(PaymentFormSaver.buildPaymentInfo(name, Boolean.valueOf(requested.getInteger("IsChangeAllowed") == 1), requested.getInteger("Type"), requested.getString("CardPaymentService")));
                  config.save(true, connection, false);
                  FieldStruct entry = new FieldStruct();
                  entry.setInteger("PaymentFormId", DataUtils.toInteger(requested.getObject("PaymentFormId")));
                  entry.setString("ExternalId", config.getName());
                  mapping.add(entry);
                  // The PosPaymentForm and CashRegisterPaymentMethod rows are written only when
                  // their tables exist. The Config row and the mapping entry are written either
                  // way.
                  if (PosPaymentForm.isTableExists()) {
                     PosPaymentForm paymentForm = new PosPaymentForm();
                     paymentForm.setFormaId(Integer.valueOf(maxFormNumber));
                     paymentForm.setNazwa(name);
                     paymentForm.setReszta(requested.getInteger("IsChangeAllowed"));
                     paymentForm.setSerwisPlatniczy(requested.getString("CardPaymentService"));
                     paymentForm.setTyp(Integer.valueOf(type));
                     paymentForm.setAktywny(Integer.valueOf(1));
                     if (requested.hasField("IsAuthorization")) {
                        paymentForm.setAutoryzacja(requested.getInteger("IsAuthorization"));
                     } else {
                        paymentForm.setAutoryzacja(Integer.valueOf(1));
                     }

                     paymentForm.save(true, connection, false);
                     // Links the new form to this register through cashRegisterId. That id stays
                     // -1 unless it has been set elsewhere.
                     if (CashRegisterPaymentMethod.isTableExists()) {
                        CashRegisterPaymentMethod method = new CashRegisterPaymentMethod();
                        method.setKasaId(Integer.valueOf(this.cashRegisterId));
                        method.setPaymentFormId(paymentForm.getFormaId().intValue());
                        method.setActive(Integer.valueOf(1));
                        method.save(true, connection, false);
                     }
                  }
               }
            }

            FieldStruct result = new FieldStruct();
            result.setTable("PaymentFormTab", mapping);
            return result;
         } catch (Throwable e) {
            // Wraps every failure in a checked Exception, which the outer catch rethrows unchanged
            // through sneakyThrow; callers see this wrapper, not the original error, as the thrown
            // type.
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public FieldAccessor saveWeighedProduct(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            FieldStruct result = new FieldStruct();
            connection = this.transactionManager.openSession();
            // "Prefix" must be numeric. An existing weight code with this prefix is reused, and a
            // new one is created only when none is found.
            Integer weightCodeId = WeightCode.findIdByPrefix(connection, Integer.parseInt(request.getString("Prefix")), false);
            if (weightCodeId == null) {
               WeightCode weightCode = new WeightCode();
               weightCode.setNazwa(request.getString("Name"));
               weightCode.setPrefix(Integer.parseInt(request.getString("Prefix")));
               weightCode.setWartoscWKodzie(0);
               if (request.getObject("WeighedInterpretation") != null) {
                  weightCode.setWartoscWKodzie(request.getInteger("WeighedInterpretation").intValue());
               }

               weightCode.setPrecyzjaWKodzie(0);
               if (request.getObject("WeighedPrecision") != null) {
                  weightCode.setPrecyzjaWKodzie(request.getInteger("WeighedPrecision").intValue());
               }

               // Combines the group identifier with the verifier: tens digit from
               // PluGroupIdentifier, units from PriceVerifier. For example, group 3 and verifier 7
               // give 37. A verifier of 10 or more would carry into the tens.
               int control = 0;
               if (request.getObject("PluGroupIdentifier") != null) {
                  control = request.getInteger("PluGroupIdentifier") * 10;
               }

               if (request.getObject("PriceVerifier") != null) {
                  control += request.getInteger("PriceVerifier");
               }

               weightCode.setDodKontrola(control);
               // "NumberLength" is required; a missing value throws on intValue(). The fixed part
               // is one longer than the number, so a length of 5 gives 6.
               weightCode.setCzescStala(request.getInteger("NumberLength").intValue() + 1);
               weightCode.saveRecord(true, connection, false);
               weightCodeId = weightCode.getKWId();
            }

            // An IDENTIFIER value goes through the id factory; any other type is converted
            // directly. Only the id is echoed back, and nothing about the barcode format is
            // stored.
            if (request.getType("BarcodeFormatId") == DataType4.IDENTIFIER) {
               result.setInteger("BarcodeFormatId", Integer.valueOf(this.clock.getIntValue(request.getValue("BarcodeFormatId"))));
            } else {
               result.setInteger("BarcodeFormatId", DataUtils.toInteger(request.getObject("BarcodeFormatId")));
            }

            result.setString("ExternalId", weightCodeId.toString());
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public void savePriceLevels(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            ValueList3 levels = request.getTable("PoziomyRabatu");
            connection = this.transactionManager.openSession();
            KonfigRepository.saveCashDiscountLevels(connection, levels, true);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }

      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public String[] getVoivodeships() {
      try {
         Object result = null;
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            String voivodeships = Config.loadStringParam(connection, "Dane_wojewodztwa", "Wojewodztwa", 0, true);
            // The parameter is a semicolon-separated list. "[;]" is a regular expression that
            // matches a single semicolon.
            return StringUtils.split(voivodeships, "[;]");
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public ValueList3 getCountries() {
      try {
         StructValue countries = new StructValue(DataType4.STRUCT);
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, "select * from Kraj order by KrajId", SqlDbQueries.newParamList(), (RowTransformer)null, false);

            while(rows.next()) {
               countries.add(rows.getModel());
            }

            rows.close();
            return countries;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public FieldAccessor saveVatInvoice(FieldAccessor request) throws SqlParseException {
      FieldAccessor validationError = this.validateIssueDate(request);
      if (validationError != null) {
         return validationError;
      } else {
         FlagSettings kind = new FlagSettings();
         kind.setEnabled(false);
         kind.setLabel("correcteddeliveryquantity");
         kind.setLocked(true);
         kind.setCount(0);
         kind.setCode(33);
         kind.setVisible(true);
         return this.saveDocument2(request, kind);
      }
   }

   /**
    * Rolls back first so that any transaction left open on the session does not commit together
    * with this document. If that rollback fails, the session is closed before the error is
    * rethrown.
    */
   private FieldAccessor saveDocument2(FieldAccessor request, DocumentKind kind) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         this.transactionManager.rollback(connection);
      } catch (SqlParseException e) {
         connection.close();
         throw e;
      }

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            // Never runs.
            throw (DataException)null;
         }

         ReceiptStateImpl2 state = this.createReceiptState();
         state.setSale(kind);
         state.setIndex(this.magazineId);
         state.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
         state.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
         // Builds the document to save from the request; kind's code picks the document type, for
         // example 33 for corrected delivery quantity.
         FieldAccessor document = DocumentQueries.prepareMiniMarketUpdate(request, this.logger, connection, Integer.valueOf(kind.getCode()));
         Labeled2 documentKey = this.createDocumentKey(document, connection);
         FieldAccessor saved = DocumentSaver.saveVatInvoice(connection, document, state, this.transactionManager.isConfigLoaded(), documentKey, this.cloudMode);
         // Committed before the follow-up steps. If activation or flag release fails afterwards,
         // the catch blocks roll back only that later work, not the saved document.
         this.transactionManager.commitQuietly(connection);
         // The follow-up steps run only when hasField("DocId") returns true, yet they parse "docid"
         // as an integer.
         if (saved.hasField("DocId")) {
            if (saved.getInteger("Aktywny").intValue() == 0) {
               this.transactionManager.commit(connection);
               // A document saved inactive ("Aktywny" 0) is activated in a separate transaction,
               // which commitQuietly then ends.
               DocumentService3.activateDocumentWithoutStockChange(connection, Integer.parseInt(saved.getString("docid")), true, false);
               this.transactionManager.commitQuietly(connection);
            }

            if (!this.isConnected()) {
               // When not connected, the document's write flag is released so it is not left
               // locked.
               DocumentQueries.releaseWriteFlag(connection, Integer.parseInt(saved.getString("docid")), this.logger, false);
            }
         }

         return saved;
      } catch (SqlParseException e) {
         // Rolls back only while the session is still open; all three catch branches log the same
         // message. Only SqlParseException keeps its original type; every other failure is
         // rethrown as SqlParseException.
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw e;
      } catch (DataException e) {
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw new SqlParseException(e.getMessage(), e);
      } catch (Throwable e) {
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         connection.close();
      }
   }

   @SneakyThrows
   private Labeled2 createDocumentKey(FieldAccessor document, DbConnection connection) {
      boolean flagged = hasFlag(connection, document);

      boolean connected = this.isConnected();
      // Connected sessions reuse cachedKey. Offline, the key is built from the printer number and
      // the current millisecond, for example "2:1700000000000". Two saves within the same
      // millisecond on the same printer get the same key.
      String key = connected ? this.cachedKey : Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
      return new ChoiceOption(this, connected, flagged, key);
   }

   public FieldAccessor findProductsByCode(String code) {
      try {
         boolean reconnected = false;
         // When the ping fails, the method reconnects and then disconnects again in the finally
         // block, so a reconnect made here does not outlive this call.
         if (!this.transactionManager.pingDatabase()) {
            this.transactionManager.reconnect();
            reconnected = true;
         }

         DbConnection connection = null;

         try {
            FieldStruct result = new FieldStruct();
            connection = this.transactionManager.openSession();
            List mainCodeProducts = CodeRepository.findByName(connection, code);
            Set additionalProductIds = AdditionalCode.findTowIdsByKod(connection, code);
            List additionalCodeProducts = new ArrayList();

            for (Integer productId : (Set<Integer>)additionalProductIds) {
               CodeRepository product = CodeRepository.load(connection, productId.intValue(), false, false);
               // Products found through additional codes are kept only when their kind is 1.
               // Main-code products are not filtered by kind.
               if (product.getKind() == 1) {
                  additionalCodeProducts.add(product);
               }
            }

            StructValue products = new StructValue(DataType4.STRUCT);
            HashSet seenCodes = new HashSet();

            // Main-code products are added first, so a product found both ways is reported with
            // IsMainCode true. seenCodes drops duplicates by product code.
            for (CodeRepository product : (List<CodeRepository>)mainCodeProducts) {
               if (!seenCodes.contains(product.getKod())) {
                  FieldStruct entry = new FieldStruct();
                  entry.setString("ProductName", product.getName());
                  entry.setString("ExternalId", String.valueOf(product.getKod()));
                  entry.setBoolean("IsMainCode", Boolean.valueOf(true));
                  products.add(entry);
                  seenCodes.add(product.getKod());
               }
            }

            for (CodeRepository product : (List<CodeRepository>)additionalCodeProducts) {
               if (!seenCodes.contains(product.getKod())) {
                  FieldStruct entry = new FieldStruct();
                  entry.setString("ProductName", product.getName());
                  entry.setString("ExternalId", String.valueOf(product.getKod()));
                  entry.setBoolean("IsMainCode", Boolean.valueOf(false));
                  products.add(entry);
                  seenCodes.add(product.getKod());
               }
            }

            result.setTable("ProductExists", products);
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

            if (reconnected) {
               this.transactionManager.disconnect(false);
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public FieldAccessor importConsents(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         FieldStruct result = new FieldStruct();
         if (!StoreAgreementRecord.isTableExists()) {
            return result;
         }

         CalendarDate changedSince = since;
         if (since == null) {
            // A null date means "everything": 1 ms after the epoch is earlier than any change
            // time.
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         StructValue consents = new StructValue(DataType4.STRUCT);
         RefreshableView consentRows = StoreAgreementRecord.selectChangedSince(connection, changedSince);

         while(consentRows.next()) {
            consents.add(consentRows.getModel());
         }

         consentRows.close();
         // Tables that are empty are left out of the result, so callers must allow the keys to be
         // missing.
         if (consents.size() > 0) {
            result.setTable("ZgodaImport", consents);
         }

         StructValue consentTexts = new StructValue(DataType4.STRUCT);
         RefreshableView textRows = ConsentText.queryChangedSince(connection, changedSince);

         while(textRows.next()) {
            consentTexts.add(textRows.getModel());
         }

         textRows.close();
         if (consentTexts.size() > 0) {
            result.setTable("TekstZgodyImport", consentTexts);
         }

         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   public FieldAccessor importConsentForms(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         FieldStruct result = new FieldStruct();
         if (!OperationType.isEnabled()) {
            return result;
         }

         CalendarDate changedSince = since;
         if (since == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         StructValue types = new StructValue(DataType4.STRUCT);
         RefreshableView rows = OperationType.selectFromShift(connection, changedSince);

         while(rows.next()) {
            FieldAccessor row = rows.getModel();
            FieldStruct entry = new FieldStruct();
            entry.setStruct("TypOs", row);
            entry.setTable("FormZgod", OperationAgreement.selectByTypOsId(connection, row.getBigDecimal("TypOsId").intValue()));
            types.add(entry);
         }

         rows.close();
         if (types.size() > 0) {
            result.setTable("TypOsFormZgodImport", types);
         }

         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Pages by (contractor, consent) position: pass the MaxKontrId and MaxZgId returned by the
    * previous call to get the next page.
    */
   public FieldAccessor getConsentImportStatus(CalendarDate since, int lastContractorId, int lastConsentId) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         if (!ContractorConsent.isEnabled()) {
            return new FieldStruct();
         }

         CalendarDate changedSince = since;
         if (since == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         int maxContractorId = 0;
         int maxConsentId = 0;
         StructValue consents = new StructValue(DataType4.STRUCT);
         RefreshableView rows = ContractorConsent.findAfter(connection, changedSince, lastContractorId, lastConsentId);
         int rowCount = 0;

         // at most 500 rows per call
         while(rows.next()) {
            // The count is increased before the limit check, so row 501 is read but not added. A
            // page therefore holds at most 500 rows.
            ++rowCount;
            FieldAccessor row = rows.getModel();
            int contractorId = DataUtils.toInt(row.getObject("KontrId"));
            int consentId = DataUtils.toInt(row.getObject("ZgId"));
            if (rowCount > 500) {
               break;
            }

            // Moving to a higher contractor resets the consent maximum, so the returned pair is
            // the position of the last row of the highest contractor on this page.
            if (contractorId > maxContractorId) {
               maxContractorId = contractorId;
               maxConsentId = 0;
            }

            if (consentId > maxConsentId) {
               maxConsentId = consentId;
            }

            consents.add(row);
         }

         rows.close();
         FieldStruct result = new FieldStruct();
         result.setInteger("MaxKontrId", Integer.valueOf(maxContractorId));
         result.setInteger("MaxZgId", Integer.valueOf(maxConsentId));
         result.setTable("StanZgodImport", consents);
         // A full page of exactly 500 rows is marked not-last, even when no more rows follow; in
         // that case the next call returns an empty, last page.
         if (consents.size() < 500) {
            result.setInteger("CzyOstatnia", Integer.valueOf(1));
         } else {
            result.setInteger("CzyOstatnia", Integer.valueOf(0));
         }

         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   public FieldAccessor getSetsUpdate(CalendarDate changeDate, String lastType) throws SqlParseException {
      if (this.communicationSuspended) {
         throw new SqlParseException("Komunikacja wstrzymana");
      } else {
         DbConnection connection = null;
         FieldStruct result = new FieldStruct();
         StructValue sets = new StructValue(DataType4.STRUCT);

         try {
            connection = this.transactionManager.openSession();
            // The stored "Komplety" value is the time of the last change to sets. A caller whose
            // changeDate is on or after it gets an empty, final result. When no value is stored
            // yet, the caller's date is stored and the full query runs.
            Config lastChange = Config.find(connection, "ZmianyKonfiguracji", "Komplety", false);
            if (lastChange != null) {
               if (changeDate.compareDates(DateFactory.fromCompact(lastChange.getValue())) >= 0) {
                  result.setTable("Komplety", sets);
                  result.setInteger("Ostatnia", Integer.valueOf(1));
                  return result;
               }
            } else {
               Config newChange = new Config();
               newChange.setGroup("ZmianyKonfiguracji");
               newChange.setName("Komplety");
               newChange.setValue(changeDate.toIsoString());
               newChange.save(true, connection, false);
            }

            // Selects up to 100 distinct types after lastType. The MySQL and PostgreSQL variant
            // drops "top 100", so it has no limit in SQL; the loop's cap of 100 sets still
            // applies.
            String sql = "select * from Zasob where Typ in (select top 100 max(Typ) from Zasob where Tabela = :dTabela and Typ > :dTyp group by Typ order by Typ) order by Typ, Id";
            if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
               sql = "select * from Zasob where Typ in (select max(Typ) from Zasob where Tabela = :dTabela and Typ > :dTyp group by Typ order by Typ) order by Typ, Id";
            }

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dTabela", 1001));
            params.add(SqlDbQueries.paramString("dTyp", lastType));
            String currentType = "";
            String description = "";
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);

            // rows of one type are joined into one set, at most 100 sets per call
            while(rows.next()) {
               FieldAccessor row = rows.getModel();
               String type = row.getString("Typ");
               String path = row.getString("Sciezka");
               // On a change of type, the finished set is emitted and the current path starts the
               // next one. Paths of one type are concatenated with no separator.
               if (!currentType.isEmpty() && !type.equals(currentType)) {
                  FieldStruct set = new FieldStruct();
                  set.setString("Name", currentType);
                  set.setString("Description", description);
                  sets.add(set);
                  description = path;
                  currentType = type;
               } else {
                  currentType = type;
                  description = description + path;
               }

               // After 100 sets, the loop stops and drops the next type's first path from
               // description, so that type is sent whole on the next page.
               if (sets.size() >= 100) {
                  description = "";
                  break;
               }
            }

            rows.close();
            if (!description.isEmpty()) {
               FieldStruct set = new FieldStruct();
               set.setString("Name", currentType);
               set.setString("Description", description);
               sets.add(set);
            }

            result.setTable("Komplety", sets);
            // "Ostatnia" is 1 when fewer than 100 sets were returned. When the loop stops at 100
            // sets, the page is marked not-last.
            if (sets.size() < 100) {
               result.setInteger("Ostatnia", Integer.valueOf(1));
            } else {
               result.setInteger("Ostatnia", Integer.valueOf(0));
            }

            return result;
         } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      }
   }

   @SneakyThrows
   public FieldAccessor importArticles() throws SqlParseException {
      DbConnection connection = null;

      try {
         connection = this.transactionManager.openSession();
         StructValue articles = new StructValue(DataType4.STRUCT);

         for (FieldAccessor article : (List<FieldAccessor>)Article.listAll(connection)) {
            articles.add(article);
         }

         FieldStruct result = new FieldStruct();
         result.setTable("ArtykulyImport", articles);
         return result;
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   public FieldAccessor importCodeDefinitions(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;
      FieldStruct result = new FieldStruct();
      StructValue definitions = new StructValue(DataType4.STRUCT);

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         if (!CodeDefinition.isTableExists()) {
            result.setTable("DefinicjaKodu", definitions);
            return result;
         }

         CalendarDate changedSince = since;
         if (changedSince == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         String definitionSql = "select * from DefinicjaKodu where Zmiana > :dZmiana order by DKId";
         String componentSql = "select * from SkladnikDefinicjiKodu where DKId in (select DKId from DefinicjaKodu where Zmiana > :dZmiana) order by DKId, Kolejnosc";
         String[] keyColumns = new String[]{"DKId"};
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramDateTime("dZmiana", changedSince));
         // Attaches each definition's components, joined on DKId. Both queries are ordered by DKId
         // so the merge can pair rows, and they share the same date parameter.
         MergeTransformer merger = new MergeTransformer();
         merger.setKeyColumns(keyColumns);
         merger.addSource("SkladnikDefinicjiKodu", SqlDbQueries.openRowIterator(connection, componentSql, params, (RowTransformer)null, false));
         RefreshableView rows = SqlDbQueries.openRowIterator(connection, definitionSql, params, merger, false);

         while(rows.next()) {
            definitions.add(rows.getModel());
         }

         rows.close();
         result.setTable("DefinicjaKodu", definitions);
         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   public void savePosReceiptLines(ValueList3 lines) {
      DbConnection connection = null;
      if (lines != null && lines.size() != 0) {
         try {
            connection = this.transactionManager.openSession();

            for(int i = 0; i < lines.size(); ++i) {
               FieldAccessor line = (FieldAccessor)lines.getItem(i);
               DocumentTextPosition position = new DocumentTextPosition();
               position.setDokId(line.getInteger("DokId").intValue());
               position.setKolejnosc(line.getInteger("Kolejnosc").intValue());
               position.setZnaczenie(11);
               String features = "";
               // Each line is expected as semicolon-separated fields with at least four parts.
               // Field 3 holds the features; when field 0 is "P", the features are reloaded from
               // the receipt whose id is in field 1.
               String[] fields = line.getString("DanePozycjiParagonu").split(";");
               if (fields != null && fields.length > 0) {
                  features = fields[3];
               }

               if (fields != null && fields.length > 0 && fields[0].equals("P")) {
                  features = Receipt10.findById(connection, Integer.parseInt(fields[1]), false).getCechyPar();
               }

               // The line is rebuilt with ';' between fields and only field 3 replaced. Trailing
               // empty fields dropped by split() are not restored.
               fields[3] = features;
               String text = "";

               for(int j = 0; j < fields.length; ++j) {
                  text = text + fields[j];
                  if (j < fields.length - 1) {
                     text = text + ";";
                  }
               }

               position.setTekst(text);
               position.saveOrUpdate(true, connection, false);
            }
         } catch (Throwable e) {
            throw sneakyThrow(e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }

      }
   }

   public ValueList3 loadPriceLevels(int kind, CalendarDate date) {
      try {
         DbConnection connection = null;

         try {
            // dates before the closed period start at the closed period
            if (this.closedPeriodDate != null && date.compareDates(this.closedPeriodDate) < 0) {
               date = this.closedPeriodDate.duplicate();
            }

            connection = this.transactionManager.openSession();
            return KasaDocumentLoader.loadDocuments(kind, date, this.closedPeriodDate, connection);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public FieldAccessor importFromTable(ValueList3 documents) {
      try {
         DbConnection connection = null;
         boolean reconnected = false;

         try {
            if (!this.transactionManager.pingDatabase()) {
               this.transactionManager.reconnect();
               reconnected = true;
            }

            connection = this.transactionManager.openSession();
            return DocExistenceChecker.findExistingDocs(documents, connection);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

            if (reconnected) {
               this.transactionManager.disconnect(false);
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

    /*
     * Readers of the direct-database data source (DatabaseDataSource). getCashShiftReport,
     * getReceiptData, getDocuments and getDocument take the same steps as the readers of
     * PosExchangeModule, the unused partial copy of this class.
     */

    /**
     * Wraps readReceipt's request (ReceiptImport: PosNumber, SystemNumber, Date, dokId) into
     * getReceiptData. The receipt text reads "RT;register;system number;..." (see getFakturaInfos),
     * so PosNumber is the register and SystemNumber the second number; a dokId is the document id.
     */
    public FieldAccessor readReceipt(FieldAccessor request) {
        try {
            Integer register = request.hasField("PosNumber") ? Integer.valueOf(request.getString("PosNumber")) : null;
            Integer systemNumber = request.hasField("SystemNumber") ? Integer.valueOf(request.getString("SystemNumber")) : null;
            CalendarDate date = request.hasField("Date") ? DateFactory.fromDate(request.getDate("Date")) : null;
            Integer docId = request.hasField("dokId") ? request.getInteger("dokId") : null;
            return getReceiptData(null, register, systemNumber, date, false, null, docId);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Wraps search's request (RemoteDocumentSearch: DocNumber, CustomerExternalId, FiltrDat, the
     * lower date bound of its DateFilter) into the ServiceEntry that getDocuments filters by.
     */
    public FieldAccessor findDocuments(Integer shopNumber, FieldAccessor request) {
        try {
            DateFilter period = null;
            if (request.hasField("FiltrDat") && request.getDate("FiltrDat") != null) {
                period = new DateFilter();
                period.setPeriod(pl.com.galnolix.pos72db.DateRangeType.FromDate);
                period.setFromDate(DateFactory.fromDate(request.getDate("FiltrDat")));
            }
            String docNumber = request.hasField("DocNumber") ? request.getString("DocNumber") : null;
            String customer = request.hasField("CustomerExternalId") ? request.getString("CustomerExternalId") : null;
            return getDocuments(new ServiceEntry(docNumber, null, customer, period, shopNumber));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Saves an invoice for a receipt (dbxSendInvoice) through saveInvoiceToReceipt, which nothing
     * called; the closed-period check and the Premium register come as in saveReceipt.
     */
    public FieldAccessor saveInvoice(FieldAccessor record) throws SqlParseException {
        CalendarDate dataOperacji = null;
        String numerDokumentu = "";
        try {
            dataOperacji = DateFactory.fromDate(record.getDate("DateTime"));
            if (record.hasField("DocNumber")) {
                numerDokumentu = record.getString("DocNumber");
            }
        } catch (Throwable e) {
        }
        FieldStruct result = buildClosedPeriodError(dataOperacji, numerDokumentu);
        if (result != null) {
            return result;
        }
        FieldAccessor kasa = null;
        if (this.connectionMode != ReceiptMode3.Online) {
            kasa = loadPremiumRegister();
        }
        return saveInvoiceToReceipt(record, kasa);
    }

    public FieldAccessor getCashShiftReport(Integer majorId) {
        try {
            DbConnection session = transactionManager.openSession();
            // Picks the most recent active type-57 document, newest DataPom then highest Param2
            // first; the user filter is added only when majorId is given.
            String sql = "select DokId, DataPom, Param2, Kwota1 from Dok WHERE " + (majorId != null ? " UzId = :dUzId AND " : "") + " Aktywny =1 and TypDok = 57 order by DataPom desc, Param2 desc";
            try {
                FieldStruct result = new FieldStruct();
                int id = -1;
                CalendarDate dataPom = null;
                INumber cashInDefaultCurrency = TNumbersFactory.ZERO;

                ArrayList paramz = SqlDbQueries.newParamList();
                if (majorId != null)
                    paramz.add(SqlDbQueries.paramInteger("dUzId", majorId));

                // Only the first row is read; when nothing matches, rs is null and id stays -1, so
                // the report comes back with Result false.
                FieldAccessor rs = SqlDbQueries.readStructOrNull(session, sql, paramz, (RowTransformer) null, false);

                if (rs != null) {
                    dataPom = DateFactory.fromDate(rs.getDate("DataPom"));
                    dataPom.plusMonths(rs.getInteger("Param2").intValue());
                    id = rs.getInteger("DokId");
                    cashInDefaultCurrency = TNumbersFactory.createNumber(rs.getBigDecimal("Kwota1"));
                }
                // id is -1 only when no row was found, so dataPom is set whenever this branch
                // runs.
                if (id != -1) {
                    result.setBoolean("Result", true);
                    result.setDate("ShiftCloseTime", dataPom.toJavaDate());
                    result.setBigDecimal("CashInDefaultCurrency", cashInDefaultCurrency.asBigDecimal());

                    StructValue currencyValues = new StructValue(DataType4.STRUCT);
                    String sqlCurrency = "select * from DokWaluta where DokId = :dDokId";

                    ArrayList paramzCurrency = SqlDbQueries.newParamList();
                    paramzCurrency.add(SqlDbQueries.paramInt("dDokId", id));
                    RefreshableView rsCurrency = SqlDbQueries.openRowIterator(session, sqlCurrency, paramzCurrency, (RowTransformer) null, false);
                    while (rsCurrency.next()) {
                        FieldAccessor rsHandler = rsCurrency.getModel();
                        FieldStruct dmap = new FieldStruct();
                        dmap.setString("CurrencyExtId", Integer.toString(DataUtils.toInt(rsHandler.getObject("WalId"))));
                        dmap.setBigDecimal("CurrencyRate", rsHandler.getBigDecimal("Kurs"));
                        dmap.setBigDecimal("Value", rsHandler.getBigDecimal("DokKwota"));
                        dmap.setBigDecimal("ValueInCurrency", rsHandler.getBigDecimal("WalKwota"));
                        INumber cashigValue = TNumbersFactory.createNumber(rsHandler.getBigDecimal("WalKwota"));
                        // Currency lines with a zero foreign-currency amount are left out of
                        // CashOutValues; the map is still built for them but dropped.
                        if (!cashigValue.isZero()) {
                            currencyValues.add(dmap);
                        }
                    }
                    rsCurrency.close();
                    result.setTable("CashOutValues", currencyValues);
                }
                else
                {
                    result.setBoolean("Result", false);
                }
                return result;

            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            } finally {
                session.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    public FieldAccessor getReceiptData(Integer fRegNumbRCSettCode, Integer daRCSetNumberFR, Integer daRCNumber, CalendarDate fRCNetTime, boolean isReceiptExport,Integer shopNumber,Integer posId)
    {
        try
        {
            // Records whether this call had to reconnect, so that only this call tears that
            // connection down again in finally.
            boolean openMainConnection=false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try
            {
                FieldStruct result = new FieldStruct();
                if(isReceiptExport){
                    Integer ids[] = null;
                    // Receipt export needs the shop number to build the shop receipt; without it
                    // the lookup is refused with an exception.
                    if(shopNumber == null)
                    {
                        throw new Exception("Brak podanego numeru sklepu, odczyt paragonu z bazy Konsoli niemożliwy");
                    }
                    boolean foundInCash = false;
                    ids = DocumentQueries.findShopDocIdByText(fRegNumbRCSettCode,daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                    // The cash lookup is tried only when the primary lookup finds nothing; a hit
                    // there is marked so the receipt carries SystemNumber.
                    if(ids == null) {
                        ids = DocumentQueries.findShopDocIfInCash(fRegNumbRCSettCode,daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                        foundInCash = true;
                    }
                    if(ids != null){
                        result.setBoolean("Result", true);
                        // ids holds two values: ids[0] and ids[1] are both passed on, and ids[1]
                        // is also reported as SystemNumber for cash hits.
                        FieldStruct shopReceipt =  ReceiptExport.buildSalesInfo(session, shopNumber, ids[0],ids[1],false);
                        if(foundInCash) shopReceipt.setInteger("SystemNumber",ids[1]);
                        result.setStruct("Receipt", shopReceipt);
                    }
                    else{
                        result.setBoolean("Result", false);
                    }
                    return result;
                }else{
                    boolean foundInCash = false;
                    Integer did = null;
                    // A positive posId is taken as the document id directly and skips both
                    // lookups; null, zero or negative ids fall back to searching by number and
                    // time.
                    if(posId == null || posId <=0){
                        did = DocumentQueries.findDocIdByText(daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                        if(did == null){
                            did = DocumentQueries.findDocIdIfInCash(daRCSetNumberFR, daRCNumber, fRCNetTime, session, false);
                            foundInCash = true;
                        }
                    }else{
                        did = posId;
                    }
                    if(did != null){
                        result.setBoolean("Result", true);
                        FieldStruct receipt =  ReceiptExport.buildReceiptInfo(session, did,false);
                        if(foundInCash)receipt.setInteger("SystemNumber", did);
                        result.setStruct("Receipt", receipt);
                    }
                    else{
                        result.setBoolean("Result", false);
                    }
                    return result;
                }
            } catch (Throwable e)
            {
                throw new Exception(e.getMessage(), e);
            } finally
            {
                session.close();
                // Disconnects only when this call reconnected above, leaving an already live
                // connection open for other callers.
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        } catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

   public FieldAccessor getDocuments(ServiceEntry filter)
   {
        try
        {
            // Same reconnect-and-release pattern as getReceiptData: the connection opened here is
            // closed again in finally.
            boolean openMainConnection=false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try
            {
                ValueList3 records = DocumentQueries.listDocumentsByFilter(filter, session);
                FieldStruct resultStruct=new FieldStruct();
                resultStruct.setTable("Documents",records);
                resultStruct.setBoolean("Result",true);
                return resultStruct;
            }
            catch(Throwable exception){
                throw new Exception(exception.getMessage(), exception);
            }
            finally
            {
                session.close();
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        }
        catch(Throwable exception){
            throw sneakyThrow(exception);
        }
    }


    public FieldAccessor getDocument (Integer docId) {
        try {
            // Same reconnect-and-release pattern as getReceiptData.
            boolean openMainConnection =false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try {
                FieldStruct resultStruct=new FieldStruct();
                resultStruct.setStruct("Document", DocumentExporter.exportDocument(session, docId, false));
                resultStruct.setBoolean("Result", true);
                return resultStruct;
            }
            catch(Throwable exception){
                throw new Exception(exception.getMessage(), exception);
            }
            finally
            {
                session.close();
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        }
        catch(Throwable exception){
            throw sneakyThrow(exception);
        }
    }

    /**
     * The active discount rules of the loyalty system (readRulesDiscountLoyaltySystem): the
     * Regula rows that queryDocuments reads changed since a date, here all active ones.
     */
    public RefreshableView exportLoyaltyDiscountRules() throws SqlParseException {
        return Rule.loadActiveRules(transactionManager.openSession(), transactionManager.getSupportLevel(), true);
    }

    /**
     * Saves a stock document of the given PCM kind through saveDocument, with the flags that
     * sendDelivery and sendDeliveryOrCorrection give their kinds (3 and 26).
     */
    private FieldAccessor saveStockDocument(FieldAccessor dok, int code) throws SqlParseException {
        // A date error is returned as a result value rather than thrown, and nothing is saved.
        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setEnabled(true);
        parent.setLabel("correcteddeliveryquantity");
        parent.setLocked(true);
        parent.setCount(1);
        parent.setRequired(false);
        parent.setCode(code);
        parent.setVisible(true);
        parent.setDeleted(false);

        return saveDocument(dok, parent);
    }

    /** Inventory (sendInventory): PCM kind 16, DocumentType8.Inventory. */
    public FieldAccessor saveInventory(FieldAccessor dok) throws SqlParseException {
        return saveStockDocument(dok, 16);
    }

    /**
     * Shift of marked-down goods (sendPrzesuniecieTowarowPrzecenionych): PCM kind 78,
     * DocumentType8.ProductToProductShiftDiscount and documentTypeCode(PRZESUNIECIE_TOWARU).
     */
    public FieldAccessor saveMarkedDownTransfer(FieldAccessor dok) throws SqlParseException {
        return saveStockDocument(dok, 78);
    }

    /**
     * Packaging turnover (sendObrotOpakowaniami): PCM kind 77,
     * documentTypeCode(PRZYJECIE_ZUZYTYCH_OPAKOWAN).
     */
    public FieldAccessor savePackagingTurnover(FieldAccessor dok) throws SqlParseException {
        return saveStockDocument(dok, 77);
    }

    /**
     * The product shift patterns (readProductShiftPatterns): Wzorzec rows of type 1 with their
     * IloscPlus/IloscMinus positions; exportStockLevels sends the type 0 (formula) patterns.
     */
    public RefreshableView exportProductShiftPatterns() throws SqlParseException {
        return PatternDao.selectPatterns(this.transactionManager.openSession(), true);
    }

   /**
    * Rethrows any Throwable, checked ones included, without wrapping and without declaring it; T
    * is inferred as RuntimeException at call sites, so "throw sneakyThrow(e)" compiles. The method
    * never returns; the return type only lets callers write "throw".
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
