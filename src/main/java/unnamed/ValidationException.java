/*
 * Checked exception for failed validation, with an optional cause.
 */
package unnamed;

public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
