/*
 * Rebuilds RemoteDbPanel's tabs whenever its type combo fires, which also reloads the remote
 * fields from the config.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDbTypeListener implements ActionListener {
	final RemoteDbPanel myPanel;
	final DatabaseTabs context;

	SelectDbTypeListener(RemoteDbPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		myPanel.reloadTabs();
	}
}
