/*
 * Groups items under a mutable integer key; EntryComparator sorts these entries by that key.
 */
package unnamed;

import java.util.ArrayList;

class SortEntry {
	int key;
	final ArrayList items;
	final PosOrder owner;

	SortEntry(PosOrder owner, int k) {
		this.owner = owner;
		items = new ArrayList();
		this.key = k;
	}
}
