/*
 * Exit button handler that calls setModal(false) on the cashier list panel. That closes its view
 * and pops the key bindings, and confirmed stays false. A ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługa przycisku "Wyjście".
 */
class ExitListener implements ActionListener {

	final CashierListPanel panel;

	ExitListener(final CashierListPanel cashierList) {
		panel = cashierList;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			panel.setModal(false);
		} catch (final ProcessingException ex) {
		}
	}
}
