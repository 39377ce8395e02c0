package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener4 implements ActionListener {

	final CustomerListPanel customerPanel;

	ReloadListener4(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	/**
	 * Moves to the previous column.
	 */
	public void actionPerformed(ActionEvent e) {
		this.customerPanel.moveToPreviousColumn();
	}

}
