/*
 * Queued runnable that focuses the widget's first button, and does nothing when getFirstButton
 * returns null.
 */
package unnamed;

import java.awt.Component;

final class FocusRequester2 implements Runnable {

	final FocusableWidget panel;

	FocusRequester2(FocusableWidget panel) {
		this.panel = panel;
	}

	public void run() {
		final Component button = panel.getFirstButton();

		if (button != null)
			button.requestFocusInWindow();

	}
}
