/*
 * Refresh action for RemoteDbPanel's keyboard-bound button. It resets the type combo, reloads the
 * remote tab from the config, and reloads the local tab only when one exists; RemoteDbPanel never
 * creates one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshRemoteButtonListener implements ActionListener {
	final RemoteDbPanel myPanel;
	final DatabaseTabs context;

	RefreshRemoteButtonListener(RemoteDbPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		myPanel.resetDriverSelection(myPanel.configFile);
		myPanel.remoteTab.loadSettings(myPanel.configFile);
		if (myPanel.localTab != null)
			myPanel.localTab.loadSettings(myPanel.configFile);
	}
}
