/*
 * Payment section from StubPosCallbacks that is never visible or enabled and has no totals; each
 * getTotals call returns a new empty array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class StubShiftState implements PaymentSection {

    final StubPosCallbacks owner;

    StubShiftState(StubPosCallbacks owner) {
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
