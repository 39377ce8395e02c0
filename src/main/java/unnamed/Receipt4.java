/*
 * Read-only view of a whole receipt: id, number, title, totals, tax, discount, payments, sets,
 * header and footer lines, currencies, status flags and item count, with getLine returning the
 * ReceiptLabels of one line by index.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Receipt4
{
  int getId();
  ReceiptLabels getLine( int a );
  String getTitle();
  INumber getTotal();
  INumber getTax();
  INumber getDiscount();
  ProductPriceInfo[] getPayments();
  ProductInfo3[] getSets();
  boolean isPrinted();
  INumber getChange();
  INumber getPaid();
  INumber getRemaining();
  String[] getFooterLines();
  String[] getHeaderLines();
  Product getCurrency();
  Product getDefaultCurrency();
  /**
   * The total to pay: the goods with their packaging and the bills.
   */
  INumber getRounding();
  boolean isLocked();
  int getItemCount();
  boolean isRefund();
  String getNumber();
}
