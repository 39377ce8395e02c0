package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * The RcptOperType_PCLAddCustomerByPhoneNo button on the receipt screen: asks for the customer's
 * phone number, finds the customer's card in the PC-Loyalty service (PCLoyaltyService.findCardNumber,
 * the lookup CardRegistrationPanel makes by phone) and assigns it to the receipt through the
 * PcLoyalty service, as AddCustomerAction assigns a typed card number.
 */
class AddCustomerByPhoneAction implements ActionListener {

	final GastroReceiptPanel screen;

	AddCustomerByPhoneAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String phone = screen.askText(PosKeyDefinitions.pclAddCustomerByPhoneNo.getDescription(), "");
		if (phone == null || phone.length() == 0) {
			return;
		}
		try {
			String code = MainApplication.getSyncService().findCardNumber(phone);
			if (code == null) {
				screen.dialogs.showWarning("", phone + " - Nie znaleziono klienta z takim numerem telefonu.");
				return;
			}
			screen.receipt.getTransactionContext().assignCardNumber(code, MainApplication.getDialogFactory().findTerminal("PcLoyalty"));
		} catch (Exception ex) {
			screen.dialogs.showError("", ex.getMessage(), ex);
		}
		screen.refreshView();
	}
}
