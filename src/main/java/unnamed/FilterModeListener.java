/*
 * Maps the extended-table combo onto showSubtotals and the panel's column enablement, then
 * rebuilds the report with every current setting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterModeListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only index 0 enables the flag and the columns; any other index, including -1 for no
        // selection, disables both.
        if (panel.extendedTableCombo.getSelectedIndex() == 0) {
            panel.showSubtotals = true;
            panel.setColumnsEnabled(true);
        } else {
            panel.showSubtotals = false;
            panel.setColumnsEnabled(false);
        }
        panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
    }

    FilterModeListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }
}
