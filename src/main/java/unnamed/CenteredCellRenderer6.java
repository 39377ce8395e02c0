/*
 * Default table cell renderer preset to centered text; GastroSetPanel applies it to the row-number
 * column.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer6 extends DefaultTableCellRenderer {
  final GastroSetPanel owner;

  CenteredCellRenderer6(GastroSetPanel owner0) {
    super();
    owner = owner0;
    setHorizontalAlignment(SwingConstants.CENTER);
  }
}
