/*
 * Shift-check result that reports an accepted shift opening with an empty totals array;
 * StubShiftOpener.check returns a new one for every operator.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class AcceptedShiftOpening implements ShiftResult {

    final StubShiftOpener owner;

    AcceptedShiftOpening(StubShiftOpener owner) {
        this.owner = owner;
    }

    @Override
    public SaleTotals[] getTotals() {
        // A zero-length array rather than null, so callers can iterate over it without a null
        // check.
        return new SaleTotals[0];
    }

    @Override
    public ShiftEvent getEvent() {
        return ShiftEvent.SHIFT_OPEN_ACCEPTED;
    }
}
