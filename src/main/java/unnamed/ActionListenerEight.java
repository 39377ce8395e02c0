/*
 * Action listener that calls the owner frame's openCustomerInvoiceDocument on every action event
 * and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerEight implements ActionListener {

	final MainAppFrame owner;

	ActionListenerEight(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openCustomerInvoiceDocument();
	}

}
