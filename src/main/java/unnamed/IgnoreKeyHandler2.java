package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * handleKeyPressed always returns false, so no typed key is consumed here.
 */
class IgnoreKeyHandler2 extends KeyBindingRegistry {
	final ClearingDocEditor editor;

	public IgnoreKeyHandler2( ClearingDocEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e, Component focusedComponent) {
		return false;
	}
}
