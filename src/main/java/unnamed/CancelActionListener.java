/*
 * Cancel button handler: sets the dialog state to CANCEL, which ends its polling wait loop, drops
 * the cancel checker, and closes the dialog when the callback's cancelTransaction returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final CardPaymentDialog dialog;

	CancelActionListener(CardPaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.state = DialogResult.CANCEL;
		this.dialog.cancelChecker = null;
		if (this.dialog.callback != null)
			if (dialog.callback.cancelTransaction()) {
				this.dialog.showSuccess();
			}
	}
}
