package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scroll-down button of the customer list: moves the selection one row down.
 */
class RefreshActionListener12 implements ActionListener {
	final CustomerListPanel customerPanel;

	RefreshActionListener12(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.selectNextRow();
	}
}
