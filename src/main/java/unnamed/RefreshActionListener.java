/*
 * Shows the product selection dialog on the host, copies the selected items into the promotion
 * filter as ids, then refreshes the summary and reloads the panel's data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final PromoReportPanel panel;

	RefreshActionListener(PromoReportPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.showTabDialog(panel.productSelection, true);
		panel.promoFilter.setIds(panel.productSelection.getSelectedItems());
		panel.refreshSummary();
		panel.reloadData();
	}
}
