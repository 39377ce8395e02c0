/*
 * Button handler that, on each action, tells the customer list panel to move to its next column.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener2 implements ActionListener {

	final CustomerListPanel customerPanel;
	
	ClearListener2(CustomerListPanel customerPanel) {
		this.customerPanel=customerPanel;
	}

	public void actionPerformed(ActionEvent e) {
        this.customerPanel.moveToNextColumn();
	}
}
