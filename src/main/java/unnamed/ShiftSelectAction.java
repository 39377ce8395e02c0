package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Wybierz" button of the cashier shift tiles: lets the user choose which shift statuses to show
 * and shows the tiles of the new choice under its label.
 */
class ShiftSelectAction implements ActionListener {

    final CashierShiftPanel panel;

    ShiftSelectAction(CashierShiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ShiftStatusDialog dlg = new ShiftStatusDialog(panel.appContext, panel.selectedStatuses);
        // Modal, so the choice is read only after the dialog closes.
        panel.appContext.showTabDialog(dlg, true);
        if (dlg.isChanged()) {
            panel.selectedStatuses = dlg.getSelected();
            panel.updateSelectionLabel();
            panel.applySelection();
        }
    }
}
