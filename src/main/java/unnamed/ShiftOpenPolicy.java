/*
 * Shift check that is never required. Each check returns a new result that accepts opening the
 * shift.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

public class ShiftOpenPolicy implements ShiftChecker {
    
    @Override
    public ShiftResult check(Operator2 operator) {
        return new ShiftOpenResult4(this);
    }

    @Override
    public boolean isRequired() { return false; }
    
}
