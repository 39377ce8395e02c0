/*
 * Renders table cells exactly as DefaultTableCellRenderer does, with no custom colours or
 * alignment.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PlainCellRenderer extends DefaultTableCellRenderer {
    /**
     * Kept but not read by the rendering code below.
     */
    final SelectionPanel parent;

    PlainCellRenderer(SelectionPanel parent) {
        super();
        this.parent = parent;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // this returns this object
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

}
