/*
 * Orders ItemCollection groups ascending by averagePrice; PositionIndex.sortedGroups sorts with it
 * and passes itself to the constructor.
 */
package unnamed;

import java.util.Comparator;

class GroupComparator implements Comparator {

    final PositionIndex index;
//----------------------------------------------------------------------------------------------

    GroupComparator(PositionIndex index) {
        this.index = index;
    }
//<editor-fold defaultstate="collapsed" desc=" implementacja">    

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: arguments that are not ItemCollection fail with ClassCastException.
        return compareGroups((ItemCollection) o1, (ItemCollection) o2);
    }

    public int compareGroups(ItemCollection cog1, ItemCollection cog2) {
        // A group averaging 4.00 sorts before one averaging 9.50.
        return cog1.averagePrice().compareTo(cog2.averagePrice());
    }
//</editor-fold>//
//----------------------------------------------------------------------------------------------                





}
