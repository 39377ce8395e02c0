/*
 * Turns the panel's modal mode off when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener5 implements ActionListener {
	final TveProductListPanel panel;

	ClearActionListener5(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Any ApplicationException from setModal is caught and dropped, with no message or
			// log.
			panel.setModal(false);
		} catch (ApplicationException e1) {
			
		}
	}
}
