/*
 * Cancel action of the card registration dialog. setModal ignores its flag and just closes the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardRegistrationCancelListener implements ActionListener {

	final CardRegistrationPanel2 panel;

	CardRegistrationCancelListener(CardRegistrationPanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {

		panel.setModal(false);
	}
}
