/*
 * Read model of a sale document: int codes, INumber amounts, typed and tax entry arrays, payment
 * methods, and SalePart children reached by index or by Currency4 key. merge and copy return
 * SaleDocument2 values, and only merge declares DataException. Comment, due date and the amount at
 * an index are the only settable values. Three default methods need no implementer code: the
 * document id delegates to getCreated, and change and card fees return zero.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SaleDocument2 {

    TypedAmountEntry[] getEntries();

    TypedAmountEntry[] getTaxEntries();

    /**
     * The boolean is passed through with the other document, and the call can fail with
     * DataException, so a failed merge yields no result.
     */
    SaleDocument2 merge(SaleDocument2 document, boolean deleted) throws DataException;

    SaleDocument2 copy();

    Integer getParentId();

    Operator2 getHeaderInfo();

    /**
     * Looks a part up by its Currency4 key, unlike getPart, which takes a position.
     */
    SalePart findPart(Currency4 currency);

    SalePart getPart(int index);

    int getIndex();

    CalendarDate getOwner();

    Value2 getCreated();

    int getKind();

    int getMode();

    int getLevel();

    int getSlot();

    int getOrdinal();

    int getGroup();

    int getPosition();

    int getRank();

    int getSize();

    CalendarDate getClerk();

    Value2 getUpdated();

    CalendarDate getApprover();

    int getCategory();

    INumber getAmountA();

    int getType();

    INumber getTotalDue();

    INumber getPaidAmount();

    INumber getChangeDue();

    INumber getCost();

    INumber getMargin();

    INumber getBalanceDue();

    INumber getTaxAmount();

    INumber getDiscountAmount();

    int getRevision();

    int getVersionNo();

    INumber getUnitPrice();

    INumber getLineTotal();

    INumber getExtended();

    int getBatch();

    INumber getWeight();

    int getItemCode();

    int getStatusCode();

    INumber getTare();

    INumber getNetWeight();

    boolean isClosed();

    INumber getPayable();

    int getTerminalId();

    INumber getRate();

    INumber getFee();

    int getShift();

    int getSeries();

    int getBranch();

    INumber getCreditAmount();

    boolean isReturn();

    int getSourceId();

    int getTargetId();

    int getCounter();

    INumber getVat();

    INumber getService();

    INumber getTip();

    INumber getDeposit();

    INumber getLoyalty();

    INumber getVoucher();

    int getSerial();

    INumber getAdjustment();

    INumber getRoundingDiff();

    INumber getSubtotalNet();

    INumber getSubtotalGross();

    INumber getCashback();

    WzEntry[] getPaymentMethods();

    Integer getCustomerId();

    INumber getReturnTotal();

    Integer getCardId();

    INumber getPoints();

    INumber getCoupon();

    TypedAmount[] getTypedAmounts();

    String getComment();

    Value2 getDueDate();

    INumber getTotalTax();

    int getOpenCount();

    /**
     * Replaces the amount at a position; the valid range is set by the implementer.
     */
    void setAmountAt(int index, INumber amount);

    /**
     * Returns a raw HashMap, so callers must cast whatever they read from it.
     */
    HashMap buildMap(PaymentFormType paymentFormType);

    /**
     * Takes a Value2 date rather than an index, unlike setAmountAt.
     */
    INumber getAmountOn(Value2 date);

    void setComment(String comment);

    void setDueDate(Value2 dueDate);

    /**
     * The id the summary is recorded under: the operator's id (getCreated), the value a cashier
     * clearing document takes as its current id.
     */
    default Value2 getDocumentId() {
        // Delegates to getCreated, so an implementer overriding getCreated changes this value too,
        // unless it also overrides this method.
        return getCreated();
    }

    /**
     * The change given out; no implementer holds change amounts, so none.
     */
    default INumber getChangeAmount() {
        // Returns the static ZERO constant whatever the document holds, unless an implementer
        // overrides it.
        return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
    }

    /**
     * The card fees charged; no implementer holds card fees, so none.
     */
    default INumber getCardFees() {
        // Also returns the static ZERO constant unless overridden.
        return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
    }

}
