/*
 * Orders SortEntry objects by ascending integer key, with equal keys comparing as 0. It compares
 * with explicit tests rather than subtraction, and passing objects that are not SortEntry fails
 * with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class EntryComparator implements Comparator {
	final PosOrder owner;

	EntryComparator(final PosOrder owner) {
		this.owner = owner;
	}

	public int compareEntries(SortEntry a, SortEntry b) {
		if (a.key == b.key)
			return 0;
		if (a.key < b.key)
			return (-1);
		return 1;
	}

	public int compare(Object a, Object b) {
		return compareEntries((SortEntry) a, (SortEntry) b);
	}
}
