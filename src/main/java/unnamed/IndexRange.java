/*
 * Pairs a start and end index with its table model owner; both indices are public and can be
 * changed after construction.
 */
package unnamed;

/**
 * Zakres indeksów.
 *
 *
 */
class IndexRange {

    public int startIndex;
    public int endIndex;
    final ProductTableModel8 owner;

    public IndexRange(ProductTableModel8 r, int startIndex, int endIndex) {
        this.owner = r;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
