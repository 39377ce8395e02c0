/*
 * Repaints the owner's product table whenever the table gains or loses keyboard focus, so its
 * cells are drawn again after each focus change.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepaintListener implements FocusListener {
	final ReceiptProductPropertyPanel owner;

	FocusRepaintListener(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.table.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.table.repaint();
	}
}
