package pl.com.galnolix.paramconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the configuration of user panels on each action.
 */
class Payload implements ActionListener {
	final TCfMain main;

	Payload(TCfMain main) {

		this.main = main;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		main.configureUserPanels();
	}
}
