/*
 * Cell renderer that colors every cell of a row by whether the model reports the item as matched:
 * white background if matched, red otherwise, always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RuleCellRenderer extends DefaultTableCellRenderer {

   final RuleItemsPanelBuilder owner;

   public RuleCellRenderer(final RuleItemsPanelBuilder owner, RuleItemsTableModel _model) {
      super();
      this.owner = owner;
      model = _model;
   }

  private RuleItemsTableModel model = null;

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

      Component cellComponent = super.getTableCellRendererComponent(table, value,
         isSelected, hasFocus, row, column);

      // Background and foreground are set on every call because the component is reused across
      // cells; without the else branch a red row would carry its color into the next cell painted.
      // This also replaces the selection colors.
      if (!model.isItemMatched(row)) {
         cellComponent.setBackground(Color.RED);
      } else {
         cellComponent.setBackground(Color.WHITE);
      }
      cellComponent.setForeground(Color.BLACK);

      return cellComponent;
   }
}
