/*
 * Orders lot entries by their lot dates in ascending natural order for the sort in
 * LotSelectionPanel's constructor; compare casts both arguments, so only LotSelectionEntry values
 * may be compared.
 */
package unnamed;

import java.util.Comparator;

class LotDateComparator2 implements Comparator {

   final LotSelectionPanel panel;

   LotDateComparator2(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   public int compareEntries(LotSelectionEntry one, LotSelectionEntry another) {
      return one.getLot().getDate().compareTo(another.getLot().getDate());
   }

   @Override
   public int compare(Object first, Object second) {
      return compareEntries((LotSelectionEntry) first, (LotSelectionEntry) second);
   }
}
