package unnamed;

/**
 * The status of a sale as SaleTransaction.getSaleStatus reports it.
 */
public interface SaleStatus {
}
