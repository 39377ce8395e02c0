/*
 * Checked exception for remote failures, with an optional message and cause.
 */
package unnamed;

public class RemoteException extends Exception {

	public RemoteException() {
	}

	public RemoteException(String message) {
		super(message);
	}

	public RemoteException(String message, Throwable cause) {
		super(message, cause);
	}
}
