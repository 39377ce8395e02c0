/*
 * Forwards the extra button's action event to the owner's extraListener, read at click time, and
 * does nothing while that listener is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraActionForwarder implements ActionListener {
	final ReceiptProductPropertyPanel owner;

	ExtraActionForwarder(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.extraListener != null)
			owner.extraListener.actionPerformed(e);
	}
}
