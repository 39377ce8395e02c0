/*
 * Key scope that calls the shop info panel's notifyHostPrimary on each key release and reports
 * every key event as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class EditRowKeyListener implements KeyScope {

	final ShopInfoEditorPanel owner;

	EditRowKeyListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public boolean handleKey(Component c, int id, KeyEvent e) {

		if (id == KeyEvent.KEY_RELEASED) {
			owner.notifyHostPrimary();
		}

		return true;
	}
}
