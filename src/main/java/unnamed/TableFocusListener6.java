/*
 * When the main table gains focus with no selected row and at least one row present, selects the
 * first row, so getSelectedRow then gives 0 instead of -1.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener6 implements FocusListener {
	final TveProductListPanel panel;

	TableFocusListener6(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void focusGained(FocusEvent e) {
		if (panel.tableView.getTable().getSelectedRow() == -1 && panel.tableView.getTable().getRowCount() > 0)
			panel.tableView.getTable().setRowSelectionInterval(0, 0);
	}
	public void focusLost(FocusEvent e) {}
}
