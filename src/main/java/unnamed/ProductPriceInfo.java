/*
 * Read view of a named entry with amount, value and balance numbers.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductPriceInfo
{
  String getName();
  INumber getAmount();
  INumber getValue();
  INumber getBalance();
}
