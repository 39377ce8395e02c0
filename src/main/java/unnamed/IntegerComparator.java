/*
 * Orders Integer values ascending using explicit branches that return only -1, 0 or 1; for example
 * compare(3, 7) gives -1. Arguments must be non-null Integers, or the cast or unboxing throws.
 */
package unnamed;

import java.util.Comparator;

class IntegerComparator implements Comparator {

    final CashierClearingService owner;

    IntegerComparator(CashierClearingService owner) {
        this.owner = owner;
    }

    public int compareValues(Integer n1, Integer n2) {
        if (n1 < n2) {
            return -1;
        } else if (n1 > n2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((Integer) o1, (Integer) o2);
    }
}
