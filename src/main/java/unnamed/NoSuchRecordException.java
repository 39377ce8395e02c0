package unnamed;

/**
 * The record asked for does not exist.
 */
public class NoSuchRecordException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchRecordException(String message) {
		super(message);
	}

	public NoSuchRecordException(String message, Throwable cause) {
		super(message, cause);
	}
}
