/*
 * Shift checker that is never required and answers every operator with a new StubShiftHandler,
 * ignoring the operator passed in.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

public class StubShiftHandlerFactory implements ShiftChecker {

    @Override
    public ShiftResult check(Operator2 operator) {
        return new StubShiftHandler( this );
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
