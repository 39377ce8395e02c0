/*
 * Handles the close button of the error dialog after a failed prepaid entry by showing the stored
 * error's localized message as a DeviceException2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRetryListener implements ActionListener {
	final DialogView dialog;
	final Throwable error;
	final TransactionSession session;

	DialogRetryListener(TransactionSession session, DialogView dialog, Throwable error) {
		this.session = session;
		this.dialog = dialog;
		this.error = error;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.showError(new DeviceException2(this.error.getLocalizedMessage()));
	}
}
