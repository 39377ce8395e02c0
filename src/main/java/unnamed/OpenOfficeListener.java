/*
 * OpenOffice-button handler: refreshes the report table, then runs
 * InventoryReport.exportOpenOffice, which closes the report when the export succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenOfficeListener implements ActionListener {

    final InventoryReport report;

    OpenOfficeListener(InventoryReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        report.refreshTable();
        report.exportOpenOffice();
    }
}
