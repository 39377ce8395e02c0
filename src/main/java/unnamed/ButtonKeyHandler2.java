package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Lets the message box react to key code 402 by clicking its OK (or Close) button, as if the user
 * had pressed it.
 */
class ButtonKeyHandler2 implements KeyScope {

	final MessageBoxDialog owner;

	ButtonKeyHandler2(MessageBoxDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleKey(Component component, int keyCode, KeyEvent e) {
		// Only key code 402 is consumed; every other key is left to the other scopes.
		if (keyCode == 402) {
			owner.okButton.doClick();
			return true;
		}
		return false;
	}
}
