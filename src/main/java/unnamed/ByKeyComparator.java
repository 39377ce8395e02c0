/*
 * Orders ItemCollection objects by ascending average price. The raw compare casts both arguments,
 * so passing any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/* package-private */class ByKeyComparator implements Comparator
{

  public int compareByKey(ItemCollection collection1, ItemCollection collection2)
  {
    return collection1.averagePrice().compareTo(collection2.averagePrice());
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    return compareByKey((ItemCollection) object1, (ItemCollection) object2);
  }
}
