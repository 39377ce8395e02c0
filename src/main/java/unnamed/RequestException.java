/*
 * Checked exception for request failures that can carry an aborted flag.
 */
package unnamed;

public class RequestException extends Exception {
	private boolean aborted = false;

	public RequestException() {
		super();
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The first argument is unused; the second becomes the exception message, and isAborted then
	 * returns true.
	 */
	RequestException(String message, String cause) {
		super(cause);
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}
}
