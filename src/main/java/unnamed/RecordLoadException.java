package unnamed;

/**
 * A record could not be loaded from the document store.
 */
public class RecordLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public RecordLoadException(String message) {
		super(message);
	}

	public RecordLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
