/*
 * Table that recolors every cell after rendering: selected cells get white text on blue and all
 * others get black on white, replacing any colors the renderer set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class HighlightTable4 extends JTable {
  final GastroSetPanel owner;

  HighlightTable4(GastroSetPanel owner0, TableModel tableModel0) {
    super(tableModel0);
    owner = owner0;
  }

  public Component  prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
    // The default preparation runs first so the renderer's value and alignment are kept and only
    // the colors are overwritten.
    java.awt.Component c = super.prepareRenderer(renderer, rowIndex, columnIndex);
    if ( this.isCellSelected(rowIndex, columnIndex)) {
      c.setBackground(Color.BLUE);
      c.setForeground(Color.WHITE);
    } else {
      c.setBackground( Color.WHITE );
      c.setForeground( Color.BLACK );
    }
    return c;    
  }
}
