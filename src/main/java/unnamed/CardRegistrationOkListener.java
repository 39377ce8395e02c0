/*
 * Confirm action of the card registration dialog. It runs the panel's submit, which validates and
 * saves the card.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardRegistrationOkListener implements ActionListener {

	final CardRegistrationPanel2 panel;

	CardRegistrationOkListener(CardRegistrationPanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {

		panel.submit();

	}

}
