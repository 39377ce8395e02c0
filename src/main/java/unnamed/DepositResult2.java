/*
 * Holds the result of a deposit: the constructor's min is returned by getMin and its max by
 * getMax.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DepositResult2 implements NumberRange {

	private INumber amount;
	private INumber change;

	DepositResult2(INumber min, INumber max) {
		this.amount = min;
		this.change = max;
	}

	@Override
	public INumber getMin() {
		return amount;
	}

	@Override
	public INumber getMax() {
		return change;
	}
}
