/*
 * Key handler for a FormEditor that moves to the next field when a key is released and reports
 * every key event as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class EnterKeyListener10 implements KeyScope {

	final FormEditor owner;

	EnterKeyListener10(FormEditor formeditor) {
		super();
		owner = formeditor;
	}

	@Override
	public boolean handleKey(Component component, int id, KeyEvent keyevent) {
		// Acting only on KEY_RELEASED means one press-and-release advances one field, even though
		// the pressed event is also consumed.
		if (keyevent.getID() == KeyEvent.KEY_RELEASED) {
			owner.nextField();
		}
		return true;
	}
}
