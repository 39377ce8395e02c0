/*
 * Runnable that, when run, moves keyboard focus to the panel's first button if there is one.
 */
package unnamed;

import java.awt.Component;

class FocusRequester7
implements
Runnable {

	final KeyboardButtonPanel2 panel;

	FocusRequester7(KeyboardButtonPanel2 panel) {
		this.panel=panel;
	}

	@Override
	public void run() {
		Component button = this.panel.getFirstButton();
		if (button != null) {
			button.requestFocusInWindow();
		}
	}
}
