/*
 * Presents a Customer2 as a Product: the customer's id, name, description and tax number are read
 * on each call, and the symbol is the label given at construction. Sorting compares the other
 * item's type against this one's.
 */
package unnamed;

class SortableItem implements Product {
    /**
     * When either type lookup throws DataException, the stack trace is printed and -1 is returned.
     */
    public int compareWith(Product item) {
        try {
            return item.getType().compareTo(getType());
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public Value2 getType() {
        return source.getId();
    }

    public String getName() {
        return source.getName();
    }

    public String getSymbol() {
        return label;
    }

    public String getDescription() {
        return source.getDescription();
    }

    public String getTaxId() {
        return source.getNip();
    }

    public int compareTo(Object o) {
        return compareWith((Product) o);
    }

    SortableItem(SaleReceipt owner, Customer2 source, String label) {
        super();
        this.owner = owner;
        this.source = null;
        this.label = "";
        this.source = source;
        this.label = label;
    }

    final SaleReceipt owner;
    private Customer2 source;
    private String label;
}
