package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Range whose lower and upper bounds are both zero.
class ZeroAmountSource implements NumberRange {

	// Enclosing dispenser instance.
	final SpoofDispenser source;

	ZeroAmountSource(SpoofDispenser source) {
		this.source = source;
	}

	@Override
	public INumber getMin() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getMax() {
		return TNumbersFactory.ZERO;
	}
}
