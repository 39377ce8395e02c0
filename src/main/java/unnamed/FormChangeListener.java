package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zmiana formy platnosci: pokazuje albo chowa wiersze terminu platnosci i kwoty zaplaconej w kasie.
 */
class FormChangeListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	FormChangeListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.refreshLayout();
	}
}
