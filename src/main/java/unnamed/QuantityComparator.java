/*
 * Orders DiscountItem3 objects by quantity, lowest first. ItemCollection uses it to sort items
 * before picking them for a total.
 */
package unnamed;

import java.util.Comparator;

class QuantityComparator implements Comparator {
   public int compareByQuantity(DiscountItem3 item1, DiscountItem3 item2) {
      return item1.quantity.compareTo(item2.quantity);
   }

   @Override
   public int compare(Object o1, Object o2) {
      return this.compareByQuantity((DiscountItem3)o1, (DiscountItem3)o2);
   }
}
