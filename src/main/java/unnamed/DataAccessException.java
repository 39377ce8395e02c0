/*
 * Checked exception carrying a message and the underlying failure as its cause.
 */
package unnamed;

public class DataAccessException extends Exception {
	
	public DataAccessException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
