package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Balance of one customer account, as read by its account id.
 */
public class AccountAmount {

	private final INumber amount;

	public AccountAmount(INumber amount) {
		this.amount = amount;
	}

	public INumber getAmount() {
		return amount;
	}
}
