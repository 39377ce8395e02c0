/*
 * Column-navigation button listener of the customer list: each click has the panel move one column
 * back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousColumnListener implements ActionListener {
	final CustomerListPanel customerPanel;

	PreviousColumnListener(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	/**
	 * Moves to the previous column.
	 */
	public void actionPerformed(ActionEvent e) {
        this.customerPanel.moveToPreviousColumn();
	}
}
