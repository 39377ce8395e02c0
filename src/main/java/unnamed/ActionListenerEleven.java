/*
 * Action listener that calls the owner frame's openCardFormatEditor on every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerEleven implements ActionListener {

	final MainAppFrame owner;

	ActionListenerEleven(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openCardFormatEditor();
	}

}
