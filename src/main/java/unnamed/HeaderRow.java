/*
 * Presents one column header as a single-choice selection option titled with the header text;
 * getOptionAt returns null for every index.
 */
package unnamed;

class HeaderRow implements SelectionOption {
	final SortableTableModel3 owner;

	int index;
	String text;

	HeaderRow(SortableTableModel3 owner, int column, String name) {
		this.owner = owner;
		this.index = column;
		this.text = name;
	}

	@Override
	public String getOptionAt(int i) {
		return null;
	}

	@Override
	public String getTitle() {
		return this.text;
	}

	@Override
	public boolean isMultiple() {
		return false;
	}
}
