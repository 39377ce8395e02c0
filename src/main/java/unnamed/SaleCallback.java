/*
 * Receives the transaction after a sale source has added its lines, except for refunds.
 */
package unnamed;

public interface SaleCallback {
    void onItemSold(SaleTransaction transaction);
}
