package unnamed;

/**
 * Gives the amount editor built in addListener a per-cell value: 0 for count rows of column 3 and
 * 2 for every other cell.
 */
class ColumnEditPolicy implements IntBinaryOperation {

	final ClearingDocEditor owner;
	
	ColumnEditPolicy(ClearingDocEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public int apply(int row, int col) {
		if (col == 3 && CashierTableModel.isCountColumn(row))
			return 0;
							
		return 2;
	}
}
