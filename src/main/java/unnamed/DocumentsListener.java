/*
 * Button handler that shows the document list as a tab of the dialog's navigator.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the document list with the dialog's navigator and document service.
 */
class DocumentsListener implements ActionListener {

	final PosStateDialog dialog;

	DocumentsListener(PosStateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// Each click builds a new panel, and the current operation and logger are read at click
		// time rather than stored.
		DocumentsPanel documentsPanel = PosAdminDialogs.createDocumentsDialog(dialog.navigator, dialog.documentService,
				MainApplication.getCurrentOperation(), MainApplication.getLogger());

		dialog.navigator.showTab(documentsPanel, true);
	}
}
