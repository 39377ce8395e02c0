/*
 * Read-only product summary: name, id, code, count, total, price, discount, balance, unit,
 * barcode, group, suffix and dates.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductInfo7 {

  String getName();

  int getId();

  String getCode();

  int getCount();

  INumber getTotal();

  INumber getPrice();

  INumber getDiscount();

  CalendarDate getDate();

  String getUnit();

  String getBarcode();

  String getGroup();

  String getSuffix();

  CalendarDate getStartDate();

  INumber getBalance();
}
