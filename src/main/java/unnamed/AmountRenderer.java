/*
 * Table cell renderer that right-aligns values and draws them in the header font taken from the
 * set configurator's layout metrics.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class AmountRenderer extends DefaultTableCellRenderer {
    final ProductTablePanel owner;

    AmountRenderer(ProductTablePanel owner) {
        super();
        this.owner = owner;
        this.setHorizontalAlignment(JLabel.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The font is applied after the super call, since the base renderer sets the table's font
        // on the shared label there.
        ret.setFont(owner.owner.layoutMetrics.getHeaderFont());
        return ret;
    }
}
