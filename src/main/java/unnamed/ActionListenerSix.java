/*
 * Action listener that calls the owner frame's openPayInDocument on every action event and ignores
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerSix implements ActionListener {

	final MainAppFrame owner;

	ActionListenerSix(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openPayInDocument();
	}

}
