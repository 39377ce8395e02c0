/*
 * Action listener that calls the owner frame's openShopEditor on every action event and ignores
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerFour implements ActionListener {

	final MainAppFrame owner;

	ActionListenerFour(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openShopEditor();
	}

}
