/*
 * Sells a preset item and lets listeners follow the resulting sale number and total.
 */
package unnamed;

public interface SaleItemSource {
    void addListener(QuantityListener listener);

    void removeListener(QuantityListener listener);

    void sellItem(SaleCallback callback);
}
