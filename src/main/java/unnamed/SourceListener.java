/*
 * Makes the panel selected in the controller's auto popup menu the current panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceListener implements ActionListener {
	final CardPanelsManager controller;
	
	SourceListener(CardPanelsManager controller) {
		this.controller = controller;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		controller.setCurrentPanel(controller.autoPopupMenu.getSelectedPanel());				
	}
}
