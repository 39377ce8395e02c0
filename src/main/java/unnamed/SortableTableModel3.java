/*
 * Wraps a table model in a SortableTableModel4 and presents its headers as selection options.
 * removeOption sorts by the chosen column, and choosing the same column again flips the direction.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SortableTableModel3 implements OptionTableModel {
  private String[] headers;
  /**
   * Together with sortColumn, this remembers the last sort so that a repeated column flips
   * direction; both start as false and 0.
   */
  private boolean ascending;
  private int sortColumn;
  SortableTableModel4 model;
  final ApplicationContext owner;

  SortableTableModel3(ApplicationContext owner, AbstractTableModel mod, String[] listNaglowki, NodeTree nt) {
    this.owner = owner;
    this.headers = listNaglowki;

    this.model = new SortableTableModel4(mod);
  }

  @Override
  public int getOptionIndex(int rowIndex) {
    return 0;
  }

  @Override
  public SelectionOption getOption(int i) {
    return new HeaderRow(this, i, this.headers[i]);
  }

  @Override
  public void removeOption(int i) {
    // Example: choosing column 2 sorts ascending, column 2 again sorts descending, and a third
    // time sorts ascending; a new column always starts ascending.
    if ((i == this.sortColumn) && (this.ascending)) {
      this.model.sortByColumn(i, false);
      this.ascending = false;
    } else {
      this.model.sortByColumn(i, true);
      this.ascending = true;
    }
    this.sortColumn = i;
  }

  @Override
  public void addTableModelListener(TableModelListener l) {
    this.model.addTableModelListener(l);
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    // Columns 6 to 8 report BigDecimal; column 6 then passes the wrapped model's value through
    // unchanged.
    switch (columnIndex) {
      case 6:
      case 7:
      case 8:
        return new BigDecimal(1).getClass();
    }
    return this.model.getColumnClass(columnIndex);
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
    switch (columnIndex) {
      case 0:
        // Shows the 1-based row position instead of the wrapped model's column 0, so row 0
        // displays 1.
        return Integer.valueOf(rowIndex + 1);
      case 7:
      case 8:
        // Requires a Double: the value is rounded to two places before formatting, and another
        // type or null throws.
        return TNumbersFactory.createNumber(((Double)this.model.getValueAt(rowIndex, columnIndex)).doubleValue()).round(2).toStringFormatted("0.00");
    }

    return this.model.getValueAt(rowIndex, columnIndex);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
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
