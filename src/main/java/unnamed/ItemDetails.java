/*
 * Holds receipt item details fixed at construction: a count, a quantity, storno and split flags, a
 * date and a text. Each is returned unchanged by its getter.
 */
package unnamed;

class ItemDetails implements ReceiptTotals {

    private int totalCount = 0;
    private int totalQuantity = 0;
    private boolean storno = false;
    private boolean split = false;
    private CalendarDate date = null;
    private String text = "";
    final Receipt7 receipt;

    ItemDetails(Receipt7 receipt, int totalCount, int totalQuantity, boolean storno, CalendarDate date, boolean split, String text) {
        // Each field is first given a default and then overwritten by its argument, so no default
        // survives. A null text passed in is returned as null, not as an empty string.
        this.receipt = receipt;
        this.totalCount = 0;
        this.totalQuantity = 0;
        this.storno = false;
        this.split = false;
        this.date = null;
        this.text = "";

        this.totalCount = totalCount;
        this.totalQuantity = totalQuantity;
        this.storno = storno;
        this.split = split;
        this.date = date;
        this.text = text;
    }

    @Override
    public int getTotalCount() {
        return this.totalCount;
    }

    @Override
    public int getTotalQuantity() {
        return this.totalQuantity;
    }

    @Override
    public boolean isStorno() {
        return this.storno;
    }

    @Override
    public boolean isSplit() {
        return this.split;
    }

    /**
     * The amount getter returns the stored date, not a number.
     */
    @Override
    public CalendarDate getAmount() {
        return this.date;
    }

    @Override
    public String getDescription() {
        return this.text;
    }
}
