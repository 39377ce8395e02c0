/*
 * Handler for the cashier list's select-all button. It delegates to cashierModel.selectAll, so it
 * needs addListener to have created the model first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługa przycisku "Zaznacz wszystkie".
 */
class SelectAllListener8 implements ActionListener {

	final CashierListPanel panel;

	SelectAllListener8(final CashierListPanel cashierList) {
		panel = cashierList;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cashierModel.selectAll();
	}

}
