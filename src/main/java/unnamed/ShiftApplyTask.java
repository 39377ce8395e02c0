package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;

/**
 * Lets applyShifts run on the event thread when the call comes from another thread.
 */
class ShiftApplyTask implements Runnable {

    final Item[] shifts;
    final CashierShiftPanel panel;

    ShiftApplyTask(CashierShiftPanel panel, Item[] shifts) {
        this.panel = panel;
        this.shifts = shifts;
    }

    @Override
    public void run() {
        panel.applyShifts(shifts);
    }
}
