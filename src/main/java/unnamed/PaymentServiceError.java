/*
 * RuleException2 subclass with a no-argument constructor and one that takes a message.
 */
package unnamed;

public class PaymentServiceError extends RuleException2 {

	public PaymentServiceError() {
		super();
	}

	public PaymentServiceError(String message) {
		super(message);
	}

}
