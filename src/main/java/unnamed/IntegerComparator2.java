package unnamed;

import java.util.Comparator;

/**
 * Orders Integer values ascending; a null or non-Integer argument throws on unboxing or cast.
 */
class IntegerComparator2 implements Comparator {

  public int compareValues(Integer arg0, Integer arg1) {
    if (arg0.intValue() < arg1.intValue()) {
      return -1;
    } else if (arg0.intValue() > arg1.intValue()) {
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
