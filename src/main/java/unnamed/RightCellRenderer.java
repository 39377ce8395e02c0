/*
 * Default table cell renderer preset to right-aligned text; GastroSetPanel uses it for the price
 * and quantity columns.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightCellRenderer extends DefaultTableCellRenderer {
  final GastroSetPanel owner;

  RightCellRenderer(GastroSetPanel owner0) {
    super();
    owner = owner0;
    setHorizontalAlignment(SwingConstants.RIGHT);
  }
}
