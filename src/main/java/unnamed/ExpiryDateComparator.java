/*
 * Sorts Lot2 objects by comparing their getStartDate values with compareDates. Both arguments must
 * be Lot2 objects with start dates set.
 */
package unnamed;

import java.util.Comparator;

class ExpiryDateComparator
    implements Comparator
{
    public int compareByExpiry(Lot2 first, Lot2 second)
    {
        return first.getStartDate().compareDates(second.getStartDate());
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareByExpiry((Lot2)first, (Lot2)second);
    }
}
