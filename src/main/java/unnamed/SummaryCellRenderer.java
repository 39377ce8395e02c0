package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned renderer with a pale background, plus a pink highlight on one row.
 */
class SummaryCellRenderer extends DefaultTableCellRenderer {
    final int column;
    final PartialClearingDialog parent;

    SummaryCellRenderer(PartialClearingDialog parent, int column) {
        super();
        this.parent = parent;
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // this returns this object
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The default fill for unselected cells; selected cells keep the table's selection colour.
        Color fond = new Color(223, 236, 233);

        // if the row is not selected
        if (!isSelected) {
            setBackground(fond);
        }
        // if the row is not selected
        if (!isSelected) {
            // highlight the row matching the configured index
            if (row == this.column) {
                setBackground(new Color(255, 204, 204));
            }
        }
        setHorizontalAlignment(SwingConstants.RIGHT);
        return component;
    }
}
