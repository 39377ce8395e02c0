/*
 * Presents a wrapped TableModel unchanged, except for the column whose NodeTree node has the
 * ValueSold content id, compared without regard to case. For that column it reports BigDecimal as
 * the class and turns the stored Double into a string with the pattern "0.00". Every other call,
 * including listener registration and edits, goes straight to the wrapped model. The same column
 * index is used for the wrapped model and for the tree, so both must list their columns in the
 * same order.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FormattedValueModel implements TableModel {

  private TableModel _model;
  /**
   * Needs a node for every column index the table asks about, because getNode is called on each
   * class and value lookup.
   */
  private NodeTree _tree;

  FormattedValueModel(TableModel model, NodeTree tree) {
    _model = model;
    _tree = tree;
  }

  @Override
  public void addTableModelListener(TableModelListener listener) {
    _model.addTableModelListener(listener);
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    if (_tree.getNode(columnIndex).getContentId().equalsIgnoreCase(ProductReportColumn.ValueSold.toString())) {
      return BigDecimal.class;
    }
    return _model.getColumnClass(columnIndex);
  }

  @Override
  public int getColumnCount() {
    return _model.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return _model.getColumnName(columnIndex);
  }

  @Override
  public int getRowCount() {
    return _model.getRowCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object result = _model.getValueAt(rowIndex, columnIndex);
    if (_tree.getNode(columnIndex).getContentId().equalsIgnoreCase(ProductReportColumn.ValueSold.toString())) {
      // The stored value must be a Double: any other type fails the cast, and a null value fails
      // on unboxing.
      return TNumbersFactory.createNumber(((Double) result).doubleValue()).toStringFormatted("0.00");
    }
    return result;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return _model.isCellEditable(rowIndex, columnIndex);
  }

  @Override
  public void removeTableModelListener(TableModelListener listener) {
    _model.removeTableModelListener(listener);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    _model.setValueAt(aValue, rowIndex, columnIndex);
  }
}
