/*
 * Base for read-only option table models. Writes and option removal do nothing, and listeners are
 * not kept. Every column is String, no cell is editable, and getOptionIndex always returns 0.
 */
package unnamed;

import javax.swing.event.TableModelListener;

abstract class EmptyRuleTableModel2 implements OptionTableModel {
  @Override
  public void setValueAt(Object theobject, int rowIndex, int columnIndex) {
  }

  @Override
  public void addTableModelListener(TableModelListener tablemodellistener) {
  }

  @Override
  public void removeTableModelListener(TableModelListener tablemodellistener) {
  }

  @Override
  public void removeOption(int theOptionIndex) {
  }

  @Override
  public int getOptionIndex(int recordId) {
    return 0;
  }

  @Override
  public Class getColumnClass(int i) {
    return String.class;
  }

  @Override
  public boolean isCellEditable(int y, int x) {
    return false;
  }
}
