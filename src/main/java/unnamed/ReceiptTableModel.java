/*
 * Read-only table model over the owning panel's picker, with a YES/NO column from its selected
 * flags and a name column from its attribute names, one row per name.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ReceiptTableModel extends AbstractTableModel {
	final AttributeTablePanel panel;

	ReceiptTableModel(AttributeTablePanel attributetablepanel) {
		super();
		panel = attributetablepanel;
	}

	@Override
	public int getColumnCount() {
		return panel.columnNames.length;
	}

	@Override
	public int getRowCount() {
		return panel.picker.attributeNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return panel.columnNames[column];
	}

	/**
	 * Columns other than 0 and 1 give null, as does any exception, such as one from a row out of
	 * range.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		String result = null;
		try {
			switch (col) {
			case 0:
				if (panel.picker.selected[row])
					result = "YES";
				else
					result = "NO";
				break;

			case 1:
				result = panel.picker.attributeNames[row];
				break;
			}
		} catch (Exception ex) {
			result = null;
		}
		return result;
	}

	/**
	 * Takes the class from row 0, giving String for columns 0 and 1. With no rows, getValueAt
	 * catches the failed lookup and returns null, so Object is used.
	 */
	@Override
	public Class getColumnClass(int col) {
		if (col < 0 || col >= getColumnCount())
			return java.lang.Object.class;
		Object obj = getValueAt(0, col);
		if (obj != null)
			return obj.getClass();
		else
			return java.lang.Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
	}
}
