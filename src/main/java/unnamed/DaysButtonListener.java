package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk "Ilosc dni": otwiera wprowadzanie liczby dni terminu platnosci.
 */
class DaysButtonListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	DaysButtonListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		owner.enterDueDays();
	}
}
