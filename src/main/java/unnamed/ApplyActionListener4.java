package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scroll-up button of the customer list: moves the selection one row up.
 */
class ApplyActionListener4 implements ActionListener {
	final CustomerListPanel customerPanel;

	ApplyActionListener4(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.selectPreviousRow();
	}
}
