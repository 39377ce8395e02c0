/*
 * Maps the zero-quantity combo onto the panel's filterNonZero flag and rebuilds the report with
 * every current setting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupModeListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Index 0 clears the filter; every other index, including -1 for no selection, sets it.
        if (panel.zeroQuantityCombo.getSelectedIndex() == 0)
            panel.filterNonZero = false;
        else
            panel.filterNonZero = true;
        panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
    }

    GroupModeListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }
}
