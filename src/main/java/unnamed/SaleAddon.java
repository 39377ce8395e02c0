package unnamed;

/**
 * An addition attached to a sale (SaleTransaction.getSaleAddon).
 */
public interface SaleAddon {
}
