package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read side of a sale document as loyalty and cashier-event modules see it: its lines (read by
 * index, a line that can't be read throws RuleException2) and its totals.
 */
public interface SaleDocument {
    int getLineCount();

    /** True while the document holds no lines. */
    default boolean isEmpty() {
        return getLineCount() == 0;
    }

    boolean isLineCancelled(int line) throws RuleException2;

    boolean isLineReturn(int line) throws RuleException2;

    boolean isLineVoided(int line) throws RuleException2;

    String getLineId(int line) throws RuleException2;

    /** Unique id of the line, the key the loyalty service matches line discounts on. */
    UUID getLineUuid(int line) throws RuleException2;

    String getLineBarcode(int line) throws RuleException2;

    String getLineName(int line) throws RuleException2;

    ItemType getLineItemType(int line) throws RuleException2;

    INumber getLineQuantity(int line) throws RuleException2;

    /** Unit price of the line. */
    INumber getLinePrice(int line) throws RuleException2;

    /** Gross value of the line after its discounts. */
    INumber getLineValue(int line) throws RuleException2;

    INumber getLineValueBeforeDiscount(int line) throws RuleException2;

    INumber getLineAmount(int line) throws RuleException2;

    /** Net value of the line. */
    INumber getLineNet(int line) throws RuleException2;

    /** Net unit price of the line. */
    INumber getLineUnitNet(int line) throws RuleException2;

    /** Rate of the line as the receipt records send it. */
    INumber getItemRate(int line) throws RuleException2;

    /** Change amount of the line as the receipt records send it. */
    INumber getItemChange(int line) throws RuleException2;

    /** Discount (or markup) rule applied to the line. */
    NumericRule getLineDiscount(int line) throws RuleException2;

    /** Discount amount given on the line. */
    INumber getLineDiscountAmount(int line) throws RuleException2;

    boolean isLineDiscounted(int line) throws RuleException2;

    /** True when the line is left out of loyalty discounts and points. */
    boolean isExcluded(int line);

    boolean isLineDiscountable(int line);

    /** True when the line may no longer be changed by discounts and coupons. */
    boolean isLineLocked(int line);

    boolean isLinePrepaid(int line);

    /** True while the line is open, not yet closed; a fleet card sale sends it as the line status. */
    boolean isLineOpen(int line);

    /** True for a tandem line (two products sold together). */
    boolean isLineTandem(int line);

    /** True for a set (gastronomy set) line. */
    boolean isLineSet(int line);

    /** True for a packaging (deposit) line. */
    boolean isLinePackaging(int line) throws RuleException2;

    /** Group id of the line's product. */
    Integer getGroup(int line) throws RuleException2;

    /** True when the line's product has a linked (packaging) product. */
    boolean isLinked(int line) throws RuleException2;

    /** Id of the product linked to the line's product (see isLinked). */
    int getLinkedId(int line) throws RuleException2;

    /** Base unit price of the line, before any price change or discount. */
    INumber getBasePrice(int line) throws RuleException2;

    VatRate5 getLineVatRate(int line) throws RuleException2;

    UnitName getLineUnit(int line) throws RuleException2;

    SaleLine5 getLineVat(int line) throws RuleException2;

    String[] getLineDescriptions(int line) throws RuleException2;

    /** Name of the measure unit of the line's product. */
    String getLineUnitName(int line) throws RuleException2;

    /** Product code of the line's article. */
    String getLineCode(int line) throws RuleException2;

    /** Product of the line (its id and name). */
    Product2 getProduct(int line) throws RuleException2;

    /** Product identifier of the line, as rule matchers compare it. */
    Value2 getPrimaryValue(int line) throws RuleException2;

    String getLineMultiPackQuantity(int line) throws RuleException2;

    /** Product of the line: its barcode, code, group name, unit price and VAT. */
    ProductInfo6 getLineItem(int line);

    /** Discounts given on the line (DiscountItem entries). */
    ArrayList getDiscounts(int line) throws RuleException2;

    /** Vouchers paid on the line (ProductInfo6 entries: barcode, code, group name, value). */
    ArrayList getCouponItems(int line) throws RuleException2;

    String getPosId();

    /** False while the document has not been given its number yet. */
    boolean hasDocumentNumber();

    String getDocumentNumber();

    /** Sequence number of the document in its series. */
    String getSequenceNumber();

    /** Notes written on the document, one text. */
    String getNotes() throws DiscountException3;

    /** Number of the shop the document is issued in. */
    String getShopNumber();

    String getReceiptNumber();

    /** Date of the sale. */
    CalendarDate getDate();

    /** Identifier of the document in the database, null while it has none. */
    Value2 getNumber();

    /** Name of the owner (the shop) the document is issued for. */
    String getOwnerName();

    /** Name of the cashier who made the sale. */
    String getClerkName() throws RuleException2;

    String getCashierNumber() throws RuleException2;

    String getCustomerCode();

    /** Tax number (NIP) of the customer. */
    String getCustomerNip();

    /** Unique number of the fiscal printer that printed the document. */
    String getFiscalUniqueNo();

    /** System number of the receipt. */
    String getReceiptSysNo();

    Integer getPrinterNumber();

    /** True for a VAT invoice document, false for a receipt. */
    boolean isFiscal();

    /** System number of the fiscal document, read from the fiscal printer's answer. */
    Integer getFiscalSysNumber();

    /** Number of the fiscal document, read from the fiscal printer's answer. */
    Integer getFiscalReceiptNo();

    /** Number of the fiscal printer's daily report the document belongs to. */
    Integer getDailyReportNumber();

    /** Number the fiscal printer gave the document. */
    String getDocNo();

    UUID getTransUuid();

    /** Authorisation code of the loyalty customer on the document. */
    String getAuthCode() throws RuleException2;

    /** Stores the transaction id the loyalty server gave the document (read back by getTransactionId). */
    void setUtn(String transactionId);

    String getTransactionId();

    Customer2 getCustomer();

    String getCardNumber();

    /** Registration number of the vehicle, entered on a fleet card sale. */
    String getCarRegNo();

    /** Name of the vehicle's driver, entered on a fleet card sale. */
    String getCarDriverName();

    /** Odometer reading of the vehicle as entered on a fleet card sale (text, parsed by callers). */
    String getCarCounterValue();

    /** Total after discounts. */
    INumber getTotalValue();

    INumber getTotalBeforeDiscount();

    /** What is added on top of the total (service charge, deposits). */
    INumber getAdditionalValue();

    INumber getPaidValue();

    INumber getTotalNetto();

    /** Sum of the discounts on the document. */
    INumber getDiscountTotal();

    /** Payment session of the sale: the currencies it is paid in and their payments. */
    SaleSession getPaymentData();

    /** VAT totals of the document, one per rate. */
    VatRateAmounts[] getVatRates();

    /** True when the whole document has been cancelled. */
    boolean isCancelled();

    /** True for a return (refund) document. */
    boolean isRefund();

    /** True when the sale only collects loyalty points. */
    boolean isLoyaltyOnly();

    /** The receipt as it was sent to the RAD3 service, with its online request id. */
    ReceiptWithOnlineId getReceiptData();

    /** Online request id the RAD3 service gave the document. */
    int getOnlineRequestId();

    /** True when the document takes no part in the points calculation. */
    boolean isExcluded();

    /** Loyalty points carried by the document. */
    INumber getPoints();

    /** Points documents (loyalty rules and gifts) attached to the document. */
    ArrayList getPointsDocuments();

    /** True for a fiscal gift issue document. */
    boolean isGift();

    /** Accounts the document's points go to: the customer's and its parent account. */
    Value2 getPrimaryCustomer();

    Value2 getSecondaryCustomer();

    /** True while the sale stands at its subtotal, before it is finished. */
    boolean isSubtotal();

    /** True once the sale is finished. */
    boolean isFinished();

    /** Payments of the document made with loyalty points. */
    ArrayList getPointsPayments();

    /** Summary lines of the document (ReceiptSummaryLine entries), the payments taken. */
    ArrayList getSummaryLines();

    /** Stores the points summary the loyalty server returned for the document. */
    void setPointsSummary(AmountTotals2 summary);

    /** Stores the number of the pending offline points request; null once verified online. */
    void setOfflineRequestNumber(String number);

    /** Loyalty rules applied to the line (AppliedRule entries). */
    ArrayList getAppliedRules(int line) throws RuleException2;

    /** Voucher value paid on the line. */
    INumber getVoucherValue(int line) throws RuleException2;
}
