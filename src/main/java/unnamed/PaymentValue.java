/*
 * Holds either a successful amount or a failure message. The INumber constructor sets valid to
 * true and leaves the message empty; the String constructor leaves valid false and the value at
 * ZERO.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentValue {

	private INumber value = TNumbersFactory.ZERO;
	private boolean valid = false;
	private String message =  "";

	public PaymentValue(INumber value) {
		this.value = value;
		this.valid = true;
	}

	public PaymentValue(String message) {
		this.message = message;
	}

	public INumber getValue() {
		return value;
	}

	public boolean isValid() {
		return valid;
	}

	public String getMessage() {
		return message;
	}

}
