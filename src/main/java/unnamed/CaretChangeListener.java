/*
 * Calls the owning login panel's resetIdleTimer on each caret update, so moving the cursor reaches
 * the panel as activity.
 */
package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretChangeListener implements CaretListener {

	final LoginPanel owner;

	CaretChangeListener(LoginPanel modeSource) {
		owner = modeSource;
	}

	@Override
	public void caretUpdate(CaretEvent modeSource) {
		owner.resetIdleTimer();
	}
}
