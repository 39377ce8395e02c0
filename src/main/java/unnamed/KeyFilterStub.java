package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key binding registry for the receipt history panel whose handleKeyPressed never consumes a typed key.
 */
class KeyFilterStub extends KeyBindingRegistry {

	final ReceiptHistoryPanel owner;

	public KeyFilterStub(ReceiptHistoryPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public boolean handleKeyPressed(KeyEvent e, Component spare) {
		// Always reports the event as unhandled, so every key passes on to other handlers.
		return false;
	}
}
