package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * The model that handles the pages in the shortcut editor.
 * 
 */
class ShortCutPageTableModel extends AbstractTableModel {

	final ShortcutsEditor editor;

	int version = 1;

	String[] columnNames;

	ListProvider pageList;

	/**
	 * Creates a new ShortCutPageTableModel with columnNames as column names and
	 * pageList the ListProvider implementation which provides the data for the
	 * model to use.
	 */
	ShortCutPageTableModel(ShortcutsEditor owner, String[] columnNames,
			ListProvider provider) {
		super();
		editor = owner;
		this.columnNames = columnNames;
		pageList = provider;
	}

	/**
	 * @return The number of columns to display.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @return The number of rows.
	 */
	@Override
	public int getRowCount() {
		// The provider is read on every call, so the row count follows the live page list.
		return pageList.getList().size();
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String name;
		if (columnIndex == 0) {
			// Each list element must be a ButtonPanelLayout, or the cast fails.
			name = ((ButtonPanelLayout) pageList.getList().get(rowIndex)).getName();
			return name;
		} else
			return "";
	}

	/**
	 * Sets the name of a page to String value (aValue) from row rIndex column
	 * cIndex.
	 */
	@Override
	public void setValueAt(Object aValue, int rIndex, int cIndex) {
		// Only column 0 is written. setCode changes the page's name, which is the value column 0
		// displays.
		if (cIndex == 0)
			((ButtonPanelLayout) pageList.getList().get(rIndex)).setCode((String) aValue);
	}

	/**
	 * Sets the cell at locator rowIndex and column index to editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

};
