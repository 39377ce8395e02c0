package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Forwards a released key of the page's virtual numeric keypad (barcodeKeypad) to that keypad as
 * its keypad code, as NumPadKeyHandler and VirtualKeyForwarder do for the payment dialogs.
 */
class NumPadKeyAction implements KeyScope {

	private final Key2 key;
	final PosKeyboardHandler keyboard;

	NumPadKeyAction(PosKeyboardHandler keyboard, Key2 key) {
		this.keyboard = keyboard;
		this.key = key;
	}

	@Override
	public boolean handleKey(Component component, int id, KeyEvent event) {
		// Only key-release events are forwarded; presses are not consumed.
		if (id != KeyEvent.KEY_RELEASED) {
			return false;
		}
		try {
			keyboard.window.barcodeKeypad.handleKeyOn(VirtualKeyRegistry.toKeypadCode(key), event);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
