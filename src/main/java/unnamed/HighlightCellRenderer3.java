/*
 * Centre-aligned table cell renderer that paints an unselected cell pink when its row is 1 and the
 * configured column value is also 1.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class HighlightCellRenderer3 extends DefaultTableCellRenderer {
    final int column;
    final PartialClearingDialog parent;

    HighlightCellRenderer3(PartialClearingDialog parent, int column) {
        super();
        this.parent = parent;
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int c) {
        // The same component paints every cell, so any colour left from the previous cell is
        // cleared before the default renderer applies its own.
        setBackground(null);
        // this returns this object
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, c);
        setHorizontalAlignment(SwingConstants.CENTER);

        // if the row is not selected
        if (!isSelected) {
            // With column set to 1, row 1 turns pink; with any other value no row is highlighted.
            // The cell's own column index c plays no part.
            if (row == column && row == 1) {
                setBackground(new Color(255, 204, 204));
            }
        }
        return component;
    }
}
