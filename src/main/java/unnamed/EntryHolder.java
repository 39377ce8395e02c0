/*
 * Wraps one receipt record for a NamedItemGroup, together with the report that owns the group.
 */
package unnamed;

class EntryHolder {
    private ReceiptRecord2 entry;
    final ProductHistoryReport owner;

    public EntryHolder(ProductHistoryReport productHistoryReport, ReceiptRecord2 receiptItem) {
        this.owner = productHistoryReport;
        // Overwritten by the next line; the stored entry is the constructor argument as passed.
        this.entry = null;
        this.entry = receiptItem;
    }

    public ReceiptRecord2 getEntry() {
        return this.entry;
    }
}
