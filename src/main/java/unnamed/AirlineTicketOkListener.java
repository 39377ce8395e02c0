/*
 * Confirm action for the airline ticket dialog. It delegates to the panel's save, which validates,
 * accepts and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AirlineTicketOkListener implements ActionListener {

	final AirlineTicketPanel panel;

	AirlineTicketOkListener(AirlineTicketPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {

		panel.save();
	}
}
