package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * dispatch always returns false, so no key event is consumed here.
 */
class IgnoreKeyHandler2 extends KeyBindingRegistry {
	final ClearingDocEditor editor;

	public IgnoreKeyHandler2( ClearingDocEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean dispatch(KeyEvent e, Component focusedComponent) {
		return false;
	}
}
