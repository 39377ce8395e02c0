package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the value selector of the selected column below its header.
 */
class ContextActionListener implements ActionListener {
	final TveProductListPanel panel;

	ContextActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showColumnMenu(panel.tableView.getTable().getSelectedColumn());
	}
}
