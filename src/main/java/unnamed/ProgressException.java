package unnamed;

/**
 * A progress dialog could not be shown or waited for.
 */
public class ProgressException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProgressException(String message) {
		super(message);
	}

	public ProgressException(String message, Throwable cause) {
		super(message, cause);
	}
}
