package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The receipt editor: the sale engine that edits one receipt document (Receipt5) with the
 * product catalogue, payments, printer and database services it is handed. Created by
 * ReceiptRefundFactory (new receipt or one read from a record) and by ReceiptRefundEditor.
 */
public class ReceiptEditor2 implements SaleTransaction {

    /** The edited receipt document. */
    Receipt5 receipt;

    private final ProductCatalog4 productCatalog;
    private IngredientCheckMode editAll;
    final ReceiptController printer;
    private boolean priceChange;
    private final boolean modeFiscal;
    private final boolean modeGastro;
    private final PosSession2 cashier;
    /** Terminal of the sale; its load session serves prepaid products (ReceiptLineScanner). */
    final TerminalDevice fiscal;
    private final ServiceRegistry services;
    private final boolean stockSales;
    private final boolean editPrices;
    private final boolean allowDiscounts;
    /** Cashier events of the POS, told when the receipt is closed (SaveAndPrintTask). */
    final pl.com.galnolix.cashierevents.CashierEventSource cashierEventListener;
    final CurrencyCatalog currencyCatalog;
    private final FieldGroup fieldGroup;
    private final ViewState viewState;
    private final KitchenService kitchenService;
    /** Where the kitchen send results are shown (KitchenMessageTask). */
    final KitchenChannel kitchenChannel = new KitchenChannel();
    private final boolean obligatoryBonus;
    private final boolean roundRequired;
    private final Company company;
    private final boolean roundCash;
    private final INumber maxPriceChange;
    private final INumber maxDiscountChange;
    private final boolean useCache;
    private CheckIngredientsMode checkIngredientsMode;
    private final PriceSource priceSource;
    private final boolean editComment;
    private final boolean canSetPrice;
    private final boolean allowFullPayment;
    private final boolean isRefund;
    private final boolean priceReloadAllow;
    private final boolean priceReloadUserDecidesAllow;
    private final boolean priceSetInReturnAllow;
    private final LotSelectMode lotSelectMode;
    private final CashLimitChecker limitChecker;

    /** Stage of the save-and-print run (SaveAndPrintTask). */
    SaveAndPrintState status = null;
    /** Set once the receipt is closed. */
    boolean closed = false;
    /** The top-up session of this receipt's prepaid lines, and its bill sessions, settled with it. */
    PrepaidSession prepaidSession = null;
    BillSession[] prepaidSessions = null;
    /** Numbering of the receipt (its system number). */
    Numbered receiptNumbering = null;
    /** Manual discount set through applyDiscount, read by DiscountInfo. */
    DiscountMode discountType = null;
    /** Document linked with this one (WzDocumentView); none is linked until one is set. */
    Receipt5 linkedDocument = null;
    /**
     * The receipt this editor was opened from (the refunded or copied receipt), set by the opener
     * (ReceiptRefundEditor); SaveAndPrintTask updates and reports it when the document closes.
     */
    Receipt5 sourceReceipt = null;
    /** Finishes the saved document before its note is printed (SaveAndPrintTask). */
    final CashierDocumentFinisher documentFinisher = new CashierDocumentFinisher(this);
    INumber discountValue = TNumbersFactory.ZERO;
    DiscountKind discountKind = null;
    /** Price level set on the receipt, read by FallbackRule; null = none. */
    Integer priceLevel = null;
    /** Ids of frozen receipts taken over by this receipt (ImportItemsTask). */
    final HashSet frozenReceiptIds = new HashSet();
    /** Set by ImportOrderItemsTask when the imported order asks for a save. */
    boolean saveRequested = false;
    /** Set when the sale's customer record took a new licence plate or driver name. */
    boolean customerModified = false;
    /** Ingredient sales of the receipt (getIngredientSales). */
    private final List ingredientSales = new ArrayList();
    /** Loyalty ids of the connected documents (getConnectedIds). */
    private String[] connectedIds = new String[0];
    /** Edit lock held while the receipt is saved and printed (SaveAndPrintTask). */
    final EditState editState = new EditState();
    /** Payment documents (KP) made for this sale, in the order they were added. */
    private final ArrayList paymentDocuments = new ArrayList();

    /** Line being entered (barcode/keyboard input). */
    private final ReceiptLineList inputLine = new ReceiptLineList(this);
    private final ArrayList receipts = new ArrayList();
    /** Customer and loyalty card of the receipt (getTransactionContext). */
    private ReceiptCustomer customer = null;
    /** Payer of the receipt (getCheckout). */
    private PayerSelector payer = null;
    /** Payment session of the receipt (getSession). */
    private ReceiptPayments payments = null;
    /** Loyalty discount session of the receipt's customer card, set by its ReceiptCustomer. */
    private Transaction2 discountCard = null;
    /** Payment forms used on the receipt, with their names, in the order they were used. */
    private final java.util.LinkedHashMap paymentTypes = new java.util.LinkedHashMap();

    /** A new sale is a retail receipt until setDocumentType changes it. */
    private DocumentType documentType = DocumentType.SprzedazDet;
    private PrintFormat printFormat = null;
    private ReceiptState state = null;
    private SaleStatus saleStatus = null;
    private CouponStatus couponStatus = null;
    private int saleState = 0;
    private boolean saleFlag = false;
    DocumentType6 saleFlagType = null;
    private boolean printSkipped = false;
    private boolean dirty = false;
    /**
     * Set when the lines, discounts or payments of the sale change; cleared when a receipt is
     * (re)loaded and when the sale is saved (CancelReceiptListener asks before dropping changes).
     */
    private boolean modified = false;
    private boolean fiscalized = false;
    private boolean tagsFlag = false;
    private boolean textsFlag = false;
    private boolean cancelled = false;
    private boolean finished = false;
    private int receiptId = 0;
    private int selectedIndex = -1;
    private int saleCounter = 0;
    private String saleInfo = null;
    private String saleKey = null;
    private String saleText = null;
    private String receiptComment = null;
    private String receiptMemo = null;
    private String[] pendingLines = new String[0];
    private INumber total = null;
    private INumber vatBase = TNumbersFactory.ZERO;
    /** Copy of the receipt taken by beginUpdate, put back by cancelUpdate. */
    private Receipt5 updateCopy = null;

    public ReceiptEditor2(Receipt5 receipt, ProductCatalog4 productCatalog, IngredientCheckMode editAll, ReceiptController printer, boolean priceChange, boolean modeFiscal, boolean modeGastro, PosSession2 cashier, TerminalDevice fiscal, ServiceRegistry services, boolean allowDiscounts, boolean editPrices, boolean stockSales, pl.com.galnolix.cashierevents.CashierEventSource cashierEvents, CurrencyCatalog currencyCatalog, FieldGroup fieldGroup, ViewState viewState, KitchenService kitchenService, boolean obligatoryBonus, boolean roundRequired, Company company, boolean roundCash, INumber maxDiscountChange, INumber maxPriceChange, boolean useCache, CheckIngredientsMode checkIngredientsMode, PriceSource priceSource, boolean editComment, boolean canSetPrice, boolean allowFullPayment, boolean isRefund, boolean priceReloadAllow, boolean priceReloadUserDecidesAllow, boolean priceSetInReturnAllow, LotSelectMode lotSelectMode, CashLimitChecker limitChecker) throws ReceiptEditingException {
        if (receipt == null) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_CANNOT_BE_NULL);
        }
        this.receipt = receipt;
        this.productCatalog = productCatalog;
        this.editAll = editAll;
        this.printer = printer;
        this.priceChange = priceChange;
        this.modeFiscal = modeFiscal;
        this.modeGastro = modeGastro;
        this.cashier = cashier;
        this.fiscal = fiscal;
        this.services = services;
        this.stockSales = stockSales;
        this.editPrices = editPrices;
        this.allowDiscounts = allowDiscounts;
        this.cashierEventListener = cashierEvents;
        this.currencyCatalog = currencyCatalog;
        this.fieldGroup = fieldGroup;
        // The editor's price level, when set, wins over the given view state.
        this.viewState = new FallbackRule(this, viewState);
        this.kitchenService = kitchenService;
        this.obligatoryBonus = obligatoryBonus;
        this.roundRequired = roundRequired;
        this.company = company;
        this.roundCash = roundCash;
        this.maxPriceChange = maxPriceChange;
        this.maxDiscountChange = maxDiscountChange;
        this.useCache = useCache;
        this.checkIngredientsMode = checkIngredientsMode;
        this.priceSource = priceSource;
        this.editComment = editComment;
        this.canSetPrice = canSetPrice;
        this.allowFullPayment = allowFullPayment;
        this.isRefund = isRefund;
        this.priceReloadAllow = priceReloadAllow;
        this.priceReloadUserDecidesAllow = priceReloadUserDecidesAllow;
        this.priceSetInReturnAllow = priceSetInReturnAllow;
        this.lotSelectMode = lotSelectMode;
        this.limitChecker = limitChecker;
        this.receipts.add(receipt);
        this.receiptNumbering = new SequenceNumberProvider(this);
    }

    /**
     * Editor of a receipt read from its record: the document is created as a receipt and filled
     * from the record; no cash limit is checked.
     */
    public ReceiptEditor2(FieldAccessor record, ProductCatalog4 productCatalog, IngredientCheckMode editAll, ReceiptController printer, boolean priceChange, boolean modeFiscal, boolean modeGastro, PosSession2 cashier, TerminalDevice fiscal, ServiceRegistry services, boolean stockSales, boolean editPrices, boolean allowDiscounts, pl.com.galnolix.cashierevents.CashierEventSource cashierEvents, CurrencyCatalog currencyCatalog, FieldGroup fieldGroup, ViewState viewState, KitchenService kitchenService, boolean obligatoryBonus, boolean roundRequired, Company company, boolean roundCash, INumber maxPriceChange, INumber maxDiscountChange, boolean useCache, CheckIngredientsMode checkIngredientsMode, PriceSource priceSource, boolean editComment, boolean canSetPrice, boolean isRefund, boolean allowFullPayment, boolean currencyEnabled, boolean priceSetInReturnAllow, LotSelectMode lotSelectMode) throws ReceiptEditingException {
        this(readReceipt(record), productCatalog, editAll, printer, priceChange, modeFiscal, modeGastro, cashier, fiscal, services, stockSales, editPrices, allowDiscounts, cashierEvents, currencyCatalog, fieldGroup, viewState, kitchenService, obligatoryBonus, roundRequired, company, roundCash, maxPriceChange, maxDiscountChange, useCache, checkIngredientsMode, priceSource, editComment, canSetPrice, allowFullPayment, isRefund, currencyEnabled, false, priceSetInReturnAllow, lotSelectMode, null);
        try {
            // a frozen receipt's entry in the frozen receipts list (getFields)
            if (record.hasValue("ContainerId"))
                this.receiptId = record.getInteger("ContainerId").intValue();
        } catch (DataException ex) {
            throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR, ex, ex.getMessage());
        }
    }

    private static Receipt5 readReceipt(FieldAccessor record) throws ReceiptEditingException {
        try {
            // the receipt with its lines, as a receipt is read from its row
            return ReceiptRefundFactory.createReceiptFromRecord(record);
        } catch (Exception ex) {
            throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR, ex, ex.getMessage());
        }
    }

    /** Replaces the edited receipt by a new one, with new editing modes; the editor is reopened. */
    public void reload(Receipt5 newReceipt, IngredientCheckMode editAll, boolean priceChange, CheckIngredientsMode checkIngredientsMode) throws ReceiptEditingException {
        if (newReceipt == null) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_CANNOT_BE_NULL);
        }
        this.receipt = newReceipt;
        this.customer = null;
        this.payer = null;
        this.payments = null;
        this.discountCard = null;
        this.prepaidSession = null;
        this.prepaidSessions = null;
        this.paymentTypes.clear();
        this.editAll = editAll;
        this.priceChange = priceChange;
        this.checkIngredientsMode = checkIngredientsMode;
        this.receipts.clear();
        this.receipts.add(newReceipt);
        this.inputLine.clear();
        this.closed = false;
        this.finished = false;
        this.cancelled = false;
        this.status = null;
        this.selectedIndex = -1;
        this.discountType = null;
        this.discountValue = TNumbersFactory.ZERO;
        this.frozenReceiptIds.clear();
        this.receiptNumbering = new SequenceNumberProvider(this);
        this.dirty = true;
        this.modified = false;
    }

    /** Sets the receipt id given by the receipt id generator. */
    public void setReceiptIdDirect(int id) {
        this.receiptId = id;
    }

    /** Releases the editor: the input line is cleared and the receipt closed for editing. */
    @Override
    public void dispose() {
        this.inputLine.clear();
        this.closed = true;
    }

    public void close() {
        dispose();
    }

    /** Starts the sale: the receipt is open for editing and no end of it is recorded. */
    @Override
    public void begin() throws ReceiptEditingException {
        if (this.finished) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        this.inputLine.clear();
        this.closed = false;
        this.cancelled = false;
        this.status = null;
        this.selectedIndex = -1;
        this.dirty = true;
    }

    @Override
    public Transaction2 getTransaction() {
        return this.discountCard;
    }

    /** The receipt's number and date as named nodes (WzDocumentView). */
    ReceiptXmlData getXmlData() {
        return new ReceiptXmlData(this.receipt);
    }

    /** The document linked with this one; null when none is. */
    Receipt5 getLinkedDocument() {
        return this.linkedDocument;
    }

    /** Sets the loyalty discount session of the receipt; null drops it. */
    void setTransaction(Transaction2 session) {
        this.discountCard = session;
        this.dirty = true;
    }

    ReceiptLineList getInputLine() {
        return this.inputLine;
    }

    /** The bill sessions of the receipt: one of each bill service, opened at the first call and kept until the receipt closes. */
    BillSession[] getPrepaidSessions() {
        if (this.prepaidSessions == null && this.services != null) {
            List<BillSession> sessions = new ArrayList<>();
            for (Service2 service : this.services.getServices()) {
                try {
                    if (service instanceof BillReader) {
                        sessions.add(((BillReader) service).getPaymentHandler());
                    }
                } catch (DeviceException2 ex) {
                    ReceiptRefundFactory.getSettings().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
                }
            }
            this.prepaidSessions = sessions.toArray(new BillSession[0]);
        }
        return this.prepaidSessions == null ? new BillSession[0] : this.prepaidSessions;
    }

    /** The top-up session of the receipt's prepaid lines: opened on the terminal at the first one and kept until the receipt closes. */
    PrepaidSession getLoadSession() throws DeviceException2 {
        if (this.prepaidSession == null) {
            this.prepaidSession = this.fiscal.getLoadHandler();
        }
        return this.prepaidSession;
    }

    /** The receipt's top-up and bill sessions that hold a purchase, accepted with its payment or cancelled with it. */
    PaymentSession3[] getOpenPrepaids() {
        List<PaymentSession3> open = new ArrayList<>(java.util.Arrays.asList(getPrepaidSessions()));
        open.add(this.prepaidSession);
        open.removeIf(s -> s == null || (s.getState() != SessionState.ss_2Active && s.getState() != SessionState.ss_3Accepted));
        return open.toArray(new PaymentSession3[0]);
    }

    /** The receipt's payment forms as tender types (the two lists stand in the same order). */
    TenderType2[] getTenders() {
        List<TenderType2> tenders = new ArrayList<>();
        for (Object type : this.paymentTypes.keySet()) {
            tenders.add(TenderType2.values()[((PaymentFormType) type).ordinal()]);
        }
        return tenders.toArray(new TenderType2[0]);
    }

    /** Clears the manual discount of the receipt. */
    void resetDiscountState() {
        this.discountType = null;
        this.discountValue = TNumbersFactory.ZERO;
        this.discountKind = null;
        this.dirty = true;
    }

    /** Lowest receipt value a card payment is accepted from (Application/MinCardPaymentValue). */
    INumber getMinCardPayment() {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getMinCardPaymentValue();
    }

    /** Records a payment form used on the receipt, under its name. */
    void registerPaymentType(PaymentFormType type, String name) {
        if (type != null) {
            this.paymentTypes.put(type, name);
            this.dirty = true;
        }
    }

    // ---- values read by LoyaltyTransInfoAdapter and the refund editor

    INumber getTotalValue() {
        INumber value = this.receipt.getTotal();
        return value == null ? TNumbersFactory.ZERO : value;
    }

    @Override
    public INumber getPaidAmount() {
        INumber value = this.receipt.getPaidTotal();
        return value == null ? TNumbersFactory.ZERO : value;
    }

    INumber getBonusValue() {
        INumber value = this.receipt.getTotalDiscount();
        return value == null ? TNumbersFactory.ZERO : value;
    }

    INumber getCancelledValue() {
        INumber value = this.receipt.getDiscountTotal();
        return value == null ? TNumbersFactory.ZERO : value;
    }

    INumber getReceiptValue() {
        return getPaidAmount();
    }

    INumber getServiceValue() {
        return getTotalValue();
    }

    INumber getPointsValue() {
        INumber value = this.receipt.getSubtotal();
        return value == null ? TNumbersFactory.ZERO : value;
    }

    void setTotal(INumber total) {
        this.total = total;
        this.dirty = true;
    }

    /** The rules applied on the sale are the receipt's rule documents (saved as its LoyaltyWebRules). */
    void setLines(ArrayList list) {
        this.receipt.setDiscounts(list == null ? new ArrayList() : list);
        this.dirty = true;
        this.modified = true;
    }

    ArrayList getOrderItems() {
        return this.receipt.getSummaryLines();
    }

    void addOrderItem(ReceiptSummaryLine line) {
        this.receipt.addSummaryLine(line);
    }

    void clearOrderItems() {
        ArrayList items = this.receipt.getSummaryLines();
        if (items != null) {
            items.clear();
        }
    }

    /** Removes all lines of the receipt; its payer and payments stay (WzDocumentView, petrol WZ). */
    void removeItems() {
        getLines().clear();
    }

    ArrayList getReceiptList() {
        return this.receipt.getItemsList();
    }

    ReceiptTotals getFiscalItems() throws ReceiptEditingException {
        return this.receipt.getTotals();
    }

    ReceiptTotals getFiscalItemsCopy() throws ReceiptEditingException {
        return this.receipt.getTotalsCopy();
    }

    VdprMode getDocumentSettings() {
        return this.receipt.getVdpr();
    }

    String[] getDeliveryTexts() {
        String[] texts = this.receipt.getTexts();
        return texts == null ? new String[0] : texts;
    }

    void setPendingMessages(String[] messages) {
        this.receipt.setTexts(messages);
    }

    void setPendingLines(String[] lines) {
        this.pendingLines = lines == null ? new String[0] : lines;
    }

    CalendarDate getReceiptView() {
        return this.receipt.getRate();
    }

    UUID getReceiptUuid() {
        return this.receipt.getUuid();
    }

    int getReceiptIdValue() {
        return this.receiptId;
    }

    int getReceiptIdInt() {
        return this.receipt.getIndex();
    }

    int getContainerState() {
        return this.receiptId;
    }

    String getReceiptTitle() throws ReceiptException2 {
        return this.receipt.getName();
    }

    String getItemsText() throws ReceiptException2 {
        return this.receipt.getLabel();
    }

    String getPaymentNote() {
        return this.receipt.getHeaderText();
    }

    @Override
    public String getFormattedNumber() {
        return this.receipt.getFooterText();
    }

    /** Keeps the loyalty server's transaction id (utn) on the receipt (LoyaltyTransactionId). */
    void setReceiptFooter(String text) {
        this.receipt.setCashierName(text);
    }

    String getCommentLine() {
        return this.receipt.getTrailer();
    }

    /** The vehicle's licence plate (CarLicensePlate), which a VAT invoice made from the receipt takes. */
    String getStoredReceiptId() {
        return this.receipt.getLicensePlate();
    }

    String getSecondNote() {
        return this.receipt.getNoteB();
    }

    /** The vehicle type (CarType), which a VAT invoice made from the receipt takes. */
    String getThirdNote() {
        return this.receipt.getSerial();
    }

    /** Clears the three notes a VAT invoice takes from the receipt (getPaymentNote, getStoredReceiptId, getThirdNote). */
    void clearPrinterTexts() {
        this.receipt.setHeaderText(null);
        this.receipt.setLicensePlate(null);
        this.receipt.setSerial(null);
    }

    /**
     * Prints copies of the product's label with the line's quantity and price (the label's
     * quantity and amount-due references), as PriceCheckPanel.printLabels prints a product label.
     */
    void printLabel(Value2 productId, INumber quantity, INumber price, int copies, boolean forceAddition)
            throws ReceiptEditingException, MessageException, ShiftException, CategoryException, ProductSaveException, LabelException {
        ConfigurableLabel labelPrinter = pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager();
        if (labelPrinter == null)
            throw new ReceiptEditingException(ReceiptError.NO_LABEL_PRINTER_DEFINED);
        Receipt14 product = ComponentFactory4.createRunnerFromData(ReceiptRefundFactory.getSession().getDevice().getRecord(productId),
                pl.com.galnolix.pcpos7.application.main.PosServices.createItemProvider(),
                pl.com.galnolix.pcpos7.application.main.PosServices.createPosProvider(), null);
        // rate of the EUR currency, as every label print passes it
        INumber rate = TNumbersFactory.createNumber(0);
        for (Currency4 currency : ReceiptRefundFactory.getSession().getCards().getLineItems()) {
            if (currency.getCode().equals("EUR"))
                rate = currency.getRate();
        }
        labelPrinter.printPage(new ProductRefValues(product, rate, quantity, price), copies, forceAddition);
    }

    /**
     * Splits the given positions so that the amount is allocated on whole parts of them
     * (RebateSplitter.findRebateSplit); null when no split matches. The part left on a line is an
     * approved entry of it.
     */
    PointsSplit applyPromotions(ArrayList positions, INumber amount, INumber paid) {
        return RebateSplitter.findRebateSplit(positions, amount, paid, true);
    }

    /** Splits one position: the given points stay on its line, the rest is split off (RebateSplitter.splitWhole). */
    PointsSplit applyPromotion(ReceiptPosition2 position, INumber points) {
        return RebateSplitter.splitWhole(position, points, true);
    }

    /**
     * Puts a split on the receipt lines as RebateSplitter.applySplit puts it on the allocation
     * rows: direct entries and unflagged deferred entries set the quantity of their line, flagged
     * deferred entries add a line of the same product and price as their item (found by its uuid,
     * as the entry's index may already name the new row) with their quantity.
     */
    void addPromotion(PointsSplit split) throws ReceiptException2, ReceiptEditingWarning {
        for (PointsEntry entry : split.directEntries) {
            setLineQuantity(entry.index, entry.points);
        }
        for (PointsEntry entry : split.deferredEntries) {
            if (!entry.flagged) {
                setLineQuantity(entry.index, entry.points);
                continue;
            }
            ReceiptItem5 line = findLine(entry.accountId);
            ReceiptItem5 part = this.receipt.getCurrentItem();
            part.setProduct(line.getProduct());
            part.setPrice(line.getPrice());
            part.setQuantity(entry.points);
            this.receipt.addItem(part, false);
        }
        this.dirty = true;
    }

    private ReceiptItem5 findLine(UUID uuid) throws ReceiptException2 {
        for (int i = 0; i < this.receipt.getCount(); i++) {
            if (uuid.equals(this.receipt.getItemAt(i).getUuid())) {
                return this.receipt.getItemAt(i);
            }
        }
        throw new ReceiptException2(SaleErrorCode.ITEM_NOT_FOUND);
    }

    private void setLineQuantity(int index, INumber quantity) throws ReceiptException2 {
        ReceiptItem5 line = this.receipt.getLineItem(index);
        line.setQuantity(quantity);
        this.receipt.setLineItem(index, line);
    }

    /** Detaches the customer and its card from the receipt (WzDocumentView). */
    void unlinkCustomer() {
        this.receipt.clearCustomer();
        this.dirty = true;
    }

    /** Sets the receipt's customer card code (its getSeriesName); the unlink clears it with "". */
    void setCustomerCode(String code) {
        this.receipt.setSeriesName(code);
    }

    /** True when stock is checked per ingredient, on the same two modes as the line editor's check. */
    boolean isIngredientCheckEnabled() {
        return this.editAll == IngredientCheckMode.NO_CHECK_INGREDIENTS
                || this.checkIngredientsMode == CheckIngredientsMode.YES_CHECK_INGREDIENTS;
    }

    /** Ingredient sales saved with a document made from this receipt; nothing collects them yet. */
    List getIngredientSales() {
        return this.ingredientSales;
    }

    /** Ids of the documents connected with this sale in the loyalty service; none are kept yet. */
    String[] getConnectedIds() {
        return this.connectedIds;
    }

    /**
     * Ends the loyalty transaction of the sale for a document printed from it.
     */
    void commitLoyalty(PromotionEntry[] coupons, PromotionEntry[] vouchers, int documentNumber, int documentType, String[] connectedIds) {
        if (getTransaction() != null) {
            getTransaction().finish(new LoyaltyTransInfoAdapter(this, DocumentType6.INVOICE_VAT));
        }
    }

    /**
     * The receipt's service request id (Receipt7 keeps it under getFiscalSign and saves it as
     * ServiceRequestId, description kind 49).
     */
    String getVoucherNumber() {
        return this.receipt.getFiscalSign();
    }

    /** Prepaid voucher service with which a sold prepaid product's code is registered. */
    private final VoucherRegistration voucherService = new VoucherRegistration();

    VoucherRegistration getVoucherService() {
        return this.voucherService;
    }

    /** Keeps the pending offline loyalty request number (ServiceRequestId); null clears it. */
    void setReceiptComment(String text) {
        this.receiptComment = text;
        this.receipt.setFiscalSign(text);
    }

    void setReceiptMemo(String text) {
        this.receiptMemo = text;
        this.receipt.setNoteA(text);
    }

    String getReceiptMemo() {
        return this.receiptMemo;
    }

    void setFiscalized(boolean state) {
        this.fiscalized = state;
    }

    void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    int getSelectedIndex() {
        return this.selectedIndex;
    }

    OperatorSession3 getItemsModel() {
        return getOperatorSession();
    }

    /** The receipt's database id. */
    Value2 getReceiptId() {
        return this.receipt.getId();
    }

    /** True while a manual discount is set on the whole receipt (applyDiscount). */
    boolean hasDocumentDiscount() {
        return this.discountType != null;
    }

    /** True once a customer card number is assigned to the receipt's customer. */
    boolean hasCustomerCard() {
        return this.customer != null && this.customer.getCardNumber().length() > 0;
    }

    /** Highest value of the receipt (Application/MaxReceiptValue); zero means no limit. */
    INumber getMaxReceiptValue() {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getMaxReceiptValue();
    }

    /** Highest price entered for a line (Application/MaxItemValue). */
    INumber getMaxPrice() {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getMaxItemValue();
    }

    /** Highest quantity entered for a line (Application/MaxItemQuantity). */
    INumber getMaxQuantity() {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getMaxItemQuantity();
    }

    /**
     * Starts a change of the receipt that is kept by endUpdate or taken back whole by
     * cancelUpdate: a copy of the receipt is held until then.
     */
    void beginUpdate() {
        this.updateCopy = this.receipt.copy(true);
    }

    /** Keeps the change started by beginUpdate. */
    void endUpdate() {
        this.updateCopy = null;
        this.dirty = true;
    }

    /** Puts the receipt back as it was at beginUpdate. */
    void cancelUpdate() {
        if (this.updateCopy == null) {
            return;
        }
        try {
            this.receipt.mergeFrom(this.updateCopy, true);
        } finally {
            this.updateCopy = null;
        }
    }

    // ---- SaleContext

    @Override
    public boolean isPrintSkipped() {
        return this.printSkipped;
    }

    @Override
    public int getDocumentNumber() {
        return this.receiptId;
    }

    @Override
    public int getStationNumber() {
        Integer pos = this.receipt.getPosNumber();
        return pos == null ? 0 : pos.intValue();
    }

    /**
     * Closes the document as the given type: it is saved inactive, printed (unless printing is
     * skipped) and marked closed; the screen hears every stage and close at the end. A sale is
     * closed by ReceiptCloseTask (printed on the fiscal printer, saved active); a document opened
     * from another receipt (ReceiptRefundEditor sets sourceReceipt) prints its note
     * (SaveAndPrintTask).
     */
    @Override
    public void print(SaleScreen screen, DocumentFactory5 loyalty, DocumentType6 type) {
        // the payment dialog prints every sale as RECEIPT: the kind the sale was accepted as (setSaleFlag) stays
        if (!this.saleFlag) {
            this.saleFlagType = type;
        }
        this.editState.lock();
        if (this.sourceReceipt != null) {
            new SaveAndPrintTask(this, screen, !this.printSkipped).run();
        } else {
            new ReceiptCloseTask(this, screen, !this.printSkipped).run();
        }
    }

    /**
     * Ponowny wydruk (WzDocumentView.reprint): the closed document's note printed again, laid out
     * as printNotaDocument lays it out for the first print (the lines and discounts of the
     * receipt's print data). The note carries no contractor block, so the choice between the
     * current and the saved contractor data prints the same. A missing printer or a printer
     * failure is reported as a PrintException; the progress is finished either way.
     */
    public void print(AwaitableProgress progress, DocumentType6 type, boolean flag, boolean currentCustomer) throws PrintException {
        try {
            printNotaDocument(null, this.receipt.getPrintData(), Integer.toString(this.receiptNumbering.getIndex()));
        } catch (FormatException ex) {
            throw new PrintException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }

    /** Whether lines of this sale skip the stock lock; nothing sets it, so stock is locked. */
    boolean isWithoutStockLock() {
        return false;
    }

    /** The airline ticket entered on the receipt (duty-free sales need one). */
    AirlineTicket getAirlineTicket() {
        return new AirlineTicket(this.receipt);
    }

    void addPaymentDocument(ReceiptFormView document) {
        if (document != null) {
            this.paymentDocuments.add(document);
        }
    }

    // ---- SaleTransaction

    @Override
    public void setDocumentType(DocumentType documentType) throws ReceiptEditingException {
        if (this.closed) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_EDITOR_MODE_CANNOT_BE_CHANGED);
        }
        this.documentType = documentType;
    }

    @Override
    public DocumentType getDocumentType() {
        return this.documentType;
    }

    @Override
    public void setPrintFormat(PrintFormat printFormat) {
        this.printFormat = printFormat;
    }

    /** The layout set by setPrintFormat; null until one is set. */
    public PrintFormat getPrintType() {
        return this.printFormat;
    }

    @Override
    public void finishSale() throws ReceiptEditingException {
        if (this.closed) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        this.inputLine.clear();
        this.receipt.finish();
        this.dirty = true;
    }

    @Override
    public void cancel(boolean force, List lines) throws ReceiptEditingException {
        if (this.finished) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        // A card charge is not undone by cancelling the receipt, so only a forced cancel drops it.
        if (!force && this.paymentTypes.containsKey(PaymentFormType.CARD) && !getPaidAmount().isZero()) {
            throw new ReceiptEditingException(ReceiptError.NONZERO_CARD_PAYMENT);
        }
        // the top-ups and bills bought on the receipt are cancelled at their servers with it
        TaskBatchRunner prepaids = new TaskBatchRunner(this, getOpenPrepaids(), new NullProgressLogger());
        prepaids.run();
        if (prepaids.getFailure() != null) {
            throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, prepaids.getFailure());
        }
        if (lines != null) {
            lines.addAll(this.receipt.getItemsList());
        }
        this.cancelled = true;
        this.closed = true;
        this.inputLine.clear();
        endPrinterDocument();
    }

    /**
     * A print refused part-way leaves the receipt's document open on the printer; when the sale or
     * its payment is given up the document ends with it (the controller's reset), and its lines go
     * to the next print again.
     */
    void endPrinterDocument() {
        if (this.printer == null || this.printer.isClosed()) {
            return;
        }
        this.printer.reset();
        try {
            for (int i = 0; i < this.receipt.getCount(); i++) {
                this.receipt.getItemAt(i).setPrinted(false);
            }
        } catch (ReceiptException2 ex) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
        }
    }

    @Override
    public ReceiptState getState() {
        return this.state;
    }

    @Override
    public void addLine(Value2 code, INumber quantity, INumber price, int status, boolean matchCode) throws ReceiptEditingException {
        if (this.closed) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        try {
            Product2 product = ReceiptRefundFactory.createSaleEditorById(code);
            if (product == null) {
                throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND);
            }
            // With matchCode a line of the same product that is not void takes the quantity.
            if (matchCode) {
                for (int i = 0; i < this.receipt.getCount(); i++) {
                    if (this.receipt.isLineVoid(i)) {
                        continue;
                    }
                    ReceiptItem5 line = this.receipt.getLineItem(i);
                    Product2 lineProduct = line.getProduct();
                    if (lineProduct != null && lineProduct.getCode() != null && lineProduct.getCode().equals(product.getCode())) {
                        line.setQuantity(line.getQuantity().add(quantity));
                        this.selectedIndex = i;
                        this.dirty = true;
                        this.modified = true;
                        return;
                    }
                }
            }
            ReceiptItem5 item = this.receipt.getCurrentItem();
            item.setProduct(product);
            item.setQuantity(quantity);
            if (price != null) {
                if (!this.canSetPrice && !this.editPrices) {
                    throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
                }
                item.setPrice(price);
            }
            item.setLevel(status);
            this.selectedIndex = this.receipt.addItem(item, false);
            this.dirty = true;
            this.modified = true;
        } catch (ReceiptEditingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, ex, ex.getMessage());
        }
    }

    @Override
    public void closeLines() {
        this.inputLine.clear();
    }

    @Override
    public CalendarDate getStartTime() {
        return this.receipt.getRate();
    }

    @Override
    public UUID getSaleId() {
        return this.receipt.getUuid();
    }

    @Override
    public int getLineCount() {
        return this.receipt.getCount();
    }

    @Override
    public String getNumber() {
        return this.receipt.getName();
    }

    /**
     * The session of the receipt's main operator (its owner, the cashier), made on each call over
     * the current receipt.
     */
    @Override
    public OperatorSession3 getOperatorSession() {
        PosDataService operators = ReceiptRefundFactory.getSession().getCustomers();
        return OperatorSessionLogin.create(this.receipt, operatorList(operators), operators);
    }

    /** The operators as they are now, for a session: the list is closed at once, so that it no longer listens to them. */
    private static DriverList operatorList(PosDataService operators) {
        DriverList list = operators.getDriverList();
        list.close();
        return list;
    }

    /**
     * The session of the receipt's sales operator (the additional cashier), made on each call over
     * the current receipt.
     */
    @Override
    public OperatorSession3 getOperatorSession2() {
        PosDataService operators = ReceiptRefundFactory.getSession().getCustomers();
        return OperatorLoginController.create(this.receipt, operatorList(operators), operators);
    }

    /** The additional cashier of the receipt: the controller of its sales operator. */
    public OperatorLoginController getOtherItemsModel() {
        return (OperatorLoginController) getOperatorSession2();
    }

    public OperatorLoginController getOperator() {
        return getOtherItemsModel();
    }

    /** The lines of the edited receipt. */
    @Override
    public ReceiptRepository getLines() {
        return new ReceiptLineRepository(this);
    }

    ReceiptRepository getItemList() {
        return getLines();
    }

    @Override
    public ReceiptAdjustment getAdjustmentValue() throws ReceiptException2 {
        return this.receipt.getAdjustment();
    }

    @Override
    public void clearSale() {
        this.receipt.clearItems();
        this.receipt.clearPayments();
        this.inputLine.clear();
        resetDiscountState();
        this.modified = true;
    }

    @Override
    public SaleStatus getSaleStatus() {
        return this.saleStatus;
    }

    @Override
    public INumber getTotal() {
        return this.total != null ? this.total : getTotalValue();
    }

    @Override
    public INumber getSaleChange() {
        INumber change = getPaidAmount().subtract(getTotal());
        return change.compareTo(TNumbersFactory.ZERO) > 0 ? change : TNumbersFactory.ZERO;
    }

    @Override
    public INumber getSaleRounding() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public VatRateAmounts[] getSaleVat() {
        return this.receipt.getVatSummaries();
    }

    @Override
    public INumber getNetTotal() {
        return this.receipt.getNetTotal();
    }

    @Override
    public NumericRule getDiscount() {
        if (this.discountType == DiscountMode.RATE) {
            return new RateValue(this, this.discountValue);
        }
        final DiscountMode type = this.discountType == null ? DiscountMode.NONE : this.discountType;
        final INumber value = this.discountValue;
        return new NumericRule() {
            @Override
            public DiscountMode getType() {
                return type;
            }

            @Override
            public INumber getNumber() {
                return value;
            }
        };
    }

    /**
     * Whether a repeated item is collapsed into the matching receipt line (the
     * CollapseRepeatedItems setting); the line editor hands it to the receipt as its merge flag.
     */
    boolean getGroupingMode() {
        return ApplicationContext.getSettings().isCollapseRepeatedItems();
    }

    /**
     * True when the receipt discount was set by a promotion rule (a RuleType kind); line editors
     * pass it on as the promotional flag of the lines.
     */
    boolean isPromotionalDiscount() {
        return this.discountKind instanceof RuleType && this.discountKind != RuleType.NotDefined;
    }

    @Override
    public void applyDiscount(DiscountMode discountMode, INumber amount, DiscountKind discountKind) throws ReceiptEditingException {
        if (!this.allowDiscounts) {
            throw new ReceiptEditingException(ReceiptError.DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS, "discount");
        }
        if (this.maxDiscountChange != null && amount != null && this.maxDiscountChange.compareTo(TNumbersFactory.ZERO) > 0
                && amount.compareTo(this.maxDiscountChange) > 0) {
            throw new ReceiptEditingException(ReceiptError.MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED, this.maxDiscountChange);
        }
        boolean rate = discountMode == DiscountMode.RATE && amount != null;
        if (rate || this.discountType == DiscountMode.RATE) {
            // a percent goes on each line open to discounts (as the value is spread) as its own percent, saved DiscountType 1,
            // as the line editor's applyDocumentDiscount gives a document discount (0 takes it off for another discount)
            this.receipt.addDiscount(TNumbersFactory.ZERO, DiscountMode.RATE);
            ReceiptRepository lines = getLines();
            for (int i = 0; i < lines.count(); i++) {
                Product2 product = lines.getProductAt(i);
                if (!lines.isStornoAt(i) && (product.isPriceChangeAllowed() || product.isDiscountForCardAllowed())) {
                    SaleLine line = lines.getSaleLine(i);
                    try {
                        line.applyDiscount(DiscountMode.RATE, rate ? amount : TNumbersFactory.ZERO, false, discountKind);
                    } catch (ReceiptEditingWarning w) {
                    }
                    try {
                        line.commit();
                    } catch (ReceiptEditingWarning w) {
                    }
                }
            }
        }
        if (!rate) {
            this.receipt.addDiscount(amount, discountMode);
        }
        this.discountType = discountMode;
        this.discountValue = amount == null ? TNumbersFactory.ZERO : amount;
        this.discountKind = discountKind;
        this.dirty = true;
        this.modified = true;
    }

    @Override
    public INumber getDiscountTotal() {
        return this.receipt.getTotalDiscount();
    }

    /**
     * The customer and loyalty card of the receipt, made on first use over the edited receipt,
     * the catalogue's customers and the POS loyalty session.
     */
    @Override
    public TransactionContext getTransactionContext() {
        if (this.customer == null) {
            try {
                this.customer = ReceiptCustomer.create(this.receipt, this, this.productCatalog.getView(), this.productCatalog, this.cashier,
                        this.cashierEventListener, this.fieldGroup, true, true, false);
            } catch (DataException ex) {
                throw new IllegalStateException(ex.getMessage(), ex);
            }
        }
        return this.customer;
    }

    /** The payer of the receipt (its tax payer), made on first use over the edited receipt and the catalogue's customers. */
    public Checkout getCheckout() {
        if (this.payer == null) {
            this.payer = PayerSelector.create(this.receipt, this.productCatalog.getView(), this.productCatalog, this.fieldGroup);
        }
        return this.payer;
    }

    @Override
    public SaleDocument getPaymentSettings() {
        return new LoyaltyTransInfoAdapter(this);
    }

    /** The payment session of the receipt, made on first use. */
    @Override
    public SaleController getSession() {
        if (this.payments == null) {
            try {
                this.payments = new ReceiptPayments(this.receipt, false, false, this);
            } catch (ReceiptEditingException | ShiftException ex) {
                throw new IllegalStateException(ex.getMessage(), ex);
            }
        }
        return this.payments;
    }

    /** The payment session of the receipt (getSession) with its own type, as ReceiptCustomer reads it. */
    ReceiptPayments getReceiptPayments() {
        return (ReceiptPayments) getSession();
    }

    @Override
    public void setSaleFlag(boolean flag, DocumentType6 documentType) {
        this.saleFlag = flag;
        this.saleFlagType = documentType;
    }

    @Override
    public ReceiptDocument3 getEditor() throws ReceiptEditingException {
        return null;
    }

    @Override
    public void resetSale() {
        clearSale();
        this.closed = false;
        this.finished = false;
        this.cancelled = false;
        this.status = null;
    }

    /** The receipt's isOpen gives its stored closed flag (isClosed), so an open sale needs it unset. */
    @Override
    public boolean isSaleOpen() {
        return !this.closed && !this.receipt.isClosed();
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isSaleEmpty() {
        return this.receipt.getCount() == 0;
    }

    @Override
    public void setSaleFlagSimple(boolean flag) {
        this.saleFlag = flag;
    }

    @Override
    public void setSaleState(int state) {
        this.saleState = state;
        this.receipt.setStatus(state);
    }

    @Override
    public int getSaleStateCode() {
        return this.saleState;
    }

    /**
     * Checks the sale before it is kept (flag: it is frozen) and, with confirm, sends its lines to
     * the kitchen: KitchenDocumentBuilder makes one document a kitchen station of the products and
     * hands it to the kitchen service, its entry the sale's place in the frozen receipts list; code
     * is the order's destination when given, print marks the documents as printed. False when the
     * sale is empty or the send failed.
     */
    @Override
    public boolean checkSale(boolean flag, boolean confirm, boolean print, Value2 code) {
        if (isSaleEmpty()) {
            return false;
        }
        if (confirm && this.kitchenService != null) {
            try {
                new KitchenDocumentBuilder(this.receipt, DocumentState.DOC_WRITE_NORMAL, "", pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(),
                        this.kitchenService, pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), getDocumentNumber(), flag, code).sendToKitchen(print);
            } catch (StorageException | DataException | ReceiptException2 | ValidationException ex) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
                return false;
            }
        }
        return true;
    }

    @Override
    public CouponSet getSaleCoupons() {
        return this.receipt.getCoupons();
    }

    @Override
    public void setSaleNote(String note) throws ReceiptEditingException {
        this.receipt.setComment(note);
    }

    @Override
    public void setSaleCoupons(CouponSet coupons) throws ReceiptEditingException {
        try {
            this.receipt.setCoupons(coupons);
        } catch (ReceiptException2 ex) {
            throw new ReceiptEditingException(ReceiptError.LOYALTY_COUPON_ADD_ERROR, ex, ex.getMessage());
        }
    }

    @Override
    public void enterCouponCode(String code) throws ReceiptEditingException {
        try {
            this.receipt.setVoucher(code);
        } catch (ReceiptException2 ex) {
            throw new ReceiptEditingException(ReceiptError.LOYALTY_COUPON_ADD_ERROR, ex, ex.getMessage());
        }
    }

    @Override
    public void addSalePayment(String title, INumber value) throws ReceiptEditingException {
        if (this.closed) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        this.receipt.addPayment(title, value);
        this.modified = true;
    }

    @Override
    public String getSaleNote() {
        return this.receipt.getComment();
    }

    @Override
    public SaleSummary getSaleSummary() {
        return null;
    }

    /** Ends the sale once it is paid and printed (print has already closed it for editing). */
    @Override
    public void complete() throws ReceiptEditingException {
        if (this.finished) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
        }
        this.inputLine.clear();
        this.receipt.finish();
        this.finished = true;
        this.closed = true;
    }

    /** The prepaid bills settled with the receipt. */
    @Override
    public ReceiptLineSet getBills() {
        return new PrepaidOperations(this.receipt, this);
    }

    @Override
    public boolean executeCommand(SaleCommand command, AwaitableProgress progress) {
        return false;
    }

    @Override
    public boolean executeRequest(SaleRequest request, pl.com.galnolix.pos72db.DbEntry entry, AwaitableProgress progress) {
        return false;
    }

    /**
     * The items are imported on a new thread (ImportItemsTask) while the progress waits until the
     * task ends it.
     */
    @Override
    public boolean importReceipt(ImportResult result, AwaitableProgress progress) throws RequestException {
        ImportItemsTask task = new ImportItemsTask(this, result, getLines(), progress);
        new Thread(task).start();
        progress.await();
        return task.success;
    }

    /**
     * The new-card offer (loyalty rules of type N): a receipt without a customer whose value passes
     * an offering rule's threshold gets the handler's choice of the loyalty service (ChoiceResolver)
     * and the customer form for the new customer and card; true when it was offered.
     */
    @Override
    public boolean applyPaymentHandler(PaymentHandler handler) throws ReceiptEditingException {
        if (this.receipt.getCustomer() != null || handler.findRules(this.receipt.getCode(), new LoyaltyTransInfoAdapter(this)) == null) {
            return false;
        }
        handler.setCustomerInfo(DocumentFactory4.createPrinter(DocumentFactory4.newContractor(),
                pl.com.galnolix.pcpos7.application.main.PosServices.createPaymentService(),
                pl.com.galnolix.pcpos7.application.main.PosServices.createFiscalService()));
        return true;
    }

    /** The vehicle's licence plate, kept on the receipt (CarLicensePlate). */
    @Override
    public String getSaleSymbol() {
        return this.receipt.getLicensePlate();
    }

    @Override
    public void setSaleSymbol(String symbol) {
        this.receipt.setLicensePlate(symbol);
    }

    /** The car driver's name, kept on the receipt (CarDriverName). */
    @Override
    public String getSaleTitle() {
        return this.receipt.getHeaderText();
    }

    @Override
    public void setSaleTitle(String title) {
        this.receipt.setHeaderText(title);
    }

    /** The meter reading, kept on the receipt (Mileage). */
    @Override
    public String getSaleSplitNote() {
        return this.receipt.getFooterText();
    }

    @Override
    public void setSaleSplitNote(String splitNote) {
        this.receipt.setFooterText(splitNote);
    }

    /** The vehicle type, kept on the receipt (CarType). */
    @Override
    public String getSaleDisplay() {
        return this.receipt.getSerial();
    }

    @Override
    public void setSaleDisplay(String displayName) {
        this.receipt.setSerial(displayName);
    }

    /** The fuelling remarks, kept on the receipt (PetrolComment). */
    @Override
    public String getSaleCashier() {
        return this.receipt.getRemarks();
    }

    @Override
    public void setSaleCashier(String cashier) {
        this.receipt.setRemarks(cashier);
    }

    @Override
    public StringEditor getNumbering(PrintTarget target) {
        return null;
    }

    @Override
    public void setSaleCounter(int count) {
        this.saleCounter = count;
    }

    @Override
    public int getSaleCounterB() throws ReceiptException2 {
        return this.receipt.getSequence();
    }

    @Override
    public String getSaleInfo() throws ReceiptException2 {
        return this.saleInfo != null ? this.saleInfo : this.receipt.getDesc();
    }

    @Override
    public void setSaleInfo(String title) {
        this.saleInfo = title;
    }

    @Override
    public String getSaleDetails() {
        return this.receipt.getDesc2();
    }

    @Override
    public boolean isSaleSplit() {
        return getSaleSplitNote().length() > 0;
    }

    @Override
    public boolean isSaleLocked() {
        return this.closed || this.editState.isLocked();
    }

    @Override
    public String getSaleTypeName() {
        return this.documentType == null ? null : this.documentType.toString();
    }

    @Override
    public void setCouponStatus(CouponStatus status) {
        this.couponStatus = status;
    }

    /**
     * Runs the coupon pass of the sale's loyalty discount session over the sale (its
     * createSnapshot); without a session nothing is changed.
     */
    @Override
    public CouponStatus checkCoupons() throws DiscountException3 {
        if (this.discountCard == null) {
            return new BasicPointsOption(false, false, "");
        }
        return this.discountCard.createSnapshot(new LoyaltyTransInfoAdapter(this));
    }

    @Override
    public CouponStatus getCouponStatus() {
        return this.couponStatus;
    }

    @Override
    public CalendarDate getSaleDate() throws NoSuchFieldException {
        CalendarDate date = this.receipt.getRate();
        if (date == null) {
            throw new NoSuchFieldException("date");
        }
        return date;
    }

    @Override
    public boolean isSaleRounded() {
        return this.roundCash;
    }

    @Override
    public boolean hasSaleCustomer() {
        return this.receipt.getCustomer() != null;
    }

    @Override
    public boolean hasSaleOverride() {
        return this.priceChange;
    }

    @Override
    public boolean isSaleKeyed() {
        return this.saleKey != null;
    }

    @Override
    public boolean hasSalePrinter() {
        return this.printer != null;
    }

    @Override
    public void printSale(AwaitableProgress progress, PrintTarget target, boolean flag, boolean confirm) throws PrintException {
    }

    /**
     * Rachunek wstępny: the sale's lines and discounts (ReceiptLineSet2) printed as a bill on the
     * receipt printer; the progress is finished whether or not the print succeeds.
     */
    @Override
    public void printSummary(AwaitableProgress progress) throws PrintException {
        try {
            this.printer.setComment(new ReceiptLineSet2(this.receipt));
        } catch (ReceiptHandledException | ReceiptException2 | RuleException2 | DataException | VatRateException ex) {
            throw new PrintException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }

    /**
     * Nota winietkowa (SaveAndPrintTask): the receipt's lines and discounts (ReceiptLineSet2)
     * printed as a non-fiscal bill on the receipt printer, as printSummary prints the bill; the note's number goes to the log. A
     * missing printer or a printer failure is reported as a FormatException.
     */
    void printNotaDocument(SaleScreen monitor, Receipt5 data, String number) throws FormatException {
        if (this.printer == null) {
            throw new FormatException(Messages.getBundle().getString("TReceiptEditor.Blad_podczas_wydruku_noty_winietkowej"));
        }
        ReceiptRefundFactory.getSettings().log(java.util.logging.Level.INFO, "Nota " + number);
        try {
            this.printer.setComment(new ReceiptLineSet2(data));
        } catch (ReceiptHandledException | ReceiptException2 | RuleException2 | DataException | VatRateException ex) {
            throw new FormatException(ex.getMessage(), ex);
        }
    }

    /**
     * Opisy towarów (ProductDescriptionPrintListener): for the given lines (all lines when rows is
     * null) the product name and its description slots (getTags, the record's DescriptionTab) are
     * printed as a non-fiscal printout through the receipt printer's printMessages. Returns how
     * many products had a description; with none nothing is printed. A missing printer or a printer
     * failure is reported as a FormatException.
     */
    @Override
    public int printProductDescriptions(int[] rows) throws FormatException {
        ArrayList<String> lines = new ArrayList<>();
        int count = 0;
        try {
            int n = rows != null ? rows.length : this.receipt.getItemCount();
            for (int k = 0; k < n; k++) {
                Product2 product = this.receipt.getItem(rows != null ? rows[k] : k).getProduct();
                String[] tags = product != null ? product.getTags() : null;
                ArrayList<String> text = new ArrayList<>();
                if (tags != null) {
                    for (String tag : tags) {
                        if (tag != null && tag.trim().length() > 0) {
                            text.add(tag);
                        }
                    }
                }
                if (!text.isEmpty()) {
                    lines.add(product.getName());
                    lines.addAll(text);
                    lines.add("");
                    count++;
                }
            }
        } catch (ReceiptException2 ex) {
            throw new FormatException(ex.getMessage(), ex);
        }
        if (count == 0) {
            return 0;
        }
        if (this.printer == null) {
            throw new FormatException(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_wydruku_informacji_o_towarach"));
        }
        try {
            this.printer.printMessages(lines.toArray(new String[lines.size()]), "");
        } catch (ReceiptHandledException ex) {
            throw new FormatException(ex.getMessage(), ex);
        }
        return count;
    }

    @Override
    public int printLines(int[] lines) throws PrintException {
        return 0;
    }

    @Override
    public void printLabels(Product2 product, INumber quantity, INumber value, int copies, boolean forceAddition) throws ReceiptEditingException {
        try {
            printLabel(product.getCode(), quantity, value, copies, forceAddition);
        } catch (MessageException | ShiftException | CategoryException | ProductSaveException | LabelException ex) {
            throw new ReceiptEditingException(ReceiptError.LABEL_PRINTING_ERROR, ex, ex.getMessage());
        }
    }

    @Override
    public int getSaleItems() {
        return this.receipt.getItemCount();
    }

    /**
     * The quantity of the sale's lines, storno lines left out: what a packaging return or a gift
     * issue shows in place of its total. A line that cannot be read is logged and left out.
     */
    @Override
    public INumber getQuantity() {
        INumber quantity = TNumbersFactory.ZERO;
        for (int i = 0; i < this.receipt.getCount(); i++) {
            try {
                if (!this.receipt.isLineStorno(i)) {
                    quantity = quantity.add(this.receipt.getLineQuantity(i));
                }
            } catch (ReceiptException2 ex) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return quantity;
    }

    @Override
    public SourceSystem getSource() {
        return this.receipt.getSource();
    }

    @Override
    public SaleCategory getSaleCategory() {
        return null;
    }

    @Override
    public boolean isSaleStatus(int state) {
        return this.saleState == state;
    }

    @Override
    public boolean supportsPrintTarget(PrintTarget target) {
        return this.printer != null;
    }

    @Override
    public FieldAccessor getFields() {
        // as the frozen receipts store the sale: with its UUID and its entry in their list
        FieldStruct fields = DataUtils.toMutable(this.receipt.getRecord());
        fields.setString("TransactionUUID", getSaleId().toString());
        fields.setInteger("ContainerId", Integer.valueOf(this.receiptId));
        return fields;
    }

    @Override
    public ArrayList getSaleLines() {
        return this.receipt.getItemsList();
    }

    @Override
    public HashSet getSaleIds() {
        return this.receipt.getIds();
    }

    @Override
    public Set getPaymentOptions() {
        return new HashSet();
    }

    @Override
    public DiscountContext getDiscountContext() {
        return this.receipt.getDiscountContext();
    }

    @Override
    public void recountSale() throws ReceiptException2 {
        this.receipt.finish();
        this.dirty = false;
    }

    /**
     * Applies the customer's discount rate after the customer or card changed (ReceiptCustomer):
     * the sale is marked changed and, with recount, the loyalty session's rules are applied to the
     * lines and the sale counted again so the receipt takes the rate.
     */
    void applyDiscountRate(boolean recount) {
        this.dirty = true;
        if (recount) {
            try {
                if (getTransaction() != null) {
                    getTransaction().applyDiscount(new LoyaltyTransInfoAdapter(this));
                }
            } catch (RuleException2 ex) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
            }
            recalculate();
        }
    }

    @Override
    public void recalculate() {
        try {
            recountSale();
        } catch (ReceiptException2 ex) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
        }
    }

    @Override
    public void setSaleDirty() {
        this.dirty = true;
        this.modified = true;
    }

    /** Whether the sale's lines, discounts or payments changed since it was loaded or saved. */
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public boolean isSaleEditable() {
        return !this.closed && !this.fiscalized;
    }

    @Override
    public ArrayList getSaleItemsList() {
        return this.receipt.getItemsList();
    }

    @Override
    public boolean isSaleSet() {
        return this.receipts.size() > 1;
    }

    @Override
    public void addReceipt(Receipt5 receipt) {
        if (receipt != null && !this.receipts.contains(receipt)) {
            this.receipts.add(receipt);
        }
    }

    @Override
    public boolean containsReceipt(Receipt5 receipt) {
        return this.receipts.contains(receipt);
    }

    @Override
    public Value2 getSaleRef() {
        return this.receipt.getRefCode();
    }

    @Override
    public void setReceiptIdValue(Value2 driverId) {
        this.receipt.setRefCode(driverId);
    }

    @Override
    public Value2 getSaleGroup() {
        return this.receipt.getGroup();
    }

    /** The receipt realizes a customer order when it holds that order document's id. */
    @Override
    public boolean hasCustomerCoupon() {
        return this.receipt.getGroup() != null;
    }

    @Override
    public boolean isSaleStatus3() {
        return this.receipt.isC();
    }

    @Override
    public boolean isSaleOpenFlag() {
        return this.receipt.isOpen();
    }

    @Override
    public boolean isSaleLimit() {
        return this.limitChecker != null;
    }

    @Override
    public boolean getSaleStatus2() {
        return this.saleFlag;
    }

    @Override
    public Set getSaleTags() {
        return this.frozenReceiptIds;
    }

    @Override
    public void setSaleTagsFlag(boolean flag) {
        this.tagsFlag = flag;
    }

    @Override
    public boolean isSaleTagged() {
        return this.tagsFlag;
    }

    @Override
    public INumber getSaleTagTotal() {
        return this.receipt.getGrossTotal();
    }

    @Override
    public INumber getSaleTagVat() {
        return this.receipt.getTax();
    }

    @Override
    public INumber getSaleTagNet() {
        return this.receipt.getNetAmount();
    }

    @Override
    public String[] getSaleTexts() {
        return this.receipt.getTexts();
    }

    @Override
    public boolean isSaleTextsSet() {
        return this.textsFlag;
    }

    @Override
    public void setSaleTextsFlag(boolean value) {
        this.textsFlag = value;
    }

    @Override
    public void setSaleCurrency(Value2 currency) {
        this.receipt.setCurrencyCode(currency);
    }

    @Override
    public Value2 getCurrency() {
        return this.receipt.getCurrencyCode();
    }

    @Override
    public SaleAddon getSaleAddon() {
        return null;
    }

    @Override
    public INumber[] getSaleAmountArray() {
        return this.receipt.getAmountArray();
    }

    @Override
    public void setSaleAmounts(List amounts) {
        this.receipt.setAmounts(amounts);
    }

    @Override
    public void setSaleFooter(String footer) {
        this.receipt.setFooterText(footer);
    }

    @Override
    public String getSaleFooter() {
        return this.receipt.getFooterText();
    }

    @Override
    public String getSaleNameAlt() {
        return this.receipt.getLabel();
    }

    @Override
    public void setSaleNameAlt(String title) {
        this.receipt.setLabel(title);
    }

    @Override
    public boolean isSaleFlagC() {
        return this.receipt.isFlagOne();
    }

    @Override
    public void setSaleName(String title) {
        this.receipt.setName(title);
    }

    @Override
    public void setSaleKey(String value) {
        this.saleKey = value;
    }

    @Override
    public void setSaleText(String text) {
        this.saleText = text;
        this.receipt.setExtra(text);
    }

    @Override
    public void setSaleDate(CalendarDate date) {
        this.receipt.setDate2(date);
    }

    @Override
    public void setSaleCode2(Value2 value) {
        this.receipt.setCode2(value);
    }

    @Override
    public String getSaleNoteC() {
        return this.receipt.getNoteC();
    }

    @Override
    public void setTotals(ReceiptTotals totals) {
        this.receipt.setTotals(totals);
    }

    @Override
    public void setSaleVatBase(INumber value) {
        this.vatBase = value;
    }

    @Override
    public INumber getSaleVatBase() {
        return this.vatBase;
    }

    /** Level 1 (retail) is the default price level. */
    @Override
    public int getPriceLevel() {
        return this.priceLevel == null ? 1 : this.priceLevel.intValue();
    }

    @Override
    public void setPriceLevel(int priceLevel) {
        this.priceLevel = Integer.valueOf(priceLevel);
        this.dirty = true;
    }

    @Override
    public boolean isPriceLevelFixed() {
        return this.priceLevel != null;
    }

    /** The receipt's gastro table (its GastroTableNumber, kept with the frozen bill); none set is a ReceiptException2. */
    @Override
    public int getTableNumber() throws ReceiptException2 {
        return this.receipt.getLineCountValue();
    }

    @Override
    public void setTableNumber(int tableNumber) {
        this.receipt.setCount(tableNumber);
        this.dirty = true;
    }

    @Override
    public boolean isDelivery() {
        return this.receipt.isFinal();
    }

    @Override
    public void setDelivery(boolean delivery) {
        // the document's delivery flag; saved and read back with its driver (DeliveryDriverId,
        // ReceiptDescription 114), 0 until a driver is chosen
        this.receipt.setFinal(delivery);
        if (delivery && this.receipt.getRefCode() == null) {
            this.receipt.setRefCode(UdrIdFactoryProvider.create().intId(0));
        }
        this.dirty = true;
    }

    @Override
    public ReceiptItem5 getCurrentItem() {
        return this.receipt.getCurrentItem();
    }

    @Override
    public INumber getSubtotal() {
        return getPointsValue();
    }

    @Override
    public void setComment(String comment) {
        this.receipt.setComment(comment);
    }

    /** The code of the receipt's customer card (its getCustomerCardCode); none set is a ReceiptException. */
    @Override
    public String getCustomerCode() throws ReceiptException {
        try {
            return this.receipt.getCustomerCardCode();
        } catch (ReceiptException2 ex) {
            throw new ReceiptException(ex.getMessage());
        }
    }

    /** Without a cash limit check of its own the sale answers with one switched off (limit 0). */
    public CashLimitChecker getContainerInfo() {
        return this.limitChecker == null ? new CashLimitChecker(0) : this.limitChecker;
    }

    @Override
    public int getSystemNumber() throws ReceiptException2 {
        return this.receipt.getSystemNumber();
    }

    @Override
    public Integer getPosNumber() {
        return this.receipt.getPosNumber();
    }

    @Override
    public Receipt5 getHeader() {
        return this.receipt;
    }

    /** The sale's entry is found as the receipt factory numbers the sale: through indexOf. */
    @Override
    public void save() throws ReceiptEditingException, PosOperationException, ShiftException {
        LineOptions frozenReceipts = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions();
        frozenReceipts.setOption(frozenReceipts.indexOf(this), this);
        this.modified = false;
    }

    /**
     * The kitchen order as the receipt stores it (its KitchenOrderNumber column): the number parts
     * and the start time in milliseconds, split as the kitchen order rows are read.
     */
    private String getStoredKitchenOrder() {
        try {
            return this.receipt.getOrderNumber();
        } catch (ReceiptException2 ex) {
            // The receipt holds no kitchen order number yet.
            return null;
        }
    }

    @Override
    public String getKitchenOrderNumber() {
        String stored = getStoredKitchenOrder();
        return stored == null ? "" : pl.com.galnolix.pos72db.ReceiptDocumentBuilder.getReceiptKey(stored);
    }

    @Override
    public CalendarDate getKitchenOrderKey() {
        String stored = getStoredKitchenOrder();
        return stored == null ? null : pl.com.galnolix.pos72db.ReceiptDocumentBuilder.parseReceiptDate(stored);
    }

    /** The receipt's frozen document id (getCodeValue2) is the empty id until it is frozen. */
    @Override
    public boolean isFrozen() {
        Value2 frozenId = this.receipt.getCodeValue2();
        return frozenId != null && !frozenId.isNull();
    }

    /** Nothing on the sale locks its prices. */
    @Override
    public boolean isPriceLocked() {
        return false;
    }

    /** The card payments' cash back is paid out by the payment dialog; the sale records none. */
    @Override
    public INumber getCashbackAmount() {
        return TNumbersFactory.ZERO;
    }

    /** The sale keeps no sub-positions of sets. */
    @Override
    public boolean isSubPosition(int setIndex) {
        return false;
    }

    /** The sale keeps no status text. */
    @Override
    public String getStatusText() {
        return null;
    }
}
