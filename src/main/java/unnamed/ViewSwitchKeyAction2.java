/*
 * On press, switches the amount field to view 2; release ends the key suppression set here.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

class ViewSwitchKeyAction2 implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	ViewSwitchKeyAction2(PosKeyboardHandler keyboard,
			GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {
		if(id == KeyEvent.KEY_PRESSED){
			// While set, the handler consumes every typed character, so this key's char reaches no
			// field.
			keyboard.suppressKeys = true;
			keyboard.window.amountField.switchView(2);
		}
		if(id == KeyEvent.KEY_RELEASED){
			keyboard.suppressKeys = false;
		}
		return true;
	}
}
