/*
 * Comparator for sorting PriceGroup objects by average value, highest first. compare swaps the
 * operands, so a group averaging 5 sorts before one averaging 3.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Orders price groups by their average value, highest first.
 */
class ItemGroupComparator implements Comparator {
    final PackGroupSet groupSet;

    ItemGroupComparator(final PackGroupSet groupSet) {
        this.groupSet = groupSet;
    }

    public int compareByValueDesc(PriceGroup group1, PriceGroup group2) {
        INumber value1 = group1.getAverage();
        return group2.getAverage().compareTo(value1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByValueDesc(((PriceGroup) o1), ((PriceGroup) o2));
    }
}
