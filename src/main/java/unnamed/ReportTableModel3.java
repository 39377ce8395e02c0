/*
 * Presents report rows through a SortableTableModel4 built over the given model. Column count and
 * titles come from the NodeTree, while rows and values come from the sorted wrapper. The ValueSold
 * column, matched without regard to case, reports BigDecimal and has its stored Double turned into
 * a string with the pattern "0.00". Selection options are ReportColumnTitle objects named from the
 * groups array, and removeOption drives the sorting. Cells are never editable here, though
 * setValueAt still forwards to the wrapped model.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReportTableModel3 implements OptionTableModel {

  private String[] names;
  SortableTableModel4 model;
  /**
   * ascending starts false and sortColumn starts at 0, so the first sort of any column is
   * ascending.
   */
  private boolean ascending;
  private int sortColumn;
  private NodeTree columnDefs = null;

  ReportTableModel3(AbstractTableModel tableModel, String[] groups, NodeTree columnNames) {
    names = groups;
    model = new SortableTableModel4(tableModel);
    columnDefs = columnNames;
  }

  @Override
  public int getOptionIndex(int columnIndex) {
    return 0;
  }

  @Override
  public SelectionOption getOption(int column) {
    // names needs an entry for every column index asked for; ReportFactory2 fills it with one
    // title per tree node.
    return new ReportColumnTitle(this, column, names[column]);
  }

  // sorts by the given column, toggling the direction when the same column is chosen again
  @Override
  public void removeOption(int column) {
    // For example, choosing column 2 three times sorts ascending, then descending, then ascending
    // again; switching to another column always starts ascending.
    if (column == sortColumn && ascending) {
      model.sortByColumn(column, false);
      ascending = false;
    } else {
      model.sortByColumn(column, true);
      ascending = true;
    }
    sortColumn = column;
  }

  @Override
  public void addTableModelListener(TableModelListener listener) {
    model.addTableModelListener(listener);
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    if (columnDefs.getNode(columnIndex).getContentId().equalsIgnoreCase(ProductReportColumn.ValueSold.toString())) {
      return BigDecimal.class;
    }
    return model.getColumnClass(columnIndex);
  }

  @Override
  public int getColumnCount() {
    return columnDefs.getCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columnDefs.getNode(columnIndex).getTitle();
  }

  @Override
  public int getRowCount() {
    return model.getRowCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object result = model.getValueAt(rowIndex, columnIndex);
    if (columnDefs.getNode(columnIndex).getContentId().equalsIgnoreCase(ProductReportColumn.ValueSold.toString())) {
      // The sorted model's value for this column must be a Double; any other type fails the cast.
      return TNumbersFactory.createNumber(((Double) result).doubleValue()).toStringFormatted("0.00");
    }
    return result;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public void removeTableModelListener(TableModelListener listener) {
    model.removeTableModelListener(listener);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    model.setValueAt(aValue, rowIndex, columnIndex);
  }
}
