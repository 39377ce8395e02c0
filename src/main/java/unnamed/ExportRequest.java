package unnamed;

import java.io.IOException;


/**
 * Operations on a single transaction.
 */
public interface ExportRequest {

    boolean isOpen();

    boolean isPaid();

    boolean isVoided();

    boolean isReturn();

    /**
     * The total and the subtotal, discount total and tax total below are all returned as
     * DataRecord values, and each may throw ImportException.
     */
    DataRecord getTotal() throws ImportException;

    DataRecord getSubtotal() throws ImportException;

    DataRecord getDiscountTotal() throws ImportException;

    DataRecord getTaxTotal() throws ImportException;

    DataRecord addPayment(DataRecord record) throws ImportException, IOException;

    /**
     * addItem, removeItem and cancelLine each take a DataRecord that describes the line.
     */
    DataRecord addItem(DataRecord input) throws ImportException;

    DataRecord removeItem(DataRecord record) throws ImportException;

    void setCustomer(DataRecord record) throws ImportException;

    DataRecord applyDiscount(DataRecord input) throws ImportException;

    DataRecord applyMarkup(DataRecord record) throws ImportException;

    DataRecord applyCoupon(DataRecord record) throws ImportException;

    /**
     * The two find methods return a ClearingResult, which holds a code and a value.
     */
    ClearingResult findLineItem(DataRecord record) throws ImportException;

    ClearingResult findItemById(DataRecord record) throws ImportException;

    DataRecord getItemPrice(DataRecord record) throws ImportException, DataException, IOException;

    /**
     * The boolean argument is passed along with the quantity record.
     */
    DataRecord setQuantity(DataRecord record, boolean flag) throws ImportException;

    void setPaymentAmount(DataRecord record) throws ImportException;

    DataRecord getPaymentTotal(DataRecord record) throws ImportException;

    /**
     * open and close bracket the transaction's lifecycle, and either may throw ImportException.
     */
    void open() throws ImportException, DataException, IOException;

    void close() throws ImportException, DataException, IOException;

    void cancelLine(DataRecord record) throws ImportException, DataException;

    boolean isLocked();

    boolean isEmpty();

    void reset();

    DataRecord getChange() throws ImportException;

    boolean hasCustomer();

    DataRecord getRounding(DataRecord record) throws ImportException;

    boolean isRounded();

    DataRecord getTax(DataRecord record) throws ImportException;

    boolean isSuspended();

    /**
     * suspend returns a record, and resume takes a record back.
     */
    DataRecord suspend(DataRecord record) throws ImportException;

    void resume(DataRecord record) throws ImportException;

    void setDiscount(DataRecord record) throws ImportException;

    boolean hasPromotion();

    DataRecord calculateLoyalty(DataRecord record) throws ImportException;

    boolean isCardLinked();

    DataRecord getVatAmount(DataRecord record) throws ImportException;

    DataRecord getNetAmount(DataRecord record) throws ImportException;

    DataRecord getGrossAmount(DataRecord record) throws ImportException;

    boolean isRefundable();

    DataRecord getLoyaltyPoints(DataRecord balance) throws ImportException;

    DataRecord getCouponValue(DataRecord record) throws ImportException;

    DataRecord getDeposit(DataRecord record) throws ImportException;

    DataRecord getWithdrawal(DataRecord record) throws ImportException;

    DataRecord getExchange(DataRecord record) throws ImportException;

    DataRecord getTip(DataRecord record) throws ImportException;

    DataRecord getFee(DataRecord record) throws ImportException;

    DataRecord getSurcharge(DataRecord record) throws ImportException;

    DataRecord getAdjustment(DataRecord record) throws ImportException;

    /**
     * The weight is given as a RecordList, not a single DataRecord.
     */
    void setWeight(RecordList weight) throws ImportException;

    boolean isWeighed();

    DataRecord getUnitPrice(DataRecord record) throws ImportException;

    /**
     * The line total is computed from the given input record.
     */
    DataRecord getLineTotal(DataRecord in) throws ImportException;

}
