/*
 * Table cell renderer that paints a row red when the rule goods model reports it inactive and
 * white otherwise, always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColorRowRenderer extends DefaultTableCellRenderer {

  private RuleGoodsTableModel model = null;

  public ColorRowRenderer(final DiscountItemsPanel ownerPanel, RuleGoodsTableModel model) {
    super();

    this.model = model;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // Both branches set the colour because the renderer reuses one component for every cell;
    // without the else, a red background would carry over to active rows.
    if (!model.isRowActive(row))
      component.setBackground(Color.RED);
    else component.setBackground(Color.WHITE);

    // Forcing black text also replaces the selection foreground, so selected cells keep black text
    // too.
    component.setForeground(Color.BLACK);

    return component;
  }
}
