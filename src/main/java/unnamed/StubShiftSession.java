/*
 * Payment section that is always hidden and disabled and returns an empty totals array;
 * StubSettings creates a new one on each getPaymentSection call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class StubShiftSession implements PaymentSection {
    final StubSettings owner;

    StubShiftSession( StubSettings owner ) {
        this.owner = owner;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public SaleTotals[] getTotals() {
        return new SaleTotals[0];
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
