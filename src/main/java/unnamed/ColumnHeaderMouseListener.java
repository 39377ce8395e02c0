package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Popup menu item of the customer list: action 0 adds a condition on the column under the popup
 * point, action 1 removes that column's conditions.
 */
class ColumnHeaderMouseListener extends MouseAdapter {
	final CustomerListPanel customerPanel;
	private final int action;

	ColumnHeaderMouseListener(CustomerListPanel customerPanel, int action) {
		this.customerPanel = customerPanel;
		this.action = action;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// popupLocation is set by PopupMouseListener when the menu opens; nothing is done before.
		if (this.customerPanel.popupLocation == null)
			return;
		int column = this.customerPanel.table.columnAtPoint(this.customerPanel.popupLocation);
		if (column < 0)
			return;
		if (this.action == 0)
			this.customerPanel.showColumnFilter(column);
		else
			this.customerPanel.removeColumnConditions(column);
		this.customerPanel.updateContextButton();
	}
}
