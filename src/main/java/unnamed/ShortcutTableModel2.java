/*
 * Read-only table model that lists panel titles from a PanelListSource. It has one row per panel,
 * and every column shows that row's title. Rows are read from the source on each call instead of
 * being cached.
 */
package unnamed;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

class ShortcutTableModel2 extends AbstractTableModel {

	String[] columnNames;
	PanelListSource source;
	final SpecialButtonEditor owner;

	ShortcutTableModel2(SpecialButtonEditor owner, String[] strings, PanelListSource panelList) {
		super();
		this.owner = owner;
        this.columnNames = strings;
        this.source = panelList;
	}

	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public int getRowCount() {
		return this.source.getPanels().size();
	}

	@Override
	public Object getValueAt(int row, int col) {
        // The column index is ignored; each cell shows the InfoPanelTypes title of that row's
        // panel, and the cast requires the list to hold PanelKind values.
        return InfoPanelTypes.getPanelTitle((PanelKind)this.source.getPanels().get(row));
	}

	/**
	 * Values set here are discarded; isCellEditable already returns false for every cell.
	 */
	@Override
	public void setValueAt(Object object, int row, int col) {
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public String getColumnName(int column) {
		return this.columnNames[column];
	}

    /**
     * Returns null for every cell, so CellEditorTable falls back to the default editor.
     */
    public Component getCellComponent(int n, int n2) {
        return null;
    }

}
