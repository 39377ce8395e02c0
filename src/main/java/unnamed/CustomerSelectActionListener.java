/*
 * Passes the index of the selected table row, read at the moment of the click, unchecked to the
 * panel's selectCustomer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wybierz: takes the customer in the selected row.
 */
class CustomerSelectActionListener implements ActionListener {
	final CustomerListPanel customerPanel;

	CustomerSelectActionListener(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.selectCustomer(this.customerPanel.table.getSelectedRow());
	}
}
