/*
 * Opens the panel's product editor whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener17 implements ActionListener {
	final TveProductListPanel panel;

	SaveActionListener17(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openProductEditor();
	}
}
