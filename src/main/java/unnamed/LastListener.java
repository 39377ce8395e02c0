package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scroll-down button of the customer search dialog: moves the selection one row down, as the
 * customer list's scroll-down button does.
 */
class LastListener implements ActionListener {
	final DeliveryInfoPanel panel;

	LastListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The move stops at the last row.
		int row = panel.customerTable.getSelectedRow() + 1;
		if (row <= panel.tableModel.getRowCount() - 1) {
			panel.customerTable.setRowSelectionInterval(row, row);
			panel.customerTable.scrollRectToVisible(panel.customerTable.getCellRect(row, 0, true));
		}
	}
}
