/*
 * Button handler that calls setModal(true) on the dialog's parent panel, when one is set, and then
 * on the dialog itself. If the parent call throws, the dialog call is skipped and the exception is
 * only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener11 implements ActionListener {

	final PartialClearingDialog dialog;

	CloseListener11(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		try {
			if (dialog.parentPanel != null) {
				dialog.parentPanel.setModal(true);
			}
			dialog.setModal(true);
		} catch (final ProcessingException ex) {
			ex.printStackTrace();
		}
	}

}
