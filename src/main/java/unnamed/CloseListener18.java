/*
 * Cancel-button handler for the inventory report: it closes the report with setModal(false), and a
 * ProcessingException from that call is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CloseListener18 implements java.awt.event.ActionListener {

    final InventoryReport report;

    CloseListener18(InventoryReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            report.setModal(false);
        } catch (ProcessingException hu) {
        }
    }
}
