/*
 * Raw Comparator ordering TypedAmountEntry objects by type, with type 1 before every other type
 * and the other types in ascending order.
 */
package unnamed;

import java.util.Comparator;

class TypeOneFirstComparator implements Comparator {

    final ShiftSummary owner;

    TypeOneFirstComparator(ShiftSummary owner) {
        this.owner = owner;
    }

    /**
     * Example: types 3, 1, 0, 2 sort to 1, 0, 2, 3; equal types compare as 0.
     */
    public int compareByType(TypedAmountEntry t1, TypedAmountEntry t2) {
        if (t1.getType() == t2.getType()) {
            return 0;
        } else if (t1.getType() == 1) {
            return -1;
        } else if (t2.getType() == 1) {
            return 1;
        } else if (t1.getType() < t2.getType()) {
            return -1;
        } else if (t1.getType() > t2.getType()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // An argument that is not a TypedAmountEntry throws ClassCastException.
        return compareByType((TypedAmountEntry) o1, (TypedAmountEntry) o2);
    }
}
