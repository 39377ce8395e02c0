/*
 * Closes the shop info editor panel through setModal(false) when the button fires, ignoring any
 * ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener5 implements ActionListener {

	final ShopInfoEditorPanel owner;

	CloseActionListener5(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			owner.setModal(false);
		} catch (ProcessingException ex) {
		}
	}
}
