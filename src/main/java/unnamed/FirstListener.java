package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scroll-up button of the customer search dialog: moves the selection one row up, as the
 * customer list's scroll-up button bound to the same previous-record key does.
 */
class FirstListener implements ActionListener {
	final DeliveryInfoPanel panel;

	FirstListener(DeliveryInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The move stops at row 0; with no selection nothing moves.
		int row = panel.customerTable.getSelectedRow() - 1;
		if (row >= 0) {
			panel.customerTable.setRowSelectionInterval(row, row);
			panel.customerTable.scrollRectToVisible(panel.customerTable.getCellRect(row, 0, true));
		}
	}
}
