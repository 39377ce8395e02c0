/*
 * Declares a broad status view made mostly of boolean flags, ImportRecord item getters and
 * FieldAccessor amount getters, with a few mutators such as setReceipt, clearSelection, flush and
 * addListener. Most getters may throw ImportException, yet several flags and a few getters declare
 * no checked exception, so callers cannot handle them all the same way.
 */
package unnamed;

import java.util.Iterator;

public interface ExportStatus {

    boolean isLoyaltyEnabled();

    ImportRecord getCurrentItem() throws ImportException;

    /**
     * Returns a raw Iterator, so element types are not checked at compile time and callers must
     * cast.
     */
    Iterator getItems() throws ImportException;

    /**
     * The receipt is held as a CalendarDate. hasReceipt reports whether one is present, and
     * setReceipt replaces it.
     */
    CalendarDate getReceipt() throws ImportException;

    boolean hasReceipt();

    void setReceipt(CalendarDate value);

    boolean isModified();

    boolean isPrinted();

    ImportRecord getLastItem() throws ImportException;

    boolean isSold();

    ImportRecord getPreviousItem() throws ImportException;

    boolean isCancelled();

    ImportRecord getSelectedItem() throws ImportException;

    boolean isDiscounted();

    ImportRecord getDiscountItem() throws ImportException;

    ImportRecord getActiveItem() throws ImportException;

    boolean isRefunded();

    boolean isVoidable();

    boolean isTaxFree();

    boolean isPaidInFull();

    ImportRecord getFirstItem() throws ImportException;

    ImportRecord getLastAddedItem() throws ImportException;

    boolean isInitialized();

    /**
     * Unlike most flags, hasCustomer, isSynced and isReadOnly may throw ImportException.
     */
    boolean hasCustomer() throws ImportException;

    boolean isSynced() throws ImportException;

    ImportRecord getMainItem() throws ImportException;

    boolean isReadOnly() throws ImportException;

    ImportRecord getPrimaryItem() throws ImportException;

    ImportRecord getItemCopy() throws ImportException;

    boolean isDirty();

    ImportRecord getItemSource() throws ImportException;

    boolean isGift();

    /**
     * getItemTemplate and getTargetItem declare no ImportException, unlike the other item getters.
     */
    ImportRecord getItemTemplate();

    boolean isWeightBased();

    ImportRecord getWeightItem() throws ImportException;

    boolean isPriceEditable();

    ImportRecord getPriceItem() throws ImportException;

    boolean isBarcodeScanned() throws ImportException;

    void clearSelection();

    ImportRecord getBarcodeItem() throws ImportException;

    boolean isCustomerPresent() throws ImportException;

    void refreshDisplay();

    /**
     * The only member that also declares DataException.
     */
    ImportRecord getCustomerItem() throws ImportException, DataException;

    boolean isCoupon();

    ImportRecord getCouponItem() throws ImportException;

    boolean isTotalRounded();

    ImportRecord getSavedItem() throws ImportException;

    boolean isFiscalized();

    FieldAccessor getBalance() throws ImportException;

    boolean hasChanges();

    String[] getWarnings();

    boolean hasErrors();

    /**
     * Weight unit, measure and weight value are RecordList rather than FieldAccessor, and of these
     * only getMeasure may throw.
     */
    RecordList getWeightUnit();

    RecordList getMeasure() throws ImportException;

    boolean isServiceItem();

    ImportRecord getServiceItem() throws ImportException;

    boolean isVatExempt();

    boolean isTipIncluded();

    boolean isSplitPayment();

    FieldAccessor getPaidAmount() throws ImportException;

    FieldAccessor getRemainder() throws ImportException;

    FieldAccessor getOverpayment() throws ImportException;

    boolean isPartiallyPaid();

    boolean isOpenForEdit();

    ImportRecord getEditItem() throws ImportException;

    ImportRecord getSplitItem() throws ImportException;

    boolean isSplitAllowed() throws ImportException;

    boolean isAutoCommit();

    ImportRecord getNextItem() throws ImportException;

    void addListener(Counter listener);

    boolean isBusy();

    boolean isReady();

    ImportRecord getHeadItem() throws ImportException;

    boolean isStale();

    ImportRecord getTailItem() throws ImportException;

    FieldAccessor getTotalAmount();

    FieldAccessor getGrossTotal();

    /**
     * Takes a CalendarDate plus int start and end bounds, and may throw ImportException, unlike
     * getTotalAmount and getGrossTotal.
     */
    FieldAccessor calculateTotal(CalendarDate date, int start, int end) throws ImportException;

    boolean isTotalValid();

    /**
     * Converts a String into a FieldAccessor amount and may throw ImportException.
     */
    FieldAccessor parseAmount(String value) throws ImportException;

    FieldAccessor getDue() throws ImportException;

    FieldAccessor getTendered();

    RecordList getWeightValue();

    ImportRecord getSourceItem() throws ImportException;

    boolean isFromCache();

    void flush();

    ExchangeType getListType();

    boolean isAllowed();

    FieldAccessor getCashback() throws ImportException;

    boolean isRecalculated();

    ImportRecord getTargetItem();

    boolean isHidden();

    boolean isLocal();

    /**
     * getSnapshot and getReceipt both return a CalendarDate.
     */
    CalendarDate getSnapshot();

    /**
     * Returns one of the three BufferPriceMode values, whose configuration codes are N, Y and
     * Y_NO_NEW.
     */
    BufferPriceMode getYesNoOption();

    /**
     * Returns a primitive int, so it has no null state.
     */
    int getItemCount();

}
