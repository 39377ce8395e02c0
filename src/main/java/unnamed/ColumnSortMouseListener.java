/*
 * On mouse release, finds the table column under the panel's stored anchor point and edits or
 * removes that column's conditions, as chosen by the mode given at construction.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnSortMouseListener extends MouseAdapter {
	final TveProductListPanel panel;

	/**
	 * Mode: 1 removes conditions; 0 and any other value edit them.
	 */
	int column = 0;

	ColumnSortMouseListener(TveProductListPanel panel, int c) {
		this.panel = panel;
		column = c;
	}

	public void mouseReleased(MouseEvent e) {
		handle(e);
	}

	private void handle(MouseEvent e) {
		// Uses panel.anchor, not the release point, so the anchor must already be set;
		// PopupMouseListener2 sets it when the popup opens.
		int columnIndex = panel.tableView.getTable().columnAtPoint(panel.anchor);
		switch (column) {
		case 0 :
			panel.editColumnConditions(columnIndex);
			break;
		case 1 : 
			panel.removeColumnConditions(columnIndex);
			break;
		default :
			panel.editColumnConditions(columnIndex);
			break;
		}
	}
}
