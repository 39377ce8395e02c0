package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dodaj: starts adding a customer, asking for the NIP first when the rules allow the lookup.
 */
class SearchActionListener2 implements ActionListener {
	final CustomerListPanel customerPanel;

	SearchActionListener2(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
		this.customerPanel.searchByNip("");
	}
}
