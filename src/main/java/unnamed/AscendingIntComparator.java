/*
 * Orders Integer values in ascending natural order through the raw Comparator interface; a
 * non-Integer argument throws ClassCastException and a null one throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class AscendingIntComparator implements Comparator {

    final CustomerProductBuffer owner;

    AscendingIntComparator(CustomerProductBuffer owner) {
        this.owner = owner;
    }

    public int compareValues(Integer n1, Integer n2) {
        return n1.compareTo(n2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((Integer) o1, (Integer) o2);
    }
}
