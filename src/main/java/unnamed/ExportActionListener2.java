package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the idle timer before exporting login options.
 */
class ExportActionListener2 implements ActionListener {

	final LoginWindow owner;

	ExportActionListener2(LoginWindow modeSource) {
		owner = modeSource;
	}

	@Override
	public void actionPerformed(ActionEvent modeSource) {
		owner.resetIdleTimer();
		owner.loginOptions.export();
	}
}
