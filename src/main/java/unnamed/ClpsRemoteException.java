/*
 * Checked exception for CLPS client failures, carrying a numeric error code that stays 0 unless
 * the message-and-code constructor sets it.
 */
package unnamed;

public class ClpsRemoteException extends Exception {
	private int errorCode = 0;
	
	ClpsRemoteException() {
		super();
	}

	public ClpsRemoteException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public ClpsRemoteException(String s, Throwable cause) {
		super(s, cause);
	}

	
	public ClpsRemoteException(Throwable cause) {
		super(cause);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
