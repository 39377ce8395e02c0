/*
 * Button listener that ends an UpdateSettingsDialog by calling its setModal(true).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
	final UpdateSettingsDialog controller;

	StartListener(UpdateSettingsDialog controller) {
		this.controller = controller;
	}

	/**
	 * Closes the dialog without saving.
	 */
	public void actionPerformed(ActionEvent e) {
		controller.setModal(true);
	}
}
