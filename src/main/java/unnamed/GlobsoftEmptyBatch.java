/*
 * Disabled rule set returned by GlobsoftPaymentDevice.startPayment: priority 0, zero threshold and
 * an empty rule array, so a payment started on the Globsoft device gets no card rules.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GlobsoftEmptyBatch implements CardRuleSet {

    final GlobsoftPaymentDevice owner;

    GlobsoftEmptyBatch(GlobsoftPaymentDevice owner) {
        this.owner = owner;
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
