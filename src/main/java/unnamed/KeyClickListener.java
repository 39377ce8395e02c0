package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Clicks the named button only on KEY_RELEASED; every key is reported as handled.
 */
class KeyClickListener
implements
KeyScope {

	String buttonName;
	final KeyboardButtonPanel2 owner;

	KeyClickListener(KeyboardButtonPanel2 owner, String buttonName) {
		this.owner=owner;
		this.buttonName = buttonName;
	}

	@Override
	public boolean onKey(Component component, int keyCode, KeyEvent event) {
		JButton button = owner.findButton(this.buttonName);
		if ((button != null) && (keyCode == KeyEvent.KEY_RELEASED)) {
			button.doClick();
		}
		// Returns true even when nothing was clicked.
		return true;
	}
}
