/*
 * Starts a safe release document from the main window when its action fires. Before that, the
 * release privilege must pass a check that shows a translated question.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeReleaseAction implements ActionListener {
	
	final GastroReceiptPanel receiptPanel;
	
	SafeReleaseAction(GastroReceiptPanel receiptPanel) {
		this.receiptPanel = receiptPanel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {		
		// Only the single statement below this if depends on the check; a false result does
		// nothing.
		if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safeRelease,
				Translations.getBundle().getString("TVEReceipt.Czy_chcesz_wykonac_wydanie_z_sejfu"))) 
			ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_RELEASE);
	}

}
