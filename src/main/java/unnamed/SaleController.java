package unnamed;

/**
 * The controller a sale is run by (SaleTransaction.getSaleController).
 */
public interface SaleController {
}
