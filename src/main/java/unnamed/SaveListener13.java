/*
 * Forwards an action to the controller's addButtonAndRefresh().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener13 implements ActionListener {

	final CardPanelsManager controller;
	
	SaveListener13(CardPanelsManager controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.addButtonAndRefresh();
	}
}
