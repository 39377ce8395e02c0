/*
 * Action listener that records CANCEL in the payment dialog's state field; it does not close or
 * hide the dialog itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelResultListener implements ActionListener {
		final CardPaymentPanel2 dialog;

		CancelResultListener(CardPaymentPanel2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
	        dialog.state = DialogResult4.CANCEL;
		}
}
