/*
 * Holds the outcome of a shift-open check: a ShiftEvent plus the totals to record. The totals are
 * taken from the given header's components, or set to an empty array when no header is passed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;

class ShiftOpenResult implements ShiftResult {

    final MainAppFrame frame;
    private SaleTotals[] items = new SaleTotals[0];
    private ShiftEvent result = ShiftEvent.SHIFT_OPEN_CANCELLED;

    public ShiftOpenResult(MainAppFrame frame, ReceiptFormView header, ShiftEvent key) {
        this.frame = frame;
        this.items = header.getComponents();
        result = key;
    }

    public ShiftOpenResult(MainAppFrame frame, ShiftEvent key) {
        this.frame = frame;
        this.items = new SaleTotals[0];
        result = key;
    }

    @Override
    public SaleTotals[] getTotals() {
        return items;
    }

    @Override
    public ShiftEvent getEvent() {
        return result;
    }
    
}
