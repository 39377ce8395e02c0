package unnamed;

/**
 * A payment terminal request or report failed.
 */
public class PaymentException4 extends Exception {
	private static final long serialVersionUID = 1L;

	public PaymentException4(String message) {
		super(message);
	}

	public PaymentException4(String message, Throwable cause) {
		super(message, cause);
	}
}
