/*
 * Checks the invoice-for-receipt privilege and, only if it is granted, fires the shared inventory
 * listener with a null event.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class InvoiceToReceiptAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.invoiceForReceipt, UiMessages.getInstance().getString("TMiniMarketFunctions.Faktura_do_paragonu"))) return;
		MiniMarketFunctions.inventoryListener.actionPerformed(null);			
	}
}
