/*
 * Prints the operation history report when its action fires, but only if the main window's
 * privilege check for safe operation history passes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class HistoryReportListener implements ActionListener {
	final GastroReceiptPanel receiptPanel;

	HistoryReportListener(GastroReceiptPanel receiptPanel) {
		this.receiptPanel = receiptPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The check receives a translated question asking whether to run the report; a false
		// result skips the printing.
		if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safeOperationHistory,
				Translations.getBundle().getString(
						"TVEReceipt.Czy_wykonac_raport_historii_operacji"))) {
			ApplicationContext.getMainWindow().printOperationHistoryReport();
		}

	}

}
