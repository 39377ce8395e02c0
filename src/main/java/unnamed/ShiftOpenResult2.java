/*
 * Shift result with no totals whose event is SHIFT_OPEN_ACCEPTED when the owning request's
 * accepted flag is true and SHIFT_OPEN_CANCELLED otherwise; startProgram sets that flag from its
 * accept argument.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenResult2 implements ShiftResult {

	final ShiftOpenRequest owner;
	
	ShiftOpenResult2(ShiftOpenRequest owner) {
		this.owner =
			owner;
	}
	
	@Override
	public SaleTotals[] getTotals() {
		return new SaleTotals[] { };
	}

	@Override
	public ShiftEvent getEvent() {
		if (owner.accepted == true) {
			return ShiftEvent.SHIFT_OPEN_ACCEPTED;
		}
		else
			return ShiftEvent.SHIFT_OPEN_CANCELLED;
	}

}
