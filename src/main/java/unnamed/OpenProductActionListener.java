/*
 * Opens the panel's product editor whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenProductActionListener implements ActionListener {
	final TveProductListPanel panel;

	OpenProductActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openProductEditor();
	}
}
