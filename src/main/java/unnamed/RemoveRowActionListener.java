/*
 * Passes the selected row of the panel's main table to editProduct, or -1 when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowActionListener implements ActionListener {
	final TveProductListPanel panel;

	RemoveRowActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editProduct(panel.tableView.getTable().getSelectedRow());
	}
}
