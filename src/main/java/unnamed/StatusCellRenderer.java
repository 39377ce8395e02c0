/*
 * Renders each table cell with a fresh DefaultTableCellRenderer, choosing alignment by column and
 * background by the row's status in the view's RowList. Not-added rows are red, added rows yellow
 * and blank separator rows white. The row index given by the table is used directly as a RowList
 * position.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class StatusCellRenderer implements TableCellRenderer {
   private DefaultTableCellRenderer renderer;
   final ProductsView owner;

   StatusCellRenderer(ProductsView view) {
      this.owner = view;
      this.renderer = null;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // A new renderer for each call means alignment and colour set for one cell never carry over
      // to the next cell.
      this.renderer = new DefaultTableCellRenderer();
      if(column != 0 && column != 2) {
         if(column == 3) {
            this.renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
         }
      } else {
         // Column 0 and 2 are right aligned; column 3 is centred.
         this.renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
      }

      Component component = this.renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Status is read from the view's rows rather than from the cell value, so every cell in a
      // row shares the same background.
      if(this.owner.rows.getStatus(row) == AddStatus.NOTADDED) {
         component.setBackground(Color.RED);
      } else if(this.owner.rows.getStatus(row) == AddStatus.ADDED) {
         component.setBackground(Color.YELLOW);
      } else if(this.owner.rows.getStatus(row) == AddStatus.NONE) {
         component.setBackground(Color.WHITE);
      }

      return component;
   }
}
