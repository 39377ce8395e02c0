/*
 * Default table cell renderer whose only change is left-aligned text; the picker table uses it for
 * column 1.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class LeftCellRenderer extends DefaultTableCellRenderer
{
  final AttributeTablePanel panel;

  LeftCellRenderer(AttributeTablePanel panel)
  {
    super();
    this.panel = panel;
    setHorizontalAlignment(SwingConstants.LEFT);
  }
}
