/*
 * Table that lets selection land only on editable cells. A request for a non-editable cell moves
 * to the next editable one in the same row, wrapping to the row start. While the owner's document
 * is open, the row selection is also narrowed to the requested row.
 */
package unnamed;

class EditableCellSelectionModel extends GroupedTable {

	OptionTableModel table;
	final AbstractDocumentForm owner;

	public EditableCellSelectionModel(AbstractDocumentForm ADocumentForm1, OptionTableModel ColumnModel1,
			int i) {
		super(ColumnModel1, i);
		owner = ADocumentForm1;
		table = ColumnModel1;
		// Runs after owner and table are set, moving the initial selection to the first editable
		// cell of row 0.
		changeSelection(0, 0, false, false);
	}
	
	@Override
	public void changeSelection(int row, int column, boolean toggle,
			boolean extend) {
		if (table.isCellEditable(row, column)) {
			super.changeSelection(row, column, toggle, extend);
		} else {
			selectNearestEditable(row, column, toggle, extend);
		}

		// Applied only while the document is open and the row exists in the view.
		if (owner.isDocumentOpen()) {
			if (owner.tableView != null && owner.tableView.getTable() != null
					&& row < owner.tableView.getTable().getRowCount())
				owner.tableView.getTable().setRowSelectionInterval(row, row);
		}
	}

	// szukanie najblizszej edytowalnej komorki w wierszu, z zawinieciem na poczatek
	private void selectNearestEditable(int row, int column, boolean toggle, boolean extend) {
		// Example: if only columns 1 and 3 are editable, a request for column 4 scans 4, then 0 to
		// 3, and lands on 1; with no editable cell the selection stays unchanged.
		for (int i = column; i < table.getColumnCount(); i++) {
			if (table.isCellEditable(row, i)) {
				super.changeSelection(row, i, toggle, extend);
				return;
			}
		}
		for (int j = 0; j < column; j++) {
			if (table.isCellEditable(row, j)) {
				super.changeSelection(row, j, toggle, extend);
				return;
			}
		}
	}
}
