/*
 * Action listener that calls the owner frame's openConfigEditor on every action event and ignores
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerTwo implements ActionListener {

	final MainAppFrame owner;

	ActionListenerTwo(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openConfigEditor();
	}

}
