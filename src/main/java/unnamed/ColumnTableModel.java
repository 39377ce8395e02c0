/*
 * A read-only Swing table model with exactly one row, whose columns come from an array of
 * ColumnDescriptor. Each column's header and its single cell value are taken from the descriptor
 * at that index. The model never changes its own data, so registered listeners hear of a change
 * only when a caller invokes updateRow or notifyListeners.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ColumnTableModel implements TableModel {
	private LinkedList listeners;
	private ColumnDescriptor[] columns;

	public ColumnTableModel(ColumnDescriptor[] cols) {
		columns = cols;
		listeners = new LinkedList();	
	}

	// ---TableModel Interface ----

	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int columnIndex) {
		return columns[columnIndex].getHeader();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}

	public Class getColumnClass(int columnIndex) {
		return columns[columnIndex].getClass();
	}

	public int getRowCount() {
		return 1;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex is not used; the cell always shows the descriptor's default value.
		return columns[columnIndex].getDefaultValue();
	}

	// ---- Public methods -----

	public void notifyListeners(TableModelEvent evt) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			TableModelListener listener = (TableModelListener) iterator.next();
			listener.tableChanged(evt);
		}
	}

	/**
	 * Tells the listeners that the given row changed.
	 */
	public void updateRow(int row) {
		// A TableModelEvent built with a row index marks just that row as updated; for example,
		// updateRow(0) covers the only row.
		notifyListeners(new TableModelEvent(this, row));
	}
}
