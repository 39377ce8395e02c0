/*
 * Presents one index of a VatSummaryTableModel as a single-choice selection option titled by that
 * index's column name, with every option an empty string.
 */
package unnamed;

class VatSummaryColumnInfo implements SelectionOption {

	final VatSummaryTableModel model;
	
	final int columnIndex;
	
	
	VatSummaryColumnInfo(final VatSummaryTableModel model, int columnIndex) {
		this.model = model;
		this.columnIndex = columnIndex;
		
	}
	
	@Override
	public String getOptionAt(int index) {
		return "";
	}

	@Override
	public String getTitle() {
		return model.getColumnName(columnIndex);
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

}
