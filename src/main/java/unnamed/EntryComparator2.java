/*
 * Orders MultiplierItem entries by ascending integer value so the selection panel can sort its
 * presets; compare casts both arguments, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class EntryComparator2 implements Comparator {
    final MultiplierSelectionPanel owner;

    EntryComparator2(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    public int compareEntries(MultiplierItem e1, MultiplierItem e2) {
        return new Integer(e1.getValue()).compareTo(new Integer(e2.getValue()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((MultiplierItem) o1, (MultiplierItem) o2);
    }
}
