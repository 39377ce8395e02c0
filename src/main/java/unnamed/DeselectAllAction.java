package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the selection of every row in the change-parameter table model.
 */
class DeselectAllAction implements ActionListener {

	final CashierListPanel panel;

	DeselectAllAction(final CashierListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.changesModel.deselectAll();
	}

}
