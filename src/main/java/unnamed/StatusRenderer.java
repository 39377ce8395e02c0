/*
 * Left-aligned renderer that picks the font by row kind: rows where the panel's model returns an
 * item use the cell font, and rows where getItem throws use the header font.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StatusRenderer extends DefaultTableCellRenderer {
    final ProductTablePanel owner;

    StatusRenderer(ProductTablePanel owner) {
        super();
        this.owner = owner;
        this.setHorizontalAlignment(JLabel.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            // Only whether getItem throws decides the font, so a row where it returns null still
            // gets the cell font.
            ProductEditor prodEditor = owner.tableModel.getItem(row);
            ret.setFont(owner.owner.layoutMetrics.getCellFont());
        } catch (Exception e) {
            ret.setFont(owner.owner.layoutMetrics.getHeaderFont());
        }
        return ret;
    }
}
