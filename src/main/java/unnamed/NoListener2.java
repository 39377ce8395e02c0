package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the question dialog result to NO.
 */
class NoListener2 implements ActionListener {
		final CardPaymentPanel2 dialog;

		NoListener2(CardPaymentPanel2 dialog) {
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
	        dialog.state = DialogResult4.NO;
		}
}
