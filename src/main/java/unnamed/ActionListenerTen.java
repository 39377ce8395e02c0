/*
 * Action listener that calls the owner frame's showProfilesList on every action event and ignores
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerTen implements ActionListener {

	final MainAppFrame owner;

	ActionListenerTen(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showProfilesList();
	}

}
