package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * The primary (accept) key sells the product selected in the product table, like the sale button
 * that shows this key as its sub-label; it runs on release only.
 */
class PrimaryKeyAction implements KeyScope{
	final GastroReceiptPanel window;
	final PosKeyboardHandler keyboard;

	PrimaryKeyAction(PosKeyboardHandler keyboard, GastroReceiptPanel window) {
		this.keyboard = keyboard;
		this.window = window;
	}

	@Override
	public boolean onKey(Component source, int id, KeyEvent event) {
		if(id == KeyEvent.KEY_RELEASED && window.canEdit() && window.amountField != null){
			try {
				window.amountField.addSelectedItem(window.amountField.fixed);
				window.refreshView();
			} catch (ReceiptEditingException e) {
				pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.INFO, e.getMessage());
			}
		}
		return true;
	}
}
