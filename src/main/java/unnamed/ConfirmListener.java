/*
 * Action handler for the customer form's save button; each click runs confirmSelection, which
 * assigns the selected customer and closes the form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
	final DeliveryInfoPanel panel;
	ConfirmListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.confirmSelection();
	}
}
