package unnamed;

/**
 * A database transaction could not be begun, committed or rolled back; the cause is the
 * connection's own exception. Unchecked: the controller's DbService implementations declare it
 * beside DbService's DbException.
 */
public class TransactionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
