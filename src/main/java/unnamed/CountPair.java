/*
 * Counter pair for a CategoryTableModel: count starts at receiptRow and total at zero.
 */
package unnamed;

class CountPair {

    public int count;
    public int total;
    final CategoryTableModel owner;

    public CountPair(CategoryTableModel owner, int receiptRow) {
        this.owner = owner;
        count = receiptRow;
        total = 0;
    }

}
