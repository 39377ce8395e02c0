/*
 * Drives a shift tile's cash-limit icon from its repeating timer. On each tick it flips the icon
 * while the tile's blinking flag is set, and shows the inactive icon otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkTimerListener implements ActionListener {

    final CashierShiftPanel panel;
    final ShiftPanel shiftPanel;

    BlinkTimerListener(ShiftPanel shiftPanel, CashierShiftPanel panel) {
        this.shiftPanel = shiftPanel;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (shiftPanel.blinking) {
            // Compares against the activeIcon instance, so whichever icon is not showing now is
            // shown next.
            if (shiftPanel.iconLabel.getIcon().equals(shiftPanel.activeIcon)) {
                shiftPanel.iconLabel.setIcon(shiftPanel.inactiveIcon);
            } else {
                shiftPanel.iconLabel.setIcon(shiftPanel.activeIcon);
            }
        } else {
            shiftPanel.iconLabel.setIcon(shiftPanel.inactiveIcon);
        }
        shiftPanel.blinkTimer.start();
    }

}
