package unnamed;

/**
 * Raised by the database controller (MarketPremiumDbController) when a store operation fails; it
 * is a DbException, so the DbService callers that catch DbException receive it.
 */
public class DbControllerException extends DbException {

    public DbControllerException(String message) {
        super(message);
    }

    public DbControllerException(Throwable ex) {
        super(ex);
    }

    public DbControllerException(String message, Throwable ex) {
        super(message, ex);
    }
}
