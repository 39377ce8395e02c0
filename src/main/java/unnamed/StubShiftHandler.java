/*
 * Shift result that always reports SHIFT_OPEN_ACCEPTED with an empty totals array, so every check
 * through StubShiftHandlerFactory gets that answer.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class StubShiftHandler implements ShiftResult {
    final StubShiftHandlerFactory owner;

    StubShiftHandler(StubShiftHandlerFactory owner) {
        this.owner = owner;
    }

    @Override
    public SaleTotals[] getTotals() {
        return new SaleTotals[0];
    }

    @Override
    public ShiftEvent getEvent() {
        return ShiftEvent.SHIFT_OPEN_ACCEPTED;
    }
}
