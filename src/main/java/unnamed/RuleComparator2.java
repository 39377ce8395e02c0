/*
 * Orders DiscountRule3 objects by ascending getValue, compared as Long values. compare casts its
 * raw Object arguments, so any other type causes ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class RuleComparator2 implements Comparator {
    final LoyaltyTransaction settings;

    RuleComparator2(LoyaltyTransaction settings) {
        this.settings = settings;
    }

    public int compareValues(DiscountRule3 o1, DiscountRule3 o2)
    {
        // Comparing as Long gives numeric order, so 9 sorts before 10, and compareTo avoids the
        // overflow that subtracting the values could cause.
        Long wrt1 = new Long(o1.getValue());
        return wrt1.compareTo(Long.valueOf(o2.getValue()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((DiscountRule3) o1, (DiscountRule3) o2);
    }
}
