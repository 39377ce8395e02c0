/*
 * Action handler that passes the report table's currently selected row and column to the owning
 * panel's selectNextCell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellSelectionListener implements ActionListener {
	final ProductReportPanel owner;

	CellSelectionListener(ProductReportPanel ww) {
		this.owner=ww;
	}

	public void actionPerformed(ActionEvent e) {
	owner.selectNextCell(owner.reportTable.getTable().getSelectedRow(), owner.reportTable
			.getTable().getSelectedColumn());
	}
}
