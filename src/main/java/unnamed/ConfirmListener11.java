/*
 * Forwards the save button's action to the editor's confirm(), which sets closed and closes the
 * host panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener11 implements ActionListener {

	final ItemValueEditor owner;

	ConfirmListener11(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.confirm();
	}
}
