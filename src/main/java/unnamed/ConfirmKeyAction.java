/*
 * On key release, calls the window's onEmptyAction through the keyboard handler; the press event
 * does nothing, yet every event id returns true.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

class ConfirmKeyAction implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	ConfirmKeyAction(PosKeyboardHandler keyboard, GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {

		if(id == KeyEvent.KEY_RELEASED){
			keyboard.window.onEmptyAction();
		}
		return true;
	}
}
