package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Usun: deletes the customer in the selected row after confirmation.
 */
class DeleteActionListener implements ActionListener {
	final CustomerListPanel customerPanel;

	DeleteActionListener(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.deleteCustomer(this.customerPanel.table.getSelectedRow());
	}
}
