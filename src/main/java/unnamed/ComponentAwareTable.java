/*
 * A JTable that asks its ColumnsTableModel2 for a custom editing component per cell and falls back
 * to the standard JTable editor when the model offers none.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComponentAwareTable extends JTable {

   private ColumnsTableModel2 model;
   final ColumnsEditorPanel2 host;

   public ComponentAwareTable(final ColumnsEditorPanel2 host, ColumnsTableModel2 model) {
      super(model);
      this.host = host;
      this.model = model;
   }

   public TableCellEditor getCellEditor(int row, int column) {
      Component control = model.getEditorComponent(row, column);

      if (control == null) {
         return super.getCellEditor(row, column);
      } else {
         // A new ComponentCellEditor wraps the component on every call.
         return new ComponentCellEditor(this, control);
      }
   }
}
