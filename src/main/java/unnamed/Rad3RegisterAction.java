/*
 * Registers with a remote service through a new RadEngine, using the server URL and registration
 * code typed into a ConfigParamsPanel, after a yes/no prompt. The engine works over an application
 * subfolder. Its register call returns merchant details, and a non-empty full name counts as
 * success.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class Rad3RegisterAction implements ActionListener {

	ConfigParamsPanel panel = null;
	private String registrationCode = null;
	private String serverUrl = null;

	final LoyaltyPanel mainFrame;
	public Rad3RegisterAction(LoyaltyPanel context, ConfigParamsPanel panel) {
		this.mainFrame = context;
		this.panel = panel;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
        if (mainFrame.host.createDialog(
				"System lojalnościowy M/platform (RAD3)",
				"Czy chcesz dokonać rejestracji kasy?") == YesNoOption.NO)
			return;

		Component[]components = this.panel.getComponents();
		
		// Children 1 and 3 must be JTextFields. The same registration code is passed both to the
		// constructor and to register.
		serverUrl = ((JTextField) components[1]).getText().toString();
		registrationCode = ((JTextField) components[3]).getText().toString();
		
		RadEngine pc = MainApplication.getRadEngine();
		
		File f = new File(MainApplication.getConfiguration().getAppDirectory()+"RAD3");
		if (!f.exists())
			f.mkdir();
		
		String absDir = f.getAbsolutePath();

		try {
			RadEngine rad3 = new RadEngine(MainApplication
					.getLogger(), this.registrationCode, absDir, serverUrl,
					MainApplication.createReceiptService(MainApplication.getLogger()));
			
			MerchantInfo merchantInfo = rad3.register(this.registrationCode,
					mainFrame.host);

			// A null or empty full name is reported as a failed registration, without throwing.
			if (merchantInfo.getFullName() != null && merchantInfo.getFullName().length() > 0) {
				mainFrame.host.showWarning(
					"Rejestracja udana",
					"Rejestracja kasy przebiegła pomyślnie.\nW celu prawidłowego działania RAD 3 uruchom ponownie program.");
				MainApplication.setRadEngine(rad3);
			} else {
				mainFrame.host.showInfo(
						"Błąd",
						"Rejestracja kasy nie została zakończona suksesem.\nSprawdź wprowadzone dane i spróbuj jeszcze raz.");
			}
		} catch (RequestException2 ex) {
			mainFrame.host.showInfo(
					"M/platform (RAD3)",
					ex.getMessage());
			return;
		} finally {
			// Runs on every exit, including the return from the catch, and reinstates the engine
			// read before the attempt. Exceptions other than RequestException2 propagate after it
			// runs.
			MainApplication.setRadEngine(pc);
		}


	}

}
