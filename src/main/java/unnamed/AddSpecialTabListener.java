/*
 * Menu action that opens the special-tab button editor on the panel it reaches through the popup
 * menu's owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSpecialTabListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;

	AddSpecialTabListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.owner.editSpecialButtons();
	}
}
