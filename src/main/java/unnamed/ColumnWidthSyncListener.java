/*
 * Copies the preferred width of one column of the report's main table onto the same column index
 * of its summary table whenever a watched property changes, keeping the two tables aligned.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ColumnWidthSyncListener implements PropertyChangeListener {

    int columnIndex = 0;
    final ProductHistoryReport owner;

    ColumnWidthSyncListener(ProductHistoryReport owner, int columnIndex) {
        this.owner = owner;
        this.columnIndex = columnIndex;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        int width = this.owner.table.getMainTable().getColumnModel().getColumn(this.columnIndex).getPreferredWidth();
        this.owner.table.getSummaryTable().getColumnModel().getColumn(this.columnIndex).setPreferredWidth(width);
    }
}
