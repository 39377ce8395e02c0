/*
 * Forwards an action to the controller's renamePanel().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitListener implements ActionListener {
	final CardPanelsManager controller;
	
	InitListener(CardPanelsManager controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.renamePanel();
	}
}
