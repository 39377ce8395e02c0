/*
 * Holds a name and a list of receipt records, each wrapped in an EntryHolder; ItemNameComparator
 * orders such groups by the name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class NamedItemGroup {
    String name;
    List items;
    final ProductHistoryReport owner;

    public NamedItemGroup(ProductHistoryReport productHistoryReport, String s) {
        this.owner = productHistoryReport;
        this.name = "";
        this.items = null;
        this.name = s;
        this.items = new ArrayList();
    }

    /**
     * The string argument is not stored; only the record is kept, and records stay in insertion
     * order.
     */
    public void addItem(String s, ReceiptRecord2 receiptItem) {
        EntryHolder entry = new EntryHolder(this.owner, receiptItem);
        this.items.add(entry);
    }
}
