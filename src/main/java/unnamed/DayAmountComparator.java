/*
 * Sorts DayLine objects ascending by getOriginalPrice, which gives allocateDiscount its line order
 * for phase 2.
 */
package unnamed;

import java.util.Comparator;

 class DayAmountComparator implements Comparator {
   public int compareByAmount(DayLine a, DayLine b) {
      return a.getOriginalPrice().compareTo(b.getOriginalPrice());
   }

   @Override
   public int compare(Object a, Object b) {
      return compareByAmount((DayLine)a, (DayLine)b);
   }
}
