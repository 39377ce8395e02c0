package unnamed;

import java.util.Comparator;

/**
 * Orders items by unit value from highest to lowest; equal values keep their relative order under
 * Collections.sort.
 */
class ReverseBruttoComparator implements Comparator {
    public int compareDescending(DayLine o1, DayLine o2) {
        return -1 * o1.getDiscount().compareTo(o2.getDiscount());
    }

    @Override
    public int compare(Object o1, Object o2) {
        DayLine item1 = (DayLine)o1;
        DayLine item2 = (DayLine)o2;

        return compareDescending(item1, item2);
    }
}
