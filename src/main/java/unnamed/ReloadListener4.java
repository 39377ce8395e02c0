package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener4 implements ActionListener {

	final CustomerListPanel customerPanel;

	ReloadListener4(CustomerListPanel customerPanel) {
		this.customerPanel = customerPanel;
	}

	/**
	 * The list's exit button (Wyjscie): the list closes with no customer chosen.
	 */
	public void actionPerformed(ActionEvent e) {
		this.customerPanel.setModal(false);
	}

}
