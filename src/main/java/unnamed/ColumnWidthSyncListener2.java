/*
 * Keeps one summary-table column as wide as the matching main-table column.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ColumnWidthSyncListener2 implements PropertyChangeListener {

    final InventoryAnalysisPanel panel;

    ColumnWidthSyncListener2(InventoryAnalysisPanel inventoryanalysispanel, int i) {
        panel = inventoryanalysispanel;
        column = i;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change copies the main column's preferred width, so both tables need a
        // column at this index.
        panel.reportTables.getSummaryTable().getColumnModel().getColumn(column).setPreferredWidth(panel.reportTables.getMainTable().getColumnModel().getColumn(column).getPreferredWidth());
    }

    final int column;
}
