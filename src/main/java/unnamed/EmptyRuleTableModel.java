/*
 * Abstract base that gives OptionTableModel no-op defaults. Writes, listener registration and
 * option removal are ignored, every row maps to option index 0, every column reports String, and
 * no cell is editable; subclasses supply the row and column data.
 */
package unnamed;

import javax.swing.event.TableModelListener;

abstract class EmptyRuleTableModel implements OptionTableModel {

   @Override
   public void setValueAt(Object aValue, int row, int column) {
   }

   @Override
   public void addTableModelListener(TableModelListener l) {
   }

   @Override
   public void removeTableModelListener(TableModelListener l) {
   }

   @Override
   public void removeOption(int index) {
   }

   @Override
   public int getOptionIndex(int rowIndex) {
      return 0;
   }

   @Override
   public Class getColumnClass(int columnIndex) {
      return String.class;
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }
}
