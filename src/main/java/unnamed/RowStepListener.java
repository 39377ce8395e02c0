package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scroll button of the customer search dialog: moves the selection by the given step, stopping at
 * the first and the last row; with no selection the up step does nothing and the down step selects
 * row 0.
 */
class RowStepListener implements ActionListener {
	final DeliveryInfoPanel panel;

	private final int step;

	RowStepListener(DeliveryInfoPanel panel, int step) {
		this.panel = panel;
		this.step = step;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = panel.customerTable.getSelectedRow() + step;
		if (row >= 0 && row < panel.tableModel.getRowCount()) {
			panel.customerTable.setRowSelectionInterval(row, row);
			panel.customerTable.scrollRectToVisible(panel.customerTable.getCellRect(row, 0, true));
		}
	}
}
