package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk "Zaplacono w kasie": otwiera wprowadzanie kwoty zaplaconej w kasie.
 */
class CashButtonListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	CashButtonListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.beforePrintInit();
	}
}
