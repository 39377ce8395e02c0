/*
 * Save button handler that copies the panel's working arrays and controls into the Order. It then
 * marks the panel confirmed, closes it, and finally calls config.clear().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

/**
 * Obsługa przycisku "Zapisz".
 */
class SaveConfigListener implements ActionListener {

	final CashierListPanel panel;

	SaveConfigListener(final CashierListPanel listPanel) {
		panel = listPanel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The indices match the constructor's copy, so cashier i's flag goes back through
		// config.setFlag(i).
		for (int i = 0; i < panel.cashierSelected.length; ++i) {
			panel.config.setFlag(i, panel.cashierSelected[i]);
		}
		panel.config.setVisible(panel.summaryCheck.isSelected());
		// The cast assumes the combo holds RefreshInterval values.
		panel.config.setState((RefreshInterval) panel.refreshSpinner.getSelected());

		for (int i = 0; i < panel.changesSelected.length; ++i) {
			panel.config.setFlagValue(i, panel.changesSelected[i].booleanValue());
		}
		// Each saved status name is mapped back to a ShiftStatus, and the order of shiftStatuses
		// is kept.
		final ShiftStatus[] selectedPayments = new ShiftStatus[panel.shiftStatuses.length];
		for (int i = 0; i < panel.shiftStatuses.length; ++i) {
			selectedPayments[i] = ShiftStatusDialog.statusFromName(panel.shiftStatuses[i]);
		}
		panel.config.setPayments(selectedPayments);

		try {
			// confirmed is set before closing, so it stays true even if setModal throws.
			panel.confirmed = true;
			panel.setModal(false);
		} catch (final ProcessingException ex) {
			ex.printStackTrace();
		}
		// Runs after the panel has closed, and also when setModal threw.
		panel.config.clear();
	}

}
