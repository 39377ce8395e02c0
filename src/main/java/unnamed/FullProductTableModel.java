/*
 * Supplies a two-column Swing table of name and formatted price, reading each row live from the
 * panel's items array, so the table follows that array's sorted order. Column headers come from
 * message keys, and any unknown column shows "?".
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class FullProductTableModel extends AbstractTableModel {

  final ProductListPanel gardane;

  FullProductTableModel(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  @Override
  public String getColumnName(int column) {
    switch (column) {
      case 0:
        return NonFoodMessages.getInstance().getString(
            "TVESimpleProductList.Nazwa");

      case 1:
        return NonFoodMessages.getInstance().getString(
            "TVESimpleProductList.Cena");
    }
    return "?";
  }

  @Override
  public int getColumnCount() {
    return 2;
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

        case 1:
          result = item.getValue().toStringFormatted("0.00");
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
