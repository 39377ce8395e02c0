package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk "Wybor wielu paragonow": wybor sposrod wszystkich paragonow.
 */
class ReceiptAltButtonListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	ReceiptAltButtonListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.selectReceipt(true);
	}
}
