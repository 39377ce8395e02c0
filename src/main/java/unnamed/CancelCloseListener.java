/*
 * Button handler that calls setModal(true) on the partial clearing dialog. If that call throws a
 * ProcessingException, the exception is only printed to the error stream.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelCloseListener implements ActionListener {

	final PartialClearingDialog dialog;

	CancelCloseListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		try {
			dialog.setModal(true);
		} catch (final ProcessingException ex) {
			ex.printStackTrace();
		}
	}

}
