/*
 * A shift-open check result that always accepts: it reports SHIFT_OPEN_ACCEPTED and has no totals.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class AcceptingShiftOpenStep implements ShiftResult {

	final ShiftOpenStepFactory factory;

	AcceptingShiftOpenStep(ShiftOpenStepFactory factory){
		this.factory = factory;
	}

	@Override
	public SaleTotals[] getTotals() {
		// Each call returns a fresh zero-length array rather than null, so callers can loop over
		// the totals without a check.
		return new SaleTotals[0];
	}

	@Override
	public ShiftEvent getEvent() {
		return ShiftEvent.SHIFT_OPEN_ACCEPTED;
	}
}
