/*
 * Holds a deal lookup outcome: the enabled flag, threshold amount and priority given to the
 * constructor are returned unchanged by the getters, and the rule list is always empty. The owner
 * argument is not stored.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountResult implements CardRuleSet {
    private int index = 0;
    private boolean applied = false;
    private INumber amount = TNumbersFactory.ZERO;

    public DiscountResult( AbstractDiscountPolicy outerInstance, boolean applied, INumber number, int index ) {
        this.applied = applied;
        this.amount = number;
        this.index = index;
    }

    @Override
    public CardRule [] getRules() {
    	return new CardRule [] {};
    }

    @Override
    public boolean isEnabled() {
        return applied;
    }

    @Override
    public INumber getThreshold() {
        return amount;
    }

    @Override
    public int getPriority() {
        return index;
    }

}
