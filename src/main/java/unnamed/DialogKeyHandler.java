package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Handles only KEY_RELEASED and returns false for every other key, so other handlers still see
 * them.
 */
class DialogKeyHandler implements KeyScope {
	//-----------------------------------------------------------------------------------
	final MessageBoxDialog	owner;
	//-----------------------------------------------------------------------------------
	DialogKeyHandler(MessageBoxDialog owner) {
		this.owner	= owner;
	}
	//-----------------------------------------------------------------------------------
	public boolean handleKey(Component component, int keyCode, KeyEvent e) {
		switch(keyCode) {
			case KeyEvent.KEY_RELEASED:
				// Dialogs showing OK or CANCEL buttons click OK. All others click No.
				if(owner.buttons == ConfirmOption.CANCEL || owner.buttons == ConfirmOption.OK)
					owner.okButton.doClick();
				else
					owner.noButton.doClick();
				return true;

			default:
				return false;
		}
	}
}
