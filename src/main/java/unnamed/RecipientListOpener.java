/*
 * Opens a recipient search window as a tab. Customer screen settings are built from the default
 * options with fixed flags and the petrol-product setting, and print settings come from
 * CustomerCheckFactory's standard set. The window is opened over the document's first view, and
 * the owner's isCostVisible is called once the tab has been shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RecipientListOpener implements ActionListener {

	final ExternalDeliveryDocument owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		CustomerScreenSettings customerscreensettings = ScreenFactory
				.createSettings(ApplicationContext.getSettings()
						.getDefaultOptions(), false, true, false, false, false,
						false, MainApplication.isPetrolProduct());
		PrinterSettings2 printersettings = CustomerCheckFactory.createStandard();
        DialogContent searchWindow = AppSettings.getInstance().createSearchWindowWithOptions(owner.session, owner.getDocument().getFirstView(), "Lista odbiorc\u00f3w", customerscreensettings, printersettings);
        owner.session.showTab(searchWindow, true);
        owner.isCostVisible();
	}

	RecipientListOpener(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
