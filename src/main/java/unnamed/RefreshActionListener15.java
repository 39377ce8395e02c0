/*
 * Asks the panel to show part info whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener15 implements ActionListener {
	final TveProductListPanel panel;

	RefreshActionListener15(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showPartInfo();
	}
}
