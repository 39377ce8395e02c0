package pl.com.galnolix.pos72db;

/**
 * A database entry handed with a sale request (SaleTransaction.executeRequest).
 */
public interface DbEntry {
}
