/*
 * Forwards the quantity keypad button's action to the editor's enterQuantity dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuantityEntryListener implements ActionListener {

	final ItemValueEditor owner;

	QuantityEntryListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.enterQuantity();
	}
}
