package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu konfiguracji: otwiera okno ustawien, tworzone raz i pokazywane ponownie przy kolejnych
 * wyborach (zapis ustawien tylko je chowa).
 */
class ConfigMenuListener implements ActionListener {
	final LabelLinkerFrame owner;

	ConfigMenuListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (LabelLinkerFrame.sharedState == null) {
			LabelLinkerFrame.sharedState = new ConfigFrame();
		}
		LabelLinkerFrame.sharedState.setLocationRelativeTo(owner);
		LabelLinkerFrame.sharedState.setVisible(true);
	}
}
