/*
 * On an action event, calls the owning panel's resetIdleTimer first, then asks the panel's
 * loginOptions to export.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2 implements ActionListener {

	final LoginPanel owner;

	ExportActionListener2(LoginPanel modeSource) {
		owner = modeSource;
	}

	@Override
	public void actionPerformed(ActionEvent modeSource) {
		owner.resetIdleTimer();
		owner.loginOptions.export();
	}
}
