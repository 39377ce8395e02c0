package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Full receipt model: lines, totals, VAT summaries, customer, payments and print data.
 */
public interface Receipt5 extends ReceiptBase {

    Operator2 getOperator() throws ReceiptException2;

    void setOperator(Operator2 operator);

    void mergeFrom(Receipt5 value, boolean modify);

    /**
     * Copy and merge share the modify flag that controls how the result may be edited.
     */
    Receipt5 copy(boolean modify);

    ReceiptTotals getTotals();

    /**
     * Totals come in a live and a copy form, each with its own setter.
     */
    ReceiptTotals getTotalsCopy();

    void setTotals(ReceiptTotals value);

    void setTotalsCopy(ReceiptTotals totals);

    INumber getSubtotal();

    INumber getDiscountTotal();

    void setDiscounts(ArrayList discount);

    void setExtras(Map extra);

    Map getExtras();

    ArrayList getItemsList();

    HashSet getIds();

    DiscountContext getDiscountContext();

    INumber getTax();

    boolean isFiscalized();

    INumber getNetAmount();

    INumber getGrossAmount();

    /**
     * One entry per VAT rate; ReceiptLineSet2 turns each into a discount result.
     */
    VatRateAmounts[] getVatSummaries();

    ItemCatalog getCatalog(ReceiptRole id) throws ReceiptException2, DataException, VatRateException;

    void recount();

    /**
     * Upper bound for the index taken by the getLine* accessors.
     */
    int getCount();

    String getLineLabel(int i) throws ReceiptException2;

    INumber getLineNet(int i) throws ReceiptException2;

    INumber getLineGross(int i) throws ReceiptException2;

    INumber getLineTax(int i) throws ReceiptException2;

    NumericRule getLineDiscount(int i) throws ReceiptException2;

    INumber getLinePriceNet(int i) throws ReceiptException2;

    INumber getLineQuantity(int i) throws ReceiptException2;

    INumber getLineUnitPrice(int i) throws ReceiptException2;    

    INumber getLineAmount(int i) throws ReceiptException2, VatRateException;
    
    TreeNode2 getLineNode(int i) throws ReceiptException2;     

    INumber getLineTotalNet(int i) throws ReceiptException2;

    INumber getLineTotalGross(int i) throws ReceiptException2;

    INumber getLineVatAmount(int i) throws ReceiptException2;

    boolean isLineVoid(int i) throws ReceiptException2;

    boolean isLineStorno(int i) throws ReceiptException2;

    ReceiptRecord getLineRecord(int i) throws ReceiptException2;

    String getLineName(int i) throws ReceiptException2;

    /**
     * The item may be flagged deleted; callers filter on isDeleted.
     */
    ReceiptItem5 getLineItem(int i) throws ReceiptException2;

    ReceiptItem5 getItemFor(TreeNode2 node) throws ReceiptException2;

    /**
     * The stored item itself, not a copy as getLineItem gives.
     */
    ReceiptItem5 getItemAt(int i) throws ReceiptException2;

    int indexOf(TreeNode2 node) throws ReceiptException2;

    void setLineItem(int i, ReceiptItem5 item) throws ReceiptException2;

    void setLineFlag(int i, boolean flag) throws ReceiptException2;

    ReceiptItem5 getCurrentItem();

    /**
     * Returns the index the item landed at.
     */
    int addItem(ReceiptItem5 item, boolean first) throws ReceiptException2;    

    /**
     * Returns one index per item added under the parent.
     */
    int[] addItems(ReceiptItem5 parent, ReceiptItem5[] list, boolean select) throws ReceiptException2;

    TreeNode2[] getPath(TreeNode2 node);

    INumber getTotalAmount();

    INumber getTotalDiscount();    

    ReceiptAdjustment getAdjustment() throws ReceiptException2;

    void clearItems();

    void clearPayments();

    String getNoteText() throws ReceiptException2;

    CalendarDate getDateValue() throws ReceiptException2;

    String getTitle() throws ReceiptException2;   
    
    String getSignature() throws ReceiptException2;

    void setLoyalty(ColumnInfo2 value);

    void setCustomer(Customer2 value);

    Customer2 getCustomer();

    CustomerInfo2 getCustomerSnapshot();

    void setBuyer(Customer2 value);

    Customer2 getBuyer();

    void setBuyerNote(String newBuyernote);

    String getBuyerNote();

    CouponSet getCoupons();

    void setVoucher(String unique) throws ReceiptException2;

    void setCoupons(CouponSet coupons) throws ReceiptException2;

    void addPayment(String title, INumber amount);

    boolean isTaxable();

    String getPaymentTitle();

    /**
     * The discount granted outside the loyalty program: the KDR (large family card) code, which
     * isTaxable reports as set and getPaymentTitle returns; null without one.
     */
    default String getExternalDiscount() {
        return isTaxable() ? getPaymentTitle() : null;
    }

    /**
     * Name of the receipt's source for kitchen orders; no receipt holds one, so it is empty and
     * the kitchen order takes the name it is given.
     */
    default String getSourceName() {
        return "";
    }

    int getPaymentCount();
    
    void setStatus(int value);

    Value2 getCurrencyCode();

    void setCurrencyCode(Value2 value);

    Boolean getFlag();

    void setFlagText(String value);

    int getSequence() throws ReceiptException2;

    /**
     * Row-based line access, distinct from the item index accessors above.
     */
    ReceiptLine3 getLine(int row) throws ReceiptException2;
    
    void setLines(ReceiptLine3[] arr);

    void removeLine(int row) throws ReceiptException2;

    void normalize();

    PaymentInfo getPaymentInfo();

    PaymentInfo getPaymentInfoCopy();

    PaymentInfo[] getPaymentInfos();

    /**
     * Attaches the invoice issued to the receipt; getInvoice (getPaymentInfo) gives it back.
     */
    void setInvoice(PaymentInfo invoice);

    void addDiscount(INumber value, DiscountMode discountMode);

    /**
     * True while the receipt carries a non-zero discount set through addDiscount.
     */
    boolean hasDiscount();

    /**
     * The value discount set through addDiscount (ValueDiscount); a refund takes it over in full
     * or in the refunded share.
     */
    INumber getBaseAmount();

    void setMode(DiscountType3 discountMode);

    void setPriceLevel(VdprMode vdprMode);

    VdprMode getVdpr();

    DiscountType3 getDiscountType();

    INumber getPaidTotal();

    String getSeriesName();

    /** Sets the customer card code getSeriesName returns (cleared when the customer is unlinked). */
    void setSeriesName(String code);

    void setNumber(String number);

    String getSerial();

    void setSerial(String serial);    

    String getRemarks();

    void setRemarks(String value);

    String getFooterText();

    void setFooterText(String value);

    String getHeaderText();

    void setHeaderText(String value);

    String getTrailer();

    void setTrailer(String value);

    String getLabel();

    void setLabel(String value);

    void setExtra(String extra);

    void setCount(int count);

    int getLineCountValue() throws ReceiptException2;

    SourceSystem getSource();

    String getCashierName() throws ReceiptException2;    

    void setCashierName(String cashierName);

    String getCashierCode();

    String getCashierTitle();  
    
    boolean containsNode(TreeNode2 mainNode);

    String getDisplayText();

    boolean isPrintable();

    String getPrintText();

    Integer getPrintCount();

    Integer getPrintLimit();

    void setFiscalNumber(String value);

    void setFiscalSign(String value);

    String getFiscalSign();

    Value2 getCodeValue2();

    void setCodeValue(Value2 value);

    Value2 getMainCode() throws ReceiptException2;

    Value2 getSecondaryCode() throws ReceiptException2;

    INumber getLineAmountAt(int row) throws ReceiptException2;

    ArrayList getLineAmounts();    

    void addSummaryLine(ReceiptSummaryLine line);

    void sort(); 
    
    boolean isLineSplit(int row);

    ArrayList getSummaryLines();    
    
    ArrayList getNodes(int row) throws ReceiptException2;

    void setGroup(Value2 value);

    Value2 getGroup();

    void setGroupName(String name);

    String getGroupName();  
    
    void setPriority(Integer value);

    void setFlagOne(boolean flag);

    boolean isFlagOne();    

    int getFlags();

    void setSplit(boolean split);   
    
    String[] getTexts();        

    void setTexts(String[] arr);

    boolean isFinal();

    void setFinal(boolean isFinal);

    Value2 getRefCode();

    void setRefCode(Value2 refCode);

    void setAmounts(List amount);

    INumber[] getAmountArray();

    void setNoteA(String noteValue);

    void setNoteB(String noteValue);

    void setNoteC(String noteValue);

    String getNoteA();

    String getNoteB();

    String getNoteC();

    void setNoteD(String noteValue);

    void setAdditionalNote(String noteValue);

    void setDate2(CalendarDate date);

    Value2 getCode2();

    void setCode2(Value2 code2);

    String getDesc() throws ReceiptException2;

    String getDesc2();

    void setA(boolean flagA);

    void setB(boolean flagB);

    boolean isC();

    String getText2();

    /**
     * Read by callers under these names; each forwards to the member Receipt7 implements.
     */
    default boolean isExternal() {
        return isPrintable();
    }

    /**
     * The receipt's header for the receipt search: a receipt whose local row is a copy from outside
     * this till (isExternal) is read again through the import.
     */
    default ReceiptHeader getHeader() {
        return new ReceiptHeader(isExternal() ? ReceiptHeaderState.EXTERNAL_COPY : ReceiptHeaderState.LOCAL);
    }

    default String getExternalId() {
        return getPrintText();
    }

    default String getCustomerCardCode() throws ReceiptException2 {
        return getNoteText();
    }

    default int getReceiptLineCount() {
        return getPaymentCount();
    }

    default DiscountType3 getDiscountRoundupMethod() {
        return getDiscountType();
    }

    default Integer getPosNumber() {
        return getPrintCount();
    }

    default void setVdprMode(VdprMode vdprMode) {
        setPriceLevel(vdprMode);
    }

    default String getCustomerCode() throws ReceiptException2 {
        return getTitle();
    }

    default String getCashRegisterNumber() {
        return getDisplayText();
    }

    default void clearCustomer() {
        sort();
    }

    default String getCustomerNip() {
        return getBuyerNote();
    }

    default PaymentInfo[] getAuxiliaries() {
        return getPaymentInfos();
    }

    /**
     * Other names callers use for the members above.
     */
    default CalendarDate getDate() {
        return getRate();
    }

    default ReceiptItem5 getItem(int i) throws ReceiptException2 {
        return getLineItem(i);
    }

    default int getItemCount() {
        return getCount();
    }

    default int itemCount() {
        return getCount();
    }

    default int getItemsCount() {
        return getCount();
    }

    default PaymentInfo getInvoice() {
        return getPaymentInfo();
    }

    default String getNip() {
        return getCustomerNip();
    }

    default SaleTotals[] getSaleTotals() throws ReceiptEditingException {
        return getComponents();
    }

    /**
     * The vehicle's licence plate is kept in the trailer field (CarLicensePlate).
     */
    default String getLicensePlate() {
        return getTrailer();
    }

    default void setLicensePlate(String plate) {
        setTrailer(plate);
    }

    /**
     * The billing customer is the tax payer set by setBuyer; getCustomer is the receipt's customer.
     */
    default Customer2 getBillingCustomer() {
        return getBuyer();
    }

    default Operator2 getSalesOperator() throws ReceiptException2 {
        return getOperator();
    }

    /** The operator the document was made by (its owner), whom SaveDocumentAction6 compares with the session's. */
    default Operator2 getAuthor() {
        return getOwner();
    }

    /**
     * Called after the header is changed (FrozenReceiptListView, setOwner) and before the
     * transaction is saved. Receipt7 builds its stored row from its fields in getRecord, so
     * there is nothing to carry over.
     */
    default void update() {
    }

    /**
     * The receipt's last value: with one, assigning a customer stores only the customer
     * (ReceiptCustomer); no receipt holds one, so there is none (null).
     */
    default Value2 getLastValue() {
        return null;
    }

    /**
     * The receipt's loyalty transaction for the cashier events (ReceiptCustomer): its id is the
     * LoyaltyTransactionId the receipt keeps (read through getCashierName, as
     * LoyaltyTransInfoAdapter.getTransactionId reads it); empty when it cannot be read.
     */
    default LoyaltyTransactionRef getTransaction() {
        return () -> {
            try {
                String id = getCashierName();
                return id == null ? "" : id;
            } catch (ReceiptException2 ex) {
                return "";
            }
        };
    }

    /**
     * The document's number: its counter (DocCounter), read through getIndex; SaveAndPrintTask
     * reports it when the document closes.
     */
    default int getDocumentNumber() throws ReceiptException2 {
        return getIndex();
    }

    /**
     * The system number is read through getSequence and stored through setStatus.
     */
    default int getSystemNumber() throws ReceiptException2 {
        return getSequence();
    }

    default void setSystemNumber(int number) {
        setStatus(number);
    }

    /**
     * Prepaid bill lines are the row-based lines (getLine); their total is the bill total.
     */
    default ReceiptLine3 getPrepaidItem(int row) throws ReceiptException2 {
        return getLine(row);
    }

    default void removeItem(int row) throws ReceiptException2 {
        removeLine(row);
    }

    default INumber getPrepaidTotal() {
        return getNetTotal();
    }

    default ReceiptLine3 getReceiptLine(int row) throws ReceiptException2 {
        return getLine(row);
    }

    default String getDescription() {
        return getNoteA();
    }

    default void setDescription(String description) {
        setNoteA(description);
    }

    /**
     * The comment printed on the receipt.
     */
    default String getComment() {
        return getNoteB();
    }

    default void setComment(String comment) {
        setNoteB(comment);
    }

    /**
     * True when the node belongs to a gastro set on this receipt.
     */
    default boolean isPartOfSet(TreeNode2 node) {
        return containsNode(node);
    }

    default VatRateAmounts[] getVatRates() {
        return getVatSummaries();
    }

    default VatRateAmounts[] getVatRateAmounts() {
        return getVatSummaries();
    }

    default INumber getGrossValue() {
        return getGrossAmount();
    }

    default INumber getNetValue() {
        return getNetAmount();
    }

    default INumber getVatValue() {
        return getTax();
    }

    default String getTaxId() {
        return getBuyerNote();
    }

    /**
     * The kitchen order number.
     */
    default String getOrderNumber() throws ReceiptException2 {
        return getDesc();
    }

    default void setOrderNumber(String number) {
        setNumber(number);
    }

    /**
     * isOpen gives the stored closed flag.
     */
    default boolean isClosed() {
        return isOpen();
    }

    default void setLoyaltyCard(ColumnInfo2 card) {
        setLoyalty(card);
    }

    /**
     * Stores the customer's NIP (digits only, as the caller passes it).
     */
    default void setDigits(String nip) {
        setBuyerNote(nip);
    }

    default void clearCustomerData() {
        clearCustomer();
    }

    /**
     * Marks that the customer assignment can no longer be changed (fleet cards).
     */
    default void setCustomerFlag(boolean locked) {
        setA(locked);
    }

    default Value2 getDocId() {
        return getCode();
    }

    default DiscountType3 getPrecision() {
        return getDiscountType();
    }

    default String getOriginalNumber() {
        return getName();
    }

    default Integer getPosId() {
        return getPrintCount();
    }

    /**
     * The name chosen from the customer's names list is kept as the car driver's name.
     */
    default String getReceiptTitle() {
        return getHeaderText();
    }

    default void setReceiptTitle(String name) {
        setHeaderText(name);
    }

    /**
     * The receipt's system number.
     */
    default int getReceiptNumber() throws ReceiptException2 {
        return getSequence();
    }

    /**
     * The document's database id.
     */
    default Value2 getId() {
        return getCode();
    }

    default Value2 getDbId() {
        return getCode();
    }

    /**
     * The document number.
     */
    default String getNumber() {
        return getName();
    }

    /**
     * The receipt's discount that its lines do not carry, which an invoice for the receipt spreads
     * over its own lines (InvoiceEditor.setDiscount): none, since the lines hold every discount in
     * their prices and discount rules (Receipt7.getRecord writes ValueDiscount 0).
     */
    default INumber getDiscountValue() {
        return TNumbersFactory.ZERO;
    }

    /**
     * The receipt's total discount, as printed under "Rabat".
     */
    default INumber getDiscountAmount() {
        return getTotalDiscount();
    }

    default INumber getDiscount() {
        return getTotalDiscount();
    }

    /**
     * The comment sent with the kitchen order.
     */
    default String getDocumentComment() {
        return getNoteC();
    }

    default CalendarDate getDocumentDate() {
        return getRate();
    }

    default CalendarDate getSaleDate() {
        return getRate();
    }

    /**
     * The delivery driver's id; null when the customer picks the order up.
     */
    default Value2 getPickupCode() {
        return getRefCode();
    }

    /**
     * The printer (kitchen station) number the order is routed to.
     */
    default Integer getRouteKey() {
        return getPrintLimit();
    }

    /**
     * The receipt has a customer set.
     */
    default boolean hasCustomer() {
        return getCustomer() != null;
    }

    /**
     * External id of the receipt's customer.
     */
    default String getCustomerId() {
        return getCustomer().getExternalId();
    }

    /**
     * External id of the receipt's tax payer; empty when it has none.
     */
    default String getTaxPayerId() {
        return (getBuyer() != null && getBuyer().getExternalId() != null) ? getBuyer().getExternalId() : "";
    }

    /**
     * The receipt's document type (its stored doctype, read through getFlags); 14 is an external
     * release, as ReceiptHistoryHolder numbers it.
     */
    default int getReceiptMode() {
        return getFlags();
    }

    /** Name the receipt is printed under. */
    String getPrintName();

    /** The receipt corrects another document. */
    boolean isCorrection();

    /** Code of the document the receipt was made from. */
    String getOriginalCode();

    /** Id of the document the receipt was made from. */
    Value2 getOriginalDocId();

    /** Id of the loyalty rule the receipt was made under. */
    Value2 getSourceRuleId();

    /**
     * Fiscal number the printer gave the receipt (its PrinterNumber); null before it is printed or
     * when an external printer printed it (see getFiscalHeader).
     */
    Integer getFiscalNumber();

    /** Header of the receipt's print on an external fiscal printer; null without one. */
    FiscalHeader getFiscalHeader();

    /** Unique number of the cash register the receipt was made on. */
    default String getCashRegister() {
        return getCashRegisterNumber();
    }

    /** The cash register the receipt was made on (its unique number, getCashRegister). */
    default PosInfo getPosInfo() {
        return this::getCashRegister;
    }

    /** Time of the document, its date as getDate and getDocumentDate give it. */
    default CalendarDate getTimestamp() {
        return getDate();
    }

    /**
     * What the vignette note prints (SaveAndPrintTask): the receipt's own lines and discounts,
     * which ReceiptEditor2.printNotaDocument lays out as a bill.
     */
    default Receipt5 getPrintData() {
        return this;
    }

    /**
     * Takes over the contents of the edited receipt once it is closed (SaveAndPrintTask); the
     * merge keeps the modify flag that copy and merge share.
     */
    default void update(Receipt5 value, boolean modify) {
        mergeFrom(value, modify);
    }
}
