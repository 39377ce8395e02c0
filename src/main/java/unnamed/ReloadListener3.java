/*
 * Button handler that calls reload on the owning InvoiceDialog for each click. It keeps only that
 * owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener3 implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	ReloadListener3(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.reload();
	}
}
