package unnamed;

/**
 * Bład loggera.
 * 
 */
public class LogException extends Exception {

	/**
	 * @param message
	 * 		komunikat
	 * @param cause
	 * 		przyczyna
	 */
	public LogException(String message, Throwable cause) {
		// Wraps a logger failure together with its cause.
		super(message, cause);
	}

}
