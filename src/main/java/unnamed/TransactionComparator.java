/*
 * Sorts transaction rows by date-time in reverse of the order compareDates gives; the raw compare
 * casts both objects to rows and delegates to compareRows.
 */
package unnamed;

import java.util.Comparator;

class TransactionComparator
    implements Comparator {
    final TransactionLoader owner;
    
    TransactionComparator(TransactionLoader owner) { this.owner = owner; }
    
    public int compareRows(final TransactionRow2 r1, final TransactionRow2 r2) {
        return -1 * r1.getDateTime().compareDates(r2.getDateTime());
    }
    
    public int compare(final Object o1, final Object o2) {
        return compareRows((TransactionRow2) o1, (TransactionRow2) o2);
    }
}
