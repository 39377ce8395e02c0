/*
 * Starts a safe pay-out document from the main window when its action fires. Before that, the
 * pay-out privilege must pass a check that shows a translated question.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafePayOutAction implements ActionListener {
	
	final GastroReceiptPanel receiptPanel;
	
	SafePayOutAction(GastroReceiptPanel receiptPanel) {
		this.receiptPanel = receiptPanel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {			
		// When the check returns false, nothing happens; the event itself is not read.
		if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safePayOut,
					Translations.getBundle().getString("TVEReceipt.Czy_chcesz_dokonac_wyplaty_do_sejfu"))) {
				ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_PAY_OUT);
		}		
}

}
