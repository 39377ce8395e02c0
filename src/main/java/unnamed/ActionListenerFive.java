/*
 * Action listener that calls the owner frame's openCompanyDataEditor on every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerFive implements ActionListener {

	final MainAppFrame owner;

	ActionListenerFive(MainAppFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openCompanyDataEditor();
	}

}
