package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the report table selection one row down from the currently selected row.
 */
class ItemButtonListener implements ActionListener {
	final ProductReportPanel owner;

	ItemButtonListener(ProductReportPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectNextRow(owner.reportTable.getTable().getSelectedRow());
	}
}
