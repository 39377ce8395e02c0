/*
 * Applies the subtotal combo's choice to the inventory analysis panel's flags, then rebuilds the
 * report with every current filter and flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboStateListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Index 1 turns on subtotalGroups and blocks sorting; index 2 turns on groupSubtotals and
        // resets the price grouping; any other index, including -1 when nothing is selected, turns
        // both off.
        switch (panel.subtotalCombo.getSelectedIndex()) {
            case 1: // '\001'
                panel.subtotalGroups = true;
                panel.groupSubtotals = false;
                panel.groupByPriceCombo.setVisible(true);
                panel.groupingLabel.setVisible(true);
                // sortEnabled gates the column sort in OrderTableModel.removeOption.
                panel.sortEnabled = false;
                break;

            case 2: // '\002'
                panel.subtotalGroups = false;
                panel.groupSubtotals = true;
                // The price grouping combo is hidden in this mode, so its choice returns to the
                // first entry and grandSummary is cleared with it.
                panel.groupByPriceCombo.setSelectedIndex(0);
                panel.grandSummary = false;
                panel.groupByPriceCombo.setVisible(false);
                panel.groupingLabel.setVisible(false);
                panel.sortEnabled = true;
                break;

            default:
                panel.subtotalGroups = false;
                panel.groupSubtotals = false;
                panel.groupByPriceCombo.setVisible(false);
                panel.groupingLabel.setVisible(false);
                panel.sortEnabled = true;
                break;
        }
        panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
    }

    ComboStateListener(InventoryAnalysisPanel inventoryanalysispanel) throws DataException {
        panel = inventoryanalysispanel;
    }
}
