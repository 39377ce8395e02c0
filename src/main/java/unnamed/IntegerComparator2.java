/*
 * Orders Integer values ascending by their int value behind a raw Comparator; compare casts both
 * arguments to Integer, so an argument of another type throws ClassCastException and a null throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class IntegerComparator2 implements Comparator {

  public int compareValues(Integer o1, Integer o2) {
    if (o1.intValue() < o2.intValue()) {
      return -1;
    } else if (o1.intValue() > o2.intValue()) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareValues((Integer)o1, (Integer)o2);
  }

}
