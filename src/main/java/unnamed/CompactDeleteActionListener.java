package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Compact layout: deletes the product in the selected table row (-1 when none is selected) after the panel's question.
 */
class CompactDeleteActionListener implements ActionListener {
	final TveProductListPanel panel;

	CompactDeleteActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.deleteProduct(panel.tableView.getTable().getSelectedRow());
	}
}
