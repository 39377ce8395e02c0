/*
 * Builds document objects for deliveries, VAT invoices over lots, contracts, receipts and
 * corrections by handing long argument lists to the matching constructors, and each document built
 * here gets the shared defaultContext as its context argument. Most kinds come in two forms: one
 * that starts a new document from services and flags, and a FromData form that opens an existing
 * document from a FieldAccessor record and lets the constructor's DataException pass to the
 * caller. Beyond forwarding, the only logic is the exception wrapping in createValidatedDocument,
 * the brutto flags read from the record in createDocumentWithKindAndData, and checkEditor, which
 * insists on a DeliveryDocumentEditor before resetting it.
 */
package unnamed;

import java.awt.event.ActionListener;

public class DeliveryDocumentFactory {

    /**
     * Created once when the class initialises, from the identifier factory's intId(1), and passed
     * unchanged into every document constructor below, so all documents from this factory share
     * this one instance; an exception thrown while creating it would surface as an
     * ExceptionInInitializerError on first use of the class.
     */
    private static Value2 defaultContext = UdrIdFactoryProvider.create().intId(1);

    /**
     * Opens a new, empty delivery document as a DeliveryDocumentEditor. The constructor receives a
     * literal true between allowNavigation and prior, so this path has no caller-side switch for
     * that argument; prior and requireSelection follow it in that order.
     */
    public static DeliveryDocument createDocument(RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource, OperatorShiftRecord printerDefaults,
            ReceiptFlags docFlags,
            boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, boolean allowPrepayment, int initialSide,
            Company lastAddress, boolean useLations, BatchCalculator docObserver, ProductFilter productList,
            String[] taxCodes,
            boolean allowDraftParent, LineFactory eventHandler, boolean allowNavigation, DeliveryDocument prior, boolean requireSelection) {
        // The argument order must match the editor's new-document constructor exactly; several
        // neighbouring booleans (partialLotsEnabled, sourcePurchaseBrutto, sourceRetailBrutto,
        // allowPrepayment) share one type, so a swap would still compile.
        return new DeliveryDocumentEditor(defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource, printerDefaults, docFlags,
                sourcePurchaseBrutto, sourceRetailBrutto, allowPrepayment, initialSide,
                lastAddress, docObserver, taxCodes,
                allowDraftParent, eventHandler, allowNavigation, true, prior, requireSelection);
    }

    /**
     * Creates a new VAT invoice view over lots. Unlike createDocument it has no ConfigurableLabel and
     * passes useLations through, while allowDraftParent and prior are accepted but not forwarded.
     */
    public static VatInvoiceDocument createLotView(RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession,
            UnitNameSource taxRates, VatRateSource currencyRates,
            ProductCodeList productGroupSource,
            boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings,
            FieldGroup customerSource, OperatorShiftRecord printerDefaults,
            ReceiptFlags docFlags,
            boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, boolean allowPrepayment, int initialSide,
            Company lastAddress, boolean useLations, BatchCalculator docObserver, ProductFilter productList,
            String[] taxCodes,
            boolean allowDraftParent, LineFactory eventHandler, boolean allowNavigation, DeliveryDocument prior, ReceiptEditor2 actions, ActionListener invoiceHandler) {
        // Builds a new VatInvoiceDocument with actions and invoiceHandler as the last two
        // arguments, after allowNavigation; no checked exception is declared, so a construction
        // failure can only reach the caller as an unchecked exception.
        return new VatInvoiceDocument(defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser,
                logger, cashierSession,
                taxRates, currencyRates, productGroupSource,
                partialLotsEnabled,
                itemRegistry,
                contractors, printSettings,
                customerSource, printerDefaults, docFlags,
                sourcePurchaseBrutto, sourceRetailBrutto, allowPrepayment, initialSide,
                lastAddress, useLations, docObserver, taxCodes,
                eventHandler, allowNavigation, actions, invoiceHandler);
    }

    /**
     * Opens an existing delivery document from docRecord. The editor's record constructor takes
     * docRecord before defaultContext and a literal null right after taxCodes, with
     * reloadAfterSave last; a DataException from reading the record reaches the caller unchanged.
     */
    public static DeliveryDocument createDocumentFromData(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress, boolean useLations,
            String[] taxCodes,
            LineFactory eventHandler, boolean reloadAfterSave) throws DataException {
        return new DeliveryDocumentEditor(docRecord, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                lastAddress, taxCodes, null,
                eventHandler, reloadAfterSave);
    }

    /**
     * Record-based counterpart of createLotView; unlike createDocumentFromData it takes no
     * paymentOptions or partialLotsEnabled, and it forwards useLations and reloadAfterSave to the
     * VatInvoiceDocument record constructor.
     */
    public static VatInvoiceDocument createLotViewFromData(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress, boolean useLations,
            String[] taxCodes,
            LineFactory eventHandler, boolean reloadAfterSave) throws DataException {
        return new VatInvoiceDocument(docRecord, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser,
                logger, cashierSession,
                taxRates, currencyRates, productGroupSource,
                itemRegistry, contractors, printSettings, customerSource,
                lastAddress, useLations, taxCodes, eventHandler, reloadAfterSave);
    }

    /**
     * Opens an existing record as a ContractDocument, returned under its ExtendedReceiptView type;
     * DataException and DocumentException from the constructor both pass straight through, and
     * this path offers no reloadAfterSave flag.
     */
    public static ExtendedReceiptView createSimpleDocument(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress, boolean useLations,
            String[] taxCodes,
            LineFactory eventHandler) throws DataException, DocumentException {
        return new ContractDocument(docRecord, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                lastAddress, useLations, taxCodes,
                eventHandler);
    }

    /**
     * Takes the same inputs as createDocumentFromData but builds a DeliveryDocument2, and callers
     * see only DataException whatever goes wrong during construction.
     */
    public static DeliveryDocument createValidatedDocument(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress, boolean useLations,
            String[] taxCodes,
            LineFactory eventHandler, boolean reloadAfterSave) throws DataException {
        try {
            return new DeliveryDocument2(docRecord, defaultContext, stockService,
                    codeConverter, documentSettings,
                    codeParser, logger,
                    cashierSession, taxRates, currencyRates, productGroupSource,
                    paymentOptions, partialLotsEnabled, itemRegistry,
                    contractors, printSettings, customerSource,
                    lastAddress, taxCodes,
                    eventHandler, reloadAfterSave);
        } catch (Exception ex) {
            // Every failure, checked or unchecked, is turned into a new DataException built from
            // the original exception; a DataException raised by the constructor therefore arrives
            // wrapped in a second DataException rather than as itself.
            throw new DataException(ex);
        }
    }

    /**
     * Builds a DeliveryDocument2 from docRecord under a new identifier and kind: newId goes
     * directly after docRecord, before defaultContext, while newType is passed after taxCodes,
     * just before eventHandler.
     */
    public static DeliveryDocument createDocumentWithKind(FieldAccessor docRecord, Value2 newId,
            RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress,  boolean useLations,
            String[] taxCodes, CheckBoxRegistry newType,
            LineFactory eventHandler) throws DataException {
        return new DeliveryDocument2(docRecord, newId, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                lastAddress, taxCodes, newType, eventHandler);
    }

    /**
     * Opens the delivery document found by docLocation and hands the caller's initial side, brutto
     * flags, prepayment flag and document flags to the editor.
     */
    public static DeliveryDocument createDocumentForLocation(Value2 docLocation, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress,  OperatorShiftRecord printerDefaults,
            String[] taxCodes,
            LineFactory eventHandler,
            int initialSide, boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, 
            boolean allowPrepayment, ReceiptFlags docFlags) throws DataException {
        // This DeliveryDocumentEditor constructor has its own order: stockService comes before
        // defaultContext, printerDefaults right after it, initialSide before lastAddress, and the
        // boolean group and docFlags close the list, so an argument order copied from the other
        // factory methods would misplace values.
        return new DeliveryDocumentEditor(docLocation, stockService, defaultContext,
                printerDefaults,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                initialSide, lastAddress,  
                taxCodes, eventHandler,
                sourcePurchaseBrutto, sourceRetailBrutto, allowPrepayment, docFlags);
    }

    /**
     * Copies docRecord into a new DeliveryDocument2 with identifier newId and kind newType. The
     * two brutto flags handed to the constructor are taken from the record's first DocItems row,
     * not from the caller's arguments of the same name.
     */
    public static DeliveryDocument createDocumentWithKindAndData(FieldAccessor docRecord, Value2 newId, CheckBoxRegistry newType,
            RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            OperatorShiftRecord printerDefaults, 
            boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, int initialSide,
            Company lastAddress, boolean useLations,
            BatchCalculator docObserver, String[] taxCodes,
            boolean allowDraftParent, LineFactory eventHandler, boolean allowNavigation,
            String excludeCells, boolean requireSelection) throws DataException, CalcException, DateException {
        // Both flags stay false when the record has no item rows.
        boolean detectedSourcePurchaseBrutto = false;
        boolean detectedSourceRetailBrutto = false;
        ValueList3 items = docRecord.getTable("DocItems");
        // Only the first row is read; for example a first row with IsSourcePurchaseValueBrutto
        // true and IsSourceRetailValueBrutto false yields true and false whatever later rows hold.
        if (items.size() > 0) {
            // Rows must be FieldAccessor instances; any other element type fails this cast with
            // ClassCastException.
            FieldAccessor item = (FieldAccessor) items.getItem(0);
            detectedSourcePurchaseBrutto = item.getBoolean("IsSourcePurchaseValueBrutto");
            detectedSourceRetailBrutto = item.getBoolean("IsSourceRetailValueBrutto");
        }
        // Here newType follows newId before defaultContext, unlike createDocumentWithKind, and
        // excludeCells and requireSelection come last.
        return new DeliveryDocument2(docRecord, newId, newType, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource, printerDefaults,
                detectedSourcePurchaseBrutto, detectedSourceRetailBrutto, initialSide,
                lastAddress, useLations, docObserver, taxCodes,
                allowDraftParent, eventHandler, allowNavigation, excludeCells, requireSelection);
    }

    /**
     * Starts a new RemanentEditor, returned as a DocumentView; invtype is forwarded as the final
     * argument and no checked exception is declared.
     */
    public static DocumentView createReceiptDocument(RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource, OperatorShiftRecord printerDefaults,
            boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, int initialSide,
            Company lastAddress, boolean useLations,
            BatchCalculator docObserver, String[] taxCodes,
            LineFactory eventHandler, ReceiptFlags invtype) {
        return new RemanentEditor(defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource, printerDefaults,
                sourcePurchaseBrutto, sourceRetailBrutto, initialSide,
                lastAddress, useLations, docObserver, taxCodes,
                eventHandler, invtype);
    }

    /**
     * Opens an existing record in a RemanentEditor; progressListener is forwarded together with
     * printerDefaults just before eventHandler.
     */
    public static DocumentView createReceiptFromData(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress,  boolean useLations,
            String[] taxCodes,
            OperatorShiftRecord printerDefaults, ProgressLogger progressListener,
            LineFactory eventHandler) throws DocumentException, DataException {
        return new RemanentEditor(docRecord, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                lastAddress, useLations, taxCodes,
                printerDefaults, progressListener, eventHandler);
    }

    /**
     * Starts a new correction in a ReceiptDocumentBuilder, returned as Checkable; productList and
     * potentialSource are forwarded, the latter right after taxCodes.
     */
    public static Checkable createCorrectionDocument(RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource, OperatorShiftRecord printerDefaults,
            boolean sourcePurchaseBrutto, boolean sourceRetailBrutto, int initialSide,
            Company lastAddress,  boolean useLations,
            BatchCalculator docObserver, ProductFilter productList,
            String[] taxCodes, DeliveryDocument potentialSource,
            LineFactory eventHandler) {
        return new ReceiptDocumentBuilder(defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource, printerDefaults,
                sourcePurchaseBrutto, sourceRetailBrutto, initialSide,
                lastAddress, useLations, docObserver,
                productList, taxCodes, potentialSource,
                eventHandler);
    }

    /**
     * Opens an existing correction record; a literal null fills the argument after taxCodes, and
     * insertNullItem and lockQuantities are passed through as the last two arguments.
     */
    public static Checkable createCorrectionFromData(FieldAccessor docRecord, RecordStore2 stockService,
            ProductTable3 codeConverter, BarcodeFormatStore documentSettings,
            ArticleLookup codeParser, Logger2 logger,
            CurrencyCatalog cashierSession, UnitNameSource taxRates, VatRateSource currencyRates, ProductCodeList productGroupSource,
            ConfigurableLabel paymentOptions, boolean partialLotsEnabled, ReceiptDocumentService itemRegistry,
            TransactionView2 contractors, ProductCatalog4 printSettings, FieldGroup customerSource,
            Company lastAddress, boolean useLations,
            String[] taxCodes,
            OperatorShiftRecord printerDefaults, LineFactory eventHandler,
            boolean insertNullItem, boolean lockQuantities) throws DataException {
        return new ReceiptDocumentBuilder(docRecord, defaultContext, stockService,
                codeConverter, documentSettings,
                codeParser, logger,
                cashierSession, taxRates, currencyRates, productGroupSource,
                paymentOptions, partialLotsEnabled, itemRegistry,
                contractors, printSettings, customerSource,
                lastAddress, useLations, taxCodes, null,
                printerDefaults, eventHandler, insertNullItem, lockQuantities);
    }

    /**
     * Wraps invoiceRepository in a new DocumentEventHandler on each call; the result is a
     * LineFactory, the type the other methods here accept as eventHandler.
     */
    public static LineFactory createHandler(DocumentService invoiceRepository) throws DocumentException {
        return new DocumentEventHandler(
                invoiceRepository);
    }

    /**
     * Rejects anything that is not a DeliveryDocumentEditor, null included since instanceof is
     * false for null, by throwing a DataException with a localized message; otherwise calls
     * resetDocument on the editor.
     */
    public static void checkEditor(DeliveryDocument invoice) throws DataException {
        if (!(invoice instanceof DeliveryDocumentEditor)) {
            throw new DataException(Messages.getInstance().getString("TDeliveryDocumentFactory.nie_prawidlowa_klasa_edytora_dokumentu_dostaw"));
        }
        ((DeliveryDocumentEditor) invoice).resetDocument();
    }
}
