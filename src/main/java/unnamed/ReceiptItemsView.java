package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the receipt lines shown by a receipt page.
 */
class ReceiptItemsView {

	private final JTable table;

	ReceiptItemsView(AbstractTableModel model) {
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFillsViewportHeight(true);
	}

	JTable getTable() {
		return table;
	}

	JTable getComponent2() {
		return table;
	}

	/** Shows the lines again and keeps the selected row where it still exists. */
	void refresh() {
		int row = table.getSelectedRow();
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		if (row >= 0 && row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
		}
	}
}
