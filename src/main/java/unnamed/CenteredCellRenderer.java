/*
 * Renders a table cell with the default look, using the value's toString as text and aligning it
 * right; the editor reference is stored but not read here.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer extends DefaultTableCellRenderer {
    final ClearingDocEditor editor;

    CenteredCellRenderer( ClearingDocEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            // A null value keeps the empty text that the superclass already set.
            setText(value.toString());
        }
        // Alignment is set on every call because one renderer instance paints every cell of its
        // column.
        setHorizontalAlignment(SwingConstants.RIGHT);
        return tableCellRendererComponent;
    }
}
