/*
 * Action handler for the driver picker's select button; each click runs the panel's accept path,
 * which marks the pick accepted and closes the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener {
	final DeliveryDriverPanel panel;
	AcceptListener(DeliveryDriverPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.accept();
	}
}
