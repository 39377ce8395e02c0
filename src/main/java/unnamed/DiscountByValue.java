/*
 * Reports a discount of the value kind, returning from getNumber the amount exactly as it was
 * passed in. Receipt8.getDiscount builds one when its discount value is nonzero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountByValue implements NumericRule {
	final INumber amount;
	final Receipt8 receipt;

	DiscountByValue(Receipt8 receipt_, INumber amount_) {
		receipt = receipt_;
		amount = amount_;
	}

	@Override
	public DiscountMode getType() {
		return DiscountMode.VALUE;
	}

	@Override
	public INumber getNumber() {
		return amount;
	}
}
