package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Copies a header table column's preferred width to the matching body table column.
 */
class ColumnWidthSyncListener3 implements PropertyChangeListener {
    final int column; 
    final SplitTablePanel tables;

    ColumnWidthSyncListener3(SplitTablePanel tables, int column) {
        this.tables = tables;
        this.column = column;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Must be registered on the header table column with the same index, or the widths of
        // different columns get copied.
        tables.bodyTable.getColumnModel().getColumn(column).setPreferredWidth(
                tables.headerTable.getColumnModel().getColumn(column).getPreferredWidth());
    }
};
