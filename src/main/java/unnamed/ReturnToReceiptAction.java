/*
 * Checks the receipt-refund privilege and, only if it is granted, fires the shared issue listener
 * with a null event.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ReturnToReceiptAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.receiptRefund, UiMessages.getInstance().getString("TMiniMarketFunctions.Zwrot_do_paragonu"))) return;		
		MiniMarketFunctions.issueListener.actionPerformed(null);			
	}
}
