/*
 * Maps the price grouping combo onto grandSummary and rebuilds the report with every current
 * filter and flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortModeListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only index 1 sets grandSummary; index 0, -1 or any other clears it.
        if (panel.groupByPriceCombo.getSelectedIndex() == 1)
            panel.grandSummary = true;
        else
            panel.grandSummary = false;
        panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
    }

    SortModeListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }
}
