/*
 * Refresh action for RemoteDbPanel's plain Swing button, doing the same as
 * RefreshRemoteButtonListener: it resets the combo and reloads the remote tab, then the local tab
 * if it is not null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshRemoteListener implements ActionListener {
	final RemoteDbPanel myPanel;
	final DatabaseTabs context;

	RefreshRemoteListener(RemoteDbPanel myPanel, DatabaseTabs context) {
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
