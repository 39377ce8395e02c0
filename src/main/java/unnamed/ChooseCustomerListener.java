/*
 * Button handler that opens customer browsing through the owning panel's searchCustomer. All state
 * changes happen in the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseCustomerListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceMultiReceiptPanel owner;

	ChooseCustomerListener(final InvoiceMultiReceiptPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.searchCustomer();
	}
}
