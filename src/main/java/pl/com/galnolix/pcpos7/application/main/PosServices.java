/*
 * Static service locator for the POS application: most methods wrap a subsystem of
 * MainApplication.getDatabase() in an adapter or a factory-built model and hand it to callers.
 * Beyond that wiring, it looks up receipt items by barcode, with a fallback through parsed codes.
 * It builds cash document runs from per-type settings texts and a comment flag. It reads operator
 * cash-out data either through an exchange session or from the local database. Checked failures
 * are mostly rewrapped as ReceiptEditingException or PhoneException, and several methods use
 * Lombok @SneakyThrows to rethrow checked exceptions undeclared.
 */
package pl.com.galnolix.pcpos7.application.main;

import lombok.SneakyThrows;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pos72db.ParsedCode;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.ApplicationState;
import unnamed.ArticleLookup;
import unnamed.BarcodeFormatCollection;
import unnamed.BarcodeFormatEditorFactory;
import unnamed.BarcodeFormatException;
import unnamed.BarcodeFormatStore;
import unnamed.CardReadMode;
import unnamed.ProductCodeList;
import unnamed.CollectorFactory;
import unnamed.CompanyEditor;
import unnamed.ComponentFactory4;
import unnamed.ConfigFactory;
import unnamed.CurrencyCatalog;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DocumentType7;
import unnamed.EntryStore;
import unnamed.ExchangeFactory;
import unnamed.FieldAccessor;
import unnamed.FieldGroup;
import unnamed.FieldStruct;
import unnamed.Importer;
import unnamed.Operator2;
import unnamed.PcmExchange;
import unnamed.PhoneException;
import unnamed.PriceSource;
import unnamed.PumpSession;
import unnamed.ReceiptCutLine;
import unnamed.ReceiptEditingException;
import unnamed.ReceiptError;
import unnamed.ReceiptFormView;
import unnamed.ReceiptItem7;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptSummary5;
import unnamed.RecordException2;
import unnamed.RecordSource2;
import unnamed.RecordStore2;
import unnamed.Refreshable;
import unnamed.SectionParams;
import unnamed.SettingsFactory;
import unnamed.ShiftException;
import unnamed.StructValue;
import unnamed.ProductCatalog4;
import unnamed.UnitNameFactory;
import unnamed.UnitNameList;
import unnamed.UnitNameSource;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.ValueResolver;
import unnamed.VatRateException;
import unnamed.VatRateFactory;
import unnamed.VatRateList;
import unnamed.VatRateSource;
import unnamed.VatRateValidationException;
import unnamed.DeviceException;
import unnamed.ProductSaveException;
import unnamed.AmbiguousCodeException;

public class PosServices {

    public static CompanyEditor createDataSource() throws RecordException2, DataException {
        return SettingsFactory.newEditor(new PosServiceAdapter());
    }
    
    /**
     * Same as createDataSource but goes through SettingsFactory.newDelegatingEditor; each call
     * builds a new PosServiceAdapter.
     */
    public static CompanyEditor createDataSourceWithDefaults() throws RecordException2, DataException {
        return SettingsFactory.newDelegatingEditor(new PosServiceAdapter());
    }

    /**
     * Returns one ReceiptSummary5 per device key that matches the barcode, or an empty array when
     * none match. Any exception, checked or not, is rethrown as ReceiptEditingException with
     * ITEM_READ_PRODUCTINFO_BY_BARCODE_ERROR.
     */
    public static ReceiptSummary5[] loadItemsByBarcode(String barcode) throws ReceiptEditingException, DeviceException {
        try {
            
            ReceiptItem7 item = null;
            // The barcode is first resolved through the provider from createItemProvider. Its
            // code, not the raw barcode, drives the primary key lookup and is stamped on every
            // result.
            item = ComponentFactory4.createComponentByName(barcode, PosServices.createItemProvider());

            Value2[] codes = new Value2[0];
            INumber amount = null;
            
            // błąd odczytu jest pomijany, dalej próbujemy przez kod z bazy
            try { codes = MainApplication.getDatabase().getDevice().getKeysByName(item.getCode()); } catch (Throwable ex) { }
            
            // This fallback runs when the primary lookup found nothing or failed. The printer
            // parses the raw barcode, its text drives a second key lookup, and its number becomes
            // a price override.
            if (codes.length == 0) {
                ParsedCode parsedCode = MainApplication.getDatabase().getPrinter().findEntry(barcode);
                if (parsedCode != null) {
                    codes = MainApplication.getDatabase().getDevice().getKeysByName(parsedCode.getText());
                    amount = parsedCode.getNumber();
                }
            }

            ReceiptSummary5[] result = new ReceiptSummary5[codes.length];

            for (int i = 0; i < codes.length; i++) {

                ReceiptSummary5 merit = MainApplication.getDatabase().getDevice().getItem(codes[i]);

                merit.setBarcode(item.getCode());
                // The price is replaced only on the fallback path with a parsed code; primary hits
                // keep the price the device returned.
                if (amount != null) {
                    merit.setPrice(amount);
                }
                
                result[i] = merit;
                
            }

            return result;
        } catch (Exception ex) {
            throw new ReceiptEditingException(ReceiptError.ITEM_READ_PRODUCTINFO_BY_BARCODE_ERROR, ex);
        }
    }
    
    /**
     * Builds the barcode format collection on top of a new ShiftDatabaseAdapter from
     * createItemProvider.
     */
    public static BarcodeFormatCollection createItemCatalog() throws BarcodeFormatException {
        return BarcodeFormatEditorFactory.create(createItemProvider());
    }
    
    public static BarcodeFormatStore createItemProvider() {
        return new ShiftDatabaseAdapter(MainApplication.getDatabase().getPrinter());
    }
    
    public static ArticleLookup createPosProvider() throws ProductSaveException {
        return new ProductAdditionalDataAdapter(MainApplication.getDatabase());
    }

    /**
     * Copies the settings' "Texts" list into a String array in list order. A DataException while
     * reading it falls back to a fresh StructValue of string type, so a missing list does not fail
     * the caller. Every item must be a String, or the cast throws.
     */
    private static String[] readTexts(FieldAccessor parameters) {

        ValueList3 data = null;

        try {
            data = parameters.getList("Texts");
        } catch (DataException ex) {
            data = new StructValue(DataType4.STRING);
        }

        String[] result = new String[data.size()];

        for (int i = 0; i < data.size(); i++) {
            result[i] = (String) data.getItem(i);
        }

        return result;
    }

    /**
     * Odczyt tekstów skonfigurowanych dla dokumentu typu RECEIPT
     */
    public static String[] readReceiptTexts() {

        // Starts empty, so a ShiftException from the settings lookup, which is only printed,
        // yields no texts.
        String[] result = new String[0];
        FieldAccessor parameters = null;

        try {

            parameters = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.RECEIPT);
            result = readTexts(parameters);

        } catch (ShiftException ex) {
            ex.printStackTrace();
        }

        return result;

    }

    /**
     * Works in two phases. First, the settings for the document type supply texts and the
     * CommentObligatory flag. Then a prototype of the type is combined with the cashier header,
     * payment info and the database count as a decimal string. Failures in either phase become
     * ReceiptEditingException with CASH_DOCUMENT_CREATION_ERROR.
     */
    public static ReceiptCutLine createCashDocument(DocumentType7 type,
        CashierEventSource header, boolean negateDocId,
        boolean commentObligatory, boolean zeroCounter) throws ReceiptEditingException, DeviceException {

        String[] items = new String[0];
        boolean obligatory = false;

        try {
            FieldAccessor params = null;
            
            switch (type) {
                case PAY_IN:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_IN);
                    break;
                case PAY_OUT:
                    // With negateDocId set, a PAY_OUT document takes the PAY_IN settings texts and
                    // flag instead of its own.
                    if (negateDocId) {
                        params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_IN);
                    } else {
                        params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_OUT);
                    }
                    break;
                case SAFE_OPEN:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_OPEN);
                    break;
                case SAFE_CLOSE:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_CLOSE);
                    break;
                case SAFE_PAY_IN:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_PAY_IN);
                    break;
                case SAFE_PAY_OUT:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_PAY_OUT);
                    break;
                case SAFE_RELEASE:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_RELEASE);
                    break;
                case SAFE_ACCEPTATION:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_ACCEPTATION);
                    break;
                case SAFE_INVENTORY:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.SAFE_INVENTORY);
                    break;
                case RECEIPT:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.RECEIPT);
                    break;
                // Types without a case leave params null, which the next check turns into no texts
                // and a non-obligatory comment.
                default:
                    break;
            }
            
            if (params != null) {
                items = PosServices.readTexts(params);

                // Settings without a CommentObligatory field keep obligatory at false.
                if (params.hasField("CommentObligatory")) {
                    obligatory = params.getBoolean("CommentObligatory");
                }
            }

        } catch (DataException ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        } catch (ShiftException ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        }

        try {
            
            int counter = MainApplication.getDatabase().getCount();
            
            ReceiptFormView prototype = ReceiptRefundFactory.createDocumentByType(type);
            // When zeroCounter is set, the prototype counter is overridden before the run is
            // built; the database count is still passed as text.
            if (zeroCounter) {
                prototype.setCounter(11);
            }

            // Two comment flags travel separately: obligatory comes from the type's settings and
            // commentObligatory from the caller.
            return ReceiptRefundFactory.createDocumentRun(prototype, items, obligatory,
                header, MainApplication.getDatabase().getDiscounts().getPaymentInfo(),
                new Integer(counter).toString(), commentObligatory);

        } catch (Exception ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        }
    }

    /**
     * Variant of createCashDocument for a prototype that is already built: settings are chosen
     * from its cut, there is no counter override, and the same error wrapping applies.
     */
    public static ReceiptCutLine createCashDocumentFromHeader(ReceiptFormView prototype,
        CashierEventSource header, boolean negateDocId, boolean commentObligatory) throws ReceiptEditingException {

        String[] items = new String[0];
        boolean obligatory = false;

        try {

            FieldAccessor params = null;
            
            switch (prototype.getCut()) {
                case PAY_IN:
                    params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_IN);
                    break;
                case PAY_OUT:
                    if (negateDocId) {
                        params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_IN);
                    } else {
                        params = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.PAY_OUT);
                    }
                    break;
                default:
                    break;
            }

            // readTexts and hasField need params to be set, which the switch above does only for
            // PAY_IN and PAY_OUT cuts.
            items = PosServices.readTexts(params);

            if (params.hasField("CommentObligatory")) {
                obligatory = params.getBoolean("CommentObligatory");
            }

        } catch (DataException ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        } catch (ShiftException ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        }

        try {
            
            int counter = MainApplication.getDatabase().getCount();

            return ReceiptRefundFactory.createDocumentRun(prototype, items, obligatory,
                header, MainApplication.getDatabase().getDiscounts().getPaymentInfo(),
                new Integer(counter).toString(), commentObligatory);

        } catch (Exception ex) {
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, ex);
        }
    }

    /**
     * Returns the raw per-type settings from which createCashDocument reads "Texts" and
     * CommentObligatory.
     */
    public static FieldAccessor getCashDocumentSettings(DocumentType7 type) throws ShiftException, DataException {
        return MainApplication.getDatabase().getDiscounts().findSale(type);
    }

    public static void setCashDocumentTexts(DocumentType7 type, boolean newValue, String[] newTexts) throws ShiftException {
        MainApplication.getDatabase().getDiscounts().applySale(type, newValue, newTexts);
    }

    @SneakyThrows
    public static ProductCodeList createCashierSource() {

        return new ReceiptItemListModel(
            MainApplication.getDatabase().getDisplay());
    }
    
    public static Refreshable createTerminalSource() {
        return new TableModelAdapter(MainApplication.getDatabase().getKeyboard());
    }
    
    /**
     * Unlike the neighbouring factories, this one and the next two wrap a caller-supplied service
     * rather than a part of the MainApplication database.
     */
    public static Importer createStoreWriter(RecordStore2 service) throws AmbiguousCodeException {
        return new ServiceDelegate(service);
    }
    
    public static UnitNameSource createDocumentBuilder(EntryStore service) {
        return new DataSourceAdapter(service);
    }
    
    public static VatRateSource createReportBuilder(RecordSource2 service) {
        return new SessionAdapter(service);
    }
    
    public static CurrencyCatalog createSalesEngine() {
        return new RecordTableAdapter(MainApplication.getDatabase().getLayouts());
    }

    /**
     * The edit flag is derived in order: start from service.isEnabled(), force true when the
     * session manager does not mark the VAT rate list read-only, then force false when readOnly is
     * passed. Example: enabled false, list not read-only and readOnly false give true; readOnly
     * true always gives false.
     */
    public static VatRateList createReportSink(RecordSource2 service, boolean readOnly) throws PhoneException {

        try {

            boolean modifiable = service.isEnabled();
            if (!MainApplication.getSessionManager().isReadOnlyListVatRate()) {
                modifiable = true;
            }
            if (readOnly) {
                modifiable = false;
            }

            // The same service backs both the iterator and the ReportSinkAdapter, so saves and
            // deletes made through the list go straight to it.
            return VatRateFactory.createList(
                new RecordListIterator(service), new ReportSinkAdapter(service),
                modifiable, service.isAvailable());

        } catch (VatRateException ex) {
            throw new PhoneException(ex.getMessage(), ex);
        }

    }

    /**
     * Follows the same rule as createReportSink without the readOnly override: modifiable is
     * service.isEnabled(), forced to true when the session manager does not mark the unit name
     * list read-only. VatRateValidationException, which the DocumentSinkAdapter constructor
     * declares, is rethrown as PhoneException.
     */
    public static UnitNameList createDocumentSink(EntryStore service) throws PhoneException {

        try {

            boolean modifiable = service.isEnabled();
            if (!MainApplication.getSessionManager().isReadOnlyListUnitName()) {
                modifiable = true;
            }
            
            return UnitNameFactory.createList(
                new EntryListIterator(service), new DocumentSinkAdapter(service),
                modifiable, service.isAvailable());

        } catch (VatRateValidationException ex) {
            throw new PhoneException(ex.getMessage(), ex);
        }

    }

    public static FieldGroup createFiscalService() {
        return new ServiceAdapter(MainApplication.getDatabase().getTaxRates());
    }
    
    @SneakyThrows
    public static ProductCatalog4 createPaymentService() {
        return new ServiceFacade(
            MainApplication.getDatabase().getPaymentTypes(),
            MainApplication.getDatabase().getCards(),
            MainApplication.getDatabase().getOperators());
    }
    
    static ValueResolver createSafeService() {
        return new TranslatorAdapter(MainApplication.getDatabase().getTerminal());
    }
    
    public static PriceSource getPosConfig() {        
        return MainApplication.getDatabase().getCurrency();
    }
     
    /**
     * Lookups go through the given ApplicationState via ProductNameReader, not through
     * MainApplication.getDatabase().
     */
    public static PumpSession createDataReader(boolean readTariff, ApplicationState database) {
        return CollectorFactory.create(new ProductNameReader(database), readTariff);
    }
    
    @SneakyThrows
    public static CashOutSummary readOperationData(CardReadMode selected, Operator2 selectedOperator) {
        
        switch (selected) {
            case DoNotRead:
                return null;
                
            case ReadFromPcm:
                
                PcmExchange exchange = null;
                try {
                    
                    SectionParams params = ConfigFactory.createSectionAccessor(
                        MainApplication.getConfiguration(), "ExchangeEngine");
                    
                    // The Pcm72ViaRemoteServer setting, default false, picks the session kind, but
                    // a fiscalized license always forces the callback session.
                    boolean remoteSession = params.getBooleanOr("Pcm72ViaRemoteServer", false);
                    if (MainApplication.getLicense().isFiscalized()) {
                        remoteSession = true;
                    }
                    
                    if (remoteSession) {
                        exchange = ExchangeFactory.createCallbackSession(
                            MainApplication.getChainOperations(),
                            MainApplication.getDatabase().getCount(),
                            MainApplication.getLicense().isFiscalized(),
                            MainApplication.getDatabase().getCashDesk(),
                            MainApplication.getDatabase().getVersion(), null);
                    } else {
                        exchange = ExchangeFactory.createRemoteSession(
                            MainApplication.getDatabase().getCount(),
                            params,
                            MainApplication.getLogger(),
                            MainApplication.getVersionInfo());
                    }

                    FieldStruct envelope = new FieldStruct();

                    // OperatorId is the operator id string parsed as an integer, or null when no
                    // operator is selected. A non-numeric id fails here and is wrapped by the
                    // catch below.
                    envelope.setInteger("OperatorId", (selectedOperator != null) ? Integer.valueOf(selectedOperator.getId().asString()) : null);

                    exchange.connect();

                    // The result is built before the finally block disconnects. Every Throwable,
                    // including an Error, is rewrapped as a plain Exception with the same message.
                    return new CashOutSummary(exchange.handleRequest(envelope), true);
                    
                } catch (Throwable ex) {
                    throw new Exception(ex.getMessage(), ex);
                } finally {
                    // Disconnect runs whenever a session was created, including when connect or
                    // handleRequest failed.
                    if (exchange != null) {
                        exchange.disconnect();
                    }
                }
                
            case ReadFromPosOrPosAdmin:
                
                // A null code is passed when no operator is selected.
                FieldAccessor data = MainApplication.getDatabase().getOperatorData()
                    .readData((selectedOperator != null) ? selectedOperator.getCode() : null);
                
                return new CashOutSummary(data, true);
                
            default:
                throw new Exception("Niebs\u0142ugiwany typ operacji: " + selected.toString());
        }

    }

}
