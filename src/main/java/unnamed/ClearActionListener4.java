/*
 * On an action event, calls the owning panel's resetIdleTimer first, then clears the panel's
 * loginOptions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener4 implements ActionListener {

	final LoginPanel owner;

	ClearActionListener4(LoginPanel modeSource) {
		owner = modeSource;
	}

	@Override
	public void actionPerformed(ActionEvent modeSource) {
		owner.resetIdleTimer();
		owner.loginOptions.clear();
	}
}
