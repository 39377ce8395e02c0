/*
 * Runs ReportExporter.exportToExcel with the dialog's models and closes the dialog only if that
 * call returns; a RequestException keeps the dialog open with an info message, and a
 * ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportExcelListener implements ActionListener {

	final ExportDialog dialog;

	ExportExcelListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ReportExporter.exportToExcel(dialog.uiFactory, dialog.dataModel, dialog.summaryModel);

			dialog.onClose(false);
		} catch (RequestException e1) {
			dialog.uiFactory.showInfo("B\u0142\u0105d", "U\u017cytkownik przerwa\u0142 eksportu.");
		} catch (ProcessingException e1) {
			e1.printStackTrace();
		}
	}
}
