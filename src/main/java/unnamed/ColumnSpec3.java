package unnamed;

/**
 * internal class implements object type which defines data for column in table with positions of receipt
 */
class ColumnSpec3 {

	/**
	 * creates columns object
	 */
	ColumnSpec3(ReceiptPositionColumns owner, String name, String label, int width, int alignment, int index) {
		// Index is the column's position in the available-names array passed to loadColumns, not
		// its position in the displayed list.
		this.owner = owner;
		this.label = label;
		this.name = name;
		this.width = width;
		this.alignment = alignment;
		this.index = index;
	}

	final String label;
	final String name;
	final int alignment;
	final int index;
	/**
	 * Only the width can change after creation, through setWidth, and it is then saved with the
	 * columns.
	 */
	int width;
	final ReceiptPositionColumns owner;
}
