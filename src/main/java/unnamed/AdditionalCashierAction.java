/*
 * Opens the receipt screen's receipt dialog when the additional cashier key is pressed, but only
 * after the main window's operator privilege check passes; a refused check does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class AdditionalCashierAction implements ActionListener {

	final GastroReceiptPanel screen;

	AdditionalCashierAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(
				PrivilegeController.operator, "Kasjer dodatkowy")) {
			return;
		}
		screen.openReceiptDialog();
	}
}
