package unnamed;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sortable table of safe journal documents (type, number, date, value, comment) under the column
 * titles it is given; clicking a header column toggles sort direction. The column set with
 * setDateColumnIndex is shown as a date and time, amounts are shown with two decimal places.
 */
class SafeJournalTableModel implements OptionTableModel {
  private String[] headers;
  private boolean ascending;
  private int sortColumn;
  private int dateColumnIndex = -1;
  SortableTableModel4 model;
  final ApplicationContext owner;

  /**
   * The nt argument is not stored.
   */
  SafeJournalTableModel(ApplicationContext owner, AbstractTableModel mod, String[] listNaglowki, NodeTree nt) {
    this.owner = owner;
    this.headers = listNaglowki;

    this.model = new SortableTableModel4(mod);
  }

  /**
   * Column whose dates are shown as text; -1 (the default) leaves every column as it is.
   */
  public void setDateColumnIndex(int column) {
    this.dateColumnIndex = column;
  }

  @Override
  public int getOptionIndex(int rowIndex) {
    return 0;
  }

  @Override
  public SelectionOption getOption(int i) {
    return new ColumnHeader(this.headers[i]);
  }

  @Override
  public void removeOption(int i) {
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
    if (columnIndex == this.dateColumnIndex) {
      return String.class;
    }
    // getValueAt gives the amounts (Double) as formatted text
    Class type = this.model.getColumnClass(columnIndex);
    return type == Double.class ? String.class : type;
  }

  @Override
  public int getColumnCount() {
    return this.model.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return this.headers[columnIndex];
  }

  @Override
  public int getRowCount() {
    return this.model.getRowCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = this.model.getValueAt(rowIndex, columnIndex);
    if (columnIndex == this.dateColumnIndex && value instanceof CalendarDate) {
      return ((CalendarDate) value).format2("dd.MM.yyyy HH:mm");
    }
    if (value instanceof Double) {
      return TNumbersFactory.createNumber(((Double) value).doubleValue()).round(2).toStringFormatted("0.00");
    }
    return value;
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

  /** Title of one column, offered as the column's sort option. */
  private static class ColumnHeader implements SelectionOption {
    private final String text;

    ColumnHeader(String text) {
      this.text = text;
    }

    @Override
    public String getTitle() {
      return this.text;
    }

    @Override
    public String getOptionAt(int index) {
      return null;
    }

    @Override
    public boolean isMultiple() {
      return false;
    }
  }
}
