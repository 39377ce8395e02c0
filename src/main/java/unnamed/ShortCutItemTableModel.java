package unnamed;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * The model for items in the shortcut panel to be edited.
 * 
 */
class ShortCutItemTableModel extends AbstractTableModel {

	final ShortcutsEditor editor;

	int version = 1;

	String[] columnNames;

	CellSource itemSource;

	IntProvider pageSelector;

	/**
	 * Constructor
	 */
	ShortCutItemTableModel(ShortcutsEditor owner, String[] columnNames,
			CellSource items, IntProvider pageSelector) {
		super();
		editor = owner;
		this.columnNames = columnNames;
		itemSource = items;
		this.pageSelector = pageSelector;
	}

	/**
	 * Returns the number of columns.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the number of buttons on the selected page, or 0 if no page is
	 * selected.
	 */
	@Override
	public int getRowCount() {
		// A negative page index means no page is selected, so the table shows no rows.
		int index = pageSelector.getValue();
		if (index < 0)
			return 0;
		return itemSource.getButtons(index).length;
	}

	/**
	 * Returns the value at a spceficied index.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Unlike getRowCount, this does not guard against a negative page index.
		int code = pageSelector.getValue();
		switch (col) {
		case 0:
			return itemSource.getButtons(code)[row].getTitle();

		case 1:
			return itemSource.getButtons(code)[row].getSubtitle();

		case 2:
			return itemSource.getButtons(code)[row].getLabel();

		case 3:
			return itemSource.getButtons(code)[row].getForeground();

		case 4:
			return itemSource.getButtons(code)[row].getBackground();

		default:
			return "";

		}

	}

	/**
	 * Sets the value at a spceficied index to aValue, controlled by a switch
	 * statement which performs case analysis on the locator column.
	 */
	@Override
	public void setValueAt(Object aValue, int r, int c) {
		int code = pageSelector.getValue();
		switch (c) {
		case 0:
			// Columns map to the item's crossed setters. Column 0 uses setText to fill title,
			// column 1 uses setTitle to fill the tooltip, and column 2 uses setSubtitle to fill
			// the code. This keeps each column equal to what getValueAt shows.
			itemSource.getButtons(code)[r].setText((String) aValue);
			break;

		case 1:
			itemSource.getButtons(code)[r].setTitle((String) aValue);
			break;

		case 2:
			itemSource.getButtons(code)[r].setSubtitle((String) aValue);
			break;

		case 3:
			itemSource.getButtons(code)[r].setForeground((Color) aValue);
			break;

		case 4:
			itemSource.getButtons(code)[r].setBackground((Color) aValue);
			break;

		default:
			break;

		}
	}

	/**
	 * Sets items shown in the shortcut panel to be non editable.
	 */
	@Override
	public boolean isCellEditable(int r, int c) {
		// No cell is edited in place, so setValueAt is reached only by direct calls.
		return false;
	}

	/**
	 * Returns the name of the column at location columnIndex.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

};
