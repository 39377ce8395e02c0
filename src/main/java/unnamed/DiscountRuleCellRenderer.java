/*
 * Table cell renderer that keeps a reference to a RuleDetailPanel; each cell is drawn exactly as
 * the default renderer draws it, with value, selection and focus passed through unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class DiscountRuleCellRenderer extends DefaultTableCellRenderer {

    final RuleDetailPanel ruleRow;

    DiscountRuleCellRenderer(RuleDetailPanel ruleRow) {
        this.ruleRow = ruleRow;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

}
