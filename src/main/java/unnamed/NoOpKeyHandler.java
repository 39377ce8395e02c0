package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key handler of the cashier list settings: the buttons bind their keys to it, and
 * handleKeyPressed always returns false, so no typed key is consumed here.
 */
class NoOpKeyHandler extends KeyBindingRegistry {
	final CashierListPanel panel;

	public NoOpKeyHandler( CashierListPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e, Component focusedComponent) {
		return false;
	}
}
