package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Same filter as the save handler. It returns true for all keys, consuming them even when the
 * cancel action does not run.
 */
class CancelKeyHandler implements KeyScope {
	final CurrencyEditPanel owner;

	CancelKeyHandler(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public boolean handleKey(Component source, int keyCode, KeyEvent cause) {
		if (keyCode == KeyEvent.KEY_RELEASED) {
			this.owner.onCancelKey();
		}

		return true;
	}
}
