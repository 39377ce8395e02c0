/*
 * Print-button handler: captures column widths for the current subtotal setting, refreshes the
 * table, then calls applyColumnWidths, which picks the widths and prints the report.
 */
package unnamed;

import java.awt.event.ActionEvent;

class PrintListener8 implements java.awt.event.ActionListener {

    final InventoryReport report;

    PrintListener8(InventoryReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        report.captureColumnWidths(report.showSubtotals);
        report.refreshTable();
        report.applyColumnWidths();
    }
}
