/*
 * Shift result that always gives SHIFT_OPEN_ACCEPTED. Each call to getTotals returns a new empty
 * array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenResult4 implements ShiftResult {
    
    final ShiftOpenPolicy owner;

    ShiftOpenResult4(ShiftOpenPolicy owner) {
        this.owner = owner;
    }

    @Override
    public SaleTotals[] getTotals() { return new SaleTotals[0]; }

    @Override
    public ShiftEvent getEvent() { return ShiftEvent.SHIFT_OPEN_ACCEPTED; }
    
}
