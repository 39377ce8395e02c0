/*
 * Action listener that opens the monitoring events view through main whenever its action fires.
 */
package pl.com.galnolix.paramconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
	final TCfMain main;

	SettingsActionListener(TCfMain main) {

		this.main = main;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		main.openMonitoringEvents();
	}
}
