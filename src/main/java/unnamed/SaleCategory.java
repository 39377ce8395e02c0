package unnamed;

/**
 * The category of a sale (SaleTransaction.getSaleCategory).
 */
public interface SaleCategory {
}
