/*
 * Button handler that clears the customer source's view, then calls updateContextButton on the
 * panel once the search is cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wyczysc wyszukiwanie
 */
class ClearSearchListener implements ActionListener {
	
	final CustomerListPanel customerPanel;

	ClearSearchListener(CustomerListPanel customerPanel) {
		this.customerPanel=customerPanel;
	}

	public void actionPerformed(ActionEvent e) {	
        this.customerPanel.customerSource.getView().clear();
        this.customerPanel.updateContextButton();
	}

}
