/*
 * Orders sort entries by their receipt item's net amount, ascending. Only the two items are read;
 * the held receipt is not used in the comparison.
 */
package unnamed;

import java.util.Comparator;

class NameComparator2 implements Comparator {

    final Receipt7 receipt;

    NameComparator2(Receipt7 receipt) {
        this.receipt = receipt;
    }

    public int compareByName(SortEntry2 s1, SortEntry2 s2) {
        return s1.node.getNetAmount().compareTo(s2.node.getNetAmount());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((SortEntry2) o1, (SortEntry2) o2);
    }
}
