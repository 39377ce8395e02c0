/*
 * Orders rows by one column through the column source's countMatches on their states, and flips
 * the sign for descending order.
 */
package unnamed;

import java.util.Comparator;

public class ColumnComparator2 implements Comparator {
	private boolean ascending = false;
	private String sortField = "";
	private SelectionTableModel2 columns = null;
	final FilterableTableModel owner;

	public ColumnComparator2(FilterableTableModel owner, boolean ascending, String sortField, SelectionTableModel2 columns) {
		this.owner = owner;
		this.ascending = ascending;
		this.sortField = sortField;
		this.columns = columns;
	}

	public int compareRows(Toggleable2 left, Toggleable2 right) {
		int base = 0;
		int result = columns.countMatches(sortField, left.getState(), right.getState());

		// Negating turns -1 into 1, so a descending sort reverses the ascending order.
		if (!ascending)
			result *= -1;
		return result;
	}

	@Override
	public int compare(Object left, Object right) {
		return compareRows((Toggleable2)left, (Toggleable2)right);
	}
}
