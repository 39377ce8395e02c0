/*
 * Key binding registry for the receipt panel whose handleKeyPressed always returns false, so it
 * never reports a key as handled itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ReceiptKeyHandler extends KeyBindingRegistry {

	final DocumentReceiptPanel parent;

	public ReceiptKeyHandler( DocumentReceiptPanel source ) {
		this.parent = source;
	}

	@Override
	public boolean handleKeyPressed( KeyEvent e, Component focusParent ) {
		return false;
	}
}
