/*
 * Re-activates the current panel by passing it back to the controller's activatePanel().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener16 implements ActionListener {
	final CardPanelsManager controller;
	
	RefreshListener16(CardPanelsManager controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.activatePanel(controller.getCurrentPanel());
	}
}
