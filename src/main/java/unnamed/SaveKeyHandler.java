package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Acts only on KEY_RELEASED, but always returns true, so every key reaching this scope counts as
 * handled.
 */
class SaveKeyHandler implements KeyScope {
	final CurrencyEditPanel owner;

	SaveKeyHandler(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public boolean handleKey(Component source, int keyCode, KeyEvent cause) {
		if (keyCode == KeyEvent.KEY_RELEASED) {
			this.owner.onSaveKey();
		}

		return true;
	}
}
