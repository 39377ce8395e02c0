/*
 * Table model over the children of the ProductTablePanel2 editor's ingredient: one row per child,
 * plus a trailing "..." row that shows blanks and false flags and is never editable. The columns
 * are number, name, price, quantity and two flags. Price and quantity edits accept only positive
 * numbers and flag edits accept only Booleans; each accepted edit fires a cell update and calls
 * the editor's updateSaveState. Column names come from the outer panel's columnNames, which also
 * fixes the column count.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class IngredientTableModel extends AbstractTableModel {

     final ProductTablePanel2 outer;

     IngredientTableModel(ProductTablePanel2 outer) {
          super();
          this.outer = outer;
     }

     @Override
     public int getColumnCount() {
          return this.outer.columnNames.length;
     }

     @Override
     public int getRowCount() {
          // One more than the number of children: with 3 children, rows 0 to 2 are items and row 3
          // is the "..." row.
          return this.outer.editor.ingredient.getChildren().size() + 1;
     }

     @Override
     public String getColumnName(int column) {
          return this.outer.columnNames[column];
     }

     /**
      * Any exception while reading a cell is swallowed and the cell shows null; a column index
      * outside 0 to 5 also returns null.
      */
     @Override
     public Object getValueAt(int row, int col) {
          Object obj = null;
          try {
               switch (col) {
                    case 0: // '\0'
                         if (row == this.getRowCount() - 1) {
                              obj = "...";
                         } else {
                              // Numbering is 1-based, so row 0 shows 1.
                              obj = Integer.valueOf(row + 1);
                         }
                    break;

                    case 1: // '\001'
                         if (row == this.getRowCount() - 1) {
                              obj = "";
                         } else {
                              obj = ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).getName();
                         }
                    break;

                    case 2: // '\002'
                         if (row == this.getRowCount() - 1) {
                              obj = "";
                         } else if (this.outer.editor.sameForAll) {
                              // With one price for all products the price column shows the
                              // editor's price field, not the item's own price.
                              obj = this.outer.editor.priceField.getText();
                         } else {
                              obj = ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).getValue().toStringFormatted("0.00");
                         }
                    break;

                    case 3: // '\003'
                         if (row == this.getRowCount() - 1) {
                              obj = "";
                         } else {
                              obj = ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).getQuantity().toStringFormatted("0.000");
                         }
                    break;

                    case 4: // '\004'
                         if (row == this.getRowCount() - 1) {
                              obj = Boolean.FALSE;
                         } else {
                              obj = ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).isFlagged();
                         }
                    break;

                    case 5: // '\005'
                         if (row == this.getRowCount() - 1) {
                              obj = Boolean.FALSE;
                         } else {
                              obj = new Boolean(((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).isPriceFromProductFlag());
                         }
                    break;
               }
          } catch (Exception exception) {
          }
          return obj;
     }

     /**
      * The class is taken from the value in row 0, so it follows the data. With no children, row 0
      * is the trailing row and column 0 reports String ("..."); with children it reports Integer.
      * A null sample falls back to Object.
      */
     @Override
     public Class getColumnClass(int column) {
          Class columncls = Object.class;
          if (column >= 0 && column < this.getColumnCount()) {
               Object cell = this.getValueAt(0, column);
               if (cell != null) {
                    columncls = cell.getClass();
               }
          }
          return columncls;
     }

     @Override
     public boolean isCellEditable(int row, int col) {
          // Uses the view table's row count rather than this model's, so the last row and any
          // later index are read-only.
          if (row >= this.outer.table.getRowCount() - 1) {
               return false;
          }
          switch (col) {
               case 0: // '\0'
                    return false;

               case 1: // '\001'
                    return false;

               case 2: // '\002'
                    // Price and the card-price flag are editable only when each product has its own price.
                    return !this.outer.editor.sameForAll;

               case 3: // '\003'
                    // Quantity and the column 4 flag are editable on every item row, whatever the
                    // price mode.
                    return true;

               case 4: // '\004'
                    return true;

               case 5: // '\005'
                    return !this.outer.editor.sameForAll;
          }
          return false;
     }

     @Override
     public void setValueAt(Object o, int row, int col) {
          // A null value is ignored, and columns 0, 1 and unknown columns are never written.
          if (o == null) {
               return;
          }
          switch (col) {
               case 0: // '\0'
               case 1: // '\001'
               default:
               return;

               case 2: // '\002'
                    try {
                         INumber p;
                         // The value is read as a String. Text that does not parse is ignored, and
                         // zero or negative prices are rejected: "0" or "-1" change nothing, while
                         // "2.50" is stored.
                         p = TNumbersFactory.createNumber((String) o);
                         if (p.isPositive()) {
                              ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).setPrice(p);
                              fireTableCellUpdated(row, col);
                              this.outer.editor.updateSaveState();
                         }
                    } catch (NumberFormatException e) {
                         return;
                    }
                return;

               case 3: // '\003'
                    try {
                         INumber q;
                         // Quantity follows the same rule: "0.5" is stored and "0" is dropped.
                         q = TNumbersFactory.createNumber((String) o);
                         if (q.isPositive()) {
                              ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).setQuantity(q);
                              fireTableCellUpdated(row, col);
                              this.outer.editor.updateSaveState();
                         }
                    } catch (NumberFormatException nfe) {

                    }
                return;

               case 4: // '\004'
                    // Non-Boolean values are ignored for both flag columns.
                    if (o instanceof Boolean) {
                         ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).setFlagged((Boolean) o);
                         fireTableCellUpdated(row, col);
                         this.outer.editor.updateSaveState();
                    }
                return;

               // Column 5 is written through setUseCardPrice but read back through
               // isPriceFromProductFlag.
               case 5: // '\005'
                    if (o instanceof Boolean) {
                         ((ProductEditor) this.outer.editor.ingredient.getChildren().get(row)).setUseCardPrice(((Boolean) o).booleanValue());
                         fireTableCellUpdated(row, col);
                         this.outer.editor.updateSaveState();
                    }
                    break;
          }
     }
}
