/*
 * A shift checker that reports itself as not required and, for any operator, returns a result that
 * accepts opening the shift.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

final class ShiftOpenStepFactory implements  ShiftChecker {

	@Override public ShiftResult check(Operator2 operator2) {
		return new AcceptingShiftOpenStep(this);
	}

	@Override public boolean isRequired() {
		return false;
	}
}
