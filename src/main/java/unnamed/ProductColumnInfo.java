/*
 * Describes one table column as a single-choice selection option titled with the model's column
 * name. It offers an empty string for every option index.
 */
package unnamed;

class ProductColumnInfo implements SelectionOption {
	final int column;
	final ProductTableModel5 model;

	ProductColumnInfo(ProductTableModel5 model, int column) {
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
