/*
 * Column option for the receipt lines table: its title is the model's column name for that index,
 * it is single-valued, and every option text is empty.
 */
package unnamed;

class ReceiptColumnInfo implements SelectionOption {
	final ReceiptLinesTableModel model;

	final int column;

	ReceiptColumnInfo( ReceiptLinesTableModel receiptLinesTableModel, int columnIndex ) {
		this.model = receiptLinesTableModel;
		this.column = columnIndex;
	}

	@Override
	public String getTitle() {
		return this.model.getColumnName( column );
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public String getOptionAt( int index ) {
		return "";
	}
}
