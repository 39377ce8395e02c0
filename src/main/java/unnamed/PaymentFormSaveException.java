/*
 * Thrown by PaymentFormChangeListener validation to reject an item or a currency, with a message
 * and a cause.
 */
package unnamed;

public class PaymentFormSaveException extends Exception {

	public PaymentFormSaveException(String string, Throwable cause) {
		super(string, cause);
	}

}
