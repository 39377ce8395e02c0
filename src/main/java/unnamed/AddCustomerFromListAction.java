package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_AddCustomerFromList button on the receipt screen ("Kontrahent z listy"): the
 * customer list over the receipt's customer context, as WzDocumentView chooses its contractor
 * from the list; the chosen customer is set on that context.
 */
class AddCustomerFromListAction implements ActionListener {

	final GastroReceiptPanel screen;

	AddCustomerFromListAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WindowHandle dialog = ApplicationContext.getInstance().createCustomerSearchPlain(screen.dialogs, screen.receipt.getTransactionContext(), true,
				ApplicationContext.getInstance().createCustomerList(), CustomerCheckFactory.createStrict());
		screen.dialogs.showTabDialog(dialog, true);
		screen.receipt.getTransactionContext().update(true, false);
		screen.refreshView();
	}
}
