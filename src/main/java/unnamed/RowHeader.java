/*
 * Presents one column of an ExportTableModel as a single-choice option whose title is that
 * column's header and whose option texts are all empty.
 */
package unnamed;

class RowHeader implements SelectionOption {

	final int column;
	final ExportTableModel model;

	RowHeader(ExportTableModel model, int column) {
		this.model = model;
		this.column = column;
	}

	@Override
	public String getOptionAt(int n) {
		return "";
	}

	@Override
	public String getTitle() {
		return model.getColumnName(column);

	}

	@Override
	public boolean isMultiple() {
		return false;
	}

}
