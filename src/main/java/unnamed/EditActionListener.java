/*
 * Forwards a click to editCustomer with the table's selected row index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edytuj: edits the customer in the selected row.
 */
class EditActionListener implements ActionListener {
	final CustomerListPanel customerPanel;

	EditActionListener(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		// No check here: whatever getSelectedRow returns with no row selected goes straight to
		// editCustomer.
		this.customerPanel.editCustomer(this.customerPanel.table.getSelectedRow());
	}
}
