package unnamed;

/**
 * A looked-up record, such as an operator, could not be read.
 */
public class LookupException extends Exception {
	private static final long serialVersionUID = 1L;

	public LookupException(String message) {
		super(message);
	}

	public LookupException(String message, Throwable cause) {
		super(message, cause);
	}
}
