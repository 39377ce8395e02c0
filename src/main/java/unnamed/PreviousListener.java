/*
 * Action handler for the previous button; each click moves the search column back through
 * selectPrevious.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener {
	final DeliveryInfoPanel panel;
	PreviousListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.selectPrevious();
	}
}
