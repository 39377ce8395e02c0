/*
 * Checked exception for connection failures; the protected no-argument constructor is only for
 * subclasses.
 */
package unnamed;

public class ConnectionException extends Exception {
	protected ConnectionException() {
	}

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
