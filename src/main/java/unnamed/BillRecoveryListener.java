/*
 * Handles the close button of the error dialog after a failed bill entry. Bills created before the
 * failure are shown as the result; if there are none, the stored error's localized message is
 * shown as a DeviceException2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class BillRecoveryListener implements ActionListener {
	final ArrayList bills;
	final DialogView dialog;
	final Throwable error;
	final TransactionSession session;

	BillRecoveryListener(TransactionSession session, ArrayList bills, DialogView dialog, Throwable error) {
		this.session = session;
		this.bills = bills;
		this.dialog = dialog;
		this.error = error;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (bills.size() > 0) {
			dialog.showResult((PaymentDetail[])bills.toArray(new PaymentDetail[bills.size()]));
		} else {
			dialog.showError(new DeviceException2(this.error.getLocalizedMessage()));
		}
	}
}
