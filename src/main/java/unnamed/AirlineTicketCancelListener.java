/*
 * Cancels the airline ticket dialog. setModal(true) discards the editor's changes and clears the
 * panel state, then close resets the keypad and detaches the barcode filter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AirlineTicketCancelListener implements ActionListener {

	final AirlineTicketPanel panel;

	AirlineTicketCancelListener(AirlineTicketPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			panel.setModal(true);

			if (panel.dialog != null)
				panel.dialog.close();
			panel.dialog = null;
			panel.close();

		} catch (ProcessingException e1) {
		}
	}
}
