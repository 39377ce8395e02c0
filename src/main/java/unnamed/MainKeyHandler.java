package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key handler with no bindings of its own; the buttons bind their keys to it.
 */
class MainKeyHandler extends KeyBindingRegistry {

	final CashierShiftStatePanel parent;

	public MainKeyHandler( CashierShiftStatePanel source ) {
		this.parent = source;
	}

	@Override
	public boolean handleKeyPressed( KeyEvent e, Component focusParent ) {
		// Always false, so keys are never consumed here.
		return false;
	}

}
