/*
 * Tests communication with a RAD engine, using the server URL and API key typed into a
 * ConfigParamsPanel, after a yes/no prompt. It builds a new RadEngine over an application
 * subfolder. When testCommunication succeeds, it installs that engine globally and reports
 * success.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class Rad3TestAction implements ActionListener {

	ConfigParamsPanel panel = null;
	private String apiKey = null;
	private String serverUrl = null;

	final LoyaltyPanel mainFrame;
	public Rad3TestAction(LoyaltyPanel context, ConfigParamsPanel panel) {
		this.mainFrame = context;
		this.panel = panel;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
        if (mainFrame.host.createDialog(
				"System lojalnościowy M/platform (RAD3)",
				"Czy chcesz dokonać testu poprawności konfiguracji M/platform (RAD3)?") == YesNoOption.NO)
			return;

		Component[]components = this.panel.getComponents();
		
		// Children 1 and 3 must be JTextFields. Here the second field is read as the API key,
		// while Rad3RegisterAction reads the same position as a registration code.
		serverUrl = ((JTextField) components[1]).getText().toString();
		apiKey = ((JTextField) components[3]).getText().toString();
		
		File f = new File(MainApplication.getConfiguration().getAppDirectory()+"RAD3");
		if (!f.exists())
			f.mkdir();
		
		String absDir = f.getAbsolutePath();

		RadEngine pc = MainApplication.getRadEngine();
		
		try {
			RadEngine rad3 = new RadEngine(MainApplication
					.getLogger(), apiKey, absDir, serverUrl, MainApplication.createReceiptService(MainApplication.getLogger()));
			
			// A false result leaves the earlier client in place and shows a message.
			if (rad3.testCommunication()) {
				MainApplication.setRadEngine(rad3);
				mainFrame.host.showWarning(
					"Nawiązano połączenie",
					"Nawiązano połączenie prawidłowo.");
			} else {
				mainFrame.host.showInfo("Błąd",
						"Nie udało się nawiązać połączenia.");
			}
		} catch (Exception ex) {
			// Any exception, including one from the constructor, shows its message and reinstates
			// the engine captured before the try.
			mainFrame.host.showInfo("Błąd",
					ex.getMessage());
			MainApplication.setRadEngine(pc);
		}


	}

}
