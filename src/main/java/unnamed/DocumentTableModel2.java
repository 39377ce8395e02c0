/*
 * Adapts the panel's SelectableItems lines to a one-column Swing table, re-reading getLines on
 * every row count and cell request instead of caching them.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DocumentTableModel2 extends AbstractTableModel {

	final DocumentSearchPanel dialog;

	DocumentTableModel2(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}

    @Override
	public int getColumnCount() {
        return 1;
    }

    @Override
	public int getRowCount() {
        // Each line is one row, so getLines must not return null here.
        return dialog.searchModel.getLines().length;
    }

    @Override
	public Object getValueAt(int row, int col) {
    	return dialog.searchModel.getLines()[row];
    }

    @Override
	public String getColumnName(int column) {
        // Only column 0 gets a header text; any other index yields an empty name.
        if (column == 0)
            return NonFoodMessages.getInstance().getString("TVEExecuteListDialog.Wykonaj") + ":";
        return "";
    }
}
