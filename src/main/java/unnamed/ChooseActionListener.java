package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that confirms the product chosen in the panel's table.
 */
class ChooseActionListener implements ActionListener {
	final TveProductListPanel panel;

	ChooseActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.confirmSelection(panel.tableView.getTable().getSelectedRow());
	}
}
