/*
 * Supplies the single totals row of the loyalty rule report for the same column descriptors as the
 * body. The DISCOUNT column, matched without regard to case, shows the discount formatted with
 * "0.00", and the QUANTITY column shows the stored count. Every other column is blank, and every
 * header is empty. Setters change the totals without firing events, since the listener methods do
 * nothing.
 */
package unnamed;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class ReportSummaryModel implements TableModel {

  private List columns = null;
  private int quantity = 0;
  private INumber discount = null;
  final LoyaltyRuleReport owner;

  public ReportSummaryModel(LoyaltyRuleReport _loyaltyRuleReport, List columns, int quantity, INumber discount) {
    owner = _loyaltyRuleReport;
    this.columns = columns;
    this.quantity = quantity;
    this.discount = discount;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setDiscount(INumber discount) {
    this.discount = discount;
  }

  @Override
  public int getRowCount() {
    return 1;
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return "";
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
    // rowIndex is not read, so any row index yields the same totals.
    String columnName = ((TreeNode3)columns.get(columnIndex)).getContentId();
    if (columnName.equalsIgnoreCase(ReportColumn2.DISCOUNT.toString())) {
      // discount must be set before a DISCOUNT column is read; a null value fails here.
      return discount.toStringFormatted("0.00");
    } else if (columnName.equalsIgnoreCase(ReportColumn2.QUANTITY.toString())) {
      return quantity;
    }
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

  public void setColumns(List _columns) {
    this.columns = _columns;
  }
}
