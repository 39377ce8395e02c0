/*
 * Sorting with it puts higher RelatedDocInfo levels first, and equal levels compare as 0.
 */
package unnamed;

import java.util.Comparator;

// Orders entries by descending level
class PointsAccountComparator implements Comparator {

    public int compareByValue(RelatedDocInfo first, RelatedDocInfo second) {
        if (second.getLevel() > first.getLevel()) {
            return 1;
        }
        return second.getLevel() < first.getLevel() ? -1 : 0;
    }

    @Override
    public int compare(Object first, Object second) {
        // Elements of any type other than RelatedDocInfo make these casts throw
        // ClassCastException.
        return this.compareByValue((RelatedDocInfo) first, (RelatedDocInfo) second);
    }
}
