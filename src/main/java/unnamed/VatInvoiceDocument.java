/*
 * Edits a VAT invoice on top of DeliveryDocumentEditor and turns it into the structures that save
 * and print it. An invoice is filled in one of four ways: from an open receipt editor through the
 * first constructor and loadItems, from a stored record through the second constructor, or from a
 * delivery document through copyFrom or transferFrom. save builds a save struct and a print struct
 * with buildSaveRequest and buildPrintRequest, may add a pay-in document, and hands them all to
 * documentDao.saveFull in one call. It then records the returned warehouse document as a kind-17
 * link and any pay-in as a kind-18 link, and keeps loyalty results for isPriceDocType, which must
 * run after save. printInvoice picks the lines to print and routes them to the fiscal, matrix or
 * template printer named in the Printers settings.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Edytor faktury VAT
 */
public class VatInvoiceDocument extends DeliveryDocumentEditor {

    /**
     * Package-visible flag; when true, save registers the document's payment account through
     * addDiscount before the save call.
     */
    boolean pcmSync = false;
    /**
     * Receipt editor the invoice was made from; null for a direct invoice and after
     * releaseReceipt. loadItems, resetOrder and isPriceDocType read it without a null check, so
     * callers must only use them while an order is attached.
     */
    private ReceiptEditor2 sourceOrder = null;
    /**
     * Fired with a null event after a successful save of an invoice made from an order.
     */
    private ActionListener actionListener = null;
    /**
     * Built lazily by getInvoiceHelper; resetOrder and releaseReceipt clear it so the next call
     * rebuilds it from the current order.
     */
    private ConfigBridge invoiceHelper = null;
    /**
     * Created on first call to getLinesEditor and reused after that.
     */
    ItemList lineAdapter = null;
    /**
     * Created on first call to getTotalsEditor and reused after that.
     */
    CodedItemList summaryAdapter = null;
    /**
     * Created on first call to getCalculatorCash; the card calculator below follows the same lazy
     * pattern with its own form copy.
     */
    private TransactionContext cashCalculator = null;
    private TransactionContext cardCalculator = null;
    /**
     * Snapshot of the first payment form, taken after construction and again after each save. save
     * compares its type with the current first form to spot a switch from cash, card or credit to
     * a money transfer.
     */
    private PaymentForm3 paymentDocument = null;
    /**
     * An empty string means the company's own bank name is kept; resolveDocumentSettings only
     * overrides non-empty values, and buildPrintRequest writes both bank fields as they are.
     */
    private String bankName = "";
    private String bankAccount = "";
    /**
     * Set through setPrinterType; save passes it to the loyalty transaction, and
     * sendOrderToKitchen uses it to ask the kitchen question, so it must be set before a save that
     * asks.
     */
    private DocumentFactory5 printerType;
    private UUID transactionId;
    /**
     * Loyalty card data taken in save; printInvoice passes it into the invoice print fields.
     */
    private AmountTotals2 taxPrintData = null;
    /**
     * Loyalty results held from save until isPriceDocType commits them; documentNumber stays -1
     * while nothing is held.
     */
    private PromotionEntry[] documentLines = null;
    private PromotionEntry[] documentExtras = null;
    private int documentNumber = -1;
    private String[] connectedIds = null;

    /**
     * Written as PonownyWydruk into both save and print structs; when true, save skips loyalty
     * processing and isPriceDocType commits nothing.
     */
    private boolean reprint = false;
    /** Whether the card or credit payment is already confirmed; the invoice editor's save asks the terminal only while it is false. */
    private boolean paymentConfirmed = false;
    /**
     * Number of the order or delivery this invoice was made from; printed on the invoice.
     */
    private String sourceDocNumber = null;
    /** Whether the invoice, though made from a receipt, no longer changes that receipt's customer context; nothing detaches it. */
    private boolean detached = false;
    private boolean typeFixed = false;
    private boolean printErrorReported = false;

    /**
     * Starts a new invoice for a receipt or order. The base editor is built first, then the
     * caption is formatted from the next document number, and the order's price level and lines
     * are copied in.
     */
    VatInvoiceDocument(Value2 docId, RecordStore2 repository, ProductTable3 service, BarcodeFormatStore docConfig,
                       ArticleLookup codeParser, Logger2 logService, CurrencyCatalog session, UnitNameSource taxRates, VatRateSource currencyRates,
                       ProductCodeList productGroups, boolean docType, ReceiptDocumentService itemRepository, TransactionView2 contractorTableModel,
                       ProductCatalog4 printConfig, FieldGroup customerRepository, OperatorShiftRecord printerSettings, ReceiptFlags flags,
                       boolean printMode, boolean invoiceMode, boolean isSynced, int currencyId, Company ownerContext, boolean useExchange, BatchCalculator documentListener,
                       String[] pooledIds, LineFactory viewState, boolean someFlag, ReceiptEditor2 orderContext, ActionListener actionListener) {

        super(docId, repository, service, docConfig, codeParser, logService, session, taxRates, currencyRates, productGroups, null, docType, itemRepository, contractorTableModel,
                printConfig, customerRepository, printerSettings, flags, printMode, invoiceMode, isSynced, currencyId, ownerContext, documentListener, pooledIds, false, viewState, someFlag, true, null, false);
        try {
            // findNumber returns the last number used for documents of type 31 on the current
            // date; the increment gives the next one, so a last number of 41 produces 42 for both
            // cursor fields below.
            int seq = itemRepository.findNumber(31, DateFactory.now());
            String customPrintBody = itemRepository.getPrefix(31);
            seq++;
            DisplayLayout placeholders = PlaceholderFormatter.createPlaceholderValues();
            placeholders.setCursorX(seq);
            placeholders.setAlignment(DateFactory.now());
            placeholders.setFontSize(MainApplication.getDatabase().getCount());
            placeholders.setHeight(ownerContext.getNumber());
            placeholders.setWidth(0);
            placeholders.setText(getCustomerDocNumber());
            placeholders.setCursorY(seq);

            // The number prefix read from the repository acts as a template that the placeholder
            // values fill in, and the result becomes the document caption.
            customPrintBody = PlaceholderFormatter.format(customPrintBody, placeholders);
            this.document.setCaption(customPrintBody);
            // Every new invoice starts with one cash payment form; the paymentDocument snapshot at
            // the end of the constructor therefore reads this form.
            addPaymentForm(PaymentFormType.CASH);
        } catch (Exception ex) {
            // A failure here is only printed, so construction goes on without a caption and
            // possibly without the cash payment form.
            ex.printStackTrace();
        }
        this.sourceOrder = orderContext;
        this.actionListener = actionListener;
        if (orderContext != null) {
            // Only the price level is copied from the order at this point; lines and customer
            // follow in loadItems.
            this.document.setPriceLevel(orderContext.getPriceLevel());
        }

        this.document.setPriceListRef(new CarInfo());

        // Jeśli istnieje zamówienie
        if (orderContext != null) {
            // true makes loadItems create fresh rows and copy stock lots for each receipt line.
            loadItems(true);
        }
        paymentDocument = getFirstPaymentForm();
    }

    /**
     * Reopens a stored invoice from its record. Optional fields are read only when present, and
     * any failure after the base constructor is printed while the editor stays usable with the
     * values already set.
     */
    VatInvoiceDocument(FieldAccessor inputRecord, Value2 mappingConfig, RecordStore2 recordStoreRepository,
                       ProductTable3 valueParser, BarcodeFormatStore configAccessor, ArticleLookup recordAccessor, Logger2 database, CurrencyCatalog accessControl, UnitNameSource tableService, VatRateSource taskExecutor,
                       ProductCodeList tdi, ReceiptDocumentService repositoryManager, TransactionView2 nc, ProductCatalog4 settingsController, FieldGroup recordRepositoryManager, Company companyAddressRecord,
                       boolean showSubCategories, String[] paymentDocumentIdTable,
                       LineFactory viewState, boolean onlineMode) throws DataException {

        super(inputRecord, mappingConfig, recordStoreRepository, valueParser, configAccessor, recordAccessor, database, accessControl, tableService, taskExecutor, tdi, null, false, repositoryManager, nc, settingsController,
                recordRepositoryManager, companyAddressRecord,
                paymentDocumentIdTable, null, viewState, onlineMode);
        try {
            // The null check is combined with reading the list, so the currency payment is copied
            // only when hasField reports true and the list has at least one entry; only the first
            // entry is used.
            if (inputRecord.hasField("CurrencyInfo") && inputRecord.getList("CurrencyInfo").size() > 0) {
                FieldAccessor currencyRecord = (FieldAccessor) inputRecord.getList("CurrencyInfo").getItem(0);
                this.document.setExtraInfo(new CurrencyPayment(currencyRecord));
            }

            // Value1 is read only when hasField reports true and the number is present; otherwise
            // the value set by the base constructor stays.
            if (inputRecord.hasField("Value1") && inputRecord.getNumber("Value1") != null) {
                // Value1 is the same field buildPrintRequest writes from the kind code, so payment
                // days survive a save and reload.
                this.document.setKindCode(inputRecord.getNumber("Value1").intValue());
            }

            // A connected document of kind 22 marks this invoice as copied from another document;
            // copyFrom records its source under the same kind.
            LotInfo[] locators = getLots();
            for (LotInfo locator : locators) {
                if (locator.getLotQuantity() == 22) {
                    copied = true;
                    break;
                }
            }
            // Totals are recalculated once after the stored fields are applied.
            this.document.refresh();
            paymentDocument = getFirstPaymentForm();
            // Each bank field is read only when present; otherwise it stays the empty string,
            // which means the company data is used unchanged when printing.
            boolean isNull = inputRecord.hasField("SklepBankNazwa");
            if (isNull) {
                bankName = inputRecord.getString("SklepBankNazwa");
            }
            boolean isValue = inputRecord.hasField("SklepKontoBankowe");
            if (isValue) {
                bankAccount = inputRecord.getString("SklepKontoBankowe");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the _pcm setting SprzedazFOdbMPPTylkoGdySpelniaWarunki holds any value
     * other than "0", compared case-insensitively. A missing value throws on compareToIgnoreCase,
     * and that or any other throwable gives false.
     */
    public boolean isValid() {
        boolean result = false;
        try {
            if (MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.SprzedazFOdbMPPTylkoGdySpelniaWarunki.toString()).compareToIgnoreCase("0") != 0) result = true;
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Copies the attached receipt's lines into invoice rows and picks the buyer. With okIsReady
     * true it creates new rows and copies stock lots; with false it refills the existing row at
     * each position and copies no lots. Any failure is printed and loading stops where it failed.
     */
    public void loadItems(boolean okIsReady) {
        try {
            // Copy mode is switched on before rows are added, as copyFrom and transferFrom also
            // do.
            this.document.setCopyMode(true);
            int id = sourceOrder.getReceiptIdInt();
            // The invoice's id pairs this station's number with the receipt's number, so it takes
            // the receipt's identity instead of a new one.
            int mode = UdrIdFactoryProvider.create().getIntValue(MainApplication.getDatabase().getStationId());
            setDocumentId(UdrIdFactoryProvider.create().pairId(mode, id));
            Customer2 contractorRecord = sourceOrder.getTransactionContext().getCustomer();

            if (contractorRecord != null) {

                // The payment account is always taken from the receipt customer, but the buyer
                // below is only chosen while no customer account is set yet.
                this.document.setPaymentAccount(contractorRecord);

                if (this.document.getCustomerAccount() == null) {
                    // When the customer carries a payer id, a non-deleted database record for it
                    // replaces the receipt's copy; a lookup failure keeps the receipt's copy.
                    Value2 contractorID = contractorRecord.getPayerId();
                    if (contractorID != null) {
                        try {
                            Customer2 contractorFromDatabase = MainApplication.getDatabase().getPaymentTypes().findDiscount(contractorID);
                            if (contractorFromDatabase != null && !contractorFromDatabase.isDeleted()) {
                                contractorRecord = contractorFromDatabase;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    boolean accept = true;

                    // Validate buyer
                    RegistrationStatus operator = contractorRecord.getRegistrationStatus();
                    // Customers registered as active or as exempt always pass. Any other status is
                    // handled by the configured RiskLevel: YES rejects outright, WARNING asks the
                    // operator and rejects on NO, and any other level accepts.
                    if (operator != RegistrationStatus.ZarejestrowanyJakoCzynny) {
                        if (operator != RegistrationStatus.ZarejestrowanyJakoZwolniony) {
                            RiskLevel messageService = MainApplication.getDatabase().getConfig().getSync();
                            if (messageService == RiskLevel.YES) {
                                accept = false;
                            } else if (messageService == RiskLevel.WARNING) {
                                if (ApplicationContext.getMainWindow().askQuestion("Pytanie", "Wybrany kontrahent nie jest czynnym podatnikiem VAT. Czy chcesz wybrać tego kontrahenta ?") == YesNoOption.NO) {
                                    accept = false;
                                }
                            }
                        }
                    }
                    // A customer who is not a tax payer is rejected even after passing the status
                    // check above.
                    if (!contractorRecord.isTaxPayer()) {
                        accept = false;
                    }

                    // Jesli ok to pozostaw kontrahenta
                    if (accept) {
                        this.document.setCustomerAccount(contractorRecord);
                    }
                }
            }
            ReceiptRepository list = sourceOrder.getLines();
            int index = 0;
            // Void lines are always skipped. Set lines of type GASTROSET are kept only while their
            // set is enabled, and other lines only while not excluded. index counts only copied
            // lines, so the third copied line goes to row 2 even when void lines sit between.
            for (int i = 0; i < list.count(); i++) {
                if (!list.isVoidAt(i)) {
                    SaleLine saleRecord = list.getSaleLine(i);
                    if (saleRecord.getProductType() == ItemType.GASTROSET) {
                        if (!saleRecord.getSetInfo().isEnabled()) {
                            continue;
                        }
                    } else if (list.isExcluded(i)) {
                        continue;
                    }

                    StockItemSource product = new StockItemSource(productCatalog.requireRecord(saleRecord.getItemId()), priceList);

                    SimpleInvoiceDocument row = null;
                    if (okIsReady) {
                        row = getLineFactory().createEmptyDocument();
                    } else {
                        row = getLineFactory().createDocument(index);
                    }

                    // Recalculation is held while all fields are set, and the row is then written
                    // into the document without recalculating the totals, which follows the loop.
                    row.setFixed(true);
                    row.setSerial(saleRecord.getSerial());
                    row.setProduct(product);
                    // Cost is reset to zero on every copied row; the sale values below come from
                    // the receipt line.
                    row.setCost(TNumbersFactory.ZERO);
                    String code = list.getCode(i);
                    row.setCode(code);
                    row.setLocationCode(list.getStockLocation(i).getCode());
                    row.setLocationName(list.getStockLocation(i).getName());
                    row.setVat(list.getVat(i));
                    row.setTotal(list.getTotalAt(i));
                    row.setSalePrice(saleRecord.getPrice(1));
                    row.setPrice(list.getPriceAt(i));
                    INumber discPrice = list.getDiscountPrice(i);
                    row.setDiscountPrice(discPrice);
                    // A promotion code is looked up only for a positive discount price. It takes
                    // the first promotion whose code equals the line's code, so with none matching
                    // the row has no promotion code.
                    if (discPrice.isPositive()) {
                        for (Object entry : saleRecord.getPromotions()) {
                            PromotionItem sd = (PromotionItem) entry;
                            if (sd.getPromotion().getCode().compareTo(code) == 0) {
                                row.setPromotionCode(sd.getPromotion().getId());
                                break;
                            }
                        }
                    }

                    row.setDescription(saleRecord.getDescription());
                    row.setAttributes(list.getAttributes(i));
                    row.setDiscounts(list.getPaymentsAt(i));

                    // With this configuration option on, lot data is reset to an empty array and
                    // is replaced by copies only when okIsReady is true and the sale line has
                    // lots.
                    if (MainApplication.getDatabase().getConfig().isEnabled()) {
                        SaleLine salePosRecord = list.getSaleLineAt2(i, false);
                        row.setTaxes(new Lot2[0]);

                        if (okIsReady && salePosRecord.getLots() != null) {
                            StockLot[] swapRecords = new StockLot[salePosRecord.getLots().length];
                            for (int j = 0; j < salePosRecord.getLots().length; j++) {
                                // Each lot is copied with its own quantity. A copy with an empty
                                // lot number is marked OUTCOME_ORIGINAL_LOT_NOT_EXISTS so later
                                // stock handling can tell it has no source lot.
                                StockLot swapped = new StockLot(salePosRecord.getLots()[j], salePosRecord.getLots()[j].getQuantity());
                                if (swapped.getLotNumber().isEmpty()) {
                                    swapped.setOriginStatus(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS);
                                }
                                swapRecords[j] = swapped;
                            }
                            row.setTaxes(swapRecords);
                        }
                    }
                    row.setFixed(false);
                    row.setActive(false);
                    // index moves only for copied rows, and createDocument(index) relies on that
                    // count when okIsReady is false.
                    index++;
                }
            }
            // One refresh after the loop recalculates the totals for all rows at once.
            this.document.refresh();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Fills the invoice from a delivery document and scales each line's requested amount by the
     * quantity policy. With decreaseQuantityItem, 5 requested and 3 in stock gives 3, and a stock
     * of -1 gives 0. With onlyAvailableItems, 5 requested and 3 in stock gives 0. Zero rows are
     * not created. Other policies keep the requested amount.
     */
    @Override
    public void copyFrom(DeliveryDocument deliverySource, QuantityPolicy quantityPolicy)
            throws DataException, CustomerException, ShiftException, CalcException, DocumentException {

        copied = true;
        sourceDocId = deliverySource.getId();
        // A source carrying attribute 15 makes buildSaveRequest ask the save not to change stock
        // during PCM synchronization.
        stockSyncSkipped = (deliverySource.getAttribute(15) != null);

        this.document.setCopyMode(true);
        this.document.setPaymentAccount(deliverySource.getCustomer());

        // The buyer is copied only when the source customer is a tax payer; the payment account is
        // copied in any case.
        if (deliverySource.getCustomer() != null && deliverySource.getCustomer().isTaxPayer()) this.document.setCustomerAccount(deliverySource.getCustomer());
        this.document.setPriceListRef(deliverySource.getCarInfo());

        sourceDocNumber = deliverySource.getDocNumber();
        // Each row's source reference becomes the source's external number, a semicolon and the
        // line's location name, so an external number of 77 and a location named Main give
        // 77;Main.
        String settings = deliverySource.getExternalNumber();
        for (int i = 0; i < deliverySource.getLineItems().getCount(); i++) {
            DocumentItem orderItem = deliverySource.getLineItems().getItem(i);

            // refQuantity starts from orderItem.getPrice() and is what setPrice receives below.
            INumber refQuantity = orderItem.getPrice();
            if (quantityPolicy == QuantityPolicy.decreaseQuantityItem || quantityPolicy == QuantityPolicy.onlyAvailableItems) {
                INumber actualQuantity = MainApplication.getDatabase().getDevice().getAmount(orderItem.getItemInfo().getProductId());
                if (actualQuantity.compareTo(refQuantity) < 0) {
                    if (quantityPolicy == QuantityPolicy.decreaseQuantityItem) {
                        if (actualQuantity.isPositive()) {
                            refQuantity = actualQuantity;
                        } else {
                            refQuantity = TNumbersFactory.ZERO;
                        }
                    } else if (quantityPolicy == QuantityPolicy.onlyAvailableItems) {
                        refQuantity = TNumbersFactory.ZERO;
                    }
                }
            }
            if (!refQuantity.isZero()) {
                SimpleInvoiceDocument row = getLineFactory().createEmptyDocument();
                row.setSerial(orderItem.getSerial());
                row.setProduct(orderItem.getItemInfo());
                row.setCost(TNumbersFactory.ZERO);
                row.setCode(orderItem.getDescription());
                row.setLocationCode(orderItem.getIssueLocation().getCode());
                row.setLocationName(orderItem.getIssueLocation().getName());
                row.setTotal(orderItem.getTotal());
                row.setSourceReference(settings + ";" + orderItem.getLocationName());
                row.setPrice(refQuantity);
                row.setActive(false);
            }
        }

        // Linking the source under kind 22 lets the second constructor set copied when the saved
        // invoice is reopened.
        this.document.addAddedLine(deliverySource.getId(), 22, deliverySource.getDocNumber());

        this.document.refresh();
    }

    /**
     * Like copyFrom but without a quantity policy, so every source line becomes a row at its full
     * amount. The source id is also kept as the order id, which save moves into the print struct
     * as IdExternalReceiptIssue.
     */
    @Override
    public void transferFrom(DeliveryDocument deliverySource)
            throws DataException, CustomerException, ShiftException, CalcException, DocumentException {

        transferred = true;
        sourceDocId = deliverySource.getId();
        stockSyncSkipped = (deliverySource.getAttribute(15) != null);

        this.document.setCopyMode(true);
        this.document.setPaymentAccount(deliverySource.getCustomer());
        sourceDocNumber = deliverySource.getDocNumber();
        if (deliverySource.getCustomer() != null && deliverySource.getCustomer().isTaxPayer()) this.document.setCustomerAccount(deliverySource.getCustomer());
        this.document.setPriceListRef(deliverySource.getCarInfo());
        String settings = deliverySource.getExternalNumber();
        this.document.setOrderId(deliverySource.getId());
        for (int i = 0; i < deliverySource.getLineItems().getCount(); i++) {
            DocumentItem orderItem = deliverySource.getLineItems().getItem(i);
            INumber refQuantity = orderItem.getPrice();
            SimpleInvoiceDocument row = getLineFactory().createEmptyDocument();
            row.setSerial(orderItem.getSerial());
            row.setProduct(orderItem.getItemInfo());
            row.setCost(TNumbersFactory.ZERO);
            row.setCode(orderItem.getDescription());
            row.setLocationCode(orderItem.getIssueLocation().getCode());
            row.setLocationName(orderItem.getIssueLocation().getName());
            row.setTotal(orderItem.getTotal());
            row.setSourceReference(settings + ";" + orderItem.getLocationName());
            row.setPrice(refQuantity);
            row.setActive(false);
        }

        // Runs over every item now in the document, including any present before the transfer, and
        // asks the session to allocate stock lots for each product with a zero quantity.
        for (int i = 0; i < this.document.getItemCount(); i++) {
            LineItem2 item = this.document.getItem(i);
            LotAmount q = new LotAmount(this.document.getItem(i).getProduct().getProductId(), TNumbersFactory.ZERO);
            item.setLotAllocations(ReceiptRefundFactory.getSession().getSession().allocate(q, true));
        }

        this.document.refresh();
    }

    /**
     * Lazily built and reused, so every caller shares one lines adapter bound to this editor.
     */
    final ItemList getLinesEditor() {
        if (lineAdapter == null) {
            lineAdapter = new ItemList(this);
        }
        return lineAdapter;
    }

    /**
     * Lazily built and reused, so every caller shares one totals adapter bound to this editor.
     */
    final CodedItemList getTotalsEditor() {
        if (summaryAdapter == null) {
            summaryAdapter = new CodedItemList(this);
        }
        return summaryAdapter;
    }

    /**
     * Derives the save struct from the base document struct. Currency data, connected documents
     * and Value4 and Value5 are removed because the print struct carries its own copies, and the
     * amount to pay is fixed at zero.
     */
    public FieldStruct buildSaveRequest()
            throws DataException, CalcException, DataException2, VatRateException {

        FieldStruct saveSpec = super.toDocumentStruct(false);
        saveSpec.setInteger("ExtType", 0);
        saveSpec.removeField("CurrencyInfo");
        saveSpec.setBigDecimal("TotalToPay", TNumbersFactory.ZERO.asBigDecimal());
        saveSpec.setIdentifier("WarehouseId", warehouseId);
        saveSpec.removeField("ConnectedDocumentTable");
        saveSpec.setBoolean("ZapisWZIRecepturyWJednejTransakcji", true);
        saveSpec.removeField("Value4");
        saveSpec.removeField("Value5");

        if (stockSyncSkipped) {
            saveSpec.setBoolean("isNotChangeStockOnPcmSynchronization", stockSyncSkipped);
        }

        // For an invoice made from an order, the existing document changes type rather than
        // getting a new number. The order's loyalty rules travel along, and a coupon whose getDate
        // value is among the order's sale ids is first marked NOTIFY_READ.
        if (sourceOrder != null) {
            saveSpec.setBoolean("ChangeDocumentTypeForThisId", true);
            saveSpec.removeField("DocNumber");
            ArrayList rules = sourceOrder.getReceiptList();
            if (rules.size() > 0) {
                StructValue entries = new StructValue(DataType4.STRUCT);
                for (int i = 0; i < rules.size(); i++) {
                    PointsDocument coupon = (PointsDocument) rules.get(i);
                    if (sourceOrder.getSaleIds().contains(coupon.getDate())) {
                        coupon.setResult(ProcessResult.NOTIFY_READ);
                    }
                    FieldStruct entry = RuleFactory2.serializeRule(coupon);
                    // Rules that serialize to null are left out, and the LoyaltyWebRules list is
                    // only written when the order has at least one rule.
                    if (entry != null) {
                        entries.add(entry);
                    }
                }

                saveSpec.setList("LoyaltyWebRules", entries);
            }
        } else if (isPrintedInvoice()) {
            Value2 lotId = null;
            String number = null;
            for (LabelledId locator : this.document.getAddedLines()) {
                if (locator.getLotQuantity() == 17) {
                    lotId = locator.getLotId();
                    number = locator.getLotNumber();
                    break;
                }
            }

            if (lotId != null) {
                saveSpec.setInteger("DocumentType", 1015);
                saveSpec.setIdentifier("DocId", lotId);
                saveSpec.setString("DocNumber", number);
                saveSpec.setBoolean("DisableWriteDocItems", true);
            }

            return saveSpec;
        }
        return saveSpec;
    }

    /**
     * Derives the print struct as document type 31, the type isPrintedInvoice checks for. The
     * customer account is read without a null check, so a buyer must be chosen before printing or
     * saving. Connected documents come from the removed lines, which save fills with the kind-18
     * pay-in link.
     */
    public FieldStruct buildPrintRequest()
            throws DataException, CalcException, DataException2, VatRateException {
        FieldStruct printSpec = super.toDocumentStruct(false);
        printSpec.setInteger("DocumentType", 31);
        printSpec.setIdentifier("TaxPayerId", this.document.getCustomerAccount().getId());
        printSpec.setString("PlatnikPodmiotPowiazany", (this.document.getCustomerAccount().isPodmiotPowiazany() ? "1" : "0"));
        printSpec.setStruct("TaxPayerPrintData", DocumentFactory4.toPrintData(getTaxPayer()));
        printSpec.setList("CurrencyInfo", buildCurrencyInfo());
        // The kind code, which getPaymentDays exposes, is sent as Value1; the second constructor
        // reads it back.
        printSpec.setBigDecimal("Value1", new BigDecimal(this.document.getKindCode()));
        // An invoice made from an order drops its id and number here and gets status 1, matching
        // the type change requested in buildSaveRequest.
        if (sourceOrder != null) {
            printSpec.removeField("DocId");
            printSpec.removeField("DocNumber");
            printSpec.setInteger("Status", 1);
        }

        LabelledId[] referrers = this.document.getRemovedLines();
        StructValue referralList = new StructValue(DataType4.STRUCT);
        for (LabelledId referral : referrers) {
            FieldStruct refRecord = new FieldStruct();
            refRecord.setIdentifier("DocId", referral.getLotId());
            refRecord.setInteger("Type", referral.getLotQuantity());
            referralList.add(refRecord);
        }
        printSpec.setList("ConnectedInDocumentTable", referralList);
        printSpec.setIdentifier("OrderFromCustomerDocumentId", sourceDocId);

        printSpec.setBigDecimal("TotalToPay", TNumbersFactory.ZERO.asBigDecimal());
        printSpec.setIdentifier("WarehouseId", warehouseId);
        printSpec.setString("SklepBankNazwa", bankName);
        printSpec.setString("SklepKontoBankowe", bankAccount);

        return printSpec;
    }

    public boolean isPaymentConfirmed() {
        return paymentConfirmed;
    }

    /**
     * A false value means the invoice editor's save still has to ask the terminal.
     */
    public void setPaymentConfirmed(boolean paymentConfirmed) {
        this.paymentConfirmed = paymentConfirmed;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    /**
     * Stores textRes as the comment of targetId; a database error is only printed.
     */
    public void sendNotification(Value2 targetId, String textRes) {
        try {
            documentDao.setComment(targetId, textRes);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the invoice, its warehouse document and any pay-in in one documentDao.saveFull call.
     * It then updates the editor from the returned numbers and runs loyalty and kitchen steps for
     * an order. Any exception is wrapped in DataException, and then releaseResources is skipped
     * and saved stays unchanged.
     */
    @Override
    public void save() throws DataException {
        // The demo limit is checked before anything is built, so a refusal leaves no partial save.
        super.checkDemoLimit();
        try {
            FieldStruct saveStruct = buildSaveRequest();
            FieldStruct printStruct = buildPrintRequest();
            // The order id from transferFrom is passed once as IdExternalReceiptIssue and then
            // cleared, so a later save does not send it again.
            if (this.document.getOrderId() != null) {
                printStruct.setIdentifier("IdExternalReceiptIssue", this.document.getOrderId());
                this.document.setOrderId((Value2) null);
            }

            saveStruct.setBoolean("PonownyWydruk", reprint);
            printStruct.setBoolean("PonownyWydruk", reprint);
            FieldAccessor sourceRecord = null;
            if (pcmSync) {
                ReceiptRefundFactory.getSession().getPaymentTypes().addDiscount(this.document.getPaymentAccount());
            }

            if (sourceOrder != null) {
                sourceRecord = sourceOrder.getFields();
            }

            Value2 payInId = null;
            FieldAccessor payInStruct = null;
            PaymentFormType payForm = getFirstPaymentForm().getType();
            // When the form taken at the last snapshot was cash, card or credit and the current
            // one is a money transfer, the existing kind-18 pay-in id is passed so the stored
            // pay-in is dealt with. For a current cash, card or credit form a pay-in struct is
            // built instead. A transfer with no earlier cash-like form sends neither.
            if (this.paymentDocument != null
                    && (this.paymentDocument.getType() == PaymentFormType.CASH || this.paymentDocument.getType() == PaymentFormType.CARD || this.paymentDocument.getType() == PaymentFormType.CREDIT)
                    && payForm == PaymentFormType.MONEY_TRANSFER) {
                payInId = findPayInDocId();
            } else if (payForm == PaymentFormType.CASH || payForm == PaymentFormType.CARD || payForm == PaymentFormType.CREDIT) {
                ReceiptFormView payInForm = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
                Value2 orderPayInId = this.document.findAddedLineTarget(18);
                // A pay-in linked under kind 18 is reloaded and reused; only a new pay-in takes
                // the document's payment info.
                if (orderPayInId != null) {
                    payInForm = MainApplication.getDatabase().getDiscounts().getLineDetail(orderPayInId);
                } else {
                    payInForm.setPaymentInfo(this.document.getPaymentInfo());
                }
                payInForm.setCounter(19);
                payInForm.addComponent(this.document.getExtraInfo());
                payInForm.setOwner(ReceiptRefundFactory.getSession().getCustomers().find(this.document.getLotId()));
                payInForm.setView(this.document.getCustomerAccount());
                payInStruct = payInForm.getRecord();
            }

            // Without an order, lot items are built with menu true and an empty ingredient list;
            // with an order, menu is true only when its ingredient check is off.
            boolean menu = true;
            String uuidState = null;
            String number = null;
            List listener = new ArrayList<>();
            if (sourceOrder != null) {
                menu = !sourceOrder.isIngredientCheckEnabled();
                listener = sourceOrder.getIngredientSales();
                uuidState = sourceOrder.getReceiptUuid().toString();
                // A failure reading the card number is ignored, and the CustomerCard field is then
                // not written.
                try {
                    number = sourceOrder.getTransactionContext().getCardNumber();
                } catch (Exception ex) {
                }
            }

            ArrayList sales = buildLotItems(menu);
            // Transaction UUID and customer card are written only when non-blank.
            if (uuidState != null && uuidState.trim().length() > 0) printStruct.setString("transactionUUID", uuidState);
            if (number != null && number.trim().length() > 0) printStruct.setString("CustomerCard", number);

            FieldAccessor resultStruct = documentDao.saveFull(saveStruct, sales, printStruct, sourceRecord, payInStruct, payInId, sourceDocId, listener);
            String docNumber = resultStruct.getString("DocNumber");
            Value2 docId = resultStruct.getValue("DocId");

            // Loyalty processing runs only on a first print of an order with a discount processor.
            // Its results are kept for isPriceDocType; a ProtocolException is printed and the
            // steps below still run.
            if (!reprint && sourceOrder != null && sourceOrder.getTransaction() != null) {
                LoyaltyTransInfoAdapter command = new LoyaltyTransInfoAdapter(sourceOrder, DocumentType6.INVOICE_VAT);
                try {
                    transactionId = command.getTransUuid();
                    command.setSaleDate(this.document.getCaption());
                    // The second int of the saved document's id serves as the loyalty sequence
                    // number and, with the first int, as the key for the voucher status update
                    // below.
                    command.setSequenceNumber(UdrIdFactoryProvider.create().getIntArray(docId)[1]);
                    sourceOrder.getTransaction().applyOptions(command, printerType);
                    if (sourceOrder.getVoucherNumber() != null && sourceOrder.getVoucherNumber().trim().length() > 0) {
                        documentDao.updateStatus(UdrIdFactoryProvider.create().getIntArray(docId)[0], UdrIdFactoryProvider.create().getIntArray(docId)[1], 49, sourceOrder.getVoucherNumber());
                    }

                    taxPrintData = command.getLoyaltyCard();
                    documentLines = sourceOrder.getTransaction() instanceof LoyaltyService2 ? ((LoyaltyService2) sourceOrder.getTransaction()).getPointsCouponsToPrint() : new PromotionEntry[0];
                    documentExtras = sourceOrder.getTransaction().getVouchers();
                    connectedIds = sourceOrder.getConnectedIds();
                    documentNumber = sourceOrder.getReceiptIdInt();
                } catch (DiscountException3 skipped) {
                    throw new GeneralException(skipped.getMessage());
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }
            }

            if (MainApplication.isGastronomyOrLicensed()) {
                sendOrderToKitchen(MainApplication.getSessionManager().isSendBeforeReceiptSave(), MainApplication.getSessionManager().isSendBeforeReceiptSaveAskBefore(), MainApplication.getSessionManager().isShowSendConfirmOnReceiptSave(), docId);
            }

            // Listeners hear of the save only for invoices made from an order, and only after the
            // kitchen step.
            if (sourceOrder != null) {
                actionListener.actionPerformed(null);
            }

            // The returned number and id replace the caption and id, so a later buildSaveRequest
            // or isPrintedInvoice works on the saved invoice.
            this.document.setCaption(docNumber);
            this.document.setSaleDate(docId);
            FieldAccessor wzRecord = resultStruct.getStruct("ResultWZ");
            // All added links are replaced by the single kind-17 link to the returned ResultWZ
            // document, which buildSaveRequest looks for on a later save of a printed invoice.
            this.document.clearAddedLines();
            this.document.addAddedLine(wzRecord.getValue("DocId"), 17, wzRecord.getString("DocNumber"));

            // The pay-in link is replaced only when hasField reports true for ResultPayIn; otherwise
            // existing inbound links are kept.
            if (resultStruct.hasField("ResultPayIn")) {
                FieldAccessor payInRecord = resultStruct.getStruct("ResultPayIn");
                this.document.clearRemovedLines();
                this.document.addRemovedLine(payInRecord.getValue("DocId"), 18, payInRecord.getString("DocNumber"));
            }
            // The new snapshot makes the next save compare against the payment form that was just
            // stored.
            this.paymentDocument = getFirstPaymentForm();
        } catch (Exception e) {

            throw new DataException(e);
        }
        super.releaseResources();
        saved = true;
    }

    /**
     * Hands the loyalty results kept by save to the order with the given document type, then drops
     * them. It requires an attached order and does nothing on a reprint or without a loyalty
     * transaction.
     */
    public void isPriceDocType(int documentType) {
        if (!reprint && sourceOrder.getTransaction() != null) {
            sourceOrder.commitLoyalty(documentLines, documentExtras, documentNumber, documentType, connectedIds);
            documentLines = null;
            documentExtras = null;
            documentNumber = -1;
        }
    }


    public void setPrinterType(DocumentFactory5 type) {
        this.printerType = type;
    }

    /**
     * Answers whether the invoice has an id whose stored record is of type 31; without an id it
     * returns false without touching the database.
     */
    public boolean isPrintedInvoice() {
        if (this.document.getItemId() == null || this.document.getItemId().isNull()) return false;
        try {
            FieldAccessor rec = ((DocumentService) MainApplication.getDatabase()).loadDocument(this.document.getItemId(), (AwaitableProgress) null);
            if (rec.getInteger("DocumentType").intValue() != 31) return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public ReceiptEditor2 getReceipt() {
        return sourceOrder;
    }

    /** Dokument wpłaty (KP) zapisanej faktury (jej powiązanie rodzaju 18); null, gdy go nie ma (np. przelew). */
    public Value2 getPaymentDocument() {
        // Database and document errors are turned into null here as well.
        try {
            return findPayInDocId();
        } catch (DbException | DocumentException ex) {
            return null;
        }
    }

    /**
     * A direct invoice is not made from a receipt; only an invoice made from one has getReceipt().
     */
    public boolean isDirectInvoice() {
        // releaseReceipt also makes this return true.
        return sourceOrder == null;
    }

    public boolean isDetached() {
        return detached;
    }

    /** Whether the invoice type may no longer be switched (the type button is then disabled); nothing fixes it yet. */
    public boolean isTypeFixed() {
        return typeFixed;
    }

    /** Whether a print error of this invoice is to be shown to the operator; nothing sets it yet. */
    public boolean isPrintErrorReported() {
        return printErrorReported;
    }

    /** The receipt the invoice was made from is printed as a receipt again. */
    public void revertReceipt() {
        if (sourceOrder != null) {
            // Switches the order's print format to JakParagon; a direct invoice is left unchanged.
            sourceOrder.setPrintFormat(PrintFormat.JakParagon);
        }
    }

    /** The invoice lets go of the receipt it was made from. */
    public void releaseReceipt() {
        // The helper is dropped with the receipt so getInvoiceHelper does not keep values taken
        // from it.
        invoiceHelper = null;
        sourceOrder = null;
    }

    /**
     * Returns the id of the first kind-18 entry in the document table, or null when there is none.
     */
    public Value2 findPayInDocId() throws DbException, DocumentException {
        Value2 payInId = null;
        for (LotInfo locator : getDocumentTable()) {
            if (locator.getLotQuantity() == 18) {
                payInId = locator.getLotId();
                break;
            }
        }
        return payInId;
    }

    /**
     * Builds a one-entry CurrencyInfo list from the document's extra info, which must be set, with
     * one nested entry per payment. A payment or currency entry that fails to be added is printed
     * and left out, and the list is still returned.
     */
    private StructValue buildCurrencyInfo() throws DataException, DataException2 {
        SaleTotals statusRecord = this.document.getExtraInfo();

        StructValue currencyList = new StructValue(DataType4.STRUCT);
        FieldStruct currencyStruct = new FieldStruct();
        currencyStruct.setStruct("Currency", statusRecord.getCurrency().toRecord());
        currencyStruct.setBigDecimal("CurrencyRate", statusRecord.getRate().asBigDecimal());
        currencyStruct.setString("CurrencyCode", statusRecord.getCurrency().getCode());
        currencyStruct.setBigDecimal("Total", statusRecord.getTotal().asBigDecimal());
        currencyStruct.setBigDecimal("TotalInCurrency", statusRecord.getTotalInCurrency().asBigDecimal());
        currencyStruct.setBigDecimal("Change", statusRecord.getChange().asBigDecimal());
        currencyStruct.setBigDecimal("ChangeInCurrency", statusRecord.getChangeInCurrency().asBigDecimal());

        StructValue paymentList = new StructValue(DataType4.STRUCT);
        SaleItemGroup[] payments = statusRecord.getPayments();
        for (int index = 0; index < payments.length; index++) {
            FieldStruct paymentStruct = new FieldStruct();
            paymentStruct.setBigDecimal("Value", payments[index].getValue().asBigDecimal());
            paymentStruct.setBigDecimal("ValueInCurrency", payments[index].getValueInCurrency().asBigDecimal());
            paymentStruct.setString("Description", payments[index].getDescription());
            paymentStruct.setStruct("PaymentForm", payments[index].getPaymentForm().getCurrency());
            try {
                paymentList.add(paymentStruct);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        currencyStruct.setList("PaymentForms", paymentList);

        try {
            currencyList.add(currencyStruct);
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return currencyList;
    }

    /**
     * Payment days are stored as the document's kind code, the value sent as Value1 when printing.
     */
    public int getPaymentDays() {
        return this.document.getKindCode();
    }

    public void setPaymentDays(int value) {
        this.document.setKindCode(value);
    }

    public CustomerInfo2 getBuyerData() {
        return this.document.getCustomerDetails();
    }

    public CustomerInfo2 getRecipientData() {
        return this.document.getPaymentDetails();
    }

    /**
     * The line factory lives in the base class field lineItemsHolder and is created on first use;
     * the cast expects that field to hold a LotDocumentFactory.
     */
    public LotDocumentFactory getLineFactory() {
        if (lineItemsHolder == null) {
            lineItemsHolder = new LotDocumentFactory(this);
        }
        return (LotDocumentFactory) lineItemsHolder;
    }

    /**
     * The document id is kept through setSaleDate, the same setter save uses with the returned id.
     */
    public void setDocumentId(Value2 value) {
        this.document.setSaleDate(value);
    }

    /**
     * Requires an attached order; it clears the order's printer texts and drops the helper so the
     * next getInvoiceHelper call rebuilds it.
     */
    public void resetOrder() {
        invoiceHelper = null;
        sourceOrder.clearPrinterTexts();
    }

    /**
     * Built once and filled from the receipt at that moment; later receipt changes reach it only
     * after resetOrder or releaseReceipt drops it.
     */
    public ReceiptAmounts getInvoiceHelper() {
        if (invoiceHelper == null) {
            invoiceHelper = new ConfigBridge(this);
            fillHelperFromOrder(invoiceHelper);
        }
        return invoiceHelper;
    }

    /**
     * Copies only the receipt notes that are non-null, so missing ones leave the helper's defaults
     * in place; without a receipt nothing is copied.
     */
    private void fillHelperFromOrder(ConfigBridge helper) {
        if (getReceipt() != null) {

            if (getReceipt().getPaymentNote() != null) {
                helper.setCode(getReceipt().getPaymentNote());
            }

            if (getReceipt().getStoredReceiptId() != null) {
                helper.setName(getReceipt().getStoredReceiptId());
            }

            if (getReceipt().getThirdNote() != null) {
                helper.setUnit(getReceipt().getThirdNote());
            }
        }
    }

    /**
     * Prints the invoice on the printer named by Printers/VATInvoiceWithoutReceipt,
     * DocumentPrinter1 when unset. It returns the fiscal printer's result only on the
     * FiscalPrinter path and null on the others. Receiver data comes from getVatPaymentHeader and
     * buyer data from getVatPaymentBody.
     */
    public PrintResult printInvoice(boolean printMode, boolean duplicate, String calculate, PrintFormat3 reportDocument,
                                    AwaitableProgress messageService, ServiceMode serverType, boolean printService)
            throws PrintException, VatRateException, DataException {

        PrintResult invoicePrinter = null;

        String loginUser = MainApplication.getCurrentOperation().readString("Printers", "VATInvoiceWithoutReceipt", "DocumentPrinter1");
        CustomerInfo2 receiver = getVatPaymentHeader(printService);
        CustomerInfo2 buyer = getVatPaymentBody(printService);
        Company printerDatabase = resolveDocumentSettings();
        ArrayList selectedDoc = new ArrayList<>();

        // In gastro mode, active lines whose VAT key is a key of the device's category map are
        // replaced by one line per mapped VAT total. The key is -1 for tax-free rates and the rate
        // text otherwise. If 23 maps to product 105, all 23% lines become one line of product 105
        // with quantity 1 priced at the 23% gross total.
        if (serverType == ServiceMode.GASTRO) {

            try {
                HashMap categories = MainApplication.getDatabase().getDevice().groupByIndex(0);
                for (int i = 0; i < this.document.getItemCount(); i++) {
                    LineItem2 item = this.document.getItem(i);
                    if (item.isActive()) {
                        VatRate5 tax = item.getVatRate();

                        if (!categories.containsKey(tax.isTaxFree() ? "-1" : tax.getRate().toString())) {
                            selectedDoc.add(item);
                        }
                    }
                }

                Value2 selectedDocID;
                LineItem2 taxRecord;
                for (int i = 0; i < this.document.getTotalsA().getCount(); i++) {
                    VatRateAmounts vatSummary = this.document.getTotalsA().getEntry(i);
                    VatRate5 tax = vatSummary.getRate();

                    String key = tax.isTaxFree() ? "-1" : tax.getRate().toString();
                    if (categories.containsKey(key)) {
                        selectedDocID = UdrIdFactoryProvider.create().intId(Integer.valueOf((String) categories.get(key)).intValue());
                        taxRecord = this.document.newItem();
                        StockItemSource itemInfo = new StockItemSource(productCatalog.requireRecord(selectedDocID), this.priceList);
                        taxRecord.setLoading(true);
                        taxRecord.setProduct(itemInfo);
                        taxRecord.setQuantity(TNumbersFactory.ONE);
                        taxRecord.setConversionFactor(TNumbersFactory.ONE);
                        // The gross total is written as both net and gross retail price while
                        // loading is held, and the line is only added to the print list.
                        taxRecord.setRetailPriceNetto(vatSummary.getGrossAmount());
                        taxRecord.setRetailPriceBrutto(vatSummary.getGrossAmount());
                        taxRecord.setLoading(false);
                        selectedDoc.add(taxRecord);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Outside gastro mode every active line is printed as it is.
                for (int i = 0; i < this.document.getItemCount(); i++) {
                    LineItem2 taxItem = this.document.getItem(i);
                    if (taxItem.isActive()) {
                        selectedDoc.add(taxItem);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (loginUser.equalsIgnoreCase("FiscalPrinter")) {
            RefreshableView resultCursor = null;
            try {
                String printerName = "";
                // The fiscal printer's name comes from the first row of the options cursor whose
                // printerid equals the first int of the invoice's id; without a match the name
                // stays empty.
                int printerId = UdrIdFactoryProvider.create().getIntArray(this.document.getItemId())[0];

                resultCursor = MainApplication.getDatabase().getConfig().getOptions(true);
                while (resultCursor.next()) {
                    FieldAccessor fields = resultCursor.getModel();
                    int id = UdrIdFactoryProvider.create().getIntValue(fields.getValue("printerid"));
                    if (id == printerId) {
                        printerName = fields.getString("name");
                        break;
                    }
                }

                // The cursor is closed both here and in finally, so it is closed on every
                // exit of this block.
                resultCursor.close();

                Operator2 operator = MainApplication.getDatabase().getCustomers()
                        .findOperator(this.document.getLotId());

                VatInvoiceDocument2 printResult = new VatInvoiceDocument2(
                        this.document, selectedDoc, receiver, buyer, printerDatabase, printerName, duplicate);

                Payment4 receiverRecord[] = new Payment4[0];

                boolean hasFiscaltrustLicense = isFiscal();
                // Fiscal output is used only when isFiscal reports true and printMode is true;
                // otherwise the operator is warned and a non-fiscal template prints the copy.
                if (hasFiscaltrustLicense && !printMode) {
                    MainApplication.getUiController().showWarning("Faktura została już wydrukowana",
                            "Uwaga: Faktura została już raz wydrukowana.\r\nPonowny wydruk zostanie zrealizowany przez szablon niefiskalny.");
                    hasFiscaltrustLicense = false;
                }


                invoicePrinter = MainApplication.getCardPrinter().createDocument(
                        printResult, receiverRecord, false, hasFiscaltrustLicense, printerDatabase, operator);

                // In fiscal-service mode the print fields are handed over as a shared context
                // before finishPrint. The duplicate text carries today's date, and the number is
                // the document's override number or, without one, the card printer's current
                // number.
                if (MainApplication.isFiscaltrustEnabled()) {
                    String text = null;
                    if (duplicate) {
                        text = Translations.getInstance().getString("TInvoiceVatDocumentEditor.Duplikat_z_dnia") +
                                DateFactory.now().format2("dd.MM.yyyy");
                    }

                    Integer fNumber = null;
                    fNumber = this.document.getOverrideNumber();
                    if (fNumber == null) {
                        if (MainApplication.getCardPrinter() != null) {
                            fNumber = MainApplication.getCardPrinter().getDocumentNumber();
                        }
                    }

                    DeliveryPrintHeaders evtTxtAfterPrint = new DeliveryPrintHeaders();
                    FiscaltrustPrinterProxy.setSharedContext(new InvoicePrintFields(
                            this.document,
                            selectedDoc,
                            receiver,
                            buyer,
                            evtTxtAfterPrint,
                            printerDatabase,

                            calculate,
                            this.document.getCaption(),
                            fNumber,
                            text,
                            invoicePrinter.getTitle(),
                            taxPrintData,
                            sourceDocNumber
                    ));
                    MainApplication.getCardPrinter().finishPrint();
                }
            } catch (Exception e) {
                throw new PrintException(e.getMessage());
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                }
            }
        } else {
            // The non-fiscal path builds the same print fields with an empty title, so the
            // duplicate text and number follow the same rules as on the fiscal path.
            String text = null;
            if (duplicate) {
                text = Translations.getInstance().getString("TInvoiceVatDocumentEditor.Duplikat_z_dnia") + DateFactory.now().format2("dd.MM.yyyy");
            }

            Integer fNumber = null;
            fNumber = this.document.getOverrideNumber();

            if (fNumber == null) {
                if (MainApplication.getCardPrinter() != null) {
                    fNumber = MainApplication.getCardPrinter().getDocumentNumber();
                }
            }
            DeliveryPrintHeaders eventTraceService = new DeliveryPrintHeaders();
            InvoicePrintFields printResult = new InvoicePrintFields(
                    this.document,
                    selectedDoc,
                    receiver,
                    buyer,
                    eventTraceService,
                    printerDatabase,
                    calculate,
                    this.document.getCaption(),
                    fNumber,
                    text,
                    "",
                    taxPrintData,
                    sourceDocNumber
            );

            try {
                // MatrixPrinter loads the TxtFVAT template for A4 paper and the TxtFVAT_40
                // resource variant for any other size. The two document printers print the
                // caller's template, and any other printer name prints nothing.
                if (loginUser.equalsIgnoreCase("MatrixPrinter")) {
                    PrintService2 reportService = ReceiptRefundFactory.getMainPrinter();
                    String paper = MainApplication.getCurrentOperation().readString("DocumentPrinter", "TxtTemplateSize", "A4");
                    PrintFormat2 format = null;
                    if (paper.equals("A4")) {
                        format = reportService.loadReportTemplate("TxtFVAT");
                    } else {
                        format = reportService.loadReportTemplateFromResource("TxtFVAT", "TxtFVAT_40");
                    }
                    reportService.printReport(format, printResult, messageService);
                } else if (loginUser.equalsIgnoreCase("DocumentPrinter1")) {
                    ReceiptRefundFactory.getSecondaryPrinter().printTemplate(reportDocument, printResult, false,
                            messageService);
                } else if (loginUser.equalsIgnoreCase("DocumentPrinter2")) {
                    ReceiptRefundFactory.getReportPrinter().printTemplate(reportDocument, printResult, false, messageService);
                }
            } catch (FormatException e) {
                throw new PrintException(e.getMessage());
            }
        }
        return invoicePrinter;
    }

    /**
     * Overrides the bank name and account used by resolveDocumentSettings and sent in the print
     * request; empty strings restore the company's values.
     */
    public void setBankAccount(String bankName, String bankAccount) {
        this.bankName = bankName;
        this.bankAccount = bankAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * Stores the number Fiskaltrust gave the printed document under its two id parts, as
     * FiscaltrustClient stores it for a corrected receipt.
     */
    public void setFiscalNumber(Value2 docId, String fiscalNumber) throws DataException, DataException2, ConfigException2 {
        // The id is split into its two ints, which serve as the row key.
        int[] ids = UdrIdFactoryProvider.create().getIntArray(docId);
        FiscaltrustClient.getInstance().getStore().printRow(ids[0], ids[1], fiscalNumber);
    }

    /**
     * The invoice comment, as set through setComment.
     */
    public String getComment() {
        return this.document.getComment();
    }

    /**
     * Chooses the company data printed on the invoice, from the database or the owner context
     * depending on the settings, then applies non-empty bank overrides. The overrides are set on
     * the returned Company itself, so the owner context object keeps them afterwards.
     */
    private Company resolveDocumentSettings() {
        Company documentSettings = null;
        if (ApplicationContext.getSettings().useDatabaseCompanyData()) {
            try {
                documentSettings = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
            } catch (ShiftException e) {
                e.printStackTrace();
            }
        } else {
            documentSettings = ownerContext;
        }

        if (!bankAccount.isEmpty()) {
            documentSettings.setBankAccount(bankAccount);
        }

        if (!bankName.isEmpty()) {
            documentSettings.setBankName(bankName);
        }

        return documentSettings;
    }

    /**
     * Returns the stored buyer details unless they are missing or alternativeBuyer is true; then
     * it returns a fresh snapshot of the customer account. A snapshot failure is printed and the
     * stored value, possibly null, is returned.
     */
    public CustomerInfo2 getVatPaymentBody(boolean alternativeBuyer) {
        CustomerInfo2 buyerData = this.document.getCustomerDetails();
        if (buyerData == null || alternativeBuyer) {
            try {
                buyerData = DocumentFactory4.snapshotContractor(this.document.getCustomerAccount(), (FieldAccessor) null);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        return buyerData;
    }

    /**
     * Same rule as getVatPaymentBody, applied to the payment details and the payment account;
     * printInvoice uses this as the receiver.
     */
    public CustomerInfo2 getVatPaymentHeader(boolean alternativeCustomer) {
        CustomerInfo2 customerData = this.document.getPaymentDetails();
        if (customerData == null || alternativeCustomer) {
            try {
                customerData = DocumentFactory4.snapshotContractor(this.document.getPaymentAccount(), (FieldAccessor) null);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        return customerData;
    }

    /**
     * Each calculator gets its own copy of the form cache, made once on first use.
     */
    public TransactionContext getCalculatorCash() {
        if (cashCalculator == null) {
            cashCalculator = new PrimaryDocumentSelection(this, customerRepository, DocumentFactory4.createFormCopy(cache));
        }
        return cashCalculator;
    }

    public TransactionContext getCalculatorCard() {
        if (cardCalculator == null) {
            cardCalculator = new SecondaryDocumentSelection(this, customerRepository, DocumentFactory4.createFormCopy(cache));
        }
        return cardCalculator;
    }

    /**
     * The period is open only when the document date lies in the current month and year and, when
     * the _pcm closed-period end date is set, strictly after that date. A document dated on the
     * end date itself gives false.
     */
    public boolean isPeriodOpen()
            throws ShiftException, DateException, MessageException {

        if (!isDateInCurrentPeriod()) {
            return false;
        }

        String endDateStr = MainApplication.getDatabase()
                .getConfig().getValue("_pcm", SettingKey.endOfCLosedPeriod.toString());

        if (endDateStr != null && endDateStr.length() > 0) {
            CalendarDate endDate = DateFactory.fromCompact(endDateStr);

            if (getDocumentDate().compareDates(endDate) <= 0) return false;
        }
        return true;
    }

    /**
     * True only when the document's month and year both equal today's. A document from month 3
     * while now is month 4 of the same year gives false, and the same month of an earlier year
     * also gives false.
     */
    public boolean isDateInCurrentPeriod() {

        int periodMonth = getDocumentDate().getMonth();
        int currentMonth = DateFactory.now().getMonth();

        int periodYear = getDocumentDate().getYear();
        int currentYear = DateFactory.now().getYear();

        if (periodMonth != currentMonth && periodYear == currentYear) {
            return false;
        }

        if (periodYear != currentYear) {
            return false;
        }

        return true;
    }

    /**
     * The limit is the first of the current month at 00:00:01 unless the station has a lock date,
     * which replaces it. An issue date before the limit gives false, and any exception while
     * reading the limit gives true.
     */
    public boolean isDateAllowed() {

        CalendarDate currentTime = DateFactory.now();
        CalendarDate limitDate = null;

        try {

            limitDate = DateFactory.ofFull(currentTime.getYear(), currentTime.getMonth(),
                    1, 0, 0, 1);
            CalendarDate limit = ReceiptRefundFactory.getSession().getPeriods().getLockDate(UdrIdFactoryProvider.create().getIntValue(MainApplication.getDatabase().getStationId()));
            if (limit != null) {
                limitDate = limit;
            }

        } catch (Exception e) {

            return true;
        }

        int cmp = getIssueDate().compareDates(limitDate);
        if (cmp < 0) {
            return false;
        }

        return true;
    }


    /**
     * True when the base editor has a non-null id.
     */
    public boolean hasOrderBuyer() {
        return (getId() != null && !getId().isNull());
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /**
     * The invoice is printed in fiscal mode: the primary fiscal printer's PrintInvoiceVATMode is
     * FISCAL.
     */
    public boolean isFiscal() {
        return MainApplication.getCurrentOperation().readString("PrimaryFiscalPrinterParams", "PrintInvoiceVATMode", "NON_FISCAL")
                .equalsIgnoreCase("FISCAL");
    }

    /**
     * Rules for changing the invoice's payment form.
     */
    public InvoicePaymentSettings getPaymentSettings() {
        return new InvoicePaymentSettings();
    }

    /**
     * Only the FiscalPrinter setting requires a printer connection; any other printer setting
     * counts as ready.
     */
    public boolean isFiscalPrinterReady()
            throws PrinterException2 {
        String documentPrinter = MainApplication.getCurrentOperation().readString("Printers", "VATInvoiceWithoutReceipt", "DocumentPrinter1");
        if (documentPrinter.equalsIgnoreCase("FiscalPrinter") && !isCardPrinterConnected()) {
            return false;
        }
        return true;
    }

    /** checkConnection throws when the printer cannot be reached. */
    private boolean isCardPrinterConnected() {
        try {
            MainApplication.getCardPrinter().checkConnection();
            return true;
        } catch (ReceiptHandledException e) {
            return false;
        }
    }

    public AmountTotals2 getTaxPrintData() {
        return taxPrintData;
    }

    /**
     * save passes the send-before-save flag as publish, the ask-before flag as saveResult and the
     * show-confirm flag as print. With publish false nothing is sent and false is returned. With
     * saveResult true the operator is asked first, and NO returns false. The order's sale is
     * checked only while it is open, and an exception there leaves the result false.
     */
    private boolean sendOrderToKitchen(boolean publish, boolean saveResult, boolean print, Value2 targetId) {
        boolean result = false;

        if (publish) {
            if (!saveResult || printerType.confirm(Translations.getInstance().getString("TVEReceipt.Pytanie"),
                    Translations.getInstance().getString("TVEReceipt.Czy_wyslac_zamowienie_do_kuchni")) == YesNoOption.YES) {
                if (sourceOrder != null) {
                    if (sourceOrder.isSaleOpen()) {
                        try {
                            result = sourceOrder.checkSale(true, print, false, targetId);
                        } catch (Exception ignore) {
                        }
                    }
                }
            } else {
                return false;
            }
        }
        return result;
    }

    /**
     * Line items are served by the same lazily built factory as getLineFactory.
     */
    @Override
    public ReceiptItemAccessor getLineItems() {
        return getLineFactory();
    }
}
