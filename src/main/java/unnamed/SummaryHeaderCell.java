/*
 * Presents one summary-table column header as a single-choice selection option titled with the
 * model's column name; every option text is empty.
 */
package unnamed;

class SummaryHeaderCell implements SelectionOption {

	final SummaryTableModel5 model;

	final int column;

	SummaryHeaderCell(SummaryTableModel5 model, int column) {
		this.model = model;
		this.column = column;
	}

	@Override
	public String getOptionAt(int index) {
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
