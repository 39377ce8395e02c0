/*
 * Handles a press on a shift tile. It tells the owner's select and deselect listeners, when set,
 * about the tile's cashier value, then marks this tile with a black border.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.LineBorder;

class ShiftPanelMouseListener extends MouseAdapter {

    final CashierShiftPanel panel;
    final ShiftPanel shiftPanel;

    ShiftPanelMouseListener(ShiftPanel shiftPanel, CashierShiftPanel panel) {
        this.shiftPanel = shiftPanel;
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // If either listener throws, the error is printed and the borders are left unchanged.
        try {
            if (shiftPanel.owner.selectListener != null) {
                shiftPanel.owner.selectListener.onRuleSelected(shiftPanel.cashier);
            }
            if (shiftPanel.owner.deselectListener != null) {
                shiftPanel.owner.deselectListener.onRuleSelected(shiftPanel.cashier);
            }
        } catch (ProcessingException | RuleException ex) {
            ex.printStackTrace();
            return;
        }
        // Resets every tile first, clearing any earlier mark on other tiles.
        for (int i = 0; i < shiftPanel.owner.shiftPanels.length; i++) {
            shiftPanel.owner.shiftPanels[i].setBorder(new LineBorder(new Color(236, 233, 216), 1, true));
        }
        shiftPanel.setBorder(new LineBorder(Color.BLACK, 1, true));
    }

}
