/*
 * Keeps the shared point-of-sale objects in static fields and builds receipt editors, refund
 * editors, invoice editors, cash documents and print jobs from them. The application fills the
 * fields through the static setters, then calls the factory methods. Those methods read the fields
 * together with the MainApplication, PosServices and ApplicationContext singletons and pass the
 * objects into the constructors they call. The three print methods pick a template by printer mode
 * and configured size, then send the data to the main printer. toCode and fromCode map refund
 * kinds to numeric codes and back.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa tworząca dokumenty, edytory i wydruki obsługiwane przez aplikację kasową
 * oraz przechowująca wspólnie używane obiekty aplikacji.
 */
public class ReceiptRefundFactory {

    // Obiekty ustawiane przez aplikację i używane przy tworzeniu dokumentów
    private static PrintService2 mainPrinter = null;
    /**
     * This printer and the next two are only stored and returned here; every print method in this
     * class sends its output to mainPrinter instead.
     */
    private static PrintService2 secondaryPrinter = null;
    private static PrintService2 reportPrinter = null;
    private static PrintService2 invoicePrinter = null;
    /**
     * cashier, fiscal, terminal, cashierEvents and messages are passed unchanged into every
     * ReceiptEditor2 and ReceiptRefundEditor built below; they stay null until their setters run,
     * and an editor keeps whatever value it was given at construction.
     */
    private static PosSession2 cashier = null;
    private static TerminalDevice fiscal = null;
    private static ServiceRegistry terminal = null;
    /**
     * Read through getSession by most factory methods without a null check, so
     * setApplication(ApplicationState) must run before any method that reads the terminal count or
     * the device.
     */
    private static ApplicationState session = null;
    /**
     * Returned by both getSettings and getLogger; the error paths below log through it, so it must
     * be set before those paths run or the logging call itself throws NullPointerException.
     */
    private static Logger2 settings = null;
    /**
     * Read only through getApplication, where the refund and invoice methods use it to build the
     * cashier's first and last name.
     */
    private static pl.com.galnolix.pcpos7.application.main.Transaction application = null;
    /**
     * Created lazily by getCache on the first call; getCacheView returns the same object.
     */
    private static ReceiptHistoryHolder cache = null;
    private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents = null;
    private static KitchenService messages = null;
    /**
     * Created lazily by getInstance; only getLotSettingsRegistry and getPointsService need an
     * instance, and both read only static state.
     */
    private static ReceiptRefundFactory instance = null;

    // Wyznacza ścieżkę katalogu "freeze"; wynik nie jest dalej używany
    public synchronized static void loadFrom(String appPath) {

        // Ustalono nazwę katalogu
        String str = appPath + "freeze";

        // Ścieżka katalogu zakończona separatorem
        String dirName = str + File.separator;
    }

    // Metoda dostępowa do wskaźnika, bieżąca sesja
    public static void setApplication(ApplicationState session) {
        // This overload takes an ApplicationState and fills the session read by getSession; the
        // overload taking a Transaction fills the separate application field read by
        // getApplication.
        ReceiptRefundFactory.session = session;
    }

    /**
     * Each of these setters replaces a static value that later editor constructors capture, so it
     * has to be called before createReceipt, buildReceipt or createReturnEditor for the value to
     * reach the editor.
     */
    public static void setCashier(PosSession2 cashier) {
        ReceiptRefundFactory.cashier = cashier;
    }

    public static void setFiscal(TerminalDevice fiscal) {
        ReceiptRefundFactory.fiscal = fiscal;
    }

    public static void setTerminal(ServiceRegistry terminal) {
        ReceiptRefundFactory.terminal = terminal;
    }

    public static void setMessages(KitchenService messages) {
        ReceiptRefundFactory.messages = messages;
    }

    public static void setCashierEvents(pl.com.galnolix.cashierevents.CashierEventSource cashierEvents) {
        ReceiptRefundFactory.cashierEvents = cashierEvents;
    }

    // Metoda dostępowa do wskaźnika, obiekt używany do logowania
    public static void setSettings(Logger2 settings) {
        ReceiptRefundFactory.settings = settings;
    }

    // Metoda dostępowa do wskaźnika, bieżąca sesja
    public static ApplicationState getSession() {
        return session;
    }

    // Metoda dostępowa do wskaźnika, obiekt używany do logowania
    public static Logger2 getSettings() {
        return settings;
    }

    // Ten sam obiekt używany do logowania, pod nazwą używaną przez część wywołań
    public static Logger2 getLogger() {
        // Returns the same field as getSettings, so both names always give the same logger object.
        return settings;
    }

    // Metoda dostępowa do wskaźnika, obiekt tworzony przy pierwszym użyciu
    public static ReceiptHistoryHolder getCache() {
        // The first call creates the holder; every later call returns that same object until the
        // process ends, because nothing here resets the field.
        if (cache == null) {
            cache = new ReceiptHistoryHolder();
        }
        return cache;
    }

    // Metoda dostępowa do obiektu fabryki, tworzonego przy pierwszym użyciu
    public static ReceiptRefundFactory getInstance() {
        // Lazy creation as in getCache; the constructor is the default one, so the instance holds
        // no state of its own.
        if (instance == null) {
            instance = new ReceiptRefundFactory();
        }
        return instance;
    }

    // Rejestr ustawień partii towarów: magazyn towarów bieżącej sesji (findCustomData)
    public RecordStore2 getLotSettingsRegistry() {
        // Reads the device of the current session on every call, so a session replaced through
        // setApplication is seen at once; a null session throws NullPointerException.
        return getSession().getDevice();
    }

    // Obsługa punktów lojalnościowych: usługa dokumentów bieżącej sesji (applyTotal, priceLine)
    public ReceiptEditor4 getPointsService() {
        // Same pattern as getLotSettingsRegistry: the discounts object of the current session,
        // looked up on each call.
        return getSession().getDiscounts();
    }

    // Metoda dostępowa do wskaźnika, ten sam obiekt widziany przez interfejs
    public static ReceiptProvider getCacheView() {
        // Goes through getCache, so calling this first also creates the holder.
        return getCache();
    }

    // Metoda dostępowa do wskaźnika, bieżąca aplikacja
    public static void setApplication(pl.com.galnolix.pcpos7.application.main.Transaction application) {
        ReceiptRefundFactory.application = application;
    }

    // Metoda dostępowa do wskaźnika, bieżąca aplikacja
    static pl.com.galnolix.pcpos7.application.main.Transaction getApplication() throws PosOperationException {
        // Only returns the field, but callers must still handle the declared
        // PosOperationException; createReturnEditor, createReturnInvoiceEditor and printInvoice
        // catch it around the cashier name lookup.
        return application;
    }

    // Metoda dostępowa do wskaźnika, ustawienie drukarki głównej
    public static void setMainPrinter(PrintService2 mainPrinter) {
        ReceiptRefundFactory.mainPrinter = mainPrinter;
    }

    // Metoda dostępowa do wskaźnika, dostępu do drukarki głównej
    public static PrintService2 getMainPrinter() {
        return mainPrinter;
    }

    // Metoda dostępowa do wskaźnika, ustawienie drukarki dodatkowej
    public static void setSecondaryPrinter(PrintService2 secondaryPrinter) {
        ReceiptRefundFactory.secondaryPrinter = secondaryPrinter;
    }

    // Metoda dostępowa do wskaźnika, dostępu do drukarki dodatkowej
    public static PrintService2 getSecondaryPrinter() {
        return secondaryPrinter;
    }

    // Metoda dostępowa do wskaźnika, ustawienie drukarki faktur
    public static void setInvoicePrinter(PrintService2 invoicePrinter) {
        ReceiptRefundFactory.invoicePrinter = invoicePrinter;
    }

    public static PrintService2 getInvoicePrinter() {
        return invoicePrinter;
    }

    // Metoda dostępowa do wskaźnika, ustawienie drukarki raportów
    public static void setReportPrinter(PrintService2 reportPrinter) {
        ReceiptRefundFactory.reportPrinter = reportPrinter;
    }

    // Metoda dostępowa do wskaźnika, dostępu do drukarki raportów
    public static PrintService2 getReportPrinter() {
        return reportPrinter;
    }

    // Tworzy dokument podanego typu; obsługiwany jest tylko paragon
    public static ReceiptBase createDocument(DocumentType7 documentType7) throws ConfigException, ShiftException {

        // Utworzono nowy dokument
        ReceiptBase document = null;

        // Ustalono rodzaj dokumentu
        switch (documentType7) {

            // Obsługa nowego paragonu
            case RECEIPT: {
                // The new receipt takes its POS number from the session count, so a session must
                // be set; createDocumentByType builds the other document kinds.
                Receipt7 receipt = new Receipt7();
                receipt.setPosNumber(getSession().getCount());
                document = receipt;
                break;
            }

            // Any type other than RECEIPT, for example PAY_IN, ends here with a ConfigException,
            // so a non-null document always reaches the return.
            default:
                throw new ConfigException("Podany typ dokumentu nie jest obsługiwany");
        }
        return document;
    }

    // Tworzy listę walut na podstawie przekazanych pozycji
    public static BarcodeFormat2 createCashDocument(LineItemRegistry lineItems) throws PhoneException {

        BarcodeFormat2 document = null;

        // When the currency list is read-only, the list is always created in refund mode,
        // whatever the items report.
        boolean isRefund = lineItems.isEmpty();
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().isReadOnlyListCurrency()) {
            isRefund = true;
        }

        try {
            // The data source and the data sink are both built on the same registry, and the
            // registry's changed flag is passed as well; a RecordException is rethrown as
            // PhoneException with its message and cause.
            document = CurrencyFactory.createCurrencyList(new LineItemDataSource(lineItems), new LineItemDataSink(lineItems), isRefund, lineItems.isChanged());
        } catch (RecordException ex) {
            throw new PhoneException(ex.getMessage(), ex);
        }

        return document;
    }

    // Metoda zwraca domyślną obsługę form płatności
    public static PaymentForm3 getTemplateService() {
        return PaymentFormFactory.createEmptyForm();
    }

    // Metoda tworzy obiekt płatności z rekordu i zwraca jego obsługę interfejsem
    public static SaleTotals createRecordWrapper(FieldAccessor item) throws DataException {
        // The record is wrapped in a CurrencyPayment, and the caller sees it only through the
        // SaleTotals interface.
        return new CurrencyPayment(item);
    }

    // Metoda tworzy na podstawie przekazanych obiektów i flag interfejs do listy płatności
    public static PaymentFormList2 createDocumentWithFlags(ReceiptEditor4 sale, boolean customerPay, PaymentMethod2 supportedPayments[], Service2 selectedService[]) throws PhoneException {

        // Utworzono obiekt listy płatności
        PaymentFormList2 document = null;
        try {
            // Refund mode follows the sale's editable flag unless the read-only setting below
            // forces it to true; for example, an editable sale with the setting off gives refund
            // mode true.
            boolean isRefund = sale.isEditable();
            // When the payment form list is read-only, the payment list is always created in refund
            // mode, whatever the sale reports.
            if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().isReadOnlyListPaymentForm()) {
                isRefund = true;
            }

            // The sale reaches the factory twice, wrapped as a payment source and as a context,
            // together with its open flag; customerPay and both arrays are passed through without
            // being checked.
            document = PaymentFormFactory.createFormList(new SalePaymentSource(sale), new PaymentFormContext(sale), isRefund, sale.isSaleOpen(), customerPay, supportedPayments, selectedService);
        } catch (PaymentFormLoadException ex) {
            // Only PaymentFormLoadException is converted; its message and cause are kept in the
            // PhoneException.
            throw new PhoneException(ex.getMessage(), ex);
        }

        return document;
    }

    // Metoda na podstawie przekazanych definicji i parametrów tworzy dokument paragonu
    public static SaleTransaction createReceipt(IngredientCheckMode editAll, boolean priceChange, boolean modeFiscal, boolean modeGastro, boolean stockSales, boolean editPrices, boolean allowDiscounts, ViewState state, boolean roundRequired, boolean roundCash, boolean obligatoryBonus, INumber maxPriceChange, INumber maxDiscountChange, boolean useCache, CheckIngredientsMode checkIngredientsMode, boolean editComment, boolean canSetPrice, boolean allowFullPayment, boolean isRefund, boolean currencyEnabled, boolean priceReloadAllow, VdprMode vdprMode, int posNumber, boolean offlineMode) throws ReceiptEditingException, ConfigException, ShiftException {

        // Ustalono tryb wyboru partii
        LotSelectMode lotSelectMode;
        // Lot selection is read from the database configuration only when the lot module is on and
        // allowFullPayment is true; for example, module on and allowFullPayment false gives
        // LotSelectMode.NO.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isLotModuleEnabled() && allowFullPayment) {
            lotSelectMode = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().getPrinterSettings();
        } else {
            lotSelectMode = LotSelectMode.NO;
        }

        // Utworzono nowy dokument paragonu
        Receipt5 newReceipt = (Receipt5) createDocument(DocumentType7.RECEIPT);

        // The VDPR mode is set on the receipt before the editor is built around it, so the editor
        // is created with it already in place.
        newReceipt.setVdprMode(vdprMode);
        // The receipt is the logged-in cashier's (its OperatorId), as the other documents are given their operator.
        try {
            newReceipt.setOwner(pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator());
        } catch (PosOperationException ex) {
            // No cashier is logged in: the receipt has no operator yet.
        }

        // Na podstawie dokumentu paragonu wygenerowano obiekt edytora paragonu oraz nadano numer identyfikacyjny dokumentu
        try {

            // buildReceipt binds its arguments by position, so the order of this call decides
            // which parameter each value fills; lotSelectMode, computed above, and posNumber are
            // the last two.
            ReceiptEditor2 document = buildReceipt(newReceipt, editAll, priceChange, modeFiscal, modeGastro, stockSales, editPrices, allowDiscounts, state, roundRequired, roundCash, obligatoryBonus, maxPriceChange, maxDiscountChange, useCache, checkIngredientsMode, editComment, canSetPrice, allowFullPayment, isRefund, currencyEnabled, priceReloadAllow, offlineMode, lotSelectMode, posNumber);
            // The receipt id is whatever indexOf reports for this editor in the database's
            // line-options collection, so it depends on the contents of that collection at this
            // moment.
            document.setReceiptIdDirect(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().indexOf(document));
            return document;

        } catch (Exception ex) {
            // Every exception thrown while building or numbering, runtime ones included, becomes a
            // RECEIPT_CREATION_ERROR; ConfigException and ShiftException from createDocument occur
            // before this try and propagate as declared.
            throw new ReceiptEditingException(ReceiptError.RECEIPT_CREATION_ERROR, ex);
        }
    }

    // Metoda na podstawie zmiennych dostępowych tworzy obiekt edytora dokumentu paragonu
    public static ReceiptEditor2 buildReceipt(Receipt5 receipt, IngredientCheckMode editAll, boolean priceChange, boolean modeFiscal, boolean modeGastro, boolean stockSales, boolean editPrices, boolean allowDiscounts, ViewState state, boolean obligatoryBonus, boolean roundRequired, boolean roundCash, INumber maxPriceChange, INumber maxDiscountChange, boolean useCache, CheckIngredientsMode checkIngredientsMode, boolean editComment, boolean canSetPrice, boolean allowFullPayment, boolean isRefund, boolean priceReloadAllow, boolean priceReloadUserDecidesAllow, boolean priceSetInReturnAllow, LotSelectMode lotSelectMode, int posNumber) throws ReceiptEditingException {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
        // Each call obtains fresh service objects from PosServices; none of them is cached in this
        // class.
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
        CurrencyCatalog payment = pl.com.galnolix.pcpos7.application.main.PosServices.createSalesEngine();
        PriceSource priceSource = pl.com.galnolix.pcpos7.application.main.PosServices.getPosConfig();
        Company company;
        try {
            // Shop data comes from the discounts object of the database; a ShiftException here
            // stops the build with a RECEIPT_CREATION_ERROR and a descriptive message, before any
            // editor exists.
            company = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (ShiftException ex) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_CREATION_ERROR, ex, "Błąd odczytu danych sklepu");
        }

        // Obiekt sprawdzania limitu dla podanego numeru
        CashLimitChecker limitChecker = new CashLimitChecker(posNumber);

        // Dodano nowy edytor paragonu
        return new ReceiptEditor2(receipt, productService, editAll, pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter(), priceChange, modeFiscal, modeGastro, cashier, fiscal, terminal, stockSales, editPrices, allowDiscounts, cashierEvents, payment, view, state, messages, obligatoryBonus, roundRequired, company, roundCash, maxPriceChange, maxDiscountChange, useCache, checkIngredientsMode, priceSource, editComment, canSetPrice, allowFullPayment, isRefund, priceReloadAllow, priceReloadUserDecidesAllow, priceSetInReturnAllow, lotSelectMode, limitChecker);
    }

    // Metoda tworzy obiekt edytora paragonu na podstawie rekordu
    private static ReceiptEditor2 buildReceiptFromRecord(FieldAccessor receipt, IngredientCheckMode editAll, boolean priceChange, boolean modeFiscal, boolean modeGastro, boolean stockSales, boolean editPrices, boolean allowDiscounts, ViewState state, boolean obligatoryBonus, boolean roundRequired, boolean roundCash, INumber maxPriceChange, INumber maxDiscountChange, boolean useCache, CheckIngredientsMode checkIngredientsMode, boolean editComment, boolean canSetPrice, boolean isRefund, boolean allowFullPayment, boolean currencyEnabled, boolean priceSetInReturn, LotSelectMode lotSelectMode) throws ReceiptEditingException, ReceiptException2, CalcException, DataException {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
        // Same service setup as buildReceipt, but the editor is built from a record rather than a
        // Receipt5 and gets no cash limit checker; its only caller is
        // createReceiptEditorFromRecord.
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
        CurrencyCatalog payment = pl.com.galnolix.pcpos7.application.main.PosServices.createSalesEngine();
        PriceSource priceSource = pl.com.galnolix.pcpos7.application.main.PosServices.getPosConfig();

        Company company;
        try {
            // A failure to read shop data is reported the same way as in buildReceipt, with the
            // same error code and message.
            company = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (ShiftException ex) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_CREATION_ERROR, ex, "Błąd odczytu danych sklepu");
        }

        // Dodano nowy edytor paragonu
        return new ReceiptEditor2(receipt, productService, editAll, pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter(), priceChange, modeFiscal, modeGastro, cashier, fiscal, terminal, stockSales, editPrices, allowDiscounts, cashierEvents, payment, view, state, messages, obligatoryBonus, roundRequired, company, roundCash, maxPriceChange, maxDiscountChange, useCache, checkIngredientsMode, priceSource, editComment, canSetPrice, isRefund, allowFullPayment, currencyEnabled, priceSetInReturn, lotSelectMode);
    }

    // Metoda na podstawie przekazanych zmiennych dostępowych edytuje dokument paragonu
    public static void editReceipt(SaleTransaction document, IngredientCheckMode editAll, boolean priceChange, CheckIngredientsMode checkIngredientsMode, VdprMode vdprMode) throws ReceiptEditingException, ConfigException, DeviceException, ShiftException {

        // Sprawdzono czy przekazano edytor paragonu
        if (document instanceof ReceiptEditor2) {

            // Only a ReceiptEditor2 can be reloaded; any other SaleTransaction, including null,
            // goes to the else branch and gets RECEIPT_EDITOR_BAD_CLASS.
            ReceiptEditor2 editor = (ReceiptEditor2) document;

            // Utworzono nowy dokument paragonu
            Receipt5 newReceipt = (Receipt5) createDocument(DocumentType7.RECEIPT);

            newReceipt.setVdprMode(vdprMode);

            // The existing editor object is kept and given a new receipt from createDocument,
            // which at this point carries only its POS number and VDPR mode.
            editor.reload(newReceipt, editAll, priceChange, checkIngredientsMode);

            // Nadano numer identyfikacyjny dokumentu
            try {
                // The editor is numbered again the same way as in createReceipt, because it now
                // holds a different receipt.
                editor.setReceiptIdDirect(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().indexOf(editor));
            } catch (Exception ex) {
                throw new ReceiptEditingException(ReceiptError.RECEIPT_CREATION_ERROR, ex);
            }

        } else {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_EDITOR_BAD_CLASS);
        }
    }

    // Tworzy pozycję paragonu z rekordu
    public static ReceiptProduct createSaleEditor(FieldAccessor item) {
        // Each call creates a new item provider for the product.
        return new ReceiptProduct(item, pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider());
    }

    // Tworzy pozycję paragonu dla rekordu o podanym identyfikatorze
    public static ReceiptProduct createSaleEditorById(Value2 productId) throws DetailedException, ShiftException {

        // requireRecord looks the product up in the session device, and any failure surfaces as
        // one of the declared exceptions.
        FieldAccessor item = getSession().getDevice().requireRecord(productId);
        // Lot data is attached only when the lot module is on and the database configuration
        // enables lots; with the module off the condition is false and the item gets no custom
        // data.
        ReceiptProduct recitem = new ReceiptProduct(item, pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider());
        // Jeśli aktywne partie, odczytujemy dodatkowe dane
        if((pl.com.galnolix.pcpos7.application.main.MainApplication.isLotModuleEnabled() ? pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isEnabled() : false) == true)
            recitem.setCustomData(getSession().getDevice().findCustomData(recitem.getCode()));
        return recitem;
    }

    // Tworzy pozycję paragonu z rekordu i nadaje jej podaną nazwę
    public static ReceiptProduct createProduct(FieldAccessor item, String comment) {

        ReceiptProduct recitem = new ReceiptProduct(item, pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider());
        // The comment text becomes the item's name through updateName, called with the flags false
        // and true.
        recitem.updateName(comment, false, true);
        return recitem;
    }

    // Tworzy obsługę formy płatności z rekordu
    public static PaymentForm3 getTemplateServiceFor(FieldAccessor item) throws DetailedException {
        return PaymentFormFactory.createFormFromSource(item);
    }

    // Metoda tworząca dokument kasowy na podstawie DocumentType7
    public static ReceiptFormView createDocumentByType(DocumentType7 documentType7) {
        // Unlike createDocument, this accepts any DocumentType7 without checking it.
        return new CashDocument2(documentType7);
    }

    // Metoda tworząca dokument kasowy wpłaty na podstawie rekordu
    public static ReceiptFormView createPayInDocument(FieldAccessor jobInfo) throws DataException {
        // Always builds a PAY_IN document from the record, with a fresh service from PosServices.
        return new CashDocument2(DocumentType7.PAY_IN, jobInfo, pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService());
    }

    public static ReceiptCutLine createDocumentRun(ReceiptFormView jobInfo, String[] printerNames, boolean closeDay, pl.com.galnolix.cashierevents.CashierEventSource cashierEvents, Company shopInfo, String cashierName, boolean indicateDuplicates) throws ReceiptEditingException, PhoneException, ConfigException2, PosOperationException, MessageException, ShiftException, ReceiptException3, DataException {
        // Only delegates to the constructor; every declared exception comes from the
        // CashDocumentHandler constructor.
        return new CashDocumentHandler(jobInfo, printerNames, closeDay, cashierEvents, shopInfo, cashierName, indicateDuplicates);
    }

    // Metoda tworzy obiekt waluty z rekordu
    public static Currency4 createCurrency(FieldAccessor item) throws ConfigException {
        try {
            return CurrencyFactory.createCurrency(item);
        } catch (DataException ex) {
            // A DataException from the currency factory is rethrown as ConfigException with a
            // fixed message and the original cause.
            throw new ConfigException("Błąd podczas tworzenia obiektu waluty", ex);
        }
    }

    public static ConnectionControl createOperation(ReceiptController controller) {
        return FiscalReportCollector.create(controller);
    }

    // Metoda tworzy obiekt wychodzącego dokumentu magazynowego
    public static ReceiptEditor createRefundReceipt() throws ReceiptEditingException {
        // Builds a cash document with direction OUT; createSaleReceipt below differs only in using
        // IN.
        return new CashDocument(StockDirection.OUT);
    }

    // Metoda tworzy obiekt przychodzącego dokumentu magazynowego
    public static ReceiptEditor createSaleReceipt() throws ReceiptEditingException {
        return new CashDocument(StockDirection.IN);
    }

    public static ReceiptHolder createDocumentHandler(CurrencyScope dayClearingIterator, boolean isJustPreview) {
        // The iterator and the preview flag go straight to the ShiftCloseDocument constructor.
        return new ShiftCloseDocument(dayClearingIterator, isJustPreview);
    }

    // Metoda tworzy dokument dla podanego paragonu
    public static ReceiptDocument3 createSessionEditor(Receipt5 sale, String[] printerNames, boolean isLimitedPrint) throws ShiftException {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();

        // Starts as an empty map, so when the gastro invoice setting is off the editor gets an
        // empty map together with usePriceMap false.
        HashMap priceMap = new HashMap();
        boolean usePriceMap = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().isGastroInvoice();
        // The terminal number is the session count, passed to the editor as a decimal string, for
        // example 3 becomes "3".
        int terminalNumber = getSession().getCount();

        try {

            // If the main window has not loaded the price map yet, the stored map is first placed
            // under key 0 on the device. After that the stored map is cleared from the settings,
            // and the map under key 0 is read back. A null stored map is skipped, and the device keeps whatever it
            // already had under key 0.
            if (usePriceMap) {
                if (!ApplicationContext.getMainWindow().isPriceMapLoaded()) {
                    HashMap storedPriceMap = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getGastroInvoiceVatMap();
                    if (storedPriceMap != null) {
                        getSession().getDevice().setGroup(0, storedPriceMap);
                    }
                }

                pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().clearGastroInvoiceVatMap();
                priceMap = getSession().getDevice().groupByIndex(0);
            }

            // The logged-in cashier is read before the editor is built; if this lookup throws, the
            // catch below logs the error and the method returns null.
            pl.com.galnolix.pcpos7.application.main.Cashier casiher = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession();

            return new InvoiceEditor(productService, getSession(),
                    Integer.valueOf(terminalNumber).toString(),
                    casiher.getOperator(),
                    sale, cashierEvents, usePriceMap, priceMap, printerNames, isLimitedPrint);
        } catch (Throwable ex) {
            // Every Throwable, errors included, is logged and swallowed, so callers must be ready
            // for a null result.
            getSettings().log(Level.SEVERE, "Błąd odczytu informacji o sesji", ex);
        }

        return null;
    }

    // Metoda tworzy dokument bez wskazanego paragonu
    public static ReceiptDocument3 createSessionEditorDefault(String[] printerNames, boolean isLimitedPrint) {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
        // Same price map steps as createSessionEditor; the differences are that no sale is passed
        // and that the editor gets a fiscal view group.
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
        int terminalNumber = getSession().getCount();
        HashMap priceMap = new HashMap();
        boolean usePriceMap = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().isGastroInvoice();

        try {

            // When the setting is on, the stored map is copied to device key 0 only if the main
            // window has not loaded it, the stored copy is then cleared, and the map is read back
            // from key 0.
            if (usePriceMap) {
                if (!ApplicationContext.getMainWindow().isPriceMapLoaded()) {
                    HashMap storedPriceMap = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getGastroInvoiceVatMap();
                    if (storedPriceMap != null) {
                        getSession().getDevice().setGroup(0, storedPriceMap);
                    }
                }

                pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().clearGastroInvoiceVatMap();
                priceMap = getSession().getDevice().groupByIndex(0);
            }

            // Odczytano informacje o kasjerze
            pl.com.galnolix.pcpos7.application.main.Cashier casiher = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession();

            return new InvoiceEditor(productService, getSession(),
                    Integer.valueOf(terminalNumber).toString(),
                    casiher.getOperator(),
                    cashierEvents, view, usePriceMap, priceMap, printerNames, isLimitedPrint);
        } catch (Throwable ex) {
            // As in createSessionEditor, any Throwable is logged and the method returns null.
            getSettings().log(Level.SEVERE, "Błąd odczytu informacji o sesji", ex);
        }

        return null;
    }

    // Metoda tworząca nowy dokument na podstawie faktury i jej danych
    public static ReceiptDocument3 createSessionEditorFromParts(Invoice document, Customer2 customer, String invoiceNumber, Operator2 operator, String buyerRepresentative, CalendarDate issueAt, Company company, CalendarDate paidAt, String[] printerNames, boolean isLimitedPrint) throws ShiftException {

        // Pobrano obsługę komponentów systemu
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();

        // No exception handling here; anything the InvoiceEditor constructor throws reaches the
        // caller, and the editor receives the current session object.
        return new InvoiceEditor(document, getSession(), pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService(), customer, invoiceNumber, operator, buyerRepresentative, issueAt, company, paidAt, cashierEvents, view, printerNames, isLimitedPrint);
    }

    // Metoda zwracająca edytor zwrotu do paragonu
    public static FiscalDocument createReturnEditor(Receipt5 sale, boolean isFiscalMode, boolean isWarehouseMode) throws ReceiptEditingException, EReceiptOperationException {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
        PriceSource priceSource = pl.com.galnolix.pcpos7.application.main.PosServices.getPosConfig();
        // Collects one struct per line of every earlier refund of this sale; the refund editor
        // later gets them through the ReceiptRefund.
        StructValue lastRefundValues = new StructValue(DataType4.STRUCT);

        // Nowy obiekt zwrotu do paragonu
        ReceiptRefundEditor document = null;

        getSession().getCount();
        PaymentInfo[] payments;
        // If the cashier lookup below fails, the name keeps this initial value, the error is
        // logged, and the refund editor is still built.
        String sellerName = "";

        try {
            sellerName = getApplication().getCashier().getOperator().getFirstName() + " " + getApplication().getCashier().getOperator().getLastName();
        } catch (PosOperationException ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora zwrotu do paragonu - błąd odczytu danych kasjera", ex);
        }

        // Próbuj utworzyć dokument zwrotu towarów do paragonu
        try {

            // Ustalono ile razy była zwrócona pozycja lub jej ilość częściowa
            payments = sale.getAuxiliaries();
            // A null auxiliaries array means there are no earlier refunds, and lastRefundValues
            // stays empty.
            if (payments != null) {
                for (PaymentInfo payment : payments) {

                    // Each auxiliary entry's code is looked up as an earlier refund document; its
                    // lines are copied below.
                    ReceiptRefundSource parago = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getItemInfo(payment.getCode());

                    // Skopiowano dane zwróconych pozycji
                    for (int il = 0; il < parago.getItemCount(); il++) {

                        // Each refunded line contributes its receipt item id, refunded quantity
                        // and loyalty points; for example, two earlier refunds with 3 and 1 lines
                        // give 4 structs.
                        Value2 receiptItemId = UdrIdFactoryProvider.create().intId(parago.getLine(il).getReceiptItemId());
                        INumber quantity = parago.getLine(il).getQuantity();
                        INumber fiscalPointsWritten = parago.getLine(il).getLoyaltyPointsValue();

                        // Przekazano dane wartości przez strukturę danych
                        FieldStruct data = new FieldStruct();
                        data.setIdentifier("receiptItemId", receiptItemId);
                        data.setBigDecimal("quantity", quantity.asBigDecimal());
                        // Quantity and points are stored as BigDecimal under fixed keys, so
                        // whatever reads lastRefundValues must use the same key strings.
                        data.setBigDecimal("fiscalpointsrefunded", fiscalPointsWritten.asBigDecimal());
                        lastRefundValues.add(data);
                    }
                }
            }

            // Bez płatności (lub z jedną zerową) dodawana jest płatność w walucie domyślnej
            if (sale.getComponents().length == 0 || (sale.getComponents().length == 1 && sale.getComponents()[0].getTotal().isZero())) {
                PaymentForm3 paymentService = getTemplateService();
                Currency4 currencies[] = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCards().getLineItems();

                // Finds the first currency marked as default; with three currencies and the
                // default at index 1 the loop stops at i = 1.
                int i = 0;
                for (i = 0; i < currencies.length; i++) {
                    if (currencies[i].isDefault() == true) {
                        break;
                    }
                }

                // When no currency is marked as default, i equals currencies.length and the sale
                // keeps its existing payments.
                if (i < currencies.length) {
                    // A single payment at rate ONE covers the whole sale total and replaces the
                    // sale's components.
                    CurrencyPayment cllinedefault = new CurrencyPayment(currencies[i], TNumbersFactory.ONE);
                    cllinedefault.addPayment(paymentService, "", sale.getTotal());
                    sale.setComponents(new CurrencyPayment[]{cllinedefault});
                }
            }

            // The refund is built from the sale, the earlier refund values and the operator of the
            // current core session.
            ReceiptRefund recitem = new ReceiptRefund(sale, lastRefundValues, pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator());

            // Defaults used when the template gives nothing: no refund texts and no obligatory
            // comment.
            String refundTexts[] = new String[0];
            boolean commentObligatory = false;

            try {
                FieldAccessor documentTemplate = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.RECEIPT_REFUND);
                ValueList3 refundTextsValue;
                try {
                    // A template without a readable "Texts" table is treated as an empty string
                    // list, giving zero refund texts.
                    refundTextsValue = documentTemplate.getTable("Texts");
                } catch (DataException e) {
                    refundTextsValue = new StructValue(DataType4.STRING);
                }
                refundTexts = new String[refundTextsValue.size()];
                for (int i = 0; i < refundTextsValue.size(); i++) {
                    // Each entry is cast to String; an entry of another type throws
                    // ClassCastException, which the general catch below logs, and the method then
                    // returns null.
                    refundTexts[i] = (String) refundTextsValue.getItem(i);
                }
                // The comment flag is read only when the template has it, so a template without it
                // keeps the default false.
                if (documentTemplate.hasValue("CommentObligatory")) {
                    commentObligatory = documentTemplate.getBoolean("CommentObligatory");
                }
            } catch (ShiftException e) {
                // A failed template lookup becomes a CASH_DOCUMENT_CREATION_ERROR, which the outer
                // catch logs and rethrows.
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, e);
            }

            // The terminal id handed to the refund editor is taken from the session count, as
            // elsewhere in this class.
            String sTerminalId = new Integer(getSession().getCount()).toString();
            // The editor receives the static device fields of this class together with the
            // database's device state, discounts and session, the terminal id string, and the
            // template texts and flag.
            document = new ReceiptRefundEditor(recitem, productService, pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter(), ReceiptRefundFactory.cashier, ReceiptRefundFactory.fiscal, ReceiptRefundFactory.terminal,
            				pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().getState(),
            				pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts(),
            				pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getSession(),
            				sTerminalId,
            				ReceiptRefundFactory.cashierEvents, view, messages, isFiscalMode, isWarehouseMode, refundTexts, commentObligatory, priceSource, sellerName);

        } catch (ReceiptEditingException ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora zwrotu do paragonu",ex);
            // Only ReceiptEditingException is rethrown after being logged; every other failure
            // below is logged, and document stays null.
            throw ex;
        } catch (DataException ex) {
            // DataException, PosOperationException and any other exception, runtime ones included,
            // end with a log entry and a null return.
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora zwrotu do paragonu", ex);
        } catch (PosOperationException ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora zwrotu do paragonu", ex);
        } catch (Exception e) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora zwrotu do paragonu", e);
        }

        // Zwrócono utworzony dokument zwrotu towaru/towarów
        return document;
    }

    // Metoda tworzy edytor faktury zwrotu do paragonu
    public static PrintTask2 createReturnInvoiceEditor(ReceiptRefundSource sale) throws ShiftException {

        // Pobrano obsługę komponentów systemu
        ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
        FieldGroup view = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();

        // Nowy obiekt faktury zwrotu do paragonu
        RefundInvoiceTask document = null;

        // The terminal number is taken from the session count and passed on as a string.
        int terminalNumber = getSession().getCount();
        String sellerName = "";

        try {
            // A failed cashier lookup is logged, and the invoice task is still built with the
            // seller name keeping its initial value.
            sellerName = getApplication().getCashier().getOperator().getFirstName() + " " + getApplication().getCashier().getOperator().getLastName();
        } catch (PosOperationException ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora faktury zwrotu do paragonu - błąd odczytu danych kasjera", ex);
        }

        try {

            document = new RefundInvoiceTask(sale, productService, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts(), view, Integer.valueOf(terminalNumber).toString(), sellerName);

        } catch (Exception ex) {
            // Any exception from the RefundInvoiceTask constructor is logged and the method
            // returns null.
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu edytora faktury zwrotu do paragonu", ex);
        }

        return document;
    }

    // Metoda tworzy zadanie wydruku faktury zwrotu do paragonu
    public static PrintTask2 createInvoice(Receipt6 receipt, Value2 invoiceIdPrev) throws ReceiptException2, ConfigException2, ShiftException, CalcException, DataException, MessageException, VatRateException, DetailedException, ConfigException3, EReceiptDataException {

        ReceiptPrintJob document = null;

        // Every constructor exception propagates to the caller, as the long throws clause lists.
        document = new ReceiptPrintJob(invoiceIdPrev, receipt, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts());

        return document;
    }

    // Tworzy zwrot do paragonu z rekordu, wczytując paragon bazowy i sprzedawcę
    public static ReceiptRefundSource createRefundFromRecord(FieldAccessor receipt) throws DataException, DataException2, DiscountException2 {

        Value2 invoiceIdPrev = null;
        // BasicReceiptId is optional here; without it the refund is created with no base receipt.
        if (receipt.hasValue("BasicReceiptId")) {
            invoiceIdPrev = receipt.getValue("BasicReceiptId");
        }

        // OperatorId is read without a presence check, before the try, so its failure propagates
        // as a declared exception.
        Value2 sellerId = receipt.getValue("OperatorId");
        Receipt5 basicReceipt = null;

        try {

            // The base receipt is loaded only when an id is present and its text is not "0"; for
            // example, an id of 0 gives a refund with a null base receipt.
            if (invoiceIdPrev != null && !invoiceIdPrev.toString().toString().equalsIgnoreCase("0")) {
                basicReceipt = getSession().getDiscounts().getLineState(invoiceIdPrev, false);
            }

            // The seller is resolved from OperatorId through the session's customers object.
            return new ReceiptRefund(receipt, basicReceipt, getSession().getCustomers().findOperator(sellerId));

        } catch (ShiftException ex) {
            // ShiftException and ConfigException2 are logged, any other exception prints its stack
            // trace to standard error, and in each case the method returns null.
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu  zwrotu do paragonu", ex);
        } catch (ConfigException2 ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu zwrotu do paragonu", ex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static ReceiptRefundInvoice createReturnEditorEx(Value2 invoiceIdPrev, FieldAccessor receipt, ReceiptRefundSource refund, ReceiptView invoiceSource) throws ReceiptException2 {
        return new ReceiptRefundInvoice(invoiceIdPrev, receipt, refund, invoiceSource);
    }

    // Tworzy zwrot do paragonu z rekordu, wczytując dane przez podaną usługę
    public static ReceiptRefundSource createReturnEditorWithContext(FieldAccessor receipt, DocumentService5 context) throws ConfigException2, SaleException, DataException {

    	// Unlike createRefundFromRecord, BasicReceiptId is read without a hasValue check, so a
    	// record without it follows whatever getValue does for a missing field.
    	Value2 invoiceIdPrev = receipt.getValue("BasicReceiptId");
		Value2 sellerId = receipt.getValue("OperatorId");
        Receipt5 basicReceipt = null;
        try {
			if (invoiceIdPrev != null && !invoiceIdPrev.toString().toString().equalsIgnoreCase("0")) {
				// The base receipt and the operator come from the supplied service rather than
				// from the session.
				basicReceipt = context.getCashBoxCounts(invoiceIdPrev);
			}

            return new ReceiptRefund(receipt, basicReceipt, context.getOperator(sellerId));

        } catch (ShiftException ex) {
            // ShiftException and MessageException are logged and give null; other exceptions
            // propagate as declared.
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu  zwrotu do paragonu", ex);
        } catch (MessageException ex) {
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu  zwrotu do paragonu", ex);
		}
        return null;
    }

    // Tworzy widok dokumentu z rekordu
    public static ReceiptView createReceiptView(FieldAccessor receiptFopymaView) throws ReceiptException2, VatRateException, DetailedException{

        FieldGroup view  = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
		ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();

        try {

            // The record is read into an Invoice with the flag true, using a fresh view group and
            // product service.
            return new Invoice(receiptFopymaView, true, view, productService);

        } catch (DataException ex) {
            // DataException and CalcException are logged and give null; the other declared
            // exceptions reach the caller.
            getSettings().log(Level.SEVERE, "Błąd przy tworzeniu  zwrotu do paragonu", ex);
        } catch (CalcException ex) {
		    getSettings().log(Level.SEVERE, "Błąd przy tworzeniu  zwrotu do paragonu", ex);
		}
        return null;
    }

    // Tworzy paragon z rekordu
	public static Receipt5 createReceiptFromRecord(FieldAccessor paymentForm) throws ReceiptException2, CalcException, DataException, VatRateException {

		FieldGroup vieGroup = pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService();
	    ProductCatalog4 productService = pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService();
	    // The receipt is built from the record with a fresh view group and product service.
	    Receipt7 receiptFormView = new Receipt7(paymentForm, vieGroup, productService);

		// Przypisanie kuponów lojalnościowych do paragonu
	    receiptFormView.setCoupons(ApplicationContext.getSettings().getLoyaltyCoupons());

		// The coupons from the settings have been attached before the receipt is returned.
		return receiptFormView;
	}

    // Metoda tworzy na podstawie rekordu i bieżącej konfiguracji obiekt edytora paragonu
    public static ReceiptEditor2 createReceiptEditorFromRecord(FieldAccessor item) throws ReceiptEditingException, ReceiptException2, CalcException, DataException {

        // Every setting is read again on each call, so a change in ApplicationContext affects the
        // next editor built here.
        IngredientCheckMode editAll = ApplicationContext.getSettings().getIngredientCheckMode();
        CheckIngredientsMode checkIngredientsMode = ApplicationContext.getSettings().getCheckIngredientsMode();
        boolean autoPrint = ApplicationContext.getSettings().isAutoPrint();
        boolean fiscalMode = ApplicationContext.getSettings().isFiscalMode();
        boolean gastroMode = ApplicationContext.getSettings().isGastroMode();
        boolean stockCheckEnabled = ApplicationContext.getSettings().isStockCheckEnabled();
        boolean priceEditable = ApplicationContext.getSettings().isPriceEditable();
        boolean discountAllowed = ApplicationContext.getSettings().isDiscountAllowed();
        boolean roundingEnabled = ApplicationContext.getSettings().isRoundingEnabled();
        boolean loyaltyEnabled = ApplicationContext.getSettings().isLoyaltyEnabled();
        INumber creditLimit = ApplicationContext.getSettings().getCreditLimit();
        INumber minBonus = ApplicationContext.getSettings().getMinBonus();
        boolean useLastValue = ApplicationContext.getSettings().isUseLastValue();

        boolean commentRequired = ApplicationContext.getSettings().isCommentRequired();
        boolean skipConfirm = ApplicationContext.getSettings().isSkipConfirm();

        // lotsEnabled is true only when the lot module is on and the database configuration
        // enables lots.
        boolean lotsEnabled = false;
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isLotModuleEnabled()) {
            lotsEnabled = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isEnabled();
        }

        LotSelectMode lotSelectMode;
        // The module check is repeated, but lotsEnabled can only be true with the module on, so in
        // practice the condition reduces to lotsEnabled.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isLotModuleEnabled() && lotsEnabled) {
            lotSelectMode = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().getPrinterSettings();
        } else {
            lotSelectMode = LotSelectMode.NO;
        }

        boolean refundAllowed = ApplicationContext.getSettings().isRefundAllowed();
        boolean netPricing = ApplicationContext.getSettings().isNetPricing();

        boolean refundPrinted = false;
        // The refund print setting is read only in extended mode; outside it refundPrinted stays
        // false.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isExtendedModeEnabled()) {
            refundPrinted = ApplicationContext.getSettings().isPrintsRefundReceipt();
        }

        // Dodano nowy edytor paragonu
        try {
            // The values bind by position to the parameters of buildReceiptFromRecord, so the
            // place of each value in this list, not its local name, decides which editor setting
            // it fills.
            return buildReceiptFromRecord(
                item,
                editAll, fiscalMode, autoPrint, false,
                gastroMode, stockCheckEnabled, priceEditable, new ViewStateImpl(), discountAllowed,
                roundingEnabled, loyaltyEnabled, creditLimit, minBonus, useLastValue, checkIngredientsMode,
                commentRequired, skipConfirm, lotsEnabled, refundAllowed, refundPrinted, netPricing, lotSelectMode);

        } catch (Exception ex) {
            // The same exception object is rethrown, so callers receive exactly what
            // buildReceiptFromRecord threw.
            throw ex;
        }
    }

    public static ItemSource2 wrapHandler(ReceiptHolder handler) {
		return new ShiftCloseReportAdapter(handler);
	}

    /**
     * Picks the document title from the refund kind, builds the print data, chooses a text or
     * graphic template from the configuration and prints on the main printer.
     */
    public static void printReturnDocument(ReceiptRefundSource refundforRefundPrint, Customer2 parago, NoOpCallback3 callbackKasa) throws PrintException, ShiftException {

		// Wyczyszczono nazwę dokumentu
		String refundName = null;

		// Sprawdzono jaka nazwa dokumentu ma być wydrukowana
		switch (refundforRefundPrint.getRefundKind()) {
			case izwZwrotTowaru:
				// A goods return marked as a gift receipt gets its own title; any other goods
				// return gets the standard goods return title.
				if (refundforRefundPrint.isGiftReceipt()) {
					refundName = Messages.getBundle().getString("TReceiptRefundEditor.Dokument_przychodowy_fiskalne_wydanie_prezentu");
				} else {
					refundName = Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_zwroty_towarow");
				}
				break;

			case izwUznaneReklamacje:
				refundName = Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_uznane_reklamacje");
				break;

			case izwOczywistePomylki:
				refundName = Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_oczywiste_pomylki_w_ewidencji");
				break;

			case izwPotwierdzenieZwrotu:
				refundName = Messages.getBundle().getString("TReceiptRefundEditor.potwierdzenie_zwrotow_na_kasach");
				break;

			case izwParagonNip450zl:
				refundName = Messages.getBundle().getString("TReceiptRefundEditor.Dok_przych_zwrot_do_paragonu_z_nip_450");
				break;

			default:
				// Refund kinds not listed above get the same title as a goods return.
				refundName = Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_zwroty_towarow");
				break;
		}

        // Przygotowano dane dokumentu zwrotu towaru do drukarki
        PrintService2 documentPrinter = ReceiptRefundFactory.getMainPrinter();
        // The print data includes shop payment info read from the database; a ShiftException from
        // that read propagates.
        RefundPrintData documentData = new RefundPrintData(
				refundforRefundPrint, parago, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo(),
			    refundforRefundPrint.getName(), refundforRefundPrint.getPosLabel(),
			    refundforRefundPrint.getRate(), refundforRefundPrint.getAmount().getValue(),
			    refundName);

        // Wydruk tekstowy
        if (documentPrinter.isKeepFiles()) {

        	// Ustalono rozmiar szablonu drukowanego dokumentu
        	String constdocumentsize = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getString("DocumentPrinter", "TxtTemplateSize","A4");

        	// Ustalono szablon dla rozmiaru drukowanego dokumentu
        	PrintFormat2 reportFormat = null;
        	// The text template size defaults to "A4" when the key is missing; any other value,
        	// for example "80mm", loads the resource variant named with the _40 suffix.
        	if(constdocumentsize.equals("A4")) {
        		reportFormat= documentPrinter.loadReportTemplate("TxtReceiptRefund");
        	}else {
        		reportFormat = documentPrinter.loadReportTemplateFromResource("TxtReceiptRefund", "TxtReceiptRefund_40");
        	}

            // Przesłano dane do drukarki
            try {
                // A formatting failure becomes PrintException with the same message and cause.
                documentPrinter.printReport(reportFormat, documentData, callbackKasa);
            } catch (FormatException ex) {
                throw new PrintException(ex.getMessage(), ex);
            }

        } else {
        	// Odczytano rodzaj szablonu dla dokumentów do graficznego drukowania
        	String constdocumentgraphic = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize","A4");

        	PrintFormat3 printFormat ;
        	// For graphic printing, "A4" and "80mm" each map to their own default layout, and
        	// every other value gets a third layout.
        	if(constdocumentgraphic.equals("A4")) {
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getProductInvoiceLayout());
        	}else if(constdocumentgraphic.equals("80mm")){
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getRefundReceiptForm());
        	}else {
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getReceiptPrintFormat());
        	}

            // Przesłano dokument do drukarki
            try {
                // The template is sent with the flag false and the caller's callback.
                getMainPrinter().printTemplate(printFormat, documentData, false, callbackKasa);
            } catch (FormatException ex) {
                throw new PrintException(ex.getMessage(), ex);
            }
        }
	}

    /**
     * Builds the refund invoice print data with the cashier name and the shop data, then prints it
     * on the main printer as text or as a graphic template, following the same size rules as
     * printReturnDocument.
     */
    public static void printInvoice(ReceiptRefundInvoice documentforRefundPrint, NoOpCallback3 callbackKasa) throws ShiftException, PrintException {

        // Przygotowano dane dokumentu do drukarki
        PrintService2 documentPrinter = ReceiptRefundFactory.getMainPrinter();
        InvoiceFormData2 documentData = null;
        String sellerName = "";

        // Odczytano użytkownika
        try {
    	    // A failed cashier lookup is logged, and printing goes on with the name at its initial
    	    // value.
    	    sellerName = getApplication().getCashier().getOperator().getFirstName() + " " + getApplication().getCashier().getOperator().getLastName();
        } catch (PosOperationException ex) {
    	    getSettings().log(Level.SEVERE, "Błąd wydruku faktury zwrotu do paragonu - błąd odczytu danych kasjera", ex);
        }

        try {

        	Company company = null;
        	// Wybór danych firmy zależny od konfiguracji
        	if(ApplicationContext.getSettings().useOwnerData()) {
        		// With useOwnerData set, the owner data from getPaymentTotal is used; otherwise
        		// the shop data from getPaymentInfo.
        		company = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentTotal();
        	}else {
        		company = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        	}

        	documentData = new InvoiceFormData2(documentforRefundPrint,
            													company,
            													documentforRefundPrint.getName(),
            													documentforRefundPrint.getPosNumber(),
            													sellerName);
        } catch (DocumentDataException | SaleException ex) {
            // Document data errors print their stack trace and then stop the print with a
            // PrintException carrying the localized message.
            ex.printStackTrace();
            throw new PrintException(ex.getLocalizedMessage(), ex);
        }

        // Wydruk tekstowy
        if (documentPrinter.isKeepFiles()) {

        	// Ustalono rozmiar szablonu drukowanego dokumentu
        	String constdocumentsize = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getString("DocumentPrinter", "TxtTemplateSize","A4");

        	// Ustalono szablon dla rozmiaru drukowanego dokumentu
        	PrintFormat2 reportFormat = null;
        	// Same size choice as for the refund document: "A4", which is also the default, or the
        	// _40 resource variant for any other value.
        	if(constdocumentsize.equals("A4")) {
        		reportFormat= documentPrinter.loadReportTemplate("TxtReceiptRefundInvoice");
        	}else {
        		reportFormat = documentPrinter.loadReportTemplateFromResource("TxtReceiptRefundInvoice", "TxtReceiptRefundInvoice_40");
        	}

            // Przesłano dane do drukarki
            try {
                documentPrinter.printReport(reportFormat, documentData, callbackKasa);
            } catch (FormatException ex) {
                throw new PrintException(ex.getMessage(), ex);
            }

        } else {
        	// Odczytano rodzaj szablonu dla dokumentów do graficznego drukowania
        	String constdocumentgraphic = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize","A4");

        	PrintFormat3 printFormat ;
        	if(constdocumentgraphic.equals("A4")) {
        		// The three graphic sizes map to three different invoice layouts, and any value
        		// other than "A4" or "80mm" takes the last one.
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoicePrintFormat3());
        	}else if(constdocumentgraphic.equals("80mm")){
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoiceLayout());
        	}else {
        		printFormat = getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoiceTemplate2());
        	}

            // Przesłano dokument do drukarki
            try {
                getMainPrinter().printTemplate(printFormat, documentData, false, callbackKasa);
            } catch (FormatException ex) {
                throw new PrintException(ex.getMessage(), ex);
            }
        }
	}

	/**
	 * Drukuje dokument rozliczenia kasjera
	 */
	public static void printCashierClearing(DocumentState4 state, String text, String seller) throws PrintException {

		// The callback is created here, so this method alone is responsible for ending it.
		NoOpCallback3 callbackKasa = new NoOpCallback3();

		// Ustalono szablon
		PrintFormat3 printFormat = getMainPrinter().loadOrCreateTemplate("CashierClearingDoc", ReportLayout4.getInstance());

		try {
			// The report data is built from the state, the text, the seller and the shop data; a
			// ShiftException from reading shop data is converted like a format error.
			getMainPrinter().printTemplate(printFormat, CashReportFactory.createCell(state, text, seller, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo()), false, callbackKasa);
		} catch (ShiftException | FormatException ex) {
			throw new PrintException(ex.getMessage(), ex);
		} finally {
			// end is called whether printing succeeds or throws.
			callbackKasa.end();
		}
	}


    public static ReceiptLine4 createRecordView(FieldAccessor jobInfo) throws TaskCreationException, EReceiptStateException {
        return new PosAdminTask(jobInfo);
    }

    public static ReceiptLine4 createView(RemoteTaskKind reportType) {
        return new PosAdminTask(reportType);
    }

    public static ReceiptLine4 createWrapper(SaleTransaction document) {
    	return new CashDocumentWrapper(document);
    }

    /**
     * Delegates to OperatorSession2.create with all four arguments unchanged.
     */
    public static OperatorSession3 createFromFactory(DriverList fiscalDevice, PosDataService database, boolean priceMap, PaymentFormListModel displayandPrint) {
        return OperatorSession2.create(fiscalDevice, database, priceMap, displayandPrint);
    }

    public static ReceiptLine2 createDefaultHandler() {
        return new ReceiptData2();
    }

    // Tworzy dane szablonu wydruku dla dokumentu kasowego
    public static DataSource6 createDocumentInfo(Company company, String CashierName, ReceiptFormView jobInfo, boolean printLimit) throws ReceiptEditingException {
    	// Only delegates to the ReceiptTemplateData constructor.
    	return new ReceiptTemplateData(company, CashierName, jobInfo, printLimit);
    }

    // Opakowuje każdy element tablicy
    public static CashMovement[] wrapArray(SaleTotals[] payment) throws ReceiptHandledException {
        // The output array has the same length as the input, so an empty array gives an empty
        // array; a null array throws NullPointerException.
        CashMovement[] document = new CashMovement[payment.length];
        for (int idx = 0; idx < payment.length; idx++) {
        	// Each element is wrapped at the same index, keeping the order.
        	document[idx] = new ReceiptItemAdapter(payment[idx]);
        }
        return document;
    }

    public static CouponLine createAmount(String couponCode, INumber couponValue) {
        return new DiscountItem2(couponCode, couponValue);
    }

	public static boolean isAvailable() {
		// Always returns true; nothing is checked.
		return true;
	}

	// Zamienia enumerację typu zwrotu na wartość liczbową
	public static int toCode(RefundKind refundKind) {

		// Codes do not follow the order of the cases: the fourth case gets 1 and the second gets
		// 2; the default leaves 0, the same code as the first kind.
		int typecash = 0;
		switch (refundKind) {
			case izwZwrotTowaru:
				typecash = 0;
				break;
			case izwUznaneReklamacje:
				typecash = 2;
				break;
			case izwOczywistePomylki:
				typecash = 3;
				break;
			case izwPotwierdzenieZwrotu:
				typecash = 1;
				break;
			case izwParagonNip450zl:
				typecash = 4;
				break;
			default:
				break;
		}
		return typecash;
	}

	// Zamienia wartość liczbową jako kod typu zwrotu na enumerację typu zwrotu
	public static RefundKind fromCode(int receiptKind) {

		// Inverse of toCode for 0 to 4; any other value, for example 7 or -1, gives
		// izwZwrotTowaru, so toCode(fromCode(7)) is 0.
		RefundKind kind = RefundKind.izwZwrotTowaru;
		if (receiptKind == 0) {
			kind = RefundKind.izwZwrotTowaru;
		} else if (receiptKind == 1) {
			kind = RefundKind.izwPotwierdzenieZwrotu;
		} else if (receiptKind == 2) {
			kind = RefundKind.izwUznaneReklamacje;
		} else if (receiptKind == 3) {
			kind = RefundKind.izwOczywistePomylki;
		} else if (receiptKind == 4){
			kind = RefundKind.izwParagonNip450zl;
		}
		return kind;
	}

	/**
	 * Returns true as soon as any lot has no description (null). It returns false for a null
	 * array, an empty array, or when every description is set. For example, descriptions [set,
	 * null, set] give true after checking the second element. A null element in the array is not
	 * skipped.
	 */
	public static boolean anyHasFlag(Lot2[] lots) {

		// Przeszukano tablicę w poszukiwaniu pierwszego napotkanego oznaczenia
		if (lots != null) {
			for (int i = 0; i < lots.length; i++) {
				if (lots[i].getDescription() == null) {
					return true;
				}
			}
		}
		return false;
	}
}
