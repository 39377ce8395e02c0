/*
 * A fixed shift result: every call reports an accepted shift opening, and the totals are always an
 * empty array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftCallback implements ShiftResult {
    final StubServiceProvider owner;

    ShiftCallback(StubServiceProvider owner) {
        this.owner = owner;
    }

    @Override
    public ShiftEvent getEvent() {
        return ShiftEvent.SHIFT_OPEN_ACCEPTED;
    }

    @Override
    public SaleTotals[] getTotals() {
        return new SaleTotals[0];
    }
}
