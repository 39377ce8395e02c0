/*
 * Empties the product selection's items and labels and hands the emptied item list to the
 * promotion filter as ids, then refreshes and reloads the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {
	final PromoReportPanel panel;
	
	ResetActionListener2(PromoReportPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// A failure while clearing is only printed, so the refresh and reload still run.
		try {
			panel.productSelection.getSelectedItems().clear();
			panel.productSelection.getSelectedLabels().clear();
			panel.promoFilter.setIds(panel.productSelection.getSelectedItems());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		panel.refreshSummary();
		panel.reloadData();
	}
}
