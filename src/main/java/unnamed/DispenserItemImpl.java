/*
 * Holds a dispenser item. Name, code and initial amount are fixed, and the current amount starts
 * equal to the initial amount until setAmount replaces it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DispenserItemImpl implements DispenserItem {

	private final String code;
	private final String name;
	private final INumber initialAmount;
	private INumber amount = null;

	
	DispenserItemImpl(String name, String code, INumber initialAmount) {
		super();
		this.name = name;
		this.code = code;
		this.initialAmount = initialAmount;
		this.amount = initialAmount;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public INumber getInitialAmount() {
		return initialAmount;
	}

	public INumber getAmount() {
		return amount;
	}

	public void setAmount(INumber amount) {
		this.amount = amount;
	}
	
}
