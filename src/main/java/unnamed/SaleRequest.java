package unnamed;

/**
 * A request handed to a sale with a database entry (SaleTransaction.executeRequest).
 */
public interface SaleRequest {
}
