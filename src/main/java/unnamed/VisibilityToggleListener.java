/*
 * Calls the panel's resetIdleTimer, then flips its card mode by passing the negated cardMode flag
 * to setCardMode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener implements ActionListener {

	final LoginPanel owner;

	VisibilityToggleListener(LoginPanel modeSource) {
		owner = modeSource;
	}

	@Override
	public void actionPerformed(ActionEvent modeSource) {
		owner.resetIdleTimer();
		owner.setCardMode(!owner.cardMode);
	}
}
