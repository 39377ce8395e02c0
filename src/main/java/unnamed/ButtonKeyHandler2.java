package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Lets the message box react to KEY_RELEASED by clicking its OK (or Close) button, as if the user
 * had pressed it.
 */
class ButtonKeyHandler2 implements KeyScope {

	final MessageBoxDialog owner;

	ButtonKeyHandler2(MessageBoxDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleKey(Component component, int keyCode, KeyEvent e) {
		// Only KEY_RELEASED is consumed; every other key is left to the other scopes.
		if (keyCode == KeyEvent.KEY_RELEASED) {
			owner.okButton.doClick();
			return true;
		}
		return false;
	}
}
