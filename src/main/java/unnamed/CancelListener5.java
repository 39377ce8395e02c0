/*
 * Action handler for the driver picker's cancel button; each click calls setModal(true) on the
 * panel, which clears the accepted flag and closes the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener5 implements ActionListener {
	final DeliveryDriverPanel panel;
	CancelListener5(DeliveryDriverPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			panel.setModal(true);
		} catch (ProcessingException ex) {
		}
	}
}
