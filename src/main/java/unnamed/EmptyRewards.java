/*
 * Card rule set that is always disabled, with zero threshold and priority and an empty rule array.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class EmptyRewards implements CardRuleSet {
	
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public INumber getThreshold() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public CardRule[] getRules() {
		return new CardRule[0];
	}

}
