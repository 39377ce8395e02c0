/*
 * Row action on the invoice panel: when conversionLocked and trackChanges are both set it calls
 * updateGroups for the selected row, and without conversionLocked it toggles selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowActionListener implements ActionListener {
	final InvoicePanel panel;
	
	RowActionListener(InvoicePanel invoicepanel) {
		panel = invoicepanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.conversionLocked) {
			// getSelectedRow gives -1 when no row is selected, and that -1 then reaches items.get.
			int i = panel.table.getSelectedRow();
			if (panel.trackChanges) {
				panel.updateGroups(i, false, ((ReceiptPositionRow) panel.items
					.get(i)).getCountOnInvoice());
			}
		} else
			panel.toggleSelected();
	}
}
