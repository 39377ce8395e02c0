/*
 * Forwards the value keypad button's action to the editor's enterValue dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueEntryListener implements ActionListener {

	final ItemValueEditor owner;

	ValueEntryListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.enterValue();
	}
}
