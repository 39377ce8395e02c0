/*
 * Shift checker that reports no check as required and answers each check call with a new
 * ShiftCallback bound to itself, without reading the operator.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class StubServiceProvider implements ShiftChecker {

    final NcrPosHandler owner;

    StubServiceProvider(NcrPosHandler owner) {
        this.owner = owner;
    }

    @Override
    public ShiftResult check(Operator2 operator) {
        return new ShiftCallback(this);
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
