/*
 * Supplies a do-nothing body for each PosTransaction member it lists, so a concrete source extends
 * it and overrides only the members it can answer. Records, amounts, lists and dates come back as
 * null, the count as 0 and the checks as false, while the reset, flush, listener and setter calls
 * return without keeping anything. No state is held and no method calls another, so any subset can
 * be overridden in any order without breaking the rest. Being abstract, the class is only ever
 * used through such a subclass.
 */
package unnamed;

import java.util.Iterator;

/**
 * Base of the exchange record sources. A source serves only the entity types it overrides; for
 * every other type it has no record: the check answers false and the getter null.
 */
public abstract class DataImporter implements PosTransaction {

    /**
     * Records and their checks come in getter and check pairs; a subclass that overrides the
     * getter of a pair but not its check leaves callers seeing a record while the check still
     * answers false, so pairs are overridden together.
     */
    @Override
    public SyncRecord getWeightItem() {
        return null;
    }

    @Override
    public boolean isWeightBased() {
        return false;
    }

    @Override
    public SyncRecord getPriceItem() {
        return null;
    }

    @Override
    public boolean isPriceEditable() {
        return false;
    }

    @Override
    public SyncRecord getCouponItem() {
        return null;
    }

    @Override
    public boolean isCoupon() {
        return false;
    }

    @Override
    public SyncRecord getServiceItem() {
        return null;
    }

    @Override
    public boolean isServiceItem() {
        return false;
    }

    @Override
    public FieldAccessor getBalance() {
        return null;
    }

    @Override
    public boolean isFiscalized() {
        return false;
    }

    @Override
    public SyncRecord getItemSource() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public SyncRecord getItemTemplate() {
        return null;
    }

    @Override
    public boolean isGift() {
        return false;
    }

    /**
     * Declares DataExchangeException although the default body never throws it, so an override
     * that reads from the exchange may throw it and every caller must already handle it.
     */
    @Override
    public SyncRecord getNextCustomer() throws DataExchangeException {
        return null;
    }

    @Override
    public boolean hasCustomer() throws DataExchangeException {
        return false;
    }

    @Override
    public SyncRecord getMainItem() throws DataExchangeException {
        return null;
    }

    /**
     * With nothing to count the answer is 0, so a caller that loops from 0 up to this count runs
     * no iterations on a source that does not override it.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public boolean isSynced() throws DataExchangeException {
        return false;
    }

    @Override
    public SyncRecord getPrimaryItem() throws DataExchangeException {
        return null;
    }

    @Override
    public boolean isReadOnly() throws DataExchangeException {
        return false;
    }

    @Override
    public SyncRecord getBarcodeItem() {
        return null;
    }

    @Override
    public boolean isBarcodeScanned() {
        return false;
    }

    @Override
    public SyncRecord getEditItem() {
        return null;
    }

    @Override
    public boolean isOpenForEdit() {
        return false;
    }

    @Override
    public SyncRecord getTargetItem() {
        return null;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public SyncRecord getFirstItem() {
        return null;
    }

    @Override
    public SyncRecord getLastAddedItem() {
        return null;
    }

    @Override
    public boolean isPaidInFull() {
        return false;
    }

    @Override
    public boolean isTaxFree() {
        return false;
    }

    @Override
    public SyncRecord getSelectedItem() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public SyncRecord getSourceItem() {
        return null;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public SyncRecord getDiscountItem() {
        return null;
    }

    @Override
    public boolean isDiscounted() {
        return false;
    }

    @Override
    public SyncRecord getActiveItem() {
        return null;
    }

    @Override
    public boolean isRefunded() {
        return false;
    }

    @Override
    public boolean isVoidable() {
        return false;
    }

    @Override
    public SyncRecord getHeadItem() {
        return null;
    }

    @Override
    public SyncRecord getTailItem() {
        return null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isStale() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * The four payment amounts declare DataException rather than DataExchangeException; under
     * Java's overriding rules an override may throw only that checked type or its subclasses.
     */
    @Override
    public FieldAccessor getRemainder() throws DataException {
        return null;
    }

    @Override
    public FieldAccessor getOverpayment() throws DataException {
        return null;
    }

    @Override
    public FieldAccessor getPaidAmount() throws DataException {
        return null;
    }

    @Override
    public FieldAccessor getCashback() throws DataException {
        return null;
    }

    @Override
    public boolean isVatExempt() {
        return false;
    }

    @Override
    public boolean isTipIncluded() {
        return false;
    }

    @Override
    public boolean isSplitPayment() {
        return false;
    }

    @Override
    public boolean isRecalculated() {
        return false;
    }

    @Override
    public SyncRecord getPreviousItem() {
        return null;
    }

    @Override
    public boolean isSold() {
        return false;
    }

    @Override
    public SyncRecord getLastItem() {
        return null;
    }

    @Override
    public boolean isPrinted() {
        return false;
    }

    @Override
    public SyncRecord getNextCategory() throws DataExchangeException {
        return null;
    }

    @Override
    public boolean hasCategory() throws DataExchangeException {
        return false;
    }

    /**
     * Empty, so restarting the category import on a source without categories changes nothing, and
     * a following hasCategory still answers false.
     */
    @Override
    public void resetCategoryImport() {
    }

    @Override
    public SyncRecord getNextProduct() throws DataExchangeException {
        return null;
    }

    @Override
    public boolean hasProduct() throws DataExchangeException {
        return false;
    }

    @Override
    public void resetProductImport() {
    }

    @Override
    public ListUpdateType getListener() {
        return null;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public boolean isPartiallyPaid() {
        return false;
    }

    @Override
    public boolean isAutoCommit() {
        return false;
    }

    @Override
    public SyncRecord getSplitItem() throws DataExchangeException {
        return null;
    }

    @Override
    public boolean isSplitAllowed() throws DataExchangeException {
        return false;
    }

    @Override
    public SyncRecord getNextItem() {
        return null;
    }

    /**
     * The counter passed in is dropped, not stored, so it never receives anything from this
     * default.
     */
    @Override
    public void addListener(Counter c) {
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    /**
     * Null, not an empty array, so a caller must test for null before reading the length or
     * looping over the warnings.
     */
    @Override
    public String[] getWarnings() {
        return null;
    }

    @Override
    public boolean hasErrors() {
        return false;
    }

    @Override
    public ValueList3 getWeightUnit() {
        return null;
    }

    @Override
    public ValueList3 getMeasure() throws DataExchangeException {
        return null;
    }

    @Override
    public FieldAccessor getTotalAmount() {
        return null;
    }

    @Override
    public FieldAccessor getGrossTotal() {
        return null;
    }

    /**
     * The date, warehouse and location are all ignored by the default; the null result does not
     * depend on them.
     */
    @Override
    public FieldAccessor calculateTotal(CalendarDate date, int warehouse, int location) throws DataExchangeException {
        return null;
    }

    @Override
    public CalendarDate getSnapshot() {
        return null;
    }

    /**
     * The text is not parsed here: any input, including null or an empty string, yields null.
     */
    @Override
    public FieldAccessor parseAmount(String text) throws DataExchangeException {
        return null;
    }

    @Override
    public boolean isTotalValid() {
        return false;
    }

    @Override
    public FieldAccessor getDue() throws DataExchangeException {
        return null;
    }

    @Override
    public BufferPriceMode getYesNoOption() {
        return null;
    }

    @Override
    public FieldAccessor getTendered() {
        return null;
    }

    @Override
    public ValueList3 getWeightValue() {
        return null;
    }

    /**
     * Nothing is buffered by the default, so flushing has no effect.
     */
    @Override
    public void flush() {
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public SyncRecord getCurrentItem() {
        return null;
    }

    @Override
    public boolean isLoyaltyEnabled() {
        return false;
    }

    /**
     * Null rather than an empty Iterator: calling hasNext on the result without a null check
     * throws NullPointerException.
     */
    @Override
    public Iterator getItems() {
        return null;
    }

    @Override
    public boolean hasReceipt() {
        return false;
    }

    @Override
    public CalendarDate getReceipt() {
        return null;
    }

    /**
     * The date passed in is discarded, so a following getReceipt still returns null and hasReceipt
     * still answers false.
     */
    @Override
    public void setReceipt(CalendarDate pricePlanWatermark) {
    }

    @Override
    public SyncRecord getItemCopy() {
        return null;
    }

    /**
     * The only member here that also declares ExchangeStateException, so an override may report a
     * bad exchange state besides a data error, and callers must handle both.
     */
    @Override
    public SyncRecord getCustomerItem() throws DataExchangeException, ExchangeStateException {
        return null;
    }

    @Override
    public boolean isCustomerPresent() {
        return false;
    }

    @Override
    public SyncRecord getExtraItem() {
        return null;
    }

    @Override
    public boolean hasExtraItem() {
        return false;
    }

    @Override
    public ListUpdateType getListType() {
        return null;
    }
}
