/*
 * Declares operations on a record-driven object: most take a FieldAccessor describing a change and
 * return a FieldAccessor result, while the boolean queries report its state. Every
 * FieldAccessor-returning method may throw ImportException. open, close, cancelLine and
 * getItemPrice may also throw DataException, and addPayment, getItemPrice, open and close may also
 * throw IOException.
 */
package unnamed;

import java.io.IOException;


public interface ExportRequest {

    /**
     * None of the boolean queries, nor reset, declares a checked exception, so callers need not
     * handle ImportException for them.
     */
    boolean isOpen();

    boolean isPaid();

    boolean isVoided();

    boolean isReturn();

    /**
     * The total and the subtotal, discount total and tax total below are all returned as
     * FieldAccessor values, and each may throw ImportException.
     */
    FieldAccessor getTotal() throws ImportException;

    FieldAccessor getSubtotal() throws ImportException;

    FieldAccessor getDiscountTotal() throws ImportException;

    FieldAccessor getTaxTotal() throws ImportException;

    /**
     * addPayment and getItemPrice are the record-taking methods that can also throw IOException.
     */
    FieldAccessor addPayment(FieldAccessor record) throws ImportException, IOException;

    /**
     * addItem, removeItem and cancelLine each take a FieldAccessor that describes the line.
     */
    FieldAccessor addItem(FieldAccessor input) throws ImportException;

    FieldAccessor removeItem(FieldAccessor record) throws ImportException;

    /**
     * setCustomer, setPaymentAmount, cancelLine, resume and setDiscount apply a record without
     * returning any result.
     */
    void setCustomer(FieldAccessor record) throws ImportException;

    FieldAccessor applyDiscount(FieldAccessor input) throws ImportException;

    FieldAccessor applyMarkup(FieldAccessor record) throws ImportException;

    FieldAccessor applyCoupon(FieldAccessor record) throws ImportException;

    /**
     * findLineItem and findItemById return a ClearingResult, which pairs a string code with the
     * FieldAccessor value instead of returning the value alone.
     */
    ClearingResult findLineItem(FieldAccessor record) throws ImportException;

    ClearingResult findItemById(FieldAccessor record) throws ImportException;

    FieldAccessor getItemPrice(FieldAccessor record) throws ImportException, DataException, IOException;

    /**
     * setQuantity is the one method that takes a boolean alongside its record.
     */
    FieldAccessor setQuantity(FieldAccessor record, boolean flag) throws ImportException;

    void setPaymentAmount(FieldAccessor record) throws ImportException;

    FieldAccessor getPaymentTotal(FieldAccessor record) throws ImportException;

    /**
     * open and close take no record and declare all three checked exceptions: ImportException,
     * DataException and IOException.
     */
    void open() throws ImportException, DataException, IOException;

    void close() throws ImportException, DataException, IOException;

    void cancelLine(FieldAccessor record) throws ImportException, DataException;

    boolean isLocked();

    boolean isEmpty();

    void reset();

    /**
     * getChange takes no record, like the four total getters.
     */
    FieldAccessor getChange() throws ImportException;

    boolean hasCustomer();

    FieldAccessor getRounding(FieldAccessor record) throws ImportException;

    boolean isRounded();

    FieldAccessor getTax(FieldAccessor record) throws ImportException;

    boolean isSuspended();

    /**
     * suspend returns a FieldAccessor, while resume returns nothing; both take a record.
     */
    FieldAccessor suspend(FieldAccessor record) throws ImportException;

    void resume(FieldAccessor record) throws ImportException;

    void setDiscount(FieldAccessor record) throws ImportException;

    boolean hasPromotion();

    FieldAccessor calculateLoyalty(FieldAccessor record) throws ImportException;

    boolean isCardLinked();

    FieldAccessor getVatAmount(FieldAccessor record) throws ImportException;

    FieldAccessor getNetAmount(FieldAccessor record) throws ImportException;

    FieldAccessor getGrossAmount(FieldAccessor record) throws ImportException;

    boolean isRefundable();

    FieldAccessor getLoyaltyPoints(FieldAccessor balance) throws ImportException;

    FieldAccessor getCouponValue(FieldAccessor record) throws ImportException;

    FieldAccessor getDeposit(FieldAccessor record) throws ImportException;

    FieldAccessor getWithdrawal(FieldAccessor record) throws ImportException;

    FieldAccessor getExchange(FieldAccessor record) throws ImportException;

    FieldAccessor getTip(FieldAccessor record) throws ImportException;

    FieldAccessor getFee(FieldAccessor record) throws ImportException;

    FieldAccessor getSurcharge(FieldAccessor record) throws ImportException;

    FieldAccessor getAdjustment(FieldAccessor record) throws ImportException;

    /**
     * The weight is given as a RecordList, not a single FieldAccessor.
     */
    void setWeight(RecordList weight) throws ImportException;

    boolean isWeighed();

    FieldAccessor getUnitPrice(FieldAccessor record) throws ImportException;

    FieldAccessor getLineTotal(FieldAccessor in) throws ImportException;

}
