/*
 * Orders DiscountItem3 entries ascending by their price field; PositionIndex.sortedItems sorts
 * copied items with it.
 */
package unnamed;

import java.util.Comparator;

class ItemComparator3 implements Comparator {

    final PositionIndex index;
    //----------------------------------------------------------------------------------------------

    ItemComparator3(PositionIndex index) {
        this.index = index;
    }
    //<editor-fold defaultstate="collapsed" desc=" implementacja">    

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: each argument is cast to DiscountItem3, so any other type throws
        // ClassCastException.
        return compareItems((DiscountItem3) o1, (DiscountItem3) o2);
    }

    public int compareItems(DiscountItem3 item1, DiscountItem3 item2) {
        //--- porównaj ceny produktów
        return item1.price.compareTo(item2.price);
    }
//</editor-fold>//
//----------------------------------------------------------------------------------------------    





}
