/*
 * Read view of a named set with quantity, price and its ProductSetItem entries.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductInfo3
{
  String getName();
  INumber getQuantity();
  INumber getPrice();
  ProductSetItem[] getItems();
}
