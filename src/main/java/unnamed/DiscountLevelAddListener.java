/*
 * Add button handler for the discount level list. Each action calls addLevel, which opens the
 * level editor dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługa buttona <i>Dodaj</i>
 */
class DiscountLevelAddListener implements ActionListener {

	final DiscountLevelListPanel listPanel;
	
	DiscountLevelAddListener(DiscountLevelListPanel listPanel) {
		this.listPanel=listPanel;
	}

	public void actionPerformed(ActionEvent e) {
		listPanel.addLevel();
	}
}
