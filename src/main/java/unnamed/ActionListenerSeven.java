/*
 * Action listener that calls the owner frame's openPayOutDocument on every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerSeven implements ActionListener {

	final MainAppFrame owner;

	ActionListenerSeven(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openPayOutDocument();
	}

}
