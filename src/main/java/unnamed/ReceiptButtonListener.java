package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk "Wybierz paragon" (przy fakturze bez wyboru paragonu "Edycja pozycji"): wybor jednego
 * paragonu.
 */
class ReceiptButtonListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	ReceiptButtonListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.selectReceipt(false);
	}
}
