/*
 * Declares the operations of one receipt transaction: boolean state queries, amount getters, and
 * line, payment, discount, customer and suspension operations that mostly take and return
 * FieldAccessor records. Most methods declare DataExchangeException, and many add DataException or
 * ImportException, so a caller must handle or rethrow each method's own list. The declarations fix
 * no call order; the order that open and close bracket is left to whoever implements the
 * interface.
 */
package unnamed;

import java.io.IOException;


/**
 * No method here has a default body, so an implementing class must supply every one of them.
 */
public interface ReceiptOperations {

    /**
     * This and the other boolean state queries declare no checked exception, so a caller can test
     * them without a try block.
     */
    boolean isOpen();

    boolean isPaid();

    boolean isVoided();

    boolean isReturn();

    /**
     * The total and the subtotal, discount total and tax total below are all returned as
     * FieldAccessor values, and each may throw DataExchangeException.
     */
    FieldAccessor getTotal() throws DataExchangeException, ImportException;

    FieldAccessor getSubtotal() throws DataExchangeException;

    FieldAccessor getDiscountTotal() throws DataExchangeException;

    FieldAccessor getTaxTotal() throws DataExchangeException;

    /**
     * addPayment and applyMarkup declare the widest exception lists here, the only two that add
     * DetailedException and ShiftException, so code calling either must handle or rethrow both.
     */
    FieldAccessor addPayment(FieldAccessor record) throws DataExchangeException, DataException, DetailedException, ShiftException, ImportException;

    /**
     * addItem, removeItem and cancelLine each take a FieldAccessor that describes the line.
     */
    FieldAccessor addItem(FieldAccessor input) throws DataExchangeException, DataException, ImportException;

    FieldAccessor removeItem(FieldAccessor record) throws DataExchangeException;

    void setCustomer(FieldAccessor record) throws DataExchangeException, DataException, ImportException;

    FieldAccessor applyDiscount(FieldAccessor input) throws DataExchangeException, DataException, ImportException;

    FieldAccessor applyMarkup(FieldAccessor record) throws DataExchangeException, DataException, DetailedException, ShiftException, ImportException;

    FieldAccessor applyCoupon(FieldAccessor record) throws DataExchangeException, DataException, ImportException;

    /**
     * The two find methods return a NamedValue2, which holds a code and a value.
     */
    NamedValue2 findLineItem(FieldAccessor record) throws DataExchangeException, DataException, ImportException;

    NamedValue2 findItemById(FieldAccessor record) throws DataExchangeException, ImportException;

    FieldAccessor getItemPrice(FieldAccessor record) throws DataExchangeException, DataException, ImportException;

    /**
     * Unlike the void setters below, this one returns a FieldAccessor, so the caller gets a record
     * back from the change.
     */
    FieldAccessor setQuantity(FieldAccessor record, boolean flag) throws DataExchangeException, DataException;

    void setPaymentAmount(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getPaymentTotal(FieldAccessor record) throws DataExchangeException, DataException;

    /**
     * open and close bracket the transaction's lifecycle, and either may throw DataExchangeException.
     */
    void open() throws DataExchangeException, DataException, IOException;

    void close() throws DataExchangeException, DataException, IOException, ImportException;

    void cancelLine(FieldAccessor record) throws DataExchangeException, ImportException;

    boolean isLocked();

    boolean isEmpty();

    /**
     * reset is the only method besides the boolean queries that declares no checked exception, so
     * it cannot report a failure through one.
     */
    void reset();

    FieldAccessor getChange() throws DataExchangeException;

    boolean hasCustomer();

    FieldAccessor getRounding(FieldAccessor record) throws DataExchangeException;

    boolean isRounded();

    FieldAccessor getTax(FieldAccessor record) throws DataExchangeException, ImportException;

    boolean isSuspended();

    /**
     * suspend returns a record and resume takes one, but nothing in these signatures ties the two
     * records together.
     */
    FieldAccessor suspend(FieldAccessor record) throws DataExchangeException, ImportException;

    void resume(FieldAccessor record) throws DataExchangeException;

    void setDiscount(FieldAccessor record) throws DataExchangeException;

    boolean hasPromotion();

    FieldAccessor calculateLoyalty(FieldAccessor record) throws DataExchangeException, DataException, ImportException;

    boolean isCardLinked();

    FieldAccessor getVatAmount(FieldAccessor record) throws DataExchangeException, ImportException;

    FieldAccessor getNetAmount(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getGrossAmount(FieldAccessor record) throws DataExchangeException, ImportException;

    boolean isRefundable();

    FieldAccessor getLoyaltyPoints(FieldAccessor balance) throws DataExchangeException;

    FieldAccessor getCouponValue(FieldAccessor record) throws DataExchangeException, ImportException;

    FieldAccessor getDeposit(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getWithdrawal(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getExchange(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getTip(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getFee(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getSurcharge(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getAdjustment(FieldAccessor record) throws DataExchangeException, ImportException;

    /**
     * The weight is given as a RecordList, not a single FieldAccessor.
     */
    void setWeight(ValueList3 weight) throws DataExchangeException;

    boolean isWeighed();

    FieldAccessor getUnitPrice(FieldAccessor record) throws DataExchangeException;

    FieldAccessor getLineTotal(FieldAccessor in) throws DataExchangeException, ImportException;

}
