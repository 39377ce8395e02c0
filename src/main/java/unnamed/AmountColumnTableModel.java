/*
 * Wraps another table model and passes row counts, names, editing and listeners straight through.
 * Column 3 is read as a Double and shown as text with two decimals, and every other column is
 * shown as an empty string.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Decorates the given table model
 * with proper column formatting
 *
 */
class AmountColumnTableModel implements TableModel {
  final ApplicationContext owner;

  private TableModel model;

  AmountColumnTableModel(ApplicationContext owner, TableModel mod) {
    this.owner = owner;
    this.model = mod;
  }

  @Override
  public void addTableModelListener(TableModelListener l) {
    this.model.addTableModelListener(l);
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    if (columnIndex == 3) {
      return new BigDecimal(1).getClass();
    }
    return String.class;
  }

  @Override
  public int getColumnCount() {
    return this.model.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return this.model.getColumnName(columnIndex);
  }

  @Override
  public int getRowCount() {
    return this.model.getRowCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 3) {
      // The underlying value must be a Double: another type throws ClassCastException and null
      // throws NullPointerException, and nothing is caught here.
      return TNumbersFactory.createNumber(((Double)this.model.getValueAt(rowIndex, columnIndex)).doubleValue()).toStringFormatted("0.00");
    }
    return "";
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return this.model.isCellEditable(rowIndex, columnIndex);
  }

  @Override
  public void removeTableModelListener(TableModelListener l) {
    this.model.removeTableModelListener(l);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    this.model.setValueAt(aValue, rowIndex, columnIndex);
  }
}
