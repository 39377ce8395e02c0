/*
 * Reads the rows of a RowSource2 as Object arrays, with column names lowercased for lookup.
 * hasNext pulls the next row from the source into next and exposes it as current. readRow returns
 * that array, and it throws until hasNext has first returned true.
 */
package unnamed;

class SourceCursor implements ResultReader {
	private String name = "";
	private RowSource2 source = null;
	private Row columns = DataUtils.newBuilder();
	private Row row = DataUtils.newBuilder();
	private Object[] current = null;
	private Object[] next = null;
	private int columnCount = 0;

	SourceCursor(RowSource2 source) {
		this.source = source;
		this.initColumns();
		// initColumns sets next to null, so the array is created only afterwards, with one slot
		// per column; fetchRow reuses its length for every row.
		this.next = new Object[this.columnCount];
		for (int i = 0; i < this.next.length; i++) {
			this.next[i] = null;
		}
		// The lookup row is the same object as columns, not a copy.
		this.row = columns;
	}

	private void initColumns() {
		String[] columns = source.getColumnNames();
		DataType4[] types = source.getColumnTypes();
		this.columnCount = columns.length;
		this.next = null;
		for (int ci = 0; ci < columns.length; ci++) {
			this.columns.putColumn(columns[ci].toLowerCase(), new ColumnDescriptor4(ci, types[ci]));
		}
	}

	void setName(String name) {
		this.name = name;
	}

	/**
	 * Only closes the source; it neither rewinds it nor clears current.
	 */
	public void reset() {
		if (this.source != null) {
			this.source.close();
		}
	}

	public boolean hasNext() throws DataException {
		while (true) {
			if (!fetchRow()) {
				return false;
			}
			if (next != null) {
				current = next;
				return true;
			}
		}
	}

	private boolean fetchRow() throws DataException {
		boolean next = this.source.next();
		if (next) {
			// A new array for each row keeps the arrays already returned by readRow from being
			// overwritten.
			this.next = new Object[this.next.length];
			for (int i = 0; i < this.next.length; i++) {
				this.next[i] = source.getValue(i);

			}
		}
		return next;
	}

	public Object[] readRow() throws DataException {
		if (current == null) {
			throw new DataException("Wartość niezainicjowana");
		}
		return current;
	}

	public Row getKeyLookup() {
		return row;
	}

}
