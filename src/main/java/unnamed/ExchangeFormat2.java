/*
 * Gives every ExportStatus method a neutral default, so a subclass overrides only the parts it
 * serves and inherits the rest. Each boolean check answers false, each record, list, amount and
 * date getter returns null, getItemCount returns 0, and each void method does nothing. As a
 * result, state handed in through setReceipt or addListener is dropped. No method here throws,
 * though many declare ImportException so that overriding subclasses may.
 */
package unnamed;

import java.util.Iterator;

/**
 * Base of the import batches. A batch serves only the entity types it overrides; for every other
 * type it has no record: the check answers false, the getter null, and a setter keeps nothing.
 */
abstract class ExchangeFormat2 implements ExportStatus {

    @Override
    public boolean isLoyaltyEnabled() {
        // A batch that keeps this default reports loyalty as disabled.
        return false;
    }

    @Override
    public ImportRecord getCurrentItem() throws ImportException {
        // Null here means the batch holds no record of this type, not that reading failed; nothing
        // in this class throws ImportException.
        return null;
    }

    @Override
    public Iterator getItems() throws ImportException {
        // Returns null, not an empty Iterator, so a caller that loops over the result must check
        // for null before calling hasNext.
        return null;
    }

    @Override
    public CalendarDate getReceipt() throws ImportException {
        return null;
    }

    @Override
    public boolean hasReceipt() {
        return false;
    }

    /**
     * Discards the date, so after setReceipt, hasReceipt still answers false and getReceipt still
     * returns null unless a subclass overrides all three.
     */
    @Override
    public void setReceipt(CalendarDate value) {
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean isPrinted() {
        return false;
    }

    @Override
    public ImportRecord getLastItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isSold() {
        return false;
    }

    @Override
    public ImportRecord getPreviousItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public ImportRecord getSelectedItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isDiscounted() {
        return false;
    }

    @Override
    public ImportRecord getDiscountItem() throws ImportException {
        return null;
    }

    @Override
    public ImportRecord getActiveItem() throws ImportException {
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
    public boolean isTaxFree() {
        return false;
    }

    @Override
    public boolean isPaidInFull() {
        return false;
    }

    @Override
    public ImportRecord getFirstItem() throws ImportException {
        return null;
    }

    @Override
    public ImportRecord getLastAddedItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public boolean hasCustomer() throws ImportException {
        // Declares ImportException even though this default cannot throw it; overrides that read
        // data may.
        return false;
    }

    @Override
    public boolean isSynced() throws ImportException {
        return false;
    }

    @Override
    public ImportRecord getMainItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isReadOnly() throws ImportException {
        return false;
    }

    @Override
    public ImportRecord getPrimaryItem() throws ImportException {
        return null;
    }

    @Override
    public ImportRecord getItemCopy() throws ImportException {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public ImportRecord getItemSource() throws ImportException {
        return null;
    }

    @Override
    public boolean isGift() {
        return false;
    }

    @Override
    public ImportRecord getItemTemplate() {
        // Unlike most record getters here, this one declares no ImportException, so by Java's
        // override rules an override cannot throw that checked exception either.
        return null;
    }

    @Override
    public boolean isWeightBased() {
        return false;
    }

    @Override
    public ImportRecord getWeightItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isPriceEditable() {
        return false;
    }

    @Override
    public ImportRecord getPriceItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isBarcodeScanned() throws ImportException {
        return false;
    }

    /**
     * No selection is kept in this class, so there is nothing to clear.
     */
    @Override
    public void clearSelection() {
    }

    @Override
    public ImportRecord getBarcodeItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isCustomerPresent() throws ImportException {
        return false;
    }

    /**
     * No display state is held here, so the default does nothing.
     */
    @Override
    public void refreshDisplay() {
    }

    @Override
    public ImportRecord getCustomerItem() throws ImportException, DataException {
        // Declares DataException as well, so overrides may throw either checked exception; this
        // default throws neither.
        return null;
    }

    @Override
    public boolean isCoupon() {
        return false;
    }

    @Override
    public ImportRecord getCouponItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isTotalRounded() {
        return false;
    }

    @Override
    public ImportRecord getSavedItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isFiscalized() {
        return false;
    }

    @Override
    public FieldAccessor getBalance() throws ImportException {
        return null;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @Override
    public String[] getWarnings() {
        // Returns null rather than an empty array; a caller reading the length must check for null
        // first.
        return null;
    }

    @Override
    public boolean hasErrors() {
        return false;
    }

    @Override
    public RecordList getWeightUnit() {
        // Returns a null RecordList, not an empty one, for a batch that carries no weight units.
        return null;
    }

    @Override
    public RecordList getMeasure() throws ImportException {
        return null;
    }

    @Override
    public boolean isServiceItem() {
        return false;
    }

    @Override
    public ImportRecord getServiceItem() throws ImportException {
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
    public FieldAccessor getPaidAmount() throws ImportException {
        return null;
    }

    @Override
    public FieldAccessor getRemainder() throws ImportException {
        return null;
    }

    @Override
    public FieldAccessor getOverpayment() throws ImportException {
        return null;
    }

    @Override
    public boolean isPartiallyPaid() {
        return false;
    }

    @Override
    public boolean isOpenForEdit() {
        return false;
    }

    @Override
    public ImportRecord getEditItem() throws ImportException {
        return null;
    }

    @Override
    public ImportRecord getSplitItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isSplitAllowed() throws ImportException {
        return false;
    }

    @Override
    public boolean isAutoCommit() {
        return false;
    }

    @Override
    public ImportRecord getNextItem() throws ImportException {
        return null;
    }

    /**
     * The listener is not stored, so a batch that keeps this default never calls it.
     */
    @Override
    public void addListener(Counter listener) {
    }

    /**
     * Together with isReady, which also answers false, a default batch reports itself as neither
     * busy nor ready.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ImportRecord getHeadItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isStale() {
        return false;
    }

    @Override
    public ImportRecord getTailItem() throws ImportException {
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

    @Override
    public FieldAccessor calculateTotal(CalendarDate date, int start, int end) throws ImportException {
        // The date and the start..end range are ignored; the result is null for any input,
        // including a range where start is greater than end.
        return null;
    }

    @Override
    public boolean isTotalValid() {
        return false;
    }

    @Override
    public FieldAccessor parseAmount(String value) throws ImportException {
        // Returns null for any text, even a well-formed amount, because this base parses nothing.
        return null;
    }

    @Override
    public FieldAccessor getDue() throws ImportException {
        return null;
    }

    @Override
    public FieldAccessor getTendered() {
        return null;
    }

    @Override
    public RecordList getWeightValue() {
        return null;
    }

    @Override
    public ImportRecord getSourceItem() throws ImportException {
        return null;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    /**
     * Nothing is buffered in this class, so flushing has no effect.
     */
    @Override
    public void flush() {
    }

    @Override
    public ExchangeType getListType() {
        // A default batch names no exchange type; a caller reading this gets null, not a fallback
        // type.
        return null;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public FieldAccessor getCashback() throws ImportException {
        return null;
    }

    @Override
    public boolean isRecalculated() {
        return false;
    }

    @Override
    public ImportRecord getTargetItem() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    /**
     * No snapshot date is kept, so this is null just as getReceipt is.
     */
    @Override
    public CalendarDate getSnapshot() {
        return null;
    }

    @Override
    public BufferPriceMode getYesNoOption() {
        // Returns null, so a caller that switches on this value directly would fail with
        // NullPointerException.
        return null;
    }

    @Override
    public int getItemCount() {
        // Zero, in line with the null record getters: a default batch counts no records.
        return 0;
    }
}
