/*
 * Action listener that calls the owner frame's openSettings on every action event and ignores the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerThree implements ActionListener {

	final MainAppFrame owner;

	ActionListenerThree(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openSettings();
	}

}
