/*
 * For a selected row that the table model marks as a cash row, shows a nominal input tab over a
 * 30-entry buffer of zeros. It then writes the buffer's total, in the 0.00 pattern, into column 1
 * of the selected row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Opens the nominal input panel for the selected row and stores its total.
 */
class ResetValueListener implements ActionListener {

	final PartialClearingDialog dialog;

	ResetValueListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both checks must pass: a row must be selected, and isCashRow must accept it. Otherwise
		// nothing happens.
		if (dialog.table.getSelectedRow() > -1 && dialog.tableModel.isCashRow(dialog.table.getSelectedRow())) {
			final INumber[] buf = new INumber[30];
			// Every entry starts at zero, so entries left untouched add nothing to the total.
			for (int i = 0; i < buf.length; ++i) {
				buf[i] = TNumbersFactory.ZERO;
			}

			final NominalInputPanel panel = new NominalInputPanel(dialog.appContext, buf, true);
			dialog.stopCellEditing();
			dialog.appContext.showTab(panel, true);

			// The total reflects whatever the input panel has stored in buf by the time showTab
			// returns.
			dialog.table.setValueAt(
					NominalInputPanel.totalOf(buf).toStringFormatted("0.00"),
					dialog.table.getSelectedRow(), 1);
		}
	}



}
