/*
 * When the window opens, reads the openmenu parameter and opens the global config window for
 * GLOBPARS or the user panels for CARDPANELS.
 */
package pl.com.galnolix.paramconfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter {
	final TCfMain main;

	MainWindowListener(TCfMain main) {
		super();
		this.main = main;
	}

	@Override
	public void windowOpened(WindowEvent e) {

		// Any exception, such as a null openmenu value, is ignored, and no menu opens.
		try {
			if(main.params.getParam("openmenu").equals("GLOBPARS")) main.openConfigWindow();
			if(main.params.getParam("openmenu").equals("CARDPANELS")) main.configureUserPanels();
		} catch(Exception e1) {

		}
	}
}
