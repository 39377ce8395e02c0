/*
 * Checked exception for a failed remote call, which the client wraps in ClpsRemoteException.
 */
package unnamed;

public class RemoteCallException extends Exception {
	
	public RemoteCallException(String message) {
		super(message);
	}
	
	public RemoteCallException(String s, Exception cause) {
		super(s, cause);
	}

}
