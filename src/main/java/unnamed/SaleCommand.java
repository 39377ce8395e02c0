package unnamed;

/**
 * A command handed to a sale (SaleTransaction.executeCommand).
 */
public interface SaleCommand {
}
