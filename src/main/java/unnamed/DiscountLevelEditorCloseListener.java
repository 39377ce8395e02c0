/*
 * Closes the discount level editor panel with setModal(false) on each action. A
 * ProcessingException from the close is caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zamknięcie okna edycji
 */
class DiscountLevelEditorCloseListener implements ActionListener {

	 final DiscountLevelPanel panel;
	 
	DiscountLevelEditorCloseListener(DiscountLevelPanel panel) {
		this.panel=panel;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			panel.setModal(false);
		} catch (ProcessingException ce) {
		}
	}

}
