/*
 * Action handler that passes the report table's currently selected row and column to the owning
 * panel's selectPreviousCell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellActionListener implements ActionListener {
	final ProductReportPanel owner;

	CellActionListener(ProductReportPanel ww) {
		this.owner=ww;
	}

	public void actionPerformed(ActionEvent e) {
	owner.selectPreviousCell(owner.reportTable.getTable().getSelectedRow(), owner.reportTable
			.getTable().getSelectedColumn());
		
	}

}
