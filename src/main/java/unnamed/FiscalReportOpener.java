/*
 * Reacts to a record change in the fiscal report table. It looks the row up by key, loads that
 * report's workday data through the document service and opens it in a new FiscalReportDailyPanel
 * tab.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FiscalReportOpener extends NoOpSelectionListener {

    private FiscalReportTableModel fiscalReportSource = null;
    private DocumentService5 documentService = null;
    private PosWindow frame = null;

    public FiscalReportOpener(FiscalReportTableModel fiscalReportSource, PosWindow frame, DocumentService5 documentService) {
        this.fiscalReportSource = fiscalReportSource;
        this.frame = frame;
        this.documentService = documentService;
    }

    @Override
    public void onRecordChanged(Value2 key) throws DataException {
        FiscalReportInfo record = (FiscalReportInfo) fiscalReportSource.findItemByKey(key);
        // A key with no matching row is ignored.
        if (record != null) {
            try {
                RuleData fiscalReport = documentService.getWorkdayData(record.getKey());
                // The panel takes its title from the row's first key, which is the POS id for
                // FiscalReportRecord.
                FiscalReportDailyPanel dailyPanel = new FiscalReportDailyPanel(frame, PosKeyDefinitions.closeKey, SwingComponents.baseFont, SwingComponents.labelFont, record.getFirstKey().toString(), fiscalReport);
                frame.showTab(dailyPanel, true);
            } catch (DetailedException e) {
                frame.showError("Błąd przy odczycie dokumentu raportu fiskalnego", e.getMessage());
            }
        }
    }
}
