/*
 * Shows a list of ReportRow objects as a read-only table whose columns are TreeNode3 descriptors.
 * Each cell is chosen by the column's content id, matched exactly against the ReportColumn2 names,
 * and every column reports String as its class. Listener registration and setValueAt do nothing,
 * so replacing rows or columns through the setters raises no table events, and views must be
 * refreshed by their own code. Each column's selection option is a ReportColumnHeader that reads
 * its title back from this model.
 */
package unnamed;

import java.util.List;

import javax.swing.event.TableModelListener;

class ReportRowModel implements OptionTableModel {

  private List columns = null;
  List rows = null;
  final LoyaltyRuleReport owner;

  public ReportRowModel(LoyaltyRuleReport _loyaltyRuleReport, List columns, List rows) {
    owner = _loyaltyRuleReport;
    this.columns = columns;
    this.rows = rows;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return ((TreeNode3)columns.get(columnIndex)).getTitle();
  }

  /**
   * Width and position come straight from the column descriptor; columnIndex must be within the
   * current column list.
   */
  public int getColumnWidth(int columnIndex) {
    return ((TreeNode3)columns.get(columnIndex)).getWidth();
  }

  public int getColumnPosition(int columnIndex) {
    return ((TreeNode3)columns.get(columnIndex)).getPosition();
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    return String.class;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    String columnName = ((TreeNode3)columns.get(columnIndex)).getContentId();
    if (columnName.equals(ReportColumn2.ID.toString())) {
      // Joins the row's type and id with a slash; for example, type T and id 7 give T/7.
      return ((ReportRow)rows.get(rowIndex)).getType() + "/" + ((ReportRow)rows.get(rowIndex)).getId();
    } else if (columnName.equals(ReportColumn2.NAME.toString())) {
      return ((ReportRow)rows.get(rowIndex)).getName();
    } else if (columnName.equals(ReportColumn2.TYPE.toString())) {
      return ((ReportRow)rows.get(rowIndex)).getType();
    } else if (columnName.equals(ReportColumn2.QUANTITY.toString())) {
      return ((ReportRow)rows.get(rowIndex)).getQuantity();
    } else if (columnName.equals(ReportColumn2.DISCOUNT.toString())) {
      return ((ReportRow)rows.get(rowIndex)).getAmount().toStringFormatted("0.00");
    }
    // A content id that matches no ReportColumn2 name shows an empty cell.
    return "";
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
  }

  @Override
  public void addTableModelListener(TableModelListener listener) {
  }

  @Override
  public void removeTableModelListener(TableModelListener listener) {
  }

  @Override
  public SelectionOption getOption(int columnIndex) {
    return new ReportColumnHeader(this, columnIndex);
  }

  @Override
  public int getOptionIndex(int columnIndex) {
    return 0;
  }

  /**
   * This method does nothing, so this model offers no sorting.
   */
  @Override
  public void removeOption(int columnIndex) {
  }

  public void setRows(List _rows) {
    rows = _rows;
  }

  public List getColumns() {
    return columns;
  }

  public void setColumns(List _columns) {
    columns = _columns;
  }
}
