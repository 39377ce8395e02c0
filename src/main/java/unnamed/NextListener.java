/*
 * Action handler for the next button; each click moves the search column forward through
 * selectNext.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
	final DeliveryInfoPanel panel;
	NextListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.selectNext();
	}
}
