/*
 * Orders IndexRange objects by startIndex alone, in ascending order; endIndex and owner are not
 * used.
 */
package unnamed;

import java.util.Comparator;

class ProductIdComparator implements Comparator
{
  final ProductTableModel8 owner;

  ProductIdComparator(ProductTableModel8 owner)
  {
    this.owner = owner;
  }

  public int compareById(IndexRange range1, IndexRange range2)
  {
    int compare;

    // Example: starts 3 and 7 give -1, and equal starts give 0.
    if (range1.startIndex > range2.startIndex) compare = 1;
    else if (range1.startIndex < range2.startIndex) compare = -1;
    else compare = 0;

    return(compare);
  }

  public int compare(Object object1, Object object2)
  {
    int compare;

    // Arguments that are not IndexRange throw ClassCastException.
    compare = compareById((IndexRange)object1, (IndexRange)object2);

    return(compare);
    }
}
