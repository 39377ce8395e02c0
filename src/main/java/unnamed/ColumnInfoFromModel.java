/*
 * Presents one column of a PaymentsTableModel as a single-choice selection option whose title is
 * that column's header and whose options are all empty strings.
 */
package unnamed;

class ColumnInfoFromModel  implements SelectionOption {


	final PaymentsTableModel model;
	final int columnIndex;
	
	ColumnInfoFromModel(PaymentsTableModel model, int columnIndex) {
		super();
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
