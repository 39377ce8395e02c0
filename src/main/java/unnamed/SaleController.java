package unnamed;

/**
 * The controller a sale is run by (SaleTransaction.getSession): its payment session.
 */
public interface SaleController extends SaleSession {
}
