package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty phase of a shift tile's blinking icon: as large as the tile's active icon, paints nothing.
 */
class ShiftIcon implements Icon {

    final ShiftPanel shiftPanel;
    final CashierShiftPanel panel;

    ShiftIcon(ShiftPanel shiftPanel, CashierShiftPanel panel) {
        this.shiftPanel = shiftPanel;
        this.panel = panel;
    }

    @Override
    public int getIconHeight() {
        return shiftPanel.activeIcon != null ? shiftPanel.activeIcon.getIconHeight() : 50;
    }

    @Override
    public int getIconWidth() {
        return shiftPanel.activeIcon != null ? shiftPanel.activeIcon.getIconWidth() : 50;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // nothing to paint
    }
}
