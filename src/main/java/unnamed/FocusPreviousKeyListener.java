/*
 * Key handler that calls the password-change dialog's focusPrevious only on key release.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class FocusPreviousKeyListener implements KeyScope {

	final OperatorPasswordChangeDialog owner;
	
	FocusPreviousKeyListener(OperatorPasswordChangeDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public boolean handleKey(Component component, int id, KeyEvent event) {
		if (id == KeyEvent.KEY_RELEASED) {
			this.owner.focusPrevious();
		}
		// True is returned for press and release alike, so the event counts as handled either way.
		return true;
	}
	
}
