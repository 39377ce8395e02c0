/*
 * On key release, sorts the amount table by column 1 through the keyboard handler's window; press
 * events do nothing but still return true as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

class ColumnToggleAction1 implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	ColumnToggleAction1(PosKeyboardHandler keyboard, GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {
		if(id == KeyEvent.KEY_RELEASED){
			keyboard.window.amountField.sortByColumn(1);
		}
		return true;
	}
}
