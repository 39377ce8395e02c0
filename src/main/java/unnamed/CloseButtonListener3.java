/*
 * Close-button handler that calls setModal(true) on the check-list presenter and prints the stack
 * trace of any ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener3 implements ActionListener {
	final CheckListPanelPresenter owner;

	CloseButtonListener3(CheckListPanelPresenter ww) {
		this.owner=ww;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(true);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}
}
