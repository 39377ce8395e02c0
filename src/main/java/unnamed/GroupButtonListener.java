package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the report table selection one row up from the currently selected row.
 */
class GroupButtonListener implements ActionListener {
	final ProductReportPanel owner;

	GroupButtonListener(ProductReportPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectPreviousRow(owner.reportTable.getTable().getSelectedRow());
	}
}
