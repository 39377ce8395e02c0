/*
 * Prints the report from its button. With no rows it shows a message and stops. Otherwise it opens
 * a progress panel and hands the header and body table models, wrapped as a report definition and
 * a data provider, to the application's template printing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PrintListener5 implements ActionListener {
	private final LoyaltyRuleReport context;

	PrintListener5(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (context.reportModel.getRowCount() == 0) {
			this.context.dialogService.showMessage("Brak danych do raportu", "Brak danych do raportu.");
			return;
		}

		EventQueueCallback progress = null;
		try {
			progress = this.context.dialogService.createPanel("Wydruk raportu", 0, false, true, true, true);

			// The header model must be an OptionTableModel; a ClassCastException would not be
			// caught by the FormatException handler.
			OptionTableModel headerModel = (OptionTableModel) context.reportTable.getHeaderTable().getModel();
			TableModel bodyModel = context.reportTable.getBodyTable().getModel();

			MainApplication.getAppListener().printTemplate(new ReportDefinition2(context, headerModel, bodyModel),
					new ReportDataProvider(context, headerModel, bodyModel), false, progress);

		} catch (FormatException ex) {
			context.dialogService.getLogger().log(Level.SEVERE, "Błąd drukowania raportu", ex);
			context.dialogService.showError("Błąd", "Błąd drukowania raportu", ex);
		}
	}
}
