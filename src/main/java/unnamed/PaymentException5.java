/*
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
package unnamed;

public class PaymentException5 extends Exception {

	public PaymentException5(String message) {
		super(message);
	}

	public PaymentException5(String message, Exception e) {
		super(message, e);
	}

}
