/*
 * Mouse handler for the product table: a double click while the last row is selected asks the
 * panel's editor to add a product.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class AddRowMouseListener extends MouseAdapter {

     final ProductTablePanel2 outer;

     AddRowMouseListener(ProductTablePanel2 outer) {
          super();
          this.outer = outer;
     }

     @Override
     public void mouseClicked(MouseEvent e) {
          JTable target = (JTable) e.getSource();
          int row = target.getSelectedRow();
          // Index of the last row, for example 3 when the table has four rows.
          int rows = target.getRowCount() - 1;
          // a double click on the trailing "..." row
          if (e.getClickCount() == 2 && row == rows) {
               this.outer.editor.addProduct();
          }
     }
}
