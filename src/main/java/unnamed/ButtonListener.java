package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the owner window, whatever its source.
 */
class ButtonListener implements ActionListener {

	final MainAppFrame owner;

	ButtonListener(MainAppFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.handleAction();
	}
}
