/*
 * Single type that joins five interfaces, so one object serves all those roles.
 */
package unnamed;

public interface ReceiptContext extends ProductRules, ReceiptModel2, ItemSource6, PriceListView, PriceLineView {
}
