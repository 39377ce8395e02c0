/*
 * Next button handler for the multi-receipt panel. confirmPayment records the chosen payment form
 * and customer, marks the panel confirmed and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmPaymentListener2 implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceMultiReceiptPanel owner;

	ConfirmPaymentListener2(final InvoiceMultiReceiptPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.confirmPayment();
	}
}
