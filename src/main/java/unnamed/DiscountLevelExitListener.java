/*
 * Exit button handler for the discount level list. setModal(false) closes and forgets the host
 * window, and any ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zamknięcie okna edycji
 */
class DiscountLevelExitListener implements ActionListener {

	 final DiscountLevelListPanel listPanel;
	 
	DiscountLevelExitListener(DiscountLevelListPanel listPanel) {
		this.listPanel=listPanel;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			listPanel.setModal(false);
		} catch (ProcessingException ce) {
		}
	}

}
