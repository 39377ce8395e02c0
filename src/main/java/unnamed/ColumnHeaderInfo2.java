/*
 * Exposes one table column's header as a single-choice option whose title is the model's column
 * name and whose options are all empty strings.
 */
package unnamed;

/** Selektor nagłówka kolumny
 */
class ColumnHeaderInfo2 implements SelectionOption {

	final ItemTableModel3 model;
	final int column;
	
	ColumnHeaderInfo2(ItemTableModel3 tableModel, int column) {
		this.model = tableModel;
		this.column = column;
	}

	@Override
	public String getTitle() {
		return model.getColumnName(column);
	}

	@Override
	public String getOptionAt(int index) {
		return "";
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

}
