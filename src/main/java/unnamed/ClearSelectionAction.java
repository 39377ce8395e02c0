package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the selection of every row in the cashier table model.
 */
class ClearSelectionAction implements ActionListener {

	final CashierListPanel panel;

	ClearSelectionAction(final CashierListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cashierModel.deselectAll();
	}

}
