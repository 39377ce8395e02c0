package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the list of daily fiscal reports with the dialog's navigator and document service.
 */
class DailyReportsListener implements ActionListener {

	final PosStateDialog dialog;

	DailyReportsListener(PosStateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		DocumentsPanel reportsPanel = PosAdminDialogs.createFiscalDialog(dialog.navigator, dialog.documentService,
				MainApplication.getCurrentOperation(), MainApplication.getLogger());

		dialog.navigator.showTab(reportsPanel, true);
	}
}
