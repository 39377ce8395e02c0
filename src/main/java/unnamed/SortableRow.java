/*
 * Sort key for one row of a SortableTableModel4 that compares the underlying model's values in the
 * table's current sort column.
 */
package unnamed;

@SuppressWarnings("rawtypes")
class SortableRow implements Comparable {

	public int row;

	final SortableTableModel4 table;

	SortableRow(SortableTableModel4 table) {
		this.table = table;
	}

	/**
	 * Two strings are compared with the table's collator, and any other Comparable value uses its
	 * own compareTo. A Boolean column otherwise puts false before true. Anything else falls back
	 * to model order: rows 2 and 5 give -3.
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(Object obj) {
		final SortableRow other = (SortableRow) obj;

		final Object a = table.model.getValueAt(row, table.sortColumn);
		final Object b = table.model.getValueAt(other.row, table.sortColumn);

		if (a instanceof String && b instanceof String)
			return table.collator.compare((String) a, (String) b);
		else if (a instanceof Comparable)
			return ((Comparable) a).compareTo(b);
		else if (table.model.getColumnClass(table.sortColumn) == Boolean.class) {
			boolean va = ((Boolean) a).booleanValue();
			boolean vb = ((Boolean) b).booleanValue();
			if (va == vb)
				return 0;
			else if (va)
				return 1;
			else
				return -1;
		} else
			return row - other.row;
	}
}
