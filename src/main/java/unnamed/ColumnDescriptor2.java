/*
 * Selection option describing one table column by its index and title; it offers no option text
 * and is never multiple.
 */
package unnamed;

class ColumnDescriptor2 implements SelectionOption {
	String title = null;
	int index = 0;
	final SortableTableModel owner;

	ColumnDescriptor2(SortableTableModel ww, int index, String value) {
		super();
		this.owner=ww;
		this.index = index;
		this.title = value;
	}

	
	public String getOptionAt(int column) {
		return null;
	}

	public String getTitle() {
		return title;
	}

	
	public boolean isMultiple() {
		return false;
	}

}
