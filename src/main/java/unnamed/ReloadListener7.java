/*
 * Forwards an action to the controller's deletePanel().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener7 implements ActionListener {
	final CardPanelsManager controller;
	
	ReloadListener7(CardPanelsManager controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.deletePanel();
	}
}
