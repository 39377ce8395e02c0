/*
 * Sorts Lot2 objects by comparing their getDate values with compareDates. Both arguments must be
 * Lot2 objects with dates set.
 */
package unnamed;

import java.util.Comparator;

class LotNumberComparator
    implements Comparator
{
    public int compareByNumber(Lot2 first, Lot2 second)
    {
        return first.getDate().compareDates(second.getDate());
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareByNumber((Lot2)first, (Lot2)second);
    }
}
