/*
 * Button handler that empties the promotion filter's item list, then refreshes the panel's summary
 * and reloads its data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
	final PromoReportPanel panel;

	ClearActionListener(PromoReportPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.promoFilter.getItems().clear();
		panel.refreshSummary();
		panel.reloadData();
	}
}
