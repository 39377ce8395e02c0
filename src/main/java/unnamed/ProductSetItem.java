/*
 * Read view of one set entry: its name, quantity and amount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductSetItem
{
  String getName();
  INumber getQuantity();
  INumber getAmount();
}
