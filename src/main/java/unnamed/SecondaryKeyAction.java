package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * The secondary (close) key leaves the product panel through its exit listener, as the exit
 * button does; it runs on release only.
 */
class SecondaryKeyAction implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	SecondaryKeyAction(PosKeyboardHandler keyboard, GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {
		if(id == KeyEvent.KEY_RELEASED && window.amountField != null){
			new ConfirmActionForwarder(window.amountField).actionPerformed(null);
		}
		return true;
	}
}
