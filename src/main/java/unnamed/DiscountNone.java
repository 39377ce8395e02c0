/*
 * Stands for no discount: the type is NONE and getNumber creates a fresh zero on each call.
 * Receipt8.getDiscount returns it when its discount value is zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountNone implements NumericRule {
	final Receipt8 receipt;

	DiscountNone(Receipt8 receipt_) {
		receipt = receipt_;
	}

	@Override
	public INumber getNumber() {
		return TNumbersFactory.createNumber(0);
	}

	@Override
	public DiscountMode getType() {
		return DiscountMode.NONE;
	}
}
