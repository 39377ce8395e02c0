/*
 * Action listener that calls setModal(false) on the payment dialog and leaves its result state
 * unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener2 implements ActionListener {
		final CardPaymentPanel2 dialog;

		HideListener2(CardPaymentPanel2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
	    	dialog.setModal(false);
		}
}
