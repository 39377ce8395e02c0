package unnamed;

/**
 * The operator for a session could not be found.
 */
public class OperatorLookupException extends Exception {
	private static final long serialVersionUID = 1L;

	public OperatorLookupException(String message) {
		super(message);
	}

	public OperatorLookupException(String message, Throwable cause) {
		super(message, cause);
	}
}
