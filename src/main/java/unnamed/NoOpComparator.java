/*
 * Treats every pair of rows as equal, so a stable sort such as Collections.sort leaves the row
 * order unchanged.
 */
package unnamed;

import java.util.Comparator;

public class NoOpComparator implements Comparator {
	final FilterableTableModel owner;

	public NoOpComparator(FilterableTableModel owner) {
		this.owner = owner;
	}

	public int compareRows(Toggleable2 left, Toggleable2 right) {
		return 0;
	}

	@Override
	public int compare(Object left, Object right) {
		return compareRows((Toggleable2)left, (Toggleable2)right);
	}
}
