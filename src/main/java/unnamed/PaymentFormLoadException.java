/*
 * Wraps a failure to load payment form data, keeping the message and the cause.
 */
package unnamed;

public class PaymentFormLoadException extends Exception {

	public PaymentFormLoadException(String string, Throwable cause) {
		super(string, cause);
	}

}
