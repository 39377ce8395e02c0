/*
 * Supplies a single-column table of item names for the panel's simple mode, reading rows straight
 * from the panel's items array.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class NameTableModel extends AbstractTableModel {

  final ProductListPanel gardane;

  NameTableModel(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  @Override
  public String getColumnName(int column) {
    switch (column) {
      case 0:
        return NonFoodMessages.getInstance().getString(
            "TVESimpleProductList.Nazwa");
    }
    return "?";
  }

  @Override
  public int getColumnCount() {
    return 1;
  }

  @Override
  public int getRowCount() {
    return gardane.items.length;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object result = null;
    try {
      ProductItem2 item = gardane.items[rowIndex];
      switch (columnIndex) {
        case 0:
          result = item.getName();
          break;

        default:
          result = "?";
          break;
      }
    }
    catch (Throwable T) {
      result = "?";
    }
    return result;
  }
}
