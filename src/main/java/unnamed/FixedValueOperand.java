/*
 * Built by PriceRule.createItemEntry from the amount it receives. getValue returns that amount as
 * given, and getKind marks it as a plain value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Entry with a fixed value and a factor of one.
class FixedValueOperand implements ItemEntry {
	final INumber value;
    final PriceRule rule;

	FixedValueOperand(PriceRule rule, INumber value) {
		this.rule = rule;
		this.value = value;
	}

	@Override
	public INumber getFactor() {
		return TNumbersFactory.ONE;
	}

	@Override
	public ValueKind getKind() {
		return ValueKind.Value;
	}

	@Override
	public INumber getValue() {
		return value;
	}
}
