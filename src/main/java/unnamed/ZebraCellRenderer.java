/*
 * Renders the statistics tab. Unselected rows 0, 15, 30 and so on get a cyan background and all
 * other rows white; the first column is left-aligned and the rest right-aligned.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ZebraCellRenderer extends DefaultTableCellRenderer {
    
    final CashierReport report;

    public ZebraCellRenderer(CashierReport report) {
        
    	this.report = report;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Selected rows keep the table's own selection colour.
        if (!isSelected) {
            if (row % 15 == 0)
                label.setBackground(new Color(100, 255, 255));
            else
                label.setBackground(Color.WHITE);
        }
        
        label.setHorizontalAlignment(column == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT);
        
        return label;
    }
}
