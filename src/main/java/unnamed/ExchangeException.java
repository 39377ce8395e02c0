/*
 * Checked exception for data exchange errors, with an optional message and cause.
 */
package unnamed;

public class ExchangeException extends Exception {

	public ExchangeException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExchangeException(String message) {
		super(message);
	}

	public ExchangeException() {
		super();
	}

}
