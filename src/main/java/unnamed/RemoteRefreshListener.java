/*
 * Refresh action that reloads a DatabaseSettingsPanel from its config file: first its own
 * settings, then remoteDbPanel, then localDbPanel. It does the same as LocalRefreshListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteRefreshListener implements ActionListener {
	final DatabaseSettingsPanel myPanel;
	final DatabaseTabs context;

	RemoteRefreshListener(DatabaseSettingsPanel myPanel, DatabaseTabs context) {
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
