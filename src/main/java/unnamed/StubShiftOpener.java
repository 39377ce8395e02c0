/*
 * Shift checker that is never required and accepts any operator with a new AcceptedShiftOpening;
 * the operator argument is not read.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

public class StubShiftOpener implements ShiftChecker {

    @Override
    public ShiftResult check(Operator2 operator) {
        return new AcceptedShiftOpening(this);
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
