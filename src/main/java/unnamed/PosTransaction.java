/*
 * Declares a source of exchange records that callers read one call at a time. Records come back as
 * SyncRecord, amounts as FieldAccessor and unit lists as ValueList3. Many getters sit beside a
 * boolean query of a matching name. Several of them declare DataExchangeException, so a caller has
 * to handle it on the check as well as on the read.
 */
package unnamed;

import java.util.Iterator;

/**
 * A source of exchange records: for each entity type a getter that returns the next record and a
 * check that tells whether one is left.
 */
public interface PosTransaction {

    SyncRecord getWeightItem();

    boolean isWeightBased();

    SyncRecord getPriceItem();

    boolean isPriceEditable();

    SyncRecord getCouponItem();

    boolean isCoupon();

    SyncRecord getServiceItem();

    boolean isServiceItem();

    FieldAccessor getBalance();

    boolean isFiscalized();

    SyncRecord getItemSource();

    boolean isDirty();

    SyncRecord getItemTemplate();

    boolean isGift();

    /**
     * Both getNextCustomer and hasCustomer can throw DataExchangeException. A loop that checks and
     * then reads must therefore handle the exception on each of the two calls.
     */
    SyncRecord getNextCustomer() throws DataExchangeException;

    boolean hasCustomer() throws DataExchangeException;

    SyncRecord getMainItem() throws DataExchangeException;

    int getItemCount();

    boolean isSynced() throws DataExchangeException;

    SyncRecord getPrimaryItem() throws DataExchangeException;

    boolean isReadOnly() throws DataExchangeException;

    SyncRecord getBarcodeItem();

    boolean isBarcodeScanned();

    SyncRecord getEditItem();

    boolean isOpenForEdit();

    SyncRecord getTargetItem();

    boolean isLocal();

    boolean isHidden();

    SyncRecord getFirstItem();

    SyncRecord getLastAddedItem();

    boolean isPaidInFull();

    boolean isTaxFree();

    SyncRecord getSelectedItem();

    boolean isCancelled();

    SyncRecord getSourceItem();

    boolean isFromCache();

    SyncRecord getDiscountItem();

    boolean isDiscounted();

    SyncRecord getActiveItem();

    boolean isRefunded();

    boolean isVoidable();

    SyncRecord getHeadItem();

    SyncRecord getTailItem();

    boolean isBusy();

    boolean isStale();

    boolean isReady();

    /**
     * These four amount getters declare DataException, not the DataExchangeException used by the
     * record readers. Callers catch the two kinds separately.
     */
    FieldAccessor getRemainder() throws DataException;

    FieldAccessor getOverpayment() throws DataException;

    FieldAccessor getPaidAmount() throws DataException;

    FieldAccessor getCashback() throws DataException;

    boolean isVatExempt();

    boolean isTipIncluded();

    boolean isSplitPayment();

    boolean isRecalculated();

    SyncRecord getPreviousItem();

    boolean isSold();

    SyncRecord getLastItem();

    boolean isPrinted();

    /**
     * Category reading is grouped as a getter, a check and resetCategoryImport. The product group
     * below has the same three-part shape, with resetProductImport.
     */
    SyncRecord getNextCategory() throws DataExchangeException;

    boolean hasCategory() throws DataExchangeException;

    void resetCategoryImport();

    SyncRecord getNextProduct() throws DataExchangeException;

    boolean hasProduct() throws DataExchangeException;

    void resetProductImport();

    ListUpdateType getListener();

    boolean isModified();

    boolean isAllowed();

    boolean isPartiallyPaid();

    boolean isAutoCommit();

    SyncRecord getSplitItem() throws DataExchangeException;

    boolean isSplitAllowed() throws DataExchangeException;

    SyncRecord getNextItem();

    void addListener(Counter c);

    boolean hasChanges();

    String[] getWarnings();

    boolean hasErrors();

    ValueList3 getWeightUnit();

    ValueList3 getMeasure() throws DataExchangeException;

    FieldAccessor getTotalAmount();

    FieldAccessor getGrossTotal();

    /**
     * calculateTotal takes a date and two int keys, warehouse and location, in that order. It can
     * throw DataExchangeException.
     */
    FieldAccessor calculateTotal(CalendarDate date, int warehouse, int location) throws DataExchangeException;

    CalendarDate getSnapshot();

    FieldAccessor parseAmount(String text) throws DataExchangeException;

    boolean isTotalValid();

    FieldAccessor getDue() throws DataExchangeException;

    BufferPriceMode getYesNoOption();

    FieldAccessor getTendered();

    ValueList3 getWeightValue();

    void flush();

    boolean isInitialized();

    SyncRecord getCurrentItem();

    boolean isLoyaltyEnabled();

    Iterator getItems();

    boolean hasReceipt();

    /**
     * getReceipt and setReceipt read and write the same CalendarDate value, and hasReceipt is the
     * query that sits beside them.
     */
    CalendarDate getReceipt();

    void setReceipt(CalendarDate pricePlanWatermark);

    SyncRecord getItemCopy();

    /**
     * getCustomerItem is the only member that declares ExchangeStateException in addition to
     * DataExchangeException.
     */
    SyncRecord getCustomerItem() throws DataExchangeException, ExchangeStateException;

    boolean isCustomerPresent();

    SyncRecord getExtraItem();

    boolean hasExtraItem();

    ListUpdateType getListType();
}
