/*
 * Pairs a receipt item with a position, as the unit the sort-entry comparators work on.
 */
package unnamed;

class SortEntry2 {

    ReceiptItem6 node;
    Integer index;
    final Receipt7 receipt;

    public SortEntry2(Receipt7 receipt, ReceiptItem6 node, Integer position) {
        this.receipt = receipt;
        this.node = node;
        this.index = position;
    }
}
