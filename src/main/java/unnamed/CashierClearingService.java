package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.pcm72.pcmrepl.SignMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CashierClearingService.sneakyThrow;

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


    public RefreshableView fetchRecords() throws SqlParseException {
        try {
            return RecordQuery.loadRecords(this.transactionManager.openSession(), true);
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
            DateFactory.fromLong(2L);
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
                // The loop stops only when isReady() turns false; getModel() is called once per
                // pass and nothing else in this loop moves the cursor.
                while (cur.isReady()) {
                    listOfDefinitions.add(cur.getModel());
                }
                cur.refresh();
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
    public FieldAccessor exportCategoriesPage(CalendarDate initDate, int aCurPage, int aNoOnePage) throws sneakyThrow {
        try {
            StructValue categoriesList;
            FieldStruct resultValueList = new FieldStruct();
            DbConnection dbConnection = null;
            boolean isLoadData = true;

            try {
                DateFactory.fromLong(2L);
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
            while (cur.isReady()) {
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
            cur.refresh();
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
            return CurrencyRate.findFromDate(this.transactionManager.openSession(), aInitDate, true);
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

    public FieldAccessor exportBanks(CalendarDate aInitDate) throws sneakyThrow {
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
                        banks.add(banksArray.get(i).getRow());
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
            while (cur.isReady()) {
                kontaCur.add(cur.getModel());
            }
            cur.refresh();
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
                boolean czyWlaczonePolaDodatkoweWKontrahencie = CustomerDao.isExtraTextsEnabled(mediumCon);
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
                        mCursor = CustomerDao.queryCustomersLite(aInitDate, clientType, this.transactionManager.isSupported(), mediumCon, false);
                        while (mCursor.isReady()) {
                            kontrahenciList.add(mCursor.getModel());
                        }
                        mCursor.refresh();
                    }
                } else if (CustomerDao.existsChangedCustomer(aInitDate, clientType, isFullImport, mediumCon, false)) {
                    mCursor = CustomerDao.queryCustomers(aInitDate, clientType, isFullImport, this.transactionManager.isSupported(), mediumCon, false);
                    while (mCursor.isReady()) {
                        kontrahenciList.add(mCursor.getModel());
                    }
                    mCursor.refresh();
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
            return KonfigRepository.loadTerminals(this.transactionManager.openSession(), true);
        } catch (SqlParseException sqlEx) {
            throw sqlEx;
        }
    }

    public FieldAccessor processRecord(FieldAccessor aHeaderObjToSave) throws sneakyThrow {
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

    public RefreshableView exportVatRates() throws SqlParseException {

        try {
            return KonfigRepository.discountCardTypeQuery(transactionManager.openSession(), true);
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
            return DataUtils.asRecord(RecipeTemplateLoader.loadTemplates(this.magazineId, this.forceRefresh, Integer.valueOf(this.priceGroupId), this.logger, this.transactionManager.openSession(), true));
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
            // In debugMode only the current operator is listed; otherwise -1 is passed.
            if (this.debugMode) {
                n = currentOperatorId();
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
            while (formIte.isReady()) {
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
            formIte.refresh();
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
            RefreshableView uslIte = KonfigRepository.paymentFormAuthQuery(this.transactionManager.openSession(), true);
            HashSet<String> usls = new HashSet<>();
            while (uslIte.isReady()) {
                usls.add(uslIte.getModel().getString("parnazwa"));
            }
            uslIte.refresh();
            RefreshableView ufIte = KonfigRepository.paymentFormQuery(this.transactionManager.openSession(), true);
            ArrayList<FieldAccessor> ufJuzUstawione = new ArrayList<>();
            while (ufIte.isReady()) {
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
            ufIte.refresh();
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
            PaymentFormSaver.insertPaymentForm(newFs2, this.transactionManager.openSession(), true);
            return KonfigRepository.paymentFormQuery(this.transactionManager.openSession(), true);
        } catch (DataException ex) {
            throw new SqlParseException("Nie można odczytać iteratora form płatności przy wymianie danych", ex);
        }
    }

    public RefreshableView exportByMode() throws SqlParseException {
        return openPrinterCursor(this.connectionMode == ReceiptMode3.Online);
    }

    public RefreshableView exportDeliveries(CalendarDate aInitDate) throws SqlParseException {
        try {
            return DocumentRendererFactory.create(this.transactionManager.getConnection(), this.logger).loadDocuments(aInitDate, null, this.cashRegisterId);
        } catch (Throwable th) {
            throw new SqlParseException(th.getMessage(), th);
        }
    }

    public RefreshableView exportDeliveryNotes(CalendarDate aInitDate) throws SqlParseException {
        try {
            return DocumentRendererFactory.create(this.transactionManager.getConnection(), this.logger).loadDocuments(aInitDate);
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

    public RefreshableView exportStockBalances() throws sneakyThrow {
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
            while (configIte.isReady()) {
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
            configIte.refresh();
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
            ArrayList<FieldStruct> batchList = new ArrayList();
            // HashMap gives no order, so batches come back in no fixed id order.
            for (FieldAccessor b : batchMap.values()) {
                batchList.add(((FieldStruct) b));
            }
            return DataUtils.asCursor(batchList);
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }
}
