/*
 * Action listener that keeps a reference to its DeliveryDocumentEditor3 owner and does nothing
 * when an action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
	final DeliveryDocumentEditor3 owner;

	EmptyActionListener(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
