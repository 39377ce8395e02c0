/*
 * Close-button listener for the extra-texts panel: it calls setModal(false), which closes the view
 * and resets the keypad, and it does not save the fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener4 implements ActionListener {
	final ExtraTextsPanel owner;

	CloseListener4(ExtraTextsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}
}
