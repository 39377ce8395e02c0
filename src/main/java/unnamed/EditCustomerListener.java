package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit customer button handler; edits the customer in the selected row.
 */
class EditCustomerListener implements ActionListener {
	final DeliveryInfoPanel panel;

	EditCustomerListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.editCustomer(panel.customerTable.getSelectedRow());
	}
}
