/*
 * Forwards the exit button's action event to the owner's exitListener. It does nothing while that
 * listener is null, which is how create leaves it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionForwarder implements ActionListener {
	final ReceiptProductPropertyPanel owner;

	ConfirmActionForwarder(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.exitListener != null)
			owner.exitListener.actionPerformed(e);
	}
}
