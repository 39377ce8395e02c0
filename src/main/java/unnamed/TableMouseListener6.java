package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the TveProductListPanel table confirms the selection at that row,
 * as the choose button does for the selected row.
 */
class TableMouseListener6 extends MouseAdapter {
	final TveProductListPanel panel;

	TableMouseListener6(TveProductListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			panel.confirmSelection(panel.tableView.getTable().rowAtPoint(e.getPoint()));
		}
	}
}
