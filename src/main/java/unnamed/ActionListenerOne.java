/*
 * Action listener that calls the owner frame's checkConfigurationAccess on every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerOne implements ActionListener {

	final MainAppFrame owner;

	ActionListenerOne(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.checkConfigurationAccess();
	}

}
