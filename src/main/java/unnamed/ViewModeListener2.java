/*
 * Maps the difference combo onto filterDifferent and rebuilds the report with every current filter
 * and flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewModeListener2 implements ActionListener {

    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Unlike the zero-quantity combo, index 0 here sets the filter, and every other index,
        // including -1, clears it.
        if (panel.differenceCombo.getSelectedIndex() == 0)
            panel.filterDifferent = true;
        else
            panel.filterDifferent = false;
        panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
    }

    ViewModeListener2(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }
}
