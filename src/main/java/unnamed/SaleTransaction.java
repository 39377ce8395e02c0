package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import java.lang.NoSuchFieldException;

/**
 * A whole sale: lines, discounts, payments, printing and lifecycle.
 */
public interface SaleTransaction extends SaleContext {

    void setDocumentType(DocumentType documentType) throws ReceiptEditingException;

    DocumentType getDocumentType();

    void setPrintFormat(PrintFormat printFormat);

    /**
     * Starts the sale on a new editor; cancel or complete ends it and dispose releases the editor.
     */
    void begin() throws ReceiptEditingException;

    /**
     * Ends the entry of lines: the receipt's totals are worked out, the sale stays open for payment.
     */
    void finishSale() throws ReceiptEditingException;

    /**
     * Cancels the unfinished sale. Without force a sale paid by card is refused; lines, when given,
     * receives the lines the sale held.
     */
    void cancel(boolean force, List lines) throws ReceiptEditingException;

    /**
     * Releases the editor after the sale was completed or cancelled.
     */
    void dispose();

    ReceiptState getState();

    /**
     * matchCode governs whether the code is matched to an existing line.
     */
    void addLine(Value2 code, INumber quantity, INumber price, int status, boolean matchCode) throws ReceiptEditingException;

    void closeLines();

    CalendarDate getStartTime();

    UUID getSaleId();

    int getLineCount();

    String getNumber();

    OperatorSession3 getOperatorSession();

    OperatorSession3 getOperatorSession2();

    ReceiptRepository getLines();

    ReceiptAdjustment getAdjustmentValue() throws ReceiptException2;

    void clearSale();

    SaleStatus getSaleStatus();

    INumber getPaidAmount();

    INumber getTotal();

    INumber getSaleChange();

    INumber getSaleRounding();

    VatRateAmounts[] getSaleVat();

    INumber getNetTotal();

    NumericRule getDiscount();

    void applyDiscount(DiscountMode discountMode, INumber amount, DiscountKind discountKind) throws ReceiptEditingException;

    INumber getDiscountTotal();

    TransactionContext getTransactionContext();

    /**
     * The sale as the coupon and card payment services read it: its lines, totals and number.
     */
    SaleDocument getPaymentSettings();

    /**
     * The loyalty discount session of the sale's customer card; null when none is open.
     */
    Transaction2 getTransaction();

    SaleController getSession();

    void setSaleFlag(boolean flag, DocumentType6 documentType);

    ReceiptDocument3 getEditor() throws ReceiptEditingException;

    void resetSale();

    boolean isSaleOpen();

    boolean isFinished();
    
    boolean isCancelled();

    boolean isSaleEmpty();

    void setSaleFlagSimple(boolean flag);

    void setSaleState(int state);

    int getSaleStateCode();

    boolean checkSale(boolean flag, boolean confirm, boolean print, Value2 code);

    CouponSet getSaleCoupons();

    void setSaleNote(String note) throws ReceiptEditingException;

    void setSaleCoupons(CouponSet coupons) throws ReceiptEditingException;

    /**
     * Adds a coupon code entered by hand to the sale as a standard coupon (the receipt's voucher).
     */
    void enterCouponCode(String code) throws ReceiptEditingException;

    void addSalePayment(String title, INumber value) throws ReceiptEditingException;

    String getSaleNote();

    SaleSummary getSaleSummary();

    /**
     * Ends the paid and printed sale: it is finished and closed for editing.
     */
    void complete() throws ReceiptEditingException;

    ReceiptLineSet getBills();

    /**
     * Both return true when the command or request was handled.
     */
    boolean executeCommand(SaleCommand command, AwaitableProgress progress);

    boolean executeRequest(SaleRequest request, pl.com.galnolix.pos72db.DbEntry entry, AwaitableProgress progress);

    boolean applyPaymentHandler(PaymentHandler handler) throws ReceiptEditingException;

    /**
     * Imports each item of the result as a line of the sale while the progress waits; false when
     * a line failed.
     */
    boolean importReceipt(ImportResult result, AwaitableProgress progress) throws RequestException;

    String getSaleSymbol();

    void setSaleSymbol(String symbol);

    String getSaleTitle();

    void setSaleTitle(String title);

    String getSaleSplitNote();

    void setSaleSplitNote(String splitNote);

    String getSaleDisplay();

    void setSaleDisplay(String displayName);

    String getSaleCashier();

    void setSaleCashier(String cashier);

    StringEditor getNumbering(PrintTarget target);

    void setSaleCounter(int count);

    int getSaleCounterB() throws ReceiptException2;

    String getSaleInfo() throws ReceiptException2;

    void setSaleInfo(String title);

    String getSaleDetails();

    boolean isSaleSplit();

    boolean isSaleLocked();

    String getSaleTypeName();

    void setCouponStatus(CouponStatus status);

    CouponStatus getCouponStatus();

    /**
     * Runs the coupon pass of the sale's loyalty discount session over the sale: whether it changed
     * the sale, or failed.
     */
    CouponStatus checkCoupons() throws DiscountException3;

    CalendarDate getSaleDate() throws NoSuchFieldException;

    boolean isSaleRounded();

    boolean hasSaleCustomer();

    boolean hasSaleOverride();

    boolean isSaleKeyed();

    boolean hasSalePrinter();

    void printSale(AwaitableProgress progress, PrintTarget target, boolean flag, boolean confirm) throws PrintException;

    void printSummary(AwaitableProgress progress) throws PrintException;

    /**
     * Returns a count from printing the given line indexes.
     */
    int printLines(int[] lines) throws PrintException;

    /**
     * Prints the product descriptions of the given line indexes on the non-fiscal printout and
     * returns how many were printed (zero: no line had a description). The lines are printed by
     * printLines; its printer failure comes as a FormatException.
     */
    default int printProductDescriptions(int[] rows) throws FormatException {
        try {
            return printLines(rows);
        } catch (PrintException ex) {
            throw new FormatException(ex.getMessage(), ex);
        }
    }

    /**
     * Prints copies of the product's label with a line's quantity and value; any failure of the
     * label printer comes as a ReceiptEditingException.
     */
    void printLabels(Product2 product, INumber quantity, INumber value, int copies, boolean forceAddition) throws ReceiptEditingException;

    int getSaleItems();

    /**
     * The quantity of the sale's lines, storno lines left out (shown for packaging returns and gift
     * issues in place of the total).
     */
    INumber getQuantity();

    SourceSystem getSource();

    SaleCategory getSaleCategory();

    boolean isSaleStatus(int state);

    boolean supportsPrintTarget(PrintTarget target);

    FieldAccessor getFields();

    ArrayList getSaleLines();

    HashSet getSaleIds();

    /**
     * Codes of the payment forms the payment dialog may offer for this sale; an empty set allows all.
     */
    Set getPaymentOptions();

    DiscountContext getDiscountContext();

    /**
     * The result of the sale's last discount calculation, whose error the invalid-coupon button
     * shows: the discount context.
     */
    default DiscountContext getLastResult() {
        return getDiscountContext();
    }

    void recountSale() throws ReceiptException2;

    /**
     * Recounts the sale as recountSale does, for the views that refresh after an edit: a failure
     * is logged, not thrown.
     */
    void recalculate();

    void setSaleDirty();

    boolean isSaleEditable();

    ArrayList getSaleItemsList();

    boolean isSaleSet();

    void addReceipt(Receipt5 receipt);

    boolean containsReceipt(Receipt5 receipt);

    Value2 getSaleRef();

    /**
     * Sets the delivery driver's id that getSaleRef returns.
     */
    void setReceiptIdValue(Value2 driverId);

    Value2 getSaleGroup();

    /**
     * The sale realizes an order from a customer (it holds the order document's id); such a
     * document may not be modified.
     */
    boolean hasCustomerCoupon();

    boolean isSaleStatus3();

    boolean isSaleOpenFlag();

    boolean isSaleLimit();

    boolean getSaleStatus2();

    Set getSaleTags();

    void setSaleTagsFlag(boolean flag);

    boolean isSaleTagged();

    INumber getSaleTagTotal();

    INumber getSaleTagVat();

    INumber getSaleTagNet();

    String[] getSaleTexts();

    boolean isSaleTextsSet();

    void setSaleTextsFlag(boolean value);

    void setSaleCurrency(Value2 currency);

    Value2 getCurrency();

    SaleAddon getSaleAddon();

    INumber[] getSaleAmountArray();

    void setSaleAmounts(List amounts);

    void setSaleFooter(String footer);

    String getSaleFooter();

    String getSaleNameAlt();

    void setSaleNameAlt(String title);

    boolean isSaleFlagC();

    void setSaleName(String title);

    void setSaleKey(String value);

    void setSaleText(String text);

    void setSaleDate(CalendarDate date);

    void setSaleCode2(Value2 value);

    String getSaleNoteC();

    void setTotals(ReceiptTotals totals);

    void setSaleVatBase(INumber value);

    INumber getSaleVatBase();

    /**
     * The receipt's loyalty footer number, handed to the points rules of the loyalty settings.
     */
    String getFormattedNumber();

    /**
     * The price level of the sale, 1 to 4 (retail, wholesale, night, additional); 1 unless set.
     */
    int getPriceLevel();

    void setPriceLevel(int priceLevel);

    /**
     * True once a price level was set on the sale explicitly.
     */
    boolean isPriceLevelFixed();

    /**
     * The gastro table the sale is served at; 0 or below when it has none (a delivery sets -1).
     */
    int getTableNumber() throws ReceiptException2;

    void setTableNumber(int tableNumber);

    boolean isDelivery();

    void setDelivery(boolean delivery);

    ReceiptItem5 getCurrentItem();

    INumber getSubtotal();

    void setComment(String comment);

    /**
     * The code of the receipt's customer card; ReceiptException while no card is set.
     */
    String getCustomerCode() throws ReceiptException;

    int getSystemNumber() throws ReceiptException2;

    Integer getPosNumber();

    /**
     * The receipt document the sale edits; its operator is the operator the sale belongs to.
     */
    Receipt5 getHeader();

    /**
     * Stores the sale in the frozen receipts list under its entry: the receipt is frozen in the
     * database and the entry is built again from the sale (operator, table, totals).
     */
    void save() throws ReceiptEditingException, PosOperationException, ShiftException;

    /**
     * True when the sale's receipt was frozen: it holds the id of its frozen document.
     */
    boolean isFrozen();

    /**
     * The number of the sale's kitchen order; null while none was given.
     */
    String getKitchenOrderNumber();

    /**
     * When the sale's kitchen order was started; null while none was given.
     */
    CalendarDate getKitchenOrderKey();

    /**
     * Whether the prices of the sale are locked: its discount percentage is then not shown and no
     * rate discount offered.
     */
    boolean isPriceLocked();

    /**
     * The cash back paid out with the sale's card payments, taken out of its change.
     */
    INumber getCashbackAmount();

    boolean isSubPosition(int setIndex);

    String getStatusText();
}
