/*
 * Sorts PositionEntry objects in ascending order of position by subtraction; for example,
 * positions 3 and 7 give -4, so 3 comes first.
 */
package unnamed;

import java.util.Comparator;

class PositionComparator implements Comparator {
    final ReceiptRulesPanel panel;

    PositionComparator(ReceiptRulesPanel panel) {
        this.panel = panel;
    }

    public int compareByPosition(PositionEntry a, PositionEntry b) {
        return a.getPosition() - b.getPosition();
    }

    public int compare(Object o1, Object o2) {
        return compareByPosition((PositionEntry) o1, (PositionEntry) o2);
    }
}
