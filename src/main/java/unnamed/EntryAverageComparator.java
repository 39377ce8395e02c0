/*
 * Orders AllocationEntry2 objects ascending by remainingValue(), so PriceGroup.sortEntries puts
 * the smallest remaining value first; both arguments are cast, so other types throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class EntryAverageComparator implements Comparator {

    final PriceGroup owner;

    EntryAverageComparator(PriceGroup aThis0) {
        owner = aThis0;
    }

    public int compareByAverage(AllocationEntry2 op1, AllocationEntry2 op2) {
        return op1.remainingValue().compareTo(op2.remainingValue());
    }

    @Override
    public int compare(Object op1, Object op2) {
        return compareByAverage((AllocationEntry2) op1, (AllocationEntry2) op2);
    }
}
