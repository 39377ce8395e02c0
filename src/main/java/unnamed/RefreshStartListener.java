package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshStartListener implements ActionListener {
	final UpdateSettingsDialog controller;

	RefreshStartListener(UpdateSettingsDialog controller) {
		this.controller = controller;
	}

	/**
	 * Stores the dialog values before closing it through setModal.
	 */
	public void actionPerformed(ActionEvent e) {
		controller.saveValues();
		controller.setModal(true);
	}
}
