package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Editor for a delivery-type document. It wraps a DeliveryDocumentData and converts it to and from
 * the FieldStruct/FieldAccessor structures used by ReceiptDocumentService. Most branches depend on
 * the numeric document type held in docType. The constructors reassign docType, so it can differ
 * from the type stored inside document.
 */
class DeliveryDocumentEditor implements DeliveryDocument {
    private static final String ADDITIONAL_INFO = "additionalInfo";
    private static final String CHANGE_DATA_SOURCE = "ChangeDataSource";
    private static final String CUSTOMER_ID = "CustomerId";
    private static final String CUSTOMER_DOCUMENT_NUMBER = "CustomerDocumentNumber";
    private static final String DESCRIPTION = "Description";
    private static final String DISCOUNT_ITEM_TYPE = "DiscountItemType";
    private static final String DISCOUNT_ITEM_VALUE = "DiscountItemValue";
    private static final String DOCUMENT_SOURCE = "DocumentSource";
    private static final String DOCUMENT_TYPE = "DocumentType";
    /**
     * Written only for type 1009 documents, and only when stockSyncSkipped is set by copyFrom or
     * transferFrom.
     */
    private static final String DO_NOT_CHANGE_STOCK_ON_PCM_SYNCHRONIZATION = "isNotChangeStockOnPcmSynchronization";
    private static final String DOC_NUMBER = "DocNumber";
    private static final String DOC_ITEMS = "DocItems";
    private static final String ECR_SERIAL_NUMBER = "SerialNumber";
    /**
     * Written only when the import constructor found a cleared EDI document number in the source
     * document.
     */
    private static final String EDI_DOCUMENT_NUMBER = "EdiOrginalClearedDocumentNumber";
    private static final String EXPIRE_DATE = "ExpireDate";
    private static final String EXT_DOC_NUMBER = "ExternalDocNumber";
    private static final String EXT_ID = "ExternalId";
    private static final String EXT_RECEIPT_ITEM_ID = "ExtReceiptItemId";
    private static final String EXT_TYPE = "ExtType";
    private static final String IS_ACTIVE = "IsActive";
    private static final String ISPRICERETAILPURCHASE = "IsPriceRetailPurchase";
    private static final String IS_SOURCE_PURCHASE_VALUE_BRUTTO = "IsSourcePurchaseValueBrutto";
    private static final String IS_SOURCE_PRICE_VALUE_QUANTITY = "IsSourcePriceValueQuantity";
    private static final String IS_SOURCE_RETAIL_VALUE_BRUTTO = "IsSourceRetailValueBrutto";
    private static final String ISSOURCERETAILVATFROMVALUE = "isSourceRetailVatFromValue";
    private static final String IS_UPDATE_LOT_STORE = "IsUpdateLotStore";
    private static final String ISUPDATEQUANTITYAFTERORDERCANCELLATION = "isUpdateQuantityAfterOrderCancellation";
    private static final String KONTRAHENT_PODMIOT_POWIAZANY = "KontrahentPodmiotPowiazany";
    private static final String LINK_ITEM_TO_ORDER_FROM_CUSTOMER = "LinkItemToOrderFromCustomer";
    private static final String LOT_STORE_PARAM = "LotStoreParam";
    private static final String LOT_TAB = "LotTab";
    private static final String ODCINEK_ORDINAL = "Ordinal";
    private static final String ORDER_FROM_CUSTOMER_CREATE_DOCUMENT = "OrderFromCustomerCreateDocument";
    private static final String ORDER_FROM_CUSTOMER_DOCUMENT_ID = "OrderFromCustomerDocumentId";
    private static final String ORDER_FROM_CUSTOMER_PAYMENT_INFO = "OrderFromCustomerPaymentInfo";
    private static final String OPERATION_DATE = "OperationDate";
    /**
     * Set by copyFrom; isCopied reports it.
     */
    protected boolean copied;
    /**
     * Set by transferFrom; isTransferred reports it.
     */
    protected boolean transferred;
    /**
     * Shared by setNote and setCustomerNip, so a NIP set later replaces the note and a note set
     * later replaces the NIP.
     */
    private String note;
    protected Value2 sourceDocId;
    protected String text = "";
    protected boolean stockSyncSkipped = false;
    private Boolean cachedValue = null;
    /**
     * The data model nearly every accessor delegates to. resetDocument and replaceDocument swap it
     * for another instance; each swap reattaches an ItemChangeRelay bound to this editor and
     * re-reads summary, so code still holding the old instance no longer sees the editor's
     * changes.
     */
    protected DeliveryDocumentData document = null;
    protected DeliveryDocumentData summary = null;
    protected SaleItemAccessor lineItemsHolder = null;
    protected Company ownerContext;
    protected RecordStore2 productCatalog;
    protected LotService stockManager;
    ProductTable3 resources;
    protected BarcodeFormatStore priceList;
    ArticleLookup numberGenerator;
    Logger2 logger;
    CurrencyCatalog refresher;
    VatRateSource settings;
    UnitNameSource registry;
    ProductCodeList counters;
    protected LineFactory printerSettings;
    ConfigurableLabel printer;
    protected TransactionView2 cache = null;
    protected ProductCatalog4 customerRepository = null;
    protected FieldGroup salesRegistry = null;
    /**
     * Chooses the save branch. When true, save always builds and stores the full record; when
     * false, types 1004 and 1024 that came from a source are stored only if their lines differ
     * from it. The first constructor takes it from isTransfer, the other two from the application
     * configuration.
     */
    private boolean reverseMode = true;
    protected ReceiptDocumentService documentDao;
    private DeliveryDocumentView firstView = null;
    private CustomerProperty secondView = null;
    boolean isCreating;
    /**
     * Whether stock lots are tracked. Each constructor sets it from a different source (isNew,
     * withVat or the database configuration), and save, computeNetPrice, applyNewLotIds,
     * applySavedItemIds and buildLotItems branch on it.
     */
    protected boolean withLots = false;
    /**
     * Read from the database display settings at the end of each constructor and returned by
     * getLotSelectMode.
     */
    protected LotSelectMode pricingMode = LotSelectMode.NO;
    private boolean retailMode = false;
    /**
     * When false, save copies each product's stock and minimum-stock values into the retail prices
     * of types 1004 and 1008 before storing; the first and third constructors take it from
     * createSale.
     */
    private boolean recalcOnSave = true;
    private String ediClearedDocNumber = null;
    /**
     * Last-update time of the imported source document. isChangedSince compares the stored
     * document date against it, so unless the import constructor got a source id it stays null and
     * the concurrency check never refuses.
     */
    protected CalendarDate cutoffDate = null;
    /**
     * The imported source's id. save passes it to resolveItems and then replaces it with the id
     * resolveItems returns, so the later steps of that save (applyNewLotIds and the 1004/1024
     * branches) see the new document's id.
     */
    private Value2 savedDocId = null;
    private ImportResult unitCount = null;
    protected Value2 warehouseId = null;
    /**
     * The type every branch switches on. It can differ from document.getDocType(): the import
     * constructor maps some source types to 1004 or 1024, and setDocumentType changes only this
     * field, not the model.
     */
    protected int docType;
    /**
     * Written to every stored record as Value3; setRetailSynced changes it, and it starts true.
     */
    private boolean value3 = true;
    private BatchCalculator documentObserver;
    protected String[] extraArgs;
    /**
     * Passed to the status model that createDocumentStrategy builds; the first and third
     * constructors set it, the loading constructor clears it, and a successful save clears it too.
     */
    private boolean initializing = false;
    /**
     * Set only after a save completes without throwing; while it is false, cancelChanges2 releases
     * formula reservations and returns lot stock for the lines.
     */
    protected boolean saved = false;
    /**
     * Created only by the first constructor when pricing is enabled and null in every other case;
     * setDeliveryDate and applyAutoPricing check for null, and getStockChecker returns it as is.
     */
    protected PriceDiscountCache autoPricing = null;
    DeliveryPrintElements selection;
    private ReceiptFlags flags = null;
    /**
     * Read from the session manager by the first constructor; getReceiptMode returns it only for
     * model type 1015 and NONE for any other type.
     */
    private NumberingMode receiptMode = NumberingMode.NONE;
    private boolean modified = false;
    private boolean autoConfirm;
    private String customerDocNumber = "";
    private boolean pendingSave = false;
    private boolean acceptanceRequired = false;
    private boolean closed = false;
    private boolean locked = false;
    public LotHandler documentCallback = null;
    public ReceiptChangeListener documentHook = null;
    public ReceiptActionHandler documentExtension = null;

    /**
     * True only when both the cutoff and the id are known and the stored document date is later
     * than the cutoff; any failure of the lookup is logged and counts as unchanged. For example a
     * cutoff of 10:00 and a stored date of 10:05 gives true, while an equal date gives false.
     */
    protected boolean isChangedSince(final Value2 docId) {
        Boolean result = false;
        try {
            if (this.cutoffDate != null && docId != null) {
                CalendarDate dateTime = this.documentDao.getDocumentDate(docId);
                if (dateTime != null) {
                    result = dateTime.compareTo(this.cutoffDate) > 0;
                }
            }
        } catch (Exception e) {
            this.logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Stores the document. The order is fixed: refuse if changed by others, enforce the demo
     * limit, reassign lot order, then, when savedDocId is set, convert the imported source through
     * resolveItems, adjust prices for type 1013 and the price types, and pick a branch by
     * reverseMode and docType that builds the record and calls the service. The returned number,
     * id and item ids are written back. Any failure inside becomes a DataException and skips the
     * release of resources and the saved flag.
     */
    @Override
    public void save() throws DataException {
        // The checks run before anything is built or sent, so a refused save leaves the document
        // exactly as it was.
        this.checkNotModifiedByOthers();

        this.checkDemoLimit();

        this.assignLotOrder();

        FieldStruct header = new FieldStruct();
        header.put("TotalToPay", TNumbersFactory.ZERO.asBigDecimal());
        header.put("WarehouseId", this.warehouseId);

        // Non-null only when an imported source was converted; it maps the source's item ids to
        // the new document's ids and is used below for lot allocations and by applyNewLotIds.
        ItemIdProvider2 idProvider = null;
        try {
            if (this.savedDocId != null) {
                final FieldStruct id = new FieldStruct();
                id.put("Type", Integer.valueOf(0));
                String source = "";
                // The description is split at semicolons: with exactly two parts the second
                // becomes the type-0 text, so "ABC;xyz" gives "xyz", while text without a
                // semicolon or with more parts is sent whole.
                String[] temp = this.document.getDescriptionText().split("[;]");
                if (temp.length == 2) {
                    source = temp[1];
                }
                else
                    source = this.document.getDescriptionText();
                id.put("Desc", source);
                // Typed descriptions sent with the conversion: the type-0 text, type 31 holding
                // the document date as yyyyMMdd, and type 52 only when it is set to 1.
                StructValue t = new StructValue(DataType4.STRUCT);
                t.add(id);
                t.add(this.createDescription(31, this.document.getSellerAddress().format("yyyyMMdd")));
                final String wartosc = this.getTypedDescription(52);
                // Integer.valueOf throws on non-numeric text, which ends the save through the
                // outer catch as a DataException.
                if (wartosc != null && Integer.valueOf(wartosc).intValue() == 1) {
                    t.add(this.createDescription(52, "1"));
                }
                // The service gets the issue date and the delivery date before the items are
                // resolved.
                this.documentDao.setPeriod(this.savedDocId, this.document.getBuyerAddress(), this.document.getSellerAddress());
                // resolveItems returns the new document's id, its name and an item-id mapping. The
                // name becomes the caption, the old id is recorded as source and as a type-1
                // connection, and savedDocId switches to the new id.
                idProvider = this.documentDao.resolveItems(this.savedDocId, this.document.getLotId(), this.warehouseId, t, this.document.getDocType().intValue());
                String newDocNumber = idProvider.getName();
                this.document.setCaption(newDocNumber);
                this.document.setSourceDocId(this.savedDocId);
                this.savedDocId = idProvider.getId();
                this.document.addAddedLine(this.savedDocId, 1, newDocNumber);
                // isValid is true when the lines differ from the source, so item ids are remapped
                // here only when the document still matches its source line for line.
                if (!this.isValid()) {
                    this.applyNewLotIds(idProvider);
                }
            }

            // Type 1013 pairs lines. The first pass gives each active line that is not
            // KIND_INCOMING its lot-weighted purchase price and copies it to the coupled line; the
            // second pass pushes the incoming lines' prices into the product records.
            if (this.docType == 1013) {
                for (int n = 0; n < this.document.getItemCount(); n++) {
                    LineItem2 item = this.document.getItem(n);
                    if (item.isActive() && item.getSortOrder() != PriceMarkdownTransferEditor.KIND_INCOMING) {
                        INumber roundedPrice = computeNetPrice(item);
                        item.setPurchasePriceNetto(roundedPrice);
                        // The coupled line is found by the stored coupled id, so both lines of a
                        // pair end with the same rounded purchase price.
                        this.document.findItemById(item.getCoupledItemId().intValue()).setPurchasePriceNetto(roundedPrice);
                    }
                }
                for (int n = 0; n < this.document.getItemCount(); n++) {
                    LineItem2 item = this.document.getItem(n);
                    if (item.isActive()
                            && item.getSortOrder() == PriceMarkdownTransferEditor.KIND_INCOMING) {
                        Value2 newProductId = item.getProduct().getProductId();
                        // Builds an editable product record for the incoming line's product, so
                        // its current purchase and retail prices can be compared with the line's
                        // and changed.
                        final Receipt14 newItem = ComponentFactory4.createRunnerFromData(MainApplication.getDatabase().getDevice().getRecord(newProductId), PosServices.createItemProvider(), PosServices.createPosProvider(), MainApplication.getLogger());
                        INumber retail = TNumbersFactory.ZERO;
                        INumber newRetail = TNumbersFactory.ZERO;
                        INumber purchase = newItem.getPricePurchase(false);
                        INumber newPurchase = item.getPurchasePriceNetto();
                        // Retail is compared only for pack size KIND_NEUTRAL; for other lines both
                        // retail values stay zero, so only a purchase change can lead to the
                        // update below.
                        if (item.getPackSize() == PriceMarkdownTransferEditor.KIND_NEUTRAL) {
                            retail = newItem.getPrice1(true);
                            newItem.setPrice1(item.getNetUnitPrice(), true);
                            newRetail = newItem.getPrice1(true);
                        }
                        boolean isRetailChange = false;
                        boolean isPurchaseChange = false;
                        if (retail.compareTo(newRetail) != 0) {
                            isRetailChange = true;
                        }
                        if (purchase.compareTo(newPurchase) != 0) {
                            isPurchaseChange = true;
                        }
                        // With lots the product's purchase price is not changed, although a
                        // purchase difference still saves the record and is logged.
                        if (isPurchaseChange && !this.isWithLots()) {
                            newItem.setPricePurchase(newPurchase, false);
                        }
                        // The product record is written back and a log line built only when the
                        // retail or the purchase price actually changed.
                        if (isRetailChange || isPurchaseChange) {
                            MainApplication.getDatabase().getDevice().addEntry(newItem);
                            String text = "Zapis dokumentu Przesuni\u0119cia Towar\u00F3w Przecenionych:" + this.getDocNumber() + " - dla towaru: " + newItem.getName() + ", productId = [" + newItem.getId() + "] zmiana ceny:";
                            if (isRetailChange == true) {
                                text = text + " detalicznej brutto z " + retail.toStringFormatted("0.00") + " na " + newRetail.toStringFormatted("0.00") + ",";
                            }
                            if (isPurchaseChange == true) {
                                text = text + " zakupu netto z " + purchase.toStringFormatted("0.00") + " na " + newPurchase.toStringFormatted("0.00") + ",";
                            }
                            // At least one part was appended and each part ends with a comma, so
                            // this always drops that trailing comma.
                            text = text.substring(0, text.length() - 1);
                            MainApplication.getLogger().log(Level.INFO, text);
                        }
                    }

                }
            }

            // For types 1004 and 1008 with recalcOnSave off, each line's retail gross and net
            // prices are taken from its product's getStock and getMinStock values before the
            // record is built.
            if (!this.recalcOnSave && isPriceDocType(this.docType)) {
                for (int n = 0; n < this.document.getItemCount(); n++) {
                    this.document.getItem(n).setRetailPriceBrutto(this.document.getItem(n).getProduct().getStock());
                    this.document.getItem(n).setRetailPriceNetto(this.document.getItem(n).getProduct().getMinStock());
                }

            }
            FieldAccessor result = null;
            // The branch taken when reverseMode is off; the else branch further down is the one
            // used with reverseMode on.
            if (!this.reverseMode) {
                // Operator precedence makes this (not 1004 and not 1024) or no source: every other
                // type takes this path, and 1004 and 1024 take it only when created without a
                // source.
                if (this.docType != 1004 && this.docType != 1024 || this.savedDocId == null) {
                    // The type-1 connected document is the source; lines without an origin lot get
                    // allocations computed against it.
                    final Value2 sourceDocId = this.document.findAddedLineTarget(1);
                    if (sourceDocId != null) {
                        for (int n = 0; n < this.document.getItemCount(); n++) {
                            LineItem2 item = this.document.getItem(n);
                            if (item.getOriginLotId() == null) {
                                // A line whose first allocation says the original lot does not
                                // exist keeps its allocations unchanged.
                                if (!item.hasLotAllocations() || (item.getLotAllocations()[0].getOriginStatus() != LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS && item.getLotAllocations()[0].getOriginStatus() != LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS)) {
                                    Value2 possibleLotId = item.getItemDbId();
                                    if (possibleLotId != null && !possibleLotId.isNull()) {
                                        Value2 lotId = possibleLotId;
                                        if (idProvider != null && idProvider.mapId(possibleLotId) != null) {
                                            lotId = idProvider.mapId(possibleLotId);
                                        }
                                        // Only the difference from the source quantity is
                                        // allocated: 10 now and 8 in the source gives 2, and a
                                        // reduction gives a negative amount.
                                        INumber possibleLotQuantity = item.getQuantity().subtract(item.getOriginalQuantity());
                                        // The accessor item at the same index computes the
                                        // allocations for the item id, mapped to the new id when a
                                        // conversion ran, and the line is flagged so its lots are
                                        // written.
                                        item.setLotAllocations(this.getLineItems().getItem(n).calculateTaxes(sourceDocId, lotId, possibleLotQuantity));
                                        item.setLotsChanged(true);
                                    }

                                }
                            }
                        }
                    }
                    // Type 1024 is stored as type 1008, with a number from the 1008 series placed
                    // in the caption and in the header.
                    if (this.docType == 1024) {
                        String msg = this.nextDocumentNumber();
                        this.document.setCaption(msg);
                        header.put(DOCUMENT_TYPE, Integer.valueOf(1008));
                        header.put(DOC_NUMBER, msg);
                    }
                    FieldStruct storeStructure;
                    storeStructure = DataUtils.toMutable(this.toDocumentStruct(false));

                    final Iterator iter = header.fieldNames();
                    while (iter.hasNext()) {
                        storeStructure.setField((TypedField) iter.next());
                    }
                    // Type 1015 also sends the formula items from buildLotItems, together with a
                    // flag the service reads for this type.
                    if (this.docType == 1015) {
                        storeStructure.put("ZapisWZIRecepturyWJednejTransakcji", Boolean.valueOf(true));
                        result = this.documentDao.save(storeStructure, this.buildLotItems(true));
                    } else {
                        result = this.documentDao.save(storeStructure);
                    }
                } else if (this.isValid()) {
                    if (this.docType == 1004) {
                        if (idProvider != null && this.withLots) {
                            for (int n = 0; n < this.document.getItemCount(); n++) {
                                INumber quantityToUdpate;
                                LineItem2 item = this.document.getItem(n);
                                Lot2 lots[] = item.getLotAllocations();
                                Lot2[] newLots;
                                ArrayList<Lot2> lotsAsList = new ArrayList<Lot2>();
                                final DocumentItem dbItem = this.getLineItems().getItem(n);
                                // Zero lots are dropped; a lot whose original does not exist is
                                // kept as is, and any other lot is replaced by an allocation for
                                // its negated quantity, so 3 on a lot becomes -3 on the same lot
                                // id.
                                for (int i = 0; i < lots.length; i++) {
                                    quantityToUdpate = lots[i].getQuantity();
                                    if (!quantityToUdpate.isZero()) {
                                        Lot2 lot;
                                        if (lots[i].getOriginStatus() == LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS) {
                                            lot = lots[i];
                                        } else {
                                            lot = dbItem.calculateTax(lots[i].getLotId(), quantityToUdpate.negate());
                                            item.setLotsChanged(true);
                                        }
                                        lotsAsList.add(lot);
                                    }
                                }
                                newLots = new Lot2[lotsAsList.size()];
                                newLots = lotsAsList.toArray(newLots);
                                item.setLotAllocations(newLots);
                            }
                        }
                        // Built with clearDocId true, so the import's customer id and the rebuilt
                        // type-0 description go in; IssueDateTime is then overwritten with the
                        // current time.
                        FieldStruct storeStructure = DataUtils.toMutable(DataUtils.merge(this.toDocumentStruct(true), header));
                        storeStructure.put("IssueDateTime", new Date());
                        result = this.documentDao.save(storeStructure);
                        // The document just stored is connected as type 1, and the item ids are
                        // remapped when a conversion took place.
                        this.addConnectedDocument(result.getId("docId"), 1, result.getString(DOC_NUMBER));
                        if (idProvider != null) {
                            this.applyNewLotIds(idProvider);
                        }
                    } else if (this.docType == 1024) {
                        // The same allocation step as in the first branch, but without the
                        // origin-lot and lot-status filters.
                        final Value2 sourceDocId = this.document.findAddedLineTarget(1);
                        if (sourceDocId != null) {
                            for (int n = 0; n < this.document.getItemCount(); n++) {
                                LineItem2 item = this.document.getItem(n);
                                Value2 possibleLotId = item.getItemDbId();
                                if (possibleLotId != null && !possibleLotId.isNull()) {
                                    Value2 lotId = possibleLotId;
                                    if (idProvider != null && idProvider.mapId(possibleLotId) != null) {
                                        lotId = idProvider.mapId(possibleLotId);
                                    }
                                    INumber possibleLotQuantity = item.getQuantity().subtract(item.getOriginalQuantity());
                                    item.setLotAllocations(this.getLineItems().getItem(n).calculateTaxes(sourceDocId, lotId, possibleLotQuantity));
                                    item.setLotsChanged(true);
                                }
                            }
                        }
                        // The 1024 document gets its 1008 number only after the allocations, and
                        // is then stored as type 1008.
                        String msg = this.nextDocumentNumber();
                        this.document.setCaption(msg);

                        header.put(DOCUMENT_TYPE, Integer.valueOf(1008));
                        header.put(DOC_NUMBER, msg);

                        result = this.documentDao.save(DataUtils.merge(this.toDocumentStruct(false), header));
                    }
                }

            } else {
                // With lots and an imported source, every line's lots are reversed the same way as
                // in the 1004 branch: zero lots dropped, non-existing originals kept, the rest
                // negated.
                if (this.savedDocId != null && this.withLots) {
                    for (int n = 0; n < this.document.getItemCount(); n++) {
                        INumber quantityToUdpate;
                        LineItem2 item = this.document.getItem(n);
                        Lot2 lots[] = item.getLotAllocations();
                        Lot2[] newLots;
                        ArrayList<Lot2> lotsAsList = new ArrayList<Lot2>();
                        final DocumentItem dbItem = this.getLineItems().getItem(n);
                        for (int i = 0; i < lots.length; i++) {
                            quantityToUdpate = lots[i].getQuantity();
                            if (!quantityToUdpate.isZero()) {
                                Lot2 lot;
                                if (lots[i].getOriginStatus() == LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS) {
                                    lot = lots[i];
                                } else {
                                    lot = dbItem.calculateTax(lots[i].getLotId(), quantityToUdpate.negate());
                                    item.setLotsChanged(true);
                                }
                                lotsAsList.add(lot);
                            }
                        }
                        newLots = new Lot2[lotsAsList.size()];
                        newLots = lotsAsList.toArray(newLots);
                        item.setLotAllocations(newLots);
                    }
                }
                FieldStruct storeStructure;
                boolean forceDebt = false;
                if (this.docType == 1004) {
                    forceDebt = true;
                } else if (this.docType == 1024) {
                    forceDebt = true;
                    String msg = this.nextDocumentNumber();
                    this.document.setCaption(msg);
                    header.put(DOCUMENT_TYPE, Integer.valueOf(1008));
                    header.put(DOC_NUMBER, msg);
                }
                storeStructure = DataUtils.toMutable(this.toDocumentStruct(forceDebt));
                // Type 1004 is stored without DocId, ExternalId and DocNumber, so the service
                // receives no existing id or number for it.
                if (this.docType == 1004) {
                    storeStructure.remove("DocId");
                    storeStructure.remove("ExternalId");
                    storeStructure.remove("DocNumber");
                }
                final Iterator iter = header.fieldNames();
                while (iter.hasNext()) {
                    storeStructure.setField((TypedField) iter.next());
                }

                // As in the first branch, type 1015 sends its formula items and the extra flag
                // with the record.
                if (this.docType == 1015) {

                    storeStructure.put("ZapisWZIRecepturyWJednejTransakcji", Boolean.valueOf(true));

                    result = this.documentDao.save(storeStructure, this.buildLotItems(true));

                } else {
                    result = this.documentDao.save(storeStructure);
                }
            }
            // The returned DocNumber and DocId become the caption and the model's id, and the
            // saved item ids are copied back to the lines.
            if (result != null) {
                this.document.setCaption(result.getString(DOC_NUMBER));
                this.document.setSaleDate(result.getId("DocId"));
                this.applySavedItemIds(result);
            }
            // For 1024 the caption and id are then replaced by those of the type-1 documents in
            // the returned connection table; with several, the last one read wins.
            if (this.docType == 1024) {
                if (result != null && result.hasField("ConnectedDocumentTable") && result.getList("ConnectedDocumentTable") != null) {
                    ValueList3 sourceDocuments = result.getList("ConnectedDocumentTable");
                    for (int i = 0; i < sourceDocuments.size(); i++) {
                        FieldAccessor sourceDocRecord = (FieldAccessor) sourceDocuments.getItem(i);
                        if (sourceDocRecord.getInteger("Type").intValue() == 1) {
                            FieldAccessor connectedDocRecord = ((DocumentService) MainApplication.getDatabase()).loadDocument(sourceDocRecord.getId("DocId"), (AwaitableProgress) null);
                            this.document.setCaption(connectedDocRecord.getString(DOC_NUMBER));
                            this.document.setSaleDate(connectedDocRecord.getId("DocId"));

                        }
                    }
                }

            } else if (this.docType == 1013) {
                for (int n = 0; n < this.document.getItemCount(); n++) {
                    LineItem2 item = this.document.getItem(n);
                    if (item.getSortOrder() == PriceMarkdownTransferEditor.KIND_INCOMING && item.getPackSize() == PriceMarkdownTransferEditor.KIND_NEUTRAL) {
                        Value2 newProductId = item.getProduct().getProductId();
                        MainApplication.getDatabase().getDevice().setFlag(newProductId, true);
                        MainApplication.getLogger().log(Level.INFO, "Zapis dokumentu Przesuni\u0119cia Towar\u00F3w Przecenionych:" + this.getDocNumber() + " - aktywacja towaru: productId = [" + newProductId + "]");
                    }
                }

            }

        } catch (Exception e) {
            throw new DataException(e);
        }

        // Caches are kept for types 1003 and 1012 and released for all others; getDocumentType
        // reads docType, not the model's type.
        if (this.getDocumentType() != 1003 && this.getDocumentType() != 1012) {
            this.releaseResources();
        }
        // Reached only when nothing above threw, so a failed save never sets saved.
        this.initializing = false;
        this.saved = true;

    }

    // Average purchase price weighted by the lot quantities; falls back to the product's price.
    private INumber computeNetPrice(final LineItem2 item) {

        INumber retailNetto = item.getProduct().getPrice();

        if (!this.isWithLots()) {
            return retailNetto;
        }

        if (item.getLotAllocations() == null || item.getLotAllocations().length == 0) {
            return retailNetto;
        }

        // A product whose category period is closed keeps the product price even when its lots are
        // known.
        if (item.getProduct().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_CLOSED) {
            return retailNetto;
        }

        // Uses each lot's reserved quantity and initial price: reserved 2 at 10.00 and 3 at 12.00
        // give (20.00 + 36.00) / 5 = 11.20, rounded to two places; a null quantity or price, or a
        // zero total, gives the product price.
        final Lot2[] lots = item.getLotAllocations();
        INumber qtySum = TNumbersFactory.ZERO;
        INumber priceXQtySum = TNumbersFactory.ZERO;
        for (int i = 0; i < lots.length; i++) {
            INumber qty = lots[i].getReserved();
            INumber price = lots[i].getInitial();
            if (qty == null || price == null) {
                return retailNetto;
            }
            qtySum = qtySum.add(qty);
            priceXQtySum = priceXQtySum.add(qty.multiply(price));
        }

        if (qtySum.isZero()) {
            return retailNetto;
        }
        return priceXQtySum.divideStd(qtySum, 2);
    }

    /**
     * Builds one entry with Type and Desc for the description list passed to resolveItems.
     */
    protected FieldStruct createDescription(final int type, final String desc) {
        final FieldStruct obj = new FieldStruct();
        obj.put("Type", Integer.valueOf(type));
        obj.put("Desc", desc);
        return obj;

    }

    /**
     * Refuses when isChangedSince reports a newer stored date; without an imported source
     * savedDocId is null and this never throws.
     */
    protected void checkNotModifiedByOthers() throws DataException {
        if (this.isChangedSince(this.savedDocId)) {
            throw new DataException(Messages.getBundle().getString("TDeliveryDocumentEditor.Nie_mozna_zapisac_dokumentu_poniewaz_zostal_on_w_miedzyczasie_zmodyfikowany"));
        }

    }

    /**
     * Applies only when the demo limit is positive: with a limit of 50 and 50 documents already
     * stored, the next save is refused. The ReceiptException is rethrown unchanged, and any other
     * failure while counting is wrapped.
     */
    protected void checkDemoLimit() throws DataException {
        final int limit = MainApplication.getDemoLimit();
        if (limit > 0) {
            try {
                if (this.documentDao.getCount() >= limit) {
                    throw new ReceiptException(Messages.getBundle().getString("TDeliveryDocumentEditor.Przekroczony_limit_ilosci_zapisanych_dokumentow_dla_wersji_DEMO"));
                }
            } catch (final ReceiptException e) {
                throw e;
            } catch (final Exception e) {
                throw new DataException(e);
            }
        }
    }

    protected void applySavedItemIds(final FieldAccessor result) throws DataException2, ShiftException, DataException {

        if (this.isWithLots() || this.document.getDocType().intValue() == 33 || this.document.getDocType().intValue() == 35) {
            final ValueList3 dbItems = result.getList("DocItems");
            int index = 0;
            for (int n = 0; n < this.document.getItemCount(); n++) {
                if (this.document.getItem(n).isActive()) {
                    final FieldAccessor r = (FieldAccessor) dbItems.getItem(index);
                    if (r.hasField("SavedReceiptItemId")) {
                        final Value2 saved = r.getId("SavedReceiptItemId");
                        this.document.getItem(n).setItemDbId(saved);
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Replaces each active line's item id with its mapping from the conversion, leaving lines
     * without a mapping alone, then sets the model's id to savedDocId, which save has already
     * switched to the new document's id.
     */
    private void applyNewLotIds(final ItemIdProvider2 idProvider) {

        if (!this.isWithLots()) {
            return;
        }

        for (int n = 0; n < this.document.getItemCount(); n++) {
            if (this.document.getItem(n).isActive()) {
                final Value2 newLotId = idProvider.mapId(this.document.getItem(n).getItemDbId());
                if (newLotId != null) {
                    this.document.getItem(n).setItemDbId(newLotId);
                }
            }
        }

        this.document.setSaleDate(this.savedDocId);

    }

    /**
     * Types 1004 and 1008 are the ones whose retail prices save takes from product values when
     * recalcOnSave is off.
     */
    private boolean isPriceDocType(final int docType) {
        if ((docType == 1004) || (docType == 1008)) {
            return true;
        }
        return false;
    }

    /**
     * True means the lines differ from the imported source: a different line count, or a line
     * whose product code matches the source reference at the same index but whose quantity
     * differs. Lines at the same index with different codes do not count. It needs unitCount, so
     * only documents built by the import constructor with a source id may reach it.
     */
    private boolean isValid() throws ImportException2 {
        if (this.document.getItemCount() != this.unitCount.getItemCount()) {
            return true;
        }
        for (int n = 0; n < this.document.getItemCount(); n++) {
            if (this.document.getItem(n).getProduct().getCode().equalsIgnoreCase(this.unitCount.getItem(n).getReference())
                    && this.document.getItemQuantity(n).compareTo(this.unitCount.getItem(n).getNetTotal()) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the next number of the type-1008 series: the number findNumber reports for 1008 and
     * now, plus one, fills both counter slots of the placeholder values, along with the date, a
     * database count and the owner's number. A failed lookup leaves the counter at 0 and an empty
     * pattern, so the counter becomes 1.
     */
    protected String nextDocumentNumber() {
        int nextIndex = 0;
        String format = "";
        try {
            nextIndex = this.documentDao.findNumber(1008, DateFactory.now());
            format = this.documentDao.getPrefix(1008);
        } catch (final Exception e) {

        }
        nextIndex++;

        final DisplayLayout bindings = PlaceholderFormatter.createPlaceholderValues();
        bindings.setCursorX(nextIndex);
        bindings.setAlignment(DateFactory.now());
        bindings.setFontSize(Integer.valueOf(MainApplication.getDatabase().getCount()));
        bindings.setHeight(this.ownerContext.getNumber());
        bindings.setWidth(0);
        bindings.setText(this.getCustomerDocNumber());

        bindings.setCursorY(nextIndex);
        return PlaceholderFormatter.format(format, bindings);

    }

    /**
     * Undoes an unsaved edit: for every line, an active line's formula reservation is released and
     * each lot gets back its quantity minus its unit value, skipping KIND_INCOMING lines of type
     * 1013. The first failure is logged and stops the loop, resources are released in every case,
     * and after a successful save nothing is returned.
     */
    @Override
    public void cancelChanges2() {

        try {
            if (!this.saved) {
                for (int n = 0; n < this.document.getItemCount(); n++) {
                    final LineItem2 pozycja = this.document.getItem(n);
                    if (pozycja.isActive()) {

                        // Passing null as the original quantity makes the reservation change the
                        // negated line quantity.
                        this.updateFormulaReservation(pozycja, pozycja.getQuantity(), null);

                    }
                    if (this.docType != 1013 || pozycja.getSortOrder() != PriceMarkdownTransferEditor.KIND_INCOMING) {
                        final Lot2[] lots = pozycja.getLotAllocations();
                        for (int i = 0; i < lots.length; i++) {
                            // A lot with quantity 5 and unit value 2 returns 3 to stock.
                            final INumber qty = lots[i].getQuantity().subtract(lots[i].getUnitValue());
                            this.stockManager.addStock(lots[i].getLotId(), qty);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            this.logger.log(Level.SEVERE, "[TDeliveryDocumentEditor::cancelChanges()] " + Messages.getBundle().getString("TDeliveryDocumentEditor.blad_podczas_odblokowywania_stanu_towaru"), e);
        }

        this.releaseResources();
    }

    /**
     * Clears the four caches; save calls it for every type but 1003 and 1012, and cancelChanges2
     * always does.
     */
    @Override
    public void releaseResources() {
        this.resources.clear();
        this.refresher.clear();
        this.counters.clear();
        this.cache.clear();
    }

    /**
     * The document date is kept in the model's seller-address field; setInventoryDate and
     * setDeliveryDate write that same field, and the loader fills it from DeliveryDateTime or
     * CreationDateTime.
     */
    @Override
    public CalendarDate getDocumentDate() {
        return this.document.getSellerAddress();
    }

    @Override
    public void setInventoryDate(final CalendarDate date) {
        this.document.setSellerAddress(date);
    }

    /**
     * The sale date is the document date; callers read it through getDocumentDate().
     */
    @Override
    public CalendarDate getSaleDate() {
        return this.getDocumentDate();
    }

    @Override
    public String getDocNumber() {
        return this.document.getCaption();
    }

    @Override
    public String getDocName() {
        return this.getDocNumber();
    }

    @Override
    public String getExternalNumber() {
        return this.document.getExternalId();
    }

    @Override
    public void setExternalNumber(final String number) {
        this.document.setExternalId(number);
    }

    /**
     * The id of the document picked in a selector; toDocumentStruct writes it with type 1009
     * documents.
     */
    @Override
    public void setSourceId(final Value2 sourceId) {
        this.sourceDocId = sourceId;
    }

    /** Reference of the document, set by setReference; null until then. */
    private String reference = null;

    @Override
    public String getReference() {
        return this.reference;
    }

    @Override
    public void setReference(final String reference) {
        this.reference = reference;
    }

    @Override
    public Value2 getWarehouse() {
        return this.warehouseId;
    }

    @Override
    public void setWarehouse(final Value2 warehouseId) {
        this.warehouseId = warehouseId;
    }

    @Override
    public Value2 getId() {
        return this.document.getItemId();
    }

    @Override
    public int getStatus() {
        return this.document.getStatus();
    }

    @Override
    public int getOrigin() {
        return this.getDocumentSource();
    }

    @Override
    public String getAttribute(final int attribute) {
        return this.document.getTypeDescription(attribute);
    }

    /**
     * An order opened with IsPending = 1 is marked pending; isPendingSave() reports it.
     */
    @Override
    public void setPending(final boolean pending) {
        this.pendingSave = pending;
    }

    @Override
    public boolean isPendingSave() {
        return this.pendingSave;
    }

    /**
     * Set by the order acceptance pickers before the order's view is built; requiresAcceptance()
     * reports it.
     */
    @Override
    public void setInactive(final boolean inactive) {
        this.acceptanceRequired = inactive;
    }

    @Override
    public boolean requiresAcceptance() {
        return this.acceptanceRequired;
    }

    @Override
    public void setClosed(final boolean closed) {
        this.closed = closed;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    /**
     * The document views keep their editing keys and fields off while this is set.
     */
    @Override
    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The locked flag: the interface pairs setLocked with this getter, and the price cell
     * editor (PriceCellEditor) reads the same document state as isLocked().
     */
    @Override
    public boolean isReadOnly() {
        return this.isLocked();
    }

    /**
     * The issue date lives in the model's buyer-address field, filled from IssueDateTime on load
     * and written back as IssueDateTime.
     */
    @Override
    public CalendarDate getIssueDate() {
        return this.document.getBuyerAddress();
    }

    /**
     * Also moves the auto-pricing period to the new date; a failure there becomes a DataException
     * after the date has already been set.
     */
    @Override
    public void setDeliveryDate(final CalendarDate date) throws DataException {
        this.document.setSellerAddress(date);
        try {
            if (this.autoPricing != null) {
                this.autoPricing.setPeriod(date);
            }
        } catch (final Exception e) {
            throw new DataException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void setIssueDate(final CalendarDate date) {
        this.document.setBuyerAddress(date);
    }

    @Override
    public void setDescription(final String s) {
        this.document.setDescription(s);
    }

    @Override
    public void setTypedDescription(final int type, final String s) {
        this.document.setTypeDescription(type, s);
    }

    @Override
    public ValueList3 getDescriptions() {
        return this.document.buildTypeStruct();
    }

    @Override
    public ValueList3 getItemsTable() {
        return this.document.getReceiptPayments();
    }

    @Override
    public String getDescriptionText() {
        return this.document.getDescriptionText();
    }

    @Override
    public String getTitle() {
        return this.document.getTitle();
    }

    @Override
    public void setTitle(final String title) {
        this.document.setTitle(title);
    }

    @Override
    public void setSubtitle(final String subtitle) {
        this.document.setSubtitle(subtitle);
    }

    @Override
    public void setComment(final String comment) {
        this.document.setComment(comment);
    }

    @Override
    public String getCommentText() {
        return this.document.getComment();
    }

    @Override
    public String getAltCommentText() {
        return this.document.getComment2();
    }

    @Override
    public int getItemCount() {
        return this.document.getItemCount();
    }

    @Override
    public boolean isPrinted() {
        return this.document.isPrinted();
    }

    @Override
    public void setPrinted(final boolean printed) {
        this.document.setPrinted(printed);
    }

    @Override
    public boolean isFlagged() {
        return this.document.isFlagged();
    }

    @Override
    public int getCounter() {
        return this.document.getCounter();
    }

    @Override
    public int getPageCount() {
        return this.document.getPageCount();
    }

    /**
     * Built once, on first use, around this editor; every later call returns the same accessor.
     */
    @Override
    public ReceiptItemAccessor getLineItems() {
        if (this.lineItemsHolder == null) {
            this.lineItemsHolder = new SaleItemAccessor(this);
        }
        return this.lineItemsHolder;
    }

    /**
     * Built once from the current model and caches; resetDocument clears it so the next call
     * builds one on the new model.
     */
    @Override
    public DocumentViewModel getFirstView() {
        if (this.firstView == null) {
            this.firstView = new DeliveryDocumentView(this.document, this.cache, this.customerRepository, this.salesRegistry, this.logger, this.autoPricing);
        }
        return this.firstView;
    }

    @Override
    public DocumentViewModel getSecondView() {
        if (this.secondView == null) {
            this.secondView = new CustomerProperty(this.document, this.cache, this.customerRepository, this.salesRegistry, this.logger);
        }
        return this.secondView;
    }

    /**
     * An entry whose read throws VatRateException is left null in the array; the array is then
     * ordered with DocumentLineComparator.
     */
    public VatRateAmounts[] getVatRateInfos() {
        final VatRateCalculator taxTable = this.document.getTotalsA();
        final VatRateAmounts[] taxInfo = new VatRateAmounts[taxTable.getCount()];
        for (int n = 0; n < taxTable.getCount(); n++) {
            try {
                taxInfo[n] = taxTable.getEntry(n);
            } catch (final VatRateException e) {
            }
        }
        Arrays.sort(taxInfo, new DocumentLineComparator(this));
        return taxInfo;
    }

    // The retail totals of the lines: the document's own getSumNet counts the units (the
    // printout's product count) and its getSumVat adds nothing the lines hold.
    @Override
    public INumber getSumNet() {
        return this.document.getSumGross().subtract(this.document.getTotalsY());
    }

    @Override
    public INumber getSumVat() {
        return this.document.getTotalsY();
    }

    @Override
    public INumber getSumGross() {
        return this.document.getSumGross();
    }

    // Saved as the retail net (TotalRetailNetto); the document's getSumDiscount counts the
    // original units.
    @Override
    public INumber getSumDiscount() {
        return this.getSumNet();
    }

    @Override
    public INumber getSumBase() {
        return this.document.getTotalsY();

    }

    @Override
    public INumber getTotalsBNet() {
        return this.document.getTotalsBNet();
    }

    @Override
    public INumber getTotalsBVat() {
        return this.document.getTotalsBVat();
    }

    @Override
    public INumber getTotalsCNet() {
        return this.document.getTotalsCNet();
    }

    @Override
    public INumber getTotalsCVat() {
        return this.document.getTotalsCVat();
    }

    /**
     * The document's purchase-brutto source flag.
     */
    @Override
    public boolean isGrossPrices() {
        return this.document.isVatEnabled();
    }

    /**
     * Sets the purchase-brutto flag that isGrossPrices reads; a failure is printed and otherwise
     * ignored.
     */
    @Override
    public void setAllTaxIncluded(final boolean taxIncluded) {
        try {
            this.document.setVatEnabled(taxIncluded);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The document's retail-brutto source flag.
     */
    @Override
    public boolean isRetailGrossPrices() {
        return this.document.isDiscountEnabled();
    }

    /**
     * The model's split-payment flag serves as the retail VAT-from-value flag; setModal writes it
     * and resetDocument carries it into the new model.
     */
    @Override
    public boolean isVatEnabled() {
        return this.document.isSplitPaymentEnabled();
    }

    /**
     * The retail VAT-from-value flag, which isVatEnabled returns.
     */
    @Override
    public boolean isVatFromValue() {
        return this.isVatEnabled();
    }

    /**
     * The price type is the document's price mode (see getPriceMode).
     */
    @Override
    public void setPriceType(final int priceType) {
        try {
            this.document.setPaymentTerms(priceType);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same split-payment flag that isVatEnabled reads; a failure is printed and
     * otherwise ignored.
     */
    @Override
    public void setModal(final boolean modal) {
        try {
            this.document.setSplitPaymentEnabled(modal);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPageCount(final int pageCount) {
        try {
            this.document.setPageCount(pageCount);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the document with the type's template (which holds the copy when the type prints
     * one) and reports the run to the waiter: started, printed or failed, then closed.
     */
    @Override
    public void printDocument(final DeliveryDocumentType type, final CompletionWaiter parent)
        throws PrintException {
        final PrintService2 reportJob = MainApplication.getAppListener();
        parent.onStarted();
        try {
            reportJob.printTemplate(type.createDefaultPanel(), new DeliveryDocumentFields(this.document, this.selection, this.ownerContext, type.getTitle(), this.document.getCaption(), type.isMultiple()), false, new NoOpCallback3());
            parent.onPrinted();
        } catch (final FormatException e) {
            parent.showPrintError(e);
            throw new PrintException(e.getLocalizedMessage(), e);
        } finally {
            // Runs after success and after failure, so the waiter is always closed once printing
            // ends.
            parent.close();
        }
    }

    // Formula documents (1015) reserve the ingredient stock while being edited.
    void updateFormulaReservation(final LineItem2 pozycja, final INumber newQuantity, final INumber originalQuantity) {
        // Any other type, and any line that is not a formula line, changes nothing.
        if (this.docType == 1015) {
            if (!pozycja.isFormulaItem()) {
                return;
            }

            final Value2 lotId = pozycja.getProduct().getProductId();
            final INumber zero = TNumbersFactory.ZERO;

            INumber newStan = zero;
            // Without an original the reservation becomes minus the new quantity, so 3 gives -3;
            // with one it is the original minus the new, so 5 reduced to 3 sends 2.
            if (originalQuantity == null) {
                newStan = newQuantity.negate();
            } else {
                newStan = originalQuantity.subtract(newQuantity);
            }
            this.documentDao.setQuantity(lotId, newStan);
        }
    }

    /**
     * Only active lines count; the first one with a quantity of exactly zero ends the search.
     */
    @Override
    public boolean hasZeroQuantityLine() {
        boolean hasZeroQuantityItems = false;
        for (int n = 0; n < this.document.getItemCount(); n++) {
            if (this.document.getItem(n).isActive()) {
                if (this.document.getItem(n).getQuantity().compareTo(TNumbersFactory.ZERO) == 0) {
                    hasZeroQuantityItems = true;
                    break;
                }
            }
        }
        return hasZeroQuantityItems;
    }

    /**
     * A line counts when its percent discount, value discount, markup rate or markup value exceeds
     * NumberLimits.EPSILON, so tiny rounding remainders do not count.
     */
    @Override
    public boolean hasDiscountLine() {
        boolean hasDiscountLine = false;

        for (int n = 0; n < this.document.getItemCount(); n++) {
            final LineItem2 pozycja = this.document.getItem(n);
            if (pozycja.isActive()) {
                if (pozycja.getPercentDiscount().compareTo(NumberLimits.EPSILON) > 0
                        || pozycja.getValueDiscount().compareTo(NumberLimits.EPSILON) > 0
                        || pozycja.getMarkupRate().compareTo(NumberLimits.EPSILON) > 0
                        || pozycja.getMarkupValue().compareTo(NumberLimits.EPSILON) > 0) {
                    hasDiscountLine = true;
                    break;
                }
            }
        }
        return hasDiscountLine;
    }

    /**
     * Looks for an active line with a zero price: the purchase net price when isReceipt is false,
     * the gross unit price otherwise. It counts lines through the accessor but reads activity from
     * the model's line at the same index.
     */
    @Override
    public boolean hasZeroBalanceLine(final boolean isReceipt) throws DataException {
        boolean hasZeroBalanceLine = false;
        if (isReceipt == false) {
            for (int n = 0; n < this.getLineItems().getCount(); n++) {
                if (this.document.getItem(n).isActive()) {
                    if (this.getLineItems().getPurchasePriceNetto(n).compareTo(TNumbersFactory.ZERO) == 0) {
                        hasZeroBalanceLine = true;
                        break;
                    }
                }
            }
        } else {
            for (int n = 0; n < this.getLineItems().getCount(); n++) {
                if (this.document.getItem(n).isActive()) {
                    if (this.document.getItem(n).getGrossUnitPrice().compareTo(TNumbersFactory.ZERO) == 0) {
                        hasZeroBalanceLine = true;
                        break;
                    }
                }
            }
        }
        return hasZeroBalanceLine;
    }

    /**
     * Starts a new, empty document of the given type. The editor's withLots comes from isNew,
     * while the withLots and withStock arguments configure the model; a transfer is numbered at
     * once, and the lines of the given delivery are merged in last.
     */
    protected DeliveryDocumentEditor(
        final Value2 warehouseid,
        final RecordStore2 newProducts, final ProductTable3 newProductGroups, final BarcodeFormatStore newSaleInfo,
        final ArticleLookup newDocumentNumberer, final Logger2 log, final CurrencyCatalog newCashier,
        final UnitNameSource newTaxCalculator,
        final VatRateSource rc,
        final ProductCodeList c,
        final ConfigurableLabel p,
        final boolean isCreating,
        final ReceiptDocumentService d,
        final TransactionView2 newCache,
        final ProductCatalog4 newCustomerRepository,
        final FieldGroup newCustomerRegistry,
        final OperatorShiftRecord settings,
        final ReceiptFlags newFlags, boolean withLots, final boolean withStock, boolean createSale, final int docTypeId, final Company dc, final BatchCalculator newObservable, final String[] arguments,
        final boolean isPricingEnabled,
        final LineFactory printConfig, final boolean isNew, final boolean isTransfer, DeliveryDocument delivery, boolean autoConfirm) {
        // The price-discount cache exists only when pricing is enabled; otherwise autoPricing
        // stays null.
        if (isPricingEnabled) {
            this.autoPricing = new PriceDiscountCache(this, d);
        } else {
            this.autoPricing = null;
        }
        this.selection = new DeliveryPrintElements();
        this.withLots = isNew;
        this.stockManager = ReceiptRefundFactory.getSession().getSession();
        this.initializing = true;
        this.warehouseId = warehouseid;
        this.docType = docTypeId;
        this.ownerContext = dc;
        this.extraArgs = arguments;
        this.printerSettings = printConfig;
        this.flags = newFlags;

        // Price type 1 is used only for type 1010 with saved flags whose price type is a purchase
        // standard or warehouse price; every other case keeps 0.
        int priceType = 0;
        if (this.docType == 1010 && this.flags != null && newFlags.isSaved()) {
            switch (newFlags.getPriceType()) {
            case PurchaseStandardPrice:
            case PurchaseWarehousePrice:
                priceType = 1;
                break;
            default:
                break;

            }
        }
        // The model's brutto flag follows the fiscal flag of the receipt flags, and is false
        // without flags.
        boolean isBrutto = false;
        if (this.flags != null) {
            isBrutto = this.flags.isFiscal();
        }
        this.document = new DeliveryDocumentData(
            withLots,
            withStock,
            isBrutto,
            priceType,
            settings,
            docTypeId);
        this.summary = this.document.getSummary();
        this.productCatalog = newProducts;
        this.resources = newProductGroups;
        this.priceList = newSaleInfo;
        this.numberGenerator = newDocumentNumberer;
        this.logger = log;
        this.refresher = newCashier;
        this.registry = newTaxCalculator;
        this.counters = c;
        this.printer = p;
        this.documentDao = d;
        this.settings = rc;
        this.isCreating = isCreating;
        this.cache = newCache;
        this.customerRepository = newCustomerRepository;
        this.salesRegistry = newCustomerRegistry;
        this.reverseMode = isTransfer;
        // The model gets an ItemChangeRelay bound to this editor as its context; every later model
        // swap repeats this step.
        this.document.setContext(new ItemChangeRelay(this));
        // A transfer is numbered at once from its own type's series: the number findNumber reports
        // plus one fills both counters, and a failed lookup gives counter 1 with an empty pattern.
        if (isTransfer) {
            int nextIndex = 0;
            String format = "";
            try {
                nextIndex = d.findNumber(docTypeId, DateFactory.now());
                format = d.getPrefix(docTypeId);
            } catch (final Exception e) {

            }
            nextIndex++;

            final DisplayLayout bindings = PlaceholderFormatter.createPlaceholderValues();
            bindings.setCursorX(nextIndex);
            bindings.setAlignment(DateFactory.now());
            bindings.setFontSize(Integer.valueOf(MainApplication.getDatabase().getCount()));
            bindings.setHeight(dc.getNumber());
            bindings.setWidth(0);
            // customerDocNumber is still empty at this point, so the text placeholder is empty.
            bindings.setText(this.getCustomerDocNumber());
            bindings.setCursorY(nextIndex);

            final String newNumber = PlaceholderFormatter.format(format, bindings);

            this.document.setCaption(newNumber);
        }
        this.documentObserver = newObservable;
        this.retailMode = ApplicationContext.getSettings().isRetailMode();
        this.recalcOnSave = createSale;
        this.pricingMode = MainApplication.getDatabase().getConfig().getDisplaySettings();
        // Merging runs after all fields are set, because it uses productCatalog, priceList and
        // getLineItems; a null delivery is ignored.
        this.mergeItemsFrom(delivery);
        this.receiptMode = MainApplication.getSessionManager().getWriteDocumentFormula();
        this.autoConfirm = autoConfirm;
    }

    /**
     * Rebuilds an editor from a stored record. Header price flags come from the first item, items
     * are loaded in product batches through loadItem, temporary items not matched by a loaded line
     * are added as deleted lines, and connected documents, status and VAT totals follow. Any
     * failure becomes a DataException.
     */
    DeliveryDocumentEditor(final FieldAccessor managerRecord, final Value2 LotId, final RecordStore2 newProducts, final ProductTable3 newProductGroups, final BarcodeFormatStore newSaleInfo,
        final ArticleLookup record, final Logger2 log,
        final CurrencyCatalog newCashier,
        final UnitNameSource taxCalculator, final VatRateSource currencyRates,
        final ProductCodeList counters,
        final ConfigurableLabel p, final boolean isCreating, final ReceiptDocumentService d,
        final TransactionView2 newCache, final ProductCatalog4 newCustomerRepository, final FieldGroup newCustomerRegistry,
        final Company owner, final String[] arguments,
        final ProgressLogger listener, final LineFactory printConfig, final boolean withVat)
        throws DataException {
        // The loading constructor takes reverseMode from configuration and never sets
        // initializing.
        this.reverseMode = MainApplication.getConfiguration().isReverseMode();
        this.selection = new DeliveryPrintElements();
        // The editor's withLots comes from the withVat argument.
        this.withLots = withVat;
        this.stockManager = ReceiptRefundFactory.getSession().getSession();
        this.initializing = false;
        this.ownerContext = owner;
        this.warehouseId = LotId;
        this.extraArgs = arguments;
        this.printerSettings = printConfig;
        boolean isBrutto = false;
        boolean withDiscountVat = false;
        boolean vatFromValue = false;
        int backwardCompabile = 0;
        ValueList3 tempItems = null;
        try {
            ValueList3 dbItems = managerRecord.getList("DocItems");

            // Maps each temporary item's externalpossition to its corrected quantity; loadItem
            // reads and removes matched keys, and whatever remains afterwards becomes deleted
            // lines.
            final HashMap<String, INumber> newValues = new HashMap<String, INumber>();
            if (managerRecord.hasField("TempDocItems")) {
                tempItems = managerRecord.getList("TempDocItems");
            }

            if (tempItems != null) {
                for (int n = 0; n < tempItems.size(); n++) {
                    final FieldAccessor currentItem = (FieldAccessor) tempItems.getItem(n);
                    newValues.put(currentItem.getString("externalpossition"), TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedDeliveryQuantity")));
                }
            }

            // Header price flags are read from the first item only; an empty item list keeps them
            // false and 0.
            if (dbItems.size() > 0) {
                FieldAccessor item = (FieldAccessor) dbItems.getItem(0);
                isBrutto = item.getBoolean(IS_SOURCE_PURCHASE_VALUE_BRUTTO);
                withDiscountVat = item.getBoolean(IS_SOURCE_RETAIL_VALUE_BRUTTO);
                if (item.hasField("ispriceretailpurchase")) {
                    backwardCompabile = item.getInteger("ispriceretailpurchase");
                }
                if (item.hasField("issourceretailvatfromvalue") && item.getBoolean("issourceretailvatfromvalue")) {
                    vatFromValue = true;
                }

            }

            final int docType = managerRecord.getInteger(DOCUMENT_TYPE);
            this.docType = docType;
            // Types 1003, 33, 35 and 31 always compute retail VAT from value, whatever the items
            // say.
            if (docType == 1003 || docType == 33 || docType == 35 || docType == 31) {
                vatFromValue = true;
            }

            Value2 operatorId = managerRecord.hasField("OperatorId") ? managerRecord.getId("OperatorId") : null;
            Value2 shiftId = managerRecord.hasField("ShiftId") ? managerRecord.getId("ShiftId") : null;
            // Types other than 1006 and 1003 keep their stored operator and shift, with storno
            // lines dropped for types 1, 17, 18 and 14; 1006 and 1003 fill a missing operator from
            // the current cashier and a missing shift from that operator's station.
            if (docType != 1006 && docType != 1003) {
                if (docType == 1 || docType == 17 || docType == 18 || docType == 14) {
                    final StructValue lots = new StructValue(DataType4.STRUCT);
                    for (int i = 0; i < dbItems.size(); i++) {
                        final FieldAccessor drc = (FieldAccessor) dbItems.getItem(i);
                        if (!drc.hasField("IsStorno") || !drc.getBoolean("IsStorno")) {
                            lots.add(drc);
                        }
                    }
                    dbItems = lots;
                }
            } else {
                if (operatorId == null) {
                    operatorId = MainApplication.getCoreService().getCashier().getOperator().getOperatorId();
                }
                if (shiftId == null) {
                    shiftId = MainApplication.getDatabase().getCustomers().resolveStation(operatorId);
                }
            }
            // The retail-purchase price setting survives only for type 1010; every other type gets
            // 0.
            if (docType != 1010) {
               backwardCompabile = 0;
            }

            final String operatorName = managerRecord.hasField("OperatorName") ? managerRecord.getString("OperatorName") : "";
            this.document = new DeliveryDocumentData(isBrutto, withDiscountVat, vatFromValue, backwardCompabile, operatorId, operatorName, shiftId, docType);
            // The model is marked not loaded while it is filled and marked loaded again once the
            // lines, connected documents and status are in place.
            this.document.setLoaded(false);

            if (managerRecord.hasValue("GroupsGTU")) {
                this.document.setGroupsGtu(managerRecord.getString("GroupsGTU"));
            }

            this.summary = this.document.getSummary();
            if (managerRecord.hasField("ReceiptPayments")) {
                this.document.setReceiptPayments(managerRecord.getList("ReceiptPayments"));
            }

            if (managerRecord.hasField("IsExternal")) {
                this.document.setExternal(managerRecord.getBoolean("IsExternal").booleanValue());
            }
            this.productCatalog = newProducts;
            this.resources = newProductGroups;
            this.priceList = newSaleInfo;
            this.numberGenerator = record;
            this.logger = log;
            this.refresher = newCashier;
            this.registry = taxCalculator;
            this.counters = counters;
            this.printer = p;
            this.documentDao = d;
            this.settings = currencyRates;
            if (managerRecord.hasField("PriceLevel") && managerRecord.getInteger("PriceLevel") != null) {
                this.document.setPriceLevel(managerRecord.getInteger("PriceLEvel"));
            }
            this.isCreating = isCreating;
            this.cache = newCache;
            this.customerRepository = newCustomerRepository;
            this.salesRegistry = newCustomerRegistry;
            this.document.setContext(new ItemChangeRelay(this));
            // setSaleDate receives the DocId; save uses the same setter to store the id the
            // service returns.
            this.document.setSaleDate(managerRecord.getId("DocId"));
            this.document.setCaption(managerRecord.getString(DOC_NUMBER));
            if (managerRecord.hasField(EXT_DOC_NUMBER) && managerRecord.getString(EXT_DOC_NUMBER) != null) {
                this.document.setSubtitle(managerRecord.getString(EXT_DOC_NUMBER));
            }
            if (managerRecord.hasField(EXT_ID) && managerRecord.getString(EXT_ID) != null) {
                this.document.setExternalId(managerRecord.getString(EXT_ID));
            }
            this.document.setDescription(managerRecord.getString(DESCRIPTION));
            if (managerRecord.hasField("OperatorId") && managerRecord.getId("OperatorId") != null) {
                this.document.setIssueDate(managerRecord.getId("OperatorId"));
            }
            if (managerRecord.hasField("PosNumber") && managerRecord.getInteger("PosNumber") != null) {
                this.document.setPosNumber(managerRecord.getInteger("PosNumber"));
            }
            int extTypeNew = 0;

            if (managerRecord.hasField(EXT_TYPE) && managerRecord.getInteger(EXT_TYPE) != null) {
                extTypeNew = managerRecord.getInteger(EXT_TYPE);
            }
            this.document.setExtType(extTypeNew);
            // Descriptions 3 to 7 are collected for CarInfo, 59 to 74, 95 and 96 as buyer numbers,
            // 75 to 90, 97 and 98 as seller numbers; the rest go straight to the model, into
            // payment info or into the ten task texts, and unknown types are dropped.
            final HashMap<Integer, String> dmap = new HashMap<Integer, String>();
            final HashMap<Integer, String> buyerAddressesNumbers = new HashMap<Integer, String>();
            final HashMap<Integer, String> sellerAddressesNumbers = new HashMap<Integer, String>();

            if (managerRecord.hasField("Descriptions")) {
                final ValueList3 descriptions = managerRecord.getList("Descriptions");
                for (int n = 0; n < descriptions.size(); n++) {
                    final FieldAccessor line = (FieldAccessor) descriptions.getItem(n);
                    final Integer typ = line.getInteger("Type");
                    switch (typ.intValue()) {
                    case 0:
                    case 15:
                    case 28:
                    case 29:
                    case 30:
                    case 126:
                    case 137:
                    case 139:
                        this.document.setTypeDescription(typ.intValue(), line.getString("Description"));
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        dmap.put(typ, line.getString("Description"));
                        break;
                    case 52:
                        // Description 52 is kept only for document types 1009 and 1003.
                        if (docType == 1009 || docType == 1003) {
                            this.document.setTypeDescription(typ.intValue(), line.getString("Description"));
                        }
                        break;
                    case 59:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                    case 70:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 95:
                    case 96:
                        buyerAddressesNumbers.put(typ, line.getString("Description"));
                        break;
                    case 75:
                    case 76:
                    case 77:
                    case 78:
                    case 79:
                    case 80:
                    case 81:
                    case 82:
                    case 83:
                    case 84:
                    case 85:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                    case 90:
                    case 97:
                    case 98:
                        sellerAddressesNumbers.put(typ, line.getString("Description"));
                        break;
                    case 92:
                        this.document.setPaymentInfo(new DeliveryPaymentInfo(line.getString("Description")));
                        break;
                    case 93:
                        // Description 93 must hold an integer; other text throws and the load
                        // fails with a DataException.
                        this.document.setCreateDocument(Integer.valueOf(line.getString("Description")).intValue());
                        break;
                    case 101:
                        this.document.getTasks().setValue1(line.getString("Description"));
                        break;
                    case 102:
                        this.document.getTasks().setValue2(line.getString("Description"));
                        break;
                    case 103:
                        this.document.getTasks().setValue3(line.getString("Description"));
                        break;
                    case 104:
                        this.document.getTasks().setValue4(line.getString("Description"));
                        break;
                    case 105:
                        this.document.getTasks().setValue5(line.getString("Description"));
                        break;
                    case 106:
                        this.document.getTasks().setValue6(line.getString("Description"));
                        break;
                    case 107:
                        this.document.getTasks().setValue7(line.getString("Description"));
                        break;
                    case 108:
                        this.document.getTasks().setValue8(line.getString("Description"));
                        break;
                    case 109:
                        this.document.getTasks().setValue9(line.getString("Description"));
                        break;
                    case 110:
                        this.document.getTasks().setValue10(line.getString("Description"));
                        break;
                    default:
                        break;
                    }

                }
            }
            // A stored stock-reservation value of 1 becomes typed description 15, which copyFrom
            // and transferFrom later read as stockSyncSkipped.
            if (managerRecord.hasValue("RezerwacjaStanuMag")) {
                if (managerRecord.getInteger("RezerwacjaStanuMag").intValue() == 1) {
                    this.document.setTypeDescription(15, "NotChangeStockOnPcmSynchronization");
                }
            }
            // Type 31 gets a CarInfo built from descriptions 3 to 7, or an empty one when none
            // were stored.
            if (docType == 31) {
                final CarInfo carInfo = (dmap.size() > 0) ? new CarInfo(dmap) : new CarInfo();
                this.document.setPriceListRef(carInfo);
            }
            if (managerRecord.hasField(CUSTOMER_ID) && managerRecord.getId(CUSTOMER_ID) != null) {
                this.document.setPaymentAccount(newCustomerRepository.findCustomer(managerRecord.getId(CUSTOMER_ID)));
            }
            // The buyer snapshot combines the payment account with the buyer address numbers.
            this.document.setPaymentDetails(DocumentFactory4.snapshotContractorWithMap(this.document.getPaymentAccount(), buyerAddressesNumbers));

            // When the tax payer id equals the customer id, the tax payer is the customer and its
            // snapshot uses the buyer numbers; a different or missing tax payer uses the seller
            // numbers.
            boolean setSellerData = false;
            if (managerRecord.hasField("TaxPayerId") && managerRecord.getId("TaxPayerId") != null) {
                if (managerRecord.getId("TaxPayerId").compareTo(managerRecord.getId("CustomerId")) == 0) {
                    setSellerData = true;
                    this.document.setCustomerAccount(this.document.getPaymentAccount());
                } else {
                    this.document.setCustomerAccount(newCustomerRepository.findCustomer(managerRecord.getId("TaxPayerId")));
                }

            }

            this.document.setCustomerDetails(DocumentFactory4.snapshotContractorWithMap(this.document.getCustomerAccount(), setSellerData ? buyerAddressesNumbers : sellerAddressesNumbers));
            if (managerRecord.hasField("UpdatedByPcm")) {
                this.document.setUpdateState(managerRecord.getInteger("UpdatedByPcm").intValue());
            }
            final Date deliveryDate = managerRecord.getDate("DeliveryDateTime");
            final Date issueData = managerRecord.getDate("IssueDateTime");
            if (deliveryDate != null) {
                this.document.setSellerAddress(DateFactory.fromDate(deliveryDate));
            }
            if (issueData != null) {
                this.document.setBuyerAddress(DateFactory.fromDate(issueData));
            }
            // For these types the creation time, when present, replaces the delivery date set just
            // above.
            if ((docType == 1 || docType == 8 || docType == 1020 || docType == 1021 || docType == 1015
                    || docType == 9 || docType == 12) && managerRecord.hasField("CreationDateTime") && managerRecord.getDate("CreationDateTime") != null) {
                this.document.setSellerAddress(DateFactory.fromDate(managerRecord.getDate("CreationDateTime")));
            }
            // Products are fetched in batches of this size.
            final int batchSize = 50;
            // Lines are queued and fetched in batches: the queue is flushed at indexes 50, 100,
            // 150 and so on and at the last index, so 120 items are fetched as 0-50, 51-100 and
            // 101-119. An empty item list fetches nothing.
            ArrayList<ItemRef> refs = new ArrayList<ItemRef>();
            for (int itemCount = 0; itemCount < dbItems.size(); itemCount++) {
                // Progress is reported on every tenth item, starting with the first.
                if (listener != null && itemCount % 10 == 0) {
                    listener.setDescription(Messages.getBundle().getString("TDeliveryDocumentEditor.wczytano") + itemCount + Messages.getBundle().getString("TDeliveryDocumentEditor.pozycji"));
                    listener.setProgress(ProgressUnit.COUNT, itemCount);
                }
                final FieldAccessor dr = (FieldAccessor) dbItems.getItem(itemCount);
                refs.add(new ItemRef(this, dr.getId("ProductId"), Integer.valueOf(itemCount)));
                if (itemCount % batchSize == 0 && itemCount > 0 || itemCount + 1 == dbItems.size())
                {
                    final ArrayList<Value2> productIds = new ArrayList<Value2>();
                    for (final ItemRef iref : refs) {
                        productIds.add(iref.getItem());
                    }
                    final FieldAccessor[] pArray = newProducts.getRecordsFor(productIds.toArray(new Value2[productIds.size()]));
                    final ArrayList<FieldAccessor> productRecords = new ArrayList<FieldAccessor>(Arrays.asList(pArray));
                    // When every id got a record, each matched record is removed so later lines
                    // search fewer; otherwise records are kept, letting one record serve several
                    // lines of the same product.
                    final boolean dataok = productRecords.size() == productIds.size();
                    for (final ItemRef iref : refs) {
                        int index = -1;
                        for (int f = 0; f < productRecords.size(); f++) {
                            if (iref.getItem().compareTo(productRecords.get(f).getId("ProductId")) == 0) {
                                index = f;
                                break;
                            }
                        }

                        if (index >= 0) {
                            LineItem2 di;
                            if (docType == 31) {
                                di = this.document.newItem();
                            } else {
                                di = this.document.newItem();
                            }
                            if (docType == 1015) {
                                di.setDocType(1015);
                            }

                            // loadItem receives the temporary items, the quantity map and the item
                            // record at the queued index, and adds the filled line to the model.
                            final StockItemSource p2 = new StockItemSource(productRecords.get(index), newSaleInfo);
                            this.loadItem(tempItems, newValues, docType,
                                (FieldAccessor) dbItems.getItem(iref.getIndex().intValue()),
                                di,
                                p2, managerRecord.getId("DocId"));
                            if (dataok) {
                                productRecords.remove(index);
                            }

                        } else {
                            // A line whose product record was not returned is logged with the
                            // document number and id parts, and left out of the document.
                            this.logger.log(Level.INFO, "Nie wczytano wszystkich pozycji dokumentu, problem dla dokumentu nr = " + this.document.getCaption() + " [PosId = " + UdrIdFactoryProvider.create().getIntArray(this.document.getItemId())[0]
                                    + " ReceiptId = " + UdrIdFactoryProvider.create().getIntArray(this.document.getItemId())[1] + "]. Nie znaleziono produtktu: ProductId = " + iref.getItem());
                        }
                    }
                    // A new queue starts after every flush, so each batch fetches only its own
                    // products.
                    refs = new ArrayList<ItemRef>();

                }
            }

            // Temporary items whose key loadItem did not consume are added as lines in the Deleted
            // state; type 1006 skips this pass.
            if (tempItems != null && docType != 1006) {
                for (int j = 0; j < tempItems.size(); j++) {
                    final FieldAccessor currentItem = (FieldAccessor) tempItems.getItem(j);
                    final Value2 productId = currentItem.getId("ProductId");
                    if (newValues.containsKey(currentItem.getString("externalpossition"))) {
                        final LineItem2 item = this.document.newItem();
                        item.setProduct(new StockItemSource(newProducts.requireRecord(productId), newSaleInfo));

                        final VatRate5 vatRef = VatRateFactory.createRate();

                        // Tax-free is stored as flag 1 and gets a zero rate; otherwise the stored
                        // VAT rate value is used.
                        if (currentItem.getInteger("VatRateTaxFree").intValue() == 1) {
                            vatRef.setRate(TNumbersFactory.ZERO);
                            vatRef.setTaxFree(true);
                        } else {
                            vatRef.setRate(TNumbersFactory.createNumber(currentItem.getBigDecimal("VatRateValue")));
                            vatRef.setTaxFree(false);
                        }
                        item.setVatRate(vatRef);

                        item.setOriginalQuantity(TNumbersFactory.createNumber(currentItem.getBigDecimal("OriginalDeliveryQuantity")));
                        item.setQuantity(TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedDeliveryQuantity")));
                        item.setSourceOriginalQuantity(TNumbersFactory.createNumber(currentItem.getBigDecimal("originaldeliveryquantity")));
                        item.setSourceCorrectedQuantity(TNumbersFactory.createNumber(currentItem.getBigDecimal("correcteddeliveryquantity")));

                        // CalcType 0 carries unit prices; any other value is read as type 1 with
                        // corrected and original totals.
                        if (currentItem.getInteger("CalcType").intValue() == 0) {
                            item.setCalcType(0);
                            item.setRetailPriceBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("RetailPriceBrutto")));
                            item.setRetailPriceNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("RetailPriceNetto")));
                            item.setPurchasePriceBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("PurchasePriceBrutto")));
                            item.setPurchasePriceNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("PurchasePriceNetto")));

                            if (currentItem.hasField("PercentDiscount") && currentItem.getBigDecimal("PercentDiscount").signum() == 1) {
                                item.setPercentDiscount(TNumbersFactory.createNumber(currentItem.getBigDecimal("PercentDiscount")));
                            }
                            if (currentItem.hasField("OldRetailPriceBrutto")) {
                                item.setOldRetailPriceBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OldRetailPriceBrutto")));
                                item.setInitialPriceBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OldRetailPriceBrutto")));

                            }
                            if (currentItem.hasField("OldRetailPriceNetto")) {
                                item.setOldRetailPriceNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OldRetailPriceNetto")));
                                item.setInitialPriceNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OldRetailPriceNetto")));
                            }
                        } else {
                            item.setCalcType(1);
                            item.setCorrectedTotalRetailBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedTotalRetailBrutto")));
                            item.setCorrectedTotalRetailNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedTotalRetailNetto")));
                            item.setCorrectedTotalPurchaseBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedTotalPurchaseBrutto")));
                            item.setCorrectedTotalPurchaseNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("CorrectedTotalPurchaseNetto")));
                            if (currentItem.hasField("OriginalTotalRetailBrutto")) {
                                item.setOriginalTotalRetailBrutto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OriginalTotalRetailBrutto")));
                            }
                            if (currentItem.hasField("OriginalTotalRetailNetto")) {
                                item.setOriginalTotalRetailNetto(TNumbersFactory.createNumber(currentItem.getBigDecimal("OriginalTotalRetailNetto")));
                            }

                        }
                        if (currentItem.getInteger(IS_ACTIVE).intValue() == 1) {
                            item.setActive(true);
                        } else {
                            item.setActive(false);
                        }

                        if (currentItem.hasField(DESCRIPTION) && currentItem.getString(DESCRIPTION).length() > 0) {
                            item.setDescription(currentItem.getString(DESCRIPTION));
                        }

                        if (currentItem.hasField("LotNr") && currentItem.getString("LotNr").length() > 0) {
                            item.setLotNr(currentItem.getString("LotNr"));
                        }

                        if (currentItem.hasField(EXPIRE_DATE) && currentItem.getDate(EXPIRE_DATE) != null) {
                            item.setExpireDate(DateFactory.fromDate(currentItem.getDate(EXPIRE_DATE)));
                        }

                        item.setItemState(ItemChangeState.Deleted);
                        item.setOrdinal(currentItem.getInteger(ODCINEK_ORDINAL));

                        this.document.addItem(item, true);

                        newValues.remove(currentItem.getString("externalpossition"));
                    }
                }
            }

            // Sets the description again after the lines, and only when it is non-null.
            if (managerRecord.hasField(DESCRIPTION) && managerRecord.getString(DESCRIPTION) != null) {
                this.document.setDescription(managerRecord.getString(DESCRIPTION));
            }

            // Connected documents become the model's added lines and the DocumentTable entries its
            // removed lines, each with id, type and number.
            if (managerRecord.hasField("ConnectedDocumentTable") && managerRecord.getList("ConnectedDocumentTable") != null) {
                final ValueList3 drl = managerRecord.getList("ConnectedDocumentTable");
                for (int j = 0; j < drl.size(); j++) {
                    final FieldAccessor cd = (FieldAccessor) drl.getItem(j);
                    final Value2 cid = cd.getId("docid");
                    final int ct = cd.getInteger("type");
                    final String cn = cd.getString("DocNr");
                    this.document.addAddedLine(cid, ct, cn);
                }
            }

            if (managerRecord.hasField("DocumentTable") && managerRecord.getList("DocumentTable") != null) {
                final ValueList3 dml = managerRecord.getList("DocumentTable");
                for (int j = 0; j < dml.size(); j++) {
                    final FieldAccessor mt = (FieldAccessor) dml.getItem(j);
                    final Value2 mid = mt.getId("docid");
                    final int mtt = mt.getInteger("type");
                    final String mn = mt.getString("DocNr");
                    this.document.addRemovedLine(mid, mtt, mn);
                }
            }
            if (managerRecord.hasField("Status") && managerRecord.getInteger("Status") != null) {
                this.document.setStatus(managerRecord.getInteger("Status").intValue());
            }
            this.document.setLoaded(true);

            if (managerRecord.hasField("DocumentCreatedSource") && managerRecord.getInteger("DocumentCreatedSource") != null) {
                this.document.setDocumentSource(managerRecord.getInteger("DocumentCreatedSource").intValue());
            }
            // For every model type but 1001 and 1002 the header totals are the sums of the stored
            // VAT breakdown, so rates of 123.00 and 54.00 gross give 177.00; a zero sum leaves the
            // model's own total.
            boolean isReceipStyle = true;
            if (this.document.getDocType().intValue() == 1002 || this.document.getDocType().intValue() == 1001) {
                isReceipStyle = false;
            }

            if (isReceipStyle && managerRecord.hasField("VatRateRetailInfo")) {
                final ValueList3 rates = managerRecord.getList("VatRateRetailInfo");
                INumber qBrutto = TNumbersFactory.ZERO;
                INumber qNetto = TNumbersFactory.ZERO;
                for (int i = 0; i < rates.size(); i++) {
                    final FieldAccessor rate = (FieldAccessor) rates.getItem(i);
                    qBrutto = qBrutto.add(TNumbersFactory.createNumber(rate.getBigDecimal("Brutto")));
                    qNetto = qNetto.add(TNumbersFactory.createNumber(rate.getBigDecimal("Netto")));
                }
                if (!qBrutto.isZero()) {
                    this.document.setTotalBrutto(qBrutto);
                }
                if (!qNetto.isZero()) {
                    this.document.setTotalNetto(qNetto);
                }

            }
            // Value4 and Value5 are restored only for type 31 with the split-payment ext type.
            if (this.document.getDocType().intValue() == 31 && this.document.getExtType() == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
                if (managerRecord.hasField("Value4") && managerRecord.getBigDecimal("Value4") != null) {
                    this.document.setValue4(TNumbersFactory.createNumber(managerRecord.getBigDecimal("Value4")));
                }
                if (managerRecord.hasField("Value5") && managerRecord.getBigDecimal("Value5") != null) {
                    this.document.setValue5(TNumbersFactory.createNumber(managerRecord.getBigDecimal("Value5")));
                }
            }
        } catch (final RecordException e) {
            throw new DataException(e.getMessage(), e);
        } catch (final CustomerException e) {
            throw new DataException(e.getMessage(), e);
        } catch (final DataAccessException e) {
            throw new DataException(e.getMessage(), e);
        } catch (final ProductLookupException e) {
            throw new DataException(e.getMessage(), e);
        } catch (final Exception e) {
            throw new DataException(e.getMessage(), e);
        }

        this.pricingMode = MainApplication.getDatabase().getConfig().getDisplaySettings();
    }

    /**
     * Creates a document from a source document id, or an empty one when the id is null. The
     * source's lines, dates, external id, price level and description 52 are taken over, its
     * last-update time is kept for the concurrency check, and its type can remap docType to 1004
     * or 1024.
     */
    DeliveryDocumentEditor(
        final Value2 sourceId, final RecordStore2 newProducts, final Value2 warehouseId,
        final OperatorShiftRecord newFlags, final ProductTable3 newProductGroups, final BarcodeFormatStore newSaleInfo,
        final ArticleLookup newDocumentNumberer, final Logger2 log, final CurrencyCatalog newCashier,
        final UnitNameSource newTaxCalculator,
        final VatRateSource rc, final ProductCodeList c, final ConfigurableLabel p, final boolean isCreating,
        final ReceiptDocumentService d,
        final TransactionView2 newCache,
        final ProductCatalog4 newCustomerRepository,
        final FieldGroup newCustomerRegistry,
        int docTypeId,
        final Company dc,
        final String[] arguments,
        final LineFactory printConfig, final boolean withLots, final boolean withStock, final boolean createSale,
        final ReceiptFlags newFlags1)
        throws DataException {
        this.reverseMode = MainApplication.getConfiguration().isReverseMode();
        this.selection = new DeliveryPrintElements();
        // withLots follows the database configuration; the withLots argument configures only the
        // model.
        this.withLots = MainApplication.getDatabase().getConfig().isEnabled();
        this.stockManager = ReceiptRefundFactory.getSession().getSession();
        this.initializing = true;
        this.ownerContext = dc;
        this.warehouseId = warehouseId;
        this.docType = docTypeId;
        this.extraArgs = arguments;
        final boolean withLots2 = withLots;
        final boolean withStock2 = withStock;
        // savedDocId marks the document as converted from this source, which save relies on to
        // call resolveItems.
        this.savedDocId = sourceId;
        this.printerSettings = printConfig;
        this.recalcOnSave = createSale;
        this.flags = newFlags1;
        try {
            this.document = new DeliveryDocumentData(withLots2, withStock2, false, 0, newFlags, docTypeId);
            if (sourceId != null) {
                // importDocument reads the source once; its last update becomes the cutoff that
                // save's concurrency check compares against.
                this.unitCount = d.importDocument(sourceId);
                this.cutoffDate = this.unitCount.getLastUpdate();
                this.ediClearedDocNumber = this.unitCount.getEdiOriginalClearedDocumentNumber();
                // The source is connected as type 1, the connection save later looks up to
                // allocate lots against the source.
                this.document.addAddedLine(sourceId, 1, this.unitCount.getDocNumber());
                this.document.setSellerAddress(this.unitCount.getDeliveryDate());
                this.document.setExternalId(this.unitCount.getExternalId());
                this.document.setCustomerId(sourceId);
                this.document.setPriceLevel(this.unitCount.getPriceLevel());
                this.document.setOrderId(this.unitCount.getOrderId());
                // edtDostawaWewnetrzna and edtZamowienieWewnetrzne make this a 1004 document,
                // edtWydanieZewnetrzneFranszyza a 1024 document with the source's customer; any
                // other type keeps docTypeId.
                if (this.unitCount.getDocumentType() == DocumentEditType.edtDostawaWewnetrzna) {
                    this.docType = 1004;
                } else if (this.unitCount.getDocumentType() == DocumentEditType.edtZamowienieWewnetrzne) {
                    this.docType = 1004;
                } else if (this.unitCount.getDocumentType() == DocumentEditType.edtWydanieZewnetrzneFranszyza) {
                    this.document.setPaymentAccount(newCustomerRepository.findCustomer(this.unitCount.getCustomerId()));
                    this.docType = 1024;
                }
                // Of the source's typed descriptions only type 52 is taken over.
                final Set<Map.Entry<Integer, String>> h = this.unitCount.getDescriptions().entrySet();
                for (final Map.Entry<Integer, String> s : h) {
                    if (s.getKey().intValue() == 52) {
                        this.document.setTypeDescription(s.getKey().intValue(), s.getValue());
                    }

                }
            }

            // Tests the argument docTypeId, not the remapped docType: a 1004 created with
            // reverseMode off keeps the source's number, and every other case gets a new number
            // from its own type's series.
            if (docTypeId == 1004 && !this.reverseMode && this.unitCount != null && this.unitCount.getDocNumber() != null) {
                this.document.setCaption(this.unitCount.getDocNumber());
            } else {
                int nextIndex = 0;
                String format = "";
                try {
                    nextIndex = d.findNumber(docTypeId, DateFactory.now());
                    format = d.getPrefix(docTypeId);
                } catch (final Exception e) {

                }
                nextIndex++;

                final DisplayLayout bindings = PlaceholderFormatter.createPlaceholderValues();
                bindings.setCursorX(nextIndex);
                bindings.setCursorY(nextIndex);
                bindings.setAlignment(DateFactory.now());
                bindings.setFontSize(Integer.valueOf(MainApplication.getDatabase().getCount()));
                bindings.setHeight(dc.getNumber());
                bindings.setText(this.getCustomerDocNumber());
                final String newNumber = PlaceholderFormatter.format(format, bindings);

                this.document.setCaption(newNumber);
            }
            this.summary = this.document.getSummary();
            this.productCatalog = newProducts;
            this.resources = newProductGroups;
            this.priceList = newSaleInfo;
            this.numberGenerator = newDocumentNumberer;
            this.logger = log;
            this.refresher = newCashier;
            this.registry = newTaxCalculator;
            this.counters = c;
            this.printer = p;
            this.documentDao = d;
            this.settings = rc;
            this.isCreating = isCreating;
            this.cache = newCache;
            this.customerRepository = newCustomerRepository;
            this.salesRegistry = newCustomerRegistry;
            this.document.setContext(new ItemChangeRelay(this));

            if (this.unitCount != null) {
                // When the copy-quantity setting is off or the configuration is missing, lines
                // start with only the original quantity filled.
                final boolean isNeutral = AppConfig.getInstance() != null && AppConfig.getInstance().isCopyQuantity();
                this.document.setBuyerAddress(this.unitCount.getIssueDateTime());
                for (int n = 0; n < this.unitCount.getItemCount(); n++) {
                    final LineItem2 item = this.document.newItem();
                    // The source reference is parsed as an integer product id; non-numeric text
                    // fails the whole construction with a DataException.
                    final Value2 productid = UdrIdFactoryProvider.create().intId(new Integer(this.unitCount.getItem(n).getReference()).intValue());
                    final StockItemSource product = new StockItemSource(newProducts.requireRecord(productid), newSaleInfo);
                    if (this.withLots) {
                        product.setLots(this.stockManager.findLotsForProduct(product.getLotKey(), this.warehouseId));
                    }
                    item.setLoading(true);
                    item.setProduct(product);
                    item.setOrdinal(this.unitCount.getItem(n).getPriority());

                    item.setOriginalQuantity(this.unitCount.getItem(n).getNetTotal());
                    if (isNeutral)
                    {
                        item.setQuantity(this.unitCount.getItem(n).getNetTotal());
                    }

                    item.setActive(this.unitCount.getItem(n).isActive());
                    item.setLotNr(this.unitCount.getItem(n).getCode());

                    item.setItemDbId(this.unitCount.getItem(n).getItemId());
                    item.setDocType(docTypeId);

                    // Source lines with line count 1 become calc type 1 and get original purchase
                    // totals.
                    if (this.unitCount.getItem(n).getLineCount() == 1) {
                        item.setCalcType(this.unitCount.getItem(n).getLineCount());
                        item.setOriginalTotalPurchaseBrutto(this.unitCount.getItem(n).getQuantity());
                        item.setOriginalTotalPurchaseNetto(this.unitCount.getItem(n).getUnitPrice());

                    }
                    // The purchase price goes in as gross or net depending on the model's brutto
                    // flag.
                    if (this.document.isVatEnabled()) {
                        item.setPurchasePriceBrutto(this.unitCount.getItem(n).getBalance());
                    } else {
                        item.setPurchasePriceNetto(this.unitCount.getItem(n).getChange());
                    }
                    // Price setting 2 copies the purchase values into the retail prices; otherwise
                    // the source's retail values are used.
                    if (this.unitCount.getPriceRetailPurchase() != null && this.unitCount.getPriceRetailPurchase().intValue() == 2) {
                        item.setRetailPriceBrutto(this.unitCount.getItem(n).getBalance());
                        item.setRetailPriceNetto(this.unitCount.getItem(n).getChange());
                    } else {
                        item.setRetailPriceBrutto(this.unitCount.getItem(n).getPaid());
                        item.setRetailPriceNetto(this.unitCount.getItem(n).getDiscount());
                    }

                    if (this.unitCount.getPriceRetailPurchase() != null) {
                        item.setPriceRetailPurchase(this.unitCount.getPriceRetailPurchase().intValue());
                    }

                    // Lines of a numbered edtDostawaWewnetrzna source get their own item id as
                    // linked item id.
                    if (this.unitCount.getDocumentType() == DocumentEditType.edtDostawaWewnetrzna && this.unitCount.getDocNumber() != null) {
                        item.setLinkedItemId(Integer.valueOf(item.getItemId()));
                    }
                    if (this.withLots) {
                        item.setLotIds(this.unitCount.getItem(n).getItemIds());

                    }
                    item.setLoading(false);
                    this.document.addItem(item, true);
                }
            }
        } catch (final Exception e) {
            throw new DataException(e.getMessage(), e);
        }
        this.pricingMode = MainApplication.getDatabase().getConfig().getDisplaySettings();

    }

    /**
     * Merges the locked lines of another document into this one. Lines match on product name,
     * purchase net and retail gross to two places and both comments, such as
     * "Milk||2.50||3.99||A||B"; a match adds the quantity, anything else becomes a new line. A
     * missing customer is taken from the other document, and a failing line is printed and
     * skipped.
     */
    @Override
    public void mergeItemsFrom(final DeliveryDocument ref) {
        if (ref == null) {
            return;
        }
        if (this.getCustomer() == null) {
            this.setCustomer(ref.getCustomer());
        }
        final HashMap<String, Integer> map = new HashMap<String, Integer>();
        final ReceiptItemAccessor lineItemsHolder_ = this.getLineItems();
        for (int n = 0; n < lineItemsHolder_.getCount(); n++) {
            try {
                if (lineItemsHolder_.isLocked(n)) {
                    // With two locked lines of the same key the later index replaces the earlier
                    // one in the map and receives merged quantities.
                    map.put(lineItemsHolder_.getProduct(n).getName() + "||" + lineItemsHolder_.getPurchasePriceNetto(n).toStringFormatted("0.00") + "||" + lineItemsHolder_.getRetailPriceBrutto(n).toStringFormatted("0.00") + "||" + lineItemsHolder_.getComment1(n) + "||" + lineItemsHolder_.getComment2(n), n);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        final ReceiptItemAccessor refLineItemsHolder = ref.getLineItems();
        for (int n = 0; n < refLineItemsHolder.getCount(); n++) {
            try {

                if (refLineItemsHolder.isLocked(n)) {
                    // The product is loaded again from productCatalog by id rather than taken from
                    // the other document.
                    final StockItemSource p = new StockItemSource(this.productCatalog.requireRecord(refLineItemsHolder.getProduct(n).getProductId()), this.priceList);
                    final String key = refLineItemsHolder.getProduct(n).getName() + "||" + refLineItemsHolder.getPurchasePriceNetto(n).toStringFormatted("0.00") + "||" + refLineItemsHolder.getRetailPriceBrutto(n).toStringFormatted("0.00") + "||" + refLineItemsHolder.getComment1(n) + "||" + refLineItemsHolder.getComment2(n);

                    if (map.containsKey(key)) {
                        final Integer index = map.get(key);

                        final INumber addQty = refLineItemsHolder.getQuantity(n);
                        final LineItem2 item = this.document.getItem(index.intValue());
                        item.setQuantity(item.getQuantity().add(addQty));
                        this.document.setItem(index.intValue(), item, true);
                    } else {
                        final LineItem2 item = this.document.newItem();
                        item.setLoading(false);
                        item.setProduct(p);
                        item.setVatRate(refLineItemsHolder.getProduct(n).getSerialInfo());
                        item.setOldRetailPriceBrutto(refLineItemsHolder.getRetailPriceBrutto(n));
                        item.setOldRetailPriceNetto(refLineItemsHolder.getRetailPriceNetto(n));
                        item.setInitialPriceBrutto(refLineItemsHolder.getPurchasePriceBrutto(n));
                        item.setInitialPriceNetto(refLineItemsHolder.getPurchasePriceNetto(n));
                        item.setRetailPriceNetto(refLineItemsHolder.getRetailPriceNetto(n));
                        item.setRetailPriceBrutto(refLineItemsHolder.getRetailPriceBrutto(n));

                        item.setPurchasePriceBrutto(refLineItemsHolder.getPurchasePriceBrutto(n));
                        item.setPurchasePriceNetto(refLineItemsHolder.getPurchasePriceNetto(n));
                        item.setQuantity(refLineItemsHolder.getQuantity(n));

                        item.setComment1(refLineItemsHolder.getComment1(n));
                        item.setComment2(refLineItemsHolder.getComment2(n));
                        item.setDocType(ref.getDocumentType());

                        // The new line's stock quantity is the catalog's amount for the product at
                        // merge time.
                        item.setStockQuantity(this.productCatalog.getAmount(refLineItemsHolder.getProduct(n).getProductId()));
                        item.setLoading(true);
                        this.document.addItem(item, true);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies the lines of another document as inactive lines, with quantities limited by policy.
     * With stock 3 and quantity 5, decreaseQuantityItem copies 3 and onlyAvailableItems 0; with
     * stock 0 or below both give 0, and a line whose quantity ends at 0 is not copied. The source
     * is connected as type 22.
     */
    @Override
    public void copyFrom(final DeliveryDocument ref, final QuantityPolicy policy)
        throws DataException, CustomerException, ShiftException, CalcException, DocumentException {
        this.copied = true;
        // Records the source for getSourceDocument and carries its stock-sync flag, typed
        // description 15, over.
        this.sourceDocId = ref.getId();
        this.stockSyncSkipped = ref.getTypedDescription(15) != null;
        this.document.setCopyMode(true);

        this.document.setPaymentAccount(ref.getCustomer());
        if (ref.getCustomer().isTaxPayer()) {
            this.document.setCustomerAccount(ref.getCustomer());
        }
        this.document.setPaymentInfo(ref.getPaymentInfo());

        final String notes = ref.getExternalNumber();
        for (int n = 0; n < ref.getLineItems().getCount(); n++) {
            final DocumentItem item = ref.getLineItems().getItem(n);
            INumber qty = item.getQuantity();
            if (policy == QuantityPolicy.decreaseQuantityItem || policy == QuantityPolicy.onlyAvailableItems) {
                final INumber stock = MainApplication.getDatabase().getDevice().getAmount(item.getItemInfo().getProductId());
                if (stock.compareTo(qty) < 0) {
                    if (policy == QuantityPolicy.decreaseQuantityItem) {
                        if (stock.isPositive()) {
                            qty = stock;
                        } else {
                            qty = TNumbersFactory.ZERO;
                        }
                    } else if (policy == QuantityPolicy.onlyAvailableItems) {
                        qty = TNumbersFactory.ZERO;
                    }
                }

            }

            if (!qty.isZero()) {
                final DocumentItemEditor newItem = (DocumentItemEditor) this.getLineItems().getCurrentItem();

                newItem.setSerial(item.getSerial());
                newItem.setProduct(item.getItemInfo());
                newItem.setPrice(TNumbersFactory.ZERO);
                newItem.setPriceLevel(item.getPriceLevel());
                newItem.setPrice(item.getPurchasePrices().getBrutto());
                newItem.setPurchasePriceNetto(item.getPurchasePrices().getNetto());
                newItem.setDescription(item.getDescription());
                // The source reference joins the source's external number and the line's location
                // with a semicolon.
                newItem.setSourceReference(notes + ";" + item.getLocationName());
                newItem.setQuantity(qty);
                newItem.setActive(false);
            }
        }
        this.document.addAddedLine(ref.getId(), 22, ref.getDocNumber());
        this.document.refresh();

    }

    /**
     * Takes over every line of another document, whatever its quantity, as inactive lines, records
     * the source as the order id, then gives each line an allocation from a zero-quantity lot
     * keyed by its product id.
     */
    public void transferFrom(final DeliveryDocument ref)
        throws DataException, CustomerException, ShiftException, CalcException, DocumentException {

        this.transferred = true;
        this.sourceDocId = ref.getId();
        this.stockSyncSkipped = ref.getTypedDescription(15) != null;

        this.document.setCopyMode(true);
        this.document.setPaymentAccount(ref.getCustomer());
        if (ref.getCustomer() != null && ref.getCustomer().isTaxPayer()) {
            this.document.setCustomerAccount(ref.getCustomer());
        }
        this.document.setPaymentInfo(ref.getPaymentInfo());
        final String notes = ref.getExternalNumber();
        this.document.setOrderId(ref.getId());
        for (int n = 0; n < ref.getLineItems().getCount(); n++) {
            final DocumentItem item = ref.getLineItems().getItem(n);
            INumber qty = item.getQuantity();
            final DocumentItem newitem = this.getLineItems().getCurrentItem();
            newitem.setSerial(item.getSerial());
            newitem.setPrice(TNumbersFactory.ZERO);
            newitem.setPriceLevel(item.getPriceLevel());
            newitem.setDescription(item.getDescription());
            newitem.setSourceReference(notes + ";" + item.getLocationName());
            newitem.setQuantity(qty);
            newitem.setActive(false);

        }
        for (int i = 0; i < this.document.getItemCount(); i++) {
            final LineItem2 pozycja = this.document.getItem(i);
            final LotAmount fakeLot = new LotAmount(this.document.getItem(i).getProduct().getProductId(), TNumbersFactory.ZERO);
            pozycja.setLotAllocations(ReceiptRefundFactory.getSession().getSession().allocate(fakeLot, true));
        }
        this.document.refresh();
    }

    /**
     * Fills one line from a stored item record and adds it to the model. The dbItems parameter
     * receives the TempDocItems list and newValues the quantity map built from it; a matched key
     * is removed here, which keeps the constructor's later pass from adding the line again as
     * deleted.
     */
    private void loadItem(final ValueList3 dbItems, final HashMap<String, INumber> newValues, final int docType, final FieldAccessor lastitem, final LineItem2 di,
        final ItemInfo p, final Value2 docId)
        throws ProductException, CalcException, DataException2, ShiftException, VatRateException, DataException {
        final Value2 productId = lastitem.getId("ProductId");
        if (lastitem.hasField("ReceiptItemId")) {
            di.setItemDbId(lastitem.getId("ReceiptItemId"));
        }

        if (lastitem.hasField(EXT_RECEIPT_ITEM_ID)) {
            di.setExtReceiptItemId(lastitem.getId(EXT_RECEIPT_ITEM_ID));
        }
        if (lastitem.hasField("externalpossition")) {
            di.setExternalPosition(lastitem.getString("externalpossition"));
        }
        di.setProduct(p);
        di.setDocType(docType);

        if (lastitem.hasField("barcode")) {
            di.setBarcode(lastitem.getString("barcode"));
        }

        if (this.docType != 1012 && this.docType != 1003) {
            di.setQuantity(TNumbersFactory.ZERO);
        } else {
            di.setStockQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("stockquantity")));
        }
        final Value2 supplierId = p.getSupplierId();
        // Type 1006 lines of a product with a supplier take the supplier's price as corrected
        // total retail gross.
        if (supplierId != null && this.docType == 1006) {
            di.setCorrectedTotalRetailBrutto(MainApplication.getDatabase().getSupplierRepository().find(supplierId).getPrice());
        }
        final VatRate5 vatRef = VatRateFactory.createRate();

        if (lastitem.getInteger("VatRateTaxFree").intValue() == 1) {
            vatRef.setRate(TNumbersFactory.ZERO);
            vatRef.setTaxFree(true);
        } else {
            vatRef.setRate(TNumbersFactory.createNumber(lastitem.getBigDecimal("VatRateValue")));
            vatRef.setTaxFree(false);
        }
        di.setVatRate(vatRef);
        di.setOriginalQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("OriginalDeliveryQuantity")));
        // The corrected delivery quantity becomes the line quantity for every type.
        di.setQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedDeliveryQuantity")));
        if (docType == 1016)
        {
            di.setSourceOriginalQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("originaldeliveryquantity")));
            di.setSourceCorrectedQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("correcteddeliveryquantity")));
        }
        if (lastitem.getInteger("CalcType").intValue() == 0) {
            di.setCalcType(0);

            // Type 1010 with both prices net computes VAT from value; the listed types never do.
            if (this.docType == 1010 && !di.isPurchaseBrutto() && !di.isRetailBrutto()) {
                di.setVatFromValue(true);
            }
            if (docType == 1 || docType == 13 || docType == 14 || docType == 9 || docType == 12 || docType == 15 || docType == 8) {
                di.setVatFromValue(false);
            }
            Integer cenaDetalizczne = 0;
            if (lastitem.hasField(ISPRICERETAILPURCHASE) && lastitem.getInteger(ISPRICERETAILPURCHASE) != null) {
                cenaDetalizczne = lastitem.getInteger(ISPRICERETAILPURCHASE).intValue();
            }
            // IsPriceRetailPurchase 2 makes the retail prices equal the purchase prices; otherwise
            // the stored retail prices are used.
            switch (cenaDetalizczne) {
            case 2:
                di.setRetailPriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto")));
                di.setRetailPriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto")));
                break;
            default:
            {
                INumber retailGrossPrice_ = TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceBrutto"));
                INumber retailNetPrice_ = TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceNetto"));

                // For these types a zero gross retail price is derived from net and rounded to two
                // places: net 10.00 at 23 percent gives 12.30.
                if (retailGrossPrice_.isZero() && (docType == 1 || docType == 13 || docType == 14 || docType == 9 || docType == 12 || docType == 15 || docType == 8)) {
                    retailGrossPrice_ = di.getVatRate().toGross(retailNetPrice_).round(2);
                }

                // Types 33 and 35 with a Price field take it as gross and derive the net price
                // from it, rounded to two places.
                if ((docType == 33 || docType == 35) && lastitem.hasField("Price")) {
                    retailGrossPrice_ = TNumbersFactory.createNumber(lastitem.getBigDecimal("Price"));
                    retailNetPrice_ = di.getVatRate().toNet(retailGrossPrice_).round(2);
                }

                di.setRetailPriceBrutto(retailGrossPrice_);
                di.setRetailPriceNetto(retailNetPrice_);
                break;
            }
            }

            di.setPriceRetailPurchase(cenaDetalizczne.intValue());

            di.setPurchasePriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto")));
            di.setPurchasePriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto")));
            if (lastitem.hasField("OldRetailPriceBrutto")) {
                di.setOldRetailPriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OldRetailPriceBrutto")));
                di.setInitialPriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OldRetailPriceBrutto")));
            }
            if (lastitem.hasField("OldRetailPriceNetto")) {
                di.setOldRetailPriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OldRetailPriceNetto")));
                di.setInitialPriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OldRetailPriceNetto")));
            }
        } else if (lastitem.getInteger("CalcType").intValue() == 3) {
            di.setLoading(true);
            di.setCalcType(3);
            di.setPurchasePriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto")));
            di.setPurchasePriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto")));
            di.setQuantityInBulkPack(TNumbersFactory.createNumber(lastitem.getBigDecimal("quantityinbullpack")));

            INumber endValueNetto = TNumbersFactory.ZERO;

            if (di.isPurchaseBrutto()) {
                endValueNetto = TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto"));
            } else {
                endValueNetto = TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto"));
            }

            di.setBulkPackPrice(endValueNetto);

            di.setRetailPriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceBrutto")));
            di.setRetailPriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceNetto")));
            di.setLoading(false);
        } else {
            di.setLoading(true);
            di.setCalcType(1);
            di.setCorrectedTotalRetailBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalRetailBrutto")));
            di.setCorrectedTotalRetailNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalRetailNetto")));
            di.setCorrectedTotalPurchaseBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalPurchaseBrutto")));
            di.setCorrectedTotalPurchaseNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalPurchaseNetto")));
            // Unlike calc type 0, a zero gross price here is derived from net without rounding.
            final INumber retailNetPrice_ = TNumbersFactory.createNumber(TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceNetto")));
            INumber retailGrossPrice_ = TNumbersFactory.createNumber(lastitem.getBigDecimal("RetailPriceBrutto"));
            if (retailGrossPrice_.isZero()) {
                retailGrossPrice_ = vatRef.toGross(retailNetPrice_);
            }
            di.setRetailPriceBrutto(retailGrossPrice_);
            di.setRetailPriceNetto(retailNetPrice_);
            if (lastitem.hasField("OriginalTotalRetailBrutto")) {
                di.setOriginalTotalRetailBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OriginalTotalRetailBrutto")));
            }
            if (lastitem.hasField("OriginalTotalRetailNetto")) {
                di.setOriginalTotalRetailNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("OriginalTotalRetailNetto")));
            }
            if (lastitem.hasField("originaltotalpurchasebrutto")) {
                di.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("originaltotalpurchasebrutto")));
            }
            if (lastitem.hasField("originaltotalpurchasenetto")) {
                di.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("originaltotalpurchasenetto")));
            }

            // Base quantity starts as the corrected quantity; the 1008 cases below may switch it
            // to the original quantity.
            di.setBaseQuantity(TNumbersFactory.createNumber(di.getQuantity()));
            // Types 1008, 1001 and 1010 take their original purchase totals from the corrected
            // totals; 1008 then refines them from the connected item or from unit prices.
            if (this.docType != 1008 && this.docType != 1001 && this.docType != 1010) {
                di.setPurchasePriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto")));
                di.setPurchasePriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto")));
            } else {
                di.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalPurchaseBrutto")));
                di.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("CorrectedTotalPurchaseNetto")));
                if (this.docType == 1008) {
                    if (lastitem.hasField("ConnectedDocItemExt") && lastitem.getObject("ConnectedDocItemExt") != null) {
                        final FieldAccessor lastItemExt = lastitem.getStruct("ConnectedDocItemExt");
                        // A connected item flagged with issourcepricevaluequantity 1 supplies both
                        // totals and bases them on the original quantity.
                        if (lastItemExt.getInteger("issourcepricevaluequantity").intValue() == 1) {
                            di.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(lastItemExt.getBigDecimal("CorrectedTotalPurchaseBrutto")));
                            di.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(lastItemExt.getBigDecimal("CorrectedTotalPurchaseNetto")));
                            di.setBaseQuantity(TNumbersFactory.createNumber(di.getOriginalQuantity()));
                        }
                    } else if (di.getQuantity().isZero()) {
                        final INumber brutto = TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto"));
                        final INumber netto = TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto"));
                        di.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(brutto.multiply(di.getOriginalQuantity()).round(2)));
                        di.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(netto.multiply(di.getOriginalQuantity())).round(2));
                        di.setBaseQuantity(TNumbersFactory.createNumber(di.getOriginalQuantity()));
                    } else {
                        di.setPurchasePriceBrutto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceBrutto")));
                        di.setPurchasePriceNetto(TNumbersFactory.createNumber(lastitem.getBigDecimal("PurchasePriceNetto")));
                    }
                }
            }

            di.setLoading(false);
        }

        // The correction quantity is the stored correction minus the corrected quantity, so 12 and
        // 10 give 2.
        if (lastitem.hasField("DeliveryCorrectionQuantity") && lastitem.getBigDecimal("DeliveryCorrectionQuantity") != null) {
            di.setCorrectionQuantity(TNumbersFactory.createNumber(lastitem.getBigDecimal("DeliveryCorrectionQuantity")).subtract(di.getQuantity()));
        }

        di.setActive(lastitem.getInteger(IS_ACTIVE).intValue() == 1);
        if (lastitem.hasField(DESCRIPTION) && lastitem.getString(DESCRIPTION).length() > 0) {
            di.setDescription(lastitem.getString(DESCRIPTION));
        }

        if (lastitem.hasField("LotNr") && lastitem.getString("LotNr").length() > 0) {
            di.setLotNr(lastitem.getString("LotNr"));
        }

        if (lastitem.hasField(EXPIRE_DATE) && lastitem.getDate(EXPIRE_DATE) != null) {
            di.setExpireDate(DateFactory.fromDate(lastitem.getDate(EXPIRE_DATE)));
        }

        // Lot ids are read as integers from the lot store table and turned into ids in table
        // order.
        if (lastitem.hasField("LotStoreTable") && lastitem.getList("LotStoreTable") != null && lastitem.getList("LotStoreTable").size() > 0) {
            final ValueList3 lotStoreTable = lastitem.getList("LotStoreTable");
            final ArrayList<Value2> idList = new ArrayList<Value2>();
            for (int i = 0; i < lotStoreTable.size(); i++) {
                final FieldAccessor lotRecord = (FieldAccessor) lotStoreTable.getItem(i);
                idList.add(UdrIdFactoryProvider.create().intId(lotRecord.getInteger("LotId").intValue()));
            }
            di.setLotIds(idList.toArray(new Value2[idList.size()]));
        }

        if (lastitem.hasField("Comment1") && lastitem.getString("Comment1") != null) {
            di.setComment1(lastitem.getString("Comment1"));
        }
        if (lastitem.hasField("Comment2") && lastitem.getString("Comment2") != null) {
            di.setComment2(lastitem.getString("Comment2"));
        }

        // The changed retail price is stored multiplied by 10000.
        if (lastitem.hasField("ChangedPriceRetail") && lastitem.getString("ChangedPriceRetail") != null) {
            // Divided to four places, so the stored text 125000 becomes 12.5000.
            di.setChangedPriceRetail(TNumbersFactory.createNumber(TNumbersFactory.createNumber(lastitem.getString("ChangedPriceRetail"))
                    .divideStd(TNumbersFactory.createNumber(10000), 4)));
        }
        if (lastitem.hasField("receiptitemconnected") && lastitem.getStruct("receiptitemconnected") != null) {
            final FieldAccessor connected = lastitem.getStruct("receiptitemconnected");
            if (connected.hasField("PowiazaniePoz") && connected.getInteger("PowiazaniePoz") != null) {
                di.setLinkedItemId(connected.getInteger("PowiazaniePoz"));
            }
        }

        // Compare the item with its temporary copy to mark what changed.
        if (newValues.size() > 0) {
            // Lines without a temporary copy are New. Otherwise the last temporary item with the
            // same product id is compared after rounding to two places on quantity, retail,
            // purchase net and VAT rate; each difference is noted as i:, r:, p: or v: with the old
            // value, and the line becomes Modified or NotModified.
            if (!newValues.containsKey(lastitem.getString("externalpossition"))) {
                di.setItemState(ItemChangeState.New);
            } else {
                boolean modified = false;
                int foundIndex = -1;
                for (int n = 0; n < dbItems.size(); n++) {
                    if (((FieldAccessor) dbItems.getItem(n)).getId("ProductId").compareTo(productId) == 0) {
                        foundIndex = n;
                    }
                }
                if (foundIndex != -1) {
                    final StringBuffer sb = new StringBuffer();
                    final FieldAccessor referenceItem = (FieldAccessor) dbItems.getItem(foundIndex);

                    if (di.getQuantity().round(2).compareTo(TNumbersFactory.createNumber(referenceItem.getBigDecimal("CorrectedDeliveryQuantity")).round(2)) != 0) {
                        modified = true;
                        sb.append("i:" + referenceItem.getBigDecimal("CorrectedDeliveryQuantity") + ", ");
                    }
                    if (di.getGrossUnitPrice().round(2).compareTo(TNumbersFactory.createNumber(referenceItem.getBigDecimal("retailpricenetto")).round(2)) != 0) {
                        modified = true;
                        sb.append("r:" + referenceItem.getBigDecimal("retailpricenetto") + ", ");
                    }
                    if (di.getPurchasePriceNetto().round(2).compareTo(TNumbersFactory.createNumber(referenceItem.getBigDecimal("purchasepricenetto")).round(2)) != 0) {
                        modified = true;
                        sb.append("p:" + referenceItem.getBigDecimal("purchasepricenetto") + ", ");
                    }
                    INumber rate = TNumbersFactory.createNumber(referenceItem.getBigDecimal("vatratevalue")).round(2);
                    // A stored rate of -1 marks tax-free, which the line holds as zero, so the two
                    // compare as equal.
                    if (rate.equals(TNumbersFactory.createNumber(-1))) {
                        rate = TNumbersFactory.ZERO;
                    }

                    if (di.getVatRate().getRate().round(2).compareTo(rate) != 0) {
                        modified = true;
                        sb.append("v:" + referenceItem.getBigDecimal("vatratevalue") + ", ");
                    }
                    di.setChangeInfo(sb.toString());
                }
                if (modified) {
                    di.setItemState(ItemChangeState.Modified);
                } else {
                    di.setItemState(ItemChangeState.NotModified);
                }

            }

        }

        // The temporary quantity is taken and its key removed, or set to zero when the line has no
        // temporary copy.
        if (lastitem.hasField("externalpossition")) {
            if (newValues.containsKey(lastitem.getString("externalpossition"))) {
                di.setTempQuantity(newValues.get(lastitem.getString("externalpossition")));
                newValues.remove(lastitem.getString("externalpossition"));
            } else
            {
                di.setTempQuantity(TNumbersFactory.ZERO);
            }
        }

        di.setLoading(true);
        // Only positive percent discounts are restored, and never for types 13 and 1; the same
        // value also becomes the original discount.
        if (lastitem.hasField("PercentDiscount") && lastitem.getBigDecimal("PercentDiscount").signum() == 1 && docType != 13 && docType != 1) {
            final INumber p2 = TNumbersFactory.createNumber(lastitem.getBigDecimal("PercentDiscount"));
            di.setPercentDiscount(p2);
            di.setOriginalPercentDiscount(p2);
        }

        if (lastitem.hasField("DiscountType")) {
            final int iType = lastitem.getInteger("DiscountType");
            DiscountMode dt = DiscountMode.NONE;

            switch (iType) {
            case 1:
                dt = DiscountMode.RATE;
                break;
            case 3:
                dt = DiscountMode.MARKUP_RATE;
                break;
            case 4:
                dt = DiscountMode.MARKUP_VALUE;
                break;
            default:
                break;
            }
            di.setDiscountType(dt);
        }
        di.setOrdinal(lastitem.getInteger(ODCINEK_ORDINAL));
        di.setLoading(false);
        this.document.addItem(di, true);
    }

    /**
     * Builds the record the service stores: header fields, typed descriptions, connected
     * documents, VAT breakdown, task texts and one item record per active line with prices, totals
     * and lots. With clearDocId true the import's customer id is added and the type-0 description
     * is rebuilt; DocId and DocNumber are written only when the model has an id that is not
     * suppressed.
     */
    FieldStruct toDocumentStruct(final boolean clearDocId) throws DataException, CalcException, VatRateException {
        final FieldStruct document_ = new FieldStruct();
        if (this.document.getItemId() != null && (!this.document.getItemId().isNull()) && (!this.document.isIdSuppressed())) {
            document_.put("DocId", this.document.getItemId());
            document_.put(DOC_NUMBER, this.document.getCaption());
        }
        // DocumentSource is 2, or 3 for a type-1003 document whose own source is 3.
        int docType = 2;
        if (this.docType == 1003 && this.getDocumentSource() == 3) {
            docType = this.getDocumentSource();
        }
        Date operationDate = new Date();
        // Date.toString gives weekday, month, day, HH:mm:ss, zone and year, so the fourth token is
        // the time; an issue date at exactly midnight counts as having no time, and OperationDate
        // stays the current moment.
        final String[] dataAndTime = this.getIssueDate().toDate().toString().split(" ");
        if (dataAndTime[1] != null && !dataAndTime[3].equals("00:00:00")) {
            operationDate = this.getIssueDate().toDate();
        }

        document_.put(DOCUMENT_SOURCE, Integer.valueOf(docType));
        document_.put("OperatorId", this.document.getLotId());
        document_.put("ShiftId", this.document.getShiftId());
        document_.put("OperatorName", this.document.getItemName());
        document_.put("IssueDateTime", this.getIssueDate().toDate());
        document_.put("DeliveryDateTime", this.getDocumentDate().toDate());
        document_.put(OPERATION_DATE, operationDate);
        document_.put(CUSTOMER_DOCUMENT_NUMBER, this.getCustomerDocNumber());
        document_.put(DESCRIPTION, this.document.getDescriptionText());
        document_.put("Descriptions", this.document.buildTypeStruct());
        document_.put(EXT_TYPE, Integer.valueOf(this.document.getExtType()));
        if (clearDocId) {
            if (this.unitCount != null) {
                // Written before the payment account check below, which overwrites it when the
                // model has a customer.
                document_.put(CUSTOMER_ID, this.unitCount.getCustomerId());
            }
            final ValueList3 tmp = this.document.buildTypeStruct();
            final StructValue newDescs = new StructValue(DataType4.STRUCT);
            for (int i = 0; i < tmp.size(); i++) {
                final FieldAccessor line = (FieldAccessor) tmp.getItem(i);
                // Every description except type 0 is kept, and a new type-0 entry carries the
                // current description text under Description.
                if (line.getInteger("Type").intValue() != 0) {
                    newDescs.add(line);
                }
            }
            final FieldStruct k = new FieldStruct();
            k.put("Type", Integer.valueOf(0));
            k.put("Description", this.document.getDescriptionText());
            newDescs.add(k);
            document_.put(DESCRIPTION, this.document.getDescriptionText());
            document_.put("Descriptions", newDescs);
        }
        // The editor's docType is written, so a remapped type is the one that gets stored.
        document_.put(DOCUMENT_TYPE, Integer.valueOf(this.docType));

        if (this.document.getPaymentAccount() != null) {
            document_.put(CUSTOMER_ID, this.document.getPaymentAccount().getId());
            if (this.docType != 1003) {
                document_.put("CustomerPrintData", DocumentFactory4.toPrintData(this.document.getPaymentAccount()));
            }
            // The related-party flag is stored as the text 1 or 0.
            document_.put(KONTRAHENT_PODMIOT_POWIAZANY, this.document.getPaymentAccount().isPodmiotPowiazany() ? "1" : "0");
        }

        document_.put("PriceLevel", this.document.getPriceLevel());
        document_.put("TotalRetailBrutto", this.getSumGross().asBigDecimal());
        document_.put("TotalRetailNetto", this.getSumDiscount().asBigDecimal());
        document_.put("TotalRetailVat", this.getSumBase().asBigDecimal());
        // The status code comes from the status model that createDocumentStrategy picks for
        // docType.
        document_.put("Status", Integer.valueOf(this.createDocumentStrategy().getItems().getCode()));
        // The cancellation flag is written only when description 137 is exactly 1.
        if (this.document.getTypeDescription(137) != null && this.document.getTypeDescription(137).equals("1")) {
            document_.put(ISUPDATEQUANTITYAFTERORDERCANCELLATION, Boolean.valueOf(this.document.isUpdateQuantityAfterCancellation()));
        }
        document_.put("Value3", Boolean.valueOf(this.value3));
        if (this.ediClearedDocNumber != null) {
            document_.put(EDI_DOCUMENT_NUMBER, this.ediClearedDocNumber);
        }
        // Each connected document is written as its id and type; its number is not part of the
        // record.
        final LabelledId[] connected = this.document.getAddedLines();
        final StructValue cl = new StructValue(DataType4.STRUCT);
        for (final LabelledId c : connected) {
            final FieldStruct ccc = new FieldStruct();
            ccc.put("DocId", c.getLotId());
            ccc.put("Type", Integer.valueOf(c.getLotQuantity()));
            cl.add(ccc);
        }
        document_.put("ConnectedDocumentTable", cl);

        final StructValue vatRatePaymentRecords = new StructValue(DataType4.STRUCT);
        final VatRateCalculator vatRateTable_ = this.document.getTotalsA();
        for (int vatRateIndex = 0; vatRateIndex < vatRateTable_.getCount(); vatRateIndex++) {
            final VatRateAmounts vatPaymentInfo = vatRateTable_.getEntry(vatRateIndex);
            final FieldStruct currentRate = new FieldStruct();
            currentRate.put("Brutto", vatPaymentInfo.getBrutto().asBigDecimal());
            currentRate.put("Netto", vatPaymentInfo.getNetto().asBigDecimal());
            currentRate.put("Vat", vatPaymentInfo.getVat().asBigDecimal());
            // Tax-free rates are written as -1, which the loader reads back as zero.
            if (vatPaymentInfo.getVatRate().isTaxFree()) {
                currentRate.put("VatRate", TNumbersFactory.createNumber(-1).asBigDecimal());
            } else {
                currentRate.put("VatRate", vatPaymentInfo.getVatRate().getRate().asBigDecimal());
            }
            vatRatePaymentRecords.add(currentRate);
        }
        document_.put("VatRateRetailInfo", vatRatePaymentRecords);
        if (this.document.getPaymentInfo() != null) {
            document_.put(ORDER_FROM_CUSTOMER_PAYMENT_INFO, this.document.getPaymentInfo().getDescription());
        }
        if (this.document.getCreateDocument() != 0) {
            document_.put(ORDER_FROM_CUSTOMER_CREATE_DOCUMENT, String.valueOf(this.document.getCreateDocument()));
        }

        // Each task text is written only when non-empty, as Text1 to Text10.
        final String sourceName_1 = this.document.getTasks().getValue1();
        if (sourceName_1.length() > 0) {
            document_.put("Text1", sourceName_1);
        }
        final String sourceName_2 = this.document.getTasks().getValue2();
        if (sourceName_2.length() > 0) {
            document_.put("Text2", sourceName_2);
        }
        final String sourceName_3 = this.document.getTasks().getValue3();
        if (sourceName_3.length() > 0) {
            document_.put("Text3", sourceName_3);
        }
        final String sourceName_4 = this.document.getTasks().getValue4();
        if (sourceName_4.length() > 0) {
            document_.put("Text4", sourceName_4);
        }
        final String sourceName_5 = this.document.getTasks().getValue5();
        if (sourceName_5.length() > 0) {
            document_.put("Text5", sourceName_5);
        }
        final String sourceName_6 = this.document.getTasks().getValue6();
        if (sourceName_6.length() > 0) {
            document_.put("Text6", sourceName_6);
        }
        final String sourceName_7 = this.document.getTasks().getValue7();
        if (sourceName_7.length() > 0) {
            document_.put("Text7", sourceName_7);
        }
        final String sourceName_8 = this.document.getTasks().getValue8();
        if (sourceName_8.length() > 0) {
            document_.put("Text8", sourceName_8);
        }
        final String sourceName_9 = this.document.getTasks().getValue9();
        if (sourceName_9.length() > 0) {
            document_.put("Text9", sourceName_9);
        }
        final String sourceName_10 = this.document.getTasks().getValue10();
        if (sourceName_10.length() > 0) {
            document_.put("Text10", sourceName_10);
        }

        final StructValue rs = new StructValue(DataType4.STRUCT);
        boolean isReceiptStyle = false;
        // These types also write the per-line retail VAT-from-value flag.
        if (this.docType == 1001 || this.docType == 1008 || this.docType == 1010 || this.docType == 1002 || this.docType == 1004) {
            isReceiptStyle = true;
        }

        for (int n = 0; n < this.getLineItems().getCount(); n++) {
            final LineItem2 pozycja = this.document.getItem(n);

            // Only active lines are stored; the item record's IsActive then follows the accessor's
            // isLocked flag.
            if (pozycja.isActive()) {
                final FieldStruct newItem = new FieldStruct();
                newItem.put("ItemId", Integer.valueOf(pozycja.getItemId()));
                newItem.put("ItemDbId", pozycja.getItemDbId());
                newItem.put("CoupledItemId", pozycja.getCoupledItemId());
                newItem.put("ProductId", this.getLineItems().getProduct(n).getProductId());
                newItem.put("ProductType", Integer.valueOf(ComponentFactory4.toCategoryCode(pozycja.getProduct().getTaxInfo())));
                newItem.put("ProduktGrupaGTU", pozycja.getProduct().getGroupName());
                if (this.getLineItems().getVatRate(n).isTaxFree()) {
                    newItem.put("VatRateTaxFree", Integer.valueOf(1));
                } else {
                    newItem.put("VatRateTaxFree", Integer.valueOf(0));
                }
                newItem.put(ODCINEK_ORDINAL, this.document.getItem(n).getOrdinal());
                newItem.put("VatRateValue", this.getLineItems().getVatRate(n).getRate().asBigDecimal());
                newItem.put("OldRetailPriceBrutto", this.document.getItem(n).getOldRetailPriceBrutto().asBigDecimal());
                newItem.put("OldRetailPriceNetto", this.document.getItem(n).getOldRetailPriceNetto().asBigDecimal());
                newItem.put("RetailPriceBrutto", this.document.getItem(n).getNetUnitPrice().asBigDecimal());
                newItem.put("RetailPriceNetto", this.document.getItem(n).getGrossUnitPrice().asBigDecimal());
                newItem.put("DefaultPurchasePriceNetto", this.getLineItems().getProduct(n).getPrice().asBigDecimal());
                newItem.put("DefaultPurchasePriceBrutto", this.getLineItems().getProduct(n).getCost().asBigDecimal());
                newItem.put("PurchasePriceNetto", this.getLineItems().getPurchasePriceNetto(n).asBigDecimal());
                newItem.put("PurchasePriceBrutto", this.getLineItems().getPurchasePriceBrutto(n).asBigDecimal());
                newItem.put("OriginalTotalRetailBrutto", this.document.getItem(n).getOriginalTotalRetailBrutto().asBigDecimal());
                newItem.put("OriginalTotalRetailNetto", this.document.getItem(n).getOriginalTotalRetailNetto().asBigDecimal());
                newItem.put("OriginalTotalPurchaseBrutto", this.document.getItem(n).getOriginalTotalPurchaseBrutto().asBigDecimal());
                newItem.put("OriginalTotalPurchaseNetto", this.document.getItem(n).getOriginalTotalPurchaseNetto().asBigDecimal());

                // Type 1010 stores an original quantity of zero.
                INumber original = TNumbersFactory.ZERO;
                if (this.docType != 1010) {
                    original = this.document.getItem(n).getOriginalQuantity();
                }
                newItem.put("OriginalDeliveryQuantity", original.asBigDecimal());
                newItem.put("CorrectedTotalRetailBrutto", this.document.getItem(n).getGrossValue().asBigDecimal());
                newItem.put("CorrectedTotalRetailNetto", this.document.getItem(n).getDiscountValue().asBigDecimal());
                newItem.put("CorrectedPurchasePriceBrutto", this.getLineItems().getPurchasePriceBrutto(n).asBigDecimal());
                newItem.put("CorrectedPurchasePriceNetto", this.getLineItems().getPurchasePriceNetto(n).asBigDecimal());
                newItem.put("CorrectedTotalPurchaseBrutto", this.document.getItem(n).getNetValue().asBigDecimal());
                newItem.put("CorrectedTotalPurchaseNetto", this.document.getItem(n).getVatValue().asBigDecimal());

                // Type 1016 stores the incoming quantity; the others store quantity times the
                // line's factor, so 2 with factor 6 gives 12.
                if (this.docType == 1016) {
                    newItem.put("CorrectedDeliveryQuantity", this.getLineItems().getItem(n).getInQuantity().asBigDecimal());
                } else {
                    newItem.put("CorrectedDeliveryQuantity", this.getLineItems().getQuantity(n).multiply(this.document.getItem(n).getQuantityFactor()).asBigDecimal());
                }
                newItem.put("QuantityInBullPack", this.document.getItem(n).getExtraAmount1().asBigDecimal());
                newItem.put("PercentDiscount", this.document.getItem(n).getPercentDiscount().asBigDecimal());
                newItem.put(DISCOUNT_ITEM_VALUE, this.document.getItem(n).getDiscountAmount().asBigDecimal());
                final DiscountMode otype = this.document.getItem(n).getDiscountType();
                int type = 0;
                switch (otype) {
                case MARKUP_RATE:
                    type = 3;
                    break;
                case RATE:
                    type = 1;
                    break;
                case MARKUP_VALUE:
                    type = 4;
                    break;
                case NONE:
                default:
                    break;
                }
                newItem.put(DISCOUNT_ITEM_TYPE, Integer.valueOf(type));

                newItem.put("PriceLevel", this.document.getItem(n).getPriceLevel());

                newItem.put("Income", this.getLineItems().getItem(n).getInQuantity().asBigDecimal());
                newItem.put("Outflow", this.getLineItems().getItem(n).getOutQuantity().asBigDecimal());

                // A line without its own barcode uses the product's first name entry when the
                // product has one.
                String barcode = pozycja.getBarcode();
                if (barcode.length() == 0 && this.getLineItems().getProduct(n).getUnitCount() > 0) {
                    barcode = this.getLineItems().getProduct(n).getNameAt(0);
                }
                newItem.put("Barcode", barcode);

                if (this.getLineItems().isLocked(n)) {
                    newItem.put(IS_ACTIVE, Integer.valueOf(1));
                } else {
                    newItem.put(IS_ACTIVE, Integer.valueOf(0));
                }

                newItem.put(IS_SOURCE_PURCHASE_VALUE_BRUTTO, Boolean.valueOf(this.document.getItem(n).isPurchaseBrutto()));
                newItem.put(IS_SOURCE_RETAIL_VALUE_BRUTTO, Boolean.valueOf(this.document.getItem(n).isRetailBrutto()));
                newItem.put(IS_SOURCE_PRICE_VALUE_QUANTITY, Integer.valueOf(this.getLineItems().getSourcePriceValueQuantity(n)));
                newItem.put(ISPRICERETAILPURCHASE, Integer.valueOf(this.document.getItem(n).getPriceRetailPurchase()));
                // Types 1001 and 1010 replace the per-line brutto flags with the document's flags.
                if (this.docType == 1001) {
                    newItem.put(IS_SOURCE_PURCHASE_VALUE_BRUTTO, Boolean.valueOf(this.isGrossPrices()));
                }
                if (this.docType == 1010 || this.docType == 1001) {
                    newItem.put(IS_SOURCE_RETAIL_VALUE_BRUTTO, Boolean.valueOf(this.isRetailGrossPrices()));
                }

                if (isReceiptStyle) {
                    newItem.put(ISSOURCERETAILVATFROMVALUE, Boolean.valueOf(this.getLineItems().isSourceRetailVatFromValue(n)));
                }
                final String description = this.getLineItems().getDescription(n);
                if (description != null && description.length() > 0) {
                    newItem.put(DESCRIPTION, description);
                }
                final String c1 = this.document.getItem(n).getComment1();
                if (c1 != null && c1.length() > 0) {
                    newItem.put("Comment1", c1);
                }
                final String c2 = this.document.getItem(n).getComment2();
                if (c2 != null && c2.length() > 0) {
                    newItem.put("Comment2", c2);
                }
                final String lo = this.getLineItems().getOrderLink(n);
                if (lo != null) {
                    newItem.put(LINK_ITEM_TO_ORDER_FROM_CUSTOMER, lo);
                }
                newItem.put("RemainingQuantity", this.getLineItems().getTotal(n).asBigDecimal());
                newItem.put("SellPrice", this.getLineItems().getRetailPriceBrutto(n).asBigDecimal());
                newItem.put("CalcType", Integer.valueOf(this.document.getItem(n).getCalcType()));
                newItem.put("Tag", Integer.valueOf(this.document.getItem(n).getSortOrder()));
                newItem.put(EXT_ID, this.document.getItem(n).getExternalPosition());

                if (this.document.getItem(n).getUuid() != null) {
                    newItem.put("ReceiptItemUUID", this.document.getItem(n).getUuid().toString());
                }

                // Lot records are written only when the product's category period is open and the
                // line has no receipt record; otherwise an empty lot table goes in.
                final Lot2[] lots = this.document.getItem(n).getLotAllocations();

                final StructValue lotTabValues = new StructValue(DataType4.STRUCT);
                final SettingsView settingsView = this.document.getItem(n).getProduct().getCategory();
                final boolean wasIssued = settingsView != null && settingsView.getPeriodStatus() == PeriodStatus.PERIOD_OPEN;
                if (wasIssued && this.document.getItem(n).getReceipt() == null) {
                    for (int x = 0; x < lots.length; x++) {
                        final FieldStruct dataLotValue = new FieldStruct();
                        dataLotValue.put("LotId", lots[x].getLotId());
                        // A new 1001 or 1002 document gives each lot the full line quantity; every
                        // other case uses the lot's own quantity.
                        if (this.document.getItemId() == null && (this.docType == 1002 || this.docType == 1001)) {
                            dataLotValue.put("Quantity", this.getLineItems().getQuantity(n).asBigDecimal());
                        } else {
                            dataLotValue.put("Quantity", lots[x].getQuantity().asBigDecimal());
                        }

                        // The lot number is written for new 1001, 1002 and 1013 documents and for
                        // lots whose original does not exist.
                        if ((this.document.getItemId() == null && (this.docType == 1002 || this.docType == 1001 || this.docType == 1013)) || lots[x].getOriginStatus() == LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS)
                        {
                            dataLotValue.put("LotNr", lots[x].getCode());
                        }
                        // The lot's price is used, its initial price for type 1013; without a
                        // price, lots whose original does not exist fall back to their initial
                        // price, and others get no price field.
                        if (lots[x].getPrice() != null) {
                            INumber purchasePrice = lots[x].getPrice();
                            if (this.docType == 1013) {
                                purchasePrice = lots[x].getInitial();
                            }
                            dataLotValue.put("PurchasePrice", purchasePrice.asBigDecimal());
                        } else if (lots[x].getOriginStatus() == LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS) {
                            dataLotValue.put("PurchasePrice", lots[x].getInitial().asBigDecimal());
                        } else if (lots[x].getOriginStatus() == LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS) {
                            dataLotValue.put("PurchasePrice", lots[x].getInitial().asBigDecimal());
                        }
                        if (lots[x].getExpireDate() != null) {
                            dataLotValue.put("ExpireDate", lots[x].getExpireDate().toDate());
                        }
                        // Lot parameters DESCRIPTION1 to DESCRIPTION4 go out as types 101 to 104;
                        // other keys map to -1 and are left out, and an empty set writes no
                        // parameter table.
                        final Map<LotField, Labeled3> lotParams = lots[x].getFields();
                        if (lotParams != null) {
                            final StructValue bigParams = new StructValue(DataType4.STRUCT);
                            for (final Map.Entry<LotField, Labeled3> entry : lotParams.entrySet()) {
                                final FieldStruct singleParam = new FieldStruct();
                                final int paramType = this.attributeType(entry.getKey());
                                singleParam.put("ParamValue", entry.getValue().getLabel());
                                singleParam.put("ParamType", Integer.valueOf(paramType));
                                if (paramType > 0) {
                                    bigParams.add(singleParam);
                                }

                            }
                            if (bigParams.size() > 0) {
                                dataLotValue.put(LOT_STORE_PARAM, bigParams);
                            }
                        }

                        // Tag carries the lot's origin status by name.
                        dataLotValue.put("Tag", lots[x].getOriginStatus().toString());
                        dataLotValue.put("DefaultBarcode", this.document.getItem(n).getProductName());
                        lotTabValues.add(dataLotValue);
                    }
                }
                newItem.put(LOT_TAB, lotTabValues);
                newItem.put(IS_UPDATE_LOT_STORE, Boolean.valueOf(this.document.getItem(n).isUpdateLotStore()));
                if (this.document.getItem(n).getExtReceiptItemId() != null && !this.document.getItem(n).getExtReceiptItemId().isNull()) {
                    newItem.put(EXT_RECEIPT_ITEM_ID, this.document.getItem(n).getExtReceiptItemId());
                }
                if (this.getLineItems().getProduct(n).isActive() && this.getLineItems().getSerial(n) != null) {
                    newItem.put(ECR_SERIAL_NUMBER, this.getLineItems().getSerial(n));
                }
                if (this.getLineItems().getExpireDate(n) != null) {
                    newItem.put(EXPIRE_DATE, this.getLineItems().getExpireDate(n).toDate());
                }

                if (this.document.getBaseItemIndex(n) != null) {
                    newItem.put("BaseItemIndex", this.document.getBaseItemIndex(n));
                }

                // Stock quantity is written only for model types 1012 and 1003, the types whose
                // load reads it back.
                if (this.document.getDocType().intValue() == 1012 || this.document.getDocType().intValue() == 1003) {
                    newItem.put("StockQuantity", this.document.getItem(n).getStockQuantity().asBigDecimal());
                }

                if (this.document.getDocType().intValue() == 31 || this.document.getDocType().intValue() == 1015) {
                    if (this.document.getExtType() == InvoiceType.tdFakturaVatSplitPayment.getCode() && this.getLineItems().getProduct(n).isBlocked()) {
                        newItem.put("SplitPayment", Boolean.valueOf(true));
                    }

                    final INumber bullPackAmount = this.document.getItem(n).getExtraAmount1();
                    if (bullPackAmount.isPositive()) {
                        newItem.put("QuantityBulkPack", bullPackAmount.asBigDecimal());
                    }
                }
                rs.add(newItem);
            }
        }
        document_.put(DOC_ITEMS, rs);
        // A type-35 document with an external id writes it and its number, even when no DocId was
        // written above.
        if (this.document.getDocType().intValue() == 35 && this.document.getExternalId().length() > 0) {
            document_.put(EXT_ID, this.document.getExternalId());
            document_.put(DOC_NUMBER, this.document.getCaption());
        }

        if ((this.document.getDocType().intValue() == 31 || this.document.getDocType().intValue() == 1015) && this.getAdditionalInfo() != null) {
            document_.put(ADDITIONAL_INFO, this.getAdditionalInfo().getText());
        }

        // Type 1009 records the source document as the customer order.
        if (this.document.getDocType().intValue() == 1009) {
            document_.put(ORDER_FROM_CUSTOMER_DOCUMENT_ID, this.sourceDocId);
            if (this.stockSyncSkipped) {
                document_.put(DO_NOT_CHANGE_STOCK_ON_PCM_SYNCHRONIZATION, Boolean.valueOf(this.stockSyncSkipped));
            }
        }

        if (this.document.getDocType().intValue() == 1003) {
            document_.put("ClearSendedPart", Boolean.valueOf(true));
        }

        // Value4 and Value5 are written for types 31 and 1015 whatever the ext type.
        if (this.document.getDocType().intValue() == 31 || this.document.getDocType().intValue() == 1015) {
            document_.put("Value4", this.document.getValue4().asBigDecimal());
            document_.put("Value5", this.document.getValue5().asBigDecimal());
        }

        return document_;
    }

    private int attributeType(final LotField type) {
        switch (type) {
        case DESCRIPTION1:
            return 101;
        case DESCRIPTION2:
            return 102;
        case DESCRIPTION3:
            return 103;
        case DESCRIPTION4:
            return 104;
        default:
            return -1;
        }
    }

    BatchCalculator getDocumentObserver() {
        return this.documentObserver;
    }

    /**
     * Replaces the model with an empty one of the same model type, keeping its brutto and
     * split-payment flags, operator, shift and operator name, and numbers it afresh from docType's
     * series; the first view is dropped so it is rebuilt.
     */
    void resetDocument() {
        final boolean isBrutto = this.document.isVatEnabled();
        final boolean withDiscountVat = this.document.isDiscountEnabled();
        final boolean withStock = this.document.isSplitPaymentEnabled();
        final Value2 ownerId = this.document.getLotId();
        final Value2 newShiftId = this.document.getShiftId();
        final String newOperatorName = this.document.getItemName();
        this.document = new DeliveryDocumentData(isBrutto, withDiscountVat, withStock, 0, ownerId, newOperatorName, newShiftId, this.document.getDocType().intValue());
        this.firstView = null;
        this.summary = this.document.getSummary();
        this.document.setContext(new ItemChangeRelay(this));
        int nextIndex = 0;
        String format = "";
        try {
            nextIndex = this.documentDao.findNumber(this.docType, DateFactory.now());
            format = this.documentDao.getPrefix(this.docType);
        } catch (final Exception e) {

        }
        nextIndex++;

        final DisplayLayout bindings = PlaceholderFormatter.createPlaceholderValues();
        bindings.setCursorX(nextIndex);
        bindings.setCursorY(nextIndex);
        bindings.setAlignment(DateFactory.now());
        bindings.setFontSize(Integer.valueOf(MainApplication.getDatabase().getCount()));
        bindings.setHeight(this.ownerContext.getNumber());
        bindings.setText(this.getCustomerDocNumber());
        final String newNumber = PlaceholderFormatter.format(format, bindings);

        this.document.setCaption(newNumber);
    }

    @Override
    public INumber getTotalAmount() {
        return this.document.getTotalsA().getTotalGross();
    }

    @Override
    public Value2 getCustomerId() {
        return this.document.getCustomerId();
    }

    @Override
    public void setCustomerId(final Value2 customerId) {
        this.document.setCustomerId(customerId);
    }

    @Override
    public void addConnectedDocument(final Value2 docId, final int type, final String docNumber) {
        this.document.addAddedLine(docId, type, docNumber);

    }

    @Override
    public void clearLines() {
        this.document.clearAddedLines();
    }

    @Override
    public void setSourceName(final String sourceName) {
        this.document.setSourceName(sourceName);
    }

    @Override
    public LotInfo[] getLots() {
        return this.document.getAddedLines();
    }

    /**
     * The first connected document of the given type, or null when there is none.
     */
    @Override
    public LotInfo getLot(final int type) {
        LotInfo connectedDocHolder = null;
        final LabelledId[] connectedDocs = this.document.getAddedLines();
        for (final LabelledId docHolder : connectedDocs) {
            if (docHolder.getLotQuantity() == type) {
                connectedDocHolder = docHolder;
                break;
            }
        }
        return connectedDocHolder;
    }

    @Override
    public LotInfo[] getDocumentTable() {
        return this.document.getRemovedLines();
    }

    /**
     * The first removed-line entry of the given type, or null.
     */
    @Override
    public LotInfo findDocumentByType(final int doctype) {
        LotInfo docHolder = null;
        final LabelledId[] docs_ = this.document.getRemovedLines();
        for (final LabelledId doc : docs_) {
            if (doc.getLotQuantity() == doctype) {
                docHolder = doc;
                break;
            }
        }
        return docHolder;
    }

    @Override
    public String getReturnNumber() {
        // The number of the connected type-22 document, read from the same list as the
        // reclamation printout's "Nr dok. realizującego"; empty when there is none.
        String returnNumber = "";
        // Unlike findDocumentByType, this keeps the last matching entry.
        for (final LabelledId doc : this.document.getRemovedLines()) {
            if (doc.getLotQuantity() == 22) {
                returnNumber = doc.getLotNumber();
            }
        }
        return returnNumber;
    }

    /**
     * Types 33 and 35 use the external delivery model, 1003 the internal one, and every other type
     * the receipt model.
     */
    @Override
    public ItemHolder createDocumentStrategy() {
        if (this.docType == 33 || this.docType == 35) {
            return new ExternalDeliveryStatusModel(this, this.documentDao, this.initializing);
        } else if (this.docType == 1003) {
            return new InternalDeliveryStatusModel(this, this.documentDao, this.initializing);
        } else {
            return new ReceiptStatusModel(this, this.documentDao, this.initializing);
        }
    }

    @Override
    public DeliveryPrintElements getSelection() {
        return this.selection;
    }

    /**
     * Marks the stored document pending (IsPending 4) by loading the built record with the ids
     * laid over it. A missing shift is taken from the cashier; for type 1003 the operator is then
     * replaced by the shift id's second number when they differ, so shift parts 5 and 12 with
     * operator 7 give operator 12. Types 33 and 1012 take a missing operator from the cashier.
     */
    @Override
    public void markPending() throws DataException {
        Value2 shiftId = this.document.getShiftId();
        Value2 operatorId = this.document.getLotId();
        try {
            if (shiftId.isNull()) {
                shiftId = MainApplication.getCoreService().getCashier().getSettings().getShiftId();
                if (this.document.getDocType().intValue() == 1003 && operatorId != null) {
                    final int stan = UdrIdFactoryProvider.create().getIntArray(shiftId)[1];
                    if (UdrIdFactoryProvider.create().toInt(operatorId) != stan) {
                        operatorId = UdrIdFactoryProvider.create().intId(stan);
                    }
                }
            }
            if (operatorId == null && (this.document.getDocType().intValue() == 33 || this.document.getDocType().intValue() == 1012)) {
                operatorId = MainApplication.getCoreService().getCashier().getSettings().getOperatorId();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final FieldStruct elements = new FieldStruct();
        elements.put("DocId", this.document.getItemId());
        elements.put("OperatorId", operatorId);
        elements.put("ShiftId", shiftId);
        elements.put("WarehouseId", this.warehouseId);
        elements.put("IsPending", Integer.valueOf(4));

        // Type 1003 also sends ChangeDataSource.
        if (this.docType == 1003) {
            elements.put(CHANGE_DATA_SOURCE, Boolean.valueOf(true));
        }
        try {
            // A failure while building or loading becomes a DataException.
            this.documentDao.load(DataUtils.merge(this.toDocumentStruct(false), elements));
        } catch (final Exception e) {
            throw new DataException(e);
        }
    }

    @Override
    public void setCustomer(final Customer2 customer) {
        this.document.setPaymentAccount(customer);
    }

    @Override
    public Customer2 getCustomer() {
        return this.document.getPaymentAccount() != null ? this.document.getPaymentAccount().copy(true) : null;
    }

    /**
     * Only a tax payer or null is accepted; anything else throws before the model changes.
     */
    public void setTaxPayer(final Customer2 taxPayer) throws CustomerException {
        if (taxPayer != null && !taxPayer.isTaxPayer()) {
            throw new CustomerException(CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER);
        }
        this.document.setCustomerAccount(taxPayer);

    }

    @Override
    public Customer2 getTaxPayer() {
        return this.document.getCustomerAccount() != null ? this.document.getCustomerAccount().copy(true) : null;
    }

    @Override
    public int getUpdateState() {
        return this.document.getUpdateState();
    }

    /**
     * The update state becomes 1 or 0.
     */
    @Override
    public void setUpdateMode(final boolean updateMode) {
        this.document.setUpdateState(updateMode ? 1 : 0);
    }

    @Override
    public int getDocumentSource() {
        return this.document.getDocumentSource();
    }

    /**
     * Without a price-discount cache nothing changes; errors are printed and reported as no
     * change.
     */
    @Override
    public boolean applyAutoPricing(final boolean setCompleted) {
        boolean changed = false;
        if (this.autoPricing == null) {
            changed = false;
        } else {
            try {
                changed = this.autoPricing.applyDiscounts(setCompleted);
            } catch (final DataException j) {
                j.printStackTrace();
            } catch (final TypedMessageException h) {
                h.printStackTrace();
            }
        }
        return changed;
    }

    /**
     * True when the numbering pattern for docType contains a backslash followed by Z; a failed
     * lookup counts as false.
     */
    @Override
    public boolean hasPrintTemplate() {
        try {
            final String format = this.documentDao.getPrefix(this.docType);
            final StringBuffer buffer = new StringBuffer(format);
            final int znacznik = buffer.indexOf("\\Z");
            if (znacznik > -1) {
                return true;
            }
            return false;
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    public StockChecker getStockChecker() {
        return this.autoPricing;
    }

    @Override
    public LineFactory getVatRateProvider() {
        return this.printerSettings;
    }

    @Override
    public void deleteDocument() throws DocumentDeleteException {
        try {
            this.documentDao.delete(this.document.getItemId());
        } catch (final DbException e) {
            throw new DocumentDeleteException(e);
        }
    }

    public String getCustomerDocNumber() {
        return this.customerDocNumber;
    }

    @Override
    public void setNumber(final String docNumber) {
        this.customerDocNumber = docNumber;
    }

    @Override
    public int getDocumentType() {
        return this.docType;
    }

    @Override
    public void setDocumentType(final int docType) {
        this.docType = docType;
    }

    @Override
    public int getExtType() {
        return this.document.getExtType();
    }

    @Override
    public void setExtType(final int v) {
        this.document.setExtType(v);
    }

    /**
     * Adds to the model's listeners; setActionListener replaces them.
     */
    public void addActionListener(final ActionListener e) {
        this.document.addActionListener(e);
    }

    /**
     * Replaces the document's status listener, including those added before; null removes it.
     */
    public void setActionListener(final ActionListener e) {
        this.document.setActionListener(e);
    }

    @Override
    public void setRetailSynced(final boolean itt) {
        this.value3 = itt;
    }

    /**
     * Replaces every /D/ in the caption with /O/, so 12/D/3 becomes 12/O/3, and returns the new
     * caption.
     */
    @Override
    public String convertToOrderNumber(final boolean setCompleted) {
        final String possibleDocNumber = this.document.getCaption().replace("/D/", "/O/");
        this.document.setCaption(possibleDocNumber);
        return possibleDocNumber;
    }

    @Override
    public void setPriceLevel(final Integer value) {
        this.document.setPriceLevel(value);
    }

    @Override
    public void setPriceLevel(final int priceLevel) {
        this.setPriceLevel(Integer.valueOf(priceLevel));
    }

    @Override
    public Integer getPriceLevel() {
        return this.document.getPriceLevel();
    }

    /** The document's sequence number, as RemanentEditor.getStatusFlag gives it. */
    @Override
    public int getStatusFlag() {
        return this.document.getSequenceNo();
    }

    @Override
    public int getPriceMode() {
        return this.document.getPaymentTermsCount();
    }

    /**
     * The first payment group's form, or null when there are no totals or no groups.
     */
    @Override
    public PaymentForm3 getFirstPaymentForm() {
        final SaleTotals totals = this.document.getExtraInfo();
        if (totals == null) {
            return null;
        }
        final SaleItemGroup[] groups = totals.getGroups();
        for (final SaleItemGroup group : groups) {
            return group.getPaymentForm();
        }
        return null;
    }

    /**
     * The same form as getFirstPaymentForm().
     */
    @Override
    public PaymentForm3 getPaymentForm() {
        return this.getFirstPaymentForm();
    }

    public SaleItemGroup getFirstPaymentGroup() throws ReceiptEditingException {
        final SaleTotals totals = this.document.getExtraInfo();
        if (totals == null) {
            return null;
        }
        for (final SaleItemGroup group : totals.getGroups()) {
            return group;
        }
        return null;
    }

    /**
     * Zero when the model has no payment totals.
     */
    public INumber getPaymentTotal() {
        final SaleTotals totals = this.document.getExtraInfo();
        if (totals == null) {
            return TNumbersFactory.ZERO;
        }
        return totals.getTotal();
    }

    /**
     * Looks through the default currency's payment list, keeps the last form of the requested
     * type, and replaces the model's payment info with one payment of the gross total in that
     * form; without such a form it throws.
     */
    public void addPaymentForm(final PaymentFormType type) throws DataException, SaleException, ReceiptEditingException, DeviceException {
        final SaleItemView sl = PosServices.createCashDocument(
            DocumentType7.PAY_IN,
            MainApplication.getCashierEventSource(),
            ApplicationContext.getSettings().getSaleOptions(),
            false, false).getDefaultCurrency();

        PaymentForm3 matchingForm = null;

        for (int i = 0; i < sl.size(); i++) {
            try {
                final PaymentForm3 form = sl.getPayment(i).getPaymentType();
                if (form.getType() == type) {
                    matchingForm = form;
                }
            } catch (final Exception sdee) {
                sdee.printStackTrace();
            }
        }

        if (matchingForm == null) {
            throw new DataException("Wybrana forma p\u0142atno\u015bci nie jest przypisana do waluty domy\u015blnej");
        }
        final CurrencyPayment payment = new CurrencyPayment(sl.getCurrency(), TNumbersFactory.ZERO, TNumbersFactory.ZERO);
        payment.addPayment(matchingForm, "", this.getSumGross());
        this.document.setExtraInfo(payment);
    }

    /**
     * Replaces the model's payment info with a single payment of the given amount in the given
     * form and currency.
     */
    public void addPaymentLine(final PaymentForm3 documentPaymet, final Currency4 currency, final INumber surveyResolver, final INumber taxPayers) {

        final CurrencyPayment payment2 = new CurrencyPayment(currency, TNumbersFactory.ZERO, taxPayers);
        payment2.addPayment(documentPaymet, "", surveyResolver);
        this.document.setExtraInfo(payment2);

    }

    @Override
    public void setSort(final DocumentColumn ck) {
        try {
            this.document.sortBy(ck);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DocumentColumn getSortColumn() {
        return this.document.getSortKey();
    }

    @Override
    public SortOrder getSortDirection() {
        return this.document.getSortDirection();
    }

    @Override
    public void sendToPrinter(final PrintService2 job, final String print, final PrintFormat3 doc,
        final AwaitableProgress parent, final StockCountMode puzzle) throws FormatException {
        // The delivery print data is built from the document, its print columns and the owner
        // company, titled with the type's name and the document number.
        job.printTemplate(doc, new DeliveryDocumentFields(this.document, this.selection, this.ownerContext, print, this.document.getCaption(), this.document.isVatEnabled()), false, parent);
    }

    @Override
    public void setStatus(final int status) {
        this.document.setStatus(status);
    }

    @Override
    public void setSuperPrice(final boolean superPrice) {
        this.document.setSuperPrice(superPrice);
    }

    @Override
    public void setCopyMode(final boolean rebateFix) {
        try {
            this.document.setCopyMode(rebateFix);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public INumber getTotalPurchaseValue() {
        return this.getTotalPurchaseNetto();
    }

    @Override
    public boolean isWithLots() {
        return this.withLots;
    }

    @Override
    public LotSelectMode getLotSelectMode() {
        return this.pricingMode;
    }

    /**
     * Lot tracking applies only to the listed model types; for any other it is off whatever
     * withLots says.
     */
    @Override
    public boolean isLotTrackingActive() {
        if (this.document.getDocType().intValue() != 15 && this.document.getDocType().intValue() != 14
                && this.document.getDocType().intValue() != 1009 && this.document.getDocType().intValue() != 1007
                && this.document.getDocType().intValue() != 1015 && this.document.getDocType().intValue() != 1010
                && this.document.getDocType().intValue() != 1008 && this.document.getDocType().intValue() != 1004) {
            return false;
        }
        return this.withLots;
    }

    @Override
    public boolean isRetailMode() {
        return this.retailMode;
    }

    @Override
    public boolean isRecalcOnSave() {
        return this.recalcOnSave;
    }

    @Override
    public Company getOwnerContext() {
        return this.ownerContext;
    }

    @Override
    public INumber getTotalPurchaseNetto() {
        return this.document.getTotalsEVat();
    }

    @Override
    public INumber getTotalPurchaseBrutto() {
        return this.document.getTotalsENet();
    }

    @Override
    public void removeInactive() {
        boolean removed = false;
        try {
            final ArrayList<Integer> validIndexes = new ArrayList<Integer>();
            for (int currentIndex = 0; currentIndex < this.document.getItemCount(); currentIndex++) {
                if (!this.document.isItemSelected(currentIndex)) {
                    validIndexes.add(new Integer(currentIndex));
                }
            }
            for (int s = validIndexes.size() - 1; s >= 0; s--) {
                this.document.removeItem(validIndexes.get(s).intValue(), true);
                removed = true;
            }
            if (removed) {
                this.document.resetSortIndices();
            }
            this.document.refresh();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public INumber getTotalMargin() {
        return this.document.getTotalsZ();
    }

    @Override
    public INumber getTotalMarginPercent() {
        // The margin as a percent of the net purchase value; zero when there is none.
        final INumber purchase = this.getTotalPurchaseNetto();
        if (purchase == null || purchase.isZero()) {
            return TNumbersFactory.ZERO;
        }
        // A margin of 25.00 on a net purchase of 200.00 gives 12.50.
        return this.getTotalMargin().multiply(TNumbersFactory.createNumber(100)).divideStd(purchase, 2);
    }

    @Override
    public CarInfo getCarInfo() {
        return this.document.getPriceListRef();
    }

    @Override
    public ReceiptFlags getFlags() {
        return this.flags;
    }

    /**
     * Print column headers of this document (the selection the print script reads); the print
     * actions set them before printing.
     */
    @Override
    public DeliveryPrintElements getPrintElements() {
        return this.selection;
    }

    @Override
    public INumber getOriginalTotalNetto() {
        return this.document.getOriginalTotalNetto();
    }

    @Override
    public INumber getOriginalTotalBrutto() {
        return this.document.getOriginalTotalBrutto();
    }

    @Override
    public INumber getCorrectionNetto() {
        return this.document.getCorrectionNetto();

    }

    @Override
    public INumber getCorrectionBrutto() {
        return this.document.getCorrectionBrutto();
    }

    @Override
    public INumber getCorrectionVat() {
        return this.document.getCorrectionVat();
    }

    /**
     * Net correction plus VAT correction.
     */
    @Override
    public INumber getCorrectionTotal() {
        return this.getCorrectionNetto().add(this.getCorrectionVat());
    }

    @Override
    public void setOneTime(final boolean isOneTime) {
        try {
            this.document.setOneTime(isOneTime);
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void setRemarks(final String remarks) {
        this.document.setRemarks(remarks);
    }

    @Override
    public String getNotes() {
        return this.document.getRemarks();
    }

    @Override
    public void setLotHandler(final LotHandler callback) {
        this.documentCallback = callback;
    }

    @Override
    public LotHandler getLotHandler() {
        return this.documentCallback;
    }

    @Override
    public void setChangeListener(final ReceiptChangeListener hook) {
        this.documentHook = hook;
    }

    @Override
    public ReceiptChangeListener getChangeListener() {
        return this.documentHook;
    }

    @Override
    public void setActionHandler(final ReceiptActionHandler extension) {
        this.documentExtension = extension;
    }

    @Override
    public ReceiptActionHandler getActionHandler() {
        return this.documentExtension;
    }

    @Override
    public String getTypedDescription(final int index) {
        return this.document.getTypeDescription(index);

    }

    /**
     * Builds a FormulaDocument for each active line with a receipt record and a non-zero quantity,
     * first setting the record's status to the line id and its amounts to the quantity and net
     * unit price; with lots the record is reset.
     */
    public ArrayList<FormulaDocument> buildLotItems(final boolean forceDebt) {
        final ArrayList<FormulaDocument> documents = new ArrayList<FormulaDocument>();

        for (int n = 0; n < this.document.getItemCount(); n++) {
            final LineItem2 pozycja = this.document.getItem(n);
            if (pozycja.isActive() && pozycja.getReceipt() != null && !pozycja.getQuantity().isZero()) {
                final ReceiptRecord sl = pozycja.getReceipt();
                sl.setStatus(pozycja.getItemId());
                sl.setAmounts(pozycja.getQuantity(), pozycja.getNetUnitPrice());
                if (this.withLots) {
                    sl.reset();
                }
                documents.add(new FormulaDocument(sl, this.document, forceDebt, false));
            }
        }
        return documents;

    }

    public NumberingMode getReceiptMode() {
        if (this.document.getDocType().intValue() == 1015) {
            return this.receiptMode;
        } else {
            return NumberingMode.NONE;
        }

    }

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    @Override
    public PaymentInfo getPaymentInfo() {
        return this.document.getPaymentInfo();
    }

    @Override
    public int getCreateDocumentFlag() {
        return this.document.getCreateDocument();
    }

    @Override
    public int getOwnerCount() {
        return getCreateDocumentFlag();
    }

    /**
     * The name of the payment form matching the model's enabled payment info, or a fixed
     * placeholder text when none matches.
     */
    @Override
    public String getPaymentFormName() {
        final PaymentInfo paymentId = this.document.getPaymentInfo();
        if (paymentId != null && paymentId.isEnabled()) {
            final PaymentFormEditor3 rate = this.findMatchingRate(paymentId);
            if (rate != null) {
                return rate.getName();
            }
        }
        return "Nieustawiona";
    }

    /**
     * Holds at most one value: the matched form's data as an int.
     */
    @Override
    public Set getPaymentFormIds() {
        final Set hashSet = new HashSet();
        final PaymentInfo paymentId = this.document.getPaymentInfo();
        if (paymentId != null && paymentId.isEnabled()) {
            final PaymentFormEditor3 rate = this.findMatchingRate(paymentId);
            if (rate != null) {
                try {
                    hashSet.add(UdrIdFactoryProvider.create().toInt(rate.getData()));
                } catch (final Exception pks) {
                    pks.printStackTrace();
                }
            }
        }
        return hashSet;
    }

    /**
     * Searches the payment forms built from the discounts and the card, pump and coupon services
     * for one whose data equals the payment info's code; the first match wins, and any failure
     * gives null.
     */
    private PaymentFormEditor3 findMatchingRate(final PaymentInfo id) {
        PaymentFormEditor3 rate = null;
        try {
            final boolean d = MainApplication.getSessionManager().isMultipleCardPaymentServices();
            final PaymentMethod2[] ignore = MainApplication.getFuelPumpLink().getPaymentMethods();
            final Service2[] ignoreServ = MainApplication.getCouponPaymentServices().getServices();
            final PaymentFormList2 payMethods = ReceiptRefundFactory.createDocumentWithFlags(MainApplication.getDatabase().getDiscounts(), d, ignore, ignoreServ);
            final Value2 pidQuestionMark = id.getCode();
            INext: for (int n = 0; n < payMethods.getCount(); n++) {
                final PaymentFormEditor3 pe = payMethods.openEditor(n, false);
                if (pidQuestionMark.compareTo(pe.getData()) == 0) {
                    rate = pe;
                    break INext;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    @Override
    public DocumentTexts getTexts() {
        return this.document.getTasks();
    }

    @Override
    public DeliveryMethod getDeliveryMethod() {
        return new DeliveryMethod(this.document.getTasks().getValue3());
    }

    /**
     * Fills operator and shift from the cashier only when both are missing; the operator id goes
     * through setIssueDate, the setter the loader also uses for OperatorId.
     */
    @Override
    public void assignDefaults() {
        try {
            if ((this.document.getLotId() == null || this.document.getLotId().isNull())
                    && (this.document.getShiftId() == null || this.document.getShiftId().isNull())) {
                this.document.setIssueDate(MainApplication.getCoreService().getCashier().getSettings().getOperatorId());
                this.document.setShiftId(MainApplication.getCoreService().getCashier().getSettings().getShiftId());
            }
        } catch (final PosOperationException z) {
            z.printStackTrace();
        }
    }

    @Override
    public boolean isAutoConfirm() {
        return this.autoConfirm;
    }

    @Override
    public boolean isIdSuppressed() {
        return this.document.isIdSuppressed();
    }

    @Override
    public boolean isSaved() {
        return this.saved;
    }

    @Override
    public void setSaved(final boolean saved) {
        this.saved = saved;
    }

    @Override
    public boolean isCopied() {
        return this.copied;
    }

    @Override
    public boolean isExternal() {
        return this.document.isExternal();
    }

    public boolean isTransferred() {
        return this.transferred;
    }

    /**
     * Documents with ext type 0 and a description 139 cannot be edited.
     */
    @Override
    public boolean canEdit() {
        if (this.getExtType() == 0 && this.getTypedDescription(139) != null) {
            return false;
        }
        return true;
    }

    public void assignLotOrder() throws DataException {
        if (this.getId() == null) {
            return;
        }
        boolean z = false;
        try {
            z = this.getDocumentType() == 33 && this.getExtType() == 0 && this.getTypedDescription(139) == null;
        } catch (final Exception e) {
            e.printStackTrace();
            z = false;
        }
        if ((this.getDocumentType() == 33 && this.getExtType() == 1) || z || this.getDocumentType() == 1003) {
            final ArrayList<Value2> ids = new ArrayList<Value2>();
            for (int j = 0; j < this.getLineItems().getCount(); j++) {
                ids.add(this.getLineItems().getProductId(j));
            }
            int cnt = 0;
            for (int n = 0; n < this.getLineItems().getCount(); n++) {
                if (this.getLineItems().isLocked(n) && cnt < ids.size()) {
                    final DocumentItem item = this.getLineItems().getItem(n);
                    item.setLotId(ids.get(cnt));
                    try {
                        item.setActive(false);
                    } catch (final DocumentException e) {
                        throw new DataException(e.getMessage(), e);
                    }
                    cnt++;
                }

            }

        }

    }

    @Override
    public String getNote() {
        return this.note;
    }

    @Override
    public void setNote(final String aNote) {
        this.note = aNote;
    }

    private Integer inventoryType = null;

    @Override
    public void setInventoryType(final int type) {
        this.inventoryType = Integer.valueOf(type);
    }

    @Override
    public Integer getInventoryType() {
        return this.inventoryType;
    }

    /**
     * A live view: counts and lines come from the current model on each call.
     */
    @Override
    public DocumentPositions getPositions() {
        return new DocumentPositions() {
            @Override
            public int getCount() {
                return document.getItemCount();
            }

            @Override
            public LineItem2 getPosition(final int index) {
                return document.getItem(index);
            }
        };
    }

    /**
     * The NIP is kept as the document's note, which the waste document view shows as "NIP".
     */
    @Override
    public void setCustomerNip(final String nip) {
        this.note = nip;
    }

    private boolean fiscal = false;
    private boolean reversed = false;
    private boolean cancellable = false;

    /**
     * The editor holds its document from construction; ReceiptDocumentBuilder builds and loads its
     * sale document here.
     */
    @Override
    public void prepare() throws DataException {
    }

    @Override
    public String getSeries() {
        return null;
    }

    @Override
    public String getFullNumber() {
        return null;
    }

    @Override
    public void setFiscal(final boolean fiscal) {
        this.fiscal = fiscal;
    }

    @Override
    public void setDueDate(final CalendarDate date) throws DataException {
        this.document.setDueDate(date);
    }

    @Override
    public CardSession getCardSession() {
        return null;
    }

    @Override
    public CardSession getSecondCardSession() {
        return null;
    }

    @Override
    public INumber getRoundedAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getPaidAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getChangeAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getBalanceAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public void setCancellable(final boolean cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    /**
     * The base editor has no step of its own to finish.
     */
    @Override
    public void finish() throws DocumentServiceException {
    }

    /**
     * True when any line has at least one lot allocation.
     */
    @Override
    public boolean hasLots() {
        for (int n = 0; n < this.document.getItemCount(); n++) {
            if (this.document.getItem(n).getLotAllocations().length > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ValueList3 getAddedLines() {
        return null;
    }

    @Override
    public ValueList3 getRemovedLines() {
        return null;
    }

    /**
     * The description that setDescription stores.
     */
    @Override
    public String getDescription() {
        return this.document.getDescriptionText();
    }

    @Override
    public int getRevision() {
        return this.document.getRevision() == null ? 0 : this.document.getRevision().intValue();
    }

    @Override
    public INumber getTotalValue() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalValue2() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public DocumentHandler getDocumentHandler() {
        return null;
    }

    @Override
    public Company getBuyerAddress() {
        return null;
    }

    @Override
    public INumber getTotalCost() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalCostNet() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getRoundedTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getChangeTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isTaxEnabled() {
        return false;
    }

    @Override
    public INumber getCostTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCostNetTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getBalanceA() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getBalanceB() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getBalanceC() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getBalanceD() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isFiscalLocked() {
        return false;
    }

    @Override
    public PointsRuleOptions getFlags2() {
        return null;
    }

    /**
     * Prints with the type's template; prices and values are filled when the type prints its
     * price columns (isMultiple, as the type's column set and totals read it).
     */
    @Override
    public void print(final DeliveryDocumentType type, final EventQueueCallback progress) throws PrintException {
        try {
            MainApplication.getAppListener().printTemplate(type.createDefaultPanel(), new DeliveryDocumentFields(this.document, this.selection, this.ownerContext, type.getTitle(), this.document.getCaption(), type.isMultiple()), false, progress);
        } catch (final FormatException e) {
            throw new PrintException(e.getLocalizedMessage(), e);
        }
    }

    private boolean autoNumbering = false;

    @Override
    public void setAutoNumbering(final boolean autoNumbering) {
        this.autoNumbering = autoNumbering;
    }

    /**
     * Before acceptance, as before a save: refused when the stored document was changed by
     * others since it was loaded.
     */
    @Override
    public void validate() throws DataException {
        this.checkNotModifiedByOthers();
    }

    @Override
    public boolean isPriceLevelVisible() {
        return false;
    }

    @Override
    public boolean isClosedPeriodEnforced() {
        return false;
    }

    private SourceDocumentRef sourceDocument = null;
    private final DeliveryOptions options = new DeliveryOptions();
    private final DeliveryRecipient recipient = new DeliveryRecipient();
    private final DeliveryDefinition definition = new DeliveryDefinition();
    private final DeliveryDistribution distribution = new DeliveryDistribution();
    private AdditionalInfo additionalInfo = null;
    private int roundingMode = 0;

    /**
     * The source document by its id (sourceDocId, set by setSourceId and copyFrom), or null.
     */
    @Override
    public SourceDocumentRef getSourceDocument() {
        if (this.sourceDocId == null) {
            return null;
        }
        if (this.sourceDocument == null || this.sourceDocument.getId() != this.sourceDocId) {
            this.sourceDocument = new SourceDocumentRef(this.sourceDocId);
        }
        return this.sourceDocument;
    }

    @Override
    public Value2 getSourceDocumentNumber() {
        return this.sourceDocId;
    }

    /**
     * The customer order the document realizes: the same source id that toDocumentStruct writes
     * as OrderFromCustomerDocumentId.
     */
    @Override
    public SourceDocumentRef getSourceOrder() {
        return this.getSourceDocument();
    }

    /**
     * The operator whose id the document holds (getLotId returns the operator id the
     * constructors pass in), looked up in the operators list.
     */
    @Override
    public Operator2 getOperator() {
        try {
            return MainApplication.getDatabase().getCustomers().findOperator(this.document.getLotId());
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean needsReset() {
        return this.isModified();
    }

    /**
     * Drops the unsaved changes by loading the stored document again.
     */
    @Override
    public void reset() throws DataException {
        this.reloadItems();
        this.setModified(false);
    }

    /**
     * 0 when the prices include tax (gross), 1 when they are net, as the tax mode combo of the
     * editors lists them.
     */
    @Override
    public int getTaxMode() {
        return this.isGrossPrices() ? 0 : 1;
    }

    @Override
    public DeliveryOptions getOptions() {
        return this.options;
    }

    /**
     * The document number, written before each imported line's note.
     */
    @Override
    public String getPrefix() {
        return this.getDocNumber();
    }

    /**
     * Marks the document changed, so the save that follows writes the values just set.
     */
    @Override
    public void commitChanges() throws DataException {
        this.setModified(true);
    }

    /**
     * Loads the stored document again and takes over its content.
     */
    @Override
    public void reloadItems() throws DataException {
        try {
            final FieldAccessor query = ((DocumentService) MainApplication.getDatabase()).loadDocument(this.getId(), (AwaitableProgress) null);
            final DeliveryDocument stored = DocumentFactory2.createDocumentFromQuery(query, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            this.replaceDocument(stored);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DeliveryDocument getSavedDocument() {
        return this;
    }

    /**
     * Only another DeliveryDocumentEditor is adopted: its model itself becomes this editor's
     * model, rewired to this editor, and summary is re-read.
     */
    @Override
    public void replaceDocument(final DeliveryDocument source) {
        if (source instanceof DeliveryDocumentEditor) {
            this.document = ((DeliveryDocumentEditor) source).document;
            this.summary = this.document.getSummary();
            this.document.setContext(new ItemChangeRelay(this));
        }
    }

    @Override
    public DeliveryRecipient getRecipient() {
        return this.recipient;
    }

    @Override
    public DeliveryDefinition getDefinition() {
        return this.definition;
    }

    @Override
    public DeliveryDistribution getDistribution() {
        return this.distribution;
    }

    @Override
    public AdditionalInfo getAdditionalInfo() {
        return this.additionalInfo;
    }

    /**
     * The price mode is the price type (see setPriceType).
     */
    @Override
    public void setPriceMode(final int priceMode) {
        this.setPriceType(priceMode);
    }

    /**
     * 0 sets gross prices, 1 net prices (see getTaxMode).
     */
    @Override
    public void setVatMode(final int vatMode) {
        this.setAllTaxIncluded(vatMode == 0);
    }

    @Override
    public void setRoundingMode(final int roundingMode) {
        this.roundingMode = roundingMode;
    }

}
