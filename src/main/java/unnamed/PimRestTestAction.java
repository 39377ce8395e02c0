/*
 * Tests a REST login with the values currently typed into a ConfigParamsPanel, after a yes/no
 * prompt. The action builds a fresh PimRestClient over an application subfolder and logs in. It
 * installs the new client globally only when a non-empty token comes back. On any exception it
 * shows the message and puts back the client that was installed before.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PimRestTestAction implements ActionListener {

	ConfigParamsPanel panel = null;
	private String serviceUrl = null;
	private String login = null;
	private String password = null;
	private String shopCode = null;
	private String apiKey = null;

	final LoyaltyPanel mainFrame;
	public PimRestTestAction(LoyaltyPanel context, ConfigParamsPanel panel) {
		this.mainFrame = context;
		this.panel = panel;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
        if (mainFrame.host.createDialog(
				"System lojalnościowy PIM (REST)",
				"Czy chcesz dokonać testu połączenia z serwisem PIM AMADEO REST?") == YesNoOption.NO)
			return;

		String absDir = null;
		
		Component[]components = this.panel.getComponents();
		
		// The order is fixed: children 1, 3, 5, 7 and 9 must be JTextFields holding the URL,
		// login, password, shop code and API key, or the cast or the index throws before the try.
		serviceUrl = ((JTextField) components[1]).getText().toString();
		login = ((JTextField) components[3]).getText().toString();
		password = ((JTextField) components[5]).getText().toString();
		shopCode = ((JTextField) components[7]).getText().toString();
		apiKey = ((JTextField) components[9]).getText().toString();
		
		File f = new File(MainApplication.getConfiguration().getAppDirectory()+"PimRest");
		if (!f.exists())
			f.mkdir();
		
		absDir = f.getAbsolutePath();

		
		
		PimRestClient pc = MainApplication.getPimRestClient();
		
		try {
			PimRestClient pim2 = new PimRestClient(MainApplication
					.getLogger(), absDir, serviceUrl, login, password,
					shopCode, apiKey);
			AuthToken2 auth = pim2.sendRequest(new LoginCredentials(login,
					password));
			
			// A null or empty token returns silently, showing no message and leaving the
			// previously installed client in place.
			if (auth != null && auth.getToken() != null && auth.getToken().length() > 0) {
				MainApplication.setPimRestClient(pim2);
			} else {
				return;
			}


			mainFrame.host.showWarning(
					"Nawiązano połączenie", 
					"Nawiązano połączenie prawidłowo.\nDane logowania prawidłowe.");
		} catch (Exception ex) {
			mainFrame.host.showInfo("Błąd",
					ex.getMessage());
			MainApplication.setPimRestClient(pc);
				
			
		}

	}

}
