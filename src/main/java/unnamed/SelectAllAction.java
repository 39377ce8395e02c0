package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects every row in the change-parameter table model.
 */
class SelectAllAction implements ActionListener {

	final CashierListPanel panel;

	SelectAllAction(final CashierListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.changesModel.selectAll();
	}

}
