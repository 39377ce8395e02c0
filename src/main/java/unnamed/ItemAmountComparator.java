/*
 * Orders DiscountResult3 entries ascending by getMaxAmount; ValueCouponEngine.selectMatching sorts
 * with it so the smallest coupons come first.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemAmountComparator implements Comparator {

    //<editor-fold defaultstate="collapsed" desc=" implementacja">
    @Override
    public int compare(Object o1, Object o2) {
        return compareAmounts((DiscountResult3) o1, (DiscountResult3) o2);
    }

    public int compareAmounts(DiscountResult3 item1, DiscountResult3 item2) {
        //--- porównaj kwoty
        INumber value1 = item1.getMaxAmount();
        INumber value2 = item2.getMaxAmount();
        // A coupon worth 5 sorts before one worth 10; equal amounts give 0 and keep their order
        // under Collections.sort.
        return value1.compareTo(value2);
    }
    //</editor-fold>//
}
