/*
 * Orders AllocationItem objects by getDiscount in descending order. For discounts 3.00 and 1.50,
 * compare returns a negative number, so 3.00 sorts first; objects of any other type fail the cast.
 */
package unnamed;

import java.util.Comparator;

class ReverseBruttoComparator implements Comparator {
    public int compareDescending(AllocationItem o1, AllocationItem o2) {
        return -1 * o1.getDiscount().compareTo(o2.getDiscount());
    }

    @Override
    public int compare(Object o1, Object o2) {
        AllocationItem item1 = (AllocationItem)o1;
        AllocationItem item2 = (AllocationItem)o2;

        return compareDescending(item1, item2);
    }
}
