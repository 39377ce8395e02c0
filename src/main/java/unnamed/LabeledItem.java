/*
 * Holds a receipt item with its index and label for a ProductInfo9 owner; the constructor replaces
 * the -1 and empty defaults with its arguments.
 */
package unnamed;

class LabeledItem {

    private ReceiptItem7 item = null;//element
    private int index = -1;//indeks
    private String label = "";//etykieta
    final ProductInfo9 owner;

    LabeledItem(ProductInfo9 r, ReceiptItem7 item, int index, String label) {
        this.owner = r;
        this.item = item;
        this.index = index;
        this.label = label;
    }

    ReceiptItem7 getItem() {
        return item;
    }

    int getIndex() {
        return index;
    }

    String getLabel() {
        return label;
    }
}
