/*
 * Fixed shift result: the event is always SHIFT_OPEN_ACCEPTED and getTotals returns a new empty
 * array on each call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenResultAlt implements ShiftResult {

	final private ShiftOpenHandlerAlt outer;

	ShiftOpenResultAlt(ShiftOpenHandlerAlt outer) {
		this.outer = outer;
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
