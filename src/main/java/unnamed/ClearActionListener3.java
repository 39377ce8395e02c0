package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Usun wszystkie warunki: clears every filter condition of the customer list after confirmation.
 */
class ClearActionListener3 implements ActionListener {
	final CustomerListPanel customerPanel;

	ClearActionListener3(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.clearAllConditions();
	}
}
