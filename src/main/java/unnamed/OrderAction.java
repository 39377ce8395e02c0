/*
 * Opens the service buttons dialog for the receipt screen, demanding a privilege first when the
 * self-service buttons are unavailable or need authorisation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class OrderAction implements ActionListener {

	final GastroReceiptPanel screen;

	OrderAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		AvailabilityStatus availabilityStatus = ApplicationContext.getMainWindow().getAvailability(PrivilegeController.selfServiceServiceButtons);
		// Any other availability status opens the dialog directly and leaves screen.reloading
		// unchanged.
		if (availabilityStatus == AvailabilityStatus.UNAAVAILABLEE || availabilityStatus == AvailabilityStatus.AUTORIZATION) {
			if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.selfServiceServiceButtons, "")) {
				return;
			}
			// Set only after a granted privilege; CloseSafeAction reads this flag when closing the
			// session.
			screen.reloading = true;
		}

		// Utworzenie okna dialogowego (serwisowego)
		ServiceButtonsPanel serviceButtonsPanel = new ServiceButtonsPanel(screen.dialogs, screen, screen.extendedMode);
		// Wywołanie okna dialogowego (serwisowego)
		screen.dialogs.showTabDialog(serviceButtonsPanel, true);
	}
}
