/*
 * Exit button handler for the multi-receipt panel. It calls close7, which closes the panel without
 * setting the confirmed flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener17 implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceMultiReceiptPanel owner;

	CloseListener17(final InvoiceMultiReceiptPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.close7();
	}
}
