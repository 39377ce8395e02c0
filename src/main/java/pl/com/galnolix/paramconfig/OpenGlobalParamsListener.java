/*
 * Action listener that opens the main global configuration window on each action event.
 */
package pl.com.galnolix.paramconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenGlobalParamsListener implements ActionListener {
	final TCfMain main;

	OpenGlobalParamsListener(TCfMain main) {

		this.main = main;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		main.openConfigWindow();
	}
}
