/*
 * Holds one read-only row: a display name, a price and the item's position in the caller's source
 * array, which survives sorting and becomes the selected id.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductItem2 {

  private String name = "";
  private INumber value = TNumbersFactory.ZERO;
  private int index;
  final ProductListPanel gardane;

  public ProductItem2(ProductListPanel gardane, int index,
                      String name, INumber value) {

    this.gardane = gardane;
    this.name = name;
    this.value = value;
    this.index = index;
  }

  String getName() {
    return name;
  }

  INumber getValue() {
    return value;
  }

  int getIndex() {
    return index;
  }
}
