/*
 * Exit button handler: onConfirm(true) leads to setModal(false), which discards the document only
 * while the exit button is enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
		@Override
		public void actionPerformed( ActionEvent e ) {
			owner.onConfirm( true );
		}

		ExitActionListener(PaymentDialog owner) {
			this.owner = owner;

		}

		final PaymentDialog owner;
	}
