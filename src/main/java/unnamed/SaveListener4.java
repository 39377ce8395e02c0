/*
 * Action handler for the add-customer button; each click opens the new-customer editor through
 * saveCustomer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener4 implements ActionListener {
	final DeliveryInfoPanel panel;
	SaveListener4(DeliveryInfoPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.saveCustomer();
	}
}
