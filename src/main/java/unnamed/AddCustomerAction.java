package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * The RcptOperType_AddCustomer button on the receipt screen and the fleet loyalty buttons
 * (LoyaltySrvPcflota, LoyaltySrvUta, LoyaltySrvDkv): asks for the customer card number
 * ("Rejestracja karty stałego klienta") and assigns the card to the receipt through the loyalty
 * service of the given name, as EditReceiptDescription assigns the card it reads. An empty name
 * finds no service, so the receipt's customer context picks the service that accepts the card.
 */
class AddCustomerAction implements ActionListener {

	final GastroReceiptPanel screen;
	private final String serviceName;

	AddCustomerAction(GastroReceiptPanel screen, String serviceName) {
		this.screen = screen;
		this.serviceName = serviceName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String code = screen.askText(PosKeyDefinitions.addCustomerKey.getDescription(), "");
		if (code == null || code.length() == 0) {
			return;
		}
		try {
			screen.receipt.getTransactionContext().assignCardNumber(code, MainApplication.getDialogFactory().findTerminal(serviceName));
			screen.receipt.getTransactionContext().update(true, false);
		} catch (Exception ex) {
			screen.dialogs.showError("", ex.getMessage(), ex);
		}
		screen.refreshView();
	}
}
