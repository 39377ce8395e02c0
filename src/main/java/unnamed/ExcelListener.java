/*
 * Excel-button handler: refreshes the report table, then runs InventoryReport.exportExcel, which
 * closes the report once the export succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExcelListener implements ActionListener {

    final InventoryReport report;

    ExcelListener(InventoryReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        report.refreshTable();
        report.exportExcel();
    }
}
