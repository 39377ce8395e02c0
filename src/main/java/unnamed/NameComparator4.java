/*
 * Orders product rows by name ignoring case, so "apple" sorts before "Banana"; the raw compare
 * casts both arguments to ProductItem2.
 */
package unnamed;

import java.util.Comparator;

class NameComparator4
    implements Comparator {

  final ProductListPanel gardane;

  NameComparator4(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  public int compareNames(ProductItem2 o1, ProductItem2 o2) {

    return o1.getName().compareToIgnoreCase(o2.getName());
  }

  @Override
  public int compare(Object o1, Object o2) {

    return compareNames( (ProductItem2) o1, (ProductItem2) o2);
  }
}
