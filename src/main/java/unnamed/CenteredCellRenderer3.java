/*
 * Table cell renderer that shows a value's toString text centered, or an empty cell for null;
 * ReportBase installs it for ReportValue2 columns in both tables.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer3 extends DefaultTableCellRenderer {

    public CenteredCellRenderer3() {
        super();
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ((JLabel)c).setHorizontalAlignment(CENTER);
        return c;
    }
}
