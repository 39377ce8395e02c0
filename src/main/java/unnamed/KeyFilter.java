package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key binding registry that never handles a typed key.
 */
class KeyFilter extends KeyBindingRegistry {

	final PaymentFormClearingPanel panel;

	public KeyFilter(final PaymentFormClearingPanel clearingPanel) {
		super();
		panel = clearingPanel;
	}

	@Override
	public boolean handleKeyPressed(final KeyEvent e, final Component focused) {
		// Returning false leaves every key event to other handlers.
		return false;
	}
}
