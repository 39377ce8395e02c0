/*
 * Orders sort entries by their item's quantity, largest first, by comparing the second entry with
 * the first. For example, quantities 2 and 5 sort as 5, then 2.
 */
package unnamed;

import java.util.Comparator;

class ValueDescComparator implements Comparator {

    final Receipt7 receipt;

    ValueDescComparator(Receipt7 receipt) {
        this.receipt = receipt;
    }

    public int compareByValueDesc(SortEntry2 s1, SortEntry2 s2) {
        return s2.node.getQuantity().compareTo(s1.node.getQuantity());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByValueDesc((SortEntry2) o1, (SortEntry2) o2);
    }
}
