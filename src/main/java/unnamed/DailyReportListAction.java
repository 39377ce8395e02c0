/*
 * List action that opens a fiscal daily report in a new tab of the owner frame when a row is
 * chosen. setStatus reads the report id and POS name from the row of the lookup's category. It
 * fetches the report's line flags from the database and builds a FiscalReportDailyPanel with the
 * report key, the base and dialog fonts, the POS name and those flags. The remaining getters
 * return fixed labels and always report the action as active.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DailyReportListAction extends InvoiceListSelectionAccepter {

	final MainAppFrame owner;

	DailyReportListAction(MainAppFrame owner, ProductLookup lookup) {
		super(lookup);
		this.owner = owner;
	}

	@Override
	public String getCode() {
		return "Ok";
	}

	@Override
	public String getName() {
		return "Lista raportów dobowych";
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Lista raportów: dobowych";
	}

	@Override
	public void setStatus(int index) {
		try {
			// The row must carry "FiscalReportId" and "PosName"; any failure here or below is
			// printed and shown to the user, and no tab opens.
			Value2 reportId = getCategory().getIdentifier(index,
					"FiscalReportId");
			String posName = getCategory().getString3(index, "PosName");

			// The rules passed to the panel are looked up by the row's report id, so a row with a
			// different id shows that report's flags.
			RuleData rules = MainApplication.getDatabase().getDiscounts()
					.getLineFlags(reportId);

			Font font = ApplicationContext.getSettings().getBaseFont();

			// The panel takes both the settings' base font and the owner's dialog font.
			FiscalReportDailyPanel panel = new FiscalReportDailyPanel(owner, PosKeyDefinitions.reportKey, 
					font, owner.getDialogFont(),
					posName, rules);

			owner.showTab(panel, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			owner.showError("Błąd", "Nie można otworzyć raportu dobowego: " + ex.getMessage(), ex);
		}
	}

}
