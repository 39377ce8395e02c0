/*
 * Disabled rule set with priority 0, a zero threshold and an empty rule array; the system
 * reference is stored but never read here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Redemption result with a zero threshold and no rules.
 */
class EmptyRedemptionResult implements CardRuleSet {

	final ProfitCardLoyalty2 system;

	EmptyRedemptionResult(ProfitCardLoyalty2 system) {
		this.system = system;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public INumber getThreshold() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public CardRule[] getRules() {
		return new CardRule[0];
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
