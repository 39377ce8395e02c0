package unnamed;

/**
 * A stored receipt could not be read completely (for example its type), so it is incomplete.
 */
public class TransactionReadException extends RuntimeException {

	public TransactionReadException(String message) {
		super(message);
	}

	public TransactionReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
