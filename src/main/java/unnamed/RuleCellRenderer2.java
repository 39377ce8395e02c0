/*
 * Renders rule table cells with the column alignment taken from the current model, and colours
 * rows that are not selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RuleCellRenderer2 extends DefaultTableCellRenderer {
   final RuleListPanel2 owner;

   RuleCellRenderer2(RuleListPanel2 panel) {
      super();
      this.owner = panel;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      this.setHorizontalAlignment(this.owner.ruleTableModel.getColumnAlignment(column));
      // Selected cells keep the superclass selection colours. Black and white are set explicitly
      // because the same renderer component is reused for every cell, so a green foreground would
      // otherwise carry over to later cells.
      if (!isSelected) {
         if (this.owner.showDateLimitHints && this.owner.ruleTableModel.isLocked(row)) {
            cell.setForeground(new Color(0, 168, 0));
         } else {
            cell.setForeground(Color.BLACK);
         }

         cell.setBackground(Color.WHITE);
      }

      return cell;
   }
}
