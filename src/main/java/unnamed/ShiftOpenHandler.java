/*
 * Shift checker that is not required and accepts any operator, including null, by returning a new
 * ShiftOpenResult3 with SHIFT_OPEN_ACCEPTED.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenHandler implements ShiftChecker {

	final private SalesController outer;

	ShiftOpenHandler(SalesController outer) {
		this.outer = outer;
	}

	@Override
	public ShiftResult check(Operator2 operator) {
		return new ShiftOpenResult3(this);
	}

	@Override
	public boolean isRequired() {
		return false;
	}

}
