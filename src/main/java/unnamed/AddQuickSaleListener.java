/*
 * Menu action that opens the quick-sale key editor on the panel it reaches through the popup
 * menu's owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddQuickSaleListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;

	AddQuickSaleListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.owner.editQuickSaleKeys();
	}
}
