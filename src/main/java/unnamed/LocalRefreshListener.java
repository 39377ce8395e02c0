/*
 * Refresh action for DatabaseSettingsPanel. It reloads that panel's own database settings, then
 * its remoteDbPanel, then its localDbPanel, all from the same config file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalRefreshListener implements ActionListener {
	final DatabaseSettingsPanel myPanel;
	final DatabaseTabs context;

	LocalRefreshListener(DatabaseSettingsPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		myPanel.loadDbSettings(myPanel.configFile);
		myPanel.remoteDbPanel.loadSettings(myPanel.configFile);
		myPanel.localDbPanel.loadSettings(myPanel.configFile);
	}
}
