/*
 * Action listener that calls the owner frame's openVatInvoiceDocument on every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerNine implements ActionListener {

	final MainAppFrame owner;

	ActionListenerNine(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openVatInvoiceDocument();
	}

}
