/*
 * Button handler that passes each click to the owning InvoiceDialog's applyQuickAction. It holds
 * no state besides that owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickActionListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	QuickActionListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.applyQuickAction();
	}
}
