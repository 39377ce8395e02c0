/*
 * Resets the promotion filter's codes through resetCodes, then refreshes the panel's summary and
 * reloads its data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener3 implements ActionListener {
	final PromoReportPanel panel;

	ReloadActionListener3(PromoReportPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.promoFilter.resetCodes();
		panel.refreshSummary();
		panel.reloadData();
	}
}
