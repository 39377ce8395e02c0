/*
 * Opens the owning product list panel's set editor whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener18 implements ActionListener {
	final TveProductListPanel panel;

	CancelActionListener18(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openSetEditor();
	}
}
