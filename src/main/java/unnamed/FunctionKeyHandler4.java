/*
 * Key scope bound to one Key2: on release it forwards that key's keypad code and the event to the
 * owner's wrapper when the owner's useKeyboard is set, and it prints and reports as unhandled any
 * exception thrown there.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FunctionKeyHandler4 implements KeyScope {

	FunctionKeyHandler4(TextEntryScreen owner, Key2 key) {
		this.owner = owner;
		this.key = key;
	}

	/**
	 * Acts only on key release. Other events return false and stay unhandled here.
	 */
	public boolean handleKey(Component component, int eventId, KeyEvent event) {
		if (eventId == KeyEvent.KEY_RELEASED) {
			try {
				if (this.owner.useKeyboard) {
					this.owner.wrapper.handleKeyOn(
							PosKeyDefinitions.toKeypadCode(this.key),
							event);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// The release counts as handled even when useKeyboard is false and nothing was
			// forwarded.
			return true;
		}
		return false;
	}

	final TextEntryScreen owner;

	private Key2 key;
}
