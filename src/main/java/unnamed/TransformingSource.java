/*
 * Turns a RowSource2 into a RefreshableView in one of three modes: rows passed through unchanged,
 * rows rewritten one by one by a RowTransformer, or runs of consecutive rows folded into one
 * record by a GroupingTransformer. next reads from the source, applies the mode and wraps the
 * result in a SourceRecord with the output columns. It keeps reading while the transformer returns
 * null. getModel then returns that record, and close closes the source and any closeable
 * transformer.
 */
package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;

class TransformingSource implements RefreshableView {

	private String name = "";

	private RowTransformer transformer = null;

	private GroupingTransformer groupTransformer = null;

	private RowSource2 source = null;

	private Row columns = DataUtils.newBuilder();

	private Row outColumns = DataUtils.newBuilder();

	private FieldAccessor current = null;

	private Object[] row = null;

	private int columnCount = 0;

	private ArrayList group = null;

	TransformingSource(RowSource2 source) {
		this.transformer = null;
		groupTransformer = null;
		this.source = source;
		// initColumns sets row to null, so row must be created after it.
		initColumns();
		this.row = new Object[this.columnCount];
		for (int i = 0; i < this.row.length; i++) {
			this.row[i] = null;
		}
		outColumns = this.columns;
	}

	TransformingSource(RowSource2 source, RowTransformer transformer) {
		this.transformer = transformer;
		groupTransformer = null;
		this.source = source;
		initColumns();
		this.row = new Object[this.columnCount];
		for (int i = 0; i < this.row.length; i++) {
			this.row[i] = null;
		}
		// Records use the columns from mapColumns, while transform still receives the lowercased
		// source columns.
		outColumns = this.transformer.mapColumns(columns);
	}

	TransformingSource(RowSource2 source, GroupingTransformer transformer) {
		this.transformer = null;
		this.groupTransformer = transformer;
		this.source = source;
		initColumns();
		// Here row stays null, which fetchGroup takes to mean that no row is pending.
		outColumns = this.groupTransformer.mapColumns(columns);
	}

	private void initColumns() {
		String[] columns = source.getColumnNames();
		DataType4[] types = source.getColumnTypes();
		this.columnCount = columns.length;
		this.row = null;
		for (int ci = 0; ci < columns.length; ci++) {
			this.columns.putColumn(columns[ci].toLowerCase(), new ColumnDescriptor4(ci, types[ci]));
		}
	}

	void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void close() {
		if (this.source != null) {
			this.source.close();
		}
		if ((transformer != null) && (transformer instanceof CloseableRowTransformer)) {
			((CloseableRowTransformer)transformer).close();
		}
		if ((groupTransformer != null) && (groupTransformer instanceof CloseableGroupingTransformer)) {
			((CloseableGroupingTransformer)groupTransformer).close();
		}
	}

	public boolean next() throws DataException {
		while (true) {
			boolean hasNext = false;
			if (groupTransformer != null) {
				hasNext = fetchGroup();
			} else {
				hasNext = fetchRow();
			}
			if (!hasNext) {
				return false;
			}
			Object[] transformed = null;
			if (groupTransformer != null) {
				transformed = groupTransformer.collectGroup(columns, group);
			} else if (transformer != null) {
				transformed = transformer.transform(columns, row);
			} else {
				transformed = row;
			}
			// A null result drops that row or group and reading goes on, so next returns false
			// only when the source runs out.
			if (transformed != null) {
				current = new SourceRecord(this, transformed, outColumns);
				return true;
			}
		}
	}

	private boolean fetchRow() throws DataException {
		boolean next = source.next();
		if (next) {
			// A new array for each row keeps records already returned from being overwritten; in
			// pass-through mode they hold the previous array itself.
			row = new Object[row.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = source.getValue(i);
			}
		}
		return next;
	}

	/**
	 * Collects consecutive rows until startsNewGroup reports true; that row is kept in row and opens
	 * the next group.
	 */
	private boolean fetchGroup() throws DataException {
		group = new ArrayList();
		if (row != null) {
			group.add(row);
		}
		// Example: with keys A, A, B and a startsNewGroup that compares keys, the first call
		// collects both A rows and keeps B; the second call starts with B, reaches the end, sets
		// row to null and returns one row; the third call finds an empty group and returns false.
		while (true) {
			if (!source.next()) {
				row = null;
				break;
			}
			Object[] tmp = new Object[columnCount];
			for (int i = 0; i < columnCount; i++) {
				tmp[i] = source.getValue(i);
			}
			// A row is added when startsNewGroup is false, and true ends the
			// group.
			if ((row == null) || !groupTransformer.startsNewGroup(columns, row, tmp)) {
				// startsNewGroup compares against the row added last, not the first row of the
				// group.
				group.add(tmp);
				row = tmp;
			} else {
				row = tmp;
				break;
			}
		}
		if (group.size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	@SneakyThrows
	public FieldAccessor getModel() {
		// Throws until next has returned true once; after next returns false, the last record
		// stays available.
		if (current == null) {
			throw new DataException("Wartość niezainicjowana");
		}
		return current;
	}
}
