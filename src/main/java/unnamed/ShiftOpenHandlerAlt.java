/*
 * Shift checker that is not required and accepts any operator, including null, by returning a new
 * ShiftOpenResultAlt with SHIFT_OPEN_ACCEPTED.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenHandlerAlt implements ShiftChecker {

	final private PosBcHandler outer;

	ShiftOpenHandlerAlt(PosBcHandler outer) {
		this.outer = outer;
	}

	@Override
	public ShiftResult check(Operator2 operator) {
		return new ShiftOpenResultAlt(this);
	}

	@Override
	public boolean isRequired() {
		return false;
	}

}
