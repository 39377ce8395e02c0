/*
 * Reads every row straight from the panel's category filter on each call, so the table reflects
 * the filter's current state without keeping a copy. Listener registration and setValueAt do
 * nothing, so the view only changes on explicit revalidate and repaint.
 */
package unnamed;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Two-column read-only view of the panel's category filter: category name and value.
 */
class ProductTableModel12 implements TableModel {
	final TveProductListPanel owner;

	/**
	 * Header labels are taken from ProductMessages once, at construction.
	 */
	String[] columnNames = null;

	ProductTableModel12(TveProductListPanel owner) {
		this.owner = owner;
		columnNames = new String[] {	
			ProductMessages.getInstance().getString("TVEProductList.Kategoria"),
			ProductMessages.getInstance().getString("TVEProductList.Wartosc")
		};
	}


	public void addTableModelListener(TableModelListener l) {}

	public Class getColumnClass(int columnIndex) {
		// With no rows, including when there is no product source, every column reports String;
		// otherwise the class of the value in row 0.
		if (0 >= getRowCount())
			return String.class;
		return (getValueAt(0, columnIndex).getClass());
	}
	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	public int getRowCount() {
		// A null product source gives an empty table.
		if (owner.productSource == null) return 0;
		return owner.productSource.getTable().getCategoryFilter().size();
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Column 0 shows the terminal code and column 1 the terminal name; any other index
			// gives an empty string.
			return new String(owner.productSource.getTable().getCategoryFilter().getTerminalCode(rowIndex));
		case 1:
			return new String(owner.productSource.getTable().getCategoryFilter().getTerminalName(rowIndex));
		default:
			return new String("");
		}
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 1 is reported as editable.
		if (columnIndex == 0)
			return false;
		return true;
	}
	public void removeTableModelListener(TableModelListener l) {}
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
}
