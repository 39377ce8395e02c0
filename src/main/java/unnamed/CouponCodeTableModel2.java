/*
 * Holds coupon amounts for a one-column Swing table, one amount per row formatted with two
 * decimals, and can sum them. Because the list is a static field, every instance of this model
 * shares the same rows, and the constructor creates the list only while it is still null.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CouponCodeTableModel2
        extends AbstractTableModel {

  public static ArrayList items;

  private boolean dirty = false;

  public CouponCodeTableModel2() {
    if (null == items) {
      items = new ArrayList();
    }
  }

  void addCode(String code) {
    dirty = true;

    items.add(TNumbersFactory.createNumber(code));
  }

  void removeAt(int row) {
    items.remove(row);
  }

  @Override
  public int getColumnCount()
  {
    return 1;
  }

  @Override
  public int getRowCount()
  {
    return items.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    switch(columnIndex)
    {
      default:
        return ((INumber) items.get(rowIndex)).toStringFormatted("0.00");
    }
  }

  @Override
  public String getColumnName(int columnIndex) {
    return NonFoodMessages.getInstance().getString("TVECouponCodes.Bony");
  }

  public int getCount() {
    return items.size();
  }

  public INumber getTotal() {
    // The sum starts from zero, so an empty list gives zero; for example, rows 10.00 and 2.50 give
    // 12.50.
    INumber r = TNumbersFactory.ZERO;

    for (INumber number : (ArrayList<INumber>) items) {
      r = r.add(number);
    }

    return r;
  }
}
