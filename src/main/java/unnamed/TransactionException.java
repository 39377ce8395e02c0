package unnamed;

/**
 * A database transaction could not be begun, committed or rolled back; the cause is the
 * connection's own exception.
 */
public class TransactionException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
