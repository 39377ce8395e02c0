package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Wybierz" button of the cashier list settings: lets the user choose which shift statuses the
 * quick view shows and updates the summary label.
 */
class EditSelectionAction implements ActionListener {

	final CashierListPanel panel;

	EditSelectionAction(CashierListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ShiftStatusDialog dlg = new ShiftStatusDialog(panel.context, panel.shiftStatuses);
		// Modal, so the choice is read only after the dialog closes.
		panel.context.showTabDialog(dlg, true);
		if (dlg.isChanged()) {
			panel.shiftStatuses = dlg.getSelected();
			panel.updateSummaryText();
		}
	}
}
