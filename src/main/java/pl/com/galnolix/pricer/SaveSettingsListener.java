/*
 * Keeps no state besides the ConfigFrame given at construction, and calls its saveSettings on
 * every button event.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk zapisu ustawien.
 */
class SaveSettingsListener implements ActionListener {
	final ConfigFrame owner;

	SaveSettingsListener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.saveSettings();
	}
}
