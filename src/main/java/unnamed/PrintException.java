package unnamed;

/**
 * Checked exception for print failures, with an optional cause.
 */
public class PrintException extends Exception {
	public PrintException(String message) {
		super(message);
	}

	public PrintException(String message, Throwable cause) {
		super(message, cause);
	}
}
