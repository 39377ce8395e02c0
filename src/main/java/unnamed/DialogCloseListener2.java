/*
 * Hides the given dialog when an action fires; setVisible(false) keeps the dialog alive, so it can
 * be shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener2 implements ActionListener {
	final JDialog dialog;
	final CardPanelsManager controller;
	
	DialogCloseListener2(CardPanelsManager controller, JDialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
