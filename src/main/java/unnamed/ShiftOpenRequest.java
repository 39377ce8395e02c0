/*
 * Shift checker that never requires checking and answers each check with a new result whose event
 * depends on the accepted flag given when it was built.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

public class ShiftOpenRequest implements ShiftChecker {
	
	boolean accepted;

	ShiftOpenRequest(boolean accepted) {
		this.accepted =
			accepted;
	}
	
	@Override
	public boolean isRequired() {
		return false;
	}
	
	@Override
	public ShiftResult check(Operator2 operator) {
		return new ShiftOpenResult2(this);
	}
	
}
