/*
 * Opens a numeric input tab for the selected table row, starting at zero. ValueEditCallback
 * receives the entered number and writes it into column 1 of the selected row. Nothing happens
 * when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Opens value input for the selected row.
 */
class EditValueListener implements ActionListener {

	final PartialClearingDialog dialog;

	EditValueListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog.table.getSelectedRow() > -1) {
			// The callback keeps this listener so it can reach the dialog and the selected row
			// when the value is accepted.
			final ValueEditCallback inputCallback = new ValueEditCallback(this);
			dialog.appContext.showTab(
					NumberInputPanel.create(
							dialog.appContext,
							Messages2.getInstance().getString(
									"TVEDocCashierPartClearing.Wartosc2"), TNumbersFactory.ZERO,
							inputCallback, 2, 8, false), true);
		}
	}




}
