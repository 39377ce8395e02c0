/*
 * Renders product table cells with the default Swing renderer; each column gets its own instance
 * so PromoProductsPanel can set a separate horizontal alignment per column.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ProductCellRenderer extends DefaultTableCellRenderer
{
  final PromoProductsPanel owner;

  ProductCellRenderer(PromoProductsPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object valueObject, boolean selected, boolean focus, int row, int col)
  {
    return super.getTableCellRendererComponent(table, valueObject, selected, focus, row, col);
  }
}
