/*
 * Runnable that rebuildShiftsLater queues on the event thread to rebuild every shift tile of the
 * panel from the given array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;

class ShiftRefreshTask implements Runnable {

    final Item[] shifts;
    final CashierShiftPanel panel;

    ShiftRefreshTask(CashierShiftPanel panel, Item[] shifts) {
        this.panel = panel;
        this.shifts = shifts;
    }

    @Override
    public void run() {
        panel.rebuildShifts(shifts);
    }
}
