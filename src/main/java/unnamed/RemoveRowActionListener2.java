/*
 * Passes the selected row of the panel's main table to editProduct, or -1 when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowActionListener2 implements ActionListener {
	final TveProductListPanel panel;

	RemoveRowActionListener2(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editProduct(panel.tableView.getTable().getSelectedRow());
	}
}
